/*
 * Click listener that keeps the Context given to create and hands every click, with the clicked
 * view, to FootprintRowAdapter.showUploadDialog.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.View;

final class FootprintContextClickListener implements View.OnClickListener {
    private final Context context;
    
    private FootprintContextClickListener(Context context) {
        this.context = context;
    }
    
    /**
     * The constructor is private, so this factory is the only way to build one; each call returns
     * a new instance.
     */
    public static View.OnClickListener create(Context context) {
        return new FootprintContextClickListener(context);
    }
    
    @Override
    public void onClick(View v) {
        FootprintRowAdapter.showUploadDialog(context, v);
    }

}
