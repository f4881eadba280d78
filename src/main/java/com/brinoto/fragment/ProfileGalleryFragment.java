/*
 * Pages through user profiles opened from a list of user IDs, a start index and a paging cursor.
 * One of three static launchers packs these values and a source code into the arguments, and
 * onCreate reads them back. onCreateView fills the pager adapter, jumps to the start index and
 * hooks up the listeners. Nearing or passing the end of the list calls loadNextPage, which runs a
 * request chosen by the source code. The request's callbacks toggle isLoading, replace pagingState
 * and append new IDs to userList. While the fragment is resumed, local broadcasts can scroll the
 * pager, advance a page or remove the current page.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.adapter.ProfileGalleryPagerAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FetchGreetSessionsRequest;
import com.brinoto.api.request.MatchFriendMaybeKnowRequest;
import com.brinoto.api.request.WaterfallRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.PagingState;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.WaterfallBaseResponse;
import com.brinoto.model.WaterfallInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.NarrowViewPager;
import com.brinoto.widget.SwipeBackLayout;

import java.util.ArrayList;
import java.util.List;

public class ProfileGalleryFragment extends JiemoFragment {

    NarrowViewPager viewPager;
    private View backButton;
    private ProfileGalleryPagerAdapter adapter;

    /**
     * Index of the page shown first. It comes from the arguments and stays 0 when they are absent.
     */
    private int position;
    /**
     * IDs backing the pager. It is replaced by the argument list in onCreate, and each successful
     * page load appends to it.
     */
    List<String> userList = new ArrayList<>();
    private AbstractRequest request;
    /**
     * Holds the has-next flag and the cursor for the next request. Each non-null response replaces
     * the whole object, so a response without a cursor ends paging.
     */
    PagingState pagingState = new PagingState();
    private String title;
    private TextView titleView;
    /**
     * Set true by every request's onLoadStart and false by its onLoadEnd, so loadNextPage skips
     * starting a second load while one is running.
     */
    boolean isLoading;

    // Source list the gallery was opened from; selects the request used for paging
    private static final int FROM_WATERFALL = 1;
    private static final int FROM_MATCH_FRIEND = 2;
    private static final int FROM_GREET_SESSION = 3;
    /**
     * Read in onCreate and used only by createRequest to choose the request type. It stays 0 when
     * no argument is given.
     */
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all fields keep their initial values: an empty user list, position 0
        // and a fresh PagingState.
        if (getArguments() != null) {
            title = getArguments().getString("extra_title");
            userList = getArguments().getStringArrayList("extra_users");
            position = getArguments().getInt("extra_position");
            pagingState.setIsHasNext(getArguments().getBoolean("extra_has_next"));
            pagingState.setNextCursor(getArguments().getString("extra_next_cursor"));
            from = getArguments().getInt("extra_from");
        }
    }

    /**
     * The three launchers differ only in the source code they store. The ID list, start index and
     * cursor travel in the arguments bundle to the new fragment activity.
     */
    public static void launchWaterfall(Context context, int position, ArrayList<String> userList, PagingState pagingState, String title) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_users", userList);
        bundle.putString("extra_title", title);
        bundle.putInt("extra_position", position);
        bundle.putInt("extra_from", FROM_WATERFALL);
        // With a null pagingState, neither key is stored, so onCreate reads false and a null
        // cursor, and loadNextPage never fetches more.
        if (pagingState != null) {
            bundle.putBoolean("extra_has_next", pagingState.isHasNext());
            bundle.putString("extra_next_cursor", pagingState.getNextCursor());
        }
        bundle.putBoolean("ANIMATION_UP", true);
        FragmentUtils.startFragmentActivityFromView(context, ProfileGalleryFragment.class, bundle, null);
    }

    public static void launchMatchFriend(Context context, int position, ArrayList<String> userList, PagingState pagingState, String title) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_users", userList);
        bundle.putString("extra_title", title);
        bundle.putInt("extra_position", position);
        bundle.putInt("extra_from", FROM_MATCH_FRIEND);
        if (pagingState != null) {
            bundle.putBoolean("extra_has_next", pagingState.isHasNext());
            bundle.putString("extra_next_cursor", pagingState.getNextCursor());
        }
        bundle.putBoolean("ANIMATION_UP", true);
        FragmentUtils.startFragmentActivityFromView(context, ProfileGalleryFragment.class, bundle, null);
    }

    public static void launchGreetSessions(Context context, int position, ArrayList<String> userList, PagingState pagingState, String title) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_users", userList);
        bundle.putString("extra_title", title);
        bundle.putInt("extra_position", position);
        bundle.putInt("extra_from", FROM_GREET_SESSION);
        if (pagingState != null) {
            bundle.putBoolean("extra_has_next", pagingState.isHasNext());
            bundle.putString("extra_next_cursor", pagingState.getNextCursor());
        }
        bundle.putBoolean("ANIMATION_UP", true);
        FragmentUtils.startFragmentActivityFromView(context, ProfileGalleryFragment.class, bundle, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_gallery, null);
        viewPager = (NarrowViewPager) view.findViewById(R.id.pag_profile_gallery);
        backButton = view.findViewById(R.id.back_button);
        titleView = (TextView) view.findViewById(R.id.title);
        SwipeBackLayout backLayout = (SwipeBackLayout) view.findViewById(R.id.swipe_back_bayout);
        // Limits the swipe-back distance to a quarter of the screen plus 50 dp. For example, a
        // 1920 px screen at density 3 gives 480 + 150 = 630 px.
        backLayout.setMaxY(JiemoApplication.getScreenHeight() / 4 + ViewUtils.density * 50.0F);
        titleView.setText(title);
        // The adapter is attached before the list is set and notified, so showPage below works
        // against a populated adapter.
        viewPager.setAdapter(getAdapter());
        getAdapter().setUserList(userList);
        getAdapter().notifyDataSetChanged();
        viewPager.showPage(position, false);
        viewPager.setBackgroundView(view.findViewById(R.id.root_view));
        viewPager.setOnNoMoreListener(new NarrowViewPager.OnNoMoreListener() {
            @Override
            public void onNoMore() {
                // At the last page, the bottom tip appears only when no next page can be loaded.
                // At the first page, it always appears. Elsewhere, a started load is left to
                // extend the list silently.
                if (viewPager.getCurrentItem() == getAdapter().getCount() - 1 && !loadNextPage()) {
                    Toaster.show(AppContext.getContext(), R.string.tip_bottom);
                } else if (viewPager.getCurrentItem() == 0) {
                    Toaster.show(AppContext.getContext(), R.string.tip_bottom);
                }
            }
        });
        viewPager.setOnPageChangeListener(new NarrowViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Prefetches one page early. With 10 pages, selecting index 8 starts the load
                // before the user reaches index 9.
                if (page == getAdapter().getCount() - 2) {
                    loadNextPage();
                }
            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Closes the whole host activity, because the fragment is the activity's only content when
        // it is launched through FragmentUtils.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_scroll_up");
        intentFilter.addAction("action_next_page");
        intentFilter.addAction("action_remove_current");
        // The receiver is registered here and unregistered in onPause, so broadcasts sent while
        // the fragment is paused are dropped by LocalBroadcastManager.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Returns whether a next page exists; starts loading it unless a load is already running
    final boolean loadNextPage() {
        boolean hasNext = false;
        // All three conditions are required. A has-next flag with an empty or null cursor counts
        // as the end of the list.
        if (pagingState != null && pagingState.isHasNext() && !TextUtils.isEmpty(pagingState.getNextCursor())) {
            hasNext = true;
            if (!isLoading) {
                // The same request object is reused for every page, so the cursor parameter is
                // overwritten in place before each load.
                getRequest().getParams().put("cursor", pagingState.getNextCursor());
                getRequest().load();
            }
        }
        return hasNext;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return null;
    }

    /**
     * Created lazily so onCreateView and the listeners share one adapter bound to the fragment
     * manager.
     */
    final ProfileGalleryPagerAdapter getAdapter() {
        if (null == this.adapter) {
            this.adapter = new ProfileGalleryPagerAdapter(getFragmentManager());
        }
        return adapter;
    }

    /**
     * Built once on first use and kept, so the callbacks and their loader ID stay the same across
     * pages.
     */
    private AbstractRequest getRequest() {
        if (null == this.request) {
            this.request = createRequest();
        }
        return request;
    }

    private AbstractRequest createRequest() {
        AbstractRequest request = null;
        // The source code picks both the endpoint and how a user ID is pulled from each returned
        // item.
        switch (from) {
            case FROM_WATERFALL: {
                request = new WaterfallRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), new AbstractApiCallbacks<WaterfallBaseResponse>() {
                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                        isLoading = true;
                    }

                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                        isLoading = false;
                    }

                    @Override
                    protected void onSuccessResult(WaterfallBaseResponse data) {
                        if (data != null) {
                            // The paging state is replaced on every response, so an empty
                            // response also clears the previous cursor.
                            pagingState = data.getPagingState();
                        }
                        if (data != null && !CollectionUtils.isEmpty(data.getItems())) {
                            List<String> users = new ArrayList<String>();
                            // Items that are null or have no user are skipped. For example, three
                            // items with one missing user add two IDs.
                            for (WaterfallInfo waterfallInfo : data.getItems()) {
                                if (waterfallInfo != null && waterfallInfo.getUser() != null) {
                                    users.add(waterfallInfo.getUser().getId());
                                }
                            }
                            // If no usable IDs came back, the adapter is not notified. The paging
                            // state has still been replaced, so the next call uses the new cursor.
                            if (CollectionUtils.isEmpty(users)) {
                                return;
                            }
                            userList.addAll(users);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                });
                break;
            }

            case FROM_MATCH_FRIEND: {
                request = new MatchFriendMaybeKnowRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(),
                        new AbstractApiCallbacks<BaseResponse<RecommendUserInfo>>() {
                            @Override
                            public void onLoadStart() {
                                super.onLoadStart();
                                isLoading = true;
                            }

                            @Override
                            public void onLoadEnd() {
                                super.onLoadEnd();
                                isLoading = false;
                            }

                            @Override
                            protected void onSuccessResult(BaseResponse<RecommendUserInfo> data) {
                                if (data != null) {
                                    pagingState = data.getPagingState();
                                }
                                // This is the same handling as the waterfall branch, except the
                                // IDs come from each recommended user entry.
                                if (data != null && !CollectionUtils.isEmpty(data.getItems())) {
                                    List<String> users = new ArrayList<String>();
                                    for (RecommendUserInfo userInfo : data.getItems()) {
                                        if (userInfo != null && userInfo.getUser() != null) {
                                            users.add(userInfo.getUser().getId());
                                        }
                                    }
                                    if (CollectionUtils.isEmpty(users)) {
                                        return;
                                    }
                                    userList.addAll(users);
                                    getAdapter().notifyDataSetChanged();
                                }
                            }
                        });
                break;
            }

            case FROM_GREET_SESSION: {
                // Unlike the other two requests, this one is built from the fragment itself rather
                // than from the activity and loader manager.
                request = new FetchGreetSessionsRequest(this, ViewUtils.generateId(), new AbstractStreamingApiCallbacks<ChatInfoResponse>() {
                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                        isLoading = true;
                    }

                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                        isLoading = false;
                    }

                    @Override
                    protected void onSuccessResult(ChatInfoResponse data) {
                        if (data != null) {
                            pagingState = data.getPagingState();
                        }
                        if (data != null && !CollectionUtils.isEmpty(data.getItems())) {
                            List<String> users = new ArrayList<String>();
                            for (ChatInfo chatInfo : data.getItems()) {
                                // Each chat session contributes the ID of its recipient user.
                                // Sessions without a recipient are skipped.
                                if (chatInfo != null && chatInfo.getToUser() != null) {
                                    users.add(chatInfo.getToUser().getId());
                                }
                            }
                            if (CollectionUtils.isEmpty(users)) {
                                return;
                            }
                            userList.addAll(users);
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                });
                break;
            }
        }

        return request;
    }

    /**
     * Handles three actions from other screens. It scrolls up, advances one page if not at the
     * last, or removes a page.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.equalsNullSafe(action, "action_scroll_up")) {
                viewPager.scrollUp();
            } else if (StringUtils.equalsNullSafe(action, "action_next_page")) {
                // Advancing is ignored on the last page. No next page is loaded from here.
                if (viewPager.getCurrentItem() < getAdapter().getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            } else if (StringUtils.equalsNullSafe(action, "action_remove_current")) {
                String id = intent.getStringExtra("extra_remove_id");
                if (!TextUtils.isEmpty(id)) {
                    // When the given ID is the last entry, the activity closes with the bottom tip
                    // instead of removing it. indexOf returns -1 for an absent ID, so only an
                    // empty list takes this path for an unknown ID.
                    if (getAdapter().getList().indexOf(id) == getAdapter().getList().size() - 1) {
                        Toaster.show(AppContext.getContext(), R.string.tip_bottom);
                        getActivity().finish();
                    } else {
                        getAdapter().removeUser(id);
                        getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // Without an ID, the current page is the one removed. For example, with 5
                    // pages the activity closes when the current index is 4, and otherwise the
                    // page at the current index, such as 2, is removed.
                    if (viewPager.getCurrentItem() == getAdapter().getCount() - 1) {
                        Toaster.show(AppContext.getContext(), R.string.tip_bottom);
                        getActivity().finish();
                        return;
                    }
                    getAdapter().removePageAt(viewPager.getCurrentItem());
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    };
}
