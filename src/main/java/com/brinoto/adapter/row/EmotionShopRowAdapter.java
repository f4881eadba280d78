/*
 * Builds and fills one row of an emotion package shop list. createView inflates the row and stores
 * its child views in a holder set as the view's tag, and bindView reads that tag back, so it works
 * only on views made by createView. bindView shows the cover, title, description and new badge,
 * and links the download button to its progress bar and package. Taps go two ways: the button goes
 * to the row listener, while the container and the cover both go to the item listener along with
 * the button.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnEmotionItemClickListener;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.ImageSize;
import com.brinoto.widget.EmotionDownloadButton;
import com.brinoto.widget.JiemoImageView;

public class EmotionShopRowAdapter {
    public static View createView(final Context context) {
        View paView = LayoutInflater.from(context).inflate(R.layout.emotion_shop_row_layout, null);
        EmotionShopRowHolder holder = new EmotionShopRowHolder();
        holder.image = (JiemoImageView) paView.findViewById(R.id.image);
        holder.title = (TextView) paView.findViewById(R.id.title);
        holder.desc = (TextView) paView.findViewById(R.id.desc);
        holder.downloadButton = (EmotionDownloadButton) paView.findViewById(R.id.downloadButton);
        holder.progressBar = (ProgressBar) paView.findViewById(R.id.progress);
        holder.newBadge = paView.findViewById(R.id.emotion_item_badge);
        holder.container = (LinearLayout)paView.findViewById(R.id.container);
        paView.setTag(holder);
        return paView;
    }

    /**
     * A null package leaves the reused row as it was. getCover is not null-checked, so every bound
     * package needs a cover. Listeners are replaced on each bind and capture this package and
     * position.
     */
    public static void bindView(final Context context, View paView, final EmotionPackage emotionPackage, final int position, final OnRowAdapterClickListener<EmotionPackage> listener,
                                final OnEmotionItemClickListener itemListener) {
        if (emotionPackage != null) {
            final EmotionShopRowHolder holder = (EmotionShopRowHolder) paView.getTag();
            // The loading-colour placeholder is set before the URL, so a recycled row does not
            // show the previous cover while the new one loads.
            holder.image.setOriginalDrawable(new ColorDrawable(AppContext.getContext().getResources().getColor(R.color.app_image_loading_bg)));
            holder.image.setUrl(emotionPackage.getCover().getUrl(ImageSize.Image_200));
            holder.title.setText(emotionPackage.getTitle());
            holder.desc.setText(emotionPackage.getDesc());
            // The progress bar is handed to the button before bindPackage, so the button can drive
            // it for the package it is bound to.
            holder.downloadButton.setProgressBar(holder.progressBar);
            holder.downloadButton.bindPackage(emotionPackage);
            holder.newBadge.setVisibility(emotionPackage.isNew() ? View.VISIBLE : View.GONE);
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRowClick(v, emotionPackage, position);
                    }
                }
            });
            // The container and the cover image make the same item-listener call, so a tap on
            // either one acts alike.
            holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    if(itemListener != null){
                        itemListener.onEmotionDownloadClick(v,emotionPackage,position,holder.downloadButton);
                    }
                }
            });
            holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {
                    if(itemListener != null){
                        itemListener.onEmotionDownloadClick(v,emotionPackage,position,holder.downloadButton);
                    }
                }
            });
        }
    }
}
