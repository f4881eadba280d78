package com.brinoto.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.SystemMessageHelper;

public class ResponseMessage {
    public static void showResponseError(Context context, ApiResponse<?> response) {
        if (NetworkUtil.checkConnection() && null != response) {
            if (!SystemMessageHelper.hasMessage(response.getMetaCode()) && !TextUtils.isEmpty(response.getErrorMessage())) {
                Toaster.show(AppContext.getContext(), response.getErrorMessage());
            } else {
                Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(response.getMetaCode()));
            }
        } else if (null != response && !TextUtils.isEmpty(response.getErrorMessage())) {
            Toaster.show(AppContext.getContext(), response.getErrorMessage());
        } else {
            Toaster.show(AppContext.getContext(), AppContext.getContext().getString(R.string.note_netconnect_off));
        }
    }
}
