/*
 * Inflates and binds a list row for one school, showing its name, an optional tag line and a
 * formatted user count. create inflates the layout and stores its three text views in a
 * TripleTextHolder as the view's tag. bind must receive a view made by create, reads that tag
 * back, fills it and sets a row click handler.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.OnRowAdapterClickListener;
import com.brinoto.model.SchoolInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;

public class AllSchoolRowAdapter {

    public static View create(Context context) {
        // With a null parent, the layout attributes on the row's root element are not applied at
        // inflation.
        View convertView = LayoutInflater.from(context).inflate(R.layout.row_schooltags, null);

        TripleTextHolder viewHolder = new TripleTextHolder();
        viewHolder.firstText = (TextView) convertView.findViewById(R.id.text_itemTitle);
        viewHolder.secondText = (TextView) convertView.findViewById(R.id.text_subTitle);
        viewHolder.thirdText = (TextView) convertView.findViewById(R.id.text_num);
        convertView.setTag(viewHolder);
        return convertView;
    }

    public static void bind(final Context context, final View convertView, final SchoolInfo info, final int position, final OnRowAdapterClickListener listener) {
        TripleTextHolder viewHolder = (TripleTextHolder) convertView.getTag();
        // With a null info the texts keep the values from the view's earlier use, but the click
        // listener is still set and passes null on.
        if (info != null) {
            viewHolder.firstText.setText(info.getName());
            // The tag line shows only when it is non-empty and the school is not the current
            // user's own. Without a logged-in user with a school, no school counts as their own.
            if (TextUtils.isEmpty(info.getTag())) {
                viewHolder.secondText.setVisibility(View.GONE);
            }else {
                boolean hasOwnSchool = AuthHelper.getInstance().getCurrentUser() != null
                        && AuthHelper.getInstance().getCurrentUser().getSchool() != null;
                // The second getCurrentUser chain is reached only when hasOwnSchool is true, so it
                // is never dereferenced on a missing user or school.
                if (!hasOwnSchool || !StringUtils.equalsNullSafe(info.getId(),AuthHelper.getInstance().getCurrentUser().getSchool().getId())) {

                    viewHolder.secondText.setVisibility(View.VISIBLE);
                    viewHolder.secondText.setText(info.getTag());
                }else {
                    viewHolder.secondText.setVisibility(View.GONE);
                }
            }
            viewHolder.thirdText.setText(AppContext.getContext().getString(R.string.person_count_format,info.getUserCount()));
        }

        // The listener receives convertView rather than the clicked v, and a null listener makes
        // clicks do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRowClick(convertView, info, position);
                }
            }
        });
    }
}
