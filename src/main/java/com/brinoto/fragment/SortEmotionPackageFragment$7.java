package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POSTs the comma-joined ids under "packages" to emotion/user/packages/resort.
 */
class SortEmotionPackageFragment$7 extends SimpleRequest {
  final SortEmotionPackageFragment fragment;
  final String ids;

  SortEmotionPackageFragment$7(SortEmotionPackageFragment paramSortEmotionPackageFragment, Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks, String paramString) {
    super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
    this.fragment = paramSortEmotionPackageFragment;
    this.ids = paramString;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath() {
    return "emotion/user/packages/resort";
  }

  @Override
  public void perform() {
    // With no packages, ids is empty and the parameter is left out, but the request is still sent.
    if (!TextUtils.isEmpty(this.ids)) {
      getParams().put("packages", this.ids);
    }
    super.perform();
  }
}
