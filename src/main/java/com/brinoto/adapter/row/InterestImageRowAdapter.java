/*
 * Makes and fills a small interest cell with a round thumbnail and caption, caching both child
 * views in an AvatarCaptionHolder tag that bindView reads back.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;
import com.brinoto.widget.CircleImageView;

public class InterestImageRowAdapter {

    public static View newView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.interest_item_image_layout, null);
        AvatarCaptionHolder holder = new AvatarCaptionHolder();
        holder.avatarView = (CircleImageView) view.findViewById(R.id.card_avatar_icon);
        holder.captionView = (TextView) view.findViewById(R.id.card_text);
        view.setTag(holder);
        return view;
    }

    /**
     * Bind view.
     *
     * @param v            the view
     * @param interestInfo the interest info
     */
    public static void bindView(View v, InterestInfo interestInfo) {
        // The view must come from newView, and interestInfo must have a non-null thumbnail, whose
        // 200-size URL is loaded.
        AvatarCaptionHolder holder = (AvatarCaptionHolder) v.getTag();
        holder.captionView.setText(interestInfo.getName());
        holder.avatarView.setUrl(interestInfo.getThumb().getUrl(ImageSize.Image_200));
    }
}
