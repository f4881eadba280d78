/*
 * Holds four padding sizes in pixels, which are read once from dimension resources when the class
 * loads and then shared through static getters.
 */
package com.brinoto.adapter.row;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.ViewUtils;

public class BaseRowAdapter {

    private static int padding;
    private static int paddingSmall;
    private static int paddingMid;
    private static int paddingTiny;

    public static int getPaddingMid() {
        return paddingMid;
    }

    public static int getPaddingSmall() {
        return paddingSmall;
    }

    public static int getPadding() {
        return padding;
    }

    public static int getPaddingTiny() {
        return paddingTiny;
    }

    static {
        // Runs on the first use of the class, so AppContext.getContext() must already return a
        // usable context by then. The values are never re-read afterwards.
        padding = ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.compat_padding_large);
        paddingMid = ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.compat_padding);
        paddingSmall = ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.compat_padding_small);
        paddingTiny = ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.compat_padding_tiny);
    }
}
