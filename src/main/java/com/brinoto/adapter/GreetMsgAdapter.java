/*
 * Lists private messages as rows of a sender label and message text, coloring a row cyan when the
 * sender is the signed-in user and gray otherwise. The constructor creates the backing list, and
 * clear, insertAll and addAll change that list in place. getView reuses a recycled row or inflates
 * a new one with a GreetMsgViewHolder as its tag. bindView then reads that tag back, so every row
 * reaching bindView must carry a holder.
 */
package com.brinoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GreetMsgAdapter extends AbstractAdapter<PrivateMsgInfo> {

    public GreetMsgAdapter(Context context) {
        this.context = context;
        list = new ArrayList<PrivateMsgInfo>();
    }

    @Override
    public void clear() {
        list.clear();
    }

    /**
     * Inserts the batch before the element now at location and shifts later items down. location
     * must lie between 0 and the list size, as List.addAll requires, or an
     * IndexOutOfBoundsException is thrown.
     */
    public void insertAll(int location, List<PrivateMsgInfo> dataList){
        list.addAll(location, dataList);
    }

    @Override
    public void addAll(List<PrivateMsgInfo> dataList){
        list.addAll(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if(convertView != null){
            view = convertView;
        }else{
            // Inflated with no parent, so layout params from the XML root are not applied. The
            // holder caches both text views so a rebind skips findViewById.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_greet_msg, null);
            GreetMsgViewHolder viewHolder = new GreetMsgViewHolder(this);
            viewHolder.nameView = (TextView) view.findViewById(R.id.name);
            viewHolder.messageView = (TextView) view.findViewById(R.id.message);
            view.setTag(viewHolder);
        }

        // The signed-in user's id is read on every bind and compared with the sender id to choose
        // between the "you" label and the sender's name.
        bindView(view, position, list.get(position), AuthHelper.getInstance().getUserUid());
        return view;
    }

    private void bindView(View view, int position, PrivateMsgInfo item, String userId) {
        GreetMsgViewHolder viewHolder = (GreetMsgViewHolder) view.getTag();

        if(item != null) {
            if (item.getFromUser() != null) {
                String userName = null;
                // Example: when the sender id equals the current uid, the label becomes the
                // localized "you" string plus ": " and both views turn cyan. Any other id uses the
                // sender's name in gray.
                if (StringUtils.equalsNullSafe(item.getFromUser().getId(), userId)) {
                    userName = context.getString(R.string.you);
                    viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.cyan));
                    viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.cyan));
                } else {
                    userName = item.getFromUser().getName();
                    viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                    viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                }
                // Appends ": " so the label reads like "Name: " before the message. Java
                // concatenation turns a null name into "null: ".
                userName = userName + ": ";
                viewHolder.nameView.setText(userName);
                viewHolder.messageView.setText(item.getText());
            } else {
                viewHolder.nameView.setText("");
                viewHolder.messageView.setText(item.getText());
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                viewHolder.messageView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
            }
        }
    }
}
