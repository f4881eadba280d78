/*
 * Shows a fixed forbidden layout whose back text view behaves like the back key, and reports start
 * and stop to the analytics logger. The static starter uses FLAG_ACTIVITY_CLEAR_TOP, so if an
 * instance already exists in the task, the activities above it are removed.
 */
package com.brinoto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;

public class ForbiddenActivity extends FragmentActivity {
    private TextView backButton;

    public static void startForbiddenActivity(Context context) {
        final Intent intent = new Intent(context, ForbiddenActivity.class);
        // The caller must be able to start an activity with no task flag, since only CLEAR_TOP is
        // set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    protected int getLayoutId() {
        return R.layout.layout_forbidden;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        backButton = (TextView) findViewById(R.id.back);

        // A tap takes the normal back path, so the activity finishes exactly as it would on the
        // back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPause in onStop, so each visible period is reported once.
        AnalyticsManager.getAnalyticsLogger().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getAnalyticsLogger().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
