/*
 * Supplies getView rows for emotion packages. Each row view is built once by
 * EmotionShopRowAdapter.createView and then filled by bindView with the package, its position and
 * both click listeners.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.EmotionShopRowAdapter;
import com.brinoto.listener.OnEmotionItemClickListener;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.EmotionPackage;

import java.util.ArrayList;
import java.util.List;

public class EmotionShopAdapter extends AbstractAdapter<EmotionPackage>{

	private OnRowAdapterClickListener<EmotionPackage> rowClickListener;
	private OnEmotionItemClickListener itemClickListener;
	
	/**
	 * Sets the inherited context and list itself; clear and addAll need list to be non-null.
	 */
	public EmotionShopAdapter(Context context,OnRowAdapterClickListener<EmotionPackage> rowClickListener, OnEmotionItemClickListener itemClickListener) {
		this.context = context;
		this.rowClickListener = rowClickListener;
		this.itemClickListener = itemClickListener;
		this.list = new ArrayList<EmotionPackage>();
	}
	
	@Override
	public void clear() {
		// No notify is sent here or in addAll.
		list.clear();
	}
	
	@Override
	public void addAll(List<EmotionPackage> data) {
		list.addAll(data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled convertView is reused as it is; only a null one triggers createView, and
		// bindView fills the view in either case.
		if (convertView == null) {
			convertView = EmotionShopRowAdapter.createView(context);
		}
		EmotionShopRowAdapter.bindView(context, convertView, list.get(position), position,rowClickListener,itemClickListener);
		return convertView;
	}
	
}
