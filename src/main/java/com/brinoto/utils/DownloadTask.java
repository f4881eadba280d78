/*
 * Downloads a URL to a local path in the background, with the first argument as the URL and the
 * second as the destination path. Bytes go to a sibling file with a _tmp suffix, and progress is
 * published as a percent when the length is known. On an uncancelled run with no exception, the
 * temp file is renamed to the destination and that File is returned. An error response,
 * cancellation or a failure yields null.
 */
package com.brinoto.utils;

import android.os.AsyncTask;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;

import com.brinoto.AppContext;
import com.brinoto.api.ApiHttpClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask extends AsyncTask<String, Integer, File> {

    @Override
    protected File doInBackground(final String... urlAndFilePath) {
        return downloadFile(urlAndFilePath);
    }

    @Override
    protected void onProgressUpdate(final Integer... progress) {
        super.onProgressUpdate(progress);
    }

    protected File downloadFile(final String... urlAndFilePath) {

        final String downloadPath = urlAndFilePath[0];
        File ret = null;
        final File tempFile = new File(urlAndFilePath[1] + "_tmp");
        long tot = 0;
        InputStream in = null;
        FileOutputStream outStr = null;
        try {
            final HttpResponse resp = ApiHttpClient.fromContext(AppContext.getContext()).execute(downloadPath);
            // The error response's entity is consumed so its connection is released, then null is
            // returned.
            if (NetworkUtil.isResponseError(resp)) {
                EntityUtils.consume(resp.getEntity());
                return ret;
            }
            final HttpEntity entity = resp.getEntity();
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            // getContentLength is negative when the length is unknown, which turns off the
            // progress updates below.
            tot = entity.getContentLength();
            final long[] temptot = {0};
            outStr = new FileOutputStream(tempFile);
            final BufferedOutputStream buffOutStr = new BufferedOutputStream(outStr);
            if (entity != null) {
                in = entity.getContent();
                final BufferedInputStream inBuf = new BufferedInputStream(in);
                final byte[] tempbyte = new byte[8192];
                int len;
                // The loop also stops on cancellation. The partial temp file left behind differs
                // in length from tot, so the finally block deletes it.
                while ((len = inBuf.read(tempbyte)) != -1 && !isCancelled()) {
                    buffOutStr.write(tempbyte, 0, len);
                    temptot[0] += len;
                    if (tot > 0) {
                        // For example, tot 200000 with 50000 bytes read gives (int)(100 * 0.25) =
                        // 25.
                        publishProgress((int) (100 * (temptot[0] / (1.0f * tot))));
                    }
                }
                buffOutStr.flush();
                buffOutStr.close();
                outStr.close();
                inBuf.close();
            }
            if (isCancelled()) {
                return ret;
            }
            if (tempFile.exists()) {
                ret = new File(urlAndFilePath[1]);
                // After a successful rename the temp file no longer exists, so the length check in
                // finally leaves the result alone.
                tempFile.renameTo(ret);
            }
        } catch (final Exception e) {
            e.printStackTrace();
            // Any failure discards the temp file and leaves ret as it was, normally null.
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } finally {
            // Closing again is harmless when the loop branch has already closed the stream.
            if (outStr != null) {
                try {
                    outStr.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            // drop an incomplete temporary file
            if (tempFile.exists() && tot != tempFile.length()) {
                tempFile.delete();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

}
