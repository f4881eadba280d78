/*
 * Lays out one RecyclerView from an optional new-friends header, friend requests, recommended
 * users and a footer. getItemCount and getItemViewType map positions to slices, and
 * onBindViewHolder offsets indices into the matching list. The footer is always the last row
 * whenever any list has items, and addRequests skips entries already present. The inherited addAll
 * and addItem do nothing, so rows come only from the three lists. Only the remove methods call
 * notifyDataSetChanged.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.FriendRequestFragment;
import com.brinoto.listener.AddFriendRecommendAddOrDeleteClickListener;
import com.brinoto.listener.AddFriendShouldAddOrDeleteClickListener;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestAdapter extends RecyclerViewAdapter<ChatInfo, RecyclerView.ViewHolder> {

	private List<RecommendUserInfo> shouldKnowList;
	private List<ChatInfo> requestedList;
	private List<BeFriendInfo> newFriendList;
	private Context context;
	private AddFriendRecommendAddOrDeleteClickListener recommendClickListener;
	private AddFriendShouldAddOrDeleteClickListener shouldAddClickListener;
	private FriendRequestFragment fragment;
	/**
	 * Count handed to request holders; one is added to it when the header sits above them.
	 */
	private int newRequest;
	private int newRecommend;
	/**
	 * Footer type passed to the footer holder; it stays -1 until setTypeData runs.
	 */
	private int typeData = -1;
	
	/**
	 * When this is false and there are no requests, position 0 becomes a type 0 placeholder bound
	 * with bindEmpty.
	 */
	private boolean showEmptyState ;

	public FriendRequestAdapter(FriendRequestFragment fragment,AddFriendRecommendAddOrDeleteClickListener recommendClickListener,AddFriendShouldAddOrDeleteClickListener shouldAddClickListener,boolean showEmptyState) {
		super(fragment.getActivity());
		this.fragment = fragment;
		this.context = fragment.getActivity();
		this.shouldKnowList = new ArrayList<RecommendUserInfo>();
		this.requestedList = new ArrayList<ChatInfo>();
		this.newFriendList = new ArrayList<BeFriendInfo>();
		this.recommendClickListener = recommendClickListener;
		this.shouldAddClickListener = shouldAddClickListener;
		this.showEmptyState = showEmptyState;
	}
	
	public void setNewRequest(int count){
		newRequest = count;
	}
	
	/**
	 * 清空recommend list
	 * @return void
	 */
	@Override
	public void clear() {
		// Only recommendations are cleared, and no notify is sent.
		shouldKnowList.clear();
	}

	/**
	 * 清空 request list
	 * @return void
	 */
	public void clearRequested() {
		requestedList.clear();
	}
	
	/**
	 * 清空newfriend 列表
	 * @return void
	 */
	public void clearNewFriends() {
		newFriendList.clear();
	}
	
	@Override
	public void addAll(List<ChatInfo> requests) {
		
	}

	
	@Override
	public void addItem(ChatInfo request) {
		
	} 
	
	/**
	 * Ids equal positions, so they change whenever rows shift.
	 */
	@Override
  	public long getItemId(int position) {
  		
  		return position;
  	}

	/**
	 * 移除无效的请求项
	 * 
	 * @return void
	 */
	public void removeInvalidRequests() {
		// Stepping i back re-checks the element that shifted into the removed slot; statuses [-1,
		// 2, 0] leave only the last.
		for(int i = 0 ; i < requestedList.size() ; i++ ){
			ChatInfo info = requestedList.get(i);
			if(info.getStatus()==-1||info.getStatus()==2){
				requestedList.remove(i);
				i--;
			}
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public void  removeItem(ChatInfo request) {
		requestedList.remove(request);
		notifyDataSetChanged();
	}

	public void removeRecommend(RecommendUserInfo request) {
		shouldKnowList.remove(request);
		notifyDataSetChanged();
	}

	public void setNewRecommend(int count) {
		newRecommend = count;
	}

	public void setTypeData(int type) {
		typeData = type;
	}

	@Override
	public int getItemCount() {
		// Header (1 if new friends exist) + requests + recommendations + footer (1 if any list is
		// non-empty). For example, no new friends, 2 requests and 3 recommendations give 0 + 2 + 3
		// + 1 = 6; all empty gives 0.
		return (CollectionUtils.isEmpty(newFriendList) ? 0 : 1) + (CollectionUtils.isEmpty(requestedList) ? 0 : requestedList.size()) + (CollectionUtils.isEmpty(shouldKnowList) ? 0 : shouldKnowList.size()) + ((!CollectionUtils.isEmpty(newFriendList) || !CollectionUtils.isEmpty(requestedList) || !CollectionUtils.isEmpty(shouldKnowList)) ? 1 : 0);
	}

	public int getShouldKnowCount(){
		return shouldKnowList.size();
	}
	
	public int getRequestCount(){
		return requestedList.size();
	}
	
	public boolean isHaveNewFriend(){
		return !CollectionUtils.isEmpty(newFriendList);
	}
	
	public  List<ChatInfo> getmRequestedList() {
		return requestedList;
	}
	
	public  List<RecommendUserInfo> getmShouldKnowList() {
		return shouldKnowList;
	}
	
	
	public void addRequests(List<ChatInfo> requestedList) {
		// Only items not already present by ChatInfo.equals are appended. No notify follows.
		if(this.requestedList!=null){
			for(ChatInfo info : requestedList){
				if(!this.requestedList.contains(info)){
					this.requestedList.add(info);
				}
			}
		}
	}

	public void addShouldKnow(List<RecommendUserInfo> shouldKnowList) {
			// Items are appended with no duplicate check and no notify, unlike addRequests.
			this.shouldKnowList.addAll(shouldKnowList);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		View view;
		// Header type 2 and any unknown type use the default new-friend layout.
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(context).inflate(R.layout.item_friend_request, viewGroup, false);
			viewHolder = new FriendRequestHolder(view,context);
			break;
		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.item_add_friend_user, viewGroup, false);
			viewHolder = new FriendUserHolder(view,context);
			break;
		case 3:
			view = LayoutInflater.from(context).inflate(R.layout.view_add_friend_list_footer, viewGroup, false);
			viewHolder = new FriendRequestFooterHolder(view,context);
			break;
		default:
			view = LayoutInflater.from(context).inflate(R.layout.item_friend_request_new_friend, viewGroup, false);
			viewHolder = new FriendRequestNewFriendHolder(view,context);
			break;
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		switch (getItemViewType(position)) {
		case 0:
			// The header takes position 0, so requests start at index position - 1, and newRequest
			// + 1 is passed on.
			if(!CollectionUtils.isEmpty(newFriendList)){
				((FriendRequestHolder) viewHolder).bind(fragment, requestedList.get(position - 1), position, requestedList.size(), newRequest + 1, CollectionUtils.isEmpty(newFriendList) ? false : true,recommendClickListener,showEmptyState);
			}else {
				
				FriendRequestHolder holder = ((FriendRequestHolder) viewHolder);
				
				if(showEmptyState || !CollectionUtils.isEmpty(requestedList)){
					holder.bind(fragment, requestedList.get(position), position, requestedList.size(), newRequest, CollectionUtils.isEmpty(newFriendList) ? false : true,recommendClickListener,showEmptyState);
				}else if(!showEmptyState && CollectionUtils.isEmpty(requestedList)) {
					holder.bindEmpty(holder, position);
				}
				
			}
			break;
		case 1:
			// Recommended index = position - requests - 1 for the header; with the header and 2
			// requests, position 3 gives index 0.
			if(!CollectionUtils.isEmpty(newFriendList)){
				((FriendUserHolder) viewHolder).bind(fragment, shouldKnowList.get(position - requestedList.size() - 1), position, requestedList.size(), shouldKnowList.size(), CollectionUtils.isEmpty(newFriendList) ? false : true, shouldAddClickListener , getItemCount(),showEmptyState);
			}else {
				((FriendUserHolder) viewHolder).bind(fragment, shouldKnowList.get(position - requestedList.size()), position, requestedList.size(), shouldKnowList.size(), CollectionUtils.isEmpty(newFriendList) ? false : true, shouldAddClickListener , getItemCount(),showEmptyState);
			}
			break;
		case 2:
			((FriendRequestNewFriendHolder) viewHolder).bind(fragment, newFriendList, position);
			break;
		case 3:
			((FriendRequestFooterHolder) viewHolder).bind(fragment, typeData);
			break;
		default:
			break;
		}
	}

	/**
	 * 0: request, 1: recommended user, 2: new friends header, 3: footer
	 */
	@Override
	public int getItemViewType(int position) {
		int itemType = 0;
		if (!CollectionUtils.isEmpty(newFriendList)) {
			// With the header, position 0 is type 2, positions 1 through the request count are
			// type 0, the last position is the footer, and the rest are recommendations. With 2
			// requests and 3 recommendations the count is 7, and position 6 is the footer.
			if (position == 0) {
				itemType = 2;
			} else if (position < requestedList.size() + 1 && position > 0){
				itemType = 0;
			} else if (position == getItemCount() - 1){
				itemType = 3;	
			} else {
				itemType = 1;
			}
		} else if (position == getItemCount() - 1) {
			itemType = 3;
		} else if( position >= requestedList.size() && (position != 0 || showEmptyState )) {
			itemType = 1;
		} else {
			itemType =  0;
		}
		return itemType;

	}

}
