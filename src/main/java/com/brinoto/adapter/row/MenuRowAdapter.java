/*
 * Binds one settings-style menu row from a MenuInfo: a title, an optional subtitle, a count shown
 * in one of two places, a badge and a tip icon. newView caches the child views in a
 * ProfileRowHolder tag, and bindView reads it back and sets the visibility of each optional view
 * from the item's flags and text.
 */
package com.brinoto.adapter.row;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.model.MenuInfo;

public class MenuRowAdapter extends BaseRowAdapter {

    /**
     * The parent is only used for its context; the row is inflated without attaching to it.
     */
    public static View newView(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_item, null);
        ProfileRowHolder holder = new ProfileRowHolder();
        holder.nameView = (TextView) v.findViewById(R.id.name_view_5);
        holder.titleView = (TextView) v.findViewById(R.id.title_view_3);
        holder.iconView = (ImageView) v.findViewById(R.id.hidden_setting_row);
        holder.timeView = (TextView) v.findViewById(R.id.time_view_3);
        holder.countView = (TextView) v.findViewById(R.id.count_view_2);
        holder.badgeView = (ImageView) v.findViewById(R.id.badge_view);
        v.setTag(holder);
        return v;
    }

    public static void bindView(
            JiemoListFragment fragment,
            View convertView,
            int pos,
            MenuInfo item) {
        // A null item leaves the recycled row as it was.
        if (item != null) {
            ProfileRowHolder holder = (ProfileRowHolder) convertView.getTag();
            String title = item.getTitle();
            String subTitle = item.getSubTitle();
            String count = item.getCount();
            holder.nameView.setText(title);
            // An empty or null subtitle hides the subtitle view entirely rather than showing blank
            // text.
            if (TextUtils.isEmpty(subTitle)) {
                holder.titleView.setVisibility(View.GONE);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(subTitle);
            }
            // Despite its name, this flag hides badgeView: the badge is hidden for a red-count
            // item with a non-empty count, or for any tip item, and shown otherwise; e.g.
            // red-count with count "3" and no tip hides it.
            boolean isBadgeGone = (item.isRedCount() && !TextUtils.isEmpty(count)) || item.isTip();
            holder.badgeView.setVisibility(isBadgeGone ? View.GONE : View.VISIBLE);

            // A red-count item shows its count in countView and hides timeView; other items show
            // the same count text in timeView and hide countView.
            if (item.isRedCount()) {
                holder.timeView.setVisibility(View.GONE);
                // With an empty count both count slots are hidden whichever mode the item is in.
                if (TextUtils.isEmpty(count)) {
                    holder.countView.setVisibility(View.GONE);
                } else {
                    holder.countView.setVisibility(View.VISIBLE);
                    holder.countView.setText(count);
                }
            } else {
                holder.countView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(count)) {
                    holder.timeView.setVisibility(View.GONE);
                } else {
                    holder.timeView.setVisibility(View.VISIBLE);
                    holder.timeView.setText(count);
                }
            }
            // The tip icon depends only on the tip flag, independent of the count.
            holder.iconView.setVisibility(item.isTip() ? View.VISIBLE : View.GONE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if (item.isCumtomView()) {
            }
        }
    }

}
