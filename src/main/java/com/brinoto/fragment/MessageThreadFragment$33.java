package com.brinoto.fragment;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MessageThreadFragment$33
extends GestureDetector.SimpleOnGestureListener {
    final MessageThreadFragment fragment;

    MessageThreadFragment$33(MessageThreadFragment messageThreadFragment) {
        this.fragment = messageThreadFragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        // While that tab is active, a tap only switches back to text mode and consumes the event.
        if (this.fragment.currentTabId == 2131624231) {
            this.fragment.onClick(this.fragment.textModeButton);
            return true;
        }
        // The layout fix is only turned on when a panel was open, and it is set before the panel
        // is hidden.
        if (this.fragment.isExtraPanelVisible()) {
            this.fragment.getPullToRefreshListView().setNeedFixOnLayout(true);
        }
        this.fragment.hideExtraPanel();
        // Turn the layout fix off again once the panel has closed
        this.fragment.getView().postDelayed(new MessageThreadFragment$33$1(this), 50L);
        this.fragment.hideCardContent();
        return super.onSingleTapUp(motionEvent);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
    }

}
