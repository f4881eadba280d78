/*
 * Draws a pulsing ripple: a filled center circle plus three rings that grow outward while fading,
 * each restarting at the center once faded out. startWave sets playing, and onDraw then
 * reschedules itself about every 15 ms; stopWave ends that loop. Each ring paint's alpha is both
 * its opacity and its progress, so the paints carry the animation state between frames. Sizes come
 * from the last measure pass.
 */
package com.brinoto.widget;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class WaterWaveView extends View {

    private final int    ringCount     = 3;
    /**
     * Alpha and wave phase share the range 0 to 180.
     */
    private final float  maxWaveRange  = 180f;

    private float        centerX;
    private float        centerY;
    private float        baseRadius;
    private float        radiusStep;
    private boolean      playing;

    private long         startTime;

    private Paint[]      ringPaints;
    private Paint        centerPaint;

    private int          viewHeight;
    private int          viewWidth;

    public WaterWaveView(final Context context) {
        super(context);
        initPaints();
    }

    public WaterWaveView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WaterWaveView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WaterWaveView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    private void initPaints() {
        ringPaints = new Paint[ringCount];
        for (int i = 0; i < ringCount; i++) {
            final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setColor(0xFF8BCE7B);
            ringPaint.setStrokeJoin(Paint.Join.ROUND);
            ringPaint.setStrokeCap(Paint.Cap.ROUND);
            ringPaint.setStrokeWidth(2);
            ringPaints[i] = ringPaint;
            // Starting alphas of 180, 120 and 60 space the three rings a third of a cycle apart.
            ringPaint.setAlpha((ringCount - i) * 60);
        }
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(0xFF8BCE7B);
        centerPaint.setStrokeJoin(Paint.Join.ROUND);
        centerPaint.setStrokeCap(Paint.Cap.ROUND);
        centerPaint.setStrokeWidth(2);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        centerX = viewWidth * 0.5f;
        centerY = viewHeight * 0.5f;
        // The base radius is half the smaller side divided by 2.2, and radiusStep spreads the
        // remaining distance over 180 phase steps. For example, a 440-pixel square gives a base of
        // 100 and a step of 120 / 180 ≈ 0.67.
        baseRadius = Math.min(viewHeight, viewWidth) * 0.5f / 2.2f;
        radiusStep = (Math.min(viewHeight, viewWidth) * 0.5f - baseRadius) / 180f;

    }

    public void startWave() {
        this.playing = true;
        postInvalidate();
        // The start time feeds getPlayDuration, which reports 0 while stopped.
        this.startTime = System.currentTimeMillis();
    }

    public void stopWave() {
        this.playing = false;
        postInvalidate();
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public long getPlayDuration() {
        if (!this.playing) {
            return 0l;
        } else {
            return System.currentTimeMillis() - this.startTime;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < ringCount; i++) {
            final Paint ringPaint = ringPaints[i];
            final int alpha = ringPaint.getAlpha();
            // Lower alpha means a larger ring: alpha 180 draws at the base radius, and alpha 0 at
            // half the smaller side. Each frame lowers alpha by about 2 after int truncation, e.g.
            // 180 becomes 178, and 1 wraps to 179.
            final float waveOffset = (maxWaveRange - alpha) * radiusStep;
            canvas.drawCircle(centerX, centerY, waveOffset + baseRadius, ringPaint);
            // the alpha value doubles as the ring's wave phase
            ringPaint.setAlpha((int) ((alpha - 1.8f + maxWaveRange) % maxWaveRange));
        }
        canvas.drawCircle(centerX, centerY, baseRadius, centerPaint);
        // After stopWave, the next draw schedules no further frame, so the rings stop where they
        // are.
        if (this.playing) {
            postInvalidateDelayed(15);
        }
    }

}
