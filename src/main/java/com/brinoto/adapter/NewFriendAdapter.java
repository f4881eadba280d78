/*
 * Merges two lists into one ListView: new friends first (type 0), then recommended users (type 1),
 * then a footer (type 2). getCount and getItemViewType apply the same footer rule: it appears when
 * either list has items and there are no recommendations, the fragment has no paging state, or
 * that state reports no next page. Data arrives through addFriends and addRecommendUsers, which
 * refresh the view, while addItems ignores its input. Each row kind is created and bound by its
 * own row adapter.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.AddFriendNewFriendRowAdapter;
import com.brinoto.adapter.row.AddFriendShowldKnowRowAdapter;
import com.brinoto.adapter.row.NewFriendFooterAdapter;
import com.brinoto.fragment.NewFriendFragment;
import com.brinoto.listener.AddFriendShouldAddOrDeleteClickListener;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友页面的数据适配器
 */
public class NewFriendAdapter extends AbstractAdapter<RecommendUserInfo> {

	private Context context;

	private NewFriendFragment fragment;

	/**
	 * These three values must stay in 0..2 to match getViewTypeCount returning 3.
	 */
	private int viewTypeFriend = 0;    //新的朋友

	private int viewTypeKnown = 1;      //你可能认识的人

	private int viewTypeFooter = 2;   //尾巴
    
	private List<RecommendUserInfo> recommendUserInfos;

	private List<BeFriendInfo> friendInfos;

	private AddFriendShouldAddOrDeleteClickListener listener;

	/**
	 * Handed to the footer row unchanged; -1 until setDataType is called.
	 */
	private int dataType = -1;

	public NewFriendAdapter(NewFriendFragment fragment, AddFriendShouldAddOrDeleteClickListener listener) {
		// Taken from the fragment's activity, so the fragment must be attached when the adapter is
		// built.
		context = fragment.getActivity();
		this.fragment = fragment;
		this.listener = listener;
		this.recommendUserInfos = new ArrayList<>();
		this.friendInfos = new ArrayList<>();
	}

	@Override
	public void clear() {
		// Only recommendations are cleared; clearFriends handles the other list, and neither
		// refreshes the view.
		recommendUserInfos.clear();
	}


	public void clearFriends() {
		friendInfos.clear();
	}

	@Override
	public void addItems(List<RecommendUserInfo> list) {
	}

	public void setDataType(int type) {
		this.dataType = type;
	}

	public void addFriends(List<BeFriendInfo> list) {
		friendInfos.addAll(list);
        notifyDataSetChanged();
	}

	public void addRecommendUsers(List<RecommendUserInfo> list) {
		recommendUserInfos.addAll(list);
        notifyDataSetChanged();
	}

	public List<RecommendUserInfo> getRecommendUserInfos() {
		return recommendUserInfos;
	}

	public void removeRecommendUser(RecommendUserInfo userInfo) {
		recommendUserInfos.remove(userInfo);
		notifyDataSetChanged();
	}

	public int getNewFriendCount(){
		return  friendInfos.size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			// A recycled view is reused only when convertView is non-null, and ListView supplies
			// one of the same view type.
			convertView = createRowView(context, position, parent, type);
		}
		bindRowView(fragment, convertView, position, type);
		return convertView;
	}

	private View createRowView(Context context, int position, ViewGroup parent, int type) {
		return (type == viewTypeKnown ? AddFriendShowldKnowRowAdapter.createView(context) : (type == viewTypeFooter) ? NewFriendFooterAdapter.createView(context) : AddFriendNewFriendRowAdapter.createView(context));
	}

	private void bindRowView(NewFriendFragment context, View view, int position, int type) {
		if (type == viewTypeKnown) {
			// Recommendation rows start after the friends, so their index is position minus the
			// friend count; both list sizes and the total count go to the row.
			AddFriendShowldKnowRowAdapter.bindView(context, view, recommendUserInfos.get(position - friendInfos.size()), position,friendInfos.size(), recommendUserInfos.size(), listener, getCount());
		} else if (type == viewTypeFriend) {
			// Friend rows get the whole friend list and pick their entry by position.
			AddFriendNewFriendRowAdapter.bindView(context, view, friendInfos, position, listener);
		} else {
			NewFriendFooterAdapter.bindView(context, view, position, dataType);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Example: 2 friends, 3 recommendations, no next page: positions 0-1 are friends, 2-4
		// recommendations, 5 the footer; with a next page, position 5 does not exist.
		return (position < friendInfos.size()) ? viewTypeFriend : (!CollectionUtils.isEmpty(recommendUserInfos) && ((fragment.getPagingState() == null) || !fragment.getPagingState().isHasNext()) && (position == getCount() - 1) && (getCount() > 0)) ? viewTypeFooter : (CollectionUtils.isEmpty(recommendUserInfos) && (position == getCount() - 1) && (getCount() > 0)) ? viewTypeFooter : viewTypeKnown;
	}

	@Override
	public int getCount() {
		// Example: 2 friends plus 3 recommendations give 5, plus 1 for the footer when no next
		// page is reported, so 6; empty lists give 0.
		return (CollectionUtils.isEmpty(recommendUserInfos) ? 0 : recommendUserInfos.size()) + ((CollectionUtils.isEmpty(friendInfos) ? 0 : friendInfos.size())) + ((!CollectionUtils.isEmpty(recommendUserInfos) || !CollectionUtils.isEmpty(friendInfos)) && (CollectionUtils.isEmpty(recommendUserInfos) || (fragment.getPagingState() == null) || !fragment.getPagingState().isHasNext()) ? 1 : 0);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public boolean isEmpty() {
		// True only when both lists are empty, which is also when getCount returns 0.
		return CollectionUtils.isEmpty(recommendUserInfos) && CollectionUtils.isEmpty(friendInfos);
	}
}
