/*
 * Meta callback that ignores the returned Meta and, on success, asks the fragment to fetch chat
 * settings again.
 */
package com.brinoto.fragment;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.Meta;

class FetchChatSettingsCallback extends AbstractApiCallbacks<Meta>
{
  final MessageThreadFragment fragment;

  FetchChatSettingsCallback(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    this.fragment.fetchChatSettings();
  }
}
