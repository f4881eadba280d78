package com.brinoto.share;

import android.os.AsyncTask;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.brinoto.AppContext;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.utils.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Params are {url, destination path}. Returns the written file, or null after an HTTP error,
 * cancellation or exception.
 */
public class ShareFragment$DownloadTask extends AsyncTask {
    final ShareFragment fragment;


    @Override
    protected Object doInBackground(Object aobj[])
    {
        return downloadFile((String[])aobj);
    }

    @Override
    protected void onProgressUpdate(Object aobj[])
    {
        updateProgress((Integer[])aobj);
    }

    protected void updateProgress(Integer ainteger[])
    {
        super.onProgressUpdate(ainteger);
    }

    protected File downloadFile(String as[])
    {
        File file = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        String url = as[0];
        file = new File(as[1]);
        long length = 0L;
        try {
            HttpResponse response = ApiHttpClient.getInstance(AppContext.getContext()).executeGet(url);
            // On an error response the body is consumed before returning.
            if(NetworkUtil.isResponseError2(response)){
                EntityUtils.consume(response.getEntity());
                return null;
            }
            HttpEntity entity = response.getEntity();
            // Creates the cache directory on first use.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            long count = 0L;
            length = entity.getContentLength();
            outputStream = new FileOutputStream(file);
            BufferedOutputStream buffer = new BufferedOutputStream(outputStream);
            if (entity != null) {
                inputStream = entity.getContent();
                BufferedInputStream in = new BufferedInputStream(inputStream);
                byte[] bytes = new byte[8192];
                for (int c; ; ) {
                    c = in.read(bytes);
                    // Cancellation stops the copy. The partial file is then dropped by the length
                    // check in finally when the length is known.
                    if (c == -1 || isCancelled()) {
                        break;
                    }
                    buffer.write(bytes, 0, c);
                    count += c;

                    if (length > 0) {
                        // Example: 4096 of 8192 bytes gives 50. Progress is published only when
                        // the server sent a content length.
                        int progress = (int) ((count / (length * 1.0f)) * 100);
                        publishProgress(new Integer[] {progress});
                    }
                }
                buffer.flush();
                buffer.close();
                outputStream.close();
                in.close();
            }

            if (isCancelled()) {
                return null;
            }
            if (!file.exists()) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception removes the partly written file.
            if (file.exists()) {
                file.delete();
            }
            return null;

        } finally {
            // 长度未知（小于 0）时不按长度判断文件是否完整
            if (file.exists() && length >= 0 && length != file.length()) {
                file.delete();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public ShareFragment$DownloadTask(ShareFragment sharefragment)
    {
        fragment = sharefragment;
    }
}
