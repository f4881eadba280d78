/*
 * Handles Getui broadcasts by their integer action extra. Action 10001 carries a byte payload that
 * is turned into a string and passed to PushService for parsing and handling. Action 10002 carries
 * the client id, which is stored when it changes and then bound to the account if a login ticket
 * exists. Other actions, and intents without extras, are ignored.
 */
package com.brinoto.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.brinoto.model.PushInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.PushService;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;

/**
 * 个推消息接收器: <br>
 * 
 */
public class PushMessageReceiverGetui extends WakefulBroadcastReceiver {

	/**
	 * Holds the context of the most recent broadcast and is overwritten on every onReceive.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Log.debugEnabled) {
			Log.debug("PushMessageReceiverGetui", "onReceive()");
		}

		this.context = context;

		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			switch (bundle.getInt("action")) {
			case 10001: {
				byte[] data = bundle.getByteArray("payload");
				if (null != data) {
					// Decodes with the platform default charset.
					String message = new String(data);
					if (Log.debugEnabled) {
						Log.debug("PushMessageReceiverGetui", "onReceive(), message=" + message);
					}

					// 统一处理
					PushInfo pushInfo = PushService.from(this.context).parsePushInfo(message);
					PushService.from(context).handlePush(pushInfo);
				}
				break;
			}
			case 10002: {
				String cid = bundle.getString("clientid");
				if (Log.debugEnabled) {
					Log.debug("PushMessageReceiverGetui", "onReceive(), cid=" + cid);
				}
				// Only a cid that differs from the stored one, compared null-safely, causes a save
				// and rebind, so a repeated delivery of the same id does nothing.
				if (!StringUtils.equalsNullSafe(PushService.from(this.context).getGetuiPushCid(), cid)) {
					PushService.from(this.context).saveGetuiPushCid(cid);
					String ticket = AuthHelper.getInstance().getTicket();
					if (!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(ticket)) {
						new PushClientGetui().bind();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
