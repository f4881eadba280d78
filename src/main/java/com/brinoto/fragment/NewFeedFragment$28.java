package com.brinoto.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.CommentInfo;
import com.brinoto.service.PostStore;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;

import java.util.ArrayList;

/**
 * Callbacks for sending a comment or a forward, using the fragment's current post and forwarding
 * flag.
 */
class NewFeedFragment$28 extends AbstractApiCallbacks<CommentInfo>
{
  final NewFeedFragment fragment;
  final Editable commentText;

  NewFeedFragment$28(NewFeedFragment fragment, Editable commentText)
  {
    this.fragment = fragment;
    this.commentText = commentText;
  }

  @Override
  protected void onSuccess(CommentInfo info)
  {
    this.fragment.commentEdit.setText(null);
    NewFeedFragment.onCommentSent(this.fragment);
    // A forward increments the forward count instead of adding to the comments.
    if (this.fragment.isForwarding)
    {
      if (this.fragment.currentPost != null)
        this.fragment.currentPost.setForwardCount(1 + this.fragment.currentPost.getForwardCount());
      Toaster.show(AppContext.getContext(), 2131165538);
    }
    else if (this.fragment.currentPost != null)
    {
      this.fragment.currentPost.setCommentCount(1 + this.fragment.currentPost.getCommentCount());
      // Creates the latest-comments list on first use so the new comment can be added.
      if (this.fragment.currentPost.getLatestComments() == null)
      {
        ArrayList<CommentInfo> list = new ArrayList<CommentInfo>();
        list.add(info);
        this.fragment.currentPost.setLatestComments(list);
      }
      else
      {
        this.fragment.currentPost.getLatestComments().add(info);
      }
      // Persists the updated counts and comments of the post.
      PostStore.getInstance(AppContext.getContext()).update(this.fragment.currentPost);
    }
    this.fragment.isForwarding = false;
    this.fragment.getAdapter().notifyDataSetChanged();
    this.fragment.hideSoftKeyboard();
    this.fragment.commentLayout.setVisibility(8);
    this.fragment.setCommentMode(false);
    // Tells local listeners that the feed keyboard state has changed.
    Intent intent = new Intent("action_newsfeed_keyboard_changed");
    intent.putExtra("extra_newsfeed_keyboard_state", 2);
    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    this.fragment.getView().postDelayed(new NewFeedFragment$28$1(this), 100L);
    this.fragment.replyTarget = null;
    this.fragment.commentEdit.setHint(2131165480);
    this.fragment.clearCommentFocus();
    // Cleared last, because every step above reads currentPost.
    this.fragment.currentPost = null;
  }

  @Override
  protected void onRequestFail(ApiResponse<CommentInfo> response)
  {
    // Puts back the text the user typed, so a failed send does not lose it.
    this.fragment.commentEdit.setText(this.commentText);
    // The message and forward-failure handling run only when neither error handler dealt with the
    // response.
    if ((!ResponseMessage.handleError(this.fragment.getActivity(), response)) && (!Utils.handlePostError(this.fragment.currentPost, response.getMetaCode())))
    {
      ResponseMessage.show((Context) this.fragment.getActivity(), response);
      if (this.fragment.isForwarding)
        NewFeedFragment.onForwardFailed(this.fragment);
    }
  }

  @Override
  public void onRequestFinished()
  {
    // Runs on both outcomes, so the comment box becomes editable again.
    this.fragment.commentEdit.setEnabled(true);
  }
}
