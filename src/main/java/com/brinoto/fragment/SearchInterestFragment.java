/*
 * Runs a keyword search for interests and shows the results in a pull-to-refresh list whose pull
 * and load-more are turned off. A prefilled or submitted keyword reaches onSearch, which builds a
 * new FetchInterestListRequest with SearchCallbacks. Those callbacks toggle setLoading, clear and
 * refill the single InterestListAdapter, animate the header's top padding, and call
 * updateEmptyView to choose between the empty view and a feedback footer. The loadingShown flag is
 * set true only in handleSearchSubmit; while it is true, setLoading opens a modal loading dialog,
 * and backing out of it cancels the latest request on a new thread. Both feedback buttons send the
 * last non-blank keyword.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.InterestListAdapter;
import com.brinoto.api.request.FetchInterestListRequest;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.SearchEditText;
import com.brinoto.widget.SimpleRequestButton;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;

import java.util.HashMap;
import java.util.Map;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.fragment.base.JiemoListFragment.StandardActionBar;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;

public class SearchInterestFragment extends AbstractSearchFragment{

    /**
     * Loaded in onSearchViewsCreated; its PaddingFadeListener hides paddingView when the animation
     * ends.
     */
    private Animation fadeAnimation;
    private View footerView;
    View paddingView;
    /**
     * Target top padding after the search text is cleared, 80dp converted to pixels through the
     * application context, so it does not depend on the fragment being attached.
     */
    private final int collapsedPadding = ViewUtils.dpToPx(AppContext.getContext(), 80.0F);
    /**
     * Target top padding once results arrive; the negative value (-5dp) pulls the list content
     * slightly above the header's top.
     */
    private final int expandedPadding =  ViewUtils.dpToPx(AppContext.getContext(), -5.0F);
    private InterestListAdapter adapter;
    private TextView footerText;
    /**
     * Starts from the "key_world" argument and is replaced on every non-blank search; sendFeedback
     * reports it.
     */
    private String keyword;
    /**
     * Hides the footer on the first updateEmptyView only, which then resets it to false.
     */
    private boolean fromPush;

    @Override
    protected int getLayoutResId() {
        return R.layout.search_interest_header;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshing and load-more start off because this list changes only through searches.
        setRefreshing(false);
        setShowLoadMore(false);
        // With a prefilled keyword, the text is shown with the cursor at its end and searched at
        // once; this goes through onSearch, not handleSearchSubmit, so no loading dialog appears.
        if(!TextUtils.isEmpty(keyword)){
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            onSearch(keyword);
        }
        getPullToRefreshListView().setMode(Mode.DISABLED);
        getPullToRefreshListView().setNeedFixOnLayout(false);
        getPullToRefreshListView().getRefreshableView().setBackgroundResource(R.color.list_bg);
        getPullToRefreshListView().setNeedRefreshOnSizeChanged(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them keyword stays null and no automatic search runs.
        if(getArguments()!=null){
            keyword = getArguments().getString("key_world");
            fromPush = getArguments().getBoolean("from_push");
        }
        // ADJUST_PAN makes the keyboard pan the window instead of resizing it; this applies to the
        // whole activity window, not just this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onSearch(String text) {
        // Skips the search while the fragment is detached.
        if(getActivity()!=null){
            // text must be non-null; blank or whitespace-only text is ignored and the previous
            // keyword is kept.
            if (!TextUtils.isEmpty(text.trim())) {
                // Each search gets a new request and new callbacks, and the keyword is stored only
                // after that request is issued.
                fetchInterests().searchByKeyword(text);
                keyword = text;
            }
        }
    }

    @Override
    protected void onSearchTextCleared() {
        super.onSearchTextCleared();
        // If the empty view is showing, only that view is hidden; otherwise the results are
        // cleared and the footer hidden. In both cases the header padding then animates back to
        // 80dp.
        if(emptyView5.getVisibility()==View.VISIBLE){
            emptyView5.setVisibility(View.GONE);
        }else{
            getInterestAdapter().clear();
            footerView.setVisibility(View.GONE);
            getInterestAdapter().notifyDataSetChanged();
        }
        collapsePadding();
    }

    /**
     * Left empty; pull mode is disabled in onViewCreated, so there is nothing to refresh.
     */
    @Override
    protected void onRefresh() {

    }

    /**
     * Left empty; load-more is turned off and never re-enabled by a pull.
     */
    @Override
    public void loadMore() {

    }

    @Override
    protected BaseAdapter getAdapter() {
        return getInterestAdapter();
    }
    /**
     * True from a submit until HideSearchLoadingRunnable runs; setLoading opens or closes the
     * dialog only while it is true.
     */
    boolean loadingShown;

    @Override
    protected void handleSearchSubmit(SearchEditText searchEditText, String text) {
        // Set before delegating, so any setLoading(true) that follows from the submission opens
        // the dialog.
        loadingShown = true;
        super.handleSearchSubmit(searchEditText, text);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.search_interest_noresult);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_interest;
    }

    /**
     * Built lazily, so getAdapter, the callbacks and updateEmptyView all share one instance.
     */
    protected InterestListAdapter getInterestAdapter(){
        if(adapter==null){
            adapter = new InterestListAdapter(this);
        }
        return adapter;
    }

    FetchInterestListRequest interestRequest;
    /**
     * Every call makes new callbacks with clearOnAdd true, so the first successful page replaces
     * the previous results. The request is kept in interestRequest so the loading dialog's back
     * action can cancel the latest one.
     */
    protected FetchInterestListRequest fetchInterests(){
        FetchInterestListCallbacks callbacks = new SearchCallbacks(this);
        callbacks.setClearOnAdd(true);
        interestRequest = new FetchInterestListRequest(this, R.id.loader_interest_list, callbacks);
        return interestRequest;
    }

    @Override
    protected void onSearchViewsCreated(SearchEditText searchEditText, TextView hintTextView) {
        // contentView and headerView come from the base class and must already be inflated here.
        emptyView5 = contentView.findViewById(R.id.emptyView5);
        feedbackButton = (SimpleRequestButton) contentView.findViewById(R.id.feedback_button_view);
        feedbackButton.setOnClickListener(new EmptyFeedbackClickListener(this));
        if (hintView != null) {
            hintView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.search_no_result, 0, 0);
        }
        fadeAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.fading_up);
        fadeAnimation.setAnimationListener(new PaddingFadeListener(this));
        searchEditText.setHint(getString(R.string.add_interest_guide_hint));
        // paddingView is the header spacer whose top padding expandPadding and collapsePadding
        // animate.
        paddingView = headerView.findViewById(R.id.padding_top);
        paddingView.setVisibility(View.VISIBLE);
        hintTextView.setVisibility(View.GONE);
        // The keyboard is requested 500 ms later through the handler, after the views have been
        // laid out.
        handler.postDelayed(new ShowKeyboardRunnable(this), 500L);
        // The footer exists only after this call; onSearchTextCleared and updateEmptyView use
        // footerView without a null check.
        initFooterView(LayoutInflater.from(getActivity()));
    }

    private DecelerateScrollRunnable paddingAnimator;
    /**
     * Stops any running padding animation, then starts one from the current top padding toward
     * expandedPadding with 200L. The animator is created lazily and shared with collapsePadding,
     * so the two never run at once. Example: after a clear, padding goes from 80dp toward -5dp.
     */
    final void expandPadding(){
        if(paddingAnimator==null){
            paddingAnimator = new DecelerateScrollRunnable(this);
        }
        paddingAnimator.stop();
        paddingAnimator.start(paddingView.getPaddingTop(),expandedPadding,200L);

    }

    /**
     * Mirrors expandPadding with collapsedPadding as the target, for example from -5dp back to
     * 80dp after the text is cleared.
     */
    private void collapsePadding(){
        if(paddingAnimator==null){
            paddingAnimator = new DecelerateScrollRunnable(this);
        }
        paddingAnimator.stop();
        paddingAnimator.start(paddingView.getPaddingTop(),collapsedPadding,200L);



    }

    // Applied on each step of the padding animation.
    void setPaddingTop(float top){
        // The int cast drops the fraction, for example 12.7 becomes 12; the left, right and bottom
        // padding are kept.
        paddingView.setPadding(paddingView.getPaddingLeft(),(int)top,paddingView.getPaddingRight(),paddingView.getPaddingBottom());
    }

    @Override
    public void onResume() {
        super.onResume();
        // visible comes from the base class; when it is false and the hint view is showing, the
        // top spacer is removed.
        if(!visible&&hintView.getVisibility()==View.VISIBLE){
            paddingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSoftInput() {
        // Focuses the field first so the keyboard targets it. toggleSoftInput flips the keyboard's
        // state, so calling it while the keyboard is already open can close it.
        if(searchEditText!=null){
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) AppContext.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }


    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new TitleActionBar(this);
    }

    private View emptyView5;
    SimpleRequestButton feedbackButton;
    SimpleRequestButton footerButton;

    @Override
    public void setLoading(boolean loading) {
        // Keeps the base behaviour, then posts the dialog show or hide to the handler, so the
        // dialog changes run later on the handler's thread rather than inside the caller.
        super.setLoading(loading);
        if(loadingShown){
            if(loading){
                handler.post(new ShowSearchLoadingRunnable(this));
            }else{
                handler.post(new HideSearchLoadingRunnable(this));
            }
        }

    }

    protected void initFooterView(LayoutInflater inflater) {
        // Inflated without a parent and added as a list footer, so it scrolls after the last
        // result. It starts hidden, and its message uses getEmptyText when that text is non-empty.
        footerView = inflater.inflate(R.layout.search_interest_footer,null);
        footerText = (TextView) footerView.findViewById(R.id.message);
        if(!TextUtils.isEmpty(getEmptyText())){
            footerText.setText(getEmptyText());
        }
        footerButton = (SimpleRequestButton) footerView.findViewById(R.id.footer_button);
        footerButton.setOnClickListener(new FooterFeedbackClickListener(this));
        footerView.setVisibility(View.GONE);
        getPullToRefreshListView().getRefreshableView().addFooterView(footerView);
    }

    @Override
    protected void updateEmptyView() {
        // The empty view shows only when the adapter has no items, and the feedback button is
        // reset on every call.
        if(emptyView5 != null){
            hintView.setGravity(Gravity.CENTER);
            feedbackButton.reset();
            emptyView5.setVisibility(getInterestAdapter().getCount()>0?View.GONE:View.VISIBLE);
        }

        // The footer shows only when there are results, the paging state says there is no next
        // page, and the screen was not opened from a push. Example: 3 items, isHasNext false and
        // fromPush false show the footer and reset its button; on a push launch the first call
        // keeps it hidden.
        if(getInterestAdapter().getCount() > 0&&getPagingState()!=null && !getPagingState().isHasNext() && !fromPush){
            footerView.setVisibility(View.VISIBLE);
            footerButton.reset();
        }else{
            footerView.setVisibility(View.GONE);
        }
        // Cleared here, so only the first update after a push launch hides the footer.
        fromPush = false;
    }

    void sendFeedback(SimpleRequestButton button){
        // Sends nothing until a keyword exists. The single-entry map carries it to
        // "interest/feedback" through the clicked button's own execute.
        if(!TextUtils.isEmpty(keyword)){
            Map<String, String> params = new HashMap<String, String>(1);
            params.put("keyword", keyword);
            button.execute(getActivity(), "interest/feedback", params, null);
        }
    }

/**
 * Action bar that is always visible and titled with the add_interest string.
 */
private static final class TitleActionBar extends StandardActionBar {
    final SearchInterestFragment fragment;

    TitleActionBar(SearchInterestFragment fragment){
        super(fragment);
        this.fragment = fragment;
    }
    @Override
        public boolean isActionBarVisible() {
            return true;
        }

        @Override
        public String getTitle() {
            return fragment.getString(R.string.add_interest);
        }
}

/**
 * Callbacks for searches; onLoadEnd only calls setLoading(false), without the parent's
 * isLoadMoreEnabled call.
 */
private static final class SearchCallbacks extends FetchInterestListCallbacks {
    final SearchInterestFragment searchFragment;

    SearchCallbacks(SearchInterestFragment fragment){
        super(fragment);
        this.searchFragment = fragment;
    }
    @Override
            public void  onLoadEnd() {
                searchFragment.setLoading(false);
            }
}

/**
 * Sends keyword feedback from the button inside the empty view.
 */
private static final class EmptyFeedbackClickListener implements View.OnClickListener {
    final SearchInterestFragment fragment;

    EmptyFeedbackClickListener(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
            public void onClick(View v) {
                fragment.sendFeedback(fragment.feedbackButton);
            }
}

/**
 * Hides the header spacer when the fade finishes; the null check covers an animation that ends
 * after paddingView is gone.
 */
private static final class PaddingFadeListener implements Animation.AnimationListener {
    final SearchInterestFragment fragment;

    PaddingFadeListener(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(fragment.paddingView!=null){
                    fragment.paddingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
}

/**
 * Posted with a delay from onSearchViewsCreated to raise the keyboard.
 */
private static final class ShowKeyboardRunnable implements Runnable {
    final SearchInterestFragment fragment;

    ShowKeyboardRunnable(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
            public void run() {
                fragment.showSoftInput();
            }
}

/**
 * Shows the loading dialog under the tag "SearchFragment", the same tag HideSearchLoadingRunnable
 * uses to dismiss it.
 */
private static final class ShowSearchLoadingRunnable implements Runnable {
    final SearchInterestFragment fragment;

    ShowSearchLoadingRunnable(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
                    public void run() {
                        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).
                                setLoadingBackListener(new SearchLoadingBackListener(this))
                                .showByTag(fragment.getFragmentManager(), "SearchFragment");
                    }

/**
 * Runs when the user backs out of the loading dialog and starts the cancellation on a separate
 * thread.
 */
private static final class SearchLoadingBackListener implements LoadingDialogFragment.LoadingBackListener {
    final ShowSearchLoadingRunnable parent;

    SearchLoadingBackListener(ShowSearchLoadingRunnable listener){
        this.parent= listener;
    }
    @Override
                                    public void onLoadingBack() {
                                        new Thread(new CancelSearchRunnable(this)).start();

                                    }

private static final class CancelSearchRunnable implements Runnable {
    final SearchLoadingBackListener listener;

    CancelSearchRunnable(SearchLoadingBackListener listener){
        this.listener = listener;
    }
    @Override
                                            public void run() {
                                                // Cancels only when there is a request and its inner
                                                // getRequest is non-null, i.e. after the latest
                                                // request has been issued.
                                                if(listener.parent.fragment.interestRequest!=null&& listener.parent.fragment.interestRequest
                                                        .getRequest()!=null){
                                                    listener.parent.fragment.interestRequest.cancel();
                                                }
                                            }
}
}
}

/**
 * Dismisses the "SearchFragment" dialog and clears loadingShown, so later setLoading calls open no
 * dialog until the next submit.
 */
private static final class HideSearchLoadingRunnable implements Runnable {
    final SearchInterestFragment fragment;

    HideSearchLoadingRunnable(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
                    public void run() {
                        LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(), "SearchFragment");
                        fragment.loadingShown = false;
                    }
}

/**
 * Sends keyword feedback from the button in the list footer.
 */
private static final class FooterFeedbackClickListener implements View.OnClickListener {
    final SearchInterestFragment fragment;

    FooterFeedbackClickListener(SearchInterestFragment fragment){
        this.fragment = fragment;
    }
    @Override
            public void onClick(View v) {
                fragment.sendFeedback(fragment.footerButton);
                
            }
}

/**
 * Public streaming callbacks that drive the fragment's loading state, adapter and empty view.
 * clearOnAdd is used by the first successful result only.
 */
public static class FetchInterestListCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<InterestInfo>> {
        protected boolean clearOnAdd;

        protected FetchInterestListCallbacks(SearchInterestFragment fragment) {
            this.fragment = fragment;
        }
        final SearchInterestFragment fragment;

        public void setClearOnAdd(boolean clearOnAdd) {
            this.clearOnAdd = clearOnAdd;
        }

        @Override
        protected void onResponse(
                ApiResponse<BaseResponse<InterestInfo>> response) {
            if (Log.debugEnabled) {
                Log.debug("SearchFragment", "onRequestFail(), getPagingState()=" + fragment.getPagingState());
            }

            // The adapter is notified before the base class handles the response.
            fragment.getInterestAdapter().notifyDataSetChanged();
            super.onResponse(response);
        }

        @Override
        public void onLoadEnd() {
            if (Log.debugEnabled) {
                Log.debug("SearchFragment", "onRequestFinished(), getPagingState()=" + fragment.getPagingState());
            }
            // Ends the loading state, which can also close the dialog through setLoading.
            fragment.setLoading(false);
            fragment.isLoadMoreEnabled();
        }

        @Override
        public void onLoadStart() {
            if (Log.debugEnabled) {
                Log.debug("SearchFragment", "onRequestStart(), getPagingState()=" + fragment.getPagingState());
            }
            fragment.setLoading(true);
        }

        @Override
        protected void onSuccessResult(BaseResponse<InterestInfo> result) {
            // A null result leaves the paging state, list and empty view unchanged.
            if (result != null) {
                fragment.setPagingState(result.getPagingState());
                if (Log.debugEnabled) {
                    Log.debug("SearchFragment", "onSuccess(), getPagingState()=" + fragment.getPagingState() + ", feedsResponse.getItems()="
                            + result.getItems() + ", mPagingState.isHasNext()=" + fragment.getPagingState().isHasNext());
                }
                // Clears only once for each callbacks instance; any later result on the same
                // instance appends to the list.
                if(clearOnAdd){
                    fragment.getInterestAdapter().clear();
                    clearOnAdd = false;
                }
                // The padding expands on every non-null result, even one with no items.
                fragment.expandPadding();
                // Non-empty items are appended and refreshing follows hasNext. An empty or null
                // item list clears the whole list, so the empty view appears.
                if (!CollectionUtils.isEmpty(result.getItems())) {
                    fragment.getInterestAdapter().addAll(result.getItems());
                    fragment.getInterestAdapter().notifyDataSetChanged();
                    fragment.setRefreshing(fragment.getPagingState().isHasNext());
                } else {
                    fragment.getInterestAdapter().clear();
                    fragment.getInterestAdapter().notifyDataSetChanged();
                }
                fragment.updateEmptyView();
                // Load-more follows isRefreshing as it stands after this update; after an empty
                // result that is whatever value it already had.
                fragment.setShowLoadMore(fragment.isRefreshing());
            }

        }

    }
}
