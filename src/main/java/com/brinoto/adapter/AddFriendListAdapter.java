/*
 * Lays out one RecyclerView from three separate lists: an optional new-friends header, the friend
 * requests, the recommended users and an optional footer. getItemCount and getItemViewType work
 * out from the list sizes, hasNext and showEmptyState which slice a position falls in.
 * onBindViewHolder then subtracts the header and request offsets to index into the right list. The
 * lists are filled by addRequests, addShouldKnow and addNewFriends. The inherited addAll and
 * addItem do nothing, so rows come only from these lists. Only the remove methods call
 * notifyDataSetChanged.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.AddFriendFragment;
import com.brinoto.listener.AddFriendRecommendAddOrDeleteClickListener;
import com.brinoto.listener.AddFriendShouldAddOrDeleteClickListener;
import com.brinoto.model.BeFriendInfo;
import com.brinoto.model.ChatInfo;
import com.brinoto.model.RecommendUserInfo;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *    addFriendList adapter  add friend
 * @ClassName: AddFriendListAdapter
 */
public class AddFriendListAdapter extends RecyclerViewAdapter<ChatInfo, RecyclerView.ViewHolder> {

	private List<RecommendUserInfo> shouldKnowList;
	private List<ChatInfo> requestedList;
	private List<BeFriendInfo> newFriendList;
	private Context context;
	private AddFriendRecommendAddOrDeleteClickListener recommendClickListener;
	private AddFriendShouldAddOrDeleteClickListener shouldAddClickListener;
	private AddFriendFragment fragment;
	/**
	 * Count handed to request holders; one is added to it when the header sits at position 0.
	 */
	private int newRequest;
	private int newRecommend;
	/**
	 * Footer type handed to the footer holder; it stays -1 until setTypeData is called.
	 */
	private int typeData = -1;
	/**
	 * When this is true and recommendations exist, no footer row is counted or typed.
	 */
	private boolean hasNext;
	private boolean requestFinished;
	
	/**
	 * Decides whether position 0 becomes a recommendation or an empty request placeholder when
	 * there are no requests.
	 */
	private boolean showEmptyState ;

	public AddFriendListAdapter(AddFriendFragment fragment,AddFriendRecommendAddOrDeleteClickListener recommendClickListener,AddFriendShouldAddOrDeleteClickListener shouldAddClickListener,boolean showEmptyState) {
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
		// Clears only the recommendations; requests and new friends have their own clear methods,
		// and no notify is sent.
		shouldKnowList.clear();
	}

	/**
	 * 清空 request list
	 * @return void
	 */
	public void clearRequested() {
		requestedList.clear();
	}
	
	public void setIsHasNext(boolean hasNext) {
		this.hasNext = hasNext;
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
		// i is stepped back after a removal so the element shifted into slot i is checked too. For
		// example, statuses [2, 2, 1] lose the first two and keep the last.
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
	public void removeItem(ChatInfo request) {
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
	
	public void setIsRequestFinish(boolean finish) {
		requestFinished = finish;
	}

	@Override
	public int getItemCount() {
		// Header (1 if there are any new friends) + requests + recommendations + footer (1). The
		// footer is left out when all three lists are empty, or when there are recommendations and
		// hasNext is true. For example, 2 new friends, 3 requests, 4 recommendations and hasNext
		// false give 1 + 3 + 4 + 1 = 9.
		return (CollectionUtils.isEmpty(newFriendList) ? 0 : 1) + (CollectionUtils.isEmpty(requestedList) ? 0 : requestedList.size()) + (CollectionUtils.isEmpty(shouldKnowList) ? 0 : shouldKnowList.size()) + (((CollectionUtils.isEmpty(newFriendList) && CollectionUtils.isEmpty(requestedList) && CollectionUtils.isEmpty(shouldKnowList)) || (!CollectionUtils.isEmpty(shouldKnowList) && hasNext)) ? 0 : 1);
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
			// No notify follows; the new rows appear after the next notifyDataSetChanged.
			this.requestedList.addAll(requestedList);
	}

	public void addShouldKnow(List<RecommendUserInfo> shouldKnowList) {
			this.shouldKnowList.addAll(shouldKnowList);
	}
	
	public void addNewFriends(List<BeFriendInfo> newFriendList) {
			this.newFriendList.addAll(newFriendList);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		View view;
		// Type 2 and any unknown type fall through to the default new-friend header layout.
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(context).inflate(R.layout.item_friend_request, viewGroup, false);
			viewHolder = new AddFriendRequestHolder(view,context);
			break;
		case 1:
			view = LayoutInflater.from(context).inflate(R.layout.item_add_friend_user, viewGroup, false);
			viewHolder = new AddFriendUserHolder(view,context);
			break;
		case 3:
			view = LayoutInflater.from(context).inflate(R.layout.view_add_friend_list_footer, viewGroup, false);
			viewHolder = new AddFriendFooterHolder(view,context);
			break;
		default:
			view = LayoutInflater.from(context).inflate(R.layout.item_friend_request_new_friend, viewGroup, false);
			viewHolder = new AddFriendNewFriendHolder(view,context);
			break;
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		switch (getItemViewType(position)) {
		case 0:
			// Position 0 is the header here, so the request index is position - 1.
			if(!CollectionUtils.isEmpty(newFriendList)){
				((AddFriendRequestHolder) viewHolder).bind(fragment, requestedList.get(position - 1), position, requestedList.size(), newRequest + 1, CollectionUtils.isEmpty(newFriendList) ? false : true,recommendClickListener,showEmptyState);
			}else {
				
				AddFriendRequestHolder holder = ((AddFriendRequestHolder) viewHolder);
				
				// With no requests and showEmptyState false, position 0 is typed 0 and gets the
				// empty placeholder instead of a request.
				if(showEmptyState || !CollectionUtils.isEmpty(requestedList)){
					holder.bind(fragment, requestedList.get(position), position, requestedList.size(), newRequest, CollectionUtils.isEmpty(newFriendList) ? false : true,recommendClickListener,showEmptyState);
				}else if(!showEmptyState && CollectionUtils.isEmpty(requestedList)) {
					holder.bindEmpty(holder, position);
				}
			}
			break;
		case 1:
			// The recommended index skips the header and every request row; with 3 requests,
			// position 4 maps to index 0.
			if(!CollectionUtils.isEmpty(newFriendList)){
				((AddFriendUserHolder) viewHolder).bind(fragment, shouldKnowList.get(position - requestedList.size() - 1), position, requestedList.size(), shouldKnowList.size(), CollectionUtils.isEmpty(newFriendList) ? false : true, shouldAddClickListener , getItemCount(),showEmptyState);
				Log.debug("ooo", "++++++++++++++++++++++++++" + getItemCount());
			}else {
				((AddFriendUserHolder) viewHolder).bind(fragment, shouldKnowList.get(position - requestedList.size()), position, requestedList.size(), shouldKnowList.size(), CollectionUtils.isEmpty(newFriendList) ? false : true, shouldAddClickListener , getItemCount(),showEmptyState);
			}
			break;
		case 2:
			((AddFriendNewFriendHolder) viewHolder).bind(fragment, newFriendList, position);
			break;
		case 3:
			((AddFriendFooterHolder) viewHolder).bind(fragment, typeData,position);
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
			// In the 9-row example, position 0 is the header, 1-3 are requests, 4-7 are
			// recommendations and 8 is the footer. With hasNext true the count is 8, and position
			// 7 stays a recommendation.
			if (position == 0) {
				itemType = 2;
			} else if (position < requestedList.size() + 1 && position > 0){
				itemType = 0;
			} else if (position == getItemCount() - 1 && getItemCount() > 0 &&  CollectionUtils.isEmpty(shouldKnowList)){
				itemType = 3;	
			} else if (!CollectionUtils.isEmpty(shouldKnowList) && !hasNext &&  position == getItemCount() - 1 && getItemCount() > 0){
				itemType = 3;
			}else {
				itemType = 1;
			}
		} else if (position == getItemCount() - 1 && getItemCount() > 0 &&  CollectionUtils.isEmpty(shouldKnowList)) {
			itemType = 3;
		}else if (!CollectionUtils.isEmpty(shouldKnowList) && !hasNext &&  position == getItemCount() - 1 && getItemCount() > 0){
			itemType = 3;
		}else if( position >= requestedList.size() && (position != 0 || showEmptyState )) {
			itemType = 1;
		} else {
			itemType =  0;
		}
		return itemType;

	}


}
