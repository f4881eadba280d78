/*
 * Sends non-empty log text to a background IntentService. setCommonLog wraps the text in an intent
 * with the commonLog action and starts the service. onHandleIntent checks that action on the
 * worker thread, then passes the text to handleCommonLog.
 */
package com.brinoto.statistics;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.utils.StringUtils;

public class StatisticsService extends IntentService {

    private static final String ACTION_COMMON_LOG = "commonLog";

    private static final String EXTRA_INFO = "extra_info";

    /**
     * Starts this service to handle the given log info. Empty info is ignored.
     *
     * @see IntentService
     */
    public static void setCommonLog(String info) {
        if(!TextUtils.isEmpty(info)) {
            Intent intent = new Intent(ACTION_COMMON_LOG);
            intent.putExtra(EXTRA_INFO, info);
            // Setting the class makes the intent explicit, so it is delivered to this service.
            intent.setClass(AppContext.getContext(), StatisticsService.class);
            AppContext.getContext().startService(intent);
        }
    }


    public StatisticsService() {
        // The name given here is used for the IntentService's worker thread.
        super("StatisticsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The compare is null-safe, so intents with no action or another action are ignored
        // without error.
        if (StringUtils.equalsNullSafe(intent.getAction(), ACTION_COMMON_LOG)) {
            final String info = intent.getStringExtra(EXTRA_INFO);
            handleCommonLog(info);
        }
    }

    private void handleCommonLog(String info) {

    }

}
