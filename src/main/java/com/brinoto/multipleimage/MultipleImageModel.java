/*
 * Holds a folder list, a flat list of image entries and a total image count. The Floder and
 * MultipleImage accessors read and write imageFolders and multipleImages.
 */
package com.brinoto.multipleimage;

import java.util.List;

/**
 * 图片结果Model
 */
public class MultipleImageModel {
    /**
     * 包含所有的文件夹列表
     */
    private List<ImageFolder>      imageFolders;
    /**
     * 包含所有的照片
     */
    private List<MultipleImageInfo> multipleImages;
    /**
     * 全部Folder中图片数量
     */
    private int                    totalCount;

    public List<ImageFolder> getImageFloder() {
        return imageFolders;
    }

    public void setImageFloder(List<ImageFolder> imageFolders) {
        this.imageFolders = imageFolders;
    }

    public List<MultipleImageInfo> getMultipleImage() {
        return multipleImages;
    }

    public void setMultipleImage(List<MultipleImageInfo> multipleImages) {
        this.multipleImages = multipleImages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Only stores the value; nothing here derives it from the lists.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
