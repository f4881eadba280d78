package com.brinoto.widget;

public abstract class SearchEditText$SearchEditTextListener
{
  public abstract void onSearch(SearchEditText editText, String searchString);

  /**
   * This is a no-op by default, so a subclass needs only onSearch.
   */
  public void onTextChanged(SearchEditText editText, CharSequence text, int start, int before, int count)
  {
  }
}
