package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.CommentInfo;

/**
 * Long click. It forwards to onRowLongClick when a listener exists.
 */
final class CommentRowAdapter$4 implements View.OnLongClickListener {
   final OnRowAdapterClickListener listener;
   final View view;
   final CommentInfo info;
   final int position;

   CommentRowAdapter$4(OnRowAdapterClickListener listener, View view, CommentInfo info, int position) {
      this.listener = listener;
      this.view = view;
      this.info = info;
      this.position = position;
   }

   @Override
   public boolean onLongClick(View clickedView) {
      if(null != this.listener) {
         this.listener.onRowLongClick(this.view, this.info, this.position);
      }

      // Returns true even without a listener, so a long press is always consumed.
      return true;
   }
}
