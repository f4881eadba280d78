/*
 * Lists UserInfo rows, keeping only the backing list and listener here; building a row view and
 * filling it are delegated to TransMessageRowAdapter's static helpers. clear and addAll change the
 * list without notifying the view.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.TransMessageRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class TransMessageAdapter extends AbstractAdapter<UserInfo> {

    private OnRowAdapterClickListener<UserInfo> clickListener;

    public TransMessageAdapter(Context context, OnRowAdapterClickListener<UserInfo> listener) {
        this.context = context;
        this.clickListener = listener;
        list = new ArrayList<UserInfo>();
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void addAll(List<UserInfo> data) {
        list.addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is built only when none is offered for reuse; bindView then runs on every
            // call with the item, position and listener.
            convertView = TransMessageRowAdapter.createView(context);
        }
        TransMessageRowAdapter.bindView(context, convertView, list.get(position), position, clickListener);
        return convertView;
    }

}
