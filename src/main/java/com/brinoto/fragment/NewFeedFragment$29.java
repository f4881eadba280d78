package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.CommentPhotoRequest;

/**
 * Comment request that switches to the forward endpoint while the fragment is forwarding.
 */
class NewFeedFragment$29
  extends CommentPhotoRequest
{
  final NewFeedFragment fragment;

  NewFeedFragment$29(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  @Override
  protected String getPath()
  {
    // Read when the path is requested, so isForwarding must be set before the request loads.
    if (this.fragment.isForwarding)
      return "post/forward";
    return super.getPath();
  }
}
