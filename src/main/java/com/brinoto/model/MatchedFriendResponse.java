/*
 * A BaseResponse typed with MatchedFriendInfo, adding one long field, joinJiemoTime, with a plain
 * getter and setter.
 */
package com.brinoto.model;

public class MatchedFriendResponse extends BaseResponse<MatchedFriendInfo> {

    private long joinJiemoTime;

    public long getJoinJiemoTime() {
        return joinJiemoTime;
    }

    public void setJoinJiemoTime(long joinJiemoTime) {
        this.joinJiemoTime = joinJiemoTime;
    }
}
