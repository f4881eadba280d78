/*
 * Builds and fills rows listing the users who favorited a photo. createView stores an
 * AvatarTextHolder as the view tag, and bindView fills it from a FollowerInfo's user and creation
 * time. Tapping a bound row opens that user's profile screen.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.FollowerInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.CircleImageView;
import android.os.Bundle;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.utils.FragmentUtils;

public class PhotoFavListRowAdapter{
    public static View createView(Context context) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.row_photo_fav_tiem,null);
        AvatarTextHolder holder = new AvatarTextHolder();
        holder.avatarView = (CircleImageView) rowView.findViewById(R.id.avatar_view_2);
        holder.contentView = (TextView) rowView.findViewById(R.id.name_view_5);
        holder.timeView = (TextView)rowView.findViewById(R.id.time_view_2);
        holder.nameView = (TextView)rowView.findViewById(R.id.time_view_4);
        rowView.setTag(holder);
        return rowView;
    }

    public static void bindView(Context context, View rowView, final FollowerInfo row, int position) {
        final UserInfo user = row.getUserInfo();
        // Rows without a user are skipped, which leaves a recycled view's old content and click
        // listener in place.
        if(user == null) {
            return;
        }

        AvatarTextHolder holder = (AvatarTextHolder) rowView.getTag();
        // Joins the school name, the academy name and the year with slashes, adding the first two
        // only when present; a user with a school but no academy shows the school name, a slash,
        // and then the year.
        StringBuilder builder = new StringBuilder();
        if(user.getSchool() != null) {
            builder.append(user.getSchool().getName()).append("/");
        }

        if(user.getAcademy() != null) {
            builder.append(user.getAcademy().getName()).append("/");
        }

        builder.append(user.getYear());
        holder.timeView.setText(builder.toString());
        holder.nameView.setText(Utils.formatTime(row.getCreateTime()));
        // With no avatar, the default author image is set, so a recycled row never keeps another
        // user's picture.
        if(user.getAvatar() != null) {
            holder.avatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
        } else {
            holder.avatarView.setImageResource(R.drawable.author_default);
        }

        holder.contentView.setText(user.getName());
        rowView.setOnClickListener(new OpenProfileClickListener(user, context));
    }

private static final class OpenProfileClickListener
  implements View.OnClickListener
{
  final UserInfo user;
  final Context context;

  OpenProfileClickListener(UserInfo user, Context context)
  {
    this.user = user;
    this.context = context;
  }

  @Override
  public void onClick(View view)
  {
    Bundle bundle = new Bundle();
    // Only the user id is passed, under the key "user_id", and the tapped view is handed to the
    // start call.
    bundle.putString("user_id", user.getId());
    FragmentUtils.startFragmentActivityFromView(context, JiemoUserFragment.class, bundle, view);
  }
}
}
