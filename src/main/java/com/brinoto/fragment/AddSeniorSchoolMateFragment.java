/*
 * Shows a list of recommended users, with buttons to greet each one or remove them from the list.
 * Creating the view shows a loading dialog and starts two loads: a recommendation request through
 * loadRecommendations, and the base list request built by createRequest, whose results the
 * callbacks from getApiCallbacks put into the shared adapter. The fragment shares state with other
 * screens through the static Variables holder: an in-current-tab flag, a senior-school count that
 * appears as a new-recommendation badge, and a set of failed add-friend ids. A local broadcast
 * receiver is registered in onResume and unregistered in onPause, so reloads triggered by
 * broadcasts only happen while the fragment is resumed.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.MatchFriendMaybeKnowRequest;
import com.brinoto.api.request.SeniorSchoolMateRecommendRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.MaybeKnowClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AddFriendShouldDoWhatStore;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class AddSeniorSchoolMateFragment extends BaseListFragment<RecommendUserInfo> implements
        MaybeKnowClickListener {

    /**
     * Image shown in place of the list while the adapter has no rows; updateEmptyView toggles it.
     */
    protected ImageView emptyView;
    /**
     * Also used as the tag for the loading dialog, so showLoadingDialog and hideLoadingDialog act
     * on the same dialog instance.
     */
    static final String logTag = AddSeniorSchoolMateFragment.class.getSimpleName();


    /**
     * Created lazily by getAdapter, which can happen before the view exists, for example from
     * applyNewRecommendCount in onCreate.
     */
    protected MaybeKnowAdapter adapter;
    /**
     * Holds the most recent recommendation request; each loadRecommendations call replaces it.
     */
    private SeniorSchoolMateRecommendRequest recommendRequest;
    /**
     * Built once by getApiCallbacks and reused for every list load.
     */
    protected BaseListFragment<RecommendUserInfo>.ApiCallBack apiCallbacks;

    /**
     * The list request from createRequest, kept so that backing out of the loading dialog can
     * cancel it.
     */
    protected MatchFriendMaybeKnowRequest maybeKnowRequest;
    /**
     * Reset to false at each list load start and set to true once a result or response arrives; it
     * gates hiding of the loading dialog.
     */
    protected boolean recommendLoaded;
    /**
     * Set to true in onCreateView before the first loads start; the dialog is hidden and the
     * adapter marked complete only while it is true.
     */
    protected boolean waitingForAllRequests;
    /**
     * Local copy of the global in-current-tab flag; the find_schoolmate_broadcast branch of the
     * receiver reloads only when it is true.
     */
    boolean isInCurrentTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any view exists, so getAdapter creates the adapter here and the badge
        // count is already set when the list first draws.
        applyNewRecommendCount();
        Variables.setInCurrentTab(true);
        isInCurrentTab = true;
    }

    /**
     * Always false here, so the load guards in onViewCreated and the receiver depend only on the
     * loading state.
     */
    protected boolean shouldDeferLoad() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_fragment_pulltorefresh_listfragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated root view
        if (rootView != null) {
            // A view can have only one parent, so a reused root is detached from its old container
            // first; otherwise returning it for a new container would make Android throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(getLayoutResId(), container, false);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        // Pull-to-refresh and the load-more footer are turned off, but the listeners below are
        // still attached.
        refreshListView.setPullToRefreshEnabled(false);
        refreshListView.setShowLoadMore(false);
        refreshListView.setOnRefreshListener(refreshView -> refreshFromPull(refreshView));


        if (isLoadMoreEnabled()) {
            refreshListView.setOnLastItemVisibleListener(() -> reloadData());
        }
        emptyView = (ImageView) rootView.findViewById(R.id.empty_view);
        onViewInflated(rootView);

        initHeaderView(inflater);

        initFooterView(inflater);

        // The adapter has to be in place before the loads start, because their callbacks write
        // into it.
        setupAdapter();
        showLoadingDialog();
        // Must be set before the requests start so that the first callback to arrive can hide the
        // loading dialog.
        waitingForAllRequests = true;
        loadRecommendations(true, true);
        loadFromCache();
        return rootView;
    }

    private void refreshFromPull(PullToRefreshBase refreshView) {
        refresh();
    }

    private void reloadData() {
        loadMore();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the contact count only while a load is still in progress, which is normally the
        // case right after onCreateView has started the requests.
        if (!shouldDeferLoad() && isLoading()) {
            loadContactsCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Variables.setInCurrentTab(true);
        isInCurrentTab = true;
        if (!isLoading()) {
            // Redraws rows in case shared state such as greeting status changed while the fragment
            // was paused.
            getAdapter().notifyDataSetChanged();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("reflash_tab");
        intentFilter.addAction("find_schoolmate_broadcast");
        // Registered on every resume and paired with the unregister in onPause, so each register
        // has a matching unregister.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(refreshReceiver, intentFilter);

    }

    @Override
    public void onPause() {
        super.onPause();
        Variables.setInCurrentTab(false);
        isInCurrentTab = false;
        // Leaving the screen zeroes both the global senior-school count and the adapter badge, so
        // the badge does not show again on return unless the count is raised.
        clearSeniorSchoolCount();
        clearNewRecommendCount();
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(refreshReceiver);
    }

    private void loadContactsCount() {
        // The projection asks only for the provider's row-count column, so each returned row
        // carries a count in its first column.
        final String[] projection = new String[]{"_count"};

        new JiemoAsyncTask<String, Integer, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Walks the rows and keeps the value from the last one. It returns null when the
            // cursor is null, when there are no rows, or when any exception occurs, so
            // onPostExecute then takes the no-contacts branch.
            @Override
            protected Integer doInBackground(String... params) {
                Cursor cursor = null;
                try {
                    int count = 0;
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc";
                    cursor = AppContext.getContext().getContentResolver().
                            query(uri, params, null, null, sortOrder);
                    if (cursor != null && cursor.getCount() > 0) {
                        int contactIdIndex = 0;  //返回第几个字段
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            count = cursor.getInt(contactIdIndex);
                        }
                        cursor.close();
                        return count;
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return null;
            }

            // Maps the result to a guide type. A positive count records the first-found time once
            // and then sets 1 if the user's data is incomplete or 2 if it is complete. Null or
            // zero sets 3 without a redraw.
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result != null && result > 0) {
                    if (Preferences.get(AppContext.getContext()).getContactsFoundTime(AuthHelper.getInstance().getUserUid()) == 0) {
                        Preferences.get(AppContext.getContext()).setContactsFoundTime(AuthHelper.getInstance().getUserUid());
                    }
                    if (!AuthHelper.getInstance().isCompletedData()) {
                        getAdapter().setGuideType(1);
                    } else {
                        getAdapter().setGuideType(2);
                    }
                    getAdapter().notifyDataSetChanged();
                } else {
                    getAdapter().setGuideType(3);
                }
            }
        }.execute(projection);
    }

    /**
     * Handles two actions. reflash_tab reloads only when its need-refresh extra is true and no
     * load is running. find_schoolmate_broadcast reloads only while this tab is current and the
     * global count is above zero.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.equalsNullSafe(action, "reflash_tab")) {
                if (intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", false)) {
                    if (!isLoading() && !shouldDeferLoad()) {
                        refresh();
                        // Reloads recommendations with readCache false, so the request's
                        // isReadCache override returns false and fresh data is fetched.
                        loadRecommendations(true, false);
                    }
                }
            } else if (StringUtils.equalsNullSafe(action, "find_schoolmate_broadcast")) {
                if (isInCurrentTab && Variables.getCheckSeniorSchoolCount() > 0) {
                    loadRecommendations(true, false);
                    // Copies the new global count onto the adapter badge after the reload has been
                    // started.
                    applyNewRecommendCount();
                }
            }
        }
    };

    protected void clearNewRecommendCount() {
        getAdapter().setNewRecommend(0);
    }

    protected void clearSeniorSchoolCount() {
        // Both the stored find-schoolmate info and its senior-school entry must be non-null; if
        // either is null, neither count is cleared.
        if (Variables.getFindSchoolmateInfo() != null && Variables.getFindSchoolmateInfo().getSeniorSchool() != null) {
            Variables.getFindSchoolmateInfo().getSeniorSchool().setCount(0);
            Variables.setCheckSeniorSchoolCount(0);
        }
    }

    @Override
    protected AbstractRequest<BaseResponse<RecommendUserInfo>> createRequest(
            AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> apiCallbacks) {
        // The current user's id is captured when the request is built, not when it loads. It is
        // sent as "visitor" only if it is non-empty.
        final String id = AuthHelper.getInstance().getCurrentUser().getId();
        maybeKnowRequest = new MatchFriendMaybeKnowRequest(getActivity(), getLoaderManager(),
                ViewUtils.generateId(), apiCallbacks) {
            @Override
            public void load() {
                if (!TextUtils.isEmpty(id)) {
                    getParams().put("visitor", id);
                }
                super.load();
            }
        };
        return maybeKnowRequest;
    }

    /**
     * Each call builds new callbacks that carry the refresh and readCache flags. The anonymous
     * request returns the same readCache value from isReadCache, so the flags given to the
     * callbacks and the request always match.
     */
    protected void loadRecommendations(final boolean isRefresh, final boolean readCache) {
        SeniorSchoolMateRecommendCallbacks requestCallBack = new SeniorSchoolMateRecommendCallbacks(this);
        requestCallBack.setRefresh(isRefresh);
        requestCallBack.setReadCache(readCache);
        recommendRequest = new SeniorSchoolMateRecommendRequest(getActivity(), getLoaderManager(),
                ViewUtils.generateId(), requestCallBack) {

            @Override
            public boolean isReadCache() {
                return readCache;
            }
        };
        recommendRequest.load();
    }

    @Override
    public String getCacheFilename() {
        // Returns null as the cache filename for this list.
        return null;
    }

    @Override
    public MaybeKnowAdapter getAdapter() {
        // Every method reaches the adapter through here, so it is created on first use. The third
        // constructor argument is passed through unchanged.
        if (adapter == null) {
            adapter = new MaybeKnowAdapter(getActivity(), this, 3);
        }
        return adapter;
    }

    protected void applyNewRecommendCount() {
        // The badge is updated only when the global count is positive; a count of zero leaves the
        // adapter's current value alone.
        if (Variables.getCheckSeniorSchoolCount() > 0) {
            getAdapter().setNewRecommend(Variables.getCheckSeniorSchoolCount());
            Log.debug("lp-test", "-------mask count" + Variables.getCheckSeniorSchoolCount());
        }
    }


    protected void updateEmptyView() {
        if (emptyView != null) {
            // For example, with zero rows the image becomes visible, and with 5 rows it is hidden.
            // The image resource is set on every call.
            emptyView.setVisibility(getAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
            emptyView.setImageResource(R.drawable.bg_empty_friend_search);
        }
    }


    @Override
    public BaseListFragment<RecommendUserInfo>.ApiCallBack getApiCallbacks() {
        if (apiCallbacks == null) {
            apiCallbacks = new ApiCallBack() {
                @Override
                public void onLoadStart() {
                    // Marks this fragment as loading and clears recommendLoaded, so the dialog
                    // cannot be hidden until this load reports back.
                    super.onLoadStart();
                    setLoading(true);
                    recommendLoaded = false;
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    setLoading(false);
                }

                @Override
                protected void onSuccessResult(BaseResponse<RecommendUserInfo> data) {
                    recommendLoaded = true;
                    // The flag is read before the reset below, so the empty branch can still
                    // redraw the list after a refresh cleared it. For example, a refresh that
                    // returns no items clears the list, calls onEmptyResult and redraws, so an
                    // empty list shows instead of stale rows.
                    boolean clearOnAdd = isClearOnAdd();
                    if (isClearOnAdd()) {
                        getAdapter().clearMaybeKnow();
                        setClearOnAdd(false);
                    }

                    if (data != null && !CollectionUtils.isEmpty(data.getItems())) {
                        getAdapter().addMaybeKnowItems(data.getItems());
                        setPagingState(data.getPagingState());
                        // Load-more is enabled only when a paging state exists and reports a next
                        // page; otherwise it is turned off.
                        getAdapter().setLoadMore(data.getPagingState() != null && data.getPagingState().isHasNext());
                    } else {
                        if (data != null && CollectionUtils.isEmpty(data.getItems())) {
                            onEmptyResult();
                        }

                        if (clearOnAdd) {
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    finishLoading();

                    // recommendLoaded was just set to true, so in practice this depends only on
                    // waitingForAllRequests.
                    if (waitingForAllRequests && recommendLoaded) {
                        hideLoadingDialog();
                        getAdapter().setAllRequestComplete(true);
                        updateEmptyView();
                        getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<RecommendUserInfo>> response) {
                    super.onResponse(response);
                    // Sets the same flag and runs the same completion steps as onSuccessResult, so
                    // the dialog is also hidden when this callback runs.
                    recommendLoaded = true;
                    if (waitingForAllRequests && recommendLoaded) {
                        hideLoadingDialog();
                        getAdapter().setAllRequestComplete(true);
                        updateEmptyView();
                        getAdapter().notifyDataSetChanged();
                    }
                }
            };
        }
        return apiCallbacks;
    }

    @Override
    public void onActionClick(final RecommendUserInfo recommendation, final TextView primaryButton,
                              final TextView secondaryButton, final TextView statusText, final UserInfo userInfo) {
        // A greeting is sent only when the recommendation and both buttons are non-null.
        if (recommendation != null && primaryButton != null && secondaryButton != null) {
            sendGreeting(userInfo, primaryButton, secondaryButton, statusText);
        }
    }

    @Override
    public void onUserClick(RecommendUserInfo recommendation, UserInfo userInfo) {
        // This starts only the server-side removal; the adapter's rows are not changed here.
        if (recommendation != null) {
            removeRecommendation(userInfo);
        }
    }

    @Override
    public void onItemClick(View view, int groupPosition) {
        // Position 1 opens a dialog whose positive button reruns the contact count. Position 2
        // opens the profile editor, and position 3 switches to the match tab. Any other value does
        // nothing.
        switch (groupPosition) {
            case 1:
                new JiemoDialogBuilder(getActivity()).setMessage(R.string.settings_want_get_friend)
                        .setPositiveButton(R.string.i_known, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                loadContactsCount();
                            }
                        }).show().show();
                break;

            case 2:
                FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileEditInfoFragment.class, null, null);
                break;

            case 3:
                MainTabActivity.startMatchTab(getActivity());
                break;

            default:
                break;
        }
    }

    @Override
    public void onReasonSelected(RecommendUserInfo data, int reasonType, ArrayList<String> userAvatars, String reason) {
        // The gallery opens only when there is at least one avatar. reasonType is passed as
        // "extra_position".
        if (!CollectionUtils.isEmpty(userAvatars)) {
            Bundle argument = new Bundle();
            argument.putStringArrayList("extra_users", userAvatars);
            argument.putString("extra_title", reason);
            argument.putInt("extra_position", reasonType);
            FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileGalleryFragment.class, argument, null);
        }
    }

    private void sendGreeting(final UserInfo userInfo, final TextView primaryButton, final TextView secondaryButton,
                              final TextView statusText) {
        // The greeting text is built once, when sendGreeting is called, from the current user's
        // school name and name. Both values must be non-null at that point.
        final String text = "hi\uff0c\u6211\u662f" + AuthHelper.getInstance().getCurrentUser().getSchool().getName() + "\u7684" + AuthHelper.getInstance().getCurrentUser().getName();
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {

            @Override
            protected void onSuccessResult(Meta data) {
                // After a successful send, this user's id is removed from the shared failed set if
                // it is there.
                if (!CollectionUtils.isEmpty(Variables.getAddFriendRequestFailedSet()) &&
                        Variables.getAddFriendRequestFailedSet().contains(userInfo.getId())) {
                    Variables.getAddFriendRequestFailedSet().remove(userInfo.getId());
                }
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // The row is updated as soon as the request starts: buttons hidden, status shown,
                // and 3 stored for this user. onResponse reverses the buttons and the stored value.
                primaryButton.setVisibility(View.GONE);
                secondaryButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.send_greet));
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).saveShouldDoWhat(userInfo.getId(), 3);
                // Saves the shared failed set under a key made from a fixed prefix plus the
                // current user's id, so each account keeps its own set.
                Preferences.get(AppContext.getContext()).
                        putStringSet("add_friend_request_failed" +
                                AuthHelper.getInstance().getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                // Shows the buttons again, replaces the status text with a fixed message, removes
                // the stored value for this user and shows the server's message for the response.
                primaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setVisibility(View.VISIBLE);
                statusText.setText("\u8bf7\u6c42\u53d1\u9001\u5931\u8d25");
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).remove(userInfo.getId());
                ResponseMessage.showForUser(AddSeniorSchoolMateFragment.this, response, userInfo.getId(), userInfo.getName());
            }
        }) {

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "greet/text";
            }

            @Override
            public void load() {
                if (AuthHelper.getInstance().getCurrentUser() != null &&
                        !TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getId()) &&
                        !TextUtils.isEmpty(userInfo.getId())) {
                    // The session is "<current user id>.<target id>", for example "12.34", and it
                    // is sent only when both ids are non-empty. The text parameter is always sent.
                    getParams().put("session", AuthHelper.getInstance().getCurrentUser().getId() +
                            "." + userInfo.getId());
                }
                getParams().put("text", text);
                super.load();
            }
        };
        request.load();
    }


    private void removeRecommendation(final UserInfo userInfo) {
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta data) {
                        Toaster.show(AppContext.getContext(), "\u5df2\u79fb\u9664");
                        // Updates the empty image only when the adapter already has no rows.
                        if (getAdapter().getCount() == 0) {
                            updateEmptyView();
                        }
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        super.onResponse(response);
                        ResponseMessage.showForUser(AddSeniorSchoolMateFragment.this, response, userInfo.getId(), userInfo.getName());
                    }

                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                    }

                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                    }

                }
        ) {

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.GET;
            }

            @Override
            protected String getPath() {
                return "friend/find/moveRecommend";
            }
        };
        // The target user's id has to be set as the "user" parameter before load is called.
        request.getParams().put("user", userInfo.getId());
        request.load();
    }

    protected void showLoadingDialog() {
        // Posted to the fragment's handler, so it runs after the current work. Because
        // hideLoadingDialog posts to the same handler, a show followed by a hide runs in that
        // order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstance("").setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                    @Override
                    public void onLoadingBack() {
                        // Backing out cancels only the list request, not the recommendation
                        // request, and the cancel runs on a separate thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (maybeKnowRequest != null) {
                                    maybeKnowRequest.cancel();
                                }
                            }
                        }).start();
                    }
                }).showByTag(getFragmentManager(), logTag);
            }
        });
    }

    protected void hideLoadingDialog() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Dismisses whichever dialog is shown under this fragment's tag.
                LoadingDialogFragment.dismissByTag(getFragmentManager(), logTag);
            }
        });
    }

}
