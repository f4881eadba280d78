/*
 * Holds one comment: its text, author, the user it replies to, its creation time and the users it
 * mentions. fromJson fills these from one JSON object read with a streaming Jackson parser. Each
 * user object is handed to UserInfo.parse, and unknown keys are skipped. equals treats two
 * comments as the same when their ids match.
 */
package com.brinoto.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

/**
 * 评论
 */
public class CommentInfo {
    private String id;
    private String content;
    private UserInfo author;
    private UserInfo reply;
    private long createTime;
    /**
     * 是不是当前客户自己发的
     */
    private boolean mine;
    /**
     * Mentioned users. This stays null when the JSON has no "at" key, and it has no setter, so
     * only fromJson fills it.
     */
    private List<UserInfo> at;

    public UserInfo getReply() {
        return reply;
    }

    /**
     * Despite its name, this sets the single reply user that getReply returns; fromJson calls it
     * for the "reply" key.
     */
    public void setReplies(UserInfo replies) {
        this.reply = replies;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo authorInfo) {
        this.author = authorInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns null for a JSON null or an empty object; otherwise only the keys present are filled.
     * The parser starts on the object's first token and ends on its END_OBJECT.
     */
    public static CommentInfo fromJson(JsonParser jParser) throws IOException {
        CommentInfo mCommentInfo = null;
        if(jParser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while(jParser.nextToken() != JsonToken.END_OBJECT) {
                String field = jParser.getCurrentName();
                if(field == null){
                    continue;
                }

                if(mCommentInfo == null){
                    mCommentInfo = new CommentInfo();
                }

                if("id".equals(field)){
                    jParser.nextToken();
                    mCommentInfo.setId(jParser.getText());
                } else if("author".equals(field)){
                    jParser.nextToken();
                    mCommentInfo.setAuthor(UserInfo.parse(jParser));
                } else if("createTime".equals(field)){
                    jParser.nextToken();
                    mCommentInfo.setCreateTime(jParser.getLongValue());
                } else if("content".equals(field)){
                    jParser.nextToken();
                    mCommentInfo.setContent(jParser.getText());
                } else if("mine".equals(field)){
                    jParser.nextToken();
                    mCommentInfo.setMine(jParser.getBooleanValue());
                } else if("at".equals(field)){
                    jParser.nextToken();
                    List<UserInfo> at = new ArrayList<UserInfo>();
                    // A JSON null for "at" leaves an empty list rather than null. Otherwise each
                    // step inside the array lands on one element's first token, and UserInfo.parse
                    // reads it until END_ARRAY is reached.
                    if (jParser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        while (jParser.nextToken() != JsonToken.END_ARRAY) {
                            at.add(UserInfo.parse(jParser));
                        }
                    }
                    mCommentInfo.at = at;
                }else if("reply".equals(field)){
                    jParser.nextToken();
                    mCommentInfo.setReplies(UserInfo.parse(jParser));
                } else {
                    jParser.skipChildren();
                }
            }
        }
        return mCommentInfo;
    }

    /**
     * Only ids are compared, with this comment's id as the argument. The other comment's id must
     * be non-null, since equals is called on it.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CommentInfo) {
            return ((CommentInfo) o).getId().equals(getId());
        }
        return false;
    }

    public List<UserInfo> getAt() {
        return at;
    }
}
