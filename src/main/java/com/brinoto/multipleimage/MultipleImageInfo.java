/*
 * One image entry in the picker: its path and media path, whether and in what order it was
 * selected, and whether it is the take-photo slot rather than an image.
 */
package com.brinoto.multipleimage;

public class MultipleImageInfo {
    /**
     * 文件绝对路径
     */
    private String  path;
    private String  mediaPath;
    /**
     * 是否已经选中
     */
    private boolean selected;
    /**
     * 是否用于拍照
     */
    private boolean takePhoto;
    /**
     * 图片被选择的编号
     */
    private int     selectOrder;

    public MultipleImageInfo() {
    }


    /**
     * Creates an entry with the take-photo flag set as given, and all other fields left at
     * defaults.
     */
    public MultipleImageInfo(boolean takePhoto) {
        this.takePhoto = takePhoto;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isTakePhoto() {
        return takePhoto;
    }

    public void setTakePhoto(boolean takePhoto) {
        this.takePhoto = takePhoto;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getSelectOrder() {
        return selectOrder;
    }

    public void setSelectOrder(int position) {
        this.selectOrder = position;
    }

    /**
     * A String argument is equal when it matches path. Anything else, including another
     * MultipleImageInfo, falls back to Object.equals, which is identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof String))
            return super.equals(o);
        return ((String) o).equals(path);
    }
}
