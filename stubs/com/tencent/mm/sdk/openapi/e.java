// Stand-in for the old WeChat SDK IWXAPI; no WeChat client is ever present.
package com.tencent.mm.sdk.openapi;

public interface e {
    /** Whether WeChat is installed. */
    boolean a();

    /** Registers the app id with WeChat. */
    boolean a(String appId);

    /** API level of the installed WeChat. */
    int b();

    /** Sends a request to WeChat. */
    boolean a(j request);
}
