/*
 * Runs a camera QR scanner and routes what it decodes. In onResume the camera opens as soon as the
 * preview surface exists, either at once or later from surfaceCreated, and onPause tears the
 * capture handler and camera down again. Decoded results come in through onPublishResult, and
 * gallery images picked from the action bar's album button are decoded in a background task. Both
 * paths end in handleResult, which opens a user page or a web view. A connectivity receiver,
 * registered in onCreate and unregistered in onDestroy, switches between the animated scan line
 * and an offline tip, and while offline camera results are dropped.
 */
package com.brinoto.qrscan.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.ActionBarConfigurer;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.qrscan.camera.CameraManager;
import com.brinoto.qrscan.utils.BenchmarkAsyncTask;
import com.brinoto.qrscan.utils.QRCaptureHandler;
import com.brinoto.qrscan.utils.QRScanTimer;
import com.brinoto.qrscan.utils.VibratorUtil;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.GalleryUtil;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;

import java.io.IOException;

/**
 * Serves as the surface callback, the click listener for the my-QR button and the callback for
 * gallery image selection.
 */
public class QrScanFragment extends JiemoFragment implements SurfaceHolder.Callback, View.OnClickListener, OnSelectImageResultCallback{
	static final String TAG = QrScanFragment.class.getSimpleName();
	private SurfaceView surfaceView;
	private ViewGroup scanContainer;
	private RelativeLayout scanFrame;
	private CameraManager cameraManager;
	private QRCaptureHandler captureHandler;
	private QRScanTimer scanTimer;
	/**
	 * Stays null until calculateCropRect runs after the camera driver opens successfully.
	 */
	private Rect cropRect = null;
	/**
	 * Records whether a preview surface exists, so onResume can open the camera at once instead of
	 * waiting for surfaceCreated.
	 */
	private boolean surfaceReady = false;
	private ImageView scanLine;
	/**
	 * Written only by the connectivity receiver; it starts false, so a fresh view shows the scan
	 * animation, and onPublishResult skips results while it is true.
	 */
	boolean noConnectivity;
	TextView statusText;
	private RelativeLayout previewLayout;
	private View tipContainer;
	PublisherHelper publisher;
	private TextView myQrButton;
	/**
	 * Built once on the first undecodable gallery image, then reused.
	 */
	BaseDialog errorDialog;
	/**
	 * A broadcast without the extra counts as connected. Before any view has been inflated,
	 * statusText is null, so both the view switch and the flag update are skipped.
	 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if(QrScanFragment.this.statusText != null){
				if(noConnectivity){
					if(QrScanFragment.this.statusText != null) {
						showTip();
					}
					QrScanFragment.this.noConnectivity = true;
				} else {
					if(QrScanFragment.this.statusText != null) {
						showScanLine();
					}
					QrScanFragment.this.noConnectivity = false;
				}
			}
		}

	};

	/**
	 * Returns null after onPause, and also when opening the camera failed before a handler was
	 * created.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole
		// fragment lifetime.
		getActivity().registerReceiver(networkReceiver, filter);
		publisher = new PublisherHelper(savedInstanceState, this);
	}

	private int getLayoutId(){
		return R.layout.qr_scan_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews runs before the superclass hook, so every view field is set once onCreateView
		// returns.
		View view = inflater.inflate(getLayoutId(), null);
		initViews(view);
		super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	/**
	 * Clears the scan line's animation as well as hiding it, so a hidden line does not keep
	 * animating.
	 */
	final void showTip() {
		QrScanFragment.this.statusText.setVisibility(View.VISIBLE);
		QrScanFragment.this.tipContainer.setVisibility(View.VISIBLE);
		QrScanFragment.this.scanLine.setVisibility(View.GONE);
		QrScanFragment.this.scanLine.clearAnimation();
	}

	final void showScanLine() {
		QrScanFragment.this.statusText.setVisibility(View.GONE);
		QrScanFragment.this.tipContainer.setVisibility(View.GONE);
		QrScanFragment.this.scanLine.setVisibility(View.VISIBLE);
		startScanAnimation();
	}

	/**
	 * scanTimer is created only while an activity is attached. onResume, onPause and onDestroy use
	 * it without a null check, so they rely on this having run.
	 */
	private void initViews(View view) {
		scanContainer = (ViewGroup) view.findViewById(R.id.scan_container);
		tipContainer = view.findViewById(R.id.tip_container);
		statusText = (TextView) view.findViewById(R.id.scan_status_text);
		surfaceView = (SurfaceView) view.findViewById(R.id.preview_view);
		previewLayout = (RelativeLayout) view.findViewById(R.id.preview_layout);
		scanFrame = (RelativeLayout) view.findViewById(R.id.scan_frame);
		scanLine = (ImageView) view.findViewById(R.id.scan_line);
		myQrButton = (TextView) view.findViewById(R.id.btn_my_qr);
		myQrButton.setOnClickListener(this);
		if (getActivity() != null) {
			scanTimer = new QRScanTimer(getActivity());
		}
		// Reapplies the connectivity state the receiver last recorded, so a recreated view matches
		// it.
		if(noConnectivity){
			showTip();
		} else {
			startScanAnimation();
		}
	}

	private void startScanAnimation() {
		// Moves the line from its own position down by the full parent height, with x fixed. Each
		// 4.5 s pass restarts from the top and repeats forever until showTip clears it.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f);
		animation.setDuration(4500);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(animation);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new CameraManager is made on every resume, and the handler is reset so initCamera
		// builds a fresh one for it.
		cameraManager = new CameraManager(getActivity());
		captureHandler = null;
		// If the surface survived the pause, the camera opens now; otherwise surfaceCreated opens
		// it once the surface appears.
		if (surfaceReady) {
			initCamera(surfaceView.getHolder());
		} else {
			surfaceView.getHolder().addCallback(this);
		}
		scanTimer.onResume();
	}

	@Override
	public void onPause() {
		// The handler is stopped and dropped before the camera driver closes, and onResume
		// recreates both.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		scanTimer.onPause();
		cameraManager.closeDriver();
		// The callback is removed only when no surface exists, since onResume adds it again in
		// that case. With a live surface it stays registered, so surfaceDestroyed can still clear
		// surfaceReady.
		if (!surfaceReady) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		scanTimer.shutdown();
		getActivity().unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			android.util.Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// Repeated surfaceCreated calls open the camera only once. A null holder is only logged
		// here, and initCamera then throws IllegalStateException.
		if (!surfaceReady) {
			surfaceReady = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only clears the flag; the camera itself is closed in onPause.
		surfaceReady = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	//扫描web链接处理
	private void handleUrl(String fullUrl, String url){
		final String prefix = "app.example/r?"; // the host MyQrCodeFragment writes into the code
		// url has no scheme. Example: "app.example/r?t=7&i=42" becomes "t=7&i=42", then "&i=42",
		// and "42" goes to handleUserCode; any text after the id stays attached. A link with this
		// prefix but lacking t=7 or &i= does nothing, while other hosts open in QrWebViewFragment.
		if(url.startsWith(prefix)){
			url = url.substring(prefix.length());
			//用户链接：打开对应的用户页
			final String addFriendPrefix = "t=7";
			if(url.startsWith(addFriendPrefix)){
				url = url.substring(addFriendPrefix.length());
				int index = url.indexOf("&i=");
				if( index != -1){
					url = url.substring("&i=".length() + index);
					handleUserCode(url);
				}
			}
		} else{
			scanTimer.onActivity();
			Bundle bundle = new Bundle();
			bundle.putString("web_url", fullUrl);
			bundle.putBoolean("autoclose", false);
			FragmentUtils.startFragmentActivityFromView(getActivity(), QrWebViewFragment.class, bundle, null);
			VibratorUtil.vibrate(QrScanFragment.this.getActivity(), 100L);
		}
	}
	private boolean handleResult(Result result) {
		if (result == null) {
			return false;
		}
		String encodeString = result.getText();
		String prefix = "brinoto://j/smart?";
		if (encodeString.startsWith(prefix)) {
			String url = encodeString.substring(prefix.length());

			//用户链接：打开对应的用户页
			final String addFriendPrefix = "t=7";
			if(url.startsWith(addFriendPrefix)){
				url = url.substring(addFriendPrefix.length());
				int index = url.indexOf("&param=");
				if( index != -1){
					url = url.substring("&param=".length() + index);
					handleUserCode(url);
				}
			}
			return false;
		} else if(encodeString.startsWith("http://")){
			// Passes the full text for the web view and the scheme-less remainder for host
			// matching.
			handleUrl(encodeString, encodeString.substring(("http://").length()));
		} else if(encodeString.startsWith("https://")){
			handleUrl(encodeString, encodeString.substring(("https://").length()));
		}

		return false;
	}

	/**
	 * Does nothing once detached. The user's own uid opens the profile tab; any other code opens
	 * the user page under user_id.
	 */
	private void handleUserCode(String userCode) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		scanTimer.onActivity();

		// Both branches are followed by a 100 ms vibration as scan feedback.
		if(AuthHelper.getInstance().isUserUid(userCode)){
			MainTabActivity.startProfileTab(getActivity());
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("user_id", userCode);
			FragmentUtils.startFragmentActivityFromView(activity, JiemoUserFragment.class, bundle, null);
		}
		VibratorUtil.vibrate(QrScanFragment.this.getActivity(), 100L);
	}

	/**
	 * The restart is scheduled even when offline or when nothing matched, so scanning resumes 1 s
	 * later either way.
	 */
	public void onPublishResult(Result rawResult, Bundle bundle) {
		if(!noConnectivity){
			handleResult(rawResult);
		}
		sendDelayedRestart(1000L);
	}

	/**
	 * If the camera is already open, it returns without recomputing the crop. An IOException or
	 * RuntimeException from opening shows a dialog whose OK or cancel finishes the activity.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager.isOpen()) {
			android.util.Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new QRCaptureHandler(this, cameraManager, 768);
			}
			// Must follow openDriver, because the crop depends on the camera resolution.
			calculateCropRect();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			showCameraErrorDialog();
		} catch (RuntimeException e) {
			e.printStackTrace();
			showCameraErrorDialog();
		}
	}

	private void showCameraErrorDialog() {
		if(getActivity() == null) {
			return;
		}
		new JiemoDialogBuilder(getActivity())
				.setMessage(R.string.camera_error_tips )
				.setCanceledOnTouchOutside(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						getActivity().finish();
					}
				})
				.show()
				.show();
	}

	/**
	 * Does nothing while no handler exists, for example after onPause.
	 */
	public void sendDelayedRestart(long delayMS) {
		if (captureHandler != null) {
			captureHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
		}
	}

	public Rect getCropRect() {
		return this.cropRect;
	}

	/**
	 * Camera resolution x and y are swapped, treating the camera as turned a quarter turn from the
	 * portrait preview. Example: resolution 1920x1080 with a 720x1280 preview and a 400x400 frame
	 * at x 160, y offset 320 gives x1 = 160*1080/720 = 240, y1 = 320*1920/1280 = 480, and
	 * Rect(240,480,840,1080).
	 */
	private void calculateCropRect() {
		int screenWidth = this.cameraManager.getCameraResolution().y;
		int screenHeight = this.cameraManager.getCameraResolution().x;
		int[] contain = new int[2];
		this.scanContainer.getLocationInWindow(contain);
		int[] loc = new int[2];
		this.scanFrame.getLocationInWindow(loc);
		int x1 = loc[0];
		// y is measured from the scan container, while x is the frame's raw window x.
		int y1 = loc[1] - contain[1];
		int width = this.scanFrame.getWidth();
		int height = this.scanFrame.getHeight();

		// The preview must already be laid out, since a zero width or height throws
		// ArithmeticException.
		int previewW = this.previewLayout.getWidth();
		int previewH = this.previewLayout.getHeight();
		x1 = x1 * screenWidth / previewW;
		y1 = y1 * screenHeight / previewH;
		width = width * screenWidth / previewW;
		height = height * screenHeight / previewH;
		this.cropRect = new Rect(x1, y1, x1 + width, y1 + height);
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new JiemoFragment.StandardActionBar(this) {
			@Override
			public boolean isActionBarVisible() {
				return true;
			}

			@Override
			public String getTitle() {
				return getString(R.string.scan_QR_code);
			}

			@Override
			public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
				View actionBarView = inflater.inflate(R.layout.action_bar_default, container);
				ActionbarButton rightButton = (ActionbarButton) actionBarView.findViewById(R.id.default_actionbar_right_button);
				rightButton.setText(R.string.album);
				// Opens the gallery through publisher; the pick comes back through
				// onActivityResult.
				rightButton.setOnClickListener(v -> publisher.openGallery(QrScanFragment.this));
				return super.createActionBarView(inflater, container);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_my_qr:
				FragmentUtils.startFragmentActivity(getActivity(), new MyQrCodeFragment(), new Bundle());
				break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (com.brinoto.utils.Log.debugEnabled) {
			com.brinoto.utils.Log.debug(TAG, "onActivityResult(), requestCode=" + requestCode + ", resultCode=" + resultCode);
		}
		if (publisher != null) {
			// A cancelled or failed result passes a null uri, which onImageSelected ignores. Only
			// request code 12 is handled, using the publisher's temp file to resolve the uri.
			if (Activity.RESULT_OK != resultCode) {
				this.onImageSelected((Bitmap)null, (Uri)null);
			} else {
				switch (requestCode) {
					case 12:
						Uri uri = GalleryUtil.getResultUri(data, this.publisher.getCurrentTempFile());
						this.onImageSelected((Bitmap)null, uri);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Both branches post to the inherited handler. The dialog is shown and dismissed under TAG,
	 * and pressing back on it dismisses it.
	 */
	private void showLoading(final boolean show) {
		if (show) {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					LoadingDialogFragment.newInstanceFromResIdDefault(R.string.processing).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
						@Override
						public void onLoadingBack() {
							LoadingDialogFragment.dismissByTag(getFragmentManager(), QrScanFragment.TAG);
						}
					}).showByTag(getFragmentManager(), TAG);
				}
			});
		} else {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					LoadingDialogFragment.dismissByTag(getFragmentManager(), QrScanFragment.TAG);
				}
			});
		}
	}

	@Override
	public void onImageSelected(Bitmap originalBitmap, Uri imageUri) {
		if(imageUri != null){
			final String path = FileUtils.getPathFromUri(imageUri);
			Log.i(TAG, "onResult: path="+path);
			// Decodes the file off the main thread. A null result keeps the loading dialog up
			// behind the error dialog until retry. A decoded result is routed like a camera scan,
			// but with no connectivity check and no preview restart.
			new BenchmarkAsyncTask(){
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					showLoading(true);
				}
				@Override
				protected void onPostExecute(Result result) {
					super.onPostExecute(result);
					if(result == null){
						showExitDialog();
					} else {
						showLoading(false);
						handleResult(result);
					}
				}
			}.execute(new String[]{path});
		}
	}

	final void showExitDialog() {
		// The builder shows the dialog when it is first built, and later calls show it again only
		// if it is hidden. Retry dismisses it and hides the loading dialog.
		if (errorDialog == null) {
			errorDialog = new JiemoDialogBuilder(getActivity())
					.setMessage(R.string.error_picture_not_supported)
					.setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							errorDialog.dismiss();
							showLoading(false);
						}
					}).show();
		}

		if(!errorDialog.isShowing()) {
			errorDialog.show();
		}
	}

	@Override
	public boolean needsLocalDecode() {
		return false;
	}
}
