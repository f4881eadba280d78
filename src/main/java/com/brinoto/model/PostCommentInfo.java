/*
 * Builds a comment from a streaming JSON parser by reading the object's fields one token at a
 * time. It recurses into AuthorInfo.parse for the author and into UserInfo.parse for each entry of
 * the at array, and skips any other field along with its nested content. The rest is plain getters
 * and setters.
 */
package com.brinoto.model;

import java.io.IOException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 向服务器请求的帖子评论结果结构
 */
public class PostCommentInfo {
    private String id;

    private AuthorInfo authorInfo;

    private long createTime;

    private String content;

    private List<UserInfo> at;

    /**
     * Expects the parser on the comment's START_OBJECT or on a null token, and a null token
     * returns null. The instance is created only at the first field name, so {} also yields null.
     * Returns with the parser on the matching END_OBJECT.
     */
    public static PostCommentInfo parse(JsonParser parser) throws IOException {

        PostCommentInfo postCommentInfo = null;
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
            return postCommentInfo;
        }
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String name = parser.getCurrentName();
            if (name != null) {
                if (postCommentInfo == null) {
                    postCommentInfo = new PostCommentInfo();
                }
                if ("content".equals(name)) {
                    parser.nextToken();
                    postCommentInfo.content = parser.getText();
                } else if ("createTime".equals(name)) {
                    parser.nextToken();
                    postCommentInfo.createTime = parser.getLongValue();
                } else if ("id".equals(name)) {
                    parser.nextToken();
                    postCommentInfo.id = parser.getText();
                } else if ("author".equals(name)) {
                    parser.nextToken();
                    postCommentInfo.authorInfo = AuthorInfo.parse(parser);
                } else if("at".equals(name)){
                    parser.nextToken();

                    // A JSON null for at still leaves an empty list, not null. Each array element
                    // reaches UserInfo.parse with the parser on that element's first token.
                    List<UserInfo> info = new ArrayList<UserInfo>();

                    if (parser.getCurrentToken() != JsonToken.VALUE_NULL) {
                        while (parser.nextToken() != JsonToken.END_ARRAY) {
                            info.add(UserInfo.parse(parser));
                        }
                    }

                    postCommentInfo.at = info;
                } else {
                    // For an unknown field this branch runs twice. skipChildren does nothing on
                    // the name token. On the next turn getCurrentName still reports that name for
                    // the value token, so skipChildren then skips any nested object or array.
                    parser.skipChildren();
                }
            }
        }
        return postCommentInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public AuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<UserInfo> getAt() {
        return at;
    }

    public void setAt(List<UserInfo> at) {
        this.at = at;
    }
}
