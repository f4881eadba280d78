/*
 * Registers or unregisters the Getui push client id for the signed-in account by passing it, with
 * the login ticket, to PushUpdateServiceGetui as a wakeful service start. bind and unbind read the
 * same stored cid and ticket and differ only in the bind_or_unbind flag, so the service tells the
 * two requests apart by that extra.
 */
package com.brinoto.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.PushService;
import com.brinoto.service.PushUpdateServiceGetui;

/**
 * Defines getui push client behavior
 * <p>
 * 个推客户端定义:<br>
 * 
 */

public class PushClientGetui implements PushClient {

	@Override
	public void bind() {
		final Context context = AppContext.getContext();
		String cid = PushService.from(context).getGetuiPushCid();
		String ticket = AuthHelper.getInstance().getTicket();
		// Nothing is sent when either the ticket or the cid is empty, and the call gives no sign
		// of it, so a bind must be repeated once both exist.
		if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(cid)) {
			Intent intent = new Intent(context, PushUpdateServiceGetui.class);
			intent.putExtra("ticket", ticket);
			intent.putExtra("pushCid", cid);
			intent.putExtra("bind_or_unbind", Boolean.TRUE);
			// startWakefulService takes a wake lock before starting the service, so the device
			// stays awake while the request is handed over.
			WakefulBroadcastReceiver.startWakefulService(context, intent);
		}
	}

	@Override
	public void unbind() {
		final Context context = AppContext.getContext();
		String cid = PushService.from(context).getGetuiPushCid();
		String ticket = AuthHelper.getInstance().getTicket();
		if (!TextUtils.isEmpty(ticket) && !TextUtils.isEmpty(cid)) {
			Intent intent = new Intent(context, PushUpdateServiceGetui.class);
			intent.putExtra("ticket", ticket);
			intent.putExtra("pushCid", cid);
			// FALSE marks this as an unbind request; every other extra matches bind.
			intent.putExtra("bind_or_unbind", Boolean.FALSE);
			WakefulBroadcastReceiver.startWakefulService(context, intent);
		}
	}
}
