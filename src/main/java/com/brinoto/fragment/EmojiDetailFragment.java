/*
 * Lets the user preview a local image handed in through the fragment arguments and save it to
 * their emoji collection. onCreate reads and normalises the path, and onCreateView builds the
 * views and decodes an EXIF-rotated preview sized within fixed bounds. Submit applies size limits
 * to animated images, then uploads the file and, once that succeeds, submits the returned image id
 * as a new emoji. On success the local EmotionStore is updated and the activity finishes. The
 * loading dialog is shown and hidden through handler posts under TAG, and its back action cancels
 * the insert request.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.InsertEmojiRequest;
import com.brinoto.api.request.UploadEmotionRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.ImageInfo;
import com.brinoto.service.EmotionStore;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.Emojicon;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.c_2;

public class EmojiDetailFragment extends JiemoFragment implements
        View.OnClickListener {
	/**
	 * Also used as the loading dialog's fragment tag, so hideLoadingDialog can find the dialog
	 * that showLoadingDialog added.
	 */
	static final String TAG = EmojiDetailFragment.class.getSimpleName();

	private ImageButton backButton;
	private TextView submitButton;
	private JiemoImageView previewImage;

	/**
	 * Only built when the path starts with "file"; it stays null otherwise or if construction
	 * throws, and the submit check allows for null.
	 */
	private c_2 gifDrawable;
	private String imagePath;

	/**
	 * Dimensions of the decoded bitmap after EXIF rotation, read by the submit size check; they
	 * stay zero if decoding failed.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Held in a field so the loading dialog's back listener can reach it; it is null until the
	 * upload step succeeds.
	 */
	InsertEmojiRequest insertEmojiRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			imagePath = getArguments().getString(
					"arguments_image_path", "");
			if (imagePath.startsWith("file")) {
				// strip the "file://" prefix
				imagePath = imagePath.substring(7);
				try {
					gifDrawable = new c_2(imagePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_emoji_detail, null);
		initViews(view);
		loadPreviewBitmap();
		return view;
	}

	private void loadPreviewBitmap() {
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			return;
		}
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// -1 means no rotation; orientations other than 90, 180 and 270 leave the bitmap as
			// decoded.
			int rotationAngle = -1;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotationAngle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotationAngle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotationAngle = 270;
				break;
			}
			if (rotationAngle != -1) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotationAngle);
				// For 90 and 270 the width and height swap, so the sizes read below match the
				// displayed orientation.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);

			}
		} catch (IOException e) {
			// If the EXIF data can't be read, the unrotated bitmap is still shown.
			e.printStackTrace();
		}

		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		int outWidth = imageWidth;
		int outHeight = imageHeight;
		// GIF previews are shown at three quarters size, rounded to nearest: 200x120 gives 150.5
		// and 90.5, truncated to 150x90.
		if (imagePath.endsWith(".gif")) {
			outWidth = (int) ((double) imageWidth * 0.75 +0.5);
			outHeight = (int) ((double) imageHeight * 0.75 +0.5);
		}
		// The minimum of 80 is applied first and the maximum of 300 last, so the 300 bound wins if
		// the two conflict.
		int[] bounds = ViewUtils.limitMaxSize(300,
				ViewUtils.ensureMinSize(80, new int[] { outWidth, outHeight }));
		outWidth = bounds[0];
		outHeight = bounds[1];
		// The layout params are set before the view is returned from onCreateView, so the first
		// layout pass uses them.
		previewImage.getLayoutParams().width = outWidth;
		previewImage.getLayoutParams().height = outHeight;
		previewImage.setBitmap(bitmap);
	}

	private void initViews(View view) {
		backButton = (ImageButton) view.findViewById(R.id.btn_back);
		previewImage = (JiemoImageView) view.findViewById(R.id.iv_preview);
		submitButton = (TextView) view.findViewById(R.id.btn_submit);
		backButton.setOnClickListener(this);
		previewImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			getActivity().finish();
			break;
		case R.id.btn_submit:
			// With no image path, submit does nothing.
			if (!TextUtils.isEmpty(imagePath)) {
				// animated images are limited in dimensions and file size
				if (imagePath.endsWith(".gif")
						|| (gifDrawable != null && gifDrawable.c() > 1)) {
					// Either side over 400 pixels, or a file over 1,048,576 bytes, shows the
					// warning and breaks before any upload starts.
					if (imageHeight > 400 || imageWidth > 400) {
						showSizeWarning();
						break;
					}
					if (new File(imagePath).length() > 1024 * 1024L) {
						showSizeWarning();
						break;
					}
				}
				showLoadingDialog();
				uploadEmotion(imagePath);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Confirming the warning finishes the whole activity rather than returning to the preview.
	 */
	private void showSizeWarning() {
		new JiemoDialogBuilder(getActivity())
				.setMessage(AppContext.getContext().getString(R.string.emoji_upload_warning))
				.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().finish();
					}
				}).show().show();
	}

	/**
	 * Two chained requests: the file upload yields an ImageInfo, and only then is an
	 * InsertEmojiRequest built with a fresh id and submitted with that image's id.
	 */
	private void uploadEmotion(String imagePath) {
		UploadEmotionRequest request = new UploadEmotionRequest(getActivity(),
				getLoaderManager(),
				new AbstractApiCallbacks<ImageInfo>() {
					@Override
					protected void onSuccessResult(ImageInfo response) {
						if (response != null) {
							insertEmojiRequest = new InsertEmojiRequest(
									getActivity(), getLoaderManager(),
									ViewUtils.generateId(),
									new AbstractApiCallbacks<Emojicon>() {
										@Override
										protected void onSuccessResult(Emojicon response) {

											// 收藏表情已经在服务器端保存，这里直接直接更新表情列表缓存
                                            EmotionStore.getInstance().addCollection(response);
                                            // The store is saved before the flags are set and the
                                            // activity finishes, so the new emoji persists even
                                            // though this screen closes.
                                            EmotionStore.getInstance().saveCurrentState();
                                            hideLoadingDialog();

                                            Variables.setCollectEmojiRefresh(true);
                                            Variables.addFlag(65536);
                                            Toaster.show(AppContext.getContext(), getString(R.string.add_emoji_succuss));
                                            getActivity().finish();
										}

										@Override
										protected void onResponse(
												ApiResponse<Emojicon> response) {
											super.onResponse(response);
                                            // The dialog is hidden first; meta code 40056 shows
                                            // the server's message in a dialog, and any other code
                                            // shows a generic error toast.
                                            com.brinoto.utils.Log.debug(TAG, "------------------onRequestFail--" + response.getErrorMessage());
                                            hideLoadingDialog();
                                            if(response.getMetaCode() == 40056){
                                                new JiemoDialogBuilder(getActivity()).setMessage(response.getErrorMessage())
                                                        .setPositiveButton(R.string.OK, null).show().show();
                                            }else{
                                                Toaster.show(AppContext.getContext(), getString(R.string.operation_error));
                                            }

										}
									});
							insertEmojiRequest.submitImage(response.getId());
						}
					}

					@Override
					protected void onResponse(ApiResponse<ImageInfo> response) {
						super.onResponse(response);
						// Failure of the upload step hides the dialog and shows the generic error
						// toast; no insert request is created.
						hideLoadingDialog();
						Toaster.show(AppContext.getContext(), getString(R.string.operation_error));
					}
				});
		request.setImagePath(imagePath);
	}

	private void showLoadingDialog() {
		// Showing and hiding both go through the same handler, so they run in the order they were
		// posted.
		handler.post(new Runnable() {

			@Override
			public void run() {
				LoadingDialogFragment.newInstanceFromResIdDefault(R.string.upload_emoji).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
					@Override
					public void onLoadingBack() {
						// The cancel runs on a new thread; if the upload step has not finished
						// yet, the field is null and nothing is cancelled.
						new Thread(new Runnable() {
							@Override
							public void run() {
								if (insertEmojiRequest != null) {
									insertEmojiRequest.cancel();
								}
							}
						}).start();
					}
				}).show(getFragmentManager(), TAG);
			}
		});
	}

    final void hideLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the same tag the dialog was shown with in showLoadingDialog.
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }


}
