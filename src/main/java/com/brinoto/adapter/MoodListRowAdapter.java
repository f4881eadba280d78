/*
 * Builds and binds the view for one row of mood cells. createRowView inflates a row and caches its
 * first rowCellCount container children, with their image and label, in a holder stored as the
 * view's tag. bindRow fills the cells from the row's items and hides any unused slots. bindRow
 * reads that holder from the tag, so it needs a view from createRowView made with the same
 * rowCellCount.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.MoodInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.JiemoTransLoadingImageView;

import java.util.List;

public class MoodListRowAdapter {

    /**
     * The container needs at least rowCellCount children, each holding the image and label ids;
     * holder.divider ends up pointing at the last cell.
     */
    public static View createRowView(Context context15, int rowCellCount) {
        View convertView = LayoutInflater.from(context15).inflate(R.layout.mood_list_row_layout, null);
        TransLoadingViewHolder holder = new TransLoadingViewHolder();
        holder.container = (LinearLayout) convertView.findViewById(R.id.moodListRowContainer);
        holder.images = new JiemoTransLoadingImageView[rowCellCount];
        holder.labels = new TextView[rowCellCount];
        holder.dividers = new View[rowCellCount];
        for (int i = 0; i < rowCellCount; i++) {
            holder.divider = holder.container.getChildAt(i);
            holder.dividers[i] = holder.divider;
            holder.divider.setVisibility(View.VISIBLE);
            holder.images[i] = (JiemoTransLoadingImageView) holder.divider.findViewById(R.id.moodListImage);
            holder.labels[i] = (TextView) holder.divider.findViewById(R.id.moodListLabel);
        }
        convertView.setTag(holder);
        return convertView;
    }

    public static void bindRow(Context context15, View convertView, List<MoodInfo> list, List<MoodInfo> row, int moodListRowIndex, int rowCellCount, OnRowAdapterClickListener<MoodInfo> listener) {
        // An empty or null row leaves the view as it was.
        if (!CollectionUtils.isEmpty(row)) {
            final TransLoadingViewHolder holder = (TransLoadingViewHolder) convertView.getTag();
            // Cells without an item become INVISIBLE rather than GONE, so they keep their layout
            // space, and their click listener is removed.
            for (int i = 0; i < rowCellCount; i++) {
                if (i < row.size()) {
                    // The position passed on is the item's index in the flat list; for example,
                    // row 2, cell 1 with two cells per row gives 2 * 2 + 1 = 5.
                    bindCell(context15, holder.dividers[i], holder.images[i], holder.labels[i], list, row.get(i), moodListRowIndex * rowCellCount + i, listener);
                } else {
                    holder.dividers[i].setOnClickListener(null);
                    holder.dividers[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private static void bindCell(Context context15, View divider, final JiemoImageView image, TextView label, List<MoodInfo> list, final MoodInfo bean, final int position, final OnRowAdapterClickListener<MoodInfo> listener) {
        // Visibility is restored because a recycled row may have hidden this cell as an unused
        // slot.
        divider.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        image.setUrl(bean.getImage().getUrl(ImageSize.Image_200));
        // The white background is set only once the image has loaded.
        image.setOnLoadListener(new JiemoImageView.OnLoadListener() {
            @Override
            public void onLoad(Bitmap bitmap) {
                image.setBackgroundColor(Color.WHITE);
            }
        });
        label.setText(bean.getTitle());
        // A click passes the cell view, the item and its flat position; nothing happens when no
        // listener was given.
        divider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRowClick(v, bean, position);
                }
            }
        });
    }

}
