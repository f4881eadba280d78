package com.brinoto.fragment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.Toaster;

class CommonWebViewFragment$3 implements DownloadListener {
    final CommonWebViewFragment fragment;

    CommonWebViewFragment$3(CommonWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (!this.fragment.isResumed()) {
            return;
        } else {
            Uri uri = Uri.parse(url);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                this.fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.show(AppContext.getContext(), R.string.common_fail_title);
                return;
            }
        }
    }
}
