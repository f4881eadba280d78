/*
 * Lists followers in a ListView. Rows are created by ContactsRowAdapter.newView and bound by
 * ContactsRowAdapter.bindFollowerView, which receives the item, its position, timeStamp and the
 * click listener. Like ContactsAdapter, it keeps a cached count. Changes made through the live
 * list returned by getItems are not seen by getCount until clear, addAll or removeItem run.
 * setTimeStamp does not refresh the view, so a new value shows only on the next bind.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.ContactsRowAdapter;
import com.brinoto.listener.OnContactsItemClick;
import com.brinoto.model.FollowerInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowersAdapter extends AbstractAdapter<FollowerInfo> {

    protected Context mContext;
    private OnContactsItemClick itemClickListener;
    /**
     * Cached list.size(), refreshed by clear, addAll and removeItem.
     */
    private int count;
    /**
     * Holds 0 until setTimeStamp is called; it is passed to every row bind.
     */
    private long timeStamp;

    @Override
    public Object getItem(int position) {
        return getFollowerAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public FollowersAdapter(Context context, OnContactsItemClick itemClickListener) {
        super();
        this.mContext = context;
        // The list must exist before updateCount, which sets the count to 0 here.
        this.list = new ArrayList<>();
        this.itemClickListener = itemClickListener;
        updateCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createFollowerView(mContext, position, parent);
        }
        bindFollowerView(mContext, convertView, position);
        return convertView;
    }

    protected void bindFollowerView(Context context, View convertView, int position) {
        // Binds with the mContext field and ignores the context argument.
        ContactsRowAdapter.bindFollowerView(mContext, convertView, list.get(position), position, timeStamp, itemClickListener);
    }

    protected View createFollowerView(Context context, int position, ViewGroup parent) {
        return ContactsRowAdapter.newView(context);
    }

    private void updateCount() {
        this.count = list.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    public FollowerInfo getFollowerAt(int position) {
        // Returns null rather than throwing for an empty list or an out-of-range position.
        if (!CollectionUtils.isEmpty(list) && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public List<FollowerInfo> getItems() {
        return list;
    }

    @Override
    public Object removeItem(int position) {
        // Unlike getFollowerAt, an out-of-range position throws from the list.
        Object removed = list.remove(position);
        updateCount();
        return removed;
    }

    @Override
    public void clear() {
        list.clear();
        updateCount();
    }

    @Override
    public void addAll(List<FollowerInfo> users) {
        this.list.addAll(users);
        updateCount();
    }

    @Override
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(list);
    }


	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
}
