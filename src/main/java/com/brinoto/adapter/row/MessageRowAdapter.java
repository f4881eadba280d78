/*
 * Binds one notification row about a post into a recycled view, either a comment (with an optional
 * reply prefix or a deleted notice) or a favorite. createView inflates the row and stores an
 * EmojiPostHolder as its tag, and bind casts that tag back, so bind must only receive views from
 * createView. bind fills the text, avatar, name badge, time and post preview from a MessageInfo.
 * It also wires taps to the post detail or user screens, and long presses on the avatar, row and
 * image to the listener. Rows whose type is neither PostComment nor PostFav are hidden but still
 * bound.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.PostDetailFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.MessageInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.CommentReplyClickableSpan;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;

public class MessageRowAdapter {

    /**
     * Returns early when info or its sender is null and leaves the view as it was. Each branch
     * below resets or overwrites what a recycled view may still carry from its previous row.
     */
    public static void bind(final Context context, View convertView,
            final MessageInfo info, final int position,
            final OnRowAdapterClickListener<MessageInfo> listener) {
        if (info == null) {
            return;
        }
        final UserInfo fromUser = info.getFromUser();
        if (fromUser == null) {
            return;
        }
        EmojiPostHolder holder = (EmojiPostHolder) convertView.getTag();
        // Background and padding are reset first because the deleted-comment branch changes both,
        // and a reused view would otherwise keep that styling.
        holder.contentView.setBackgroundResource(R.color.guide_dialog_bg);
        holder.contentView.setPadding(0, 0, 0, 0);
        // Restores visibility, because the unknown-type branch below sets a reused view to GONE.
        convertView.setVisibility(View.VISIBLE);
        if (info.getType() == MessageInfo.MessageType.PostComment.getValue()) {
            if (info.isCommentDeleted()) {
                holder.contentView.setText(context.getString(R.string.comment_deleted));
                // A deleted comment is shown as a notice text with side padding and the thread
                // background colour, not as the comment body.
                int padding = ViewUtils.getDimensionPixelSize(context, R.dimen.message_row_padding);
                holder.contentView.setPadding(padding, 0, padding, 0);
                holder.contentView.setBackgroundColor(context.getResources()
                        .getColor(R.color.message_thread_bg));
            } else if (info.getReplyUser() != null) {
                String replyName;
                // When the reply target's id equals the logged-in user's uid, the localized "me"
                // string replaces their name.
                if (StringUtils.equalsNullSafe(info.getReplyUser().getId(), AuthHelper.getInstance().getUserUid())) {
                    replyName = AppContext.getContext().getString(R.string.me);
                } else {
                    replyName = info.getReplyUser().getName();
                }
                StringBuilder replyBuilder = new StringBuilder();
                replyBuilder.append(context.getString(R.string.replyed));
                replyBuilder.append(replyName);
                replyBuilder.append(": ");
                if (!TextUtils.isEmpty(replyBuilder.toString())) {
                    // The clickable span covers only the prefix, such as "replied" + name + ": ".
                    // SPAN_INCLUSIVE_EXCLUSIVE does not grow at its end, so the comment appended
                    // afterwards stays plain text outside the span.
                    SpannableString ss = new SpannableString(replyBuilder.toString());
                    CommentReplyClickableSpan clickableSpan = new CommentReplyClickableSpan("",
                            info.getReplyUser(), context, R.color.text_grey);
                    ss.setSpan(clickableSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.contentView.setText(ss);
                    holder.contentView.append(info.getComment());
                }
            } else {
                holder.contentView.setText(info.getComment());
            }
            // Clears any left drawable so a reused favorite row's icon does not show on a comment
            // row.
            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (info.getType() == MessageInfo.MessageType.PostFav.getValue()) {
            // A favorite row shows only the icon drawn left of empty text.
            holder.contentView.setText("");
            holder.contentView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.post_faved_old, 0, 0, 0);
        } else {
            convertView.setVisibility(View.GONE);
        }
        final PostInfo post = info.getPost();
        if (post != null) {
            // Post type 2 shows the post's text in countView, and type 1 shows a thumbnail of the
            // first image. Type 1 needs at least one entry in getImages(). Both previews open the
            // post detail on tap.
            if (post.getType() == 2) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.countView.setText(post.getContent());
                holder.countView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PostDetailFragment.start(context, post, false, false);
                    }
                });
            } else if (post.getType() == 1) {
                holder.countView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setUrl(post
                        .getImages()
                        .get(0)
                        .getUrl(ImageSize.Image_200));
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostDetailFragment.start(context, post, false, false);
                    }
                });
            }
        }
        // A row tap on a comment opens the post in reply mode aimed at the sender, and any other
        // type opens it normally. A deleted comment also shows a toast before that.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (info.isCommentDeleted()) {
                    Toaster.show(AppContext.getContext(), R.string.comment_deleted);
                }
                if (info.getType() == MessageInfo.MessageType.PostComment.getValue()) {
                    PostDetailFragment.startReply(context, post, info.getFromUser(), true);
                } else {
                    PostDetailFragment.start(context, post, false, false);
                }
            }
        });

        holder.timeView.setText(Utils.formatTime(info.getCreateTime(), AppContext.getContext()));
        // With an avatar, a tap opens the profile tab when the sender is the current user, else a
        // user screen with "user_id" in its args. Without one, the listener is cleared so a reused
        // view cannot open the previous row's user.
        if (fromUser.getAvatar() != null) {
            holder.avatarView.setUrl(fromUser.getAvatar().getUrl(ImageSize.Image_200));
            holder.avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (StringUtils.equalsNullSafe(fromUser.getId(), AuthHelper.getInstance().getUserUid())) {
                        MainTabActivity.startProfileTab(context);
                    } else {
                        Bundle args = new Bundle();
                        args.putString("user_id", fromUser.getId());
                        FragmentUtils.startFragmentActivityFromView(context, JiemoUserFragment.class, args, v);
                    }
                }
            });
        } else {
            holder.avatarView.setImageResource(R.drawable.author_default);
            holder.avatarView.setOnClickListener(null);
        }
        holder.nameView.setText(fromUser.getName());
        // Superstar takes precedence over star, and the else branch clears the badge left by a
        // reused view.
        if(fromUser.isSuperstar()){
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.superstar_icon_trans , 0);
        }else if(fromUser.isStar()){
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.star_trans_bg , 0);
        }else{
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        convertView.setBackgroundResource(info.isUnread() ? R.color.row_unread_bg
                : R.drawable.ripple_click_selector_e5);
        // All three long-press handlers return true, which consumes the event so a tap is not also
        // delivered. The listener must be non-null.
        holder.avatarView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClick(v, info, position);
                return true;
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClick(v, info, position);
                return true;
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onRowLongClick(v, info, position);
                return true;
            }
        });
    }

    public static View createView(Context context) {
        // Inflating with a null parent means the layout's root layout_* attributes are not
        // applied. The holder caches the child views so bind does no lookups.
        View view = LayoutInflater.from(context).inflate(R.layout.row_message, null);
        EmojiPostHolder holder = new EmojiPostHolder();
        holder.avatarView = (CircleImageView) view.findViewById(R.id.avatar_view_2);
        holder.timeView = (TextView) view.findViewById(R.id.time_view_4);
        holder.contentView = (EmojiconTextView) view.findViewById(R.id.time_view_2);
        holder.nameView = (TextView) view.findViewById(R.id.name_view_5);
        holder.imageView = (JiemoImageView) view.findViewById(R.id.v_image);
        holder.countView = (TextView) view.findViewById(R.id.card_text);
        view.setTag(holder);
        return view;
    }
}
