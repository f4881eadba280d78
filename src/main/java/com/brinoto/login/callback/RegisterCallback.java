/*
 * Handles the result of a registration call: a loading dialog tagged TAG is shown and hidden
 * around the request, and errors are shown and logged, with the logs sent at once. On success, the
 * phone number and password given to the constructor are used to log in straight away. That
 * follow-up login uses a LoginCallbacks whose shouldAddHotInterest returns true, so a new account
 * is sent to the interest screen after login.
 */
package com.brinoto.login.callback;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.login.request.LoginRequest;
import com.brinoto.prefs.FollowerPreferences;
import com.brinoto.prefs.Preferences;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;

public class RegisterCallback extends AbstractApiCallbacks<String> {

    protected final static String TAG = RegisterCallback.class.getSimpleName();
    final Fragment fragment;
    private Handler handler;
    private String phoneNumber;
    private String password;

    public RegisterCallback(Fragment fragment, String phoneNumber, String password) {
        this.fragment = fragment;
        this.handler = new Handler();
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    @Override
    public void onLoadStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.verify_get_info).showByTag(fragment.getFragmentManager(),TAG);
            }
        });
        super.onLoadStart();
    }

    @Override
    public void onLoadEnd() {
        // Unlike LoginCallbacks, the dialog is dismissed through a plain post, with no delay.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(),TAG);
            }
        });
        super.onLoadEnd();
    }

    @Override
    protected void onResponse(ApiResponse<String> apiResponse) {
        // The base handling runs first; after the error is shown and logged, pending statistics
        // logs are sent immediately.
        super.onResponse(apiResponse);
        ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
        StatisticsManager.getIntance().addLogWithResponse(TAG + " register  failure ", apiResponse);
        StatisticsManager.getIntance().sendPendingLogs();
    }

    @Override
    protected void onSuccessResult(String userId) {
        // An empty id skips the sync-time entry; otherwise the latest sync time for that id is set
        // to 1.
        if (!TextUtils.isEmpty(userId)) {
            Preferences.get(AppContext.getContext()).setLatestSyncTimeFor(userId, 1L);
        }
        Preferences.get(fragment.getActivity()).setUserAccount(phoneNumber);

        if (Log.debugEnabled) {
            Log.info(TAG, "CreateAccountCallbacks.onSuccess(), mPhoneNumber=" + phoneNumber);
        }
        // Logs in with the same credentials; the override makes navigateHome open
        // AddHotInterestFragment before finishing the activity.
        LoginCallbacks loginCallbacks = new LoginCallbacks(fragment){

            @Override
            public boolean shouldAddHotInterest() {
                return Boolean.TRUE;
            }
        };
        AnalyticsManager.getAnalyticsLogger().logEventWithFlag("c_register", false);
        new LoginRequest(fragment.getActivity(), fragment.getLoaderManager(), loginCallbacks).perform(phoneNumber, password);
        FollowerPreferences.getInstance(AppContext.getContext()).updateAppStartTime(true, getTimestamp());
        StatisticsManager.getIntance().addLogEntries(TAG, "register success");

    }
}
