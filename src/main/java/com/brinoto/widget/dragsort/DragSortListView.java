/*
 * A long press seen by the gesture detector snapshots the row under the finger into a bitmap and
 * hides the real row. While that bitmap exists, the list intercepts and consumes touches, moving
 * the copy with the finger, and dispatchDraw paints the copy over the rows. On release, the drop
 * position is found and clamped to adapter rows, the drag state is reset, and only then is the
 * listener called. The list never moves data itself; the listener has to update the adapter.
 */
package com.brinoto.widget.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List whose rows can be reordered while dragging is enabled: a long press lifts the row, it
 * follows the finger, and on release the DropListener gets the row's old and new positions.
 */
public class DragSortListView extends ListView {
    private DropListener dropListener;
    private boolean dragEnabled = true;
    private final GestureDetector gestureDetector;
    /**
     * Non-null exactly while a drag is in progress; the touch methods branch on it.
     */
    private Bitmap floatBitmap;
    private View floatSource;
    private int dragFrom = INVALID_POSITION;
    private int floatTop;
    /**
     * The finger's distance below the row's top, so the copy does not jump when the drag starts.
     */
    private int touchOffset;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        // Header and footer rows cannot be dragged.
        if (!dragEnabled || position == INVALID_POSITION || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount()) {
            return;
        }
        // getChildAt counts only visible rows, hence the offset by the first visible position.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return;
        }
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        floatSource = row;
        // The row is hidden, not removed, so a gap stays where it was.
        row.setVisibility(INVISIBLE);
        dragFrom = position;
        touchOffset = y - row.getTop();
        floatTop = row.getTop();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Fed before the intercept decision so that a long press is detected even when a row
        // consumes the touches.
        gestureDetector.onTouchEvent(ev);
        return floatBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatBitmap == null) {
            gestureDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                floatTop = (int) ev.getY() - touchOffset;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Probed at the horizontal centre; a point above, below or in a gap gives
                // INVALID_POSITION.
                int to = pointToPosition(getWidth() / 2, (int) ev.getY());
                if (to == INVALID_POSITION) {
                    to = ev.getY() < 0 ? getHeaderViewsCount() : getCount() - getFooterViewsCount() - 1;
                }
                // With 2 headers, 10 items and 1 footer, drops land in 2..8, so 9 becomes 8.
                to = Math.max(getHeaderViewsCount(), Math.min(to, getCount() - getFooterViewsCount() - 1));
                int from = dragFrom;
                stopDrag();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) {
                    // Positions are passed without headers: 5 to 3 with 2 headers arrives as 3 to
                    // 1. A cancel restores the row but reports nothing.
                    dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
                }
                break;
        }
        return true;
    }

    private void stopDrag() {
        if (floatSource != null) {
            floatSource.setVisibility(VISIBLE);
        }
        floatSource = null;
        floatBitmap = null;
        dragFrom = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the rows so the copy sits on top, at the left edge.
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatTop, null);
        }
    }

    public interface DropListener {
        void drop(int from, int to);
    }
}
