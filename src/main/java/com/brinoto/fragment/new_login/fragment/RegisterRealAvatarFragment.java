/*
 * Lets the user pick an avatar image, uploads it, and stores the returned image id in the shared
 * register info. Image-picker results reach onActivityResult and are passed to PublisherHelper 500
 * ms later. PublisherHelper then gets this fragment as its OnSelectImageResultCallback, and
 * onImageSelected shows a local preview and starts the upload behind a dialog. The avatar frame
 * background switches from grey to the theme shape once an image id is stored. Clicking the frame
 * logs an event, refreshes that background and calls onSubmitStart whether or not an upload
 * succeeded.
 */
package com.brinoto.fragment.new_login.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.request.RegisterUploadImageRequest;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import android.content.DialogInterface;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

public class RegisterRealAvatarFragment extends NewRegisterBaseFragment implements OnSelectImageResultCallback {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_register_real_avatar;
    }

    CircleImageView avatarView;
    private TextView nextButton;
    View avatarFrame;

    PublisherHelper publisherHelper;
    BaseDialog uploadDialog;
    /**
     * Set while an upload is in flight and cleared in UploadCallbacks.onLoadEnd, so the cancel
     * listener sees null when nothing is running.
     */
    RegisterUploadImageRequest uploadRequest;

    @Override
    protected void onSubmitClick() {
        AnalyticsManager.getAnalyticsLogger().logEvent("Login_avatar_enter");
        updateAvatarState();
        onSubmitStart();
    }

    @Override
    public boolean needsLocalDecode() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the saved state so a picker result can still be handled after the fragment is
        // recreated. ActivityResultRunnable checks it for null before use.
        publisherHelper = new PublisherHelper(savedInstanceState, this);
    }

    @Override
    protected void initViews(View rootView) {
        avatarView = (CircleImageView) rootView.findViewById(R.id.avatar_view);
        nextButton = (TextView) rootView.findViewById(R.id.next_button);
        avatarView.setOnClickListener(new AvatarClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        avatarFrame = rootView.findViewById(R.id.avatar_frame);
        avatarFrame.setBackgroundResource(R.color.bg_avatar_grey);
        avatarFrame.setOnClickListener(new FrameClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只保留低 16 位请求码
        if (requestCode > 0xFFFF) {
            requestCode = (requestCode & 0xFFFF);
        }
        final int finalRequestCode = requestCode;
        hideKeyboard();
        // Handed to the shared handler after 500 ms rather than processed inline. The runnable
        // hides the keyboard again before forwarding the result.
        handler.postDelayed(new ActivityResultRunnable(this, finalRequestCode, resultCode, data), 500);
    }

    @Override
    public void onImageSelected(final Bitmap bitmap, final Uri uri) {
        // Only the uri is used here. A null uri means no preview and no upload.
        if (uri != null) {
            final String localFile = FileUtils.getPathFromUri(uri);
            avatarView.setLocalFile(localFile);
            uploadImage(uri);
        }
    }

    private void uploadImage(final Uri uri) {
        // The dialog is built once and reused for later uploads. Its cancel listener stops
        // whatever request is stored in uploadRequest.
        if (uploadDialog == null) {
            uploadDialog = new JiemoCommonDialogBuilder(getActivity()).setMessage(R.string.publish_dialog_message).setCancelable(false)
                    .setOnCancelListener(new UploadCancelListener(this)).create();
        }
        uploadDialog.show();
        // A new request and callbacks are made for each upload. The callbacks keep the uri for
        // error logging.
        uploadRequest = new RegisterUploadImageRequest(getActivity(), getLoaderManager(), new UploadCallbacks(this, uri));
        uploadRequest.startUpload(uri);
    }

    /**
     * Resets to grey and then applies the theme shape only when an image id is stored. An empty or
     * null id leaves the frame grey.
     */
    final void updateAvatarState() {
        avatarFrame.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.bg_avatar_grey));
        if (!TextUtils.isEmpty(getRegisterInfo().getImageUuid())) {
            avatarFrame.setBackgroundResource(R.drawable.shape_bg_theme);
        }
    }

private static final class AvatarClickListener implements View.OnClickListener {
    final RegisterRealAvatarFragment fragment;

    AvatarClickListener(final RegisterRealAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.publisherHelper.show(this.fragment);
    }
}

private static final class NextClickListener implements View.OnClickListener {
    final RegisterRealAvatarFragment fragment;

    NextClickListener(final RegisterRealAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.clearState();
    }
}

private static final class FrameClickListener implements View.OnClickListener {
    final RegisterRealAvatarFragment fragment;

    FrameClickListener(final RegisterRealAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.onSubmitClick();
    }
}

private static final class ActivityResultRunnable implements Runnable {
    final RegisterRealAvatarFragment fragment;
    final int requestCode;
    final int resultCode;
    final Intent data;

    ActivityResultRunnable(final RegisterRealAvatarFragment fragment, final int requestCode, final int resultCode, final Intent data) {
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        this.fragment.hideKeyboard();
        if (this.fragment.publisherHelper != null) {
            // Passes the fragment as the callback, which is how onImageSelected is reached for the
            // picked image.
            this.fragment.publisherHelper.handleActivityResult(this.requestCode, this.resultCode, this.data, this.fragment);
        }
    }
}

private static final class UploadCancelListener implements DialogInterface.OnCancelListener {
    final RegisterRealAvatarFragment fragment;

    UploadCancelListener(final RegisterRealAvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (this.fragment.uploadRequest != null) {
            try {
                // Any exception from cancel is printed and swallowed, so cancelling never
                // propagates an error.
                this.fragment.uploadRequest.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

private static final class UploadCallbacks extends AbstractApiCallbacks<ImageInfo> {
    final RegisterRealAvatarFragment fragment;
    final Uri uri;

    UploadCallbacks(final RegisterRealAvatarFragment fragment, final Uri uri) {
        super();
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onLoadEnd() {
        // The dialog is dismissed before the base handling, and the request reference is cleared
        // afterwards so a later cancel cannot reach a finished request.
        this.fragment.uploadDialog.dismiss();
        super.onLoadEnd();
        this.fragment.uploadRequest = null;
    }

    @Override
    protected void onSuccessResult(final ImageInfo imageInfo) {
        if (imageInfo != null) {
            // A null ImageInfo leaves register info and the frame unchanged. The stored id is what
            // updateAvatarState checks.
            this.fragment.getRegisterInfo().setImageUuid(imageInfo.getId());
            this.fragment.avatarFrame.setBackgroundResource(R.drawable.shape_bg_theme);
            this.fragment.updateAvatarState();
        }
    }

    @Override
    protected void onResponse(final ApiResponse<ImageInfo> apiResponse) {
        // Shows the response error, logs the uri and its resolved file path to StatisticsManager,
        // and shows the IO error toast only when checkConnection returns true. It then puts the
        // default image back in the avatar view if the view exists.
        ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
        final String localFile = FileUtils.getPathFromUri(this.uri);
        StatisticsManager.getIntance().addLogWithResponse("RegisterRealAvatarFragment", apiResponse,
                "  upload background faile  uri" + this.uri + "  filePath=" + localFile);
        if (NetworkUtil.checkConnection()) {
            Toaster.showLong(AppContext.getContext(), R.string.error_io_exception);
        }
        if (this.fragment.avatarView != null) {
            this.fragment.avatarView.setSuperImageResource(R.drawable.img_default_2);
        }
    }
}
}
