/*
 * Same shape as the post click listener but routed to handlePostMoodTap: the fragment and post
 * fixed at creation go to the adapter, with the clicked view, on every click.
 */
package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PostInfo;

final class PostMoodTapListener implements View.OnClickListener {
	private final MessageThreadFragment fragment;
    private final PostInfo info;
    
    /**
     * The fields are final, so a listener stays bound to one post; a row showing a different post
     * needs a new one.
     */
    public static View.OnClickListener create(MessageThreadFragment fragment, PostInfo info) {
        return new PostMoodTapListener(fragment, info);
    }
    
    private PostMoodTapListener(MessageThreadFragment fragment, PostInfo info) {
    	this.fragment = fragment;
    	this.info = info;
    }
    
    

    @Override
    public void onClick(View v) {
    	MessageThreadPostMoodRowAdapter.handlePostMoodTap(fragment, info, v);
    }

}
