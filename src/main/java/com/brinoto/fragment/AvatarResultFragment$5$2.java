package com.brinoto.fragment;

import android.content.ContentResolver;
import android.text.TextUtils;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Toaster;

import java.util.Locale;

/**
 * Upload button handler. Checks the selection and its type, then shows loading and starts the
 * upload-then-update chain.
 */
class AvatarResultFragment$5$2 implements View.OnClickListener {
    final AvatarResultFragment$5 actionBar;

    AvatarResultFragment$5$2(AvatarResultFragment$5 p1) {
        this.actionBar = p1;
    }

    @Override
    public void onClick(View paramView) {
        // With no image picked, shows a prompt toast and sends nothing.
        if (this.actionBar.fragment.imageUri == null) {
            Toaster.showText(this.actionBar.fragment.getActivity(), "请上传头像");
            return;
        }
        String str = FileUtils.getPath(this.actionBar.fragment.imageUri);
        // An unresolvable path returns silently, with no toast.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        ContentResolver localContentResolver = AppContext.getContext().getContentResolver();
        String contentType = localContentResolver.getType(this.actionBar.fragment.imageUri);
        // Without a content type, the file extension decides whether the image is accepted
        if (contentType == null) {
            // Locale.ENGLISH keeps lowercasing independent of the device locale, so "PHOTO.JPG"
            // becomes "photo.jpg" and passes.
            str = str.toLowerCase(Locale.ENGLISH);
            if ((str.endsWith(".jpg")) || (str.endsWith(".jpeg")) || (str.endsWith(".png")) || (str.endsWith(".bmp")) || (str.endsWith(".gif"))) {
                LoadingDialogFragment.newInstance(2131165689).showDialog(this.actionBar.fragment.getFragmentManager(), "AvatarResultFragment");
                new AvatarResultFragment$5$2$2(this, this.actionBar.fragment.getActivity(), this.actionBar.fragment.getLoaderManager(), new AvatarResultFragment$5$2$1(this)).perform(this.actionBar.fragment.imageUri);
                return;
            }
            Toaster.show(AppContext.getContext(), 2131165906);
            return;
        }
        // Compares exactly and is case-sensitive. "image/jpg" is accepted, while "image/JPEG" or
        // "image/webp" is rejected.
        if ((!contentType.equals("image/jpg")) && (!contentType.equals("image/jpeg")) && (!contentType.equals("image/png")) && (!contentType.equals("image/bmp")) && (!contentType.equals("image/gif"))) {
            Toaster.show(AppContext.getContext(), 2131165906);
            return;
        }
        // Shown through getFragmentManager under the tag that both upload callbacks dismiss with.
        LoadingDialogFragment.newInstance(2131165689).showDialog(this.actionBar.fragment.getFragmentManager(), "AvatarResultFragment");
        new AvatarResultFragment$5$2$2(this, this.actionBar.fragment.getActivity(), this.actionBar.fragment.getLoaderManager(), new AvatarResultFragment$5$2$1(this)).perform(this.actionBar.fragment.imageUri);
    }
}
