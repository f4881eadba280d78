/*
 * Receives the outcome of the request sent by NewRegisterHolderFragment.submitRegister. Load start
 * and load end post runnables to the holder's handler that show and hide one loading dialog under
 * a shared tag. onResponse turns a null response into a network toast, and otherwise chooses by
 * meta code between a login-denied dialog with a feedback button, a notice dialog, or a generic
 * error. onSuccessResult stores the ticket and user, starts the user's services, and a second
 * later opens home if the holder is still resumed.
 */
package com.brinoto.fragment.new_login.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.AddHotInterestFragment;
import com.brinoto.fragment.HomeActivityUtils;
import com.brinoto.model.logmodel.LoginResult;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.PushService;
import com.brinoto.service.SendMessageController;
import com.brinoto.service.StartupService;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;

class RegisterCallbacks
        extends AbstractApiCallbacks<LoginResult> {
    /**
     * Gives every callback and helper runnable access to the holder's handler, activity, fragment
     * manager and registerInfo.
     */
    final NewRegisterHolderFragment holder;

    RegisterCallbacks(NewRegisterHolderFragment holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadStart() {
        // Posted to the holder's handler instead of run here. The show and hide runnables use the
        // same tag, so the hide finds the shown dialog.
        this.holder.handler.post(new ShowLoadingRunnable(this));
        super.onLoadStart();
    }

    @Override
    public void onLoadEnd() {
        this.holder.handler.post(new HideLoadingRunnable(this));
        super.onLoadEnd();
    }

    @Override
    protected void onResponse(ApiResponse<LoginResult> response) {
        super.onResponse(response);
        Log.debug("ll", " +++++++++++++++++++++失败了");
        // A null response is treated as no network and is not logged.
        if (response == null) {
            Toaster.show(this.holder.getActivity(), R.string.network_unavailable);
        } else if (response.getMetaCode() == ApiResponseCode.LOGIN_DENIED) {

            showErrorDialog(response.getErrorMessage());
            // This branch and the generic error branch log the response under the same label.
            StatisticsManager.getIntance().addLogWithResponse("NewRegisterHolderFragment" + "login failure", response);
        } else if (response.getMetaCode() == 40052) {
            showNotice();
        } else {
            ResponseMessage.showResponseError(AppContext.getContext(), response);
            StatisticsManager.getIntance().addLogWithResponse("NewRegisterHolderFragment" + "login failure", response);
        }
    }

    /**
     * Builds the login-denied dialog. The dialog shows the server message, or a default string
     * when the message is null or empty. It has a feedback button and a plain OK button.
     */
    private void showErrorDialog(String message) {
        // Put the feedback address on its own line
        int index = message == null ? -1 : message.indexOf("feedback@mail.example");
        // Inserts a break just before the address, so the text after the address stays on its
        // line. For example, "Write to <address> now" with the address at index 9 becomes "Write
        // to " + newline + "<address> now".
        if (index != -1) {
            message = message.substring(0, index) + "\n" + message.substring(index);
        }
        BaseDialog dialog = new JiemoDialogBuilder(this.holder.getActivity()).setMessage(TextUtils.isEmpty(message) ? AppContext.getContext().getString(R.string.login_error_condition) : message).setPositiveButton(R.string.send_feedback, new SendFeedbackClickListener(this)).setNegativeButton(R.string.ok, new DismissClickListener(this)).create();
        ((TextView) dialog.findViewById(R.id.text_message)).setGravity(Gravity.LEFT);
        dialog.show();
    }

    /**
     * Uses a SENDTO intent with a mailto URI, which email apps handle. If no app can take it, the
     * ActivityNotFoundException is caught and printed, and nothing else happens.
     */
    final void sendFeedbackEmail() {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:feedback@mail.example"));
        try {
            this.holder.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showNotice() {
        // The single acknowledgment button has no listener.
        new JiemoDialogBuilder(this.holder.getActivity()).setMessage(R.string.invite_friend_later).setPositiveButton(R.string.known, null).create().show();
    }

    @Override
    protected void onSuccessResult(LoginResult loginResult) {
        // Runs before the result is checked, so the mobile number is saved as the account even
        // when the ticket is missing.
        Preferences.get(this.holder.getActivity()).setUserAccount(this.holder.registerInfo.getMobile());
        Log.debug("ll", "++++++++++" + (loginResult == null));
        if (loginResult != null) {
            String ticket = loginResult.getTicket();
            if (Log.debugEnabled)
                Log.debug("NewRegisterHolderFragment", "LoginCallbacks.onSuccess(), hasTicket=" + !TextUtils.isEmpty(ticket) + ", loginResult.getUser()=" + loginResult.getUser());
            // An empty ticket counts as failure: a toast is shown, and no ticket or user is
            // stored.
            if (TextUtils.isEmpty(ticket))
                Toaster.show(this.holder.getActivity(), R.string.login_failed);
            else {
                // Requires a non-null user in the result. It stores 1 as the latest sync time for
                // that user's id.
                Preferences.get(AppContext.getContext()).setLatestSyncTimeFor(loginResult.getUser().getId(), 1L);
                // Clears the previous login before the new ticket and the new current user are
                // stored.
                AuthHelper.getInstance().clearLogin();
                Preferences.get(this.holder.getActivity()).setTicket(ticket);
                PushService.from(AppContext.getContext()).registerPush();
                AuthHelper.getInstance().setCurrentUser(loginResult.getUser());
                recordLoginSuccess(this.holder.getActivity());
                // The posted task runs only after the rest of this method, so the database, failed
                // messages and startup services are already started when home opens.
                this.holder.handler.postDelayed(new OpenHomeRunnable(this), 1000);
                DatabaseManager.getInstance(AppContext.getContext()).openCurrentUserDatabase();
                SendMessageController.getInstance().loadFailMsgs();
                StartupService.startFetchConfig(AppContext.getContext());
                StartupService.startReadSync(AppContext.getContext());
            }
        }
    }

    /**
     * Does nothing if the holder is no longer resumed, for example when the user left during the
     * one-second delay. Otherwise it starts home, then the AddHotInterestFragment screen, then
     * finishes the holder's activity.
     */
    void openMainTab(Context context) {
        if (this.holder.isResumed()) {
            HomeActivityUtils.startHome(context, getTimestamp());
            FragmentUtils.startFragmentActivityFromView(context, AddHotInterestFragment.class, null, null);
            this.holder.getActivity().finish();
        }
    }

    private void recordLoginSuccess(Context context) {
        // Resets the stored local current version to 0 before the profile fetch starts.
        Preferences.get(AppContext.getContext()).setLocalCurrentVersion(0);
        StartupService.startFetchUserProfile(context);
        AnalyticsManager.getAnalyticsLogger().logEventWithFlag("c_login", false);
        StatisticsManager.getIntance().addLogEntries("NewRegisterHolderFragment", "login success");
    }
}
