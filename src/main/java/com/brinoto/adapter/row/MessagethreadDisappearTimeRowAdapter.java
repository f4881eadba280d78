/*
 * Builds and fills the thread row that announces a sender setting or cancelling a message
 * disappear timer, and marks that message read when it came from someone else.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;

public class MessagethreadDisappearTimeRowAdapter {

    public static View createView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.row_message_thread_disappeartime, null);
        SimpleTextHolder holder = new SimpleTextHolder();
        holder.text = (TextView) convertView.findViewById(R.id.body);
        convertView.setTag(holder);
        return convertView;
    }

    public static void bindView(final MessageThreadFragment fragment, View convertView, final PrivateMsgInfo message, final int listpos, long listrowid) {
        // Text is set only when the message has a sender and there is a view. A positive disappear
        // time picks the set tip, with the sender's name and the time; zero or less picks the
        // cancel tip.
        if (message.getFromUser() != null && convertView != null) {
            SimpleTextHolder holder = (SimpleTextHolder) convertView.getTag();
            if (message.getDisappearTime() > 0) {
                holder.text.setText(AppContext.getContext().getString(R.string.timer_set_message_tips, message.getFromUser().getName(), message.getDisappearTime()));
            } else {
                holder.text.setText(AppContext.getContext().getString(R.string.timer_cancel_message_tips, message.getFromUser().getName()));
            }
        }
        // Runs even when the text was skipped, so an unread incoming notice is reported to the
        // fragment on each bind while isUnread() is true.
        if (!message.isMine() && message.isUnread()) {
            fragment.markMessageRead(message);
        }
    }
}
