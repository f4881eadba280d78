/*
 * Lists club names in a ListView and reports each row tap, with its club and position, to an
 * optional listener. The list starts empty in the constructor and is filled through addAll. Rows
 * are inflated once and then reused through a holder stored as the view's tag.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ClubInfo;

import java.util.ArrayList;
import java.util.List;

public class ClubListAdapter extends AbstractAdapter<ClubInfo> {

    private Context mContext;
    protected OnRowAdapterClickListener<ClubInfo> clickListener;

    /**
     * The listener is accepted as a raw type and assigned unchecked to the ClubInfo-typed field.
     */
    public ClubListAdapter(Context mContext, OnRowAdapterClickListener clickListener) {
        super();
        this.mContext = mContext;
        this.clickListener = clickListener;
        list = new ArrayList<ClubInfo>();
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void addAll(List<ClubInfo> blocks) {
        list.addAll(blocks);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClubInfo info;
        // Only freshly inflated rows get a holder; reused rows already carry theirs in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.club_info_item, null);
            ClubListViewHolder headerHolder = new ClubListViewHolder(this);
            headerHolder.label = (TextView) convertView.findViewById(R.id.label_2);
            convertView.setTag(headerHolder);
        }

        info = list.get(position);
        ClubListViewHolder tag = (ClubListViewHolder) convertView.getTag();
        tag.label.setText(info.getName());

        // A new listener is attached on every bind, so a reused row reports the club and position
        // it now shows, not the ones it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
                if (clickListener != null) {
                    clickListener.onRowClick(v, info, position);
                }
            }
        });

        return convertView;
    }
}
