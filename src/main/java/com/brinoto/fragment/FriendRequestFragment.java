/*
 * Shows a friend-request screen that mixes two lists in one adapter: request sessions fetched by
 * FetchGreetSessionsRequest through loadRequests, and recommended users fetched by the base class
 * through the request built in createRequest. Row clicks reach this fragment through the two
 * listener interfaces. Each click sends a POST SimpleRequest. That request updates the row's views
 * in onLoadStart, puts them back in onResponse, and hands failures to handleAddFriendError, which
 * picks a dialog by meta code. Several pieces of state are shared: loadCount and
 * requestPagingState drive the request paging, and the stored friend-request count in Preferences
 * is lowered or raised and then announced by a local broadcast. The receiver for
 * "add_friend_update_count" is registered in onResume and unregistered in onPause, so it only
 * reacts while the fragment is resumed.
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
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.FriendRequestAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.BlockRequest;
import com.brinoto.api.request.FetchGreetSessionsRequest;
import com.brinoto.api.request.MatchFriendMaybeKnowRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;
import com.brinoto.listener.AddFriendRecommendAddOrDeleteClickListener;
import com.brinoto.listener.AddFriendShouldAddOrDeleteClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.PagingState;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.push.PushType;
import com.brinoto.service.AddFriendItemDoWhatStore;
import com.brinoto.service.AddFriendShouldDoWhatStore;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the listener for both recommendation rows and request rows; getAdapter passes
 * this instance to the adapter three times.
 */
public class FriendRequestFragment extends BaseRecyclerViewFragment<RecommendUserInfo, BaseResponse<RecommendUserInfo>>
        implements AddFriendRecommendAddOrDeleteClickListener, AddFriendShouldAddOrDeleteClickListener {

    /**
     * The value is the simple name of AddFriendFragment. It is the fragment-manager tag under
     * which postShowLoading shows the loading dialog and postHideLoading dismisses it, so both
     * must use the same tag.
     */
    public static final String TAG = AddFriendFragment.class.getSimpleName();

    /**
     * Toggled by updateEmptyView, which checks for null in case the layout has no such view.
     */
    protected ImageView emptyImage;

    /**
     * Set false when the contact query starts and true when it finishes, on every branch of
     * onPostExecute.
     */
    boolean contactsLoaded;
    /**
     * Set false when a recommendation load starts, and true on success or on an error response.
     */
    boolean dataLoaded;
    /**
     * Set in loadContactCount to 0, 1 or 2 and handed to the adapter with setTypeData.
     */
    int typeData;

    private TextView statusText;
    private TextView greetText;
    private TextView countText;
    private View headerView;
    /**
     * Paging state of the request list, kept apart from the base class paging state used for
     * recommendations. loadRequests reads its next cursor, loadMore checks hasNext, and onAddClick
     * passes it to the profile gallery.
     */
    private PagingState requestPagingState;

    private FriendRequestAdapter adapter;
    private FetchGreetSessionsRequest greetRequest;

    /**
     * Page size for the request list, read by the greet request's getCount. It is 3 at start and
     * after refresh, 20 for loadMore, and recomputed by updateCountReceiver.
     */
    protected int loadCount = 3;

    /**
     * Created once by getApiCallbacks and reused for every recommendation load.
     */
    private BaseRecyclerViewFragment<RecommendUserInfo, BaseResponse<RecommendUserInfo>>.ApiCallBack apiCallbacks;

    /**
     * Holds the most recent request built by createRequest.
     */
    private MatchFriendMaybeKnowRequest matchRequest;

    /**
     * On "add_friend_update_count" it resizes the first request page and reloads it. The page
     * holds the current requests plus one while there are fewer than three.
     */
    private BroadcastReceiver updateCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("add_friend_update_count".equals(action)) {
                // Example: with 1 request loaded, loadCount becomes 2; with 5 requests, it stays
                // at 5.
                if (getAdapter().getRequestCount() < 3) {
                    loadCount = getAdapter().getRequestCount() + 1;
                } else {
                    loadCount = getAdapter().getRequestCount();
                }
                // The refresh flag is true, so no cursor is sent and the first page is fetched
                // again.
                loadRequests(true, false, false);
            }
        }
    };

    public PagingState getmRequestPagingState() {
        return requestPagingState;
    }

    public void setmRequestPagingState(PagingState requestPagingState) {
        this.requestPagingState = requestPagingState;
    }

    /**
     * Only delegates to the base class. onSuccessResult calls it with the clearOnAdd value it
     * captured before resetting that flag.
     */
    @Override
    public void addItems(BaseRecyclerViewFragment<RecommendUserInfo, BaseResponse<RecommendUserInfo>>.ApiCallBack callback,
            BaseResponse<RecommendUserInfo> response, boolean clearOnAdd) {
        super.addItems(callback, response, clearOnAdd);
    }

    /**
     * Read once, when getAdapter first builds the adapter. An override only takes effect if it is
     * in place before that first call.
     */
    protected boolean isGreetEnabled() {
        return false;
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public FriendRequestAdapter getAdapter() {
        // Built lazily on first use, so the receiver, lifecycle methods and callbacks all share
        // one adapter instance.
        if (adapter == null) {
            adapter = new FriendRequestAdapter(this, this, this, isGreetEnabled());
        }

        return adapter;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_normal_list_recommend;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // rootView is read after super.onViewCreated, and the lookups below depend on it being set
        // by then.
        super.onViewCreated(view, savedInstanceState);
        headerView = rootView.findViewById(R.id.layout_add_friend_count);
        countText = (TextView) rootView.findViewById(R.id.friend_request_count);
        greetText = (TextView) rootView.findViewById(R.id.text_add_friend_request_header_text);
        statusText = (TextView) rootView.findViewById(R.id.text_add_friend_request_header_status);
        emptyImage = (ImageView) rootView.findViewById(R.id.add_friend_empty_image);
        // Starts the contact count query and the first request page together; each updates the
        // adapter when it finishes.
        loadContactCount();
        loadRequests(true, false, false);
        // Hidden here, and hidden again after each load by the finishLoading override.
        getRecyclerViewRefreshListView().setShowLoadMore(false);
    }

    @Override
    public void updateEmptyView() {
        if (emptyImage != null) {
            // The image shows only when the adapter has no rows of any kind, requests and
            // recommendations together.
            emptyImage.setVisibility(getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
            emptyImage.setImageResource(R.drawable.roundrect_jiemo_5_bg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume and paired with the unregister in onPause, so the receiver is
        // never registered twice.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_friend_update_count");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateCountReceiver, intentFilter);

        // Redraws rows on return unless a load is running; a successful load notifies the adapter
        // itself.
        if (!isLoading()) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Clears the adapter's new-recommend and new-request counters and the global
        // friend-request value each time the fragment pauses.
        getAdapter().setNewRecommend(0);
        getAdapter().setNewRequest(0);
        Variables.setFriendRequest(0);
        super.onPause();
        // LocalBroadcastManager keeps one instance per application, so unregistering through the
        // application context reaches the receiver registered through the activity.
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(updateCountReceiver);
    }

    @Override
    public void onStop() {
        // Posts greet/read on every stop, before the base class stops.
        markGreetRead();
        super.onStop();
    }

    /**
     * Queries the phone contacts provider in the background and sets typeData from the result. A
     * positive count gives 1 when AuthHelper reports completed data and 2 otherwise. A null or
     * non-positive result gives 0.
     */
    public void loadContactCount() {
        // The "_count" column is passed to doInBackground as the projection, so each row carries a
        // count value in column 0.
        final String[] projection = new String[] {
                "_count"
        };

        new JiemoAsyncTask<String, Integer, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                contactsLoaded = false;
            }

            @Override
            protected Integer doInBackground(String... columns) {
                try {
                    int count = 0;
                    Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    // Sorted by the primary sort key with localized collation. Without contacts
                    // permission the query throws, the exception is caught below, and the result
                    // is null.
                    Cursor phone = AppContext.getContext().getContentResolver().query(phoneUri, columns, null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
                    if (phone != null && phone.getCount() > 0) {
                        phone.moveToFirst();
                        // Visits every row and keeps the value from column 0 of the last one. For
                        // example, if the last row holds 42, the method returns 42.
                        for (int i = 0; i < phone.getCount(); i++) {
                            phone.moveToPosition(i);
                            count = phone.getInt(0);
                        }
                        phone.close();
                        return count;
                    } else if (phone != null) {
                        phone.close();
                    }
                } catch (Exception e) {
                    // Any failure is swallowed here and leads to a null result, which
                    // onPostExecute treats the same as no contacts.
                    e.fillInStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);

                // Null and zero both take the else branch, so typeData is 0 whenever no contacts
                // were counted.
                if (count != null && count > 0) {
                    // The contacts-found time is written only while the stored value is still 0,
                    // so the first time contacts were found is kept.
                    if (Preferences.get(AppContext.getContext()).getContactsFoundTime(AuthHelper.getInstance().getUserUid()) == 0) {
                        Preferences.get(AppContext.getContext()).setContactsFoundTime(AuthHelper.getInstance().getUserUid());
                    }

                    contactsLoaded = true;
                    if (AuthHelper.getInstance().isCompletedData()) {
                        typeData = 1;
                        getAdapter().setTypeData(typeData);
                        getAdapter().notifyDataSetChanged();
                    } else {
                        typeData = 2;
                        getAdapter().setTypeData(typeData);
                        getAdapter().notifyDataSetChanged();
                    }
                } else {
                    contactsLoaded = true;
                    typeData = 0;
                    getAdapter().setTypeData(typeData);
                    getAdapter().notifyDataSetChanged();
                }
            }
        }.execute(projection);
    }

    /**
     * Posts friend/find/moveRecommend for the recommended user. On success the row is removed from
     * the adapter.
     */
    private void sendFriendRequest(final RecommendUserInfo info, final int position, final View view, final TextView statusView, final TextView actionView) {
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }

            @Override
            protected void onSuccessResult(Meta meta) {
                getAdapter().removeRecommend(info);
                getAdapter().notifyDataSetChanged();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                // Shows the send-failed text on the row, records the user id in the shared failed
                // set, and opens the error dialog.
                actionView.setText("请求发送失败");
                actionView.setVisibility(View.VISIBLE);

                if (info != null && info.getRecommendUser() != null) {
                    // The set keeps each id once. The id stays there until a later successful
                    // sendGreeting for the same user removes it.
                    if (!Variables.getAddFriendRequestFailedSet().contains(info.getRecommendUser().getId())) {
                        Variables.getAddFriendRequestFailedSet().add(info.getRecommendUser().getId());
                    }
                    handleAddFriendError(response, info.getRecommendUser().getId(), info.getRecommendUser().getName(), null, false);
                }
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "friend/find/moveRecommend";
            }
        };
        // Reads info.getRecommendUser() without a null check, so info and its user must be
        // non-null when this method is called.
        request.getParams().put("user", info.getRecommendUser().getId());

        request.load();
    }

    /**
     * Posts greet/text with a session id of the form "<uid>.<targetId>". For example, uid u1 and
     * target u9 give "u1.u9".
     */
    private void sendGreeting(final RecommendUserInfo info, final int position, final View view, final TextView statusView, final TextView actionView) {
        // Needs a signed-in user. The greeting text is built from the school name and the user
        // name; without a school, from the user name alone.
        final String greetMessage = AuthHelper.getInstance().getCurrentUser().getSchool() != null
                ? "hi，我是" + AuthHelper.getInstance().getCurrentUser().getSchool().getName() + "的" + AuthHelper.getInstance().getCurrentUser().getName()
                : "hi，我是" + AuthHelper.getInstance().getCurrentUser().getName();

        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }

            @Override
            protected void onSuccessResult(Meta meta) {
                // On success the target's id leaves the shared failed set, if present.
                if (!CollectionUtils.isEmpty(Variables.getAddFriendRequestFailedSet())) {
                    if (Variables.getAddFriendRequestFailedSet().contains(info.getRecommendUser().getId())) {
                        Variables.getAddFriendRequestFailedSet().remove(info.getRecommendUser().getId());
                    }
                }
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // The UI is updated before the server replies. onResponse shows the button again
                // and removes the stored state saved here.
                view.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("好友请求已发送");
                // Stores value 3 for this user in AddFriendShouldDoWhatStore. It then saves the
                // failed set to Preferences under "add_friend_request_failed" plus the current
                // user id, as the set stands when the load starts.
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext())
                        .saveShouldDoWhat(info.getRecommendUser().getId(), 3);
                Preferences.get(AppContext.getContext()).putStringSet("add_friend_request_failed" + AuthHelper.getInstance().getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                view.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("请求发送失败");

                if (info != null && info.getRecommendUser() != null) {
                    // Drops the value stored in onLoadStart, so the row no longer reads as sent.
                    AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).remove(info.getRecommendUser().getId());
                    handleAddFriendError(response, info.getRecommendUser().getId(), info.getRecommendUser().getName(), null, false);
                }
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
        };

        request.getParams().put("session", AuthHelper.getInstance().getUserUid() + "." + info.getRecommendUser().getId());
        request.getParams().put("text", greetMessage);
        request.load();
    }

    /**
     * Asks for confirmation and, on the positive button, posts chat/singleMediaMsg to the given
     * user. The negative button has no listener.
     */
    private void showInviteDialog(final String userId) {
        final JiemoDialogBuilder dialogBuilder = new JiemoDialogBuilder(getActivity());
        dialogBuilder.setMessage(R.string.friend_confirm_title).setNegativeButton(R.string.chat_update, null).setPositiveButton(R.string.dialog_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SimpleRequest singleMediaMessage = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta meta) {

                    }
                }) {
                    @Override
                    public HttpMethod getMethod() {
                        return HttpMethod.POST;
                    }

                    @Override
                    protected String getPath() {
                        return "chat/singleMediaMsg";
                    }

                    // The parameters are filled inside load, so the current user's name and uid
                    // are read when the message is sent, not when the dialog opens.
                    @Override
                    public void load() {
                        getParams().put("title", AppContext.getContext().getString(R.string.unstar_bar_tip, AuthHelper.getInstance().getCurrentUser().getName()));
                        getParams().put("content", AppContext.getContext().getString(R.string.unsave_exit));
                        getParams().put("user", userId);
                        getParams().put("tip", AppContext.getContext().getString(R.string.justnow));
                        // gotoPage carries the Profile push type's value, and params carries "i="
                        // plus the current uid.
                        getParams().put("gotoPage", Integer.valueOf(PushType.Profile.getValue()));
                        getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());
                        super.load();
                    }
                };
                singleMediaMessage.load();
            }
        }).show().show();
    }

    /**
     * Posts greet/read with an empty success callback. It uses the application context, so the
     * request does not depend on the activity.
     */
    private void markGreetRead() {
        SimpleRequest simpleRequest = new SimpleRequest(AppContext.getContext(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta meta) {

            }
        }) {
            @Override
            protected String getPath() {
                return "greet/read";
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }
        };

        simpleRequest.load();
    }

    @Override
    public void refresh() {
        super.refresh();
        loadCount = 3;
        loadRequests(true, false, false);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // Runs after every base finishLoading, keeping the load-more footer hidden.
        getRecyclerViewRefreshListView().setShowLoadMore(false);
    }

    @Override
    protected AbstractRequest createRequest(AbstractApiCallbacks callbacks) {
        matchRequest = new MatchFriendMaybeKnowRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), callbacks) {
            @Override
            public boolean isReadCache() {
                return true;
            }

            @Override
            public void load() {
                getParams().put("visitor", AuthHelper.getInstance().getCurrentUser().getId());
                super.load();
            }
        };

        return matchRequest;
    }

    /**
     * Pages the request list, not the recommendation list. It fetches 20 more when the paging
     * state is unknown or reports a next page, and does nothing once hasNext is false.
     */
    public void loadMore() {
        PagingState pagingState = getmRequestPagingState();
        if (pagingState == null || pagingState.isHasNext()) {
            loadCount = 20;
            loadRequests(false, false, true);
            // Runs right after the load call returns, without waiting for the new page.
            getAdapter().removeInvalidRequests();
        }
    }

    /**
     * Each call replaces greetRequest and uses the fixed loader id R.id.friend_request_load_id.
     * The canceled flag sets read-cache both in the callbacks config and in the request's
     * isReadCache.
     */
    public void loadRequests(boolean refresh, final boolean canceled, boolean isAppend) {
        GreetSessionsCallbacks config = new GreetSessionsCallbacks(this);
        config.setRefresh(refresh);
        config.setLoadMore(isAppend);
        config.setReadCache(canceled);

        greetRequest = new FetchGreetSessionsRequest(this, R.id.friend_request_load_id, config) {
            @Override
            public int getCount() {
                return loadCount;
            }

            @Override
            public boolean isReadCache() {
                return canceled;
            }
        };

        // A cursor is sent only when appending and a paging state exists. A refresh always starts
        // from the first page.
        if (getmRequestPagingState() != null && !refresh) {
            greetRequest.getParams().put("cursor", getmRequestPagingState().getNextCursor());
        }

        greetRequest.load();
    }

    @Override
    public void onAddClickWithViews(View view, ChatInfo changedInfo, int position, View addFriendButton, TextView addFriendStatus, TextView addFriendStatusText) {
        sendSuccessGreet(changedInfo, changedInfo.getToUser().getId(), addFriendButton, addFriendStatus, addFriendStatusText);
    }

    @Override
    public void onDeleteClickWithViews(View view, ChatInfo changedInfo, int position, View addFriendButton, TextView addFriendStatus, TextView addFriendStatusText) {
        Log.debug("lll", "l_+++++++++++++++++++++++点击addD");
        addFriendFromChat(changedInfo, addFriendButton, addFriendStatus, position, addFriendStatusText);
    }

    @Override
    public void onAddClick(View view, ChatInfo chatInfo, int position) {
        Log.debug("lll", "l_+++++++++++++++++++++++点击Item");
        ArrayList<String> userIdList = new ArrayList<String>();
        List<ChatInfo> chatInfoList = getAdapter().getmRequestedList();
        for (ChatInfo info : chatInfoList) {
            userIdList.add(info.getToUser().getId());
        }

        //打开资料
        int newPosition = getAdapter().isHaveNewFriend() ? (position - 1) : position;
        ProfileGalleryFragment.launchGreetSessions(getActivity(), newPosition, userIdList, requestPagingState, "加好友请求");
    }

    @Override
    public void onRecommendAddClickWithViews(View view, RecommendUserInfo changedInfo, int position, View addFriendButton, TextView addFriendStatus, TextView addFriendStatusText) {
        Log.debug("lll", "l_+++++++++++++++++++++++点击addS");
        sendGreeting(changedInfo, position, addFriendButton, addFriendStatus, addFriendStatusText);
    }

    @Override
    public void onRecommendDeleteClickWithViews(View view, RecommendUserInfo changedInfo, int position, View addFriendButton, TextView addFriendStatus, TextView addFriendStatusText) {
        Log.debug("lll", "l_+++++++++++++++++++++++点击addSD");
        sendFriendRequest(changedInfo, position, addFriendButton, addFriendStatus, addFriendStatusText);
    }

    @Override
    public void onRecommendAddClick(View view, RecommendUserInfo recommendUserInfo, int position) {
        Log.debug("lll", "l_+++++++++++++++++++++++点击addItem");
        ArrayList<String> userIdList = new ArrayList<String>();
        List<RecommendUserInfo> recommendUserInfoList = getAdapter().getmShouldKnowList();
        for (RecommendUserInfo info : recommendUserInfoList) {
            userIdList.add(info.getRecommendUser().getId());
        }

        //打开资料
        int newPosition = position - getAdapter().getRequestCount();
        ProfileGalleryFragment.launchMatchFriend(getActivity(), newPosition, userIdList,
                getPagingState(), "可能认识");
    }

    @Override
    public void onFriendAddClick(View view, BeFriendInfo info, int position) {

    }

    @Override
    protected void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);
        getRecyclerViewRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        performRequest(false, true);
    }

    /**
     * Deletes the greet session "<currentUserId>.<targetId>". It returns without any request when
     * the row, its target user or the current user is null.
     */
    protected void addFriendFromChat(final ChatInfo changedInfo, final View addFriendButton, final TextView addFriendStatus, final int position, final TextView addFriendStatusText) {
        if (changedInfo == null || changedInfo.getToUser() == null || AuthHelper.getInstance().getCurrentUser() == null) {
            return;
        }

        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                ResponseMessage.showResponseError(AppContext.getContext(), response);
                addFriendButton.setVisibility(View.VISIBLE);
                addFriendStatus.setVisibility(View.GONE);
                addFriendStatusText.setVisibility(View.VISIBLE);
                addFriendStatusText.setText("请求发送失败");
                handleAddFriendError(response, changedInfo.getToUser().getId(), changedInfo.getToUser().getName(), null, false);

                // Undoes the decrement made in onLoadStart, since the session was not deleted.
                if (countLowered) {
                    // Adds back exactly the one decrement from onLoadStart. When the count was
                    // already 0, nothing was lowered and nothing is added.
                    int count = Preferences.get(AppContext.getContext()).getFriendRequestCount(AuthHelper.getInstance().getUserUid());
                    Preferences.get(AppContext.getContext()).setFriendRequestCount(count + 1, AuthHelper.getInstance().getUserUid());
                }
                // Broadcast on both start and response, so listeners reread the stored count each
                // time it changes.
                Intent intent = new Intent("refresh_friend_request_count");
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            }

            // Records whether onLoadStart lowered the stored count; onResponse reads it.
            private boolean countLowered;

            @Override
            protected void onSuccessResult(Meta meta) {
                // On success the row's status becomes -1.
                changedInfo.setStatus(-1);
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();

                // Optimistic update. onResponse restores the button and raises the stored request
                // count again.
                addFriendButton.setVisibility(View.GONE);
                addFriendStatus.setVisibility(View.GONE);
                addFriendStatusText.setVisibility(View.VISIBLE);
                addFriendStatusText.setText("好友请求已删除");

                // Rows are not removed here, so this only affects the empty view when the adapter
                // was already empty.
                if (getAdapter().getItemCount() == 0) {
                    updateEmptyView();
                }

                int count = Preferences.get(AppContext.getContext()).getFriendRequestCount(AuthHelper.getInstance().getUserUid());
                // The count never goes below zero. For example, 2 becomes 1, while 0 stays 0 and
                // leaves countLowered false.
                if (count > 0) {
                    Preferences.get(AppContext.getContext()).setFriendRequestCount(count - 1, AuthHelper.getInstance().getUserUid());
                    countLowered = true;
                }
                Intent intent = new Intent("refresh_friend_request_count");
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            }
        }) {
            @Override
            protected String getPath() {
                return "greet/session/delete";
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }
        };

        String sessionId = AuthHelper.getInstance().getCurrentUser().getId() + "." + changedInfo.getToUser().getId();
        request.getParams().put("session", sessionId);
        request.load();
    }

    /**
     * Posts friend/success/greet to accept the request from userId. sendWithUser is called
     * directly on the anonymous subclass expression, which Java allows, and it adds the user
     * before loading.
     */
    private void sendSuccessGreet(final ChatInfo changedInfo, final String userId, final View addFriendBtn, final TextView addFriendStatus, final TextView addFriendStatusText) {
        new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                // Posts a dismiss of the loading dialog tagged TAG once the request ends.
                postHideLoading();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                addFriendBtn.setVisibility(View.VISIBLE);
                addFriendStatus.setVisibility(View.GONE);
                addFriendStatusText.setVisibility(View.VISIBLE);
                addFriendStatusText.setText("请求发送失败");
                // Passes the row and true, so an expired-request dialog from handleAddFriendError
                // reloads the request list.
                handleAddFriendError(response, changedInfo.getToUser().getId(), changedInfo.getToUser().getName(), changedInfo, true);

                // Runs after handleAddFriendError. For code 40050 the count is lowered there
                // first. Example: 3 becomes 2 in onLoadStart, 1 in handleAddFriendError, and 2
                // again here.
                if (countLowered) {
                    int count = Preferences.get(AppContext.getContext()).getFriendRequestCount(AuthHelper.getInstance().getUserUid());
                    Preferences.get(AppContext.getContext()).setFriendRequestCount(count + 1, AuthHelper.getInstance().getUserUid());
                }
                Intent intent = new Intent("refresh_friend_request_count");
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            }

            private boolean countLowered;

            @Override
            protected void onSuccessResult(Meta meta) {
                // On success, stores value 1 for the user in AddFriendItemDoWhatStore, sets the
                // row status to 2, and calls onRequestHandled.
                AddFriendItemDoWhatStore.getInstance(AppContext.getContext()).saveDoWhat(changedInfo.getToUser().getId(), 1);
                changedInfo.setStatus(2);
                onRequestHandled(changedInfo);
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // The row immediately shows the result; the accepted state is stored once the
                // server agrees.
                addFriendBtn.setVisibility(View.GONE);
                addFriendStatus.setVisibility(View.GONE);
                addFriendStatusText.setVisibility(View.VISIBLE);
                addFriendStatusText.setText("已成为好友");

                // Same guarded decrement as in addFriendFromChat, with countLowered enabling the
                // matching restore in onResponse.
                int count = Preferences.get(AppContext.getContext()).getFriendRequestCount(AuthHelper.getInstance().getUserUid());

                if (count > 0) {
                    Preferences.get(AppContext.getContext()).setFriendRequestCount(count - 1, AuthHelper.getInstance().getUserUid());
                    countLowered = true;
                }

                Intent intent = new Intent("refresh_friend_request_count");
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "friend/success/greet";
            }

            public void sendWithUser(String user) {
                getParams().put("user", user);
                super.load();
            }
        }.sendWithUser(userId);
    }

    /**
     * Sets flag 32 through Variables.addFlag after a request is accepted.
     */
    public void onRequestHandled(ChatInfo changedInfo) {
        Variables.addFlag(32);
    }

    @Override
    public void setLoading(boolean show) {
        super.setLoading(show);
    }

    @Override
    public BaseRecyclerViewFragment<RecommendUserInfo, BaseResponse<RecommendUserInfo>>.ApiCallBack getApiCallbacks() {
        // Created once and cached; the base class gets the same callbacks for every recommendation
        // load.
        if (apiCallbacks == null) {
            apiCallbacks = new ApiCallBack() {

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    dataLoaded = false;
                    setLoading(true);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    setLoading(false);
                }

                @Override
                protected void onSuccessResult(BaseResponse<RecommendUserInfo> result) {
                    // Captured before the flag is reset below, so addItems still receives true on
                    // the load that cleared the adapter.
                    boolean clearOnAdd = isClearOnAdd();
                    dataLoaded = true;
                    if (isClearOnAdd()) {
                        getAdapter().clear();
                        setClearOnAdd(false);
                    }

                    // Moves the global recommend count to the adapter once, then sets the global
                    // value back to 0.
                    if (Variables.getRecommend() > 0) {
                        getAdapter().setNewRecommend(Variables.getRecommend());
                    }
                    Variables.setRecommend(0);

                    if (result != null) {
                        // Stores the base paging state that the auto-load check at the end of this
                        // method reads.
                        setPagingState(result.getPagingState());
                        FriendRequestFragment.this.addItems(this, result, clearOnAdd);

                        if (!CollectionUtils.isEmpty(result.getItems())) {
                            // Besides the base addItems, the items are also added to the adapter's
                            // should-know list.
                            getAdapter().addShouldKnow(result.getItems());
                        }
                        getAdapter().notifyDataSetChanged();
                    } else {
                        // A null result redraws only when the adapter was just cleared, so the
                        // cleared rows disappear.
                        if (clearOnAdd) {
                            getAdapter().notifyDataSetChanged();
                        }
                    }

                    // Also hides the load-more footer, through the finishLoading override.
                    finishLoading();

                    // Keeps fetching further recommendation pages on its own until the adapter holds
                    // at least 10 recommendations or the server reports no next page. This uses the
                    // base paging state and the base loadMore, not requestPagingState.
                    if (getPagingState() != null && getPagingState().isHasNext() && getAdapter().getShouldKnowCount() < 10) {
                        FriendRequestFragment.super.loadMore();
                    }
                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<RecommendUserInfo>> response) {
                    super.onResponse(response);
                    dataLoaded = true;
                    // Shows the error and ends the loading state; the adapter is left as it was.
                    ResponseMessage.showResponseError(getActivity(), response);
                    finishLoading();
                }
            };
        }

        return apiCallbacks;
    }

    /**
     * Posts to handler, then shows a LoadingDialogFragment under TAG. postHideLoading removes it
     * by the same tag.
     */
    final void postShowLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstance("")
                        .setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                            @Override
                            public void onLoadingBack() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }).start();
                            }
                        }).showByTag(getFragmentManager(), TAG);
            }
        });
    }

    /**
     * Posted through the same handler as postShowLoading, so a pending show runs before this
     * dismiss.
     */
    final void postHideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }

    /**
     * Without a connection, only the network dialog is shown, whatever the code. Otherwise the
     * dialog is chosen by meta code. Code 40039 offers GuideUploadImageFragment, and 40059 offers
     * unblockUser. Code 40038 and REQUEST_DENIED show the same message. FRIEND_LIMIT_REACHED shows
     * a limit message, INVITE_REQUIRED opens the invite dialog, and any other code names the user
     * in a generic message.
     */
    private void handleAddFriendError(final ApiResponse<Meta> meta, final String userId, String userName, final ChatInfo chatInfo, final boolean isSuccessGreet) {
        if (NetworkUtil.checkConnection()) {
            if (meta.getMetaCode() == 40039) {
                new JiemoDialogBuilder(getActivity()).setMessage("TA们都是星级用户，想要你也是星级用户").setPositiveButton(R.string.join_group, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class, null, null);
                    }
                }).setNegativeButton(R.string.same_interest_alike_life, null).show().show();
            } else if (meta.getMetaCode() == 40059) {
                new JiemoDialogBuilder(getActivity())
                        .setMessage(AppContext.getContext().getString(R.string.match_hint_searching)).setNegativeButton(R.string.save_to_phone, null)
                        .setPositiveButton(R.string.update_donwload_start, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unblockUser(userId);
                            }
                        }).show().show();
            } else if (meta.getMetaCode() == 40038) {
                new JiemoDialogBuilder(getActivity())
                        .setMessage(AppContext.getContext().getString(R.string.post_avatar))
                        .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
            } else if (meta.getMetaCode() == 40050) {
                // For code 40050 the stored request count is lowered by one if positive, before
                // the dialog opens.
                int count = Preferences.get(AppContext.getContext()).getFriendRequestCount(AuthHelper.getInstance().getUserUid());
                if (count > 0) {
                    Preferences.get(AppContext.getContext()).setFriendRequestCount(count - 1, AuthHelper.getInstance().getUserUid());
                }

                new JiemoDialogBuilder(getActivity())
                        .setMessage(AppContext.getContext().getString(R.string.friend_request_expired))
                        .setPositiveButton(R.string.hint_seniorschool_name, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The reload runs only on the accept path, where a row is passed
                                // and isSuccessGreet is true; other callers pass null and false.
                                if (chatInfo != null && isSuccessGreet) {
                                    loadRequests(true, false, false);
                                }
                            }
                        }).show().show();
            } else if (meta.getMetaCode() == ApiResponseCode.FRIEND_LIMIT_REACHED) {
                new JiemoDialogBuilder(getActivity()).setMessage("你的好友数已达上限，需要删除部分好友方可继续添加好友").setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
            } else if (meta.getMetaCode() == ApiResponseCode.INVITE_REQUIRED) {
                showInviteDialog(userId);
            } else if (meta.getMetaCode() == ApiResponseCode.REQUEST_DENIED) {
                new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.post_avatar))
                        .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
            } else {
                new JiemoDialogBuilder(getActivity()).setMessage("添加" + userName + "为好友的请求发送失败").setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
            }
        } else {
            new JiemoDialogBuilder(getActivity()).setMessage("网络情况异常，请检查联网情况").setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
        }
    }

    /**
     * Uses BlockRequest with its path changed to user/info/unblock and sends it through blockUser.
     * On success a toast is shown; onResponse shows the error.
     */
    private void unblockUser(String userId) {
        BlockRequest request = new BlockRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta meta) {
                Toaster.show(AppContext.getContext(), R.string.update_download_cancel);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        }) {
            @Override
            protected String getPath() {
                return "user/info/unblock";
            }
        };

        request.blockUser(userId);
    }

}
