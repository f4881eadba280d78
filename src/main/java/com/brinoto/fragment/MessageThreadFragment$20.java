package com.brinoto.fragment;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.AppContext;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.db.DatabaseManager;

import java.util.List;

/**
 * Loader task that marks the given messages read in the local database, then returns the base
 * class's integer result.
 */
class MessageThreadFragment$20 extends SimpleIntDBQuery
{
	final MessageThreadFragment fragment;
	final List messages;

	MessageThreadFragment$20(MessageThreadFragment fragment, Context context, LoaderManager manager,
			AbstractApiCallbacks callbacks, List messages)
	{
		super(context, manager, callbacks);
		this.fragment = fragment;
		this.messages = messages;
	}

	@Override
	public Object runQuery()
	{
		return queryInt();
	}

	@Override
	public Integer queryInt()
	{
		DatabaseManager.getInstance(AppContext.getContext()).markChatsRead(messages);
		return super.queryInt();
	}

}
