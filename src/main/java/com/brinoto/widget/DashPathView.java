/*
 * Draws a horizontal dashed line in a fixed blue along the top of the view. init works out the
 * dash endpoints once from the screen width, and draw passes them to Canvas.drawLines on every
 * frame.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.utils.ViewUtils;

public class DashPathView extends View {
    private Paint paint;

    private int strokeWidth;

    private int dashLength;

    private int lineLength;

    private float[] linePoints;

    public DashPathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DashPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        strokeWidth = ViewUtils.dpToPx(getContext(), 1.0f);
        dashLength = ViewUtils.dpToPx(getContext(), 6.0f);
        lineLength = JiemoApplication.getScreenWidth() / 3;
        // Each dash and the gap after it make one unit, and the gap is as wide as the stroke. If
        // dpToPx gives 2 px and 12 px, a unit is 14 px, so a 1080 px screen gives lineLength 360
        // and 25 whole dashes.
        float dashUnitLength = strokeWidth + dashLength;
        int lineNumbers = (int) (lineLength / dashUnitLength);
        // Each dash takes four floats (x0, y0, x1, y1), and y is fixed at strokeWidth.
        linePoints = new float[lineNumbers * 4];
        for (int i = 0; i < lineNumbers; i++) {
            linePoints[i*4] = i*dashUnitLength;
            linePoints[i*4+1] = strokeWidth;
            linePoints[i*4+2] = i*dashUnitLength + dashLength;
            linePoints[i*4+3] = strokeWidth;
        }
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.standard_blue));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawLines(linePoints, paint);
    }
}
