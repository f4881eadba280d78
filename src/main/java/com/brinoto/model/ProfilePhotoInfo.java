/*
 * Holds up to three PhotoInfo objects in fixed fields numbered 0 to 2, each null until set; a slot
 * is chosen by picking its getter or setter, as there is no indexed access.
 */
package com.brinoto.model;

public class ProfilePhotoInfo {

    private PhotoInfo photoInfo0;
    private PhotoInfo photoInfo1;
    private PhotoInfo photoInfo2;

    public PhotoInfo getPhotoInfo0() {

        return photoInfo0;
    }

    public void setPhotoInfo0(PhotoInfo photoInfo0) {
        this.photoInfo0 = photoInfo0;
    }

    public PhotoInfo getPhotoInfo1() {
        return photoInfo1;
    }

    public void setPhotoInfo1(PhotoInfo photoInfo1) {
        this.photoInfo1 = photoInfo1;
    }

    public PhotoInfo getPhotoInfo2() {
        return photoInfo2;
    }

    public void setPhotoInfo2(PhotoInfo photoInfo2) {
        this.photoInfo2 = photoInfo2;
    }
}
