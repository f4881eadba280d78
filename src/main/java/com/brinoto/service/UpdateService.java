/*
 * Downloads an APK from the URL in the incoming intent into the app folder, showing a progress
 * notification while it runs. onHandleIntent builds the notification and a main-looper handler,
 * clears any old file, then calls downloadApk, which streams the response body to disk in 8 KB
 * chunks and posts progress messages to the handler. The failed flag, set only by notifyFailure,
 * is shared across these steps and decides at the end whether the finished file is posted to the
 * handler or deleted. installApk opens the file at apkPath with the package-archive MIME type.
 */
package com.brinoto.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.activity.SplashActivity;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpdateService extends IntentService {

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    private UpdateServiceHandler handler;
    private final String fileName = "brinoto.apk";
    int notificationId = 1069;
    private String apkPath;
    /**
     * Taken from the entity and cast to int, so it is -1 when the server sends no length.
     */
    private int contentLength=0;
    /**
     * Last percentage posted; a new one is posted only when progress has risen by at least 5 since
     * then.
     */
    int lastProgress=0;
    private File apkFile=null;
    int type = 0;
    /**
     * Read at the end of downloadApk to choose between posting the file and deleting it.
     */
    private boolean failed;

    public UpdateService() {
        // IntentService uses this name for its worker thread, on which onHandleIntent runs.
        super("UpdateService");
        this.failed = false;
    }

    /**
     * Starts at 0 of a maximum of 100; tapping the notification opens SplashActivity.
     */
    private NotificationCompat.Builder buildNotification(String title, String ticker, String content){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext())
                .setContentTitle(title)
                .setContentText(content + " 0%")
                .setProgress(100, 0, false)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setAutoCancel(true)
                .setTicker(ticker)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0))
                .setWhen(System.currentTimeMillis());
        return builder;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        type = intent.getIntExtra("type", 0);
        notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        String title;
        String ticker;
        String content;
        title = AppContext.getContext().getString(R.string.update_version);
        ticker = AppContext.getContext().getString(R.string.update_downloading);
        content = AppContext.getContext().getString(R.string.update_downloading_content);
        notificationBuilder = buildNotification(title, ticker, content);

        // Plain concatenation, so the folder path must already end with a separator.
        apkPath = FileUtils.getAppFolderPath() + fileName;
        notificationManager.notify(notificationId, notificationBuilder.build());
        // Bound to the main looper, so messages are handled on the UI thread, not on this worker
        // thread.
        handler = new UpdateServiceHandler(this, Looper.getMainLooper());
        // Posts a progress of 0 before any bytes arrive.
        Message message = handler.obtainMessage(3, 0);
        handler.sendMessage(message);
        deleteApkFile();
        // Fields persist on the service instance, so the flag is cleared for each new intent.
        failed = false;
        downloadApk(intent.getStringExtra("url"));
    }



    private void deleteApkFile(){
        try{
            File apkFile = new File(apkPath);
            if(apkFile.isFile() && apkFile.exists()){
                apkFile.delete();
            }
        }
        catch(Exception e){

        }
    }

    private void downloadApk(String url){
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpResponse response;
        HttpEntity entity;

        try{
            response = ApiHttpClient.fromContext(AppContext.getContext()).execute(url);

            if(response == null){
                return;
            }
            // A null status line skips this check and the entity is read anyway; on a non-200
            // status the body is consumed before reporting failure.
            if(response.getStatusLine() != null && response.getStatusLine().getStatusCode() != 200){
                EntityUtils.consume(response.getEntity());
                notifyFailure();
                return;
            }
            else{
                entity = response.getEntity();
                contentLength=(int)(entity.getContentLength());
                inputStream = entity.getContent();
            }

            if (inputStream != null) {

                // Reassigns the field rather than the local in deleteApkFile, because the end of
                // this method reads the field.
                apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                apkFile.createNewFile();
                fileOutputStream = new FileOutputStream(apkFile);
                byte[] tmp = new byte[8192];
                int len;
                int progress = 0;
                int bytesum = 0;
                while ((len = inputStream.read(tmp)) != -1) {
                    fileOutputStream.write(tmp, 0, len);

                    bytesum += len;
                    // The long cast keeps bytesum * 100 from overflowing int above about 21 MB;
                    // e.g. 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                    progress = (int) ((long) bytesum * 100 / contentLength);
                    // report progress in steps of at least 5 percent
                    if (contentLength > 0 && progress - lastProgress >= 5) {
                        lastProgress = progress;
                        Message message = handler.obtainMessage(3, progress);
                        handler.sendMessage(message);
                    }

                }
            }
        }catch(Exception e){
            e.printStackTrace();
            notifyFailure();
        }finally{
            // Errors while closing either stream also count as failure, even after every byte was
            // written.
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyFailure();
                }
            }
            if(fileOutputStream!=null){
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyFailure();
                }
            }
        }

        // On success, message code 2 carries the downloaded File.
        if(!failed){
            Message message = handler.obtainMessage(2, this.apkFile);
            handler.sendMessage(message);
        }
        else{
            if(apkFile != null && apkFile.exists())
                apkFile.delete();
        }
    }


    final void installApk(File file, Context context) {
        Intent intent_update = new Intent(Intent.ACTION_VIEW);
        intent_update.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent_update.setAction(Intent.ACTION_VIEW);
        // Builds the URI from the apkPath field.
        intent_update.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        context.startActivity(intent_update);
    }

    /**
     * Can run more than once per download, for example after an exception and then a close error;
     * each call posts its own message.
     */
    private void notifyFailure(){
        failed = true;
        Message message = handler.obtainMessage(4,AppContext.getContext().getString(R.string.download_error));
        handler.sendMessage(message);
    }
}
