/*
 * Handles a match-list response for MatchFragment. A non-null result replaces the items held by
 * MatchListController and updates the fragment's count, its label and the stored count. Unless
 * quiet, it then either opens the match pager or stops the wave and shows the no-result state.
 * onResponse clears the pending flag and stops the wave.
 */
package com.brinoto.fragment;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.BaseResponse;
import com.brinoto.service.MatchListController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;

class MatchFriendListCallback extends AbstractStreamingApiCallbacks<BaseResponse<String>> {
    final MatchFragment fragment;
    /**
     * When true, only the items and counts change; the pending flag, the wave and navigation are
     * left alone.
     */
    private boolean quiet;
    private boolean showNoResult;

    MatchFriendListCallback(MatchFragment fragment){
        super();
        this.fragment = fragment;
    }

    public void setShowNoResult(boolean showNoResult){
        this.showNoResult = showNoResult;
    }

    public void setQuiet(boolean quiet){
        this.quiet = quiet;
    }

	@Override
	protected void onSuccessResult(BaseResponse<String> result) {
        if(result != null){
            MatchListController.getIntance().clearItems();
    		if(!CollectionUtils.isEmpty(result.getItems())){
    			MatchListController.getIntance().setItems(result.getItems());
    			fragment.hasPendingMatch = true;
    			fragment.setMatchCount(result.getItems().size());
    			// Counts above 999 show as "999+". For example, 1200 items shows "999+" while 42
    			// shows "42".
    			fragment.matchCountText.setText(""+(result.getItems().size() > 999 ? "999+" : result.getItems().size()));
    			Variables.setMatchFriendCount(result.getItems().size());
                if(!quiet){
                    // Keeps the wave on screen for at least 2000 ms in all. If it has played 500
                    // ms, the pager opens 1500 ms later, and only if the wave is still playing by
                    // then.
                    long delay = 2000 - fragment.waterWaveView.getPlayDuration();
                    if(delay > 0){
                        fragment.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(fragment.waterWaveView.isPlaying()){
                                    fragment.openMatchFriendPager();
                                }
                            }
                        }, delay);
                    }else{
                        fragment.openMatchFriendPager();
                    }
                }
    		}else{
    			fragment.matchCountText.setText("0");
    			fragment.setMatchCount(0);
    			Variables.setMatchFriendCount(0);
    			if(!quiet){
    			    fragment.hasPendingMatch = false;
                    boolean playing = fragment.waterWaveView.isPlaying();
                    fragment.waterWaveView.stopWave();
                    fragment.statusText.setText(fragment.getString(R.string.match_no_result));
                    // playing was read before stopWave, so navigation happens only if the wave was
                    // running when the empty result arrived.
                    if (playing) {
                        if (showNoResult) {
                            FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), MatchFriendNoResultFragment.class, null, null);
                        } else {
                            fragment.openMainTab();
                        }
                    }
    			}
    		}
		}
	}

    @Override
	public void onLoadEnd() {
		super.onLoadEnd();
	}

    @Override
    protected void onResponse(ApiResponse<BaseResponse<String>> response) {
        fragment.hasPendingMatch = false;
        fragment.waterWaveView.stopWave();
    }
}
