/*
 * Follows or unfollows an interest optimistically when its button is clicked. The click flips the
 * interest's contained flag and redraws the button at once. It then sends an add or delete request
 * bound to the fragment's activity and loader manager. The request's onResponse callback shows the
 * response error and puts the flag and button back. The button's look comes only from
 * interest.isContain() through updateView, so the flag must change before each updateView call.
 */
package com.brinoto.widget;

import android.support.v4.app.Fragment;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AddInterestRequest;
import com.brinoto.api.request.DeleteInterestRequest;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.Meta;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ResponseMessage;

class InterestToggleListener implements View.OnClickListener {
    final AddIntrestIconView button;
    InterestInfo interest;
    private Fragment fragment;

    public InterestToggleListener(AddIntrestIconView button, Fragment fragment, InterestInfo interest) {
        this.button = button;
        this.interest = interest;
        this.fragment = fragment;
    }

    /**
     * When followed, the button shows the followed text in gray on the list background and stops
     * taking clicks. When not followed, it shows the follow text in the emphasis color on the
     * follow drawable.
     */
    final void updateView() {
        button.setText(interest.isContain() ?button.context.getString(R.string.interest_followed): button.context.getString(R.string.interest_follow));
        button.setBackgroundResource(interest.isContain() ? R.color.list_bg : R.drawable.icon_interest_follow);
        button.setTextColor(interest.isContain() ?button.getResources().getColor(R.color.jiemo_gray): button.getResources().getColor(R.color.jiemo_emphasis_color));
        button.setClickable(!interest.isContain());
    }

    @Override
    public void onClick(View view) {
        // isAdd holds the state from before the click, so true means the interest was already
        // followed and the delete branch runs.
        boolean isAdd = interest.isContain();
        interest.setContain(!isAdd);
        // The view updates before the request is sent, so the change shows without waiting for the
        // network.
        updateView();
        if (isAdd) {
            // del
            new DeleteInterestRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                @Override
                protected void onSuccessResult(Meta meta) {

                }

                @Override
                protected void onResponse(ApiResponse<Meta> response) {
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                    // Restores the followed state and button look that were in place before the
                    // click.
                    interest.setContain(true);
                    updateView();
                }
            }).deleteInterests(interest.getId());
        } else {
            // add
            new AddInterestRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                @Override
                protected void onSuccessResult(Meta meta) {
                    // After a successful add, the reload flag is raised and the current user's
                    // interest count goes up by one, e.g. 4 becomes 5.
                    Variables.setNeedReLoad(true);
                    AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(
                            AuthHelper.getInstance().getCurrentUserConfig().getInterestCount()+1
                    );
                }

                @Override
                protected void onResponse(ApiResponse<Meta> response) {
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                    // Restores the unfollowed state and button look that were in place before the
                    // click.
                    interest.setContain(false);
                    updateView();
                }
            }).addInterest(interest.getId());
        }
    }
}
