/*
 * Reports the outcome of a photo report sent by reportPhoto: a success toast, or the server's
 * error message through ResponseMessage.
 */
package com.brinoto.widget.photoview;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

class ReportCallback extends AbstractApiCallbacks<String> {
    final GestureMultipleUserPhotoListFragment fragment;

    ReportCallback(GestureMultipleUserPhotoListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResult(String result) {
        // Both branches use the application context rather than the fragment's activity.
        Toaster.show(AppContext.getContext(), R.string.report_success);
    }

    @Override
    protected void onResponse(ApiResponse<String> response) {
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

}
