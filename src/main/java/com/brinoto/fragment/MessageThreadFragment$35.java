package com.brinoto.fragment;

import android.view.View;

class MessageThreadFragment$35
implements View.OnLongClickListener {
    final MessageThreadFragment fragment;

    MessageThreadFragment$35(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override
    public boolean onLongClick(View view) {
        // The layout fix is only turned on when the emotion layout was showing, before the panels
        // close.
        if (this.fragment.isEmotionLayoutVisible()) {
            this.fragment.getPullToRefreshListView().setNeedFixOnLayout(true);
        }
        MessageThreadFragment.access$25800(this.fragment, false);
        this.fragment.clearPanelState();
        this.fragment.getView().postDelayed(new MessageThreadFragment$35$1(this), 50L);
        // Returning false leaves the long click unconsumed.
        return false;
    }

}
