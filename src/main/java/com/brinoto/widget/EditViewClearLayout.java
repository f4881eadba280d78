/*
 * A FrameLayout with no added behaviour: every constructor calls init, whose body is empty, so
 * children are laid out exactly as in FrameLayout.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EditViewClearLayout extends FrameLayout {
    public EditViewClearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    public EditViewClearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private void init() {
    }
}
