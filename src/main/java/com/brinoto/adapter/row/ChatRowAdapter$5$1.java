package com.brinoto.adapter.row;

import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;

/**
 * Callback for the unread-clearing query. On success it sets flag 8 in Variables.
 */
class ChatRowAdapter$5$1 extends AbstractApiCallbacks<Integer> {
   final ChatRowAdapter$5 outer;

   ChatRowAdapter$5$1(ChatRowAdapter$5 outer) {
      this.outer = outer;
   }

   @Override
   protected void onSuccess2(Integer result) {
      Variables.addFlag(8);
   }
}
