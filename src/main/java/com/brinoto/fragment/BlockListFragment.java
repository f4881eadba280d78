/*
 * Shows the current user's list of blocked users in a pull-to-refresh list, titled from the
 * black-list string. A single lazily created BlockListAdapter backs the list. fetchData builds a
 * BlockListRequest and either reloads from the start or pages onward. A tap opens the user's
 * profile. A long press opens a report/block dialog, and any block-state change from it triggers
 * onRefresh, as does a pending global reload flag on resume.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.BlockListAdapter;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.request.BlockListRequest;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FeedUserInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.FeedUserReportBlackMoreDialog;

public class BlockListFragment extends BaseFeedUserListFragment {

    private BlockListAdapter blockListAdapter;
    private BlockListRequest blockListRequest;

    @Override
    protected AbstractAdapter createAdapter() {
        return getBlockListAdapter();
    }

    @Override
    protected BaseAdapter getAdapter() {
        return getBlockListAdapter();
    }

    /**
     * Both createAdapter and getAdapter go through here, so the base class and the click handlers
     * all see the same adapter instance.
     */
    protected BlockListAdapter getBlockListAdapter() {
        if (blockListAdapter == null) {
            blockListAdapter = new BlockListAdapter(this);
        }
        return blockListAdapter;
    }

    @Override
    protected void initData() {
    }

    protected BlockListRequest createRequest(AbstractStreamingApiCallbacks<BaseResponse<FeedUserInfo>> callbacks, boolean readCache) {
        return new BlockListRequest(this, R.id.block_list_request, callbacks);
    }

    @Override
    protected void initViews() {
        if (getPullToRefreshListView() != null) {
            getPullToRefreshListView().getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions include header views. With one header, position 0 gives index
                    // -1 and the tap is ignored rather than read out of range.
                    int index = position - getListHeaderViewsCount();
                    if (index < 0 || index >= getBlockListAdapter().getCount()) {
                        return;
                    }

                    FeedUserInfo info = getBlockListAdapter().getFeedUserInfo(index);
                    openUserProfile(null, info);
                }
            });
        }
    }

    /**
     * Only the user id is passed to JiemoUserFragment. sharedView is forwarded to FragmentUtils
     * and is null for plain taps.
     */
    public void openUserProfile(View sharedView, FeedUserInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", info.getUser().getId());
        FragmentUtils.startFragmentActivityFromView(getActivity(), JiemoUserFragment.class, bundle, sharedView);
    }

    @Override
    public void onResume() {
        // The flag is cleared before refreshing, so a single set request causes one reload no
        // matter how many times the fragment resumes.
        if(Variables.isNeedReLoad()){
            Variables.setNeedReLoad(false);
            onRefresh();
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // emptyTextView is configured only after super.onCreateView has run and returned the
        // inflated view.
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.blacklist_empty, 0, 0);
        emptyTextView.setText(R.string.no_block_cache_tips);
        return view;
    }

    @Override
    protected void initListeners() {
        if (getPullToRefreshListView() != null) {
            getPullToRefreshListView().getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning false for header or out-of-range positions leaves the long press
                    // unconsumed.
                    int index = position - getListHeaderViewsCount();
                    if (index < 0 || index >= getBlockListAdapter().getCount()) {
                        return false;
                    }

                    FeedUserInfo info = getBlockListAdapter().getFeedUserInfo(index);
                    // When the dialog reports a block-state change, the list is reloaded so it
                    // reflects the new block state.
                    new FeedUserReportBlackMoreDialog(BlockListFragment.this, info.getUser().getId(), 1, true) {
                        @Override
                        public void onBlockStateChanged(boolean isBlock) {
                            onRefresh();
                        }
                    }.create().show();
                    return true;
                }
            });
        }
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    protected void fetchData(boolean clearOnAdd, boolean readCache, FetchSchoolListCallbacks callbacks) {
        if (Log.debugEnabled) {
            Log.info("BlockListFragment", "constructAndPerformRequest(), clearOnAdd=" + clearOnAdd + "  readCache=" + readCache);
        }

        if (getActivity() == null) {
            Log.info("BlockListFragment", "Fragment not attached to Activity");
            return;
        }

        // Offline requests are dropped only when cache reading is off. With readCache true the
        // request still goes ahead, and completeRefresh stops the pull-to-refresh spinner.
        if (!NetworkUtil.checkConnection() && !readCache) {
            completeRefresh();
            Toaster.show(getActivity(), R.string.erroe_network_failure_prompt_title);
            return;
        }

        // Skipping while already loading keeps two requests from overwriting blockListRequest and
        // the paging cursor at once.
        if (isLoading()) {
            Log.debug("BlockListFragment", "Is loading already set, not performing request");
            return;
        }

        blockListRequest = createRequest(callbacks, readCache);
        if (blockListRequest != null) {
            blockListRequest.setReadCache(readCache);

            // clearOnAdd tells the callbacks whether results replace the list. When it is true,
            // the cursor is reset to null so load starts from the first page; otherwise
            // loadBlocked continues the current paging.
            callbacks.setNeedRefresh(clearOnAdd);
            if (clearOnAdd) {
                getPagingState().setNextCursor(null);
                blockListRequest.load();
            } else {
                blockListRequest.loadBlocked();
            }
        }
    }

    @Override
    protected void refresh() {
        // A refresh always clears the list and allows cache reading, so it is not stopped by the
        // offline check.
        fetchData(true, true, new FetchSchoolListCallbacks(this));
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new JiemoListFragment.StandardActionBar(this) {
            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.setting_black_list);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }
}
