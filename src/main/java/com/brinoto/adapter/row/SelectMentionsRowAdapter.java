/*
 * Builds and fills a row in a list for choosing users to mention. bindView shows a radio icon from
 * the user's selected flag, the avatar, the name with a badge, and the school and academy. A tap
 * toggles the flag and tells the listener. The selected flag lives on the UserInfo object, so it
 * outlasts view reuse, and the listener's selection count caps new choices at 20.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnSelectMentionListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.LoadingAvatarImageView;

public class SelectMentionsRowAdapter {
    public static View createView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_mentions_row_layout, null);
        SelectMentionsRowHolder holder = new SelectMentionsRowHolder();
        holder.checkIcon = (ImageView) view.findViewById(R.id.checkIcon);
        holder.avatar = (LoadingAvatarImageView) view.findViewById(R.id.image);
        holder.name = (TextView) view.findViewById(R.id.text);
        holder.schoolAcademy = (TextView) view.findViewById(R.id.content);
        view.setTag(holder);
        return view;
    }

    public static void bindView(final Context context, View paView, final UserInfo user, final int position, final OnSelectMentionListener<UserInfo> listener) {
        // A missing user is skipped, and the reused row keeps its old content.
        if (user == null)
            return;
        final SelectMentionsRowHolder holder = (SelectMentionsRowHolder) paView.getTag();
        holder.checkIcon.setImageResource(user.isSelected() ? R.drawable.radio_selected : R.drawable.radio_unselected);
        // A null avatar clears the URL and then falls back to the default avatar image.
        holder.avatar.setUrl(user.getAvatar() != null ? user.getAvatar().getUrl(ImageSize.Image_200) : null);
        if (user.getAvatar() == null)
            holder.avatar.setImageResource(R.drawable.default_avatar);
        holder.name.setText(user.getName());
        // A superstar gets the star icon even if also a star, and a user who is neither gets no
        // right-hand icon.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, user.isSuperstar() ? R.drawable.title_star_icon : (user.isStar() ? R.drawable.title_leader_icon : 0), 0);
        // School A and academy B show A/B. A school alone shows A/ with the slash, and neither
        // shows an empty line.
        holder.schoolAcademy.setText((user.getSchool() != null
                ? user.getSchool().getName() + "/" : "") + (user.getAcademy() != null ? user.getAcademy().getName() : ""));
        paView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only a new selection is capped: with 20 already chosen, a toast shows and
                    // nothing changes, while deselecting always works. Without a listener, taps do
                    // nothing.
                    if (!user.isSelected() && listener.getSelectCount() >= 20) {
                        Toaster.show(AppContext.getContext(), AppContext.getContext().getString(R.string.select_mention_count_erro, 20));
                    } else {
                        // The flag and icon change before the listener is told, so it sees the new
                        // state.
                        user.setSelected(!user.isSelected());
                        holder.checkIcon.setImageResource(user.isSelected() ? R.drawable.radio_selected : R.drawable.radio_unselected);
                        listener.onSelectMention(v, user, position);
                    }
                }
            }
        });
    }
}
