/*
 * Shows another user's profile and runs the actions offered on it: add or greet, like and unlike,
 * chat, opening a web link, and unblocking. The static open methods put the user id and, where
 * available, avatar URLs into a Bundle and start this fragment in its own activity. onCreate reads
 * the recommend-list flag and the send source from those arguments. loadMatchedFriend fetches the
 * profile with a GET to user/info/profile. refreshActions then picks which footer views are
 * visible from matchedInfo's blocked, friended and faved flags. Each action sends a request whose
 * callbacks update matchedInfo and call refreshActions again, and some server error codes open
 * guide dialogs instead of a plain error.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.BlockRequest;
import com.brinoto.api.request.FetchMatchedFriendRequest;
import com.brinoto.api.request.MatchFriendHeartRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.model.AuthorInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.Meta;
import com.brinoto.model.UserInfo;
import com.brinoto.push.PushType;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.JiemoDialogBuilder;

/**
 * Profile screen built on MatchFriendListFragment and acting as its own click listener for every
 * footer button. The fields below hold views looked up once in onViewInflated, plus two values
 * taken from the fragment arguments.
 */
public class JiemoUserFragment extends MatchFriendListFragment implements View.OnClickListener {

    private static final String className = JiemoUserFragment.class.getName();
    /**
     * Read from the "from_send" argument and passed unchanged to SendGreetFragment.show. It is 0
     * when the key is absent, which holds for every opener in this class.
     */
    private int sendFrom;

    private View likeView;
    private TextView likeTextView;
    private TextView infoTextView;
    private TextView headerTextView;
    private View addFriendView;
    private View actionView;
    private View chatView;
    private TextView unblockView;
    private View greetView;
    /**
     * Read from the "isFromWhere" argument. When true, refreshActions hides the like button and
     * the footer in both the friended and the not-friended layouts.
     */
    private boolean fromRecommendList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSelf = true;
        // getArguments() must be non-null here. Missing keys give false and 0, and none of the
        // static openers below put "isFromWhere" or "from_send".
        fromRecommendList = getArguments().getBoolean("isFromWhere");
        sendFrom = getArguments().getInt("from_send");
    }

    @Override
    protected void onViewInflated(View rootView) {
        super.onViewInflated(rootView);
        // Hidden until the profile has loaded. refreshActions makes it visible again for each
        // state except a friend opened with fromPostAuthor.
        rootView.findViewById(R.id.update_profile_view).setVisibility(View.GONE);
        addFriendView  = rootView.findViewById(R.id.add_friend_button);
        actionView  = rootView.findViewById(R.id.footer_view);
        headerTextView = (TextView) rootView.findViewById(R.id.header_textview);
        likeTextView = (TextView) rootView.findViewById(R.id.like_friend_textview);
        chatView = rootView.findViewById(R.id.chat_button);
        likeView = rootView.findViewById(R.id.like_friend_button);
        infoTextView = (TextView) rootView.findViewById(R.id.info_textview);
        unblockView = (TextView) rootView.findViewById(R.id.un_block_textview);
        greetView = rootView.findViewById((R.id.footer_view));
    }

    /**
     * Does nothing for a null user. When the avatar is null only "user_id" is passed, so both URL
     * keys are simply absent.
     */
    public static void openProfile(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            Bundle args = new Bundle();
            args.putString("user_id", userInfo.getId());
            if (userInfo.getAvatar() != null) {
                args.putString("avatar_url", userInfo.getAvatar().getUrl(ImageSize.Image_290));
                args.putString("backgroud_url", userInfo.getAvatar().getUrl(ImageSize.Image_Blur));
            }

            FragmentUtils.startFragmentActivityFromView(context, JiemoUserFragment.class,
                    args, null);
        }
    }

    /**
     * Same as openProfile, but also sets "from_post" to true.
     */
    public static void openProfileFromPost(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            Bundle args = new Bundle();
            args.putString("user_id", userInfo.getId());
            if (userInfo.getAvatar() != null) {
                args.putString("avatar_url", userInfo.getAvatar().getUrl(ImageSize.Image_290));
                args.putString("backgroud_url", userInfo.getAvatar().getUrl(ImageSize.Image_Blur));
            }
            args.putBoolean("from_post", true);

            FragmentUtils.startFragmentActivityFromView(context, JiemoUserFragment.class,
                    args, null);
        }
    }

    /**
     * Builds the same Bundle from an AuthorInfo and sets both "from_post" and "from_post_author"
     * to true.
     */
    public static void openProfileFromAuthor(Context context, AuthorInfo authorInfo) {
        if (authorInfo != null) {
            Bundle args = new Bundle();
            args.putString("user_id", authorInfo.getId());
            if (authorInfo.getAvatar() != null) {
                args.putString("avatar_url", authorInfo.getAvatar().getUrl(ImageSize.Image_290));
                args.putString("backgroud_url", authorInfo.getAvatar().getUrl(ImageSize.Image_Blur));
            }
            args.putBoolean("from_post", true);
            args.putBoolean("from_post_author", true);

            FragmentUtils.startFragmentActivityFromView(context, JiemoUserFragment.class,
                    args, null);
        }
    }

    /**
     * Unlike the other openers, this reads getAvatar() with no null check, so the caller must pass
     * a user that has an avatar.
     */
    public static void openProfileWithAvatar(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            Bundle args = new Bundle();
            args.putString("user_id", userInfo.getId());
            args.putString("avatar_url", userInfo.getAvatar().getUrl(ImageSize.Image_290));
            args.putString("backgroud_url", userInfo.getAvatar().getUrl(ImageSize.Image_Blur));
            args.putBoolean("from_post", true);
            args.putBoolean("from_post_author", true);

            FragmentUtils.startFragmentActivityFromView(context, JiemoUserFragment.class,
                    args, null);
        }
    }

    /**
     * The three states are tested in order: blocked wins over friended, and friended wins over
     * neither. For example, a user who is both blocked and friended gets the blocked layout, where
     * only the unblock view and update_profile_view are shown.
     */
    @Override
    protected void refreshActions(View rootView) {
        if (matchedInfo.isBlock()) {
            rootView.findViewById(R.id.update_profile_view).setVisibility(View.VISIBLE);
            unblockView.setVisibility(View.VISIBLE);
            addFriendView.setVisibility(View.GONE);
            likeView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            chatView.setVisibility(View.GONE);
            // A click on the unblock view reaches onClick, which calls showHeartGuide.
            unblockView.setOnClickListener(this);
        } else if (matchedInfo.isFriended()) {
            unblockView.setVisibility(View.GONE);
            addFriendView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
            likeView.setVisibility(View.GONE);
            // For a friend opened with fromPostAuthor, the whole update_profile_view is hidden and
            // the chat button gets no listener.
            if (fromPostAuthor) {
                rootView.findViewById(R.id.update_profile_view).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.update_profile_view).setVisibility(View.VISIBLE);
                // Opening from a recommend list hides the like button and the footer (greetView is footer_view).
                if(fromRecommendList) {
                    likeView.setVisibility(View.GONE);
                    greetView.setVisibility(View.GONE);
                }
                chatView.setVisibility(View.VISIBLE);
                chatView.setOnClickListener(this);
            }
        } else {
            rootView.findViewById(R.id.update_profile_view).setVisibility(View.VISIBLE);
            chatView.setVisibility(View.GONE);
            unblockView.setVisibility(View.GONE);
            // In the not-friended layout the header always carries the like icon, whatever the
            // faved state is.
            headerTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_like_normal, 0, 0, 0);
            addFriendView.setVisibility(View.VISIBLE);
            actionView.setVisibility(View.VISIBLE);
            // The label and icon follow the current faved flag. The touch listener flips the label
            // while the finger is down and restores it on release.
            if (matchedInfo.isFaved()) {
                likeTextView.setText(R.string.btn_mvp_selected);
                likeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_headerbtn_matched, 0, 0, 0);
                // While pressed, show the label of the opposite state
                likeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                likeTextView.setText(R.string.btn_match_friend);
                                break;
                            case MotionEvent.ACTION_UP:
                                likeTextView.setText(R.string.btn_mvp_selected);
                                break;
                        }
                        // Returning false leaves the touch unconsumed, so the click listener set
                        // on likeView below still fires.
                        return false;
                    }
                });
            } else {
                likeTextView.setText(R.string.btn_match_friend);
                likeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_mvp_normal, 0, 0, 0);
                // Mirror of the listener above for the not-faved state.
                likeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                likeTextView.setText(R.string.btn_mvp_selected);
                                break;
                            case MotionEvent.ACTION_UP:
                                likeTextView.setText(R.string.btn_match_friend);
                                break;
                        }
                        return false;
                    }
                });
            }
            // The like button is shown only when not opened from a recommend list. The click listener is
            // set in both cases.
            if(!fromRecommendList) {
                likeView.setVisibility(View.VISIBLE);
            }else{
                likeView.setVisibility(View.GONE);
                greetView.setVisibility(View.GONE);
            }
            likeView.setOnClickListener(this);
            addFriendView.setOnClickListener(this);
        }
    }

    /**
     * Replaces the superclass loader with a GET to user/info/profile whose "user" parameter is
     * this profile's userId. The MatchFriendListInfoCallback built with this fragment receives the
     * result.
     */
    @Override
    protected void loadMatchedFriend() {
        MatchFriendListInfoCallback callback=new MatchFriendListInfoCallback(this);
        matchedFriendRequest = new FetchMatchedFriendRequest(getActivity(), getLoaderManager(),callback) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.GET;
            }

            @Override
            protected String getPath() {
                return "user/info/profile";
            }

            @Override
            public void requestForUsers(String user) {
                // The parameter must be put before super.load() or the request goes out without
                // it.
                this.getParams().put("user", user);
                super.load();
            }
        };
        matchedFriendRequest.requestForUsers(userId);
    }

    /**
     * matchedInfo stays null until the profile has loaded, so the first resume skips the redraw.
     * Later resumes re-apply the visibility rules from the current state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (matchedInfo != null) {
            refreshActions(rootView);
        }
    }

    /**
     * Reached from the add button. Friends get a toast only, and nothing happens when no current
     * user is signed in. If the current user's avatar state or name state equals 3, the interest
     * guide dialog is shown instead of sending anything. Otherwise a relation status of 6 sends
     * the greet request directly through sendAloha, and any other status opens SendGreetFragment
     * with sendFrom.
     */
    protected void greetOrAdd() {
        if (!matchedInfo.isFriended()) {
            UserInfo mCurrentUser = AuthHelper.getInstance().getCurrentUser();
            if(mCurrentUser != null) {
                if (mCurrentUser.getAvatarState() != 3 && mCurrentUser.getNameState() != 3) {
                    UserInfo user = matchedInfo.getUser();
                    if(user != null) {
                        if (matchedInfo.getRelationStatus() == 6) {
                            // The listener passed here has an empty body, so a successful greet
                            // text started from this path needs no extra step.
                            sendAloha(this, user.getId(), new OnAlohaClickListener() {
                                @Override
                                public void onAlohaClick() {
                                }
                            });
                        } else {
                            SendGreetFragment.show(getActivity(), user.getId(), null, sendFrom);
                        }
                    }
                } else {
                    showInterestGuide();
                }
            }
        } else {
            Toaster.show(getActivity(), R.string.is_friends);
        }
    }

    /**
     * Overridden with an empty body, so this screen runs no guide step of its own from this hook.
     */
    @Override
    protected void showGuideIfNeeded() {
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until the profile has loaded, because every branch reads matchedInfo.
        if (matchedInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.add_friend_button:
                greetOrAdd();
                AnalyticsManager.getAnalyticsLogger().logEvent("Profile_add");
                break;
            case R.id.like_friend_button:
                // The label flips at once to the state the request is about to set. showMissGuide
                // then sends the request and, on failure, puts the old label back.
                if (matchedInfo.isFaved()) {
                    likeTextView.setText(getString(R.string.btn_match_friend));
                } else {
                    likeTextView.setText(getString(R.string.btn_mvp_selected));
                }
                showMissGuide();
                AnalyticsManager.getAnalyticsLogger().logEvent("Profile_like");
                break;
            case R.id.chat_button:
                // From a post, the chat opens on top of this screen. Otherwise this activity is
                // finished after starting the thread, so pressing back skips the profile.
                if (fromPost) {
                    MessageThreadFragment.startFromPost(getActivity(), view, matchedInfo.getUser());
                } else {
                    MessageThreadFragment.startForUser(getActivity(), view, matchedInfo.getUser());
                    getActivity().finish();
                }
                AnalyticsManager.getAnalyticsLogger().logEvent("Profile_chat");
                break;
            case R.id.sina_profile_item:
                // getSina() is dereferenced with no check. An empty or null URL skips opening the
                // web view, but the analytics event is still logged.
                String url = matchedInfo.getSina().getUrl();
                if(!TextUtils.isEmpty(url)) {
                    Bundle args = new Bundle();
                    args.putString("web_url", url);
                    FragmentUtils.startFragmentActivityFromView(getActivity(), CommonWebViewFragment.class, args, view);
                }
                AnalyticsManager.getAnalyticsLogger().logEvent("Profile_weibo");
                break;
            case R.id.un_block_textview:
                showHeartGuide();
                break;
            default:
                break;
        }
    }

    /**
     * Called after a successful heart when the current user's name or avatar state is Denied. The
     * positive button goes through onUploadGuideConfirm to GuideUploadImageFragment, and the
     * negative button just dismisses.
     */
    final void updateSinaLink() {
        new JiemoDialogBuilder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.tip_avatar_denied)
                .setPositiveButton(R.string.tip_avatar_denied_updateansa, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUploadGuideConfirm(dialog, which);
                    }
                })
                .setNegativeButton(R.string.new_version_quit, null)
                .show().show();
    }

    /**
     * Opens GuideUploadImageFragment with no arguments. The dialog and the button index are not
     * used.
     */
    void onUploadGuideConfirm(DialogInterface dialog, int which) {
        FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class, null, null);
    }

    /**
     * Shown from greetOrAdd when the avatar or name state check blocks greeting. The positive
     * button leads to the same upload guide as updateSinaLink.
     */
    private void showInterestGuide() {
        new JiemoDialogBuilder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(R.string.guide_interest_postconfirm)
                .setPositiveButton(R.string.tip_avatar_denied_updateansa, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onUploadGuideConfirmed(dialog, which);
                    }
                })
                .setNegativeButton(R.string.new_version_quit, null)
                .show().show();
    }

    /**
     * Same action as onUploadGuideConfirm: it starts GuideUploadImageFragment with no arguments.
     */
    void onUploadGuideConfirmed(DialogInterface dialog, int which) {
        FragmentUtils.startFragmentActivityFromView(getActivity(), GuideUploadImageFragment.class, null, null);
    }

    /**
     * Unblocks the viewed user optimistically. The flag is cleared and the layout redrawn before
     * the request, a POST-style BlockRequest whose path is overridden to user/info/unblock.
     */
    private void showHeartGuide() {
        matchedInfo.setBlock(false);
        refreshActions(rootView);
        BlockRequest request = new BlockRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta result) {
                // On success a reload flag is set globally, and the stored current blocked user id
                // is cleared if it matches this profile's userId.
                Variables.setNeedReLoad(true);
                Toaster.show(AppContext.getContext(), R.string.un_block_success);
                // userId here is the fragment field. The local variable of the same name declared
                // below is not in scope inside this callback.
                if (StringUtils.equalsNullSafe(Variables.getCurrentBlackUserId(), userId)) {
                    Variables.setCurrentBlackUserId(null);
                }
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                // Shows the error, then sets the block flag back to true and redraws, undoing the
                // change made before the request.
                ResponseMessage.showResponseError(AppContext.getContext(), response);
                matchedInfo.setBlock(true);
                refreshActions(rootView);
            }
        }) {
            @Override
            protected String getPath() {
                return "user/info/unblock";
            }
        };
        // Copies the field, so blockUser receives the same id that the success callback compares
        // against.
        String userId = this.userId;
        request.blockUser(userId);
    }

    /**
     * The icon is switched before the request is sent. The label was already flipped in onClick.
     * onSuccessResult commits the new faved state and the faver count. onResponse puts the label and
     * icon of the old state back.
     */
    private void showMissGuide() {
        // A faved user gets the unlike request, a POST to matchFriend/unheart with "user" set to
        // the viewed user's id. A user not yet faved gets the heart request instead.
        if (matchedInfo.isFaved()) {
            likeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_mvp_normal, 0, 0, 0);
            new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                @Override
                protected void onSuccessResult(Meta result) {
                    // The count changes by -1 before the flag is cleared. refreshActions then
                    // reads isFaved(), so it redraws the not-faved label and icon.
                    updateFaverCount(-1);
                    matchedInfo.setFaved(false);
                    refreshActions(rootView);
                }

                @Override
                protected void onResponse(ApiResponse<Meta> response) {
                    // Error handling shared by the heart, unlike and greet callbacks. ERROR_40044
                    // with a non-empty message shows that message in a dialog, ERROR_40049 opens
                    // the adjustFooterHeight dialog, and anything else shows the generic response
                    // error.
                    if (response.getMetaCode() == ApiResponseCode.ERROR_40044
                            && !TextUtils.isEmpty(response.getErrorMessage())) {
                        new JiemoDialogBuilder(getActivity())
                                .setMessage(response.getErrorMessage())
                                .setPositiveButton(R.string.i_know, null)
                                .show().show();
                    } else if (response.getMetaCode() == ApiResponseCode.ERROR_40049) {
                        adjustFooterHeight();
                    } else {
                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                    }
                    // After any error the label and icon go back to the faved state, because the
                    // flag was never changed.
                    likeTextView.setText(getString(R.string.btn_mvp_selected));
                    likeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_headerbtn_matched, 0, 0, 0);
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

                public void sendUnheart(String userId) {
                    this.getParams().put("user", userId);
                    super.load();
                }
            }.sendUnheart(matchedInfo.getUser().getId());
        } else {
            likeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_headerbtn_matched, 0, 0, 0);
            new MatchFriendHeartRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<UserInfo>() {

                @Override
                protected void onSuccessResult(UserInfo result) {
                    // The count changes by +1, then the faved flag is set and the screen redrawn
                    // and refreshed.
                    updateFaverCount(1);
                    matchedInfo.setFaved(true);
                    refreshActions(rootView);
                    refresh();
                    UserInfo mCurrentUser = AuthHelper.getInstance().getCurrentUser();
                    // Either the name or the avatar state being Denied is enough to show the
                    // upload guide dialog after liking.
                    if(mCurrentUser != null && (mCurrentUser.getNameState() == UserInfo.State.Denied.getValue() ||  mCurrentUser.getAvatarState() == UserInfo.State.Denied.getValue())) {
                        updateSinaLink();
                    }
                    // A non-null result is treated as the two users now being friends. The
                    // friended layout replaces the like buttons, and then a toast is shown (from a
                    // post) or HeartEachOtherFragment is opened.
                    if (result != null) {
                        matchedInfo.setFriended(true);
                        refreshActions(rootView);
                        refresh();
                        if (fromPost) {
                            Toaster.show(getActivity(), R.string.matched_friend_add_success);
                        } else {
                            // The adapter is marked friended only on this path. The fromPost path
                            // only shows a toast.
                            getAdapter().setIsFriended(true);
                            Bundle args = new Bundle();
                            args.putString(HeartEachOtherFragment.KEY_MATCH_USER_ID, result.getId());
                            args.putBoolean(HeartEachOtherFragment.KEY_IS_FROM_PROFILE, true);
                            args.putString(HeartEachOtherFragment.KEY_MATCH_USER_NAME, result.getName());
                            // The avatar URL is passed only when the result has an avatar.
                            if (result.getAvatar() != null) {
                                args.putString(HeartEachOtherFragment.KEY_MATCH_USER_AVATAR_URL, result.getAvatar().getUrl(ImageSize.Image_200));
                            }
                            FragmentUtils.startFragmentActivityFromView(getActivity(), HeartEachOtherFragment.class, args, null);
                        }
                    }
                }

                @Override
                protected void onResponse(ApiResponse<UserInfo> response) {
                    if (response.getMetaCode() == ApiResponseCode.ERROR_40044
                            && !TextUtils.isEmpty(response.getErrorMessage())) {
                        new JiemoDialogBuilder(getActivity())
                                .setMessage(response.getErrorMessage())
                                .setPositiveButton(R.string.i_know, null)
                                .show().show();
                    } else if (response.getMetaCode() == ApiResponseCode.ERROR_40049) {
                        adjustFooterHeight();
                    } else {
                        ResponseMessage.showResponseError(AppContext.getContext(), response);
                    }
                    // A failed heart restores the not-faved label and icon that onClick had
                    // replaced.
                    likeTextView.setText(getString(R.string.btn_match_friend));
                    likeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_mvp_normal, 0, 0, 0);
                }
            }) {
                @Override
                protected String getPath() {
                    return "matchFriend/heart/active";
                }
            }.sendHeart(matchedInfo.getUser().getId());
        }
    }

    /**
     * Shows a confirm dialog. On confirm it POSTs to chat/singleMediaMsg addressed to the viewed
     * user, and the success callback does nothing. Reached from error code ERROR_40049 in the
     * heart, unlike and greet callbacks.
     */
    final void adjustFooterHeight() {
        new JiemoDialogBuilder(getActivity())
                .setMessage(R.string.guide_match_friendmsg)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.guide_match_friendconfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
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
                                return "chat/singleMediaMsg";
                            }

                            @Override
                            public void load() {
                                // The title is formatted with the current user's name, so a
                                // signed-in user is required here. The "params" value is "i=" plus
                                // the own uid, for example "i=42" for uid 42, and "gotoPage"
                                // carries the Profile push type value.
                                this.getParams().put("title", AppContext.getContext().getString(R.string.guide_misthby, AuthHelper.getInstance().getCurrentUser().getName()));
                                this.getParams().put("content", AppContext.getContext().getString(R.string.guide_msc));
                                this.getParams().put("user", matchedInfo.getUser().getId());
                                this.getParams().put("tip", AppContext.getContext().getString(R.string.instruction_mc));
                                this.getParams().put("gotoPage", PushType.Profile.getValue());
                                this.getParams().put("params", "i=" + AuthHelper.getInstance().getUserUid());
                                super.load();
                            }
                        }.load();
                    }
                })
                .show().show();
    }

    /**
     * Callback run after a greet text sent from showAlohaDialog succeeds. A null listener is
     * allowed and simply skipped.
     */
    public interface OnAlohaClickListener {
        public void onAlohaClick();
    }

    /**
     * POSTs to friend/success/greet with "user" set to userId. On success the user is marked
     * friended, the adapter is updated, and the actions are redrawn. On ERROR_40048 the greet text
     * dialog is offered instead.
     */
    private void sendAloha(final Fragment fragment, final String userId, final OnAlohaClickListener listener) {
        new SimpleRequest(fragment.getActivity(), fragment.getLoaderManager(),
                new AbstractApiCallbacks<Meta>() {
                    @Override
                    protected void onSuccessResult(Meta result) {
                        matchedInfo.setFriended(true);
                        refresh();
                        getAdapter().setIsFriended(true);
                        refreshActions(rootView);
                    }

                    @Override
                    public void onLoadStart() {
                        super.onLoadStart();
                    }

                    @Override
                    protected void onResponse(ApiResponse<Meta> response) {
                        // super.onResponse runs first, then the error code decides which dialog or
                        // message is shown.
                        super.onResponse(response);
                        if (response.getMetaCode() == ApiResponseCode.ERROR_40044
                                && !TextUtils.isEmpty(response.getErrorMessage())) {
                            new JiemoDialogBuilder(fragment.getActivity())
                                    .setMessage(response.getErrorMessage())
                                    .setPositiveButton(R.string.i_know, null)
                                    .show().show();
                        } else if (response.getMetaCode() == ApiResponseCode.ERROR_40048) {
                            showAlohaDialog(fragment, userId, listener);
                        } else if (response.getMetaCode() == ApiResponseCode.ERROR_40049) {
                            adjustFooterHeight();
                        } else {
                            ResponseMessage.showResponseError(AppContext.getContext(), response);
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

            public void sendGreet(String userId) {
                this.getParams().put("user", userId);
                super.load();
            }
        }.sendGreet(userId);
    }

    /**
     * Does nothing for a null or empty userId. On confirm it posts the aloha_sample_greet_text
     * string to greet/text, and on success it shows a toast and calls the listener.
     */
    final void showAlohaDialog(final Fragment fragment, final String userId, final OnAlohaClickListener listener) {
        if (!TextUtils.isEmpty(userId)) {
            new JiemoDialogBuilder(fragment.getActivity())
                    .setMessage(R.string.aloha_sample_message)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.profile_greet, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendGreetText();
                        }

                        // For example, own uid 42 and target user abc give the session "42.abc".
                        // The session and text parameters are put on the request before load() so
                        // that both are sent.
                        private void sendGreetText() {
                            // Session id is "<own uid>.<target user id>"
                            String session = AuthHelper.getInstance().getUserUid() + "." + userId;
                            SimpleRequest request = new SimpleRequest(fragment.getActivity(), fragment.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
                                @Override
                                protected void onSuccessResult(Meta result) {
                                    Toaster.show(AppContext.getContext(), R.string.greet_success);
                                    if (null != listener) {
                                        listener.onAlohaClick();
                                    }
                                }

                                @Override
                                protected void onResponse(ApiResponse<Meta> response) {
                                    // Calls the superclass handling first, then always shows the
                                    // generic response error for this request.
                                    super.onResponse(response);
                                    ResponseMessage.showResponseError(AppContext.getContext(), response);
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
                            request.getParams().put("session", session);
                            request.getParams().put("text", fragment.getString(R.string.aloha_sample_greet_text));
                            request.load();
                        }
                    })
                    .show().show();
        }
    }
}
