package com.brinoto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pixel conversion, screen sizes and generated ids (for loaders and views).
 */
public class ViewUtils {
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    // generated ids stay below 0x01000000, so they never equal aapt's 0x7fxxxxxx ids
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /** A new id, unique in this process and never equal to a resource id. */
    public static int generateId() {
        for (;;) {
            int result = nextId.get();
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            if (nextId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dipToPxFloat(context, dp) + 0.5f);
    }

    public static float dipToPxFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }

    public static int getDimensionPixelSize(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static float getDimension(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public static int getActionbarHeight() {
        return getDimensionPixelSize(AppContext.getContext(), R.dimen.height_top_action_bar);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The keyboard counts as shown when it covers more than a quarter of the window's root view. */
    public static boolean isKeyboardShown(Activity activity) {
        if (activity == null) {
            return false;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        return height - visible.bottom > height / 4;
    }

    /** Scales {width, height} up, keeping the ratio, until the smaller side is at least min. */
    public static int[] ensureMinSize(int min, int[] size) {
        int smaller = Math.min(size[0], size[1]);
        if (smaller <= 0 || smaller >= min) {
            return size;
        }
        float scale = (float) min / smaller;
        return new int[] {(int) (size[0] * scale + 0.5f), (int) (size[1] * scale + 0.5f)};
    }

    /** Scales {width, height} down, keeping the ratio, until the larger side is at most max. */
    public static int[] limitMaxSize(int max, int[] size) {
        int larger = Math.max(size[0], size[1]);
        if (larger <= max) {
            return size;
        }
        float scale = (float) max / larger;
        return new int[] {(int) (size[0] * scale + 0.5f), (int) (size[1] * scale + 0.5f)};
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}
