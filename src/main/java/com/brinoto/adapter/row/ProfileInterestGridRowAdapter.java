/*
 * Builds and fills grid cells for a profile's interests; createView stores a ViewHolder as each
 * cell's tag. bindView shows an interest's name and thumbnail, while resetView turns a cell into
 * the "more to add" slot whose avatar opens the add-interest guide. Because a cell can move
 * between these two states, each method sets or clears the avatar listeners that the other one
 * installs.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.ProfileInterestGridAdapter;
import com.brinoto.listener.OnProfileInterestLongClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;
import com.brinoto.widget.CircleImageView;
import com.brinoto.fragment.AddInterestGuideFragment;
import com.brinoto.utils.FragmentUtils;

public class ProfileInterestGridRowAdapter {

    /**
     * Static, so one listener is shared by every cell and by every grid using this class.
     */
    private static OnProfileInterestLongClickListener interestLongClickListener;

    public static void setOnInterestLongClickListener(
            OnProfileInterestLongClickListener listener) {
        interestLongClickListener = listener;
    }

    public static View createView(Context context) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.hot_interest_item,
                null);
        ViewHolder holder = new ViewHolder();
        holder.label = (TextView) rowView.findViewById(R.id.name_view_2);
        holder.avatar = (CircleImageView) rowView.findViewById(R.id.avatar_2);
        rowView.setTag(holder);
        return rowView;
    }

    public static void bindView(View rowView, ProfileInterestGridAdapter adapter,
            InterestInfo info, final int position) {
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.label.setText(info.getName());
        // The label is made visible on every bind, and the add slot's text is replaced by the
        // interest name.
        holder.label.setVisibility(View.VISIBLE);
        holder.avatar.setUrl(info.getThumb().getUrl(ImageSize.Image_200));
        // Clears the add-interest click that resetView may have left on a reused cell.
        holder.avatar.setOnClickListener(null);
    }

    public static void resetView(View rowView) {
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.avatar.setImageResource(R.drawable.icon_add_interest);
        holder.avatar.setOnClickListener(new AddInterestClickListener(rowView));
        // The long click is removed, so the add slot only responds to taps.
        holder.avatar.setOnLongClickListener(null);
        holder.label.setText(R.string.more_to_add);
    }

private static final class AddInterestClickListener
  implements View.OnClickListener
{
  final View rowView;

  AddInterestClickListener(View rowView)
  {
    this.rowView = rowView;
  }

  @Override
  public void onClick(View view)
  {
    // Uses the row's context, and passes the tapped avatar as the source view.
    FragmentUtils.startFragmentActivityFromView(rowView.getContext(), AddInterestGuideFragment.class, null, view);
  }
}

/**
 * Cached child views of one cell, read back from the view tag by bindView and resetView.
 */
public static class ViewHolder
{
  public CircleImageView avatar;
  public TextView label;
}
}
