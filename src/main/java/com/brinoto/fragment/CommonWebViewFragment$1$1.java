package com.brinoto.fragment;

import android.view.View;

class CommonWebViewFragment$1$1 implements Runnable {
    final CommonWebViewFragment$1 owner;

    CommonWebViewFragment$1$1(CommonWebViewFragment$1 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fragment.webView.loadUrl(this.owner.fragment.appendParams(this.owner.fragment.webUrl));
        this.owner.fragment.clearHistoryOnFinish = true;
        this.owner.fragment.errorView.setVisibility(View.GONE);
    }
}
