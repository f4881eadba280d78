/*
 * Reads one notification object from a streaming Jackson parser into mutable fields. parse walks
 * the key/value pairs itself and hands the fromUser, post and replyUser values to UserInfo.parse
 * and PostInfo.parse. Those must leave the cursor on their own closing brace for this loop to
 * resume at the next key. MessageType names the two int values that type may hold.
 */
package com.brinoto.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * A comment/like notification of "post/message".
 */
public class MessageInfo {
    private String id;
    /**
     * Raw int from JSON; compare it with MessageType.getValue(). parse keeps values other than 1
     * and 2 exactly as read.
     */
    private int type;
    private String comment;
    private long createTime;
    private UserInfo fromUser;
    private PostInfo post;
    private UserInfo replyUser;
    private boolean commentDeleted;
    private boolean unread;

    /**
     * Expects the parser on the value token; leaves it on the object's closing brace. JSON null
     * and an empty object give null. Unknown keys are skipped with their values.
     */
    public static MessageInfo parse(JsonParser parser) throws IOException {
        // Created only on the first named key, which is why an empty object returns null rather
        // than a blank instance.
        MessageInfo info = null;
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String currentName = parser.getCurrentName();
                if (currentName == null) {
                    continue;
                }
                if (info == null) {
                    info = new MessageInfo();
                }
                // Steps from the key onto its value; each branch below then consumes exactly that
                // one value.
                parser.nextToken();
                if ("id".equals(currentName)) {
                    info.id = parser.getValueAsString();
                } else if ("type".equals(currentName)) {
                    // getValueAsInt gives 0 for JSON null or non-numeric text, so a missing or bad
                    // type reads as 0, which matches no MessageType.
                    info.type = parser.getValueAsInt();
                } else if ("comment".equals(currentName)) {
                    info.comment = parser.getValueAsString();
                } else if ("createTime".equals(currentName)) {
                    info.createTime = parser.getValueAsLong();
                } else if ("fromUser".equals(currentName)) {
                    info.fromUser = UserInfo.parse(parser);
                } else if ("post".equals(currentName)) {
                    info.post = PostInfo.parse(parser);
                } else if ("replyUser".equals(currentName)) {
                    info.replyUser = UserInfo.parse(parser);
                } else if ("commentDeleted".equals(currentName)) {
                    // getValueAsBoolean is true for true, a non-zero int or the string "true", and
                    // false otherwise.
                    info.commentDeleted = parser.getValueAsBoolean();
                } else if ("unread".equals(currentName)) {
                    info.unread = parser.getValueAsBoolean();
                } else {
                    // skipChildren jumps past a whole nested object or array and does nothing on a
                    // scalar. Either way, the next nextToken lands on the following key.
                    parser.skipChildren();
                }
            }
        }
        return info;
    }

    public enum MessageType {
        PostComment(1), PostFav(2);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserInfo fromUser) {
        this.fromUser = fromUser;
    }

    public PostInfo getPost() {
        return post;
    }

    public void setPost(PostInfo post) {
        this.post = post;
    }

    public UserInfo getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(UserInfo replyUser) {
        this.replyUser = replyUser;
    }

    public boolean isCommentDeleted() {
        return commentDeleted;
    }

    public void setCommentDeleted(boolean commentDeleted) {
        this.commentDeleted = commentDeleted;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
