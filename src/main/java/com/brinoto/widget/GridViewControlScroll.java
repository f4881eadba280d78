/*
 * Grid view that, while its long-click flag is on, keeps parent views from intercepting touch
 * events it has handled.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class GridViewControlScroll extends GridView{

    /**
     * False by default, so the grid behaves like a plain GridView until setLongClick(true).
     */
    private boolean longClick = false;
    public GridViewControlScroll(Context context) {
        super(context);
    }


    public GridViewControlScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GridViewControlScroll(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongClick(boolean value) {
        longClick = value;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean value =  super.dispatchTouchEvent(ev);
        // The request is made again on each handled event, because ViewGroup clears it at the
        // start of every new gesture.
        if(value && longClick) {
            requestDisallowInterceptTouchEvent(true);
        }
        return value;
    }
}
