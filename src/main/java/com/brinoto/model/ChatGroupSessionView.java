/*
 * A plain holder for a chat group session's id, title, type, image and wuyaWallId, with a getter
 * and setter for each. It has no parsing, equality or other logic.
 */
package com.brinoto.model;

public class ChatGroupSessionView {


    private String id;

    private int wuyaWallId;
    private String title;
    /**
     * Stored as a bare int; no constants for its values are defined here.
     */
    private int type;
    private ImageInfo image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWuyaWallId() {
        return wuyaWallId;
    }

    public void setWuyaWallId(int wuyaWallId) {
        this.wuyaWallId = wuyaWallId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }
}
