/*
 * Click listener that captures a fragment, a private message, the row's PostRowHolder and its
 * position at creation, and forwards them with the clicked view to
 * MessagetThreadPostImagesRowAdapter.onPrivateMsgClick.
 */
package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

final class PrivateMsgClickListener implements View.OnClickListener {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;
    private final PostRowHolder holder;
    /**
     * Fixed when the listener is made, so a row needs a new listener on each bind for this to
     * match its current place.
     */
    private final int position;
    
    private PrivateMsgClickListener(MessageThreadFragment fragment, PrivateMsgInfo info, PostRowHolder holder, int position) {
        this.fragment = fragment;
        this.info = info;
        this.holder = holder;
        this.position = position;
    }
    
    public static View.OnClickListener create(MessageThreadFragment fragment, PrivateMsgInfo info, PostRowHolder holder, int position) {
        return new PrivateMsgClickListener(fragment, info, holder, position);
    }
    
    @Override
    public void onClick(View v) {
        MessagetThreadPostImagesRowAdapter.onPrivateMsgClick(fragment, info, holder, position, v);
    }

}
