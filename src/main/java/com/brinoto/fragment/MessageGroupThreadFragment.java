/*
 * Opens a group chat thread for a wall, passing the session id, title and wall id as string
 * arguments. onCreate copies these into fields and a static current-wall id before the base setup
 * runs. onViewAttached shows a menu of two items, opening the wall detail or toggling whether the
 * group chat is ignored; hasLoaded selects both the menu labels and the request path. On pause,
 * the last message id is saved as the wall's unread marker, and on resume, push counts for chats
 * are cleared.
 */
package com.brinoto.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.request.WuyaWallRequest;
import com.brinoto.model.Meta;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.push.PushInfoUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.JiemoCommonDialogBuilder;

public class MessageGroupThreadFragment extends MessageThreadFragment {
    /**
     * Static, so it is shared by all instances and holds the wall id of the most recently created
     * thread.
     */
    public static String currentWallId;
    String wallId;
    /**
     * groupItems is used while hasLoaded is false, ignoreItems while it is true.
     */
    private String[] groupItems;
    private String[] ignoreItems;

    public static void openGroupThread(Activity activity, View itemView,
            WuyaWallInfo wuyaWallInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("argument_session", wuyaWallInfo.getChatGroupSessionId());
        bundle.putString("argument_title", wuyaWallInfo.getName());
        // The numeric id is stored as a string because onCreate reads it back with getString.
        bundle.putString("argument_wall_id", "" + wuyaWallInfo.getId());
        FragmentUtils.startFragmentActivityFromView(activity,
                MessageGroupThreadFragment.class, bundle, itemView);
    }
    
    @Override
    protected void onViewAttached(final View view) {
    	new JiemoCommonDialogBuilder(getActivity()).setItems(hasLoaded?ignoreItems:groupItems, new DialogInterface.OnClickListener() {
			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						WuyaWallDetailFragment.startWithSessionId(getActivity(), view, wallId, true);
						break;
					case 1:
						// With an empty session id, the toggle item does nothing.
						if(!TextUtils.isEmpty(sessionId)){
							 new WuyaWallRequest(getActivity(), getLoaderManager(), new AbstractApiCallbacks<Meta>() {

				    			  @Override
				    			  protected void onSuccessResult(final Meta map) {
				    				  if(hasLoaded){
				    					  Toaster.show(getActivity(), R.string.undo_group_chat_hint);
				    				  }else{
				    					  Toaster.show(getActivity(), R.string.ignore_group_chat_hint);
				    				  }
				    				  // The toast depends on the state before the flip. Flipping
				    				  // only on success keeps the menu labels and the next path in
				    				  // step with the server.
				    				  hasLoaded = !hasLoaded;
				    			  }
				    			  
						    	  @Override
								  protected void onResponse(final ApiResponse<Meta> response) {
										  ResponseMessage.showResponseError(getActivity(), response);
									
								  }
					    	  }){
				    			 
				    				  @Override
				    				  protected String getPath() {
				    					  // false → "chat/group/ignore", true →
				    					  // "chat/group/ignore/undo", taken from hasLoaded when
				    					  // the request reads its path.
				    					  return hasLoaded?"chat/group/ignore/undo":"chat/group/ignore";
				    				  }
					    	  }.updateSession(sessionId);
						}
						break;
					default:
						break;
					}
					
				}
		}).show().show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, the session, title and wall id keep their inherited or previous
        // values.
        if (getArguments() != null) {
            sessionId = getArguments().getString("argument_session");
            nickname = getArguments().getString("argument_title");
            wallId = getArguments().getString("argument_wall_id");
            MessageGroupThreadFragment.currentWallId = wallId;
        }
        groupItems = getActivity().getResources().getStringArray(R.array.group_chat_actions);
        ignoreItems = getActivity().getResources().getStringArray(R.array.group_chat_ignore_actions);
        // The fields are set before super.onCreate, so any use of them during the base setup sees
        // these values.
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onPause() {
        super.onPause();
        if (getAdapter() != null) {
            String lastId = getAdapter().getLastMessageId();
            // Writes the marker only when the last id is non-empty and differs from the stored
            // one; for example, stored "a1" and last "a2" leads to a write, while "a2" and "a2"
            // does not.
            if (!TextUtils.isEmpty(lastId)) {
                if (!StringUtils.equalsNullSafe(lastId, Preferences.get(AppContext.getContext()).getGunread(wallId))) {
                    Preferences.get(AppContext.getContext()).setGunread(wallId, lastId);
                }
            }
        }
    }


    @Override
    protected void initData() {
        super.initData();
        updateSendButton();
    }

    @Override
    public boolean isGroupChat() {
        return true;
    }

    @Override
    protected void updateSendButton() {
        if (inputEditText.getText().length() > 0) {

        }
    }

    @Override
    protected void onPageVisible(boolean visible) {
        super.onPageVisible(visible);
    }

    @Override
    protected boolean isEmojiEnabled() {
        return false;
    }

    @Override
    public void onResume() {
    	super.onResume();

        // Finishes the hosting activity when resumed is set and the shared currentWallId equals
        // this thread's sessionId.
        if (resumed && StringUtils
                .equalsNullSafe(MessageGroupThreadFragment.currentWallId, sessionId)
                && getActivity() != null) {
            getActivity().finish();
        }
        // Runs on every resume, whether or not the activity is finishing.
        PushInfoUtils.getInstance().clearChatPushCounts();
    }

}
