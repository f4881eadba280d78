/*
 * Response model extending BaseResponse of ChatInfo. It holds a list of ChatInfo items, counts for
 * greet, alohi and stick entries, and a group unread flag; the accessors only store and return
 * these values.
 */
package com.brinoto.api;

import com.brinoto.model.BaseResponse;
import com.brinoto.model.ChatInfo;

import java.util.List;

public class ChatInfoResponse extends BaseResponse<ChatInfo>{

    /**
     * Stored by reference as set, and null until setmItems is called.
     */
    private List<ChatInfo> items;
    private int greetCount;
    private int alohiCount;
    private int stickCount;
    private boolean groupUnread;

    public List<ChatInfo> getmItems() {
        return items;
    }

    public void setmItems(List<ChatInfo> items) {
        this.items = items;
    }

    public int getStickCount() {
        return stickCount;
    }

    public void setStickCount(int stickCount) {
        this.stickCount = stickCount;
    }

    public int getGreetCount() {
        return greetCount;
    }

    public void setGreetCount(int greetCount) {
        this.greetCount = greetCount;
    }

    public void setGroupUnread(boolean groupUnread) {
        this.groupUnread = groupUnread;
    }

    public int getAlohiCount() {
        return alohiCount;
    }

    public void setAlohiCount(int alohiCount) {
        this.alohiCount = alohiCount;
    }
}
