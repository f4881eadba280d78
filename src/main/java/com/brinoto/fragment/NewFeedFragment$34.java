package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.MatchFriendMaybeKnowRequest;

/**
 * Maybe-know friend request with an optional visitor id.
 */
class NewFeedFragment$34
  extends MatchFriendMaybeKnowRequest
{
  final NewFeedFragment fragment;
  final String visitorId;

  NewFeedFragment$34(NewFeedFragment fragment, Context context, LoaderManager loaderManager, int type, AbstractApiCallbacks callbacks, String visitorId)
  {
    super(context, loaderManager, type, callbacks);
    this.fragment = fragment;
    this.visitorId = visitorId;
  }

  @Override
  public void load()
  {
    // visitor is sent only when it is non-empty.
    if (!TextUtils.isEmpty(this.visitorId))
      getParams().put("visitor", this.visitorId);
    // Always requests 20 entries.
    getParams().put("count", Integer.valueOf(20));
    super.load();
  }
}
