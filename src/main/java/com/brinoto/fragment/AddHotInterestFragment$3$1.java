package com.brinoto.fragment;

import android.os.Bundle;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;

class AddHotInterestFragment$3$1 extends AbstractApiCallbacks<Meta>
{
    final AddHotInterestFragment$3 fragment;

    AddHotInterestFragment$3$1(AddHotInterestFragment$3 clickListener)
    {
        this.fragment = clickListener;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        // Shows the error from a failed response. Success is handled in onSuccess2.
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    protected void onSuccess2(Meta meta){
    	// The stored interest count is updated only when a current user config exists.
    	if (AuthHelper.getInstance().getCurrentUserConfig() != null) {
    		AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(this.fragment.fragment.selectedInterests.size());
    	}
    	if (this.fragment.fragment.toMatch){
    		Bundle args = new Bundle();
    		args.putBoolean(MatchFriendPagerFragment.fetchFlagKey, true);
    		FragmentUtils.startFragment(this.fragment.fragment.getActivity(),MatchFriendPagerFragment.class,args, null);
    	}
    	// The screen always closes after a save. When toMatch is set, the match screen is started
    	// first.
    	this.fragment.fragment.getActivity().finish();
    }
}
