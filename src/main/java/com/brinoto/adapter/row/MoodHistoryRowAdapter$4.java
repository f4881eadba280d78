package com.brinoto.adapter.row;

import android.os.Build;
import android.view.View;

import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.PostInfo;

/**
 * Fav toggle on the count view. It holds the storedPost, holder and position captured at bind
 * time.
 */
final class MoodHistoryRowAdapter$4
  implements View.OnClickListener
{
  final PostInfo storedPost;
  final LoadingHeartHolder holder;
  final MoodHistoryRowAdapter$OnPostFavListener favListener;
  final BaseListFragment fragment;
  final PostInfo post;
  final int position;

  MoodHistoryRowAdapter$4(PostInfo storedPost, LoadingHeartHolder holder, MoodHistoryRowAdapter$OnPostFavListener favListener, BaseListFragment fragment, PostInfo post, int position)
  {
    this.storedPost = storedPost;
    this.holder = holder;
    this.favListener = favListener;
    this.fragment = fragment;
    this.post = post;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    // Read before the toggle, because the effect played and the request path both depend on the
    // old state.
    boolean faved = storedPost.isFaved();
    if (faved)
      holder.heartBreakView.startAnimation();
    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && favListener != null)
      favListener.onFavClick(holder.timeView);
    // Toggle right away; the callbacks correct or revert it
    storedPost.setFavCount((faved ? -1 : 1) + storedPost.getFavCount());
    storedPost.setFaved(!faved);
    MoodHistoryRowAdapter.bindFavCount(holder.timeView, storedPost);
    // The pre-click state is passed, so a post that was faved is sent to unfav.
    new MoodHistoryRowAdapter$4$2(this, fragment.getActivity(), fragment.getLoaderManager(), new MoodHistoryRowAdapter$4$1(this), faved)
      .favorPost(storedPost.getId());
  }
}
