/*
 * Shows a feed of one user's posts, built on NewFeedFragment. The static starters pack the user
 * id, name, avatar and cover into a Bundle and open this fragment through FragmentUtils. onCreate
 * reads the user id back, and onRequestCreated adds it as the user parameter of each request for
 * the shared list path. The screen reports itself as mini, hides the header and counts as mine
 * when that id matches the signed-in user.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinoto.api.request.AbstractRequest;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PostInfoBaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;

public class MiniFeedFragment extends NewFeedFragment
{
    /**
     * Stays null when the fragment was created without arguments.
     */
    protected String feedUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // Only the user id is read in this class; the name, avatar and cover keys are not used
            // here.
            feedUser=getArguments().getString("feed_user");
        }
    }

    public static void start(Context context, String feedUser, String coverUrl, String userAvatarUrl, String userName){
       Bundle bundle= new Bundle();
        // Every value is put as given, so a null cover still creates the back_image key.
        bundle.putString("feed_user",feedUser);
        bundle.putString("back_image",coverUrl);
        bundle.putString("feed_user_name",userName);
        bundle.putString("feed_user_avatar",userAvatarUrl);
        FragmentUtils.startFragmentActivityFromView(context,MiniFeedFragment.class,bundle,null);
    }

    public static void startWithUser(Context context, UserInfo userInfo){
       Bundle bundle=new Bundle();
        bundle.putString("feed_user",userInfo.getId());
        bundle.putString("feed_user_name",userInfo.getName());
        bundle.putString("feed_user_avatar",userInfo.getAvatar().getPath());
        // back_image is added only when the user has a cover, using its fullscreen size.
        if(userInfo.getNewsFeedCover()!=null){
            bundle.putString("back_image",userInfo.getNewsFeedCover().getUrl(ImageSize.Image_fullscreen));
        }
        FragmentUtils.startFragmentActivityFromView(context,MiniFeedFragment.class,bundle,null);
    }


    @Override
    protected String getListPath() {
        return "post/all/list";
    }

    /**
     * The feed user read from the arguments goes with each list request.
     */
    @Override
    public void onRequestCreated(AbstractRequest<PostInfoBaseResponse> request) {
        request.getParams().put("user", feedUser);
    }

    @Override
    public boolean isMini() {
        return true;
    }

    @Override
    protected boolean isShowHeader() {
        return false;
    }

    @Override
    public boolean isMine() {
        // TextUtils.equals is also true when both values are null, so a fragment without a feed
        // user counts as mine when no user id is available.
        return TextUtils.equals(feedUser, AuthHelper.getInstance().getUserUid());
    }

    @Override
    public void onResume() {
        // Adds nothing to the parent's resume.
        super.onResume();
    }
}
