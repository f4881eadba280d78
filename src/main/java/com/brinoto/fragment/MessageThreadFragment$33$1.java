package com.brinoto.fragment;

class MessageThreadFragment$33$1
implements Runnable {
    final MessageThreadFragment$33 gestureListener;

    MessageThreadFragment$33$1(MessageThreadFragment$33 gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Runs 50 ms after a tap and turns the list's layout fix back off.
     */
    @Override
    public void run() {
        this.gestureListener.fragment.getPullToRefreshListView().setNeedFixOnLayout(false);
    }
}
