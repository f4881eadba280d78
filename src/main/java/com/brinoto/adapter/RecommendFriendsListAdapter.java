/*
 * Shows one list built from two sections: greeting requests (ChatInfo) first, then recommended
 * users (RecommendUserInfo). Positions below requestList.size() index requests, and later
 * positions index shouldKnowList after subtracting that size. getItemViewType, getItem and bindRow
 * all rely on this split. Rows are created and bound by GreetRowAdapter or
 * RecommendFriendRowAdapter according to the view type, and the new-item counts are passed along
 * for display. Only removeSelf and removeRequestInfo call notifyDataSetChanged, so after the other
 * mutators callers must refresh the list themselves.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.Variables;
import com.brinoto.adapter.row.RecommendFriendRowAdapter;
import com.brinoto.fragment.RecommendUserListFragment;
import com.brinoto.listener.OnGreetRowClickListeer;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendsListAdapter extends AbstractAdapter<RecommendUserInfo> {
	private Context context;
	private List<ChatInfo> requestList;
	private List<RecommendUserInfo> shouldKnowList;
	private RecommendUserListFragment fragment;
	private OnRowAdapterClickListener rowClickListener;
	private OnGreetRowClickListeer greetClickListener;
	private GreetRowAdapter.OnAlohaClickListener alohaClickListener;
	private int newRequestCount;
	private int newRecommendCount;

	/**
	 * Removes from requestList only and has no bounds check, unlike removeRequestAt, which returns
	 * null when the position is out of range.
	 */
	@Override
	public Object removeItem(int index) {
		return removeRequest(index);
	}

	/**
	 * Stored for bindRow to pass to GreetRowAdapter. It does not refresh the list.
	 */
	public void setNewRequest(int newRequestCount) {
		this.newRequestCount = newRequestCount;
	}

	public void setNewRecommend(int newRecommendCount) {
		this.newRecommendCount = newRecommendCount;
	}

	public RecommendFriendsListAdapter(RecommendUserListFragment fragment, OnRowAdapterClickListener rowClickListener,
			OnGreetRowClickListeer greetClickListener, GreetRowAdapter.OnAlohaClickListener alohaClickListener) {
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.rowClickListener = rowClickListener;
		this.greetClickListener = greetClickListener;
		this.alohaClickListener = alohaClickListener;
		shouldKnowList = new ArrayList<RecommendUserInfo>();
		requestList = new ArrayList<ChatInfo>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			view = createView(context, position, parent, viewType);
		}
		bindRow(fragment, view, position, viewType);

		return view;
	}

	// view type 1 is a recommended user row, 0 a greeting request row
	private void bindRow(RecommendUserListFragment fragment, View view, int position, int viewType) {
		// Recommended positions are offset by the request count. For example, with 2 requests,
		// position 3 binds shouldKnowList.get(1).
		if (viewType == 1) {
			RecommendFriendRowAdapter.bindView(fragment, view, shouldKnowList.get(position - requestList.size()),
					position, requestList.size(), shouldKnowList.size(), newRecommendCount);
		} else {
			GreetRowAdapter.bindRow(fragment, view, requestList.get(position), position, requestList.size(),
					newRequestCount, alohaClickListener, greetClickListener);
		}
	}

	private View createView(Context context, int position, ViewGroup parent, int viewType) {
		View view;
		if (viewType == 1) {
			view = RecommendFriendRowAdapter.createView(context);
		} else {
			view = GreetRowAdapter.inflateRow(context);
		}
		return view;
	}

	public ChatInfo removeRequest(int index) {
		return requestList.remove(index);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With no requests, size - 1 is -1, so every position is type 1. With 2 requests,
		// positions 0 and 1 are type 0.
		return position > requestList.size() - 1 ? 1 : 0;
	}

	@Override
	public int getCount() {
		// Items are counted as the sum of both sections, matching the offsets used in getItem and
		// bindRow.
		return (CollectionUtils.isEmpty(requestList) ? 0 : requestList.size())
				+ (CollectionUtils.isEmpty(shouldKnowList) ? 0 : shouldKnowList.size());
	}

	public int getShouldKnowCount() {
		return shouldKnowList.size();
	}

	public int getRequestCount() {
		return requestList.size();
	}

	@Override
	public void addAll(List<RecommendUserInfo> items) {
	}

	public void addRequests(List<ChatInfo> list) {
		requestList.addAll(list);
	}

	/**
	 * Keeps the caller's list object itself, so clear and removeSelf later modify that same list.
	 */
	public void setShouldKnowList(List<RecommendUserInfo> items) {
		shouldKnowList = items;
	}

	public void addShouldKnowList(List<RecommendUserInfo> items) {
		shouldKnowList.addAll(items);
	}

	/**
	 * Uses the same split as getItemViewType and returns either a ChatInfo or a RecommendUserInfo.
	 */
	@Override
	public Object getItem(int position) {
		return position > requestList.size() - 1 ? shouldKnowList.get(position - requestList.size())
				: requestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ChatInfo removeRequestAt(int position) {
		if (CollectionUtils.isEmpty(requestList) || position >= requestList.size()) {
			return null;
		}
		return requestList.remove(position);
	}

	/**
	 * Empties only the recommended users. Requests are cleared separately by clearRequests.
	 */
	@Override
	public void clear() {
		shouldKnowList.clear();
	}

	/**
	 * Removes every recommended entry whose user id matches Variables.getToUserId(), comparing
	 * with StringUtils.equalsNullSafe. The index steps back after each removal so the shifted next
	 * entry is checked too.
	 */
	public void removeSelf() {
		for (int i = 0; i < shouldKnowList.size(); i++) {
			if (StringUtils.equalsNullSafe(Variables.getToUserId(),
					shouldKnowList.get(i).getUser().getId())) {
				shouldKnowList.remove(i);
				i--;
			}
		}
		notifyDataSetChanged();
	}

	public void clearRequests() {
		requestList.clear();
	}

	@Override
	public boolean isEmpty() {
		return CollectionUtils.isEmpty(shouldKnowList) && CollectionUtils.isEmpty(requestList);
	}

	/**
	 * Removes the first equal request, if any, and refreshes the list.
	 */
	public void removeRequestInfo(ChatInfo info) {
		requestList.remove(info);
		notifyDataSetChanged();
	}
}
