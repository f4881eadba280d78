/*
 * Feeds a RecyclerView of recommended users, with each row inflated from view_friend_request into
 * a RecommendViewHolder. Binding fills the avatar, the name and a subtitle chosen from the user's
 * relation. It makes the row open that user's profile through the layout's fragment and sets the
 * action button to either a requested label or an add button. Tapping add marks the user as
 * requested locally and passes the user to layout.deleteFriend. setUsers only swaps the list
 * reference; nothing here sends a change notification.
 */
package com.brinoto.widget;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.FragmentUtils;

import java.util.List;

class RecommendAdapter extends RecyclerView.Adapter {
    final TimeLineRecommendLayout layout;
    private List<RecommendUserInfo> users;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUser((RecommendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public RecommendAdapter(TimeLineRecommendLayout layout, List<RecommendUserInfo> data) {
        this.layout = layout;
        this.users = data;
    }

    public void setUsers(List<RecommendUserInfo> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list can stay unset until data arrives.
        return this.users == null ? 0 : this.users.size();
    }

    public void bindUser(final RecommendViewHolder holder, int position) {

        // position must lie within the current list; RecyclerView supplies it within the range
        // given by getItemCount.
        final RecommendUserInfo info = this.users.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Profile navigation is skipped when the layout has no fragment or the fragment
                // has no activity. The user id travels under the "user_id" key.
                if (layout.fragment != null && layout.fragment.getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", info.getUser().getId());
                    FragmentUtils.startFragmentActivityFromView(layout.fragment.getActivity(),
                            JiemoUserFragment.class, bundle, view);
                }
            }
        });
        // A user without an avatar gets a null URL rather than a sized image URL.
        holder.avatar.setUrl(info.getUser().getAvatar() == null ? null : info.getUser().getAvatar
                ().getUrl(ImageSize.Image_290));
        holder.nameText.setText(info.getUser().getName());
        // The subtitle uses the first that applies: mutual friends, then senior-school classmate,
        // then fellow, otherwise empty. For example, 3 mutual friends shows 3 followed by the
        // common-friends text, even when the user is also a classmate.
        holder.subtitle.setText(
                info.getMutualFriendsCount() > 0 ? (info.getMutualFriendsCount() + AppContext
                        .getContext().getString(R.string.common_friends)) : info
                        .isSeniorSchoolClassmate() ? AppContext.getContext().getString(R.string
                        .classmate) : info.isFellow() ? AppContext.getContext().getString(R.string
                        .fellow_hint) : "");
        // Both branches set the text, drawable and listener, because holders are reused and would
        // otherwise keep a previous user's button state.
        if (info.isSendRequested()) {
            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.actionButton.setText(R.string.add_friends_requested);
            holder.actionButton.setOnClickListener(null);
        } else {
            holder.actionButton.setText(null);
            holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                            .discover_button_add_friend,
                    0, 0, 0);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The button changes right away, and info.setSendRequested keeps the row in
                    // the requested state when it is bound again.
                    holder.actionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.actionButton.setText(R.string.add_friends_requested);
                    info.setSendRequested(true);
                    layout.deleteFriend(info.getUser());
                }
            });
        }
    }

    public RecommendViewHolder inflateHolder(ViewGroup viewParent, int viewType) {
        View convertView = LayoutInflater.from(viewParent.getContext()).inflate(R.layout
                .view_friend_request, null);
        return new RecommendViewHolder(convertView);
    }
}
