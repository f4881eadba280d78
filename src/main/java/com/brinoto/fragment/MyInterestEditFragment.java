/*
 * Lets the user manage two server-backed interest lists: a drag-sortable list of super-likes and a
 * tag flow of other interests that can each be toggled on or off. Both lists are fetched in
 * parallel when the view is created, and each side sets its own loaded flag. The shared loading
 * dialog is dismissed once both flags are set, and updateEmptyState then shows or hides each
 * section. An Edit/Done label in the action bar switches between tapping a row to open its editor
 * and dragging rows to reorder them, and that mode is kept in Variables.getEditOrDone so a new
 * instance restores it. Leaving sort mode posts the new order only when the comma-joined id string
 * differs from the last loaded or saved one.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AddInterestRequest;
import com.brinoto.api.request.DeleteInterestRequest;
import com.brinoto.api.request.FetchUserSuperLikeRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.api.request.UserInterestListRequest;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.DragListRemoveListener;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.SuperInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.AddInterestButton;
import com.brinoto.widget.FlowLayout.FlowLayout;
import com.brinoto.widget.FlowLayout.TagAdapter;
import com.brinoto.widget.FlowLayout.TagFlowLayout;
import com.brinoto.widget.FlowLayout.TagView;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.dragsort.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the drag list's item-click listener, as the DragListRemoveListener that receives
 * onRemove when a super-like row asks to be removed, and as the back listener through
 * isInterceptBack.
 */
public class MyInterestEditFragment extends JiemoFragment
        implements AdapterView.OnItemClickListener, DragListRemoveListener, OnBackListener {
    static final String TAG = MyInterestEditFragment.class.getSimpleName();
    DragSortListView dragListView;
    ActionbarButton actionButton;
    TextView editDoneText;
    TagFlowLayout interestFlowLayout;
    List<SuperInfo> superInfoList;
    List<InterestInfo> interestList;
    /**
     * Each request field holds only the latest request of its kind, so that the loading dialog's
     * back action can cancel whatever is still pending.
     */
    SimpleRequest sortRequest;
    SimpleRequest deleteSuperRequest;
    FetchUserSuperLikeRequest fetchSuperLikeRequest;
    AddInterestRequest addInterestRequest;
    DeleteInterestRequest deleteInterestRequest;
    /**
     * True in Edit mode, where tapping a super-like row opens its editor; false in sort mode,
     * where the same tap does nothing.
     */
    boolean interestEditable;
    /**
     * Set on either response path and never reset in this class, so after the first load a later
     * reload dismisses the dialog as soon as its own response arrives.
     */
    boolean superLoaded;
    boolean interestLoaded;
    /**
     * Comma-joined super-like ids as last loaded or saved. Pressing Done compares it with the
     * current order to decide whether a sort request is needed.
     */
    String lastInterestIds = "";
    /**
     * Spacing and row height are converted from dp to pixels once, at construction, and only
     * resizeListView uses them.
     */
    int itemSpacing = ViewUtils.dpToPx(AppContext.getContext(), 10.0F);
    private int itemHeight = ViewUtils.dpToPx(AppContext.getContext(), 45.0F);
    private SuperInterestAdapter superLikeAdapter;
    /**
     * Stays true until the first non-empty super-like load attaches the adapter to the list. It
     * also stops onResume from reloading during the first resume.
     */
    private boolean isFirstCreate = true;
    private TagAdapter<InterestInfo> interestAdapter;
    private LinearLayout superLikeLayout;
    private LinearLayout moreInterestLayout;
    private RelativeLayout noResultLayout;
    private ScrollView scrollView;
    /**
     * Reorders rows only locally: the item is read before removeAt so that it can be reinserted at
     * index to. The new order reaches the server only when Done is pressed. A drop onto the same
     * index changes nothing.
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(final int from, final int to) {
            if (from != to) {
                SuperInfo info = getSuperLikeAdapter().getSuperInfo(from);
                getSuperLikeAdapter().removeAt(from);
                getSuperLikeAdapter().insert(info, to);
            }
        }
    };

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interest_edit, null);
        // The views must be bound before anything else runs, because the listener setup below and
        // the load callbacks all use these fields.
        bindViews(view);
        dragListView.setDropListener(dropListener);
        // loadInterests creates interestList before setTagClickListener installs the handler that
        // reads from it.
        loadSuperLikes();
        loadInterests();
        setTagClickListener();
        dragListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens only after the first resume and only when flag 64 is set; saveSortOrder
        // in this class sets that flag. Nothing here clears it.
        if (!isFirstCreate && Variables.hasFlag(64)) {
            loadSuperLikes();
        }
        updateEmptyState();
    }

    /**
     * Counts come from both adapters, and getSuperLikeAdapter also recomputes the row mode. For
     * example, 0 super-likes and 3 interests hide the super-like section, keep the interest
     * section and the scroll view visible, hide the no-result tip, disable the Edit label and show
     * the back button.
     */
    final void updateEmptyState() {
        final int superLikeCount = getSuperLikeAdapter().getCount();
        final int moreInterestCount = getInterestAdapter().getCount();
        Log.debug(TAG, "----checkShowNoResult--superLikeCount=" + superLikeCount
                + "   moreInterestCount=" + moreInterestCount);
        superLikeLayout.setVisibility(superLikeCount > 0 ? View.VISIBLE : View.GONE);
        moreInterestLayout.setVisibility(moreInterestCount > 0 ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(superLikeCount + moreInterestCount > 0 ? View.VISIBLE : View.GONE);
        // With no super-likes there is nothing to sort, so the label is forced back to Edit,
        // greyed out and made unclickable.
        if (superLikeCount == 0) {
            if (editDoneText != null) {
                editDoneText.setClickable(false);
                editDoneText.setText(R.string.action_edit);
                editDoneText.setTextColor(getResources().getColor(R.color.text_gray));
            }
            if (actionButton != null) {
                actionButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (editDoneText != null) {
                editDoneText.setClickable(true);
                editDoneText.setTextColor(getResources().getColor(R.color.theme_blue));
            }
        }
        // The no-result tip is the inverse of the scroll view: it is shown only when both counts
        // are zero.
        noResultLayout.setVisibility(superLikeCount + moreInterestCount > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The model's contain flag is changed at once, before the server call. The button's checked
     * look changes only in the success callback, with a reveal animation driven by tranData.
     * Returning true marks the tag click as handled.
     */
    private void setTagClickListener() {
        interestFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(
                    TagView view, View childView, int position, FlowLayout parent, int[] tranData) {
                AddInterestButton button = (AddInterestButton) childView;
                // position indexes interestList, which is the same list the TagAdapter was built
                // on.
                InterestInfo interestInfo = interestList.get(position);
                if (button.isChecked()) {
                    interestInfo.setContain(false);
                    removeInterest(interestInfo, interestInfo.getId(), button, false, tranData);

                } else {
                    interestInfo.setContain(true);
                    addInterest(interestInfo, interestInfo.getId(), button, true, tranData);
                }
                return true;
            }
        });
    }

    private void bindViews(View view) {
        dragListView = (DragSortListView) view.findViewById(R.id.interest_editing_list);
        interestFlowLayout = (TagFlowLayout) view.findViewById(R.id.interest_flow);
        scrollView = (ScrollView) view.findViewById(R.id.interest_editing_scroll);
        superLikeLayout = (LinearLayout) view.findViewById(R.id.my_super_interest_list_layout);
        moreInterestLayout = (LinearLayout) view.findViewById(R.id.interest_flow_layout);
        noResultLayout = (RelativeLayout) view.findViewById(R.id.interest_no_user_tips_layout);
    }

    /**
     * The mode is recomputed from the label on every call, so any caller that changes the label
     * before calling this also switches the adapter's row mode. The adapter is created once and
     * takes the new superInfoList of each load (SuperInterestAdapter.addItems).
     */
    final SuperInterestAdapter getSuperLikeAdapter() {
        // mode 2 while the list is being sorted
        int mode = 1;
        // A null label, meaning the action bar has not been created yet, or any text other than
        // Done leaves mode 1.
        if (editDoneText != null && !StringUtils.equalsNullSafe((CharSequence)editDoneText.getText().toString(), (CharSequence) getString(R.string.action_edit)) && StringUtils.equalsNullSafe((CharSequence)editDoneText.getText().toString(), (CharSequence) getString(R.string.action_done))) {
            mode = 2;
        }

        // The adapter is built once, from whatever superInfoList holds at the first call. Later
        // calls only update its mode.
        if (superLikeAdapter == null) {

            superLikeAdapter = new SuperInterestAdapter(
                    this, getActivity(), superInfoList, this);
        }

        superLikeAdapter.setMode(mode);

        return superLikeAdapter;
    }

    /**
     * Created lazily around the interestList reference that exists at the first call.
     * loadInterests fills that same list before attaching the adapter to the flow layout.
     */
    final TagAdapter getInterestAdapter() {
        if (interestAdapter == null) {
            interestAdapter = new TagAdapter<InterestInfo>(interestList) {
                @Override
                public View getView(FlowLayout parent, int position, final InterestInfo item) {
                    // Each tag inflates a fresh AddInterestButton with the flow layout as parent
                    // but not attached; the flow layout adds the returned view itself.
                    AddInterestButton interestButton = (AddInterestButton) LayoutInflater.from(getActivity())
                            .inflate(R.layout.item_interest_button, interestFlowLayout, false);
                    interestButton.setInterest(item, true);
                    return interestButton;
                }

                @Override
                public Object getItem(int position) {
                    return getInterest(position);
                }

                public InterestInfo getInterest(int position) {
                    return interestList.get(position);
                }
            };
        }
        return interestAdapter;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        // Both action-bar views read the stored Edit/Done value, so their initial state matches
        // whatever mode the previous instance left behind.
        return new StandardActionBar(this) {

            @Override
            public View createLeftView(final LayoutInflater inflater, final ViewGroup container) {
                View view = inflater.inflate(R.layout.actionbar_back, container);
                actionButton = (ActionbarButton) view.findViewById(R.id.action_button);
                actionButton.setText(R.string.action_complete);
                actionButton.applyTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                actionButton.setTextColor(getResources().getColor(R.color.theme_blue));

                // The back-style button is hidden only while the stored value is Done. An empty
                // value or Edit shows it.
                if (TextUtils.isEmpty(Variables.getEditOrDone())) {
                    actionButton.setVisibility(View.VISIBLE);
                } else if (StringUtils.equalsNullSafe((CharSequence) getString(R.string.action_edit), (CharSequence) Variables.getEditOrDone())) {
                    actionButton.setVisibility(View.VISIBLE);
                } else if (StringUtils.equalsNullSafe((CharSequence) getString(R.string.action_done), (CharSequence) Variables.getEditOrDone())) {
                    actionButton.setVisibility(View.GONE);
                }

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the stored mode so that the next instance starts in Edit, sets
                        // flag 131072 (the same flag removeInterest sets), then closes the
                        // activity.
                        Variables.setEditOrDone("");
                        Variables.addFlag(131072);
                        getActivity().finish();
                    }
                });

                return view;
            }

            @Override
            public View createRightView(final LayoutInflater inflater, final ViewGroup container) {
                View view = inflater.inflate(R.layout.actionbar_edit_completion, container);
                editDoneText = (TextView) view.findViewById(R.id.action_button);
                editDoneText.setTextColor(getResources().getColor(R.color.theme_blue));
                editDoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // An empty stored value is initialised to Edit, so from here on the stored value
                // is either Edit or Done.
                if (TextUtils.isEmpty(Variables.getEditOrDone())) {
                    Variables.setEditOrDone(getString(R.string.action_edit));
                    editDoneText.setText(getString(R.string.action_edit));
                    dragListView.setDragEnabled(false);
                    interestEditable = true;
                } else if (StringUtils.equalsNullSafe((CharSequence) getString(R.string.action_edit), (CharSequence) Variables.getEditOrDone())) {
                    editDoneText.setText(getString(R.string.action_edit));
                    dragListView.setDragEnabled(false);
                    interestEditable = true;
                } else if (StringUtils.equalsNullSafe((CharSequence) getString(R.string.action_done), (CharSequence) Variables.getEditOrDone())) {
                    editDoneText.setText(getString(R.string.action_done));
                    dragListView.setDragEnabled(true);
                    interestEditable = false;
                }
                editDoneText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is chosen by the label's current text, not by a separate
                        // flag. Edit enters sort mode; Done leaves it.
                        if (StringUtils.equalsNullSafe(editDoneText.getText(), getString(R.string.action_edit))) {
                            startEditMode();
                        } else if (StringUtils.equalsNullSafe(editDoneText.getText(), getString(R.string.action_done))) {
                            // finishEditMode runs first and the save check after it. For example,
                            // ids loaded as "3,7,9" and dragged to "7,3,9" differ, so the new
                            // order is posted. An empty list skips the request.
                            finishEditMode();
                            if (!StringUtils.equalsNullSafe((CharSequence) lastInterestIds, (CharSequence) joinInterestIds()) && getSuperLikeAdapter().getCount() != 0) {
                                saveSortOrder();
                            }
                        }
                    }
                });

                return view;
            }
        };
    }

    /**
     * Joins the ids in adapter order. An empty id is skipped but its comma is still written, so
     * ids "3", "" and "9" give "3,,9", and an empty list gives "".
     */
    final String joinInterestIds() {
        int count = getSuperLikeAdapter().getCount();
        StringBuilder interestIds = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(getSuperLikeAdapter().getList().get(i).getInterest().getId())) {
                interestIds.append(getSuperLikeAdapter().getList().get(i).getInterest().getId());
            }
            if (i != count - 1) {
                interestIds.append(",");
            }
        }
        return interestIds.toString();
    }

    /**
     * showLoadingDialog actually dismisses the tagged loading dialog, so the dialog closes only
     * after both the super-like and the interest responses have arrived.
     */
    final void checkLoadComplete() {
        if (superLoaded && interestLoaded) {
            showLoadingDialog();
        }
    }

    private void loadSuperLikes() {
        // superInfoList is replaced with a new empty list before each fetch. The containsAll check
        // in the success callback compares the response against this list.
        superInfoList = new ArrayList<>();
        fetchSuperLikeRequest =
                new FetchUserSuperLikeRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), new
                        AbstractApiCallbacks<BaseResponse<SuperInfo>>() {
                            @Override
                            public void onLoadStart() {
                                super.onLoadStart();
                                showLoadingWithMessage(getString(R.string.loading_interest_edit));
                            }

                            @Override
                            public void onLoadEnd() {
                                super.onLoadEnd();
                            }

                            @Override
                            protected void onSuccessResult(BaseResponse<SuperInfo> superInfoBaseResponse) {
                                // The loaded flag is set before the items are handled, so the
                                // dialog dismissal does not wait on adapter work.
                                superLoaded = true;
                                checkLoadComplete();
                                if (superInfoBaseResponse != null
                                        && !CollectionUtils.isEmpty(superInfoBaseResponse.getItems())
                                        && !superInfoList.containsAll(superInfoBaseResponse.getItems())) {
                                    getSuperLikeAdapter().addItems(superInfoBaseResponse.getItems());
                                    // The first non-empty load attaches the adapter; later loads
                                    // only notify it. Either way the list is resized and
                                    // lastInterestIds becomes the baseline, so pressing Done with
                                    // no changes sends nothing.
                                    if (isFirstCreate) {
                                        dragListView.setAdapter(getSuperLikeAdapter());
                                        isFirstCreate = false;
                                        resizeListView(dragListView, itemSpacing);
                                        Log.debug(TAG, "---------onSuccess------mIsFirstCreate---");
                                    } else {
                                        getSuperLikeAdapter().notifyDataSetChanged();
                                        resizeListView(dragListView, itemSpacing);
                                        Log.debug(TAG, "---------onSuccess------else---");
                                    }
                                    lastInterestIds = joinInterestIds();
                                }
                                // Runs even when the response has no items, so the empty-state
                                // views always reflect the result.
                                updateEmptyState();
                            }

                            @Override
                            protected void onResponse(ApiResponse<BaseResponse<SuperInfo>> response) {
                                super.onResponse(response);
                                // Sets the same loaded flag as onSuccessResult, so
                                // checkLoadComplete can also be reached on this path, then shows
                                // the response's error message.
                                superLoaded = true;
                                checkLoadComplete();
                                ResponseMessage.showResponseError(AppContext.getContext(), response);
                                Log.debug(TAG, "-----onRequestFail-----" + response.getErrorMessage());
                            }
                        });
        fetchSuperLikeRequest.load();
    }

    /**
     * Gives the list a fixed height to fit inside the ScrollView: count × itemHeight + (count − 1)
     * × itemSpacing. For example, 3 rows at 45dp with 10dp gaps give 155dp in pixels. A count of 0
     * leaves the current height unchanged.
     */
    private void resizeListView(DragSortListView listView, int itemSpacing) {
        if (listView != null) {
            int count = getSuperLikeAdapter().getCount();
            if (count != 0) {
                int listViewHeight = itemHeight * count;
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = listViewHeight + (count - 1) * itemSpacing;
                listView.setLayoutParams(params);
            }
        }
    }

    private void loadInterests() {
        interestList = new ArrayList<>();
        // An anonymous subclass overrides load to add count=100 to the parameters before the base
        // load sends the request.
        new UserInterestListRequest(this, ViewUtils.generateId(), new AbstractApiCallbacks<BaseResponse<InterestInfo>>() {

            @Override
            public void onLoadStart() {
                super.onLoadStart();
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
            }

            @Override
            protected void onSuccessResult(BaseResponse<InterestInfo> interestInfoBaseResponse) {
                interestLoaded = true;
                checkLoadComplete();
                if (interestInfoBaseResponse != null
                        && !CollectionUtils.isEmpty(interestInfoBaseResponse.getItems())
                        && !interestList.containsAll(interestInfoBaseResponse.getItems())) {
                    interestList.addAll(interestInfoBaseResponse.getItems());
                    // The adapter is attached only when items arrive. Otherwise the flow layout
                    // stays empty and updateEmptyState hides its section.
                    interestFlowLayout.setAdapter(getInterestAdapter());
                }
                updateEmptyState();
            }

            @Override
            protected void onResponse(ApiResponse<BaseResponse<InterestInfo>> response) {
                super.onResponse(response);
                // Sets interestLoaded here as well, so the combined dismissal still happens, and
                // shows the response's error message.
                interestLoaded = true;
                checkLoadComplete();
                ResponseMessage.showResponseError(AppContext.getContext(), response);
                Log.debug(TAG, "-----onRequestFail-----" + response.getErrorMessage());
            }
        }) {
            @Override
            public void load() {
                getParams().put("count", 100);
                super.load();
            }
        }.load();
    }

    // sort interest request
    final void saveSortOrder() {
        // The ids are captured once, so the value stored into lastInterestIds on success is
        // exactly the order that was sent.
        final String interestIds = joinInterestIds();
        sortRequest = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta meta) {
                Toaster.show(AppContext.getContext(), R.string.interest_edit_toast);
                // Setting flag 64 makes onResume reload the super-likes when the fragment resumes
                // later. finishEditMode only sets fixed Edit state, so calling it again after the
                // click handler's call just re-applies that state.
                Variables.addFlag(64);
                lastInterestIds = interestIds;
                finishEditMode();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                ResponseMessage.showResponseError(AppContext.getContext(), response);
                Log.debug(TAG, "-----onRequestFail-----" + response.getErrorMessage());
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                showLoadingWithMessage(getString(R.string.super_interest_save));
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                // onLoadEnd dismisses the loading dialog on every outcome, success or error.
                showLoadingDialog();
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "superInterest/sort";
            }

            @Override
            public void load() {
                // The "interests" parameter is added only when the joined string is non-empty.
                if (!TextUtils.isEmpty(interestIds)) {
                    getParams().put("interests", interestIds);
                }
                super.load();
            }
        };
        sortRequest.load();
    }

    // delete super interest request
    private void deleteSuperInterest(final int position) {
        // The id is read now, but the success callback removes the row by position. The row at
        // that index must therefore still be the same one when the response arrives.
        final String interestId = getSuperLikeAdapter().getSuperInfo(position).getInterest().getId();
        deleteSuperRequest = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta meta) {
                Toaster.show(AppContext.getContext(), R.string.interest_edit_delete);
                Variables.addFlag(80);
                // The cached interest count is decremented only when a current user config exists.
                if (AuthHelper.getInstance().getCurrentUserConfig() != null) {
                    AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() - 1);
                }
                getSuperLikeAdapter().removeAt(position);
                resizeListView(dragListView, itemSpacing);

                updateEmptyState();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                super.onResponse(response);
                // Meta code 40058 gets a dialog that embeds the server's error message. Every
                // other code goes through the standard error display.
                if (response.getMetaCode() == 40058) {
                    new JiemoDialogBuilder(getActivity())
                            .setMessage(getString(R.string.interest_can_be_edit, response.getErrorMessage()))
                            .setTitle(R.string.interest_edit_center_title)
                            .setPositiveButton(R.string.interest_not_delete_ok, null)
                            .show().show();
                } else {
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                }

            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                showLoadingWithMessage(getString(R.string.super_interest_save));
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                showLoadingDialog();
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "superInterest/delete";
            }

            @Override
            public void load() {
                if (!TextUtils.isEmpty(interestId)) {
                    getParams().put("interest", interestId);
                }
                super.load();
            }
        };
        deleteSuperRequest.load();
    }

    /**
     * The checked argument is the target state; the tag click passes true. The button flips with a
     * reveal animation from the tapped coordinates only on success, and the cached interest count
     * then goes up by one.
     */
    final void addInterest(final InterestInfo interestInfo, final String objectId,
                           final AddInterestButton addInterestButton,
                           final boolean checked,
                           final int[] position) {
        addInterestRequest =
                new AddInterestRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                        showLoadingWithMessage("");
                    }

                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                        showLoadingDialog();
                    }

                    @Override
                    protected void onSuccessResult(Meta meta) {
                        addInterestButton.setCheckedWithReveal(checked, position);

                        if (AuthHelper.getInstance().getCurrentUserConfig() != null) {
                            AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() + 1);
                        }
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        super.onResponse(response);
                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                    }
                });
        // Starts the request for objectId; the results arrive in the callbacks above.
        addInterestRequest.addInterest(objectId);
    }

    final void removeInterest(final InterestInfo interestInfo, final String objectId,
                              final AddInterestButton addInterestButton,
                              final boolean checked,
                              final int[] position) {
        deleteInterestRequest =
                new DeleteInterestRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                        showLoadingWithMessage("");
                    }

                    @Override
                    public void onLoadEnd() {
                        super.onLoadEnd();
                        // As with the other requests, the shared tagged loading dialog is
                        // dismissed on every outcome.
                        showLoadingDialog();
                    }

                    @Override
                    protected void onSuccessResult(Meta meta) {
                        addInterestButton.setCheckedWithReveal(checked, position);
                        // Flag 131072 is the same flag the action bar's back-style button sets
                        // before finishing.
                        Variables.addFlag(131072);

                        if (AuthHelper.getInstance().getCurrentUserConfig() != null) {
                            AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() - 1);
                        }
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        super.onResponse(response);
                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                    }
                });
        deleteInterestRequest.deleteInterests(objectId);
    }

    /**
     * The label is set to Edit before getSuperLikeAdapter is called, so the adapter's mode is
     * recomputed to 1 before its rows redraw. Drag is then disabled and row taps are enabled
     * again.
     */
    final void finishEditMode() {
        Variables.setEditOrDone(getString(R.string.action_edit));
        actionButton.setVisibility(View.VISIBLE);
        editDoneText.setText(getString(R.string.action_edit));
        getSuperLikeAdapter().notifyDataSetChanged();
        dragListView.setDragEnabled(false);
        interestEditable = true;
    }

    /**
     * Mirrors finishEditMode: the label is set to Done first, so the redraw uses mode 2. The back
     * button is hidden, drag is enabled and row taps are disabled.
     */
    final void startEditMode() {
        Variables.setEditOrDone(getString(R.string.action_done));
        actionButton.setVisibility(View.GONE);
        editDoneText.setText(getString(R.string.action_done));
        getSuperLikeAdapter().notifyDataSetChanged();
        dragListView.setDragEnabled(true);
        interestEditable = false;
    }

    private void showLoadingWithMessage(final String message) {
        // The dialog is shown through the inherited handler and tagged with TAG, so that
        // dismissByTag in showLoadingDialog finds it. Its back action cancels every non-null
        // request field on a new thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstance(message)
                        .setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {
                            @Override
                            public void onLoadingBack() {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (sortRequest != null) {
                                            sortRequest.cancel();
                                        }
                                        if (deleteSuperRequest != null) {
                                            deleteSuperRequest.cancel();
                                        }
                                        if (fetchSuperLikeRequest != null) {
                                            fetchSuperLikeRequest.cancel();
                                        }
                                        if (addInterestRequest != null) {
                                            addInterestRequest.cancel();
                                        }
                                        if (deleteInterestRequest != null) {
                                            deleteInterestRequest.cancel();
                                        }
                                    }
                                }).start();
                            }
                        }).showByTag(getFragmentManager(), TAG);
            }
        });
    }

    /**
     * Despite the name, this dismisses the dialog tagged with TAG. It is posted through the same
     * handler, so it is queued after any show that was posted earlier.
     */
    final void showLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(getFragmentManager(), TAG);
            }
        });
    }

    /**
     * Clears the stored Edit/Done value so that a new instance starts in Edit mode. It returns
     * false, so the back press is not consumed here.
     */
    @Override
    public boolean isInterceptBack() {
        Variables.setEditOrDone("");
        return false;
    }

    @Override
    public void onRemove(View v, final int position) {
        // The delete request is sent only after the user confirms in the dialog. A null view is
        // ignored.
        if (v != null) {
            new JiemoDialogBuilder(getActivity())
                    .setTitle(R.string.interest_delete)
                    .setPositiveButton(R.string.interest_edit_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSuperInterest(position);
                        }
                    })
                    .setNegativeButton(R.string.interest_edit_dialog_cancel, null)
                    .show().show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows open their editor only in Edit mode; in sort mode interestEditable is false and a
        // tap does nothing. The editor receives the interest id, the interest name, the current
        // description, and change_desc set to true.
        if (view != null && interestEditable) {
            SuperInfo item = getSuperLikeAdapter().getSuperInfo(position);
            if (item != null) {
                Bundle args = new Bundle();
                args.putString("interest_id", item.getInterest().getId());
                args.putString("interest_name", item.getInterest().getName());
                args.putString("origin_desc", item.getDesc());
                args.putBoolean("change_desc", true);
                FragmentUtils.startFragmentActivityFromView(getActivity(), SuperInterestEditFragment.class, args, null);
            }
        }
    }
}
