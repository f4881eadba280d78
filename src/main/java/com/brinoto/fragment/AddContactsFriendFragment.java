/*
 * Shows users recommended from the phone's contacts. A background query first reads a count from
 * the contacts provider. A positive count leads to a recommendation request and a list refresh;
 * otherwise a guide panel is shown with an action that retries the count. While resumed, local
 * broadcasts can start either step again. The loading dialog is shown and hidden through the
 * shared handler. It closes, and the adapter is marked complete, only once the recommendation
 * callbacks see both waitingForAllRequests and recommendLoaded set.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.ContactsRecommendRequest;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;

/**
 * The list, paging and loading flow come from the parent fragment. This class swaps in the
 * contacts-specific adapter, request, counters and guide panel.
 */
public class AddContactsFriendFragment  extends AddSeniorSchoolMateFragment {

    static final String TAG = AddContactsFriendFragment.class.getSimpleName();
    View guideView;
    TextView guideTitleView;
    TextView guideSubtitleView;
    TextView guideActionView;
    private MaybeKnowAdapter contactsAdapter;
    private ImageView emptyImage;

    /**
     * Tells the base class that its own load is deferred. Here the first load is started by
     * loadContactsCount, from onViewCreated or the broadcast receiver.
     */
    @Override
    protected boolean shouldDeferLoad() {
        return true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view may be recreated while the root view is kept. A view can have only one parent,
        // so the old root is detached from its previous container before it is returned again.
        if(rootView != null){
            final ViewGroup parent = (ViewGroup) (rootView.getParent());
            if (parent != null) {
                parent.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(getLayoutResId(), container, false);
        refreshListView = (PullToRefreshListView)rootView.findViewById(R.id.lv_pull_refresh);
        // Pulling and the load-more footer are turned off. Loading here is driven by the contacts
        // count and by broadcasts rather than by gestures.
        refreshListView.setPullToRefreshEnabled(false);
        refreshListView.setShowLoadMore(false);
        refreshListView.setOnRefreshListener(this::refreshFromPull);
        if(isLoadMoreEnabled()){
            refreshListView.setOnLastItemVisibleListener(this::reloadData);
        }
        emptyImage = (ImageView)rootView.findViewById(R.id.iv_empty_image);
        // This must run before any load finishes, because loadContactsCount's result handler uses
        // the guide views that onViewInflated looks up.
        onViewInflated(rootView);
        initHeaderView(inflater);
        initFooterView(inflater);
        setupAdapter();
        return rootView;
    }

    private void refreshFromPull(PullToRefreshBase pullToRefreshBase){
        refresh();
    }

    final void reloadData(){
        loadMore();
    }
    /**
     * A "reflash_tab" with the need-refresh extra re-runs the contacts count only while the
     * fragment is hidden and the list is still empty. A "find_schoolmate_broadcast" reloads
     * recommendations without cache, clearing old items, only when a positive contacts count is
     * pending.
     */
    private BroadcastReceiver contactsRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.equalsNullSafe(action, "reflash_tab")){
                boolean needRefresh = intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", false);
                if (needRefresh && !visibleToUser && getAdapter().getCount() == 0){
                    loadContactsCount();
                }
            }else if (StringUtils.equalsNullSafe(action, "find_schoolmate_broadcast")){
                if(resumed && Variables.getCheckContactsCount() > 0){
                    loadRecommendations(true, false);
                    applyNewRecommendCount();
                }

            }
        }
    };
    /**
     * True from onCreate and onResume until onPause. The receiver acts on the schoolmate broadcast
     * only while this is set.
     */
    boolean resumed;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Counting starts only when the fragment is visible as its view is created. A hidden
        // fragment waits for a "reflash_tab" broadcast instead.
        if(visibleToUser){
            loadContactsCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("reflash_tab");
        filter.addAction("find_schoolmate_broadcast");
        // Registration here is paired with unregistration in onPause, so broadcasts reach this
        // fragment only between those two calls.
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(contactsRefreshReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(contactsRefreshReceiver);
    }

    boolean contactsLoaded;

    /**
     * Runs the contacts query off the main thread. It shows the loading dialog before the query
     * starts and handles the result on the main thread.
     */
    final void loadContactsCount(){
        final String[] project = new String[] {
                "_count"
        };
        new JiemoAsyncTask<String, Integer, Integer>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cleared before the query so the flag reads false until onPostExecute sets it
                // again.
                contactsLoaded = false;
                showLoadingDialog();
            }

            @Override
            protected Integer doInBackground(String... params) {
                int count = 0;
                Cursor phoneCursor = null;
                try {
                    // Reads the number of phone contacts; null means none or not readable
                    Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    phoneCursor = AppContext.getContext().getContentResolver().query(
                            phoneUri, project, null, null,
                            "sort_key COLLATE LOCALIZED asc");

                    // The loop visits every row but keeps only the first column of the last one.
                    // With three rows, count ends as the value read at position 2.
                    if(phoneCursor!=null&&phoneCursor.getCount() > 0) {
                        phoneCursor.moveToFirst();
                        for(int i = 0; i < phoneCursor.getCount(); i++) {
                            phoneCursor.moveToPosition(i);
                            count = phoneCursor.getInt(0);
                        }
                        return count;
                    }

                }catch (Exception ex){
                    ex.fillInStackTrace();
                }finally {
                    if(phoneCursor != null){
                        phoneCursor.close();
                    }
                }
                // Null covers a null cursor, an empty cursor and an exception. onPostExecute
                // treats null exactly like zero.
                return  null;
            }

            @Override
            protected void onPostExecute(Integer count) {
                super.onPostExecute(count);
                contactsLoaded = true;
                hideLoadingDialog();
                if(count != null && count >0){
                    // A stored time of 0L means no time was recorded yet for this user. The time
                    // is therefore written only once per user.
                    if(Preferences.get(AppContext.getContext()).getContactsFoundTime(AuthHelper.getInstance().getUserUid()) == 0L){
                        Preferences.get(AppContext.getContext()).setContactsFoundTime(AuthHelper.getInstance().getUserUid());
                    }
                    guideView.setVisibility(View.GONE);
                    // Type 1 is used when the user's data is not complete and type 2 when it is.
                    // The no-contacts branch below uses type 3.
                    if(!AuthHelper.getInstance().isCompletedData()){
                        getAdapter().setGuideType(1);
                    }else{
                        getAdapter().setGuideType(2);
                    }
                    // Clears earlier items and allows a cached answer for the recommendations,
                    // then refreshes the list itself.
                    loadRecommendations(true, true);
                    refresh();
                }else{
                    getAdapter().setGuideType(3);
                    guideView.setVisibility(View.VISIBLE);
                    guideTitleView.setText(getString(R.string.str_find_schoolmateno));
                    guideSubtitleView.setText(getString(R.string.str_has_no_contacts));
                    guideActionView.setText(getString(R.string.str_has_no_contacts_authorization));
                    // The action opens one confirmation dialog, and its positive button opens a
                    // second. Only the second positive button re-runs loadContactsCount, which
                    // repeats the query and the choice of guide.
                    guideActionView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new JiemoDialogBuilder(getActivity())
                                    .setMessage(R.string.confirm_close)
                                    .setPositiveButton(R.string.btn_open, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new JiemoDialogBuilder(getActivity())
                                                    .setMessage(R.string.confirm_close)
                                                    .setPositiveButton(R.string.btn_open, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            loadContactsCount();
                                                        }
                                                    })
                                                    .show().show();
                                        }
                                    })
                                    .show().show();
                        }
                    });
                }
            }
        }.execute(project);

    }

    /**
     * Resets both the shared contacts count and the pending check count. It does nothing when the
     * shared info or its contacts entry is null.
     */
    @Override
    protected void clearSeniorSchoolCount() {
        if(Variables.getFindSchoolmateInfo() != null &&
                Variables.getFindSchoolmateInfo().getContacts() != null){
            Variables.getFindSchoolmateInfo().getContacts().setCount(0);
            Variables.setCheckContactsCount(0);
        }
    }

    /**
     * Only a positive pending count is pushed to the adapter. A zero count leaves the adapter's
     * current value as it was.
     */
    @Override
    protected void applyNewRecommendCount(){
        if(Variables.getCheckContactsCount() > 0){
            getAdapter().setNewRecommend(Variables.getCheckContactsCount());
            Log.debug("lp-test","-------mask count" + Variables.getCheckContactsCount());
        }
    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
        guideView = rootView.findViewById(R.id.ll_guide);
        guideTitleView = (TextView)rootView.findViewById(R.id.tv_guide_title);
        guideSubtitleView = (TextView)rootView.findViewById(R.id.tv_guide_subtitle);
        guideActionView = (TextView)rootView.findViewById(R.id.btn_guide);
    }

    /**
     * Built once on first use and reused afterwards; AddFellowFragment passes 4 where this passes
     * 2.
     */
    @Override
    public MaybeKnowAdapter getAdapter() {

        //noinspection ConstantConditions
        if (null == contactsAdapter) {
            contactsAdapter = new MaybeKnowAdapter(getActivity(),this,2);
        }
        return contactsAdapter;
    }
    /**
     * The image is visible only while the adapter is empty, and its resource is set again on every
     * call.
     */
    @Override
    protected void updateEmptyView(){
        if(emptyImage != null){
            emptyImage.setVisibility(getAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
            emptyImage.setImageResource(R.drawable.contacts_lead);
        }
    }

    /**
     * Holds the most recent request so that the loading dialog's back action can cancel it. Each
     * loadRecommendations call replaces it.
     */
    private ContactsRecommendRequest contactsRecommendRequest;
    @Override
    protected void loadRecommendations(final boolean clearPreValue, final boolean useCache) {
        ContactsApiCallbacks apiCallbacks = new ContactsApiCallbacks(this);
        apiCallbacks.setClearPreValue(clearPreValue);
        apiCallbacks.setUseCache(useCache);
        // isReadCache reports the useCache argument, so the caller decides per load whether cached
        // data may be used.
        contactsRecommendRequest = new ContactsRecommendRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), apiCallbacks){
            @Override
            public boolean isReadCache() {
                return useCache;
            }
        };
        contactsRecommendRequest.load();
    }
    /**
     * Created lazily once and reused, so every load shares the same callback object and its flags.
     */
    @Override
    public BaseListFragment<RecommendUserInfo>.ApiCallBack getApiCallbacks() {
        if(apiCallbacks == null){
            apiCallbacks = new ApiCallBack(){
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // Cleared at the start of each load so the finishing block waits for this
                    // response rather than an earlier one.
                    recommendLoaded = false;
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                }

                @Override
                protected void onSuccessResult(final BaseResponse<RecommendUserInfo> response) {
                    recommendLoaded = true;
                    // Captured before setClearOnAdd(false) resets the flag. This lets the empty
                    // branch still notify the adapter so the cleared list is shown.
                    final boolean wasClearOnAdd = isClearOnAdd();
                    if (isClearOnAdd()){
                        getAdapter().clearMaybeKnow();
                        setClearOnAdd(false);
                    }
                    // A null response adds nothing and skips onEmptyResult. Only a response with an
                    // empty item list counts as empty.
                    if (null == response || CollectionUtils.isEmpty(response.getItems())){
                        if (null != response && CollectionUtils.isEmpty(response.getItems())) {
                            onEmptyResult();
                        }
                        if (wasClearOnAdd){
                            getAdapter().notifyDataSetChanged();
                        }
                    }else{
                        // Load-more is enabled only when a paging state exists and reports a next
                        // page; a null paging state disables it.
                        getAdapter().setLoadMore(null != response.getPagingState() && response.getPagingState().isHasNext());
                        setPagingState(response.getPagingState());
                        getAdapter().addMaybeKnowItems(response.getItems());
                    }
                    finishLoading();
                    // This finishing block runs only while waitingForAllRequests is set. onResponse
                    // repeats it so the dialog is hidden on failure too.
                    if (waitingForAllRequests && recommendLoaded) {
                        hideLoadingDialog();
                        getAdapter().setAllRequestComplete(true);
                        if (Preferences.get(AppContext.getContext()).isShowRecommend(AuthHelper.getInstance().getUserUid())) {
                            updateEmptyView();
                        }
                        getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                protected void onResponse(final ApiResponse<BaseResponse<RecommendUserInfo>> response) {
                    super.onResponse(response);
                    // Set here as well so the finishing block can run when onSuccessResult is not
                    // reached.
                    recommendLoaded = true;
                    if (waitingForAllRequests && recommendLoaded) {
                        hideLoadingDialog();
                        getAdapter().setAllRequestComplete(true);
                        if (Preferences.get(AppContext.getContext()).isShowRecommend(AuthHelper.getInstance().getUserUid())) {
                            updateEmptyView();
                        }
                        getAdapter().notifyDataSetChanged();
                    }
                }
            };
        }
        return apiCallbacks;
    }




    /**
     * The dialog appears only while the list is empty, so reloading a filled list does not cover
     * it. The dialog is shown by TAG, which lets hideLoadingDialog find it again.
     */
    @Override
    protected void showLoadingDialog() {
        if(getAdapter().getCount() <= 0){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LoadingDialogFragment.newInstance("").setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                        @Override
                        public void onLoadingBack() {
                            // Pressing back cancels contactsRecommendRequest, if set, on a separate
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if(contactsRecommendRequest!= null){
                                        contactsRecommendRequest.cancel();
                                    }
                                }
                            }).start();
                        }
                    }).showByTag(getFragmentManager(), TAG);
                }
            });
        }
    }

    /**
     * The dismissal is posted even if no dialog was shown, so callers may call this at any time.
     */
    @Override
    protected void hideLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }

}
