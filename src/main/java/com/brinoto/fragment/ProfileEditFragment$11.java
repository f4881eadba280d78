/*
 * Undergraduate update request tied to the fragment: it reuses the UpdateSchoolRequest machinery,
 * points it at the undergraduate endpoint and sends the school and year.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.RequestParams;
import com.brinoto.api.request.UpdateSchoolRequest;

class ProfileEditFragment$11 extends UpdateSchoolRequest
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$11(ProfileEditFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  @Override
  public String getPath()
  {
    return "user/info/update/undergraduate";
  }

  /**
   * The parameters are put into the request's map before load() so they are in place when loading
   * starts; year is boxed to an Integer for the map.
   */
  public void updateUndergraduate(String school, int year)
  {
    RequestParams params = getParams();
    params.put("year", Integer.valueOf(year));
    params.put("school", school);
    load();
  }
}
