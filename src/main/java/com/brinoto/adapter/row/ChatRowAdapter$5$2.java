package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

/**
 * Loader query for a goto-page session.
 */
class ChatRowAdapter$5$2 extends SimpleIntDBQuery {
   final ChatRowAdapter$5 outer;

   ChatRowAdapter$5$2(ChatRowAdapter$5 outer, Context context, LoaderManager manager, AbstractApiCallbacks callbacks) {
      super(context, manager, callbacks);
      this.outer = outer;
   }

   @Override
   public Object query() {
      return this.queryInt();
   }

   @Override
   public Integer queryInt() {
      // Clears the stored unread count for the session's third id first, then runs the base
      // integer query.
      DatabaseManager.getInstance(AppContext.getContext()).clearSessionUnread(this.outer.info.getThirdId());
      return super.queryInt();
   }
}
