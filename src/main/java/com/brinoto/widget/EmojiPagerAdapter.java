/*
 * Base for emoji page adapters that accept and report a per-page item height.
 */
package com.brinoto.widget;

import android.support.v4.view.PagerAdapter;

public abstract class EmojiPagerAdapter extends PagerAdapter {
    public abstract void setItemHeight(int height);

    public abstract int getUpdateItemHeight();
}
