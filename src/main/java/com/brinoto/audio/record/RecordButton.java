/*
 * Turns touch gestures on a text view into recording callbacks: a press starts a recording, a
 * release finishes it, and a release inside a screen rectangle cancels it. status holds the last
 * state sent, so start, finish and cancel are not repeated, and lastReleaseTime blocks new presses
 * for 400 ms after each release. Subclasses reuse these protected fields and override init and
 * onTouchEvent.
 */
package com.brinoto.audio.record;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.utils.Toaster;

public class RecordButton extends TextView {
	private static final String TAG = RecordButton.class.getSimpleName();
	protected Rect cancelRect;
	protected long lastReleaseTime;
	protected RecordListener listener;
	protected long lastToastTime;
	protected RecordStatus status;
	/**
	 * When false, or when no listener is set, touches fall through to the normal TextView
	 * handling.
	 */
	protected boolean audioRecordEnable = true;

	public RecordButton(Context context) {
		super(context);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public RecordStatus getCurrentStatus() {
		return status;
	}

	public void setCurrentStatus(RecordStatus status) {
		this.status = status;
	}

	public boolean getAudioRecordEnable() {
		return audioRecordEnable;
	}

	public void setAudioRecordEnable(boolean enable) {
		audioRecordEnable = enable;
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setOnRecordListener(RecordListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs from every constructor before any subclass field initializers, so subclasses set up
	 * their state here rather than in field declarations, which would overwrite it.
	 */
	protected void init() {
	}

	/**
	 * @return the cancelRect
	 */
	public Rect getCancleRect() {
		return cancelRect;
	}

	/**
	 * @param cancelRect
	 *            the cancelRect to set
	 */
	public void setCancleRect(Rect cancelRect) {
		// An empty or inverted rectangle, e.g. left 10 and right 10, is stored as null, which
		// disables the cancel area.
		if (cancelRect != null && ((cancelRect.left >= cancelRect.right) || (cancelRect.top >= cancelRect.bottom)))
			this.cancelRect = null;
		else
			this.cancelRect = cancelRect;
	}

	/**
	 * Bounds are exclusive, and the point must be in screen coordinates because callers pass the
	 * raw event position.
	 */
	private boolean isInCancelArea(int x, int y) {
		return cancelRect != null && cancelRect.left < x && cancelRect.right > x && cancelRect.top < y
				&& cancelRect.bottom > y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!audioRecordEnable || listener == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			long currentMillis = System.currentTimeMillis();
			// Example after a finished recording: a press 300 ms later starts nothing, and because
			// status is still RecordFinish its release sends no second finish but does move
			// lastReleaseTime, so rapid taps keep extending the lockout.
			if (currentMillis - lastReleaseTime < 400) {
				// pressed again too soon after release: warn, at most once per 1200 ms
				if (currentMillis - lastToastTime > 1200) {
					Toaster.show(getContext(), R.string.audio_in_use);
					lastToastTime = currentMillis;
				}
			} else {
				if (status != RecordStatus.RecordStart) {
					status = RecordStatus.RecordStart;
					listener.onRecordStart();
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// The cancel test uses screen coordinates, while the outside test uses view-local
			// ones, where a negative x or y means the finger is left of or above the view.
			if (isInCancelArea(rawX, rawY)) {
				listener.onRecordCanceling();
				status = RecordStatus.RecordCanceling;
			} else if (x < 0 || y < 0) {
				listener.onTouchOutside();
				status = RecordStatus.TouchOutside;
			}
			break;
		case MotionEvent.ACTION_UP:
			lastReleaseTime = System.currentTimeMillis();
			if (isInCancelArea(rawX, rawY)) {
				if (status != RecordStatus.RecordCancel) {
					status = RecordStatus.RecordCancel;
					listener.onRecordCancel();
				}
			} else {
				if (status != RecordStatus.RecordFinish) {
					status = RecordStatus.RecordFinish;
					listener.onRecordFinish();
				}
			}
			break;

		}
		return true;
	}

/**
 * Callbacks for the recording gesture; onTouchInside is sent by the circular subclass when the
 * finger returns inside.
 */
public interface RecordListener {

	void onTouchInside();

	void onTouchOutside();

	void onRecordStart();

	void onRecordCanceling();

	void onRecordCancel();

	void onRecordFinish();
}

public enum RecordStatus {
	TouchOutside, RecordFinish, RecordStart, RecordCancel, RecordCanceling, TouchInSide;

}
}
