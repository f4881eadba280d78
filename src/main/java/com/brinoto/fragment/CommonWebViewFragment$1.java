package com.brinoto.fragment;

import android.view.View;

class CommonWebViewFragment$1 implements View.OnClickListener {
    final CommonWebViewFragment fragment;

    CommonWebViewFragment$1(CommonWebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.webView.loadUrl("about:blank");
        this.fragment.handler.postDelayed(new CommonWebViewFragment$1$1(this), 100L);
    }
}
