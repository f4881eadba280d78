package com.brinoto.qrscan.fragment;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment$StandardActionBar;

/**
 * The action bar is always visible, titled with the QR code menu string.
 */
class MyQrCodeFragment$5 extends JiemoFragment$StandardActionBar {
    final MyQrCodeFragment fragment;

    MyQrCodeFragment$5(MyQrCodeFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public boolean isActionBarVisible() {
        return true;
    }

    @Override
    public String getTitle() {
        return fragment.getString(R.string.profile_menu_qr_code);
    }
}
