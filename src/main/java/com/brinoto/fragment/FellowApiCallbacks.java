package com.brinoto.fragment;

/**
 * Recommendation callbacks of AddFellowFragment; the flags name the clear-previous and cache choices.
 */
class FellowApiCallbacks extends SeniorSchoolMateRecommendCallbacks {

    FellowApiCallbacks(AddFellowFragment fragment) {
        super(fragment);
    }

    public void setClearPreValue(boolean clearPreValue) {
        setRefresh(clearPreValue);
    }

    public void setUseCache(boolean useCache) {
        setReadCache(useCache);
    }
}
