/*
 * Lists chat sessions with cursor paging. requestData builds a request (the pinned-first variant
 * for the first page), getCallbacks turns each response into adapter rows, and nextCursor carries
 * the position between pages. reloadChats clears the cursor and reloads, and each load also
 * restarts a FetchChatListQuery whose result is not used here. A static flag triggers one reload
 * on the next onResume. While resumed, the fragment sets Variables' current chat type to chatType,
 * and back to 0 on pause; the unread total is pushed to Variables after every data change.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.ChatListAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.FetchChatListQuery;
import com.brinoto.api.request.FetchChatListRequest;
import com.brinoto.api.request.FetchChatTopListRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.BaseDBResponse;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.JiemoCommonDialogBuilder;

import java.io.File;
import java.util.List;

/**
 * The chat tab: the session list from "chat/sessions/normal", pinned sessions first, paged by
 * cursor. A tap opens the thread (a wall's group thread for a group session), a long press deletes
 * the session. Other screens flag it for a reload through setIsNeedRefresh.
 */
public class ChatFragment extends JiemoListFragment implements ChatListAdapter.OnChatClickListener {

    /**
     * Static, so one flag serves all instances; onResume clears it when it reads it.
     */
    private static boolean isNeedRefresh;

    /**
     * Chat type published while the list is on show (8 normal sessions, 16 aloha).
     */
    protected int chatType = 8;
    protected View unreadBadge;
    private ChatListAdapter chatAdapter;
    /**
     * Cursor for the next page; null means the next load is treated as the first page.
     */
    private String nextCursor;

    public static void setIsNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

    /**
     * Drops the cached first page so the next show loads from the server.
     */
    public static void deleteCacheFile() {
        // Uses the same name as getCacheFilename; the result of delete, such as when no file
        // exists, is ignored.
        new File(AppContext.getContext().getCacheDir(), "chat_sessions.json").delete();
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(R.string.main_tab_chat_label);
    }

    @Override
    protected BaseAdapter getAdapter() {
        return getChatAdapter();
    }

    public ChatListAdapter getChatAdapter() {
        // Created on first use and reused afterwards; it holds the application context, not the
        // activity.
        if (chatAdapter == null) {
            chatAdapter = new ChatListAdapter(AppContext.getContext(), this);
        }
        return chatAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        markVisible();
        // Cleared before reloading, so one setIsNeedRefresh(true) causes one reload.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            refreshList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        markHidden();
    }

    protected void markVisible() {
        Variables.setCurrentChatType(chatType);
    }

    protected void markHidden() {
        Variables.setCurrentChatType(0);
    }

    @Override
    protected void refresh() {
        reloadChats();
    }

    protected void loadData() {
        // true marks the first page: cacheable, with no cursor.
        requestData(true, getCallbacks());
        // the stored sessions, read into SessionListController's list by DatabaseManager.getSessions (发送给's 最近聊天)
        new FetchChatListQuery(this, ViewUtils.generateId(), new AbstractApiCallbacks<BaseDBResponse<SessionInfo>>() {
            @Override
            protected void onSuccessResult(BaseDBResponse<SessionInfo> result) {
            }
        }).restart();
    }

    protected void refreshList() {
        reloadChats();
    }

    /**
     * Loads the first page again.
     */
    public void reloadChats() {
        // Must be cleared before loadData because getCallbacks reads it to decide whether the
        // response replaces the list.
        nextCursor = null;
        loadData();
    }

    @Override
    public void loadMore() {
        // Sends nextCursor, so the results are appended after the last loaded page.
        requestData(false, getCallbacks());
    }

    /**
     * cacheable is true for the first page; later pages send the cursor of the last one.
     */
    protected void requestData(boolean cacheable, AbstractStreamingApiCallbacks<ChatInfoResponse> callbacks) {
        // Only one request runs at a time: calls made while loading are dropped, as are calls
        // after the fragment has left its activity.
        if (isLoading() || getActivity() == null) {
            return;
        }
        setLoading(true);
        FetchChatListRequest request = createRequest(callbacks, cacheable);
        // If nextCursor is null here, the later-page request goes out with no cursor parameter.
        if (!cacheable && nextCursor != null) {
            request.getParams().put("cursor", nextCursor);
        }
        request.load();
    }

    protected FetchChatListRequest createRequest(AbstractStreamingApiCallbacks<ChatInfoResponse> callbacks, boolean cacheable) {
        // Only the first page uses the pinned-list request; later pages use the plain one.
        if (cacheable && isTopEnabled()) {
            return new FetchChatTopListRequest(this, ViewUtils.generateId(), callbacks);
        }
        return new FetchChatListRequest(this, ViewUtils.generateId(), callbacks);
    }

    protected AbstractStreamingApiCallbacks<ChatInfoResponse> getCallbacks() {
        // Captured when the callbacks are built, so a response is handled by the cursor state at
        // the time the request began, not when it ends.
        final boolean firstPage = nextCursor == null;
        return new AbstractStreamingApiCallbacks<ChatInfoResponse>() {
            @Override
            protected void onSuccessResult(ChatInfoResponse response) {
                if (getActivity() == null || response == null) {
                    return;
                }
                List<ChatInfo> items = response.getItems();
                if (firstPage) {
                    // A first-page response replaces the rows instead of appending to them.
                    getChatAdapter().clear();
                }
                if (items != null) {
                    getChatAdapter().addChats(items, isTopEnabled());
                }
                // The next cursor and the has-more flag both come from the response's paging
                // state.
                nextCursor = response.getPagingState().getNextCursor();
                setHasMore(response.getPagingState().isHasNext());
                notifyDataChanged();
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                // Releases the loading flag that requestData set, so the next request is allowed.
                setLoading(false);
                if (getActivity() != null) {
                    // Skipped once the fragment has left its activity.
                    completeRefresh();
                }
            }
        };
    }

    public void notifyDataChanged() {
        getChatAdapter().notifyDataSetChanged();
        updateEmptyView();
        // Runs after every list change, so the shared unread count matches the rows.
        updateUnreadBadge();
    }

    protected void updateUnreadBadge() {
        Variables.setChatUnreadCount(getChatAdapter().getUnreadCount());
    }

    /**
     * Pinned sessions are listed first.
     */
    protected boolean isTopEnabled() {
        // Fixed to true here; subclasses can override it to turn off the pinned request and
        // ordering.
        return true;
    }

    @Override
    public String getCacheFilename() {
        return "chat_sessions.json";
    }

    public String getTopCacheFilename() {
        return "chat_top.json";
    }

    public String getTopCacheFilePath() {
        // Returns the directory, not the file; pair it with getTopCacheFilename.
        return AppContext.getContext().getCacheDir().getPath();
    }

    protected String getEmptyHint() {
        return getString(R.string.chat_empty_hint);
    }

    @Override
    protected String getEmptyText() {
        // getString needs an attached fragment, so the superclass text is used before attach.
        return isAdded() ? getEmptyHint() : super.getEmptyText();
    }

    @Override
    public void onChatClick(View v, ChatInfo chatInfo) {
        // Unread is set to zero locally first, so the badge total drops before the thread opens.
        chatInfo.setUnreadCount(0);
        notifyDataChanged();
        // A wall id takes precedence; a session with neither a wall id nor a user does nothing.
        if (chatInfo.getWuyaWallId() != null) {
            // a wall's group session opens that group's thread, as the wall detail does
            WuyaWallInfo wall = new WuyaWallInfo();
            wall.setId(chatInfo.getWuyaWallId());
            wall.setChatGroupSessionId(chatInfo.getId());
            wall.setName(chatInfo.getTitle());
            MessageGroupThreadFragment.openGroupThread(getActivity(), v, wall);
        } else if (chatInfo.getToUser() != null) {
            MessageThreadFragment.startForUser(getActivity(), v, chatInfo.getToUser());
        }
    }

    @Override
    public void onChatLongClick(View v, final ChatInfo chatInfo) {
        // There is only one item, so which is always 0 and needs no check.
        String[] items = new String[]{getString(R.string.delete)};
        new JiemoCommonDialogBuilder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSession(chatInfo);
                    }
                }).create().show();
    }

    protected void deleteSession(final ChatInfo chatInfo) {
        // The session key needs both user ids, so a missing user silently cancels the delete.
        if (chatInfo.getToUser() == null || AuthHelper.getInstance().getCurrentUser() == null) {
            return;
        }
        // An anonymous SimpleRequest subclass supplies the path and the POST method.
        SimpleRequest req = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta data) {
                // The row is removed only on success. A failure shows the server message and
                // leaves the list unchanged.
                getChatAdapter().removeChat(chatInfo);
                notifyDataChanged();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        }) {
            @Override
            protected String getPath() {
                // Goes through the overridable method so that a subclass's endpoint is used.
                return getDeleteSessionPath();
            }

            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }
        };
        // The key is "currentUserId.toUserId". For example, ids 12 and 34 give "12.34".
        String session = AuthHelper.getInstance().getCurrentUser().getId() + "." + chatInfo.getToUser().getId();
        req.getParams().put("session", session);
        req.load();
    }

    /**
     * Subclasses override this to delete through another endpoint.
     */
    protected String getDeleteSessionPath() {
        return "chat/session/delete/normal";
    }


    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public View createLeftView(android.view.LayoutInflater inflater, android.view.ViewGroup container) {
                return null;
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called once on view creation, so an empty list shows the hint before any load finishes.
        updateEmptyView();
    }
}
