/*
 * Captures a fragment and a post at creation and, on each click, forwards both with the clicked
 * view to MessageThreadPostMoodRowAdapter.handlePostMoodClick.
 */
package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PostInfo;

final class PostMoodClickListener implements View.OnClickListener {
  	private final MessageThreadFragment fragment;
    private final PostInfo info;
    
    /**
     * Returned as a plain View.OnClickListener; the private constructor leaves this factory the
     * only way to build one.
     */
    public static View.OnClickListener create(MessageThreadFragment fragment, PostInfo info) {
        return new PostMoodClickListener(fragment, info);
    }
    
    private PostMoodClickListener(MessageThreadFragment fragment, PostInfo info) {
    	this.fragment = fragment;
    	this.info = info;
    }
    

    @Override
    public void onClick(View v) {
    	MessageThreadPostMoodRowAdapter.handlePostMoodClick(fragment,info, v);
    }

}
