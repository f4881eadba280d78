/*
 * Lists users in a ListView, with rows created and bound by ContactsRowAdapter. Every read and
 * write in the class goes through the users list and a cached count. createContactView and
 * bindContactView are protected hooks, so a subclass can change the row without touching the list
 * logic. getItem goes through getUserAt, so a position out of range yields null there.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.ContactsRowAdapter;
import com.brinoto.model.UserInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends AbstractAdapter<UserInfo> {

    private List<UserInfo> users = new ArrayList<UserInfo>();
    protected Context mContext;
    /**
     * Cached users.size(), refreshed only by clear, addAll and removeItem. Changes made through
     * getItems are not counted until one of those runs.
     */
    private int count;

    public ContactsAdapter(Context context) {
        super();
        this.mContext = context;
        // users is still empty here, so the count starts at 0.
        updateCount();
    }

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createContactView(mContext, position, parent);
        }
        bindContactView(mContext, convertView, position);
        return convertView;
    }

    protected void bindContactView(Context context, View convertView, int position) {
        // Binds with the mContext field and ignores the context argument.
        ContactsRowAdapter.bindView(mContext, convertView, users.get(position), position);
    }

    protected View createContactView(Context context, int position, ViewGroup parent) {
        return ContactsRowAdapter.newView(context);
    }

    private void updateCount() {
        this.count = users.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public UserInfo getUserAt(int position) {
        // Returns null rather than throwing for an empty list or an out-of-range position.
        if (!CollectionUtils.isEmpty(users) && position >= 0 && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    public List<UserInfo> getItems() {
        return users;
    }

    @Override
    public Object removeItem(int position) {
        // Unlike getUserAt, an out-of-range position throws IndexOutOfBoundsException from the
        // list.
        UserInfo removed = users.remove(position);
        updateCount();
        return removed;
    }

    @Override
    public void clear() {
        users.clear();
        updateCount();
    }

    @Override
    public void addAll(List<UserInfo> users) {
        this.users.addAll(users);
        updateCount();
    }

    @Override
    public boolean isEmpty() {
        // Reads the list directly instead of the cached count, so it can disagree with getCount
        // after edits made through getItems.
        return CollectionUtils.isEmpty(users);
    }
}
