package com.brinoto.widget;

import android.os.AsyncTask;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.brinoto.AppContext;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads params {url, path} into that file off the main thread, then hands the result to the
 * owner's setMovieFile.
 */
public class GifMovieImageView$DownloadTask extends AsyncTask {

    final GifMovieImageView owner;

    public GifMovieImageView$DownloadTask(GifMovieImageView view) {
        super();
        owner = view;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return downloadFile((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyDownloadedFile((File) result);
    }

    @Override
    protected void onProgressUpdate(Object values[]) {
        onProgressUpdate2((Integer[]) values);
    }

    protected void onProgressUpdate2(Integer values[]) {
        super.onProgressUpdate(values);
    }

    protected File downloadFile(String params[]) {
        String url = params[0];
        File file = new File(params[1]);
        InputStream inputStream = null;
        long contentLength = 0L;
        try {
            HttpResponse response = ApiHttpClient.getInstance(AppContext.getContext()).get(url);
            if (NetworkUtil.isResponseError2(response)) {
                // Consumes the error body so the connection can be reused.
                EntityUtils.consume(response.getEntity());
                return null;
            }
            HttpEntity entity = response.getEntity();
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            contentLength = entity.getContentLength();
            long downloaded = 0L;
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            if (entity != null) {
                inputStream = entity.getContent();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                byte[] buffer = new byte[0x2000];
                int read;
                // Stops on cancel and leaves a partial file, which the size check in finally
                // removes.
                while ((read = bufferedInputStream.read(buffer)) != -1 && !isCancelled()) {
                    bufferedOutputStream.write(buffer, 0, read);
                    downloaded += read;
                    // Progress is sent only when the length is known, e.g. 4096 of 16384 bytes
                    // gives 25.
                    if (contentLength > 0L)
                        publishProgress(new Integer[] {
                                (int) (100.0F * (downloaded / (contentLength * 1.0F)))
                        });
                }
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                fileOutputStream.close();
                bufferedInputStream.close();
            }
            // Returns the file only if the owner still wants this URL; a stale download yields
            // null.
            if (!isCancelled() && file.exists() && StringUtils.equalsNullSafe(owner.url, url)) {
                return file;
            }
            return null;
        } catch (Exception exception) {
            exception.printStackTrace();
            if (file.exists())
                file.delete();
            return null;
        } finally {
            // a download whose size differs from the announced length is dropped
            if (file.exists() && contentLength != file.length())
                file.delete();
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
        }
    }

    protected void applyDownloadedFile(File downloadfile) {
        // Also receives null; setMovieFile ignores null or missing files.
        owner.setMovieFile(downloadfile);
    }


}
