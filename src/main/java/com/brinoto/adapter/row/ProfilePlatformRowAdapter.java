/*
 * Inflates and binds a profile row for a linked social platform, showing whether the current
 * user's Sina Weibo account is linked. bindPlatformRow reads the IconTextHolder that
 * createPlatformRow stores as the view's tag, so the view must come from createPlatformRow.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.ProfileModeInfo;
import com.brinoto.model.SinaInfo;
import com.brinoto.service.AuthHelper;

public class ProfilePlatformRowAdapter {
    public static void bindPlatformRow(final View view, final ProfileModeInfo item, final Context context,
            final OnRowAdapterClickListener<ProfileModeInfo> listener, long position) {
        IconTextHolder holder = (IconTextHolder) view.getTag();
        // Only the Sina Weibo row gets its text and icon set here; rows of other types keep what
        // the layout or an earlier bind left.
        if (item.getProfileEditType().getValue() == ProfileEditType.SinaWeiBo.getValue()) {
            holder.titleView.setText(AppContext.getContext().getString(R.string.feedmore_sina_wiebo));
            // Without a current user config, the method returns before the click listener is
            // attached and leaves the subtitle and icon untouched.
            if (AuthHelper.getInstance().getCurrentUserConfig() == null)
                return;
            SinaInfo sinaInfo = AuthHelper.getInstance().getCurrentUserConfig().getSina();
            // Linked means a Sina config with a non-empty URL, shown with the red icon and active
            // text color; anything else gets the gray icon and unbound color.
            if (sinaInfo != null && !TextUtils.isEmpty(sinaInfo.getUrl())) {// bind
                holder.subtitleView.setText(AppContext.getContext().getString(R.string.displayed));
                holder.iconView.setImageResource(R.drawable.weibo_red);
                holder.subtitleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_active));
            } else {
                holder.subtitleView.setText(AppContext.getContext().getString(R.string.display_my_sina));
                holder.iconView.setImageResource(R.drawable.weibo_gray);
                holder.subtitleView.setTextColor(AppContext.getContext().getResources()
                        .getColor(R.color.platform_unbound_text));
            }

        }
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the row view rather than the clicked one, and always reports index 0.
                    listener.onRowClick(view, item, 0);
                }

            }
        });
    }

    public static View createPlatformRow(Context context) {

        // Inflated without a parent; the holder keeps the icon, title and subtitle views so that
        // binding does not look them up again.
        View convertView = LayoutInflater.from(context).inflate(R.layout.profile_platform_item, null);
        IconTextHolder holder = new IconTextHolder();
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.titleView = (TextView) convertView.findViewById(R.id.tv_second_title);
        holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
        convertView.setTag(holder);
        return convertView;
    }
}
