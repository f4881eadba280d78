package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

/**
 * Ignores the integer result.
 */
class NoopIntCallback2 extends AbstractApiCallbacks<Integer>
{
  final MessageThreadFragment fragment;

  NoopIntCallback2(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  protected void onSuccess2(Integer paramInteger)
  {
  }
}
