/*
 * Shows the add-friend screen: one list that mixes greet sessions (held as ChatInfo) with "may
 * know" recommendations (RecommendUserInfo), plus an empty view whose texts depend on the phone's
 * contact count. The base class pages the recommendations through createRequest and the callbacks
 * from getApiCallbacks. requestRecommendUsers fetches greet sessions separately, using pageLimit
 * as the page size and requestPagingState as the cursor source. Row buttons start POST requests
 * that show the expected result on the row at load start and restore the buttons when onResponse
 * runs; failed user ids go into Variables' shared failed set, which is written to Preferences as
 * each of these requests starts. Ids of recommendations seen on screen build up in reportedUserIds
 * and are sent in one attenuation request when the fragment pauses, and an add_friend_update_count
 * local broadcast re-fetches greet sessions while the receiver is registered.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.AddFriendListAdapter;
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
import com.brinoto.service.ProfileUserInfoStore;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is the click listener for both row kinds; getAdapter passes this fragment as all
 * three listener arguments, so the row callbacks below come back here.
 */
public class AddFriendFragment extends BaseRecyclerViewFragment<RecommendUserInfo, BaseResponse<RecommendUserInfo>>
        implements AddFriendRecommendAddOrDeleteClickListener, AddFriendShouldAddOrDeleteClickListener {

    /**
     * Also the tag of the loading dialog that is dismissed when a recommendation page finishes.
     */
    public static final String TAG = AddFriendFragment.class.getSimpleName();
    /**
     * Created once by getApiCallbacks and returned on every later call.
     */
    private ApiCallBack apiCallback;
    /**
     * Only read inside getAdapter, which creates it on first use.
     */
    private AddFriendListAdapter adapter;
    /**
     * Paging state of the greet-session list, separate from the base class paging state that
     * getPagingState returns for recommendations. loadMore reads hasNext from it and
     * requestRecommendUsers reads its next cursor. It is assigned only through
     * setmRequestPagingState and stays null until then, which loadMore treats as permission to
     * load.
     */
    private PagingState requestPagingState;
    /**
     * Holds the request most recently built by createRequest.
     */
    private MatchFriendMaybeKnowRequest matchRequest;
    /**
     * The greet-session request most recently built by requestRecommendUsers; each call replaces
     * it.
     */
    private FetchGreetSessionsRequest greetSessionsRequest;
    TextView titleView;
    TextView subtitleView;
    TextView actionView;
    /**
     * contactsLoaded, listLoaded and pagingLoaded must all be true before updateEmptyView changes
     * the empty view's visibility.
     */
    boolean contactsLoaded;
    boolean dataLoaded;
    /**
     * 0 when no positive contact count was read, 1 when contacts exist and the profile is
     * complete, 2 when contacts exist and it is not; loadContactsCount passes it to the adapter
     * with setTypeData.
     */
    int emptyType;
    int recommendCount;
    boolean loading;
    /**
     * One callbacks object is shared by every call to requestRecommendUsers. Its fromRefresh,
     * loadMore and readCache flags are overwritten on each call, so they always describe the most
     * recent request.
     */
    private AddFriendGreetCallbacks refreshParams;
    /**
     * Page size for greet-session requests: 3 at start and after refresh, 20 in loadMore, and
     * after the update broadcast the current request count, plus one when that count is below 3.
     */
    protected int pageLimit = 3;
    /**
     * Ids of recommended users that have appeared on screen. The scroll listener and
     * checkVisibleRecommendations add each id at most once, and onPause sends the list and
     * replaces it.
     */
    List<String> reportedUserIds = new ArrayList<>();
    /**
     * Set to false whenever the loading dialog tagged TAG is dismissed after a recommendation
     * page.
     */
    boolean needsReload = false;
    boolean listLoaded = false;
    boolean pagingLoaded = false;

    public PagingState getmRequestPagingState() {
        return requestPagingState;
    }

    public void setmRequestPagingState(PagingState requestPagingState) {
        this.requestPagingState = requestPagingState;
    }

    @Override
    public void addItems(ApiCallBack callback,
            BaseResponse<RecommendUserInfo> response, boolean fromCache) {
        super.addItems(callback, response, fromCache);
    }

    /**
     * The value is fixed into the adapter when getAdapter first builds it, so an override must not
     * depend on state that changes later.
     */
    protected boolean shouldShowRecommend(){
        return true;
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @NonNull
    @Override
    public AddFriendListAdapter getAdapter() {
        // The first caller creates the adapter, with the fragment as all three listeners and the
        // current shouldShowRecommend value.
        if (adapter == null)
            adapter = new AddFriendListAdapter(this, this, this, shouldShowRecommend());
        return adapter;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_friend_update_count");
        // Registered here and again in onResume. onResume unregisters first, because
        // LocalBroadcastManager would otherwise hold two entries for this receiver and run
        // onReceive twice for each broadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.new_add_friend_recommend_fragment;
    }

    private View emptyView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the layout the base class inflated. loadContactsCount later writes into
        // these four views, so it must start only after these lookups.
        emptyView = rootView.findViewById(R.id.add_friend_count_empty_container);
        titleView = (TextView)rootView.findViewById(R.id.title);
        subtitleView = (TextView)rootView.findViewById(R.id.subtitle);
        actionView = (TextView)rootView.findViewById(R.id.action);
        // Runs the contact count in the background; its result arrives later on the main thread
        // and ends with a call to updateEmptyView.
        loadContactsCount();

        // The load-more row is hidden here and again after every request in finishLoading.
        getRecyclerViewRefreshListView().setShowLoadMore(false);
        // When scrolling stops, records the ids of the recommendation rows on screen, using the
        // same index arithmetic as checkVisibleRecommendations.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only the idle state is handled, so ids are collected once per scroll and not
                    // on every scrolled frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        View view = getRecyclerView().getChildAt(0);
                        int count = getRecyclerView().getChildCount();
                        // Adapter position of the first attached child; the loop reaches the
                        // following children by adding i to it.
                        int position = getRecyclerView().getChildAdapterPosition(view);
                        for (int i = 0; i < count - 1; i++) {
                            // View type 1 marks a recommendation row. Its index in the should-know
                            // list is its adapter position minus the requested rows, minus one
                            // more when the new-friend row is present. For example, with 2
                            // requests and the new-friend row, position 5 maps to index 2; a
                            // negative index is skipped.
                            if (getAdapter().getItemViewType(position + i) == 1) {
                                // The contains check keeps each id in reportedUserIds at most once
                                // between two pauses.
                                if (position + i - getAdapter().getmRequestedList().size() - (getAdapter().isHaveNewFriend() ? 1 : 0) > -1 && !reportedUserIds.contains(getAdapter().getmShouldKnowList().get(position + i - getAdapter().getmRequestedList().size() - (getAdapter().isHaveNewFriend() ? 1 : 0)).getRecommendUser().getId())) {
                                    reportedUserIds.add(getAdapter().getmShouldKnowList().get(position + i - getAdapter().getmRequestedList().size() - (getAdapter().isHaveNewFriend() ? 1 : 0)).getRecommendUser().getId());
                                    Log.debug("lllll", "+++++++++++++++++" + getAdapter().getmShouldKnowList().get(position + i - getAdapter().getmRequestedList().size() - (getAdapter().isHaveNewFriend() ? 1 : 0)).getRecommendUser().getName());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
    }

    @Override
    public void updateEmptyView() {
        // Returns until the contact count, the recommendation list and the paging flag have all
        // loaded, so the empty view does not appear before each source has answered. After that it
        // shows only while the adapter has no rows.
        if (emptyView == null || !contactsLoaded || !listLoaded || !pagingLoaded) return;
        emptyView.setVisibility(getAdapter().getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Handles the add_friend_update_count broadcast by fetching greet sessions again from the
     * first page, with a page size that covers the current requests.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("add_friend_update_count".equals(intent.getAction())) {
                // For example, 2 requests give pageLimit 3 and 5 requests give 5. The result is
                // never below 1, and from 3 upward it equals the count.
                if (getAdapter().getRequestCount() < 3) {
                    pageLimit = getAdapter().getRequestCount() + 1;
                } else {
                    pageLimit = getAdapter().getRequestCount();
                }
                // fromRefresh true means no cursor is sent, so the first page is fetched again.
                requestRecommendUsers(true, false, false);
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the re-registration, so after a resume it has no receiver,
        // because onPause unregistered it.
        if (!isHidden()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("add_friend_update_count");
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, intentFilter);
        }
        // When Variables has flag 524288 and the fragment is visible, the should-know list is
        // emptied before refresh, so old recommendations do not stay on screen while the new page
        // loads.
        if (!isHidden() && Variables.hasFlag(524288)){
            getAdapter().getmShouldKnowList().clear();
            refresh();
        }
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen sets the adapter's new-recommendation and new-request values back to
        // 0.
        getAdapter().setNewRecommend(0);
        getAdapter().setNewRequest(0);
        Log.debug("TAG", "+=========+++++++++++++++" + reportedUserIds);
        // The seen ids are sent in one batch. The field then gets a new list instead of being
        // cleared, so later additions never reach the list already handed to that request.
        if (!CollectionUtils.isEmpty(reportedUserIds)){
            sendAttenuationRequest(reportedUserIds);
            reportedUserIds = new ArrayList<>();
        }
        // Unregistered through the application context; LocalBroadcastManager.getInstance returns
        // one shared manager whatever context it gets, so this removes the registration made in
        // onCreate or onResume.
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onStop() {
        // Tells the server the greet sessions were read each time the fragment stops; the success
        // handler does nothing with the result.
        markGreetRead();
        super.onStop();
    }

    /** Reads the phone contacts count and fills the empty view according to it. */
    private void loadContactsCount() {
        // The projection is handed to doInBackground through execute, and doInBackground returns
        // the integer it reads from column 0.
        String[] projection = {"_count"};
        new JiemoAsyncTask<String, Integer, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cleared before the query so that updateEmptyView waits for this task to finish.
                contactsLoaded = false;
            }

            @Override
            protected Integer doInBackground(String... strings) {
                Cursor cursor = null;
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                try {
                    cursor = AppContext.getContext().getContentResolver().query(uri, strings, null, null, "sort_key COLLATE LOCALIZED asc");
                    // No cursor, an empty cursor or any exception makes the task return null,
                    // which onPostExecute treats like a zero count.
                    if (cursor != null && cursor.getCount() > 0) {
                        int count = 0;
                        cursor.moveToFirst();
                        // Each row is visited, and count keeps the integer in column 0 of the last
                        // row.
                        for (int i = 0; i < cursor.getCount(); i++) {
                            cursor.moveToPosition(i);

                            count = cursor.getInt(0);
                        }
                        cursor.close();
                        return count;
                    }
                } catch (Exception ex) {
                    ex.fillInStackTrace();
                } finally {
                    // Closes the cursor when the exception path skipped the close above.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                // Set before the updateEmptyView call at the end, which checks it.
                contactsLoaded = true;

                // A positive count selects the completed-profile or incomplete-profile texts; null
                // or zero selects the contacts prompt with emptyType 0.
                if (count != null && count > 0) {
                    // With a complete profile the action button opens the feed tab; without one it
                    // opens ProfileEditInfoFragment.
                    if (AuthHelper.getInstance().isCompletedData()){
                        emptyType = 1;
                        titleView.setText("无更多可能认识的人");
                        subtitleView.setText("去看看好友们的新鲜事，趣互动起来吧");
                        actionView.setText("去看新鲜事");
                        actionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.debug(TAG, "+++++++++++++dianjidianjian");
                                MainTabActivity.showFeedTab(getActivity());
                            }
                        });
                        getAdapter().setTypeData(emptyType);
                        getAdapter().notifyDataSetChanged();
                    } else {
                        emptyType = 2;
                        titleView.setText("发现更多亲近好友");
                        subtitleView.setText("完善个人资料，找到同高中、同家乡等更亲近的好友");
                        actionView.setText("完善个人资料");
                        actionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FragmentUtils.startFragmentActivity(getActivity(), new ProfileEditInfoFragment(), new Bundle());
                            }
                        });
                        getAdapter().setTypeData(emptyType);
                        getAdapter().notifyDataSetChanged();
                    }


                } else {
                    emptyType = 0;
                    titleView.setText("好友们正等你发现呢");
                    subtitleView.setText("开启通讯录权限，找到对你最重要的朋友");
                    actionView.setText("开启通讯录");
                    // This action only shows an informational dialog; no permission request is
                    // made here.
                    actionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new JiemoDialogBuilder(getActivity()).setMessage(R.string.upload_contacts_dialog_message)
                                    .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                        }
                    });
                    getAdapter().setTypeData(emptyType);
                    getAdapter().notifyDataSetChanged();
                }
                // Even though contactsLoaded is now true, this still does nothing until the list
                // and paging flags are also set.
                updateEmptyView();
            }
        }.execute(projection);
    }

    /**
     * Removes a recommendation by posting its user id to friend/find/moveRecommend. The row leaves
     * the adapter as soon as the request starts, and statusView only receives the failure text in
     * onResponse.
     */
    private void sendRecommendMove(final RecommendUserInfo recommendUserInfo, int position, final View addView,
                                  final TextView deleteView, final TextView statusView){
        SimpleRequest simpleRequest = new SimpleRequest(getActivity(),
                getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta response) {
                // A success clears any earlier failure mark for this user.
                if (Variables.getAddFriendRequestFailedSet().contains(recommendUserInfo.getRecommendUser().getId())){
                    Variables.getAddFriendRequestFailedSet().remove(recommendUserInfo.getRecommendUser().getId());
                }
            }

            // onResponse puts the failure text on the row, adds the user to the failed set and
            // shows the server message for this user.
            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                statusView.setText("请求发送失败");
                statusView.setVisibility(View.VISIBLE);
                if (!Variables.getAddFriendRequestFailedSet().contains(recommendUserInfo.getRecommendUser().getId())){
                    Variables.getAddFriendRequestFailedSet().add(recommendUserInfo.getRecommendUser().getId());
                }
                ResponseMessage.showForUser(AddFriendFragment.this, response, recommendUserInfo.getRecommendUser().getId(),recommendUserInfo.getRecommendUser().getName());
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // The row is removed before the server answers.
                getAdapter().removeRecommend(recommendUserInfo);
                getAdapter().notifyDataSetChanged();
                // The failed set is saved under add_friend_request_failed followed by the current
                // user's id, so each account keeps its own set. Saving at load start stores the
                // set as it is before this request's result changes it.
                Preferences.get(AppContext.getContext()).putStringSet("add_friend_request_failed" + AuthHelper.getInstance().getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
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
        simpleRequest.getParams().put("user", recommendUserInfo.getRecommendUser().getId());

        simpleRequest.load();
    }

    /**
     * Unblocks userId through BlockRequest, with the path overridden to user/info/unblock. A toast
     * reports success, and onResponse shows the server error.
     */
    private void unblockUser(final String userId) {
        BlockRequest request = new BlockRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta response) {
                Toaster.show(AppContext.getContext(), R.string.add_friend_item_unblock_success);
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

    /**
     * Sends a greeting to a recommended user: it posts text to greet/text in the session
     * "<uid>.<target id>". The row shows the sent state at load start, and onResponse resets it
     * and chooses a dialog from the response meta code.
     */
    private void sendFriendGreeting(final RecommendUserInfo recommendUserInfo, int position, final View addView,
                                   final TextView deleteView, final TextView statusView){
        // The greeting text is built from the current user's school name and user name; without a
        // school, from the user name alone.
        String text = AuthHelper.getInstance().getCurrentUser().getSchool() != null
                ? "hi，我是" + AuthHelper.getInstance().getCurrentUser().getSchool().getName() + "的" + AuthHelper.getInstance().getCurrentUser().getName()
                : "hi，我是" + AuthHelper.getInstance().getCurrentUser().getName();
        SimpleRequest simpleRequest = new SimpleRequest(getActivity(),
                getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // The sent state is shown before the server replies. onResponse undoes the
                // stored mark and restores the add button.
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).saveShouldDoWhat(recommendUserInfo.getRecommendUser().getId(), 3);
                // As in the other row actions, the failed set is persisted under the per-user key
                // when the request starts.
                Preferences.get(AppContext.getContext()).putStringSet("add_friend_request_failed" + AuthHelper.getInstance().getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
                addView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                statusView.setText("好友请求已发送");
                statusView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }

            @Override
            protected void onSuccessResult(Meta response) {
                // The emptiness check only skips the lookup; a success removes this user's failure
                // mark.
                if (!CollectionUtils.isEmpty(Variables.getAddFriendRequestFailedSet()))
                    if (Variables.getAddFriendRequestFailedSet().contains(recommendUserInfo.getRecommendUser().getId())){
                        Variables.getAddFriendRequestFailedSet().remove(recommendUserInfo.getRecommendUser().getId());
                    }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).remove(recommendUserInfo.getRecommendUser().getId());
                addView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                statusView.setText("请求发送失败");
                statusView.setVisibility(View.VISIBLE);
                getAdapter().notifyDataSetChanged();
                // Without a connection only the network dialog appears. With one, the meta code
                // chooses the dialog, and a code without its own branch falls back to a failure
                // dialog naming the user, or to no dialog when the name is empty.
                if (NetworkUtil.checkConnection()) {
                    if (response.getMetaCode() == 40039) {

                        new JiemoDialogBuilder(getActivity()).setMessage("TA\u4eec\u90fd\u662f\u661f\u7ea7\u7528\u6237\uff0c\u60f3\u8981\u4f60\u4e5f\u662f\u661f\u7ea7\u7528\u6237")
                                .setPositiveButton(R.string.vip_member, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class,
                                                null, null);
                                    }
                                }).setNegativeButton(R.string.same_interest_alike_life, null).show().show();

                    } else if (response.getMetaCode() == 40059) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.limit_add_friend_request_block))
                                .setNegativeButton(R.string.save_to_phone, null).setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button of this dialog unblocks the recommended
                                // user.
                                unblockUser(recommendUserInfo.getRecommendUser().getId());
                            }
                        }).show().show();

                    } else if (response.getMetaCode() == 40038) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.post_avatar))
                                .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                    } else if (response.getMetaCode() == 40050) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string
                                .limit_add_friend_request_to_max_skope))
                                .setPositiveButton(R.string.hint_seniorschool_name, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // For this code, confirming the dialog also removes the
                                        // recommendation from the should-know list.
                                        getAdapter().getmShouldKnowList().remove(recommendUserInfo);
                                        getAdapter().notifyDataSetChanged();
                                    }
                                }).create().show();
                    } else if (response.getMetaCode() == ApiResponseCode.ADD_FRIEND_USER_MAX) {
                        new JiemoDialogBuilder(getActivity()).setMessage("你的好友数已达上限，需要删除部分好友方可继续添加好友")
                                .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                    } else if (response.getMetaCode() == ApiResponseCode.ADD_FRIEND_USER_CONFIRM) {
                        // This code opens the confirm dialog, which can send a chat message to the
                        // user.
                        showConfirmDialog(recommendUserInfo.getRecommendUser().getId());
                    } else if (response.getMetaCode() == ApiResponseCode.ADD_FRIEND_USER_FIGURE) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.post_avatar))
                                .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                    } else if (!TextUtils.isEmpty(recommendUserInfo.getRecommendUser().getName())) {
                        new JiemoDialogBuilder(getActivity()).setMessage("添加" + recommendUserInfo.getRecommendUser().getName()
                                + "为好友的请求发送失败")
                                .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                    }
                } else {
                    new JiemoDialogBuilder(getActivity()).setMessage("网络情况异常，请检查联网情况")
                            .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                }
                // The failure mark is added after the whole dialog chain, so the user counts as
                // failed whatever code came back.
                if (!Variables.getAddFriendRequestFailedSet().contains(recommendUserInfo.getRecommendUser().getId())){
                    Variables.getAddFriendRequestFailedSet().add(recommendUserInfo.getRecommendUser().getId());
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
        // The session id is the current uid, a dot and the target id; for example, uid 10 and
        // target 42 give "10.42".
        String session = AuthHelper.getInstance().getUserUid() + "." + recommendUserInfo.getRecommendUser().getId();
        simpleRequest.getParams().put("session", session);
        simpleRequest.getParams().put("text", text);

        simpleRequest.load();
    }

    /**
     * Asks whether to send a chat message to userId. The chat/singleMediaMsg request is built and
     * loaded only when the positive button is pressed.
     */
    private void showConfirmDialog(final String userId) {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.friend_confirm_title)
                .setNegativeButton(R.string.chat_update, null).setPositiveButton(R.string.dialog_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta response) {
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

                    @Override
                    public void load() {
                        // The parameters are filled inside load, so they are in place right
                        // before super.load sends them. They carry the current user's name, a
                        // Profile page target and the sender's uid.
                        getParams().put("title", AppContext.getContext().getString(R.string.friend_complete_data, AuthHelper.getInstance().getCurrentUser().getName()));
                        getParams().put("content", AppContext.getContext().getString(R.string.friend_complete_data_content));
                        getParams().put("user", userId);
                        getParams().put("tip", AppContext.getContext().getString(R.string.day_day_new_image_tip));
                        getParams().put("gotoPage", Integer.valueOf(PushType.Profile.getValue()));
                        getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());

                        super.load();
                    }
                };
                request.load();
            }

        }).show().show();
    }

    /**
     * Posts to greet/read with an empty success handler. onStop calls it before super.onStop.
     */
    private void markGreetRead() {
        new SimpleRequest(AppContext.getContext(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta response) {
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
        }.load();
    }

    @Override
    public void refresh() {
        // After the base class refresh, the greet-session list is reloaded from its first page
        // with the default page size of 3.
        super.refresh();
        Log.debug(TAG, "==========onRefresh");
        pageLimit = 3;
        requestRecommendUsers(true, false, false);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        getRecyclerViewRefreshListView().setShowLoadMore(false);
    }

    @Override
    protected AbstractRequest createRequest(AbstractApiCallbacks callbacks) {
        // Each call builds a new MatchFriendMaybeKnowRequest with the given callbacks and a
        // freshly generated id, keeps it in matchRequest and returns it.
        return matchRequest = new MatchFriendMaybeKnowRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), callbacks);

    }

    public void loadMore() {
        PagingState pagingState = getmRequestPagingState();
        // A null paging state means no greet-session page has been recorded, so loading goes
        // ahead; otherwise loading stops once hasNext is false.
        if (pagingState == null || pagingState.isHasNext()) {
            // The page of 20, together with fromRefresh false, makes the request send the stored
            // next cursor. removeInvalidRequests runs right after the request starts, without
            // waiting for its result.
            pageLimit = 20;
            requestRecommendUsers(false, false, true);
            getAdapter().removeInvalidRequests();
        }
    }

    /**
     * Fetches greet sessions. fromRefresh drops the cursor, readCache is what isReadCache returns,
     * and loadMore goes to the shared callbacks. Returns at once when the fragment has no
     * activity.
     */
    public void requestRecommendUsers(boolean fromRefresh, final boolean readCache, boolean loadMore) {
        if (getActivity() == null){
            return;
        }
        if (refreshParams == null){
            refreshParams = new AddFriendGreetCallbacks(this);
        }
        refreshParams.setFromRefresh(fromRefresh);
        refreshParams.setLoadMore(loadMore);
        refreshParams.setReadCache(readCache);
        greetSessionsRequest = new FetchGreetSessionsRequest(this,
                R.id.request_fetch_greet_sessions_requested, refreshParams) {
            @Override
            public int getCount(){
                return pageLimit;
            }

            @Override
            public boolean isReadCache(){
                return readCache;
            }
        };
        // The cursor is sent only when paging on; a refresh starts from the first page even when a
        // paging state exists.
        if (getmRequestPagingState() != null && !fromRefresh){
            greetSessionsRequest.getParams().put("cursor", getmRequestPagingState().getNextCursor());
        }
        greetSessionsRequest.load();
    }

    /**
     * The accept button of a request row goes to sendGreetSuccess, which posts to
     * friend/success/greet.
     */
    @Override
    public void onAddClickWithViews(View view, ChatInfo chatInfo, int position, View addView, TextView deleteView, TextView statusView) {
        sendGreetSuccess(chatInfo, chatInfo.getToUser().getId(), addView, deleteView, statusView);
    }

    /**
     * The delete button of a request row goes to sendFriendRequest, which posts to
     * greet/session/delete.
     */
    @Override
    public void onDeleteClickWithViews(View view, ChatInfo chatInfo, int position, View addView, TextView deleteView, TextView statusView) {
        sendFriendRequest(chatInfo, addView, deleteView, position, statusView);
    }

    /**
     * Opens the gallery over the requested users at the clicked one; the position is reduced by
     * one when the new-friend row sits above the requests.
     */
    @Override
    public void onAddClick(View view, ChatInfo item, int position) {
        ArrayList<String> userIdsList = new ArrayList<>();
        for (ChatInfo chatInfo : getAdapter().getmRequestedList()){
            userIdsList.add(chatInfo.getToUser().getId());
        }
        ProfileGalleryFragment.launchGreetSessions(getActivity(), getAdapter().isHaveNewFriend() ? position - 1 : position, userIdsList, requestPagingState, "加好友请求");
    }

    @Override
    public void onRecommendAddClickWithViews(View view, RecommendUserInfo recommendUserInfo, int position, View addView, TextView deleteView, TextView statusView) {
        sendFriendGreeting(recommendUserInfo, position, addView, deleteView, statusView);
    }

    @Override
    public void onRecommendDeleteClickWithViews(View view, RecommendUserInfo recommendUserInfo, int position, View addView, TextView deleteView, TextView statusView) {
        sendRecommendMove(recommendUserInfo, position, addView, deleteView, statusView);
    }

    /**
     * Opens the gallery over the should-know list. For example, with 3 requests, the new-friend
     * row shown and clicked position 6, the index is 6 - 3 - 1 = 2. The recommendation paging
     * state from getPagingState is passed along.
     */
    @Override
    public void onRecommendAddClick(View view, RecommendUserInfo item, int position) {
        ArrayList<String> userIdsList = new ArrayList<>();
        for (RecommendUserInfo recommendUserInfo : getAdapter().getmShouldKnowList()){
            userIdsList.add(recommendUserInfo.getRecommendUser().getId());
        }
        ProfileGalleryFragment.launchMatchFriend(getActivity(), position - getAdapter().getRequestCount() - (getAdapter().isHaveNewFriend() ? 1 : 0), userIdsList, getPagingState(), "可能认识");
    }

    @Override
    public void onFriendAddClick(View view, BeFriendInfo beFriendInfo, int position) {

    }

    @Override
    protected void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);

        Log.debug("AddFriendFragment", "     initViews =========");
        // Starts both loads once the view exists: first the base class recommendation request,
        // then greet sessions with readCache true.
        performRequest(true, false);
        requestRecommendUsers(true, true, false);
    }

    /**
     * Reports the seen recommendation ids with a GET to makeFriends/attenuation. The list goes
     * into the users param when load runs, and both handlers only log.
     */
    public void sendAttenuationRequest(final List<String> sendList){
        SimpleRequest simpleRequest = new SimpleRequest(getActivity(),
                getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
            }

            @Override
            protected void onSuccessResult(Meta response) {
                Log.info(TAG, "-makeAttenuationRequest----onSuccess" + sendList);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                Log.info(TAG, "-makeAttenuationRequest----onRequestFail");
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.GET;
            }

            @Override
            protected String getPath() {
                return "makeFriends/attenuation";
            }

            @Override
            public void load() {
                getParams().put("users", sendList);
                super.load();
            }
        };
        simpleRequest.load();
    }

    /**
     * Posts to greet/session/delete for the session "<current user id>.<target id>". Returns
     * without a request when the item, its target user or the current user is missing.
     */
    protected void sendFriendRequest(final ChatInfo item, final View addView, final TextView deleteView, int position,
                                     final TextView statusView){
        if (item == null || item.getToUser() == null || AuthHelper.getInstance().getCurrentUser() == null){
            return;
        }
        SimpleRequest simpleRequest = new SimpleRequest(getActivity(),
                getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadStart() {
                // Action 2 is stored before the request is sent. onResponse removes it again.
                AddFriendItemDoWhatStore.getInstance(AppContext.getContext()).saveDoWhat(item.getToUser().getId(), 2);
                // The failed set is persisted under the per-user key when the request starts, as
                // in the other row actions.
                Preferences.get(AppContext.getContext()).putStringSet("add_friend_request_failed" + AuthHelper.getInstance().getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
                super.onLoadStart();
                addView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                statusView.setText("好友请求已删除");
                statusView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onSuccessResult(Meta response) {
                if (!CollectionUtils.isEmpty(Variables.getAddFriendRequestFailedSet()))
                    if (Variables.getAddFriendRequestFailedSet().contains(item.getToUser().getId())){
                        Variables.getAddFriendRequestFailedSet().remove(item.getToUser().getId());
                    }
                // On success the stored info for this user gets 0 and the item's status becomes
                // -1.
                ProfileUserInfoStore.getInstance(AppContext.getContext()).saveUserInfo(item.getToUser().getId(), 0, false);
                item.setStatus(-1);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                // The add button comes back, the delete button stays hidden, and the user is added
                // to the failed set.
                AddFriendItemDoWhatStore.getInstance(AppContext.getContext()).remove(item.getToUser().getId());
                addView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                // The status view is not made visible again here, because onLoadStart already
                // showed it.
                statusView.setText("请求发送失败");
                if (!Variables.getAddFriendRequestFailedSet().contains(item.getToUser().getId())){
                    Variables.getAddFriendRequestFailedSet().add(item.getToUser().getId());
                }
                getAdapter().notifyDataSetChanged();
                ResponseMessage.showForUser(AddFriendFragment.this, response, item.getToUser().getId(), item.getToUser().getName());
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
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
        // Unlike sendFriendGreeting, this session id is built from getCurrentUser().getId() rather
        // than getUserUid().
        String session = AuthHelper.getInstance().getCurrentUser().getId() + "." + item.getToUser().getId();
        simpleRequest.getParams().put("session", session);
        simpleRequest.load();
    }

    /**
     * Accepts a friend request by posting the user id to friend/success/greet. The anonymous class
     * adds performGreet, which puts the user param and then loads; it is called directly on the
     * new instance, the only place that method can be reached.
     */
    private void sendGreetSuccess(final ChatInfo item, final String userId, final View addView,
                                  final TextView deleteView, final TextView statusView) {

        new SimpleRequest(getActivity(),
                getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta response) {
                if (!CollectionUtils.isEmpty(Variables.getAddFriendRequestFailedSet()))
                    if (Variables.getAddFriendRequestFailedSet().contains(item.getToUser().getId())){
                        Variables.getAddFriendRequestFailedSet().remove(item.getToUser().getId());
                    }
                // On success the stored info and the item status both become 2, and
                // onFriendRequestAccepted raises Variables flag 32.
                ProfileUserInfoStore.getInstance(AppContext.getContext()).saveUserInfo(item.getToUser().getId(), 2, false);
                item.setStatus(2);
                onFriendRequestAccepted(item);
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // Action 1 is stored and the row shows the accepted text before the server
                // answers; onResponse removes that mark again.
                AddFriendItemDoWhatStore.getInstance(AppContext.getContext()).saveDoWhat(item.getToUser().getId(), 1);
                Preferences.get(AppContext.getContext()).putStringSet("add_friend_request_failed" + AuthHelper.getInstance().getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
                addView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                statusView.setText("已成为好友");
                statusView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                // Restores the buttons and marks the user as failed, then chooses a dialog by meta
                // code as sendFriendGreeting does, except that confirming the 40050 dialog removes
                // the item from the requested list.
                AddFriendItemDoWhatStore.getInstance(AppContext.getContext()).remove(item.getToUser().getId());
                addView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
                statusView.setText("请求发送失败");
                statusView.setVisibility(View.VISIBLE);
                if (!Variables.getAddFriendRequestFailedSet().contains(item.getToUser().getId())){
                    Variables.getAddFriendRequestFailedSet().add(item.getToUser().getId());
                }
                getAdapter().notifyDataSetChanged();
                if (NetworkUtil.checkConnection()) {
                    if (response.getMetaCode() == 40039) {

                        new JiemoDialogBuilder(getActivity()).setMessage("TA\u4eec\u90fd\u662f\u661f\u7ea7\u7528\u6237\uff0c\u60f3\u8981\u4f60\u4e5f\u662f\u661f\u7ea7\u7528\u6237")
                                .setPositiveButton(R.string.vip_member, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class,
                                                null, null);
                                    }
                                }).setNegativeButton(R.string.same_interest_alike_life, null).show().show();

                    } else if (response.getMetaCode() == 40059) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.limit_add_friend_request_block))
                                .setNegativeButton(R.string.save_to_phone, null).setPositiveButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unblockUser(item.getToUser().getId());
                            }
                        }).show().show();

                    } else if (response.getMetaCode() == 40038) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.post_avatar))
                                .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                    } else if (response.getMetaCode() == 40050) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string
                                .limit_add_friend_request_to_max_skope))
                                .setPositiveButton(R.string.hint_seniorschool_name, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getAdapter().getmRequestedList().remove(item);
                                        getAdapter().notifyDataSetChanged();
                                    }
                                }).create().show();
                    } else if (response.getMetaCode() == ApiResponseCode.ADD_FRIEND_USER_MAX) {
                        new JiemoDialogBuilder(getActivity()).setMessage("你的好友数已达上限，需要删除部分好友方可继续添加好友")
                                .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                    } else if (response.getMetaCode() == ApiResponseCode.ADD_FRIEND_USER_CONFIRM) {
                        showConfirmDialog(item.getToUser().getId());
                    } else if (response.getMetaCode() == ApiResponseCode.ADD_FRIEND_USER_FIGURE) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.post_avatar))
                                .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                    } else if (!TextUtils.isEmpty(item.getToUser().getName())) {
                        new JiemoDialogBuilder(getActivity()).setMessage("添加" + item.getToUser().getName()
                                + "为好友的请求发送失败")
                                .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                    }
                } else {
                    new JiemoDialogBuilder(getActivity()).setMessage("网络情况异常，请检查联网情况")
                            .setPositiveButton(R.string.hint_seniorschool_name, null).show().show();
                }
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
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

            public void performGreet(String uid) {
                getParams().put("user", uid);
                super.load();
            }
        }.performGreet(userId);

    }

    /**
     * Only raises flag 32 in Variables; the item argument is not read.
     */
    public void onFriendRequestAccepted(ChatInfo item) {
        Variables.addFlag(32);
    }

    /** Records the ids of the recommended users currently visible in the list. */
    final void checkVisibleRecommendations(){
        // Uses the same arithmetic as the scroll listener; it runs after a recommendation page is
        // shown, so rows visible without any scroll are recorded too.
        View view = getRecyclerView().getChildAt(0);
        int count = getRecyclerView().getChildCount();
        int position = getRecyclerView().getChildAdapterPosition(view);
        for (int i = 0; i < count - 1; i ++){
            if (getAdapter().getItemViewType(position + i) == 1){
                if (position + i - getAdapter().getmRequestedList().size() - (getAdapter().isHaveNewFriend() ? 1 : 0) > -1 && !reportedUserIds.contains(getAdapter().getmShouldKnowList().get(position + i - getAdapter().getmRequestedList().size() - (getAdapter().isHaveNewFriend() ? 1 : 0)).getRecommendUser().getId())){
                    reportedUserIds.add(getAdapter().getmShouldKnowList().get(position + i - getAdapter().getmRequestedList().size() - (getAdapter().isHaveNewFriend() ? 1 : 0)).getRecommendUser().getId());
                    Log.debug("lllll", "+++++++++++++++++" + getAdapter().getmShouldKnowList().get(position + i - getAdapter().getmRequestedList().size() - (getAdapter().isHaveNewFriend() ? 1 : 0)).getRecommendUser().getName());
                }
            }
        }
    }

    @Override
    public ApiCallBack getApiCallbacks() {
        // Created on the first call and cached, so later calls return the same callbacks object.
        if (apiCallback == null) {
            apiCallback = new ApiCallBack() {

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // Each recommendation request clears dataLoaded and listLoaded and marks the
                    // adapter unfinished until onLoadEnd.
                    dataLoaded = false;
                    listLoaded = false;
                    getAdapter().setIsRequestFinish(false);
                    setLoading(true);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    setLoading(false);
                    getAdapter().setIsRequestFinish(true);
                }

                @Override
                protected void onSuccessResult(BaseResponse<RecommendUserInfo> response) {
                    // Every successful page clears the stored should-do-what marks, including the
                    // action 3 marks that sendFriendGreeting saves.
                    AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).clear();
                    // The clear-on-add flag is read before it is reset, so the null-response
                    // branch below still knows a clear happened and redraws the emptied list.
                    boolean clearForThis = isClearOnAdd();
                    if (isClearOnAdd()){
                        getAdapter().clear();
                        setClearOnAdd(false);
                    }
                    if (response != null) {
                        setPagingState(response.getPagingState());
                        getAdapter().setIsHasNext(response.getPagingState().isHasNext());
                        // New items are appended to the should-know list; after the redraw,
                        // checkVisibleRecommendations records the recommendations already on
                        // screen.
                        if (!CollectionUtils.isEmpty(response.getItems())){
                            getAdapter().addShouldKnow(response.getItems());
                        }
                        getAdapter().notifyDataSetChanged();
                        checkVisibleRecommendations();
                    } else {
                        if (clearForThis) {
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    // Because listLoaded was just set, the condition reduces to pagingLoaded or a
                    // non-empty adapter; either one dismisses the loading dialog tagged TAG.
                    listLoaded = true;
                    if ((listLoaded && pagingLoaded) || getAdapter().getItemCount() > 0){
                        LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
                        needsReload = false;
                    }
                    dataLoaded = true;
                    finishLoading();

                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<RecommendUserInfo>> response) {
                    super.onResponse(response);
                    // onResponse sets the same flags as a success, so the dialog check and
                    // finishLoading run as for a page with no items; the server error is then
                    // shown.
                    dataLoaded = true;
                    listLoaded = true;
                    if ((listLoaded && pagingLoaded) || getAdapter().getItemCount() > 0){
                        LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
                        needsReload = false;
                    }
                    ResponseMessage.showResponseError(getActivity(), response);
                    finishLoading();
                }
            };
        }
        return apiCallback;
    }

}
