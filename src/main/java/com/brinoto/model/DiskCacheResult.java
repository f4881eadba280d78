/*
 * Wraps one BaseResponse of type T, stored and read back through its setter and getter.
 */
package com.brinoto.model;

public class DiskCacheResult<T> {

    private BaseResponse<T> baseListResponse;

    public BaseResponse<T> getBaseListResponse() {
        return baseListResponse;
    }

    public void setBaseListResponse(BaseResponse<T> baseListResponse) {
        this.baseListResponse = baseListResponse;
    }
}
