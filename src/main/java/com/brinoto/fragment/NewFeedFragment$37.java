package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

/**
 * First-step callbacks for the cover image upload. A successful upload chains the cover update
 * request.
 */
class NewFeedFragment$37 extends AbstractApiCallbacks<ImageInfo>
{
  final NewFeedFragment fragment;

  NewFeedFragment$37(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onRequestFinished()
  {
    super.onRequestFinished();
  }

  @Override
  protected void onSuccess(ImageInfo image)
  {
    // A null image starts no second request.
    if (image != null)
      new NewFeedFragment$37$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NewFeedFragment$37$1(this, image), image).load();
  }

  @Override
  protected void onRequestFail(ApiResponse<ImageInfo> response)
  {
    super.onRequestFail(response);
    // On failure only this step dismisses the loading dialog, because no second request runs.
    LoadingDialogFragment.dismiss(this.fragment.getFragmentManager(), NewFeedFragment.loadingDialogTag);
    ResponseMessage.show(AppContext.getContext(), response);
  }
}
