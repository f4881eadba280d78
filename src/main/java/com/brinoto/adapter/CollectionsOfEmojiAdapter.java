/*
 * RecyclerView adapter for collected emoji. Items live in the base adapter's list and are added
 * one at a time or in bulk. Each holder is bound with its Emojicon, its position, the click
 * listener and this adapter.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.listener.OnCollectionEmojiClickListener;
import com.brinoto.widget.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class CollectionsOfEmojiAdapter extends RecyclerViewAdapter {

	private List<Emojicon> emojis;
	private Context context;
	private OnCollectionEmojiClickListener clickListener;
	
	public CollectionsOfEmojiAdapter(Context context, OnCollectionEmojiClickListener clickListener) {
		super(context);
		this.emojis = new ArrayList<Emojicon>();
		this.context = context;
		this.clickListener = clickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
		View layout = LayoutInflater.from(context).inflate(R.layout.item_collections_of_emoji, null);
		// Each holder is also given this adapter.
		return new EmojiCollectionHolder(this, layout);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((EmojiCollectionHolder) holder).bind(((Emojicon) getItem(position)), position,clickListener,this);
	}

	@Override
	public int getItemCount() {
		return super.getItemCount();
	}
	
	public void addEmoji(Emojicon emojicon) {
		super.addItem(emojicon);
	}
	
	@Override
	public void addAll(List list) {
		super.addAll(list);
	}
	@Override
	public void addItem(Object t) {
		// This routes to addEmoji, which calls super.addItem, so a generic add does not loop back
		// into this override.
		this.addEmoji(((Emojicon)t));
	}
}
