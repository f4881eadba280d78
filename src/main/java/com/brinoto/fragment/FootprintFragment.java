/*
 * Shows the signed-in user's footprint list in a refreshable list screen, with a clear-all action
 * in the action bar and an optional upload prompt as a list header. The base list class loads
 * pages through the cached request from createRequest; each batch goes through addItems, and
 * finishLoading then recomputes header visibility and the clear button state from the adapter. A
 * long press opens a one-item dialog that POSTs footprint/delete with the row's user id. The
 * action bar button POSTs footprint/delete/all after confirmation. Both success callbacks update
 * the adapter, clear button and empty view, and the footprint count in Variables is reset on
 * pause, on stop and after a single delete.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.FootprintAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FootprintListRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.FootprintInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.service.ActionBarService;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;

public class FootprintFragment extends BaseListFragment<FootprintInfo>
        implements OnClickListener, OnRowAdapterClickListener {

    /**
     * Created lazily by getAdapter; the rest of the class reads it only through getAdapter, so it
     * is never null there.
     */
    private FootprintAdapter adapter;
    /**
     * Built in initHeaderView and attached once as a list header; updateHeaderVisibility expands
     * or collapses it rather than adding or removing it.
     */
    private LinearLayout headerLayout;
    private View uploadButton;
    /**
     * Kept so that every createRequest call after the first returns the same request and view id.
     */
    private FootprintListRequest listRequest;
    /**
     * Set only when the action bar view is built while the adapter has rows, so it can be null and
     * updateClearButton checks for that.
     */
    TextView clearButton;
    /**
     * The first onResume only clears this flag; later resumes redraw the rows and re-evaluate the
     * header.
     */
    private boolean firstResume = true;

    @Override
    public void onRowClick(View container, Object item, int position) {
        // Unchecked cast; an item of any other type would throw ClassCastException.
        onRowTapped(container, (FootprintInfo) item, position);
    }

    @Override
    public void onRowLongClick(View container, Object item, int position) {
        showDeleteDialog(container, (FootprintInfo) item, position);
    }

    @Override
    public void addCursorParam() {
    }

    @Override
    protected AbstractRequest<BaseResponse<FootprintInfo>> createRequest(
            AbstractApiCallbacks<BaseResponse<FootprintInfo>> callback) {
        // Built on the first call with a fresh id from ViewUtils.generateId and getApiCallbacks(),
        // not the callback argument.
        if (listRequest == null)
            listRequest = new FootprintListRequest(this, getLoaderManager(), ViewUtils.generateId(),
                    getApiCallbacks());
        return listRequest;
    }

    @Override
    public String getCacheFilename() {
        // Name handed to the base class for the cached list response.
        return "footprintfragment.json";
    }

    @Override
    public FootprintAdapter getAdapter() {
        if(adapter == null)
            adapter = new FootprintAdapter(getActivity(), this);
        return adapter;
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
                return getString(R.string.footprint_title);
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup parentView) {
                View actionbar = null;
                // With an empty adapter no view is inflated and null is returned, so the clear
                // button exists only when there are rows.
                if (getAdapter().getCount() > 0) {
                    actionbar = inflater.inflate(R.layout.view_allow_container, parentView);
                    clearButton = (TextView) actionbar
                            .findViewById(R.id.up_footprint_actionbar_clear);
                    clearButton.setText(R.string.clear_footprint);
                    clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
                    clearButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the positive button runs deleteAllFootprints; the negative
                            // button has no listener and just closes the dialog.
                            new JiemoDialogBuilder(getActivity())
                                    .setMessage(R.string.footprint_clear_msg)
                                    .setPositiveButton(R.string.ok,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    deleteAllFootprints();
                                                }
                                            }).setNegativeButton(R.string.cancel, null).show()
                                    .show();
                        }
                    });
                    // Sets the new button's enabled state from the current list straight away.
                    updateClearButton();
                }
                return actionbar;
            }
        };

    }

    final void updateClearButton() {
        if (clearButton == null)
            return;
        // Disabled whenever CollectionUtils.isEmpty reports the adapter list empty, enabled
        // otherwise.
        if (CollectionUtils.isEmpty(getAdapter().getList())) {
            clearButton.setEnabled(false);
        } else
            clearButton.setEnabled(true);
    }

    @Override
    protected void updateEmptyView() {
        super.updateEmptyView();
        // Asks the action bar to refresh after the empty view changes, since its custom view
        // depends on the row count.
        ActionBarService.from(getActivity()).refresh();
    }

    @Override
    public void addItems(BaseListFragment<FootprintInfo>.ApiCallBack callback,
                            BaseResponse<FootprintInfo> response, boolean reset) {
        super.addItems(callback, response, reset);
        // Runs after each batch the base class adds, whether or not reset is set.
        Variables.addFlag(4);
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // Header and button are recomputed once a load finishes, so both follow the newest data.
        updateHeaderVisibility();
        updateClearButton();
    }

    final void updateHeaderVisibility() {
        UserInfo user = AuthHelper.getInstance().getCurrentUser();
        // No user, no header yet, or a header not yet given layout params leaves the header as it
        // is.
        if (user == null || headerLayout == null || headerLayout.getLayoutParams() == null)
            return;
        // Example: 3 rows and an avatar state equal to Denied shows the header even if the name
        // state is not Denied; 0 rows always hides it.
        if (getAdapter().getCount() != 0
                && (user.getAvatarState() == UserInfo.State.Denied.getValue() || user
                .getNameState() == UserInfo.State.Denied.getValue())) {
            // WRAP_CONTENT lets the header take space; the else branch sets height 0 and GONE so
            // the hidden header takes none.
            headerLayout.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            headerLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            inflateHeader();
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.getLayoutParams().height = 0;
            headerLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            clearHeader();
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * POSTs with no parameters; on success the adapter is emptied, so the final
     * updateHeaderVisibility call takes the hiding branch.
     */
    final void deleteAllFootprints() {
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta result) {
                        clearHeader();
                        getAdapter().clear();
                        getAdapter().notifyDataSetChanged();
                        updateClearButton();
                        updateEmptyView();
                        updateHeaderVisibility();
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        super.onResponse(response);
                        // Every response goes to ResponseMessage.showResponseError after the base
                        // callback has handled it.
                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                    }
                }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "footprint/delete/all";
            }
        };
        request.load();
    }

    @Override
    protected void initHeaderView(LayoutInflater inflater) {
        headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Starts hidden; updateHeaderVisibility decides later whether to show it.
        headerLayout.setVisibility(View.GONE);
        // Passing false for isSelectable keeps the header from acting as a selectable list item.
        getRefreshListView().getRefreshableView().addHeaderView(headerLayout, null,
                false);
    }

    private void clearHeader() {
        if (headerLayout != null)
            headerLayout.removeAllViews();
    }

    private void inflateHeader() {
        if (headerLayout != null) {
            // Old children are removed first, so repeated calls from updateHeaderVisibility never
            // stack duplicate prompts.
            headerLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View promotionView = inflater
                    .inflate(R.layout.view_footprint_item_header_layout, null);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            uploadButton = promotionView
                    .findViewById(R.id.view_footprint_item_upload_btn);
            // The fragment's own onClick handles this button by its view id.
            uploadButton.setOnClickListener(this);
            headerLayout.addView(promotionView, params);
        }
    }

    @Override
    public void onStop() {
        // Resets the footprint count here as well as in onPause.
        Variables.setFootCount(0);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the upload button is handled; it opens GuideUploadImageFragment, starting from
            // the tapped view.
            case R.id.view_footprint_item_upload_btn: {
                FragmentUtils.startFragmentActivityFromView(getActivity(),
                        GuideUploadImageFragment.class, null, v);
                break;
            }
            default:
                break;
        }
    }

    public void showDeleteDialog(View container, final FootprintInfo item, final int position) {
        // Entries without a user are skipped, because the delete request is keyed by the user's
        // id.
        if (item == null || item.getUser() == null)
            return;
        // A one-entry list dialog; choosing that entry sends the delete request at once.
        String[] source = new String[1];
        source[0] = getString(R.string.footprint_delete_it);
        new JiemoCommonDialogBuilder(getActivity())
                .setItems(source, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // confirm
                        new SimpleRequest(getActivity(), getLoaderManager(),
                                new AbstractApiCallbacks<Meta>() {
                                    @Override
                                    protected void onSuccessResult(Meta result) {
                                        // After a delete succeeds, the count is reset and the row
                                        // at the position captured when the dialog opened is
                                        // removed.
                                        Variables.setFootCount(0);
                                        getAdapter().removeFootprintAt(position);
                                        getAdapter().notifyDataSetChanged();
                                        updateClearButton();
                                        updateEmptyView();
                                    }

                                    @Override
                                    protected void onResponse(ApiResponse<Meta> response) {
                                        super.onResponse(response);
                                        ResponseMessage.showResponseError(AppContext.getContext(),
                                                response);
                                    }
                                }) {
                            // Declared on this anonymous subclass, so it can be called only on the
                            // new-expression itself; it puts the user parameter before loading.
                            public void deleteUser(String userID) {
                                getParams().put("user", userID);
                                super.load();
                            }

                            @Override
                            public HttpMethod getMethod() {
                                return HttpMethod.POST;
                            }

                            @Override
                            protected String getPath() {
                                return "footprint/delete";
                            }

                        }.deleteUser(item.getUser().getId());

                    }
                }).show().show();
    }

    /**
     * Left empty, so tapping a row does nothing.
     */
    public void onRowTapped(View container, FootprintInfo item, int position) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset after the base class has handled the pause.
        Variables.setFootCount(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes redraw the rows and recompute the header against the current user's
        // states.
        if (!firstResume && getView() != null) {
            getAdapter().notifyDataSetChanged();
            updateHeaderVisibility();
        } else {
            firstResume = false;
        }
    }
}
