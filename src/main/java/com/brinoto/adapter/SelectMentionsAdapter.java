/*
 * Shows friend rows from the sticky friend list for picking mentions. Each row is bound with the
 * mention listener so that picking a row reports that user.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.SelectMentionsRowAdapter;
import com.brinoto.listener.OnSelectMentionListener;
import com.brinoto.model.UserInfo;

/**
 * Select Mentions Adapter
 */
public class SelectMentionsAdapter extends FriendStickyAdapter {

    private OnSelectMentionListener<UserInfo> mentionListener;

    public SelectMentionsAdapter(Context context, OnSelectMentionListener<UserInfo> mentionListener) {
        super(context);
        this.mentionListener = mentionListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles the row view when the list passes one in, and only creates a new view when
        // convertView is null.
        if (convertView == null) {
            convertView = SelectMentionsRowAdapter.createView(mContext);
        }
        SelectMentionsRowAdapter.bindView(mContext, convertView, list.get(position), position, mentionListener);
        return convertView;
    }

}
