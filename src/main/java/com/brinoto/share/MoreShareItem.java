/*
 * Shares the fragment's title and link through the system chooser as plain text.
 */
package com.brinoto.share;

import android.content.Intent;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;

/**
 * "More": the system chooser with the title and link as text.
 */
public class MoreShareItem extends BaseShareItem {

    public MoreShareItem(ShareFragment fragment) {
        super(fragment);
    }

    @Override
    public void share(String... params) {
        String title = shareFragment.getTitle();
        String uri = shareFragment.getUri();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // An empty title leaves just the link; otherwise the title and link are joined by a space.
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? uri : title + " " + uri);
        shareFragment.startActivity(Intent.createChooser(shareIntent, AppContext.getContext().getString(R.string.share_dialog_title)));
        // Success is reported as soon as the chooser opens, without waiting for the user's choice.
        onShareDone(true);
    }
}
