/*
 * A CompoundButton drawn as a track with a thumb that can be tapped, dragged or flung. Touch
 * handling moves through touchMode 0 (idle), 1 (pressed on the thumb) and 2 (dragging).
 * thumbPosition is the thumb's pixel offset from the track's inner left edge, kept between 0 and
 * getThumbScrollRange. onMeasure sizes the switch, onLayout places the track at the right edge and
 * onDraw paints track then thumb at that offset. On release the checked state comes from fling
 * direction or from which half the thumb is in, and setChecked snaps the thumb to an end.
 */
package com.brinoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.brinoto.R;

public class JiemoSwitchButton extends CompoundButton {
    /**
     * Merged into the drawable state when checked, so the thumb and track drawables can show
     * checked artwork.
     */
    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    private Drawable thumbDrawable;
    private int thumbWidth;
    private int thumbHeight;
    private Drawable trackDrawable;
    private int switchWidth;
    private int switchHeight;
    private int switchMinWidth;
    private int switchMinHeight;
    private final Rect trackPadding = new Rect();
    private final Rect thumbPadding = new Rect();
    private final Rect tempRect = new Rect();
    private float thumbPosition;
    /**
     * When true, performClick does nothing.
     */
    private boolean clickDisabled;
    private int textPadding;
    private int touchSlop;
    private float touchX;
    private float touchY;
    /**
     * 0 idle, 1 pressed on the thumb, 2 dragging.
     */
    private int touchMode;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int trackTop;
    private int trackBottom;
    private int trackRight;
    private int trackLeft;

    public JiemoSwitchButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public JiemoSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JiemoSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.clickDisabled = false;
        this.velocityTracker = VelocityTracker.obtain();
        this.thumbPosition = 0.0F;
        // Indices 0 and 1 give thumb and track, 3 and 4 minimum width and height, 5 the text
        // padding; both drawables must be supplied because their paddings are read at once.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JiemoSwitchButton, defStyle, 0);
        this.thumbDrawable = a.getDrawable(0);
        this.trackDrawable = a.getDrawable(1);
        this.switchMinWidth = a.getDimensionPixelSize(3, 0);
        this.switchMinHeight = a.getDimensionPixelSize(4, 0);
        this.textPadding = a.getDimensionPixelSize(5, 0);
        this.trackDrawable.getPadding(this.trackPadding);
        this.thumbDrawable.getPadding(this.thumbPadding);
        a.recycle();
        ViewConfiguration config = ViewConfiguration.get(context);
        this.touchSlop = config.getScaledTouchSlop();
        this.minFlingVelocity = config.getScaledMinimumFlingVelocity();
        this.refreshDrawableState();
        // Sets the initial thumb offset and redraws; onLayout repeats the placement once the sizes
        // are known.
        this.setChecked(this.isChecked());
        this.setClickable(true);
    }

    private boolean hitThumb(float x, float y) {
        // Example with trackLeft 100, offset 0, thumb 30 and slop 8: x must lie strictly between
        // 92 and 130, and y within 8 pixels above and below the track.
        int thumbTop = this.trackTop - this.touchSlop;
        int thumbLeft = this.trackLeft + (int) (this.thumbPosition + 0.5F) - this.touchSlop;
        int thumbRight = thumbLeft + this.thumbWidth + this.touchSlop;
        int thumbBottom = this.trackBottom + this.touchSlop;
        return x > (float) thumbLeft && x < (float) thumbRight && y > (float) thumbTop && y < (float) thumbBottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event is fed to the tracker so handleRelease can measure a fling.
        this.velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float downX = ev.getX();
                float downY = ev.getY();
                // A press off the thumb leaves touchMode at 0, so super treats it as an ordinary
                // click that toggles.
                if (this.isEnabled() && this.hitThumb(downX, downY)) {
                    this.touchMode = 1;
                    this.touchX = downX;
                    this.touchY = downY;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finished drag is settled by handleRelease, and returning true keeps super from
                // also toggling it as a click.
                if (this.touchMode == 2) {
                    this.handleRelease(ev);
                    return true;
                }

                this.touchMode = 0;
                this.velocityTracker.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                switch (this.touchMode) {
                    case 1:
                        float x = ev.getX();
                        float y = ev.getY();
                        // Dragging starts after moving more than half the slop on either axis,
                        // with integer halving: slop 8 needs more than 4 pixels.
                        if (Math.abs(x - this.touchX) > (float) (this.touchSlop / 2) || Math.abs(y - this.touchY) > (float) (this.touchSlop / 2)) {
                            this.touchMode = 2;
                            if (this.getParent() != null) {
                                // Keeps a scrolling parent from taking over the horizontal drag.
                                this.getParent().requestDisallowInterceptTouchEvent(true);
                            }

                            this.touchY = y;
                            this.touchX = x;
                            return true;
                        }

                        // Until the drag starts, super keeps tracking the press as a possible
                        // click.
                        return super.onTouchEvent(ev);
                    case 2:
                        float moveX = ev.getX();
                        // The new offset is the old one plus the finger's movement, clamped to the
                        // track; with range 40, offset 30 and a 15 pixel move it becomes 40.
                        float newPos = Math.max(0.0F, Math.min(moveX - this.touchX + this.thumbPosition, (float) this.getThumbScrollRange()));
                        if (newPos != this.thumbPosition) {
                            this.thumbPosition = newPos;
                            this.touchX = moveX;
                            this.invalidate();
                        }

                        return true;
                    default:
                        return super.onTouchEvent(ev);
                }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return this.clickDisabled ? false : super.performClick();
    }

    private void cancelTouch(MotionEvent ev) {
        // A cancel copy ends super's pressed state without it performing a click; the copy is
        // recycled after use.
        MotionEvent cancelEvent = MotionEvent.obtain(ev);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    private void handleRelease(MotionEvent ev) {
        this.touchMode = 0;
        // Read before cancelTouch runs; a cancelled gesture or a disabled view returns the thumb
        // to the current state.
        boolean needClick = ev.getAction() == MotionEvent.ACTION_UP && this.isEnabled();
        this.cancelTouch(ev);
        if (needClick) {
            // Velocity is in pixels per second; a fling faster than the platform minimum picks
            // checked when moving right and unchecked when moving left.
            this.velocityTracker.computeCurrentVelocity(1000);
            float xvel = this.velocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xvel) > (float) this.minFlingVelocity) {
                newState = xvel > 0.0F;
            } else {
                newState = this.getTargetCheckedState();
            }

            this.setCheckedInternal(newState);
        } else {
            this.setCheckedInternal(this.isChecked());
        }

    }

    private void setCheckedInternal(boolean checked) {
        this.setChecked(checked);
    }

    private boolean getTargetCheckedState() {
        // Integer halving: with range 41 the midpoint is 20, so an offset of 20 counts as checked.
        return this.thumbPosition >= this.getThumbScrollRange() / 2;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Snaps the thumb to the right end when checked and to 0 otherwise.
        this.thumbPosition = checked ? this.getThumbScrollRange() : 0.0F;
        this.invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        this.thumbWidth = this.thumbDrawable.getIntrinsicWidth();
        // Both thumb dimensions are at least 15 pixels.
        if (this.thumbWidth < 15) {
            this.thumbWidth = 15;
        }

        this.thumbHeight = this.thumbDrawable.getIntrinsicHeight();
        if (this.thumbHeight < 15) {
            this.thumbHeight = 15;
        }

        // Width is twice the thumb plus the track's horizontal padding, and at least
        // switchMinWidth. For example, thumb 30 with padding 4+4 gives 68.
        int measuredWidth = this.thumbWidth * 2 + this.trackPadding.right + this.trackPadding.left;
        measuredWidth = Math.max(measuredWidth, this.switchMinWidth);
        measuredWidth = Math.max(this.switchMinWidth, measuredWidth);
        // The height is the largest of the track's intrinsic height, the minimum height and the
        // thumb's intrinsic height.
        int measuredHeight = this.trackDrawable.getIntrinsicHeight();
        int thumbHeight = this.thumbDrawable.getIntrinsicHeight();
        measuredHeight = Math.max(measuredHeight, this.switchMinHeight);
        measuredHeight = Math.max(measuredHeight, thumbHeight);
        this.switchWidth = measuredWidth;
        this.switchHeight = measuredHeight;
        // The view holds the switch and its padding, clamped to the parent's constraint; the
        // switch keeps its own size.
        measuredWidth += this.getPaddingLeft() + this.getPaddingRight();
        measuredHeight += this.getPaddingTop() + this.getPaddingBottom();
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                measuredWidth = Math.min(widthSize, measuredWidth);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                measuredWidth = widthSize;
        }

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                measuredHeight = Math.min(heightSize, measuredHeight);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = heightSize;
        }

        // super runs first so the parent class does its own measuring, and its result is then
        // replaced by the size computed here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the gravity-based bottom of the track
        int switchBottom;
        // Example for centre gravity with no padding, height 100 and switch height 40: 50 - 20 +
        // 40 = 70, so the track runs from 30 to 70.
        switch (this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                switchBottom = (this.getPaddingTop() + this.getHeight() - this.getPaddingBottom()) / 2 - this.switchHeight / 2 + this.switchHeight;
                break;
            case Gravity.BOTTOM:
                switchBottom = this.getHeight() - this.getPaddingBottom();
                break;
            default:
                switchBottom = this.getPaddingTop() + this.switchHeight;
        }

        this.trackBottom = switchBottom;
        this.trackTop = this.trackBottom - this.switchHeight;
        // The track is aligned to the right edge inside the right padding.
        this.trackRight = this.getWidth() - this.getPaddingRight();
        this.trackLeft = this.trackRight - this.switchWidth;
        // Recomputed here because the scroll range depends on switchWidth, which is only known
        // after measuring.
        this.thumbPosition = this.isChecked() ? this.getThumbScrollRange() : 0.0F;
        this.trackDrawable.setBounds(this.trackLeft, this.trackTop, this.trackRight, this.trackBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inner track bounds after removing the track drawable's padding.
        int sl = this.trackLeft + this.trackPadding.left;
        int st = this.trackTop + this.trackPadding.top;
        int sr = this.trackRight - this.trackPadding.right;
        int sb = this.trackBottom - this.trackPadding.bottom;
        int thumbScrollRange = this.getThumbScrollRange();
        int thumbPos = (int) (this.thumbPosition + 0.5F);
        int thumbStartRight = sl + 0 + this.thumbWidth;
        int thumbMin = sl + thumbScrollRange;
        int thumbMax = thumbMin + this.thumbWidth;
        int thumbLeft = sl + thumbPos;
        int thumbRight = thumbLeft + this.thumbWidth;
        this.trackDrawable.draw(canvas);
        canvas.save();
        canvas.clipRect(sl, this.trackTop, sr, this.trackBottom);
        canvas.restore();
        // The thumb spans the full track height and is offset from the inner left edge.
        this.thumbDrawable.setBounds(thumbLeft, this.trackTop, thumbRight, this.trackBottom);
        this.thumbDrawable.draw(canvas);
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the switch width, plus textPadding when there is text, so the text does not run
        // under the switch.
        int padding = super.getCompoundPaddingRight() + this.switchWidth;
        if (!TextUtils.isEmpty(this.getText())) {
            padding += this.textPadding;
        }

        return padding;
    }

    @Override
    public int getCompoundPaddingTop() {
        // Reserves the switch height, plus textPadding when there is text, above the text.
        int padding = super.getCompoundPaddingTop() + this.switchHeight;
        if (!TextUtils.isEmpty(this.getText())) {
            padding += this.textPadding;
        }

        return padding;
    }

    private int getThumbScrollRange() {
        // Example: switch 68, thumb 30 and track padding 4 + 4 give a range of 30; it is 0 without
        // a track drawable.
        return this.trackDrawable == null ? 0 : this.switchWidth - this.thumbWidth - this.trackPadding.left - this.trackPadding.right;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested to hold the merged checked state.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (this.isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Passes the view's current state to both drawables so their artwork follows pressed and
        // checked changes.
        int[] myDrawableState = this.getDrawableState();
        if (this.thumbDrawable != null) {
            this.thumbDrawable.setState(myDrawableState);
        }

        if (this.trackDrawable != null) {
            this.trackDrawable.setState(myDrawableState);
        }

        this.invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidation requests from the thumb and track drawables be accepted by this view.
        return super.verifyDrawable(who) || who == this.thumbDrawable || who == this.trackDrawable;
    }

    public interface OnChangeAttemptListener {
    }
}
