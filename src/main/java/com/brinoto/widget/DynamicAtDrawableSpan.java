/*
 * A span that shows a mentioned user as a picture of the text "@name ", drawn in the lan_text
 * colour at the host TextView's text size. getDrawable renders a new bitmap from the user's name
 * on each call.
 */
package com.brinoto.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.UserInfo;

public class DynamicAtDrawableSpan extends DynamicDrawableSpan {
    private TextView textView;

    public UserInfo getUser() {
        return user;
    }

    private UserInfo user;

    public DynamicAtDrawableSpan(TextView textView,UserInfo user) {
        this.textView = textView;
        this.user = user;
    }

    @Override
    public Drawable getDrawable() {
        String atUserName = "@"+user.getName() + " ";
        Bitmap textBitmap = renderText(atUserName);
        BitmapDrawable drawable = new BitmapDrawable(AppContext.getContext().getResources(), textBitmap);
        drawable.setBounds(0, 0, textBitmap.getWidth(), textBitmap.getHeight());
        return drawable;
    }

    private Bitmap renderText(String text) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(AppContext.getContext().getResources().getColor(R.color.lan_text));
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The bitmap is as wide as the measured text and as tall as descent minus ascent, and
        // drawing at y = -ascent puts the ascent line at the top: ascent -30 and descent 8 give a
        // 38-pixel bitmap with its baseline at 30.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text),
                (int) (fm.descent - fm.ascent), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, 0, -fm.ascent, paint);
        return bitmap;
    }
}
