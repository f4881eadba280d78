/*
 * Shows a two-column staggered feed for one school, paged through a WaterfallRequest whose
 * parameters come from the stored filter for currentSchoolId. The school id arrives through the
 * "school_id" argument or setCurrentSchoolId. onResume registers a local broadcast receiver on an
 * action built from that id, and onPause removes it, so refresh broadcasts only reach this
 * fragment while it is resumed. When the user config hides the school filter, a touch-swallowing
 * header offers a one-time "remind" POST whose success is remembered in preferences per user.
 * First-page responses push page cards and a superstar flag into the adapter, and for the user's
 * own school into the user config.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.RecyclerViewAdapter;
import com.brinoto.adapter.WaterfallAdapter;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.api.request.WaterfallRequest;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.PagingState;
import com.brinoto.model.SchoolFilterInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.WaterfallBaseResponse;
import com.brinoto.model.WaterfallInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.SchoolListController;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoRecyclerView;

public class WaterfallFragment extends BaseRecyclerViewFragment<WaterfallInfo,WaterfallBaseResponse> implements OnRowAdapterClickListener{
    private TextView titleView;
    private TextView remindButton;
    private WaterfallAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private Context context;
    private View emptyView7;
    private String academyId;
    private int grade;
    private int gender;
    String currentSchoolId;
    private SchoolInfo schoolInfo;
    private boolean schoolFilterHidden;
    /**
     * Acts only when the intent does not ask for school filtering, or when its "school_id" equals
     * currentSchoolId (null-safe). For example, filter_school=true with school_id "A" while
     * currentSchoolId is "B" is ignored. After refresh(), a first broadcast while scrolled down
     * only scrolls to the top. A second broadcast then finds the first item at top 0 and starts
     * the pull refresh. The need-refresh extra skips that step whenever item 0 is laid out.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean shouldFilter = intent.getBooleanExtra("filter_school", false);
            String schoolId = intent.getStringExtra("school_id");
            if(!shouldFilter||StringUtils.equalsNullSafe(schoolId, currentSchoolId)){
                refresh();
                // The refresh call above still runs when the view is gone; only the scroll and
                // pull-refresh handling needs the view.
                if(getView()==null){
                    return;
                }
                boolean needRefresh = intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH",false);
                // findViewByPosition returns null when position 0 is not attached, which means the
                // list is scrolled past the first item.
                View firstView = ((JiemoRecyclerView)getRecyclerViewRefreshListView().getRefreshableView()).getLayoutManager().findViewByPosition(0);
                if (firstView==null) {
                    ((JiemoRecyclerView)getRecyclerViewRefreshListView().getRefreshableView()).scrollToPosition(0);
                } else if(needRefresh){
                    getRecyclerViewRefreshListView().startRefresh();
                }else {
                    if (firstView.getTop() == 0) {
                        getRecyclerViewRefreshListView().startRefresh();
                    } else {
                        ((JiemoRecyclerView)getRecyclerViewRefreshListView().getRefreshableView()).scrollToPosition(0);
                    }
                }
            }
        }
    };
    @Override
    public void onRowClick(View view, Object t, int position) {
        openUserProfile(  view,  (WaterfallInfo) t,   position);
    }

    @Override
    public void onRowLongClick(View view, Object t, int position) {
        onWaterfallItemClick(  view,  (WaterfallInfo) t,   position);
    }

    @Override
    protected RecyclerViewAdapter getAdapter() {
        return getWaterfallAdapter();
    }

    /**
     * Forwards to the adapter, creating it on first use with whatever context setContext has
     * supplied so far.
     */
    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
        getWaterfallAdapter().setSchoolInfo(this.schoolInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            currentSchoolId = getArguments().getString("school_id");
        }
    }

    public void setCurrentSchoolId(String currentSchoolId) {
        this.currentSchoolId = currentSchoolId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty id skips the lookup. A missing academy leaves academyId null, and a missing
        // filter keeps the previous academy, grade and gender.
        if(!TextUtils.isEmpty(currentSchoolId)){
            SchoolFilterInfo filterInfo = SchoolListController.getInstance().getFilterInfo(currentSchoolId);
            if (filterInfo!=null) {
                academyId = filterInfo.getAcademy()==null?null:filterInfo.getAcademy().getId();
                grade  = filterInfo.getGrade();
                gender = filterInfo.getGender();
            }
        }
        // Hidden only when a user config exists and says not to show the filter; without a config
        // the filter counts as shown.
        if(AuthHelper.getInstance().getCurrentUserConfig()!=null
                &&!AuthHelper.getInstance().getCurrentUserConfig().isShowSchoolFilter()){
            schoolFilterHidden = true;
        }else {
            schoolFilterHidden = false;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /**
     * Re-read before every request so filter changes made elsewhere apply to the next page. An
     * academy with an empty id is normalised to null, so onRequestCreated falls back to the school
     * id.
     */
    private void loadSchoolFilter(){
        SchoolFilterInfo filterInfo = SchoolListController.getInstance().getFilterInfo(this.currentSchoolId);
        if (filterInfo!=null) {
            if(filterInfo.getAcademy()==null||TextUtils.isEmpty(filterInfo.getAcademy().getId())){
                this.academyId = null;
            }else {
                this.academyId = filterInfo.getAcademy().getId();
            }
            this.grade  = filterInfo.getGrade();
            this.gender = filterInfo.getGender();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.jiemo_fragment_waterfall;
    }

    @Override
    protected AbstractRequest<WaterfallBaseResponse> createRequest(AbstractApiCallbacks<WaterfallBaseResponse> callbacks) {
        return new WaterfallRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), callbacks);
    }

    @Override
    public void setPagingState(PagingState pagingState) {
        super.setPagingState(pagingState);
        // The footer needs both hasNext and a non-empty next cursor; a null paging state hides it.
        if (pagingState != null
                && pagingState.isHasNext()
                && !TextUtils.isEmpty(pagingState.getNextCursor())) {
            getWaterfallAdapter().setShowFooter(true);
        } else {
            getWaterfallAdapter().setShowFooter(false);
        }
    }

    @Override
    public StaggeredGridLayoutManager getLayoutManger() {
        // Created once and reused, so every call returns the same two-column vertical manager.
        if(layoutManager==null) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        return layoutManager;
    }

    @Override
    protected void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);
        emptyView7 = view.findViewById(R.id.empty_view_7);
        titleView = (TextView) view.findViewById(R.id.title);
        remindButton = (TextView) view.findViewById(R.id.remind_button);
        refresh();
    }

    @Override
    public String getCacheFilename() {
        return null;
    }
    protected WaterfallAdapter getWaterfallAdapter()
    {
        // The fragment is passed both as the owner and as the row click listener, so row clicks
        // arrive at onRowClick and onRowLongClick.
        if (this.adapter == null)
        {
            this.adapter = new WaterfallAdapter(this ,this.context,this);
        }
        return this.adapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same test as in onCreateView. emptyView7 is bound in onViewInflated, so this relies on
        // the view having been inflated before resume.
        if(AuthHelper.getInstance().getCurrentUserConfig()!=null
                &&!AuthHelper.getInstance().getCurrentUserConfig().isShowSchoolFilter()){
            showSchoolHeader(AuthHelper.getInstance().getUserUid());
        }else {
            hideEmptyView();
        }
        // The click flag is cleared on each resume, and the adapter's context is replaced by the
        // live activity whenever one is attached.
        getWaterfallAdapter().setIsClicked(false);
        if (getActivity() != null) {
            getWaterfallAdapter().setContext(getActivity());
        }
        // The action embeds the school id, e.g. "waterfall_refresh_123", so a broadcast reaches
        // only fragments showing that school; a null id becomes "waterfall_refresh_null" by string
        // concatenation.
        IntentFilter filter = new IntentFilter("waterfall_refresh_"+currentSchoolId);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void showNetworkError() {
        // Network errors are not shown here; they are announced app-wide with a
        // "network_connection_change" broadcast.
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("network_connection_change"));
    }

    @Override
    public void onRequestCreated(AbstractRequest<WaterfallBaseResponse> request) {
        // Params are cleared so each page starts from a fresh set, then rebuilt from the latest
        // filter.
        request.getParams().clear();
        loadSchoolFilter();
        // Academy and school are exclusive. With academyId "7" only academy=7 is sent; with no
        // academy the school id is sent instead.
        if(!TextUtils.isEmpty(academyId)){
            request.getParams().put("academy", academyId);
        }else {
            request.getParams().put("school", currentSchoolId);
        }
        request.getParams().put("count", 20);
        // Zero means "no filter", so grade 0 and gender 0 are omitted. Year is sent as a string
        // and gender as an int.
        if(grade!=0){
            request.getParams().put("year", String.valueOf(grade));
        }

        if(gender!=0){
            request.getParams().put("gender", gender);
        }
    }

    @Override
    public void addItems(BaseRecyclerViewFragment<WaterfallInfo, WaterfallBaseResponse>.ApiCallBack apiCallBack, WaterfallBaseResponse baseResponse, boolean clearData) {
        super.addItems(apiCallBack, baseResponse, clearData);
        // Only a clearing (first-page) load replaces page cards and the superstar flag; later
        // pages leave them as they are.
        if (clearData) {
            getWaterfallAdapter().setPageCardInfoList(baseResponse.getPageCards());
            getWaterfallAdapter().setShowSuperstar(baseResponse.isSuperstar());
            /******
             * school=null,  return
             */
            if(AuthHelper.getInstance().getCurrentUser()==null||AuthHelper.getInstance().getCurrentUser().getSchool()==null){
                return;
            }
            // The superstar state is copied into the user config only when this feed is the user's
            // own school.
            if(StringUtils.equalsNullSafe(currentSchoolId, AuthHelper.getInstance().getCurrentUser().getSchool().getId())){
                if(AuthHelper.getInstance().getCurrentUserConfig() !=null) {
                    AuthHelper.getInstance().getCurrentUserConfig().setSuperstarOpen(baseResponse.isSuperstar());
                }
            }
        }
    }

    public void onWaterfallItemClick(View view, WaterfallInfo waterfallInfo,int position){

    }

    /**
     * The row's user and avatar must be non-null. The profile receives the user id and two avatar
     * URLs, one at the 290 size and one blurred, and the analytics event is logged after the
     * launch.
     */
    public void openUserProfile(View view, WaterfallInfo waterfallInfo, int position) {

        Bundle args = new Bundle();
        args.putInt("from_send", 1);
        args.putString("user_id", waterfallInfo.getUser().getId());
        args.putString("avatar_url", waterfallInfo.getUser().getAvatar().getUrl(ImageSize.Image_290));
        args.putString("backgroud_url", waterfallInfo.getUser().getAvatar().getUrl(ImageSize.Image_Blur));
        FragmentUtils.startFragmentActivityFromView(getActivity(), JiemoUserFragment.class, args,view);
        AnalyticsManager.getAnalyticsLogger().logEvent("Discover_profile");
    }


    public void setContext(Context context) {
        this.context = context;
    }
    private void hideEmptyView(){
        emptyView7.setVisibility(View.GONE);
    }
    public void showSchoolHeader(String userUid){
        // The remind state is keyed per user as uid + "recordRemind", and it is read again on
        // every resume.
        boolean hasRemind = Preferences.get(AppContext.getContext()).getBoolean(userUid+"recordRemind",false);
        emptyView7.setVisibility(View.VISIBLE);
        // Consuming every touch keeps the feed under the overlay from scrolling or being tapped.
        emptyView7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The title is only set when the user has a school; otherwise it keeps its layout text.
        if(AuthHelper.getInstance().getCurrentUser()!=null&&AuthHelper.getInstance().getCurrentUser().getSchool()!=null) {
            titleView.setText(getString(R.string.school_return_tip, AuthHelper.getInstance().getCurrentUser().getSchool().getName()));
        }
        if(hasRemind){
            showRemindRecorded();
        }else {
            showRemindButton();
        }
    }

    private void showRemindRecorded() {
        remindButton.setText(R.string.remind_recorded);
        remindButton.setEnabled(false);
        // Clearing the listener and disabling the button stop the request from being sent twice.
        remindButton.setOnClickListener(null);
    }

    private void showRemindButton() {
        remindButton.setText(R.string.remind_you);
        remindButton.setEnabled(true);
        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRemindRecord();
            }
        });
    }
    final void submitRemindRecord() {
            // The button switches to "recorded" before the request is sent. If the request fails,
            // the preference stays false, so the next resume shows the button again.
            showRemindRecorded();
            SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(),
                    new AbstractApiCallbacks<Meta>() {
                        @Override
                        protected void onSuccessResult(Meta meta) {
                            // The flag is saved only on success, under the uid current at that
                            // moment.
                            Preferences.get(AppContext.getContext()).setBoolean(AuthHelper.getInstance().getUserUid() + "recordRemind", true);
                        }
                    })
            {
                @Override
                public HttpMethod getMethod() {
                    return HttpMethod.POST;
                }

                @Override
                protected String getPath() {
                    return "explore/remindWhenSchoolOpen/record";
                }
            };
            request.load();
        }
}
