package com.brinoto.adapter.row;

import android.support.v4.app.Fragment;
import android.view.View;

import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;

/**
 * Avatar click handler.
 */
final class CommentRowAdapter$1 implements View.OnClickListener {
   final UserInfo userInfo;
   final String keyword;
   final Fragment fragment;

   CommentRowAdapter$1(UserInfo userInfo, String keyword, Fragment fragment) {
      this.userInfo = userInfo;
      this.keyword = keyword;
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Tapping the signed-in user's own avatar does nothing. Otherwise, a keyword equal to the
      // author id opens the profile with avatar, else the profile from post. Comparisons are
      // null-safe.
      if(!StringUtils.equalsNullSafe((CharSequence) this.userInfo.getId(), (CharSequence) AuthHelper.getInstance().getUserUid())) {
         if(StringUtils.equalsNullSafe((CharSequence) this.keyword, (CharSequence) this.userInfo.getId())) {
            JiemoUserFragment.openProfileWithAvatar(this.fragment.getActivity(), this.userInfo);
         } else {
            JiemoUserFragment.openProfileFromPost(this.fragment.getActivity(), this.userInfo);
         }
      }

   }
}
