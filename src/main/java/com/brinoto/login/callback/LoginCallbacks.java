/*
 * Drives the UI around a login API call: while the request runs it shows a cancellable loading
 * dialog, on failure it shows a toast or an error dialog, and on success it stores the ticket and
 * user and starts the post-login services. onLoadStart and onLoadEnd post through a shared Handler
 * to show and dismiss that dialog, using the class's simple name as the tag. The request stored by
 * setRequest is what the dialog's back action cancels. Subclasses can override
 * shouldAddHotInterest to open the interest screen before the host activity is finished.
 */
package com.brinoto.login.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.brinoto.location.LocationFetchListener;
import com.brinoto.location.LocationService;
import com.brinoto.login.request.LoginRequest;
import com.brinoto.model.logmodel.LoginResult;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.PushService;
import com.brinoto.service.SendMessageController;
import com.brinoto.service.StartupService;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.LoadingDialogFragment;
import com.brinoto.utils.Log;
import com.brinoto.utils.ResponseMessage;
import com.brinoto.utils.Toaster;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.JiemoDialogBuilder;

public class LoginCallbacks extends AbstractApiCallbacks<LoginResult> {

    final Fragment fragment ;
    /**
     * Posts the dialog work and the delayed home navigation; a Handler built with no arguments is
     * bound to the looper of the thread that constructs this object.
     */
    private Handler handler = new Handler();
    private String uid;
    /**
     * Used only to cancel the call from the loading dialog; it stays null unless setRequest is
     * called, and then a back press in the dialog cancels nothing.
     */
    LoginRequest request;

    public LoginCallbacks(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        // Starts a location fetch without passing a listener, alongside the login call.
        LocationService.getInstance().startFetchLocation((LocationFetchListener) null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.newInstanceFromResIdDefault(R.string.login_login).setLoadingBackListener(new LoadingDialogFragment.LoadingBackListener() {

                    @Override
                    public void onLoadingBack() {
                        // Cancelling runs on a new thread, and only when both the request and its
                        // inner request exist, so a back press before the call is built does
                        // nothing.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != request && null != request.getRequest()) {
                                    request.cancel();
                                }
                            }
                        }).start();

                    }
                }).showByTag(fragment.getFragmentManager(),LoginCallbacks.class.getSimpleName());
            }
        });

        super.onLoadStart();
    }

    @Override
    public void onLoadEnd() {
        // Dismissal waits 800 ms, so the dialog stays up at least that long after the load ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialogFragment.dismissByTag(fragment.getFragmentManager(),LoginCallbacks.class.getSimpleName());
            }
        }, 800);

        super.onLoadEnd();
    }

    private void showErrorDialog(String errorMessage){
        // If the message contains the feedback mail address, a line break is put just before it so
        // the address starts its own line; e.g. "Banned, write to <address>" becomes two lines.
        int position = errorMessage.indexOf("contact@mail.example");
        if(position!=-1){
            errorMessage= errorMessage.substring(0,position)+'\n'+errorMessage.substring(position);
        }
        JiemoDialogBuilder jiemoDialogBuilder = new JiemoDialogBuilder(fragment.getActivity());
        // An empty message falls back to the generic server error text; the positive button opens
        // a mail draft to the feedback address and the negative one only closes the dialog.
        BaseDialog baseDialog= jiemoDialogBuilder.setMessage(TextUtils.isEmpty(errorMessage) ? AppContext.getContext().getString(R.string.error_server_error) : errorMessage).setPositiveButton(R.string.error_error_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openFeedbackMail();
            }
        }).setNegativeButton(R.string.common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        TextView tvMessage = (TextView) baseDialog.findViewById(R.id.tv_dialog);
        // Left gravity is set on the built dialog's message view, so the dialog layout must
        // contain tv_dialog or this line throws a NullPointerException.
        tvMessage.setGravity(Gravity.LEFT);
        baseDialog.show();
    }

    final void openFeedbackMail(){
        // ACTION_SENDTO with a mailto URI targets mail apps only, with the recipient filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"+"contact@mail.example"));
        fragment.startActivity(intent);
    }

    /**
     * Hook read by navigateHome; false here, so a plain login goes straight to finishing the
     * activity.
     */
    protected boolean shouldAddHotInterest(){
        return false;
    }

    @Override
    protected void onResponse(ApiResponse<LoginResult> apiResponse) {
        // There are three failure paths: a null response only toasts, ERROR_40006 shows the dialog
        // with a feedback button, and any other code shows the standard response error. Both
        // non-null paths also log the response to statistics.
        if( null==apiResponse ){
            Toaster.show(fragment.getActivity(), R.string.login_failure);
        }else if (apiResponse.getMetaCode() == ApiResponseCode.ERROR_40006){
            showErrorDialog(apiResponse.getErrorMessage());
            StatisticsManager.getIntance().addLogWithResponse("LoginCallbackslogin failure", apiResponse);
        } else {
            ResponseMessage.showResponseError(AppContext.getContext(), apiResponse);
            StatisticsManager.getIntance().addLogWithResponse("LoginCallbackslogin failure", apiResponse);
        }
    }

    @Override
    protected void onSuccessResult(LoginResult loginResult) {

        // A null result does nothing, and an empty ticket only toasts, so neither case changes any
        // stored state.
        if( null!=loginResult ){
            String ticket = loginResult.getTicket();
            if (Log.debugEnabled) {
                Log.info(LoginCallbacks.class.getSimpleName(), "LoginCallbacks.onSuccess(), loginResult.getUser()=" + loginResult.getUser());
            }

            if (TextUtils.isEmpty(ticket)) {
                Toaster.show(fragment.getActivity(), R.string.toast_invalid_credential);
            }else{
                // The previous login is cleared before the new ticket and user are stored; push
                // registration, profile fetch and analytics follow in that order.
                AuthHelper.getInstance().clearLogin();

                Preferences.get(fragment.getActivity()).setTicket(ticket);

                PushService.from(AppContext.getContext()).registerPush();
                AuthHelper.getInstance().setCurrentUser(loginResult.getUser());

                completeLogin(fragment.getActivity());

                // Home navigation runs 1000 ms later, while the startup work below continues at
                // once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigateHome(fragment.getActivity());
                    }
                },1000);

                // After the delay is scheduled, the current user's database is opened, failed
                // messages are reloaded, and config fetch and read sync start.
                DatabaseManager.getInstance(AppContext.getContext()).openCurrentUserDatabase();

                SendMessageController.getInstance().loadFailMsgs();
                StartupService.startFetchConfig(AppContext.getContext());
                StartupService.startReadSync(AppContext.getContext());
            }
        }


    }

    public void setUid( String uid ){
        this.uid=uid;
    }

    private void navigateHome(Context context) {
        // Acts only if the fragment is still resumed when the delayed task runs; e.g. if the user
        // leaves within the 1000 ms, nothing happens and the activity stays open.
        if(fragment.isResumed()){
            HomeActivityUtils.dismissFollowerBadge(context,getTimestamp());
            if ( shouldAddHotInterest() ){
                FragmentUtils.startFragmentActivityFromView(context,AddHotInterestFragment.class,null,null);
            }
            fragment.getActivity().finish();
        }

    }

    private void completeLogin(Context context) {
        // Resets the stored local version to 0 before fetching the current user's profile.
        Preferences.get(AppContext.getContext()).setLocalCurrentVersion(0);
        // 加载当前用户profile
        StartupService.startFetchUserProfile(context);

        AnalyticsManager.getAnalyticsLogger().logEventWithFlag("c_login", false);

        StatisticsManager.getIntance().addLogEntries("LoginCallbacks", "login success");
    }



    public void setRequest(LoginRequest request) {
        this.request = request;
    }

}
