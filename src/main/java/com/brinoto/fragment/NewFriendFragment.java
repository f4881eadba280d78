/*
 * Shows new friends and recommended users the person may know, and lets them greet or dismiss each
 * recommendation. When the view is created, it fetches greeting sessions and lets BaseListFragment
 * run the list request built by createRequest. It also reads the phone's contacts in the
 * background to choose the adapter's dataType. List results arrive through the lazily built
 * ApiCallBack, which fills the base list and the adapter's recommended users and toggles the
 * loading flag that onResume checks. Row clicks come back here through the listener interface and
 * fire POST requests whose callbacks update row views, AddFriendShouldDoWhatStore and the id set
 * from Variables.getAddFriendRequestFailedSet.
 */
package com.brinoto.fragment;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.NewFriendAdapter;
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
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.AddFriendShouldAddOrDeleteClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.ContactsInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.PagingState;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.push.PushType;
import com.brinoto.service.AddFriendShouldDoWhatStore;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing AddFriendShouldAddOrDeleteClickListener lets getAdapter hand this same instance to
 * NewFriendAdapter, so the adapter's row clicks arrive in the onRecommend and onFriend methods
 * below.
 */
public class NewFriendFragment extends BaseListFragment<RecommendUserInfo> implements AddFriendShouldAddOrDeleteClickListener {

    private NewFriendAdapter adapter;
    public static final String TAG = NewFriendFragment.class.getSimpleName();
    /**
     * In this class the field is read and written only through the two accessors below. The list
     * callback and the gallery launch use getPagingState and setPagingState instead.
     */
    private PagingState pagingState;
    private BaseListFragment<RecommendUserInfo>.ApiCallBack apiCallbacks;
    /**
     * Holds the most recent request built by createRequest; each call replaces it.
     */
    private MatchFriendMaybeKnowRequest matchRequest;
    private FetchGreetSessionsRequest greetSessionsRequest;
    /**
     * Set by loadContacts to 0, 1 or 2 and pushed to the adapter with setDataType; it stays 0
     * until the first contact read finishes.
     */
    int dataType;

    public NewFriendFragment() {

    }

    public PagingState getmRequestPagingState() {
        return pagingState;
    }

    public void setmRequestPagingState(PagingState pagingState) {
        this.pagingState = pagingState;
    }

    @Override
    protected AbstractRequest<BaseResponse<RecommendUserInfo>> createRequest(
            AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> callback) {
        // The visitor id is put into the params inside load() rather than at construction, so
        // every load sends the user who is current at that moment.
        matchRequest = new MatchFriendMaybeKnowRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), callback) {
            @Override
            public void load() {
                getParams().put("visitor", AuthHelper.getInstance().getCurrentUser().getId());
                super.load();
            }
        };
        return matchRequest;
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public NewFriendAdapter getAdapter() {
        // Built once and reused, so every caller, including the async contact task and all request
        // callbacks, works on the same adapter and its lists.
        if (adapter == null) {
            adapter = new NewFriendAdapter(this, this);
        }
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Greeting sessions are requested before the base view setup, and the contact read starts
        // after it. Passing false leaves the callback's always-clear flag off, unlike refresh,
        // which passes true.
        fetchGreetSessions(false);
        super.onViewCreated(view, savedInstanceState);
        loadContacts();

    }

    @Override
    protected void onViewInflated(View header) {
        super.onViewInflated(header);
        // Turns off pull-to-refresh on the list, then starts the list request directly instead of
        // waiting for a pull.
        getRefreshListView().setMode(Mode.DISABLED);
        performRequest(false, false);
    }

    @Override
    public void refresh() {
        // After the base refresh, greeting sessions are fetched again with always-clear on.
        super.refresh();
        fetchGreetSessions(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Contacts are reread on every resume, but only while the list request is idle; the
        // loading flag is set and cleared by the callbacks in getApiCallbacks.
        if (!isLoading()) {
            loadContacts();
        }
    }

    private void loadContacts() {
        // The column order matters: doInBackground reads the name at index 1 and the number at
        // index 2 of this projection, which execute passes in as params.
        final String[] CONTACT_PHONE_PROJECTION = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY};
        new JiemoAsyncTask<String, Integer, List<ContactsInfo>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<ContactsInfo> doInBackground(String... params) {
                try {
                    String selfPhone = AuthHelper.getInstance().getCurrentUserConfig().getMobile();
                    ContentResolver cr = AppContext.getContext().getContentResolver();
                    Uri UrlAddress = Phone.CONTENT_URI;

                    // Sorts rows by the primary sort key with localized collation, ascending. A
                    // null cursor ends the task with a null result.
                    Cursor cursor = cr.query(UrlAddress, params, null, null, Phone.SORT_KEY_PRIMARY
                            + " COLLATE LOCALIZED asc");
                    if (null == cursor) {
                        return null;
                    }
                    int contactNum = cursor.getCount();
                    // An empty cursor is closed and gives null, which onPostExecute treats like an
                    // empty list and maps to dataType 0.
                    if (contactNum < 1) {
                        cursor.close();
                        return null;
                    }
                    List<ContactsInfo> contactInfos = new ArrayList<ContactsInfo>();
                    cursor.moveToFirst();
                    // Every row is visited by absolute position, so the moveToFirst call above
                    // does not change which rows are read.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String contactName = cursor.getString(1);
                        // The number is normalized by Utils.formatPhoneNumber before the filter
                        // below checks it, so the leading-1 test and the comparison with the
                        // user's own mobile both see the formatted form.
                        String phoneNumber = Utils.formatPhoneNumber(cursor.getString(2));
                        // 只保留以1开头的手机号，并排除自己的号码
                        if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(phoneNumber) || !phoneNumber.startsWith("1") || StringUtils.equalsNullSafe(phoneNumber, selfPhone)) {
                            continue;
                        }
                        ContactsInfo contactsInfo = new ContactsInfo();
                        contactsInfo.setContactName(contactName);
                        contactsInfo.setMobile(phoneNumber);
                        contactInfos.add(contactsInfo);
                    }
                    cursor.close();
                    return contactInfos;
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                // Any exception thrown while reading also gives null, so a failed read looks the
                // same as having no contacts.
                return null;
            }

            @Override
            protected void onPostExecute(List<ContactsInfo> result) {
                super.onPostExecute(result);
                //在这里完成dataType的设置
                if (!CollectionUtils.isEmpty(result)) {
                    if (AuthHelper.getInstance().isCompletedData()) {
                        dataType = 1;
                        getAdapter().setDataType(dataType);
                        getAdapter().notifyDataSetChanged();
                    } else {
                        dataType = 2;
                        getAdapter().setDataType(dataType);
                        getAdapter().notifyDataSetChanged();
                    }
                } else {
                    dataType = 0;
                    getAdapter().setDataType(dataType);
                    getAdapter().notifyDataSetChanged();

                }

            }
        }.execute(CONTACT_PHONE_PROJECTION);
    }

    /**
     * Builds a fresh sessions callback for this fragment and starts a new
     * FetchGreetSessionsRequest on every call. The flag only sets the callback's always-clear
     * option.
     */
    public void fetchGreetSessions(boolean isAlwaysClear) {

        NewFriendSessionsCallback callback = new NewFriendSessionsCallback(this);

        callback.setAlwaysClear(isAlwaysClear);
        greetSessionsRequest = new FetchGreetSessionsRequest(this,
                R.id.max_height, callback) {};
        greetSessionsRequest.load();


    }


    /**
     * An add click with row views sends a greeting text to that user through greetUser.
     */
    @Override
    public void onRecommendAddClickWithViews(View v, RecommendUserInfo recommendUserInfo, int currentItemCount, View deleteCover, TextView deleteText, TextView addText) {
        greetUser(recommendUserInfo, currentItemCount, deleteCover, deleteText, addText);
    }

    /**
     * A delete click with row views goes to addFriend, which posts the user to
     * friend/find/moveRecommend and drops the row at once.
     */
    @Override
    public void onRecommendDeleteClickWithViews(View v, RecommendUserInfo recommendUserInfo, int currentItemCount, View deleteCover, TextView deleteText, TextView addText) {
        addFriend(recommendUserInfo, currentItemCount, deleteCover, deleteText, addText);
    }

    @Override
    public void onRecommendAddClick(View v, RecommendUserInfo recommendUserInfo, int currentItemCount) {
        // Collects the ids of every recommended user in adapter order. The gallery gets this id
        // list, a start index and the current paging state.
        ArrayList<String> currentSids = new ArrayList<String>();
        for (RecommendUserInfo recommendUser : getAdapter().getRecommendUserInfos()) {
            currentSids.add(recommendUser.getRecommendUser().getId());
        }
        // The start index subtracts the new-friend rows that come before the recommendations. For
        // example, currentItemCount 5 with 3 new friends opens the gallery at index 2.
        ProfileGalleryFragment.launchMatchFriend(getActivity(), currentItemCount - getAdapter().getNewFriendCount(), currentSids, getPagingState(), "可能认识");

    }

    @Override
    public void onFriendAddClick(View v, BeFriendInfo beFriendInfo, int currentItemCount) {
        JiemoProfileFragment.showProfile(getActivity(), beFriendInfo.getUser());
    }

    /**
     * Posts the user id to friend/find/moveRecommend. The row is removed from the adapter as soon
     * as loading starts, so the list does not wait for the server.
     */
    private void addFriend(final RecommendUserInfo recommendUserInfo, int currentItemCount, final View deleteCover, final TextView deleteText, final TextView statusTv) {

        SimpleRequest addFriendRequest = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta result) {
                // A success takes the user's id out of the shared failed set.
                if (Variables.getAddFriendRequestFailedSet().contains(recommendUserInfo.getRecommendUser().getId())) {
                    Variables.getAddFriendRequestFailedSet().remove(recommendUserInfo.getRecommendUser().getId());
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> apiResponse) {
                super.onResponse(apiResponse);
                // The code treats onResponse as the failure path: it adds the id to the failed set
                // if it is not already there, then shows the server message for that user through
                // ResponseMessage.
                if (!Variables.getAddFriendRequestFailedSet().contains(recommendUserInfo.getRecommendUser().getId())) {
                    Variables.getAddFriendRequestFailedSet().add(recommendUserInfo.getRecommendUser().getId());
                }
                ResponseMessage.showForUser(NewFriendFragment.this, apiResponse, recommendUserInfo.getRecommendUser().getId(), recommendUserInfo.getRecommendUser().getName());
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // Besides removing the row, loading start writes the failed set to Preferences
                // under a key ending in the current user id. Later changes made by the callbacks
                // stay in memory until another request saves the set again.
                getAdapter().removeRecommendUser(recommendUserInfo);
                getAdapter().notifyDataSetChanged();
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
        addFriendRequest.getParams().put("user", recommendUserInfo.getRecommendUser().getId());
        addFriendRequest.load();
    }

    /**
     * Sends a text greeting on the session formed from the current user's uid and the target id.
     * The row's cover and labels show the request state as it moves from start to failure.
     */
    private void greetUser(final RecommendUserInfo recommendUserInfo, int currentItemCount, final View deleteCover, final TextView deleteText, final TextView statusTv) {
        // Both names go into the greeting text; without a school, the user name alone.
        String greetText = AuthHelper.getInstance().getCurrentUser().getSchool() != null
                ? "hi，我是" + AuthHelper.getInstance().getCurrentUser().getSchool().getName() + "的" + AuthHelper.getInstance().getCurrentUser().getName()
                : "hi，我是" + AuthHelper.getInstance().getCurrentUser().getName();
        // These callbacks drive the row's views and the shared stores. onLoadStart marks the
        // request as sent, and onResponse reverts the row and explains the failure.
        SimpleRequest simpleRequest = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                // Whatever the outcome, the loading dialog tagged with this fragment's TAG is
                // dismissed when the request ends.
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }

            @Override
            protected void onSuccessResult(Meta result) {
                // On success the id leaves the failed set. The emptiness check only skips the
                // lookup when the set has nothing in it.
                if (!CollectionUtils.isEmpty(Variables.getAddFriendRequestFailedSet())) {
                    if (Variables.getAddFriendRequestFailedSet().contains(recommendUserInfo.getRecommendUser().getId())) {
                        Variables.getAddFriendRequestFailedSet().remove(recommendUserInfo.getRecommendUser().getId());
                    }
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> apiResponse) {
                super.onResponse(apiResponse);
                // On failure the state saved at load start is removed from the store. The row then
                // shows its cover again and the failure text replaces the sent text.
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).remove(recommendUserInfo.getRecommendUser().getId());
                deleteCover.setVisibility(View.VISIBLE);
                deleteText.setVisibility(View.GONE);
                statusTv.setText("请求发送失败");
                statusTv.setVisibility(View.VISIBLE);
                getAdapter().notifyDataSetChanged();
                // With no connection, only the network dialog is shown. With a connection, the
                // response's meta code picks exactly one dialog branch below.
                if (NetworkUtil.checkConnection()) {
                    // The branches are checked in order and the first match wins. Codes 40039,
                    // 40059 and 40050 get dialogs with extra actions: opening
                    // GuideUploadImageFragment, unblocking the user, or removing the row. An
                    // unmatched code shows a generic failure dialog only when the user's name is
                    // non-empty; otherwise it shows no dialog.
                    if (apiResponse.getMetaCode() == 40039) {
                        new JiemoDialogBuilder(getActivity()).setMessage("TA们都是星级用户，想要你也是星级用户").setPositiveButton(R.string.txt_update_view_contact_profile_images_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class, null, null);
                            }
                        }).setNegativeButton(R.string.same_interest_alike_life, null).show().show();
                    } else if (apiResponse.getMetaCode() == 40059) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.txt_add_friend_is_in_blocklist)).setNegativeButton(R.string.save_to_phone, null).setPositiveButton(R.string.txt_btn_move_out_blocklist, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unblockUser(recommendUserInfo.getRecommendUser().getId());
                            }
                        }).show().show();
                    } else if (apiResponse.getMetaCode() == 40038) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.txt_has_owner_beis_deleted)).setPositiveButton(R.string.txt_btn_ok, null).show().show();
                    } else if (apiResponse.getMetaCode() == ApiResponseCode.ERROR_40050) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.txt_greet_not_is_friend)).setPositiveButton(R.string.txt_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming removes this user straight from the adapter's
                                // recommended list and redraws.
                                getAdapter().getRecommendUserInfos().remove(recommendUserInfo);
                                getAdapter().notifyDataSetChanged();
                            }
                        }).show().show();
                    } else if (apiResponse.getMetaCode() == ApiResponseCode.ERROR_FRIEND_IS_FULL) {
                        new JiemoDialogBuilder(getActivity()).setMessage("你的好友数已达上限，需要删除部分好友方可继续添加好友").setPositiveButton(R.string.txt_btn_ok, null).show().show();
                    } else if (apiResponse.getMetaCode() == ApiResponseCode.ERROR_GREET_HI_REPEAT) {
                        // For a repeated greeting, a dialog instead offers to send a media message
                        // through showGreetDialog.
                        showGreetDialog(recommendUserInfo.getRecommendUser().getId());
                    } else if (apiResponse.getMetaCode() == ApiResponseCode.ERROR_FRIEND_IS_IN_BLOCKLIST) {
                        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext().getString(R.string.txt_has_owner_beis_deleted)).setPositiveButton(R.string.txt_btn_ok, null).show().show();
                    } else if (!TextUtils.isEmpty(recommendUserInfo.getRecommendUser().getName()))
                        new JiemoDialogBuilder(getActivity())
                                .setMessage("添加" + recommendUserInfo.getRecommendUser().getName() + "为好友的请求发送失败")
                                .setPositiveButton(R.string.txt_btn_ok, null).show().show();
                } else
                    new JiemoDialogBuilder(getActivity())
                            .setMessage("网络情况异常，请检查联网情况")
                            .setPositiveButton(R.string.txt_btn_ok, null).show().show();

                // Every failure, with or without a dialog, ends with the id in the shared failed
                // set.
                if (!Variables.getAddFriendRequestFailedSet().contains(recommendUserInfo.getRecommendUser().getId())) {
                    Variables.getAddFriendRequestFailedSet().add(recommendUserInfo.getRecommendUser().getId());
                }
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                // Loading start saves state 3 for this user in AddFriendShouldDoWhatStore and
                // persists the failed set. It then hides the cover and delete label and shows the
                // sent text.
                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).saveShouldDoWhat(recommendUserInfo.getRecommendUser().getId(), 3);
                Preferences.get(AppContext.getContext()).putStringSet("add_friend_request_failed" + AuthHelper.getInstance().getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
                deleteCover.setVisibility(View.GONE);
                deleteText.setVisibility(View.GONE);
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("好友请求已发送");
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
        // The session key is the current user's uid, a dot, and the target id, in that order.
        simpleRequest.getParams().put("session", AuthHelper.getInstance().getUserUid() + "." + recommendUserInfo.getRecommendUser().getId());
        simpleRequest.getParams().put("text", greetText);
        simpleRequest.load();
    }

    /**
     * Reuses BlockRequest but sends to user/info/unblock, so blockUser(userId) here runs the
     * unblock call. Success shows a toast, and other responses show the server error.
     */
    private void unblockUser(String userId) {
        new BlockRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta apiResponse) {
                Toaster.show(AppContext.getContext(), R.string.txt_unblock_user_success);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> apiResponse) {
                super.onResponse(apiResponse);
                ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
            }
        }) {
            @Override
            protected String getPath() {
                return "user/info/unblock";
            }
        }.blockUser(userId);
    }

    /**
     * Asks before sending. Only the positive button posts to chat/singleMediaMsg, and that
     * request's success callback does nothing.
     */
    private void showGreetDialog(final String user) {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.txt_greet_wechat).setNegativeButton(R.string.txt_btn_cancel, null).setPositiveButton(R.string.txt_send_greet_wechat, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta apiResponse) {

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
                        // The params are filled in load() from string resources and the current
                        // user. The message opens the PushType.Profile page with the sender's uid
                        // passed as i.
                        getParams().put("title", AppContext.getContext().getString(R.string.txt_wechat_greet_title, AuthHelper.getInstance().getCurrentUser().getName()));
                        getParams().put("content", AppContext.getContext().getString(R.string.txt_wechat_greet_content));
                        getParams().put("user", user);
                        getParams().put("tip", AppContext.getContext().getString(R.string.send_tips));
                        getParams().put("gotoPage", PushType.Profile.getValue());
                        getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());
                        super.load();
                    }
                }.load();
            }
        }).show().show();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        // A new configurer is built on each call. It always shows the action bar with a fixed
        // title.
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return "新好友";
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }

    @Override
    public BaseListFragment<RecommendUserInfo>.ApiCallBack getApiCallbacks() {
        // Built once and reused, so the base list and this fragment always share the same callback
        // instance.
        if (apiCallbacks == null) {
            apiCallbacks = new ApiCallBack() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // This flag is what onResume reads to skip rereading contacts while the list
                    // request runs.
                    setLoading(true);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    setLoading(false);
                }

                @Override
                protected void onSuccessResult(BaseResponse<RecommendUserInfo> apiResponse) {
                    // Each successful list load first clears every entry in
                    // AddFriendShouldDoWhatStore.
                    AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).clear();
                    // The clear-on-add flag is captured before it is reset, so addItems and the
                    // null-response branch still see whether this load replaced the list.
                    boolean isClearAll = isClearOnAdd();
                    if (isClearOnAdd()) {
                        getAdapter().clear();
                        setClearOnAdd(false);
                    }
                    if (Variables.getRecommend() > 0) {

                    }
                    // The recommend counter in Variables is set to 0 on every successful load.
                    Variables.setRecommend(0);
                    if (apiResponse != null) {
                        setPagingState(apiResponse.getPagingState());
                        // Items go both to the base list through addItems and to the adapter's own
                        // recommended-user list. A response with no items still redraws the list.
                        addItems(this, apiResponse, isClearAll);
                        if (!CollectionUtils.isEmpty(apiResponse.getItems())) {
                            getAdapter().addRecommendUsers(apiResponse.getItems());
                        }
                        getAdapter().notifyDataSetChanged();
                    } else {
                        // With a null response, the list is redrawn only when it was just cleared,
                        // so stale rows disappear.
                        if (isClearAll) {
                            getAdapter().notifyDataSetChanged();
                        }
                    }
                    // Both this path and onResponse end with finishLoading.
                    finishLoading();
                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<RecommendUserInfo>> apiResponse) {
                    super.onResponse(apiResponse);
                    // The server's error is shown against the activity before loading is finished.
                    ResponseMessage.showResponseError(getActivity(), apiResponse);
                    finishLoading();
                }
            };
        }
        return apiCallbacks;
    }

}
