/*
 * Builds and fills a left-side chat row for a received whisper message. createView caches the
 * child views in a MessageImageHolder stored as the tag. bind chooses the bubble drawable and text
 * from the message type (5, 6, 7 or 8) and attaches listeners. Type 6 reacts to raw touches. The
 * other types react to clicks: they open the message, or for audio (type 8) toggle playback
 * through AudioPlayerController. Every type routes a long press to the fragment, and tapping the
 * row background opens the input panel.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.MessageThreadAdapter;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;
import android.os.Bundle;
import android.view.MotionEvent;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.prefs.MessageRedPreferences;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;

public class MessageThreadWhisperLeftAdapter {
  /**
   * Expects a view made by createView, because it casts the tag to MessageImageHolder.
   */
  public static void bind(final MessageThreadFragment fragment, final View view,
                          final PrivateMsgInfo privateMsg, final int position, long id) {
    final MessageImageHolder holder = (MessageImageHolder) view.getTag();
    holder.titleView.setText(privateMsg.getText());

    // Falls back to the default avatar when the sender or its avatar is missing.
    if(privateMsg.getFromUser() != null && privateMsg.getFromUser().getAvatar() != null){
      holder.markView.setUrl(privateMsg.getFromUser().getAvatar().getUrl(ImageSize.Image_200));
    }else{
      holder.markView.setImageResource(R.drawable.image_default_avatar);
    }

    holder.titleView.setSingleLine(false);

    // only non-official threads open the sender's profile
    if(!fragment.isOffical()){
      holder.markView.setOnClickListener(new OpenSenderClickListener(fragment, privateMsg));
    }
    // Resets the text color on every bind, because type 6 changes it and the view may be recycled.
    holder.titleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_color));
    // Any other type leaves the title and image visibility as an earlier binding set them.
    switch(privateMsg.getType()){
      case 5:
        holder.titleView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageResource(R.drawable.chat_bubble_lefttext);
        break;
      case 6:
        holder.titleView.setText(R.string.chat_screenshot_notify);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.tip_hint_color));
        holder.imageView.setImageResource(R.drawable.chat_bubble_screen_left);
        holder.imageView.setVisibility(View.VISIBLE);
        break;
      case 7:
        holder.titleView.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.chat_bubble_leftactivity);
        holder.imageView.setVisibility(View.VISIBLE);
        break;
      case 8:
        holder.titleView.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.chat_voice_bubble_left);
        holder.imageView.setVisibility(View.VISIBLE);
        break;
    }
    // Type 6 takes raw touches and has no click listener; the others take clicks and have no touch
    // listener. Clearing the unused listener keeps a recycled row from reacting both ways.
    if(privateMsg.getType() == 6){
      holder.dividerView.setOnClickListener(null);
      holder.dividerView.setOnTouchListener(new WhisperTouchListener(fragment, privateMsg));
    }else{
      holder.dividerView.setOnTouchListener(null);
      holder.dividerView.setOnClickListener(new WhisperClickListener(fragment, privateMsg, holder, position));
    }

    // Only types 5 and 8 show the hold-state panel.
    if(privateMsg.getType() == 5  || privateMsg.getType() == 8 ){
      holder.holdStateContainer.setVisibility(View.VISIBLE);
      holder.holdStateContainer.setHoldInfo(privateMsg);
    }else{
      holder.holdStateContainer.setVisibility(View.GONE);
    }
    // A long press goes to the fragment for every message type.
    holder.dividerView.setOnLongClickListener(new WhisperLongClickListener(fragment, position, privateMsg));
    if(privateMsg.isShowTime()){
      holder.timeView.setText(Utils.formatTime(privateMsg.getCreateTime()));
      holder.timeView.setVisibility(View.VISIBLE);
    }else{
      holder.timeView.setVisibility(View.GONE);
    }
    view.setOnClickListener(new ShowInputPanelClickListener(fragment));
    // Passes true, while the right audio row passes false.
    MessageThreadAdapter.bindCountdown(fragment, privateMsg, holder.countView, true);
  }

  public static View createView(Context context) {
    View convertView = LayoutInflater.from(context).inflate(R.layout.message_thread_row_whisper_left, null);
    MessageImageHolder holder = new MessageImageHolder();
    holder.dividerView = convertView.findViewById(R.id.bottom_panel);
    holder.imageView = (JiemoImageView) convertView.findViewById(R.id.image);
    holder.countView = (TextView) convertView.findViewById(R.id.count);
    holder.titleView = (TextView) convertView.findViewById(R.id.card_text);
    holder.timeView = (TextView) convertView.findViewById(R.id.name_view_3);
    holder.markView = (MarkImageView) convertView.findViewById(R.id.author_image);
    holder.holdStateContainer = (MessageHoldStateContainer) convertView.findViewById(R.id.hold_state_container);
    convertView.setTag(holder);
    return convertView;
  }

/**
 * Opens the sender's user page with "user_id" in the bundle, and is ignored while recording.
 * It is also ignored when getFromUser() is null.
 */
private static final class OpenSenderClickListener implements View.OnClickListener {
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;

  OpenSenderClickListener(MessageThreadFragment fragment, PrivateMsgInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view) {
    if (!this.fragment.isRecording() && this.info.getFromUser() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("user_id", this.info.getFromUser().getId());
      FragmentUtils.startFragmentActivityFromView(this.fragment.getActivity(), JiemoUserFragment.class, bundle, view);
    }
  }
}

/**
 * On ACTION_DOWN while offline, shows the toast once instead of on every move, and consumes
 * the event. While recording it consumes the event and does nothing. Otherwise it passes the event
 * to onWhisperTouch and returns false, so long click still works.
 */
private static final class WhisperTouchListener implements View.OnTouchListener {
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;

  WhisperTouchListener(MessageThreadFragment fragment, PrivateMsgInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    boolean consumed = true;
    if (!NetworkUtil.checkConnection()) {
      if (event.getAction() == MotionEvent.ACTION_DOWN)
        Toaster.show(this.fragment.getActivity(), R.string.could_not_refresh);
    }
    else if (!this.fragment.isRecording()) {
      this.fragment.onWhisperTouch(this.info, event);
      consumed = false;
    }

    return consumed;
  }
}

/**
 * Does nothing but show a toast when offline, and does nothing while recording.
 */
private static final class WhisperClickListener implements View.OnClickListener {
  final MessageThreadFragment fragment;
  final PrivateMsgInfo info;
  final MessageImageHolder holder;
  final int position;

  WhisperClickListener(MessageThreadFragment fragment, PrivateMsgInfo info,
				    MessageImageHolder holder, int position) {
    this.fragment = fragment;
    this.info = info;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    if (!NetworkUtil.checkConnection()) {
      Toaster.show(this.fragment.getActivity(), R.string.could_not_refresh);
    } else if (!this.fragment.isRecording()) {
      // Clicking a guided text or audio whisper sets a guide flag. The key is "whisper_text_guide"
      // or "whisper_audio_guide" followed by the current user's uid, so each account has its own
      // flags.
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
      // The countdown view is shown before any branch runs.
      this.holder.countView.setVisibility(View.VISIBLE);
      // Non-audio types open as a message click. An audio clip that is already current is stopped
      // and its sender's countdown started. Any other audio clip is marked read and its red flag
      // cleared by audio id. The clip then plays, and the list refreshes so the whisper shows.
      if (this.info.getType() != 8) {
	this.fragment.onMessageClick(view, this.position, this.info);
      } else if (AudioPlayerController.getIntance().isCurrentAudio(this.info.getAudio())) {
	AudioPlayerController.getIntance().stopPlayer();
	WhisperNotifyController.getInstance().startCountDown(this.info.getFromUser().getId(), this.info);
      } else {
	this.info.setUnread(false);
	if ((this.info != null) && (this.info.getAudio() != null)) {
	  MessageRedPreferences redPreferences = MessageRedPreferences.getInstance(AppContext.getContext());
	  String audioId = this.info.getAudio().getId();
	  redPreferences.setFlag(audioId, false);
	  AudioPlayerController.getIntance().playAudio(this.info.getAudio());
	}
	this.info.setShowWhisper(true);
	this.fragment.getAdapter().notifyDataSetChanged();
      }
    }
  }
}

/**
 * Returns true to consume the long press.
 */
private static final class WhisperLongClickListener implements View.OnLongClickListener {
  final MessageThreadFragment fragment;
  final int position;
  final PrivateMsgInfo info;

  WhisperLongClickListener(MessageThreadFragment fragment, int position, PrivateMsgInfo info) {
    this.fragment = fragment;
    this.position = position;
    this.info = info;
  }

  @Override
  public boolean onLongClick(View view) {
    this.fragment.onMessageLongClick(view, this.position, this.info);
    return true;
  }
}

/**
 * Tapping the row background opens the fragment's input panel.
 */
private static final class ShowInputPanelClickListener implements View.OnClickListener {
  final MessageThreadFragment fragment;

  ShowInputPanelClickListener(MessageThreadFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    this.fragment.showInputPanel();
  }
}
}
