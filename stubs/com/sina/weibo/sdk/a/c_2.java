// Stand-in for the Sina Weibo SDK WeiboAuthListener.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {
    /** Sign-in finished with these values. */
    void a(Bundle values);

    /** The user cancelled. */
    void a();

    void a(com.sina.weibo.sdk.c.c_2 e);
}
