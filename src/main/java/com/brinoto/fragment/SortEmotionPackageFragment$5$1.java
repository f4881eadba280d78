package com.brinoto.fragment;

import android.view.View;

import com.brinoto.utils.StringUtils;

class SortEmotionPackageFragment$5$1 implements View.OnClickListener
{
  final SortEmotionPackageFragment$5 parent;

  SortEmotionPackageFragment$5$1(SortEmotionPackageFragment$5 paramParent)
  {
    this.parent = paramParent;
  }

  @Override
  public void onClick(View paramView)
  {
    // When the label matches the first string, the screen closes.
    if (StringUtils.equals(this.parent.fragment.actionText.getText().toString(), this.parent.fragment.getString(2131166154)))
    {
      this.parent.fragment.getActivity().finish();
    }
    else
    {
      // Any label other than the two compared leaves everything as is.
      if (!StringUtils.equals(this.parent.fragment.actionText.getText().toString(), this.parent.fragment.getString(2131165438)))
        return;
      // Reset from localPackages before showDoneMode so the redraw shows the stored order.
      this.parent.fragment.packages.clear();
      this.parent.fragment.packages.addAll(this.parent.fragment.localPackages);
      this.parent.fragment.showDoneMode();
    }
  }
}
