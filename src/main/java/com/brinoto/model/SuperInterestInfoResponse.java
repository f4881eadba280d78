/*
 * A BaseResponse carrying a SuperInfo payload plus a superInterestQuota int that stays zero unless
 * set.
 */
package com.brinoto.model;

public class SuperInterestInfoResponse extends BaseResponse<SuperInfo> {
    private int superInterestQuota;// 作为额外数据的成员变量

    public int getSuperInterestQuota() {
        return superInterestQuota;
    }

    public void setSuperInterestQuota(int superInterestQuota) {
        this.superInterestQuota = superInterestQuota;
    }

}
