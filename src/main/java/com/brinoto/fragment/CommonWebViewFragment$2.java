package com.brinoto.fragment;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brinoto.utils.StringUtils;
import com.brinoto.widget.JiemoDialogBuilder;

class CommonWebViewFragment$2 extends WebChromeClient {
    final CommonWebViewFragment fragment;

    CommonWebViewFragment$2(CommonWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
        if ((!TextUtils.isEmpty(title)) && (!StringUtils.equalsNullSafe((CharSequence) this.fragment.title, (CharSequence) title))) {
            this.fragment.title = title;
            this.fragment.titleView.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView webview, int newProgress) {
        super.onProgressChanged(webview, newProgress);
        this.fragment.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
        new JiemoDialogBuilder(this.fragment.getActivity())
                .setTitle(2131165566).setMessage(message).setPositiveButton(17039370, new CommonWebViewFragment$2$1(this, result))
                .setCancelable(false).create().show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webview, String url, String message, JsResult result) {
        new JiemoDialogBuilder(this.fragment.getActivity())
                .setTitle(2131165566).setMessage(message)
                .setPositiveButton(17039370, new CommonWebViewFragment$2$3(this, result))
                .setNegativeButton(17039360, new CommonWebViewFragment$2$2(this, result))
                .setCancelable(false).create().show();
        return true;
    }
}
