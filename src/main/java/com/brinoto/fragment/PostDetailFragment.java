/*
 * Shows one post with its author header, a grid of users who faved it, and a comment list, and
 * lets the user fav or unfav, comment or reply, delete comments and delete the post. onCreate
 * reads the launch arguments and computes the grid column count. initHeader inflates the header,
 * and bindViews wires its views and starts the first post detail load. onRefresh reloads the
 * comments (clearing the list) and the post. Every request reports through loader callbacks that
 * update the shared `post` and then call refreshCounts, which saves the post to PostStore and
 * redraws the counters and row visibility. Comment pages arrive through LoadCommentsCallbacks,
 * which points back to this fragment.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.CommentListAdapter;
import com.brinoto.adapter.PostFaversAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.CommentPhotoRequest;
import com.brinoto.api.request.DeleteCommentRequest;
import com.brinoto.api.request.FavRequest;
import com.brinoto.api.request.FetchCommentListRequest;
import com.brinoto.api.request.PostDetailRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseInputMethodFragment;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.AuthorInfo;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.CommentInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.PagingState;
import com.brinoto.model.PostDetailBaseResponse;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.PostStore;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.FavHeartLayout;
import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.JiemoUnScrollRecyclerView;
import com.brinoto.widget.PostContainerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the comment adapter's row listener, since getCommentAdapter passes this fragment
 * in: a tap starts a reply and a long press opens the delete menu.
 */
public class PostDetailFragment extends BaseInputMethodFragment implements OnRowAdapterClickListener {
    /**
     * Bundle keys written by start and startReply and read back in onCreate.
     */
    public static String EXTRA_POST_ID = "extra_post_id";
    public static String EXTRA_SHOW_KEYBOARD = "show_keyboard";
    public static String EXTRA_FROM_PROFILE = "from_profile";
    public static String EXTRA_REPLY_ID = "reply_id";
    public static String EXTRA_REPLY_NAME = "reply_name";
    public static String EXTRA_FROM_MESSAGE_COMMENT = "from_message_comment";
    /**
     * 43dp in pixels. It serves as the favers grid height when collapsed, as the height of one
     * grid row, and as the cell width used to compute columns.
     */
    final private int collapsedHeight = ViewUtils.dpToPx(AppContext.getContext(), 43); // favers view 高度
    /**
     * Set once in onCreate before bindViews builds the GridLayoutManager with it, and reused by
     * every row-count calculation below.
     */
    private int columns; // 赞RecycleView 的显示的列数
    private View headerView;  // listview的头

    // 下面是头部内容的整块view
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView timeText;
    private TextView contentText;
    private ImageView starBadge;
    private PostContainerLayout containerLayout;
    TextView favText;
    private TextView commentText;
    private View favRow; //显示赞的一行
    private View commentRow; //显示评论的一行
    private View moodLayout;
    private JiemoImageView moodImage;
    private TextView moodTitle;
    private View expandView; // 展开/收起赞列表的按钮
    private View footerView; //总的尾部
    private FavHeartLayout favHeartLayout; // 显示爱心
    private HeartBreakView heartBreakView; //显示赞分的动画
    private View moreView;
    private View contentLayout;
    /**
     * Read after a successful post delete to decide whether to reopen the profile tab.
     */
    boolean fromProfile;
    /**
     * Target of the next comment. Null, or the current user, means the comment goes to the post
     * itself (see getReplyTargetId). It is filled from the launch arguments or a row tap, and
     * cleared by the comment button and after a send.
     */
    UserInfo replyUser; // 要reply的信息
    /**
     * One-shot flag from startReply. onInputReady consumes it to scroll to the bottom once, and a
     * row tap clears it.
     */
    private boolean fromMessageComment;
    // 头部内容view结束

    private PostFaversAdapter faversAdapter; // 点赞了的人
    JiemoUnScrollRecyclerView faversRecycler; // 点赞了的人显示列表
    private CommentListAdapter commentAdapter;
    private LoadCommentsCallbacks commentCallbacks;
    /**
     * From the launch arguments. While it is empty, loadComments and loadPostDetail do nothing.
     */
    String postId;
    /**
     * Last post shown by showPost, or null until then. toggleFav, refreshCounts, the delete
     * handlers and the avatar click all read it.
     */
    PostInfo post;
    /**
     * Starts as an empty list in onCreate. It is replaced by showFavers and by a successful fav
     * response, and sizes the expanded grid.
     */
    List<UserInfo> favers;
    /**
     * True when the post author's id equals the logged-in uid. It shows the delete-post button and
     * allows deleting any comment.
     */
    private boolean isMine;
    private boolean expanded;
    private PostDetailRequest postDetailRequest;
    private FetchCommentListRequest commentListRequest;
    /**
     * Created lazily on the first expand or collapse, and stopped before each new start so two
     * height animations never overlap.
     */
    private AccelerateScrollRunnable expandAnimator;

    @Override
    public void onRowClick(View view, Object item, int position) {
        // Items come from CommentListAdapter, so the cast assumes every row item is a CommentInfo.
        replyToComment(view, (CommentInfo) item, position);
    }

    @Override
    public void onRowLongClick(View view, Object item, int position) {
        showCommentMenu(view, (CommentInfo) item, position);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return getCommentAdapter();
    }

    /**
     * Created lazily and shared by getAdapter, the load callbacks and the delete and send
     * handlers, so all of them see one list.
     */
    protected CommentListAdapter getCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new CommentListAdapter(getActivity(), this, this);
        }
        return commentAdapter;
    }

    /**
     * Pull-to-refresh passes clear=true, so the first non-empty page replaces the old comments
     * instead of appending.
     */
    @Override
    protected void onRefresh() {
        loadComments(true);
        loadPostDetail();
    }

    /**
     * Does nothing for a null post. fixKeyboard becomes fixedInput in onCreate, which makes the
     * keyboard open once data arrives.
     */
    public static void start(Context context, PostInfo post, boolean fixKeyboard, boolean fromProfile) {
        if (post != null) {
            Bundle args = new Bundle();
            args.putString(EXTRA_POST_ID, post.getId());
            args.putBoolean(EXTRA_SHOW_KEYBOARD, fixKeyboard);
            args.putBoolean(EXTRA_FROM_PROFILE, fromProfile);
            FragmentUtils.startFragmentActivityFromView(context, PostDetailFragment.class, args, null);
        }
    }

    /**
     * Needs both a post and a reply user. Only the user's id and name travel in the Bundle, and
     * onCreate rebuilds a UserInfo from them.
     */
    public static void startReply(Context context, PostInfo post, UserInfo replyUser, boolean fromMessageComment) {
        if (post != null && replyUser != null) {
            Bundle args = new Bundle();
            args.putString(EXTRA_POST_ID, post.getId());
            args.putString(EXTRA_REPLY_ID, replyUser.getId());
            args.putString(EXTRA_REPLY_NAME, replyUser.getName());
            args.putBoolean(EXTRA_FROM_MESSAGE_COMMENT, fromMessageComment);
            FragmentUtils.startFragmentActivityFromView(context, PostDetailFragment.class, args, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Builds a fresh detail request with isPullToRefresh false, so its callbacks neither
        // redraw the post nor handle the response. It also replaces the stored postDetailRequest.
        requestPostDetail(false).setPostId(postId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * refresh and loadMore both pass clear=false, so new pages are appended to the existing list.
     */
    @Override
    protected void refresh() {
        loadComments(false);
    }

    @Override
    public void loadMore() {
        loadComments(false);
    }

    private PostFaversAdapter getFaversAdapter() {
        if (faversAdapter == null) {
            faversAdapter = new PostFaversAdapter(getActivity());
        }
        return faversAdapter;
    }

    /**
     * The callbacks and request are built once and reused. Only the clear flag changes per call,
     * and it must be set before reloadWithParams starts the load.
     */
    private void loadComments(boolean clear) {
        if (!TextUtils.isEmpty(postId)) {
            if (commentCallbacks == null) {
                commentCallbacks = new LoadCommentsCallbacks(this);
            }
            commentCallbacks.setClearOnAdd(clear);
            if (commentListRequest == null) {
                commentListRequest = new FetchCommentListRequest(getActivity(), getLoaderManager(), R.id.loader_post_comment_list, commentCallbacks) {
                    @Override
                    protected String getPathPrefix() {
                        return "post/comment";
                    }

                    @Override
                    public String getNextCursorIdString() {
                        // Adds "?cursor=<next>" only when a paging state exists, reports a next
                        // page and has a non-empty cursor. Otherwise it returns "" and no cursor
                        // goes into the path.
                        return PostDetailFragment.this.getPagingState() != null && PostDetailFragment.this.getPagingState().isHasNext()
                                && !TextUtils.isEmpty(PostDetailFragment.this.getPagingState().getNextCursor())
                                ? "?cursor=" + PostDetailFragment.this.getPagingState().getNextCursor() : "";
                    }
                };
            }
            commentListRequest.reloadWithParams("asc", 1000, postId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before the argument checks so showFavers and toggleExpanded never see a null
        // list.
        favers = new ArrayList<>();
        if (getArguments() != null) {
            Bundle params = getArguments();
            postId = params.getString(EXTRA_POST_ID);
            fixedInput = params.getBoolean(EXTRA_SHOW_KEYBOARD, false);
            fromProfile = params.getBoolean(EXTRA_FROM_PROFILE, false);
            String replyId = params.getString(EXTRA_REPLY_ID);
            String replyName = params.getString(EXTRA_REPLY_NAME);
            fromMessageComment = params.getBoolean(EXTRA_FROM_MESSAGE_COMMENT);
            // A reply target is rebuilt only when both id and name are non-empty. Otherwise
            // replyUser stays null and the comment goes to the post.
            if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(replyName)) {
                replyUser = new UserInfo();
                replyUser.setId(replyId);
                replyUser.setName(replyName);
            }
        }
        currentInput = 10;
        Variables.addFlag(2048);
        // Screen width minus 50dp, divided by one 43dp cell. For example, at 3x density with a
        // 1080px screen: (1080 - 150) / 129 = 7 columns.
        columns = (ViewUtils.getScreenWidth(AppContext.getContext()) - ViewUtils.dpToPx(AppContext.getContext(), 50)) / collapsedHeight;
        // A screen too narrow for a single cell gives 0 or less, and falls back to 6 columns.
        columns = columns > 0 ? columns : 6;
    }

    /**
     * Uses contentLayout and editText, so it relies on bindViews (via initHeader) having already
     * run. Input is capped at 500 characters, with a toast when exceeded.
     */
    @Override
    protected void initData() {
        setInputEnabled(true);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.light_grey));
        updateHint(replyUser);
        editText.addTextChangedListener(new MaxLengthTextWatcher(editText, 500) {
            @Override
            protected void onExceedLength() {
                Toaster.show(AppContext.getContext(), R.string.max_comment_length);
            }
        });
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new JiemoFragment.StandardActionBar(this) {
            @Override
            public String getTitle() {
                return getString(R.string.main_tab_mood);
            }

            @Override
            public boolean isActionBarVisible() {
                return true;
            }
        };
    }

    @Override
    protected void initHeader(LayoutInflater inflater) {
        // Inflated without a parent because the list itself adds it as a header row, which is why
        // the header scrolls with the comments.
        headerView = inflater.inflate(R.layout.post_detail_fragment_header, null);
        bindViews(headerView);
        getPullToRefreshListView().getRefreshableView().addHeaderView(headerView);
    }

    /**
     * Creates and stores a new request on every call. isPullToRefresh gates both callbacks: when
     * false, results are ignored and responses are not handled at all.
     */
    private PostDetailRequest requestPostDetail(final boolean isPullToRefresh) {
        postDetailRequest = new PostDetailRequest(getActivity(), getLoaderManager(), new AbstractStreamingApiCallbacks<PostDetailBaseResponse>() {
            @Override
            protected void onSuccessResult(PostDetailBaseResponse postDetailBaseResponse) {
                if (postDetailBaseResponse != null && isPullToRefresh) {
                    showPost(postDetailBaseResponse.getPost());
                    showFavers(postDetailBaseResponse.getItems());
                }
            }

            @Override
            protected void onResponse(ApiResponse<PostDetailBaseResponse> response) {
                if (isPullToRefresh) {
                    // A post-deleted meta code records postId in MessageThreadFragment.adapterKey
                    // and closes the screen; any other code goes to the default handling.
                    if (Utils.handlePostDeleted(null, response.getMetaCode())) {
                        MessageThreadFragment.adapterKey = postId;
                        getActivity().finish();
                    } else {
                        super.onResponse(response);
                    }
                }
            }
        });
        return postDetailRequest;
    }

    /**
     * Shared by bindViews and onRefresh, so the detail request for the first load and for a
     * refresh is the same.
     */
    private void loadPostDetail() {
        if (!TextUtils.isEmpty(postId)) {
            requestPostDetail(true).setPostId(postId);
        }
    }

    private void bindViews(View view) {
        // The whole header becomes contentLayout, whose background refreshCounts switches between
        // two colors.
        contentLayout = view;
        nameText = (TextView) view.findViewById(R.id.name);
        avatarView = (CircleImageView) view.findViewById(R.id.avatar_icon);
        timeText = (TextView) view.findViewById(R.id.time);
        contentText = (TextView) view.findViewById(R.id.content);
        moreView = view.findViewById(R.id.more);

        starBadge = (ImageView) view.findViewById(R.id.badge);
        containerLayout = (PostContainerLayout) view.findViewById(R.id.container);
        favText = (TextView) view.findViewById(R.id.fav);
        commentText = (TextView) view.findViewById(R.id.comment);
        // Forces the comment counter to wrap its text regardless of the layout's width.
        commentText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        favRow = view.findViewById(R.id.fav_row);
        commentRow = view.findViewById(R.id.comments_row);
        moodLayout = view.findViewById(R.id.more_layout);
        moodImage = (JiemoImageView) view.findViewById(R.id.more_image);
        moodTitle = (TextView) view.findViewById(R.id.more_message);
        expandView = view.findViewById(R.id.expand_view);
        footerView = view.findViewById(R.id.footer_view);
        favHeartLayout = (FavHeartLayout) view.findViewById(R.id.floating_row);
        heartBreakView = (HeartBreakView) view.findViewById(R.id.fav_break_view);
        faversRecycler = (JiemoUnScrollRecyclerView) view.findViewById(R.id.fav_recycler_view);
        // Uses the columns value computed in onCreate, which must therefore run before the header
        // is bound.
        GridLayoutManager faverLayoutManager = new GridLayoutManager(getActivity(), columns, GridLayoutManager.VERTICAL, false);
        faversRecycler.setLayoutManager(faverLayoutManager);
        faversRecycler.setItemAnimator(new DefaultItemAnimator());
        faversRecycler.setAdapter(getFaversAdapter());
        // The grid is disabled and its height is driven from code (toggleExpanded,
        // setFaversHeight) rather than by its own scrolling.
        faversRecycler.setEnabled(false);
        expandView.setOnClickListener(this);
        // Starts the first post detail load as soon as the header views exist, so showPost never
        // runs against unbound views.
        loadPostDetail();
    }

    /**
     * A null post keeps whatever is shown. The post is stored before the author check, so a post
     * without an author is kept in `post` but not drawn.
     */
    private void showPost(PostInfo post) {
        if (post == null) return;
        this.post = post;
        final AuthorInfo user = this.post.getUser();
        if (user == null) return;
        getFaversAdapter().setAuthorId(user.getId());
        getCommentAdapter().setAuthorId(user.getId());
        // Compared null-safely, so with no logged-in uid the post is never treated as the user's
        // own.
        isMine = StringUtils.equalsNullSafe(user.getId(), AuthHelper.getInstance().getUserUid());
        avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
        nameText.setText(user.getName());
        timeText.setText(Utils.formatTime(post.getCreateTime(), AppContext.getContext()));

        // Type 1 shows the post container and type 2 the mood layout; any other type shows neither
        // block.
        if (post.getType() == 1) {
            containerLayout.setVisibility(View.VISIBLE);
            containerLayout.setPost(getActivity(), this.post);
        } else if (post.getType() == 2) {
            moodLayout.setVisibility(View.VISIBLE);
            // A DIY template, or none, hides the stock image and title.
            if (post.getMoodTemplate() == null || post.getMoodTemplate().isDiy()) {  // 自定义模板
                moodImage.setVisibility(View.GONE);
                moodTitle.setVisibility(View.GONE);
            } else {
                moodImage.setVisibility(View.VISIBLE);
                moodTitle.setVisibility(View.VISIBLE);
                moodImage.setUrl(post.getMoodTemplate().getImage().getUrl(ImageSize.Image_200));
                moodTitle.setText(post.getMoodTemplate().getTitle());
            }
        }
        // Empty content hides the text view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(post.getContent())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(post.getContent());
        }
        // Superstar wins over star; with neither flag the badge is hidden.
        if (user.ismSuperstar()) {
            starBadge.setVisibility(View.VISIBLE);
            starBadge.setImageResource(R.drawable.ic_post_badge_superstar);
        } else if (user.ismStar()) {
            starBadge.setVisibility(View.VISIBLE);
            starBadge.setImageResource(R.drawable.ic_post_badge_star);
        } else {
            starBadge.setVisibility(View.GONE);
        }
        // Persists the post and redraws the counters, row visibility and background from the new
        // data.
        refreshCounts(this.post);
        avatarView.setOnClickListener(this);

        // Only the author sees the more button, which opens the delete-post dialog.
        if (isMine) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(this);
        } else {
            moreView.setVisibility(View.GONE);
        }
        // Click listeners for fav, comment and avatar are set only here, so those onClick branches
        // can rely on `post` being loaded.
        favText.setOnClickListener(this);
        commentText.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this switch then handles this fragment's own view
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.expand_view:
                toggleExpanded();
                break;
            case R.id.comment:
                replyUser = null; //点下面的按钮设置为空
                // The keyboard is opened only when the emotion panel is not already showing, which
                // leaves the panel in place.
                if (!isEmotionLayoutVisible())
                    showSoftInput();
                updateHint(replyUser);
                break;
            case R.id.fav:
                // A logged-in user who is not a star gets onNotStar instead of a fav. With no
                // current user, the code goes on to toggleFav.
                if (AuthHelper.getInstance().getCurrentUser() != null && !AuthHelper.getInstance().getCurrentUser().isStar()) {
                    onNotStar();
                } else {
                    toggleFav();
                }
                break;
            case R.id.avatar_icon:
                // Tapping your own avatar does nothing; any other author opens their profile.
                if(!StringUtils.equalsNullSafe(post.getUser().getId(), AuthHelper.getInstance().getUserUid()))
                    JiemoUserFragment.openProfileFromAuthor(getActivity(), this.post.getUser());
                break;
            case R.id.more:
                showOptionDialog();
                break;
        }
    }

    /**
     * Flips the flag first, then animates toward that new state. With no favers, expanding only
     * rotates the arrow.
     */
    private void toggleExpanded() {
        expanded = !expanded;
        if (expandAnimator == null) {
            expandAnimator = new AccelerateScrollRunnable(this);
        }
        if (expanded) {
            if (!CollectionUtils.isEmpty(favers)) {
                // Rows are favers divided by columns, rounded up, times one row height. For
                // example, 15 favers in 7 columns: 15/7 = 2, remainder 1, so 3 rows ×
                // collapsedHeight.
                int fullHeight = (favers.size() / columns + (favers.size() % columns == 0 ? 0 : 1)) * collapsedHeight;
                expandAnimator.stop();
                expandAnimator.start(faversRecycler.getLayoutParams().height, fullHeight, 200);
            }
            com.nineoldandroids.view.ViewPropertyAnimator.animate(expandView).rotation(90.0F).setDuration(200L).setInterpolator(new OvershootInterpolator(1.5F)).start();
        } else {
            // Collapsing always returns to exactly one row, from whatever height the grid
            // currently has.
            expandAnimator.stop();
            expandAnimator.start(faversRecycler.getLayoutParams().height, collapsedHeight, 200);
            com.nineoldandroids.view.ViewPropertyAnimator.animate(expandView).rotation(0.0F).setDuration(200L).setInterpolator(new OvershootInterpolator(1.5F)).start();
        }
    }

    /**
     * The float height is truncated to whole pixels. Items from index `columns` onward, beyond the
     * first row, are notified so they are rebound as the height changes.
     */
    void setFaversHeight(float f) {
        faversRecycler.getLayoutParams().height = (int) f;
        getFaversAdapter().notifyItemRangeChanged(columns, getFaversAdapter().getItemCount() - columns);
    }

    /**
     * Snaps the height to the full row count with no animation, and only while expanded. toggleFav
     * calls it after the faver list changes.
     */
    final void updateFaversHeight() {
        if (expanded && !CollectionUtils.isEmpty(favers)) {
            faversRecycler.getLayoutParams().height =
                    (favers.size() / columns + (favers.size() % columns == 0 ? 0 : 1)) * collapsedHeight;
        }
    }

    /**
     * Asks for confirmation, then sends a POST to post/delete with the post id as the "post"
     * parameter.
     */
    private void showOptionDialog() {

        new JiemoDialogBuilder(getActivity())
                .setMessage(getOptionTitle())
                .setPositiveButton(R.string.delete_mood, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                            @Override
                            protected void onSuccessResult(Meta Meta) {
                                Toaster.show(AppContext.getContext(), R.string.delete_post_success);
                                getActivity().finish();
                                Variables.addFlag(2);
                                Variables.addFlag(4);
                                Variables.addFlag(8192);
                                // When the screen was opened from a profile, the profile tab is
                                // reopened after this activity finishes.
                                if (fromProfile) {
                                    MainTabActivity.startProfileTab(getActivity());
                                }
                                // Records the deleted post's id in
                                // MessageThreadFragment.adapterKey, the same way the post-deleted
                                // handlers do.
                                MessageThreadFragment.adapterKey = postId;
                            }

                            @Override
                            protected void onResponse(ApiResponse<Meta> response) {
                                ResponseMessage.showResponseError(getActivity(), response);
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
                                // The parameter is added just before super.load() sends the
                                // request, so it is always part of this call.
                                getParams()
                                        .put("post", postId);
                                super.load();
                            }
                        }.load();
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .create().show();
    }

    /**
     * Picks the confirmation message by type: 2 for mood, 1 for post, any other type for feed. It
     * expects `post` to be loaded.
     */
    private int getOptionTitle() {
        if (post.getType() == 2) {
            return R.string.delete_mood_hint;
        } else if (post.getType() == 1) {
            return R.string.delete_post_hint;
        } else
            return R.string.delete_feed_hint;
    }

    /**
     * Reads the fav state once before changing it. getPath uses that captured value, so a post
     * that was not faved is sent to post/fav and a faved one to post/unfav.
     */
    private void toggleFav() {
        if (post != null) {
            final boolean faved = post.isFaved();
            // The floating heart appears only when faving on API levels above Honeycomb. Unfaving
            // plays the heart-break animation at any level.
            if (!faved && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                int[] location = new int[2];
                favText.getLocationInWindow(location);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Places the heart at the fav button's window x plus its left padding, with a
                // bottom margin of the header's bottom minus the button's window y.
                params.leftMargin = location[0] + favText.getPaddingLeft();
                params.bottomMargin = headerView.getBottom() - location[1];
                favHeartLayout.addHeart(params);
            } else if (faved) {
                heartBreakView.startAnimation();
            }
            // Updates the screen before the request. For example, 5 favs and not faved becomes 6
            // and faved, and refreshCounts shows it immediately.
            post.setFavCount(post.getFavCount() + (faved ? -1 : 1));
            post.setFaved(faved ? false : true);
            refreshCounts(post);
            // modify data to update UI first
            new FavRequest(getActivity(), getLoaderManager(), new AbstractStreamingApiCallbacks<BaseResponse<UserInfo>>() {

                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // The fav button is not clickable while a request is in flight, so toggles
                    // cannot overlap; onLoadEnd makes it clickable again.
                    favText.setClickable(false);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    favText.setClickable(true);
                }

                @Override
                protected void onSuccessResult(BaseResponse<UserInfo> listBaseResponse) {
                    // An empty faver list sets the count to 0 without calling showFavers, so
                    // refreshCounts hides the fav row. Otherwise the count becomes the list size.
                    if (CollectionUtils.isEmpty(listBaseResponse.getItems())) {
                        post.setFavCount(0);
                    } else {
                        favers = listBaseResponse.getItems();
                        showFavers(favers);
                        updateFaversHeight();
                        post.setFavCount(favers.size());
                    }
                    refreshCounts(post);
                }

                @Override
                protected void onResponse(ApiResponse<BaseResponse<UserInfo>> response) {
                    // Flips the post back to its state before the tap, count and flag, then
                    // handles the meta code.
                    boolean isFaved = post.isFaved();
                    post.setFavCount(post.getFavCount() + (isFaved ? -1 : 1));
                    post.setFaved(!isFaved);
                    refreshCounts(post);
                    // Checks in order: post deleted closes the screen, code 40039 goes to
                    // onNotStar (as in sendMessage), DELETE_ERROR shows a toast, and anything else
                    // shows a generic error.
                    if (Utils.handlePostDeleted(post, response.getMetaCode())) {
                        MessageThreadFragment.adapterKey = postId;
                        getActivity().finish();
                    } else if (response.getMetaCode() == 40039) {
                        onNotStar();
                    } else if (response.getMetaCode() == ApiResponseCode.DELETE_ERROR) {
                        showDeleteError(post, 0);
                    } else {
                        ResponseMessage.showResponseError(getActivity(), response);
                    }
                }
            }) {
                @Override
                protected String getPath() {
                    return faved ? "post/unfav" : "post/fav";
                }
            }.favorPost(post.getId());
        }
    }

    /**
     * Ignores a null post. Every call saves the post to PostStore before redrawing, so other
     * screens reading the store see the latest counts.
     */
    private void refreshCounts(PostInfo post) {
        if (post != null) {
            PostStore.from(getActivity()).savePost(post);
            int favCount = post.getFavCount();
            int commentCount = post.getCommentCount();
            favText.setText(Utils.formatCount(favCount, true));
            commentText.setText(Utils.formatCount(commentCount, false));
            favText.setCompoundDrawablesWithIntrinsicBounds(post.isFaved() ? R.drawable.ic_detail_favor_yellow : R.drawable.ic_detail_favor, 0, 0, 0);
            favText.setTextColor(post.isFaved() ? AppContext.getContext().getResources().getColor(R.color.post_detail_favor_text_color_selected) : AppContext.getContext().getResources().getColor(R.color.post_detail_favor_text_color_normal));
            // The fav row and comment row each appear only for a count above zero; the footer
            // appears when either count is.
            favRow.setVisibility(post.getFavCount() > 0 ? View.VISIBLE : View.GONE);
            commentRow.setVisibility(post.getCommentCount() > 0 ? View.VISIBLE : View.GONE);
            footerView.setVisibility(post.getFavCount() > 0 || post.getCommentCount() > 0 ? View.VISIBLE : View.GONE);
            // The content background is post_detail_content_bg while either row is visible, and
            // light_grey otherwise.
            contentLayout.setBackgroundResource(favRow.getVisibility() == View.VISIBLE || commentRow.getVisibility() == View.VISIBLE ? R.color.post_detail_content_bg : R.color.light_grey);
            // While fixedInput is set, the keyboard opens 100ms later. showSoftInput clears the
            // flag, so calls after that no longer schedule it.
            if (this.fixedInput) {
                getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput();
                    }
                }, 100);
            }
        }
    }

    @Override
    protected void updateEmptyView() {
        // Decides by the comments actually loaded in the adapter, overriding the count-based
        // visibility set in refreshCounts.
        commentRow.setVisibility(CollectionUtils.isEmpty(getCommentAdapter().getList()) ? View.GONE : View.VISIBLE);
    }


    /**
     * A null or empty list leaves the current favers unchanged. The adapter is cleared and
     * refilled rather than diffed.
     */
    private void showFavers(List<UserInfo> favers) {
        if (!CollectionUtils.isEmpty(favers)) {
            this.favers = favers;
            // The expand arrow appears only when favers overflow one row; for example, 8 favers in
            // 7 columns.
            expandView.setVisibility(favers.size() > columns ? View.VISIBLE : View.GONE);
            getFaversAdapter().clear();
            getFaversAdapter().addAll(this.favers);
            getFaversAdapter().notifyDataSetChanged();
        }
    }

    public void showCommentMenu(View view, final CommentInfo itemData, final int position) {
        // Only the comment's author or the post's author gets the delete prompt; for anyone else a
        // long press does nothing.
        if (itemData.isMine() || this.isMine) {
            new JiemoDialogBuilder(getActivity()).setMessage(getString(R.string.delete_comment_hint))
                    .setPositiveButton(R.string.delete, (dialog, which) -> deleteComment(position, itemData, dialog, which))
                    .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show().show();
        }
    }

    /**
     * The Integer the server returns becomes the post's comment count. The row is then removed by
     * the adapter position that the long press reported.
     */
    void deleteComment(final int pos, CommentInfo info, DialogInterface dialog, int i) {
        new DeleteCommentRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Integer>() {
            @Override
            protected void onSuccessResult(Integer integer) {
                post.setCommentCount(integer);
                refreshCounts(post);
                getCommentAdapter().removeItem(pos);
                getCommentAdapter().notifyDataSetChanged();
                updateEmptyView();
            }

            @Override
            protected void onResponse(ApiResponse<Integer> response) {
                ResponseMessage.showResponseError(getActivity(), response);
            }
        }).deleteComment(info.getId());
    }

    /**
     * Replies to the comment's author unless that author is the current user. In that case it
     * targets the comment's own reply user if there is one; otherwise nothing happens, and because
     * replyUser then equals the current user, a later send goes to the post.
     */
    public void replyToComment(final View view, final CommentInfo info, final int position) {
        replyUser = info.getAuthor();
        fromMessageComment = false;
        if (!StringUtils.equalsNullSafe(replyUser.getId(), AuthHelper.getInstance().getUserUid())) {
            prepareReply(view, position);
        } else if (info.getReply() != null) {
            replyUser = info.getReply();
            prepareReply(view, position);
        }
    }

    @Override
    protected void onInputReady() {
        // Runs the scroll only once, for screens opened with startReply from a message comment,
        // after the input is ready.
        super.onInputReady();
        if (fromMessageComment) {
            fromMessageComment = false;
            getView().post(() -> scrollToBottomDelayed());
        }
    }

    final void scrollToBottomDelayed() {
        scrollToBottom();
    }

    /**
     * Clears the draft and sets the hint before opening the keyboard. The 350ms delay lets the
     * layout settle before the tapped row is scrolled into view.
     */
    private void prepareReply(View view, int position) {
        editText.setText(null);
        updateHint(replyUser);
        if (!isEmotionLayoutVisible())
            showSoftInput();
        getView().postDelayed(() -> scrollToView(view), 350);
    }

    void scrollToView(View view) {
        // Scrolls so the row's bottom sits 100dp above the root's bottom. For example, with root
        // 1800px, 100dp = 300px and a bottom of 1700, delta = -200, and smoothScrollBy(200) lifts
        // the row to 1500.
        int delta = getRootView().getHeight() - ViewUtils.dpToPx(AppContext.getContext(), 100) - view.getBottom();
        getPullToRefreshListView().getRefreshableView().smoothScrollBy(-delta, 200);
    }

    /**
     * The first height reported is stored as originalHeight. When the height shrinks, the more
     * button is reset and an open emotion panel is closed on the next frame.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        emotionLayout.updateKeyboardHeight(getRootView());
        if (originalHeight == 0) {
            originalHeight = h;
        }
        if (h < oldh) {
            if (emotionLayout.getVisibility() == View.GONE) {
                resetMoreButton();
            } else {
                resetMoreButton();
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        closeEmotionLayout(false);
                    }
                });
            }
        } else {
            // When the height grows, the more button is reset only on the first layout (oldh 0)
            // and only while the emotion panel is not visible.
            if (emotionLayout.getVisibility() != View.VISIBLE && oldh == 0)
                resetMoreButton();
        }
    }

    private void updateHint(UserInfo user) {
        // With no target, or a target who is the current user, the generic hint is shown;
        // otherwise the hint is the target's name followed by a colon.
        if (user == null || StringUtils.equalsNullSafe(user.getId(), AuthHelper.getInstance().getUserUid()))
            editText.setHint(R.string.hint_post_reply_comment);
        else
            editText.setHint(getString(R.string.hint_comment_format, user.getName()) + ":");
    }

    @Override
    protected void sendMessage() {
        // The text is trimmed, so whitespace-only input is never sent.
        final String text = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            // Sending is allowed with no current user or for a star. A logged-in user who is not a
            // star gets onNotStar.
            if (AuthHelper.getInstance().getCurrentUser() == null || AuthHelper.getInstance().getCurrentUser().isStar()) {
                getPullToRefreshListView().setNeedFixOnLayout(false);
                if (!TextUtils.isEmpty(text) && getActivity() != null) {
                    // The field is disabled and emptied while the request runs; onLoadEnd enables
                    // it again.
                    editText.setEnabled(false);
                    editText.setText(null);
                    new CommentPhotoRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<CommentInfo>() {
                        @Override
                        protected void onSuccessResult(CommentInfo commentInfo) {
                            editText.setText(null);
                            if (post != null) {
                                // The count is incremented locally rather than reloaded, and the
                                // new comment is appended at the end before scrolling to it 100ms
                                // later.
                                post.setCommentCount(post.getCommentCount() + 1);
                                refreshCounts(post);
                            }
                            getCommentAdapter().addItem(commentInfo);
                            getCommentAdapter().incrementMoreOffset();
                            getCommentAdapter().notifyDataSetChanged();
                            resetMoreButton();
                            hideSoftInput();
                            closeEmotionLayout(false);
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToBottom();
                                }
                            }, 100);
                            // After a successful send, the next comment goes to the post again
                            // unless a new reply target is chosen.
                            replyUser = null;
                            editText.setHint(R.string.hint_post_reply_comment);
                            updateEmptyView();
                        }

                        @Override
                        protected void onResponse(ApiResponse<CommentInfo> response) {
                            // Puts the trimmed text back so the draft is not lost, then handles
                            // the meta code in the same order as in toggleFav.
                            editText.setText(text);
                            if (response.getMetaCode() == 40039) {
                                onNotStar();
                            } else if (response.getMetaCode() == ApiResponseCode.DELETE_ERROR) {
                                showDeleteError(post, 1);
                            } else if (!Utils.handlePostDeleted(post, response.getMetaCode())) {
                                ResponseMessage.showResponseError(getActivity(), response);
                            }
                        }

                        @Override
                        public void onLoadEnd() {
                            editText.setEnabled(true);
                        }
                    }).comment(postId, text, getReplyTargetId());
                }
            } else {
                onNotStar();
            }
        }
    }

    /**
     * Shows the same toast whatever post and type are passed in.
     */
    private void showDeleteError(PostInfo post, int type) {
        Toaster.show(AppContext.getContext(), R.string.delete_error_hint);
    }

    private String getReplyTargetId() {
        // Returns "" for no target or a self target, so those comments attach to the post rather
        // than to a user.
        return replyUser == null || StringUtils.equalsNullSafe(replyUser.getId(), AuthHelper.getInstance().getUserUid()) ? "" : replyUser.getId();
    }

    @Override
    public void showSoftInput()
    {
        super.showSoftInput();
        // Clearing fixedInput after the first show stops refreshCounts and the comment callbacks
        // from reopening the keyboard again.
        fixedInput = false;
    }


    /**
     * A static class holding an explicit fragment reference. clearOnAdd is one-shot: it is reset
     * only when a non-empty page arrives, so an empty refresh keeps the old list and the flag
     * stays set for the next page that has items.
     */
    public static class LoadCommentsCallbacks extends AbstractStreamingApiCallbacks<BaseResponse<CommentInfo>> {
        final PostDetailFragment fragment;
        private boolean clearOnAdd;

        protected LoadCommentsCallbacks(PostDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadStart() {
            // Marks the fragment as loading before the base callback runs; onLoadEnd clears the
            // mark.
            fragment.setLoading(true);
            super.onLoadStart();
        }

        @Override
        public void onLoadEnd() {
            fragment.setLoading(false);
        }

        @Override
        protected void onSuccessResult(BaseResponse<CommentInfo> commentInfoBaseResponse) {
            if (commentInfoBaseResponse != null) {
                // Opens the keyboard 100ms after comments arrive while fixedInput is still set, as
                // refreshCounts does.
                if (fragment.fixedInput) {
                    fragment.getRootView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showSoftInput();
                        }
                    }, 100);
                }
                // Stored before the items are added, so the next load's getNextCursorIdString
                // reads this page's cursor.
                fragment.setPagingState(commentInfoBaseResponse.getPagingState());
                if (!CollectionUtils.isEmpty(commentInfoBaseResponse.getItems())) {
                    if (clearOnAdd) {
                        fragment.getCommentAdapter().clear();
                        clearOnAdd = false;
                    }
                    List<CommentInfo> commentList = commentInfoBaseResponse.getItems();
                    fragment.getCommentAdapter().addAll(commentList);
                    fragment.getCommentAdapter().notifyDataSetChanged();
                }
            } else {
                // A null response clears the paging state, so the next request carries no cursor.
                fragment.setPagingState((PagingState)null);
            }
            // Every successful page ends the refresh indicator, hides the load-more footer and
            // re-derives the comment row's visibility.
            fragment.completeRefresh();
            fragment.setShowLoadMore(false);
            fragment.updateEmptyView();
        }

        @Override
        protected void onResponse(ApiResponse<BaseResponse<CommentInfo>> response) {
            // Only ends the refresh indicator; the list and paging state are left unchanged.
            fragment.completeRefresh();
        }

        public boolean getClearOnAdd() {
            return clearOnAdd;
        }

        public void setClearOnAdd(boolean clearOnAdd) {
            this.clearOnAdd = clearOnAdd;
        }
    }
}
