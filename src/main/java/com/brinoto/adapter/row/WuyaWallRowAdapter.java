/*
 * Builds and binds list rows for WuyaWallInfo entries. createRowView inflates the layout and
 * stores a WuyaWallViewHolder as the row's tag. fillRow casts that tag back, so it only works on
 * rows made there, and it fills the click, texts, image and a time range label.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.WuyaWallCallBack;
import com.brinoto.model.ImageSize;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoImageView;

public class WuyaWallRowAdapter extends BaseRowAdapter {
    public static void fillRow(Fragment parent, final View row, final WuyaWallInfo info, int position
            , final WuyaWallCallBack callback,long current_time){
        // A null info leaves the row untouched, including any click listener and texts from an
        // earlier bind.
        if(info==null)
            return;
            row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onWuyaWallClick(v,info);
            }
        });
        WuyaWallViewHolder holder=(WuyaWallViewHolder)row.getTag();
        holder.nameView.setText(info.getName());
        holder.descView.setText(info.getDesc());
        if (info.getImage() != null) {
            String imageUrl = info.getImage().getUrl(ImageSize.Image_200);
            holder.image.setUrl(imageUrl);
        }else{
            // Without an image the default drawable is set, so a reused row never keeps the
            // previous entry's picture.
            holder.image.setImageResource(R.drawable.shopping_post_default);
        }
        String timeStr = Utils.formatTime(info.getStart(),current_time) + " - " + Utils.formatTime(info.getEnd(),current_time);
        holder.timeView.setText(timeStr);
        // label background depends on whether the wall is over, running or upcoming
        if(info.getStart()<current_time && info.getEnd()<current_time){
            holder.timeView.setBackgroundResource(R.drawable.wuyawall_label_off);
        }else if(info.getStart()<=current_time && info.getEnd()>=current_time){
            holder.timeView.setBackgroundResource(R.drawable.wuyawall_label_going);
        }else if(info.getStart()>current_time && info.getEnd()>current_time){
            holder.timeView.setBackgroundResource(R.drawable.wuyawall_label);
        }
    }

    public static View createRowView(Context context){
        View row = LayoutInflater.from(context).inflate(R.layout.row_wuyawall, null);
        WuyaWallViewHolder holder=new WuyaWallViewHolder();
        holder.image=(JiemoImageView) row.findViewById(R.id.image);
        holder.label=(TextView)row.findViewById(R.id.label);
        holder.nameView=(TextView)row.findViewById(R.id.name);
        holder.descView=(TextView)row.findViewById(R.id.desc);
        holder.timeView=(TextView)row.findViewById(R.id.time);
        row.setTag(holder);
        return row;
    }
}
