/*
 * Mutable holder for a message draft's text and long createTime. The two-argument constructor sets
 * both, while the no-argument one leaves content null and createTime 0.
 */
package com.brinoto.model;

public class MessageDraftInfo {
    private String content;
    private long createTime;

    public MessageDraftInfo(String content, long createTime) {
        this.content = content;
        this.createTime = createTime;
    }

    public MessageDraftInfo() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
