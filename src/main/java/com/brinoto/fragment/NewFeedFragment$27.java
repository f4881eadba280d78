package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.FavRequest;

/**
 * Fav request whose endpoint depends on the state passed in.
 */
class NewFeedFragment$27
  extends FavRequest
{
  final NewFeedFragment fragment;
  final boolean faved;

  NewFeedFragment$27(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, boolean faved)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.faved = faved;
  }

  @Override
  protected String getPath()
  {
    // true sends the unfav path and false sends the fav path.
    if (this.faved)
      return "post/unfav";
    return "post/fav";
  }
}
