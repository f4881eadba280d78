/*
 * Shows a two-column staggered grid of superstar entries for one school, loaded from the
 * "superstar/list" path. Before each request is sent, onRequestCreated fills its parameters from
 * the school's saved filter: academy, grade and gender. The shared callback clears and refills the
 * adapter, updates the footer from the paging state, and shows a loading dialog during the first
 * load. While the fragment is resumed, a RefreshReceiver registered for this school's action
 * triggers refresh. Tapping a cell opens that user's profile.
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
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AllSuperStarListAdapter;
import com.brinoto.adapter.RecyclerViewAdapter;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.WaterfallRequest;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PagingState;
import com.brinoto.model.SchoolFilterInfo;
import com.brinoto.model.WaterfallBaseResponse;
import com.brinoto.model.WaterfallInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.SchoolListController;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;

public class AllSuperStarListFragment extends BaseRecyclerViewFragment<WaterfallInfo, WaterfallBaseResponse> implements OnRowAdapterClickListener {
    /**
     * The loading dialog is shown and later dismissed under this tag, so showLoading and
     * hideLoading must use the same value.
     */
    static final String TAG = AddContactsFragment.class.getSimpleName();
    private int grade;
    /**
     * This counter goes up on every load start and is never reset here, so only the first load
     * after creation shows the loading dialog.
     */
    int pageIndex = 1;
    private Context context;
    private int gender;
    private StaggeredGridLayoutManager layoutManager;
    private AllSuperStarListAdapter allStarAdapter;
    /**
     * RefreshReceiver reads this to match incoming broadcasts, and it also forms the receiver's
     * action name.
     */
    String schoolId;
    private String academyId;
    private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    /**
     * Holds the latest request so the loading dialog's back handler can cancel it.
     */
    WaterfallRequest request;
    private ApiCallBack listCallBack;

    @Override
    public void onRowClick(View view, Object object, int position) {
        openUserProfile(view, (WaterfallInfo) object, position);
    }

    @Override
    public void onRowLongClick(View view, Object object, int position) {
        onStarRowClicked(view, (WaterfallInfo) object, position);
    }

    @Override
    protected RecyclerViewAdapter getAdapter() {
        return getStarAdapter();
    }

    private void loadSchoolFilter() {
        // When no filter is saved for the school, the previous academy, grade and gender values
        // stay unchanged.
        SchoolFilterInfo filtConfig = SchoolListController.getInstance().getFilterInfo(this.schoolId);
        if (filtConfig != null) {
            // An academy without an id counts as none, and the request then falls back to
            // filtering by school.
            if (filtConfig.getAcademy() == null || TextUtils.isEmpty(filtConfig.getAcademy().getId())) {
                this.academyId = null;
            } else {
                this.academyId = filtConfig.getAcademy().getId();
            }
            this.grade = filtConfig.getGrade();
            this.gender = filtConfig.getGender();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.add_contacts_fragment;
    }

    @Override
    protected AbstractRequest<WaterfallBaseResponse> createRequest(AbstractApiCallbacks<WaterfallBaseResponse> apiCallBack) {
        // Every call builds a new request with a freshly generated loader id.
        this.request = new WaterfallRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), apiCallBack) {
            @Override
            protected String getPath() {
                return "superstar/list";
            }
        };
        return this.request;
    }

    @Override
    public void setPagingState(PagingState state) {
        super.setPagingState(state);
        // The footer shows only when another page exists and a non-empty cursor points to it. A
        // null state hides it.
        if (state == null || !state.isHasNext() || TextUtils.isEmpty(state.getNextCursor())) {
            this.getStarAdapter().setShowFooter(false);
        } else {
            this.getStarAdapter().setShowFooter(true);
        }
    }

    @Override
    public StaggeredGridLayoutManager getLayoutManger() {
        if (this.layoutManager == null) {
            // The grid has two vertical columns whose cells can differ in height. It is created
            // once and reused.
            this.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        }
        return this.layoutManager;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public String getTitle() {
                return AllSuperStarListFragment.this.getResources().getString(R.string.seacrch_title);
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup parent) {
                View view = inflater.inflate(R.layout.actionbar_button_item, parent);
                ((ActionbarButton) view.findViewById(R.id.ib_right)).setText(R.string.super_star_apply);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentUtils.startFragmentActivityFromView(AllSuperStarListFragment.this.getActivity(), ApplySuperStarFragment.class, null, v);
                    }
                });
                return view;
            }
        };
    }

    @Override
    protected void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);
        // Loading starts as soon as the view is inflated, not on resume.
        this.refresh();
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    protected AllSuperStarListAdapter getStarAdapter() {
        if (this.allStarAdapter == null) {
            // The adapter uses the context given through setContext. If none was set before the
            // first call, it is built with null, and onResume later hands it the activity.
            this.allStarAdapter = new AllSuperStarListAdapter(this, this.context, this);
        }
        return this.allStarAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter's clicked flag is reset every time the fragment returns to the foreground.
        getStarAdapter().setIsClicked(false);
        if (this.getActivity() != null) {
            getStarAdapter().setContext(this.getActivity());
        }
        // Each school has its own action: school id 42 gives waterfall_refresh_42, and a null id
        // gives waterfall_refresh_null. The receiver is registered here and unregistered in
        // onPause.
        final String filter = "waterfall_refresh_" + schoolId;
        final IntentFilter intentFilter = new IntentFilter(filter);
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.refreshReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.refreshReceiver);
    }

    @Override
    protected void showNetworkError() {
        // A network error is announced as a local broadcast instead of being shown in this
        // fragment.
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("network_connection_change"));
    }

    @Override
    public void onRequestCreated(AbstractRequest<WaterfallBaseResponse> request) {
        // Parameters are cleared first, so filter values from an earlier load are not sent again
        // once removed.
        request.getParams().clear();
        loadSchoolFilter();
        // A non-empty academy takes precedence, and in that case the school id is not sent.
        if (!TextUtils.isEmpty(this.academyId)) {
            request.getParams().put("academy", this.academyId);
        } else {
            request.getParams().put("school", this.schoolId);
        }
        request.getParams().put("count", Integer.valueOf(20));
        // Zero means no filter for grade and gender. For example, grade 3 sends year as the text
        // "3", while gender is sent as an Integer.
        if (this.grade != 0) {
            request.getParams().put("year", String.valueOf(this.grade));
        }
        if (this.gender != 0) {
            request.getParams().put("gender", Integer.valueOf(this.gender));
        }
    }

    @Override
    public ApiCallBack getApiCallbacks() {
        // The callback is built once and reused for every load.
        if (this.listCallBack == null) {
            this.listCallBack = new ApiCallBack() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    if (pageIndex == 1) {
                        showLoading();
                    }
                    pageIndex++;
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    hideLoading();
                }

                @Override
                protected void onSuccessResult(WaterfallBaseResponse model) {
                            // needClear is captured before setClearOnAdd(false) below, so addItems
                            // still learns that this was a fresh load.
                            boolean needClear = isClearOnAdd();
                            if (isClearOnAdd()) {
                                getStarAdapter().clear();
                                setClearOnAdd(false);
                                if (model != null) {
                                    getStarAdapter().setPageCardInfoList(model.getPageCards());
                                    getStarAdapter().setShowSuperstar(model.isSuperstar());
                                    // The signed-in user's config gets its superstar flag updated
                                    // from the response only when this list is for the user's own
                                    // school.
                                    if (StringUtils.equalsNullSafe(schoolId, AuthHelper.getInstance()
                                            .getCurrentUser().getSchool().getId())) {
                                        if (AuthHelper.getInstance().getCurrentUserConfig() != null) {
                                            AuthHelper.getInstance().getCurrentUserConfig()
                                                    .setSuperstarOpen(model.isSuperstar());
                                        }
                                    }
                                }
                            }
                            if (model != null) {
                                setPagingState(model.getPagingState());
                                addItems(this, model, needClear);
                                getStarAdapter().notifyDataSetChanged();
                            } else if (needClear) {
                                getStarAdapter().notifyDataSetChanged();
                            }
                            finishLoading();
                }

                @Override
                protected void onResponse(ApiResponse<WaterfallBaseResponse> response) {
                    super.onResponse(response);
                    // After the base handling, ResponseMessage shows any error from the response,
                    // and loading is then finished.
                    ResponseMessage.showResponseError(getActivity(), response);
                    finishLoading();
                }
            };
        }
        return listCallBack;
    }


    public void onStarRowClicked(View view, WaterfallInfo waterfallinfo, int position) {
    }

    public void openUserProfile(View view, WaterfallInfo waterfallinfo, int position) {
        final Bundle arguments = new Bundle();
        arguments.putInt("from_send", 1);
        arguments.putString("user_id", waterfallinfo.getUser().getId());
        // The profile gets the 290-size avatar and a blurred version of it for the background.
        arguments.putString("avatar_url", waterfallinfo.getUser().getAvatar().getUrl(ImageSize.Image_290));
        arguments.putString("backgroud_url", waterfallinfo.getUser().getAvatar().getUrl(ImageSize.Image_Blur));
        // The profile opens as a translucent screen launched from the tapped cell, and the visit
        // is logged.
        FragmentUtils.startTranslucentActivityFromView(this.getActivity(), JiemoUserFragment.class, arguments, view);
        AnalyticsManager.getAnalyticsLogger().logEvent("Discover_profile");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    final void showLoading() {
        // The dialog work is posted through handler rather than run inside the calling callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Pressing back on the loading dialog cancels the current request.
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                    @Override
                    public void onLoadingBack() {
                        // The cancel runs on a separate thread, and only when both the request and
                        // its inner request exist.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (request != null && request.getRequest() != null) {
                                    request.cancel();
                                }
                            }
                        }).start();
                    }
                }).showByTag(getFragmentManager(), TAG);
            }
        });
    }

    final void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dismissal looks up the dialog by the same TAG that showLoading used.
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }

}
