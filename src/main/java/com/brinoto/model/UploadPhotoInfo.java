package com.brinoto.model;

import android.text.TextUtils;

/** 上传照片相关信息 */
public class UploadPhotoInfo {
    private String id;
    private ImageInfo imageInfo;
    private String text;
    private String path;
    private int status;

    /**
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * @param text
     *            the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path
     *            the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getLocalPath() {
        if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
            return path.substring("file://".length(), path.length());
        }
        return path;
    }

    /**
     * A non-empty String equal to this photo's id counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            String photoId = (String) o;
            return !TextUtils.isEmpty(photoId) && photoId.equals(id);
        }
        return super.equals(o);
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

public enum Status {
        WaitingUpload(0),
        Uploading(1),
        Success(200),
        Failed(-1);

        private int value = 0;

        private Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
