/*
 * Hosts a GL camera preview: after inflation it wires drag, tap, switch-camera, shutter and toggle
 * listeners. On shutter it plays a tone and starts a BitmapSaveTask, whose callback hands the
 * saved picture's Uri to the listener and marks the first-shot tip as shown. The camera objects
 * are created only when preferences report OpenGL ES 2.0 support, and the listener, preview, drag
 * and height methods do nothing otherwise. captureBitmap runs off the UI thread and blocks on
 * semaphores: first for a layout pass, then for a rendered frame, then in readPixels for a copy of
 * the top previewHeight rows of the GL frame, flipped into an ARGB_8888 bitmap.
 */
package com.brinoto.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.gpuimage.GPUImage;
import com.brinoto.gpuimage.GPUImageView;
import com.brinoto.gpuimage.util.CameraHelper;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;
import com.brinoto.widget.JiemoDialogBuilder;

import java.nio.IntBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

public class CameraLayout extends FrameLayout {
	static final String TAG = CameraLayout.class.getSimpleName();
	//第一次拍照时 是否显示提示的存储key
	private static final String SHOW_TIP_KEY = "com.brinoto.camera.showtip_" + AuthHelper.getInstance().getUserUid();
	
	private OnTakePictureListener takePictureListener;
	/**
	 * Null unless glSupported; the same holds for cameraHelper and cameraManager, which are also
	 * created in initCamera.
	 */
	GPUImage gpuImage;
	CameraUpDragViewGroup dragViewGroup;
	private GLSurfaceView glSurfaceView;
	CameraHelper cameraHelper;
	private CameraController cameraManager;

	/**
	 * Set once in initCamera from preferences; when it is false, listener hookup and the preview,
	 * drag and height methods are skipped.
	 */
	private boolean glSupported;
	/**
	 * Height of the visible preview in pixels, set by the drag group; readPixels captures exactly
	 * this many rows from the top of the GL frame.
	 */
	private int previewHeight;
	private ImageView flashView;

	/**
	 * 支持的最小的分辨率的高.
	 */
	private int minPictureHeight = 600;
	/**
	 * Holds the last save task; a new one starts only after this one reports FINISHED, so shutter
	 * taps made during a save are dropped.
	 */
	private BitmapSaveTask saveTask;
	//提示音存储 方便回收资源
	private ToneGenerator toneGenerator;

	/**
	 * Every constructor calls initCamera, so the GL objects exist before onFinishInflate uses
	 * them.
	 */
	public CameraLayout(Context context) {
		super(context);
		initCamera();
	}

	public CameraLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCamera();
	}

	public CameraLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCamera();
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CameraLayout(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initCamera();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		glSurfaceView = (GLSurfaceView)findViewById(R.id.glsurface);
		dragViewGroup = (CameraUpDragViewGroup)findViewById(R.id.cur);
		flashView = (ImageView) findViewById(R.id.flash);
		final View switchCamera = findViewById(R.id.preview_switch_camera);
		
		// The view lookups above always run, but listeners are attached only with GL support,
		// because gpuImage, cameraHelper and cameraManager are null otherwise.
		if(glSupported){
			gpuImage.setGLSurfaceView(glSurfaceView);
			//动画效果变化的监听
			dragViewGroup.setOnChildHeightChangedListener(height -> setPreviewHeight(height));
			//单击以后的监听
			dragViewGroup.setOnSingleTapUpListener((x, y) -> focusAt(x, y));
			
			//当摄像头个数大于1的时候 就是说 有多个摄像头的时候才显示旋转摄像头的按钮
			switchCamera.setVisibility(cameraHelper.getNumberOfCameras()>1?View.VISIBLE : View.GONE);
			//摄像头旋转事件的绑定
			switchCamera.setOnClickListener(view -> onCaptureClick(view));
			
			//当全屏模式变化的时候 切换图标
			dragViewGroup.setOnScreenModeChangedListener(fullScreen -> setFlashIcon(fullScreen));
			
			//拍摄按钮
			findViewById(R.id.shutter_button).setOnClickListener(view -> onShutterClick(view));
			
			//切换窗口大小
			flashView.setOnClickListener(view -> onToggleClick(view));
		}
	}

	void setPreviewHeight(int previewHeight) {
		// Passes the height to the renderer's a method, then stores it for readPixels.
		gpuImage.getRenderer().a(previewHeight);
		this.previewHeight = previewHeight;
	}

	/**
	 * 聚焦.
	 * @param x 聚焦的中心点位置为x
	 * @param y 位置为y
	 * @return 总是 true
	 */
	boolean focusAt(int x, int y) {
		cameraManager.focusAt(x,y);
		return true;
	}
	/**
	 * 相机头旋转点击事件: 在子线程中切换摄像头, tag不为空时忽略.
	 */
	final void onCaptureClick(View view) {
		// The tag acts as a busy flag: while it is non-null a switch is in progress, and further
		// taps are ignored until onSwitchCameraClick clears it.
		if(view.getTag() == null) {
			view.setTag(true);
			// The switch runs on a new thread, so the click handler returns at once.
			new Thread(() -> onSwitchCameraClick(view)).start();
		}
	}

	/**
	 * 相机头旋转点击事件的实现方法.
	 */
	final void onSwitchCameraClick(View view) {
		view.setTag(true);// 时间锁
		cameraManager.switchCamera();// 开关摄像头
		// Clearing the tag re-enables the button for the next tap.
		view.setTag(null);
	}
	
	/** 设置图标.
	 * @param on 是否切换视图
	 */
	void setFlashIcon(boolean on){
		// on is the full-screen state from the drag group: true shows the auto-flash icon and
		// false the closed-flash icon.
		flashView.setImageResource(on ? 
				R.drawable.btn_prev_camera_flash_auto : R.drawable.btn_prev_camera_flash_close);
	}

	/**
	 * 拍摄按钮点击事件. 
	 * @param view
	 */
	void onShutterClick(View view) {
		takePicture();
	}

	/**
	 * 放大照相窗口切换. 
	 * @param view
	 */
	void onToggleClick(View view) {
		toggleCameraDrag();
	}

	/**
	 * 切换
	 */
	private void toggleCameraDrag() {
		dragViewGroup.toggleFullScreen();
	}
	/**
	 * Resets the position of the view group.
	 */
   public void resetDragView()
   {
       if(glSupported)
    	   dragViewGroup.collapse();
   }

   /**
    * 设置绿色view的高度
    * @param screenHeight 照相预览界面最开始的高
    */
   public void setScreenHeight(int screenHeight){
	   if(glSupported){
		   // A value below 1 means no height is known, so the last saved height is read back, or
		   // -1 if none was stored; any other value is saved for later calls.
		   if(screenHeight < 1){
			   screenHeight = Preferences.get(AppContext.getContext()).getInt("com.brinoto.camera.CameraLayout_camera_layout_height", -1);
			   dragViewGroup.setCameraHeight(screenHeight);
		   }else{
			   Preferences.get(AppContext.getContext()).setInt("com.brinoto.camera.CameraLayout_camera_layout_height", screenHeight);
			   dragViewGroup.setCameraHeight(screenHeight);
		   }
	   }
   }

	/**
	 * Init.照相界面的初始化、
	 */
	private void initCamera() {
		glSupported = Preferences.get(AppContext.getContext()).isSupportOpenGLV20();
		if(glSupported){
			gpuImage = new GPUImage(this.getContext());
			cameraHelper = new CameraHelper(this.getContext());
			cameraManager = new CameraController(this);
			// The generator is also recreated in onAttachedToWindow after onDetachedFromWindow
			// releases it.
			createToneGenerator();
		}
	}

	/**
	 * Starts the preview.
	 */
	public void startPreview() {
		if(glSupported){
			cameraManager.openCameraAsync();
		}
	}

	/**
	 * Stops the preview.
	 */
	public void stopPreview() {
		if(glSupported){
			cameraManager.releaseCameraAsync();
		}
	}

	/**
	 * 找到 最合适的图片分辨率.
	 * 根据预制的最低图片分辨率 返回最接近的一个值
	 * Find best picture size.
	 *
	 * @param sizes       the sizes
	 * @param touchedSize the preferred size, used if it is among the sizes
	 * @return the best match Size
	 */
	Camera.Size findBestPictureSize(List<Camera.Size> sizes, Camera.Size touchedSize) {
		// Sorts the caller's list in place by ascending height, so the first size at or above
		// minPictureHeight is the smallest one that qualifies; because the sort is stable, sizes
		// with equal heights keep their order.
		Collections.sort(sizes, CameraLayout::compareHeights);
		// contains relies on Camera.Size equality, which compares width and height, to find the
		// preferred size.
		if (touchedSize != null && sizes.contains(touchedSize)) {
			return touchedSize;
		}

		Camera.Size bestSize = null;
		for (Camera.Size size : sizes) {
			// We don't compare raw byte count size here
			if (size.height >= minPictureHeight) {
				bestSize = size;
				break;
			}
		}
		// If no height reaches minPictureHeight, the tallest size is used: heights 480, 540, 720
		// give 720, while 240, 480 give 480. An empty list makes get(-1) throw.
		return bestSize != null ? bestSize : sizes.get(sizes.size() - 1);
	}

	/**
	 * 比较 图片的高度.
	 *
	 * @param sizeA the size a
	 * @param sizeB the size b
	 * @return result. A ser [-1,0,1] 
	 * 1 : >
	 * 0 : ==
	 *-1 : <
	 */
	static int compareHeights(Camera.Size sizeA, Camera.Size sizeB) {
		return sizeA.height > sizeB.height ? 1 : (sizeA.height == sizeB.height ? 0 : -1);
	}


	/**
	 * 拍照: 保存当前画面, 保存完成后回调 onPictureTaken.
	 */
	private void takePicture () {
			saveToPictures(uri -> onPictureTaken(uri));
	}

	void onPictureTaken(final Uri uri){
		Log.error(TAG, "takePicture uri=" + uri + " " + FileUtils.getPathFromUri(uri));
		
		//第一次 显示提示遮罩view
		if(Preferences.get(AppContext.getContext()).getBoolean(SHOW_TIP_KEY, true)){
			// post runs the dialog on the UI thread, whatever thread delivered this callback.
			post(() -> showErrorDialog());
		}
		// The flag is cleared after every picture, so the tip shows only for the first picture
		// stored under this user's key.
		Preferences.get(AppContext.getContext()).setBoolean(SHOW_TIP_KEY, false);
		
		if(takePictureListener!=null)
			takePictureListener.onPictureTaken(uri);
		
	}
	
	/** 
	 * 显示提示对话框.
	 */
	final  void showErrorDialog(){
		new JiemoDialogBuilder(getContext())
		.setTitle(R.string.create_error_title).setMessage(R.string.create_error_message)
        .setNegativeButton(R.string.confirm, null).create().show();
	}
	
	/**
	 * 保存照片信息到sd卡
	 * @param listener 图片已保存,照片地址
	 */
	public void saveToPictures(GPUImageView.OnPictureSavedListener listener) {
		// A PENDING or RUNNING task blocks a new save; the request and its listener are dropped
		// with only a debug log.
		if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED){
			Log.debug(TAG, "saveToPictures 有正在执行的任务  mSaveTask.getStatus()="+saveTask.getStatus());
		}
		else{
			// The tone plays only if a generator exists; it is null without GL support, after
			// detach, or when construction failed.
			if (toneGenerator != null)
				toneGenerator.startTone(28);
			
			saveTask = new BitmapSaveTask(this,listener);
			saveTask.execute();
		}
		
	}
	/**
	 * 获取当前的一帧图片以bitmap的形式返回.<br>
	 * 请千万不要在UI线程调用!本方法会阻塞到布局完成, 同时等待最新的图像数据读取结束.
	 *
	 * @param width  未使用
	 * @param height 未使用
	 * @return bitmap ARGB_8888类型的图象
	 */
	public Bitmap captureBitmap(int width, int height)throws InterruptedException {
		// We are capturing on the UI thread, and it causes ANR, so dump an exception
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Do not call this method from the UI thread!");
		}

		// One zero-permit semaphore serves two waits: the layout listener releases it first, then
		// the render callback.
		final Semaphore waiter = new Semaphore(0);
		// Layout and call onDrawFrame()
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself so it fires only once per capture; before Jelly Bean
				// only the older removeGlobalOnLayoutListener name is available.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				waiter.release();
			}
		});
		// Layout is requested on the UI thread through post, and this thread blocks until the
		// global layout callback releases the permit.
		post(() -> requestGlLayout());
		waiter.acquire();
		// The callback handed to gpuImage.a releases the permit, and after requestRender the
		// second acquire waits until that callback has run.
		gpuImage.a(() -> releaseSemaphore(waiter));
		requestRender();
		waiter.acquire();

		Bitmap result = readPixels();

		// Clear up the job
		post(() -> requestGlLayout());
		// After the read, another layout and render are requested but not awaited before the
		// bitmap is returned.
		requestRender();

		return result;
	}
	
	static void releaseSemaphore(Semaphore waiter){
		waiter.release();
	}
	
	final void requestGlLayout(){
		glSurfaceView.requestLayout();
	}
	private void  requestRender(){
		glSurfaceView.requestRender();
	}
	/**
	 * 填充缓冲区.
	 * <p>在GL线程读取像素矩阵, 将gpu数据读到cpu中.
	 * @return Bitmap对象
	 * @throws InterruptedException 中断操作
	 */
	final Bitmap readPixels() throws InterruptedException {
		final Semaphore waiter = new Semaphore(0);
		// The full frame size comes from the renderer, but only the top previewHeight rows are
		// kept; a 720x1280 frame with previewHeight 720 yields a 720x720 bitmap.
		final int totalWidth = gpuImage.getRenderer().getFrameWidth();
        final int totalHeight = gpuImage.getRenderer().getFrameHeight();
        final int cropHeight = previewHeight;
        final int w = totalWidth; 
        final int h = cropHeight;
        // Holds w*h ints, one per pixel, matching the ARGB_8888 bitmap that is built after the
        // wait.
        final int[] mPixelBuffer = new int[w * h];
        
        // Read Pixels from OpenGL thread
        final Runnable cropRunnable = () -> flipAndCopyPixels(mPixelBuffer, cropHeight, totalHeight, totalWidth, waiter);
        // The copy runnable releases waiter when it finishes, so the acquire below blocks until
        // pixels is filled.
        gpuImage.a(cropRunnable);

		requestRender();
		waiter.acquire();

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		IntBuffer buffer = IntBuffer.wrap(mPixelBuffer);
		// copyPixelsFromBuffer copies raw pixel data without conversion, so the buffer must
		// already hold all w*h pixels in row order.
		bitmap.copyPixelsFromBuffer(buffer);
		return bitmap;
	}
	
	static void flipAndCopyPixels(int[] pixels,int cropHeight,int h,int w,Semaphore waiter){
		 // GL returns bottom-left image.
        IntBuffer mFlippedPixelBuffer = IntBuffer.allocate(pixels.length);

        // Reads upward from y = h - cropHeight, which under GL's bottom-left origin is the top
        // cropHeight rows of the frame; h 1280 and cropHeight 720 start at y 560.
        GLES20.glReadPixels(0, h - cropHeight, w, cropHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mFlippedPixelBuffer);
        int[] glPixels = mFlippedPixelBuffer.array();

        for (int i = 0; i < cropHeight; i++) {
            for (int j = 0; j < w; j++) {
                // GL row i goes to row cropHeight - i - 1, which flips the image vertically; with
                // cropHeight 720, GL row 0 (the bottom of the crop) becomes bitmap row 719.
                pixels[(cropHeight - i - 1)*w + j] =  glPixels[i*w + j];
            }
        }
        // Released only after the copy, so readPixels resumes once pixels holds the whole crop.
        waiter.release();
	}

	/** 设置 照相监听
	 * @param listener
	 */
	 public void setOnTakePictureListener(OnTakePictureListener listener){
		 takePictureListener = listener;
	    }

	 public void setOnViewDragStateChangedLisener(CameraUpDragViewGroup.OnViewDragStateChangedListener listener){
		 dragViewGroup.setOnViewDragStateChangedListener(listener);
	 }

	/**
	 * 创建提示音生成器.
	 */
	public void createToneGenerator() {
		try {
			// Volume 100 on the system stream; construction can fail, and any Throwable leaves the
			// field null so saves run silently.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);
		} catch (Throwable th) {
			Log.errorWithThrowable(TAG, "Exception caught while creating tone generator: ", th);
			toneGenerator = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Recreates the generator that onDetachedFromWindow released, but only with GL support.
		if (glSupported && toneGenerator == null)
			createToneGenerator();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (toneGenerator != null) {
			// Frees the audio resource; nulling the field makes saveToPictures skip the tone.
			toneGenerator.release();
			toneGenerator = null;
		}
	}

/** 照相完毕后 监听事件
 *
 */
public interface OnTakePictureListener {

	/**
	 * 照相成功后的回调事件
	 * @param uri 照相完毕后的图片存放地
	 */
	 public void onPictureTaken(final Uri uri);
}
}
