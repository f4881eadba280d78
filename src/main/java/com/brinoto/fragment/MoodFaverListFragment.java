/*
 * Shows a list of FootprintInfo rows for one mood, whose id comes from the fragment argument
 * "faved_mood_id". BaseListFragment drives loading through the request built in createRequest,
 * shows rows through MoodFaverAdapter, and uses getEmptyText when nothing comes back. The action
 * bar carries a title and a close button that finishes the activity. Row taps and long presses are
 * cast to FootprintInfo and handed to two public hooks that do nothing here.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.MoodFaverAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.MoodFaverListRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FootprintInfo;
import com.brinoto.widget.ActionbarButton;

public class MoodFaverListFragment extends BaseListFragment<FootprintInfo> implements OnRowAdapterClickListener {
    /**
     * Stays null when there are no arguments or the key is absent, and then load sends no request.
     */
    String moodId;

    private MoodFaverAdapter adapter;

    private MoodFaverListRequest listRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            moodId = getArguments().getString("faved_mood_id");
        }
    }

    @Override
    protected AbstractRequest<BaseResponse<FootprintInfo>> createRequest(AbstractApiCallbacks<BaseResponse<FootprintInfo>> callbacks) {
        // Built once and reused, so every load goes through the same request object and loader id.
        if (listRequest == null) {
            listRequest = new MoodFaverListRequest(this, getLoaderManager(), R.id.loader_mood_faver_list, callbacks){
                @Override
                public void load() {
                    // Skips the request entirely when moodId is null or empty; otherwise it sets
                    // the mood id as the "mood" parameter just before each load.
                    if(!TextUtils.isEmpty(moodId)){
                        getParams().put("mood", moodId);
                        super.load();
                    }
                }
            };
        }
        return listRequest;
    }

    @Override
    public void addCursorParam() {

    }

    @Override
    public String getCacheFilename() {
        // Returns null rather than a file name.
        return null;
    }

    @Override
    public AbstractAdapter<FootprintInfo> getAdapter() {
        if (adapter == null) {
            adapter = new MoodFaverAdapter(getActivity(), this);
        }
        return adapter;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_mood_faver_tip);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return getString(R.string.love);
            }

            @Override
            public View createActionBarView(LayoutInflater layoutInflater, ViewGroup actionBar) {
                // With a non-null parent, inflate attaches the layout to actionBar and returns
                // actionBar itself, so the lookup below searches the whole action bar.
                View actionBarView = layoutInflater.inflate(R.layout.layout_actionbar_text_button, actionBar);
                ActionbarButton actionbarButton = (ActionbarButton) actionBarView.findViewById(R.id.mode_button);
                actionbarButton.setText(R.string.close);
                // The close label is fixed at 14sp.
                actionbarButton.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                actionbarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
                return actionBarView;
            }
        };

    }

    /**
     * A tap goes to onFaverRowClick and a long press to onFaverRowLongClick.
     */
    @Override
    public void onRowClick(View view, Object object, int position) {
        FootprintInfo info = (FootprintInfo)object;
        onFaverRowClick(view, info, position);
    }

    @Override
    public void onRowLongClick(View view, Object object, int position) {
        FootprintInfo info = (FootprintInfo)object;
        onFaverRowLongClick(view, info, position);
    }

    /**
     * Empty here, so a tap has no effect unless this method is overridden; the row has already
     * been cast by onRowClick.
     */
    public void onFaverRowClick(View view, FootprintInfo info, int position){

    }

    /**
     * Empty as well, so a long press has no effect unless this is overridden.
     */
    public void onFaverRowLongClick(View view, FootprintInfo info, int position){

    }


}
