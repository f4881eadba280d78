package com.brinoto.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.NewsFeedAdapter;
import com.brinoto.adapter.NewsfeedMaybeKnowAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.NewsFeedRequest;
import com.brinoto.api.request.RegisterUploadImageRequest;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;
import com.brinoto.model.CommentInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PostInfoBaseResponse;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.listener.MentionSpanClickListener;
import com.brinoto.listener.NewsFeedCommentListener;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.PublisherHelper;
import com.brinoto.widget.FavHeartLayout;
import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.KeyboardEmotionLayout;

import java.util.List;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.text.Editable;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.CommentPhotoRequest;
import com.brinoto.api.request.FavRequest;
import com.brinoto.api.request.MatchFriendMaybeKnowRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.push.PushType;
import com.brinoto.service.PostStore;
import com.brinoto.service.ProfileUserInfoStore;
import com.brinoto.service.PublishNewsfeedService;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.utils.ChangeUtils;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The news feed: posts of the user and friends under a cover header, with an inline comment box
 * and the local draft of a post being published. MiniFeedFragment narrows it to one user.
 */
public class NewFeedFragment extends BaseRecyclerViewFragment<PostInfo, PostInfoBaseResponse>
        implements NewsFeedCommentListener, OnSelectImageResultCallback, View.OnClickListener, MentionSpanClickListener {
    static final String TAG = NewFeedFragment.class.getSimpleName();
    static final String loadingDialogTag = "newsfeed_loading";

    PostInfo currentPost;
    SharedPreferences sharedPreferences;
    boolean isForwarding;
    EditText commentEdit;
    View commentLayout;
    CommentInfo replyTarget;
    PublisherHelper photoPicker;
    ViewGroup.LayoutParams headerLayoutParams;
    public View headerView;
    float scale = 1.0F;
    String cachedFeedJson;
    Uri pendingCover;
    public String coverUrl;
    boolean networkChanged;
    boolean listRefreshed;
    int lastItemCount;
    View animationView;
    View titleBar;
    TextView titleView;
    ImageView backButton;
    int scrollThreshold;

    private NewsFeedAdapter adapter;
    private boolean isZeroFragment;
    private boolean commentMode;
    private final android.content.BroadcastReceiver receiver = new FeedActionReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = AuthHelper.getInstance().getUserUid();
        sharedPreferences = AppContext.getContext().getSharedPreferences("sharedpreferences_filename_failpostinfo" + userId, Context.MODE_PRIVATE);
        photoPicker = new PublisherHelper(savedInstanceState, this);
        if (getArguments() != null) {
            coverUrl = getArguments().getString("back_image");
        }
        // my own feed opens on the cover I saved
        if (coverUrl == null && !isMini() && AuthHelper.getInstance().getCurrentUser().getNewsFeedCover() != null) {
            coverUrl = AuthHelper.getInstance().getCurrentUser().getNewsFeedCover().getUrl(ImageSize.Image_fullscreen);
        }
        cachedFeedJson = Preferences.get(AppContext.getContext()).getString("last_feeds" + userId, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_profile_broadcast");
        filter.addAction("action_insertpostinfo_broadcast");
        filter.addAction("action_newsfeed_broadcast");
        filter.addAction("action_profile_new_message");
        filter.addAction("action_newsfeed_mood");
        filter.addAction("network_connection_change");
        filter.addAction("reflash_list");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver, filter);
    }

    @Override
    protected void onViewInflated(@NonNull View view) {
        super.onViewInflated(view);
        initViews(view);
    }

    /**
     * Looks up the header and comment box; subclasses add their own views after calling this.
     */
    protected void initViews(@NonNull View view) {
        headerView = view.findViewById(R.id.header_view);
        if (headerView != null) {
            headerLayoutParams = headerView.getLayoutParams();
        }
        animationView = view.findViewById(R.id.cover);
        titleBar = view.findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleView = (TextView) titleBar.findViewById(R.id.title_text);
            backButton = (ImageView) titleBar.findViewById(R.id.back_button);
            if (backButton != null) {
                backButton.setOnClickListener(v -> getActivity().onBackPressed());
            }
        }
        commentLayout = view.findViewById(R.id.edit_panel);
        commentEdit = (EditText) view.findViewById(R.id.edit_text);
        if (commentEdit != null) {
            commentEdit.setHint(R.string.hint_post_reply_comment);
        }
        getRecyclerView().setOnTouchListener(new FeedTouchListener(this));
        if (headerView != null) {
            headerView.setVisibility(isShowHeader() ? View.VISIBLE : View.GONE);
            headerView.setOnClickListener(v -> new AlertDialog.Builder(getActivity()).setMessage(R.string.new_post_photo)
                    .setPositiveButton(android.R.string.ok, new ShowPhotoSourceClickListener(this)).setNegativeButton(android.R.string.cancel, null).show());
        }
        if (!TextUtils.isEmpty(cachedFeedJson) && !isMini()) {
            new CachedFeedParseTask(this).execute();
        }
        reloadData();
        if (!isMini()) {
            onFirstRecommendShown();
        }
        new ContactsQueryTask(this).execute(new String[]{ContactsContract.CommonDataKinds.Phone._ID});
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isMini()) {
            getRecyclerView().post(new FeedCacheRunnable(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.handleActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(AppContext.getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public String getCacheFilename() {
        return isMini() ? null : "newsfeed_" + AuthHelper.getInstance().getUserUid();
    }

    @Override
    protected AbstractRequest<PostInfoBaseResponse> createRequest(AbstractApiCallbacks<PostInfoBaseResponse> apiCallbacks) {
        return new NewsFeedRequest(getActivity(), getLoaderManager(), apiCallbacks) {
            @Override
            protected String getPath() {
                return getListPath();
            }
        };
    }

    @Override
    public NewsFeedAdapter getAdapter() {
        if (adapter == null) {
            NewsfeedMaybeKnowAdapter maybeKnowAdapter = new NewsfeedMaybeKnowAdapter(getActivity(), this, this);
            maybeKnowAdapter.setShowLoadMore(true);
            adapter = new NewsFeedAdapter(getActivity(), this, this, this, this, maybeKnowAdapter);
        }
        return adapter;
    }

    protected String getListPath() {
        return "post/all/list";
    }

    /**
     * The feed's bar; on the home's feed tab it is titled, has no back button, and its right button opens the status
     * publisher.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public View createLeftView(android.view.LayoutInflater inflater, ViewGroup container) {
                return isMini() ? super.createLeftView(inflater, container) : null;
            }

            @Override
            public View createRightView(android.view.LayoutInflater inflater, ViewGroup container) {
                if (isMini()) {
                    return null;
                }
                View view = inflater.inflate(R.layout.actionbar_button, container);
                ((com.brinoto.widget.ActionbarButton) view.findViewById(R.id.actionbar_button)).setText(R.string.action_bar_btn_publish);
                view.setOnClickListener(v -> com.brinoto.activity.PublishStatusActivity.start(getActivity(), null, null, false, false));
                return view;
            }
        };
    }

    @Override
    public String getTitle() {
        return isMini() ? null : AppContext.getContext().getString(R.string.main_tab_feed_label);
    }

    protected boolean isShowHeader() {
        return true;
    }

    public boolean isMini() {
        return false;
    }

    public boolean isMine() {
        return false;
    }

    public boolean isProfile() {
        return false;
    }

    public boolean isFriend() {
        return false;
    }

    public boolean isNarrow() {
        return false;
    }

    public boolean isGallery() {
        return false;
    }

    /**
     * The "more feed" footer loads the next page.
     */
    @Override
    public void onClick(View v) {
        makeLastPageRequest();
    }

    @Override
    public void onMentionClick(UserInfo userInfo) {
        onUserNameClick(userInfo);
    }

    public void onNonFriendAction() {
    }

    protected void onActionBarToggle(boolean isBackground, boolean animated) {
    }

    protected void onDispatchTouchEvent(MotionEvent ev) {
    }

    protected void onScrollProgress(float progress) {
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    protected void onPrepareList() {
    }

    protected void setRefreshing(boolean isRefreshing) {
        getRecyclerViewRefreshListView().setRefreshing(isRefreshing);
    }

    protected KeyboardEmotionLayout getKeyboardEmotionLayout(View view) {
        return null;
    }

    /**
     * Touching the list closes an open comment box; the touch itself is not consumed.
     */
    protected boolean handleTouch(View view, MotionEvent event) {
        if (commentMode && event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftKeyboard();
            commentLayout.setVisibility(View.GONE);
            setCommentMode(false);
        }
        return false;
    }

    final void reloadData() {
        getRecyclerView().post(new LoadFeedRunnable(this, true));
    }

    final void loadFeed(boolean clear) {
        onPrepareList();
        performRequest(clear, false);
    }

    protected void loadFeed() {
        loadFeed(true);
    }

    final void refreshList() {
        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0, 0);
        refresh();
    }

    final void makeLastPageRequest() {
        if (!isLoading() && getPagingState() != null && getPagingState().isHasNext()) {
            loadMore();
        }
    }

    final void setIsZeroFragment() {
        isZeroFragment = true;
    }

    final void setCommentMode(boolean commentMode) {
        this.commentMode = commentMode;
    }

    final void onPostSuccess() {
        Variables.setIsPublishing(false);
        sharedPreferences.edit().clear().commit();
        getAdapter().setHasLocalFailPost(false);
        reloadData();
    }

    final void onPostFail() {
        Variables.setIsPublishing(false);
        sharedPreferences.edit().putBoolean("sharedpreferences_param_postfail" + AuthHelper.getInstance().getUserUid(), true).commit();
        refreshPublishingState();
    }

    final void dismissLoading() {
        if (getView() != null) {
            getView().post(new DismissLoadingRunnable(this));
        }
    }

    /**
     * Shows the local draft post at the top while it is being published or after it failed.
     */
    final void refreshPublishingState() {
        PostInfo draft = getPublishDraft(this);
        getAdapter().setHasLocalFailPost(draft != null);
        if (draft != null) {
            // the draft read again is a new object: the copy shown before goes by its local mark
            for (java.util.Iterator<PostInfo> shown = getAdapter().getList().iterator(); shown.hasNext(); ) if (shown.next().isLocalFail()) shown.remove();
            getAdapter().addPostSorted(buildPostInfo(draft));
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * A post of mine whose publishing failed, also in an earlier run of the app, shows again with its failed tip once
     * my feed has loaded, so it can still be retried.
     */
    @Override
    public void finishLoading() {
        if (!isMini() && sharedPreferences.getBoolean("sharedpreferences_param_postfail" + AuthHelper.getInstance().getUserUid(), false)) {
            refreshPublishingState();
        }
        super.finishLoading();
    }

    final void insertPostInfo() {
        refreshPublishingState();
    }

    final void updateHeader(float offset) {
        if (animationView != null) {
            animationView.setTranslationY(offset);
        }
    }

    final void onKeyboardHidden() {
        if (commentLayout != null) {
            commentLayout.setVisibility(View.GONE);
        }
        setCommentMode(false);
    }

    final void hideSoftKeyboard() {
        if (commentEdit != null && getActivity() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
    }

    final void clearCommentFocus() {
        if (commentEdit != null) {
            commentEdit.clearFocus();
        }
    }

    /**
     * Type of the draft being published: 1 photos, 2 mood, 3 text, 0 none.
     */
    static int getPublishType(NewFeedFragment fragment) {
        PostInfo draft = getPublishDraft(fragment);
        return draft == null ? 0 : draft.getType();
    }

    static PostInfo getPublishDraft(NewFeedFragment fragment) {
        String json = fragment.sharedPreferences.getString("sharedpreferences_param_postinfostring" + AuthHelper.getInstance().getUserUid(), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return CustomObjectMapper.from(AppContext.getContext()).readValue(json, PostInfo.class);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * The draft as a local post: marked failed until the server answers, owned by the current user.
     */
    static PostInfo buildPostInfo(PostInfo draft) {
        PostInfo post = draft == null ? new PostInfo() : draft;
        post.setIsLocalFail(true);
        return post;
    }

    /**
     * Sends the failed draft again.
     */
    final void retryPublish() {
        Variables.setIsRetryPost(true);
        handlePositiveClick(this);
    }

    static void updateFavView(NewFeedFragment fragment, PostInfo post, TextView favView) {
        favView.setSelected(post.isFaved());
        favView.setText(String.valueOf(post.getFavCount()));
    }

    static void onCommentSent(NewFeedFragment fragment) {
        fragment.getAdapter().notifyDataSetChanged();
    }

    static void onForwardFailed(NewFeedFragment fragment) {
        fragment.isForwarding = false;
    }

    static void handleConfirmClick(NewFeedFragment fragment) {
        new AlertDialog.Builder(fragment.getActivity()).setItems(new CharSequence[]{fragment.getString(R.string.new_post_photo), fragment.getString(R.string.album)}, new PhotoSourceClickListener(fragment)).show();
    }

    static void handlePositiveClick(NewFeedFragment fragment) {
        new PublishDraftClickListener(fragment).onClick(null, 0);
    }

    /**
     * Loads the users the maybe-know card shows: when the feed is created, and when the adapter first binds the lower card.
     */
    public void onFirstRecommendShown() {
        new MaybeKnowRequest(this, getActivity(), getLoaderManager(), 0, new AbstractApiCallbacks<BaseResponse<RecommendUserInfo>>() {
            @Override
            protected void onSuccessResult(BaseResponse<RecommendUserInfo> result) {
                getAdapter().setShouldKnow(result.getItems());
                getAdapter().notifyDataSetChanged();
            }
        }, isMine() ? null : AuthHelper.getInstance().getUserUid()).load();
    }

    /**
     * Called by the maybe-know adapter once the recommended users fade; the ids are reported.
     */
    public void onFirstAttenuation(List userIds) {
        new AttenuationRequest(this, getActivity(), getLoaderManager(), new AttenuationCallbacks(this), userIds).load();
    }

    /**
     * The cover is uploaded from the cropped file's uri.
     */
    @Override
    public boolean needsLocalDecode() {
        return false;
    }

    @Override
    public void onImageSelected(Bitmap bitmap, Uri uri) {
        pendingCover = uri;
        LoadingDialogFragment.newInstanceFromResIdDefault(R.string.loading).showByTag(getFragmentManager(), loadingDialogTag);
        RegisterUploadImageRequest request = new RegisterUploadImageRequest(getActivity(), getLoaderManager(), new CoverUploadCallbacks(this));
        request.setUri(uri);
        request.load();
    }

    // NewsFeedCommentListener

    @Override
    public void onRetry() {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.common_retry).setPositiveButton(android.R.string.ok, new RepublishClickListener(this))
                .setNegativeButton(android.R.string.cancel, new CancelCommentClickListener(this)).show();
    }

    @Override
    public void onUserAvatarClick(UserInfo userInfo) {
        MiniFeedFragment.startWithUser(getActivity(), userInfo);
    }

    @Override
    public void onRecommendUserAction(RecommendUserInfo userInfo, TextView addText, TextView deleteText, TextView followText, ImageView userAvatar, RecyclerView parent, int position, RelativeLayout layout) {
        UserInfo user = userInfo.getUser();
        deleteText.setOnClickListener(v -> removeRecommend(user));
        new AddFriendGreetRequest(this, getActivity(), getLoaderManager(), new AddFriendCallbacks(this, addText, userAvatar, layout, followText, user), user, "").load();
    }

    @Override
    public void onRecommendUserClick(RecommendUserInfo userInfo) {
        sendMessageTo(userInfo.getUser().getName());
    }

    @Override
    public void onLikeClick(TextView likeText, PostInfo postInfo, int position, HeartBreakView heartBreakView, FavHeartLayout favHeartLayout, View layout) {
        boolean faved = postInfo.isFaved();
        postInfo.setFaved(!faved);
        postInfo.setFavCount(postInfo.getFavCount() + (faved ? -1 : 1));
        updateFavView(this, postInfo, likeText);
        FavToggleRequest request = new FavToggleRequest(this, getActivity(), getLoaderManager(), new FavCallbacks(this, postInfo, likeText), faved);
        request.getParams().put("post", postInfo.getId());
        request.load();
    }

    @Override
    public void onPostShare(View view, PostInfo postInfo, int position) {
        currentPost = postInfo;
        isForwarding = true;
        showCommentBox();
    }

    @Override
    public void onPostClick(View postCard, PostInfo postInfo, int position) {
        onPostDetail(postInfo);
    }

    @Override
    public void onPostReport(View popView, PostInfo postInfo, int position) {
        new AlertDialog.Builder(getActivity()).setMessage(R.string.delete_post_hint).setPositiveButton(android.R.string.ok, new DeletePostClickListener(this, postInfo, position)).setNegativeButton(android.R.string.cancel, null).show();
    }

    @Override
    public void onPostLongClick(View postCard, PostInfo postInfo, int position) {
        if (postInfo.isLocalFail()) {
            new AlertDialog.Builder(getActivity()).setMessage(R.string.common_retry).setPositiveButton(R.string.common_retry, new RetryPublishClickListener(this)).setNegativeButton(R.string.delete, new DeleteFailedPostClickListener(this, postInfo)).show();
        }
    }

    @Override
    public void onPostCommentClick(PostInfo postInfo, int position) {
        currentPost = postInfo;
        replyTarget = null;
        isForwarding = false;
        showCommentBox();
    }

    @Override
    public void onPostLike(PostInfo postInfo, int position) {
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onPostDetail(PostInfo postInfo) {
        PostDetailFragment.start(getActivity(), postInfo, false, isProfile());
    }

    @Override
    public void onRefresh() {
        reloadData();
    }

    @Override
    public void onLoadMore() {
        makeLastPageRequest();
    }

    @Override
    public boolean hasMore() {
        return getPagingState() != null && getPagingState().isHasNext();
    }

    @Override
    public void onCommentClick(PostInfo postInfo, CommentInfo commentInfo, int position, View view) {
        currentPost = postInfo;
        replyTarget = commentInfo;
        isForwarding = false;
        showCommentBox();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onPostDelete(View popView, PostInfo postInfo, int position) {
        onPostReport(popView, postInfo, position);
    }

    @Override
    public void onTagsClick(RecyclerView recyclerView, int position, List<String> tags, int oppLike) {
    }

    @Override
    public void onUserFollowClick(UserInfo userInfo) {
        FollowGreetRequest request = new FollowGreetRequest(this, getActivity(), getLoaderManager(), new FollowGreetCallbacks(this, userInfo));
        request.getParams().put("session", AuthHelper.getInstance().getCurrentUser().getId() + "." + userInfo.getId());
        request.load();
    }

    @Override
    public void onUserNameClick(UserInfo userInfo) {
        onUserAvatarClick(userInfo);
    }

    @Override
    public void onTopicClick(String content) {
    }

    @Override
    public void onMoreClick(View footer) {
        makeLastPageRequest();
    }

    public void onPostClick(PostInfo postInfo) {
        onPostDetail(postInfo);
    }

    public void onCommentClick(View anchorView, PostInfo postInfo, int position) {
        onPostCommentClick(postInfo, position);
    }

    public void onCommentItemClick(PostInfo postInfo, CommentInfo selectedComment, int position, View view) {
        onCommentClick(postInfo, selectedComment, position, view);
    }

    public void onShareClick(View anchorView, PostInfo postInfo, int position) {
        onPostShare(anchorView, postInfo, position);
    }

    public void onPostMenuClick(View view, PostInfo postInfo, int position) {
        onPostReport(view, postInfo, position);
    }

    /**
     * Opens the comment box for currentPost; sending posts it through the comment request.
     */
    private void showCommentBox() {
        if (commentLayout == null || commentEdit == null) {
            return;
        }
        commentLayout.setVisibility(View.VISIBLE);
        setCommentMode(true);
        commentEdit.requestFocus();
        commentEdit.setOnEditorActionListener((v, actionId, event) -> {
            sendComment();
            return true;
        });
    }

    private void sendComment() {
        commentEdit.setEnabled(false);
        CommentOrForwardRequest request = new CommentOrForwardRequest(this, getActivity(), getLoaderManager(), new CommentCallbacks(this, commentEdit.getText()));
        request.getParams().put("post", currentPost.getId());
        request.getParams().put("content", commentEdit.getText().toString());
        if (replyTarget != null) {
            request.getParams().put("replyTo", replyTarget.getId());
        }
        request.load();
    }

    /**
     * Slides the header back to its size after a pull, animating the stretch back.
     */
    final void resetHeader(float from, float to) {
        new HeaderHeightAnimator(this).start(headerView, from, to, 300L);
        Animation fade = new AlphaAnimation(0.0F, 1.0F);
        fade.setAnimationListener(new FadeInListener(this));
        if (animationView != null) {
            animationView.startAnimation(fade);
        }
    }

    /**
     * Removes a recommended user from the feed's recommend row.
     */
    final void removeRecommend(UserInfo info) {
        RemoveRecommendRequest request = new RemoveRecommendRequest(this, getActivity(), getLoaderManager(), new RemoveRecommendCallbacks(this, info));
        request.getParams().put("user", info.getId());
        request.load();
    }

    /**
     * Sends a chat message to the named user from the dialog.
     */
    final void sendMessageTo(String name) {
        new AlertDialog.Builder(getActivity()).setMessage(name).setPositiveButton(android.R.string.ok, new SendMessageClickListener(this, name)).setNegativeButton(android.R.string.cancel, null).show();
    }

private static final class FeedActionReceiver extends BroadcastReceiver
{
	final NewFeedFragment fragment;

	FeedActionReceiver(NewFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A null intent is ignored. Each action below reads its own extra key.
		if (intent != null)
		{
			String action=intent.getAction();
			switch (action) {
			    case "action_profile_broadcast":{
			        String status = intent.getStringExtra("action_profile_intent");
			        // Loading is dismissed before the status check, so it also closes when the
			        // extra matches neither status.
			        this.fragment.dismissLoading();
			        if (StringUtils.equalsNullSafe(status, "action_publish_success"))
			        {
			        this.fragment.onPostSuccess();
			        Log.debug("lp-test", NewFeedFragment.TAG + "--------发送照片成功" + Variables.isRetryPost());
			        }
			        else if (StringUtils.equalsNullSafe(status, "action_publish_fail"))
			        {
			        this.fragment.onPostFail();
			        Log.debug("lp-test", NewFeedFragment.TAG + "--------发送照片失败" + Variables.isRetryPost());
			        }
			        break;
			    }
			    case "action_insertpostinfo_broadcast":
			        this.fragment.insertPostInfo();
			        ((LinearLayoutManager)this.fragment.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0, 0);
			        break;
			    case "action_newsfeed_broadcast":{
			        // This case does the same as the profile case but reads a different extra key.
			        String status = intent.getStringExtra("action_newsfeed_intent");
			        this.fragment.dismissLoading();
			        if (StringUtils.equalsNullSafe(status, "action_publish_success"))
			        {
			        this.fragment.onPostSuccess();
			        Log.debug("lp-test", NewFeedFragment.TAG + "--------发送文本成功" + Variables.isRetryPost());
			        }
			        else if (StringUtils.equalsNullSafe(status, "action_publish_fail"))
			        {
			        this.fragment.onPostFail();
			        Log.debug("lp-test", NewFeedFragment.TAG + "--------发送文本失败" + Variables.isRetryPost());
			        }
			        break;
			    }
			    case "action_profile_new_message":
			        this.fragment.makeLastPageRequest();
			        break;
			    case "action_newsfeed_mood":{
			        // Mood posts use their own success and failure strings, not the shared publish
			        // strings.
			        String status = intent.getStringExtra("action_newsfeed_mood_intent");
			        this.fragment.dismissLoading();
			        if (StringUtils.equalsNullSafe(status, "action_newsfeed_mood_publish_success"))
			        {
			        this.fragment.onPostSuccess();
			        Log.debug("lp-test", NewFeedFragment.TAG + "--------发送心情成功");
			        }
			        else if (StringUtils.equalsNullSafe(status, "action_newsfeed_mood_publish_fail"))
			        {
			        this.fragment.onPostFail();
			        Log.debug("lp-test", NewFeedFragment.TAG + "--------发送心情失败");
			        }
			        break;
			    }
			    case "network_connection_change":
			        // Network changes are ignored unless the fragment is resumed.
			        if (this.fragment.isResumed())
			        {
			        // The item count is captured before reloadData replaces the list. An empty or
			        // null list counts as 0.
			        this.fragment.lastItemCount = (CollectionUtils.isEmpty(this.fragment.getAdapter().getList()) ? 0 : this.fragment.getAdapter().getList().size());
			        this.fragment.reloadData();
			        this.fragment.networkChanged = true;
			        Variables.setNotFirstRequest(false);
			        Variables.setFirstAttenuation(false);
			        }
			        break;
			    case "reflash_list":
			        if (this.fragment.isResumed())
			        {
			            // A refresh happens only when the extra is explicitly true. A missing
			            // extra defaults to false and does nothing.
			            boolean needRefresh = intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", false);
			            if (needRefresh)
			            {
			            this.fragment.setIsZeroFragment();
			            this.fragment.refreshList();
			            this.fragment.listRefreshed = true;
			            Variables.setNotFirstRequest(false);
			            Variables.setFirstAttenuation(false);
			            }
			        }
			        break;
			    default:
			        break;
			}
		}
	}
}

private static final class FadeInListener
  implements Animation.AnimationListener
{
  final NewFeedFragment fragment;

  FadeInListener(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    // The animation view stays hidden on profile screens.
    if (!this.fragment.isProfile())
      this.fragment.animationView.setVisibility(View.VISIBLE);
  }
}

/**
 * Passes touches to the fragment; the return value decides whether the event is consumed.
 */
private static final class FeedTouchListener
  implements View.OnTouchListener
{
  final NewFeedFragment fragment;

  FeedTouchListener(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return this.fragment.handleTouch(view, event);
  }
}

// Caches the current feed for the signed-in user, or clears the cached feed when the list is empty.
private static final class FeedCacheRunnable
  implements Runnable
{
  final NewFeedFragment fragment;

  FeedCacheRunnable(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    if (!CollectionUtils.isEmpty(this.fragment.getAdapter().getList()))
    {
      List<PostInfo> posts = this.fragment.getAdapter().getList();
      PostInfoBaseResponse response = new PostInfoBaseResponse();
      ArrayList<PostInfo> items = new ArrayList<>();
      int i = posts.size();
      // The loop ends only through the break once every post is visited, and it stores the result
      // then.
      for (int j = 0; ; j++)
      {
        if (j >= i)
        {
          response.setItems(items);
          response.setPagingState(this.fragment.getPagingState());
          // The in-memory cache is set before serialization, so it is kept even if writing JSON
          // fails.
          Variables.setFeedCache(response);
          CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
          try
          {
            String json = mapper.writeValueAsString(response);
            if (!TextUtils.isEmpty(json))
            {
              Preferences preferences = Preferences.get(AppContext.getContext());
              AuthHelper authHelper = AuthHelper.getInstance();
              // The cache key ends with the user id, so each account keeps its own saved feed.
              preferences.setString("last_feeds" + authHelper.getUserUid(), json);
            }
          }
          catch (JsonProcessingException e)
          {
            // On a serialization error the saved feed is left as it was.
            e.printStackTrace();
          }
          break;
        }
        // Posts that failed locally are never cached.
        if (posts.get(j).isLocalFail())
          continue;
        // Prefer the stored copy of the post over the one held by the adapter
        PostInfo postInfo = PostStore.from(AppContext.getContext()).getPost(posts.get(j).getId());
        if (postInfo == null)
          postInfo = posts.get(j);
        items.add(postInfo);
      }
    }
    else
    {
      // With no posts, the saved position, offset, time and feed are all cleared for this user.
      Preferences.get(AppContext.getContext()).clearKey("last_position" + AuthHelper.getInstance().getUserUid());
      Preferences.get(AppContext.getContext()).clearKey("last_offset" + AuthHelper.getInstance().getUserUid());
      Preferences.get(AppContext.getContext()).clearKey("last_time" + AuthHelper.getInstance().getUserUid());
      Preferences.get(AppContext.getContext()).clearKey("last_feeds" + AuthHelper.getInstance().getUserUid());
    }
  }
}

private static final class DeleteFailedPostClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;
  final PostInfo info;

  DeleteFailedPostClickListener(NewFeedFragment fragment, PostInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Only type 1 posts cancel an in-progress upload. Other types just show a message.
    if (this.info.getType() == 1)
    {
      // The upload flags are reset before cancelUpload, so a retry does not restart the upload.
      Variables.setStopUploadImage(true);
      Variables.setIsPublishing(false);
      Variables.setIsRetryPost(false);
      UploadPhotoService.clearPendingPhotos();
      this.fragment.getAdapter().removeItem(this.info);
      this.fragment.getAdapter().notifyDataSetChanged();
      // This clears every entry in the fragment's shared preferences, not only the upload state.
      this.fragment.sharedPreferences.edit().clear().commit();
      this.fragment.reloadData();
      Variables.setNotFirstRequest(false);
      Variables.setFirstAttenuation(false);
    }
    else
    {
      Toaster.show(AppContext.getContext(), this.fragment.getString(R.string.post_delete_uploading));
    }
  }
}

private static final class HeaderHeightAnimator extends ChangeUtils
{
  final NewFeedFragment fragment;

  HeaderHeightAnimator(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Example: with value 600, scale 1 and density 2, updateHeader receives 600 - 500 = 100.
   */
  @Override
  public void onValueChanged(float value)
  {
    // Resize the header view to the animated height
    if ((this.fragment.headerLayoutParams != null) && (this.fragment.headerView != null))
    {
      this.fragment.headerLayoutParams.height = (int)value;
      this.fragment.headerView.setLayoutParams(this.fragment.headerLayoutParams);
    }
    // This runs even when the header view or its params are null.
    this.fragment.updateHeader(value / this.fragment.scale - 250.0F * ViewUtils.density);
  }
}

private static final class DeletePostClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;
  final PostInfo info;
  final int position;

  DeletePostClickListener(NewFeedFragment fragment, PostInfo info, int position)
  {
    this.fragment = fragment;
    this.info = info;
    this.position = position;
  }

  /**
   * Confirming the dialog builds the delete request for the post and adapter position captured
   * with this listener.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    new PostDeleteRequest(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new DeletePostCallbacks(this)).load();
  }

private static final class DeletePostCallbacks extends AbstractApiCallbacks<Meta>
{
  final DeletePostClickListener listener;

  DeletePostCallbacks(DeletePostClickListener listener)
  {
    this.listener = listener;
  }

  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
  	Context context = this.listener.fragment.getActivity();
        ResponseMessage.showResponseError(context,response);
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
        Toaster.show(AppContext.getContext(),R.string.fellow);
	Variables.addFlag(8198);
	this.listener.fragment.getAdapter().removeItem(this.listener.info);
	// The item is removed from the list first, then the removal at the saved position is
	// announced.
	this.listener.fragment.getAdapter().notifyItemRemoved(this.listener.position);
	// Positions from the removed index onward shift by one, so the rest of the range is rebound.
	this.listener.fragment.getAdapter().notifyItemRangeChanged(this.listener.position, this.listener.fragment.getAdapter().getItemCount());
	// Removing the last post when the server has no next page switches to the no-post view and
	// reloads.
	if ((CollectionUtils.isEmpty(this.listener.fragment.getAdapter().getList())) && (!this.listener.fragment.getPagingState().isHasNext()))
	{
	this.listener.fragment.getAdapter().setShowPostOrNot(false);
        this.listener.fragment.reloadData();
        Variables.setNotFirstRequest(false);
        Variables.setFirstAttenuation(false);
	this.listener.fragment.getAdapter().notifyDataSetChanged();
	return;
	}
	this.listener.fragment.getAdapter().setShowPostOrNot(true);
	this.listener.fragment.getAdapter().notifyDataSetChanged();
  }
}

private static final class PostDeleteRequest extends SimpleRequest
{
  final DeletePostClickListener listener;

  PostDeleteRequest(DeletePostClickListener listener, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.listener = listener;
  }

  @Override
  public void load()
  {
    // The post id is added before the base fill, which runs last.
    getParams().put("post", this.listener.info.getId());
    super.load();
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  /**
   * A POST to this path deletes the post sent as "post".
   */
  @Override
  protected String getPath()
  {
    return "post/delete";
  }
}
}

private static final class LoadFeedRunnable
  implements Runnable
{
  final NewFeedFragment fragment;
  final boolean clear;

  LoadFeedRunnable(NewFeedFragment fragment, boolean clear)
  {
    this.fragment = fragment;
    this.clear = clear;
  }

  @Override
  public void run()
  {
    // A feed load that is already running is never restarted.
    if (!this.fragment.isLoading())
      this.fragment.loadFeed(this.clear);
  }
}

private static final class FollowGreetCallbacks extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment fragment;
  final UserInfo info;

  FollowGreetCallbacks(NewFeedFragment fragment, UserInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
    // Failure resets the stored state for this user to 0/false and redraws the list.
    super.onResponse(response);
    String id = this.info.getId();
    ProfileUserInfoStore.getInstance(AppContext.getContext()).saveUserInfo(id, 0, false);
    this.fragment.getAdapter().notifyDataSetChanged();
    ResponseMessage.showResponseError(AppContext.getContext(), response);
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    // Only a toast is shown on success. Nothing is changed locally.
    Toaster.show(AppContext.getContext(), R.string.add_friend_request_sent);
  }

  @Override
  public void onLoadEnd()
  {
    super.onLoadEnd();
  }

  @Override
  public void onLoadStart()
  {
    super.onLoadStart();
  }
}

/**
 * This posts to greet/text; the caller adds the session naming the other user.
 */
private static final class FollowGreetRequest extends SimpleRequest
{
  final NewFeedFragment fragment;

  FollowGreetRequest(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return "greet/text";
  }
}

private static final class RetryPublishClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  RetryPublishClickListener(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The click only calls into the fragment.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.retryPublish();
  }
}

/**
 * Both outcomes of the attenuation request are only logged. No UI or state changes.
 */
private static final class AttenuationCallbacks extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment fragment;

  AttenuationCallbacks(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
    super.onResponse(response);
    Log.debug(NewFeedFragment.TAG, "-makeAttenuationRequest----onRequestFail");
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    Log.debug(NewFeedFragment.TAG, "-makeAttenuationRequest----onSuccess");
  }

  @Override
  public void onLoadStart()
  {
    super.onLoadStart();
  }
}

private static final class AttenuationRequest extends SimpleRequest
{
  final NewFeedFragment fragment;
  final List users;

  AttenuationRequest(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, List users)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.users = users;
  }

  @Override
  public void load()
  {
    // The whole users list is sent as one "users" parameter.
    getParams().put("users", this.users);
    super.load();
  }

  /**
   * This is a GET request, so the parameters go in the query.
   */
  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.GET;
  }

  @Override
  protected String getPath()
  {
    return "makeFriends/attenuation";
  }
}

private static final class AddFriendCallbacks extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment fragment;
  final TextView textView;
  final ImageView buttonImage;
  final RelativeLayout myBG;
  final TextView subTitle;
  final UserInfo info;

  AddFriendCallbacks(NewFeedFragment fragment, TextView textView, ImageView buttonImage, RelativeLayout myBG, TextView subTitle, UserInfo info)
  {
    this.fragment = fragment;
    this.textView = textView;
    this.buttonImage = buttonImage;
    this.myBG = myBG;
    this.subTitle = subTitle;
    this.info = info;
  }

  /**
   * Failure restores the button's text, icon, background and subtitle, and marks the add as
   * failed.
   */
  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
    super.onResponse(response);
    Variables.setAddFriendFailed(true);
    this.textView.setTextColor(this.fragment.getResources().getColor(R.color.feed_add_friend_text));
    this.buttonImage.setImageResource(R.drawable.match_guide_horn_disable);
    this.myBG.setBackgroundResource(R.drawable.button_yellow_selector);
    this.textView.setText(this.fragment.getString(R.string.add_friend));
    this.subTitle.setText(this.fragment.getString(R.string.upload_chats_title));
    ResponseMessage.showResponseError(AppContext.getContext(), response);
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    Toaster.show(AppContext.getContext(), R.string.add_friend_request_sent);
    // Success clears the failure flag.
    Variables.setAddFriendFailed(false);
  }

  @Override
  public void onLoadEnd()
  {
    super.onLoadEnd();
  }

  @Override
  public void onLoadStart()
  {
    super.onLoadStart();
  }
}

private static final class AddFriendGreetRequest extends SimpleRequest
{
  final NewFeedFragment fragment;
  final UserInfo info;
  final String text;

  AddFriendGreetRequest(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, UserInfo info, String text)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.info = info;
    this.text = text;
  }

  @Override
  public void load()
  {
    // The session is sent only when the current user and the other user both have non-empty ids.
    // The text is always sent.
    if ((AuthHelper.getInstance().getCurrentUser() != null) && (!TextUtils.isEmpty(AuthHelper.getInstance().getCurrentUser().getId())) && (!TextUtils.isEmpty(this.info.getId())))
    {
      // Session id is "<current user id>.<other user id>"
      AuthHelper authHelper = AuthHelper.getInstance();
      // Example: current user "12" and other user "34" give session "12.34".
      String session = authHelper.getCurrentUser().getId() + "." + this.info.getId();
      getParams().put("session", session);
    }
    getParams().put("text", this.text);
    super.load();
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return "greet/text";
  }
}

private static final class RemoveRecommendCallbacks extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment fragment;
  final UserInfo info;

  RemoveRecommendCallbacks(NewFeedFragment fragment, UserInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
    super.onResponse(response);
    // Each failed user id is added only once.
    if (!Variables.getAddFriendRequestFailedSet().contains(this.info.getId()))
      Variables.getAddFriendRequestFailedSet().add(this.info.getId());
    ResponseMessage.showResponseError(AppContext.getContext(), response);
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    Toaster.show(AppContext.getContext(), "已移除");
    // Success removes the id so the user no longer counts as failed.
    if (Variables.getAddFriendRequestFailedSet().contains(this.info.getId()))
      Variables.getAddFriendRequestFailedSet().remove(this.info.getId());
  }

  @Override
  public void onLoadEnd()
  {
    super.onLoadEnd();
  }

  @Override
  public void onLoadStart()
  {
    super.onLoadStart();
    // The set is saved when the request starts, before this request's outcome changes it. This
    // needs a signed-in current user.
    Preferences preferences = Preferences.get(AppContext.getContext());
    AuthHelper authHelper = AuthHelper.getInstance();
    preferences.putStringSet("add_friend_request_failed" + authHelper.getCurrentUser().getId(), Variables.getAddFriendRequestFailedSet());
  }
}

/**
 * Parses the cached feed JSON off the main thread and hands the result to the fragment's API
 * callbacks, so the feed can be shown before any network response arrives.
 */
private static final class CachedFeedParseTask
  extends JiemoAsyncTask<Void, Void, PostInfoBaseResponse>
{
  final NewFeedFragment fragment;

  CachedFeedParseTask(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected PostInfoBaseResponse doInBackground(Void... params)
  {
    PostInfoBaseResponse response = new PostInfoBaseResponse();
    // With no cached JSON, or when parsing throws an IOException, the task returns null and
    // onPostExecute never calls the callbacks.
    if (!TextUtils.isEmpty(this.fragment.cachedFeedJson))
    {
      try
      {
        JsonFactory jsonFactory = new JsonFactory();
        JsonParser parser = jsonFactory.createJsonParser(this.fragment.cachedFeedJson);
        if (parser.getCurrentToken() != JsonToken.VALUE_NULL)
        {
          // Moves onto the root START_OBJECT, so each loop step below lands on a field name.
          parser.nextToken();
          while (parser.nextToken() != JsonToken.END_OBJECT)
          {
            String name = parser.getCurrentName();
            if (name != null)
            {
              // "items" is matched exactly, but "pagingState" below is matched ignoring case.
              if ("items".equals(name))
              {
                List<PostInfo> list = new ArrayList<PostInfo>();
                // Steps onto START_ARRAY; each inner nextToken then lands on the start of one
                // post, and null parse results are dropped.
                parser.nextToken();
                while (parser.nextToken() != JsonToken.END_ARRAY)
                {
                  PostInfo info = PostInfo.parse(parser);
                  if (info != null)
                    list.add(info);
                }
                response.setItems(list);
                continue;
              }
              if ("pagingState".equalsIgnoreCase(name))
              {
                // a feed saved with only the local draft in it has a null paging state: nothing to read (the loop
                // would run on past the end)
                if (parser.nextToken() != JsonToken.VALUE_NULL)
                while (parser.nextToken() != JsonToken.END_OBJECT)
                {
                  String pagingName = parser.getCurrentName();
                  if (pagingName != null)
                  {
                    if ("nextCursor".equals(pagingName))
                    {
                      // A JSON null cursor leaves the response's next cursor unset.
                      if (parser.nextToken() != JsonToken.VALUE_NULL)
                        response.setNextCursor(parser.getText());
                      continue;
                    }
                    if ("hasNext".equals(pagingName))
                    {
                      parser.nextToken();
                      response.setIsHasNext(parser.getBooleanValue());
                      continue;
                    }
                    parser.skipChildren();
                  }
                }
              }
              // Skips unknown fields; on a closing token this does nothing, so it is harmless
              // after pagingState.
              parser.skipChildren();
            }
          }
        }
        return response;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }

  @Override
  protected void onPostExecute(PostInfoBaseResponse response)
  {
    super.onPostExecute(response);
    if (response != null)
      this.fragment.getApiCallbacks().onSuccess(response);
  }
}

/**
 * GET request to the move-recommend friend endpoint; the caller puts the removed user's id in "user".
 */
private static final class RemoveRecommendRequest
  extends SimpleRequest
{
  final NewFeedFragment fragment;

  RemoveRecommendRequest(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.GET;
  }

  @Override
  protected String getPath()
  {
    return "friend/find/moveRecommend";
  }
}

/**
 * Dialog button handler that sends a message to the user held in name.
 */
private static final class SendMessageClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;
  final String name;

  SendMessageClickListener(NewFeedFragment fragment, String name)
  {
    this.fragment = fragment;
    this.name = name;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Each click builds and loads a new request.
    new SendMessageRequest(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new SendMessageCallbacks(this)).load();
  }

/**
 * Callbacks for the single media message; success needs no UI update.
 */
private static final class SendMessageCallbacks extends AbstractApiCallbacks<Meta>
{
  final SendMessageClickListener clickListener;

  SendMessageCallbacks(SendMessageClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    // Nothing to do once the message has been sent.
  }
}

/**
 * POST that sends a single media message to the user chosen in the dialog, linking back to the
 * sender's profile.
 */
private static final class SendMessageRequest
  extends SimpleRequest
{
  final SendMessageClickListener clickListener;

  SendMessageRequest(SendMessageClickListener clickListener, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.clickListener = clickListener;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return "chat/singleMediaMsg";
  }

  @Override
  public void load()
  {
    // Requires a signed-in user, because the title is formatted with the current user's name.
    getParams().put("title", AppContext.getContext().getString(R.string.unstar_bar_tip, new Object[] { AuthHelper.getInstance().getCurrentUser().getName() }));
    getParams().put("content", AppContext.getContext().getString(R.string.unsave_exit));
    getParams().put("user", this.clickListener.name);
    getParams().put("tip", AppContext.getContext().getString(R.string.justnow));
    // The profile push type and "i=<own uid>" in params make the message open the sender's
    // profile.
    getParams().put("gotoPage", Integer.valueOf(PushType.Profile.getValue()));
    getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());
    super.load();
  }
}
}

/**
 * Callbacks for a fav or unfav request. The view is refreshed on success, and the local change is
 * undone on failure.
 */
private static final class FavCallbacks extends AbstractApiCallbacks<BaseResponse<UserInfo>>
{
  final NewFeedFragment fragment;
  final PostInfo post;
  final TextView favView;

  FavCallbacks(NewFeedFragment fragment, PostInfo post, TextView favView)
  {
    this.fragment = fragment;
    this.post = post;
    this.favView = favView;
  }

  @Override
  protected void onSuccessResult(BaseResponse<UserInfo> response)
  {
    NewFeedFragment.updateFavView(this.fragment, this.post, this.favView);
  }

  @Override
  public void onLoadStart()
  {
    super.onLoadStart();
    // Blocks further taps while the request is in flight, so the state cannot be toggled twice at
    // once.
    this.favView.setClickable(false);
  }

  @Override
  public void onLoadEnd()
  {
    super.onLoadEnd();
    // Runs after both success and failure, so the view always becomes clickable again.
    this.favView.setClickable(true);
  }

  @Override
  protected void onResponse(ApiResponse<BaseResponse<UserInfo>> response)
  {
    super.onResponse(response);
    // Undo the fav state change that the failed request was meant to confirm.
    boolean faved = this.post.isFaved();
    // The count must be adjusted from the old flag before the flag flips. For example, faved with
    // 5 gives 4 and unfaved.
    this.post.setFavCount((faved ? -1 : 1) + this.post.getFavCount());
    this.post.setFaved(!faved);
    NewFeedFragment.updateFavView(this.fragment, this.post, this.favView);
    // A generic message is shown only when handleError did not already deal with the response.
    if (!ResponseMessage.handle(this.fragment.getActivity(), response))
      ResponseMessage.showResponseError(AppContext.getContext(), response);
  }
}

/**
 * Fav request whose endpoint depends on the state passed in.
 */
private static final class FavToggleRequest
  extends FavRequest
{
  final NewFeedFragment fragment;
  final boolean faved;

  FavToggleRequest(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, boolean faved)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
    this.faved = faved;
  }

  @Override
  protected String getPath()
  {
    // true sends the unfav path and false sends the fav path.
    if (this.faved)
      return "post/unfav";
    return "post/fav";
  }
}

/**
 * Callbacks for sending a comment or a forward, using the fragment's current post and forwarding
 * flag.
 */
private static final class CommentCallbacks extends AbstractApiCallbacks<CommentInfo>
{
  final NewFeedFragment fragment;
  final Editable commentText;

  CommentCallbacks(NewFeedFragment fragment, Editable commentText)
  {
    this.fragment = fragment;
    this.commentText = commentText;
  }

  @Override
  protected void onSuccessResult(CommentInfo info)
  {
    this.fragment.commentEdit.setText(null);
    NewFeedFragment.onCommentSent(this.fragment);
    // A forward increments the forward count instead of adding to the comments.
    if (this.fragment.isForwarding)
    {
      if (this.fragment.currentPost != null)
        this.fragment.currentPost.setForwardCount(1 + this.fragment.currentPost.getForwardCount());
      Toaster.show(AppContext.getContext(), R.string.forward_success);
    }
    else if (this.fragment.currentPost != null)
    {
      this.fragment.currentPost.setCommentCount(1 + this.fragment.currentPost.getCommentCount());
      // Creates the latest-comments list on first use so the new comment can be added.
      if (this.fragment.currentPost.getLatestComments() == null)
      {
        ArrayList<CommentInfo> list = new ArrayList<CommentInfo>();
        list.add(info);
        this.fragment.currentPost.setLatestComments(list);
      }
      else
      {
        this.fragment.currentPost.getLatestComments().add(info);
      }
      // Persists the updated counts and comments of the post.
      PostStore.from(AppContext.getContext()).savePost(this.fragment.currentPost);
    }
    this.fragment.isForwarding = false;
    this.fragment.getAdapter().notifyDataSetChanged();
    this.fragment.hideSoftKeyboard();
    this.fragment.commentLayout.setVisibility(View.GONE);
    this.fragment.setCommentMode(false);
    // Tells local listeners that the feed keyboard state has changed.
    Intent intent = new Intent("action_newsfeed_keyboard_changed");
    intent.putExtra("extra_newsfeed_keyboard_state", 2);
    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    this.fragment.getView().postDelayed(new KeyboardHiddenRunnable(this), 100L);
    this.fragment.replyTarget = null;
    this.fragment.commentEdit.setHint(R.string.hint_post_reply_comment);
    this.fragment.clearCommentFocus();
    // Cleared last, because every step above reads currentPost.
    this.fragment.currentPost = null;
  }

  @Override
  protected void onResponse(ApiResponse<CommentInfo> response)
  {
    // Puts back the text the user typed, so a failed send does not lose it.
    this.fragment.commentEdit.setText(this.commentText);
    // The message and forward-failure handling run only when neither error handler dealt with the
    // response.
    if ((!ResponseMessage.handle(this.fragment.getActivity(), response)) && (!Utils.handlePostDeleted(this.fragment.currentPost, response.getMetaCode())))
    {
      ResponseMessage.showResponseError((Context) this.fragment.getActivity(), response);
      if (this.fragment.isForwarding)
        NewFeedFragment.onForwardFailed(this.fragment);
    }
  }

  @Override
  public void onLoadEnd()
  {
    // Runs on both outcomes, so the comment box becomes editable again.
    this.fragment.commentEdit.setEnabled(true);
  }

/**
 * Posted with a delay after a comment is sent, so onKeyboardHidden runs once the keyboard has
 * gone.
 */
private static final class KeyboardHiddenRunnable
  implements Runnable
{
  final CommentCallbacks callbacks;

  KeyboardHiddenRunnable(CommentCallbacks callbacks)
  {
    this.callbacks = callbacks;
  }

  @Override
  public void run()
  {
    this.callbacks.fragment.onKeyboardHidden();
  }
}
}

/**
 * Comment request that switches to the forward endpoint while the fragment is forwarding.
 */
private static final class CommentOrForwardRequest
  extends CommentPhotoRequest
{
  final NewFeedFragment fragment;

  CommentOrForwardRequest(NewFeedFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
  {
    super(context, loaderManager, callbacks);
    this.fragment = fragment;
  }

  @Override
  protected String getPath()
  {
    // Read when the path is requested, so isForwarding must be set before the request loads.
    if (this.fragment.isForwarding)
      return "post/forward";
    return super.getPath();
  }
}

/**
 * Cancel handler that drops the pending comment, reply target and forward state.
 */
private static final class CancelCommentClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  CancelCommentClickListener(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.fragment.currentPost = null;
    this.fragment.replyTarget = null;
    this.fragment.isForwarding = false;
    this.fragment.commentEdit.setText(null);
  }
}

/**
 * Confirm button handler that delegates to the fragment.
 */
private static final class ShowPhotoSourceClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  ShowPhotoSourceClickListener(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    NewFeedFragment.handleConfirmClick(this.fragment);
  }
}

/**
 * Photo source chooser. Item 0 takes a photo, item 1 falls through to picking one, and other
 * indexes do nothing.
 */
private static final class PhotoSourceClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  PhotoSourceClickListener(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    default:
      return;
    case 0:
      if (this.fragment.photoPicker != null)
        this.fragment.photoPicker.openCamera(this.fragment);
      return;
    case 1:
    }
    if (this.fragment.photoPicker != null)
      this.fragment.photoPicker.openGallery(this.fragment);
  }
}

/**
 * Confirms publishing. It saves the draft post to preferences, refreshes the feed, then starts the
 * upload or the text save.
 */
private static final class PublishDraftClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  PublishDraftClickListener(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Set first, so the refresh below already treats a publish as in progress.
    Variables.setIsPublishing(true);
    PostInfo post = NewFeedFragment.buildPostInfo(NewFeedFragment.getPublishDraft(this.fragment));
    // Stamps the local post with the current time.
    post.setCreateTime(System.currentTimeMillis());
    CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
    String json = "";
    try
    {
      json = mapper.writeValueAsString(post);
      String userId = "";
      if (AuthHelper.getInstance().getCurrentUser() != null)
        userId = AuthHelper.getInstance().getCurrentUser().getId();
      // The keys are suffixed with the user id, so each account keeps its own draft and failure
      // flag.
      this.fragment.sharedPreferences.edit().putString("sharedpreferences_param_postinfostring" + userId, json).commit();
      this.fragment.sharedPreferences.edit().putBoolean("sharedpreferences_param_postfail" + userId, false).commit();
      this.fragment.refreshPublishingState();
      Variables.setIsRetryPost(false);
      this.fragment.getAdapter().notifyDataSetChanged();
    }
    catch (JsonProcessingException e)
    {
      e.printStackTrace();
    }
    ((LinearLayoutManager) this.fragment.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0, 0);
    // Type 1 uploads photos, while types 2 and 3 both save the text with stored mentions. With any
    // other type, nothing is sent.
    if (NewFeedFragment.getPublishType(this.fragment) == 1)
      UploadPhotoService.reuploadPhotos();
    else if (NewFeedFragment.getPublishType(this.fragment) == 2)
      PublishNewsfeedService.saveText(json, this.fragment.sharedPreferences.getString("sharedpreferences_param_mentions", ""));
    else if (NewFeedFragment.getPublishType(this.fragment) == 3)
      PublishNewsfeedService.saveText(json, this.fragment.sharedPreferences.getString("sharedpreferences_param_mentions", ""));
  }
}

/**
 * Maybe-know friend request with an optional visitor id.
 */
private static final class MaybeKnowRequest
  extends MatchFriendMaybeKnowRequest
{
  final NewFeedFragment fragment;
  final String visitorId;

  MaybeKnowRequest(NewFeedFragment fragment, Context context, LoaderManager loaderManager, int type, AbstractApiCallbacks callbacks, String visitorId)
  {
    super(context, loaderManager, type, callbacks);
    this.fragment = fragment;
    this.visitorId = visitorId;
  }

  @Override
  public void load()
  {
    // visitor is sent only when it is non-empty.
    if (!TextUtils.isEmpty(this.visitorId))
      getParams().put("visitor", this.visitorId);
    // Always requests 20 entries.
    getParams().put("count", Integer.valueOf(20));
    super.load();
  }
}

/**
 * Positive button handler that delegates to the fragment.
 */
private static final class RepublishClickListener
  implements DialogInterface.OnClickListener
{
  final NewFeedFragment fragment;

  RepublishClickListener(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    NewFeedFragment.handlePositiveClick(this.fragment);
  }
}

/**
 * Runnable form of dismissing the loading dialog, so it can be posted.
 */
private static final class DismissLoadingRunnable
  implements Runnable
{
  final NewFeedFragment fragment;

  DismissLoadingRunnable(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void run()
  {
    LoadingDialogFragment.dismissByTag(this.fragment.getFragmentManager(), NewFeedFragment.loadingDialogTag);
  }
}

/**
 * First-step callbacks for the cover image upload. A successful upload chains the cover update
 * request.
 */
private static final class CoverUploadCallbacks extends AbstractApiCallbacks<ImageInfo>
{
  final NewFeedFragment fragment;

  CoverUploadCallbacks(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onLoadEnd()
  {
    super.onLoadEnd();
  }

  @Override
  protected void onSuccessResult(ImageInfo image)
  {
    // A null image starts no second request.
    if (image != null)
      new CoverUpdateRequest(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new CoverUpdateCallbacks(this, image), image).load();
  }

  @Override
  protected void onResponse(ApiResponse<ImageInfo> response)
  {
    super.onResponse(response);
    // On failure only this step dismisses the loading dialog, because no second request runs.
    LoadingDialogFragment.dismissByTag(this.fragment.getFragmentManager(), NewFeedFragment.loadingDialogTag);
    ResponseMessage.showResponseError(AppContext.getContext(), response);
  }

/**
 * Second-step callbacks that set the newsfeed cover to the uploaded image.
 */
private static final class CoverUpdateCallbacks extends AbstractApiCallbacks<Meta>
{
  final CoverUploadCallbacks callbacks;
  final ImageInfo image;

  CoverUpdateCallbacks(CoverUploadCallbacks callbacks, ImageInfo image)
  {
    this.callbacks = callbacks;
    this.image = image;
  }

  @Override
  protected void onSuccessResult(Meta meta)
  {
    if (this.image != null)
    {
      // Requires a signed-in user.
      AuthHelper.getInstance().getCurrentUser().setNewsFeedCover(this.image);
      this.callbacks.fragment.coverUrl = this.image.getUrl(ImageSize.Image_fullscreen);
      // Refreshes only the first item, which shows the cover.
      this.callbacks.fragment.getAdapter().notifyItemRangeChanged(0, 1);
      // The pending cover is cleared only after the server accepts it.
      this.callbacks.fragment.pendingCover = null;
    }
  }

  @Override
  protected void onResponse(ApiResponse<Meta> response)
  {
    super.onResponse(response);
  }

  @Override
  public void onLoadEnd()
  {
    super.onLoadEnd();
    // Dismisses the loading dialog whether the cover update succeeded or failed.
    LoadingDialogFragment.dismissByTag(this.callbacks.fragment.getFragmentManager(), NewFeedFragment.loadingDialogTag);
  }
}

/**
 * POST that sets the uploaded image as the newsfeed cover.
 */
private static final class CoverUpdateRequest
  extends SimpleRequest
{
  final CoverUploadCallbacks callbacks;
  final ImageInfo image;

  CoverUpdateRequest(CoverUploadCallbacks callbacks, Context context, LoaderManager loaderManager, AbstractApiCallbacks requestCallbacks, ImageInfo image)
  {
    super(context, loaderManager, requestCallbacks);
    this.callbacks = callbacks;
    this.image = image;
  }

  @Override
  public HttpMethod getMethod()
  {
    return HttpMethod.POST;
  }

  @Override
  protected String getPath()
  {
    return "user/newsfeed/cover";
  }

  @Override
  public void load()
  {
    // Assumes a non-null image. The only caller shown checks this before building the request.
    getParams().put("image", this.image.getId());
    super.load();
  }
}
}

/**
 * Queries phone contacts in the background and uses the result to pick the feed's guide type.
 */
private static final class ContactsQueryTask extends JiemoAsyncTask<String, Integer, Integer>
{
  final NewFeedFragment fragment;

  ContactsQueryTask(NewFeedFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
  }

  @Override
  protected Integer doInBackground(String... projection)
  {
    int i = 0;
    try
    {
      Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
      // Uses the projection passed to execute, sorted by sort_key.
      Cursor cursor = AppContext.getContext().getContentResolver().query(uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        cursor.moveToFirst();
        // Only the first column of the last row survives the loop.
        for (int j = 0; j < cursor.getCount(); j++)
        {
          cursor.moveToPosition(j);
          i = cursor.getInt(0);
        }
        cursor.close();
        // Returns null when there are no rows or the query throws.
        return i;
      }
      if (cursor != null)
        cursor.close();
    }
    catch (Exception e)
    {
      e.fillInStackTrace();
    }
    return null;
  }

  @Override
  protected void onPostExecute(Integer result)
  {
    super.onPostExecute(result);
    // A null or non-positive result selects guide type 3.
    if ((result != null) && (result.intValue() > 0))
    {
      // The contacts-found time is saved only once, while still zero.
      if (Preferences.get(AppContext.getContext()).getContactsFoundTime(AuthHelper.getInstance().getUserUid()) == 0L)
        Preferences.get(AppContext.getContext()).setContactsFoundTime(AuthHelper.getInstance().getUserUid());
      if (!AuthHelper.getInstance().isCompletedData())
        this.fragment.getAdapter().setGuideType(1);
      else
        this.fragment.getAdapter().setGuideType(2);
      this.fragment.getAdapter().notifyDataSetChanged();
    }
    else
    {
      this.fragment.getAdapter().setGuideType(3);
    }
  }
}
}
