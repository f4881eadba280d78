package com.brinoto.fragment;

import android.view.View;

import com.brinoto.service.EmotionStore;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.widget.JiemoDialogBuilder;

class SortEmotionPackageFragment$5$2 implements View.OnClickListener
{
  final SortEmotionPackageFragment$5 parent;

  SortEmotionPackageFragment$5$2(SortEmotionPackageFragment$5 paramParent)
  {
    this.parent = paramParent;
  }

  @Override
  public void onClick(View paramView)
  {
    // Entering sort mode needs at least one local package. With none, a dialog is shown and the
    // mode stays.
    if (StringUtils.equals(this.parent.fragment.actionText.getText(), this.parent.fragment.getString(2131166154)))
    {
      if (CollectionUtils.isEmpty(EmotionStore.getInstance().getLocalPackages()))
        new JiemoDialogBuilder(this.parent.fragment.getActivity()).setMessage(this.parent.fragment.getString(2131165596)).setPositiveButton(2131165874, null).create().show();
      else
        this.parent.fragment.showSortMode();
    }
    else if (StringUtils.equals(this.parent.fragment.actionText.getText(), this.parent.fragment.getString(2131165438)))
    {
      // The mode changes before the request, so the screen leaves sort mode whether or not the
      // resort succeeds.
      this.parent.fragment.showDoneMode();
      this.parent.fragment.requestResort();
    }
  }
}
