/*
 * Caches the four child views of a recommended-user row so binding can set them without looking
 * them up again.
 */
package com.brinoto.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;

class RecommendViewHolder extends RecyclerView.ViewHolder {
    public JiemoImageView avatar;
    public TextView subtitle;
    public TextView actionButton;
    public TextView nameText;


    /**
     * The item view must contain these ids with these view types; otherwise the casts fail or the
     * fields stay null.
     */
    public RecommendViewHolder(View itemView) {
        super(itemView);
        avatar = (JiemoImageView) itemView.findViewById(R.id.friend_request_avatar);
        subtitle = (TextView) itemView.findViewById(R.id.friend_request_subtitle);
        actionButton = (TextView) itemView.findViewById(R.id.btn_send_request);
        nameText = (TextView) itemView.findViewById(R.id.friend_request_name);
    }
}
