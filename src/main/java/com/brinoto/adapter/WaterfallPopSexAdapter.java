/*
 * Fills a pop-up gender filter with three fixed rows, male, female and unlimited, loaded from
 * string resources in the constructor. currentGender holds the selected row index and drives the
 * selected label and visible divider on each bind. Tapping a different row updates that index,
 * redraws and calls onRowClick with the index as position; tapping the selected row again calls
 * onRowLongClick instead and keeps the selection.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterfallPopSexAdapter extends BaseAdapter {

    OnRowAdapterClickListener clickListener;
    /**
     * A row index, not a stored gender code; it defaults to 0, so the male row is selected until
     * setCurrentGender is called.
     */
    int currentGender;
    private Context context;
    private Fragment fragment;
    private List<String> genders;

    public WaterfallPopSexAdapter(Fragment fragment, OnRowAdapterClickListener listener) {

        this.fragment = fragment;
        this.clickListener = listener;
        context = fragment.getActivity();
        loadGenders();
    }

    private void loadGenders() {
        // Insertion order sets the indexes: 0 male, 1 female, 2 unlimited.
        genders = new ArrayList<String>();
        genders.add(AppContext.getContext().getString(R.string.male_register_select));
        genders.add(AppContext.getContext().getString(R.string.female_register_select));
        genders.add(AppContext.getContext().getString(R.string.unlimited));
    }

    @Override
    public int getCount() {
        // Always 3 after construction, since loadGenders fills the list in the constructor.
        return CollectionUtils.isEmpty(genders) ? 0 : genders.size();
    }

    @Override
    public Object getItem(int position) {
        return getGenderName(position);
    }

    /**
     * Expects a row index from 0 to 2; any other value leaves no row selected.
     */
    public void setCurrentGender(int gender) {
        this.currentGender = gender;
    }

    public String getGenderName(int position) {
        return genders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final class ViewHolder {
        TextView label;
        View divider;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_waterfall_list, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.list_item_linea_tv);
            viewHolder.divider = convertView.findViewById(R.id.view_divider_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.label.setText(genders.get(position));
        viewHolder.label.setSelected(currentGender == position);
        viewHolder.divider.setVisibility(currentGender == position ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    if (currentGender != position) {
                        currentGender = position;
                        notifyDataSetChanged();
                        // The item argument is always 0; the chosen gender travels in the position
                        // argument, e.g. tapping female gives position 1.
                        clickListener.onRowClick(view, 0, position);
                    } else {
                        // Re-tapping the selected row sends onRowLongClick with a null view and
                        // zeros, with no redraw.
                        clickListener.onRowLongClick(null, 0, 0);
                    }
                }
            }
        });
        return convertView;
    }
}
