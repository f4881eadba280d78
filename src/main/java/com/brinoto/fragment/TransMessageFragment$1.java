package com.brinoto.fragment;

import android.view.View;

import com.brinoto.utils.FragmentUtils;

/**
 * Header listener. Opens SearchTransFragment for a result using request code 15, the code that
 * onActivityResult checks.
 */
class TransMessageFragment$1
  implements View.OnClickListener
{
  final TransMessageFragment fragment;

  TransMessageFragment$1(TransMessageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    FragmentUtils.startFragmentForResultFromView(this.fragment, SearchTransFragment.class, null, 15, view);
  }
}
