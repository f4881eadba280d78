/*
 * Lists messages from "post/message" through the base list's paging. Tapping a row below the list
 * headers asks to delete that message. The action-bar button asks to clear all messages, and its
 * enabled state follows whether the adapter has items. Deletion sends a POST and removes the row
 * locally at once, while clear-all empties the adapter only when the server reports success.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.MessageListAdapter;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.AbstractRequest;
import com.brinoto.api.request.FetchMessageListRequest;
import com.brinoto.api.request.MessageClearRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.MessageInfo;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.ActionbarButton;
import com.brinoto.widget.JiemoDialogBuilder;

/**
 * Message list. A long press on a row offers to delete it, and the action-bar button offers to clear
 * everything.
 */
public class MessageFragment extends BaseListFragment<MessageInfo> implements OnRowAdapterClickListener{

	private static final String TAG = MessageFragment.class.getSimpleName();
	/**
	 * Created lazily in getAdapter; call that method instead of reading the field, which stays
	 * null until the first call.
	 */
	protected MessageListAdapter adapter;
	ActionbarButton clearButton;
	/**
	 * Sets the next request's size, never below 20. For example, with 35 rows shown, resuming
	 * refreshes with max(20, 35) = 35 so the visible rows reload; with an empty list the count is
	 * 0 and 20 is used.
	 */
	int pageSize = 20;

	protected void loadDefaultContent() {
		if (Log.debugEnabled) {
			Log.debug(TAG, "loadDefaultContent()");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		pageSize = getAdapter().getCount();
		this.refresh();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Variables.consumeFlag(2048);
		super.onCreate(savedInstanceState);
		loadDefaultContent();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_message;
	}

	@Override
	public String getCacheFilename() {
		return null;
	}
	
	@Override
	public MessageListAdapter getAdapter() {
		if (adapter == null) {
			adapter = new MessageListAdapter(getActivity(), this);

		}
		return adapter;
	}

	@Override
	public void addCursorParam() {
	}

	@Override
	public void loadMore() {
		// Paging requests go back to the standard 20 rows, not the larger size set on resume.
		pageSize = 20;
		super.loadMore();
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new StandardActionBar(this) {

			@Override
			public String getTitle() {
				return AppContext.getContext().getResources().getString(R.string.message_notification);
			}

			@Override
			public boolean isActionBarVisible() {
				return true;
			}

			@Override
			public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
				View view = inflater.inflate(R.layout.actionbar_default, container);
				// Assigned only when the action bar is built, so it can be null before then;
				// updateEmptyView checks for that.
				clearButton = (ActionbarButton) view.findViewById(R.id.action2);
				clearButton.setText(R.string.message_clear);
				clearButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the clear-all confirmation, not a page load.
						onLoadMoreRequested();
					}
				});
				return view;
			}
		};
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onRowClick(View view, Object entry, int position) {
		// Positions count header views. With one header, position 0 gives -1 and is ignored, and
		// position 1 gives 0 and opens the dialog, which receives the unadjusted position 1.
		if (position - getRefreshListView().getRefreshableView().getHeaderViewsCount() >= 0) {
			showDeleteDialog(position);

		}
	}

	@Override
	public void onRowLongClick(View view, Object entry, int position) {
	}
	
	@Override
	protected void updateEmptyView() {
		super.updateEmptyView();
		// Clearing is enabled only when there is at least one message.
		if(clearButton!=null)
			clearButton.setEnabled(getAdapter().getCount()>0);
	}

	@Override
	protected AbstractRequest<BaseResponse<MessageInfo>> createRequest(
			AbstractApiCallbacks<BaseResponse<MessageInfo>> callbacks) {
		// Each call builds a request with a freshly generated id, overriding the path and a page
		// size floored at 20.
		return new FetchMessageListRequest(this, ViewUtils.generateId(), callbacks){
			@Override
			protected String getBasePath() {
				return "post/message";
			}
			
			@Override
			protected int getPageSize() {
				return Math.max(20, pageSize);
			}
		};
	}

	private void showDeleteDialog(final int position) {
		new JiemoDialogBuilder(getActivity()).setMessage(getString(R.string.delete_message))
		.setPositiveButton(R.string.ok, (dialog, which) -> deleteMessage(position, dialog, which))
		.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show().show();
	}

	/**
	 * Sends the delete without waiting for the result and removes the row at once. On success the
	 * clear button's state is refreshed, and on failure the response error is shown. dialog and
	 * which are not read.
	 */
	void deleteMessage(final int position, DialogInterface dialog,
			int which) {
		SimpleRequest request = new SimpleRequest(this.getActivity(), this.getLoaderManager(), new AbstractApiCallbacks<Meta>() {
			@Override
			protected void onSuccessResult(Meta map) {
					updateEmptyView();
			}
			
			@Override
			protected void onResponse(final ApiResponse<Meta> response) {
				ResponseMessage.showResponseError(getActivity(), response);
			}
		}) {

			@Override
			public HttpMethod getMethod() {
				return HttpMethod.POST;
			}

			@Override
			protected String getPath() {
				return "post/message/delete";
			}
		};
		// The entry is read before removeItem, which would shift later rows into this position.
		MessageInfo entry = getAdapter().getMessage(position);
		request.getParams().put("message", entry.getId());
		request.load();
		getAdapter().removeItem(position);
		getAdapter().notifyDataSetChanged();
	}
	
	final void onLoadMoreRequested(){
        new JiemoDialogBuilder(getActivity()).setMessage(getString(R.string.delete_all_message))
	    .setPositiveButton(R.string.ok, (dialog, which) -> onUploadGuideConfirmed(dialog, which))
	    .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show().show();
    }

	/**
	 * The adapter is emptied and the empty view updated only on success; a failure shows the
	 * response error using the application context.
	 */
	void onUploadGuideConfirmed(DialogInterface dialog, int which) {
		 final MessageClearRequest request = new MessageClearRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {
					@Override
					protected void onSuccessResult(Meta map) {
						getAdapter().clear();
						getAdapter().notifyDataSetChanged();
						updateEmptyView();
					}
					
					@Override
					  protected void onResponse(ApiResponse<Meta> response) {
						  ResponseMessage.showResponseError(AppContext.getContext(), response);
				      }
				});

		 request.load();
	 
	}
}
