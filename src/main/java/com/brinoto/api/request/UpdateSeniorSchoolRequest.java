/*
 * Reuses UpdateSchoolRequest's POST method, loader id and data.user parsing. It sends to
 * user/info/update/seniorSchool with a school id, a year and an optional class.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.RequestParams;
import com.brinoto.model.UserInfo;

public class UpdateSeniorSchoolRequest extends UpdateSchoolRequest {
    public UpdateSeniorSchoolRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<UserInfo> callbacks)
    {
        super(context, loaderManager, callbacks);
    }

    @Override
    public String getPath()
    {
        return "user/info/update/seniorSchool";
    }

    public void updateSeniorSchool(String schoolId, int schoolYear, String optionalClass){
        RequestParams params = getParams();
        // year goes in as a boxed int here, while the parent's updateSchool sends it as a string.
        // An included class goes under "classes", not the parent's "class".
        params.put("year", Integer.valueOf(schoolYear));
        params.put("school", schoolId);
        // the placeholder value means no class is sent
        if (!TextUtils.equals(optionalClass, "AAAAAAAA"))
            params.put("classes", optionalClass);
        super.load();
    }
}
