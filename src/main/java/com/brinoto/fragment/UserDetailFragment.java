/*
 * Shows another user's profile: a photo list fetched from the "post/images/list" endpoint, friend
 * and block controls, and a more-options menu in the action bar. Arguments read in onCreate supply
 * the user id, which is sent with each list request and handed to the photo adapter. The fields
 * blocked and userInfo are shared state: the action-bar dialog, the friend and block requests and
 * the view-refresh helpers all read them, and each request callback updates one of them and then
 * redraws the friend or block views.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.ProfilePhotoAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.BlockRequest;
import com.brinoto.api.request.FetchPostListRequest;
import com.brinoto.api.request.FollowRequest;
import com.brinoto.api.request.UnFollowRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.FeedUserReportBlackMoreDialog;

public class UserDetailFragment extends BaseListFragment<PostInfo> implements View.OnClickListener {
    protected View headerView;
    protected CircleImageView avatarView;
    protected String userId;
    protected UserInfo userInfo;
    protected ProfilePhotoAdapter photoAdapter;
    protected View addFriendContainer;
    boolean blocked;
    private View normalStateView;
    private View blockedStateView;
    private View friendActionBar;
    private boolean showBlockOption;
    private boolean fromMessage;
    private ViewPager photoPager;
    private FetchPostListRequest postListRequest;

    @Override
    protected AbstractRequest createRequest(AbstractApiCallbacks apiCallbacks) {
        // Delegates so that the request handed to the base class is also the one kept in
        // postListRequest, which addCursorParam fills.
        return createPostListRequest(apiCallbacks);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            Bundle args = this.getArguments();
            // Missing keys fall back to Bundle defaults: null for user_id and false for both
            // flags. Without arguments all three fields keep their defaults.
            userId = args.getString("user_id");
            showBlockOption = args.getBoolean("show_block");
            fromMessage = args.getBoolean("from_msg");
        }
    }

    protected boolean isPhotoTabVisible() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View profilePhotoTab = rootView.findViewById(R.id.profile_photo_tab);
        if (isPhotoTabVisible()) {
            profilePhotoTab.setVisibility(View.VISIBLE);
        } else {
            profilePhotoTab.setVisibility(View.GONE);
        }
        // Despite its name, this call only syncs the friend button and bar to userInfo; it returns
        // at once while userInfo is still null.
        onLoadMoreRequested();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void performRequest(boolean loadMore, boolean silent) {
        // addCursorParam dereferences postListRequest, so it is created here on first use if
        // createRequest has not already set it.
        if (postListRequest == null) {
            postListRequest = createPostListRequest(getApiCallbacks());
        }
        super.performRequest(loadMore, silent);
    }

    protected FetchPostListRequest createPostListRequest(AbstractApiCallbacks<BaseResponse<PostInfo>> apiCallbacks) {
        postListRequest = new FetchPostListRequest(this, getLoaderManager(), apiCallbacks) {
            @Override
            protected String getBasePath() {
                return "post/images/list";
            }
        };
        return postListRequest;
    }

    protected boolean isOwnProfile() {
        return false;
    }

    @Override
    public void addCursorParam() {
        // Every page of the photo list is scoped to the viewed user through the "user" parameter.
        postListRequest.getParams().put("user", userId);
    }

    @Override
    public String getCacheFilename() {
        // Returns null, so no cache file name is supplied for this list.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_detail;
    }

    @Override
    public ProfilePhotoAdapter getAdapter() {
        // Built once. The user id and isOwnProfile value it sees here stay fixed for this adapter,
        // even if userId changes later.
        if (photoAdapter == null) {
            photoAdapter = new ProfilePhotoAdapter(getActivity(), getUserId(), isOwnProfile(), false);
        }
        return photoAdapter;
    }

    protected String getUserId() {
        return userId;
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
                // The title stays empty until userInfo has been set.
                return userInfo != null ? userInfo.getName() : "";
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                View actionBar = inflater.inflate(R.layout.actionbar_profile_image_button, container);
                ImageButton actionbarMore = (ImageButton) actionBar.findViewById(R.id.actionbar_right_second);
                actionbarMore.setImageResource(R.drawable.ic_aciontbar_more);
                actionbarMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu does nothing until the profile has loaded.
                        if (userInfo != null) {
                            // option flags of the more-options dialog
                            int flags;
                            // The flag value chosen depends only on friendship and block state: a
                            // friended, unblocked user gets 11, and every other case gets 3.
                            if (userInfo.isFriended() && !blocked) {
                                flags = 11;
                            } else {
                                flags = 3;
                            }
                            new FeedUserReportBlackMoreDialog(UserDetailFragment.this,
                                    userInfo.getId(), flags, blocked) {

                                @Override
                                public void onBlockStateChanged(boolean blocked) {
                                    UserDetailFragment.this.blocked = blocked;
                                    refreshBlockViews();
                                    if (UserDetailFragment.this.blocked) {
                                        // Records this user's id so that MessageThreadFragment can
                                        // react to the block. An unblock leaves closingUserId
                                        // unchanged.
                                        MessageThreadFragment.closingUserId = UserDetailFragment.this.userId;
                                    }
                                    Variables.setNeedReLoad(true);
                                }

                                @Override
                                protected void onHideAction() {
                                    // Passes a null view; toggleFriendship never reads its
                                    // argument.
                                    toggleFriendship(null);
                                }
                            }.show().show();
                        }
                    }
                });
                return actionBar;
            }
        };
    }

    private void refreshBlockViews() {
        // Does nothing until all three state views and userInfo exist, so calling it early is
        // harmless.
        if (blockedStateView == null || normalStateView == null || friendActionBar == null || userInfo == null)
            return;

        if (blocked) {
            friendActionBar.setVisibility(View.GONE);
            blockedStateView.setVisibility(View.VISIBLE);
            normalStateView.setVisibility(View.GONE);
        } else {
            blockedStateView.setVisibility(View.GONE);
            normalStateView.setVisibility(View.VISIBLE);
            // After an unblock the friend bar was left hidden, so the friend-state logic decides
            // its visibility again.
            onLoadMoreRequested();
        }
    }

    protected void onLoadMoreRequested() {
        // addFriendContainer is not checked here, so it must be set whenever friendActionBar and
        // userInfo are.
        if (friendActionBar == null || userInfo == null) {
            return;
        }
        if (userInfo.isFriended()) {
            friendActionBar.setVisibility(View.GONE);
            addFriendContainer.setVisibility(View.GONE);
        } else {
            friendActionBar.setVisibility(View.VISIBLE);
            addFriendContainer.setVisibility(View.VISIBLE);
            TextView friendBtn = (TextView) friendActionBar.findViewById(R.id.add_friend);
            // If the user is not a friend, the button shows "request sent" once a request is
            // pending, and "add friend" otherwise.
            if (userInfo.isSendFirendRequest()) {
                friendBtn.setText(R.string.btn_friend_request_sent);

            } else {
                friendBtn.setText(R.string.btn_add_friend);
            }

        }
    }

    /**
     * Requires userInfo to be set, since it is dereferenced before any request is made. The view
     * argument is unused.
     */
    protected void toggleFriendship(View v) {
        AbstractApiCallbacks apiCallbacks;
        // Returns at once when the profile shown belongs to the signed-in user, so nobody can
        // befriend or unfriend themselves.
        if (AuthHelper.getInstance().getCurrentUser() != null &&
                StringUtils.equalsNullSafe(userInfo.getId(), AuthHelper.getInstance().getCurrentUser().getId())) {
            return;
        }
        if (userInfo.isFriended()) {
            apiCallbacks = new AbstractApiCallbacks<Meta>() {

                @Override
                protected void onSuccessResult(Meta meta) {
                    FriendListFragment.requestFriendListRefresh();
                    // Clears the friended flag locally and redraws, so the add-friend controls
                    // appear again without reloading the profile.
                    markUnfriended(userInfo);
                }

                @Override
                protected void onResponse(ApiResponse<Meta> response) {
                    ResponseMessage.showResponseError(getActivity(), response);
                    // The response handler shows the server's message and then redraws from the
                    // unchanged userInfo, putting the controls back in their last known state.
                    refreshAfterError();
                }

            };
            new UnFollowRequest(getActivity(), getLoaderManager(), apiCallbacks) {

                @Override
                protected String getPath() {
                    return "friend/delete";
                }
            }.unfollowUser(userInfo.getId());
        } else {
            apiCallbacks = new AbstractApiCallbacks<UserInfo>() {

                @Override
                protected void onSuccessResult(UserInfo returnedUser) {
                    FriendListFragment.requestFriendListRefresh();
                    markFriendRequestSent(userInfo);
                    // A returned user already marked as friended gets a "follow success" toast; a
                    // null or unfriended result gets the "request sent" toast. The local state is
                    // marked as request-sent in both cases.
                    if (returnedUser != null && returnedUser.isFriended()) {
                        Toaster.show(getActivity(), R.string.follow_success);
                    } else {
                        Toaster.show(getActivity(), R.string.send_friend_request_success);
                    }
                }

                @Override
                protected void onResponse(ApiResponse<UserInfo> response) {
                    refreshAfterError();
                    // Only the meta code 40039 opens the dedicated error dialog; every other code
                    // goes to the generic response message. The view is redrawn first in both
                    // cases.
                    if (response.getMetaCode() == 40039) {
                        showErrorDialog();
                    } else {
                        ResponseMessage.showResponseError(getActivity(), response);
                    }
                }
            };
            new FollowRequest(getActivity(), getLoaderManager(), apiCallbacks) {

                @Override
                protected String getPath() {
                    return "friend/request";
                }

            }.setUserId(userInfo.getId());
        }
    }

    private void markUnfriended(UserInfo userInfo) {
        userInfo.setFriended(false);
        onLoadMoreRequested();
    }

    private void markFriendRequestSent(UserInfo userInfo) {
        userInfo.setSendFirendRequest(true);
        onLoadMoreRequested();
    }

    private void refreshAfterError() {
        onLoadMoreRequested();
    }


    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        // The Bundle above is not used by any branch.
        switch (v.getId()) {
            case R.id.chat:
                openChat(v);
                break;
            case R.id.add_friend:
                toggleFriendship(v);
                break;
            case R.id.back_posts:
                // Maps buttons to pager pages: back_photos goes to page 0, back_posts to page 1
                // and find_fb to page 2.
                photoPager.setCurrentItem(1);
                break;
            case R.id.back_photos:
                photoPager.setCurrentItem(0);
                break;
            case R.id.unblock:
                toggleBlock();
                break;
            case R.id.find_fb:
                photoPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void toggleBlock() {
        // Captures the block state at the moment of the request, so both the path and the success
        // handling use that value even if blocked changes before the reply. Example: blocked is
        // true, so unBlock is true, the request goes to "user/info/unblock", and on success
        // blocked becomes false and the unblock toast is shown.
        final boolean unBlock = blocked;
        BlockRequest request = new BlockRequest(
                getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {

            @Override
            protected void onSuccessResult(Meta meta) {
                Toaster.show(AppContext.getContext(), unBlock ? R.string.unblock_hint : R.string.block_hint);
                blocked = !unBlock;
                refreshBlockViews();
                // Both global flags are set so that other screens reload after any block change.
                Variables.setNeedReLoad(true);
                Variables.setTimelineRefresh(true);
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                // On failure, blocked is left unchanged, so the views keep showing the old state.
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }

        }) {
            @Override
            protected String getPath() {
                return unBlock ? "user/info/unblock" : "user/info/block";
            }
        };
        // Uses the userId from the arguments, not the id in userInfo.
        request.blockUser(userId);
    }

    protected void openChat(View v) {
        // Does nothing until the profile has loaded, because the chat screen is opened with the
        // full UserInfo.
        if (userInfo != null) {
            MessageThreadFragment.startForUser(getActivity(), v, userInfo);
        }
    }
}
