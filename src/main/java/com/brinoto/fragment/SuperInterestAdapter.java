/*
 * Adapter for super-like rows that reads from the same list object the fragment keeps, not a copy.
 * A mode field decides whether each row shows its delete and alter views. removeAt and insert
 * change that shared list and then redraw the list. A delete tap does not remove anything here: it
 * passes the row view and position to removeListener, which decides what to do.
 */
package com.brinoto.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.AbstractAdapter;
import com.brinoto.listener.DragListRemoveListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.SuperInfo;
import com.brinoto.widget.CircleImageView;

import java.util.List;

/**
 * Super-like rows of MyInterestEditFragment over the fragment's own list. Mode 1 shows the rows,
 * mode 2 (sorting) adds the delete button and the drag handle.
 */
class SuperInterestAdapter extends AbstractAdapter<SuperInfo> {
    final MyInterestEditFragment fragment;
    private final DragListRemoveListener removeListener;
    /**
     * Only the value 2 counts as sorting mode; 1 or any other value hides the delete and alter
     * views.
     */
    private int mode = 1;

    SuperInterestAdapter(MyInterestEditFragment fragment, Context context, List<SuperInfo> list, DragListRemoveListener removeListener) {
        this.fragment = fragment;
        this.context = context;
        this.list = list;
        this.removeListener = removeListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public SuperInfo getSuperInfo(int position) {
        // Returns null when the position is out of range rather than throwing, so position -1 or
        // list.size() both give null.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    /** Each load of the super likes starts the fragment a new list (loadSuperLikes): the rows are that list. */
    @Override
    public void addItems(List<SuperInfo> items) {
        // The list is rebound before super.addItems runs, so the new items land in whatever list
        // the fragment holds at that moment.
        list = fragment.superInfoList;
        super.addItems(items);
    }

    public void removeAt(int position) {
        // There is no range check here, so position must be between 0 and size-1.
        list.remove(position);
        notifyDataSetChanged();
    }

    public void insert(SuperInfo info, int position) {
        // Position may equal size, which appends the item at the end.
        list.add(position, info);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.super_interest_item, parent, false);
        }
        CircleImageView thumb = (CircleImageView) convertView.findViewById(R.id.super_interest_thumb);
        TextView name = (TextView) convertView.findViewById(R.id.super_interest_name);
        TextView desc = (TextView) convertView.findViewById(R.id.super_interest_desc);
        ImageView delete = (ImageView) convertView.findViewById(R.id.delete_super_interest);
        TextView alter = (TextView) convertView.findViewById(R.id.super_interest_alter);
        SuperInfo info = list.get(position);
        if (info.getInterest() != null) {
            thumb.setUrl(info.getInterest().getThumb() == null ? null : info.getInterest().getThumb().getUrl(ImageSize.Image_200));
            name.setText(info.getInterest().getName());
        }
        desc.setText(info.getDesc());
        // The description is hidden when it is null or empty, so a row without one collapses
        // instead of showing a blank line.
        desc.setVisibility(TextUtils.isEmpty(info.getDesc()) ? View.GONE : View.VISIBLE);
        delete.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        alter.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        // Recycled views are bound again on each call, so the listener is replaced every time and
        // captures this row's view and position.
        final View row = convertView;
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal goes to the listener, which may call removeAt or do nothing at all.
                removeListener.onRemove(row, position);
            }
        });
        return convertView;
    }
}
