package com.brinoto.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.brinoto.Variables;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;

class NewFeedFragment$1 extends BroadcastReceiver
{
	final NewFeedFragment fragment;

	NewFeedFragment$1(NewFeedFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A null intent is ignored. Each action below reads its own extra key.
		if (intent != null)
		{
			String action=intent.getAction();
			switch (action) {
			    case "action_profile_broadcast":{
			        String str = intent.getStringExtra("action_profile_intent");
			        // Loading is dismissed before the status check, so it also closes when the
			        // extra matches neither status.
			        this.fragment.dismissLoading();
			        if (StringUtils.equals(str, "action_publish_success"))
			        {
			        this.fragment.onPostSuccess();
			        Log.d("lp-test", NewFeedFragment.TAG + "--------发送照片成功" + Variables.isRetryPost());
			        }
			        else if (StringUtils.equals(str, "action_publish_fail"))
			        {
			        this.fragment.onPostFail();
			        Log.d("lp-test", NewFeedFragment.TAG + "--------发送照片失败" + Variables.isRetryPost());
			        }
			        break;
			    }
			    case "action_insertpostinfo_broadcast":
			        this.fragment.insertPostInfo();
			        ((LinearLayoutManager)this.fragment.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(0, 0);
			        break;
			    case "action_newsfeed_broadcast":{
			        // This case does the same as the profile case but reads a different extra key.
			        String str = intent.getStringExtra("action_newsfeed_intent");
			        this.fragment.dismissLoading();
			        if (StringUtils.equals(str, "action_publish_success"))
			        {
			        this.fragment.onPostSuccess();
			        Log.d("lp-test", NewFeedFragment.TAG + "--------发送文本成功" + Variables.isRetryPost());
			        }
			        else if (StringUtils.equals(str, "action_publish_fail"))
			        {
			        this.fragment.onPostFail();
			        Log.d("lp-test", NewFeedFragment.TAG + "--------发送文本失败" + Variables.isRetryPost());
			        }
			        break;
			    }
			    case "action_profile_new_message":
			        this.fragment.makeLastPageRequest();
			        break;
			    case "action_newsfeed_mood":{
			        // Mood posts use their own success and failure strings, not the shared publish
			        // strings.
			        String str = intent.getStringExtra("action_newsfeed_mood_intent");
			        this.fragment.dismissLoading();
			        if (StringUtils.equals(str, "action_newsfeed_mood_publish_success"))
			        {
			        this.fragment.onPostSuccess();
			        Log.d("lp-test", NewFeedFragment.TAG + "--------发送心情成功");
			        }
			        else if (StringUtils.equals(str, "action_newsfeed_mood_publish_fail"))
			        {
			        this.fragment.onPostFail();
			        Log.d("lp-test", NewFeedFragment.TAG + "--------发送心情失败");
			        }
			        break;
			    }
			    case "network_connection_change":
			        // Network changes are ignored unless the fragment is resumed.
			        if (this.fragment.isResumed())
			        {
			        // The item count is captured before reloadData replaces the list. An empty or
			        // null list counts as 0.
			        this.fragment.lastItemCount = (CollectionUtils.isEmpty(this.fragment.getAdapter().getList()) ? 0 : this.fragment.getAdapter().getList().size());
			        this.fragment.reloadData();
			        this.fragment.networkChanged = true;
			        Variables.setNotFirstRequest(false);
			        Variables.setFirstAttenuation(false);
			        }
			        break;
			    case "reflash_list":
			        if (this.fragment.isResumed())
			        {
			            // A refresh happens only when the extra is explicitly true. A missing
			            // extra defaults to false and does nothing.
			            boolean bool = intent.getBooleanExtra("com.brinoto.fragment.ARGUMENTS_KEY_EXTRA_NEED_REFRESH", false);
			            if (bool)
			            {
			            this.fragment.setIsZeroFragment();
			            this.fragment.refreshList();
			            this.fragment.listRefreshed = true;
			            Variables.setNotFirstRequest(false);
			            Variables.setFirstAttenuation(false);
			            }
			        }
			        break;
			    default:
			        break;
			}
		}
	}
}
