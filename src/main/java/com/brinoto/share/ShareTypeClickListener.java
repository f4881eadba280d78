/*
 * Handles taps in the share dialog. Each recognised button writes a share-method code into the
 * fragment and asks the fragment to pick the matching share item. It then either prepares the
 * share image or shows a forbidden toast. The listener keeps no state of its own and writes
 * straight into the fragment's fields, so selectShareItem must run before shareItem is read.
 */
package com.brinoto.share;

import android.view.View;

import com.brinoto.R;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;

class ShareTypeClickListener implements View.OnClickListener {

    final ShareFragment fragment;
    ShareTypeClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The codes are single bits, 1, 2, 4, 8, 16 and 32, one per button; a view with an
        // unlisted id leaves shareMethod and shareItem as they were.
        switch (v.getId()){
            case R.id.dialog_share_more:
                fragment.shareMethod = 32;
                fragment.selectShareItem();
                fragment.shareItem.setNeedUndateCount(fragment.needUpdateCount);
                break;
            case R.id.dialog_share_qq_friends:
                fragment.shareMethod = 16;
                fragment.selectShareItem();
                fragment.shareItem.setNeedUndateCount(fragment.needUpdateCount);
                break;
            case R.id.dialog_share_qzone:
                fragment.shareMethod = 8;
                fragment.selectShareItem();
                fragment.shareItem.setNeedUndateCount(fragment.needUpdateCount);
                break;
            // Unlike the other branches, this one does not pass needUpdateCount on to the selected
            // item.
            case R.id.dialog_share_sina_weibo:
                fragment.shareMethod = 4;
                fragment.selectShareItem();
                break;
            case R.id.dialog_share_wechat:
                fragment.shareMethod = 2;
                fragment.selectShareItem();
                fragment.shareItem.setNeedUndateCount(fragment.needUpdateCount);
                break;
            case R.id.dialog_share_wechat_friends:
                fragment.shareMethod = 1;
                fragment.selectShareItem();
                fragment.shareItem.setNeedUndateCount(fragment.needUpdateCount);
                break;
        }
        // The gate is chosen by the fragment's eventName, not by the button just pressed: when it
        // equals "c_sina_weibo" Sina authorization decides, otherwise the selected item's isEnable
        // decides.
        if(StringUtils.equalsNullSafe(fragment.eventName, "c_sina_weibo")) {
            if (fragment.isSinaAuthorized()) {
                fragment.prepareShareImage();
            } else {
                Toaster.show(fragment.getActivity(), R.string.share_genernal_toast_forbiden);
            }
        }else {
            if(fragment.shareItem.isEnable()){
                fragment.prepareShareImage();
            }else{
                Toaster.show(fragment.getActivity(), R.string.share_genernal_toast_forbiden);
            }
        }
    }
}
