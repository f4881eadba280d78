package com.brinoto.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Vertical layout holding a refresh indicator above a scrollable view. Pulling down while the view
 * is at its top shows the indicator; releasing past the threshold starts a refresh. The footer
 * indicator below the content shows while more pages exist and the last item is visible; the
 * last-item listener hears when a scroll by the user comes to rest with the last item on screen.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START;

        boolean permitsPullToRefresh() {
            return this != DISABLED;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final float FRICTION = 2.0f;

    protected T refreshableView;
    protected FrameLayout refreshableViewWrapper;
    private View headerView;
    private View loadMoreView;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean pullToRefreshEnabled = true;
    private boolean refreshing;
    private boolean showLoadMore;
    private boolean lastItemVisible;
    private boolean scrollingDisable;
    private boolean needFixOnLayout;
    private boolean needRefreshOnSizeChanged;
    private boolean beingDragged;
    private float initialY;
    private int headerHeight;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        headerView = createIndicatorView(context);
        headerView.setVisibility(View.GONE);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // made before the list, whose scroll listener already updates it while being set up
        loadMoreView = createIndicatorView(context);
        loadMoreView.setVisibility(View.GONE);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(loadMoreView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True while the content is scrolled to its very top, so a downward pull may start.
     */
    protected abstract boolean isReadyForPull();

    protected View createIndicatorView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        int size = headerHeight * 2 / 3;
        frame.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return frame;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.onLastItemVisibleListener = listener;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled && mode.permitsPullToRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setScrollingDisable(boolean disable) {
        this.scrollingDisable = disable;
    }

    public void setNeedFixOnLayout(boolean needFixOnLayout) {
        this.needFixOnLayout = needFixOnLayout;
    }

    public boolean isNeedFixOnLayout() {
        return needFixOnLayout;
    }

    public void setNeedRefreshOnSizeChanged(boolean needRefreshOnSizeChanged) {
        this.needRefreshOnSizeChanged = needRefreshOnSizeChanged;
    }

    /**
     * Shows the refresh indicator and tells the listener, as a completed pull would.
     */
    public void setRefreshing() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean notify) {
        if (refreshing)
            return;
        refreshing = true;
        setHeaderHeight(headerHeight);
        if (notify && onRefreshListener != null)
            onRefreshListener.onRefresh(this);
    }

    public void startRefresh() {
        setRefreshing(true);
    }

    public void onRefreshComplete() {
        refreshing = false;
        beingDragged = false;
        setHeaderHeight(0);
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
        updateLoadMoreView();
    }

    public boolean isShowLoadMore() {
        return showLoadMore;
    }

    /**
     * Subclasses call this from their scroll listener, also on layout passes, with whether the last
     * item is on screen; it only moves the footer.
     */
    protected void onLastItemVisibleChanged(boolean visible) {
        lastItemVisible = visible;
        updateLoadMoreView();
    }

    /**
     * Subclasses call this when the content stops scrolling after the user scrolled it: the
     * listener hears if the last item is on screen, once per scroll.
     */
    protected void onScrollEnded() {
        if (lastItemVisible && !refreshing && onLastItemVisibleListener != null)
            onLastItemVisibleListener.onLastItemVisible();
    }

    protected void updateLoadMoreView() {
        loadMoreView.setVisibility(showLoadMore && lastItemVisible ? View.VISIBLE : View.GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
        headerView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (needRefreshOnSizeChanged)
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        if (needFixOnLayout)
            fixOnLayout();
    }

    /**
     * Keeps the content pinned to its end when the available height changes; no-op by default.
     */
    protected void fixOnLayout() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollingDisable || !isPullToRefreshEnabled() || refreshing)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPull())
                    beingDragged = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollingDisable || !isPullToRefreshEnabled() || refreshing)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged || (event.getY() - initialY > touchSlop && isReadyForPull())) {
                    beingDragged = true;
                    setHeaderHeight((int) Math.max(0, (event.getY() - initialY) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if ((event.getY() - initialY) / FRICTION >= headerHeight && event.getAction() == MotionEvent.ACTION_UP)
                        setRefreshing(true);
                    else
                        setHeaderHeight(0);
                    return true;
                }
                break;
        }
        return false;
    }
}
