package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.adapter.row.AddFriendShowldKnowRowAdapter;
import com.brinoto.adapter.row.RecommendUserViewHolder;
import com.brinoto.listener.AddFriendShouldAddOrDeleteClickListener;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.widget.CircleImageView;
import com.brinoto.R;

/**
 * One "maybe you know" user card of the add-friend list, bound like AddFriendShowldKnowRowAdapter's row.
 */
public class AddFriendUserHolder extends RecyclerView.ViewHolder {

    Context context;

    public AddFriendUserHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        RecommendUserViewHolder vholder = new RecommendUserViewHolder();
        vholder.avatarImageView = (CircleImageView) itemView.findViewById(R.id.add_friend_avatar_img);
        vholder.nameTextView = (TextView) itemView.findViewById(R.id.name_txtview);
        vholder.contentTextView = (TextView) itemView.findViewById(R.id.content_txtview);
        vholder.titleTextView = (TextView) itemView.findViewById(R.id.add_friend_recommend_name_title_tv);
        vholder.addTextView = (TextView) itemView.findViewById(R.id.add_friend_img);
        vholder.deleteTextView = (TextView) itemView.findViewById(R.id.add_friend_delete_btn);
        vholder.dividerView = itemView.findViewById(R.id.divider_view);
        vholder.buttonContainer = itemView.findViewById(R.id.button_container);
        vholder.sendMessageTextView = (TextView) itemView.findViewById(R.id.send_msg);
        itemView.setTag(vholder);
    }

    /**
     * The section title stands over the first recommendation, right after the requests (and the
     * new-friends header).
     */
    public void bind(Fragment fragment, RecommendUserInfo info, int position, int requestCount, int shouldKnowCount,
                     boolean hasNewFriend, AddFriendShouldAddOrDeleteClickListener listener, int itemCount, boolean showEmptyState) {
        AddFriendShowldKnowRowAdapter.bindView(fragment, itemView, info, position, requestCount + (hasNewFriend ? 1 : 0),
                shouldKnowCount, listener, itemCount);
    }
}
