/*
 * A BaseResponse with a ShareDocInfo payload and an extra int type, read and written through getT
 * and setT.
 */
package com.brinoto.model;

public class ShareDocResponse extends BaseResponse<ShareDocInfo> {

    private int type;

    public int getT() {
        return type;
    }

    public void setT(int type) {
        this.type = type;
    }
}
