/*
 * Backs a sticky-header, section-indexed list of UniversityMajorInfo, grouping rows by the first
 * character LetterUtil.getSortLetters returns for each name. Header ids, header labels and section
 * lookups all derive from that character, so rows sorted by it fall into one block per letter.
 * Rows reuse the same layout and click binding as the university search list. The section array
 * comes from setLetterList, which has to be called before getSections.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.UniversityMajorInfo;
import com.brinoto.utils.LetterUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversityMajorStickyAdapter extends AbstractStickyListAdapter<UniversityMajorInfo> {

    /**
     * Mirrors list.size(), refreshed after every clear and addAll.
     */
    private int itemCount;
    protected Context context;
    final OnRowAdapterClickListener clickListener;

    private List<String> letterList;
    public UniversityMajorStickyAdapter(Context context, OnRowAdapterClickListener listener) {
        this.context = context;
        this.list = new ArrayList<UniversityMajorInfo>();
        updateItemCount();
        this.clickListener = listener;
    }

    /**
     * Until this is called letterList stays null and getSections throws a NullPointerException.
     */
    public void setLetterList(List<String> letterList) {
        this.letterList = letterList;
    }

    @Override
    public void clear() {
        list.clear();
        updateItemCount();
    }

    @Override
    public void addAll(List<UniversityMajorInfo> data) {
        list.addAll(data);
        updateItemCount();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final UniversityMajorViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new UniversityMajorViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_label, parent, false);
            viewHolder.label = (TextView) convertView.findViewById(R.id.list_item_linea_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UniversityMajorViewHolder) convertView.getTag();
        }

        // The label is only the first sort character; the leading "" makes the result a String.
        String label = "" + LetterUtil.getSortLetters(list.get(position).getName()).substring(0, 1);
        viewHolder.label.setText(label);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the first sort character's code, e.g. a name whose sort letters begin
        // with "B" gets id 66, so all such rows share one header.
        return LetterUtil.getSortLetters(list.get(position).getName()).charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(context, position, parent);
        }
        bindView(context, convertView, position);
        return convertView;
    }


    private void bindView(final Context context, View convertView, final int position) {
        final TextView viewHolder = (TextView) convertView.getTag();
        viewHolder.setText(list.get(position).getName());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.onRowClick(view, list.get(position), position);
            }
        });
    }

    private View createView(Context context, int position, ViewGroup parent) {
        final View convertView = View.inflate(context, R.layout.item_my_invitation, null);
        convertView.setTag(convertView.findViewById(R.id.my_invitation_bg_tv));
        return convertView;
    }


    @Override
    public Object[] getSections() {
        return letterList.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan from the top; sectionIndex is compared with the upper-cased first sort
        // character as a char code, so section 65 ('A') maps to the first row whose sort letters
        // start with a or A. Returns -1 when no row matches, including on an empty list.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = LetterUtil.getSortLetters(list.get(i).getName()).substring(0, 1);
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first sort character's code without upper-casing, e.g. 66 for "B".
        return LetterUtil.getSortLetters(list.get(position).getName()).substring(0, 1).charAt(0);
    }

    private void updateItemCount() {
        itemCount = list.size();
    }
}
