/*
 * Displays a static no-connection layout and loads no data; apart from inflating that layout, it
 * only supplies an action bar that is always visible and titled from a string resource.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;

/**
 * Shows a "No Connection" view.
 */
public class NoConnectionFragment extends JiemoFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and the fragment manager
        // places the returned view itself.
        return inflater.inflate(R.layout.no_connection_view, null);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar() {
            @Override
            public boolean isActionBarVisible() {
                return true;
            }

            @Override
            public String getTitle() {
                return AppContext.getContext().getString(R.string.no_connection_title_text);
            }
        };
    }
}
