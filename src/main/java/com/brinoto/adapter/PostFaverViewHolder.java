/*
 * RecyclerView holder that looks up its circular avatar by R.id.imageView once at construction and
 * keeps the PostFaversAdapter it was given.
 */
package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinoto.R;
import com.brinoto.widget.CircleImageView;

class PostFaverViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView avatar;

    final PostFaversAdapter adapter;

    public PostFaverViewHolder(PostFaversAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        avatar = (CircleImageView)itemView.findViewById(R.id.imageView);
    }

}
