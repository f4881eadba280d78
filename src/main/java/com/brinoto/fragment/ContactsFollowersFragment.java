/*
 * Shows the user's followers in a list fragment and keeps it up to date. Every load goes through
 * performRequest: refresh reads the cache and starts from the first page, pull-to-refresh skips
 * the cache but also restarts paging, and loadMore appends the next page without reading the
 * cache. Clicking an item only sets pendingBadgeClear, and the next onResume clears the leading
 * badges. onCreate records in cacheMissing whether the cache file is absent.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.FollowersAdapter;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.request.FetchFollowersListRequest;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.listener.OnContactsItemClick;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FollowerInfo;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;

import java.io.File;

public class ContactsFollowersFragment extends JiemoListFragment implements OnContactsItemClick {
    private FollowersAdapter adapter;
    private FetchFollowersListRequest request;
    /**
     * Lets onResume skip its flag-driven refresh on the very first resume.
     */
    private boolean firstResume = true;
    /**
     * Set by item clicks and reset in onResume after the badges are cleared, so each click causes
     * at most one clearing pass.
     */
    private boolean pendingBadgeClear = false;
    boolean cacheMissing;

    @Override
    protected BaseAdapter getAdapter() {
        return getFollowersAdapter();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public String getTitle() {
                return getString(R.string.contacts_followers);
            }
        };
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File cache = new File(getActivity().getCacheDir(),
                getCacheFilename());
        // cacheMissing is only ever set to true here and is never reset in this class.
        if (cache == null || !cache.exists()) {
            this.cacheMissing = true;
        }
    }

    protected FollowersAdapter getFollowersAdapter() {
        if (adapter == null) {
            adapter = new FollowersAdapter(getActivity(), this);
        }
        return adapter;
    }

    @Override
    protected void onRefresh() {
        refreshList(true);
    }

    @Override
    protected void refresh() {
        // Full refresh: clears the list when the response arrives and allows reading the cache.
        performRequest(true, true, createCallback());
    }

    /**
     * @param clearContentOnAdd 在请求返回成功时是否清除list中的内容
     */
    final void refreshList(boolean clearContentOnAdd) {
        performRequest(clearContentOnAdd, false, createCallback());
    }

    protected ContactsFollowersCallbacks createCallback() {
        return new ContactsFollowersCallbacks(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_normal_list;
    }

    protected FetchFollowersListRequest buildRequest(AbstractStreamingApiCallbacks<BaseResponse<FollowerInfo>> callbacks, boolean readCache) {
        // A cache-reading request gets a newly generated id, and any other request reuses
        // R.id.empty_title as its id.
        return new FetchFollowersListRequest(this, readCache ? ViewUtils.generateId() : R.id.empty_title, callbacks);
    }

    private void performRequest(boolean clearContentOnAdd, boolean readCache, ContactsFollowersCallbacks callbacks) {
        if (Log.debugEnabled) {
            Log.debug("ContactsFollowersFragment", "constructAndPerformRequest(), clearOnAdd="
                    + clearContentOnAdd + "  readCache=" + readCache);
        }

        // The checks run in order, so a detached fragment only logs. Being offline stops only
        // network-only requests, because a cache-reading refresh may still go ahead.
        if (getActivity() == null) {
            Log.debug("ContactsFollowersFragment", "Fragment not attached to Activity");
        } else if (!NetworkUtil.checkConnection() && !readCache) {
            // Ends the refresh indicator so it does not keep spinning when no request is sent.
            completeRefresh();
            Toaster.show(getActivity(), R.string.error_network_unkown);
        } else if (isLoading()) {
            Log.warn("ContactsFollowersFragment",
                    "Is loading already set, not performing request");
        } else {
            if (callbacks == null) {
                callbacks = createCallback();
            }
            request = buildRequest(callbacks, readCache);

            if (request != null) {
                request.setReadCache(readCache);
                // A first-page load clears the paging cursor, so the server starts from the top.
                // Otherwise the existing cursor is kept and the next page is appended.
                callbacks.setFirstPage(clearContentOnAdd);
                if (clearContentOnAdd) {
                    getPagingState().setNextCursor(null);
                    request.load();
                } else {
                    request.loadNoCache();
                }
            }
        }
    }

    @Override
    public void loadMore() {
        // Uses fresh callbacks that append results and keep the current cursor.
        performRequest(false, false, new ContactsFollowersCallbacks(this));
    }

    @Override
    public String getCacheFilename() {
        return "contactsfollowers_cache.json";
    }

    @Override
    protected void updateEmptyView() {
        if (emptyView != null) {
            // With empty text, the empty view keeps its current label and only its visibility
            // changes.
            if (!TextUtils.isEmpty(getEmptyText())) {
                emptyView.setText(getEmptyText());
            }
            emptyView.setVisibility(getFollowersAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the shared flag is consumed, so a set flag causes one refresh and is
        // then spent.
        if (!firstResume && Variables.consumeFlag(128)) {
            onRefresh();
        }
        firstResume = false;

        if (pendingBadgeClear) {
            pendingBadgeClear = false;
            if (getFollowersAdapter() != null) {
                // Walks the list from the top and clears badges until the first unbadged item, so
                // later badged items stay unchanged.
                for (FollowerInfo model : getFollowersAdapter().getList()) {
                    if (model.isBadge()) {
                        model.setBadge(false);
                    } else {
                        break;
                    }
                }
                getFollowersAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onContactItemClick() {
        // Only marks the badges as pending, and onResume clears them when the user comes back to
        // this screen.
        pendingBadgeClear = true;
    }
}
