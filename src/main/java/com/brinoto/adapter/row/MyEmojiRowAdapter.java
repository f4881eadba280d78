/*
 * Builds and fills a row for a package in the user's own emoji list. createView stores the cover,
 * title and download button in a holder set as the view's tag, and bindView reads it back.
 * bindView shows the cover and title, and sends download-button taps to the row listener with the
 * package and position.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.ImageSize;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.JiemoImageView;

public class MyEmojiRowAdapter {
    public static View createView(final Context context) {
        View paView = LayoutInflater.from(context).inflate(R.layout.my_emoji_row_layout, null);
        final MyEmojiRowHolder holder = new MyEmojiRowHolder();
        holder.image = (JiemoImageView) paView.findViewById(R.id.image);
        holder.title = (TextView) paView.findViewById(R.id.title);
        holder.downloadButton = (EmotionDownloadButton) paView.findViewById(R.id.downloadButton);
        paView.setTag(holder);
        return paView;
    }

    public static void bindView(final Context context, View paView, final EmotionPackage emotionPackage, final int position, final OnRowAdapterClickListener<EmotionPackage> listener) {
        // A null package leaves the reused row untouched. With no cover, the image is not reset
        // and may still show the previous row's cover.
        if (emotionPackage != null) {
            final MyEmojiRowHolder holder = (MyEmojiRowHolder) paView.getTag();
            if (emotionPackage.getCover() != null) {
                holder.image.setUrl(emotionPackage.getCover().getUrl(ImageSize.Image_200));
            }
            holder.title.setText(emotionPackage.getTitle());
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the button tap does nothing. No other part of the row
                    // gets a click listener here.
                    if (listener != null) {
                        listener.onRowClick(v, emotionPackage, position);
                    }
                }
            });
        }
    }
}
