/*
 * Builds and fills list rows for mood posts. createView inflates the row once and stores a
 * LoadingHeartHolder of its child views as the view tag; bindView is then called on that view to
 * fill it from the PostStore copy of the post and to attach click listeners. Tapping the row or
 * the comment count opens the post detail screen, and a long press goes to the caller's row
 * listener. Tapping the fav count toggles the favorite locally and sends a fav or unfav request.
 * The click listener, its callbacks and the row all change and redraw the same stored PostInfo
 * instance.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.MoodInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.service.PostStore;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.JiemoTransLoadingImageView;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.LoaderManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.FavRequest;
import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.fragment.PostDetailFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.widget.JiemoDialogBuilder;

public class MoodHistoryRowAdapter{
    public static View createView(Context context) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.mood_item,null);
        // Padding is given in dp and converted with the app context: 14dp on the left and top, 6dp
        // on the right, and none at the bottom.
        rowView.setPadding(ViewUtils.dpToPx(AppContext.getContext(), 14), ViewUtils.dpToPx(AppContext.getContext(),14), ViewUtils.dpToPx(AppContext.getContext(),6), 0);
        rowView.setBackgroundResource(R.drawable.ripple_click_selector_e5);
        LoadingHeartHolder holder = new LoadingHeartHolder();
        holder.nameView = (TextView) rowView.findViewById(R.id.card_text);
        holder.timeView = (TextView)rowView.findViewById(R.id.faver_count_view);
        holder.loadingImage = (JiemoTransLoadingImageView)rowView.findViewById(R.id.card_avatar_icon);
        holder.contentView = (TextView)rowView.findViewById(R.id.time_view_4);
        holder.titleView = (TextView)rowView.findViewById(R.id.name_view_5);
        holder.countView = (TextView)rowView.findViewById(R.id.count_view);
        holder.heartBreakView = (HeartBreakView)rowView.findViewById(R.id.mood_heart_break_view);
        // bindView reads this tag back and casts it, so any view passed to bindView must have been
        // created here.
        rowView.setTag(holder);
        return rowView;
    }

    public static void bindView(final BaseListFragment<PostInfo> fragment,
                                View rowView,
                                final PostInfo post,
                                final int position,
                                final OnRowAdapterClickListener<PostInfo> listener,
                                final OnPostFavListener favListener) {
        // Rows without a mood template are left as they are, so a recycled view keeps its earlier
        // text and listeners.
        if(post == null || post.getMoodTemplate() == null) {
            return;
        }
        // Displayed values come from the PostStore copy with the same id, not from the argument;
        // the argument supplies only the creation time and the post handed to the detail screens.
        final PostInfo storedPost = PostStore.from(AppContext.getContext()).getPost(post.getId());
        final LoadingHeartHolder holder = (LoadingHeartHolder) rowView.getTag();
        MoodInfo moodInfo  = storedPost.getMoodTemplate();
        holder.loadingImage.setUrl(moodInfo.getImage().getUrl(ImageSize.Image_200));
        holder.titleView.setText(moodInfo.getTitle());
        holder.nameView.setText(storedPost.getContent());
        // A count of zero shows the comment label instead of a number; 3 shows "3".
        holder.countView.setText(storedPost.getCommentCount() > 0 ?
                String.valueOf(storedPost.getCommentCount()) : fragment.getString(R.string.comment));
        holder.contentView.setText(Utils.formatTime(post.getCreateTime(), AppContext.getContext()));
        bindFavCount(holder.timeView, storedPost);
        // New listeners are created on each bind, so a recycled view acts on this post and
        // position rather than on those of an earlier bind.
        rowView.setOnClickListener(new OpenDetailClickListener(fragment, post));
        holder.countView.setOnClickListener(new OpenCommentsClickListener(fragment, post));
        rowView.setOnLongClickListener(new RowLongClickListener(listener, storedPost, position));
        holder.timeView.setOnClickListener(new FavClickListener(storedPost, holder, favListener, fragment, post, position));
    }

    /**
     * Shows the fav count as a number when it is above zero, and a label otherwise; the filled or
     * outline heart icon follows isFaved. It is called after every local change to the stored
     * post.
     */
    static void bindFavCount(TextView textView, PostInfo storedPost) {
        textView.setText(storedPost.getFavCount() > 0 ?
                String.valueOf(storedPost.getFavCount()) : AppContext.getContext().getString(R.string.fav_user));
        textView.setCompoundDrawablesWithIntrinsicBounds(storedPost.isFaved() ? R.drawable.post_faved : R.drawable.post_fav, 0, 0, 0);
        textView.setText(storedPost.getFavCount() > 0 ?
                String.valueOf(storedPost.getFavCount()) : AppContext.getContext().getString(R.string.fav));
    }

private static final class OpenDetailClickListener
  implements View.OnClickListener
{
  final BaseListFragment fragment;
  final PostInfo info;

  OpenDetailClickListener(BaseListFragment fragment, PostInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view)
  {
    // Both flags are false here, while the comment-count tap passes true as the first flag to the
    // same screen.
    PostDetailFragment.start(fragment.getActivity(), info, false, false);
  }
}

private static final class OpenCommentsClickListener
  implements View.OnClickListener
{
  final BaseListFragment fragment;
  final PostInfo info;

  OpenCommentsClickListener(BaseListFragment fragment, PostInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view)
  {
    // Opens the same detail screen as a row tap, but with the first flag set to true.
    PostDetailFragment.start(fragment.getActivity(), info, true, false);
  }
}

private static final class RowLongClickListener
  implements View.OnLongClickListener
{
  final OnRowAdapterClickListener listener;
  final PostInfo info;
  final int position;

  RowLongClickListener(OnRowAdapterClickListener listener, PostInfo info, int position)
  {
    this.listener = listener;
    this.info = info;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View view)
  {
    if (listener != null)
      listener.onRowLongClick(view, info, position);
    // Returns true even when no listener is set, so the long press is always consumed and no
    // normal click follows it.
    return true;
  }
}

private static final class FavClickListener
  implements View.OnClickListener
{
  final PostInfo storedPost;
  final LoadingHeartHolder holder;
  final OnPostFavListener favListener;
  final BaseListFragment fragment;
  final PostInfo post;
  final int position;

  FavClickListener(PostInfo storedPost, LoadingHeartHolder holder, OnPostFavListener favListener, BaseListFragment fragment, PostInfo post, int position)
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
    // The state before the toggle decides both the feedback shown and the request path.
    boolean faved = storedPost.isFaved();
    // Unfaving plays the heart-break animation. Faving instead notifies the fav listener with the
    // count view, but only on API levels above HONEYCOMB and only when a listener was given.
    if (faved)
      holder.heartBreakView.startAnimation();
    else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && favListener != null)
      favListener.onFavClick(holder.timeView);
    // Toggle right away; the callbacks correct or revert it
    storedPost.setFavCount((faved ? -1 : 1) + storedPost.getFavCount());
    // Example: a post with 4 favs that is not faved shows 5 and faved before any reply arrives.
    storedPost.setFaved(!faved);
    MoodHistoryRowAdapter.bindFavCount(holder.timeView, storedPost);
    // The pre-toggle value is passed on, so the request goes to the unfav path when the post was
    // faved and to the fav path otherwise.
    new FavToggleRequest(this, fragment.getActivity(), fragment.getLoaderManager(), new FavCallbacks(this), faved)
      .favorPost(storedPost.getId());
  }

/**
 * Callbacks for the fav or unfav request started by FavClickListener.
 */
private static final class FavCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<UserInfo>>
{
    /**
     * Holds the stored post, row holder, fragment and position captured when the row was bound.
     */
    final FavClickListener parent;

    FavCallbacks(FavClickListener parent)
    {
        super();
        this.parent = parent;
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<UserInfo>> response)
    {
        // Undo the toggle applied on click
        boolean faved = parent.storedPost.isFaved();
        // Flipping again, based on the current state, restores the values from before the click: 5
        // and faved goes back to 4 and not faved.
        parent.storedPost.setFavCount((faved ? -1 : 1) + parent.storedPost.getFavCount());
        parent.storedPost.setFaved(!faved);
        MoodHistoryRowAdapter.bindFavCount(parent.holder.timeView, parent.storedPost);
        // A deleted post is removed from the fragment's adapter at the position captured at bind
        // time, and the list is then refreshed.
        if (Utils.handlePostDeleted(parent.post, response.getMetaCode()))
        {
            parent.fragment.getAdapter().removeItem(parent.position);
            parent.fragment.getAdapter().notifyDataSetChanged();
        }
        else if (response.getMetaCode() == 40039)
        {
            // For meta code 40039, a dialog is shown: its positive button opens the upload-image
            // guide and its negative button only closes the dialog.
            new JiemoDialogBuilder(parent.fragment.getActivity()).setTitle(R.string.unstar_title).setMessage(R.string.unstar_message).setPositiveButton(R.string.unstar_positive, new GuideUploadClickListener(this)).setNegativeButton(R.string.unstar_negative, null).create().show();
        }
        else
        {
            // Any other code shows the generic error message for the response.
            ResponseMessage.showResponseError(parent.fragment.getActivity(), response);
        }
    }

    @Override
    protected void onSuccessResult(BaseResponse<UserInfo> response)
    {
        // The count is replaced by the number of users in the reply, so an empty list gives 0 and
        // three users give 3. The faved flag set on click is left unchanged.
        if (CollectionUtils.isEmpty(response.getItems()))
            parent.storedPost.setFavCount(0);
        else
            parent.storedPost.setFavCount(response.getItems().size());
        MoodHistoryRowAdapter.bindFavCount(parent.holder.timeView, parent.storedPost);
    }

private static final class GuideUploadClickListener
  implements DialogInterface.OnClickListener
{
  final FavCallbacks parent;

  GuideUploadClickListener(FavCallbacks parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    // Reaches the fragment through the FavCallbacks and its FavClickListener, and passes no bundle
    // and no source view.
    FragmentUtils.startFragmentActivityFromView(parent.parent.fragment.getActivity(), GuideUploadImageFragment.class, null, null);
  }
}
}

private static final class FavToggleRequest extends FavRequest
{
    final FavClickListener parent;
    final boolean isFaved;

    FavToggleRequest(FavClickListener parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, boolean isFaved)
    {
        super(context, loaderManager, callbacks);
        this.parent = parent;
        this.isFaved = isFaved;
    }

    @Override
    protected String getPath()
    {
        // isFaved holds the state before the click: true selects the unfav path and false selects
        // the fav path.
        if (isFaved)
            return "post/unfav";
        return "post/fav";
    }
}
}

public abstract interface OnPostFavListener
{
  /**
   * Called with the fav count view when a post that is not yet faved is tapped, before its request
   * is sent.
   */
  public abstract void onFavClick(View view);
}
}
