/*
 * Adapts drag-helper callbacks to a JImeoSlidingUpPanelLayout. Only the slideable view can be
 * captured, and its top is clamped between the collapsed and expanded positions. Each move is
 * reported to the panel, and the resting point is picked from the release velocity and position.
 * Once the drag helper is idle, the final offset becomes an expanded, collapsed, hidden or
 * anchored state. Offsets run from 0 (collapsed) to 1 (expanded), and panelTopForOffset turns them
 * into pixel tops.
 */
package com.brinoto.widget;

import android.view.View;

class SlidingPanelDragCallback extends JiemoViewDragHelper.Callback {
    final JImeoSlidingUpPanelLayout panel;

    SlidingPanelDragCallback(JImeoSlidingUpPanelLayout jImeoSlidingUpPanelLayout) {
        this.panel = jImeoSlidingUpPanelLayout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Capture is refused while unableToDrag is set, and for any child other than the slideable
        // view.
        return !this.panel.unableToDrag && child == this.panel.slideableView;
    }

    @Override
    public void onViewDragStateChanged(int state) {
        // The passed state is not used; the helper's own state is read, and work happens only when
        // it is 0.
        if (this.panel.dragHelper.getViewDragState() == 0) {
            // The offset is recomputed from the view's actual top, so the final state matches
            // where the view settled.
            this.panel.slideOffset = this.panel.slideOffsetForTop(this.panel.slideableView.getTop());
            this.panel.applySlideOffset();
            if (this.panel.slideOffset == 1.0F) {
                // Expanded and collapsed are dispatched only when the state changes. A negative
                // offset dispatches hidden every time and also makes the view invisible.
                if (this.panel.slideState != JImeoSlidingUpPanelLayout.PanelState.EXPANDED) {
                    this.panel.updateCoveredViews();
                    this.panel.slideState = JImeoSlidingUpPanelLayout.PanelState.EXPANDED;
                    this.panel.dispatchPanelExpanded(this.panel.slideableView);
                }
            } else if (this.panel.slideOffset == 0.0F) {
                if (this.panel.slideState != JImeoSlidingUpPanelLayout.PanelState.COLLAPSED) {
                    this.panel.slideState = JImeoSlidingUpPanelLayout.PanelState.COLLAPSED;
                    this.panel.dispatchPanelCollapsed(this.panel.slideableView);
                }
            } else if (this.panel.slideOffset < 0.0F) {
                this.panel.slideState = JImeoSlidingUpPanelLayout.PanelState.HIDDEN;
                this.panel.slideableView.setVisibility(View.INVISIBLE);
                this.panel.dispatchPanelHidden(this.panel.slideableView);
            } else if (this.panel.slideState != JImeoSlidingUpPanelLayout.PanelState.ANCHORED) {
                this.panel.updateCoveredViews();
                this.panel.slideState = JImeoSlidingUpPanelLayout.PanelState.ANCHORED;
                this.panel.dispatchPanelAnchored(this.panel.slideableView);
            }
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        this.panel.onDragCaptured();
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        this.panel.onPanelDragged(top);
        this.panel.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int target;
        // Flipping the sign makes positive velocity mean "toward expanded" in either sliding
        // direction.
        if (this.panel.slidingUp) {
            yvel = -yvel;
        }
        // A fling settles by its direction alone; a release without velocity goes by the offset.
        // With anchor 0.6, offsets from 0.8 up expand, from 0.3 up to 0.8 go to the anchor, and
        // below 0.3 collapse. With anchor 1, the split is at 0.5.
        if (yvel > 0.0F) {
            target = this.panel.panelTopForOffset(1.0F);
        } else if (yvel < 0.0F) {
            target = this.panel.panelTopForOffset(0.0F);
        } else if (this.panel.anchorPoint != 1.0F && this.panel.slideOffset >= (this.panel.anchorPoint + 1.0F) / 2.0F) {
            target = this.panel.panelTopForOffset(1.0F);
        } else if (this.panel.anchorPoint == 1.0F && this.panel.slideOffset >= 0.5F) {
            target = this.panel.panelTopForOffset(1.0F);
        } else if (this.panel.anchorPoint != 1.0F && this.panel.slideOffset >= this.panel.anchorPoint) {
            target = this.panel.panelTopForOffset(this.panel.anchorPoint);
        } else if (this.panel.anchorPoint != 1.0F && this.panel.slideOffset >= this.panel.anchorPoint / 2.0F) {
            target = this.panel.panelTopForOffset(this.panel.anchorPoint);
        } else {
            target = this.panel.panelTopForOffset(0.0F);
        }
        // Keeping the current left means the settle moves only vertically; invalidate then
        // requests a redraw.
        this.panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), target);
        this.panel.invalidate();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // The vertical range is the panel's slideRange in pixels.
        return this.panel.slideRange;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // The top is held between the collapsed and expanded tops, and slidingUp decides which one
        // is smaller. For example, sliding up with expanded top 100 and collapsed top 800, a
        // requested top of 50 becomes 100.
        int collapsedTop = this.panel.panelTopForOffset(0.0F);
        int expandedTop = this.panel.panelTopForOffset(1.0F);
        if (this.panel.slidingUp) {
            return Math.min(Math.max(top, expandedTop), collapsedTop);
        }
        return Math.min(Math.max(top, collapsedTop), expandedTop);
    }
}
