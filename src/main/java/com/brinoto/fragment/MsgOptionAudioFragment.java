/*
 * Drives a hold-to-record voice message panel: a RecordCircleButton reports touch and record
 * events to this fragment, which starts, stops or cancels an AudioRecoder and animates the button,
 * icon, title and tip to match. The recorder calls back with volume, maximum duration and ticks;
 * those update the button level and the countdown text. A tick at zero posts TimeUpRunnable and
 * injects a synthetic touch-up at the button's centre to end the gesture. Recording state changes
 * go to an OnRecordStateChangeListener, and a timed-out recording is handed to the
 * RecordResultCallback. The touch and record handlers use view fields that initData looks up.
 */
package com.brinoto.fragment;

import android.app.Instrumentation;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.audio.AudioRecoder;
import com.brinoto.audio.record.RecordButton;
import com.brinoto.audio.record.RecordCircleButton;
import com.brinoto.audio.record.RecordUtils;
import com.brinoto.utils.ArrayUtils;
import com.brinoto.utils.FileUtils;

import java.io.File;

public class MsgOptionAudioFragment extends BaseMsgOptionFragment implements AudioRecoder.RecordCallback, RecordButton.RecordListener {
    private AudioRecoder audioRecoder;
    private File mAudioFilename;
    private int recordTime;
    private final String tag = "MsgOptionAudioFragment";
    TextView stopRecordTitle;
    private TextView tipText;

    RecordCircleButton recordButton;

    private ImageView iconImageView;

    TextView slideTransition;

    private OnRecordStateChangeListener mRecodingListener;

    private Interpolator overshootInterpolator;
    /**
     * Scale the button shrinks to while held; set to 0.8 in onCreate and used as the start of the
     * scale-back in resetRecordState and animateReturn.
     */
    private float pressScale;
    private int animDuration;
    private RecordUtils.RecordResultCallback resultCallback;
    /**
     * Whole seconds from the last onMaxDuration, shown by updateTimeText.
     */
    private int remainSeconds;

    // Lets the delayed reset runnable run the private slide-up animation.
    static void animateSlideUp(MsgOptionAudioFragment fragment, View view) {
        fragment.slideUp(view);
    }

    public void setOnRecordStateChangeListener(
            OnRecordStateChangeListener listener) {
        mRecodingListener = listener;
    }

    /**
     * Only timed-out stops are delivered to this callback; see onRecordStop.
     */
    public void setRecordResultCallback(RecordUtils.RecordResultCallback cb) {
        resultCallback = cb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is the recorder's callback, so volume, tick, duration and error events
        // arrive in the methods below.
        audioRecoder = new AudioRecoder();
        audioRecoder.setRecordCallback(this);
        // Tension 2.5 makes the scale animations overshoot past their target before settling.
        overshootInterpolator = new OvershootInterpolator(2.5f);
        pressScale = 0.8f;
        animDuration = 300;
    }

    @Override
    protected void initData() {
        super.initData();
        stopRecordTitle = (TextView) contentView.findViewById(R.id.stopRecordTitle);
        tipText = (TextView) contentView.findViewById(R.id.tipText);
        recordButton = (RecordCircleButton) contentView.findViewById(R.id.recordButton);
        iconImageView = (ImageView) contentView.findViewById(R.id.image);
        slideTransition = (TextView) contentView.findViewById(R.id.slideTransition);
        // Touch and record events from the button come back to the RecordListener methods of this
        // fragment.
        recordButton.setOnRecordListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_msg_option_audio;
    }

    @Override
    public void onTouchInside() {
        // Waits 150 ms before applying the pressed look; showTouchInsideState re-checks the
        // status, so a finger that left again in that time keeps the outside look.
        recordButton.postDelayed(() -> showTouchInsideState(), 150);
        stopRecordTitle.setTextColor(getResources().getColor(R.color.platinum_main));
        // The icon shrinks from 20x back to normal size over 200 ms, undoing the blow-up done in
        // onTouchOutside.
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(iconImageView, "scaleX", 20f, 1f).setDuration(200);
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(iconImageView, "scaleY", 20f, 1f).setDuration(200);
        scaleX.start();
        scaleY.start();
    }

    final void showTouchInsideState() {
        // Skipped unless the button is still in the inside state when the delayed call runs.
        if (recordButton.getCurrentStatus() == RecordButton.RecordStatus.TouchInSide) {
            recordButton.setButtonColor(getResources().getColor(R.color.platinum_main));
            recordButton.setText(getString(R.string.msg_audio));
            slideTransition.setVisibility(View.GONE);
            animateScale(recordButton, 1, pressScale);
            tipText.setVisibility(View.VISIBLE);
            slideUp(stopRecordTitle);
            slideInQuick(tipText);
        }
    }

    @Override
    public void onTouchOutside() {
        // Outside the button the gesture means cancel: the button turns white with no text, the
        // countdown moves to slideTransition and the icon grows 20x over 200 ms.
        recordButton.setButtonColor(Color.WHITE);
        recordButton.setText(null);
        stopRecordTitle.setTextColor(Color.WHITE);
        stopRecordTitle.setText(getString(R.string.record_voice));
        tipText.setVisibility(View.GONE);
        slideTransition.setVisibility(View.VISIBLE);
        // Scales the button up from 0 to full size with overshoot.
        animateScale(recordButton, 0, 1);
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(iconImageView, "scaleX", 1f, 20f).setDuration(200);
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(iconImageView, "scaleY", 1f, 20f).setDuration(200);
        scaleX.start();
        scaleY.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels any recording in progress and reports not-recording, then
        // puts the button back to its idle look with the title, tip and countdown hidden.
        audioRecoder.cancel();
        if (null != mRecodingListener) {
            mRecodingListener.onRecordStateChanged(false);
        }
        recordButton.setText(getString(R.string.msg_audio));
        recordButton.setButtonColor(getResources().getColor(R.color.platinum_main));
        recordButton.setTextColor(Color.WHITE);
        tipText.setVisibility(View.GONE);
        stopRecordTitle.setVisibility(View.GONE);
        slideTransition.setVisibility(View.GONE);
    }

    @Override
    public void onError(String msg) {
        // Posted to the button so the listener call and view reset run on the UI thread, whatever
        // thread reported the error.
        recordButton.post(() -> {
            if (null != mRecodingListener) {
                mRecodingListener.onRecordStateChanged(false);
            }
            resetRecordState();
        });
    }

    @Override
    public void onRecordFinish() {
        audioRecoder.stopRecord();

        if (null != mRecodingListener) {
            mRecodingListener.onRecordStateChanged(false);
        }

        resetRecordState();
    }

    @Override
    public void onRecordStart() {
        recordTime = -1;
        // Each recording gets a new file in the app audio directory, named after the current time
        // in milliseconds with an .audio suffix.
        mAudioFilename = new File(FileUtils.getAudioDir(AppContext.getContext()), System.currentTimeMillis() + ".audio");
        audioRecoder.startRecord(mAudioFilename);
        if (null != mRecodingListener) {
            mRecodingListener.onRecordStateChanged(true);
        }

        tipText.setVisibility(View.VISIBLE);
        stopRecordTitle.setVisibility(View.VISIBLE);
        stopRecordTitle.setTextColor(getResources().getColor(R.color.platinum_main));
        stopRecordTitle.setText("0:00");
        tipText.setText(getString(R.string.slide_up_to_cancel));
        // Shrinks the button from 1 to pressScale (0.8) while the tip slides in from half its
        // height.
        animateScale(recordButton, 1, pressScale);
        slideInQuick(tipText);
    }

    private void slideUp(final View v) {
        // Key frames on translationY: one height below, a third above, a quarter below, then 0;
        // the divisions are on ints, e.g. height 90 gives 90, -30, 22, 0 over 500 ms.
        com.nineoldandroids.animation.ObjectAnimator transYb = com.nineoldandroids.animation.ObjectAnimator.ofFloat(v, "translationY", v.getMeasuredHeight(), -v.getMeasuredHeight() / 3, v.getMeasuredHeight() / 4, 0f).setDuration(500);
        transYb.setInterpolator(new DecelerateInterpolator());
        transYb.start();
    }

    private void slideInQuick(final View v) {
        // Moves the view from half its measured height below to its place in 100 ms; a view not
        // yet measured has height 0 and does not move.
        com.nineoldandroids.animation.ObjectAnimator transY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(v, "translationY", v.getMeasuredHeight() / 2, 0f).setDuration(100);
        transY.start();
    }

    private void animateScale(View v, float start, float end) {
        // Both axes share animDuration (300 ms) and the overshoot interpolator so the button
        // scales evenly.
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(v, "scaleX", start, end).setDuration(animDuration);
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(v, "scaleY", start, end).setDuration(animDuration);
        scaleX.setInterpolator(overshootInterpolator);
        scaleY.setInterpolator(overshootInterpolator);
        scaleX.start();
        scaleY.start();
    }

    @Override
    public void onRecordCancel() {
        // Cancel discards the recording instead of stopping it; the idle look comes back through
        // animateReturn.
        audioRecoder.cancel();
        if (null != mRecodingListener) {
            mRecodingListener.onRecordStateChanged(false);
        }
        animateReturn();
    }

    final void resetRecordState() {
        // Restores the idle button and countdown and scales the button back from pressScale to 1;
        // used after finish, error and time-up inside the button.
        recordButton.setText(getString(R.string.msg_audio));
        recordButton.setButtonColor(getResources().getColor(R.color.platinum_main));
        recordButton.setTextColor(Color.WHITE);

        stopRecordTitle.setText("0:00");
        stopRecordTitle.setTextColor(getResources().getColor(R.color.link_text_color));
        tipText.setVisibility(View.GONE);
        slideTransition.setVisibility(View.GONE);
        animateScale(recordButton, pressScale, 1f);
    }

    /**
     * Return after a cancel: ResetAfterCancelRunnable resets the texts after 250 ms, and the
     * button scale-back uses the same 250.
     */
    final void animateReturn() {
        recordButton.postDelayed(new ResetAfterCancelRunnable(this), 250);
        tipText.setVisibility(View.GONE);
        com.nineoldandroids.animation.ObjectAnimator scaleX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(recordButton, "scaleX", pressScale, 1f).setDuration(animDuration);
        com.nineoldandroids.animation.ObjectAnimator scaleY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(recordButton, "scaleY", pressScale, 1f).setDuration(animDuration);
        scaleX.setInterpolator(overshootInterpolator);
        scaleY.setInterpolator(overshootInterpolator);
        scaleX.setStartDelay(250);
        scaleY.setStartDelay(250);
        scaleX.start();
        scaleY.start();

        // The icon shrinks back from the 20x blow-up of onTouchOutside at once, without the 250 ms
        // delay.
        com.nineoldandroids.animation.ObjectAnimator scaleXb = com.nineoldandroids.animation.ObjectAnimator.ofFloat(iconImageView, "scaleX", 20f, 1f).setDuration(animDuration);
        com.nineoldandroids.animation.ObjectAnimator scaleYb = com.nineoldandroids.animation.ObjectAnimator.ofFloat(iconImageView, "scaleY", 20f, 1f).setDuration(animDuration);
        scaleXb.start();
        scaleYb.start();
    }

    @Override
    public void onRecordCanceling() {
    }

    @Override
    public void onRecordStop(boolean isTimeout, File audioFile, long duration) {
        recordTime = -1;
        // Only a stop caused by timeout is reported to resultCallback, with the file and duration
        // the recorder gives.
        if (isTimeout && null != resultCallback) {
            resultCallback.onRecordResult(audioFile, duration);
        }
    }

    @Override
    public void onTick(long millis) {
        // Zero or negative remaining time ends the recording.
        if (millis <= 0) {
            // TimeUpRunnable runs later on the UI thread and chooses finish or cancel from the
            // button status.
            recordButton.post(new TimeUpRunnable(this));

            int[] location = new int[2];
            recordButton.getLocationInWindow(location);
            if (!ArrayUtils.isEmpty(location)) {
                // Builds an ACTION_UP at the button centre in window coordinates, e.g. a 200x200
                // button at (100, 800) gives (200, 900), and injects it so the button sees the
                // finger lift.
                MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, location[0] + recordButton.getMeasuredWidth() / 2, location[1] + recordButton.getMeasuredHeight() / 2, 0);
                Instrumentation mInst = new Instrumentation();
                mInst.sendPointerSync(e);
            }
            if (null != mRecodingListener) {
                mRecodingListener.onRecordStateChanged(false);
            }
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Feeds the recorder's volume level straight into the button's level display.
        recordButton.setValue(volume);
    }

    @Override
    public void onMaxDuration(long duration) {
        // Milliseconds to whole seconds by truncation, e.g. 59500 gives 59.
        remainSeconds = (int) (duration / 1000);
        contentView.post(() -> updateTimeText());
    }

    final void updateTimeText() {
        // The countdown goes to the title while the finger is on the button and to slideTransition
        // while it is outside; other states change no text.
        if (recordButton.getCurrentStatus() == RecordButton.RecordStatus.RecordStart || recordButton.getCurrentStatus() == RecordButton.RecordStatus.TouchInSide) {
            stopRecordTitle.setText(formatSeconds(remainSeconds));
        } else if (recordButton.getCurrentStatus() == RecordButton.RecordStatus.TouchOutside) {
            slideTransition.setText(formatSeconds(remainSeconds));
        }
    }

    public String formatSeconds(int seconds) {
        // At 50 seconds and above the text becomes the time-remaining label plus the seconds left
        // of 60, e.g. 55 gives the label and 0:05; 12 gives 0:12, and 7 gives 0:07 with a padded
        // zero.
        if (50 <= seconds)
            return getString(R.string.time_remaining) + " " + formatSeconds(60 - seconds);
        else if (9 < seconds)
            return "0:" + seconds;

        return "0:0" + seconds;
    }

/**
 * Posted 250 ms after a cancel by animateReturn: hides the countdown, restores the record-audio
 * label and colours, and slides the title back up showing 0:00.
 */
private static final class ResetAfterCancelRunnable implements Runnable {
    final MsgOptionAudioFragment fragment;

    ResetAfterCancelRunnable(MsgOptionAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.slideTransition.setVisibility(View.GONE);
        fragment.recordButton.setText(fragment.getString(R.string.record_audio));
        fragment.recordButton.setButtonColor(fragment.getResources().getColor(R.color.text_active));
        fragment.recordButton.setTextColor(Color.WHITE);
        MsgOptionAudioFragment.animateSlideUp(fragment, fragment.stopRecordTitle);
        fragment.stopRecordTitle.setText("0:00");
        fragment.stopRecordTitle.setTextColor(fragment.getResources().getColor(R.color.text_highlight));
    }
}

/**
 * Posted from onTick when the remaining time reaches zero; settles the gesture by the button's
 * current status.
 */
private static final class TimeUpRunnable implements Runnable {
    final MsgOptionAudioFragment fragment;

    TimeUpRunnable(MsgOptionAudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Inside or still starting: finish with the normal reset and mark RecordFinish; outside:
        // play the cancel return and mark RecordCancel; any other status is left as it is.
        if(fragment.recordButton.getCurrentStatus() != RecordButton.RecordStatus.TouchInSide && fragment.recordButton.getCurrentStatus() != RecordButton.RecordStatus.RecordStart) {
            if(fragment.recordButton.getCurrentStatus() == RecordButton.RecordStatus.TouchOutside) {
                fragment.animateReturn();
                fragment.recordButton.setCurrentStatus(RecordButton.RecordStatus.RecordCancel);
            }
        } else {
            fragment.resetRecordState();
            fragment.recordButton.setCurrentStatus(RecordButton.RecordStatus.RecordFinish);
        }

    }
}

/**
 * Told true when a recording starts and false when it finishes, is cancelled, fails, runs out of
 * time or the fragment pauses.
 */
public interface OnRecordStateChangeListener {

    void onRecordStateChanged(boolean isRecording);
}
}
