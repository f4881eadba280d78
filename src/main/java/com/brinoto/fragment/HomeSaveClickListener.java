/*
 * Runs when save is tapped in the hometown editor. It sends an update request only when the picked
 * city differs from the stored hometown; otherwise it shows a toast saying nothing changed or
 * asking for a city.
 */
package com.brinoto.fragment;

import android.view.View;

import com.brinoto.api.request.UpdateUserInfoRequest;
import com.brinoto.utils.StringUtils;

class HomeSaveClickListener implements View.OnClickListener{

    final HomeActionBar actionBar;
    HomeSaveClickListener(HomeActionBar actionBar){
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {

        if (actionBar.fragment.selectedCity != null){
            // Sends when there is no user, no stored hometown, or the ids differ; e.g. stored city
            // id X with pick Y sends a request, while pick X only shows a toast.
            if(actionBar.fragment.userInfo == null || actionBar.fragment.userInfo.getHomeTown() == null || !StringUtils.equalsNullSafe(actionBar.fragment.selectedCity.getId(), actionBar.fragment.userInfo.getHomeTown().getId())){
                UpdateUserInfoRequest req = new UpdateUserInfoRequest(actionBar.fragment.getActivity(), actionBar.fragment.getLoaderManager(), new HomeSaveCallbacks(this));
                req.updateHometown(actionBar.fragment.selectedCity.getId());
            }else{
                actionBar.fragment.showNoChangeToast();
            }
        }else{
            // Nothing picked: a stored hometown means nothing changed, and no stored hometown
            // means the user still has to choose a city.
            if(actionBar.fragment.userInfo != null && actionBar.fragment.userInfo.getHomeTown()!=null){
                actionBar.fragment.showNoChangeToast();
            }else {
                actionBar.fragment.showSelectCityToast();
            }
        }
    }
}
