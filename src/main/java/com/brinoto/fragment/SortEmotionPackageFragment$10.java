package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.Meta;
import com.brinoto.service.EmotionStore;
import com.brinoto.utils.Toaster;

import java.util.List;

/**
 * Callbacks for removing one package. position is the row index captured when the row was bound.
 */
class SortEmotionPackageFragment$10 extends AbstractApiCallbacks<Meta> {
  final SortEmotionPackageFragment fragment;
  final int position;
  final EmotionPackage emotionPackage;

  SortEmotionPackageFragment$10(SortEmotionPackageFragment paramSortEmotionPackageFragment, int paramInt, EmotionPackage paramEmotionPackage) {
    this.fragment = paramSortEmotionPackageFragment;
    this.position = paramInt;
    this.emotionPackage = paramEmotionPackage;
  }

  @Override
  public void onRequestStart() {
    super.onRequestStart();
    this.fragment.showRemoveLoading();
  }

  @Override
  protected void onSuccess(Meta paramMeta)
  {
    // Both dismiss methods close the same TAG dialog, so this one also closes the remove dialog.
    this.fragment.dismissResortLoading();
    // The row is removed from packages by index, but from the store list by equality.
    // updateLocalPackages then writes the trimmed list back.
    this.fragment.getAdapter().removeItem(this.position);
    this.fragment.getAdapter().notifyDataSetChanged();
    List<EmotionPackage> localList = EmotionStore.getInstance().getLocalPackages();
    localList.remove(this.emotionPackage);
    EmotionStore.getInstance().addEmotionsOfPackage(this.emotionPackage);
    EmotionStore.getInstance().updateLocalPackages(localList);
    Toaster.show(AppContext.getContext(), this.fragment.getString(2131166015));
    Variables.setUpdateFlag(65536);
  }

  @Override
  protected void onRequestFail(ApiResponse<Meta> paramApiResponse)
  {
    super.onRequestFail(paramApiResponse);
    this.fragment.dismissRemoveLoading();
    Toaster.show(AppContext.getContext(), this.fragment.getString(2131166012));
  }
}
