/*
 * Builds and fills a row showing a user's avatar, name and a slash-joined school, academy and year
 * line taken from a FeedUserInfo. create inflates the layout and stores an AvatarTwoTextHolder as
 * the view's tag. bind reads that tag back, so it needs a view made by create.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.FeedUserInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.widget.CircleImageView;

public class BlockRowListAdapter {

    public static View create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_collectionitem, null);
        AvatarTwoTextHolder avatarTwoTextHolder = new AvatarTwoTextHolder();
        avatarTwoTextHolder.avatarView = (CircleImageView) view.findViewById(R.id.image_avatarrow);
        avatarTwoTextHolder.nameView = (TextView) view.findViewById(R.id.text_name);
        avatarTwoTextHolder.timeView = (TextView) view.findViewById(R.id.time_view);
        view.setTag(avatarTwoTextHolder);
        return view;
    }

    /**
     * feedUser and its getUser() must be non-null, because both are dereferenced without checks.
     */
    public static void bind(Context context, Fragment fragment, View view, FeedUserInfo feedUser) {
        final AvatarTwoTextHolder holder = (AvatarTwoTextHolder) view.getTag();
        // Falls back to the default avatar drawable when the user has no avatar, so a recycled
        // view does not keep an earlier image.
        if (feedUser.getUser().getAvatar() != null) {
            holder.avatarView.setUrl(feedUser.getUser().getAvatar().getUrl(ImageSize.Image_200));
        } else {
            holder.avatarView.setImageResource(R.drawable.img_defaultavatar);
        }

        holder.nameView.setText(feedUser.getUser().getName());

        // Parts are joined with "/" only between the ones present; e.g. a school "A" and year 2015
        // with no academy give "A/2015". With no part present the text is emptied.
        final StringBuffer box = new StringBuffer();
        if (feedUser.getUser().getSchool() != null) {
            box.append(feedUser.getUser().getSchool().getName());
        }

        if (feedUser.getUser().getAcademy() != null) {
            if (box.length() > 0) {
                box.append("/");
            }
            box.append(feedUser.getUser().getAcademy().getName());
        }
        if (feedUser.getUser().getYear() != null) {
            if (box.length() > 0) {
                box.append("/");
            }
            box.append(feedUser.getUser().getYear());
        }
        holder.timeView.setText(box);
    }
}
