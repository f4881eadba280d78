package com.brinoto.fragment;

import android.view.View;

import com.brinoto.model.EmotionPackage;

/**
 * Row tap listener. It passes null as the button, and a null package when the row's item is null;
 * the receiver ignores a null package.
 */
class SortEmotionPackageFragment$SortEmotionPackageAdapter$2
  implements View.OnClickListener
{
  final SortEmotionPackageFragment$SortEmotionPackageAdapter adapter;
  final EmotionPackage emotionPackage;
  final int position;

  SortEmotionPackageFragment$SortEmotionPackageAdapter$2(SortEmotionPackageFragment$SortEmotionPackageAdapter paramAdapter,
      EmotionPackage paramEmotionPackage, int paramInt)
  {
    this.adapter = paramAdapter;
    this.emotionPackage = paramEmotionPackage;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    if (adapter.clickListener != null)
        adapter.clickListener.onEmotionDownloadClick(paramView, emotionPackage, position, null);
  }
}
