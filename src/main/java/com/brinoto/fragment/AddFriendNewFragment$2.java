package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

import java.util.List;

/**
 * A null response is ignored.
 */
class AddFriendNewFragment$2 extends AbstractApiCallbacks<ChatInfoResponse> {
    final AddFriendNewFragment fragment;

    AddFriendNewFragment$2(AddFriendNewFragment addFriendNewFragment) {
        fragment = addFriendNewFragment;
    }

    @Override
    protected void a(ChatInfoResponse chatInfoResponse) {
        if (chatInfoResponse != null) {
            List list = chatInfoResponse.getItems();
            // On the last page, the list size is passed to Preferences.a; when more pages follow,
            // getSessionCount is passed instead.
            if (!chatInfoResponse.getPagingState().isHasNext()) {
                Preferences.a(AppContext.getContext()).a(list.size(), AuthHelper.getInstance().getUserUid());
            } else {
                Preferences.a(AppContext.getContext()).a(chatInfoResponse.getSessionCount(), AuthHelper.getInstance().getUserUid());
            }
            if (!CollectionUtils.a(list)) {
                Log.c(AddFriendNewFragment.TAG, "-----makeGreetRequest---------+list.size()= " + list.size() + "   getSessionCount= " + chatInfoResponse.getSessionCount());
            }
            // Runs after the preference update, so the badge total includes the new value.
            fragment.refreshFriendRequestCount();
        }
    }
}
