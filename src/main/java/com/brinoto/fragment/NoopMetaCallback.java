package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;

/**
 * Ignores success.
 */
class NoopMetaCallback extends AbstractApiCallbacks<Meta>
{
  final MessageThreadFragment fragment;

  NoopMetaCallback(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  protected void onSuccess2(Meta paramMeta)
  {
  }

  /**
   * onResponse does nothing beyond the base handling.
   */
  @Override
  protected void onResponse(ApiResponse<Meta> paramApiResponse)
  {
    super.onResponse(paramApiResponse);
  }
}
