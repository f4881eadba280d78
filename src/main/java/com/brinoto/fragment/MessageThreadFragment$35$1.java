package com.brinoto.fragment;

class MessageThreadFragment$35$1
implements Runnable {
    final MessageThreadFragment$35 longClickListener;

    MessageThreadFragment$35$1(MessageThreadFragment$35 longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Runs 50 ms after a long click and turns the list's layout fix back off.
     */
    @Override
    public void run() {
        this.longClickListener.fragment.getPullToRefreshListView().setNeedFixOnLayout(false);
    }
}
