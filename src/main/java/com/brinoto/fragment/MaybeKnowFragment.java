/*
 * Shows a paged list of recommended users the viewer may know, and lets the viewer greet or
 * dismiss each one. Pages come from one request object that is built once and reused. Its callback
 * clears the adapter when a refresh was requested, appends the new items, tracks paging, and
 * switches the empty view. A blocking loading dialog appears only while the list has no rows.
 * Scroll events trigger loading more near the bottom and collect the ids of users seen on screen;
 * those ids are broadcast locally when the fragment pauses. A local broadcast receiver, active
 * between onResume and onPause, lets other screens force a refresh, and a background count of
 * phone contacts picks which guide the adapter shows.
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
import android.widget.AbsListView;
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
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own list scroll listener and as the adapter's click listener, so row actions come
 * back into the greeting, dismissal and guide handlers below.
 */
public class MaybeKnowFragment extends BaseListFragment<RecommendUserInfo> implements AbsListView.OnScrollListener, MaybeKnowClickListener {
    static final String TAG = MaybeKnowFragment.class.getSimpleName();

    private MaybeKnowAdapter adapter;
    private ApiCallBack apiCallback;

    MatchFriendMaybeKnowRequest request;
    private android.view.View emptyView;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private TextView emptyAction;
    /**
     * Written on every onScroll call and read once scrolling goes idle; true when the last visible
     * row is the final or second-to-last item.
     */
    private boolean nearBottom;

    /**
     * Ids of users that have appeared on screen, deduplicated by a contains check before each add;
     * it must be an ArrayList because putStringArrayListExtra in onPause takes that type.
     */
    private ArrayList<String> shownIds = new ArrayList<String>();
    /**
     * Names kept in step with shownIds, one entry added per new id, in the same order.
     */
    private List<String> shownNames = new ArrayList<String>();

    private ImageView guideImage;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh happens only when the action matches and the extra flag is true, and a
            // load already in progress is left alone so requests do not overlap.
            if (StringUtils.equalsNullSafe(intent.getAction(), "reflash_tab") && intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", false)) {
                if (!isLoading()) {
                    refresh();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view, detaching it from its old parent
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                // A View can have only one parent, so the cached root must be detached before the
                // new container adds it again.
                vg.removeView(rootView);
            }
            return rootView;
        }

        rootView = inflater.inflate(getLayoutResId(), container, Boolean.FALSE);
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.list_view_2);
        // Pull-to-refresh and the load-more footer are switched off; loading more is driven by
        // onScrollStateChanged, plus the last-item listener when the base class enables it.
        refreshListView.setPullToRefreshEnabled(false);
        refreshListView.setShowLoadMore(false);
        refreshListView.setOnRefreshListener(this::onPullRefresh);
        if (isLoadMoreEnabled()) {
            refreshListView.setOnLastItemVisibleListener(this::onLoadMore);
        }
        guideImage = (ImageView) rootView.findViewById(R.id.guide_image);
        onViewInflated(rootView);
        refreshListView.getRefreshableView().setOnScrollListener(this);
        initHeaderView(inflater);
        setupAdapter();
        loadFromCache();
        return rootView;
    }

    private void onPullRefresh(final PullToRefreshBase refresh) {
        refresh();
    }

    final void onLoadMore() {
        loadMore();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The contact count, which decides the adapter's guide type, starts only if a load is
        // already in progress when the view is created.
        if (isLoading()) {
            countContacts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoading()) {
            // Rows are redrawn on resume only when no load is running; a running load redraws them
            // itself in onSuccessResult.
            getAdapter().notifyDataSetChanged();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("reflash_tab");
        // Registered on every resume and unregistered in onPause, so refresh broadcasts only reach
        // the fragment while it is in the foreground.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(refreshReceiver, filter);
    }

    /**
     * Depends on the views found in onViewInflated, so it must not run before inflation; the
     * panel's texts and the click handler that opens the match tab are reset on each call that
     * finds no rows.
     */
    protected final void updateEmptyView() {
        if (getAdapter().getCount() > 0) {
            emptyView.setVisibility(android.view.View.GONE);
        } else {
            emptyView.setVisibility(android.view.View.VISIBLE);
            emptyTitle.setText(getString(R.string.may_know));
            emptySubtitle.setText(getString(R.string.maybe_know_empty_subtitle));
            emptyAction.setText(getString(R.string.maybe_know_empty_action));
            emptyAction.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    MainTabActivity.startMatchTab(getActivity());
                }
            });
        }
    }

    @Override
    protected void onViewInflated(android.view.View view) {
        super.onViewInflated(view);
        // These lookups fill the fields that updateEmptyView uses.
        emptyView = view.findViewById(R.id.empty_view_3);
        emptyTitle = (TextView) view.findViewById(R.id.empty_title);
        emptySubtitle = (TextView) view.findViewById(R.id.empty_subtitle);
        emptyAction = (TextView) view.findViewById(R.id.empty_action);
    }

    @Override
    public void onPause() {
        // Report the users that were shown while this screen was visible
        if (!CollectionUtils.isEmpty(shownIds)) {
            // shownIds is not cleared here, so each pause broadcasts every id collected so far.
            Intent intent = new Intent("make_attenuation_request");
            intent.putStringArrayListExtra("ids_list", shownIds);
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
        }
        super.onPause();
        // Removed after super.onPause, pairing with the registration in onResume.
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // The footer is hidden after each load because more pages are requested by scrolling, not
        // by tapping a footer.
        getRefreshListView().setShowLoadMore(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_waterfall_holder;
    }

    @Override
    protected AbstractRequest<BaseResponse<RecommendUserInfo>> createRequest(final AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> apiCallbacks) {
        final String visitor = AuthHelper.getInstance().getUserUid();
        if (request == null) {
            request = new MatchFriendMaybeKnowRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), apiCallbacks) {
                @Override
                public boolean isReadCache() {
                    return false;
                }

                @Override
                public void load() {
                    // The visitor parameter is added only for a non-empty uid; each page asks for
                    // 20 users.
                    if (!TextUtils.isEmpty(visitor)) {
                        getParams().put("visitor", visitor);
                    }
                    getParams().put("count", 20);
                    super.load();
                }
            };
        }
        return request;
    }


    @Override
    public String getCacheFilename() {
        // Null means no cache file is used for this list.
        return null;
    }

    /**
     * A positive contact count records the time contacts were first found, then selects guide 1 if
     * the profile is incomplete, otherwise guide 2, and redraws; a zero or null result, including
     * a failed query, selects guide 3 without a redraw.
     */
    final void countContacts(){
        String[] PHONES_PROJECTION = new String[] { ContactsContract.CommonDataKinds.Phone._COUNT};
        new JiemoAsyncTask<String, Integer, Integer>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(String... String) {
                Cursor cursor = null;
                try {
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    // The varargs parameter named String carries the projection passed to execute,
                    // which has only the _COUNT column.
                    cursor = AppContext.getContext().getContentResolver().query(uri, String, null, null, "sort_key COLLATE LOCALIZED asc");
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int count = 0;
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);
                            // The loop overwrites count on each row, so the returned value is
                            // column 0 of the last row.
                            count = cursor.getInt(0);
                        }
                        cursor.close();
                        return count;
                    }
                } catch (Exception e) {
                    // Any query error falls through to return null, which onPostExecute treats
                    // like having no contacts.
                    e.fillInStackTrace();
                } finally {
                    // Closes the cursor on the error path; on the success path it was already
                    // closed, so isClosed skips this.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                if (null!=count&&count>0){
                    // A stored time of 0 means none was recorded yet, so the time is written only
                    // once for each user uid.
                    if (Preferences.get(AppContext.getContext()).getContactsFoundTime(AuthHelper.getInstance().getUserUid())==0){
                        Preferences.get(AppContext.getContext()).setContactsFoundTime(AuthHelper.getInstance().getUserUid());
                    }
                    if (!AuthHelper.getInstance().isCompletedData()){
                        getAdapter().setGuideType(1);
                    }else{
                        getAdapter().setGuideType(2);
                    }

                    getAdapter().notifyDataSetChanged();
                }else{
                    getAdapter().setGuideType(3);
                }
            }
        }.execute(PHONES_PROJECTION);
    }

    @Override
    public MaybeKnowAdapter getAdapter() {
        if (adapter == null) {
            // Created lazily so callbacks that run before the view exists still reach the same
            // adapter; this fragment is passed as its click listener.
            adapter = new MaybeKnowAdapter(getActivity(), this, 1);
        }
        return adapter;
    }

    @Override
    public ApiCallBack getApiCallbacks() {
        if (apiCallback == null) {
            // Built once and cached, so the request created in createRequest and later calls share
            // one callback object.
            apiCallback = new ApiCallBack() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    showLoadingIfEmpty();
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                }

                @Override
                protected void onSuccessResult(BaseResponse<RecommendUserInfo> data) {
                    dismissLoadingDialog();
                    // The flag is read before it is reset, so the empty branch can still redraw.
                    // For example, a refresh that returns no items clears the old rows, leaves
                    // changed true, calls onEmptyResult, redraws, and then shows the empty view.
                    boolean changed = isClearOnAdd();
                    if (isClearOnAdd()) {
                        getAdapter().clearMaybeKnow();
                        setClearOnAdd(Boolean.FALSE);
                    }

                    if (data != null && !CollectionUtils.isEmpty(data.getItems())) {
                        recordShownUsers(data.getItems());
                        setPagingState(data.getPagingState());
                        // More pages are allowed only when paging state is present and reports a
                        // next page.
                        getAdapter().setLoadMore((data.getPagingState() != null && data.getPagingState().isHasNext()));
                        getAdapter().addMaybeKnowItems(data.getItems());
                        getAdapter().notifyDataSetChanged();
                    } else {
                        // onEmptyResult runs only for a non-null response with no items; a null
                        // response skips it.
                        if (data!=null&&CollectionUtils.isEmpty(data.getItems())){
                            onEmptyResult();
                        }
                        if (changed) {
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    // Both run on every success path, so the footer is hidden and the empty panel
                    // matches the adapter's count.
                    finishLoading();
                    updateEmptyView();
                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<RecommendUserInfo>> response) {
                    super.onResponse(response);
                    // The loading dialog is dismissed here too, then the response is handed to
                    // ResponseMessage to show its error.
                    dismissLoadingDialog();
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                }
            };
        }
        return apiCallback;
    }

    @Override
    public void onActionClick(RecommendUserInfo recommendUserInfo, TextView hideView, TextView secondView, TextView statusView, UserInfo user) {
        // statusView is not checked here and is passed on as is.
        if (recommendUserInfo == null || hideView == null || secondView == null) {
            return;
        }
        sendGreetingText(user,hideView,secondView,statusView);
    }

    @Override
    public void onUserClick(RecommendUserInfo recommendUserInfo, UserInfo user) {
        if (recommendUserInfo != null) {
            // Sends the friend/find/moveRecommend request for the clicked user.
            addFriend(user);
        }
    }

    @Override
    public void onItemClick(android.view.View view, int type) {
        switch (type) {
            // Shows a dialog whose positive button runs the contact count again.
            case 1:
                new JiemoDialogBuilder(getActivity()).setMessage(R.string.upload_contacts_dialog_message)
                        .setPositiveButton(R.string.hint_seniorschool_name, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                countContacts();
                            }
                        }).show().show();
                break;
            case 2:
                // Opens the profile edit screen.
                FragmentUtils.startFragmentActivityFromView(getActivity(), ProfileEditInfoFragment.class, null, null);
                break;
            case 3:
                // Opens the match tab, the same target as the empty view's action.
                MainTabActivity.startMatchTab(getActivity());
            default:
                break;
        }
    }

    @Override
    public void onReasonSelected(RecommendUserInfo recommendUserInfo, int itemIndex, ArrayList<String> ids, String title) {
        if (!CollectionUtils.isEmpty(ids)) {
            // The gallery opens only with a non-empty id list and receives the list's current
            // paging state.
            ProfileGalleryFragment.launchMatchFriend(getActivity(), itemIndex, ids, getPagingState(), title);
        }
    }

    /**
     * Sends a text greeting with a POST to greet/text. Before the request, the row's action views
     * are hidden and a status is shown; a success removes the user from the shared failed set,
     * while onResponse restores the action views, shows a failure status and removes the stored
     * state.
     */
    private void sendGreetingText(final UserInfo user, final TextView hideView, final TextView secondView, final TextView statusView) {
        if (AuthHelper.getInstance().getCurrentUser() == null) {
            return;
        }
        // The greeting is built once, before the request, from the current user's school name and
        // name, or from the name alone when no school is set.
        final String text = AuthHelper.getInstance().getCurrentUser().getSchool() != null
                ? "hi，我是" + AuthHelper.getInstance().getCurrentUser().getSchool().getName() + "的" + AuthHelper.getInstance().getCurrentUser().getName()
                : "hi，我是" + AuthHelper.getInstance().getCurrentUser().getName();
        new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                hideView.setVisibility(android.view.View.GONE);
                secondView.setVisibility(android.view.View.GONE);
                statusView.setVisibility(android.view.View.VISIBLE);
                statusView.setText(getString(R.string.jiemo_account_config_include_char));
                // State 3 is stored for the target user when loading starts and removed again in
                // onResponse.
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).saveShouldDoWhat(user.getId(), 3);
                // Saves the in-memory failed set under a key that ends with the current user's id,
                // so each account keeps its own set.
                Preferences.get(AppContext.getContext()).putStringSet("add_friend_request_failed" + AuthHelper.getInstance().getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }

            @Override
            protected void onSuccessResult(Meta data) {
                if (!CollectionUtils.isEmpty(Variables.getAddFriendRequestFailedSet())) {
                    // Only the greeted user's id is removed, and only when the set is non-empty
                    // and contains it.
                    if (Variables.getAddFriendRequestFailedSet().contains(user.getId())) {
                        Variables.getAddFriendRequestFailedSet().remove(user.getId());
                    }
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                hideView.setVisibility(android.view.View.VISIBLE);
                secondView.setVisibility(android.view.View.VISIBLE);
                statusView.setVisibility(android.view.View.VISIBLE);
                statusView.setText("请求发送失败");
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).remove(user.getId());
                ResponseMessage.showForUser(MaybeKnowFragment.this, response, user.getId(), user.getName());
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
                if (AuthHelper.getInstance().getCurrentUser() != null && !TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getId()) && !TextUtils.isEmpty(user.getId())) {
                    // The session parameter joins both ids with a dot; for example, ids a1 and b2
                    // give a1.b2. It is omitted when either id is empty.
                    getParams().put("session", AuthHelper.getInstance().getCurrentUser().getId() + "." + user.getId());
                }
                // The text parameter is always sent, even when the session parameter is left out.
                getParams().put("text", text);
                super.load();
            }
        }.load();
    }

    private void addFriend(final UserInfo user) {
        // The adapter is not changed by this request; on success a toast is shown, and the empty
        // view is refreshed only if the adapter already has no rows.
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta data) {
                Toaster.show(AppContext.getContext(), "已移除");
                if (getAdapter().getCount() == 0) {
                    updateEmptyView();
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                ResponseMessage.showForUser(MaybeKnowFragment.this, response, user.getId(), user.getName());
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.GET;
            }

            @Override
            protected String getPath() {
                return "friend/find/moveRecommend";
            }
        };

        // The user id is added to the parameters right before load, so each call sends only the
        // user it was made for.
        request.getParams().put("user", user.getId());
        request.load();
    }

    final void showLoadingIfEmpty() {
        // The dialog appears only when the list has no rows; later pages load without blocking the
        // screen.
        if (getAdapter().getCount() <= 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The dialog is tagged with TAG so dismissLoadingDialog can find it; pressing
                    // back cancels the shared request on a separate thread.
                    LoadingDialogFragment.newInstance("").setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                        @Override
                        public void onLoadingBack() {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (request != null) {
                                        request.cancel();
                                    }
                                }
                            }).start();
                        }
                    }).show(getFragmentManager(), TAG);
                }
            });
        }
    }

    final void dismissLoadingDialog() {
        // Posting through the same handler as the show keeps the two in order, so a dismiss issued
        // after a show does not run before it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int firstPosition = getRefreshListView().getRefreshableView().getFirstVisiblePosition();
            int count = getRefreshListView().getRefreshableView().getChildCount();
            Log.debug(TAG, "-----firstPosition= " + firstPosition + "   count= " + count);
            // Each visible position is checked against the adapter's count. For example, a first
            // visible position of 4 with 5 children checks positions 4 to 8, and any position at
            // or past the count is skipped.
            for (int i = firstPosition; i < (firstPosition + count); i++) {
                RecommendUserInfo item = null;
                if (i < getAdapter().getCount()) {
                    item = getAdapter().getRecommendItem(i);
                }
                if (item != null && item.getRecommendUser() != null) {
                    if (!shownIds.contains(item.getRecommendUser().getId())) {
                        shownIds.add(item.getRecommendUser().getId());
                        shownNames.add(item.getRecommendUser().getName());
                    }
                }
            }
        }
        // Loads the next page only when scrolling stops near the bottom, using the flag set in
        // onScroll.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && nearBottom) {
            onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 20 items with the first visible at 15 and 4 visible gives 19, which is at
        // least 19, so nearBottom becomes true.
        nearBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1);
    }

    // Marks at most the first six loaded users as shown
    private void recordShownUsers(List<RecommendUserInfo> items) {
        // For example, a page of 10 items records positions 0 to 5, and a page of 3 records all
        // three; rows with no recommended user are skipped, and ids already recorded are not added
        // twice.
        int max = items.size() >= 6 ? 6 : items.size();
        for (int i = 0; i < max; i++) {
            if (items.get(i) != null && items.get(i).getRecommendUser() != null) {
                if (!shownIds.contains(items.get(i).getRecommendUser().getId())) {
                    shownIds.add(items.get(i).getRecommendUser().getId());
                    shownNames.add(items.get(i).getRecommendUser().getName());
                }
            }
        }
    }
}
