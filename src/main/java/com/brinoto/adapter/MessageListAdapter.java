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

    /** A row reports its long press; the screen takes it as the row's action (MessageFragment: delete it). */
    private final OnRowAdapterClickListener<MessageInfo> rowListener = new OnRowAdapterClickListener<MessageInfo>() {
        @Override
        public void onRowClick(View row, MessageInfo model, int index) {
            listener.onRowClick(row, model, index);
        }

        @Override
        public void onRowLongClick(View row, MessageInfo model, int index) {
            listener.onRowClick(row, model, index);
        }
    };

    public MessageInfo getMessage(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = MessageRowAdapter.createView(context);
        }
        MessageRowAdapter.bind(context, convertView, getMessage(position), position, rowListener);
        return convertView;
    }
}
