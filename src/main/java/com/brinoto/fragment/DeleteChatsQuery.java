/*
 * Loader-backed database query that deletes the given messages from the chat with the fragment's
 * sendToUserId, then returns the base SimpleIntDBQuery result.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

import java.util.List;

class DeleteChatsQuery extends SimpleIntDBQuery
{
  final MessageThreadFragment fragment;
  final List messages;

  DeleteChatsQuery(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, List messages)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.messages = messages;
  }

  @Override
  public Object query()
  {
    // query() goes through queryInt(), so the deletion runs whichever of the two entry points the
    // base class calls.
    return queryInt();
  }

  @Override
  public Integer queryInt()
  {
    // sendToUserId is read when the query runs, not when it is built.
    DatabaseManager.getInstance(AppContext.getContext()).deleteChatsForSession(this.messages, true, this.fragment.sendToUserId);
    return super.queryInt();
  }
}
