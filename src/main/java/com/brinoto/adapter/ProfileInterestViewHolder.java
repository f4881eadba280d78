/*
 * Shows one item as either an interest or an add entry. bind() shows the interest's thumbnail and
 * name and sends avatar long presses to the listener with the position and adapter.
 * bindAddButton() hides the avatar, shows the add icon with a localized label, and on tap opens
 * AddInterestGuideFragment and logs an event.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.fragment.AddInterestGuideFragment;
import com.brinoto.fragment.ProfileInterestFragment;
import com.brinoto.listener.OnProfileInterestLongClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.CircleImageView;

class ProfileInterestViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView avatar;
    public TextView nameView;
    public ImageView addIcon;
    public ProfileInterestViewHolder(View itemView) {
        super(itemView);
        avatar = (CircleImageView)itemView.findViewById(R.id.avatar_2);
        nameView = (TextView)itemView.findViewById(R.id.name_view_2);
        addIcon = (ImageView)itemView.findViewById(R.id.imageView);
    }

    public void bind(final ProfileInterestFragment fragment, InterestInfo info, final int position, final OnProfileInterestLongClickListener listener, final ProfileInterestAdapter adapter) {
        avatar.setUrl(info.getThumb().getUrl(ImageSize.Image_200));
        // Each bind method sets the visibility of both views, since a recycled holder may have
        // last shown the other mode.
        avatar.setVisibility(View.VISIBLE);
        addIcon.setVisibility(View.GONE);
        nameView.setText(info.getName());
        avatar.setOnClickListener(null);
        avatar.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                if(listener != null){
                    listener.onProfileInterestLongClick(position,adapter);
                }
                // Returning true consumes the long press even when there is no listener, so no
                // click fires after it.
                return true;
            }
        });
    }

    public void bindAddButton(final Context context, final ProfileInterestFragment fragment) {
        // INVISIBLE keeps the avatar's space in the layout, unlike the GONE that bind() uses for
        // the add icon.
        avatar.setVisibility(View.INVISIBLE);
        addIcon.setVisibility(View.VISIBLE);
        nameView.setText(AppContext.getContext().getString(R.string.add_my_interest));
        // Removes the interest long-press listener from a reused holder, so the add entry reports
        // no position.
        avatar.setOnLongClickListener(null);
        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtils.startFragmentActivityFromView(context,AddInterestGuideFragment.class,null,v);
                AnalyticsManager.getAnalyticsLogger().logEvent("Me_interest_add");
            }
        });
    }
}
