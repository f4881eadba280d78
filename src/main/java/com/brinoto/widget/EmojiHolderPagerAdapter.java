/*
 * A single PagerAdapter that the ViewPager keeps while the emoji page set behind it changes.
 * setCurrentAdapter must run before the pager asks for a count, because the inner adapter starts
 * out null.
 */
package com.brinoto.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

// Forwards all paging calls to the currently selected EmojiPagerAdapter
public class EmojiHolderPagerAdapter extends PagerAdapter {
    private EmojiPagerAdapter adapter;
    public void setCurrentAdapter(EmojiPagerAdapter adapter) {
        // Before the outgoing adapter is replaced, it is given back its own getUpdateItemHeight
        // value.
        if (this.adapter != null) {
            this.adapter.setItemHeight(this.adapter.getUpdateItemHeight());
        }
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return adapter.isViewFromObject(view, o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged,
        // so pages from a previous inner adapter are not kept.
        return POSITION_NONE;
    }

    public void setItemHeight(int height) {
        adapter.setItemHeight(height);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }
}
