package com.brinoto.multipleimage;

/**
 * 文件夹选中回调
 */
public interface ListImageDirPopupWindow$OnImageDirSelected {
    /**
     * 图片文件夹选中之后回调
     */
     void onImageDirSelected(ImageFolder folder);
}
