// Stand-in for the Sina Weibo SDK WeiboException.
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {
}
