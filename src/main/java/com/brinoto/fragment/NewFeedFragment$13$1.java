package com.brinoto.fragment;

import android.content.Context;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.model.Meta;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;

class NewFeedFragment$13$1 extends AbstractApiCallbacks<Meta>
{
  final NewFeedFragment$13 listener;

  NewFeedFragment$13$1(NewFeedFragment$13 listener)
  {
    this.listener = listener;
  }

  @Override
  protected void onRequestFail(ApiResponse<Meta> response)
  {
  	Context context = this.listener.fragment.getActivity();
        ResponseMessage.show(context,response);
  }

  @Override
  protected void onSuccess(Meta meta)
  {
        Toaster.show(AppContext.getContext(),2131165422);
	Variables.markChanged(8198);
	this.listener.fragment.getAdapter().remove(this.listener.info);
	// The item is removed from the list first, then the removal at the saved position is
	// announced.
	this.listener.fragment.getAdapter().notifyItemRemoved(this.listener.position);
	// Positions from the removed index onward shift by one, so the rest of the range is rebound.
	this.listener.fragment.getAdapter().notifyItemRangeChanged(this.listener.position, this.listener.fragment.getAdapter().getItemCount());
	// Removing the last post when the server has no next page switches to the no-post view and
	// reloads.
	if ((CollectionUtils.isEmpty(this.listener.fragment.getAdapter().getList())) && (!this.listener.fragment.getPagingState().isHasNext()))
	{
	this.listener.fragment.getAdapter().setShowPostOrNot(false);
        this.listener.fragment.reloadData();
        Variables.setNotFirstRequest(false);
        Variables.setFirstAttenuation(false);
	this.listener.fragment.getAdapter().notifyDataSetChanged();
	return;
	}
	this.listener.fragment.getAdapter().setShowPostOrNot(true);
	this.listener.fragment.getAdapter().notifyDataSetChanged();
  }
}
