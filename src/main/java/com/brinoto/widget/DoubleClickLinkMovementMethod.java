/*
 * Makes a tap on a link in a TextView fire only after a 500 ms wait, and drops that tap if a
 * second tap on a link follows within the window. One shared instance holds lastClickTime for
 * every TextView it is set on, and a Handler delays the link click until the window has passed.
 * Touches that do not land on a link go on to Touch.onTouchEvent.
 */
package com.brinoto.widget;

import android.os.Handler;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class DoubleClickLinkMovementMethod extends LinkMovementMethod {
    private static DoubleClickLinkMovementMethod instance;
    long lastClickTime;
    private Handler handler = new Handler();

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new DoubleClickLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        boolean result = false;
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to layout coordinates by removing the padding and adding
            // the scroll offset, then finds the character offset under the point.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            final ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Example: a tap at 1000 ms posts a check for 1500 ms. A second tap at 1300 ms
                    // lands here and moves lastClickTime to 1300, so the pending check sees 1000
                    // != 1300 and skips the click.
                    if ((SystemClock.elapsedRealtime() - lastClickTime) <= 500) {
                        //双击，不跳转到相应的链接
                        lastClickTime = SystemClock.elapsedRealtime();
                        return true;
                    }

                    lastClickTime = SystemClock.elapsedRealtime();
                    // The captured time lets the delayed task tell whether a later tap has
                    // replaced it.
                    final long clickTime = lastClickTime;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //在过了双击的时间后执行跳转动作
                            if (clickTime == lastClickTime) {
                                link[0].onClick(widget);
                            }
                        }
                    }, 500);

                    return false;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    //选中按下的链接
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                result = true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        if (!result) {
            result = Touch.onTouchEvent(widget, buffer, event);
        }
        return result;
    }

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }
}
