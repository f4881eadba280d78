/*
 * Frame layout whose child with id camera_frame can be dragged vertically between two rest
 * positions: top 0, which is full screen, and getHeight() - cameraHeight, which is collapsed and
 * leaves cameraHeight pixels visible at the bottom. JiemoViewDragHelper drives the drag. Its
 * callback clamps the top, reports the visible height to onChildHeightChangedListener, and on
 * release settles at the end chosen by the fling or position, updating fullScreen. computeScroll
 * keeps the settle animation running. A GestureDetector turns single taps into frame-relative
 * coordinates for onSingleTapUpListener, but only while dragEnabled is set.
 */
package com.brinoto.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.Log;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoViewDragHelper;

public class CameraUpDragViewGroup extends FrameLayout {

    private static final String TAG = CameraUpDragViewGroup.class.getSimpleName();

    JiemoViewDragHelper dragHelper;
    private FrameLayout cameraFrame;
    /**
     * Visible height of the frame when collapsed. init defaults it to 300 dp.
     */
    int cameraHeight;
    /**
     * True once a release, toggle or setFullScreen call picked the top-0 end. It is set before any
     * animation finishes.
     */
    boolean fullScreen = false;
    /**
     * Read by notifySingleTapUp to decide whether taps are forwarded. CameraController sets it
     * from auto-focus support.
     */
    private boolean dragEnabled;
    private GestureDetector gestureDetector;

    private BooleanListener onScreenModeChangedListener;
    IntValueListener onChildHeightChangedListener;
    private IntPairPredicate onSingleTapUpListener;

    OnViewDragStateChangedListener onViewDragStateChangedListener;

    public interface OnViewDragStateChangedListener{
        public void onViewDragStateChanged(int state);
    }

    public CameraUpDragViewGroup(Context context) {
        super(context);
        init();

    }

    public CameraUpDragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraUpDragViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CameraUpDragViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {

        cameraHeight = ViewUtils.dpToPx(AppContext.getContext(), 300);
        dragHelper = JiemoViewDragHelper.create(this, 1f, new JiemoViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any touched child can be captured, not only the camera frame.
                return true;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                super.clampViewPositionVertical(child, top, dy);
                // Keeps the top between 0 and getHeight() - cameraHeight. For example, with height
                // 1000 and cameraHeight 300 the range is 0..700. If cameraHeight exceeds the
                // height, the upper bound goes negative and max pins the top to 0.
                int finalTop = Math.max(0, Math.min(getHeight() - cameraHeight, top));
                return finalTop;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Reports the height visible below the top. A top of 700 in a 1000-pixel group
                // reports 300.
                if (onChildHeightChangedListener != null)
                    onChildHeightChangedListener.onValue(getHeight() - top);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                super.onViewDragStateChanged(state);
                // Drag state changes are not passed on while fullScreen is true.
                if (onViewDragStateChangedListener != null && !fullScreen)
                {
                    onViewDragStateChangedListener.onViewDragStateChanged(state);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {

                super.onViewReleased(releasedChild, xvel, yvel);
                // By position, a top above the middle of the travel means full screen. With height
                // 1000 and cameraHeight 300 the threshold is 350, so a top of 200 goes full screen
                // and a top of 500 collapses. Any nonzero vertical velocity overrides this: an
                // upward (negative) fling goes full screen and a downward one collapses.
                boolean isFullScreen = (getHeight() - cameraHeight) / 2 > releasedChild.getTop();
                if (yvel != 0)
                {
                    isFullScreen = yvel < 0;
                }
                dragHelper.settleCapturedViewAt(0, isFullScreen ? 0 : getHeight() - cameraHeight);
                // invalidate leads to computeScroll, which keeps the settle going frame by frame.
                invalidate();
                setFullScreen(isFullScreen);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                super.onViewCaptured(capturedChild, activePointerId);

            }
        });
        dragHelper.setEdgeTrackingEnabled(8);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                notifySingleTapUp(e);
                return super.onSingleTapUp(e);
            }
        });
    }

    private void notifySingleTapUp(MotionEvent e) {
        if (dragEnabled )
        {
            // Converts the tap to frame-relative y by subtracting the frame's resting top. With
            // height 1000 and cameraHeight 300 collapsed, a tap at y 850 becomes 150. In full
            // screen no offset applies. The offset always uses the resting ends, even mid-drag. x
            // is passed through unchanged.
            float y = e.getY() - (fullScreen ? 0 : (getHeight() - cameraHeight));
            if (onSingleTapUpListener != null)
                onSingleTapUpListener.test((int)e.getX(), (int)y);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass re-applies cameraHeight. When it is at least 1, the frame snaps to the
        // collapsed position and fullScreen becomes false, and the visible height is reported
        // afterwards.
        setCameraHeight(cameraHeight);
        if(onChildHeightChangedListener != null)
            onChildHeightChangedListener.onValue(getHeight() - cameraHeight);
    }


    @Override
    public void computeScroll() {
        // Schedules another frame for as long as the helper says the settle is still in progress.
        if (dragHelper.continueSettling(true))
            ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTap = false;
        final int action = MotionEventCompat.getActionMasked(ev);
        // On up or cancel the helper's drag is cancelled and the event is not intercepted. Every
        // other action lets the helper decide.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
        } else {
            interceptTap = dragHelper.shouldInterceptTouchEvent(ev);
        }

        return interceptTap;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both the drag helper and the tap detector. cameraFrame is set only
        // in onFinishInflate, so the group must be inflated from a layout with a camera_frame
        // child. Events below the frame's top are consumed so the rest of the gesture keeps
        // arriving here.
        dragHelper.processTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if(event.getY() > cameraFrame.getTop())
            return true;
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cameraFrame = (FrameLayout)findViewById(R.id.camera_frame);
    }

    public void setCameraHeight(int height)
    {
        Log.error(TAG, "setCameraHeight height=" + height);
        // A height below 1 keeps the old height and the fullScreen flag and only moves the frame
        // to the collapsed top. A valid height is stored, the frame is moved, and fullScreen is
        // cleared. It uses moveViewTo, whereas collapse uses smoothSlideViewTo.
        if (height < 1)
        {
            dragHelper.moveViewTo(cameraFrame, 0, getHeight() - cameraHeight);
            invalidate();
        }
        else
        {
            cameraHeight = height;
            dragHelper.moveViewTo(cameraFrame, 0, getHeight() - cameraHeight);
            invalidate();
            setFullScreen(false);
        }
    }

    public void collapse() {
        dragHelper.smoothSlideViewTo(cameraFrame, 0, getHeight() - cameraHeight);
        invalidate();
        setFullScreen(false);
    }

    /**
     * Notifies the listener on every call, even when the value does not change.
     */
    final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (onScreenModeChangedListener != null)
        {
            onScreenModeChangedListener.onChanged(fullScreen);
        }
    }

    /**
     * Slides to the opposite end and flips the flag right away, before the slide finishes.
     */
    public void toggleFullScreen(){
        if (fullScreen)
            dragHelper.smoothSlideViewTo(cameraFrame, 0, getHeight() - cameraHeight);
        else
            dragHelper.smoothSlideViewTo(cameraFrame, 0, 0);
        invalidate();
        setFullScreen(!fullScreen);
    }

    public boolean isDraging()
    {
        // True for any nonzero drag helper state.
        return dragHelper.getViewDragState() != 0;
    }

    public void setOnChildHeightChangedListener(IntValueListener onChildHeightChangedListener)
    {
        this.onChildHeightChangedListener = onChildHeightChangedListener;
        // Reports the current visible height immediately. A null listener makes this call throw
        // NullPointerException.
        this.onChildHeightChangedListener.onValue(getHeight() - cameraHeight);
    }

    public void setOnScreenModeChangedListener(BooleanListener listener)
    {
        this.onScreenModeChangedListener = listener;
    }

    public void setOnSingleTapUpListener(IntPairPredicate listener)
    {
        this.onSingleTapUpListener = listener;
    }

    public void setOnViewDragStateChangedListener(OnViewDragStateChangedListener listener) {
        onViewDragStateChangedListener = listener;
    }

    public void checkDragEnabled()
    {
        if (!dragEnabled)
        {
        }
    }

    public void setDragEnabled(boolean value)
    {
        dragEnabled = value;
    }
}
