/*
 * Meta callback that ignores successful results; its onResponse override only forwards to the base
 * class, so response handling is whatever AbstractApiCallbacks does.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;

class NoopMetaCallback extends AbstractApiCallbacks<Meta>
{
  final MessageThreadFragment fragment;

  NoopMetaCallback(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
  }

  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
    super.onResponse(response);
  }
}
