/*
 * Lists EmotionPackage items from the inherited list, with MyEmojiRowAdapter creating each row and
 * binding it with the click listener.
 */
package com.brinoto.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brinoto.adapter.row.MyEmojiRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.EmotionPackage;

import java.util.List;

public class MyEmojiAdapter extends AbstractAdapter<EmotionPackage> {
    private OnRowAdapterClickListener<EmotionPackage> listener;

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void addItems(List<EmotionPackage> list) {
        this.list.addAll(list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = MyEmojiRowAdapter.createView(context);
        }
        // Binding runs on every call because a recycled view still carries the previous package.
        MyEmojiRowAdapter.bindView(context, view, list.get(position), position, listener);
        return view;
    }

    @Override
    public Object removeItem(int position) {
        // Removes from the backing list and returns the removed package; the view is not refreshed
        // here.
        return list.remove(position);
    }
}
