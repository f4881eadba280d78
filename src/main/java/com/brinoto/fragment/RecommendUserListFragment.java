/*
 * Two loads feed one RecommendFriendsListAdapter. Friend requests come through
 * FetchGreetSessionsRequest and a single reused RecommendUserCallback, and their cursor is kept in
 * requestPagingState. Recommended users come through the base list's createRequest and addItems.
 * loadMore pages the requests first and passes to the base class only when no further request page
 * is known. Tapping a request opens a dialog whose chat is kept in dialog and dialogChat until it
 * is dismissed. The static onChatDialog helpers take the fragment as an argument, so the listener
 * objects built with create(this) can act on that shared dialog state.
 */
package com.brinoto.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.adapter.GreetRowAdapter;
import com.brinoto.adapter.RecommendFriendsListAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FetchGreetSessionsRequest;
import com.brinoto.api.request.MatchFriendMaybeKnowRequest;
import com.brinoto.api.request.MessageThreadRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnGreetRowClickListeer;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.Meta;
import com.brinoto.model.PagingState;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.ViewUtils;

import java.util.List;

/**
 * Friend requests (greet sessions, on top) and recommended users (below) in one list. A request
 * row opens its greeting messages in a dialog; a recommended row opens the profile.
 */
public class RecommendUserListFragment extends BaseListFragment<RecommendUserInfo>
        implements OnRowAdapterClickListener<RecommendUserInfo>, OnGreetRowClickListeer, GreetRowAdapter.OnAlohaClickListener {

    /**
     * Built lazily by getAdapter; holds both the request rows and the should-know users.
     */
    private RecommendFriendsListAdapter adapter;
    /**
     * One adapter is reused for every greeting dialog and cleared each time a dialog opens.
     */
    private MessageAdapter messageAdapter;
    /**
     * Cursor of the request pages; it stays null until it is first set, and loadMore reads
     * isHasNext from it.
     */
    private PagingState requestPagingState;
    /**
     * Created on the first load and reused after that; each load first passes it fromStart.
     */
    private RecommendUserCallback requestCallback;
    /**
     * Package-private; reloadUsers reads it as the least number of requests to fetch again.
     */
    int requestCount;
    /**
     * The greeting dialog now shown; onChatDialogDismiss compares against it, so dismissing an
     * older dialog does not clear the state of a newer one.
     */
    AlertDialog dialog;
    ListView listView;
    /**
     * The request whose messages the open dialog shows; it is null when no dialog is open.
     */
    private ChatInfo dialogChat;

    public PagingState getmRequestPagingState() {
        return requestPagingState;
    }

    public void setmRequestPagingState(PagingState requestPagingState) {
        this.requestPagingState = requestPagingState;
    }

    @Override
    public String getTitle() {
        return getString(R.string.new_friends);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the runnable until after onViewCreated has returned.
        handler.post(RecommendRunnable.create(this));
    }

    @Override
    public void refresh() {
        // The requests are reloaded before the base refresh runs.
        reloadUsers();
        super.refresh();
    }

    /**
     * Loads the friend requests again from the first page, at least as many as were shown.
     */
    final void reloadUsers() {
        // The fetch is never smaller than 3 and never smaller than what was shown: requestCount 0
        // asks for 3, requestCount 7 asks for 7.
        loadRequests(true, Math.max(requestCount, 3));
    }

    private void loadRequests(boolean fromStart, final int count) {
        // Without an activity the fragment is detached and the request has no context to load in.
        if (getActivity() == null) {
            return;
        }
        if (requestCallback == null) {
            requestCallback = new RecommendUserCallback(this);
        }
        // The same callback serves both first-page and next-page loads, so it is told which kind
        // this is.
        requestCallback.setLoading(fromStart);
        // The anonymous subclass fixes the page size to the captured count.
        FetchGreetSessionsRequest request = new FetchGreetSessionsRequest(this, R.id.request_fetch_greet_sessions_requested, requestCallback) {
            @Override
            public int getCount() {
                return count;
            }
        };
        // A cursor is sent only for a next page; a load from the start, or one with no state yet,
        // asks for the first page.
        if (!fromStart && requestPagingState != null) {
            request.getParams().put("cursor", requestPagingState.getNextCursor());
        }
        request.load();
    }

    /**
     * The last request row asks for the next page of requests; the list end for more users.
     */
    @Override
    public void loadMore() {
        // Example: with hasNext true the next 20 requests load. With the state still null, or with
        // hasNext false, the base class loads more recommended users.
        if (requestPagingState != null && requestPagingState.isHasNext()) {
            loadRequests(false, 20);
        } else {
            super.loadMore();
        }
    }

    @Override
    protected AbstractRequest<BaseResponse<RecommendUserInfo>> createRequest(AbstractApiCallbacks<BaseResponse<RecommendUserInfo>> apiCallbacks) {
        // Each request gets a fresh loader id from generateId.
        return new MatchFriendMaybeKnowRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), apiCallbacks);
    }

    @Override
    public void addItems(ApiCallBack callback, BaseResponse<RecommendUserInfo> result, boolean isClearOnAdd) {
        // Each page of recommended users goes into the should-know part of the shared adapter.
        getAdapter().addShouldKnowList(result.getItems());
    }

    @Override
    public String getCacheFilename() {
        return null;
    }

    @Override
    public RecommendFriendsListAdapter getAdapter() {
        if (adapter == null) {
            // This fragment is passed four times, once for each role the adapter calls back into:
            // row clicks, greet-row clicks, aloha clicks and the fragment itself.
            adapter = new RecommendFriendsListAdapter(this, this, this, this);
        }
        return adapter;
    }

    final MessageAdapter getMessageAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter();
        }
        return messageAdapter;
    }

    @Override
    public void onRowClick(View row, RecommendUserInfo model, int index) {
        // Assumes each recommended row carries a user.
        openProfile(row, model.getUser().getId());
    }

    @Override
    public void onRowLongClick(View row, RecommendUserInfo model, int index) {
    }

    private void openProfile(View view, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        // Opens JiemoUserFragment in its own activity, started from the tapped view, with the id
        // under "user_id".
        FragmentUtils.startFragmentActivityFromView(getActivity(), JiemoUserFragment.class, bundle, view);
    }

    /**
     * Shows the greeting messages of this request in a dialog; "reply" opens the chat.
     */
    @Override
    public void onGreetRowClick(View view, ChatInfo chatInfo, int position) {
        // dialogChat is set before the dialog is built, because its title and button helpers read
        // it.
        dialogChat = chatInfo;
        listView = new ListView(getActivity());
        listView.setAdapter(getMessageAdapter());
        TextView title = new TextView(getActivity());
        title.setPadding(32, 32, 32, 16);
        // A request without a user gets an empty title.
        title.setText(chatInfo.getToUser() == null ? null : chatInfo.getToUser().getName());
        title.setOnClickListener(RecommendClickListener.create(this));
        // Cleared before showing, so messages from the previous dialog are not shown for this one.
        getMessageAdapter().clear();
        dialog = new AlertDialog.Builder(getActivity())
                .setCustomTitle(title)
                .setView(listView)
                .setNegativeButton(R.string.cancel, RecommendDialogClickListener.create(this))
                .setPositiveButton(R.string.reply, RecommendDialogClickListener.create(this))
                .create();
        // The dismiss listener clears dialog and dialogChat through onChatDialogDismiss.
        dialog.setOnDismissListener(RecommendDismissListener.create(this));
        dialog.show();
        // The messages are requested only after the dialog is shown, by session id, with a fresh
        // loader id.
        new MessageThreadRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(), new RecommendMessageCallback(this))
                .loadSession(chatInfo.getId());
    }

    /**
     * A long press deletes the request (greet/session/delete).
     */
    @Override
    public void onGreetRowLongClick(View view, final ChatInfo chatInfo, final int position) {
        // The dialog has a single item, so every choice deletes.
        new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{getString(R.string.delete)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        deleteRequest(chatInfo, position);
                    }
                }).show();
    }

    private void deleteRequest(ChatInfo chatInfo, final int position) {
        SimpleRequest request = new SimpleRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
            @Override
            protected void onSuccessResult(Meta result) {
                // Uses the position captured at the long press; the row leaves only after the
                // server accepts the delete.
                getAdapter().removeRequestAt(position);
                getAdapter().notifyDataSetChanged();
            }

            @Override
            protected void onResponse(ApiResponse<Meta> response) {
                // Each response is passed to showResponseError with the application context, which
                // outlives this fragment.
                ResponseMessage.showResponseError(AppContext.getContext(), response);
            }
        }) {
            @Override
            public HttpMethod getMethod() {
                return HttpMethod.POST;
            }

            @Override
            protected String getPath() {
                return "greet/session/delete";
            }
        };
        // The server identifies the request by the chat's id, sent as "session".
        request.getParams().put("session", chatInfo.getId());
        request.load();
    }

    @Override
    public void onGreetClick(ChatInfo info) {
        // Both onGreetClick and onDone reload the requests from the first page.
        reloadUsers();
    }

    @Override
    public void onChatClick(ChatInfo info) {
        // A chat without a user opens nothing.
        if (info.getToUser() != null) {
            MessageThreadFragment.startForUser(getActivity(), null, info.getToUser());
        }
    }

    @Override
    public void onDone() {
        reloadUsers();
    }

    static void onChatDialogDismiss(RecommendUserListFragment fragment, DialogInterface dialog) {
        // The state is cleared only if the dismissed dialog is still the current one.
        if (fragment.dialog == dialog) {
            fragment.dialog = null;
            fragment.dialogChat = null;
        }
    }

    static void onChatDialogButton(RecommendUserListFragment fragment, DialogInterface dialog, int which) {
        // The chat is read before dismiss, because dismissal leads through the dismiss listener to
        // onChatDialogDismiss, which nulls dialogChat.
        ChatInfo chat = fragment.dialogChat;
        dialog.dismiss();
        // Only the reply button opens the chat; cancel just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE && chat != null) {
            fragment.onChatClick(chat);
        }
    }

    static void onChatDialogTitleClick(RecommendUserListFragment fragment, View view) {
        // The title opens a profile only while the dialog's chat still has a user.
        if (fragment.dialogChat != null && fragment.dialogChat.getToUser() != null) {
            fragment.openProfile(view, fragment.dialogChat.getToUser().getId());
        }
    }

    /**
     * The greeting messages shown in the dialog, oldest first.
     */
    static class MessageAdapter extends AbstractAdapter<PrivateMsgInfo> {

        /**
         * Inserting at an index lets earlier messages go in front of those already shown, which
         * keeps the list oldest first.
         */
        public void addAll(int index, List<PrivateMsgInfo> items) {
            list.addAll(index, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The root of simple_list_item_1 is a TextView, which is why the cast below works.
                convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            ((TextView) convertView).setText(list.get(position).getText());
            return convertView;
        }
    }
}
