/*
 * Downloads an APK from a URL into a fixed file in the app folder while a horizontal progress
 * dialog is shown, then launches the package installer. onPreExecute shows the dialog.
 * doInBackground streams the response to disk through download and publishes byte counts, which
 * updateProgress applies. onPostExecute passes the Boolean outcome to handleResult, which installs
 * on success or deletes the file on failure. The shared downloading flag lets a dialog cancel stop
 * the copy loop between reads.
 */
package com.brinoto.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.util.EntityUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DownloadAndInstall extends BaseAsyncTask {

    private final String apkFileName = "wuya.apk";
    /**
     * Full target path, built once in the constructor from the app folder path plus the fixed file
     * name; the writer, the installer and the failure cleanup all use it.
     */
    private final String apkPath;
    private ProgressDialog progressDialog;
    /**
     * Content length of the response truncated to int; it stays 0 or becomes negative when the
     * server sends no length, which turns progress publishing off.
     */
    private int totalBytes = 0;
    private Context context;
    /**
     * Cleared by the dialog's cancel listener on the UI thread and read by the download loop after
     * each read.
     */
    boolean downloading = true;
    private boolean cancelable;
    private boolean logoutAfterInstall;

    @Override
    protected Object doInBackground(Object[] params) {
        // The task must be executed with String arguments so the cast to String[] holds; only the
        // first one, the APK URL, is read.
        return download((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        updateProgress((Integer[]) values);
    }

    public DownloadAndInstall(Context context, boolean cancelable,
            boolean logoutAfterInstall) {
        this.context = context;
        this.cancelable = cancelable;
        this.logoutAfterInstall = logoutAfterInstall;
        apkPath = FileUtils.getAppFolderPath() + apkFileName;
    }

    /**
     * Asks the system to open the file as an APK archive; the new-task flag lets this start from a
     * context that is not an activity.
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        // The cancel listener is only attached when the dialog is cancelable, so a non-cancelable
        // dialog can never stop the download.
        if (cancelable) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    downloading = false;
                }
            });
        }
        progressDialog.setTitle(R.string.downloading);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        super.onPreExecute();
    }

    protected Boolean download(String... params) {
        if (Log.debugEnabled) {
            Log.debug("DownloadAndInstall", "doInBackground(), mApkPath="
                    + apkPath);
        }
        String apkUrl = params[0];
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            HttpResponse httpResponse = ApiHttpClient.fromContext(
                    AppContext.getContext()).execute(new HttpGet(apkUrl));
            // A null response or an error status returns false, and handleResult then deletes
            // whatever file is at the path; the error branch first drains the body.
            if(httpResponse == null)
            {
                return false;
            }
            if (NetworkUtil.isResponseError(httpResponse)) {
                EntityUtils.consume(httpResponse.getEntity());
                return false;
            }
            HttpEntity entity = httpResponse.getEntity();
            totalBytes = (int) entity.getContentLength();
            inputStream = entity.getContent();
            if (inputStream == null) {
                return true;
            }
            File apkFile = new File(apkPath);
            // A file left from an earlier run is removed so the new download starts from an empty
            // file.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            apkFile.createNewFile();
            outputStream = new FileOutputStream(apkFile);
            byte[] buf = new byte[8192];
            int readLen = 0;
            int readByte = 0;
            while (true) {
                readByte = inputStream.read(buf);
                if (readByte == -1) {
                    // end of stream
                    return true;
                }
                // download was cancelled from the dialog
                if (!downloading) {
                    return false;
                }
                outputStream.write(buf, 0, readByte);
                readLen += readByte;
                // Progress is only published when a length is known; with a length of 100000 and
                // two reads of 8192 bytes each, the bar shows 16384 of 100000.
                if (totalBytes > 0) {
                    publishProgress(new Integer[]{readLen});
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void updateProgress(Integer... values) {
        progressDialog.setProgress(values[0]);
        // The maximum is set on each update because totalBytes is only known once the background
        // request has run.
        progressDialog.setMax(totalBytes);
        super.onProgressUpdate(values);
    }

    protected void handleResult(Boolean result) {
        // On success the installer opens and, when requested, a logged-out broadcast follows; on
        // failure or cancel the partial or stale file is deleted.
        if (result) {
            installApk(context, apkPath);
            if (logoutAfterInstall) {
                context.sendBroadcast(new Intent(
                        "com.brinoto.intent.action.LOGGED_OUT"));
            }
        } else {
            FileUtils.deleteFile(apkPath);
        }
        super.onPostExecute(result);
    }
}
