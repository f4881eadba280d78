package com.brinoto.adapter.row;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.FragmentUtils;

/**
 * Opens the tapped user's profile with JiemoUserFragment. It passes the id under "user_id" and the
 * row as the source view.
 */
final class PhotoFavListRowAdapter$1
  implements View.OnClickListener
{
  final UserInfo user;
  final Context context;

  PhotoFavListRowAdapter$1(UserInfo user, Context context)
  {
    this.user = user;
    this.context = context;
  }

  @Override
  public void onClick(View view)
  {
    Bundle bundle = new Bundle();
    bundle.putString("user_id", user.getId());
    FragmentUtils.startFragmentActivityFromView(context, JiemoUserFragment.class, bundle, view);
  }
}
