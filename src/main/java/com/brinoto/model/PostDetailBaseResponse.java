/*
 * Response body pairing a single PostInfo with its BaseResponse<UserInfo> base.
 */
package com.brinoto.model;

public class PostDetailBaseResponse extends BaseResponse<UserInfo> {

    private PostInfo post;

    public PostInfo getPost() {
        return post;
    }

    public void setPost(PostInfo post) {
        this.post = post;
    }
}
