/*
 * Search field that manages its own icons and keyboard. At init it takes the left and right
 * compound drawables, most likely from XML, and removes them. On each pre-draw it puts them back:
 * the left icon always, and the right clear icon only while there is text and the clear button is
 * enabled. A tap on the clear icon empties the field. Enter, Done or Search hides the keyboard and
 * reports the trimmed text to SearchEditTextListener, which also receives every text change. A
 * back key before the IME hides the keyboard and clears focus.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class SearchEditText extends EditText
  implements TextView.OnEditorActionListener
{
  private boolean clearButtonEnabled = true;
  private Drawable endDrawable;
  private InputMethodManager inputMethodManager;
  private boolean handleKeyPreIme = true;
  private boolean hasSearchText;
  /**
   * Receives search and text-change callbacks; it may be null, and each call site checks for that.
   */
  private SearchEditTextListener filterListener;
  // 0: initial, 1: start drawable only, 2: start and clear drawables
  private int drawableState = 0;
  private Drawable startDrawable;

  public SearchEditText(Context context)
  {
    super(context);
    init();
  }

  public SearchEditText(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public SearchEditText(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  private void init()
  {
    setOnEditorActionListener(this);
    // Index 0 is the left drawable and index 2 the right one. They must be read before the next
    // line clears them.
    this.startDrawable = getCompoundDrawables()[0];
    this.endDrawable = getCompoundDrawables()[2];
    setCompoundDrawables(null, null, null, null);
    // hideKeyboard and showKeyboard depend on this, so init has to run in every constructor.
    this.inputMethodManager = ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
  }

  private boolean isSubmitKey(int keyCode)
  {
    boolean submit;
    if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))
      submit = true;
    else
      submit = false;
    return submit;
  }

  private String toTrimmedString(Editable editable)
  {
    return editable.toString().trim();
  }

  @Override
  public void clearFocus()
  {
    // While super.clearFocus runs, the view cannot take focus in touch mode, so focus cannot land
    // straight back on it. The view is made focusable again afterwards.
    setFocusableInTouchMode(false);
    super.clearFocus();
    setFocusableInTouchMode(true);
  }

  @Override
  public boolean dispatchKeyEventPreIme(KeyEvent event)
  {
    // Back on an empty trimmed text hides the keyboard, and the event is still dispatched
    // normally.
    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (getSearchString().equals("")))
      hideKeyboard();
    return super.dispatchKeyEventPreIme(event);
  }

  public String getSearchString()
  {
    return toTrimmedString(getText());
  }

  public void hideKeyboard()
  {
    this.inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
  }

  public boolean isClearButtonEnabled()
  {
    return this.clearButtonEnabled;
  }

  public void setClearButtonEnabled(boolean enabled)
  {
    this.clearButtonEnabled = enabled;
  }

  public boolean isTextEmpty()
  {
    // Whitespace-only text counts as empty, because the check uses the trimmed string.
    return TextUtils.isEmpty(getSearchString());
  }

  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    boolean handled = false;
    // The keyboard hides even without a listener, and the method returns true only when a listener
    // got the search.
    if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH))
    {
      hideKeyboard();
      if (this.filterListener != null)
      {
        this.filterListener.onSearch(this, getSearchString());
        handled = true;
      }
    }
    return handled;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // This test uses the raw text while the listener gets the trimmed text, so Enter on "  "
    // reports "". super still handles the key afterwards.
    if ((!TextUtils.isEmpty(getText())) && (event.getAction() == KeyEvent.ACTION_DOWN) && (isSubmitKey(keyCode)))
    {
      hideKeyboard();
      if (this.filterListener != null)
        this.filterListener.onSearch(this, getSearchString());
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // The key counts as handled when handleBackKey consumed it or super did. handleBackKey hides
    // the keyboard and clears focus on any back key, but consumes it only while handleKeyPreIme is
    // true.
    if ((!handleBackKey(keyCode)) && (!super.onKeyPreIme(keyCode, event)))
      handled = false;
    return handled;
  }

  @Override
  public boolean onPreDraw()
  {
    boolean result;
    // This branch is taken when there was text on an earlier pass and the field is now empty. It
    // drops the clear icon and returns true without calling super. hasSearchText stays true here,
    // so every pass takes this branch until text is typed again.
    if ((this.hasSearchText) && (isTextEmpty()))
    {
      // The drawableState checks make setCompoundDrawables run only on a change, not on every
      // frame. For example, typing "a" moves state 1 to 2, and deleting it moves 2 back to 1.
      if ((this.drawableState == 0) || (this.drawableState == 2))
      {
        setCompoundDrawables(this.startDrawable, null, null, null);
        this.drawableState = 1;
      }
      result = true;
    }
    else
    {
      // hasSearchText is recomputed here from the trimmed text.
      if (!isTextEmpty())
        this.hasSearchText = true;
      else
        this.hasSearchText = false;
      if ((this.hasSearchText) && (this.clearButtonEnabled))
      {
        if ((this.drawableState == 0) || (this.drawableState == 1))
        {
          setCompoundDrawables(this.startDrawable, null, this.endDrawable, null);
          this.drawableState = 2;
        }
      }
      else if ((this.drawableState == 0) || (this.drawableState == 2))
      {
        setCompoundDrawables(this.startDrawable, null, null, null);
        this.drawableState = 1;
      }
      // super.onPreDraw runs only on this path; the empty-after-text path returns true on its own.
      result = super.onPreDraw();
    }
    return result;
  }

  protected boolean handleBackKey(int keyCode)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      hideKeyboard();
      clearFocus();
      if (isHandleKeyPreIme())
        return true;
    }
    return false;
  }

  public boolean isHandleKeyPreIme()
  {
    return this.handleKeyPreIme;
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    super.onTextChanged(text, start, before, count);
    if (this.filterListener != null)
      this.filterListener.onTextChanged(this, text, start, before, count);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // a tap on the shown clear drawable empties the text; a field without one keeps its text
    if ((this.hasSearchText) && (this.clearButtonEnabled) && (this.drawableState == 2) && (this.endDrawable != null) && (event.getAction() == MotionEvent.ACTION_DOWN) && (event.getX() > getWidth() - getPaddingRight() - this.endDrawable.getIntrinsicWidth()))
    {
      setText("");
      requestFocus();
      showKeyboard();
    }
    else if (hasFocus())
    {
      showKeyboard();
    }
    return super.onTouchEvent(event);
  }

  public void setHandleKeyPreIme(boolean handle)
  {
    this.handleKeyPreIme = handle;
  }

  public void setOnFilterTextListener(SearchEditTextListener listener)
  {
    this.filterListener = listener;
  }

  public void showKeyboard()
  {
    // The flags are SHOW_FORCED and HIDE_IMPLICIT_ONLY. Because this is a toggle, it can also hide
    // a keyboard that was shown implicitly.
    this.inputMethodManager.toggleSoftInput(2, 1);
  }

/**
 * Only onSearch must be implemented; onTextChanged does nothing by default.
 */
public static abstract class SearchEditTextListener
{
  public abstract void onSearch(SearchEditText editText, String searchString);

  public void onTextChanged(SearchEditText editText, CharSequence text, int start, int before, int count)
  {
  }
}
}
