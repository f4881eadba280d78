package com.brinoto.share;

import android.app.Activity;
import android.content.Intent;

import com.brinoto.Variables;

/**
 * One share target of ShareFragment. share() sends what the fragment holds; when the target is
 * done (sent, refused or cancelled) onShareDone closes the share screen.
 */
public abstract class BaseShareItem {
    protected final ShareFragment shareFragment;
    protected boolean needUpdateCount;

    public BaseShareItem(ShareFragment fragment) {
        this.shareFragment = fragment;
    }

    public abstract void share(String... params);

    public void setNeedUndateCount(boolean needUpdateCount) {
        this.needUpdateCount = needUpdateCount;
    }

    public boolean isEnable() {
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onShareDone(resultCode == Activity.RESULT_OK);
    }

    protected void onShareDone(boolean success) {
        Variables.setsShareSuccess(success);
        onShareDone();
    }

    protected void onShareDone() {
        shareFragment.dismissAndFinish();
    }
}
