/*
 * Shows two lists as one: the source's recommended users first, then the should-know users, each
 * filled, cleared and stripped of the signed-in user separately. getCount, getItem and getView map
 * a flat position onto the two lists. getView binds recommend rows with bindRowAtPosition and
 * should-know rows with bindRow, and gives each part its own new-row count. Row taps go to the
 * optional click listener with the flat position.
 */
package com.brinoto.adapter;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.RecommendUserRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.service.AuthHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recommended users of one source (contacts, university, senior school, hometown), followed by
 * the general "should know" suggestions that fill a short list. The first newRecommend /
 * newShouldKnow rows of each part are the new ones.
 */
public class CheckRecommendUserListAdapter extends AbstractAdapter<RecommendUserInfo> {

    private Fragment fragment;
    private RecommendUserRowAdapter.OnAlohaClickListener alohaClickListener;
    private OnRowAdapterClickListener<RecommendUserInfo> clickListener;
    /**
     * The two parts are held apart so they can be cleared and counted on their own.
     */
    private List<RecommendUserInfo> recommendList = new ArrayList<RecommendUserInfo>();
    private List<RecommendUserInfo> shouldKnowList = new ArrayList<RecommendUserInfo>();
    private int newRecommend;
    private int newShouldKnow;
    private String type = "";

    public CheckRecommendUserListAdapter(Fragment fragment, RecommendUserRowAdapter.OnAlohaClickListener alohaClickListener,
                                         OnRowAdapterClickListener<RecommendUserInfo> clickListener) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.alohaClickListener = alohaClickListener;
        this.clickListener = clickListener;
    }

    /**
     * Rows come in through addRecommendList and addRecommendUsers only.
     */
    @Override
    public void addAll(List<RecommendUserInfo> items) {
    }

    public void addRecommendList(List<RecommendUserInfo> items) {
        recommendList.addAll(items);
    }

    public void addRecommendUsers(List<RecommendUserInfo> items) {
        shouldKnowList.addAll(items);
    }

    @Override
    public void clear() {
        // clear empties both parts, clearRecommend only the first, and clearItems only the
        // should-know part.
        recommendList.clear();
        shouldKnowList.clear();
    }

    public void clearRecommend() {
        recommendList.clear();
    }

    @Override
    public void clearItems() {
        shouldKnowList.clear();
    }

    public void setNewRecommend(int count) {
        newRecommend = count;
    }

    public void setNewShouldKnow(int count) {
        newShouldKnow = count;
    }

    /**
     * The list's title; it names the source, which picks the rows' source icon.
     */
    public void setNotFindImage(String title) {
        // A null title becomes the empty string, so the type passed to every row is never null.
        type = title == null ? "" : title;
    }

    public int getShouldKnowCount() {
        return shouldKnowList.size();
    }

    public void removeSelfFromRecommend() {
        removeSelf(recommendList);
    }

    public void removeSelfFromShouldKnow() {
        removeSelf(shouldKnowList);
    }

    private void removeSelf(List<RecommendUserInfo> users) {
        // The iterator's remove drops entries while the list is being walked. Rows without a user
        // are kept, and so is every row when there is no uid.
        String uid = AuthHelper.getInstance().getUserUid();
        for (Iterator<RecommendUserInfo> it = users.iterator(); it.hasNext(); ) {
            RecommendUserInfo info = it.next();
            if (info.getUser() != null && uid != null && uid.equals(info.getUser().getId())) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public List<RecommendUserInfo> getList() {
        // Returns a new list with recommend users first; changing it does not change the adapter.
        List<RecommendUserInfo> all = new ArrayList<RecommendUserInfo>(recommendList);
        all.addAll(shouldKnowList);
        return all;
    }

    @Override
    public int getCount() {
        return recommendList.size() + shouldKnowList.size();
    }

    @Override
    public Object getItem(int position) {
        // With 3 recommend users and 5 should-know users, position 4 maps to should-know index 4 -
        // 3 = 1.
        return position < recommendList.size() ? recommendList.get(position) : shouldKnowList.get(position - recommendList.size());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = RecommendUserRowAdapter.createView(context);
        }
        final RecommendUserInfo info = (RecommendUserInfo) getItem(position);
        if (position < recommendList.size()) {
            // Recommend rows get the last recommend index, the should-know size, the recommend
            // part's new-row count and whether a should-know part follows.
            RecommendUserRowAdapter.bindRowAtPosition(context, fragment, convertView, info, position, recommendList.size() - 1,
                    shouldKnowList.size(), newRecommend, !shouldKnowList.isEmpty(), type, alohaClickListener);
        } else {
            int index = position - recommendList.size();
            // Should-know rows use their index within that part and its own last index, pass 0 and
            // false in place of the recommend-only values, and pass newShouldKnow.
            RecommendUserRowAdapter.bindRow(context, fragment, convertView, info, index, shouldKnowList.size() - 1,
                    0, newShouldKnow, false, type, alohaClickListener);
        }
        // The click listener is reset on each bind, so the row reports its current item and flat
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRowClick(v, info, position);
                }
            }
        });
        return convertView;
    }
}
