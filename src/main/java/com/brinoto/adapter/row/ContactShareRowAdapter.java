/*
 * Builds and fills one row of a contact-sharing list: a contact that maps to an app user, or a
 * bare phone contact, plus one action button whose label and style follow the contact's status
 * code. newView inflates the row and caches its child views in an AvatarInfoHolder stored as the
 * view's tag; bindView reads that tag back, so it only works on views made by newView. Clicks on
 * the action button go to the caller's OnRowAdapterClickListener, while avatar clicks open the
 * user's profile directly.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ContactsInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.widget.CircleImageView;

public class ContactShareRowAdapter {
    /**
     * Inflates the row layout with no parent and looks up each child view once, so later binds of
     * a recycled row skip findViewById.
     */
    public static View newView(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.contact_share_item,null);
        AvatarInfoHolder holder = new AvatarInfoHolder();
        holder.avatarView = (CircleImageView) convertView.findViewById(R.id.avatar_view_2);
        holder.nameView = (TextView)convertView.findViewById(R.id.name_view_4);
        holder.badgeView = (ImageView)convertView.findViewById(R.id.card_avatar_icon);
        holder.ageView = (TextView)convertView.findViewById(R.id.age_view);
        holder.cityView = (TextView)convertView.findViewById(R.id.whisper_time_view);
        holder.timeView = (TextView)convertView.findViewById(R.id.card_text);
        // bindView casts this tag back to AvatarInfoHolder, so the tag must not be replaced
        // elsewhere.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Fills the row from info and wires two click targets; the view, info and position captured
     * here are the ones handed to the listener when the button is tapped.
     */
    public static void bindView(final Context context,final View view, final ContactsInfo info, final int position, final OnRowAdapterClickListener listener){
        AvatarInfoHolder holder = (AvatarInfoHolder) view.getTag();
        // A contact with a linked user shows the avatar, name, star badge and school line;
        // otherwise only the contact name and mobile number are shown.
        if(info.getUser() != null){
            final UserInfo user = info.getUser();
                holder.avatarView.setVisibility(View.VISIBLE);
                // Without an avatar object the default drawable is set, so a recycled row never
                // keeps the previous user's picture.
                if(user.getAvatar() != null){
                    String avatarUrl = user.getAvatar().getUrl(ImageSize.Image_200);
                    holder.avatarView.setUrl(avatarUrl);
                }else{
                    holder.avatarView.setImageResource(R.drawable.author_default);
                }
                holder.nameView.setText(user.getName());
                // Superstar is checked before star, so a user who is both gets only the superstar
                // badge.
                if(user.isSuperstar()){
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.badgeView.setImageResource(R.drawable.superstar_icon_trans);
                }else if(user.isStar()){
                    holder.badgeView.setVisibility(View.VISIBLE);
                    holder.badgeView.setImageResource(R.drawable.star_trans_bg);
                }else{
                    holder.badgeView.setVisibility(View.GONE);
                }
                holder.ageView.setVisibility(View.VISIBLE);
                // The address-book name goes in parentheses after the user's name, for example a
                // contact saved as X shows "(X)".
                holder.ageView.setText("(" + info.getContactName() + ")");
                 holder.avatarView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         JiemoUserFragment.openProfile(context,user);
                     }
                 });
                // Missing school or academy leaves an empty segment but keeps the slashes, so a
                // school S, no academy and year 3 give "S//3".
                holder.cityView.setText((user.getSchool() != null ? user.getSchool().getName() : "") + "/" + (user.getAcademy() != null ? user.getAcademy().getName() : "") + "/" + user.getYear());
        }else{
            holder.avatarView.setVisibility(View.GONE);
            holder.nameView.setText(info.getContactName());
            holder.badgeView.setVisibility(View.GONE);
            holder.ageView.setVisibility(View.GONE);
            holder.cityView.setText(info.getMobile());
            // Forcing status 4 on a contact with no user makes the switch below always show the
            // invite button for such rows, and the change is written back into info.
            info.setStatus(4);
        }
        // Codes 0, 1, 2, 4 and 6 each set the button text, background and colour together; 1 and 2
        // use a transparent background so they read as plain status text.
        switch (info.getStatus()){
            case 0:
                holder.timeView.setText(AppContext.getContext().getString(R.string.add_friend));
                holder.timeView.setBackgroundResource(R.drawable.button_gray_border_bg);
                holder.timeView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_grey));
                break;
            case 1:
                holder.timeView.setText(AppContext.getContext().getString(R.string.has_applyed));
                holder.timeView.setBackgroundResource(R.drawable.transparent);
                holder.timeView.setTextColor(AppContext.getContext().getResources().getColor(R.color.line_grey));
                break;
            case 2:
                holder.timeView.setText(AppContext.getContext().getString(R.string.friended));
                holder.timeView.setBackgroundResource(R.drawable.transparent);
                holder.timeView.setTextColor(AppContext.getContext().getResources().getColor(R.color.line_grey));
                break;
            case 4:
                holder.timeView.setText(AppContext.getContext().getString(R.string.invite));
                holder.timeView.setBackgroundResource(R.drawable.button_gray_border_bg);
                holder.timeView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_grey));
                break;
            case 6:
                holder.timeView.setText(AppContext.getContext().getString(R.string.accept));
                holder.timeView.setBackgroundResource(R.drawable.button_yellow_normal_bg);
                holder.timeView.setTextColor(Color.WHITE);
                break;
            // Any other status leaves the button exactly as the previous bind left it.
            default:
                break;
        }

        holder.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with null the button does nothing.
                if(listener != null)
                listener.onRowClick(view,info,position);
            }
        });
    }
}
