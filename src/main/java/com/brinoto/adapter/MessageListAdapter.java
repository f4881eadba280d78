package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.MessageRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.MessageInfo;

/**
 * The notification list (comments, replies, likes); each row is built and bound by
 * MessageRowAdapter, which passes clicks to the listener.
 */
public class MessageListAdapter extends AbstractAdapter<MessageInfo> {

    private final OnRowAdapterClickListener<MessageInfo> listener;

    public MessageListAdapter(Context context, OnRowAdapterClickListener<MessageInfo> listener) {
        this.context = context;
        this.listener = listener;
    }

    public MessageInfo getMessage(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = MessageRowAdapter.createView(context);
        }
        MessageRowAdapter.bind(context, convertView, getMessage(position), position, listener);
        return convertView;
    }
}
