package com.brinoto.adapter.row;

import android.app.Activity;
import android.view.View;

import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.SessionInfo;

/**
 * Avatar click for non-official users. It opens the session user's profile from the activity
 * captured when the row was bound.
 */
final class ChatRowAdapter$3 implements View.OnClickListener {
   final Activity activity;
   final SessionInfo info;

   ChatRowAdapter$3(Activity activity, SessionInfo info) {
      this.activity = activity;
      this.info = info;
   }

   @Override
   public void onClick(View view) {
      JiemoUserFragment.openProfile(this.activity, this.info.getUser());
   }
}
