/*
 * Sizes and places the camera container on each layout pass from this view's size and a 0.5625
 * aspect ratio, and records a square source rectangle on the container's smaller outer side.
 * setScreenHeight moves the GL surface so that a region of the given height is centered
 * vertically. getPreViewRect returns the rectangle given to setUserRect, or the source rectangle
 * until one is set.
 */
package com.brinoto.camera;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinoto.R;
import com.brinoto.utils.Log;

/**
 * 照相预览的外层view.
 * 
 * <p>这个类的作用其实是 对cameraContainer再封装一次,
 * cameraContainer是照相的那部分view的实现,而这个类就是最外层的view.
 */
public class CameraPreviewLayout extends FrameLayout {
    private static final String TAG = CameraPreviewLayout.class.getSimpleName();
	
	private ViewGroup cameraContainer;
	/**
	 * Width divided by height, i.e. 9/16; onLayout divides by it to get a height and multiplies by
	 * it to get a width.
	 */
	private double aspectRatio = 0.5625;
	private GLSurfaceView glSurfaceView;
	//分成两份记录矩形 preview图像对应原始的裁剪矩形, user原始的预览矩形.
	private Rect sourceRect, previewRect;
	

	public CameraPreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRect();
	}

	public CameraPreviewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initRect();
	}

	 private void initRect() {
		sourceRect = new Rect();
	}

	@Override
	 protected void onFinishInflate() {
		super.onFinishInflate();
		cameraContainer = (ViewGroup)findViewById(R.id.cur);
		glSurfaceView = (GLSurfaceView)findViewById(R.id.glsurface);
	}

	/**
	 * 按宽高比布局照相预览界面
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		Log.error(TAG, "onLayout l=" + left + " t=" + top + " r=" + right + " b=" + bottom);
		final int w = getWidth();
		final int h = getHeight();
		final View view = cameraContainer;
		final int viewPaddings = view.getPaddingLeft() + view.getPaddingRight();
		final int heightPaddings = view.getPaddingBottom() + view.getPaddingTop();
		final int viewHeight = h - heightPaddings;
		final int viewWidth = w - viewPaddings;

		final int width;
		final int height;

		// The shorter inner side is kept and the other is derived from aspectRatio, rounded by
		// adding 0.5 before truncating; a 1080x1700 inner area gives width 1080 and height 1920.
		if (viewWidth < viewHeight) {
			width = viewWidth;
			height = (int) (width / aspectRatio + 0.5);

		} else if (viewWidth > viewHeight) {
			height = viewHeight;
			// A 1080-high area wider than tall gives width 608, since 607.5 plus 0.5 truncates to
			// 608.
			width = (int) (height * aspectRatio + 0.5);

		} else {
			// A square area keeps both sides unchanged, without applying the ratio.
			width = viewWidth;
			height = viewHeight;
		}

		final int viewWidthSpec = width + viewPaddings;
		// Padding is added back to get the container's outer size; smallSpec, the smaller outer
		// side, sizes the square sourceRect and, through half the width difference, the left
		// offset. For example, 1080 by 1920 gives newLeft 0 and a 1080x1080 sourceRect.
		final int viewHeightSpec = height + heightPaddings;

		//小边 取最小值
		final int smallSpec = Math.min(viewWidthSpec, viewHeightSpec);
		//新的左边位置
		final int newLeft = (viewWidthSpec - smallSpec) >> 1;
		//需要改变的view 执行测量方法
		view.measure(MeasureSpec.makeMeasureSpec(viewWidthSpec, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(viewHeightSpec, MeasureSpec.EXACTLY));
		//摄像头的容器view 进行重新布局
		view.layout(newLeft, 0, viewWidthSpec - newLeft, viewHeightSpec);
		//记录底图的大小
		sourceRect.set(0, 0, smallSpec, smallSpec);
	}

	public void setScreenHeight(int screenHeight){
		//摄像头容器的的视图内容的顶部离父view的距离
		Log.error(TAG, "setScreenHeight getHeight()="+getHeight()+"  height="+screenHeight);
		// Half of the leftover height, so a region screenHeight tall is centered; a height of 1920
		// with screenHeight 1080 gives 420.
		final int moveY = (int) ((getHeight() - screenHeight) * 0.5);
		GLSurfaceView sfView = glSurfaceView;
		final int oldTop = sfView.getTop();
		// offsetTopAndBottom moves by a delta, so subtracting the current top puts the surface's
		// top exactly at moveY, whatever earlier calls did.
		sfView.offsetTopAndBottom(moveY - oldTop);
	}
	/**
	 * 设置 预览的矩形 .
	 * @param rect 预览矩形
	 */
	public void setUserRect(Rect rect){
		previewRect = rect;
	}
	
	 public Rect getSourceRect(){
		return sourceRect;
	}

	public Rect getPreViewRect(){
		// Falls back to sourceRect until setUserRect is called with a non-null rect; the stored
		// Rect itself is returned.
		return  previewRect !=null ? previewRect: sourceRect;
	}
}
