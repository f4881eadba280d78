/*
 * Shares the fragment's title and link as plain text to one fixed QQ activity, gated by isEnable;
 * subclasses change only the chooser title.
 */
package com.brinoto.share;

import android.content.Intent;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.Toaster;
import com.tencent.open.c.k;

/**
 * Shares the title and link as text to the QQ app (a plain ACTION_SEND to its JumpActivity).
 */
public class QQShareItem extends BaseShareItem {

    public QQShareItem(ShareFragment fragment) {
        super(fragment);
    }

    /**
     * Subclasses override this to reuse the whole flow under another title.
     */
    protected int getChooserTitle() {
        return R.string.share_to_qq;
    }

    @Override
    public void share(String... params) {
        // When disabled, a toast asks to install the app and the share ends as a failure.
        if (!isEnable()) {
            Toaster.show(AppContext.getContext(), R.string.install_qq);
            onShareDone(false);
            return;
        }
        String title = shareFragment.getTitle();
        String uri = shareFragment.getUri();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? uri : title + " " + uri);
        shareIntent.setType("text/plain");
        // The explicit component sends the intent to that activity only.
        shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        try {
            shareFragment.startActivity(Intent.createChooser(shareIntent, AppContext.getContext().getString(getChooserTitle())));
        } catch (Exception e) {
            shareFragment.startActivity(shareIntent);
        }
        onShareDone(true);
    }

    @Override
    public boolean isEnable() {
        return k.b(AppContext.getContext());
    }
}
