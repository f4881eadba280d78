/*
 * Holds a post's id with its comment and favorite counts as plain settable values, with no parsing
 * or checks. The ints start at 0.
 */
package com.brinoto.model;

public class PostCountInfo {

    private String id;
    private int commentCount;
    private int favCount;

    public void setId(String id) {
        this.id = id;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public String getId() {
        return id;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getFavCount() {
        return favCount;
    }
}
