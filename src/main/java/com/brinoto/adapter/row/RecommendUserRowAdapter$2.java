package com.brinoto.adapter.row;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.Meta;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.JiemoDialogBuilder;

/**
 * Handles the greet request's result for one row's add-friend button. listener must be non-null
 * because it is called on success.
 */
final class RecommendUserRowAdapter$2 extends AbstractApiCallbacks<Meta> {
    final TextView view;
    final Fragment fragment;
    final RecommendUserRowAdapter$OnAlohaClickListener listener;
    final RecommendUserInfo info;
    final String userId;

    RecommendUserRowAdapter$2(TextView view, Fragment fragment, RecommendUserRowAdapter$OnAlohaClickListener listener,
            RecommendUserInfo info, String userId) {
        this.view = view;
        this.fragment = fragment;
        this.listener = listener;
        this.info = info;
        this.userId = userId;
    }

    @Override
    public void onLoadStart() {
        super.onLoadStart();
        // Blocks repeat taps while the request is in flight. onResponse makes the view clickable
        // again.
        RecommendUserRowAdapter$2.this.view.setClickable(false);
    }

    @Override
    protected void onSuccess2(final Meta meta) {
        RecommendUserRowAdapter$2.this.view.setBackgroundResource(2131558512);
        RecommendUserRowAdapter$2.this.view.setText(RecommendUserRowAdapter$2.this.fragment.getString(R.string.send_success));
        RecommendUserRowAdapter$2.this.view.setTextColor(RecommendUserRowAdapter$2.this.fragment.getResources().getColor(R.color.SE_t1));
        RecommendUserRowAdapter$2.this.view.setTextSize(2, 12.0f);
        RecommendUserRowAdapter$2.this.view.setOnClickListener(null);
        Toaster.show(RecommendUserRowAdapter$2.this.fragment.getActivity(), R.string.add_success);
        RecommendUserRowAdapter$2.this.listener.onAlohaClick(RecommendUserRowAdapter$2.this.info);
        final Bundle args = new Bundle();
        args.putString("user_id", RecommendUserRowAdapter$2.this.userId);
        args.putBoolean("noAnimation", true);
        FragmentUtils.startFragmentActivityFromView(RecommendUserRowAdapter$2.this.fragment.getActivity(), JiemoUserFragment.class, args, null);
    }

    @Override
    protected void onResponse(final ApiResponse<Meta> response) {
        super.onResponse(response);
        if (response.getMetaCode() == ApiResponseCode.ERROR_40044 && !TextUtils.isEmpty(response.getErrorMessage())) {
            new JiemoDialogBuilder(RecommendUserRowAdapter$2.this.fragment.getActivity()).setMessage(response.getErrorMessage()).setPositiveButton(R.string.confirm, null).create().show();
        } else if (response.getMetaCode() == ApiResponseCode.ERROR_40049) {
            RecommendUserRowAdapter.showSendMessageDialog(RecommendUserRowAdapter$2.this.fragment, RecommendUserRowAdapter$2.this.userId);
        } else if (response.getMetaCode() == ApiResponseCode.ERROR_40048) {
            RecommendUserRowAdapter.showGreetTextDialog(RecommendUserRowAdapter$2.this.fragment, RecommendUserRowAdapter$2.this.userId, RecommendUserRowAdapter$2.this.listener);
        } else {
            ResponseMessage.showResponseError(AppContext.getContext(), response);
        }
        // Runs for every code, so the view can be tapped again after an error.
        RecommendUserRowAdapter$2.this.view.setClickable(true);
    }
}
