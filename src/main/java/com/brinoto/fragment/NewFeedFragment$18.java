package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.Log;

/**
 * Both outcomes of the attenuation request are only logged. No UI or state changes.
 */
class NewFeedFragment$18 extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment fragment;

  NewFeedFragment$18(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onRequestFail(ApiResponse<Meta> response)
  {
    super.onRequestFail(response);
    Log.d(NewFeedFragment.TAG, "-makeAttenuationRequest----onRequestFail");
  }

  @Override
  protected void onSuccess(Meta meta)
  {
    Log.d(NewFeedFragment.TAG, "-makeAttenuationRequest----onSuccess");
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }
}
