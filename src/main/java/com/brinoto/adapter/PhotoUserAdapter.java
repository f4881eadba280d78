/*
 * Binds each FollowerInfo to a ListView row built and filled by PhotoFavListRowAdapter, recycling
 * rows through convertView.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.PhotoFavListRowAdapter;
import com.brinoto.model.FollowerInfo;

/**
 * Users who liked a photo, one PhotoFavListRowAdapter row each.
 */
public class PhotoUserAdapter extends AbstractAdapter<FollowerInfo> {

    public PhotoUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is built only when there is none to recycle; each row is bound again with its
        // position.
        if (convertView == null) {
            convertView = PhotoFavListRowAdapter.createView(context);
        }
        PhotoFavListRowAdapter.bindView(context, convertView, list.get(position), position);
        return convertView;
    }
}
