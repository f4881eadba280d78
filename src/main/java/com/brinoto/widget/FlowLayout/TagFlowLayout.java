/*
 * Builds one TagView per adapter item, each wrapping the view the adapter returns, and adds them
 * as children in adapter order. Taps are matched by hit-testing the children on ACTION_UP rather
 * than by click listeners on each tag. For that reason the inner views are made non-clickable and
 * show their wrapper's state.
 */
package com.brinoto.widget.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Flow layout filled from a TagAdapter, each tag wrapped in a TagView. A tap on a tag goes to the
 * OnTagClickListener with the tap point in the tag's own coordinates.
 */
public class TagFlowLayout extends FlowLayout {
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
        // Being clickable makes the default touch handling accept ACTION_DOWN; without that, the
        // ACTION_UP tested in onTouchEvent would not arrive.
        setClickable(listener != null);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Clears the old tags so that a second call replaces them rather than appending to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            TagView tagView = new TagView(getContext());
            // The wrapper takes the tag's own size and margins, converted to this layout's params
            // type, or default params when the tag has none.
            tagView.setLayoutParams(tag.getLayoutParams() != null ? generateLayoutParams(tag.getLayoutParams())
                    : generateDefaultLayoutParams());
            // The tag fills its wrapper, shows the wrapper's pressed and checked states through
            // its drawables, and leaves taps to this layout's hit test.
            tag.setLayoutParams(new TagView.LayoutParams(TagView.LayoutParams.MATCH_PARENT, TagView.LayoutParams.MATCH_PARENT));
            tag.setDuplicateParentStateEnabled(true);
            tag.setClickable(false);
            tagView.addView(tag);
            addView(tagView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onTagClickListener != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Bounds are half-open, so a point on an edge shared by two tags goes to the right
                // or lower one. Example: a tag spanning x 100 to 200 and y 40 to 90, tapped at
                // (150, 60), gets the point {50, 20}.
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    // Relies on each child being a TagView, as setAdapter adds them.
                    TagView tagView = (TagView) child;
                    int[] point = new int[]{x - child.getLeft(), y - child.getTop()};
                    // The listener's return value is not read; a tag that is hit always consumes
                    // the event.
                    onTagClickListener.onTagClick(tagView, tagView.getTagView(), i, this, point);
                    return true;
                }
            }
        }
        // Other actions, taps that miss every tag, and a missing listener all get the default
        // handling.
        return super.onTouchEvent(event);
    }

    public interface OnTagClickListener {
        boolean onTagClick(TagView view, View childView, int position, FlowLayout parent, int[] tranData);
    }
}
