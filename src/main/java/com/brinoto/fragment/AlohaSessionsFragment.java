/*
 * Shows aloha sessions as a chat list in aloha adapter mode. Data loads through a cacheable
 * FetchAlohaSessionsRequest, and cached data goes to its own file names. The action bar's right
 * view holds an unread badge whose button opens a tips dialog that can reload the chats.
 * updateUnreadBadge keeps the badge's visibility in step with the adapter's unread count.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ChatInfoResponse;
import com.brinoto.api.request.FetchAlohaSessionsRequest;
import com.brinoto.api.request.FetchChatListRequest;
import com.brinoto.fragment.base.JiemoListFragment.StandardActionBar;
import com.brinoto.model.ChatInfo;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.JiemoCommonDialogBuilder;

/**
 * Chat list for aloha sessions. It publishes chat type 16 while visible and 8 when hidden.
 */
public class AlohaSessionsFragment extends ChatFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set after super.onCreate, so the value here replaces whatever chat type the base
        // class set during creation.
        chatType = 16;
    }

    @Override
    protected FetchChatListRequest createRequest(AbstractStreamingApiCallbacks callbacks, boolean cacheable) {
        return createSessionsRequest(callbacks,cacheable);
    }

    protected FetchAlohaSessionsRequest createSessionsRequest(AbstractStreamingApiCallbacks<ChatInfoResponse> callbacks, boolean cacheable) {
        // A cacheable request is sized by ViewUtils.generateId(). Otherwise the fixed value is
        // passed unchanged.
        return new FetchAlohaSessionsRequest(this, cacheable? ViewUtils.generateId() :2131493181,callbacks);
    }

    @Override
    protected void loadData() {
        // Initial loads always pass cacheable as true, so createSessionsRequest takes its
        // ViewUtils.generateId() branch.
        requestData(true, getCallbacks());
    }

    @Override
    public String getCacheFilename() {
        return "aloha_sessions.json";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated because the adapter it configures is reached through
        // getChatAdapter once the base view is set up.
        getChatAdapter().setAloha(true);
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
                return getString(R.string.chat_title_simplified);
            }

            @Override
            public View createRightView(LayoutInflater inflater, ViewGroup parent) {
                // The field is kept so that updateUnreadBadge can show or hide it later.
                // updateUnreadBadge does nothing while the field is still null.
                unreadBadge = inflater.inflate(R.layout.layout_unread_badge, parent);
                ActionbarButton textView = (ActionbarButton) unreadBadge.findViewById(R.id.unread_text);
                textView.setText(R.string.button_what);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(AlohaSessionsFragment.this.getActivity());
                        builder.setMessage(R.string.unread_badge_tips).setPositiveButton(R.string.unread_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing the positive button reloads the chats through
                                // refreshList, which calls reloadChats.
                                refreshList();

                            }
                        }).setNegativeButton(R.string.close, null).create().show();

                    }
                });
                // Sets the badge's first visibility from the unread count at the moment the view
                // is created.
                updateUnreadBadge();
                return unreadBadge;
            }
        };
    }

    @Override
    public void onChatClick(View v, ChatInfo chatInfo) {
        // The static ChatFragment refresh flag is set before the message thread for the chat's
        // other user opens.
        ChatFragment.setIsNeedRefresh(true);
        MessageThreadFragment.startForUser(getActivity(), v, chatInfo.getToUser());
    }

    @Override
    protected void refreshList() {
        reloadChats();
    }

    @Override
    public String getTopCacheFilename() {
        // The base top cache name gets an "aloha_" prefix, so "top.json" would become
        // "aloha_top.json". This keeps it apart from the base fragment's file.
        return "aloha_"  + super.getTopCacheFilename();
    }
    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }
    @Override
    protected boolean isTopEnabled() {
        return false;
    }

    @Override
    protected void markVisible() {
        Variables.setCurrentChatType(16);

    }

    @Override
    protected void markHidden() {
        Variables.setCurrentChatType(8);
    }

    @Override
    protected String getEmptyHint() {
        return getString(R.string.aloha_empty_hint);
    }

    @Override
    protected void updateUnreadBadge() {
        if (unreadBadge != null) {
            // For example, 3 unread chats make the badge VISIBLE, and 0 makes it GONE.
            unreadBadge.setVisibility(getChatAdapter().getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
