/*
 * Lays out a content view and a slideable panel, and moves the panel either by touch or through
 * setPanelState. Measuring fixes slideRange, the panel's travel from collapsed to expanded.
 * panelTopForOffset and slideOffsetForTop convert between an offset and the panel's top edge.
 * Touches go to a JiemoViewDragHelper built with a SlidingPanelDragCallback, and animated slides
 * advance frame by frame in computeScroll. Until the first layout, a requested state is only
 * stored, and onLayout turns it into a position.
 */
package com.brinoto.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the first is the main content, the second a panel that rests panelHeight pixels
 * tall at the bottom and is dragged up over the content. slideOffset is 0 collapsed, 1 expanded,
 * anchorPoint anchored and below 0 hidden.
 */
public class JImeoSlidingUpPanelLayout extends ViewGroup {
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    /**
     * Created once with sensitivity 0.5 and shared by touch handling, setPanelState and
     * computeScroll.
     */
    final JiemoViewDragHelper dragHelper;
    View slideableView;
    View mainView;
    PanelState slideState = PanelState.COLLAPSED;
    /**
     * Only the panel's top follows this value; it goes negative when the panel is hidden.
     */
    float slideOffset;
    /**
     * At the default of 1, an anchored panel sits where an expanded one does.
     */
    float anchorPoint = 1.0F;
    /**
     * Pixels the panel travels between collapsed and expanded, set in onMeasure; it is 0 before
     * measuring or when there is no panel.
     */
    int slideRange;
    boolean slidingUp = true;
    boolean unableToDrag;
    /**
     * The visible strip of a collapsed panel, 68dp; for example, 204 pixels at density 3.
     */
    private int panelHeight;
    private PanelSlideListener panelSlideListener;
    /**
     * True until the first onLayout after construction or after attaching; while it is true,
     * requested states are stored rather than animated.
     */
    private boolean firstLayout = true;

    public JImeoSlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public JImeoSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JImeoSlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = (int) (68 * getResources().getDisplayMetrics().density);
        dragHelper = JiemoViewDragHelper.create(this, 0.5F, new SlidingPanelDragCallback(this));
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.panelSlideListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.unableToDrag = !enabled;
    }

    public PanelState getPanelState() {
        return slideState;
    }

    public void setPanelState(PanelState state) {
        // Null, DRAGGING and the current state are ignored.
        if (state == null || state == PanelState.DRAGGING || state == slideState) {
            return;
        }
        float offset = state == PanelState.EXPANDED ? 1.0F : state == PanelState.ANCHORED ? anchorPoint : 0.0F;
        if (state == PanelState.HIDDEN) {
            // Hidden sits one panelHeight below collapsed; the max keeps the division defined
            // while slideRange is still 0.
            offset = -(float) panelHeight / Math.max(slideRange, 1);
        }
        // Without a laid-out panel there is nothing to animate, so the state and offset are stored
        // and onLayout places the panel.
        if (firstLayout || slideableView == null) {
            slideState = state;
            slideOffset = offset;
            requestLayout();
        } else {
            // A hidden panel is made visible before it slides back into view.
            if (slideState == PanelState.HIDDEN) {
                slideableView.setVisibility(View.VISIBLE);
            }
            // A true result means a settle has started; the posted frame leads to computeScroll,
            // which keeps it going. slideState is not changed here.
            if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), panelTopForOffset(offset))) {
                // the slide shows the main view again, as a finger drag's capture does
                onDragCaptured();
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    int panelTopForOffset(float offset) {
        // Example with height 1000, no padding, panelHeight 68 and slideRange 932: offset 0 gives
        // top 932, offset 1 gives 0, and offset 0.5 gives 466. Negative offsets scale by at least
        // 1.
        int slidePixelOffset = (int) (offset * (offset < 0 ? Math.max(slideRange, 1) : slideRange));
        if (slidingUp) {
            return getMeasuredHeight() - getPaddingBottom() - panelHeight - slidePixelOffset;
        }
        // When sliding down, the panel hangs above the top edge with panelHeight showing, and it
        // moves down as the offset grows.
        return getPaddingTop() - (slideableView == null ? 0 : slideableView.getMeasuredHeight()) + panelHeight + slidePixelOffset;
    }

    float slideOffsetForTop(int top) {
        int collapsedTop = panelTopForOffset(0.0F);
        // Avoids dividing by zero when the panel has no travel.
        if (slideRange == 0) {
            return 0.0F;
        }
        // Inverse of panelTopForOffset: with the numbers used there, top 466 gives (932 - 466) /
        // 932 = 0.5.
        return slidingUp ? (float) (collapsedTop - top) / slideRange : (float) (top - collapsedTop) / slideRange;
    }

    void applySlideOffset() {
        if (panelSlideListener != null && slideableView != null) {
            panelSlideListener.onPanelSlide(slideableView, slideOffset);
        }
    }

    void onPanelDragged(int newTop) {
        slideState = PanelState.DRAGGING;
        slideOffset = slideOffsetForTop(newTop);
        applySlideOffset();
    }

    void onDragCaptured() {
        if (mainView != null) {
            // Undoes updateCoveredViews, so the content shows as soon as the panel may move off
            // it.
            mainView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the main content while the opaque panel covers all of it. */
    void updateCoveredViews() {
        if (mainView == null || slideableView == null) {
            return;
        }
        // The content is hidden only when an opaque panel with a background spans all of it; a
        // partly covering or transparent panel leaves it visible.
        boolean covered = slideableView.getBackground() != null && slideableView.isOpaque()
                && slideableView.getTop() <= mainView.getTop() && slideableView.getBottom() >= mainView.getBottom();
        mainView.setVisibility(covered ? View.INVISIBLE : View.VISIBLE);
    }

    void dispatchPanelExpanded(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelExpanded(panel);
        }
    }

    void dispatchPanelCollapsed(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelCollapsed(panel);
        }
    }

    void dispatchPanelAnchored(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelAnchored(panel);
        }
    }

    void dispatchPanelHidden(View panel) {
        if (panelSlideListener != null) {
            panelSlideListener.onPanelHidden(panel);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching repeats the first-layout path, so the stored state is placed again.
        firstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        // Children are taken by index on every measure: the first is the content and the second is
        // the panel. Any further child is measured at full height and placed at the top.
        mainView = getChildCount() > 0 ? getChildAt(0) : null;
        slideableView = getChildCount() > 1 ? getChildAt(1) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The content stops panelHeight short of the bottom, above the collapsed panel, while
            // the panel gets the full height. Example: 1000 pixels inside the padding with
            // panelHeight 68 gives content 932 and panel 1000.
            int h = child == mainView ? childHeight - panelHeight : childHeight;
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
        // With those numbers, slideRange is 1000 - 68 = 932.
        slideRange = slideableView == null ? 0 : slideableView.getMeasuredHeight() - panelHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (firstLayout) {
            // By the first layout slideRange is known, so the offset for the stored state is
            // recomputed; COLLAPSED and DRAGGING keep the stored offset.
            slideOffset = slideState == PanelState.EXPANDED ? 1.0F : slideState == PanelState.ANCHORED ? anchorPoint
                    : slideState == PanelState.HIDDEN ? -(float) panelHeight / Math.max(slideRange, 1) : slideOffset;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the panel moves with slideOffset; every other child sits at the top padding.
            int top = child == slideableView ? panelTopForOffset(slideOffset) : getPaddingTop();
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (firstLayout) {
            updateCoveredViews();
        }
        firstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || unableToDrag || slideableView == null) {
            // Cancels any drag in progress so that a disabled panel does not keep following the
            // gesture.
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || unableToDrag || slideableView == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to the drag helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances a running settle by one step and asks for the next frame until the
        // settle ends.
        if (dragHelper.continueSettling(true)) {
            if (!isEnabled()) {
                // Disabling the view mid-slide stops the panel where it is.
                dragHelper.cancel();
                return;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
