/*
 * Abstract handler that must supply single-tap and double-tap callbacks; onViewClick does nothing
 * unless overridden.
 */
package com.brinoto.listener;

import android.view.View;

public abstract class OnDoubleClickListener {
    public abstract void onSingleTap();
    public abstract void onDoubleTap();
    public void onViewClick(View v){
    }
}
