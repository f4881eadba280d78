package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.EmotionPackage;

/**
 * POSTs one package id under "packages" to emotion/user/packages/remove.
 */
class SortEmotionPackageFragment$11 extends SimpleRequest {
  final SortEmotionPackageFragment fragment;
  final EmotionPackage emotionPackage;

  SortEmotionPackageFragment$11(SortEmotionPackageFragment paramSortEmotionPackageFragment, Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks, EmotionPackage paramEmotionPackage) {
    super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
    this.fragment = paramSortEmotionPackageFragment;
    this.emotionPackage = paramEmotionPackage;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath() {
    return "emotion/user/packages/remove";
  }

  @Override
  public void perform() {
    // With an empty id the parameter is left out, but the request is still sent.
    if (!TextUtils.isEmpty(this.emotionPackage.getId())) {
      getParams().put("packages", this.emotionPackage.getId());
    }
    super.perform();
  }
}
