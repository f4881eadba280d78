/*
 * Tracks each gesture's horizontal travel and, on release, calls the no-more listener when the
 * swipe points before the first page or past the last. scrollUp also calls it on the first page.
 * The pager still handles every event itself.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Gallery pager that reports a swipe past its first or last page to an OnNoMoreListener.
 */
public class NarrowViewPager extends ViewPager {
    private OnNoMoreListener onNoMoreListener;
    private View backgroundView;
    private float downX;
    /**
     * Minimum travel for a swipe to count, taken from the system's scaled touch slop.
     */
    private final int touchSlop;

    public NarrowViewPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NarrowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NarrowViewPager(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setOnNoMoreListener(OnNoMoreListener listener) {
        this.onNoMoreListener = listener;
    }

    /** The view behind the pages. */
    public void setBackgroundView(View view) {
        this.backgroundView = view;
    }

    public void showPage(int position, boolean smoothScroll) {
        setCurrentItem(position, smoothScroll);
    }

    /** Goes back one page; on the first page it reports that there is no more. */
    public void scrollUp() {
        if (getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1, true);
        } else if (onNoMoreListener != null) {
            onNoMoreListener.onNoMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down is recorded here too because, when a child takes it, onTouchEvent never
            // sees the down.
            downX = ev.getX();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // A positive dx means the finger moved right, toward earlier pages.
                float dx = ev.getX() - downX;
                // Without an adapter, last is 0; with an empty adapter it is -1, which leaves only
                // the first-page test.
                int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
                // Example with a slop of 24: on page 0, a drag of 40 to the right fires the
                // listener; on a single-page pager, a long drag either way fires it.
                if (onNoMoreListener != null && ((getCurrentItem() == 0 && dx > touchSlop)
                        || (getCurrentItem() == last && dx < -touchSlop))) {
                    onNoMoreListener.onNoMore();
                }
                break;
        }
        // The listener is called before the pager's own handling, and the event still reaches the
        // pager.
        return super.onTouchEvent(ev);
    }

    public interface OnNoMoreListener {
        void onNoMore();
    }
}
