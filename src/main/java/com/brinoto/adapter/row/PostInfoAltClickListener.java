/*
 * Click listener that fixes a MessageThreadFragment and a PostInfo at creation and forwards every
 * click, with the view, to MessagetThreadPostImagesRowAdapter.onPostAltClick;
 * PostInfoClickListener has the same shape but calls onPostClick.
 */
package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PostInfo;

final class PostInfoAltClickListener implements View.OnClickListener {
    private final MessageThreadFragment fragment;
    private final PostInfo info;
    
    private PostInfoAltClickListener(MessageThreadFragment fragment, PostInfo info) {
        this.fragment = fragment;
        this.info = info;
    }
    
    /**
     * Returns a new instance on each call.
     */
    public static View.OnClickListener create(MessageThreadFragment fragment, PostInfo info) {
        return new PostInfoAltClickListener(fragment, info);
    }
    
    @Override
    public void onClick(View v) {
        MessagetThreadPostImagesRowAdapter.onPostAltClick(fragment, info, v);
    }

}
