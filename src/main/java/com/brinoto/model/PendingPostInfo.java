/*
 * Describes a post held on the device before sending: its text, an image given by file path or id,
 * darkIcon and textColor strings, a location, a mask flag, an int source, a dailySpankKey and a
 * send status. The constructor gives each instance a key made from the current time, and the
 * status starts at INITIALZATION. Being Serializable, the whole object can be stored or passed as
 * one piece.
 */
package com.brinoto.model;

import java.io.Serializable;

/**
 * Java serialization also writes locationInfo, so a non-null LocationInfo that is not Serializable
 * makes writing fail with NotSerializableException.
 */
public class PendingPostInfo implements Serializable {

    private String darkIcon;
    private String textColor;
    private LocationInfo locationInfo;
    private String key;
    private boolean mask;
    /**
     * Starts at INITIALZATION for every new instance. setPendingPostStatus is the only way to move
     * it to READY, SENDING or FAILURE.
     */
    private PendingPostStatus pendingPostStatus = PendingPostStatus.INITIALZATION;
    private String content;
    private String imageFilePath;
    private String imageId;
    private int source;
    private String dailySpankKey;

    public PendingPostStatus getPendingPostStatus() {
        return pendingPostStatus;
    }

    public void setPendingPostStatus(final PendingPostStatus pendingPostStatus) {
        this.pendingPostStatus = pendingPostStatus;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(final boolean mask) {
        this.mask = mask;
    }

    public String getContent() {
        return content;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(final String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(final String imageId) {
        this.imageId = imageId;
    }

    /**
     * The key is the creation time in milliseconds as a string, so two instances made in the same
     * millisecond share a key. setKey can replace it afterwards.
     */
    public PendingPostInfo(){
        setKey(String.valueOf(System.currentTimeMillis()));
    }

    public String getDarkIcon() {
        return darkIcon;
    }

    public void setDarkIcon(final String darkIcon) {
        this.darkIcon = darkIcon;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(final String textColor) {
        this.textColor = textColor;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(final LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public int getSource() {
        return source;
    }

    public void setSource(final int source) {
        this.source = source;
    }

    public String getDailySpankKey() {
        return dailySpankKey;
    }

    public void setDailySpankKey(String daliySpankKey) {
        this.dailySpankKey = daliySpankKey;
    }

    public enum PendingPostStatus {

        INITIALZATION, READY, SENDING, FAILURE;

    }
}
