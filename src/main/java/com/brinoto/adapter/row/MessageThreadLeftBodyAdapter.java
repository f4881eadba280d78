/*
 * Builds and fills message-thread rows whose content is a SingleBodyMsg, drawn on the sender's or
 * the reader's side. newView inflates the row and keeps its child views in a MoodPostRowHolder
 * tag. bindView applies one PrivateMsgInfo: isMine picks the avatar slot and the bubble
 * background, and the avatar, long-press and body taps call back into the MessageThreadFragment.
 * The body's title, text, hint and cover image are copied from the SingleBodyMsg. If it has a
 * goto-page payload, tapping the body opens GotoPageFragmentActivity with it.
 */
package com.brinoto.adapter.row;

import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.fragment.ProfilePhotoListFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SingleBodyMsg;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.emojicon.EmojiconTextView;

public class MessageThreadLeftBodyAdapter {
  public static View newView(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.message_thread_adapter_row_left_body, null);
    MoodPostRowHolder holder = new MoodPostRowHolder();
    holder.mark = (MarkImageView) view.findViewById(R.id.mark);
    holder.avatarMark = (MarkImageView) view.findViewById(R.id.avatar_mark);
    holder.content = (EmojiconTextView) view.findViewById(R.id.content);
    holder.image = (JiemoImageView) view.findViewById(R.id.image);
    holder.title = (EmojiconTextView) view.findViewById(R.id.title);
    // The holder's names don't match the ids. timeView is bound to R.id.picture and later shows
    // the hint, and countView is bound to R.id.name and shows the creation time.
    holder.timeView = (TextView) view.findViewById(R.id.picture);
    holder.countView = (TextView) view.findViewById(R.id.name);
    holder.container = (FrameLayout) view.findViewById(R.id.container);

    view.setTag(holder);
    return view;
  }

  public static void bindView(final MessageThreadFragment fragment, View view, final PrivateMsgInfo info, final int position, long id) {
    final FragmentActivity activity = fragment.getActivity();
    // When the message or the activity is null nothing is bound, and the row keeps whatever it
    // showed before.
    if (info != null && activity != null) {
      MoodPostRowHolder holder = (MoodPostRowHolder) view.getTag();
      MarkImageView mark = holder.mark;
      // Only one avatar slot is shown per row. The other is made INVISIBLE, so it keeps its space
      // in the layout.
      if (info.isMine()) {
        mark = holder.avatarMark;
        holder.mark.setVisibility(View.INVISIBLE);
        holder.avatarMark.setVisibility(View.VISIBLE);
        holder.container.setBackgroundResource(R.drawable.state_triangle_me);
      } else {
        mark = holder.mark;
        holder.mark.setVisibility(View.VISIBLE);
        holder.avatarMark.setVisibility(View.INVISIBLE);
        holder.container.setBackgroundResource(R.drawable.state_triangle_you);
      }

      // Returning true consumes the long press, so the container's click listener does not also
      // fire.
      holder.container.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          fragment.onMessageLongClick(v, position, info);
          return true;
        }
      });

      // Avatar click listeners are attached only here, when the sender and the avatar are both
      // present. Otherwise the default picture goes into the chosen slot.
      if (info.getFromUser() != null && info.getFromUser().getAvatar() != null) {
        mark.setUrl(info.getFromUser().getAvatar().getUrl(ImageSize.Image_200));
        if (info.isMine()) {
          // Tapping your own avatar opens your profile photo list, unless the sender is flagged as
          // offical.
          if (!info.getFromUser().isOffical()) {
            holder.avatarMark.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (!fragment.isRecording()) {
                  ProfilePhotoListFragment.openMainTab(activity);
                }
              }
            });
          }
        } else {
          // This checks the fragment's offical flag, not the sender's. When it is set, the other
          // user's avatar gets no new listener.
          if (!fragment.isOffical()) {
            holder.mark.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                // Like every tap handler here, this does nothing while the fragment is recording.
                if (!fragment.isRecording()) {
                  Bundle args = new Bundle();
                  args.putString("user_id", info.getFromUser().getId());
                  FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, args,
                          view);
                }
              }
            });
          }
        }
      } else {
        mark.setImageResource(R.drawable.default_user_avatar);
      }

      if (info.isShowTime()) {
        holder.countView.setText(Utils.formatTime(info.getCreateTime()));
        holder.countView.setVisibility(View.VISIBLE);
      } else {
        holder.countView.setVisibility(View.GONE);
      }

      // Rows without a SingleBodyMsg keep their previous body text, image and listener.
      if (info.getSingleBodyMsg() != null) {
        final SingleBodyMsg msg = info.getSingleBodyMsg();
        // The message title goes into the content view and its text into the title view.
        holder.content.setText(msg.getTitle());
        holder.title.setText(msg.getText());
        holder.timeView.setText(msg.getHint());
        if (msg.getCoverImage() != null) {
          // The cover is requested at 165 by 165. With no cover the image view is left untouched.
          holder.image.setUrl(msg.getCoverImage().getUrl(165, 165));
        }
        if (msg.getGotoPage() != null) {
          holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View view) {
              if (!fragment.isRecording() && fragment.getActivity() != null) {
                Intent intent = new Intent(fragment.getActivity(), GotoPageFragmentActivity.class);
                // CLEAR_TOP with NEW_TASK reuses an existing task and clears any activities above
                // an existing instance of the target. RESET_TASK_IF_NEEDED resets that task when
                // it is brought forward.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("push_info", msg.getGotoPage());
                // The payload travels as the "push_info" extra, and "push_back_home" is explicitly
                // false.
                intent.putExtra("push_back_home", Boolean.FALSE);

                // ActivityOptions needs Jelly Bean or later. The scale-up animation starts from
                // the tapped view's bounds, and the extra tells the target that an
                // animation was used.
                if (view != null && Utils.hasJellyBean()) {
                  ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view,
                          0, 0, view.getWidth(),
                          view.getHeight());
                  intent.putExtra("use_activity_animation", true);
                  fragment.getActivity().startActivity(intent, options.toBundle());
                } else {
                  fragment.getActivity().startActivity(intent);
                }
              }
            }
          });
        } else {
          // Clearing the listener stops a reused row from opening an earlier message's page.
          holder.container.setOnClickListener(null);
        }
      }

      // Tapping the row itself opens the fragment's input panel.
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          fragment.showInputPanel();
        }
      });
    }
  }
}
