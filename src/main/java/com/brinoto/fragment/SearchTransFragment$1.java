package com.brinoto.fragment;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment$StandardActionBar;

class SearchTransFragment$1 extends JiemoFragment$StandardActionBar {
    final SearchTransFragment fragment;

    SearchTransFragment$1(SearchTransFragment fragment){
        super(fragment);
        this.fragment = fragment;
    }
    @Override
            public String getTitle() {
                return AppContext.getContext().getString(2131165904);
            }

            @Override
            public View createActionBarView(LayoutInflater inflater, ViewGroup container) {
                // With a non-null root, inflate attaches the layout to container and returns
                // container, so the lookup below searches container.
                View actionBar = inflater.inflate(2130903074, container);
                TextView ok = (TextView)actionBar.findViewById(R.id.tvRight);
                ok.setText(2131165312);
                // Text size in sp follows the user's font scale.
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0F);
                ok.setOnClickListener(new SearchTransFragment$1$1(this));
                return actionBar;
            }
}
