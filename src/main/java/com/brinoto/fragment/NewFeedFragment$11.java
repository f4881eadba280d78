package com.brinoto.fragment;

import android.content.DialogInterface;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.model.PostInfo;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.utils.Toaster;

class NewFeedFragment$11
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;
  final PostInfo info;

  NewFeedFragment$11(NewFeedFragment fragment, PostInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Only type 1 posts cancel an in-progress upload. Other types just show a message.
    if (this.info.getType() == 1)
    {
      // The upload flags are reset before cancelUpload, so a retry does not restart the upload.
      Variables.setStopUploadImage(true);
      Variables.setIsPublishing(false);
      Variables.setIsRetryPost(false);
      UploadPhotoService.cancelUpload();
      this.fragment.getAdapter().remove(this.info);
      this.fragment.getAdapter().notifyDataSetChanged();
      // This clears every entry in the fragment's shared preferences, not only the upload state.
      this.fragment.sharedPreferences.edit().clear().commit();
      this.fragment.reloadData();
      Variables.setNotFirstRequest(false);
      Variables.setFirstAttenuation(false);
    }
    else
    {
      Toaster.show(AppContext.getContext(), this.fragment.getString(2131166272));
    }
  }
}
