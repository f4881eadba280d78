/*
 * Binds rows of a contacts list showing a user's name, avatar, star badge and school line, and
 * opens that user on tap. newView inflates the row and stores a UserAvatarHolder as its tag, which
 * every bind method reads back. bindFollowerView wraps the plain bind for follower entries: it
 * toggles a divider by the badge flag, records an update timestamp in FollowerPreferences, then
 * goes through bindViewWithClick so an extra callback fires before the user is opened. openUser
 * chooses between a profile screen and a message thread depending on whether the user is official.
 */
package com.brinoto.adapter.row;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.listener.OnContactsItemClick;
import com.brinoto.model.FollowerInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.FollowerPreferences;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.widget.CircleImageView;

public class ContactsRowAdapter extends BaseRowAdapter {

    /**
     * Does nothing for a null user; otherwise fills the holder and sets a click listener that
     * opens the user.
     */
    public static void bindView(
            Context context,
            View convertView,
            UserInfo user, int position) {

        if (user != null) {
            UserAvatarHolder holder = (UserAvatarHolder) convertView.getTag();
            holder.nameView.setText(user.getName());
            // Official accounts get the active text colour so they stand out from ordinary
            // contacts.
            if (user.isOffical()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_active));
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_grey));
            }
            // The badge is drawn to the right of the name; the final branch clears it, which
            // matters on recycled rows.
            if (user.isSuperstar()) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.superstar_icon_trans, 0);
            } else if (user.isStar()) {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.star_trans_bg, 0);
            } else {
                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (user.getAvatar() != null) {
                String avatarUrl = user.getAvatar().getUrl(ImageSize.Image_200);
                holder.avatarView.setUrl(avatarUrl);
            } else {
                holder.avatarView.setImageResource(R.drawable.author_default);
            }
            // The description is only rewritten when a school is set, e.g. school S, academy A and
            // year 3 give "S/A/3", and school S with no academy gives "S/3".
            if (user.getSchool() != null) {
                StringBuffer sb = new StringBuffer();
                if (user.getSchool() != null) {
                    sb.append(user.getSchool().getName());
                }
                if (user.getAcademy() != null) {
                    if (sb.length() > 0) sb.append("/");
                    sb.append(user.getAcademy().getName());
                }
                if (sb.length() > 0) sb.append("/");
                sb.append(user.getYear());
                holder.descView.setText(sb);
            }

            // Clicking anywhere on the row opens the user; bindViewWithClick later replaces this
            // listener with its own.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUser(context, user, v);
                }
            });
        }
    }

    /**
     * Bind view with click.
     *
     * @param context  the context
     * @param view     the view
     * @param userInfo the user info
     */
    private static void bindViewWithClick(final Context context, final View view, final UserInfo userInfo, int pos, final OnContactsItemClick clickCallback) {
        if (userInfo != null) {
            bindView(context, view, userInfo, pos);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickCallback!=null) {
                        clickCallback.onContactItemClick();
                    }
                    openUser(context, userInfo, v);
                }
            });
        }
    }

    /**
     * Bind follower view.
     *
     * @param context
     * @param view
     * @param followerInfo
     * @param pos
     */
    public static void bindFollowerView(Context context, View view, FollowerInfo followerInfo, int pos, long updateTime, OnContactsItemClick clickCallback) {
        // Skips rows whose follower entry or user is null, leaving the view unchanged.
        if (followerInfo != null) {
            UserInfo userInfo = followerInfo.getUserInfo();
            if (userInfo != null) {
                UserAvatarHolder holder = (UserAvatarHolder) view.getTag();
                // A badged follower shows the divider and saves updateTime under the user's id in
                // FollowerPreferences; unbadged rows hide the divider without touching the stored
                // time.
                if (followerInfo.isBadge()) {
                    holder.divider.setVisibility(View.VISIBLE);
                    FollowerPreferences.getInstance(AppContext.getContext()).setTimestamp(userInfo.getId(), updateTime);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
                // Uses the click-aware bind so the caller's callback fires on every row tap.
                bindViewWithClick(context, view, followerInfo.getUserInfo(), pos, clickCallback);
            }
        }
    }

    /**
     * Inflates without a parent and caches the four child views in the tag for the bind methods.
     */
    public static View newView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_contacts_item, null);
        UserAvatarHolder holder = new UserAvatarHolder();
        holder.avatarView = (CircleImageView) view.findViewById(R.id.card_dismiss_button);
        holder.nameView = (TextView) view.findViewById(R.id.name_view_4);
        holder.divider = view.findViewById(R.id.hidden_setting_row);
        holder.descView = (TextView) view.findViewById(R.id.time_view_2);
        view.setTag(holder);
        return view;
    }

    /**
     * Open user.
     *
     * @param context the context
     * @param user    the user
     * @param view    the view
     */
    static void openUser(Context context, UserInfo user, View view) {
        // Ordinary users open JiemoUserFragment with the id passed under "user_id"; official users
        // open a message thread instead, which casts context to Activity, so that path needs an
        // Activity context.
        if (!user.isOffical()) {
            Bundle bundle = new Bundle();
            bundle.putString("user_id", user.getId());
            FragmentUtils.startFragmentActivityFromView(context, JiemoUserFragment.class, bundle, view);
        } else {
            MessageThreadFragment.startForUser((Activity) context, view, user);
        }
    }
}
