/*
 * Inflates a row whose only content is a title TextView, stored as the view's tag, and bind writes
 * a wall info's name into it.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.WuyaWallInfo;

public class BarRowAdapter {


    public static View create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.profile_item_bar, null);
        TextView textView = (TextView) view.findViewById(R.id.text_title);
        view.setTag(textView);
        return view;
    }

    /**
     * convertView must come from create, because the tag is cast straight to TextView.
     */
    public static void bind(View convertView, WuyaWallInfo bar, Context context) {
        ((TextView) convertView.getTag()).setText(bar.getName());
    }
}
