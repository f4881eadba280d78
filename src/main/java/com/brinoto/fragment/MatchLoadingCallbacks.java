/*
 * Handles the streamed match list response for MatchLoadingFragment and writes to that fragment's
 * fields directly. A non-null result replaces the items held by MatchListController. A non-empty
 * list shows its count and, unless dismissWhenDone is set, opens the pager. An empty list sends
 * the user to the no-result screen. onResponse stops the wave and finishes the host activity after
 * the base handling.
 */
package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.service.MatchListController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;

class MatchLoadingCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<String>> {
    /**
     * When true, a non-empty result is still stored and its count shown, but the pager is not
     * opened; an empty result only clears the stored items.
     */
    private boolean dismissWhenDone;
    final MatchLoadingFragment fragment;

    MatchLoadingCallbacks(MatchLoadingFragment fragment) {
        this.fragment = fragment;
    }

    public void setDismissWhenDone(boolean dismissWhenDone) {
        this.dismissWhenDone = dismissWhenDone;
    }

    @Override
    protected void onSuccessResult(BaseResponse<String> baseResponse) {
        if (baseResponse != null) {
            MatchListController.getIntance().clearItems();
            if (!CollectionUtils.isEmpty(baseResponse.getItems())) {
                MatchListController.getIntance().setItems(baseResponse.getItems());
                fragment.navigateOnReady = true;
                // Counts above 999 are capped in the text: 1500 items show 999+, and 42 items show
                // 42.
                String countText = baseResponse.getItems().size() > 999 ? "999+" : baseResponse.getItems().size() + "";
                fragment.hintText.setText(countText);
                if (!dismissWhenDone) {
                    // keep the loading animation visible for at least two seconds
                    long delta = 2000L - fragment.waveView.getPlayDuration();
                    // A wave that has played 500 ms gives a delta of 1500, so navigation waits 1.5
                    // s and is skipped if the wave stopped in the meantime; after 2500 ms the
                    // delta is negative and navigation happens at once.
                    if (delta > 0L) {
                        fragment.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (fragment.waveView.isPlaying()) {
                                    fragment.navigateToPager();
                                }
                            }
                        }, delta);
                    } else {
                        fragment.navigateToPager();
                    }
                }
            } else if (!dismissWhenDone) {
                fragment.hintText.setText("0");
                fragment.navigateOnReady = false;
                fragment.waveView.stopWave();
                fragment.titleText.setText(fragment.getString(R.string.match_hint_before));
                // The no-result screen is started before this activity is finished, so the user
                // lands on it.
                FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), MatchFriendNoResultFragment.class, null, null);
                fragment.getActivity().finish();
            }
        }
    }

    @Override
    public void onLoadEnd() {
        super.onLoadEnd();
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<String>> response) {
        super.onResponse(response);
        fragment.navigateOnReady = false;
        fragment.waveView.stopWave();
        fragment.getActivity().finish();
    }
}
