/*
 * Searches senior schools by reusing SearchSchoolRequest with only the base path changed. Requests
 * go to "seniorSchool/search?count=20" plus any cursor, and replies are still read from
 * data.schools.
 */
package com.brinoto.api.request;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;

public class SearchSeniorSchoolRequest extends SearchSchoolRequest {

    public SearchSeniorSchoolRequest(JiemoListFragment fragment, int action, AbstractApiCallbacks<BaseResponse<SchoolInfo>> apiCallbacks)  {
        super(fragment, action, apiCallbacks);
    }

    @Override
    public String getBasePath() {
        return "seniorSchool/search";
    }
}
