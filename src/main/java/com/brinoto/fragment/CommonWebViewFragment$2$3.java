package com.brinoto.fragment;

import android.content.DialogInterface;
import android.webkit.JsResult;

class CommonWebViewFragment$2$3 implements DialogInterface.OnClickListener {
    final CommonWebViewFragment$2 owner;
    final JsResult result;

    CommonWebViewFragment$2$3(CommonWebViewFragment$2 owner, JsResult result) {
        super();
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
