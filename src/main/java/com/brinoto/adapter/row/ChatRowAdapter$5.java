package com.brinoto.adapter.row;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.model.SessionInfo;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;

/**
 * Click on a goto-page row. It clears unread and opens GotoPageFragmentActivity.
 */
final class ChatRowAdapter$5 implements View.OnClickListener {
   final SessionInfo info;
   final Fragment fragment;

   ChatRowAdapter$5(SessionInfo info, Fragment fragment) {
      this.info = info;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // When offline it only shows a toast. The unread count and database are left unchanged.
      if(!NetworkUtil.checkConnection()) {
         Toaster.show(AppContext.getContext(), 2131165688);
      } else {
         // Zeroed in memory before the database clear starts. The restarted loader reports success
         // through ChatRowAdapter$5$1.
         this.info.setUnreadCount(0);
         (new ChatRowAdapter$5$2(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new ChatRowAdapter$5$1(this))).restart();
         Intent intent = new Intent(this.fragment.getActivity(), GotoPageFragmentActivity.class);
         intent.setFlags(337641472);
         intent.setAction("android.intent.action.VIEW");
         // The activity receives the goto page as push_info and push_back_home set to true.
         intent.putExtra("push_info", this.info.getGotoPage());
         intent.putExtra("push_back_home", Boolean.valueOf(true));
         AppContext.getContext().startActivity(intent);
      }
   }
}
