/*
 * Lists footprint entries in a ListView, with rows built and bound by FootprintRowAdapter. On
 * every bind it works out a restricted flag from the current signed-in user and passes it to the
 * row. It also gives the first Variables.getFootCount() rows a separate background. The item
 * accessors check no bounds, so an invalid position throws from the list.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.adapter.row.FootprintRowAdapter;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.FootprintInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.model.UserInfo.State;
import com.brinoto.service.AuthHelper;

import java.util.ArrayList;
import java.util.List;

public class FootprintAdapter extends AbstractAdapter<FootprintInfo> {
    private Context mContext;
    private OnRowAdapterClickListener<FootprintInfo> clickListener;

    public FootprintAdapter(Context context, OnRowAdapterClickListener<FootprintInfo> clickListener) {
        super();
        this.mContext = context;
        this.list = new ArrayList<FootprintInfo>();
        this.clickListener = clickListener;
    }

    @Override
    public Object getItem(int position) {
        return getFootprintAt(position);
    }

    public FootprintInfo getFootprintAt(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = FootprintRowAdapter.newView(mContext);
        }
        // The user is read on each bind, so a change in avatar or name state shows the next time a
        // row is drawn.
        UserInfo currentUser = AuthHelper.getInstance().getCurrentUser();
        // true when there is no user or the avatar or name was denied
        boolean restricted = currentUser == null
                || currentUser.getAvatarState() == State.Denied.getValue()
                || currentUser.getNameState() == State.Denied.getValue();

        FootprintRowAdapter.bindView(mContext, convertView, getFootprintAt(position), position, clickListener, restricted);
        // Example: a foot count of 3 gives positions 0 to 2 the secong_bg color and later rows the
        // selector; a count of 0 or below gives every row the selector. The background is set on
        // every bind because a recycled row keeps its previous one.
        if(0 < Variables.getFootCount()){
        	convertView.setBackgroundResource((position < Variables.getFootCount()) ? 
					R.color.secong_bg : R.drawable.bg_selector);
        }else{
        	convertView.setBackgroundResource(R.drawable.bg_selector);
        }
        return convertView;
    }

    @Override
    public Object removeItem(int position) {
    	return removeFootprintAt(position);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public void addAll(List<FootprintInfo> blocks) {
        list.addAll(blocks);
    }

    public FootprintInfo removeFootprintAt(int position) {
        return list.remove(position);
    }
}
