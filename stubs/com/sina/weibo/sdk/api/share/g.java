// Stand-in for the Sina Weibo SDK share API (IWeiboShareAPI); no Weibo client is ever present.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface g {
    /** Whether the Weibo client is installed. */
    boolean a();

    /** Registers the app key with the Weibo client. */
    boolean b();

    /** Hands a response the Weibo client sent back to the handler. */
    boolean a(Intent intent, f handler);

    /** Sends a share request to the Weibo client. */
    boolean a(Activity activity, i request);
}
