/*
 * Integer callback that, on success, empties the fragment's adapter and notifies the list,
 * whatever number the query returned.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;

class RefreshAdapterCallback extends AbstractApiCallbacks<Integer>
{
  final MessageThreadFragment fragment;

  RefreshAdapterCallback(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccessResult(Integer result)
  {
    this.fragment.getAdapter().clear();
    this.fragment.getAdapter().notifyDataSetChanged();
  }
}
