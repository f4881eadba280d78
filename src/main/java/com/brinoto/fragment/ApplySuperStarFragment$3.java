package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SuperstarApplyRequest;

// The status request sent as POST, which submits the application.
class ApplySuperStarFragment$3 extends SuperstarApplyRequest
{
  /**
   * Holds the fragment alongside the constructor arguments passed to the parent request.
   */
  final ApplySuperStarFragment fragment;

  ApplySuperStarFragment$3(ApplySuperStarFragment paramApplySuperStarFragment, Context paramContext, LoaderManager paramLoaderManager, AbstractApiCallbacks paramAbstractApiCallbacks)
  {
    super(paramContext, paramLoaderManager, paramAbstractApiCallbacks);
    this.fragment = paramApplySuperStarFragment;
  }

  @Override
  public HttpMethod getMethod()
  {
    // Overriding only the method turns the status lookup into a submission. Context, loader
    // manager and callbacks are inherited unchanged.
    return HttpMethod.POST;
  }
}
