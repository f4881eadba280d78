package com.brinoto.fragment;

import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.ChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Greet sessions of NewFriendFragment: the user of each session that answered my request becomes
 * a new-friend row ("…接受了你的好友请求").
 */
class NewFriendSessionsCallback extends AbstractStreamingApiCallbacks<ChatInfoResponse> {
    final NewFriendFragment fragment;
    private boolean alwaysClear;

    NewFriendSessionsCallback(NewFriendFragment fragment) {
        this.fragment = fragment;
    }

    public void setAlwaysClear(boolean alwaysClear) {
        this.alwaysClear = alwaysClear;
    }

    @Override
    protected void onSuccessResult(ChatInfoResponse result) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (alwaysClear) {
            fragment.getAdapter().clearFriends();
        }
        if (result != null) {
            fragment.setmRequestPagingState(result.getPagingState());
            List<BeFriendInfo> friends = new ArrayList<>();
            if (result.getItems() != null) {
                for (ChatInfo chatInfo : result.getItems()) {
                    // a new friend answered my request (status 1); one waiting for my answer (6) did not
                    if (chatInfo.getStatus() != 1) continue;
                    BeFriendInfo friend = new BeFriendInfo();
                    friend.setUser(chatInfo.getToUser());
                    friend.setBeFriendTime(chatInfo.getRequestTime());
                    friends.add(friend);
                }
            }
            fragment.getAdapter().addFriends(friends);
        }
    }
}
