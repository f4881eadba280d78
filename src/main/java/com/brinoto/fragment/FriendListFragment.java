/*
 * Shows a paged, pull-to-refresh list of contacts with a search header and an add-friend button in
 * the action bar. Pull-to-refresh, refresh, resume and load-more all end in performRequest, which
 * skips the load when detached, offline without cache, or already loading. It then builds a
 * request through the overridable createRequest and either resets the paging cursor and loads a
 * first page or loads a later page without cache. The adapter is created lazily and shared, and
 * updateEmptyView switches between the header and an inflated empty layout, binding the search
 * click to whichever is shown.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.ContactsAdapter;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.request.FetchContactsListRequest;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;

public class FriendListFragment extends JiemoListFragment
{
    protected int pageSize;

    protected View headerView;

    private ContactsAdapter adapter;

    private FetchContactsListRequest request;

    protected boolean firstLoad = true;

    @Override
    protected BaseAdapter getAdapter()
    {
        return getContactsAdapter();
    }
    private long latest;

    private View emptyContactsView;

    /**
     * Static so other screens can mark the list for refresh by adding a flag to the shared
     * Variables without holding this fragment.
     */
    public static void requestFriendListRefresh()
    {
        Variables.addFlag(32);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Page size for this list, set when the fragment is created.
        pageSize = 32;
    }

    public long getLatest()
    {
        return latest;
    }

    public void setLatest(long latest)
    {
        this.latest = latest;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer()
    {
        return new StandardActionBar(this)
        {

            @Override
            public boolean isActionBarVisible()
            {
                return true;
            }

            @Override
            public String getTitle()
            {
                return getString(R.string.friends);
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup parent)
            {
                View view = inflater.inflate(R.layout.include_actionbar_title, parent);


                final ImageButton button = (ImageButton) view.findViewById(R.id.magic_button);
                button.setImageResource(R.drawable.ic_action_add_friend);
                button.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // The soft keyboard is hidden before launching the share screen, which
                        // opens animated from this button.
                        hideSoftInput();

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("arguments_key_window_softinputmode", true);
                        FragmentUtils.startFragmentActivityFromView(getActivity(), MultiShareFragment.class,
                                bundle, button);
                    }
                });

                return view;
            }
        };
    }

    /**
     * Created on first use and reused, so getAdapter and updateEmptyView always see the same
     * instance and its count.
     */
    protected ContactsAdapter getContactsAdapter()
    {
        if (adapter == null)
        {
            adapter = new ContactsAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    protected void onRefresh()
    {
        // Pull-to-refresh loads a first page from the network only (clearOnAdd true, readCache
        // false), while refresh also allows the cache.
        loadContacts(true);
    }

    @Override
    protected void refresh()
    {
        performRequest(true, true, createCallbacks());
    }

    private void loadContacts(boolean clearOnAdd)
    {
        performRequest(clearOnAdd, false, createCallbacks());
    }

    protected FriendListCallbacks createCallbacks()
    {
        return new FriendListCallbacks(this);
    }

    protected FetchContactsListRequest createRequest(AbstractStreamingApiCallbacks<BaseResponse<UserInfo>> callbacks,
                                                     boolean readCache)
    {
        return null;
    }

    /**
     * Guards run in order: not attached, offline with no cache allowed, then already loading; only
     * if all pass is a request built, and a null callbacks argument is replaced with fresh
     * callbacks.
     */
    private void performRequest(boolean clearOnAdd, boolean readCache, FriendListCallbacks callbacks)
    {
        if (Log.debugEnabled)
        {
            Log.debug("ContactsFollowingFragment", "constructAndPerformRequest(), clearOnAdd=" + clearOnAdd + "  readCache=" + readCache);
        }

        if (getActivity() == null)
        {
            Log.debug("ContactsFollowingFragment", "Fragment not attached to Activity");
        } else if (!NetworkUtil.checkConnection() && !readCache)
        {
            // Ends the refresh state before the toast so the list does not stay in its loading
            // state when offline.
            completeRefresh();
            Toaster.show(getActivity(), R.string.no_network);
        } else if (isLoading())
        {
            Log.warn("ContactsFollowingFragment", "Is loading already set, not performing request");
        }
        else
        {
            if (callbacks == null)
            {
                callbacks = createCallbacks();
            }

            request = createRequest(callbacks, readCache);
            if (request != null)
            {
                request.setReadCache(readCache);
                // The callbacks get clearOnAdd as the first-page flag, which tells them this load
                // starts a new first page.
                callbacks.setFirstPage(clearOnAdd);
                //如果clearOnAdd,则重置下次请求的参数
                if (clearOnAdd)
                {
                    // Clearing the cursor makes the request start from the first page instead of
                    // continuing where the last page ended.
                    getPagingState().setNextCursor(null);
                    request.load();
                }
                else
                {
                    // Later pages always bypass the cache.
                    request.loadNoCache();
                }
            }
        }
    }

    @Override
    public void loadMore()
    {
        // Each page gets fresh callbacks and neither clears the list nor reads the cache.
        performRequest(false, false, new FriendListCallbacks(this));
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Refreshes on resume only while the base class's visible flag is false.
        firstLoad = false;
        if(!visible)
        {
            onRefresh();
        }
    }


    @Override
    protected void updateEmptyView()
    {
        // With items, the empty view is removed and the list header gets the search click;
        // without, a layout inflated once and kept is shown and its find-friend view gets the same
        // click.
        if (getContactsAdapter().getCount() > 0)
        {
            getPullToRefreshListView().setEmptyView(null);
            bindHeaderClick(headerView);
        }
        else
        {
            if (emptyContactsView == null)
            {
                emptyContactsView = LayoutInflater.from(getActivity()).inflate(R.layout.list_empty_contact_avatars, null);
            }
            View view = emptyContactsView.findViewById(R.id.ll_find_friend);
            getPullToRefreshListView().setEmptyView(emptyContactsView);
            bindHeaderClick(view);
        }
    }

    @Override
    protected String getEmptyText()
    {
        return getString(R.string.empty_following_tip);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_list_contacts;
    }

    @Override
    protected void initHeader(LayoutInflater inflater)
    {
        super.initHeader(inflater);

        headerView = inflater.inflate(getHeaderLayoutId(), null);
        // Added as a non-selectable header so taps reach only its own click listener.
        getPullToRefreshListView().getRefreshableView().addHeaderView(headerView, null, false);
        bindHeaderClick(headerView);

    }

    protected int getHeaderLayoutId()
    {
        return R.layout.contact_header;
    }

    protected void bindHeaderClick(View headerView)
    {
        headerView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                openSearch();
            }
        });
    }

    protected void openSearch()
    {
        // Opens the contacts search screen on the "user/search" endpoint, titled like this list
        // and launched from the header view.
        Bundle bundle = new Bundle();
        bundle.putBoolean("arguments_key_window_softinputmode", true);
        bundle.putString("argument_url", "user/search");
        bundle.putString("argument_title", getString(R.string.friends));


        FragmentUtils.startFragmentActivityFromView(getActivity(), SearchContactsFragment.class, bundle, headerView);
    }

}
