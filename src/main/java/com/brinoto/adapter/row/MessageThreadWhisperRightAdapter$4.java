package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.prefs.MessageRedPreferences;
import com.brinoto.service.WhisperNotifyController;

/**
 * Content tap for non-type-6 rows. Taps during a recording are ignored.
 */
final class MessageThreadWhisperRightAdapter$4 implements View.OnClickListener {

    MessageThreadWhisperRightAdapter$4(final MessageThreadFragment fragment, final PostImageHolder holder, final PrivateMsgInfo message, final int listpos) {
        this.fragment = fragment;
        this.holder = holder;
        this.message = message;
        this.listpos = listpos;
    }

    @Override
    public void onClick(View view) {
        if (!fragment.isRecording()) {
            // Shows "8" at once, before the countdown updates the text.
            holder.remainTime.setText("8");
            holder.remainTime.setVisibility(View.VISIBLE);
            // Type 8 branches read message.getAudio(), so that must be non-null for them.
            if (message.getType() != 8) {
                WhisperNotifyController.getInstance().startCountDown(message.getToUser().getId(), message);
                fragment.onMessageClick(view, listpos, message);
            } else if (AudioPlayerController.getIntance().isCurrentAudio(message.getAudio())) {
                AudioPlayerController.getIntance().stopPlayer();
                WhisperNotifyController.getInstance().startCountDown(message.getToUser().getId(), message);
            } else {
                // Otherwise it marks the message read, clears the stored flag keyed by the audio
                // id, plays the audio and refreshes every row.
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
    final int listpos;
}
