/*
 * Builds and fills the right-hand whisper row of a message thread, the one that shows the current
 * user's avatar. createView inflates the layout once and caches its child views in a
 * PostImageHolder stored as the view's tag. bindView reads that tag back and updates the cached
 * views for one PrivateMsgInfo each time the row is shown or recycled. A recycled row keeps
 * whatever state the previous message left, so bindView resets the progress area and retry handler
 * before it picks the visuals for each type. User actions go back to the MessageThreadFragment
 * through small nested listener classes, three of which do nothing while the fragment reports it
 * is recording.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.MessageThreadAdapter;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import android.view.MotionEvent;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.prefs.MessageRedPreferences;
import com.brinoto.service.WhisperNotifyController;

public class MessageThreadWhisperRightAdapter {

    /**
     * Must run before bindView for the same view, because bindView casts the view's tag to
     * PostImageHolder and would fail on a view built some other way.
     */
    public static View createView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.row_message_thread_whisper_right, null);
        PostImageHolder holder = new PostImageHolder();
        holder.whisperIcon = (JiemoImageView) convertView.findViewById(R.id.icon_message_whisper);
        holder.body = (TextView) convertView.findViewById(R.id.body);
        holder.createTime = (TextView) convertView.findViewById(R.id.createtime);
        holder.avatar = (MarkImageView) convertView.findViewById(R.id.userhead);
        holder.contentLayout = convertView.findViewById(R.id.messageContentLayout);
        holder.remainTime = (TextView) convertView.findViewById(R.id.remain_time);
        holder.processLayout = convertView.findViewById(R.id.process_layout);
        holder.retry = convertView.findViewById(R.id.informationId);
        holder.progress = (ProgressBar) convertView.findViewById(R.id.process);
        // Tints the spinner's indeterminate drawable with the app's main colour in MULTIPLY mode,
        // once per inflated row rather than on every bind.
        holder.progress.getIndeterminateDrawable().setColorFilter(AppContext.getContext().getResources().getColor(R.color.normal_main_color), PorterDuff.Mode.MULTIPLY);
        holder.unread = (ImageView) convertView.findViewById(R.id.unread);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * position is passed through to the fragment's click and long-click callbacks by the listeners
     * created here.
     */
    public static void bindView(final MessageThreadFragment fragment, View convertView, final PrivateMsgInfo message, final int position, long itemId) {
        PostImageHolder holder = (PostImageHolder)convertView.getTag();
        holder.body.setText(message.getText());
        ImageInfo imageInfo = null;
        // The avatar comes from the logged-in user, not from the message; with no current user or
        // no avatar, the default drawable is shown.
        if (AuthHelper.getInstance().getCurrentUser() != null) {
            imageInfo = AuthHelper.getInstance().getCurrentUser().getAvatar();
        }

        if (imageInfo != null) {
            holder.avatar.setUrl(imageInfo.getUrl(ImageSize.Image_200));
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }
        holder.body.setSingleLine(false);

        // Avatar taps open the profile tab only when fragment.isOffical() is false.
        if(!fragment.isOffical()) {
            holder.avatar.setOnClickListener(new OpenProfileTabClickListener(fragment));
        }

        // Reset before the switch because a recycled row may still show the progress area or retry
        // handler of an earlier message; only type 6 turns them back on.
        holder.processLayout.setVisibility(View.GONE);
        holder.retry.setOnClickListener(null);
        // Type codes are handled as raw numbers: 5, 7 and 8 show only a whisper icon and hide the
        // body text, 6 shows the icon plus a fixed tip string and the send progress, and any other
        // type changes neither.
        switch (message.getType()) {
            case 5:
                holder.whisperIcon.setVisibility(View.VISIBLE);
                holder.whisperIcon.setImageResource(R.drawable.icon_whisper_chat_checkin);
                holder.body.setVisibility(View.GONE);
                break;
            case 6:
                holder.body.setText(R.string.message_thread_audio_tips);
                holder.body.setVisibility(View.VISIBLE);
                holder.whisperIcon.setImageResource(R.drawable.icon_message_whisper_default);
                holder.whisperIcon.setVisibility(View.VISIBLE);
                // Maps the send status to the progress area: Success hides it, Sending shows the
                // spinner, and Failure shows the retry view; any other status leaves the area
                // hidden by the reset above.
                if(message.getSendMessageStatus() == SendMessageStatus.Success) {
                    holder.processLayout.setVisibility(View.GONE);
                }
                else if(message.getSendMessageStatus() == SendMessageStatus.Sending) {
                    holder.processLayout.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.VISIBLE);
                    holder.retry.setVisibility(View.GONE);
                }
                else if(message.getSendMessageStatus() == SendMessageStatus.Failure) {
                    holder.processLayout.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.retry.setVisibility(View.VISIBLE);
                }
                // Only a failed send gets a retry handler, which opens the fragment's message
                // options.
                if(message.getSendMessageStatus() == SendMessageStatus.Failure) {
                    holder.retry.setOnClickListener(new MessageOptionsClickListener(fragment, message));
                }
                else {
                    holder.retry.setOnClickListener(null);
                }
                break;
            case 7:
                holder.body.setVisibility(View.GONE);
                holder.whisperIcon.setImageResource(R.drawable.icon_whisper_chat_countdown);
                holder.whisperIcon.setVisibility(View.VISIBLE);
                break;
            case 8:
                holder.body.setVisibility(View.GONE);
                holder.whisperIcon.setImageResource(R.drawable.icon_whisper_chat_timeout);
                holder.whisperIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The read marker appears only after a successful send, and its image shows whether the
        // message is still unread.
        holder.unread.setVisibility(message.getSendMessageStatus() == SendMessageStatus.Success ? View.VISIBLE : View.GONE);
        holder.unread.setImageResource(message.isUnread() ? R.drawable.unread_notify : R.drawable.selected_notify);
        // Type 6 rows forward raw touch events to the fragment instead of taking clicks. The touch
        // listener returns false, so the view's own handling, including the long click set below,
        // still runs. Other types drop any touch listener left from a recycled binding and use
        // WhisperClickListener.
        if(message.getType() == 6) {
            holder.contentLayout.setOnClickListener(null);
            holder.contentLayout.setOnTouchListener(new WhisperTouchListener(fragment, message));
        }
        else {
            holder.contentLayout.setOnTouchListener(null);
            holder.contentLayout.setOnClickListener(new WhisperClickListener(fragment, holder, message, position));
        }

        holder.contentLayout.setOnLongClickListener(new WhisperLongClickListener(fragment, position, message));

        // The timestamp is shown only for messages flagged to show time; otherwise it is hidden,
        // so a recycled row does not keep an older time.
        if(message.isShowTime()) {
            holder.createTime.setText(Utils.formatTime(message.getCreateTime()));
            holder.createTime.setVisibility(View.VISIBLE);
        } else {
            holder.createTime.setVisibility(View.GONE);
        }

        // Taps on the row outside the content area open the input panel.
        convertView.setOnClickListener(new ShowInputPanelClickListener(fragment));
        // The remaining-time label is driven by MessageThreadAdapter.bindCountdown, with the flag
        // fixed to false for this right-hand row.
        MessageThreadAdapter.bindCountdown(fragment, message, holder.remainTime, false);
    }

/**
 * Opens the profile tab through MainTabActivity; taps are ignored while the fragment is recording.
 */
private static final class OpenProfileTabClickListener implements View.OnClickListener {

    OpenProfileTabClickListener(final MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isRecording())
            MainTabActivity.startProfileTab(fragment.getActivity());
    }

    final MessageThreadFragment fragment;
}

/**
 * Bound to the retry view of a failed message; it opens the fragment's options for that message
 * unless recording is in progress.
 */
private static final class MessageOptionsClickListener implements View.OnClickListener {

    MessageOptionsClickListener(final MessageThreadFragment fragment, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isRecording())
            fragment.showMessageOptions(message);
    }

    final MessageThreadFragment fragment;
    final PrivateMsgInfo message;
}

/**
 * Passes every touch event on a type 6 content area to fragment.onWhisperTouch and returns false,
 * leaving the event unconsumed so click and long-click detection continue.
 */
private static final class WhisperTouchListener implements View.OnTouchListener {

    WhisperTouchListener(final MessageThreadFragment fragment, final PrivateMsgInfo message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.onWhisperTouch(message, event);
        return false;
    }

    final MessageThreadFragment fragment;
    final PrivateMsgInfo message;
}

/**
 * Handles taps on the content area of rows that are not type 6. It keeps the holder of the binding
 * that created it, and each bind installs a new instance, so the holder and the message stay
 * paired.
 */
private static final class WhisperClickListener implements View.OnClickListener {

    WhisperClickListener(final MessageThreadFragment fragment, final PostImageHolder holder, final PrivateMsgInfo message, final int position) {
        this.fragment = fragment;
        this.holder = holder;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Recording blocks the action. The label is set to "8" and shown before any of the
        // branches below run.
        if (!fragment.isRecording()) {
            holder.remainTime.setText("8");
            holder.remainTime.setVisibility(View.VISIBLE);
            // Three outcomes follow. A type other than 8 starts the countdown keyed by the
            // recipient's id and reports the click to the fragment. A type 8 message whose audio
            // is the current one stops playback and starts the countdown. Otherwise the message is
            // marked read, both locally and in MessageRedPreferences under its audio id, playback
            // starts, and the list is refreshed so every row rebinds with the new unread and
            // whisper state.
            if (message.getType() != 8) {
                WhisperNotifyController.getInstance().startCountDown(message.getToUser().getId(), message);
                fragment.onMessageClick(view, position, message);
            } else if (AudioPlayerController.getIntance().isCurrentAudio(message.getAudio())) {
                AudioPlayerController.getIntance().stopPlayer();
                WhisperNotifyController.getInstance().startCountDown(message.getToUser().getId(), message);
            } else {
                message.setUnread(false);
                MessageRedPreferences.getInstance(AppContext.getContext()).setFlag(message.getAudio().getId(), false);
                AudioPlayerController.getIntance().playAudio(message.getAudio());
                message.setShowWhisper(true);
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }

    final MessageThreadFragment fragment;
    final PostImageHolder holder;
    final PrivateMsgInfo message;
    final int position;
}

/**
 * Long presses go to the fragment with the row position; returning true consumes the press so no
 * click follows it.
 */
private static final class WhisperLongClickListener implements View.OnLongClickListener {

    WhisperLongClickListener(final MessageThreadFragment fragment, final int position, final PrivateMsgInfo message) {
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

/**
 * Attached to the whole row view; any tap that reaches it opens the fragment's input panel.
 */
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
