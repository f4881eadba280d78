package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.AddFriendRecommendAddOrDeleteClickListener;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CircleImageView;

/**
 * One friend request (greet session) card of the add-friend list. Rows before newRequest are the
 * unread ones; the first request row carries the section title.
 */
public class AddFriendRequestHolder extends RecyclerView.ViewHolder {

    Context context;
    View cardView;
    TextView titleView;
    CircleImageView avatarImageView;
    TextView nameTextView;
    TextView contentTextView;
    TextView timeTextView;
    View newDot;
    View buttonContainer;
    TextView addTextView;
    TextView deleteTextView;
    TextView statusTextView;
    View dividerView;
    TextView emptyTextView;

    public AddFriendRequestHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        cardView = itemView.findViewById(R.id.card_layout);
        titleView = (TextView) itemView.findViewById(R.id.add_friend_recommend_name_title_tv);
        avatarImageView = (CircleImageView) itemView.findViewById(R.id.add_friend_avatar_img);
        nameTextView = (TextView) itemView.findViewById(R.id.name_txtview);
        contentTextView = (TextView) itemView.findViewById(R.id.content_txtview);
        timeTextView = (TextView) itemView.findViewById(R.id.newfriend_time_txtview);
        newDot = itemView.findViewById(R.id.new_red_dot);
        buttonContainer = itemView.findViewById(R.id.button_container);
        addTextView = (TextView) itemView.findViewById(R.id.add_friend_img);
        deleteTextView = (TextView) itemView.findViewById(R.id.add_friend_delete_btn);
        statusTextView = (TextView) itemView.findViewById(R.id.send_msg);
        dividerView = itemView.findViewById(R.id.divider_view);
        emptyTextView = (TextView) itemView.findViewById(R.id.empty_text);
    }

    public void bind(Fragment fragment, final ChatInfo info, final int position, int requestCount, int newRequest,
                     boolean hasNewFriend, final AddFriendRecommendAddOrDeleteClickListener listener, boolean showEmptyState) {
        int first = hasNewFriend ? 1 : 0;
        cardView.setVisibility(View.VISIBLE);
        emptyTextView.setVisibility(View.GONE);
        titleView.setVisibility(position == first ? View.VISIBLE : View.GONE);
        titleView.setText(R.string.friend_request_title);
        if (info == null) {
            // showEmptyState with no requests: the first row only says there are none
            cardView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText(R.string.friend_request_empty);
            return;
        }
        UserInfo user = info.getToUser();
        avatarImageView.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
        nameTextView.setText(user.getName());
        if (info.getLatestChatMsg() != null) {
            contentTextView.setText(info.getLatestChatMsg().getText());
        } else {
            contentTextView.setText(info.getTitle());
        }
        timeTextView.setText(Utils.formatTime(info.getLatestMsgTime(), AppContext.getContext()));
        newDot.setVisibility(position < newRequest ? View.VISIBLE : View.GONE);
        buttonContainer.setVisibility(View.VISIBLE);
        addTextView.setVisibility(View.VISIBLE);
        deleteTextView.setVisibility(View.VISIBLE);
        statusTextView.setVisibility(View.GONE);
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClickWithViews(v, info, position, buttonContainer, deleteTextView, statusTextView);
            }
        });
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClickWithViews(v, info, position, buttonContainer, deleteTextView, statusTextView);
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddClick(v, info, position);
            }
        });
        dividerView.setVisibility(position == first + requestCount - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The request row when there are no requests and no empty state is wanted: nothing shows.
     */
    public void bindEmpty(AddFriendRequestHolder holder, int position) {
        holder.cardView.setVisibility(View.GONE);
        holder.titleView.setVisibility(View.GONE);
        holder.emptyTextView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
    }
}
