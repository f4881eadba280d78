/*
 * Response body that adds two separate lists of SchoolInfo, recommend and location, to its
 * BaseResponse<SchoolInfo> base. The accessors store and return the list references as given, with
 * no checks.
 */
package com.brinoto.model;

import java.util.List;

public class MoreSchoolResponse extends BaseResponse<SchoolInfo> {

    private List<SchoolInfo> recommend;
    private List<SchoolInfo> location;
    
    public List<SchoolInfo> getRecommend() {
        return recommend;
    }
    public List<SchoolInfo> getLocation() {
        return location;
    }
    public void setRecommend(List<SchoolInfo> recommend) {
        this.recommend = recommend;
    }
    public void setLocation(List<SchoolInfo> location) {
        this.location = location;
    }
    
    
}
