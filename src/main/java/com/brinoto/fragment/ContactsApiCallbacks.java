package com.brinoto.fragment;

/**
 * Recommendation callbacks of AddContactsFriendFragment; the flags name the clear-previous and cache choices.
 */
class ContactsApiCallbacks extends SeniorSchoolMateRecommendCallbacks {

    ContactsApiCallbacks(AddContactsFriendFragment fragment) {
        super(fragment);
    }

    public void setClearPreValue(boolean clearPreValue) {
        setRefresh(clearPreValue);
    }

    public void setUseCache(boolean useCache) {
        setReadCache(useCache);
    }
}
