/*
 * Lists comments in a ListView and can insert one extra "more" row when the thread is paged.
 * Paging starts once totalCommentCount exceeds 20, and getCount adds the row only when more than
 * 10 comments are loaded. The row's index is getCount() - moreItemOffset. toDataPosition maps view
 * positions to list indices, so getView, getCommentAt and removeItem all go through it.
 * CommentRowAdapter builds and binds comment rows. The more row is built once by
 * CommentRowMoreAdapter from hasNext and is not rebound.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.CommentRowAdapter;
import com.brinoto.adapter.row.CommentRowMoreAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.CommentInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends AbstractAdapter<CommentInfo> {

    /**
     * Two view types; getViewTypeCount returns 2 so the ListView only recycles a row into a slot
     * of the same type.
     */
    private final int commentViewType = 0;
    private final int moreViewType = 1;
    /**
     * Distance of the more row from the end of the view list; the constructor sets it to 11
     * through resetMoreOffset.
     */
    private int moreItemOffset;
    protected Fragment fragment;
    private boolean hasNext = true;
    private int totalCommentCount;
    private OnRowAdapterClickListener<CommentInfo> clickListener;
    private String authorId;
    private LayoutInflater inflater;

    public CommentListAdapter(Context context, Fragment fragment, OnRowAdapterClickListener clickListener) {
        super();
        // The more-row offset must be set before the first layout, because every position mapping
        // depends on it.
        resetMoreOffset();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        this.clickListener = clickListener;
        // The list is only created when none is present yet.
        if (list == null) {
            list = new ArrayList<CommentInfo>();
        }
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getCommentAt(position);
    }


    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    /**
     * Paging depends on this total, but setting it does not notify the view.
     */
    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    private boolean isMorePosition(int position) {
        final int count = getCount();
        // Example: totalCommentCount 30 and 15 loaded comments give getCount 16, so with offset 11
        // the more row is at position 5.
        return isPaged() && (count - position == moreItemOffset);
    }

    public boolean isPastMorePosition(int position) {
        final int count = getCount();
        // True only for positions strictly after the more row; with the example above, positions 6
        // to 15.
        return isPaged() && (position > count - moreItemOffset);
    }

    public boolean isPaged() {
        return getTotalCommentCount() > 20;
    }

    public int getViewTypeMorePosition() {
        return isPaged() ? getCount() - moreItemOffset : -1;
    }

    @Override
    public int getItemViewType(int position) {
        return isMorePosition(position) ? moreViewType : commentViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public List<CommentInfo> getList() {
        return this.list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (getItemViewType(position) == commentViewType) {
                convertView = CommentRowAdapter.createView(parent);
            } else if (getItemViewType(position) == moreViewType) {
                convertView = CommentRowMoreAdapter.createView(parent, hasNext);
            }
        }
        if (getItemViewType(position) == commentViewType) {
            CommentRowAdapter.bindView(position, fragment, convertView, list.get(toDataPosition(position)), clickListener,
                    authorId);
        } else if (getItemViewType(position) == moreViewType) {
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return list.size() > 10 && isPaged() ? list.size() + 1 : list.size();
    }

    private int toDataPosition(int position) {
        final int moreIndex = getViewTypeMorePosition();
        // With the more row at 5, view position 6 maps to list index 5 and position 4 stays 4; an
        // index of 0 or -1 causes no shift.
        if (moreIndex > 0 && position > moreIndex) {
            return position - 1;
        }
        return position;
    }

    public CommentInfo getCommentAt(int position) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return list.get(toDataPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public Object removeItem(int position) {
        // Returns null for the more row or a position at or beyond getCount, and otherwise removes
        // the mapped comment.
        if (position < getCount() && !isMorePosition(position))
            return list.remove(toDataPosition(position));
        return null;
    }

    @Override
    public void addAll(List<CommentInfo> blocks) {
        list.addAll(blocks);
    }

    public void insertItems(int position, List<CommentInfo> blocks) {
        // Uses raw list indices, not view positions.
        list.addAll(position, blocks);
    }

    public void addAllReversed(List<CommentInfo> blocks) {
        if (!CollectionUtils.isEmpty(blocks)) {
            // Appends the blocks in reverse, so [a, b, c] is added as c, b, a; an empty input adds
            // nothing.
            for (int i = blocks.size() - 1; i >= 0; i--) {
                list.add(blocks.get(i));
            }
        }
    }

    public void addItem(CommentInfo item) {
        list.add(item);
    }

    public void insertItem(int position, CommentInfo item) {
        // Inserts only before the last index; otherwise it appends. Example: with size 5, position
        // 3 inserts at 3, but position 4 ends up at index 5.
        if (position < list.size() - 1) {
            list.add(position, item);
        } else {
            list.add(item);
        }
    }

    public void removeComment(CommentInfo comment) {
        list.remove(comment);
    }


    public void incrementMoreOffset() {
        moreItemOffset++;
    }

    public void decrementMoreOffset() {
        moreItemOffset--;
    }

    public void resetMoreOffset() {
        // Base offset matching the 10-comment threshold in getCount plus the more row itself.
        moreItemOffset = 11;
    }


    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

}
