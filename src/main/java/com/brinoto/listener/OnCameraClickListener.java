/*
 * Single callback carrying the view on which a camera tap happened.
 */
package com.brinoto.listener;

import android.view.View;

public interface OnCameraClickListener {

    void onCameraClick(View view);
}
