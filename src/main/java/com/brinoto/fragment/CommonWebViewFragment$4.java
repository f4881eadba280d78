package com.brinoto.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.model.PushInfo;
import com.brinoto.push.PushInfoUtils;
import com.brinoto.push.PushType;
import com.brinoto.service.ActionBarService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

import java.util.Map;

class CommonWebViewFragment$4 extends WebViewClient {
    final CommonWebViewFragment fragment;

    CommonWebViewFragment$4(CommonWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView webview, String realUrl, Bitmap favicon) {
        super.onPageStarted(webview, realUrl, favicon);
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean overrided = false;
        if (url.startsWith("brinoto://j/smart?")) {
            String query = url.substring("brinoto://j/smart?".length());
            Map params = PushInfoUtils.parseQuery(query);
            Log.error(CommonWebViewFragment.TAG, "shouldOverrideUrlLoading url=" + query + "  " + params);
            if ((!CollectionUtils.isEmpty(params)) && (params.containsKey("t"))) {
                int type = Integer.parseInt((String) params.get("t"));
                if (type == PushType.WebPage.getValue()) {
                    this.fragment.webView.loadUrl((String) params.get("i"));
                } else {
                    Intent intent = new Intent(this.fragment.getActivity(), GotoPageFragmentActivity.class);
                    intent.setFlags(0x14200000);
                    intent.setAction("android.intent.action.VIEW");
                    PushInfo info = new PushInfo();
                    info.setT(type);
                    info.setM((String) params.get("m"));
                    info.setI((String) params.get("i"));
                    String callback_url = (String) params.get("callback_url");
                    String count = (String) params.get("balance");
                    int max = 0;
                    if (!TextUtils.isEmpty(count)) {
                        try {
                            max = Integer.valueOf(count).intValue();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    String getMoreUrl = (String) params.get("getMoreUrl");
                    if (!TextUtils.isEmpty(callback_url)) {
                        intent.putExtra("extra_callback_url", callback_url);
                        intent.putExtra("ARGUMENT_MAX_COUNT", max);
                        intent.putExtra("extra_more_count_url", getMoreUrl);
                    }
                    if ((this.fragment.getActivity() != null) && ((this.fragment.getActivity() instanceof GotoPageFragmentActivity))) {
                        intent.putExtra("extra_new_page", true);
                    }
                    intent.putExtra("push_info", info);
                    intent.putExtra("push_back_home", Boolean.valueOf(true));
                    this.fragment.startActivity(intent);
                    if (this.fragment.autoClose && this.fragment.getActivity() != null) {
                        this.fragment.getActivity().finish();
                    }
                }
                overrided = true;
            } else {
                Uri uri = Uri.parse(url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    this.fragment.startActivity(intent);
                    overrided = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            overrided = super.shouldOverrideUrlLoading(view, this.fragment.appendParams(url));
        }
        return overrided;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        if (this.fragment.webView != null) {
            this.fragment.webView.requestFocus();
        }
        if (this.fragment.clearHistoryOnFinish) {
            this.fragment.clearHistoryOnFinish = false;
            this.fragment.webView.clearHistory();
        }
        this.fragment.progressBar.setVisibility(View.GONE);
        if ((!TextUtils.isEmpty(this.fragment.title)) || (!this.fragment.isResumed())) {
            return;
        }
        ActionBarService.from(this.fragment.getActivity()).setTitle(webview.getTitle());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.debug(CommonWebViewFragment.TAG, "==========onReceivedError    errorCode = " + errorCode + "   desc = " + description + "     url = " + failingUrl);
        this.fragment.errorView.setVisibility(View.VISIBLE);
    }
}
