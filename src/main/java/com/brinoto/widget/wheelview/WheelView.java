/*
 * Draws the adapter's items as text rows around a centered current item and turns touch into
 * movement. scrollOffset holds the pixels moved but not yet turned into whole items; scrollBy
 * steps currentItem by one per row height and keeps the rest. Drags call scrollBy directly, flings
 * run a Scroller whose positions computeScroll feeds to scrollBy, and justify snaps the remainder
 * when the finger lifts or the fling ends. Row height is twice the text size and also sets the
 * measured height.
 */
package com.brinoto.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: visibleItems rows of the adapter's items with the current one in the
 * middle. Dragging or flinging turns it; it stops on a whole item, and changing listeners hear of
 * every new current item. A cyclic wheel runs from the last item on to the first.
 */
public class WheelView extends View {
    private ListWheelAdapter<?> adapter;
    /**
     * Index drawn in the middle; setCurrentItem only stores values in 0 to count - 1.
     */
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    /**
     * Pixels moved but not yet turned into an item step, positive when dragged down; onDraw shifts
     * every row by it.
     */
    private float scrollOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller y already passed on, so computeScroll sends only the change since the last frame.
     */
    private int lastScrollY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching stops a running fling so the finger takes over.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so it is negated to make the
                // rows follow the finger.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at 0 with bounds wide enough not to stop it; only changes in y
                // are used, as lastScrollY was reset.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(ListWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scrollOffset = 0;
        // Pulls currentItem into range for a shorter list; an empty adapter leaves it as is, since
        // setCurrentItem ignores a count of 0.
        if (currentItem >= getItemsCount()) {
            setCurrentItem(getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Size of the item text in pixels. */
    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo also wraps negatives: with 12 items, -1 becomes 11 and 13 becomes
            // 1.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates a copy so a listener may add listeners while being called.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        // Example: 36 px text gives 72 px rows.
        return (int) (paint.getTextSize() * 2);
    }

    private void scrollBy(float dy) {
        scrollOffset += dy;
        int itemHeight = getItemHeight();
        // The cast truncates toward zero, so only whole rows count. Example: rows of 72 px and an
        // offset of 150 give 2 steps; currentItem drops by 2, since dragging down shows earlier
        // items, and 6 px remain.
        int steps = (int) (scrollOffset / itemHeight);
        if (steps != 0) {
            int target = currentItem - steps;
            int count = getItemsCount();
            if (!cyclic) {
                target = Math.max(0, Math.min(count - 1, target));
            }
            scrollOffset -= steps * itemHeight;
            setCurrentItem(target);
            // At either end of a non-cyclic wheel the remainder is dropped so movement does not
            // pile up past the first or last item.
            if (!cyclic && (target == 0 || target == count - 1)) {
                scrollOffset = 0;
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // A lift with no fling running snaps now; a fling that was just started snaps when
        // computeScroll sees it finish.
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        if (getParent() != null) {
            // Keeps parents from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }

    /** Settles on the nearest whole item. */
    private void justify() {
        int itemHeight = getItemHeight();
        // Past half a row the remainder is completed to one more step, otherwise dropped. Example:
        // rows of 72 px and an offset of 40 call scrollBy(32), reaching 72 for one step; an offset
        // of -20 is simply cleared.
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            scrollBy(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
        }
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset moves the fling to the current time; posting another frame keeps
        // this running until it finishes.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly visibleItems rows plus padding; resolveSize accepts a smaller limit
        // from the parent.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2.0F;
        float x = getWidth() / 2.0F;
        paint.setColor(Color.LTGRAY);
        // The two lines frame the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2.0F, getWidth(), centerY - itemHeight / 2.0F, paint);
        canvas.drawLine(0, centerY + itemHeight / 2.0F, getWidth(), centerY + itemHeight / 2.0F, paint);
        // One extra row on each side covers the gap shown while dragging; with 5 visible items, i
        // runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + scrollOffset;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Ascent is negative, so subtracting half of descent plus ascent centers the glyphs
            // vertically on rowCenter.
            canvas.drawText(text, x, rowCenter - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
