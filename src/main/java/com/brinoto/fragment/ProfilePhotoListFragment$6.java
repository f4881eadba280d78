package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;

class ProfilePhotoListFragment$6 extends AbstractApiCallbacks<ImageInfo>
{

    @Override
    public void onLoadEnd()
    {

        LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(), "ProfilePhotoListFragment");
        super.onLoadEnd();
    }

    @Override
    protected void onSuccess(ImageInfo imageInfo)
    {
        if (imageInfo != null)
        {
            if (fragment.userInfo != null)
            {
                fragment.userInfo.setAvatar(imageInfo);
                fragment.userInfo.setAvatarState(UserInfo.State.Auditing.getValue());
            }
            // Set current user's avatar
            UserInfo user = AuthHelper.getInstance().getCurrentUser();
            if (user != null)
            {
                user.setAvatar(imageInfo);
                user.setAvatarState(UserInfo.State.Auditing.getValue());
                AuthHelper.getInstance().setCurrentUser(user);
            }
            fragment.avatarView.setUrl(imageInfo.getUrl(ImageSize.Image_200));
            fragment.currentUserConfig = AuthHelper.getInstance().getCurrentUserConfig();
            Variables.addFlag(1);
            fragment.refresh();
        }

    }

    @Override
    protected void onResponse(ApiResponse<ImageInfo> imageInfo)
    {
        ResponseMessage.showResponseError(AppContext.getContext(), imageInfo);
        StatisticsManager.getIntance().addLogWithResponse("ProfilePhotoListFragment", imageInfo, "  upload background faile");

    }

    ProfilePhotoListFragment$6(ProfilePhotoListFragment fragment)
    {
        this.fragment = fragment;
    }

    final ProfilePhotoListFragment fragment;
}
