/*
 * Card view that reports the size of one inner view, the essence view, and the margin between that
 * view and the card's own measured edges. setEssenceView must be given a non-null view, and both
 * views must be measured, before the size and padding getters are called.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

public class JiemoCardView extends CardView implements EssenceView {

    private View essenceView;

    public JiemoCardView(Context context) {
        super(context);
    }

    public JiemoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiemoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEssenceView(View view) {
        essenceView = view;
    }

    @Override
    public View getEssenceView() {
        return essenceView;
    }

    @Override
    public int getEssenceWidth() {
        return essenceView.getMeasuredWidth();
    }

    @Override
    public int getEssenceHeight() {
        return essenceView.getMeasuredHeight();
    }

    @Override
    public float getHorizontalPadding() {
        // The essence view is treated as centred, so each side gets half the leftover width: a 400
        // px card around a 360 px view gives 20.0.
        return (getMeasuredWidth() - getEssenceWidth()) / 2.0f;
    }

    @Override
    public float getVerticalPadding() {
        return (getMeasuredHeight() - getEssenceHeight()) / 2.0f;
    }

    /** Room kept around the card for its shadow; a page without a card look asks for none. */
    public void setShadowPadding(int left, int top, int right, int bottom) {
        // Only whether any side is non-zero counts here: (0,0,0,0) turns compat padding off and
        // (0,4,0,0) turns it on.
        setUseCompatPadding(left != 0 || top != 0 || right != 0 || bottom != 0);
    }
}
