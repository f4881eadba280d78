/*
 * Loader-backed database query that calls deleteWhisperChats for the fragment's sendToUserId, then
 * returns the base SimpleIntDBQuery result.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

class DeleteWhisperChatsQuery extends SimpleIntDBQuery
{
  final MessageThreadFragment fragment;

  DeleteWhisperChatsQuery(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  @Override
  public Object query()
  {
    // query() goes through queryInt(), so the delete runs whichever of the two entry points the
    // loader calls; sendToUserId is read at that moment.
    return queryInt();
  }

  @Override
  public Integer queryInt()
  {
    DatabaseManager.getInstance(AppContext.getContext()).deleteWhisperChats(this.fragment.sendToUserId);
    return super.queryInt();
  }
}
