/*
 * Receives the outcome of the Weibo authorization set up by SinaShowProfileActivity and reports it
 * back into that activity. On completion it stores the parsed token in the activity's accessToken
 * field. When the token passes its a() check and both b() and c() are non-empty, they go to
 * bindSina as the uid and token arguments. Cancel and error both close the activity.
 */
package com.brinoto.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.Log;
import com.brinoto.utils.Toaster;
import com.sina.weibo.sdk.a.c_2;

class SinaAuthListener implements c_2 {
    final SinaShowProfileActivity activity;
    private final String logTag;

    SinaAuthListener(SinaShowProfileActivity activity) {
        this.activity = activity;
        this.logTag = SinaAuthListener.class.getName();
    }

    @Override
    public void a(Bundle values) {
        // 从 Bundle 中解析 Token
        activity.accessToken = com.sina.weibo.sdk.a.b_2.a(values);
        // A token that fails this check leads to the failure toast instead, and nothing is bound.
        if (activity.accessToken.a()) {
            Log.error(logTag, "onComplete: token obtained");
            // If either value is empty, nothing is bound and no call in this method finishes the
            // activity.
            if (!TextUtils.isEmpty(activity.accessToken.b()) && !TextUtils.isEmpty(activity.accessToken.c())) {
                activity.bindSina(activity.accessToken.b(), activity.accessToken.c());
            }
        } else {
            // getString returns null when the Bundle has no code entry, and string concatenation
            // then appends the text null.
            String message = "授权失败\nObtained the code: " + values.getString("code");
            Log.error(logTag, "onComplete failure");
            Toaster.show(AppContext.getContext(), message);
        }
    }

    @Override
    public void a() {
        Log.error(logTag, "onComplete failure: onCancel");
        Toaster.show(AppContext.getContext(), R.string.sina_auth_cancel);
        activity.finish();
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c_2 e) {
        Log.error(logTag, "onComplete onWeiboException");
        // Unlike cancel, the error path shows no toast before closing.
        activity.finish();
    }
}
