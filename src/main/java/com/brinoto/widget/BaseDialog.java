/*
 * A dialog that keeps the context it was built with and skips show() when that context is an
 * Activity that is finishing. This way no window is added over a closing activity.
 */
package com.brinoto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int theme){
        super(context, theme);
        setContext(context);
    }

    /**
     * Subclasses can replace the context that show() checks.
     */
    protected void setContext(Context context){
        this.context=context;
    }

    @Override
    public void show() {
        // A null or non-Activity context always shows; an Activity shows only while it is not
        // finishing.
        if(context==null
                ||!(context instanceof Activity)
                ||!((Activity)context).isFinishing()){
            super.show();
        }
    }
}
