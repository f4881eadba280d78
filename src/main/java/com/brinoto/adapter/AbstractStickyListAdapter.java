package com.brinoto.adapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * AbstractAdapter whose rows are grouped under sticky section headers.
 */
public abstract class AbstractStickyListAdapter<T> extends AbstractAdapter<T> implements StickyListHeadersAdapter {
}
