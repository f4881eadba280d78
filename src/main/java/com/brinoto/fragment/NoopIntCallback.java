/*
 * Integer callback whose success handler does nothing, for database work whose result the caller
 * ignores.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

class NoopIntCallback extends AbstractApiCallbacks<Integer>
{
  final MessageThreadFragment fragment;

  NoopIntCallback(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccessResult(Integer result)
  {
  }
}
