package com.brinoto.adapter.row;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.GuideUploadImageFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.fragment.PostDetailFragment;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Utils;
import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.PostContainerLayout;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;

/**
 * Thread row for a message that shares a photo post: the author, the photos, the text and time,
 * and a like count the viewer can toggle. A tap on the photos opens them full screen, a tap on
 * the row opens the post.
 */
public class MessagetThreadPostImagesRowAdapter {

    /**
     * The fragment of the latest bind; the permission dialog's button opens the upload guide from it.
     */
    static MessageThreadFragment fragment;

    public static View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_thread_row_post_images, null);
        PostRowHolder holder = new PostRowHolder();
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.contentView = (TextView) view.findViewById(R.id.content);
        holder.timeView = (TextView) view.findViewById(R.id.time);
        holder.countView = (TextView) view.findViewById(R.id.count);
        holder.heartBreakView = (HeartBreakView) view.findViewById(R.id.heart_break_view);
        holder.containerLayout = (PostContainerLayout) view.findViewById(R.id.post_container);
        view.setTag(holder);
        return view;
    }

    /**
     * A message without a post, or a post without its author, hides the row.
     */
    public static void bindView(MessageThreadFragment fragment1, View view, PrivateMsgInfo info, int position, long dayStartMillis) {
        fragment = fragment1;
        if (info == null || info.getPost() == null || info.getPost().getUser() == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        PostInfo post = info.getPost();
        PostRowHolder holder = (PostRowHolder) view.getTag();
        holder.titleView.setText(post.isFromAvatar() ? R.string.my_avatar : R.string.image_post);
        holder.nameView.setText(post.getUser().getName());
        holder.contentView.setText(Utils.toPlainText(post.getContent(), post.getAt()));
        holder.timeView.setText(Utils.formatTime(post.getCreateTime(), AppContext.getContext()));
        holder.containerLayout.setPost(fragment1.getActivity(), post);
        bindFavCount(holder.countView, post);
        holder.countView.setOnClickListener(PrivateMsgClickListener.create(fragment1, info, holder, position));
        holder.containerLayout.setOnClickListener(PostInfoAltClickListener.create(fragment1, post));
        view.setOnClickListener(PostInfoClickListener.create(fragment1, post));
    }

    static void bindFavCount(TextView countView, PostInfo post) {
        MessageThreadPostMoodRowAdapter.bindFavCount(countView, post);
    }

    static void onPostClick(MessageThreadFragment fragment, PostInfo post, View view) {
        PostDetailFragment.start(fragment.getActivity(), post, false, false);
    }

    /**
     * The photos: shown full screen from the first one.
     */
    static void onPostAltClick(MessageThreadFragment fragment, PostInfo post, View view) {
        GestureMultipleImageFragment.startWithPost(fragment.getActivity(), post, 0, view);
    }

    /**
     * Likes or unlikes the shared post at once and reverts if the server refuses; code 40039 (no
     * real avatar / name yet) asks to upload one.
     */
    static void onPrivateMsgClick(final MessageThreadFragment fragment, PrivateMsgInfo info, final PostRowHolder holder,
                                  int position, View view) {
        MessageThreadPostMoodRowAdapter.favorPost(fragment, info.getPost(), holder.heartBreakView, holder.countView,
                MessageDialogClickListener.getInstance());
    }

    static void onImagesDialogClick(DialogInterface dialog, int which) {
        FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), GuideUploadImageFragment.class, null, null);
    }
}
