/*
 * Shows another user's match profile. The header holds the avatar, a blurred background, personal
 * details, interests and mutual friends, and sits above a list of that user's image posts; the
 * title bar offers report, block and unheart actions. onCreate reads the user id from the
 * arguments, and initHeaderView starts the profile request. updateUserInfo takes the fetched
 * profile, fills the header and calls refresh, which canLoad holds back until matchedInfo is set.
 * addItems shows every post to friends but only a preview of roughly six images to others, and
 * loadMore pages only for friends. Scroll and touch listeners fade, shift and stretch the header,
 * and a chain of one-time guide dialogs, remembered per user in preferences, follows each profile
 * load.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.CircleInterestAdapter;
import com.brinoto.adapter.ProfilePhotoAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.AddInterestRequest;
import com.brinoto.api.request.BlockRequest;
import com.brinoto.api.request.FetchMatchedFriendRequest;
import com.brinoto.api.request.FetchPostListRequest;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Constellation;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.PagingState;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.transition.transition.TransitionCompat;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.QueryContantUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.RecyclerViewWrapLayoutManager;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Profile state lives in matchedInfo and user. Most header and action methods dereference
 * matchedInfo without checking it, so they rely on updateUserInfo having run first; showMoreDialog
 * is the entry point that checks for null.
 */
public class MatchFriendListFragment extends BaseListFragment<PostInfo>
{
    private TextView nameView;
    private ImageView badgeView;
    private ImageView vipBadgeView;
    private RecyclerView interestsRecycler;
    private RecyclerView mutualInterestsRecycler;
    private CircleInterestAdapter interestsAdapter;
    private CircleInterestAdapter mutualInterestAdapter;
    private ProfilePhotoAdapter photoAdapter;
    private View footerView;
    private View photoSection;
    private CircleImageView avatarView;
    JiemoImageView headerImage;
    FrameLayout headerContainer;
    FrameLayout blurOverlayFrame;
    private View moreHintView;
    private TextView footprintCountView;
    private TextView genderView;
    private TextView faverCountView;
    private TextView timeView;
    private TextView signatureView;
    private TextView detailView;
    private LinearLayout mutualContainer;
    private LinearLayout infoContainer;
    private TextView interestsTitleView;
    LinearLayout clubContainer;
    TextView clubCountView;
    TextView clubMembersView;
    private TextView ageView;
    private TextView clubView;
    private TextView homeTownView;
    private TextView seniorSchoolView;
    private TextView graduateSchoolView;
    private View sinaContainer;
    private View sinaLinkContainer;
    private TextView sinaNameView;
    private final String TAG = "MatchFriendListFragment";
    BaseDialog guideDialog;
    private BaseDialog interestDialog;
    /**
     * Stays false until the first updateUserInfo call. Every later call to that method runs the
     * onReload hook instead of just setting this flag.
     */
    private boolean guideShown = false;
    protected String userId;
    private String avatarUrl;
    private String backgroundUrl;
    /**
     * Each of these three flags is filled from the fragment arguments in onCreate and defaults to
     * false when the key is absent.
     */
    protected boolean fromPost;
    protected boolean fromPostAuthor;
    protected boolean fromWhere;
    View backgroundView;
    /**
     * Created once by createRequest and then reused for every page load; addCursorParam writes the
     * user id into its parameters.
     */
    private FetchPostListRequest fetchPostRequest;
    /**
     * Never assigned in this class, so it is false unless a subclass sets it. setHomeClickListener
     * reads it once during inflation, and showMoreDialog reads it on each open to decide which
     * menu items appear and how indexes map.
     */
    protected boolean isSelf;
    protected FetchMatchedFriendRequest matchedFriendRequest;
    /**
     * The fetched profile. It is null until updateUserInfo runs, and canLoad uses that null to
     * block photo list requests.
     */
    protected MatchedFriendInfo matchedInfo;
    private ViewGroup.LayoutParams headerLayoutParams;
    /**
     * Base height of the header image and container. adjustHeaderHeight sets both to this plus the
     * stretch delta. Minus the scroll threshold, it also gives the scroll distance over which the
     * header fade runs.
     */
    final int headerMinHeight = ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.match_header_min_height);
    UserInfo user;

    List<InterestInfo> mutualInterests;
    List<InterestInfo> interests;
    /**
     * Y position where the current pull started. The value 0 means no origin is set, and the move
     * handler then adopts the next move position as the origin.
     */
    float dragStartY;
    /**
     * Created lazily by springBackHeader. It is stopped on every new touch-down so that a fresh
     * pull takes over from a running bounce.
     */
    HeaderBounceAnimator overscrollAnimator;
    /**
     * Kept in a field because the add-interest dialog is built only once. Its button listener
     * reads this value at click time, so it always acts on the interest from the latest
     * showAddInterestDialog call.
     */
    InterestInfo selectedInterest;
    boolean mutualFriendsShown;

    @Override
    public void addCursorParam() {
        // Requires createRequest to have run first, because that is the only place
        // fetchPostRequest is assigned.
        this.fetchPostRequest.getParams().put("user", this.userId);
    }

    @Override
    protected void loadFromCache() {
        // getCacheFilename returns null, so there is nothing to read from disk; a cache load
        // becomes a normal network refresh.
        refresh();
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransitionCompat.startTransition(getActivity(), getLayoutResId());
        // Arguments are optional. Missing string keys leave the URLs null, and missing boolean
        // keys leave the flags false. The background key is read under its spelling as it stands.
        if (getArguments() != null) {
            this.userId = getArguments().getString("user_id");
            this.avatarUrl = getArguments().getString("avatar_url");
            this.backgroundUrl = getArguments().getString("backgroud_url");
            this.fromPost = getArguments().getBoolean("from_post");
            this.fromPostAuthor = getArguments().getBoolean("from_post_author");
            this.fromWhere = getArguments().getBoolean("isFromWhere");
        }
        // Every request here is keyed by userId, so an empty or missing id closes the host
        // activity. The method does not return early, though, so the rest of the lifecycle still
        // proceeds.
        if (TextUtils.isEmpty(this.userId)) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_match_friend_layout;
    }

    @Override
    protected void onViewInflated(View view) {
        super.onViewInflated(view);
        // The list's own pull-to-refresh is turned off. Downward pulls at the top are handled by
        // the touch listener below, which stretches the header instead.
        getRefreshListView().setMode(PullToRefreshBase.Mode.DISABLED);
        getRefreshListView().getRefreshableView().setBackgroundResource(R.color.list_bg);
        this.nameView = (TextView) view.findViewById(R.id.header_title_text);
        this.badgeView = (ImageView) view.findViewById(R.id.badge_view_2);
        inflateTitleBar(LayoutInflater.from(getActivity()), (ViewGroup) view.findViewById(R.id.title_bar_container));
        setHomeClickListener(LayoutInflater.from(getActivity()), view.findViewById(R.id.home_button));
        this.avatarView = (CircleImageView) view.findViewById(R.id.avatar_view_2);
        this.timeView = (TextView) view.findViewById(R.id.time_view_4);
        this.vipBadgeView = (ImageView) view.findViewById(R.id.vip_badge_view);
        this.faverCountView = (TextView) view.findViewById(R.id.faver_count_view);
        this.footprintCountView = (TextView) view.findViewById(R.id.footprint_count_view);
        this.signatureView = (TextView) view.findViewById(R.id.signature_view);
        this.headerImage = (JiemoImageView) view.findViewById(R.id.card_avatar_icon);
        this.headerContainer = (FrameLayout) view.findViewById(R.id.bottom_panel);
        this.blurOverlayFrame = (FrameLayout) view.findViewById(R.id.blur_overlay_frame);
        this.backgroundView = view.findViewById(R.id.background_view);
        // An avatar URL passed in the arguments shows at once, before the profile arrives.
        // updateUserInfo only fills the avatar itself when none was passed.
        if (!TextUtils.isEmpty(this.avatarUrl)) {
            this.avatarView.setUrl(this.avatarUrl);
            this.avatarView.setBorder(ViewUtils.dpToPx(getActivity(), 2.0f), -1);
        }
        // A passed background URL is loaded blurred right away. updateUserInfo falls back to the
        // user's blurred avatar only when this was empty.
        if (!TextUtils.isEmpty(this.backgroundUrl)) {
            this.headerImage.setEffect(JiemoImageView.EFFECT_BLUR);
            this.headerImage.setUrl(this.backgroundUrl);
        }
        this.headerImage.setOnLoadListener(new JiemoImageView.OnLoadListener() {
            public void onLoad(Bitmap bitmap) {
                // Stores the URL of each loaded header image in a static slot. onResume reuses it
                // as a fallback, and updateUserInfo uses it as a preview while the new image
                // loads.
                Variables.setLastMatcherBlurAvatar(MatchFriendListFragment.this.headerImage.getUrl());
            }
        });
        // Fades and shrinks the header content and moves the header up while the list scrolls
        getRefreshListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            // Together with headerMinHeight this defines the effect range H = headerMinHeight -
            // threshold, the scroll distance over which fade, scale and translation run.
            private int threshold = ViewUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.guide_offset_large);
            // A single drawable is reused as the overlay foreground, and only its alpha changes on
            // each scroll.
            private ColorDrawable scrim = new ColorDrawable(MatchFriendListFragment.this.getResources().getColor(R.color.header_scrim));

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view != null && view.getCount() > 0 && view.getChildAt(0) != null) {
                    // Distance the first child's top has moved above the list top. It only means
                    // header scroll while item 0, the header view, is first visible, which the
                    // next check enforces.
                    int scrollY = Math.abs(view.getChildAt(0).getTop());
                    if (firstVisibleItem == 0) {
                        // 153 is the overlay alpha at the end of the range: 255 * 0.6. It applies
                        // unchanged once scrolling passes H.
                        int alpha = 153;
                        if (MatchFriendListFragment.this.headerMinHeight - this.threshold >= scrollY) {
                            // Alpha rises linearly from 255*0.4 = 102 at scrollY 0 to 153 at
                            // scrollY H. For H = 200 and scrollY = 100 it gives 255 * (0.6 -
                            // 0.2*100/200) = 127.5, cast to 127.
                            alpha = (int) (255.0 * (0.6 - 0.2 * (MatchFriendListFragment.this.headerMinHeight - this.threshold - scrollY) / (MatchFriendListFragment.this.headerMinHeight - this.threshold)));
                            // The background shrinks from scale 1.0 to 0.6 over the range, and for
                            // H = 200 and scrollY = 100 the scale is 0.8. Its alpha falls faster,
                            // reaching 0 near scrollY = H/1.3, and negative values are clamped to
                            // 0 below.
                            float scale = (float) (1.0 - 0.4 * (float) scrollY / (MatchFriendListFragment.this.headerMinHeight - this.threshold));
                            float backgroundAlpha = (float) (1.0 - 1.3 * (float) scrollY / (MatchFriendListFragment.this.headerMinHeight - this.threshold));
                            com.nineoldandroids.view.ViewHelper.setPivotX(MatchFriendListFragment.this.backgroundView, MatchFriendListFragment.this.backgroundView.getMeasuredWidth() / 2);
                            com.nineoldandroids.view.ViewHelper.setPivotY(MatchFriendListFragment.this.backgroundView, MatchFriendListFragment.this.backgroundView.getMeasuredHeight() / 2);
                            com.nineoldandroids.view.ViewHelper.setScaleX(MatchFriendListFragment.this.backgroundView, scale);
                            com.nineoldandroids.view.ViewHelper.setScaleY(MatchFriendListFragment.this.backgroundView, scale);
                            com.nineoldandroids.view.ViewHelper.setAlpha(MatchFriendListFragment.this.backgroundView, backgroundAlpha < 0.0f ? 0.0f : backgroundAlpha);
                        } else {
                            // Past the range the scroll is clamped to H. The header therefore
                            // stays translated by -H and the overlay stays at 153. The
                            // background's scale and alpha are not touched on this path and keep
                            // their last values.
                            scrollY = MatchFriendListFragment.this.headerMinHeight - this.threshold;
                        }
                        // Moves the header container up with the list so it appears to scroll
                        // away.
                        com.nineoldandroids.view.ViewHelper.setTranslationY(MatchFriendListFragment.this.headerContainer, -scrollY);
                        this.scrim.setAlpha(alpha);
                        MatchFriendListFragment.this.blurOverlayFrame.setForeground(this.scrim);
                    }
                }
            }
        });
        // Pull-to-zoom on the header while the list is at its top
        getRefreshListView().getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // When the list is scrolled, so its first child's top is above the list top, any
                // pull is cancelled and the header goes back to base height. Returning false lets
                // the list handle the event as a normal scroll.
                if (MatchFriendListFragment.this.getRefreshListView().getRefreshableView().getChildAt(0).getTop() < 0) {
                    MatchFriendListFragment.this.dragStartY = 0.0f;
                    adjustHeaderHeight(0.0f);
                    return false;
                }
                switch (event.getAction()) {
                    // Action 0 is MotionEvent.ACTION_DOWN. A running bounce is stopped so the
                    // header is not animated under the finger, and the pull origin is recorded.
                    case 0:
                        if (!(MatchFriendListFragment.this.overscrollAnimator == null || MatchFriendListFragment.this.overscrollAnimator.isStopped())) {
                            MatchFriendListFragment.this.overscrollAnimator.stop();
                        }
                        MatchFriendListFragment.this.dragStartY = event.getY();
                        break;
                    // Action 1 is ACTION_UP. Only downward drags spring back, and they use the
                    // same 6*sqrt(dy) formula as the move case, so the animation starts from the
                    // current stretch. For example, dy = 100 gives an offset of 60.
                    case 1:
                        float dragEndY = event.getY();
                        if (dragEndY >= MatchFriendListFragment.this.dragStartY) {
                            springBackHeader(6.0f * ((float) Math.pow((double) (dragEndY - MatchFriendListFragment.this.dragStartY), 0.5d)));
                            break;
                        }
                        break;
                    // Action 2 is ACTION_MOVE. The stretch grows with the square root of the drag,
                    // so dy = 400 adds 6*20 = 120 pixels. Returning true consumes the move so the
                    // list does not scroll while the header stretches.
                    case 2:
                        float moveY = event.getY();
                        // A zero origin means it was reset by the scrolled-list branch or by
                        // springBackHeader, so this move becomes the new origin.
                        if (MatchFriendListFragment.this.dragStartY == 0.0f) {
                            MatchFriendListFragment.this.dragStartY = moveY;
                        }
                        // An upward drag is passed to the list so it can scroll the content
                        // normally.
                        if (moveY < MatchFriendListFragment.this.dragStartY) {
                            return false;
                        }
                        adjustHeaderHeight(6.0f * ((float) Math.pow((double) (moveY - MatchFriendListFragment.this.dragStartY), 0.5d)));
                        return true;
                }
                return true;
            }
        });
        this.headerContainer.setOnTouchListener(new View.OnTouchListener() {
            // Consumes every touch on the header container, so touches there never fall through to
            // the views beneath it.
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    void adjustHeaderHeight(float delta) {
        this.headerLayoutParams = this.headerImage.getLayoutParams();
        // The scale is computed from the current layout height before it is replaced. From a base
        // of 300 with delta 60 it is 360/300 = 1.2, and the fifth power applied below is about
        // 2.49. With delta 0 the scale is exactly 1, which resets the zoom.
        float scale = (this.headerLayoutParams.height + delta) / this.headerLayoutParams.height;
        // The height is set absolutely to base plus delta rather than added to the current height,
        // so repeated move events do not accumulate.
        this.headerLayoutParams.height = (int) (this.headerMinHeight + delta);
        this.headerImage.setLayoutParams(this.headerLayoutParams);
        // The zoom is only applied when the scale is 1 or more. The pivot at one fifth of the
        // height anchors the enlargement near the top of the image.
        if (scale >= 1.0f) {
            com.nineoldandroids.view.ViewHelper.setPivotX(this.headerImage, this.headerImage.getMeasuredWidth() / 2);
            com.nineoldandroids.view.ViewHelper.setPivotY(this.headerImage, this.headerImage.getMeasuredHeight() / 5);
            com.nineoldandroids.view.ViewHelper.setScaleX(this.headerImage, scale * scale * scale * scale * scale);
            com.nineoldandroids.view.ViewHelper.setScaleY(this.headerImage, scale * (scale * scale * scale * scale));
        }
        ViewGroup.LayoutParams containerLayoutParams = this.headerContainer.getLayoutParams();
        containerLayoutParams.height = (int) (this.headerMinHeight + delta);
        this.headerContainer.setLayoutParams(containerLayoutParams);
        // Child 0 is the header view added in initHeaderView. Its top padding grows by the delta
        // so the header content moves down with the stretched image.
        getRefreshListView().getRefreshableView().getChildAt(0).setPadding(0, (int) delta, 0, 0);
    }

    private void springBackHeader(float offset) {
        // Clearing the origin makes the next move event re-anchor instead of measuring from the
        // old pull start.
        this.dragStartY = 0.0f;
        if (this.overscrollAnimator == null) {
            this.overscrollAnimator = new HeaderBounceAnimator(this);
        }
        this.overscrollAnimator.start(offset, 400L);
    }

    private void setHomeClickListener(LayoutInflater inflater, View titlebarGloble) {
        // isSelf is read only once, here during inflation, so setting it later has no effect on
        // this listener.
        if (!this.isSelf) {
            titlebarGloble.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MainTabActivity.startMatchTab(MatchFriendListFragment.this.getActivity());
                }
            });
        }
    }

    public String getClickSimpleName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void initHeaderView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_match_friend_header, null);
        this.mutualInterestsRecycler = (RecyclerView) view.findViewById(R.id.mutual_interests_recycler);
        this.interestsRecycler = (RecyclerView) view.findViewById(R.id.interests_recycler);
        // Both interest rows use a horizontal wrap layout manager with each item fixed at 70dp
        // wide.
        RecyclerViewWrapLayoutManager interestLayoutManager = new RecyclerViewWrapLayoutManager(getActivity());
        interestLayoutManager.setFixWidth(ViewUtils.dpToPx(AppContext.getContext(), 70.0f));
        interestLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.interestsRecycler.setLayoutManager(interestLayoutManager);
        this.interestsAdapter = new CircleInterestAdapter(this);
        this.interestsRecycler.setAdapter(this.interestsAdapter);
        RecyclerViewWrapLayoutManager mutualInterestLayoutManager = new RecyclerViewWrapLayoutManager(getActivity());
        mutualInterestLayoutManager.setFixWidth(ViewUtils.dpToPx(AppContext.getContext(), 70.0f));
        mutualInterestLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mutualInterestsRecycler.setLayoutManager(mutualInterestLayoutManager);
        // mutualInterests is normally still null at this point. The real list is supplied later by
        // updateMutualInterests through setItem.
        this.mutualInterestAdapter = new CircleInterestAdapter(this.mutualInterests, this, true);
        this.mutualInterestsRecycler.setAdapter(this.mutualInterestAdapter);
        this.detailView = (TextView) view.findViewById(R.id.detail_view);
        this.mutualContainer = (LinearLayout) view.findViewById(R.id.mutual_container);
        this.genderView = (TextView) view.findViewById(R.id.gender_view);
        this.clubContainer = (LinearLayout) view.findViewById(R.id.club_container);
        this.infoContainer = (LinearLayout) view.findViewById(R.id.info_container);
        this.clubCountView = (TextView) view.findViewById(R.id.club_count_view);
        this.clubMembersView = (TextView) view.findViewById(R.id.club_members_view);
        this.ageView = (TextView) view.findViewById(R.id.age_view_2);
        this.clubView = (TextView) view.findViewById(R.id.club_view);
        this.homeTownView = (TextView) view.findViewById(R.id.home_town_view);
        this.seniorSchoolView = (TextView) view.findViewById(R.id.senior_school_view);
        this.graduateSchoolView = (TextView) view.findViewById(R.id.graduate_school_view);
        this.interestsTitleView = (TextView) view.findViewById(R.id.interests_title_view);
        this.sinaContainer = view.findViewById(R.id.sina_container);
        this.sinaLinkContainer = view.findViewById(R.id.sina_link_container);
        this.sinaNameView = (TextView) view.findViewById(R.id.sina_name_view);
        this.photoSection = view.findViewById(R.id.photo_section);
        this.sinaContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens an in-app web page with the profile's linked URL, but only when that URL
                // is non-empty.
                String url = MatchFriendListFragment.this.matchedInfo.getSina().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    Bundle args = new Bundle();
                    args.putString("web_url", url);
                    FragmentUtils.startFragmentActivityFromView(MatchFriendListFragment.this.getActivity(), CommonWebViewFragment.class, args, v);
                }
            }
        });
        // The profile request starts while the header is being built, so updateUserInfo may run as
        // soon as the fetch finishes.
        loadMatchedFriend();
        // Added as a list header, this view becomes child 0, which the scroll listener, the touch
        // listener and adjustHeaderHeight all rely on.
        getRefreshListView().getRefreshableView().addHeaderView(view);
    }

    @Override
    public void addItems(BaseListFragment<PostInfo>.ApiCallBack callback, BaseResponse<PostInfo> response, boolean isLoadMore) {
        // Nothing is added when the page is empty or the profile has not arrived yet. canLoad
        // normally prevents the second case.
        if (!CollectionUtils.isEmpty(response.getItems()) && this.matchedInfo != null) {
            this.photoSection.setVisibility(View.VISIBLE);
            if (this.matchedInfo.isFriended()) {
                // Friends see every post without a limit, so the preview hint is hidden.
                getAdapter().setLimit(false, 6);
                getAdapter().addAll(response.getItems());
                this.moreHintView.setVisibility(View.GONE);
                return;
            }
            // Not friends yet: only a preview of about six images is shown
            List<PostInfo> items = new ArrayList<>();
            // The budget counts images, not posts, and posts without images are skipped. With
            // posts of 4, 4 and 3 images, the first two are added (count 8); the third sees count
            // >= 6, shows the hint and stops. The hint only appears when a post is left over after
            // the budget is reached.
            getAdapter().setLimit(true, 6);
            int count = 0;
            for (PostInfo postInfo : response.getItems()) {
                if (count >= 6) {
                    this.moreHintView.setVisibility(View.VISIBLE);
                    break;
                } else if (!CollectionUtils.isEmpty(postInfo.getImages())) {
                    items.add(postInfo);
                    count += postInfo.getImages().size();
                }
            }
            getAdapter().addAll(items);
            // Paging is switched off through the shared PagingState and the load-more row is
            // hidden, so the preview is final until the list reloads.
            PagingState.getInstance().setIsHasNext(false);
            getRefreshListView().setShowLoadMore(false);
        }
    }

    @Override
    protected AbstractRequest<BaseResponse<PostInfo>> createRequest(AbstractApiCallbacks<BaseResponse<PostInfo>> callback) {
        // The same request object serves every load, so the callback passed on the first call
        // stays bound. Its base path is overridden to the image post list endpoint.
        if (this.fetchPostRequest == null) {
            this.fetchPostRequest = new FetchPostListRequest(this, getLoaderManager(), callback) {
                @Override
                protected String getBasePath() {
                    return "post/images/list";
                }
            };
        }
        return this.fetchPostRequest;
    }

    protected void updateFaverCount(int delta) {
        int count = this.matchedInfo.getFaverCount() + delta;
        // The count never drops below zero: from 0 with delta -1 it stays 0 rather than becoming
        // -1.
        this.matchedInfo.setFaverCount(count <= 0 ? 0 : count);
        this.faverCountView.setText(AppContext.getContext().getString(R.string.fav_count, Integer.valueOf(this.matchedInfo.getFaverCount())));
    }

    @Override
    protected void initFooterView(LayoutInflater inflater) {
        View footer = inflater.inflate(R.layout.match_friend_footer, null);
        // moreHintView is toggled by addItems for truncated previews, and footerView is resized by
        // adjustFooterHeight.
        this.moreHintView = footer.findViewById(R.id.card_text);
        this.footerView = footer.findViewById(R.id.footer_view_2);
        getRefreshListView().getRefreshableView().addFooterView(footer);
    }

    @Override
    public ProfilePhotoAdapter getAdapter() {
        // Built on first use with userId, so it must not be called before onCreate has read the
        // arguments.
        if (this.photoAdapter == null) {
            this.photoAdapter = new ProfilePhotoAdapter(getActivity(), this.userId, false, false);
        }
        return this.photoAdapter;
    }

    public void showAddInterestDialog(InterestInfo interest) {
        this.selectedInterest = interest;
        // The dialog is built once and reused. The isShowing check below keeps a second call from
        // showing it twice.
        if (this.interestDialog == null) {
            this.interestDialog = new JiemoDialogBuilder(getActivity()).setMessage(R.string.add_interest_dialog).setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new AddInterestRequest(MatchFriendListFragment.this.getActivity(), MatchFriendListFragment.this.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                        @Override
                        protected void onSuccessResult(Meta response) {
                            // The current user's interest count is incremented locally after a
                            // successful add, without fetching it again.
                            AuthHelper.getInstance().getCurrentUserConfig().setInterestCount(AuthHelper.getInstance().getCurrentUserConfig().getInterestCount() + 1);
                            // The interest moves only if it was in the other-interests list. It is
                            // then inserted at the front of the mutual list and both rows are
                            // redrawn, so its circle shifts from one row to the other.
                            if (MatchFriendListFragment.this.interests.remove(MatchFriendListFragment.this.selectedInterest)) {
                                // The mutual list is replaced with a new one when it is null or
                                // empty, so that add(0, …) always has a list to insert into.
                                if (CollectionUtils.isEmpty(MatchFriendListFragment.this.mutualInterests)) {
                                    MatchFriendListFragment.this.mutualInterests = new ArrayList<>();
                                }
                                MatchFriendListFragment.this.mutualInterests.add(0, MatchFriendListFragment.this.selectedInterest);
                                MatchFriendListFragment.this.updateMutualInterests();
                                MatchFriendListFragment.this.updateInterests();
                            }
                        }

                        @Override
                        protected void onResponse(ApiResponse<Meta> response) {
                            ResponseMessage.showResponseError(AppContext.getContext(), response);
                        }
                    }).addInterest(MatchFriendListFragment.this.selectedInterest.getId());
                }
            }).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).show();
        }
        if (!this.interestDialog.isShowing()) {
            this.interestDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume. unheartUser and toggleBlock set it to this user's id after a
        // successful action.
        Variables.setCurrentBlackUserId(null);
        // If the header image reports a progress other than 100 and a last blurred URL was stored,
        // that URL is loaded blurred so the header is not left blank.
        if (this.headerImage.getProgress() != 100 && !TextUtils.isEmpty(Variables.getLastMatcherBlurAvatar())) {
            this.headerImage.setEffect(JiemoImageView.EFFECT_BLUR);
            this.headerImage.setUrl(Variables.getLastMatcherBlurAvatar());
        }
    }

    void updateUserInfo(MatchedFriendInfo userInfo) {
        if (userInfo != null) {
            // Assigned before refresh() below because canLoad checks it; without this order the
            // photo list request would be blocked.
            this.matchedInfo = userInfo;
            if (!this.guideShown) {
                this.guideShown = true;
            } else {
                onReload();
            }
            refreshActions(this.rootView);
            refresh();
            // The photo adapter gets the total photo count and the friend flag before the posts
            // arrive.
            getAdapter().setPhotoCount(userInfo.getPhotoCount());
            getAdapter().setIsFriended(userInfo.isFriended());
            this.nameView.setText(this.matchedInfo.getUser().getName());
            this.timeView.setText(Utils.formatTime(this.matchedInfo.getTimestamp()));
            UserInfo matchedUser = this.matchedInfo.getUser();
            this.user = userInfo.getUser();
            this.mutualInterests = this.matchedInfo.getMutualInterests();
            this.interests = this.matchedInfo.getInterests();
            updateMutualInterests();
            updateInterests();
            // Builds the school line from the school name, then "/" and the academy if present,
            // then "/" and the degree unless it is empty or equals the undergraduate string. An
            // example result is SchoolA/AcademyB/DegreeC.
            StringBuilder schoolInfo = new StringBuilder();
            schoolInfo.append(matchedUser.getSchool().getName());
            if (matchedUser.getAcademy() != null) {
                schoolInfo.append("/" + matchedUser.getAcademy().getName());
            } else {
                schoolInfo.append("");
            }
            if (TextUtils.isEmpty(matchedUser.getDegree())
                || TextUtils.equals(matchedUser.getDegree(), AppContext.getContext().getString(R.string.undergraduate))) {
                schoolInfo.append("");
            } else {
                schoolInfo.append("/" + matchedUser.getDegree());
            }
            // The interest label checks for Female, while the sex word below checks for Male. Any
            // other gender value therefore gets the "his interests" label and the female word.
            if (this.matchedInfo.getUser().getGender().getValue() == com.brinoto.model.Gender.Female.getValue()) {
                this.genderView.setText(AppContext.getContext().getString(R.string.her_interests));
            } else {
                this.genderView.setText(AppContext.getContext().getString(R.string.his_interests));
            }
            if (this.user != null) {
                // The avatar is only filled from the profile when no avatar URL came in the
                // arguments.
                if (TextUtils.isEmpty(this.avatarUrl) && this.user.getAvatar() != null) {
                    this.avatarView.setUrl(this.user.getAvatar().getUrl(ImageSize.Image_290));
                    this.avatarView.setBorder(ViewUtils.dpToPx(getActivity(), 2.0f), -1);
                }
                if (TextUtils.isEmpty(this.backgroundUrl)) {
                    this.headerImage.setEffect(JiemoImageView.EFFECT_BLUR);
                    String fullUrl = this.user.getAvatar().getUrl(ImageSize.Image_Blur);
                    // When a previously blurred header URL exists, it is passed as a preview so it
                    // shows while the new blurred avatar loads.
                    if (!TextUtils.isEmpty(Variables.getLastMatcherBlurAvatar())) {
                        this.headerImage.loadImageWithPreviews(fullUrl, new String[]{Variables.getLastMatcherBlurAvatar()});
                    } else {
                        this.headerImage.setUrl(this.user.getAvatar().getUrl(ImageSize.Image_Blur));
                    }
                }
                this.avatarView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        GestureMultipleImageFragment.startWithImage(MatchFriendListFragment.this.getActivity(), MatchFriendListFragment.this.user.getAvatar(), v);
                    }
                });
                // The VIP badge is always hidden. The star badge shows the superstar icon, the
                // star icon, or is hidden.
                this.vipBadgeView.setVisibility(View.GONE);
                if (this.user.isSuperstar()) {
                    this.badgeView.setImageResource(R.drawable.superstar_icon_trans);
                } else if (this.user.isStar()) {
                    this.badgeView.setImageResource(R.drawable.star_trans_bg);
                } else {
                    this.badgeView.setVisibility(View.GONE);
                }
                String sex;
                if (this.user.getGender().getValue() == com.brinoto.model.Gender.Male.getValue()) {
                    sex = AppContext.getContext().getString(R.string.male);
                } else {
                    sex = AppContext.getContext().getString(R.string.female);
                }
                long birth = this.user.getBirth();
                // A non-positive birth time uses the format without age and constellation. Both
                // formats add a second line with school and major, where the major part is
                // "major/year" plus the year suffix, or just the year plus the suffix.
                if (birth <= 0) {
                    this.detailView.setText(AppContext.getContext().getString(R.string.jiemo_info_format_no_age, this.user.getIdentification(), sex) + "\n" + AppContext.getContext().getString(R.string.match_school_info_formatch, schoolInfo, AppContext.getContext().getString(R.string.match_school_major_info, this.user.getUniversityMajor() != null ? this.user.getUniversityMajor().getName() + "/" + this.user.getYear() + "级" : this.user.getYear() + "级")));
                } else {
                    String constellationName = Constellation.fromTimeMillis(getActivity(), birth).getName();
                    // Age is computed against the current clock, so the same profile can show a
                    // different age on a later load.
                    int age = Utils.getAge(birth, System.currentTimeMillis());
                    this.detailView.setText(AppContext.getContext().getString(R.string.jiemo_info_format, this.user.getIdentification(), sex, Integer.valueOf(age), constellationName) + "\n" + AppContext.getContext().getString(R.string.match_school_info_formatch, schoolInfo, AppContext.getContext().getString(R.string.match_school_major_info, this.user.getUniversityMajor() != null ? this.user.getUniversityMajor().getName() + "/" + this.user.getYear() + "级" : this.user.getYear() + "级")));
                }
                updateDetailInfo();
                updateSignature();
                updateSinaLink();
            }
            this.footprintCountView.setText(AppContext.getContext().getString(R.string.visit_count, Integer.valueOf(userInfo.getFootprintCount())));
            this.faverCountView.setText(AppContext.getContext().getString(R.string.fav_count, Integer.valueOf(this.matchedInfo.getFaverCount())));
            // The guide chain starts 400 ms after the header text is set, through the view's
            // message queue.
            this.faverCountView.postDelayed(new Runnable() {
                public void run() {
                    MatchFriendListFragment.this.showGuideIfNeeded();
                }
            }, 400L);
        }
    }

    private void updateSinaLink() {
        // The link row is shown only when the linked account exists and has both a URL and a name;
        // otherwise it is hidden.
        if (this.matchedInfo.getSina() == null || TextUtils.isEmpty(this.matchedInfo.getSina().getUrl()) || TextUtils.isEmpty(this.matchedInfo.getSina().getName())) {
            this.sinaLinkContainer.setVisibility(View.GONE);
            return;
        }
        this.sinaLinkContainer.setVisibility(View.VISIBLE);
        this.sinaNameView.setText(this.matchedInfo.getSina().getName());
    }

    protected void showGuideIfNeeded() {
        // Guide flags are stored per logged-in user by appending their uid to the key. The
        // interest guide needs at least one mutual interest and is marked seen as soon as it is
        // shown. The heart and miss guides are marked seen only when dismissed.
        if (!Preferences.get(AppContext.getContext()).getBoolean("matchFriendGuideInterest" + AuthHelper.getInstance().getUserUid(), false)
            && !CollectionUtils.isEmpty(this.matchedInfo.getMutualInterests())) {
            showInterestGuide();
            Preferences.get(AppContext.getContext()).setBoolean("matchFriendGuideInterest" + AuthHelper.getInstance().getUserUid(), true);
        } else if (!Preferences.get(AppContext.getContext()).getBoolean("matchFriendGuideHeart" + AuthHelper.getInstance().getUserUid(), false)) {
            showHeartGuide();
        } else if (!Preferences.get(AppContext.getContext()).getBoolean("matchFriendGuideMiss" + AuthHelper.getInstance().getUserUid(), false)) {
            showMissGuide();
        }
    }

    private void showInterestGuide() {
        // All three guides share the guideDialog field, so any guide still showing is dismissed
        // before it is replaced.
        if (this.guideDialog != null && this.guideDialog.isShowing()) {
            this.guideDialog.dismiss();
        }
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.match_friend_popup_layout, null);
        TextView guideText = (TextView) view.findViewById(R.id.text_view_3);
        TextView okBtn = (TextView) view.findViewById(R.id.ok_btn);
        view.findViewById(R.id.view_5).setVisibility(View.GONE);
        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.card_avatar_icon);
        view.findViewById(R.id.view_7).setVisibility(View.VISIBLE);
        avatar.setVisibility(View.VISIBLE);
        guideText.setText(AppContext.getContext().getString(R.string.guide_same_interest));
        // Uses the first mutual interest's thumbnail. showGuideIfNeeded only calls this method
        // when that list is non-empty.
        avatar.setUrl(this.matchedInfo.getMutualInterests().get(0).getThumb().getUrl(ImageSize.Image_200));
        if (getActivity() != null) {
            this.guideDialog = new JiemoDialogBuilder(getActivity()).addView(view).setBackgroundResource(R.color.guide_dialog_bg).setPadding(0).show();
            WindowManager.LayoutParams params = this.guideDialog.getWindow().getAttributes();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Gravity 48 is Gravity.TOP, and y places
            // the dialog 145dp above the mutual-interest row's on-screen top.
            params.width = -1;
            params.height = -2;
            int[] location = new int[2];
            this.mutualInterestsRecycler.getLocationOnScreen(location);
            params.y = location[1] - ViewUtils.dpToPx(AppContext.getContext(), 145.0f);
            params.gravity = 48;
            this.guideDialog.getWindow().setAttributes(params);
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MatchFriendListFragment.this.guideDialog.dismiss();
                }
            });
            // Closing this guide chains to the heart guide unless that one has already been marked
            // seen.
            this.guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (!Preferences.get(AppContext.getContext()).getBoolean("matchFriendGuideHeart" + AuthHelper.getInstance().getUserUid(), false)) {
                        MatchFriendListFragment.this.showHeartGuide();
                    }
                }
            });
            this.guideDialog.show();
        }
    }

    private void showHeartGuide() {
        if (this.guideDialog != null && this.guideDialog.isShowing()) {
            this.guideDialog.dismiss();
        }
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.match_friend_popup_layout, null);
        ((TextView) view.findViewById(R.id.text_view_3)).setText(AppContext.getContext().getString(R.string.heart_guide));
        TextView okBtn = (TextView) view.findViewById(R.id.ok_btn);
        view.findViewById(R.id.view_5).setVisibility(View.VISIBLE);
        view.findViewById(R.id.view_10).setVisibility(View.VISIBLE);
        // The listener reads guideDialog when clicked, after the assignment below has stored this
        // guide's dialog.
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MatchFriendListFragment.this.guideDialog.dismiss();
            }
        });
        if (getActivity() != null) {
            this.guideDialog = new JiemoDialogBuilder(getActivity()).addView(view).setBackgroundResource(R.color.guide_dialog_bg).setPadding(0).show();
            WindowManager.LayoutParams params = this.guideDialog.getWindow().getAttributes();
            params.width = -1;
            params.height = -2;
            // Gravity 80 is Gravity.BOTTOM, so this guide sits at the bottom of the screen at full
            // width.
            params.gravity = 80;
            this.guideDialog.getWindow().setAttributes(params);
            this.guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                // Dismissing this guide chains to the miss guide if it is unseen, and only then
                // marks the heart guide as seen.
                public void onDismiss(DialogInterface dialog) {
                    if (!Preferences.get(AppContext.getContext()).getBoolean("matchFriendGuideMiss" + AuthHelper.getInstance().getUserUid(), false)) {
                        MatchFriendListFragment.this.showMissGuide();
                    }
                    Preferences.get(AppContext.getContext()).setBoolean("matchFriendGuideHeart" + AuthHelper.getInstance().getUserUid(), true);
                }
            });
            this.guideDialog.show();
        }
    }

    private void showMissGuide() {
        if (this.guideDialog != null && this.guideDialog.isShowing()) {
            this.guideDialog.dismiss();
        }
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.match_friend_popup_layout, null);
        ((TextView) view.findViewById(R.id.text_view_3)).setText(AppContext.getContext().getString(R.string.miss_guide));
        TextView okBtn = (TextView) view.findViewById(R.id.ok_btn);
        view.findViewById(R.id.view_5).setVisibility(View.VISIBLE);
        view.findViewById(R.id.view_6).setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            this.guideDialog = new JiemoDialogBuilder(getActivity()).addView(view).setBackgroundResource(R.color.guide_dialog_bg).setPadding(0).show();
            WindowManager.LayoutParams params = this.guideDialog.getWindow().getAttributes();
            params.width = -1;
            params.height = -2;
            // The miss guide is last in the chain and is also pinned to the bottom at full width.
            params.gravity = 80;
            this.guideDialog.getWindow().setAttributes(params);
            okBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MatchFriendListFragment.this.guideDialog.dismiss();
                }
            });
            this.guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    // Marking this guide seen happens only on dismissal, so a guide closed by
                    // onPause is shown again next time.
                    Preferences.get(AppContext.getContext()).setBoolean("matchFriendGuideMiss" + AuthHelper.getInstance().getUserUid(), true);
                }
            });
            this.guideDialog.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.guideDialog != null && this.guideDialog.isShowing()) {
            // The dismiss listener is removed first, so a dismissal caused by pausing neither
            // chains to the next guide nor marks the current one seen.
            this.guideDialog.setOnDismissListener(null);
            this.guideDialog.dismiss();
        }
        if (this.interestDialog != null && this.interestDialog.isShowing()) {
            this.interestDialog.dismiss();
        }
    }

    @Override
    protected void updateEmptyView() {
        // The photo section is hidden when the adapter holds no posts. It is shown again only by
        // addItems.
        if (this.photoSection != null && CollectionUtils.isEmpty(getAdapter().getList())) {
            this.photoSection.setVisibility(View.GONE);
        }
        adjustFooterHeight();
    }

    // Pads the footer so the list is always tall enough to scroll the header away
    private void adjustFooterHeight() {
        // Runs only after layout, when rootView has a height. For a 1000 px root on a display
        // where 220dp is 660 px, the target is 1660. A list measuring 1200 then gets a 460 px
        // footer, never less than 50dp; a list already taller than the target gets the 50dp
        // minimum.
        if (this.rootView.getHeight() > 0) {
            ViewGroup.LayoutParams params = this.footerView.getLayoutParams();
            // measure(0, 0) passes UNSPECIFIED specs, so the list view reports the full height of
            // its content rather than its on-screen size.
            getRefreshListView().getRefreshableView().measure(0, 0);
            int other = this.rootView.getHeight() + ViewUtils.dpToPx(getActivity(), 220.0f);
            if (getRefreshListView().getMeasuredHeight() < other) {
                params.height = Math.max(other - getRefreshListView().getRefreshableView().getMeasuredHeight(), ViewUtils.dpToPx(getActivity(), 50.0f));
                this.footerView.setLayoutParams(params);
                return;
            }
            params.height = ViewUtils.dpToPx(getActivity(), 50.0f);
            this.footerView.setLayoutParams(params);
        }
    }

    private void updateSignature() {
        if (this.user != null) {
            // An empty signature clears the text, so a signature from an earlier profile is not
            // left on screen.
            if (TextUtils.isEmpty(this.user.getSignature())) {
                this.signatureView.setText("");
            } else {
                this.signatureView.setText(this.user.getSignature());
            }
        }
    }

    private void updateDetailInfo() {
        // These updates only ever make rows visible and never hide them, so a row shown for one
        // profile stays visible when a later profile lacks that field.
        updateGraduateInfo();
        updateSeniorSchoolInfo();
        updateHometownInfo();
        updateClubInfo();
        loadMutualFriends();
    }

    private void updateGraduateInfo() {
        if (this.user.getGraduateSchool() != null && !TextUtils.isEmpty(this.user.getGraduateSchool().getSchoolName())) {
            this.infoContainer.setVisibility(View.VISIBLE);
            this.graduateSchoolView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // The line is the school name, the literal marker in parentheses, then the year and
            // its suffix; the year part is empty when the year is 0.
            sb.append(this.user.getGraduateSchool().getSchoolName()).append("(").append("本科").append(")").append(" ").append(this.user.getUndergraduateYear() == 0 ? "" : this.user.getUndergraduateYear() + "级");
            this.graduateSchoolView.setText(sb.toString());
        }
    }

    private void updateClubInfo() {
        if (this.user.getClub() != null) {
            this.infoContainer.setVisibility(View.VISIBLE);
            this.clubView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(this.user.getClubPosition())) {
                // The club text is the club name alone, or "club/position" when a position is set.
                this.clubView.setText(this.user.getClub().getName());
            } else {
                this.clubView.setText(this.user.getClub().getName() + "/" + this.user.getClubPosition());
            }
        }
    }

    private void updateSeniorSchoolInfo() {
        if (this.user.getSeniorSchool() != null && !TextUtils.isEmpty(this.user.getSeniorSchool().getName())) {
            this.infoContainer.setVisibility(View.VISIBLE);
            this.seniorSchoolView.setVisibility(View.VISIBLE);
            this.seniorSchoolView.setText(this.user.getSeniorSchool().getName());
        }
    }

    private void updateHometownInfo() {
        if (this.user.getHomeTown() != null) {
            this.infoContainer.setVisibility(View.VISIBLE);
            this.homeTownView.setVisibility(View.VISIBLE);
            // The hometown is shown as the parent region name, a space, then the hometown name.
            this.homeTownView.setText(this.user.getHomeTown().getParentName() + " " + this.user.getHomeTown().getName());
        }
    }

    private void loadMutualFriends() {
        // The background lookup only runs when the profile lists at least one mutual friend.
        if ((CollectionUtils.isEmpty(this.matchedInfo.getMutualFriends()) ? 0 : this.matchedInfo.getMutualFriends().size()) > 0) {
            new JiemoAsyncTask<Void, Void, String>() {
                private Map<String, String> contactNames;
                private String mutualNames;
                private StringBuilder nameBuilder = new StringBuilder();
                int shownCount = 0;

                @Override
                protected String doInBackground(Void... params) {
                    try {
                        // Turns the mutual friend entries into contact names keyed by the loop's
                        // phone values. Names come out in the map's own iteration order.
                        this.contactNames = QueryContantUtil.getContactNameMapping(MatchFriendListFragment.this.matchedInfo.getMutualFriends());
                        if (!CollectionUtils.isEmpty(this.contactNames)) {
                            // Lists up to 20 names, then appends a "more" hint
                            for (String phone : this.contactNames.keySet()) {
                                // shownCount keeps increasing past 20, so it ends equal to the
                                // number of matched contacts. With 25 contacts, 20 names are
                                // joined, the suffix is added once on the 21st, and the count
                                // label reads 25.
                                if (this.shownCount < 20) {
                                    if (this.nameBuilder.length() > 0) {
                                        this.nameBuilder.append("  •  ");
                                    }
                                    this.nameBuilder.append(this.contactNames.get(phone));
                                }
                                if (this.shownCount == 20) {
                                    this.nameBuilder.append(" " + AppContext.getContext().getString(R.string.etc));
                                }
                                this.shownCount++;
                            }
                            this.mutualNames = this.nameBuilder.toString();
                        }
                    } catch (Exception e) {
                        // Any failure in the lookup leaves mutualNames null, so onPostExecute
                        // receives null and takes the empty path.
                        e.printStackTrace();
                    }
                    return this.mutualNames;
                }

                @Override
                protected void onPostExecute(String result) {
                    // A non-empty result reveals the section with its count and names. Otherwise
                    // the section is left as it was and only the flag is cleared.
                    if (!TextUtils.isEmpty(result)) {
                        MatchFriendListFragment.this.clubContainer.setVisibility(View.VISIBLE);
                        MatchFriendListFragment.this.clubCountView.setVisibility(View.VISIBLE);
                        MatchFriendListFragment.this.clubCountView.setText("(" + this.shownCount + "个)");
                        MatchFriendListFragment.this.clubMembersView.setVisibility(View.VISIBLE);
                        MatchFriendListFragment.this.clubMembersView.setText(result);
                        return;
                    }
                    MatchFriendListFragment.this.mutualFriendsShown = false;
                }
            }.execute(new Void[0]);
        }
    }

    final void updateMutualInterests() {
        // Mutual interests are shown without the add dialog, since the current user already has
        // them. The title shows their count.
        if (!CollectionUtils.isEmpty(this.mutualInterests)) {
            this.mutualInterestsRecycler.setVisibility(View.VISIBLE);
            this.mutualInterestAdapter.setItem(this.mutualInterests);
            this.mutualInterestAdapter.setIsShowDialog(false);
            this.mutualInterestAdapter.notifyDataSetChanged();
            this.mutualContainer.setVisibility(View.VISIBLE);
            this.interestsTitleView.setText(AppContext.getContext().getString(R.string.has_same_interest_count, Integer.valueOf(this.mutualInterests.size())));
            return;
        }
        // An empty list hides only the row; the container and the title text keep whatever they
        // showed before.
        this.mutualInterestsRecycler.setVisibility(View.GONE);
    }

    final void updateInterests() {
        if (!CollectionUtils.isEmpty(this.interests)) {
            this.interestsRecycler.setVisibility(View.VISIBLE);
            this.interestsAdapter.setItem(this.interests);
            // The other user's interests are the ones flagged to show a dialog, unlike the mutual
            // row.
            this.interestsAdapter.setIsShowDialog(true);
            this.interestsAdapter.notifyDataSetChanged();
            this.mutualContainer.setVisibility(View.VISIBLE);
            return;
        }
        this.interestsRecycler.setVisibility(View.GONE);
    }

    protected void loadMatchedFriend() {
        // Each call builds a new request and callback bound to this fragment, keyed by the current
        // userId.
        MatchFriendListInfoCallback callback = new MatchFriendListInfoCallback(this);
        this.matchedFriendRequest = new FetchMatchedFriendRequest(getActivity(), getLoaderManager(), callback);
        this.matchedFriendRequest.requestForUsers(this.userId);
    }

    public View inflateTitleBar(LayoutInflater inflater, ViewGroup panel) {
        // Inflating with a non-null root attaches the layout to panel and returns panel, so the
        // lookup below searches the panel.
        View titleBar = inflater.inflate(R.layout.actionbar_image_button, panel);
        ImageButton showSetting = (ImageButton) titleBar.findViewById(R.id.actionbar_button_2);
        showSetting.setImageResource(R.drawable.actionbar_more);
        showSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MatchFriendListFragment.this.showMoreDialog();
            }
        });
        return titleBar;
    }

    final void showMoreDialog() {
        if (this.matchedInfo != null) {
            // Items are report (0), then block or unblock (1), then match settings (2) when not
            // self, then cancel follow when friended. When self, unheart moves up to index 2,
            // which is why case 2 checks isSelf again.
            List<String> list = new ArrayList<>(3);
            list.add(AppContext.getContext().getString(R.string.report));
            list.add(this.matchedInfo.isBlock() ? AppContext.getContext().getString(R.string.remove_black) : AppContext.getContext().getString(R.string.add_black));
            if (!this.isSelf) {
                list.add(AppContext.getContext().getString(R.string.match_setting));
            }
            if (this.user != null && this.matchedInfo.isFriended()) {
                list.add(AppContext.getContext().getString(R.string.cancel_follow));
            }
            new JiemoCommonDialogBuilder(getActivity()).setItems((CharSequence[]) list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            showReportDialog();
                            return;
                        case 1:
                            showBlockDialog();
                            return;
                        case 2:
                            if (!MatchFriendListFragment.this.isSelf) {
                                openInterestSettings();
                                return;
                            } else {
                                unheartUser();
                                return;
                            }
                        case 3:
                            unheartUser();
                            return;
                        default:
                            return;
                    }
                }
            }).show().show();
        }
    }

    final void openInterestSettings() {
        Bundle args = new Bundle();
        // Opens the interest settings screen with the match flag set, in a new fragment activity.
        args.putBoolean(InterestListSettingFragment.IS_FROM_MATCH_KEY, true);
        FragmentUtils.startFragmentActivityFromView(getActivity(), InterestListSettingFragment.class, args, null);
    }

    /**
     * Reads matchedInfo.getUser() when sending, so a loaded profile is required. The only caller,
     * showMoreDialog, checks for that.
     */
    final void unheartUser() {
        new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta response) {
                Toaster.show(AppContext.getContext(), R.string.deleted);
                Variables.setCurrentBlackUserId(MatchFriendListFragment.this.userId);
                FriendStickyListFragment.clearNewRecommendFlag();
                // The favourite count drops by one, clamped at 0, and the profile is marked
                // neither friended nor faved.
                MatchFriendListFragment.this.updateFaverCount(-1);
                if (MatchFriendListFragment.this.matchedInfo != null) {
                    MatchFriendListFragment.this.matchedInfo.setFriended(false);
                    MatchFriendListFragment.this.matchedInfo.setFaved(false);
                    MatchFriendListFragment.this.refreshActions(MatchFriendListFragment.this.rootView);
                }
                MatchFriendListFragment.this.removeLocalMatch();
                // Unless the page is kept, the list reloads. matchedInfo is no longer friended, so
                // addItems trims to the preview again and loadMore stops paging.
                if (!MatchFriendListFragment.this.shouldKeepPage()) {
                    MatchFriendListFragment.this.refresh();
                    MatchFriendListFragment.this.getAdapter().setIsFriended(false);
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        }) {
            public void sendUnheart(String user) {
                // The target user goes into the POST parameters before load() sends the request.
                getParams().put("user", user);
                super.load();
            }

            @Override
            protected String getPath() {
                return "matchFriend/unheart";
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }
        }.sendUnheart(this.matchedInfo.getUser().getId());
    }

    final void removeLocalMatch() {
        new SimpleIntDBQuery(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Integer>() {
            @Override
            protected void onSuccessResult(Integer response) {
            }
        }) {
            @Override
            public Object query() {
                // query() routes to queryInt so the removal runs when restart() executes the
                // query.
                return queryInt();
            }

            @Override
            public Integer queryInt() {
                // Removes the stored session for this user from the local database before
                // delegating. The result is ignored by the empty success handler.
                DatabaseManager.getInstance(AppContext.getContext()).removeUserSession(MatchFriendListFragment.this.userId);
                return super.queryInt();
            }
        }.restart();
    }

    /**
     * An overridable hook called after profile loads and after unheart or block changes. It does
     * nothing here.
     */
    protected void refreshActions(View rootView) {
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return null;
    }

    /**
     * An overridable hook run when updateUserInfo is called again after the first time. It does
     * nothing here.
     */
    protected void onReload() {
    }

    @Override
    protected boolean canLoad() {
        // Blocks photo list loads until the profile has arrived, because addItems needs the friend
        // flag to decide how much to show.
        return this.matchedInfo != null;
    }

    @Override
    public void loadMore() {
        // Only friends, or a profile not yet loaded, may page further. Others are held to the
        // preview.
        if (this.matchedInfo == null || this.matchedInfo.isFriended()) {
            super.loadMore();
        }
    }

    protected boolean shouldKeepPage() {
        // Returns false here, so an unheart reloads the list and a block closes the activity.
        return false;
    }

    protected void showBlockDialog() {
        // Blocking asks for confirmation first, while unblocking proceeds immediately.
        if (!this.matchedInfo.isBlock()) {
            new JiemoDialogBuilder(getActivity()).setTitle(R.string.add_black).setMessage(R.string.add_black_msg).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    MatchFriendListFragment.this.toggleBlock();
                }
            }).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).show().show();
        } else {
            toggleBlock();
        }
    }

    final void toggleBlock() {
        new BlockRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta response) {
                boolean blocked = true;
                // Branches on the block flag as it was before the request. The not-blocked case
                // means the user has just been blocked.
                if (!MatchFriendListFragment.this.matchedInfo.isBlock()) {
                    Toaster.show(AppContext.getContext(), R.string.add_block_sucess);
                    MatchFriendListFragment.this.removeLocalMatch();
                    Variables.setTimelineRefresh(true);
                    Variables.setCurrentBlackUserId(MatchFriendListFragment.this.userId);
                    if (MatchFriendListFragment.this.getActivity() != null) {
                        if (MatchFriendListFragment.this.shouldKeepPage()) {
                            return;
                        }
                        // After blocking, the host activity is finished. The handler still runs on
                        // and flips the flag below.
                        MatchFriendListFragment.this.getActivity().finish();
                    }
                } else {
                    Toaster.show(AppContext.getContext(), R.string.remove_block_sucess);
                    Variables.setNeedReLoad(true);
                }
                MatchedFriendInfo info = MatchFriendListFragment.this.matchedInfo;
                // Flips the flag: a profile that was blocked becomes unblocked, otherwise it
                // becomes blocked.
                if (MatchFriendListFragment.this.matchedInfo.isBlock()) {
                    blocked = false;
                }
                info.setBlock(blocked);
                MatchFriendListFragment.this.refreshActions(MatchFriendListFragment.this.rootView);
                FriendStickyListFragment.clearNewRecommendFlag();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        }) {
            @Override
            protected String getPath() {
                // Picks the unblock path when the profile is currently blocked and the block path
                // otherwise.
                return MatchFriendListFragment.this.matchedInfo.isBlock() ? "user/info/unblock" : "user/info/block";
            }
        }.blockUser(this.userId);
    }

    protected void showReportDialog() {
        Activity ctx = getActivity();
        new JiemoCommonDialogBuilder(ctx).setItems(ctx.getResources().getStringArray(R.array.report_user_array), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SimpleRequest req = new SimpleRequest(MatchFriendListFragment.this.getActivity(), MatchFriendListFragment.this.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta response) {
                        Toaster.show(AppContext.getContext(), R.string.report_success);
                        if (MatchFriendListFragment.this.shouldKeepPage()) {
                        }
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                    }
                }) {
                    @Override
                    protected String getPath() {
                        return "report/user";
                    }

                    @Override
                    public HttpMethod getMethod() {
                        return HttpMethod.POST;
                    }
                };
                // The report always carries the reported user's id.
                req.getParams().put("user", MatchFriendListFragment.this.userId);
                // Maps the chosen report reason to the server's report type
                if (which == 0 || which == 1) {
                    // The chosen index maps to a type value: 0 becomes 1, 1 becomes 2, 2 becomes 4
                    // and 3 becomes 6. Any other index sends the request without a type.
                    req.getParams().put("type", String.valueOf(which + 1));
                }
                if (which == 2) {
                    req.getParams().put("type", String.valueOf(which + 2));
                }
                if (which == 3) {
                    req.getParams().put("type", String.valueOf(which + 3));
                }
                req.load();
            }
        }).show().show();
    }
}
