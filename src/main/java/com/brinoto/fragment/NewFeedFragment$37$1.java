package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.LoadingDialogFragment;

/**
 * Second-step callbacks that set the newsfeed cover to the uploaded image.
 */
class NewFeedFragment$37$1 extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment$37 callbacks;
  final ImageInfo image;

  NewFeedFragment$37$1(NewFeedFragment$37 callbacks, ImageInfo image)
  {
    this.callbacks = callbacks;
    this.image = image;
  }

  @Override
  protected void onSuccess(Meta meta)
  {
    if (this.image != null)
    {
      // Requires a signed-in user.
      AuthHelper.getInstance().getCurrentUser().setNewsFeedCover(this.image);
      this.callbacks.fragment.coverUrl = this.image.getUrl(ImageSize.Image_fullscreen);
      // Refreshes only the first item, which shows the cover.
      this.callbacks.fragment.getAdapter().notifyItemRangeChanged(0, 1);
      // The pending cover is cleared only after the server accepts it.
      this.callbacks.fragment.pendingCover = null;
    }
  }

  @Override
  protected void onRequestFail(ApiResponse<Meta> response)
  {
    super.onRequestFail(response);
  }

  @Override
  public void onRequestFinished()
  {
    super.onRequestFinished();
    // Dismisses the loading dialog whether the cover update succeeded or failed.
    LoadingDialogFragment.dismiss(this.callbacks.fragment.getFragmentManager(), NewFeedFragment.loadingDialogTag);
  }
}
