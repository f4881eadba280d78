package com.brinoto.fragment.new_login.fragment;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

/**
 * Callbacks for the student-number report. Success only shows a toast, and the step does not
 * advance. Errors show the server message.
 */
class RegisterSchoolCardNumFragment$3 extends AbstractApiCallbacks<Meta> {
    final RegisterSchoolCardNumFragment fragment;

    RegisterSchoolCardNumFragment$3(final RegisterSchoolCardNumFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(final Meta meta) {
        Toaster.show(AppContext.getContext(), R.string.text_tip_request_success);
    }

    @Override
    protected void onError(final ApiResponse<Meta> apiResponse) {
        super.onError(apiResponse);
        ResponseMessage.show(AppContext.getContext(), apiResponse);
    }
}
