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

/**
 * Step that picks a photo, uploads it, and stores the returned image id in register info. It also
 * receives the chosen image through OnSelectImageResultCallback.
 */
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
    RegisterUploadImageRequest uploadRequest;

    @Override
    protected void onSubmitClick() {
        AnalyticsManager.getAnalyticsLogger().logEvent("Login_avatar_enter");
        // Refreshes the frame background before advancing.
        updateAvatarState();
        onSubmitStart();
    }

    @Override
    public boolean isSkippable() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publisherHelper = new PublisherHelper(savedInstanceState, this);
    }

    @Override
    protected void initViews(View rootView) {
        avatarView = (CircleImageView) rootView.findViewById(R.id.avatar_view);
        nextButton = (TextView) rootView.findViewById(R.id.next_button);
        avatarView.setOnClickListener(new RegisterRealAvatarFragment$1(this));
        nextButton.setOnClickListener(new RegisterRealAvatarFragment$2(this));
        avatarFrame = rootView.findViewById(R.id.avatar_frame);
        // The frame starts grey. updateAvatarState switches it to the theme background once an
        // image id exists.
        avatarFrame.setBackgroundResource(R.color.bg_avatar_grey);
        avatarFrame.setOnClickListener(new RegisterRealAvatarFragment$3(this));
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只保留低 16 位请求码
        if (requestCode > 0xFFFF) {
            // For example 0x10003 becomes 0x0003.
            requestCode = (requestCode & 0xFFFF);
        }
        final int finalRequestCode = requestCode;
        hideKeyboard();
        // The result is handled 500 ms later, after the keyboard is hidden. The runnable rechecks
        // publisherHelper before using it.
        handler.postDelayed(new RegisterRealAvatarFragment$4(this, finalRequestCode, resultCode, data), 500);
    }

    @Override
    public void onImageSelected(final Bitmap bitmap, final Uri uri) {
        // A null uri is ignored: no preview and no upload.
        if (uri != null) {
            final String localFile = FileUtils.getFilePath(uri);
            avatarView.setLocalFile(localFile);
            uploadImage(uri);
        }
    }

    private void uploadImage(final Uri uri) {
        // Built once and reused for later uploads.
        if (uploadDialog == null) {
            uploadDialog = new JiemoCommonDialogBuilder(getActivity()).setMessage(R.string.publish_dialog_message).setCancelable(false)
                    .setOnCancelListener(new RegisterRealAvatarFragment$5(this)).create();
        }
        uploadDialog.show();
        // Each upload replaces uploadRequest. The callback clears it when the request finishes,
        // and the cancel listener cancels whichever request is current.
        uploadRequest = new RegisterUploadImageRequest(getActivity(), getLoaderManager(), new RegisterRealAvatarFragment$6(this, uri));
        uploadRequest.upload(uri);
    }

    /**
     * Grey by default, theme background only when an image id has been stored.
     */
    final void updateAvatarState() {
        avatarFrame.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.bg_avatar_grey));
        if (!TextUtils.isEmpty(getRegisterInfo().getImageUuid())) {
            avatarFrame.setBackgroundResource(R.drawable.shape_bg_theme);
        }
    }
}
