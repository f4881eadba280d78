/*
 * Shows a paged list of recommended users for one of four categories picked by the int argument
 * "argument_from_title" (0 contacts, 1 university, 2 seniorSchool, 3 hometown). onCreate turns
 * that number into the request path, title, stored count and empty-state icon, and createRequest
 * reads the path when the request is sent. The shared ApiCallBack shows a loading dialog on the
 * first load and zeroes the stored counts for the category on success. It then hands the items to
 * the adapter and calls loadUsers for general suggestions when a page has 5 or fewer items. It
 * also keeps requesting pages while more exist and the adapter's should-know count is under 10.
 * Pausing posts a clear request for the category, and both the action-bar tap and the back key
 * open the waterfall tab and finish the activity.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.CheckRecommendUserListAdapter;
import com.brinoto.adapter.row.RecommendUserRowAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.MatchFriendRecommendListNewRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.PagingState;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is the adapter's aloha, row-click and back listener at once: getAdapter passes
 * this for every constructor argument.
 */
public class CheckRecommendUserListFragment extends BaseListFragment<RecommendUserInfo> implements RecommendUserRowAdapter.OnAlohaClickListener, OnBackListener, OnRowAdapterClickListener<RecommendUserInfo> {

    /**
     * Created lazily in getAdapter, so code should go through getAdapter rather than read this
     * field.
     */
    private CheckRecommendUserListAdapter adapter;
    /**
     * Holds the latest request built by createRequest. The back listener on the loading dialog
     * reads it to cancel that request.
     */
    MatchFriendRecommendListNewRequest recommendRequest;
    /**
     * Set only in onCreate and read by getPath when a request runs. It stays null when there are
     * no arguments or fromType is outside 0 to 3.
     */
    String path;


    /**
     * loadUsers reads this paging state to send its next cursor. It is separate from the base
     * class paging state used by the main list.
     */
    public PagingState getmRequestPagingState() {
        return requestPagingState;
    }

    public void setmRequestPagingState(PagingState requestPagingState) {
        this.requestPagingState = requestPagingState;
    }

    private PagingState requestPagingState;
    private MatchFriendRecommendListNewRequest usersRequest;
    /**
     * A snapshot of the stored per-category count, taken in onCreate. A success response zeroes
     * the stored count, so a recreated fragment reads 0 here.
     */
    int recommendCount;
    String title;
    /**
     * Category code used to choose path, title, icon and getTypeName. getInt returns 0 when the
     * key is absent, so a missing key acts as contacts.
     */
    int fromType;

    /**
     * The anonymous subclass overrides only getPath, so one request type serves all four category
     * endpoints.
     */
    @Override
    protected AbstractRequest<BaseResponse<RecommendUserInfo>> createRequest(AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> callbacks) {

        // Kept in recommendRequest so the loading dialog's back listener can cancel this request. path is
        // chosen in onCreate from fromType.
        return recommendRequest = new MatchFriendRecommendListNewRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), callbacks) {
            @Override
            protected String getPath() {
                return path;
            }
        };
    }

    @Override
    public void addItems(ApiCallBack callback, BaseResponse<RecommendUserInfo> response, boolean clearOnAdd) {
        super.addItems(callback, response, clearOnAdd);
    }

    /**
     * Builds its own request to a fixed endpoint, separate from the category list, with
     * RecommendUserCallbacks carrying the reset flag.
     */
    public void loadUsers(boolean reset) {
        RecommendUserCallbacks loadUsersCallback = new RecommendUserCallbacks(this);
        loadUsersCallback.setNeedsReset(reset);
        usersRequest = new MatchFriendRecommendListNewRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), loadUsersCallback) {
            @Override
            protected String getPath() {
                return "friend/find/users";
            }
        };
        // With reset true the cursor is left out, so the endpoint starts again from its first
        // page. With reset false and a stored paging state, it continues from that cursor.
        if (getmRequestPagingState() != null && !reset) {
            usersRequest.getParams().put("cursor", getmRequestPagingState().getNextCursor());
        }
        usersRequest.load();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isLoading() {
        return super.isLoading();
    }

    /**
     * The loading dialog is shown and dismissed by this one tag, so dismissLoadingDialog finds the
     * dialog that showLoadingDialog opened.
     */
    static final String tag = AddContactsFragment.class.getSimpleName();

    /**
     * Runs on every pause, so the clear request for the current category is posted each time the
     * fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        sendClearRequest();
    }

    private ImageView emptyImage;

    private int emptyIconRes;

    /**
     * Posts to friend/find/clear with the category's typeName. The success callback is empty, so
     * the result is not used.
     */
    private void sendClearRequest() {
        SimpleRequest clear = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {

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
                return "friend/find/clear";
            }

            @Override
            public void load() {
                // typeName is added inside load, so it is computed from fromType at send time.
                getParams().put("typeName", getTypeName());
                super.load();
            }
        };
        clear.load();
    }

    /**
     * Maps fromType to the name the clear endpoint expects; for example, 2 gives "seniorSchool".
     * Any value outside 0 to 3 leaves the empty string.
     */
    final String getTypeName() {
        String typeName = "";
        switch (fromType) {
            case 0:
                typeName = "contacts";
                break;
            case 1:
                typeName = "university";
                break;
            case 3:
                typeName = "hometown";
                break;
            case 2:
                typeName = "seniorSchool";
                break;

        }
        return typeName;
    }

    /**
     * Without arguments nothing is set: path and title stay null, recommendCount stays 0 and
     * emptyIconRes stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromType = getArguments().getInt("argument_from_title");
            switch (fromType) {
                case 0:
                    title = getResources().getString(R.string.friend_check_contacts_list_title);
                    path = "friend/find/contacts";
                    recommendCount = Variables.getCheckContactsCount();
                    emptyIconRes = R.drawable.icon_friend_checkfriend_addcontacts;
                    break;

                case 1:
                    path = "friend/find/university";
                    title = getResources().getString(R.string.my_school);
                    recommendCount = Variables.getCheckSchoolCount();
                    emptyIconRes = R.drawable.icon_friend_checkfriend_addschool;
                    break;

                case 2:
                    path = "friend/find/seniorSchool";
                    recommendCount = Variables.getCheckSeniorSchoolCount();
                    title = getResources().getString(R.string.friend_set_find_senior_schoolmate_check_title);
                    emptyIconRes = R.drawable.icon_friend_checkfriend_addschool2;
                    break;

                case 3:
                    path = "friend/find/hometown";
                    recommendCount = Variables.getCheckHometownCount();
                    title = getResources().getString(R.string.friend_check_hometown_list_title);
                    emptyIconRes = R.drawable.icon_friend_checkfriend_addcity;
                    break;
            }
        }

    }

    /**
     * items is replaced with each successful page's items. pageIndex starts at 1 and rises on
     * every load start.
     */
    List<RecommendUserInfo> items = new ArrayList<>();
    List<RecommendUserInfo> pendingItems = new ArrayList<>();
    int pageIndex = 1;

    @Override
    public void onResume() {
        super.onResume();
        // When the inherited active flag is false, both removeSelf methods run on the adapter each
        // time the fragment resumes.
        if (!active) {
            getAdapter().removeSelfFromShouldKnow();
            getAdapter().removeSelfFromRecommend();
        }

    }

    /**
     * The root view is inflated once and reused. Later calls only detach it from its old parent,
     * so header, footer, adapter setup and loadFromCache run just the first time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // Android throws if a view that already has a parent is added to another container, so
            // the kept root view must be detached before it is returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
            refreshListView.setOnRefreshListener(this::onPullDownRefresh);
            if (isLoadMoreEnabled()) {
                // Registered only when load-more is enabled, and isLoadMoreEnabled here always
                // returns true. Reaching the last row then calls loadMore.
                refreshListView.setOnLastItemVisibleListener(this::requestNextPage);
            }
            emptyImage = (ImageView) rootView.findViewById(R.id.me_fragment_empty_image);
            onViewInflated(rootView);

            initHeaderView(inflater);
            initFooterView(inflater);
            setupAdapter();
            loadFromCache();
        }
        return rootView;
    }

    void onPullDownRefresh(PullToRefreshBase refreshView) {
        refresh();
    }

    final void requestNextPage() {
        loadMore();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_add_contacts_list;
    }

    /**
     * The icon shows only while the adapter is empty. For example, a count of 0 makes it VISIBLE
     * and a count of 3 makes it GONE. The icon resource is reset on every call.
     */
    final void updateEmptyImage() {
        if (emptyImage != null) {
            emptyImage.setVisibility(getAdapter().getCount() > 0 ? View.GONE : View.VISIBLE);
            emptyImage.setImageResource(emptyIconRes);

        }
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    /**
     * Created on first use and kept, so all callers share one adapter instance.
     */
    @Override
    public CheckRecommendUserListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CheckRecommendUserListAdapter(this, this, this);
        }
        return adapter;
    }

    /**
     * Runs the base finishing work, then hides the list's load-more indicator.
     */
    @Override
    public void finishLoading() {
        super.finishLoading();
        getRefreshListView().setShowLoadMore(false);
    }


    @Override
    public void onRowClick(View view, RecommendUserInfo item, int pos) {


    }

    @Override
    public void onRowLongClick(View view, RecommendUserInfo item, int pos) {

    }



    /**
     * The title comes from onCreate, and no separate action-bar view is created.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup group) {
                return null;
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup group) {
                View view = inflater.inflate(R.layout.view_action_bar, group);
                ActionbarButton backLayout = (ActionbarButton) view.findViewById(R.id.title_left_button);
                backLayout.setLeftIcon(R.drawable.btn_back_normal);
                // The listener is set on the whole inflated bar, not only the back button, so a
                // tap anywhere on it goes back.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity is checked because the fragment may already be detached when
                        // the tap arrives.
                        if (getActivity() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("from_check", "from");
                            MainTabActivity.startWaterfallTab(getActivity(), bundle);
                            getActivity().finish();
                        }
                    }
                });
                return view;
            }

        };
    }

    /**
     * Work is posted through the inherited handler, so the dialog is shown on that handler's
     * thread and not inside the caller's stack.
     */
    final void showLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.friend_check_contacts_wait_title).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                    @Override
                    public void onLoadingBack() {
                        // Cancel the pending recommendation request off the UI thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The request is cancelled only when both the wrapper and its
                                // inner request exist. A back press before createRequest has run
                                // does nothing.
                                if (recommendRequest != null && recommendRequest.getRequest() != null) {
                                    recommendRequest.cancel();
                                }
                            }
                        }).start();
                    }
                }).showByTag(getFragmentManager(), tag);
            }
        });
    }

    final void dismissLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(getFragmentManager(), tag);
            }
        });
    }

    private ApiCallBack apiCallback;

    /**
     * One callback instance is built on first use and reused for every page request.
     */
    @Override
    public ApiCallBack getApiCallbacks() {
        if (apiCallback == null) {
            apiCallback = new ApiCallBack() {
                @Override
                public void onLoadStart() {
                    // Example: the first load sees pageIndex 1, shows the dialog and moves it to
                    // 2. Later loadMore calls find 2 or more and show no dialog.
                    if (pageIndex == 1) {
                        showLoadingDialog();
                    }
                    pageIndex++;
                    super.onLoadStart();
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                }

                @Override
                protected void onSuccessResult(BaseResponse<RecommendUserInfo> response) {
                    // The flag is read before it is cleared so that addItems still receives the
                    // original value after setClearOnAdd(false).
                    boolean clearOnAdd = isClearOnAdd();
                    if (isClearOnAdd()) {
                        getAdapter().clearRecommend();
                        setClearOnAdd(false);
                    }

                    if (recommendCount > 0) {
                        getAdapter().setNewRecommend(recommendCount);
                    }
                    // Zeroes the global recommend count, the category's check count and its entry
                    // in the find-schoolmate info. A later onCreate therefore reads 0 for
                    // recommendCount.
                    Variables.setRecommend(0);

                    if (fromType == 0) {
                        Variables.setCheckContactsCount(0);
                        if (Variables.getFindSchoolmateInfo() != null) {
                            Variables.getFindSchoolmateInfo().setContacts(null);
                        }


                    } else if (fromType == 1) {
                        Variables.setCheckSchoolCount(0);
                        if (Variables.getFindSchoolmateInfo() != null) {
                            Variables.getFindSchoolmateInfo().setUniversity(null);
                        }


                    } else if (fromType == 2) {
                        Variables.setCheckSeniorSchoolCount(0);
                        if (Variables.getFindSchoolmateInfo() != null) {
                            Variables.getFindSchoolmateInfo().setSeniorSchool(null);
                        }


                    } else if (fromType == 3) {
                        Variables.setCheckHometownCount(0);
                        if (Variables.getFindSchoolmateInfo() != null) {
                            Variables.getFindSchoolmateInfo().setHometown(null);
                        }

                    }
                    if (response != null) {
                        setPagingState(response.getPagingState());
                        addItems(this, response, clearOnAdd);
                        // Example: a page of 3 items calls loadUsers(true) and leaves the dialog
                        // up. A page of 6 items dismisses the dialog here.
                        items = response.getItems();
                        // Few results: also load general user suggestions
                        if (items.size() <= 5) {
                            loadUsers(true);
                        } else {
                            dismissLoadingDialog();
                        }
                        getAdapter().setNotFindImage(title);
                        getAdapter().addRecommendList(response.getItems());
                        getAdapter().notifyDataSetChanged();
                    } else {
                        // With no response body the list changes only if a clear was pending, so
                        // only then is a redraw requested.
                        if (clearOnAdd) {
                            getAdapter().notifyDataSetChanged();
                        }
                    }

                    finishLoading();
                    // Pages are fetched automatically until the adapter holds 10 should-know
                    // entries or no page remains. For example, 4 entries with hasNext true calls
                    // loadMore again.
                    if (getPagingState().isHasNext() && getAdapter().getShouldKnowCount() < 10) {
                        loadMore();
                    }


                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<RecommendUserInfo>> response) {
                    super.onResponse(response);
                    // Every response is passed to the error display, and loading is finished even
                    // when onSuccessResult is not reached.
                    ResponseMessage.showResponseError(getActivity(), response);
                    finishLoading();
                }

            };
        }
        return apiCallback;
    }

    /**
     * Only records flag 32 in Variables, and the clicked user is not read.
     */
    @Override
    public void onAlohaClick(RecommendUserInfo user) {
        Variables.addFlag(32);
    }

    /**
     * Navigates like the action-bar tap: it opens the waterfall tab with the "from_check" extra,
     * finishes the activity and returns false.
     */
    @Override
    public boolean isInterceptBack() {
        Bundle bundle = new Bundle();
        bundle.putString("from_check", "from");
        MainTabActivity.startWaterfallTab(getActivity(), bundle);
        getActivity().finish();
        return false;
    }

}
