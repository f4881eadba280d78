package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POST to chat/whisper/time/read with the session and chatMsgIds.
 */
class MessageThreadFragment$22 extends SimpleRequest
{
	final MessageThreadFragment fragment;
	final String chatMsgIds;

	MessageThreadFragment$22(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks,
			String chatMsgIds)
	{
		super(context, manager, callbacks);
		this.fragment = fragment;
		this.chatMsgIds = chatMsgIds;
	}

	@Override
	public void load()
	{
		getParams().put("session", fragment.sessionId);
		// chatMsgIds is sent as given. The caller builds the joined id string.
		getParams().put("chatMsgs", chatMsgIds);
		super.load();
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	protected String getPath()
	{
		return "chat/whisper/time/read";
	}
}
