/*
 * Shows a thread row for a shared mood post and runs its like toggle. createView stores child
 * views in a holder tag, and bindView fills them and sets listeners built from the fragment,
 * message, holder and position. favorPost changes the post's like state and count at once, sends
 * the matching fav or unfav request, and then, depending on the server's result, either replaces
 * the count or restores the old state. Every bind overwrites the static fragment field, and
 * onMoodDialogClick reads it, so the upload guide opens from whichever fragment bound last.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.FavRequest;
import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.fragment.PostDetailFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Utils;
import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoTransLoadingImageView;

/**
 * Thread row for a message that shares a mood post: the mood's title and picture, the author,
 * the text and time, and a like count the viewer can toggle. A tap opens the post.
 */
public class MessageThreadPostMoodRowAdapter {

    /**
     * The fragment of the latest bind; the permission dialog's button opens the upload guide from it.
     */
    static MessageThreadFragment fragment;

    public static View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_thread_row_post_mood, null);
        HeartBreakHolder holder = new HeartBreakHolder();
        holder.loadingImage = (JiemoTransLoadingImageView) view.findViewById(R.id.mood_post_row_img);
        holder.titleView = (TextView) view.findViewById(R.id.mood_post_row_title);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.contentView = (TextView) view.findViewById(R.id.content);
        holder.timeView = (TextView) view.findViewById(R.id.time);
        holder.countView = (TextView) view.findViewById(R.id.count);
        holder.heartBreakView = (HeartBreakView) view.findViewById(R.id.heart_break_view);
        view.setTag(holder);
        return view;
    }

    /**
     * A message without a post, or a post without its author, hides the row.
     */
    public static void bindView(MessageThreadFragment fragment1, View view, PrivateMsgInfo info, int position, long dayStartMillis) {
        // This is stored before the null check, so even a bind that hides the row updates the
        // shared fragment.
        fragment = fragment1;
        if (info == null || info.getPost() == null || info.getPost().getUser() == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        PostInfo post = info.getPost();
        HeartBreakHolder holder = (HeartBreakHolder) view.getTag();
        // Without a template, the title and picture keep whatever an earlier bind put there. A
        // template without an image keeps the old picture.
        if (post.getMoodTemplate() != null) {
            holder.titleView.setText(post.getMoodTemplate().getTitle());
            if (post.getMoodTemplate().getImage() != null) {
                holder.loadingImage.setUrl(post.getMoodTemplate().getImage().getUrl(ImageSize.Image_200));
            }
        }
        holder.nameView.setText(post.getUser().getName());
        holder.contentView.setText(Utils.toPlainText(post.getContent(), post.getAt()));
        holder.timeView.setText(Utils.formatTime(post.getCreateTime(), AppContext.getContext()));
        bindFavCount(holder.countView, post);
        holder.countView.setOnClickListener(MoodPrivateMsgClickListener.create(fragment1, info, holder, position));
        holder.loadingImage.setOnClickListener(PostMoodTapListener.create(fragment1, post));
        view.setOnClickListener(PostMoodClickListener.create(fragment1, post));
    }

    static void bindFavCount(TextView countView, PostInfo post) {
        // The count text and the left icon are always set together, so both follow the post's
        // current favCount and isFaved.
        countView.setText(Utils.formatCount(post.getFavCount(), true));
        countView.setCompoundDrawablesWithIntrinsicBounds(post.isFaved() ? R.drawable.interesting_selected : R.drawable.interesting, 0, 0, 0);
    }

    /**
     * The mood picture: the post opens with its comments.
     */
    static void handlePostMoodTap(MessageThreadFragment fragment, PostInfo post, View view) {
        PostDetailFragment.start(fragment.getActivity(), post, false, false);
    }

    /**
     * This makes the same call as the picture tap, so a tap on the row or on the picture opens the
     * same post detail.
     */
    static void handlePostMoodClick(MessageThreadFragment fragment, PostInfo post, View view) {
        PostDetailFragment.start(fragment.getActivity(), post, false, false);
    }

    /**
     * Likes or unlikes the shared post at once and reverts if the server refuses; code 40039 (no
     * real avatar / name yet) asks to upload one.
     */
    static void handlePrivateMsgClick(final MessageThreadFragment fragment, PrivateMsgInfo info, final HeartBreakHolder holder,
                                      int position, View view) {
        favorPost(fragment, info.getPost(), holder.heartBreakView, holder.countView, MoodDialogClickListener.getInstance());
    }

    /** The like toggle of a post shared into the chat; the images row uses it too. */
    static void favorPost(final MessageThreadFragment fragment, final PostInfo post, HeartBreakView heartBreakView,
                          final TextView countView, final DialogInterface.OnClickListener uploadListener) {
        // faved holds the state before the tap. Both callbacks and getPath capture it, so they see
        // the original state even after the post is toggled below.
        final boolean faved = post.isFaved();
        if (faved) {
            // The heart-break animation plays only when a like is being removed.
            heartBreakView.startAnimation();
        }
        // The change is shown before the request is sent: favCount 5 and not faved becomes 6 and
        // faved at once.
        post.setFavCount(post.getFavCount() + (faved ? -1 : 1));
        post.setFaved(!faved);
        bindFavCount(countView, post);
        new FavRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractStreamingApiCallbacks<BaseResponse<UserInfo>>() {
            @Override
            protected void onSuccessResult(BaseResponse<UserInfo> response) {
                // On success the count becomes the number of users in the response items, with an
                // empty or null list giving 0. isFaved stays as toggled.
                post.setFavCount(CollectionUtils.isEmpty(response.getItems()) ? 0 : response.getItems().size());
                bindFavCount(countView, post);
            }

            @Override
            protected void onResponse(ApiResponse<BaseResponse<UserInfo>> response) {
                // This undoes the early change with the opposite step. In the example, 6 goes back
                // to 5 and faved goes back to false before the row is redrawn.
                post.setFavCount(post.getFavCount() + (faved ? 1 : -1));
                post.setFaved(faved);
                bindFavCount(countView, post);
                // Meta code 40039 shows a dialog whose positive button runs uploadListener. Any
                // other code shows the standard response error.
                if (response.getMetaCode() == 40039) {
                    new JiemoDialogBuilder(fragment.getActivity()).setTitle(R.string.mood_history_permission_title)
                            .setMessage(R.string.mood_history_permission_msg)
                            .setPositiveButton(R.string.mood_history_permission_btn_ok, uploadListener)
                            .setNegativeButton(R.string.global_btn_cancel, null).show().show();
                } else {
                    ResponseMessage.showResponseError(fragment.getActivity(), response);
                }
            }
        }) {
            @Override
            protected String getPath() {
                // The path comes from the pre-tap state: a liked post is sent to post/unfav and an
                // unliked one to post/fav.
                return faved ? "post/unfav" : "post/fav";
            }
        }.favorPost(post.getId());
    }

    static void onMoodDialogClick(DialogInterface dialog, int which) {
        // This reads the static fragment, so bindView must have run first. The dialog and which
        // arguments are not read.
        FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), GuideUploadImageFragment.class, null, null);
    }
}
