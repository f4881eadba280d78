/*
 * Drives the play button of voice messages in the thread. play binds the icon and loading
 * placeholder found in an item view, picks left or right artwork by whether the sender is the
 * signed-in user, registers itself as the AudioPlayerController listener, and shows either the
 * placeholder or the animation. Player callbacks then flip the playing flag and queue view changes
 * through runOnUi. A message and view stored by setPending are bound after the current message
 * finishes. Type-8 messages the user did not send trigger showWhisperMessage.
 */
package com.brinoto.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.audio.AudioPlayerListener;
import com.brinoto.audio.JiemoPlayer;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;

class VoicePlayerController implements AudioPlayerListener {
    VoicePlayerController(
            MessageThreadFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Frame animation loaded by bind for the chosen side; bind also uses it together with
     * voiceIcon to tell whether anything is bound yet.
     */
    private AnimationDrawable animation;
    /**
     * Static play icon for the same side, restored by resetIcon.
     */
    private int iconResId;
    View placeholderView;
    /**
     * Set by setPending; finishPending consumes it only when pendingView is non-null too.
     */
    private PrivateMsgInfo pendingMsg;
    private View pendingView;

    /**
     * Set true by onPrepare and by the switch rule in updatePlayingMsg; cleared by onStart and
     * onFailed. refreshPlayState reads it to choose between placeholder and animation.
     */
    private boolean playing;
    /**
     * The message bound last; cleared by onFailed and onFinish.
     */
    private PrivateMsgInfo playingMsg;

    ImageView voiceIcon;

    final MessageThreadFragment fragment;

    /**
     * Any ongoing playback is reset first. If something is already bound, the method returns early
     * only when the same message object is bound and voiceIcon is the very view passed in;
     * otherwise it resets again and rebinds. bindView should contain R.id.whisper_voice_icon and
     * R.id.whisper_loading.
     */
    public void bind(View bindView, PrivateMsgInfo info) {
        if (this.playing) {
            this.stopPlayback();
        }

        if (this.voiceIcon != null && this.animation != null) {
            if (this.playingMsg != info || this.voiceIcon != bindView) {
                this.stopPlayback();
            } else {
                return;
            }
        }
        this.voiceIcon = (ImageView) (bindView.findViewById(R.id.whisper_voice_icon));
        this.placeholderView = bindView.findViewById(R.id.whisper_loading);
        // A missing sender counts as the user's own message and gets the right-hand artwork;
        // otherwise the sender id is compared with the signed-in uid through equalsNullSafe.
        if (info.getFromUser() == null || StringUtils
                .equalsNullSafe(info.getFromUser().getId(), AuthHelper.getInstance().getUserUid())) {
            this.iconResId = R.drawable.audio_right_play;
            this.animation = ((AnimationDrawable) AppContext.getContext().getResources()
                    .getDrawable(R.drawable.record_right_animation));
        } else {
            this.iconResId = R.drawable.audio_left_play;
            this.animation = ((AnimationDrawable) AppContext.getContext().getResources()
                    .getDrawable(R.drawable.record_left_animation));
        }

        this.updatePlayingMsg(info);
    }

    @Override
    public void onStart(JiemoPlayer player) {
        this.playing = false;
        this.refreshPlayState();
        this.runOnUi(new HandsetTipRunnable(this));
    }

    /**
     * Example: with message A (id 1, type 8, not mine) bound, binding B (id 2) sets playing to
     * true before playingMsg becomes B. Rebinding A itself, or leaving a type-8 message that is
     * mine, leaves playing untouched.
     */
    void updatePlayingMsg(PrivateMsgInfo info) {
        if ((this.playingMsg != null) && !StringUtils
                .equalsNullSafe(this.playingMsg.getId(), info.getId()) && (this.playingMsg
                .getType() == 8) && !this.playingMsg.isMine()) {
            this.playing = true;
        }
        this.playingMsg = info;
    }

    public void setPending(PrivateMsgInfo msg, View view) {
        this.pendingMsg = msg;
        this.pendingView = view;
    }

    public void stop() {
        if (this.voiceIcon != null) {
            this.stopPlayback();
        }
    }

    /**
     * Needs playback stopped and a type-8 message from someone else still bound; after onFailed
     * clears playingMsg, this does nothing.
     */
    public void notifyVoiceRead() {
        if ((!this.playing) && (this.playingMsg != null) && (this.playingMsg.getType() == 8) &&
                (!this.playingMsg.isMine())) {
            this.fragment.showWhisperMessage(this.playingMsg);
        }
    }

    /**
     * bind can return early without touching playingMsg, so play updates it again; registering
     * with AudioPlayerController routes the player callbacks below to this instance.
     */
    public void play(View v, PrivateMsgInfo info) {
        this.bind(v, info);
        this.updatePlayingMsg(info);
        AudioPlayerController.getIntance().setWavPlayerListener(this);
        this.refreshPlayState();
    }

    public void refreshPlayState() {
        // When playing is true but the placeholder is already VISIBLE, the code falls through to
        // the animation instead of entering onPrepare again.
        if ((this.playing) && (this.placeholderView.getVisibility() != View.VISIBLE)) {
            this.onPrepare();
            return;
        }
        this.runOnUi(ShowAnimationRunnable.create(this));
    }

    /**
     * Needs bind to have set voiceIcon and placeholderView; the animation starts only when it is
     * not already running, so repeated calls don't restart it.
     */
    final void showAnimation() {
        this.voiceIcon.setVisibility(View.VISIBLE);
        this.placeholderView.setVisibility(View.INVISIBLE);
        if (this.animation != null) {
            this.voiceIcon.setImageDrawable(this.animation);
            if (!this.animation.isRunning()) {
                this.animation.start();
            }
        }
    }

    /**
     * Leaves playing and playingMsg as they are; only the icon reset and the error runnable are
     * queued, in that order.
     */
    @Override
    public void onStop(JiemoPlayer player) {
        this.stopPlayback();
        this.runOnUi(ShowPlayErrorRunnable.getInstance());
    }

    static void showPlayError() {
        Toaster.showLong(AppContext.getContext(), R.string.audio_play_failure);
    }

    @Override
    public void onPrepare() {
        this.playing = true;
        this.runOnUi(new ShowPlaceholderRunnable(this));
    }

    @Override
    public void onFailed() {
        this.playing = false;
        this.playingMsg = null;
        this.runOnUi(new ShowErrorRunnable(this));
    }

    @Override
    public void onProgress(int progress) {
        this.runOnUi(VoiceStateRunnable.create(this, progress));
    }

    /**
     * Only state 3 changes the UI, swapping the tip text and icon and then calling
     * showTipTemporarily; every other value is ignored.
     */
    void handleState(int state) {
        if (state == 3) {
            this.fragment.tipText.setText(R.string.audio_trans_music);
            this.fragment.tipIcon.setImageResource(R.drawable.audio_mode_music);
            this.fragment.showTipTemporarily();
        }

    }

    /**
     * Expects playingMsg to be non-null. The pending pair is bound only after playingMsg is
     * cleared, so bind's updatePlayingMsg sees no previous message and leaves playing unchanged.
     */
    @Override
    public void onFinish(JiemoPlayer player) {
        this.stopPlayback();
        if ((this.playingMsg.getType() == 8) && (!this.playingMsg.isMine())) {
            this.fragment.showWhisperMessage(this.playingMsg);
        }
        this.playingMsg = null;
        this.finishPending();
    }

    /**
     * Binds the pending message but does not start it playing; both fields are cleared afterward,
     * so it happens at most once per setPending.
     */
    private void finishPending() {
        if ((this.pendingMsg != null) && (this.pendingView != null)) {
            this.bind(this.pendingView, this.pendingMsg);
            this.pendingMsg = null;
            this.pendingView = null;
        }
    }

    private void stopPlayback() {
        this.runOnUi(ResetVoiceIconRunnable.create(this));
    }

    /**
     * Requires a prior bind, because voiceIcon, placeholderView and iconResId are all set there.
     */
    final void resetIcon() {
        if (this.animation != null) {
            this.animation.stop();
        }

        this.placeholderView.setVisibility(View.INVISIBLE);
        this.voiceIcon.setVisibility(View.VISIBLE);
        this.voiceIcon.setImageResource(this.iconResId);
    }

    // Falls back to the fragment's view when it is no longer attached to an activity.
    private void runOnUi(Runnable r) {
        if (this.fragment.getActivity() != null) {
            // Activity.runOnUiThread runs r at once when called on the UI thread and queues it
            // otherwise, so the order of effects can depend on the caller's thread.
            this.fragment.getActivity().runOnUiThread(r);
            return;
        }
        this.fragment.rootLayout.post(r);
    }
}
