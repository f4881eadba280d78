package com.brinoto.adapter;

import android.widget.SectionIndexer;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * AbstractAdapter whose rows are grouped under sticky section headers, indexed for fast scrolling.
 */
public abstract class AbstractStickyListAdapter<T> extends AbstractAdapter<T> implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * No index unless a subclass gives one.
     */
    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
