/*
 * Drives a discovery screen whose header holds three paged views (school, image and blur pagers)
 * kept on the same page, where page 0 holds no school and page n shows schoolList entry n-1. The
 * school list comes from the SchoolListController singleton. loadMoreSchools merges
 * MoreSchoolRequest results into it, and loadSchoolTabs rebuilds the titles and picks the page.
 * The current school's id in schoolId keys that school's academy, grade and gender filters. Those
 * filters are chosen in a drop-down PopupWindow, written back to the controller and announced with
 * a local broadcast named after the school. A second popup pages through all schools, and the
 * receiver and app-bar listener live only between onResume and onPause.
 */
package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.AllSchoolAdapter;
import com.brinoto.adapter.SchoolBlurAdapter;
import com.brinoto.adapter.SchoolImageAdapter;
import com.brinoto.adapter.SchoolPagerAdapter;
import com.brinoto.adapter.WaterfallPopDepAdapter;
import com.brinoto.adapter.WaterfallPopSexAdapter;
import com.brinoto.adapter.WraterfallPopGradeAdapter;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.FetchGradesRequest;
import com.brinoto.api.request.FetchSchoolListRequest;
import com.brinoto.api.request.MoreSchoolRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnExploreClickListener;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ExploreInfo;
import com.brinoto.model.MoreSchoolResponse;
import com.brinoto.model.PagingState;
import com.brinoto.model.SchoolFilterInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.SchoolListController;
import com.brinoto.service.StartupService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.LinkViewPager;
import com.brinoto.widget.PagerSlidingTabStrip;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.brinoto.widget.pulltorefresh.StickyListHeadersRefreshListView;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * This instance is handed as a listener to SchoolPagerAdapter, the popup filter adapters,
 * AllSchoolAdapter and the pull-to-refresh list. Row clicks on SchoolInfo go to selectSchool, and
 * end-of-list events go to onLastItemVisible.
 */
public class WaterfallHolderFragment extends JiemoFragment implements View.OnClickListener, OnExploreClickListener, OnRowAdapterClickListener<SchoolInfo>, PullToRefreshBase.OnLastItemVisibleListener {
    private static final String TAG = WaterfallHolderFragment.class.getSimpleName();
    /**
     * Receives only while the fragment is resumed, because onResume registers it and onPause
     * unregisters it. An action with no branch below, such as the match action it is also
     * registered for, does nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            if (StringUtils.equalsNullSafe("com.brinoto.fragment.WaterfallListFragment.action_reddot", action)) {
                // red dot updates need no handling here
            } else if (StringUtils.equalsNullSafe("refresh_tab", action)) {
                // A refresh_tab broadcast refreshes only when the shared sRefresh value is exactly
                // 3. It is then reset to 0, so later refresh_tab broadcasts do nothing until
                // something sets it back to 3.
                if (Variables.getsRefresh() == 3) {
                    sendRefreshBroadcast(false);
                    Variables.setsRefresh(0);
                }
            } else if (StringUtils.equalsNullSafe("network_connection_change", action)) {
                // The no-network banner tracks the new state. When connected, extra startup info
                // is fetched and the school list is requested again, and that request's callback
                // may rebuild the tabs.
                noNetworkView.setVisibility(NetworkUtil.checkConnection() ? View.GONE : View.VISIBLE);
                if(NetworkUtil.checkConnection()){
                    StartupService.startFetchExtraInfo(getActivity());
                    loadMoreSchools();
                }
            } else if (StringUtils.equalsNullSafe("reflash_list", action)) {
                sendRefreshBroadcast(false);
            }

        }
    };

    private View contentView;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Pixel height given to the collapsing toolbar in initData, a third of the screen height. It
     * stays 0 until then, and the offset listener uses 96 dp in its place.
     */
    int toolbarHeight;
    /**
     * Computed once when the class loads, so AppContext.getContext() must already return a context
     * at that point. It caps the filter list height when an adapter has more than 7 rows, and it
     * is the start offset of the grade and academy slide-in.
     */
    public static final int maxPopupHeight = ViewUtils.dpToPx(AppContext.getContext(), 300.0F);
    public static final int toolbarMinHeight = ViewUtils.dpToPx(AppContext.getContext(), 50.0F);

    /**
     * Attached in onResume and removed in onPause. As the app bar collapses, it fades the blur
     * pager in and stops paging of the school pager.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // Paging is disabled whenever the app bar is not fully expanded, that is, any offset
            // other than 0.
            getSchoolPagerAdapter().setScrollingDisabled(schoolPager, offset != 0);
            // This is the collapse distance. For example, a 600 px toolbar with a 150 px minimum
            // gives 450. Before initData runs, the 96 dp value stands in for the height.
            float maxOffset = (float)((toolbarHeight > 0 ? toolbarHeight : ViewUtils.dpToPx(AppContext.getContext(), 96.0F)) - toolbarMinHeight);
            // Offsets are zero or negative, so the magnitude is used. With maxOffset 450, an
            // offset of -225 gives alpha 0.5, and full collapse gives 1.0.
            com.nineoldandroids.view.ViewHelper.setAlpha(blurPager, (float)Math.abs(offset) / maxOffset);
        }
    };

    StickyListHeadersListView schoolListView;

    @Override
    public void onRowClick(View view, SchoolInfo data, int position){
        selectSchool(view, data, position);
    }

    @Override
    public void onRowLongClick(View view, SchoolInfo data, int position){
        onSchoolShown(view, data, position);
    }

    public void onSchoolShown(View view, SchoolInfo school, int position){}

    /**
     * Any open all-schools popup is closed first. A school already among the tabs is jumped to,
     * and any other school is added to the controller as an insert candidate and becomes the
     * current school.
     */
    public void selectSchool(View view, SchoolInfo school, int position){
        if(schoolPopup!=null&&schoolPopup.isShowing()){
            schoolPopup.dismiss();
        }
        // With no tabs yet there is no page to show, so nothing is inserted either.
        if(CollectionUtils.isEmpty(schoolList)){
            return;
        }
        if(schoolList.contains(school)){
            // The +1 skips page 0. A school at list index 2 lands on page 3.
            schoolPager.setCurrentItem(schoolList.indexOf(school)+1);
        }else{
            // The school is inserted through the controller rather than into schoolList directly.
            // schoolList is then re-read from the rebuilt titles, so the adapters see the new
            // entry.
            SchoolListController.getInstance().addInsertCandidate(school);
            SchoolListController.getInstance().rebuildTitles();
            schoolId = school.getId();
            schoolList = SchoolListController.getInstance().getTitleList();
            // Posted so the adapter refresh and page change run after the current event returns.
            // Page 2 corresponds to schoolList index 1. The filter labels are reloaded for the new
            // schoolId.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    getSchoolPagerAdapter().notifyDataSetChanged();
                    getImageAdapter().notifyDataSetChanged();
                    getBlurAdapter().notifyDataSetChanged();
                    schoolPager.setCurrentItem(2);
                    tabStrip.setupWithViewPager(schoolPager);
                    updateFilterLabels();
                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view field assigned below is used later by initData, onResume and the click
        // handlers, so those rely on this method having run first.
        View holderView = inflater.inflate(R.layout.layout_waterfall_holder, null);
        imagePager = (LinkViewPager) holderView.findViewById(R.id.image_pager);
        schoolPager = (LinkViewPager) holderView.findViewById(R.id.school_pager);
        blurPager = (LinkViewPager) holderView.findViewById(R.id.blur_pager);
        tabStrip = (PagerSlidingTabStrip) holderView.findViewById(R.id.pager_tab);
        academyText = (TextView) holderView.findViewById(R.id.tv_college);
        gradeText = (TextView) holderView.findViewById(R.id.tv_grade);
        sexText = (TextView) holderView.findViewById(R.id.tv_sex);
        filterContainer = holderView.findViewById(R.id.gv_filter);
        expandArrow = holderView.findViewById(R.id.ib_expand);
        appBarLayout = (AppBarLayout) holderView.findViewById(R.id.appbar);
        collapsingToolbar = (CollapsingToolbarLayout) holderView.findViewById(R.id.collapsing_toolbar);
        academyArrow = (ImageView) holderView.findViewById(R.id.iv_college);
        gradeArrow = (ImageView) holderView.findViewById(R.id.iv_grade);
        sexArrow = (ImageView) holderView.findViewById(R.id.iv_sex);
        noNetworkView = holderView.findViewById(R.id.no_connect);
        contentView = holderView.findViewById(R.id.no_network_content);
        titleText = (TextView) holderView.findViewById(R.id.tv_toolbar_title);
        subtitleText = (TextView) holderView.findViewById(R.id.tv_subtitle);

        // The three pagers have separate adapters, each created lazily by its getter, and they
        // must stay the same length for the page numbers to line up.
        schoolPager.setAdapter(getSchoolPagerAdapter());
        imagePager.setAdapter(getImageAdapter());
        blurPager.setAdapter(getBlurAdapter());

        holderView.findViewById(R.id.ly_grade).setOnClickListener(this);
        holderView.findViewById(R.id.ly_college).setOnClickListener(this);
        holderView.findViewById(R.id.ly_sex).setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
        expandArrow.setOnClickListener(this);

        // Short row clicks select a gender and long clicks only close the popup. The popup field
        // is read at click time, so it refers to the popup built by the latest initFilterPopup.
        sexAdapter = new WaterfallPopSexAdapter(this, new OnRowAdapterClickListener<Integer>() {

            @Override
            public void onRowClick(View view, Integer data, int position) {
                onSexSelected(view, data, position);
            }

            @Override
            public void onRowLongClick(View view, Integer data, int position) {
                onSexDismissed(view, data, position);
            }

            public void onSexDismissed(View view, Integer sex, int position){
                filterPopup.dismiss();
            }

            public void onSexSelected(View view, Integer gender, int position){
                // The row position is the stored gender. Position 0 means all, 1 the girl-only
                // label and 2 the boy-only label, the same mapping updateFilterLabels uses to read
                // it back.
                sexText.setText(AppContext.getContext().getString(position == 0 ? R.string.grade_all : (position == 1 ? R.string.setting_girl_only : R.string.setting_boy_only)));
                selectedGender = position;
                // The choice is saved per school in the controller before the broadcast, so
                // listeners for this school can read the new filter.
                SchoolListController.getInstance().setGenderFilter(schoolId, selectedGender);
                sendRefreshBroadcast(false);
                // Slides the panel up by its own measured height over 300 ms, and dismisses the
                // popup only when the animation ends so the slide stays visible.
                com.nineoldandroids.animation.ObjectAnimator hideAnimation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(filterPanel, "translationY", new float[]{0.0F, -filterPanel.getMeasuredHeight()}).setDuration(300L);
                hideAnimation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                        super.onAnimationEnd(animator);
                        filterPopup.dismiss();
                    }
                });
                hideAnimation.start();
            }
        });

        gradeAdapter = new WraterfallPopGradeAdapter(this, new OnRowAdapterClickListener<Integer>() {
            @Override
            public void onRowClick(View view, Integer data, int position) {
                onGradeSelected(view, data, position);
            }

            @Override
            public void onRowLongClick(View view, Integer data, int position) {
                onGradeDismissed(view, data, position);
            }

            public void onGradeDismissed(View view, Integer grade, int position){
                filterPopup.dismiss();
            }

            public void onGradeSelected(View view, Integer grade, int position){
                // The grade value itself is stored, not the row position. Row 0 shows the generic
                // grade label, and any other row shows the number. For example, choosing 2019
                // shows "2019".
                selectedGrade = grade;
                if (position == 0) {
                    gradeText.setText(AppContext.getContext().getString(R.string.grade));
                    SchoolListController.getInstance().setGradeFilter(schoolId, selectedGrade);
                } else {
                    gradeText.setText(String.valueOf(grade));
                    SchoolListController.getInstance().setGradeFilter(schoolId, selectedGrade);
                }
                sendRefreshBroadcast(false);
                com.nineoldandroids.animation.ObjectAnimator hideAnimation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(filterPanel, "translationY", new float[]{0.0F, -filterPanel.getMeasuredHeight()}).setDuration(300L);
                hideAnimation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                        super.onAnimationEnd(animator);
                        filterPopup.dismiss();
                    }
                });
                hideAnimation.start();
            }
        });

        // Academy rows come from loadSchools' request for the current school. Long clicks call an
        // empty preview hook.
        depAdapter = new WaterfallPopDepAdapter(this, new OnRowAdapterClickListener<SchoolInfo>() {
            @Override
            public void onRowClick(View view, SchoolInfo data, int position) {
                onAcademySelected(view, data, position);
            }

            @Override
            public void onRowLongClick(View view, SchoolInfo data, int position) {
                onAcademyPreview(view, data, position);
            }

            public void onAcademyPreview(View view, SchoolInfo academy, int position){}

            public void onAcademySelected(View view, SchoolInfo academy, int position){
                selectedAcademy = academy;
                // Row 0 clears the academy filter. Any other row is saved only while schoolId
                // still equals filterSchoolId, the school whose button opened this popup.
                // Otherwise selectedAcademy changes but the controller and label do not.
                if(position == 0) {
                    academyText.setText(AppContext.getContext().getString(R.string.activity_college));
                    SchoolListController.getInstance().setAcademyFilter(schoolId, selectedAcademy);
                }else if(academy!=null&&StringUtils.equalsNullSafe(schoolId, filterSchoolId)){
                    // ensure selection is from the respective school's filter popup
                    academyText.setText(academy.getName());
                    SchoolListController.getInstance().setAcademyFilter(schoolId, selectedAcademy);
                }
                // This is the only forced refresh, so the broadcast also carries filterSchoolId
                // and the filter_school extra.
                sendRefreshBroadcast(true);
                com.nineoldandroids.animation.ObjectAnimator hideAnimation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(filterPanel, "translationY", new float[]{0.0F, -filterPanel.getMeasuredHeight()}).setDuration(300L);
                hideAnimation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                        super.onAnimationEnd(animator);
                        filterPopup.dismiss();
                    }
                });
                hideAnimation.start();
            }
        });

        // Labels are set from the controller's stored filters, but only when schoolId is already
        // non-empty here.
        updateFilterLabels();

        return holderView;
    }

    /**
     * Sum of the four check counters read in initData. When it is non-zero, the fragment opens on
     * page 0 instead of the first school.
     */
    private int filterCount;
    private AppBarLayout appBarLayout;
    LinkViewPager imagePager;
    LinkViewPager blurPager;
    LinkViewPager schoolPager;
    PagerSlidingTabStrip tabStrip;
    View filterContainer;
    View noNetworkView;
    private PopupWindow schoolPopup;
    private CollapsingToolbarLayout collapsingToolbar;

    @Override
    protected void initData() {
        super.initData();
        // A third of the screen height is written to the toolbar and cached in toolbarHeight for
        // the offset listener's fade calculation.
        ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
        params.height = ViewUtils.getScreenHeight(AppContext.getContext())/3;
        toolbarHeight = params.height;
        collapsingToolbar.setLayoutParams(params);

        // Links go one way. The school and blur pagers each register the other two, and the image
        // pager registers none, so it is only driven from here and by explicit setCurrentItem
        // calls.
        schoolPager.addLinkedPager(blurPager);
        schoolPager.addLinkedPager(imagePager);
        blurPager.addLinkedPager(schoolPager);
        blurPager.addLinkedPager(imagePager);

        schoolPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 pulls all three pagers to page 0. The filter bar and no-network banner
                // are hidden there, because they only apply to a school page.
                if(position == 0) {
                    schoolPager.setCurrentItem(0);
                    blurPager.setCurrentItem(0);
                    imagePager.setCurrentItem(0);
                    noNetworkView.setVisibility(View.GONE);
                    filterContainer.setVisibility(View.GONE);
                } else {
                    imagePager.setCurrentItem(position);
                    blurPager.setCurrentItem(position);
                    if(schoolList!=null){
                        // Page n is schoolList index n-1. Every filter read and broadcast after
                        // this uses the new schoolId.
                        schoolId = schoolList.get(position-1).getId();
                    }

                    // When the newly shown school is the explore school, the shared explore name
                    // is cleared. Its id is stored under show_explore plus the current user's id,
                    // so the match is remembered per user.
                    if(Variables.getFindSchoolmateInfo()!=null&&Variables.getFindSchoolmateInfo().getExplore() != null) {
                        if(TextUtils.equals(schoolId, Variables.getFindSchoolmateInfo().getExplore().getId())){
                            Variables.getExploreInfo().setName("");
                            Preferences.get(AppContext.getContext()).setString("show_explore" + AuthHelper.getInstance().getCurrentUser().getId(), Variables.getFindSchoolmateInfo().getExplore().getId());
                        }
                    }

                    // The filter bar shows unless a user config exists and turns the school filter
                    // off. With no config, it is shown.
                    if(AuthHelper.getInstance().getCurrentUserConfig()!=null&&!AuthHelper.getInstance().getCurrentUserConfig().isShowSchoolFilter()){
                        filterContainer.setVisibility(View.GONE);
                    }else
                        filterContainer.setVisibility(View.VISIBLE);
                    updateFilterLabels();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Any checked contacts, schools, senior schools or hometowns send the user to page 0
        // first. With none, page 1, the first school, is selected.
        filterCount= Variables.getCheckContactsCount()+Variables.getCheckSchoolCount() + Variables.getCheckSeniorSchoolCount() + Variables.getCheckHometownCount();
        if (filterCount != 0) {
            schoolPager.setCurrentItem(0);
            filterContainer.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        } else {
            schoolPager.setCurrentItem(1);
        }

        // A push_schoolId argument sets flag 16384. loadMoreSchools' callback consumes it to force
        // a tab rebuild once fresh data arrives.
        if(this.getArguments() != null) {
            if(!TextUtils.isEmpty(this.getArguments().getString("push_schoolId"))){
                Variables.addFlag(16384);
            }
        }

        // Tabs are built from whatever the controller already holds, then the network request
        // merges fresh schools and may rebuild them again.
        loadSchoolTabs();
        loadMoreSchools();
    }

    /**
     * Refreshes the three filter labels and the selected* fields from the controller's stored
     * filter for schoolId. With no stored filter, everything resets to "all". An empty schoolId
     * leaves both untouched.
     */
    final void updateFilterLabels(){
        if(!TextUtils.isEmpty(schoolId)){
            SchoolFilterInfo filterInfo = SchoolListController.getInstance().getFilterInfo(schoolId);
            academyText.setText(filterInfo != null && filterInfo.getAcademy() != null ? filterInfo.getAcademy().getName() : AppContext.getContext().getString(R.string.activity_college));
            // A grade of 0 means no grade filter and shows the generic label. Gender 1 is
            // girl-only, any other non-zero value is boy-only, and 0 is all.
            gradeText.setText(filterInfo!=null&&filterInfo.getGrade()!=0?String.valueOf(filterInfo.getGrade()):AppContext.getContext().getString(R.string.grade));
            sexText.setText(AppContext.getContext().getString(filterInfo!=null&&filterInfo.getGender()!=0?(filterInfo.getGender()==1?R.string.setting_girl_only:R.string.setting_boy_only):R.string.grade_all));

            if(filterInfo==null){
                selectedAcademy = null;
                selectedGrade = 0;
                selectedGender = 0;
            }else{
                selectedAcademy = filterInfo.getAcademy();
                selectedGrade = filterInfo.getGrade();
                selectedGender = filterInfo.getGender();
            }
        }
    }

    /**
     * Rebuilds schoolList from the controller and chooses a target page. Page 0 is chosen when
     * checks are pending or when from_check was passed. Page 1 is chosen when there are no checks
     * and active is set. Otherwise it is the page of a pushed school, then the last viewed school.
     * -1 leaves the current page alone.
     */
    final void loadSchoolTabs() {
        int targetIndex = 0;

        if (getArguments() != null) {
            pushSchoolId = getArguments().getString("push_schoolId");
            fromCheck = getArguments().getString("from_check");
        }

        // The adapters are notified only further down, after schoolList is replaced, so they are
        // never notified about a list this method has not finished building.
        SchoolListController.getInstance().rebuildTitles();
        schoolList = SchoolListController.getInstance().getTitleList();

        if(CollectionUtils.isEmpty(schoolList)){
            return;
        }

        // Pending checks win only when no school was pushed. A pushed id falls through to the
        // search below even if checks exist.
        if (Variables.getCheckContactsCount() + Variables.getCheckSchoolCount() + Variables.getCheckSeniorSchoolCount() + Variables.getCheckHometownCount() > 0 && TextUtils.isEmpty(pushSchoolId)) {
            targetIndex = 0;
        } else if (Variables.getCheckContactsCount() + Variables.getCheckSchoolCount() + Variables.getCheckSeniorSchoolCount() + Variables.getCheckHometownCount() == 0 && active) {
            targetIndex = 1;
        } else {
            // page n shows schoolList index n - 1 (page 0 holds no school and keeps the first one)
            schoolId = schoolList.get(Math.max(schoolPager.getCurrentItem() - 1, 0)).getId();
            String lastViewSchoolId = SchoolListController.getInstance().getLastSchool();
            // The pushed id is matched against the list. A match at index 2 gives page 3, and no
            // match falls back to page 0. The id is consumed, so a later rebuild does not jump
            // there again.
            if (!TextUtils.isEmpty(pushSchoolId)) {
                targetIndex = -1;
                for (int i = 0; i < schoolList.size(); i++) {
                    if (StringUtils.equalsNullSafe(pushSchoolId, schoolList.get(i).getId())) {
                        targetIndex = i+1;
                        break;
                    }
                }
                pushSchoolId = "";
                if(targetIndex == -1) {
                    targetIndex = 0;
                }
            }else if (!TextUtils.isEmpty(lastViewSchoolId)){
                // Without a push, the last school saved by onPause is used. If it is no longer in
                // the list, targetIndex stays -1 and the page is left as it is.
                targetIndex = -1;
                for (int i = 0; i < schoolList.size(); i++) {
                    if (StringUtils.equalsNullSafe(lastViewSchoolId, schoolList.get(i).getId())) {
                        targetIndex = i+1;
                        break;
                    }
                }
            }else if (TextUtils.isEmpty(lastViewSchoolId)){
                targetIndex = 0;
            }else{
                targetIndex = -1;
            }
        }

        // All three adapters are notified together and the tab strip is rebound, so the pagers and
        // tabs agree on the new list length.
        getSchoolPagerAdapter().notifyDataSetChanged();
        getImageAdapter().notifyDataSetChanged();
        getBlurAdapter().notifyDataSetChanged();
        tabStrip.setupWithViewPager(schoolPager);

        // A from_check argument overrides everything above and forces page 0. The arguments are
        // cleared so the override applies once.
        if (!TextUtils.isEmpty(fromCheck)){
            fromCheck = "";
            getArguments().clear();
            targetIndex = 0;
        }

        if(targetIndex!= -1){
            final int tabIndex = targetIndex;
            // Posted so the page change happens after the adapters have taken the new data. The
            // blur and image pagers are moved before the school pager, without animation, so all
            // three land together.
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if(tabIndex == 0){
                        schoolPager.setCurrentItem(0);
                        filterContainer.setVisibility(View.GONE);
                        noNetworkView.setVisibility(View.GONE);
                        imagePager.setCurrentItem(0);
                        blurPager.setCurrentItem(0);
                        tabStrip.setupWithViewPager(schoolPager);
                    }else{
                        blurPager.setCurrentItem(tabIndex, false);
                        imagePager.setCurrentItem(tabIndex, false);
                        schoolPager.setCurrentItem(tabIndex, false);
                        tabStrip.setupWithViewPager(schoolPager);
                        // On a school page, the filter bar is hidden only when the user config
                        // disables it, matching onPageSelected.
                        if(AuthHelper.getInstance().getCurrentUserConfig()!=null&&!AuthHelper.getInstance().getCurrentUserConfig().isShowSchoolFilter()){
                            filterContainer.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Created on first use and kept for the fragment's life. The getter may run before
     * onCreateView assigns it to the blur pager.
     */
    final SchoolBlurAdapter getBlurAdapter(){
        if(blurAdapter==null){
            blurAdapter = new SchoolBlurAdapter(getActivity());
        }
        return blurAdapter;
    }

    private SchoolBlurAdapter blurAdapter;

    /**
     * Turns an explore entry into a SchoolInfo with name, image and id, then follows the same
     * show-or-insert path as selectSchool. Whether it counts as already present depends on
     * SchoolInfo's equals. Unlike selectSchool, it leaves schoolId and the filter labels
     * unchanged.
     */
    @Override
    public void onExploreClick(ExploreInfo data) {
        SchoolInfo exploreSchool = new SchoolInfo();
        exploreSchool.setName(data.getName());
        exploreSchool.setImage(data.getImage());
        exploreSchool.setId(data.getId());
        if(CollectionUtils.isEmpty(schoolList)){
            return;
        }

        if(schoolList.contains(exploreSchool)){
            schoolPager.setCurrentItem(schoolList.indexOf(exploreSchool)+1);
        }else{
            SchoolListController.getInstance().addInsertCandidate(exploreSchool);
            SchoolListController.getInstance().rebuildTitles();
            schoolList = SchoolListController.getInstance().getTitleList();

            getView().post(new Runnable() {
                @Override
                public void run() {
                    getSchoolPagerAdapter().notifyDataSetChanged();
                    getImageAdapter().notifyDataSetChanged();
                    getBlurAdapter().notifyDataSetChanged();
                    // After the insert, page 2 (schoolList index 1) is selected. The page listener
                    // updates schoolId from there.
                    schoolPager.setCurrentItem(2);
                    tabStrip.setupWithViewPager(schoolPager);
                }
            });
        }
    }

    @Override
    public void onExploreAction() {
        // Page 1 is the first school in schoolList.
        schoolPager.setCurrentItem(1);
    }

    private SchoolPagerAdapter schoolPagerAdapter;

    /**
     * This fragment is passed twice, once as the owner and once as the listener. The child
     * fragment manager ties the page fragments' lifetime to this fragment.
     */
    final SchoolPagerAdapter getSchoolPagerAdapter(){
        if(schoolPagerAdapter==null){
            schoolPagerAdapter = new SchoolPagerAdapter(this, getChildFragmentManager(), this);
        }
        return schoolPagerAdapter;
    }

    private SchoolImageAdapter imageAdapter;

    final SchoolImageAdapter getImageAdapter(){
        if(imageAdapter == null) {
            imageAdapter = new SchoolImageAdapter(getActivity());
        }
        return imageAdapter;
    }

    /**
     * Fetches the school lists with no cursor. Each call builds a new request tied to this
     * fragment's loader manager.
     */
    final void loadMoreSchools(){
        MoreSchoolRequest moreSchoolRequest = new MoreSchoolRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<MoreSchoolResponse>() {
            @Override
            protected void onSuccessResult(MoreSchoolResponse data) {
                if(data!=null){
                    // Earlier selections are dropped before merging. The recommend list and items
                    // are added as selected, and the location is added as an insert candidate.
                    // Each call returns the controller, which makes the chain possible.
                    SchoolListController.getInstance().clearSelected();
                    SchoolListController.getInstance().addSelected(data.getRecommend()).addInsertCandidate(data.getLocation()).addSelected(data.getItems());

                    // The flag is consumed only when active is false, because the ||
                    // short-circuits. With active true, flag 16384 stays set for a later response.
                    // Tabs are also rebuilt when there are none yet.
                    if(active || Variables.consumeFlag(16384) || CollectionUtils.isEmpty(schoolList)){
                        loadSchoolTabs();
                        // Arguments are cleared after the rebuild, so push_schoolId and from_check
                        // are each acted on once.
                        if (getArguments() != null) {
                            getArguments().clear();
                        }
                    }
                }
            }

            @Override
            protected void onResponse(ApiResponse<MoreSchoolResponse> response) {
                super.onResponse(response);
            }

        });
        moreSchoolRequest.load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is set from the current state on each resume, since connectivity broadcasts
        // are not received while paused.
        if (NetworkUtil.checkConnection()) {
            noNetworkView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }

        // Pairs with the removal in onPause, so the listener is attached exactly once per resume.
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        IntentFilter intentFilter = new IntentFilter("reflash_list");
        intentFilter.addAction("com.brinoto.match.action");
        intentFilter.addAction("com.brinoto.fragment.WaterfallListFragment.action_reddot");
        intentFilter.addAction("refresh_tab");
        intentFilter.addAction("network_connection_change");
        // Registered for the same actions the receiver tests, plus the match action, and
        // unregistered in onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        // When active is false, the school pager adapter is notified on resume so its pages
        // reflect list changes made while paused.
        if (!active) {
            getSchoolPagerAdapter().notifyDataSetChanged();
        }
        // MatchFragment starts matching only once this page was shown (the flag it reads).
        Preferences.get(AppContext.getContext()).setBoolean("waterFallGuide" + AuthHelper.getInstance().getUserUid(), true);
    }

    @Override
    public void onPause() {
        // Saves the current page's school as the last viewed one for loadSchoolTabs. The size
        // check keeps currentItem - 1 inside the list. For example, 3 schools and page 3 read
        // index 2.
        if (!CollectionUtils.isEmpty(schoolList) && schoolList.size() >= schoolPager.getCurrentItem() && schoolList.get(Math.max(schoolPager.getCurrentItem() - 1, 0))!=null&&schoolList.get(Math.max(schoolPager.getCurrentItem() - 1, 0))!=null) {
            if ( schoolPager.getCurrentItem()!=0) {
                // On a school page the id is stored. Page 0 stores null, so the next
                // loadSchoolTabs without a push picks page 0.
                SchoolListController.getInstance().setLastSchool(schoolList.get(schoolPager.getCurrentItem() - 1).getId());
                Log.info("LBC", "+++++++++ " +schoolList.get(schoolPager.getCurrentItem() - 1).getId());
            }else{
                SchoolListController.getInstance().setLastSchool(null);
            }
        }
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
        // Either popup may still be showing when the fragment pauses, so both are closed here
        // before the receiver is removed.
        try{
            if (schoolPopup != null && schoolPopup.isShowing())
                schoolPopup.dismiss();
            if (filterPopup != null && filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    View expandArrow;
    ImageView academyArrow;
    ImageView gradeArrow;
    ImageView sexArrow;

    TextView academyText;
    TextView gradeText;
    TextView sexText;
    /**
     * Filter values for schoolId, mirrored from the controller by updateFilterLabels and passed to
     * the adapters as their current selection. Gender 0 and grade 0 mean no filter.
     */
    int selectedGender;
    SchoolInfo selectedAcademy;
    int selectedGrade;
    /**
     * Id of the school on the current page. It keys the filter storage, the academy request and
     * the refresh broadcast name.
     */
    String schoolId;
    /**
     * School whose academy button opened the filter popup. Academy choices are saved only while it
     * still equals schoolId.
     */
    String filterSchoolId;
    /**
     * The controller's title list. Page n shows index n-1.
     */
    List<SchoolInfo> schoolList;
    private String fromCheck;
    private String pushSchoolId;

    /**
     * Highlights the filter button whose popup is open. The popup's dismiss listener undoes it
     * with setUnselectedTab.
     */
    private void setSelectedTab(TextView text, ImageView arrow) {
        text.setTextColor(AppContext.getContext().getResources().getColor(R.color.primary));
        arrow.setImageResource(R.drawable.ic_arrow_active);
    }

    final void setUnselectedTab(TextView text, ImageView arrow){
        text.setTextColor(AppContext.getContext().getResources().getColor(R.color.text));
        arrow.setImageResource(R.drawable.ic_arrow_normal);
    }

    @Override
    public void onClick(View v) {
        // The three filter buttons build or toggle the popup, then show it under the filter bar
        // and slide the panel down. The expand arrow opens the all-schools popup, and the banner
        // opens the no-connection screen.
        switch(v.getId()) {
            case R.id.ly_grade:
                showGradeFilter();
                setSelectedTab(gradeText, gradeArrow);
                filterPopup.showAsDropDown(filterContainer);
                // The panel starts maxPopupHeight above its place and slides to 0 over 300 ms.
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(filterPanel, "translationY", new float[]{-maxPopupHeight, 0.0F}).setDuration(300L).start();
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_grade");
                break;
            case R.id.ly_college:
                if(!TextUtils.isEmpty(schoolId)){
                    // The school is captured when the popup opens, so a later page change makes
                    // academy choices from this popup be ignored.
                    filterSchoolId = schoolId;
                }
                showAcademyFilter();
                setSelectedTab(academyText, academyArrow);
                filterPopup.showAsDropDown(filterContainer);
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(filterPanel, "translationY", new float[]{-maxPopupHeight, 0.0F}).setDuration(300L).start();
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_college");
                break;
            case R.id.ly_sex:
                showSexFilter();
                setSelectedTab(sexText, sexArrow);
                filterPopup.showAsDropDown(filterContainer);
                // The sex panel starts three times 45 dp above its place, a shorter slide than the
                // other two filters use.
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(filterPanel, "translationY", new float[]{ViewUtils.dpToPx(AppContext.getContext(), 45.0F) * -3, 0.0F}).setDuration(300L).start();
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_sex");
                break;
            case R.id.ib_expand:
                showSchoolPopup();
                AnalyticsManager.getAnalyticsLogger().logEvent("Discover_list");
                break;

            case R.id.no_connect:
                FragmentUtils.startFragmentActivityFromView(getActivity(), NoConnectionFragment.class, null, null);
                break;
        }
    }

    /**
     * A showing popup is closed. Otherwise a new popup is built and filled straight away, so the
     * progress bar is hidden and no request is made.
     */
    private void showSexFilter() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            initFilterPopup();
            sexAdapter.setCurrentGender(selectedGender);

            ViewGroup.LayoutParams layoutParams = filterListView.getLayoutParams();
            // More than 7 rows fixes the list at maxPopupHeight so it scrolls. Otherwise it wraps
            // its rows.
            if (sexAdapter.getCount() > 7) {
                layoutParams.height = maxPopupHeight;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            progressBar.setVisibility(View.GONE);
            filterListView.setLayoutParams(layoutParams);
            filterListView.setAdapter(sexAdapter);
        }
    }

    /**
     * The grade list comes from the network, so the new popup stays empty until getGrades
     * succeeds.
     */
    private void showGradeFilter() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            initFilterPopup();
            getGrades();
        }
    }

    /**
     * The academy list depends on schoolId and is filled by loadSchools' request.
     */
    private void showAcademyFilter() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else {
            initFilterPopup();
            loadSchools();
        }
    }

    private WaterfallPopSexAdapter sexAdapter;
    WraterfallPopGradeAdapter gradeAdapter;
    WaterfallPopDepAdapter depAdapter;

    /**
     * Requests the hot academies of schoolId and fills the popup list on success. With no schoolId
     * nothing happens. When offline, a toast is shown and the progress bar hidden.
     */
    private void loadSchools() {
        if(!TextUtils.isEmpty(schoolId)){
            if(!NetworkUtil.checkConnection()){
                progressBar.setVisibility(View.GONE);
                Toaster.show(AppContext.getContext(), R.string.error_network);
            }else{
                // The request is built once, then reused with fresh parameters on each call. Its
                // callbacks reach progressBar and filterListView through the fields, so they touch
                // the latest popup.
                if(schoolListRequest == null){
                    schoolListRequest = new FetchSchoolListRequest(this, ViewUtils.generateId(), new AbstractApiCallbacks<BaseResponse<SchoolInfo>>() {
                        @Override
                        public void onLoadStart() {
                            super.onLoadStart();
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadEnd() {
                            super.onLoadEnd();
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        protected void onSuccessResult(BaseResponse<SchoolInfo> data) {
                            // An empty or missing result leaves the list without an adapter, so
                            // the popup stays blank.
                            if (data != null && !CollectionUtils.isEmpty(data.getItems())) {
                                depAdapter.setData(data.getItems());
                                depAdapter.setCurrentAcademy(selectedAcademy);
                                ViewGroup.LayoutParams layoutParams = filterListView.getLayoutParams();
                                if (depAdapter.getCount() > 7) {
                                    layoutParams.height = maxPopupHeight;
                                } else {
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                }
                                filterListView.setLayoutParams(layoutParams);
                                filterListView.setAdapter(depAdapter);
                            }
                        }

                        @Override
                        protected void onResponse(ApiResponse<BaseResponse<SchoolInfo>> response) {
                            super.onResponse(response);
                        }
                    }){
                        @Override
                        protected String getBasePath() {
                            return "school/academy/hot";
                        }

                        @Override
                        protected String getGroupsKey() {
                            return "schools";
                        }
                    };
                }
                // Old parameters are cleared so only the current school id is sent.
                schoolListRequest.getParams().clear();
                schoolListRequest.getParams().put("school", schoolId);
                schoolListRequest.load();
            }
        }
    }

    private FetchSchoolListRequest schoolListRequest;

    /**
     * Fetches the grade values for the filter, with a new request on every call. On success the
     * list shows them with selectedGrade marked. When offline, it only shows a toast.
     */
    public void getGrades(){
        if (!NetworkUtil.checkConnection()) {
            progressBar.setVisibility(View.GONE);
            Toaster.show(AppContext.getContext(), R.string.error_network);
        } else {
            new FetchGradesRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<List<Integer>>() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                protected void onSuccessResult(List<Integer> data) {
                    // As with academies, an empty result leaves the list without an adapter.
                    if (!CollectionUtils.isEmpty(data)) {
                        gradeAdapter.setGrades(data);
                        gradeAdapter.setCurrentGrade(selectedGrade);
                        ViewGroup.LayoutParams layoutParams = filterListView.getLayoutParams();
                        if (gradeAdapter.getCount() > 7) {
                            layoutParams.height = maxPopupHeight;
                        } else {
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        filterListView.setLayoutParams(layoutParams);
                        filterListView.setAdapter(gradeAdapter);
                    }

                }

                @Override
                protected void onResponse(ApiResponse<List<Integer>> response) {
                    super.onResponse(response);
                }
            }) {
                @Override
                protected String getPath() {
                    return "school/filter/grades";
                }
            }.load();
        }
    }

    ListView filterListView;
    PopupWindow filterPopup;
    View filterPanel;
    ProgressBar progressBar;

    /**
     * Builds a fresh popup and list each time it is called, replacing the filterListView,
     * filterPanel, progressBar and filterPopup fields. The adapters and callbacks then work on the
     * new instances.
     */
    private void initFilterPopup() {
        View filterView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popup_school_filter, null);
        filterListView = (ListView) filterView.findViewById(R.id.pop_grade_list);
        filterPanel = filterView.findViewById(R.id.gv_filter);
        progressBar = (ProgressBar) filterView.findViewById(R.id.progressbar);
        // Full-screen and focusable. The touch area outside the panel belongs to filterView, and
        // its click handler below closes the popup.
        filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        filterPopup.setAnimationStyle(R.style.FancyPopupWindowAnim);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterSchoolId = null;
                setUnselectedTab(academyText, academyArrow);
                setUnselectedTab(gradeText, gradeArrow);
                setUnselectedTab(sexText, sexArrow);
            }
        });
        filterPopup.setFocusable(true);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the panel plays the same slide-up as a selection, then
                // dismisses.
                com.nineoldandroids.animation.ObjectAnimator hideAnimation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(filterPanel, "translationY", new float[]{0.0F, -filterPanel.getMeasuredHeight()}).setDuration(300L);
                hideAnimation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                        super.onAnimationEnd(animator);
                        filterPopup.dismiss();
                    }
                });
                hideAnimation.start();
            }
        });
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set alongside outside-touchable, the usual way to let
        // PopupWindow close on outside touches and the back key.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setOutsideTouchable(true);
        // A PopupWindow keeps one dismiss listener, so this one is in effect after the method
        // returns.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setUnselectedTab(academyText, academyArrow);
                setUnselectedTab(gradeText, gradeArrow);
                setUnselectedTab(sexText, sexArrow);
            }
        });
    }

    PagingState pagingState;
    StickyListHeadersRefreshListView refreshListView;

    private MoreSchoolRequest moreSchoolRequest;
    private WaterfallSchoolCallback moreSchoolCallback;

    /**
     * Loads one page of the all-schools list into WaterfallSchoolCallback, which is created once
     * and told whether this is the first page.
     */
    final void requestSchools(boolean refresh) {
        if (moreSchoolCallback == null) {
            moreSchoolCallback = new WaterfallSchoolCallback(this);
        }
        moreSchoolCallback.setFirstPage(refresh);
        moreSchoolRequest = new MoreSchoolRequest(getActivity(), getLoaderManager(), moreSchoolCallback);

        // The cursor is sent only when paging, with a next page and a non-empty cursor. In every
        // other case the request starts from the first page.
        if (!refresh && pagingState != null && (pagingState.isHasNext()) && !TextUtils.isEmpty(pagingState.getNextCursor())) {
            moreSchoolRequest.getParams().put("cursor", pagingState.getNextCursor());
            moreSchoolRequest.load();
        } else {
            moreSchoolRequest.load();
        }
    }

    private AllSchoolAdapter allSchoolAdapter;

    /**
     * Created once with the schoolId of that moment. Later changes to schoolId are not passed to
     * it.
     */
    public AllSchoolAdapter getAllSchoolAdapter(){
        if(allSchoolAdapter==null){
            allSchoolAdapter = new AllSchoolAdapter(getActivity(), this, schoolId);
        }
        return allSchoolAdapter;
    }

    /**
     * Toggles the all-schools popup. Each opening restarts from the first page, and the view, list
     * and popup are built only the first time.
     */
    private void showSchoolPopup(){
        if (schoolPopup != null && schoolPopup.isShowing()) {
            schoolPopup.dismiss();
        } else {
            requestSchools(true);
            // Built once and reused, so the pull-to-refresh, end-of-list and dismiss listeners are
            // attached only once.
            if(schoolPopup==null||schoolListView==null) {
                View listHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.rl_school_popup, null);

                refreshListView = (StickyListHeadersRefreshListView) listHolderView.findViewById(R.id.refreshListView);
                refreshListView.setOnLastItemVisibleListener(this);
                refreshListView.setOnRefreshListener(new OnRefreshListener<StickyListHeadersListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<StickyListHeadersListView> refreshView) {
                        requestSchools(true);
                    }
                });
                schoolListView = refreshListView.getRefreshableView();

                schoolListView.setAdapter(getAllSchoolAdapter());

                schoolPopup = new PopupWindow(listHolderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                schoolPopup.setBackgroundDrawable(new ColorDrawable(0));
                schoolPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissal plays the opening animations in reverse: the arrow turns back,
                        // the tabs fade in and the list slides up.
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(expandArrow, "rotation", new float[]{-180.0F, 0.0F}).setDuration(200L).start();
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(tabStrip, "alpha", new float[]{0.0F, 1.0F}).setDuration(200L).start();
                        com.nineoldandroids.animation.ObjectAnimator.ofFloat(schoolListView, "translationY", new float[]{0.0F, -schoolListView.getMeasuredHeight()}).setDuration(300L).start();
                    }
                });
                schoolPopup.setOutsideTouchable(true);
            }

            // Anchored below the collapsing toolbar. The arrow turns 180 degrees and the tabs fade
            // out while the list slides down from its measured height.
            schoolPopup.showAsDropDown(collapsingToolbar);

            com.nineoldandroids.animation.ObjectAnimator.ofFloat(expandArrow, "rotation", new float[]{0.0F, -180.0F}).setDuration(200L).start();
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(schoolListView, "translationY", new float[]{-schoolListView.getMeasuredHeight(), 0.0F}).setDuration(300L).start();
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(tabStrip, "alpha", new float[]{1.0F, 0.0F}).setDuration(200L).start();
        }
    }

    @Override
    public void onLastItemVisible() {
        // Requests the next page only when paging reports a next page with a non-empty cursor, the
        // same test requestSchools uses to send the cursor.
        if (pagingState != null && pagingState.isHasNext() && !TextUtils.isEmpty(pagingState.getNextCursor())) {
            requestSchools(false);
        }
    }

    /**
     * Sends nothing when schoolId is empty. Otherwise the action is waterfall_refresh_ plus the
     * id, so schoolId "42" gives "waterfall_refresh_42" and only receivers for that school react.
     */
    private void sendRefreshBroadcast(boolean force){
        if(!TextUtils.isEmpty(schoolId)){
            Intent intent = new Intent("waterfall_refresh_" + schoolId);
            // Only forced refreshes with a filterSchoolId name the filtered school. As used here,
            // that means academy choices.
            if(force && !TextUtils.isEmpty(filterSchoolId)){
                intent.putExtra("school_id", filterSchoolId);
                intent.putExtra("filter_school", true);
            }
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }
}
