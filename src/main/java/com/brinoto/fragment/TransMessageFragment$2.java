package com.brinoto.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.fragment.base.JiemoFragment;

/**
 * Action bar with a title and one text button that closes the screen.
 */
class TransMessageFragment$2 extends JiemoFragment.StandardActionBar
{
  final TransMessageFragment fragment;

  TransMessageFragment$2(TransMessageFragment fragment)
  {
    super(fragment);
    this.fragment = fragment;
  }

  @Override
  public String getTitle()
  {
    return AppContext.getContext().getString(2131165904);
  }

  @Override
  public View createActionBarView(LayoutInflater inflater, ViewGroup group)
  {
    // Passing group as the root attaches the layout to it, so the returned view is group itself.
    // findViewById then searches the whole group.
    View view = inflater.inflate(2130903074, group);
    TextView textView = (TextView)view.findViewById(2131623948);
    textView.setText(2131165312);
    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text size is 18 sp.
    textView.setTextSize(2, 18.0F);
    textView.setOnClickListener(new TransMessageFragment$2$1(this));
    return view;
  }
}
