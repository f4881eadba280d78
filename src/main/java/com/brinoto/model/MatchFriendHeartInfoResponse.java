/*
 * A BaseResponse typed with UserInfo that adds an int superInterestCategory and an ImageInfo
 * background with plain accessors. It has no parse method of its own.
 */
package com.brinoto.model;

public class MatchFriendHeartInfoResponse extends BaseResponse<UserInfo> {

    private int superInterestCategory;
    private ImageInfo background;

    public MatchFriendHeartInfoResponse() {
    }

    public int getSuperInterestCategory() {
        return superInterestCategory;
    }

    public void setSuperInterestCategory(int superInterestCategory) {
        this.superInterestCategory = superInterestCategory;
    }

    public ImageInfo getBackground() {
        return background;
    }

    public void setBackground(ImageInfo background) {
        this.background = background;
    }
}
