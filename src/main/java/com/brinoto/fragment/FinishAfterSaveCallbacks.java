/*
 * Callbacks for a save request from the profile editor. When loading ends, the loading dialog
 * tagged "ProfileEditFragment" is dismissed. On success a message dialog is shown, and closing it
 * finishes the activity. Every response is also passed to the shared error display.
 */
package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;

class FinishAfterSaveCallbacks extends AbstractApiCallbacks<Meta> {

    final ProfileEditFragment fragment;
    FinishAfterSaveCallbacks(ProfileEditFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
        // Returns early when the fragment is detached, because its child fragment manager can't be
        // used then.
        if (!this.fragment.isAdded()) {
            return;
        }
        LoadingDialogFragment.dismissByTag(this.fragment.getChildFragmentManager(), "ProfileEditFragment");
    }

    @Override
    protected void onSuccessResult(Meta meta) {

        // The success text takes the certification string as its format argument.
        BaseDialog dialog = new JiemoDialogBuilder(this.fragment.getActivity()).setMessage(this.fragment.getString(R.string.user_update_userinfo_success, new Object[]{this.fragment.getString(R.string.certification)})).setPositiveButton(R.string.ok, null).show();
        // Closing the dialog by any route, not only OK, finishes the activity.
        dialog.setOnDismissListener(new FinishAfterSaveDismissListener(this));
        dialog.show();
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        // Error display is handed to ResponseMessage for each response, after the base class has
        // handled it.
        ResponseMessage.showResponseError(this.fragment.getActivity(), response);
    }
}
