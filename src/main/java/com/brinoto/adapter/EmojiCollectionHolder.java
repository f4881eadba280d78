/*
 * Binds one collected emoji into a grid cell. It loads the thumbnail, or the full image when there
 * is no thumbnail, and shows the shadow and check mark together exactly when the emoji is
 * selected. A tap hands the position, the emoji and those two views to the click listener.
 */
package com.brinoto.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brinoto.R;
import com.brinoto.listener.OnCollectionEmojiClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.emojicon.Emojicon;

/**
 * One collected emoji of the collection grid: its picture, and in edit mode a shadow and a check
 * mark when selected.
 */
public class EmojiCollectionHolder extends RecyclerView.ViewHolder {

    final CollectionsOfEmojiAdapter adapter;
    JiemoImageView image;
    ImageView shadow;
    ImageView selected;

    public EmojiCollectionHolder(CollectionsOfEmojiAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        image = (JiemoImageView) itemView.findViewById(R.id.image);
        shadow = (ImageView) itemView.findViewById(R.id.iv_shadow);
        selected = (ImageView) itemView.findViewById(R.id.iv_selected);
    }

    public void bind(final Emojicon emojicon, final int position, final OnCollectionEmojiClickListener listener,
                     CollectionsOfEmojiAdapter adapter) {
        // A null emoji leaves the cell as it was, with no new picture and no click listener set.
        if (emojicon == null) {
            return;
        }
        if (emojicon.getThumb() != null) {
            image.setUrl(emojicon.getThumb().getUrl(ImageSize.Image_200));
        } else if (emojicon.getImage() != null) {
            image.setUrl(emojicon.getImage().getUrl(ImageSize.Image_200));
        }
        // Both marks follow the same isSelected flag, so after a bind they show or hide as a pair.
        selected.setVisibility(emojicon.isSelected() ? View.VISIBLE : View.GONE);
        shadow.setVisibility(emojicon.isSelected() ? View.VISIBLE : View.GONE);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiClick(position, emojicon, shadow, selected);
                }
            }
        });
    }
}
