/*
 * Shows each interest as its name plus a round thumbnail in a RecyclerView. A tap on the thumbnail
 * can open the fragment's add-interest dialog. onCreateViewHolder and onBindViewHolder hand off to
 * createItemViewHolder and bindItemView, and the ViewHolder looks up the two child views once per
 * inflated row. The list, the highlight flag and the dialog flag are plain state. setItem and
 * setIsShowDialog change that state without notifying the RecyclerView, so callers must ask for a
 * refresh themselves.
 */
package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.MatchFriendListFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;

import java.util.List;
import android.widget.TextView;
import com.brinoto.widget.CircleImageView;

public class CircleInterestAdapter extends RecyclerView.Adapter<CircleInterestAdapter.ViewHolder> {

    /**
     * Stays null until setItem or the list constructor supplies one; getItemCount reports 0 in
     * that case, so no bind reaches the list.
     */
    List<InterestInfo> interests;
    MatchFriendListFragment fragment;
    /**
     * Only the list constructor sets this; when true, fragment must be non-null because its
     * resources supply the name color.
     */
    private boolean highlighted;
    private boolean showDialog;

    public CircleInterestAdapter(MatchFriendListFragment fragment) {
        this.fragment = fragment;
    }

    public CircleInterestAdapter(List<InterestInfo> interests, MatchFriendListFragment fragment, boolean highlighted) {
        super();
        // keeps the caller's list reference as is
        this.interests = interests;
        this.fragment = fragment;
        this.highlighted = highlighted;
    }


    public CircleInterestAdapter() {
        super();
    }


    public List<InterestInfo> getList() {
        return interests;
    }

    public void setItem(List<InterestInfo> interests) {
        this.interests = interests;
    }

    @Override
    public int getItemCount() {
        return interests == null ? 0 : interests.size();
    }

    public void bindItemView(final ViewHolder holder, final int position) {

        // The color is only ever set, never reset, so it relies on every row of one adapter
        // sharing the same flag.
        if (highlighted) {
            holder.nameText.setTextColor(fragment.getResources().getColor(R.color.ter_color));
        }


        holder.nameText.setText(interests.get(position).getName());
        // Items without a thumbnail drop the URL and image a recycled holder may still show.
        if (interests.get(position).getThumb() != null)
            holder.avatarImage.setUrl(interests.get(position).getThumb().getUrl(ImageSize.Image_200));
        else {
            holder.avatarImage.setUrl(null);
            holder.avatarImage.setImageDrawable(null);
        }

        if (showDialog) {
            // The listener keeps the position from this bind and reads interests at that index
            // only when clicked.
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showAddInterestDialog(interests.get(position));
                }
            });
        } else {
            // Clearing the listener keeps a recycled holder from firing a dialog listener left
            // over from an earlier bind.
            holder.avatarImage.setOnClickListener(null);
        }

    }

    public void setIsShowDialog(boolean isShowDialog) {
        this.showDialog = isShowDialog;
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // With a null parent, the layout parameters declared on the item layout's root are not
        // applied to the inflated view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_interest_item, null);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

public static class ViewHolder extends RecyclerView.ViewHolder {

  public  TextView nameText;
  public   com.brinoto.widget.CircleImageView avatarImage;

    public ViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.FormTextView);
        avatarImage = (CircleImageView) itemView.findViewById(R.id.CircleInterestItemImage);
    }
}
}
