/*
 * Single callback for the download control of an EmotionPackage row, passing the row position and
 * its EmotionDownloadButton.
 */
package com.brinoto.listener;

import android.view.View;

import com.brinoto.model.EmotionPackage;
import com.brinoto.widget.EmotionDownloadButton;

public interface OnEmotionItemClickListener {
    void onEmotionDownloadClick(final View ivDownload, final EmotionPackage emotionPackage, final int position, final EmotionDownloadButton emotionDownloadButton);
}
