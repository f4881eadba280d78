/*
 * Logs the user out. The background step asks the server to unbind push and end the session, then
 * clears local login state, caches, pending uploads, sessions, counters and school data. The
 * UI-thread step sends broadcasts that close screens and trigger relogin, then calls
 * onLogoutFinished. Server calls are best-effort: they are skipped without a connection and their
 * IO errors are only logged, while the local cleanup runs every time.
 */
package com.brinoto.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.RequestParams;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.PushService;
import com.brinoto.service.SchoolListController;
import com.brinoto.service.SessionListController;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.NetworkUtil;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class LogoutTask extends BaseAsyncTask {

    /**
     * Static, so each constructor call overwrites it, and sendLogoutBroadcasts sends the action of
     * the most recently constructed task.
     */
    private static String reloginAction = "com.brinoto.intent.action.RELOGIN";

    public LogoutTask() {
        this("com.brinoto.intent.action.RELOGIN");
    }

    public LogoutTask(String action) {
        reloginAction = action;
    }

    public static void sendLogoutBroadcasts() {
        Context context = AppContext.getContext();
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        // The first finish broadcast is delivered synchronously before the call returns; the
        // relogin action and a second finish broadcast are queued after it.
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcastSync(new Intent("com.brinoto.HomeActivityUtils.finish.others"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(reloginAction));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.brinoto.HomeActivityUtils.finish.others"));
    }

    public static void clearCacheDir(Context context) {
        FileUtils.clearDirectoryByPath(context.getCacheDir().getPath());
    }

    /**
     * Only files in the app's private files directory whose names are exactly 32 characters long
     * are deleted; all others stay.
     */
    public static void deleteCachedFiles(Context context) {
        String[] fileNames = context.fileList();
        for (int i = 0; i < fileNames.length; i++) {
            String fileName = fileNames[i];
            if (fileName.length() == 32) {
                context.deleteFile(fileName);
            }
        }
    }

    /**
     * Hook run on the UI thread after the broadcasts; it is empty here so subclasses can override
     * it.
     */
    public void onLogoutFinished() {
    }

    protected Void logout(Boolean... params) {
        String pushCid = PushService.from(AppContext.getContext()).getGetuiPushCid();
        String tokenQuery = "";
        // Without a push id the unbind URL gets no token query.
        if (!TextUtils.isEmpty(pushCid)) {
            tokenQuery = "?token=" + pushCid;
        }
        RequestParams requestParams = new RequestParams();
        // The task must be executed with at least one non-null Boolean; true also asks the server
        // to unbind the push id.
        boolean unRegisterGetui = params[0].booleanValue();
        Response response;
        if (unRegisterGetui && NetworkUtil.checkConnection()) {
            try {
                response = ApiOKHttpClient
                        .fromContext(AppContext.getContext())
                        .post(
                                ApiUrlHelper.buildUrl("push/getui/unbind" + tokenQuery),
                                requestParams);
                if (response != null) {
                    // Closing the body releases the connection; the response content is not read.
                    response.body().close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The server logout is only sent while a login exists, and this check must run before
        // clearLogin below resets that state.
        if (AuthHelper.getInstance().isLogined() && NetworkUtil.checkConnection()) {
            try {
                response = ApiOKHttpClient.fromContext(AppContext.getContext()).post(ApiUrlHelper.buildUrl("logout"),
                        requestParams);
                if (response != null) {
                    response.body().close();
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        // Everything from here on runs whether or not the server calls succeeded.
        Variables.enabled=true;
        PushService.from(AppContext.getContext()).unregisterPush();
        com.brinoto.jiemopush.PushService.requestStop(AppContext.getContext());
        AuthHelper.getInstance().clearLogin();
        deleteCachedFiles(AppContext.getContext());
        clearCacheDir(AppContext.getContext());
        UploadPhotoService.clearPendingPhotos();
        SessionListController.getInstance().clearSessions();
        Variables.setCheckContactsCount(0);
        Variables.setCheckSchoolCount(0);
        Variables.setCheckSeniorSchoolCount(0);
        Variables.setCheckHometownCount(0);
        Variables.setFindSchoolmateInfo(null);
        SchoolListController.getInstance().clearTitles();
        SchoolListController.getInstance().setLastSchool(null);
        return null;
    }

    protected void handleLogoutResult(Void result) {
        // The broadcasts go out only after the background cleanup has finished, so receivers see a
        // cleared login.
        super.onPostExecute(result);
        sendLogoutBroadcasts();
        onLogoutFinished();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return logout((Boolean[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLogoutResult((Void) result);
    }
}
