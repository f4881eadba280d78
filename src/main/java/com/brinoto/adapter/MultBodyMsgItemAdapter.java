/*
 * Binds each item of a multi-body message to row_mult_body_msg_item. The text and image views live
 * in a holder stored as the row's tag, so a reused row skips findViewById.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.ImageSize;
import com.brinoto.model.MultBodyMsgItem;
import com.brinoto.widget.JiemoImageView;

/**
 * The item rows under a multi-body (official) chat message: text with a small image.
 */
public class MultBodyMsgItemAdapter extends AbstractAdapter<MultBodyMsgItem> {

    public MultBodyMsgItemAdapter(Context context) {
        this.context = context;
    }

    public MultBodyMsgItem getMessageItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultBodyMsgItemHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching applies the layout's own layout
            // parameters to the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_mult_body_msg_item, parent, false);
            holder = new MultBodyMsgItemHolder();
            holder.text = (TextView) convertView.findViewById(R.id.mult_body_item_text);
            holder.image = (JiemoImageView) convertView.findViewById(R.id.mult_body_item_image);
            convertView.setTag(holder);
        } else {
            holder = (MultBodyMsgItemHolder) convertView.getTag();
        }
        MultBodyMsgItem item = getMessageItem(position);
        holder.text.setText(item.getText());
        // Visibility is set in both branches because a recycled row may have been hidden by an
        // item with no image; items with images load the 120 size.
        if (item.getImage() != null) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setUrl(item.getImage().getUrl(ImageSize.Image_120));
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class MultBodyMsgItemHolder {
        TextView text;
        JiemoImageView image;
    }
}
