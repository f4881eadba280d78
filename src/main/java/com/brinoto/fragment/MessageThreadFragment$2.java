package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.request.SimpleRequest;

/**
 * POST to chat/read for the current session.
 */
class MessageThreadFragment$2 extends SimpleRequest
{
	final MessageThreadFragment fragment;
	final StringBuilder countdowns;
	final StringBuilder markReads;

	MessageThreadFragment$2(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks,
			StringBuilder countdowns, StringBuilder markReads)
	{
		super(context, manager, callbacks);
		this.fragment = fragment;
		this.countdowns = countdowns;
		this.markReads = markReads;
	}

	@Override
	public void load()
	{
		getParams().put("session", fragment.sessionId);
		// Empty builders are left out, so a request may carry only the session.
		if (!TextUtils.isEmpty(countdowns))
		{
			getParams().put("countdowns", countdowns.toString());
		}

		if (!TextUtils.isEmpty(markReads))
		{
			getParams().put("markreads", markReads.toString());
		}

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
		return "chat/read";
	}
}
