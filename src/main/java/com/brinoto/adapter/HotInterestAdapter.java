/*
 * Shows hot interests as tiles of thumbnail and name. Tiles whose id is in the fragment's selected
 * list get a visible icon and a cyan label. Items live in items, and count is cached from its
 * size: each method here that changes items calls updateCount afterwards, and getCount returns
 * that cached value. getView inflates a tile through createView when no view is reused, and
 * bindView reads the holder from the tag and attaches a HotInterestClickListener to the thumbnail.
 */
package com.brinoto.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.AddHotInterestFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HotInterestAdapter extends AbstractAdapter<InterestInfo> {
    /**
     * Taken from the fragment at construction, so it is null if the fragment is not attached at
     * that moment.
     */
    protected Context activityContext;
    /**
     * Cached size of items, refreshed only by updateCount.
     */
    private int count;
    private Interpolator interpolator;
    private List<InterestInfo> items;
    private AddHotInterestFragment fragment;

    public HotInterestAdapter(AddHotInterestFragment fragment) {
        this.activityContext = fragment.getActivity();
        this.fragment = fragment;
        interpolator = new OvershootInterpolator(0.8f);
        this.items = new ArrayList<InterestInfo>();
        updateCount();
    }

    private void updateCount() {
        count = items.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so an item's id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(activityContext, position, parent);
        }
        // Reads items directly, so position must be below the current size.
        bindView(activityContext, convertView, items.get(position), position);
        return convertView;
    }

    @SuppressLint({"ResourceAsColor"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void bindView(final Context context, final View convertView, final InterestInfo interestInfo, int position) {
        ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder)convertView.getTag();
        imageTextViewHolder.label.setText(interestInfo.getName());
        imageTextViewHolder.label.setVisibility(View.VISIBLE);
        imageTextViewHolder.avatar.setUrl(interestInfo.getThumb().getUrl(ImageSize.Image_200));
        // Selection is looked up by interest id in the fragment's list on every bind, so a rebind
        // reflects any selection change made since.
        imageTextViewHolder.icon.setVisibility(fragment.getSelectedList().contains(interestInfo.getId()) ? View.VISIBLE : View.GONE);
        imageTextViewHolder.label.setTextColor(fragment.getResources().getColor(fragment.getSelectedList().contains(interestInfo.getId()) ? R.color.cyan : R.color.text_color_gray));
        // A new listener is made on each bind, carrying the current interest plus the icon and
        // label it may update.
        imageTextViewHolder.avatar.setOnClickListener(new HotInterestClickListener(this, interestInfo, fragment, imageTextViewHolder.icon, imageTextViewHolder.label));
    }

    private View createView(Context context, int position, ViewGroup parent) {
        // Inflated with no parent. The holder keeps the thumbnail, selected icon and label so that
        // binds avoid findViewById.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_view_interest_hot, null);
        ImageTextViewHolder holder = new ImageTextViewHolder();
        holder.avatar = ((CircleImageView) view.findViewById(R.id.thumb));
        holder.icon = ((ImageView) view.findViewById(R.id.selected_icon));
        holder.label = ((TextView) view.findViewById(R.id.label));
        view.setTag(holder);
        return view;
    }

    @Override
    public Object getItem(int position) {
        // An empty list or an out-of-range position returns null instead of throwing. For example,
        // position 5 with 3 items gives null.
        if ((!CollectionUtils.isEmpty(this.items)) && (position >= 0) && (position < this.items.size())) {
            return this.items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public void clear() {
        this.items.clear();
        updateCount();
    }

    public void setItems(List<InterestInfo> list) {
        // Keeps the given list itself as the backing list, then recounts.
        this.items = list;
        updateCount();
    }

    @Override
    public void addAll(List<InterestInfo> list) {
        // Appends in place, so a list handed to setItems must allow additions.
        this.items.addAll(list);
        updateCount();
    }
}
