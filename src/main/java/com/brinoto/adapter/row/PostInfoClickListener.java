/*
 * Click listener that fixes a MessageThreadFragment and a PostInfo at creation and sends each
 * click, with the view, to MessagetThreadPostImagesRowAdapter.onPostClick.
 */
package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PostInfo;

final class PostInfoClickListener implements View.OnClickListener {
    private final MessageThreadFragment fragment;
    private final PostInfo info;
    
    private PostInfoClickListener(MessageThreadFragment fragment, PostInfo info) {
        this.fragment = fragment;
        this.info = info;
    }
    
    /**
     * The only way to build one, since the constructor is private.
     */
    public static View.OnClickListener create(MessageThreadFragment fragment, PostInfo info) {
        return new PostInfoClickListener(fragment, info);
    }
    
    @Override
    public void onClick(View v) {
        MessagetThreadPostImagesRowAdapter.onPostClick(fragment, info, v);
    }

}
