/*
 * Lists PostInfo rows fetched by FetchPostListRequest inside the fragment_mood_history layout,
 * with MoodHistoryAdapter bound to this fragment as both row-click and fav listener. A long press
 * opens a delete dialog whose confirm button POSTs the post id to "post/delete". On success that
 * request removes the row and raises a flag in Variables. onResume refreshes the list when
 * Variables.consumeFlag(8192) returns true and redraws the adapter every time. A fav tap places a
 * heart in the FavHeartLayout just above the tapped view.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.MoodHistoryAdapter;
import com.brinoto.adapter.row.MoodHistoryRowAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FetchPostListRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.fragment.base.JiemoFragment.StandardActionBar;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.PostInfo;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.FavHeartLayout;
import com.brinoto.widget.JiemoDialogBuilder;

public class MoodHistoryListFragment extends BaseListFragment<PostInfo> implements MoodHistoryRowAdapter.OnPostFavListener,
        OnRowAdapterClickListener {
    private MoodHistoryAdapter adapter;

    private FetchPostListRequest listRequest;

    /**
     * Read from the argument "is_show_close", defaulting to false; when true the action bar is
     * reported hidden and createActionBarView builds a close button, and when false it returns
     * null.
     */
    boolean showCloseButton;
    private FavHeartLayout favHeartLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showCloseButton = getArguments().getBoolean("is_show_close", false);
        }
    }

    @Override
    protected void onViewInflated(View root) {
        // onFavClick uses favHeartLayout, so the layout must contain the fav_heart view.
        favHeartLayout = (FavHeartLayout) root.findViewById(R.id.fav_heart);
    }


    @Override
    protected AbstractRequest<BaseResponse<PostInfo>> createRequest(AbstractApiCallbacks<BaseResponse<PostInfo>> callbacks) {
        // Built once and reused across loads.
        if (listRequest == null) {
            listRequest = new FetchPostListRequest(this, getLoaderManager(), callbacks);
        }
        return listRequest;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_mood_history;
    }

    @Override
    public void addCursorParam() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh only when the flag check returns true; the redraw below runs on every resume
        // regardless.
        if (Variables.consumeFlag(8192)) {
            refresh();
        }
        getAdapter().notifyDataSetChanged();
    }


    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public AbstractAdapter<PostInfo> getAdapter() {
        if (adapter == null) {
            adapter = new MoodHistoryAdapter(this, this);
        }
        return adapter;
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public boolean isActionBarVisible() {
                return !showCloseButton;
            }

            @Override
            public String getTitle() {
                return getString(R.string.mood_history);
            }

            @Override
            public View createActionBarView(LayoutInflater layoutInflater, ViewGroup actionBar) {
                View actionBarView = null;
                if (showCloseButton) {
                    actionBarView = layoutInflater.inflate(R.layout.layout_actionbar_text_button, actionBar);
                    ActionbarButton actionbarButton = (ActionbarButton) actionBarView.findViewById(R.id.mode_button);
                    actionbarButton.setText(R.string.close);
                    actionbarButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getActivity().finish();
                        }
                    });
                }
                return actionBarView;
            }

        };
    }

    @Override
    public void onRowClick(View view, Object object, int position) {
        PostInfo info = (PostInfo) object;
        // Taps are routed to onPostRowLongClick, which is empty, so a tap does nothing here.
        onPostRowLongClick(view, info, position);
    }

    @Override
    public void onRowLongClick(View view, Object object, int position) {
        PostInfo info = (PostInfo) object;
        // A long press reaches onPostRowClick and so opens the delete dialog.
        onPostRowClick(view, info, position);
    }

    public void onPostRowClick(View view, PostInfo info, int position) {
        showDeleteDialog(this, info, position);
    }

    private void showDeleteDialog(final Fragment fragment, final PostInfo info, final int position) {
        new JiemoDialogBuilder(fragment.getActivity()).setMessage(R.string.mood_delete_msg)
                .setPositiveButton(R.string.delete_dlg_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row is removed and redrawn once the server confirms the delete. It is
                        // matched by post id (PostInfo.equals), as the list may have changed meanwhile.
                        new SimpleRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                            @Override
                            protected void onSuccessResult(Meta result) {
                                if (getAdapter().getList().remove(info)) {
                                    getAdapter().notifyDataSetChanged();
                                }
                                Toaster.show(AppContext.getContext(), R.string.mood_delete_success);
                                // Raises flag 4 in Variables after every successful delete, even
                                // when the row was already gone from the list.
                                Variables.addFlag(4);
                            }

                            @Override
                            protected void onResponse(ApiResponse<Meta> result) {
                                // Hands the response to ResponseMessage.showResponseError, using
                                // the fragment's activity to show any error.
                                ResponseMessage.showResponseError(fragment.getActivity(), result);
                            }
                        }) {
                            @Override
                            public HttpMethod getMethod() {
                                return HttpMethod.POST;
                            }

                            @Override
                            protected String getPath() {
                                return "post/delete";
                            }

                            @Override
                            public void load() {
                                // The post id becomes the "post" parameter inside load, right
                                // before the POST is sent.
                                getParams().put("post", info.getId());
                                super.load();
                            }
                        }.load();
                    }
                })
                .setNegativeButton(R.string.delete_dlg_no, null).show().show();
    }

    /**
     * Empty, so taps routed here by onRowClick have no effect.
     */
    public void onPostRowLongClick(View view, PostInfo info, int position) {

    }

    @Override
    public void onFavClick(View view) {
        int location[] = new int[2];
        // location receives the view's top-left corner in screen pixels.
        view.getLocationOnScreen(location);

        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligns the heart with the content's left edge and places it 67dp above the view's top;
        // e.g. a view at (100, 500) with 8px left padding at density 2 gives leftMargin 108 and
        // topMargin 500 - 134 = 366.
        lps.leftMargin = location[0] + view.getPaddingLeft();
        lps.topMargin = location[1] - ViewUtils.dpToPx(AppContext.getContext(), 67f);
        favHeartLayout.addHeart(lps);
    }


}
