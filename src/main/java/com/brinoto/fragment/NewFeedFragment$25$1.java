package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.Meta;

/**
 * Callbacks for the single media message; success needs no UI update.
 */
class NewFeedFragment$25$1 extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment$25 clickListener;

  NewFeedFragment$25$1(NewFeedFragment$25 clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  protected void onSuccess(Meta meta)
  {
    // Nothing to do once the message has been sent.
  }
}
