// Stand-in for the old WeChat SDK WXMediaMessage.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;
    public byte[] thumbData;

    public interface IMediaObject {
    }
}
