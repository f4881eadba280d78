package com.brinoto.api;

import android.util.SparseIntArray;

import com.brinoto.AppContext;
import com.brinoto.R;

/**
 * Local texts for the server's error codes (meta.code). Codes without one fall back to the default
 * error message, so callers that prefer the server's errInfo check hasMessage first.
 */
public class SystemMessageHelper {
    private static final SparseIntArray MESSAGES = new SparseIntArray();

    static {
        MESSAGES.put(ApiResponseCode.CODE_UNAUTHORIZED, R.string.login_error_forced);
        MESSAGES.put(40037, R.string.meta_code_unregistered);
    }

    public static boolean hasMessage(int code) {
        return MESSAGES.indexOfKey(code) >= 0;
    }

    public static String getMessage(int code) {
        return AppContext.getContext().getString(MESSAGES.get(code, R.string.default_error_message));
    }
}
