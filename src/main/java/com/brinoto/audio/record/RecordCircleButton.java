/*
 * Draws a round record button whose touch target is a circle centred in the view with a radius of
 * 0.2 times the shorter side. While a gesture is active it also draws a larger disc behind the
 * button, sized by value. A press counts only when it starts inside the circle; sliding out and
 * back flips status between TouchOutside and TouchInSide. The release cancels if the finger last
 * slid outside and finishes otherwise, with the 400 ms lockout and once-only callbacks of the base
 * class.
 */
package com.brinoto.audio.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinoto.R;
import com.brinoto.utils.Toaster;

public class RecordCircleButton extends RecordButton {
	private int width;
	private int height;
	private Paint buttonPaint;
	private Paint wavePaint;
	/**
	 * Scales the wave disc: 0 keeps it at the button radius and 10 reaches half the longer side
	 * before the cap in onDraw applies.
	 */
	private int value;
	private int buttonColor;
	private int waveColor;
	private float centerX;
	private float centerY;
	private float radius;
	/**
	 * True only between a press that began inside the circle and its release; MOVE and UP events
	 * are ignored otherwise.
	 */
	private boolean touching;
	/**
	 * Set when the finger last left the circle and cleared when it returns, so on release it
	 * chooses cancel over finish.
	 */
	private boolean movedOutside;
	private float touchRadius;

	public RecordCircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecordCircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordCircleButton(Context context) {
		super(context);
	}

	/**
	 * postInvalidate lets these setters be called from threads other than the UI thread.
	 */
	public void setValue(int value) {
		this.value = value;
		postInvalidate();
	}

	public void setButtonColor(int color) {
		buttonColor = color;
		buttonPaint.setColor(buttonColor);
		postInvalidate();
	}

	public void setWaveColor(int color) {
		waveColor = color;
		wavePaint.setColor(waveColor);
		postInvalidate();
	}

	@Override
	protected void init() {
		super.init();
		buttonColor = 0xff6cc158;
		setTextColor(0xffffffff);
		waveColor = 0x12000000;
		buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		buttonPaint.setColor(buttonColor);
		buttonPaint.setStrokeJoin(Paint.Join.ROUND);
		buttonPaint.setStrokeCap(Paint.Cap.ROUND);
		buttonPaint.setStrokeWidth(2);

		wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wavePaint.setColor(waveColor);
		wavePaint.setStrokeJoin(Paint.Join.ROUND);
		wavePaint.setStrokeCap(Paint.Cap.ROUND);
		wavePaint.setStrokeWidth(2);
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
			// Presses outside the circle leave touching false, so the following MOVE and UP events are
			// ignored.
			if (!isOutsideTouchRadius(x, y)) {
				touching = true;
				long currentMillis = System.currentTimeMillis();
				if (currentMillis - lastReleaseTime < 400) {
					// pressed again too soon after release: warn, at most once per 1200 ms
					if (currentMillis - lastToastTime > 1200) {
						Toaster.show(getContext(), R.string.audio_in_use);
						lastToastTime = currentMillis;
					}
				} else {
					if (status != RecordButton.RecordStatus.RecordStart) {
						status = RecordButton.RecordStatus.RecordStart;
						movedOutside = false;
						listener.onRecordStart();
					}
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (touching) {
				if (isOutsideTouchRadius(x, y)) {
					// Leaving counts only from an active state, so further moves outside do not
					// repeat onTouchOutside.
					if (status == RecordButton.RecordStatus.TouchInSide || status == RecordButton.RecordStatus.RecordStart) {
						{
							listener.onTouchOutside();
							status = RecordButton.RecordStatus.TouchOutside;
							movedOutside = true;
						}
					}
				} else {
					if (status == RecordButton.RecordStatus.TouchOutside) {
						movedOutside = false;
						listener.onTouchInside();
						status = RecordButton.RecordStatus.TouchInSide;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!touching) {
				break;
			}
			touching = false;
			lastReleaseTime = System.currentTimeMillis();
			if (movedOutside) {
				if (status != RecordButton.RecordStatus.RecordCancel) {
					status = RecordButton.RecordStatus.RecordCancel;
					listener.onRecordCancel();
				}
			} else {
				if (status != RecordButton.RecordStatus.RecordFinish) {
					status = RecordButton.RecordStatus.RecordFinish;
					listener.onRecordFinish();
				}
			}
			break;

		}
		return true;
	}

	private boolean isOutsideTouchRadius(float x, float y) {
		// Compares squared distances, so no square root is needed; a point exactly on the edge
		// counts as inside.
		return (x - centerX) * (x - centerX) + (y - centerY) * (y - centerY) > touchRadius * touchRadius;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		height = this.getMeasuredHeight();
		width = this.getMeasuredWidth();
		centerX = (float) width * 0.5f;
		centerY = (float) height * 0.5f;
		// Example for a 200 by 300 view: centre (100, 150), radius 60 and touchRadius 40.
		radius = Math.min(height, width) * 0.3f;
		touchRadius = radius / 1.5f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (status == RecordButton.RecordStatus.TouchInSide || status == RecordButton.RecordStatus.TouchOutside
				|| status == RecordButton.RecordStatus.RecordStart) {
			// Continuing the example, max / 2 is 150, so value 5 gives 40 + 110 * 5 / 10 = 95,
			// while value 10 gives 150, which the cap cuts to min / 2 = 100.
			float waveRadius = touchRadius + ((Math.max(height, width) / 2 - touchRadius) * value) / 10.0f;
			canvas.drawCircle(centerX, centerY, Math.min(waveRadius, Math.min(height, width) / 2), wavePaint);
		}
		// Drawn after the wave so it covers the wave's centre; super.onDraw runs last so the text
		// sits on top.
		canvas.drawCircle(centerX, centerY, touchRadius, buttonPaint);
		super.onDraw(canvas);
	}

}
