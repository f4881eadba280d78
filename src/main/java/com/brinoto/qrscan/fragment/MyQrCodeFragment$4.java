package com.brinoto.qrscan.fragment;

import android.content.DialogInterface;

class MyQrCodeFragment$4 implements DialogInterface.OnClickListener {
    final MyQrCodeFragment fragment;

    MyQrCodeFragment$4(MyQrCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Only index 0, "save", acts; any other index is ignored.
        switch (button) {
            case 0: {
                fragment.saveQrCode();
                break;
            }
        }
    }
}
