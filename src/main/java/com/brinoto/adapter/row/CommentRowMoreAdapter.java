package com.brinoto.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;

/**
 * Inflates the "more comments" row.
 */
public class CommentRowMoreAdapter extends BaseRowAdapter {

    /**
     * Title visibility is set once at inflation from hasMore. No bind method here changes it
     * later.
     */
    public static View createView(ViewGroup parent, boolean hasMore) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row_more_list_item, null);
        TitleOnlyHolder rowHolder = new TitleOnlyHolder();
        rowHolder.titleView = (TextView)rootView.findViewById(R.id.view_comment_title);
        if(!hasMore){
            rowHolder.titleView.setVisibility(View.GONE);
        }else{
            rowHolder.titleView.setVisibility(View.VISIBLE);
        }

        rootView.setTag(rowHolder);
        return rootView;
    }

}
