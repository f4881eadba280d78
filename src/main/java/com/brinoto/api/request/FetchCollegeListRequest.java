/*
 * Reuses the school list fetch for colleges, reading the "schools" group key under the
 * school/academy base path.
 */
package com.brinoto.api.request;

import android.support.v4.app.Fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;

public class FetchCollegeListRequest extends FetchSchoolListRequest {

    public FetchCollegeListRequest(Fragment fragment, int id, AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>> apiCallbacks) {
        super(fragment, id, apiCallbacks);
    }

    @Override
    protected String getGroupsKey() {
        return "schools";
    }

    @Override
    protected String getBasePath() {
        return "school/academy";
    }

    /**
     * Sets the "school" parameter and then starts the load.
     */
    public void filterBySchool(String school) {
        getParams().put("school", school);
        super.load();
    }
}
