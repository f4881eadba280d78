package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.CommentInfo;

/**
 * Row click. It passes the view bound at creation, not the clicked view, plus the position. A null
 * listener ignores the click.
 */
final class CommentRowAdapter$3 implements View.OnClickListener {
   final OnRowAdapterClickListener listener;
   final View view;
   final CommentInfo info;
   final int position;

   CommentRowAdapter$3(OnRowAdapterClickListener listener, View view, CommentInfo info, int position) {
      this.listener = listener;
      this.view = view;
      this.info = info;
      this.position = position;
   }

   @Override
   public void onClick(View clickedView) {
      if(this.listener != null) {
         this.listener.onRowClick(this.view, this.info, this.position);
      }

   }
}
