/*
 * Base RecyclerView adapter that keeps its data in its own ArrayList and offers list-style access
 * to it. Subclasses supply the view holders and the binding. None of these mutators notify the
 * RecyclerView, so callers must do so after changing items.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brinoto.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
	final Context context;
	protected final ArrayList<T> items;

	public RecyclerViewAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<T>();
	}
	
	/**
	 * Returns null at or past the end instead of throwing; a negative index still reaches
	 * items.get.
	 */
	public T getItemAt(int index) {
		if (CollectionUtils.isEmpty(items) || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}

	@Override
	public int getItemCount() {
		return CollectionUtils.isEmpty(items) ? 0 : items.size();
	}
	
	public void addAll(List<T> list) {
		items.addAll(list);
	}
	
	public void add(T item) {
		items.add(item);
	}

	public T getItem(int index) {
		return getItemAt(index);
	}

	public void addItem(T item) {
		add(item);
	}

	public void removeItem(T item) {
		items.remove(item);
	}
	
	public void removeAt(int index) {
		if (!CollectionUtils.isEmpty(items)) {
			items.remove(index);
		}
	}
	
	/**
	 * Returns the live list, so changes made through it affect the adapter directly.
	 */
	public List<T> getList() {
		return items;
	}

	public void clear() {
		items.clear();
	}
}
