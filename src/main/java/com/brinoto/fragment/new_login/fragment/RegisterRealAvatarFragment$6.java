package com.brinoto.fragment.new_login.fragment;

import android.net.Uri;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * Upload callbacks. The uri is kept so it can be included in the error report.
 */
class RegisterRealAvatarFragment$6 extends AbstractApiCallbacks<ImageInfo> {
    final RegisterRealAvatarFragment fragment;
    final Uri uri;

    RegisterRealAvatarFragment$6(final RegisterRealAvatarFragment fragment, final Uri uri) {
        super();
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onRequestFinish() {
        // Clearing uploadRequest stops the cancel listener from acting on a finished request.
        this.fragment.uploadDialog.dismiss();
        super.onRequestFinish();
        this.fragment.uploadRequest = null;
    }

    @Override
    protected void onSuccess(final ImageInfo imageInfo) {
        // A null ImageInfo leaves the stored id and the frame unchanged.
        if (imageInfo != null) {
            this.fragment.getRegisterInfo().setImageUuid(imageInfo.getId());
            this.fragment.avatarFrame.setBackgroundResource(R.drawable.shape_bg_theme);
            this.fragment.updateAvatarState();
        }
    }

    @Override
    protected void onError(final ApiResponse<ImageInfo> apiResponse) {
        ResponseMessage.show(AppContext.getContext(), apiResponse);
        final String localFile = FileUtils.getFilePath(this.uri);
        StatisticsManager.getIntance().reportError("RegisterRealAvatarFragment", apiResponse,
                "  upload background faile  uri" + this.uri + "  filePath=" + localFile);
        // The IO toast appears only while connected, on top of the server message.
        if (NetworkUtil.isConnected()) {
            Toaster.showLong(AppContext.getContext(), R.string.error_io_exception);
        }
        // Resets the preview to the default image so a failed upload does not look set.
        if (this.fragment.avatarView != null) {
            this.fragment.avatarView.setSuperImageResource(R.drawable.img_default_2);
        }
    }
}
