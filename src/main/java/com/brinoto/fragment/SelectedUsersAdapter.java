/*
 * The adapter keeps the chosen users in its own list, in display order. add, addAll and remove
 * change only that list and do not notify the RecyclerView, so callers must notify it themselves.
 * A tap on a bound row removes that user, notifies the view, and then reports the user and its old
 * index to the listener.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.listener.OnSelectMentionListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of users chosen for @mention; tapping one takes it out again.
 */
class SelectedUsersAdapter extends RecyclerView.Adapter<SelectedUsersAdapter.Holder> {
    final SelectMentionsFragment fragment;
    private final Context context;
    private final OnSelectMentionListener<UserInfo> listener;
    /**
     * add does not check for duplicates; remove drops the first element equal to the given user.
     */
    private final List<UserInfo> list = new ArrayList<>();

    SelectedUsersAdapter(SelectMentionsFragment fragment, Context context, OnSelectMentionListener<UserInfo> listener) {
        this.fragment = fragment;
        this.context = context;
        this.listener = listener;
    }

    public List<UserInfo> getList() {
        return list;
    }

    public void add(UserInfo info) {
        list.add(info);
    }

    public void addAll(List<UserInfo> infos) {
        list.addAll(infos);
    }

    public void remove(UserInfo info) {
        list.remove(info);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_selected_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final UserInfo info = list.get(position);
        // A user without an avatar shows the default image; otherwise the 200 size is loaded.
        if (info.getAvatar() != null) {
            holder.avatar.setUrl(info.getAvatar().getUrl(ImageSize.Image_200));
        } else {
            holder.avatar.setImageResource(R.drawable.default_avatar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time rather than taken from the bound position,
                // because earlier removals shift the rows. Example: with A, B, C, removing A moves
                // B from 1 to 0.
                int index = list.indexOf(info);
                // Guards against the user having already left the list through another path.
                if (index < 0) {
                    return;
                }
                list.remove(index);
                notifyItemRemoved(index);
                // The count is already reduced here, so the range covers the rows that moved up
                // and lets them rebind.
                notifyItemRangeChanged(index, getItemCount());
                // The listener gets the index the user had before removal.
                listener.onMentionToggled(info, index);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;

        Holder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
        }
    }
}
