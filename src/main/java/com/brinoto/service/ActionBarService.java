/*
 * Builds a shared action bar from whichever ActionBarConfigurer is currently set, and is obtained
 * as a system service from the application context. setConfigurer stores the configurer and
 * synchronously broadcasts an update. bindView then fills the root view's bar row, title,
 * right-hand slot and content area from that configurer, and remembers the root so that refresh
 * can rebuild it. The root view, configurer and title view are shared state, so setTitle only has
 * an effect after a bind has found the title view.
 */
package com.brinoto.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.ActionBarConfigurer;
import com.brinoto.utils.Log;

public class ActionBarService {
    Context context;

    public ActionBarService(Context context) {
        this.context = context;
    }

    public static ActionBarService from(Context context) {
        // Only the application context is asked, under a fixed service name, and a missing
        // registration throws instead of returning null.
        ActionBarService service = (ActionBarService) context.getApplicationContext().getSystemService("com.brinoto.service.ActionBarTransparentService");
        if (service == null) {
            throw new IllegalStateException("ActionBarService not available");
        }
        return service;
    }

    private TextView titleView;

    public void bindView(View rootView) {
        // Returns before storing the root view when no configurer is set. refresh() then stays a
        // no-op until one bindView call gets past this check. A screen with no configurer draws
        // its own bar, so the bar shows only while one is set.
        if (rootView != null) rootView.setVisibility(configurer == null ? View.GONE : View.VISIBLE);
        if (rootView == null || configurer == null) {
            return;
        }

        this.rootView = rootView;

        // The listener is set again on every bind and replaces the previous one; sendBroadcastSync
        // delivers to registered local receivers before onClick returns.
        this.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Log.debugEnabled) {
                    Log.debug("ActionBarService", "configureActionBar(), sendBroadcastSync ACTION_BAR_CLICK");
                }
                LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("com.brinoto.service.action_bar_clicked"));
            }
        });

        // action bar
        View actionBar = rootView.findViewById(R.id.action_bar);
        // The bar row's visibility is separate from the content area, which is rebuilt below
        // either way.
        if (configurer.isActionBarVisible()) {
            actionBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
        }

        // title
        titleView = (TextView) rootView.findViewById(R.id.title);
        // A null or empty title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(configurer.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(configurer.getTitle());
        }
        titleView.setPadding(configurer.getTitlePadding(), 0, configurer.getTitlePadding(), 0);

        // right
        ViewGroup right = (ViewGroup) rootView.findViewById(R.id.right);
        // The slot is emptied first so that a refresh rebuilds it rather than adding a second copy
        // of the configurer's views; the content area below is handled the same way.
        right.removeAllViews();
        configurer.createActionBarView(LayoutInflater.from(this.rootView.getContext()), right);

        // content
        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.content);
        content.removeAllViews();
        configurer.createContentView(LayoutInflater.from(this.rootView.getContext()), content);
    }

    /**
     * Rebinding uses the configurer current at that moment; if it has become null, the stored root
     * is only hidden.
     */
    public void refresh() {
        if (rootView != null) {
            bindView(rootView);
        }
    }

    public void setConfigurer(ActionBarConfigurer configurer) {
        // The bar is not rebound here; redrawing is left to whatever receives the synchronous
        // update broadcast.
        this.configurer = configurer;
        sendUpdateBroadcast();
    }

    private void sendUpdateBroadcast() {
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(new Intent("com.brinoto.service.action_bar_updated"));
    }

    private View rootView;
    private ActionBarConfigurer configurer;

    /**
     * Does nothing before a successful bind; otherwise it overrides the configurer's title and
     * shows the view, even for an empty string.
     */
    public void setTitle(String title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
    }
}
