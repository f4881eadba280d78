package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.RequestParams;
import com.brinoto.model.UserInfo;

/**
 * Sets the user's campus club and position in it; the answer's data.user is the updated user.
 */
public class UpdateClubRequest extends UpdateSchoolRequest {

    public UpdateClubRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks) {
        super(context, loaderManager, callbacks);
    }

    @Override
    public String getPath() {
        return "user/info/update/club";
    }

    public void updateClub(String clubId, String clubPosition) {
        RequestParams params = getParams();
        params.put("club", clubId);
        params.put("clubPosition", clubPosition);
        load();
    }
}
