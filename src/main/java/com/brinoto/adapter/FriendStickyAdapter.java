/*
 * Shows friends in a sticky-header, sectioned ListView, grouped by the first character of
 * LetterUtil.getSortLetters(name). That character's code serves as both the header id and the
 * section, and the header text is the character itself. ContactsRowAdapter creates and binds the
 * rows. setLetterList must be called before getSections, since letters stays null until then.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.adapter.row.ContactsRowAdapter;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.LetterUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendStickyAdapter extends AbstractStickyListAdapter<UserInfo> {

    protected Context mContext;
    private List<String> letters;
    private int count;

    public FriendStickyAdapter(Context context) {
        super();
        this.mContext = context;
        list = new ArrayList<UserInfo>();
        updateCount();
    }

    /**
     * Reads the list size directly, not through getCount.
     */
    public int getMListCount() {
        return list.size();
    }

    public void setLetterList(List<String> letters) {
        this.letters = letters;
    }

    @Override
    public void clear() {
        list.clear();
        updateCount();
    }

    @Override
    public void addAll(List<UserInfo> users) {
        list.addAll(users);
        updateCount();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        FriendStickyViewHolder holder;
        if (convertView == null) {
            holder = new FriendStickyViewHolder(this);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_friends_item_header,
                    parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.FormTextView);
            convertView.setTag(holder);
        } else {
            holder = (FriendStickyViewHolder) convertView.getTag();
        }

        // Assumes the sort letters have at least one character; an empty result would throw from
        // substring.
        String headerText = "" + LetterUtil.getSortLetters(list.get(position).getName()).substring(0, 1);
        holder.label.setText(headerText);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The char widens to a long, so sort letters beginning with "A" give header id 65.
        return LetterUtil.getSortLetters(list.get(position).getName()).charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createItemView(mContext, position, parent);
        }
        bindItemView(mContext, convertView, position);
        return convertView;
    }

    protected void bindItemView(Context context, View convertView, int position) {
        ContactsRowAdapter.bindView(mContext, convertView, list.get(position), position);
    }

    protected View createItemView(Context context, int position, ViewGroup parent) {
        return ContactsRowAdapter.newView(context);
    }

    @Override
    public Object[] getSections() {
        return letters.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Compares the upper-cased first letter with the section as a char code. For example,
            // section 66 returns the first row whose letters start with b or B, or -1 when none
            // does.
            if (LetterUtil.getSortLetters(list.get(i).getName()).substring(0, 1).toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the code of the first sort letter as it stands, without upper-casing; "A" gives
        // 65.
        return LetterUtil.getSortLetters(list.get(position).getName()).substring(0, 1).charAt(0);
    }

    private void updateCount() {
        this.count = list.size();
    }
}
