// Stand-in for the Sina Weibo SDK WeiboShareException.
package com.sina.weibo.sdk.c;

public class e extends RuntimeException {
}
