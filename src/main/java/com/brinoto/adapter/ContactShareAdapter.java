/*
 * Shows contacts in a sticky-header list split into two kinds by whether each entry has a linked
 * user. Entries with a user get header id 0 and the shared-contacts label, and entries without one
 * get header id 1 and the referrals label. ContactShareRowAdapter creates and binds the rows with
 * the click listener. The section-index methods return no sections and position 0, so the list
 * offers no letter index.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.row.ContactShareRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ContactsInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactShareAdapter extends AbstractStickyListAdapter<ContactsInfo> {

    private OnRowAdapterClickListener clickListener;

    public ContactShareAdapter(Context context, OnRowAdapterClickListener clickListener) {
        super();
        this.context = context;
        list = new ArrayList<>();
        this.clickListener = clickListener;
    }

    @Override
    public void clear() {
        list.clear();
    }

    public void addItem(ContactsInfo user) {
        list.add(user);
    }

    @Override
    public void addAll(List<ContactsInfo> users) {
        list.addAll(users);
    }

    @Override
    public Object[] getSections() {
        // An empty section array; the two lookups below return 0 to match it.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ContactShareViewHolder holder;
        // The header holder is made once per inflated header and read back from the tag on reuse.
        if (convertView == null) {
            holder = new ContactShareViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_share_header,
                    parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.FormTextView);
            convertView.setTag(holder);
        } else {
            holder = (ContactShareViewHolder) convertView.getTag();
        }
        ContactsInfo info = list.get(position);
        int resource;
        if (info.getUser() == null) {
            resource = R.string.referrals_contacts_label;
        } else {
            resource = R.string.shared_contacts_label;
        }
        // The label text is read through AppContext's context rather than the adapter's own
        // context.
        String joint = AppContext.getContext().getString(resource);
        holder.label.setText(joint);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Must agree with getHeaderView's label choice: 1 pairs with the referrals label, 0 with
        // the shared label.
        return (list.get(position).getUser() == null) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ContactShareRowAdapter.newView(context);
        }
        // Binding runs on every call, so a reused row always shows the current entry.
        ContactShareRowAdapter.bindView(context, convertView, list.get(position), position, clickListener);
        return convertView;
    }

}
