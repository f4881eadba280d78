package com.brinoto.fragment;

import android.net.Uri;
import android.view.View;

public interface MsgOptionImageFragment$OnMsgImageFragmentClickListener {
    void onImageSelected(Uri uri);

    /**
     * Receives the view that was clicked as the preview.
     */
    void onPreviewClick(View view);
}
