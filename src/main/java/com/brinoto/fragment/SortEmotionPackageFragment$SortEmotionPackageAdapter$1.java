package com.brinoto.fragment;

import android.view.View;

import com.brinoto.model.EmotionPackage;

/**
 * Remove button listener. position is fixed at bind time, so it matches the row only while rows
 * are rebound after every list change.
 */
class SortEmotionPackageFragment$SortEmotionPackageAdapter$1
  implements View.OnClickListener
{
  final SortEmotionPackageFragment$SortEmotionPackageAdapter adapter;
  final EmotionPackage emotionPackage;
  final int position;

  SortEmotionPackageFragment$SortEmotionPackageAdapter$1(SortEmotionPackageFragment$SortEmotionPackageAdapter paramAdapter,
      EmotionPackage paramEmotionPackage, int paramInt)
  {
    this.adapter = paramAdapter;
    this.emotionPackage = paramEmotionPackage;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    if (adapter.removeListener != null)
        adapter.removeListener.onRemoveClick(paramView, emotionPackage, position);
  }
}
