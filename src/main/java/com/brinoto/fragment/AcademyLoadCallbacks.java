/*
 * Loads the academy list for the profile editor and writes the result straight into the fragment's
 * fields. A loading indicator is shown on start and hidden on end. On success the academy row is
 * shown or hidden, and the selected index is found by matching the given academy id. The
 * fragment's validity check runs at the end of every success callback.
 */
package com.brinoto.fragment;

import android.text.TextUtils;
import android.view.View;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.SchoolInfo;
import com.brinoto.utils.CollectionUtils;

class AcademyLoadCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<SchoolInfo>>{

    /**
     * Id of the academy to preselect; a null or empty id leaves nothing selected.
     */
    final String academyId;
    final ProfileEditFragment fragment;
    AcademyLoadCallbacks(ProfileEditFragment fragment, String academyId){
        this.fragment = fragment;
        this.academyId = academyId;
    }

    @Override
    public void onLoadStart(){
        this.fragment.showLoading();
        super.onLoadStart();
    }

    @Override
    public void onLoadEnd() {
        fragment.hideLoading();
        super.onLoadEnd();
    }

    @Override
    protected void onSuccessResult(BaseResponse<SchoolInfo> response) {

        if(response != null){
            fragment.academies = response.getItems();
            if(!CollectionUtils.isEmpty(fragment.academies)){
                fragment.isAcademyRequired = true;
                fragment.academyRow.setVisibility(View.VISIBLE);

                // Reset first, so a missing or unmatched id leaves -1; e.g. ids [a, b, c] with
                // academyId "b" gives index 1.
                fragment.selectedAcademyIndex = -1;
                if(!TextUtils.isEmpty(academyId)){
                    for (int i = 0 ; i < fragment.academies.size(); i++) {
                        if(fragment.academies.get(i).getId().equals(academyId)){
                            fragment.selectedAcademyIndex = i;
                            break;
                        }
                    }
                }

                fragment.updateAcademyText(fragment.selectedAcademyIndex);
            }else{
                // An empty or null list makes the academy optional, hides its row and clears its
                // text.
                fragment.isAcademyRequired = false;
                fragment.academyRow.setVisibility(View.GONE);

                fragment.selectedAcademyIndex = -1;
                fragment.academyText.setText("");
            }
        }

        // Runs even when the response is null, so validity is rechecked whatever arrived.
        fragment.isSchoolInfoValid();
    }
}
