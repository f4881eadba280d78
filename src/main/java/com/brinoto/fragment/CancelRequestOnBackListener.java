/*
 * When the user backs out of the loading dialog, cancels the user-info update request given at
 * construction.
 */
package com.brinoto.fragment;

import com.brinoto.api.request.UpdateUserInfoRequest;
import com.brinoto.utils.LoadingDialogFragment;

class CancelRequestOnBackListener  implements LoadingDialogFragment.LoadingBackListener{

    final ProfileEditFragment fragment;
    final UpdateUserInfoRequest request;
    CancelRequestOnBackListener(ProfileEditFragment fragment, UpdateUserInfoRequest request){
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void onLoadingBack() {
        // A null request leaves nothing to cancel; any exception from cancel is printed and
        // swallowed, so the back press still completes.
        if(request != null){
            try {
                request.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
