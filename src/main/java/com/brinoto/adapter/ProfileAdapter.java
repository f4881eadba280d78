/*
 * Binds ProfileModeInfo rows to a ListView with three view types: separator bars, the Sina Weibo
 * platform row and the editable profile rows. getItemViewType chooses the type from the model, and
 * getView uses that type to build and bind the row through the matching row helper. Since ListView
 * recycles views by type, a convertView handed to each branch was built by that same branch.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.ProfilePlatformRowAdapter;
import com.brinoto.adapter.row.ProfileRowAdapter;
import com.brinoto.adapter.row.SeperatorRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.ProfileModeInfo;

/**
 * Rows of the profile editing lists: separator bars, the Sina Weibo binding row and the editable
 * profile rows. isHome4me is the dating-info screen, which binds every row the plain way.
 */
public class ProfileAdapter extends AbstractAdapter<ProfileModeInfo> {

    private OnRowAdapterClickListener<ProfileModeInfo> clickListener;
    /**
     * Passed unchanged to every profile row bind; it does not affect the other two row types.
     */
    private boolean isHome4me;

    public ProfileAdapter(Context context, OnRowAdapterClickListener<ProfileModeInfo> clickListener) {
        this(context, clickListener, false);
    }

    public ProfileAdapter(Context context, OnRowAdapterClickListener<ProfileModeInfo> clickListener, boolean isHome4me) {
        this.context = context;
        this.clickListener = clickListener;
        this.isHome4me = isHome4me;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Must stay at least one above the highest value getItemViewType returns (2); ListView uses it
     * to size its recycling pools by type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 0 separator bar, 1 Sina Weibo row, 2 profile row.
     */
    @Override
    public int getItemViewType(int position) {
        ProfileModeInfo info = list.get(position);
        // The bar check comes first, so a bar-only row is type 0 whatever its edit type is.
        if (info.isOnlyBar()) {
            return 0;
        }
        return info.getProfileEditType() == ProfileEditType.SinaWeiBo ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileModeInfo info = list.get(position);
        // The switch follows getItemViewType, so the case numbers here must stay in step with it;
        // any type other than 0 or 1 is bound as a profile row.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = SeperatorRowAdapter.createView(parent);
                }
                SeperatorRowAdapter.bindView(convertView);
                break;
            case 1:
                if (convertView == null) {
                    convertView = ProfilePlatformRowAdapter.createPlatformRow(context);
                }
                ProfilePlatformRowAdapter.bindPlatformRow(convertView, info, context, clickListener, position);
                break;
            default:
                if (convertView == null) {
                    convertView = ProfileRowAdapter.createView(context, true);
                }
                // The current time is read again on every bind and passed to the row binder.
                ProfileRowAdapter.bindView(true, convertView, info, context, clickListener, System.currentTimeMillis(), isHome4me);
                break;
        }
        return convertView;
    }
}
