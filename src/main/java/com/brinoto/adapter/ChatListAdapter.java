/*
 * Binds chat sessions to row_chat_session rows and keeps each row's views in a ChatSessionHolder
 * stored as its tag. addChats merges pages without repeats and can move pinned sessions to the
 * head, and getUnreadCount sums the sessions' unread counts. Taps and long presses go to the
 * listener. That listener is also the fragment that preview needs to bind a hidden ChatRowAdapter
 * row, whose text becomes the last-message line.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.row.ChatRowAdapter;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Session rows of the chat list: avatar, name, last message, time and unread count. Aloha lists
 * say so through setAloha; their rows show no pin.
 */
public class ChatListAdapter extends AbstractAdapter<ChatInfo> {

    public interface OnChatClickListener {
        void onChatClick(View v, ChatInfo chatInfo);

        void onChatLongClick(View v, ChatInfo chatInfo);
    }

    private final OnChatClickListener listener;
    private final Fragment fragment;
    /** The one ChatRowAdapter row that previews are bound on, made at the first preview. */
    private View previewRow;
    private boolean aloha;

    /**
     * The bound type makes one object serve as both the Fragment and the click listener, so both
     * fields point at it.
     */
    public <T extends Fragment & OnChatClickListener> ChatListAdapter(Context context, T listener) {
        this.context = context;
        this.listener = listener;
        this.fragment = listener;
    }

    public void setAloha(boolean aloha) {
        this.aloha = aloha;
    }

    /**
     * Adds a page; with topFirst the pinned sessions of the whole list move to its head.
     */
    public void addChats(List<ChatInfo> chats, boolean topFirst) {
        // Duplicates are judged by contains, so a session already in the list keeps its old place
        // and data rather than being replaced by the new page's copy.
        for (ChatInfo chat : chats) {
            if (!list.contains(chat)) {
                list.add(chat);
            }
        }
        // The split is stable: with sessions A (pinned), B and C (pinned), the order becomes A, C,
        // B, and each group keeps its previous order. It runs over the whole list, not just the
        // new page.
        if (topFirst && !aloha) {
            List<ChatInfo> top = new ArrayList<ChatInfo>();
            List<ChatInfo> rest = new ArrayList<ChatInfo>();
            for (ChatInfo chat : list) {
                (chat.isTop() ? top : rest).add(chat);
            }
            list.clear();
            list.addAll(top);
            list.addAll(rest);
        }
    }

    public void removeChat(ChatInfo chatInfo) {
        list.remove(chatInfo);
    }

    /**
     * Sums every session's unread count; an empty list gives 0.
     */
    public int getUnreadCount() {
        int count = 0;
        for (ChatInfo chat : list) {
            count += chat.getUnreadCount();
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatSessionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_chat_session, parent, false);
            holder = new ChatSessionHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.chat_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.chat_name);
            holder.lastMessage = (TextView) convertView.findViewById(R.id.chat_last_message);
            holder.time = (TextView) convertView.findViewById(R.id.chat_time);
            holder.unread = (TextView) convertView.findViewById(R.id.chat_unread);
            convertView.setTag(holder);
        } else {
            holder = (ChatSessionHolder) convertView.getTag();
        }
        final ChatInfo chat = list.get(position);
        UserInfo user = chat.getToUser();
        // A session with no other user falls back to the chat title.
        holder.name.setText(user != null ? user.getName() : chat.getTitle());
        // Avatar order is the other user's avatar, then the session image, then a placeholder
        // drawable, so a recycled row never keeps an old picture.
        if (user != null && user.getAvatar() != null) {
            holder.avatar.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
        } else if (chat.getImage() != null) {
            holder.avatar.setUrl(chat.getImage().getUrl(ImageSize.Image_200));
        } else {
            holder.avatar.setImageResource(R.drawable.setup_avatar_icon_bg);
        }
        PrivateMsgInfo last = chat.getLatestChatMsg();
        holder.lastMessage.setText(last != null ? preview(user, last) : null);
        // The time comes from the last message when there is one, otherwise from the session's
        // latest message time; a value of 0 or less leaves the time blank.
        long time = last != null ? last.getCreateTime() : chat.getLatestMsgTime();
        holder.time.setText(time > 0 ? Utils.formatTime(time) : null);
        if (chat.getUnreadCount() > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(Utils.formatBadgeCount(chat.getUnreadCount()));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        // Listeners are set on every bind, so a recycled row reports the session now at this
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChatClick(v, chat);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onChatLongClick(v, chat);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return convertView;
    }

    /**
     * The words a session row of ChatRowAdapter gives the last message ([图片], [表情], a card's title, ...),
     * read off the one row that bindChatRow binds for each (cleared first: an empty preview leaves the text as it was).
     */
    private CharSequence preview(UserInfo user, PrivateMsgInfo last) {
        SessionInfo session = new SessionInfo();
        session.setUser(user);
        session.setChatMsg(last);
        // The preview row is built once and reused for every preview, so each call overwrites what
        // the last one bound.
        if (previewRow == null) {
            previewRow = ChatRowAdapter.createView(context);
        }
        // Only the text of the row's user_city view is read back; the rest of the bound row is
        // discarded.
        TextView text = (TextView) previewRow.findViewById(R.id.user_city);
        text.setText(null);
        ChatRowAdapter.bindChatRow(fragment, null, previewRow, session, 0);
        return text.getText();
    }

    static class ChatSessionHolder {
        CircleImageView avatar;
        TextView name;
        TextView lastMessage;
        TextView time;
        TextView unread;
    }
}
