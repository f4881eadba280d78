/*
 * Shows the hot interest categories as a list under a search box header. The base list fragment
 * drives loading through createRequest and getAdapter, and this class only supplies those two and
 * disables pull-to-refresh. The request and the adapter are each built once and then reused.
 * Tapping a row opens a category page with that category's id and name. Tapping the search box
 * opens the search screen, and the box stays unclickable from that tap until the fragment resumes.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.HotInterestCategoryAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FetchHotInterestCategotyRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestCategoryInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class AddInterestGuideFragment extends BaseListFragment<InterestCategoryInfo> implements View.OnClickListener, OnRowAdapterClickListener {
    private HotInterestCategoryAdapter hotCategoryAdapter;
    private FetchHotInterestCategotyRequest hotCategoryRequest;
    private TextView searchView;

    @Override
    public void onRowClick(View view, Object object, int position) {
        // A plain tap opens the category. The item arrives as Object and is cast to
        // InterestCategoryInfo, so any other type throws here.
        openCategory(view, (InterestCategoryInfo) object, position);
    }

    @Override
    public void onRowLongClick(View view, Object object, int position) {
        onCategoryClicked(view, (InterestCategoryInfo) object, position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initHeaderView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.header_hot_category, null);
        this.searchView = (TextView) view.findViewById(R.id.tv_search);
        this.searchView.setOnClickListener(this);
        // The header is inflated without a parent and added as a list header, so it scrolls
        // together with the rows.
        getRefreshListView().getRefreshableView().addHeaderView(view);
        // Slide the search box in from a third of the screen height below
        ViewHelper.setTranslationY(this.searchView, ViewUtils.getScreenHeight(AppContext.getContext()) / 3);
        // The box animates back to its resting place over 600 ms. On a 1920 px tall screen it
        // starts 640 px lower.
        ViewPropertyAnimator.animate(this.searchView).translationY(0.0f).setDuration(600).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Mode.DISABLED turns off the pull-to-refresh gesture for this list.
        getRefreshListView().setMode(Mode.DISABLED);
        getRefreshListView().getRefreshableView().setBackgroundResource(R.color.activity_bg);
    }

    @Override
    protected AbstractRequest<BaseResponse<InterestCategoryInfo>> createRequest(AbstractApiCallbacks<BaseResponse<InterestCategoryInfo>> apiCallBack) {
        // The request is built once and reused for later loads, keeping the same loader id. A
        // callback passed on a later call is ignored.
        if (this.hotCategoryRequest == null) {
            this.hotCategoryRequest = new FetchHotInterestCategotyRequest(this, R.id.loader_hot_interest_category, apiCallBack);
        }
        return this.hotCategoryRequest;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This re-enables the search box that onClick disabled, so the search screen can open
        // again after the user returns.
        this.searchView.setClickable(true);
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public AbstractAdapter<InterestCategoryInfo> getAdapter() {
        if (this.hotCategoryAdapter == null) {
            // The fragment is passed as the row click listener, which routes taps to onRowClick.
            this.hotCategoryAdapter = new HotInterestCategoryAdapter(getActivity(), this);
        }
        return this.hotCategoryAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // isClickable acts as a one-shot guard. The first tap disables the box before
                // launching, so further taps do nothing until onResume.
                if (this.searchView.isClickable()) {
                    this.searchView.setClickable(false);
                    // The tapped view is passed as the launch source, and no arguments are needed.
                    FragmentUtils.startFragmentActivityFromView(getActivity(), SearchInterestFragment.class, null, v);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return AddInterestGuideFragment.this.getString(R.string.add_interests);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }

    public void onCategoryClicked(View view, InterestCategoryInfo interestCategory, int position) {
    }

    public void openCategory(View view, InterestCategoryInfo interestCategory, int position) {
        Bundle arguments = new Bundle();
        // The category id and name go in under the keys the opened fragment reads.
        // Bundle.putString accepts null values too.
        arguments.putString("extra_hotTag", interestCategory.getId());
        arguments.putString("extra_tagName", interestCategory.getName());
        // No source view is passed here, unlike the search launch.
        FragmentUtils.startFragmentActivityFromView(getActivity(), HotInterestNormalFragment.class, arguments, null);
    }
}
