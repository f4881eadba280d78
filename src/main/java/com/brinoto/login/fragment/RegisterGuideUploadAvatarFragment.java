/*
 * Lets the user pick an image through PublisherHelper, shows it at once in the round avatar view
 * and uploads it. Only a successful upload stores the image id in the register info, and next
 * refuses to continue until that id is set.
 */
package com.brinoto.login.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.RegisterUploadImageRequest;
import com.brinoto.model.ImageInfo;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.CircleImageView;

/**
 * Last page of the password registration: pick an avatar (camera or gallery), upload it to
 * "upload/image" and keep its id; next submits the registration.
 */
public class RegisterGuideUploadAvatarFragment extends RegisterBaseFragment implements OnSelectImageResultCallback {

    CircleImageView avatarView;
    PublisherHelper publisherHelper;
    RegisterUploadImageRequest uploadRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built in onCreate with the saved state, before initViews wires the avatar
        // click to it.
        publisherHelper = new PublisherHelper(savedInstanceState, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_guide_upload_avatar;
    }

    @Override
    protected void initViews(View v) {
        avatarView = (CircleImageView) v.findViewById(R.id.avatar_view);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publisherHelper.show(RegisterGuideUploadAvatarFragment.this);
            }
        });
    }

    @Override
    protected void onNextClicked() {
        // The image id is set only by a successful upload, so an upload that failed or has not
        // finished still blocks next.
        if (TextUtils.isEmpty(getRegisterInfo().getImageUuid())) {
            Toaster.show(AppContext.getContext(), R.string.register_step_3_tips);
            return;
        }
        goNext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the low 16 bits are passed on, because the support library can pack a fragment
        // index above them: for example, 0x00010005 reaches the helper as 5.
        publisherHelper.handleActivityResult(requestCode & 0xFFFF, resultCode, data, this);
    }

    @Override
    public void onImageSelected(Bitmap bitmap, Uri uri) {
        // Without a uri there is nothing to show or upload.
        if (uri == null) {
            return;
        }
        // The picture shows before the upload finishes; a failure below replaces it with the
        // default image.
        avatarView.setLocalFile(uri.getPath());
        uploadRequest = new RegisterUploadImageRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<ImageInfo>() {
            @Override
            protected void onSuccessResult(ImageInfo imageInfo) {
                // A null result leaves the image id unset.
                if (imageInfo != null) {
                    getRegisterInfo().setImageUuid(imageInfo.getId());
                }
            }

            @Override
            protected void onResponse(ApiResponse<ImageInfo> apiResponse) {
                // On this path the error is shown and the avatar goes back to img_default_2; the
                // image id is left as it was.
                ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
                avatarView.setSuperImageResource(R.drawable.img_default_2);
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                // Clears the field once the upload ends, whatever the outcome.
                uploadRequest = null;
            }
        });
        uploadRequest.startUpload(uri);
    }

    @Override
    public boolean needsLocalDecode() {
        // onImageSelected uses only the uri, so no local decoding is asked for.
        return false;
    }
}
