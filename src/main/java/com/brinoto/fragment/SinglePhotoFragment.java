/*
 * Loads, shows and edits the comment thread of one photo, whose id comes from the fragment
 * arguments. Each resume calls refresh(), which runs the descending fetch and rebuilds the list
 * from its response; loadMore() runs the ascending fetch, which inserts rows at the adapter's more
 * position and can chain into another descending fetch. Both fetches share the fragment's loading
 * flag, so while one is running the other refuses to start. Posting, replying, deleting and
 * reporting each send their own request and update the shared adapter from its callbacks; back and
 * the action-bar button both end the activity with the adapter's row count.
 */
package com.brinoto.fragment;

import android.net.Uri;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.CommentListAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.CommentPhotoRequest;
import com.brinoto.api.request.DeleteCommentRequest;
import com.brinoto.api.request.FetchCommentListRequest;
import com.brinoto.api.request.ReportCommentRequest;
import com.brinoto.fragment.base.BaseInputMethodFragment;
import com.brinoto.fragment.base.JiemoListFragment.StandardActionBar;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.CommentInfo;
import com.brinoto.model.PagingState;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the list's long-click listener (showing a delete or report menu) and as a back listener
 * that consumes every back press.
 */
public class SinglePhotoFragment extends BaseInputMethodFragment implements AdapterView.OnItemLongClickListener,
        OnBackListener {
    /**
     * Read from the arguments in onCreate and passed with every fetch and new comment; it stays
     * null when no arguments are given.
     */
    protected String photoId;
    /**
     * Created lazily on the first ascending load and reused afterwards, together with
     * ascCallbacks.
     */
    private FetchCommentListRequest ascRequest;
    /**
     * Created lazily on the first descending load and reused afterwards, together with
     * descCallbacks.
     */
    private FetchCommentListRequest descRequest;
    private CommentListAdapter commentAdapter;
    private SinglePhotoFragment.LoadCommentsAscCallbacks ascCallbacks;
    private SinglePhotoFragment.LoadCommentsDescCallbacks descCallbacks;
    /**
     * From the "is_mine" argument; when true, showCommentMenu offers delete for every comment, not
     * only the viewer's own.
     */
    private boolean isMine;
    private boolean initialLoad = true;
    /**
     * Holds the cursor the descending request sends; each descending response replaces the whole
     * object.
     */
    PagingState descPagingState = new PagingState();
    /**
     * The ids are joined into the reply field of a new comment and the names form the input hint;
     * the code in this class adds at most one user, since setReplyUser clears the list first.
     */
    List<UserInfo> replyUsers = new ArrayList<>(2);
    private List<String> replyNames = new ArrayList<>();
    /**
     * When true, each ascending response marks the adapter as having no next page, whatever the
     * server's hasNext says.
     */
    boolean reachedEnd = false;

    @Override
    protected BaseAdapter getAdapter() {
        return this.getCommentAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            // The photo id, owner flag and optional reply target all come from the same argument
            // bundle.
            this.photoId = this.getArguments().getString("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_PHOTO_ID");
            this.isMine = this.getArguments().getBoolean("is_mine");
            String replyUserId = this.getArguments().getString("reply_user_id");
            String replyUserName = this.getArguments().getString("reply_user_name");
            // Only a pair with both id and name non-empty becomes a reply target; one missing half
            // means no preset reply.
            if (!TextUtils.isEmpty(replyUserId) && !TextUtils.isEmpty(replyUserName)) {
                UserInfo user = new UserInfo();
                user.setId(replyUserId);
                user.setName(replyUserName);
                this.replyUsers.add(user);
            }
        }

    }

    @Override
    @SuppressLint({"InlinedApi"})
    protected void initData() {
        // Pull-to-refresh is off, so reloads go through refresh() from onResume, not through
        // onRefresh.
        this.getPullToRefreshListView().setMode(Mode.DISABLED);
        this.setCurrentInput(2);
        this.editText.setHint(R.string.hide_send_photo_comment);
        // A reply target from the arguments goes through setReplyUser, which drops it again if its
        // id is the signed-in user's.
        if (!this.replyUsers.isEmpty()) {
            this.setReplyUser(this.replyUsers.get(0));
        }

    }

    @Override
    public void onPause() {
        // Hidden before super.onPause() so the keyboard does not stay open while the fragment
        // leaves the screen.
        this.hideSoftInput();
        super.onPause();
    }

    /**
     * Empty because pull-to-refresh is disabled in initData.
     */
    @Override
    protected void onRefresh() {
    }

    /**
     * Ends the activity with RESULT_OK and puts the adapter's row count under "count".
     */
    final void finishWithCommentCount() {
        Intent intent = new Intent();
        intent.putExtra("count", this.getCommentAdapter().getCount());
        this.getActivity().setResult(Activity.RESULT_OK, intent);
        this.getActivity().finish();
    }

    @Override
    protected void sendMessage() {
        // Trimmed first, so input made only of spaces is never sent.
        final String text = this.editText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            this.getPullToRefreshListView().setNeedFixOnLayout(false);
            if (!TextUtils.isEmpty(text) && this.getActivity() != null) {
                // Reply ids are joined with commas, e.g. users u1 and u2 give "u1,u2"; with no
                // reply target the string is empty.
                StringBuffer replyBuffer = new StringBuffer();
                if (this.replyUsers != null) {
                    for (UserInfo user : this.replyUsers) {
                        if (replyBuffer.length() > 0) {
                            replyBuffer.append(",");
                        }

                        replyBuffer.append(user.getId());
                    }
                }

                // Disabled until onLoadEnd so a second tap cannot send while this request is
                // running.
                this.editText.setEnabled(false);
                // Cleared at once; if the post fails, onResponse writes the captured text back.
                this.editText.setText(null);
                CommentPhotoRequest req = new CommentPhotoRequest(this.getActivity(), this.getLoaderManager(), new AbstractApiCallbacks<CommentInfo>() {
                    @Override
                    protected void onSuccessResult(CommentInfo result) {
                        SinglePhotoFragment.this.editText.setText(null);
                        SinglePhotoFragment.this.getCommentAdapter().addItem(result);
                        // Keeps the adapter's more offset in step with the added row;
                        // deleteComment makes the opposite adjustment.
                        SinglePhotoFragment.this.getCommentAdapter().incrementMoreOffset();
                        SinglePhotoFragment.this.getCommentAdapter().notifyDataSetChanged();
                        SinglePhotoFragment.this.hideSoftInput();
                        // The reply target lasts for one comment; after a success the next one is
                        // plain until another comment is tapped.
                        SinglePhotoFragment.this.replyUsers.clear();
                        SinglePhotoFragment.this.editText.setHint(R.string.hide_send_photo_comment);
                        (new Handler()).post(new Runnable() {
                            @Override
                            public void run() {
                                SinglePhotoFragment.this.scrollToBottom();
                            }
                        });
                        SinglePhotoFragment.this.updateEmptyView();
                    }

                    @Override
                    protected void onResponse(ApiResponse<CommentInfo> responseData) {
                        // Puts the unsent text back so the user can retry without retyping.
                        SinglePhotoFragment.this.editText.setText(text);
                        // Meta code 40039 goes to onNotStar() in place of the generic error
                        // message.
                        if (responseData.getMetaCode() == 40039) {
                            SinglePhotoFragment.this.onNotStar();
                        } else {
                            ResponseMessage.showResponseError(SinglePhotoFragment.this.getActivity(), responseData);
                        }

                    }

                    @Override
                    public void onLoadEnd() {
                        // Runs whether or not the post succeeded, so the input never stays locked.
                        SinglePhotoFragment.this.editText.setEnabled(true);
                    }
                });
                // The third argument is the comma-joined reply id string built above.
                req.comment(this.photoId, text, replyBuffer.toString());
            }
        }
    }

    protected CommentListAdapter getCommentAdapter() {
        if (this.commentAdapter == null) {
            // Built on first use and shared by getAdapter, both load callbacks and the comment
            // actions, so they all work on one list.
            this.commentAdapter = new CommentListAdapter(this.getActivity(), this, null);
        }

        return this.commentAdapter;
    }

    @Override
    public void loadMore() {
        // A non-clearing, not-first ascending load: its rows are inserted at the adapter's more
        // position.
        this.loadCommentsAsc(false, 20, false);
    }

    protected void loadCommentsAsc(boolean clearOnAdd, int limit, final boolean isFirstLoad) {
        if (Log.debugEnabled) {
            Log.debug("SinglePhotoFragment", "constructAndPerformRequest(), clearOnAdd=" + clearOnAdd);
        }

        // The guards run in order: detached does nothing; offline ends the refresh indicator and
        // shows a toast; an ongoing load of either kind blocks this one.
        if (this.getActivity() == null) {
            Log.debug("SinglePhotoFragment", "Fragment not attached to Activity");
        } else if (!NetworkUtil.checkConnection()) {
            this.completeRefresh();
            Toaster.show(this.getActivity(), R.string.error_network_unkown);
        } else if (this.isLoading()) {
            Log.warn("SinglePhotoFragment", "Is loading already set, not performing request");
        } else {
            // The ascending loader id differs from the descending one, so each request keeps its
            // own loader.
            if (this.ascRequest == null) {
                this.ascCallbacks = new SinglePhotoFragment.LoadCommentsAscCallbacks();
                this.ascRequest = new FetchCommentListRequest(this.getActivity(), this.getLoaderManager(), R.id.loader_photo_comment_list_asc, this.ascCallbacks) {
                    @Override
                    protected String getPathPrefix() {
                        return "comment";
                    }

                    @Override
                    public String getNextCursorIdString() {
                        String nextCursor = SinglePhotoFragment.this.getPagingState() != null?SinglePhotoFragment.this.getPagingState().getNextCursor():null;
                        // Turns the base paging state's cursor into a query fragment, e.g. cursor
                        // "a b" gives "&cursor=a%20b"; a null or empty cursor adds nothing.
                        return TextUtils.isEmpty(nextCursor)?"":String.format("&%s=%s", "cursor", Uri.encode(nextCursor));
                    }
                };
            }

            // The clearOnAdd flag also tells the callbacks to empty the adapter once the first
            // non-empty page arrives.
            if (clearOnAdd) {
                // Drops the cursor held in descPagingState, the one the descending request reads.
                this.descPagingState.setNextCursor(null);
            }

            // The callbacks object is reused, so both flags must be set before each reload, or
            // values from the last call would carry over.
            this.ascCallbacks.setFirstLoad(isFirstLoad);
            this.ascCallbacks.setClearOnAdd(clearOnAdd);
            this.ascRequest.reloadWithParams("asc", 1000, this.photoId);
        }
    }

    protected void loadCommentsDesc(boolean clearOnAdd, int limit) {
        if (Log.debugEnabled) {
            Log.debug("SinglePhotoFragment", "constructAndPerformRequest(), clearOnAdd=" + clearOnAdd);
        }

        if (this.getActivity() == null) {
            Log.debug("SinglePhotoFragment", "Fragment not attached to Activity");
        } else if (!NetworkUtil.checkConnection()) {
            this.completeRefresh();
            Toaster.show(this.getActivity(), R.string.error_network_unkown);
        } else if (this.isLoading()) {
            Log.warn("SinglePhotoFragment", "Is loading already set, not performing request");
        } else {
            // Built once on first use, like the ascending request.
            if (this.descRequest == null) {
                this.descCallbacks = new SinglePhotoFragment.LoadCommentsDescCallbacks();
                this.descRequest = new FetchCommentListRequest(this.getActivity(), this.getLoaderManager(), R.id.loader_photo_comment_list_desc, this.descCallbacks) {
                    @Override
                    protected String getPathPrefix() {
                        return "comment";
                    }

                    @Override
                    public String getNextCursorIdString() {
                        // The descending request takes its cursor from descPagingState, which
                        // LoadCommentsDescCallbacks fills, not from the base paging state.
                        String nextCursor = SinglePhotoFragment.this.descPagingState != null?SinglePhotoFragment.this.descPagingState.getNextCursor():null;
                        return TextUtils.isEmpty(nextCursor)?"":String.format("&%s=%s", "cursor", Uri.encode(nextCursor));
                    }
                };
            }

            if (clearOnAdd) {
                // Clears the base paging state, which the ascending request reads for its cursor.
                this.getPagingState().setNextCursor(null);
            }

            // Set before the reload because descCallbacks is reused across calls.
            this.descCallbacks.setClearOnAdd(clearOnAdd);
            this.descRequest.reloadWithParams("desc", 1000, this.photoId);
        }
    }

    @Override
    protected void refresh() {
        // Every refresh runs the descending load with clearOnAdd, replacing the list once a
        // non-empty page arrives.
        this.loadCommentsDesc(true, 10000);
    }

    @Override
    protected void initViews() {
        if (this.getPullToRefreshListView() != null) {
            this.getPullToRefreshListView().getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Header rows are skipped: with one header and five comments, positions 1 to 5
                    // map to comments 0 to 4.
                    int headerViewsCount = SinglePhotoFragment.this.getListHeaderViewsCount();
                    if (position >= headerViewsCount && position < SinglePhotoFragment.this.getCommentAdapter().getCount() + headerViewsCount) {
                        int realPosition = position - headerViewsCount;
                        CommentInfo commentInfo = SinglePhotoFragment.this.getCommentAdapter().getCommentAt(realPosition);
                        // A tapped comment makes its author the reply target.
                        SinglePhotoFragment.this.onCommentUpdated(realPosition, commentInfo);
                    }

                }
            });
        }

    }

    @Override
    protected void initListeners() {
        if (this.getPullToRefreshListView() != null) {
            this.getPullToRefreshListView().getRefreshableView().setOnItemLongClickListener(this);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int headerViewsCount = this.getListHeaderViewsCount();
        // Position 0 passes this check even with a header, so realPosition is checked again below
        // before any comment is read.
        if (position >= 0 && position < this.getCommentAdapter().getCount() + headerViewsCount) {
            int realPosition = position - headerViewsCount;
            if (realPosition >= 0) {
                CommentInfo commentInfo = this.getCommentAdapter().getCommentAt(realPosition);
                this.showCommentMenu(commentInfo, realPosition);
                return true;
            }
        }

        return false;
    }

    private void showCommentMenu(final CommentInfo commentInfo, final int position) {
        // Delete is offered for the viewer's own comments or for any comment on the viewer's own
        // photo; everyone else gets the report menu.
        if (commentInfo.isMine() || this.isMine) {
            String[] items = new String[]{this.getString(R.string.delete)};
            (new JiemoCommonDialogBuilder(this.getActivity())).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only item 0 (delete) exists, so only it does anything.
                    switch(which) {
                        case 0:
                            SinglePhotoFragment.this.deleteComment(commentInfo, position);
                        default:
                    }
                }
            }).show().show();
        } else {
            Context mContext = this.getActivity();
            // Report reasons come from a string array resource, so their count depends on that
            // resource.
            final String[] items = mContext.getResources().getStringArray(R.array.report_post);
            (new JiemoCommonDialogBuilder(mContext)).setTitle(R.string.report).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item i is reported as reason i + 1; the last item wraps to 0.
                    int nextIndex = which + 1;
                    if (nextIndex >= items.length) {
                        nextIndex = 0;
                    }

                    // With four reasons, picking item 3 gives 4, which wraps to 0; that reason
                    // value is what reportComment's position parameter receives.
                    SinglePhotoFragment.this.reportComment(commentInfo, nextIndex);
                }
            }).show().show();
        }

    }

    private void reportComment(final CommentInfo commentInfo, final int position) {
        (new ReportCommentRequest(this.getActivity(), this.getLoaderManager(), new AbstractApiCallbacks<String>() {
            @Override
            protected void onSuccessResult(String result) {
                // The application context is used because getActivity() may be null once the
                // response arrives.
                Toaster.show(AppContext.getContext(), R.string.report_success);
            }

            @Override
            protected void onResponse(ApiResponse<String> responseData) {
                ResponseMessage.showResponseError(AppContext.getContext(), responseData);
            }
        })).report(commentInfo.getId(), position);
    }

    final void deleteComment(final CommentInfo commentInfo, final int position) {
        // Removed from the list before the server answers, so the row disappears at once.
        this.getCommentAdapter().removeComment(commentInfo);
        this.getCommentAdapter().notifyDataSetChanged();
        DeleteCommentRequest req = new DeleteCommentRequest(this.getActivity(), this.getLoaderManager(), new AbstractApiCallbacks<Integer>() {
            @Override
            protected void onSuccessResult(Integer result) {
                // The more offset shrinks only when the deleted row sat past the more position,
                // the reverse of the increment in sendMessage.
                if (SinglePhotoFragment.this.getCommentAdapter().isPastMorePosition(position)) {
                    SinglePhotoFragment.this.getCommentAdapter().decrementMoreOffset();
                }

            }

            @Override
            protected void onResponse(ApiResponse<Integer> responseData) {
                ResponseMessage.showResponseError(AppContext.getContext(), responseData);
                // On a failed delete the comment goes back at its old index so the list matches
                // the server again.
                SinglePhotoFragment.this.getCommentAdapter().insertItem(position, commentInfo);
                SinglePhotoFragment.this.getCommentAdapter().notifyDataSetChanged();
            }
        });
        req.deleteComment(commentInfo.getId());
    }

    public void onCommentUpdated(int position, CommentInfo commentInfo) {
        this.setReplyUser(commentInfo.getAuthor());
    }

    private void setReplyUser(UserInfo user) {
        this.replyUsers.clear();
        // A target whose id equals the signed-in user's uid is left out, so replying to yourself
        // keeps the default hint.
        if (!StringUtils.equalsNullSafe(user.getId(), AuthHelper.getInstance().getUserUid())) {
            this.replyUsers.add(user);
        }

        // The adapter is notified because this fragment is its listener and may draw rows from the
        // reply state.
        this.getCommentAdapter().notifyDataSetChanged();
        if (!CollectionUtils.isEmpty(this.replyUsers)) {
            StringBuffer sb = new StringBuffer();
            // The hint is the reply string, a space, then names joined by ", ", e.g. one target
            // named Ann gives the reply word followed by " Ann".
            sb.append(AppContext.getContext().getString(R.string.reply)).append(" ");
            int size = this.replyUsers.size();

            for(int i = 0; i < size; ++i) {
                UserInfo replyUser = this.replyUsers.get(i);
                if (i > 0) {
                    sb.append(", ");
                }

                sb.append(replyUser.getName());
            }

            this.editText.setHint(sb);
        } else {
            // With no usable target the hint falls back to the plain comment hint.
            this.editText.setHint(R.string.hide_send_photo_comment);
        }

    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        // The standard action bar is reported hidden while its content view still gets a back
        // button.
        return new StandardActionBar(this) {
            @Override
            public boolean isActionBarVisible() {
                return false;
            }

            @Override
            public View createContentView(LayoutInflater inflater, ViewGroup contentView) {
                View actionBarView = inflater.inflate(R.layout.actionbar_text, contentView);
                ActionbarButton actionbarButton = (ActionbarButton)actionBarView.findViewById(R.id.actionbar_button_2);
                actionbarButton.setLeftIcon(R.drawable.jiemo_actionbar_back);
                actionbarButton.showLeftIcon();
                actionbarButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back button ends the activity the same way as the system back key,
                        // returning the comment count.
                        SinglePhotoFragment.this.finishWithCommentCount();
                    }
                });
                // The inflated layout is attached to contentView by inflate, and the button set up
                // above lives in it.
                return super.createContentView(inflater, contentView);
            }

            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.comment_list);
            }
        };
    }

    @Override
    protected String getEmptyText() {
        return AppContext.getContext().getString(R.string.no_result_comment);
    }

    @Override
    public boolean isInterceptBack() {
        // A first back press with the keyboard open only hides it; the next one ends the activity.
        if (this.isKeyboardShown()) {
            this.hideSoftInput();
        } else {
            this.finishWithCommentCount();
        }

        // Always true, so the host never runs its own back handling for this fragment.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When visible, the keyboard opens and the list scrolls to the end 500 ms after resume.
        if (this.visible) {
            this.editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SinglePhotoFragment.this.showSoftInput();
                    SinglePhotoFragment.this.scrollToBottom();
                }
            }, 500L);
        }

        // Runs on each resume, so returning to the screen reloads the thread from the descending
        // request.
        this.refresh();
    }

    /**
     * Handles the descending fetch: a reversed page replaces or extends the list and its paging
     * state becomes descPagingState.
     */
    public class LoadCommentsDescCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<CommentInfo>> {
        final SinglePhotoFragment fragment;
        private boolean clearOnAdd;

        protected LoadCommentsDescCallbacks() {
            this.fragment = SinglePhotoFragment.this;
        }

        @Override
        public void onLoadStart() {
            // The loading flag is shared with the ascending callbacks, so it blocks both load
            // methods while either request runs.
            this.fragment.setLoading(true);
            super.onLoadStart();
        }

        @Override
        public void onLoadEnd() {
            this.fragment.setLoading(false);
        }

        @Override
        protected void onSuccessResult(BaseResponse<CommentInfo> data) {
            if (data != null) {
                if (!CollectionUtils.isEmpty(data.getItems())) {
                    // The list is emptied only when a non-empty page arrives; an empty page leaves
                    // the old rows and keeps the flag set.
                    if (this.clearOnAdd) {
                        this.fragment.getCommentAdapter().clear();
                        this.clearOnAdd = false;
                    }

                    List<CommentInfo> items = data.getItems();
                    // Items go into the list in reverse of the response's order.
                    this.fragment.getCommentAdapter().addAllReversed(items);
                    this.fragment.getCommentAdapter().notifyDataSetChanged();
                }

                // Replaced with whatever the response carries; the cursor getter checks
                // descPagingState for null before reading it.
                this.fragment.descPagingState = data.getPagingState();
                this.fragment.scrollToBottom();
            } else {
                // A null body clears the base paging state, not descPagingState.
                this.fragment.setPagingState(null);
            }

            this.fragment.completeRefresh();
            // The load-more footer stays hidden after each descending load.
            this.fragment.setShowLoadMore(false);
            this.fragment.updateEmptyView();
        }

        @Override
        protected void onResponse(ApiResponse<BaseResponse<CommentInfo>> responseData) {
            // This path only ends the refresh indicator; the list and both paging states stay as
            // they were.
            this.fragment.completeRefresh();
        }

        public boolean getClearOnAdd() {
            return this.clearOnAdd;
        }

        public void setClearOnAdd(boolean clearOnAdd) {
            this.clearOnAdd = clearOnAdd;
        }
    }

    /**
     * Handles the ascending fetch: pages are appended on a first load, otherwise inserted before
     * the adapter's more position.
     */
    public class LoadCommentsAscCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<CommentInfo>> {
        final SinglePhotoFragment fragment;
        private boolean clearOnAdd;
        private boolean firstLoad;

        protected LoadCommentsAscCallbacks() {
            this.fragment = SinglePhotoFragment.this;
        }

        public boolean isFirstLoad() {
            return this.firstLoad;
        }

        public void setFirstLoad(boolean firstLoad) {
            this.firstLoad = firstLoad;
        }

        @Override
        public void onLoadStart() {
            this.fragment.setLoading(true);
            super.onLoadStart();
        }

        @Override
        public void onLoadEnd() {
            this.fragment.setLoading(false);
        }

        @Override
        protected void onSuccessResult(BaseResponse<CommentInfo> data) {
            if (data != null) {
                if (!CollectionUtils.isEmpty(data.getItems())) {
                    if (this.clearOnAdd) {
                        this.fragment.getCommentAdapter().clear();
                        this.clearOnAdd = false;
                    }

                    if (this.firstLoad) {
                        this.fragment.getCommentAdapter().addAll(data.getItems());
                    } else {
                        // E.g. with the more row at index 3, new rows go in from index 3; a
                        // position of 0 or less falls back to appending.
                        int position = this.fragment.getCommentAdapter().getViewTypeMorePosition();
                        if (position > 0) {
                            this.fragment.getCommentAdapter().insertItems(position, data.getItems());
                        } else {
                            this.fragment.getCommentAdapter().addAll(data.getItems());
                        }
                    }

                    this.fragment.getCommentAdapter().notifyDataSetChanged();
                }

                // The adapter's next-page flag is only ever switched off here, never back on.
                boolean hasNext = data.getPagingState().isHasNext();
                if (!hasNext || this.fragment.reachedEnd) {
                    this.fragment.getCommentAdapter().setHasNext(false);
                    this.fragment.getCommentAdapter().notifyDataSetChanged();
                }

                // The base paging state holds the cursor the next ascending request sends.
                this.fragment.setPagingState(data.getPagingState());
                // Refreshing stays on while more pages remain.
                this.fragment.setRefreshing(hasNext);
                // On the first load with more pages left, continue with the descending request.
                if (this.firstLoad && hasNext) {
                    this.fragment.loadCommentsDesc(false, 1000);
                } else {
                    this.fragment.scrollToBottom();
                }
            } else {
                // A null body drops the base paging state, so the next ascending request sends no
                // cursor.
                this.fragment.setPagingState(null);
                this.fragment.setRefreshing(false);
            }

            this.fragment.setShowLoadMore(false);
            this.fragment.completeRefresh();
            this.fragment.updateEmptyView();
        }

        @Override
        protected void onResponse(ApiResponse<BaseResponse<CommentInfo>> responseData) {
            // Unlike the descending handler, this path also turns refreshing off.
            this.fragment.setRefreshing(false);
            this.fragment.completeRefresh();
        }

        public boolean getClearOnAdd() {
            return this.clearOnAdd;
        }

        public void setClearOnAdd(boolean clearOnAdd) {
            this.clearOnAdd = clearOnAdd;
        }
    }
}
