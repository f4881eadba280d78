/*
 * A PopupWindow that every constructor sets up the same way: full width, an empty background,
 * touchable, focusable and closed by touches outside it.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class JiemoPopupWindow extends PopupWindow {
    public JiemoPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        initWindow();
    }

    public JiemoPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWindow();
    }

    public JiemoPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindow();
    }

    private void initWindow() {
        // This replaces any width passed to the constructor; the height is kept.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // On older platform versions a PopupWindow only dismisses on outside touches when it has a
        // background, so one is set alongside outside touchability.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
