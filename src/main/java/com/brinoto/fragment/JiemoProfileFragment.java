/*
 * Shows one user's profile page for the id in feedUser, either as a narrow card inside a
 * horizontal gallery or as a full page with pull-to-refresh, and lets the viewer greet, accept or
 * ignore a greeting, unheart, block, report or clear chat with that user. The base view setup
 * sends the profile request, and its first item becomes matchedFriendInfo, which later handlers
 * read and change in place. After each change the relation status is saved to
 * ProfileUserInfoStore, and onResume copies it back. Greet, accept and ignore set the new status
 * before posting, and their onResponse overrides put the previous status back and pick a dialog
 * from the meta code. The dialogs that close a profile broadcast the removal of the page while
 * narrow and finish the activity otherwise.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonFactory;
import com.brinoto.AppContext;
import com.brinoto.JiemoApplication;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.JiemoProfileAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.BlockRequest;
import com.brinoto.api.request.FetchMatchedFriendRequest;
import com.brinoto.api.request.FetchPostListRequest;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.api.request.SimpleStringDBQuery;
import com.brinoto.db.DatabaseManager;
import com.brinoto.listener.OnProfileButtonClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.CommentInfo;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.model.MatchedFriendResponse;
import com.brinoto.model.MessageDraftStore;
import com.brinoto.model.Meta;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.ActionBarService;
import com.brinoto.service.AddFriendItemDoWhatStore;
import com.brinoto.service.AddFriendShouldDoWhatStore;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.ProfileUserInfoStore;
import com.brinoto.service.SendMessageController;
import com.brinoto.service.SessionListController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.FavHeartLayout;
import com.brinoto.widget.HeartBreakView;
import com.brinoto.widget.JiemoCardView;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoSwipeRefreshLayout;
import com.brinoto.widget.KeyboardEmotionLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JiemoProfileFragment extends MiniFeedFragment implements OnProfileButtonClickListener {

    /**
     * Read once from the "extra_gallery" argument. While true, the list never shows the refresh
     * spinner, touches are not forwarded to the refresh layout, and the base touch handling is
     * bypassed.
     */
    boolean gallery;
    /**
     * Starts equal to gallery and is flipped by setGalleryMode when the horizontal scroll crosses
     * the screen-width threshold. It sets the card style, decides whether posts load, and decides
     * whether a closing dialog broadcasts a removal or finishes the activity.
     */
    boolean narrow;

    /**
     * Created disabled and with its own interception turned off. onDispatchTouchEvent enables it
     * and feeds it every touch, and any list scroll disables it again.
     */
    JiemoSwipeRefreshLayout refreshLayout;

    ImageView starBadge;
    /**
     * Null until a profile request returns at least one item. The relation handlers change its
     * status, friend and block flags in place, then redraw adapter item 0.
     */
    MatchedFriendInfo matchedFriendInfo;
    private JiemoCardView cardView;
    /**
     * Set only when the arguments carry "extra_json" and no "extra_index". If parsing fails it
     * stays null and the adapter is not given a user.
     */
    private UserInfo userInfo;
    /**
     * Holds the name from the latest profile response, which is also shown as the title text.
     */
    String userName;
    private JiemoProfileAdapter adapter;
    /**
     * Set to true when loading first ends and never reset, so the adapter keeps seeing the feed as
     * loaded.
     */
    private boolean loadedFeed;
    /**
     * Last value passed to setUserVisibleHint. It controls the footprint call in initViews and
     * whether a hidden narrow page shows the profile error dialog.
     */
    boolean userVisible;
    /**
     * Cleared when the first profile request ends, whatever its outcome. Until then, becoming
     * visible does not start a second profile request.
     */
    boolean firstLoad = true;
    /**
     * Meta code of a profile failure. showErrorDialog resets it to 0 before showing anything, and
     * setUserVisibleHint shows the dialog again for any value still nonzero.
     */
    int errorMeta;
    /**
     * While true, onResume leaves matchedFriendInfo as it is instead of copying the stored
     * relation into it.
     */
    boolean skipRelationSync;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared error-shown flag, which onPause resets too.
        Variables.setErrorShowed(false);
        // For a screen 1920 pixels high this gives 480.
        scrollThreshold = JiemoApplication.getScreenHeight() / 4;

        if (getArguments() != null) {
            gallery = getArguments().getBoolean("extra_gallery");
            // -1 is the default when no index was passed. Only then is the JSON user parsed.
            int index = getArguments().getInt("extra_index", -1);
            String content = getArguments().getString("extra_json");
            if (index == -1) {
                if (!TextUtils.isEmpty(content)) {
                    JsonFactory factory = new JsonFactory();
                    try {
                        // The parser is built directly from the argument string.
                        userInfo = UserInfo.parse(factory.createJsonParser(content));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A gallery page opens in narrow card mode, and any other page opens in full mode.
        narrow = gallery;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The pager marks its first page visible before adding it; that page records its visit in
        // initViews once attached.
        if (isVisibleToUser && isAdded()) {
            // Each time the page becomes visible, a visit is recorded again.
            loadFootprint();
            Log.debug(TAG, "onShowErrow  setUserVisibleHint     errorMeta = " + errorMeta);
            // A failure stored earlier is shown now. Otherwise the profile is fetched again, but
            // only after the first attempt has ended without data.
            if (errorMeta != 0) {
                showErrorDialog(errorMeta);
            } else if (matchedFriendInfo == null && !firstLoad) {
                loadMatchedFriend();
            }
        }
    }

    @Override
    protected void initViews(@NonNull View view) {
        super.initViews(view);
        cardView = (JiemoCardView) view.findViewById(R.id.card_view);
        refreshLayout = (JiemoSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // The layout does not take touches on its own. onDispatchTouchEvent passes them in by
        // hand, and only outside gallery mode.
        refreshLayout.setNoIntercept(true);
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(R.color.yellow_gradient_start,
                R.color.yellow_gradient_military,
                R.color.pink);
        // A pull reloads the header, forces a photo reload and reloads the feed.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadMatchedFriend();
                loadPosts(true);
                loadFeed();
            }
        });

        starBadge = (ImageView) titleBar.findViewById(R.id.star_badge);
        starBadge.setVisibility(View.VISIBLE);

        getRecyclerView().setScrollBarSize(0);

        // Any scroll of the list turns refreshing off, and the next touch turns it back on through
        // onDispatchTouchEvent. A gallery page skips both steps.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!gallery) {
                    refreshLayout.setEnabled(false);
                }
            }
        });

        cardView.setEssenceView(getKeyboardEmotionLayout(view));
        // If the arguments carried a parsed user, the header can draw it before the profile
        // response arrives.
        if (userInfo != null) {
            getAdapter().setUserInfo(userInfo);
        }
        getAdapter().setIsGalleryMode(narrow);
        // The profile is requested on every view creation, whether the page is visible or not.
        loadMatchedFriend();
        if (userVisible) {
            loadFootprint();
        }
        // A full page flattens the card and forces the photo load now. A narrow page waits until
        // setGalleryMode switches it to full.
        if (!narrow) {
            cardView.setRadius(0);
            cardView.setCardElevation(0);
            cardView.setContentPadding(0, 0, 0, 0);
            cardView.setShadowPadding(0, 0, 0, 0);
            loadPosts(true);
        }
        titleView.setVisibility(View.INVISIBLE);
        starBadge.setVisibility(View.GONE);
        // Gallery and standalone pages use different back icons.
        backButton.setImageResource(gallery ? R.drawable.bt_back : R.drawable.bt_back_white);
        // As on a scroll change: the page's own bar shows only while not narrow (a gallery page has the gallery's bar).
        titleBar.setVisibility(narrow ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * In narrow mode the base action-bar toggle is skipped, so the gallery's bar is left alone.
     */
    @Override
    protected void onActionBarToggle(boolean isBackground, boolean animated) {
        if (!narrow) {
            super.onActionBarToggle(isBackground, animated);
        }
    }

    @Override
    protected void onDispatchTouchEvent(MotionEvent ev) {
        super.onDispatchTouchEvent(ev);
        // Because interception is off, the refresh layout sees only the events passed here.
        // Enabling it first undoes the disable from the last scroll.
        if (!gallery) {
            refreshLayout.setEnabled(true);
            refreshLayout.onInterceptTouchEvent(ev);
            refreshLayout.onTouchEvent(ev);
        }
    }

    @Override
    protected void onScrollProgress(float progress) {
        super.onScrollProgress(progress);
        // Title and badge show only when the scroll progress equals exactly 1.
        this.titleView.setVisibility(progress == 1 ? View.VISIBLE : View.INVISIBLE);
        starBadge.setVisibility(progress == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The threshold is the screen width minus 2, which is 1078 on a 1080-pixel screen. Moving
        // from 500 to 1078 switches to full mode, and moving from 1080 to 1000 switches back to
        // narrow. A move that starts at 0 never switches to full.
        if (l >= JiemoApplication.getScreenWidth() - 2  &&  (oldl != 0  && oldl < JiemoApplication.getScreenWidth() - 2)) {
            setGalleryMode(false);
        }  else if (l < JiemoApplication.getScreenWidth() - 2 && oldl >= JiemoApplication.getScreenWidth() - 2) {
            setGalleryMode(true);
        }
        // The title bar is updated on every scroll change, even when the mode did not change.
        titleBar.setVisibility(narrow ? View.INVISIBLE : View.VISIBLE);
    }

    private void setGalleryMode(boolean isGalleryMode) {
        this.narrow = isGalleryMode;
        getAdapter().setIsGalleryMode(narrow);
        // Going full flattens the card and loads photos only if the adapter needs them. The feed
        // loads only if the adapter reports that it needs it.
        if (!narrow) {
            cardView.setRadius(0);
            cardView.setCardElevation(0);
            loadPosts(false);
            if (getAdapter().isNeedFeed()) {
                loadFeed();
            }
        } else {
            // Going narrow restores a rounded, raised card. At a density of 3 this gives a
            // 30-pixel radius and 15-pixel elevation.
            cardView.setRadius(10 * ViewUtils.density);
            cardView.setCardElevation(5 * ViewUtils.density);
        }
        // The whole list is redrawn because the mode changes the adapter's layout.
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected boolean handleTouch(View view, MotionEvent ev) {
        // Gallery pages leave touches unhandled here instead of passing them to the base.
        return gallery ? false : super.handleTouch(view, ev);
    }

    @Override
    public void setLoading(boolean show) {
        super.setLoading(show);
        // Only the end of a load is recorded, and it is passed to the adapter.
        if (!show) {
            this.loadedFeed = true;
            getAdapter().setLoadedFeed(loadedFeed);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Variables.setErrorShowed(false);
    }

    /**
     * Left empty, so the base preparation step does nothing on this page.
     */
    @Override
    protected void onPrepareList() {
    }

    @Override
    protected void setRefreshing(boolean isRefreshing) {
        // Gallery pages never show the spinner. The null check covers calls that come before
        // initViews.
        if (!gallery) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(isRefreshing);
            }
        }
    }

    @Override
    protected KeyboardEmotionLayout getKeyboardEmotionLayout(View view) {
        return (KeyboardEmotionLayout) view.findViewById(R.id.bottom_panel_layout);
    }

    /**
     * Only the id is passed, as "feed_user", with no "extra_json", so the header waits for the
     * profile response. The info argument must be non-null.
     */
    public static void showProfile(Context context, UserInfo info) {
        Bundle args = new Bundle();
        args.putString("feed_user", info.getId());
        FragmentUtils.startFragmentActivityFromView(context, JiemoProfileFragment.class, args, null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_jiemo_profile;
    }

    /**
     * No configurer is supplied for this page.
     */
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return null;
    }

    @Override
    public void onNonFriendAction() {
        super.onNonFriendAction();
        // A blocked user gets an offer to unblock, and anyone else gets an offer to add them as a
        // friend.
        if (matchedFriendInfo != null && matchedFriendInfo.isBlock()) {
            new JiemoDialogBuilder(getActivity()).setMessage(R.string.block_hint).
                    setPositiveButton(R.string.block_anyway, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onUnblockClick();
                        }
                    }).
                    setNegativeButton(R.string.later, null).show().show();
        } else {
            new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext()
                    .getString(R.string.non_friend_hint, matchedFriendInfo.getUser().getName())).
                    setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAddFriendClick();
                        }
                    }).setNegativeButton(R.string.not_now, null).show().show();
        }
    }

    @Override
    public JiemoProfileAdapter getAdapter() {
        // Created on first use, and reused after that. This fragment is passed for all five
        // listener slots, so the adapter's callbacks come back to the handlers here.
        if (adapter == null) {
            adapter = new JiemoProfileAdapter(getActivity(), this,
                    this, this, this, this);
        }
        return adapter;
    }

    @Override
    public boolean isProfile() {
        return true;
    }

    @Override
    public boolean isFriend() {
        // False until the profile has loaded.
        return matchedFriendInfo != null && matchedFriendInfo.isFriended();
    }

    @Override
    public boolean isNarrow() {
        return narrow;
    }

    @Override
    public boolean isGallery() {
        return gallery;
    }

    private void showErrorDialog(int type) {
        Log.debug(TAG, "onShowErrow      errorMeta = " + errorMeta);
        // errorMeta is reset before the dialog is built, so setUserVisibleHint will not show the
        // same failure again.
        errorMeta = 0;
        String content;
        // 40038 shows the blocked text. 40050 and any other code show the deleted-user text.
        switch (type) {
            case 40038:
                content = AppContext.getContext().getString(R.string.blocked_hint);
                break;
            case 40050:
                content = AppContext.getContext().getString(R.string.user_delete_hint);
                break;
            default:
                content = AppContext.getContext().getString(R.string.user_delete_hint);
                break;
        }
        new JiemoDialogBuilder(getActivity()).setMessage(content).setPositiveButton(R.string.ok, null).
                setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // When the dialog closes, a narrow page asks the gallery to drop it, and a
                        // full page closes its activity.
                        if (narrow) {
                            broadcastRemoveCurrent();
                        } else {
                            getActivity().finish();
                        }
                    }
                }).create().show();
    }


    final void broadcastRemoveCurrent() {
        // A local broadcast within the app, carrying feedUser under "extra_remove_id".
        Intent intent = new Intent("action_remove_current");
        intent.putExtra("extra_remove_id", feedUser);
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    /**
     * Sends a GET to user/info/profile for feedUser. A success fills matchedFriendInfo and the
     * header, and meta codes 40050 and 40038 lead to showErrorDialog.
     */
    final void loadMatchedFriend() {
        FetchMatchedFriendRequest feedRequest = new FetchMatchedFriendRequest(
                getActivity(), getLoaderManager(), new AbstractApiCallbacks<MatchedFriendResponse>() {

            @Override
            public void onLoadStart() {
                super.onLoadStart();
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                // Runs after both success and failure, which lets setUserVisibleHint retry from
                // then on.
                firstLoad = false;
            }

            @Override
            protected void onSuccessResult(MatchedFriendResponse result) {
                // Only the first item is used. A null or empty result leaves matchedFriendInfo as
                // it was.
                if (result != null && !CollectionUtils.isEmpty(result.getItems())) {
                    matchedFriendInfo = result.getItems().get(0);
                    // This is the only relation save in this class that passes true.
                    ProfileUserInfoStore.getInstance(AppContext.getContext()).
                            saveUserInfo(matchedFriendInfo.getUser().getId(),
                                    matchedFriendInfo.getRelationStatus(), true);
                    // Superstar takes precedence over star. A user who is neither keeps whatever
                    // image the badge already had.
                    if (matchedFriendInfo.getUser().isSuperstar()) {
                        starBadge.setImageResource(R.drawable.icon_superstar);
                    } else if (matchedFriendInfo.getUser().isStar()) {
                        starBadge.setImageResource(R.drawable.icon_star);
                    }
                    userName = matchedFriendInfo.getUser().getName();
                    titleView.setText(userName);
                    // The shared action bar is refreshed only on standalone pages.
                    if (!gallery) {
                        ActionBarService.from(AppContext.getContext()).refresh();
                    }
                    getAdapter().setMatchedFriendInfo(matchedFriendInfo);
                    getAdapter().notifyItemRangeChanged(0, 1);
                }
            }

            @Override
            protected void onResponse(ApiResponse<MatchedFriendResponse> response) {
                super.onResponse(response);
                // The dialog is shown only for a visible page or a full page. A hidden narrow page
                // records nothing, so the request is retried when it becomes visible.
                if (response.getMetaCode() == 40050
                        || response.getMetaCode() == 40038) {
                    Log.debug(TAG, "onShowErrow  onRequestFail     errorMeta = " + errorMeta);
                    if (userVisible || !narrow) {
                        errorMeta = response.getMetaCode();
                        showErrorDialog(response.getMetaCode());
                    }
                }
            }
        }) {

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.GET;
            }

            @Override
            protected String getPath() {
                return "user/info/profile";
            }

            @Override
            public void load() {
                // The user parameter is set inside load, so each call sends the current feedUser.
                getParams().put("user", feedUser);
                super.load();
            }
        };
        feedRequest.load();
    }

    /**
     * Photos are fetched when forced or when the adapter asks for them. Otherwise the existing
     * list is just redrawn.
     */
    final void loadPosts(boolean forceLoad) {
        if (forceLoad || getAdapter().isNeedPhotos()) {
            FetchPostListRequest request = new FetchPostListRequest(
                    this, getLoaderManager(), new AbstractApiCallbacks<BaseResponse<PostInfo>>() {
                @Override
                protected void onSuccessResult(BaseResponse<PostInfo> result) {
                    if (result != null) {
                        getAdapter().setPostList(result.getItems());
                        getAdapter().setPhotoPagingState(result.getPagingState());
                        getAdapter().notifyDataSetChanged();
                    } else {
                        // A null result clears the post list.
                        getAdapter().setPostList(null);
                    }
                }
            }) {

                @Override
                protected String getBasePath() {
                    return "post/images/list";
                }

                @Override
                protected String getCountQuery() {
                    // Builds the query "?count=6", so at most six image posts are requested per
                    // page.
                    return String.format("?%s=%s", "count", 6);
                }

                @Override
                public void load() {
                    getParams().put("user", feedUser);
                    super.load();
                }
            };
            request.load();
        } else {
            getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Posts feedUser under "users" to footprint/record. The success result is ignored and no
     * failure handling is added here.
     */
    private void loadFootprint() {
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Meta>() {

                    @Override
                    protected void onSuccessResult(Meta result) {

                    }
                }) {

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "footprint/record";
            }

            @Override
            public void load() {
                getParams().put("users", feedUser);
                super.load();
            }
        };
        request.load();
    }

    /**
     * Returns null until the profile request has supplied a name. Not the feed's getListPath: that
     * one is the request path, which MiniFeedFragment gives.
     */
    protected String getUserName() {
        return userName;
    }

    @Override
    public void onAddFriendClick() {
        // The branches run in order. Status 6 goes to the accept path. A friend gets a one-item
        // unheart menu. Status 1 does nothing. A blocked user gets the unblock offer. Anyone else
        // can be greeted, if the network is available.
        if (matchedFriendInfo.getRelationStatus() == 6) {
            onAcceptGreetClick();
        } else if (matchedFriendInfo.isFriended()) {
            new JiemoCommonDialogBuilder(getActivity()).setItems(new String[]
                    {AppContext.getContext().getString(R.string.unheart_whom)},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showUnheartDialog();
                        }
                    }).show().show();
        } else if (matchedFriendInfo.getRelationStatus() != 1) {
            if (matchedFriendInfo.isBlock()) {
                new JiemoDialogBuilder(getActivity()).setMessage(R.string.block_hint).
                        setPositiveButton(R.string.block_anyway, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onUnblockClick();
                            }
                        }).setNegativeButton(R.string.later, null).show().show();
            } else {
                if (checkNetwork()) {
                    // A narrow page moves the gallery to the next page half a second later,
                    // whatever happens with the greeting.
                    if (narrow) {
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendNextPageBroadcast();
                            }
                        }, 500);
                    }
                    // A non-star user only sees the hint dialog, and no greeting is sent.
                    if (!matchedFriendInfo.getUser().isStar()) {
                        confirmUnfriend(false);
                    } else {
                        // The header is set to status 1 before the request is sent. onResponse
                        // sets it back to 0.
                        matchedFriendInfo.setRelationStatus(1);
                        ProfileUserInfoStore.getInstance(AppContext.getContext()).
                                saveUserInfo(matchedFriendInfo.getUser().getId(),
                                        matchedFriendInfo.getRelationStatus(), false);
                        getAdapter().notifyItemRangeChanged(0, 1);

                        SimpleRequest request = new SimpleRequest(getActivity(),
                                getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                            @Override
                            protected void onSuccessResult(Meta result) {
                                // The toast and the follow-up marker 3 are written only on
                                // success.
                                Toaster.show(AppContext.getContext(), R.string.greet_success);
                                AddFriendShouldDoWhatStore.getInstance(AppContext.getContext())
                                        .saveShouldDoWhat(matchedFriendInfo.getUser().getId(), 3);
                            }

                            @Override
                            public void onLoadStart() {
                                super.onLoadStart();
                            }

                            @Override
                            public void onLoadEnd() {
                                super.onLoadEnd();
                            }

                            @Override
                            protected void onResponse(ApiResponse<Meta> response) {
                                super.onResponse(response);
                                // The status reset happens before any meta-code check, so every
                                // onResponse leaves the user at status 0.
                                matchedFriendInfo.setRelationStatus(0);
                                ProfileUserInfoStore.getInstance(AppContext.getContext()).
                                        saveUserInfo(matchedFriendInfo.getUser().getId(),
                                                matchedFriendInfo.getRelationStatus(), false);
                                getAdapter().notifyItemRangeChanged(0, 1);
                                // Dialogs are chosen in order: 40050 shows unavailable, and
                                // friend-limit or 40038 shows the limit dialog. Codes that
                                // ResponseMessage.handle does not take are then checked: 40059
                                // shows the unblock offer, a non-empty server message is shown as
                                // is, USER_INVALID shows unavailable, and anything else shows the
                                // failure dialog.
                                if (response.getMetaCode() == 40050) {
                                    showUnavailableDialog();
                                } else if (response.getMetaCode() == ApiResponseCode.FRIEND_LIMIT_REACHED ||
                                        response.getMetaCode() == 40038) {
                                    showLimitDialog();
                                } else if (!ResponseMessage.handle(JiemoProfileFragment.this.getActivity(), response)) {
                                    if (response.getMetaCode() == 40059) {
                                        new JiemoDialogBuilder(getActivity()).setMessage(R.string.block_hint).
                                                setPositiveButton(R.string.block_anyway, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        onUnblockClick();
                                                    }
                                                }).setNegativeButton(R.string.later, null).show().show();
                                    } else if (response.getMetaCode() == ApiResponseCode.SHOW_ERROR_MESSAGE &&
                                            !TextUtils.isEmpty(response.getErrorMessage())) {
                                        new JiemoDialogBuilder(getActivity()).setMessage(response.getErrorMessage()).
                                                setPositiveButton(R.string.ok, null).show().show();
                                    } else if (response.getMetaCode() == ApiResponseCode.USER_INVALID) {
                                        showUnavailableDialog();
                                    } else {
                                        showRemoveFailedDialog();
                                    }
                                }
                            }
                        }) {

                            @Override
                            public HttpMethod getMethod() {
                                return HttpMethod.POST;
                            }

                            @Override
                            protected String getPath() {
                                return "greet/text";
                            }
                        };
                        // The session key is the viewer's uid, a dot, then feedUser. For example,
                        // uid 42 viewing user 77 gives "42.77".
                        request.getParams().put("session", AuthHelper.getInstance().getUserUid()
                                + "." + feedUser);
                        request.load();
                    }
                }
            }
        }
    }

    /**
     * Local broadcast with no extras, sent to whatever owns the pages.
     */
    public void sendNextPageBroadcast() {
        LocalBroadcastManager.getInstance(AppContext.getContext()).
                sendBroadcast(new Intent("action_next_page"));
    }

    /**
     * Shows the offline dialog and returns false when there is no connection. Every caller then
     * skips its request.
     */
    protected boolean checkNetwork() {
        if (NetworkUtil.checkConnection()) {
            return true;
        } else {
            new JiemoDialogBuilder(getActivity()).setMessage(R.string.network_unreachable).
                    setPositiveButton(R.string.ok, null).show().show();
            return false;
        }
    }

    /**
     * Despite its name, this only shows the hint dialog and sends no request. When called from the
     * accept path on a narrow page, closing the dialog moves on to the next page.
     */
    private void confirmUnfriend(final boolean fromEssence) {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.unheart_hint).
                setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (fromEssence && narrow) {
                    sendNextPageBroadcast();
                }
            }
        }).create().show();
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it, which then removes the page or
     * finishes the activity. It uses the blocked hint text.
     */
    final void showLimitDialog() {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.blocked_hint).setCancelable(false).
                setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (narrow) {
                    broadcastRemoveCurrent();
                } else {
                    getActivity().finish();
                }
            }
        }).create().show();
    }

    /**
     * Works like showLimitDialog but shows the deleted-user text.
     */
    final void showUnavailableDialog() {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.user_delete_hint).setCancelable(false).
                setPositiveButton(R.string.ok, null).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (narrow) {
                    broadcastRemoveCurrent();
                } else {
                    getActivity().finish();
                }
            }
        }).create().show();
    }

    /**
     * These three failure dialogs insert the user's name into their own message string and need
     * matchedFriendInfo to be set.
     */
    final void showRemoveFailedDialog() {
        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext()
                .getString(R.string.unheart_whom_failed, matchedFriendInfo.getUser().getName())).
                setPositiveButton(R.string.ok, null).show().show();
    }

    final void showAddFailedDialog() {
        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext()
                .getString(R.string.add_friend_failed, matchedFriendInfo.getUser().getName())).
                setPositiveButton(R.string.ok, null).show().show();
    }

    final void showGreetFailedDialog() {
        new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext()
                .getString(R.string.chat_failed, matchedFriendInfo.getUser().getName())).
                setPositiveButton(R.string.ok, null).show().show();
    }

    @Override
    public void onChatClick() {
        // A friend opens the message thread, status 1 shows a toast, and anyone else is offered
        // friendship.
        if (matchedFriendInfo.isFriended() ) {
            MessageThreadFragment.startForUser(getActivity(), null, matchedFriendInfo.getUser());
        } else if (matchedFriendInfo.getRelationStatus() == 1) {
            Toaster.show(AppContext.getContext(), R.string.blocked_hit_free_chat);
        } else {
            new JiemoDialogBuilder(getActivity()).
                    setMessage(AppContext.getContext().getString(R.string.chat_with_non_friend,
                            matchedFriendInfo.getUser().getName())).
                    setPositiveButton(R.string.add_friend, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAddFriendClick();
                        }
                    }).setNegativeButton(R.string.ok, null).create().show();
        }
    }

    @Override
    public void onMoreClick() {
        showMoreMenu();
    }

    /**
     * Returns true when no profile has loaded yet or when the user is a friend. A blocked user
     * gets the unblock offer and false, and anyone else gets the add-friend offer and false. The
     * block check comes first.
     */
    private boolean canActOnUser() {
        if (matchedFriendInfo != null && matchedFriendInfo.isBlock()) {
            new JiemoDialogBuilder(getActivity()).setMessage(R.string.block_hint).
                    setPositiveButton(R.string.block_anyway, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onUnblockClick();
                        }
                    }).setNegativeButton(R.string.later, null).show().show();
            return false;
        }
        if (matchedFriendInfo == null || matchedFriendInfo.isFriended()) {
            return true;
        }
        new JiemoDialogBuilder(getActivity()).setMessage(getString(R.string.act_with_non_friend,
                matchedFriendInfo.getUser().getName())).
                setPositiveButton(R.string.fetch_to_screen, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAddFriendClick();
                    }
                }).
                setNegativeButton(R.string.cancel, null).show().show();
        return false;
    }

    @Override
    public void onLikeClick(TextView likeView, PostInfo postInfo, int position,
                  HeartBreakView heartBreakView, FavHeartLayout favHeartLayout, View doubleTapView) {
        // This and the five post handlers below run the base behaviour only when canActOnUser
        // returns true.
        if (canActOnUser()) {
            super.onLikeClick(likeView, postInfo, position, heartBreakView, favHeartLayout, doubleTapView);
        }
    }

    @Override
    public void onPostClick(PostInfo postInfo) {
        if (canActOnUser()) {
            super.onPostClick(postInfo);
        }
    }

    @Override
    public void onCommentClick(View anchorView, PostInfo postInfo, int position) {
        if (canActOnUser()) {
            super.onCommentClick(anchorView, postInfo, position);
        }
    }

    @Override
    public void onCommentItemClick(PostInfo postInfo, CommentInfo selectedComment, int position, View view) {
        if (canActOnUser()) {
            super.onCommentItemClick(postInfo, selectedComment, position, view);
        }
    }

    @Override
    public void onShareClick(View anchorView, PostInfo postInfo, int position) {
        if (canActOnUser()) {
            super.onShareClick(anchorView, postInfo, position);
        }
    }

    @Override
    public void onPostMenuClick(View view, PostInfo postInfo, int position) {
        if (canActOnUser()) {
            super.onPostMenuClick(view, postInfo, position);
        }
    }

    /**
     * Only runs when online. A non-star user only sees the hint dialog, with a jump to the next
     * page when it closes on a narrow page. A star user is set to status 101 right away and the
     * greeting is accepted on the server.
     */
    public void onAcceptGreetClick() {
        if (checkNetwork()) {
            if (!matchedFriendInfo.getUser().isStar()) {
                confirmUnfriend(true);
            } else {
                matchedFriendInfo.setRelationStatus(101);
                ProfileUserInfoStore.getInstance(AppContext.getContext()).
                        saveUserInfo(matchedFriendInfo.getUser().getId(),
                                101, false);
                getAdapter().notifyItemRangeChanged(0, 1);
                new SimpleRequest(getActivity(), getLoaderManager(),
                        new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta result) {
                        // A successful accept clears the shared current-black-user id, but only if
                        // it names this user.
                        if (StringUtils.equalsNullSafe(JiemoProfileFragment.this.feedUser, Variables.getCurrentBlackUserId())) {
                            Variables.setCurrentBlackUserId(null);
                        }
                        matchedFriendInfo.setFriended(true);
                        matchedFriendInfo.setRelationStatus(2);
                        AddFriendItemDoWhatStore.getInstance(AppContext.getContext())
                                .saveDoWhat(matchedFriendInfo.getUser().getId(), 1);
                        ProfileUserInfoStore.getInstance(AppContext.getContext()).saveUserInfo(
                                matchedFriendInfo.getUser().getId(),
                                2, false);
                        getAdapter().notifyItemRangeChanged(0, 1);
                    }

                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        super.onResponse(response);
                        // The failure path makes the user a non-friend again at status 6, then
                        // picks a dialog. SILENT_ERROR, and codes that ResponseMessage.handle
                        // takes, show nothing more here.
                        matchedFriendInfo.setFriended(false);
                        matchedFriendInfo.setRelationStatus(6);
                        ProfileUserInfoStore.getInstance(AppContext.getContext()).
                                saveUserInfo(matchedFriendInfo.getUser().getId(),
                                        6, false);
                        getAdapter().notifyItemRangeChanged(0, 1);
                        if (response.getMetaCode() == 40050) {
                            showUnavailableDialog();
                        } else if (response.getMetaCode() == ApiResponseCode.FRIEND_LIMIT_REACHED ||
                                response.getMetaCode() == 40038) {
                            showLimitDialog();
                        } else if (!ResponseMessage.handle(JiemoProfileFragment.this.getActivity(), response)) {
                            if (response.getMetaCode() == ApiResponseCode.SHOW_ERROR_MESSAGE &&
                                    !TextUtils.isEmpty(response.getErrorMessage())) {
                                new JiemoDialogBuilder(getActivity()).setMessage(response.getErrorMessage()).
                                        setPositiveButton(R.string.ok, null).show().show();
                            } else if (response.getMetaCode() == ApiResponseCode.USER_INVALID) {
                                showUnavailableDialog();
                            } else if (response.getMetaCode() != ApiResponseCode.SILENT_ERROR){
                                showAddFailedDialog();
                            }
                        }
                    }
                }) {

                    @Override
                    public HttpMethod getMethod() {
                        return HttpMethod.POST;
                    }

                    @Override
                    protected String getPath() {
                        return "friend/success/greet";
                    }

                    // Defined on the anonymous subclass and called directly on it. It sets the
                    // user parameter, then loads.
                    public void perform(String userId) {
                        getParams().put("user", userId);
                        super.load();
                    }
                }.perform(feedUser);
            }
        }
    }

    @Override
    public void onResume() {
        // Copies the stored relation back before the base resume runs. Any value except 102 clears
        // the block flag, and 2 sets friended. For example, a stored 2 gives block false, friended
        // true and status 2. Friended is never cleared here.
        if (!skipRelationSync) {
            Integer relation = ProfileUserInfoStore.getInstance(AppContext.getContext()).
                    getUserInfo(feedUser);
            if (relation != null && matchedFriendInfo != null) {
                if (relation != 102) {
                    matchedFriendInfo.setBlock(false);
                }
                if (relation == 2) {
                    matchedFriendInfo.setFriended(true);
                }
                matchedFriendInfo.setRelationStatus(relation);
            }
        }
        super.onResume();
    }

    public void onIgnoreGreetClick() {
        if (checkNetwork()) {
            // Only runs when online. The user is set to status 0 first, and onResponse puts back
            // 6. A success records follow-up marker 2.
            matchedFriendInfo.setRelationStatus(0);
            ProfileUserInfoStore.getInstance(AppContext.getContext()).
                    saveUserInfo(matchedFriendInfo.getUser().getId(),
                            matchedFriendInfo.getRelationStatus(), false);
            getAdapter().notifyItemRangeChanged(0, 1);
            SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                @Override
                protected void onSuccessResult(Meta result) {
                    AddFriendItemDoWhatStore.getInstance(AppContext.getContext())
                            .saveDoWhat(matchedFriendInfo.getUser().getId(), 2);
                }

                @Override
                protected void onResponse(ApiResponse<Meta> response) {
                    // Any onResponse restores status 6. 40050 shows unavailable, friend-limit
                    // shows the limit dialog, and everything else shows the greeting-failed
                    // dialog.
                    matchedFriendInfo.setRelationStatus(6);
                    ProfileUserInfoStore.getInstance(AppContext.getContext()).
                            saveUserInfo(matchedFriendInfo.getUser().getId(),
                                    matchedFriendInfo.getRelationStatus(), false);
                    getAdapter().notifyItemRangeChanged(0, 1);
                    if (response.getMetaCode() == 40050) {
                        showUnavailableDialog();
                    } else if (response.getMetaCode() == ApiResponseCode.FRIEND_LIMIT_REACHED) {
                        showLimitDialog();
                    } else {
                        showGreetFailedDialog();
                    }
                }
            }) {
                @Override
                protected String getPath() {
                    return "greet/session/delete";
                }

                @Override
                public HttpMethod getMethod() {
                    return HttpMethod.POST;
                }
            };
            // This key uses the current user's id, not getUserUid as the other session keys do.
            String session = AuthHelper.getInstance().getCurrentUser().getId() + "." + feedUser;
            request.getParams().put("session", session);
            request.load();
        }
    }

    /**
     * Set when a block or unblock request starts and cleared when it ends. While it is set,
     * onUnblockClick ignores clicks.
     */
    boolean blocking;
    public void onUnblockClick() {
        // Only acts when the user is blocked. confirmBlock calls sendBlockRequest directly,
        // without this guard.
        if (!blocking && matchedFriendInfo.isBlock()) {
            sendBlockRequest();
        }
    }

    /**
     * Local broadcast with no extras.
     */
    public void onScrollUpClick() {
        LocalBroadcastManager.getInstance(AppContext.getContext()).
                sendBroadcast(new Intent("action_scroll_up"));
    }

    public void onViewFeedClick() {
        // A friend opens the mini feed, a blocked user gets the unblock offer, and anyone else is
        // offered friendship.
        if (matchedFriendInfo != null && matchedFriendInfo.isFriended()) {
            MiniFeedFragment.startWithUser(getActivity(), matchedFriendInfo.getUser());
        } else if (matchedFriendInfo != null && matchedFriendInfo.isBlock()) {
            new JiemoDialogBuilder(getActivity()).setMessage(R.string.block_hint).
                    setPositiveButton(R.string.block_anyway, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onUnblockClick();
                        }
                    }).setNegativeButton(R.string.later, null).show().show();
        } else {
            new JiemoDialogBuilder(getActivity()).setMessage(AppContext.getContext()
                    .getString(R.string.non_friend_view_feed_hint, matchedFriendInfo.getUser().getName())).
                    setPositiveButton(R.string.add_friend, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAddFriendClick();
                        }
                    }).setNegativeButton(R.string.not_now, null).show().show();
        }
    }

    private void showMoreMenu() {
        if (matchedFriendInfo != null) {
            // The list position decides the action: 0 report, 1 block or unblock, 2 clear chat, 3
            // unheart. Positions 2 and 3 exist only for friends. Nothing happens before the
            // profile has loaded.
            List<String> options = new ArrayList<String>(4);

            options.add(AppContext.getContext().getString(R.string.report_user));
            options.add(matchedFriendInfo.isBlock() ? AppContext.getContext()
                    .getString(R.string.unblock_whom) :
                    AppContext.getContext().getString(R.string.block_whom));
            if (matchedFriendInfo.isFriended()) {
                options.add(AppContext.getContext().getString(R.string.clear_chat));
                options.add(AppContext.getContext().getString(R.string.unheart_whom));
            }
            new JiemoCommonDialogBuilder(getActivity()).setItems(options.toArray(new String[options.size()]),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    showReportDialog();
                                    break;
                                case 1:
                                    confirmBlock();
                                    break;
                                case 2:
                                    showClearChatDialog();
                                    break;
                                case 3:
                                    showUnheartDialog();
                                    break;
                            }
                        }
                    }).show().show();
        }
    }

    /**
     * Message ids are read from the local database off the main thread before anything is sent. An
     * empty result skips the server call and shows no toast.
     */
    final void showClearChatDialog() {
        if (checkNetwork()) {
            new JiemoDialogBuilder(getActivity()).setMessage(R.string.clear_chat_hint).
                    setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SimpleStringDBQuery query = new SimpleStringDBQuery(getActivity(), getLoaderManager(), new AbstractApiCallbacks<String>() {
                        @Override
                        protected void onSuccessResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                clearChatHistory(result);
                            }
                        }
                    }) {
                        @Override
                        public Object query() {
                            return queryString();
                        }

                        @Override
                        public String queryString() {
                            // Runs on the loader, not the UI thread. The string it returns is sent
                            // unchanged as "chatMsgs".
                            return DatabaseManager.getInstance(AppContext.getContext()).
                                    getChatIdsForUser(feedUser);
                        }
                    };
                    query.restart();
                }
            }).show().show();
        }
    }

    /**
     * Posts the session key and the message ids to chat/clear/session. Only a success removes the
     * local session and shows the toast.
     */
    private void clearChatHistory(final String chatMsgs) {
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta result) {
                removeSession();
                Toaster.show(AppContext.getContext(), AppContext.getContext().getString(R.string.delete_private_message_success));
            }
        }) {

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "chat/clear/session";
            }

            @Override
            public void load() {
                getParams().put("session", AuthHelper.getInstance().getUserUid() + "." + feedUser);
                getParams().put("chatMsgs", chatMsgs);
                super.load();
            }
        };
        request.load();
    }

    /**
     * All deletions happen inside the loader query: stored chats, pending outgoing messages for
     * the session, the session row and the in-memory session entry. After that, the result handler
     * adds flag 1024.
     */
    final void removeSession() {
        SimpleIntDBQuery query = new SimpleIntDBQuery(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Integer>() {

            @Override
            protected void onSuccessResult(Integer result) {
                Variables.addFlag(1024);
            }
        }) {

            @Override
            public Object query() {
                return queryInt();
            }

            @Override
            public Integer queryInt() {
                DatabaseManager.getInstance(AppContext.getContext())
                        .deleteUserChats(feedUser);
                for (PrivateMsgInfo msg : SendMessageController.getInstance().getMsgsBySession(AuthHelper.getInstance().getUserUid() + "." + feedUser))
                        SendMessageController.getInstance().removeMsg(msg);
                DatabaseManager.getInstance(AppContext.getContext()).removeUserSession(feedUser);
                SessionListController.getInstance().
                        removeSessionById(feedUser);
                return super.queryInt();
            }
        };
        query.restart();
    }

    /**
     * After confirmation and a network check, posts feedUser to matchFriend/unheart. Nothing local
     * changes before the server replies, so onResponse only shows the error.
     */
    final void showUnheartDialog() {
        new JiemoDialogBuilder(getActivity()).setMessage(R.string.chat_profile_unheart_hint).
                setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(checkNetwork()){
                    new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                        @Override
                        protected void onSuccessResult(Meta result) {
                            // On success, the draft under "1." plus feedUser is cleared and
                            // pending outgoing messages for the session are dropped.
                            MessageDraftStore.getInstance().setDraft("1." + feedUser, null);
                            Variables.setNoNeedAddDraft(true);
                            String session = AuthHelper.getInstance().getCurrentUser().getId() + "." + feedUser;
                            List<PrivateMsgInfo> waitingMsgs = SendMessageController.getInstance().getMsgsBySession(session);
                            if (!CollectionUtils.isEmpty(waitingMsgs)) {
                                for (PrivateMsgInfo waitingMsg : waitingMsgs) {
                                    SendMessageController.getInstance().removeMsg(waitingMsg);
                                }
                            }
                            Toaster.show(AppContext.getContext(), R.string.unheart_success_hit);
                            // The user is recorded as the current black user, the session row is
                            // deleted without finishing, and relation 0 with marker 2 is saved
                            // before the header redraws.
                            Variables.setCurrentBlackUserId(feedUser);
                            FriendStickyListFragment.clearNewRecommendFlag();
                            deleteUserData(false);
                            matchedFriendInfo.setRelationStatus(0);
                            matchedFriendInfo.setFriended(false);
                            ProfileUserInfoStore.getInstance(AppContext.getContext())
                                    .saveUserInfo(feedUser, 0, false);
                            AddFriendItemDoWhatStore.getInstance(AppContext.getContext())
                                    .saveDoWhat(feedUser, 2);
                            getAdapter().notifyItemRangeChanged(0, 1);
                        }

                        @Override
                        protected void onResponse(ApiResponse<Meta> response) {
                            ResponseMessage.showResponseError(AppContext.getContext(), response);
                        }
                    }) {

                        @Override
                        public HttpMethod getMethod() {
                            return HttpMethod.POST;
                        }

                        @Override
                        protected String getPath() {
                            return "matchFriend/unheart";
                        }

                        public void perform(String userId) {
                            getParams().put("user", userId);
                            super.load();
                        }
                    }.perform(feedUser);
                }
            }
        }).show().show();
    }

    /**
     * Deletes the session row on the loader. Only when isFinish is true is the activity closed
     * afterwards, and every caller in this class passes false.
     */
    protected void deleteUserData(final boolean isFinish) {
        SimpleIntDBQuery query = new SimpleIntDBQuery(getActivity(), getLoaderManager(),
                new AbstractApiCallbacks<Integer>() {

            @Override
            protected void onSuccessResult(Integer result) {
                if (isFinish) {
                    getActivity().finish();
                }
            }

        }) {
            @Override
            public Object query() {
                return queryInt();
            }

            @Override
            public Integer queryInt() {
                DatabaseManager.getInstance(AppContext.getContext()).removeUserSession(feedUser);
                return super.queryInt();
            }
        };
        query.restart();
    }

    protected void confirmBlock() {
        // Only blocking asks for confirmation first. In every other case the request goes out at
        // once.
        if (matchedFriendInfo != null && !matchedFriendInfo.isBlock()) {
            new JiemoDialogBuilder(getActivity()).setTitle(R.string.block_whom).setMessage(R.string.batch_hint).
                    setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendBlockRequest();
                        }
                    }).setNegativeButton(R.string.cancel, null).show().show();
        } else {
            sendBlockRequest();
        }
    }

    final void sendBlockRequest() {
        if (checkNetwork()) {
            // blocking is set before the request is built and cleared in onLoadEnd.
            blocking = true;
            BlockRequest request = new BlockRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    // The markers depend on the direction of the request: blocking writes 5 and 7,
                    // unblocking writes 6 and 8. Either way relation 0 is saved until the reply
                    // arrives.
                    if (!matchedFriendInfo.isBlock()) {
                        AddFriendItemDoWhatStore.getInstance(AppContext.getContext())
                                .saveDoWhat(matchedFriendInfo.getUser().getId(), 5);
                        AddFriendShouldDoWhatStore.getInstance(AppContext.getContext())
                                .saveShouldDoWhat(matchedFriendInfo.getUser().getId(), 7);
                    } else {
                        AddFriendItemDoWhatStore.getInstance(AppContext.getContext())
                                .saveDoWhat(matchedFriendInfo.getUser().getId(), 6);
                        AddFriendShouldDoWhatStore.getInstance(AppContext.getContext())
                                .saveShouldDoWhat(matchedFriendInfo.getUser().getId(), 8);
                    }
                    ProfileUserInfoStore.getInstance(AppContext.getContext()).
                            saveUserInfo(matchedFriendInfo.getUser().getId(), 0, false);
                }

                @Override
                public void onLoadEnd() {
                    super.onLoadEnd();
                    blocking = false;
                }

                @Override
                protected void onSuccessResult(Meta result) {
                    MessageDraftStore.getInstance().setDraft("1." + feedUser, null);
                    Variables.setNoNeedAddDraft(true);
                    String session = AuthHelper.getInstance().getCurrentUser().getId() + "." + feedUser;
                    List<PrivateMsgInfo> waitingMsgs = SendMessageController.getInstance().getMsgsBySession(session);
                    if (!CollectionUtils.isEmpty(waitingMsgs)) {
                        for (PrivateMsgInfo waitingMsg : waitingMsgs) {
                            SendMessageController.getInstance().removeMsg(waitingMsg);
                        }
                    }
                    // This checks the block flag from before the request. If it was false the user
                    // has just been blocked, so the session is deleted, the timeline is marked for
                    // refresh and the user becomes a non-friend at status 0. If it was true, only
                    // a reload is flagged.
                    if (!matchedFriendInfo.isBlock()) {
                        Toaster.show(AppContext.getContext(), R.string.block_success);
                        deleteUserData(false);
                        Variables.setTimelineRefresh(true);
                        Variables.setCurrentBlackUserId(feedUser);
                        matchedFriendInfo.setFriended(false);
                        matchedFriendInfo.setRelationStatus(0);
                        ProfileUserInfoStore.getInstance(AppContext.getContext()).
                                saveUserInfo(feedUser, 0, false);
                    } else {
                        Toaster.show(AppContext.getContext(), R.string.block_add);
                        Variables.setNeedReLoad(true);
                    }
                    // The flag is flipped only after the branch above, so that branch still sees
                    // the state from before the request.
                    matchedFriendInfo.setBlock(!matchedFriendInfo.isBlock());
                    FriendStickyListFragment.clearNewRecommendFlag();
                    getAdapter().notifyItemRangeChanged(0, 1);
                }

                @Override
                protected void onResponse(ApiResponse<Meta> response) {
                    // On failure both bookkeeping entries written in onStart are removed. The
                    // relation 0 saved there is replaced by the current relation.
                    ProfileUserInfoStore.getInstance(AppContext.getContext()).
                            saveUserInfo(matchedFriendInfo.getUser().getId(),
                                    matchedFriendInfo.getRelationStatus(), false);
                    AddFriendItemDoWhatStore.getInstance(AppContext.getContext())
                            .remove(matchedFriendInfo.getUser().getId());
                    AddFriendShouldDoWhatStore.getInstance(AppContext.getContext()).
                            remove(matchedFriendInfo.getUser().getId());
                    // After the rollback, 40050 shows unavailable, friend-limit shows the limit
                    // dialog, and anything else shows the generic error.
                    if (response.getMetaCode() == 40050) {
                        showUnavailableDialog();
                    } else if (response.getMetaCode() == ApiResponseCode.FRIEND_LIMIT_REACHED) {
                        showLimitDialog();
                    } else {
                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                    }
                }
            }) {
                @Override
                protected String getPath() {
                    // The block state at this point decides the direction: a blocked user is
                    // unblocked, and anyone else is blocked.
                    return matchedFriendInfo.isBlock() ? "user/info/unblock" : "user/info/block";
                }

            };
            // Starts the request for feedUser.
            request.blockUser(feedUser);
        }
    }

    /**
     * Each menu item sends one report to report/user, and the list position is mapped to a numeric
     * type.
     */
    protected void showReportDialog() {
        Activity activity = getActivity();
        new JiemoCommonDialogBuilder(activity).setItems(activity.getResources()
                .getStringArray(R.array.block_options), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (checkNetwork()) {
                    SimpleRequest request = new SimpleRequest(getActivity(),
                            getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                        @Override
                        protected void onSuccessResult(Meta result) {
                            Toaster.show(AppContext.getContext(), R.string.report_user_success);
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
                    request.getParams().put("user", feedUser);
                    // The type mapping is: position 0 sends 1, 1 sends 2, 2 sends 4 and 3 sends 6.
                    // Any other position sends no type.
                    if (which == 0 || which == 1) {
                        request.getParams().put("type", String.valueOf(which + 1));
                    }
                    if (which == 2) {
                        request.getParams().put("type", String.valueOf(which + 2));
                    }
                    if (which == 3) {
                        request.getParams().put("type", String.valueOf(which + 3));
                    }
                    request.load();
                }
            }
        }).show().show();
    }

}
