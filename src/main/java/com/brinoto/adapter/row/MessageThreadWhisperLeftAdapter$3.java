package com.brinoto.adapter.row;

import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.prefs.MessageRedPreferences;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;

/**
 * Tapping a whisper bubble shows a toast when offline and is ignored while recording.
 */
final class MessageThreadWhisperLeftAdapter$3 implements View.OnClickListener {
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;
  final MessageImageHolder holder;
  final int position;

  MessageThreadWhisperLeftAdapter$3(MessageThreadFragment fragment, PrivateMsgInfo info,
				    MessageImageHolder holder, int position) {
    this.fragment = fragment;
    this.info = info;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    if (!NetworkUtil.checkConnection()) {
      Toaster.show(this.fragment.getActivity(), 2131165348);
    } else if (!this.fragment.isRecording()) {
      // Tapping a guided whisper stores a per-user flag, keyed by guide name plus uid; type 5 uses
      // the text key and type 8 the audio key.
      if ((this.info.isShowGuide()) && (this.info.getType() == 5)) {
	Preferences textGuidePreferences = Preferences.get(this.fragment.getActivity());
	String textGuideKey = "whisper_text_guide" + AuthHelper.getInstance().getUserUid();
	textGuidePreferences.setBoolean(textGuideKey, true);
      }
      if ((this.info.isShowGuide()) && (this.info.getType() == 8)) {
	Preferences audioGuidePreferences = Preferences.get(this.fragment.getActivity());
	String audioGuideKey = "whisper_audio_guide" + AuthHelper.getInstance().getUserUid();
	audioGuidePreferences.setBoolean(audioGuideKey, true);
      }
      // 0 is View.VISIBLE, so the countdown view is shown before any branch runs.
      this.holder.countView.setVisibility(0);
      // Non-audio whispers go to onMessageClick. Tapping the audio that is already playing stops
      // it and starts the sender's countdown.
      if (this.info.getType() != 8) {
	this.fragment.onMessageClick(view, this.position, this.info);
      } else if (AudioPlayerController.getIntance().isCurrentAudio(this.info.getAudio())) {
	AudioPlayerController.getIntance().stopPlayer();
	WhisperNotifyController.getInstance().startCountDown(this.info.getFromUser().getId(), this.info);
      } else {
	// Any other audio tap marks the message read, clears its red flag by audio id, and plays it.
	this.info.setUnread(false);
	// Without audio, the message is still marked read and shown as a whisper, but nothing plays.
	if ((this.info != null) && (this.info.getAudio() != null)) {
	  MessageRedPreferences redPreferences = MessageRedPreferences.getInstance(AppContext.getContext());
	  String audioId = this.info.getAudio().getId();
	  redPreferences.setFlag(audioId, false);
	  AudioPlayerController.getIntance().playAudio(this.info.getAudio());
	}
	this.info.setShowWhisper(true);
	// Refreshes the whole list so the rebind picks up the unread and showWhisper changes.
	this.fragment.getAdapter().notifyDataSetChanged();
      }
    }
  }
}
