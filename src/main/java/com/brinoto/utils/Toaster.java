package com.brinoto.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread (posted to the main thread), with text or a string resource id.
 */
public class Toaster {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        showLong(context, context.getString(resId));
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /** Only shown while debug logging is on. */
    public static void showDebug(Context context, CharSequence text) {
        if (Log.debugEnabled) {
            show(context, text);
        }
    }

    private static void show(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(appContext, text, duration).show();
                }
            });
        }
    }
}
