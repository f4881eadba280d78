package com.brinoto.share;

import com.brinoto.R;

/**
 * Shares to Qzone through the QQ app, the same way as QQShareItem.
 */
public class QzoneShareItem extends QQShareItem {

    public QzoneShareItem(ShareFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getChooserTitle() {
        return R.string.share_to_qzone;
    }
}
