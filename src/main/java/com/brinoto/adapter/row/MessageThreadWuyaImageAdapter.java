/*
 * Builds and fills image rows of a message thread for either side. createView inflates the left or
 * right layout, caches its children in a GifImageHolder tag and refreshes the shared screenWidth.
 * bindView uses that width to size the image, then loads it either as an animated GIF or as a
 * still image. Avatar, timestamp, countdown label, read marker and retry view are updated on each
 * bind, so a recycled row reflects the new message. Taps and long presses go back to the
 * MessageThreadFragment through nested listener classes.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.MessageThreadAdapter;
import com.brinoto.cache.JiemoImageCache;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.GifMovieImageView;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import android.os.Bundle;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.ProfilePhotoListFragment;
import com.brinoto.utils.FragmentUtils;

public class MessageThreadWuyaImageAdapter {
    /**
     * Shared by every row and written on each createView call. bindView reads it, so a createView
     * must have run in the process before any bind, or the computed widths come out as 0.
     */
    private static int screenWidth;

    public static View createView(Context context, boolean isLeft) {
        View convertView = LayoutInflater.from(context).inflate(isLeft ? R.layout.row_message_thread_wuya_image_left : R.layout.row_message_thread_wuya_image_right, null);
        GifImageHolder holder = new GifImageHolder();
        holder.gifImage = (GifMovieImageView) convertView.findViewById(R.id.userhead);
        holder.image = (JiemoImageView) convertView.findViewById(R.id.userhead2);
        holder.avatar = (MarkImageView) convertView.findViewById(R.id.userhead3);
        holder.createTime = (TextView) convertView.findViewById(R.id.message_time);
        holder.retry = convertView.findViewById(R.id.informationId);
        holder.image.setPlayGradientAnimation(false);
        holder.remainTime = (TextView) convertView.findViewById(R.id.remain_time);
        // contentLayout holds the process_layout view here; each bind rewrites its width and
        // height to match the displayed image.
        holder.contentLayout = convertView.findViewById(R.id.process_layout);
        holder.unread = (ImageView) convertView.findViewById(R.id.unread);
        screenWidth = ViewUtils.getScreenWidth(AppContext.getContext());
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Reads the holder set by createView. isLeft decides whose avatar is shown and whether the
     * read marker may appear, while message.isMine() decides alignment and retry handling.
     */
    public static void bindView(final MessageThreadFragment fragment, View convertView, final PrivateMsgInfo message, final int position, long itemId, boolean isLeft) {
        final GifImageHolder holder = (GifImageHolder) convertView.getTag();
        if (message.isShowTime()) {
            holder.createTime.setText(Utils.formatTime(message.getCreateTime()));
            holder.createTime.setVisibility(View.VISIBLE);
        } else {
            holder.createTime.setVisibility(View.GONE);
        }
        ImageInfo imageInfo = null;
        if (isLeft) {
            imageInfo = message.getFromUser().getAvatar();
        } else {
            imageInfo = AuthHelper.getInstance().getCurrentUser().getAvatar();
        }
        if (imageInfo != null) {
            String url = imageInfo.getUrl(ImageSize.Image_200, false, true);
            // The URL is set only when it differs from the one the avatar already holds, so
            // rebinding the same message does not call setUrl again.
            if (!StringUtils.equalsNullSafe(url, holder.avatar.getUrl()))
                holder.avatar.setUrl(url);
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }
        // The last flag is true for messages not sent by the current user.
        MessageThreadAdapter.bindCountdown(fragment, message, holder.remainTime, !message.isMine());
        // The read marker can show only on the right side and only after a successful send.
        holder.unread.setVisibility(!isLeft && message.getSendMessageStatus() == SendMessageStatus.Success ? View.VISIBLE : View.GONE);
        holder.unread.setImageResource(message.isUnread() ? R.drawable.unread_notify : R.drawable.selected_notify);
        AvatarClickListener headListener = new AvatarClickListener(fragment, message);

        // In an official thread, only the user's own avatar gets the click handler.
        if (!fragment.isOffical() || message.isMine()) {
            holder.avatar.setOnClickListener(headListener);
        }

        // A message without an image hides the whole row and skips the rest of the binding. A
        // recycled row hidden this way is made visible again once it is bound to a message with an
        // image.
        if (message.getImage() == null) {
            convertView.setVisibility(View.GONE);
        } else {
            if (convertView.getVisibility() != View.VISIBLE) {
                convertView.setVisibility(View.VISIBLE);
            }

            // The ratio is read from the message's image, and the clamp below keeps its sizes in
            // locals so the stored image is left as it is.
            float scale = message.getImage().getWidth() / (message.getImage().getHeight() * 1.0f);

            // Each side is clamped to 720 on its own. The shown width is 70% of the screen, scaled
            // by the clamped width over 720, and the height follows the true ratio. Example: a
            // 1440x960 image on a 1080-wide screen gives scale 1.5, clamps to 720x720, then width
            // (int)(1080*0.7*1.0+0.5)=756 and height (int)(756/1.5+0.5)=504; a 360x360 image gives
            // 378x378. A zero height makes the float scale infinite and the height 0.
            int imageWidth = Math.min(message.getImage().getWidth(), 720);
            int imageHeight = Math.min(message.getImage().getHeight(), 720);

            int imageshow_width = (int) ((double) screenWidth * 0.7 * (imageWidth / 720.0f) + 0.5);
            int imageshow_height = (int) (imageshow_width / scale + 0.5f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageshow_width, imageshow_height);
            // The process layout is resized in place to the same box as the image.
            holder.contentLayout.getLayoutParams().width = imageshow_width;
            holder.contentLayout.getLayoutParams().height = imageshow_height;
            // The user's own messages align to the parent's right edge, and others to the left.
            lp.addRule(message.isMine() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT);
            // Retry is changed only for the user's own messages: a failed send shows it with an
            // options handler, and any other status hides it.
            if (message.isMine()) {
                if (message.getSendMessageStatus() == SendMessageStatus.Failure) {
                    holder.retry.setOnClickListener(new MessageOptionsClickListener(fragment, message));
                    holder.retry.setVisibility(View.VISIBLE);
                } else {
                    holder.retry.setOnClickListener(null);
                    holder.retry.setVisibility(View.GONE);
                }
            }
            // GIFs draw in gifImage. The still view gets the same params and stays INVISIBLE, so
            // it keeps its layout space. The last loadImage argument is the factor from clamped
            // width to shown width, 756/720 = 1.05 in the example above.
            if (message.getImage().isGif()) {
                holder.gifImage.setLayoutParams(lp);
                holder.image.setLayoutParams(lp);
                holder.image.setVisibility(View.INVISIBLE);
                holder.gifImage.loadImage(message.getImage(), message.getImage().isGif(), imageshow_width / (imageWidth * 1.0f));
                holder.gifImage.setVisibility(View.VISIBLE);
            } else {
                // For still images, the GIF view is reset and collapsed to zero height so it takes
                // no space, and the still view loads a URL sized to the clamped dimensions over a
                // gray placeholder.
                holder.gifImage.reset();
                holder.gifImage.getLayoutParams().height = 0;
                holder.gifImage.setVisibility(View.GONE);
                holder.image.setWhereToObtainType(JiemoImageCache.WhereToObtainType.Assets);
                holder.image.setOriginalDrawable(new ColorDrawable(AppContext.getContext().getResources().getColor(R.color.gray)));
                holder.image.setUrl(message.getImage().getUrl(imageWidth, imageHeight, false, true));
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setLayoutParams(lp);
            }

            // One long-click listener serves both image views and consumes the press; taps
            // elsewhere in the row open the input panel.
            ImageLongClickListener longclickListener = new ImageLongClickListener(fragment, position, message);
            holder.gifImage.setOnLongClickListener(longclickListener);
            holder.image.setOnLongClickListener(longclickListener);
            convertView.setOnClickListener(new ShowInputPanelClickListener(fragment));
        }
    }

/**
 * Ignored while recording. The user's own avatar opens ProfilePhotoListFragment's main tab;
 * another sender's avatar opens JiemoUserFragment with that sender's id under "user_id", started
 * from the tapped view.
 */
private static final class AvatarClickListener implements View.OnClickListener {

    AvatarClickListener(final MessageThreadFragment fragment, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isRecording())
            if (message.isMine()) {
                ProfilePhotoListFragment.openMainTab(fragment.getActivity());
            } else {
                final Bundle bundle = new Bundle();
                bundle.putString("user_id", message.getFromUser().getId());
                FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, bundle, view);
            }
    }

    final MessageThreadFragment fragment;
    final PrivateMsgInfo message;
}

/**
 * Bound to the retry view of a failed message and opens the fragment's options for it.
 */
private static final class MessageOptionsClickListener implements View.OnClickListener {

    MessageOptionsClickListener(final MessageThreadFragment fragment, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        fragment.showMessageOptions(message);
    }

    final MessageThreadFragment fragment;
    final PrivateMsgInfo message;
}

/**
 * Long presses go to the fragment with the row position; returning true consumes the press.
 */
private static final class ImageLongClickListener implements View.OnLongClickListener {

    ImageLongClickListener(final MessageThreadFragment fragment, final int position, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.position = position;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View view) {
        fragment.onMessageLongClick(view, position, message);
        return true;
    }

    final MessageThreadFragment fragment;
    final int position;
    final PrivateMsgInfo message;
}

private static final class ShowInputPanelClickListener implements View.OnClickListener {

    ShowInputPanelClickListener(final MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showInputPanel();
    }

    final MessageThreadFragment fragment;
}
}
