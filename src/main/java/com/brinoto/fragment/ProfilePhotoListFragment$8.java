package com.brinoto.fragment;

import com.brinoto.Variables;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.CollectionUtils;

class ProfilePhotoListFragment$8 extends BaseListFragment<PostInfo>.ApiCallBack
{

    ProfilePhotoListFragment$8(ProfilePhotoListFragment fragment)
    {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart()
    {
        Variables.enabled = false;
    }

    @Override
    protected void onSuccess(BaseResponse<PostInfo> response)
    {
        boolean oldClear = isClearOnAdd();
        if (isClearOnAdd())
        {
            fragment.getAdapter().clear();
            setClearOnAdd(false);
        }
        if (response != null && !CollectionUtils.isEmpty(response.getItems()))
        {
            fragment.setPagingState(response.getPagingState());
            fragment.refreshAdapter(false, oldClear);
            fragment.getAdapter().setIsFriended(true);
            fragment.addItems(this, response, oldClear);
            fragment.getAdapter().notifyDataSetChanged();
        } else
        {
            fragment.setPagingState(null);
            fragment.refreshAdapter(true, oldClear);
        }
        fragment.finishLoading();
        fragment.dataLoaded = true;
        if (fragment.pendingRefresh && oldClear)
            ProfilePhotoListFragment.showGuide(fragment, true);
        fragment.toggleBlock();
    }

    @Override
    public void onLoadEnd()
    {
        super.onLoadEnd();
        fragment.finishLoading();
    }

    final ProfilePhotoListFragment fragment;
}
