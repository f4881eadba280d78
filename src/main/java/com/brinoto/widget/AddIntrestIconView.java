/*
 * A text view that shows whether an interest has already been added. While it has not, tapping it
 * hands the view, fragment and interest to an InterestToggleListener. All state comes from each
 * bindInterest call; the view keeps nothing between binds apart from the context.
 */
package com.brinoto.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.InterestInfo;

public class AddIntrestIconView extends TextView {
    /**
     * The context passed to the constructor, used for string lookups in bindInterest.
     */
    Context context;

    public AddIntrestIconView(Context context) {
        super(context);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddIntrestIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public AddIntrestIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public AddIntrestIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Background, text and colour all depend on info.isContain(). A toggle listener is attached
     * only when the interest is not yet contained. Binding a contained interest clears any
     * listener set earlier.
     */
    public void bindInterest(Fragment fragment, InterestInfo info) {
        // A contained interest gets the list_bg background, the 'added' text and the highlight
        // colour. Otherwise it gets the stroked background, the 'add' text and the active colour.
        setBackgroundResource(info.isContain() ? R.color.list_bg : R.drawable.button_stroke_jiemo_bg_trans_4);
        setText(info.isContain() ? context.getString(R.string.added) : context.getString(R.string.add));
        setTextColor(info.isContain() ? getResources().getColor(R.color.text_highlight) : getResources().getColor(R.color.text_active));
        if (!info.isContain()) {
            // A new listener is made on each bind and replaces the previous one, because a view
            // holds only one click listener.
            this.setOnClickListener(new InterestToggleListener(this, fragment, info));
        } else {
            this.setOnClickListener(null);
        }
    }

}
