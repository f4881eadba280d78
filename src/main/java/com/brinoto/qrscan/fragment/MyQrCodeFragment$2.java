package com.brinoto.qrscan.fragment;

import android.view.View;

class MyQrCodeFragment$2 implements View.OnLongClickListener {
    final MyQrCodeFragment fragment;

    MyQrCodeFragment$2(MyQrCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showSaveDialog();
        // Returning true consumes the long press so no click follows.
        return true;
    }
}
