/*
 * Login screen fragment that shows the email registration layout and, when submit is tapped, logs
 * a "Login_enter" analytics event before passing control to the base class's submit hook.
 */
package com.brinoto.fragment.new_login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;

public class NewLoginFragment extends NewRegisterBaseFragment{

    private ImageView logoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView, so setupFragment cannot touch any views yet.
        setupFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_email_fragment;
    }

    @Override
    protected void onSubmitClick() {
        AnalyticsManager.getAnalyticsLogger().logEvent("Login_enter");
        onSubmitStart();
    }

    @Override
    protected void initViews(View v) {
         logoImage = (ImageView)v.findViewById(R.id.iv_logo);
    }
}
