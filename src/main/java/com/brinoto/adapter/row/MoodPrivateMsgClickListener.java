/*
 * Binds a fragment, a private message, its HeartBreakHolder and a row position to a click; each
 * click forwards all four, with the clicked view, to
 * MessageThreadPostMoodRowAdapter.handlePrivateMsgClick, which does the work.
 */
package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

final class MoodPrivateMsgClickListener implements View.OnClickListener {
    private final MessageThreadFragment fragment;
    private final PrivateMsgInfo info;
    private final HeartBreakHolder holder;
    private final int position;

    /**
     * Instances come only from this factory, and the fields are final, so each row needs its own
     * listener carrying that row's message, holder and position.
     */
    public static View.OnClickListener create(MessageThreadFragment fragment, PrivateMsgInfo info,HeartBreakHolder holder, int position) {
        return new MoodPrivateMsgClickListener(fragment, info, holder, position);
    }

    private MoodPrivateMsgClickListener(MessageThreadFragment fragment, PrivateMsgInfo info,HeartBreakHolder holder ,int position) {
        this.fragment = fragment;
        this.info = info;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	MessageThreadPostMoodRowAdapter.handlePrivateMsgClick(fragment, info,holder, position, v);
    }
}
