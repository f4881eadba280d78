/*
 * Builds a row of two small red dots once; setHoldInfo then shows or hides each dot from the
 * message's two hold counts.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinoto.model.PrivateMsgInfo;

/**
 * Two marks under a whisper message: the first lights while the sender holds it, the second while
 * the receiver holds it.
 */
public class MessageHoldStateContainer extends LinearLayout {
    private View fromView;
    private View toView;

    public MessageHoldStateContainer(Context context) {
        super(context);
        init();
    }

    public MessageHoldStateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageHoldStateContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // 6dp, for example 18 pixels at density 3, used for both the dot size and the gap.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        fromView = new View(getContext());
        toView = new View(getContext());
        fromView.setBackgroundResource(com.brinoto.R.drawable.drawable_shape_oval_red);
        toView.setBackgroundResource(com.brinoto.R.drawable.drawable_shape_oval_red);
        LayoutParams params = new LayoutParams(size, size);
        // Only the first dot carries the margin, which leaves a single gap between the two dots.
        params.rightMargin = size;
        addView(fromView, params);
        addView(toView, new LayoutParams(size, size));
    }

    public void setHoldInfo(PrivateMsgInfo info) {
        // INVISIBLE rather than GONE keeps the second dot in place when the first is off; any
        // count above zero lights a dot.
        fromView.setVisibility(info.getFromHoldOn() > 0 ? VISIBLE : INVISIBLE);
        toView.setVisibility(info.getToHoldOn() > 0 ? VISIBLE : INVISIBLE);
    }
}
