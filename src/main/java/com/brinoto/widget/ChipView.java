/*
 * Draws a filled shape in one random color picked at construction. The shape itself is picked
 * again on every draw, so each redraw can show a different one.
 */
package com.brinoto.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class ChipView extends View {
    private Paint paint;
    private Random random;

    public ChipView(Context context) {
        super(context);
        init();
    }

    public ChipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        random = new Random();
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        int hue = random.nextInt(360);
        // Saturation falls between 0 and 0.79 and value between 0.70 and 0.99, keeping colors
        // bright and never fully saturated.
        float saturation = random.nextInt(80)/100f;
        float v = (random.nextInt(30)+70)/100f;
        paint.setColor(Color.HSVToColor(new float[]{hue,saturation,v}));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int type = random.nextInt(5);
        // Of the five outcomes, 4 draws a circle and 3 a full rectangle, one in five each; 0 to 2,
        // three in five, draw a four-sided shape with one vertex on each edge.
        if(type >= 4) {
            canvas.drawCircle(getWidth()/2,getHeight()/2,getWidth()/2,paint);
        }else if(type >= 3) {
            canvas.drawRect(0,0,getWidth(),getHeight(),paint);
        }else {
            Path path = new Path();
            // nextInt needs a positive bound, so this branch requires a measured width and height
            // above zero.
            path.moveTo(random.nextInt(getMeasuredWidth()), 0f);
            path.lineTo(getMeasuredWidth(), random.nextInt(getMeasuredHeight()));
            path.lineTo(random.nextInt(getMeasuredWidth()), getMeasuredHeight());
            path.lineTo(0f, random.nextInt(getMeasuredHeight()));
            canvas.drawPath(path, paint);
        }
    }
}
