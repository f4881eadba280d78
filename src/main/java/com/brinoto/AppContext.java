package com.brinoto;

import android.content.Context;

public class AppContext {
    private static Context context;

    /**
     * 获取Context对象
     */
    public static Context getContext() {
        // This is null until setContext runs, and null again after JiemoApplication.onTerminate
        // clears it.
        return context;
    }

    /**
     * 设置Context对象
     */
    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
