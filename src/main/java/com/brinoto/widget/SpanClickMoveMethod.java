/*
 * Movement method that finds the clickable span under a touch. On ACTION_DOWN it highlights that
 * span by selecting its text, and on ACTION_UP it calls the span's onClick. getInstance hands out
 * one shared object, which keeps no state of its own between calls.
 */
package com.brinoto.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickMoveMethod extends ScrollingMovementMethod {
    private static SpanClickMoveMethod instance;

    public static SpanClickMoveMethod getInstance() {
        if(instance == null) {
            instance = new SpanClickMoveMethod();
        }
        return instance;
    }

     @Override
     public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
         int actionEvent = event.getAction();
         if (actionEvent == MotionEvent.ACTION_UP || actionEvent == MotionEvent.ACTION_DOWN) {
             int x = (int) event.getX();
             int y = (int) event.getY();
             // Turns view coordinates into layout coordinates: a touch at y 50 with top padding 10
             // and scrollY 200 lands at layout y 240.
             x -= widget.getTotalPaddingLeft();
             y -= widget.getTotalPaddingTop();

             x += widget.getScrollX();
             y += widget.getScrollY();

             Layout layout = widget.getLayout();
             int line = layout.getLineForVertical(y);
             // start and end are both the offset nearest x, so getSpans returns only spans
             // touching that one position.
             int off = layout.getOffsetForHorizontal(line, x);
             int start = off;
             int end = off;

             ClickableSpan[] links = buffer.getSpans(start, end, ClickableSpan.class);

             boolean hasSpan = true;
             // With 20 characters of text, a touch resolving to offset 0 or 20 counts as no span,
             // even where a span covers it.
             if ((off <= 0) || (off >= widget.getText().length())) {     //在textView两端没有消息处理，直接退出
                 hasSpan = false;
             } else if (links.length == 0) {
                 hasSpan = false;
             } else {
                 // When spans overlap, only the first one returned is used.
                 if (actionEvent == MotionEvent.ACTION_UP) {
                     links[0].onClick(widget);
                 } else if (actionEvent == MotionEvent.ACTION_DOWN) {
                     // Selecting the span's range draws it highlighted while the finger is down.
                     Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                 }
             }

             if (!hasSpan) {
                 // Any down or up that hits no span clears an earlier highlight.
                 Selection.removeSelection(buffer);
             }
             return hasSpan;
         }
         // Move and cancel are not handled, so a highlight set on down stays until the next down
         // or up.
         return false;
     }

     @Override
     public boolean canSelectArbitrarily() {
         return true;
     }
}
