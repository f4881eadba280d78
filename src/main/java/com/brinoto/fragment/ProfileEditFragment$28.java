/*
 * Grades request bound to the fragment; it aims FetchGradesRequest's loading at the school/grades
 * endpoint.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.FetchGradesRequest;

class ProfileEditFragment$28 extends FetchGradesRequest
{
  final ProfileEditFragment fragment;

  ProfileEditFragment$28(ProfileEditFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  /**
   * The endpoint is constant, and the constructor supplies the context, loader manager and
   * callbacks.
   */
  @Override
  protected String getPath()
  {
    return "school/grades";
  }
}
