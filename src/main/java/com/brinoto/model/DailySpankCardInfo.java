/*
 * Plain holder for a card's id, image, two button labels and a PushInfo, with getters and setters
 * only. Nothing here parses or checks the values, so each field stays null until its setter runs.
 */
package com.brinoto.model;

public class DailySpankCardInfo {

    private String id;

    private ImageInfo image;

    private String buttonText;

    /**
     * Kept separate from buttonText, each with its own getter and setter.
     */
    private String publisherButtonText;

    private PushInfo pushInfo;

    public String getPublisherButtonText() {
        return publisherButtonText;
    }

    public void setPublisherButtonText(String publisherButtonText) {
        this.publisherButtonText = publisherButtonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public PushInfo getPushInfo() {
        return pushInfo;
    }

    public void setPushInfo(PushInfo pushInfo) {
        this.pushInfo = pushInfo;
    }

    public ImageInfo getImage() {
        return image;
    }

    public void setImage(ImageInfo image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
