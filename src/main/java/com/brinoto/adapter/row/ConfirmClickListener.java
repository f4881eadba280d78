/*
 * Shares one stateless dialog click listener, so every dialog can reuse the same instance, and
 * hands each click to the mood row adapter's openUploadImage.
 */
package com.brinoto.adapter.row;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

  private static final ConfirmClickListener instance = new ConfirmClickListener();

  private ConfirmClickListener() {}

  public static DialogInterface.OnClickListener getInstance() {
        return instance;
        }

  @Override
  public void onClick(DialogInterface dialog, int which) {
        // The which argument is passed through unchecked, so the adapter decides what each button
        // index means.
        MessageThreadMoodRowAdapter.openUploadImage(dialog, which);
        }

}
