/*
 * Single callback reporting the removal of a list item view at a position.
 */
package com.brinoto.listener;

import android.view.View;

public interface DragListRemoveListener {
    void onRemove(View view,final int position);
}
