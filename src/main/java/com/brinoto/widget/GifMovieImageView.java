/*
 * Plays an animated image with android.graphics.Movie. The image comes from an asset, from a local
 * file, or from a URL that is downloaded into the app cache directory. setAssetsFile and
 * setMovieFile decode on a background JiemoAsyncTask into the shared movie field, then ask for a
 * redraw. loadImage maps the URL to a cache file: an existing file is decoded at once, and a
 * missing one is fetched by DownloadTask, which hands the file to setMovieFile. While not paused,
 * onDraw works out the frame time from the uptime clock, draws it scaled by gifScale, and requests
 * the next frame as long as the visibility flag is true.
 */
package com.brinoto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brinoto.AppContext;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.model.ImageInfo;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import android.os.AsyncTask;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.utils.NetworkUtil;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

public class GifMovieImageView extends View {

    /**
     * Decoded animation, or null until a load finishes. It is cleared by loadImage, by reset and
     * by a decode cancelled mid-way. It is written on background threads and read on the UI
     * thread.
     */
    Movie movie;
    /**
     * URL last given to loadImage. The same URL again returns early, and DownloadTask returns its
     * file only while this still equals the URL it fetched.
     */
    String url;
    /**
     * File that the setMovieFile task decodes; loadImage also points it at the cache path.
     */
    File movieFile;
    private DownloadTask downloadTask;
    /**
     * Only one decode task is kept; starting a load cancels the previous one unless it is already
     * cancelled.
     */
    private JiemoAsyncTask<String, Void, Void> loadTask;
    /**
     * Called at most once per registration, because updateMovieTime clears it after calling.
     */
    private OnAnimationComplete animationCompleteListener;

    /**
     * Uptime in ms that corresponds to animation time 0. A value of 0 means not started, so the
     * first updateMovieTime sets it to now.
     */
    private long movieStart;
    /**
     * Position in ms passed to Movie.setTime on each drawFrame.
     */
    private int movieTime = 0;

    /**
     * Uniform canvas scale for drawing frames. setMovieFile sets it to view width / movie width,
     * so a 300 px view and a 100 px movie give 3.0.
     */
    float gifScale = 1.0f;

	public GifMovieImageView(Context context) {
        this(context, null);
    }

    public GifMovieImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public GifMovieImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // On API 11 and later this puts the view on a software layer before any drawing happens.
        enableHardwareLayer(context,attrs,defStyle);
        // Clears no paint flags (0) and sets anti-aliasing and bitmap filtering, so scaled frames
        // are smoothed.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    @SuppressLint("NewApi")
	private void enableHardwareLayer(Context context, AttributeSet attrs,
			int defStyle) {
    	// setLayerType exists only from Honeycomb on, so older versions skip the call.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

	}

	// use this method to read from assets file
	public void setAssetsFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            if (Log.debugEnabled) {
                Log.error("GifMovieImageView", "fileName is null");
            }
            return;
        }
        // Cancelling the earlier task lets its isCancelled check after decoding throw its result
        // away.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new JiemoAsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                if (isCancelled()) {
                    return null;
                }
                try {
                    InputStream is;
                    try {
                        is = AppContext.getContext().getAssets().open(strings[0]);
                        // decodeStream returns null for data it cannot decode; the null check
                        // below handles that case.
                        movie = Movie.decodeStream(is);
                        is.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A task cancelled during decoding sets movie to null instead of keeping its
                    // result.
                    if (isCancelled()) {
                        movie = null;
                        return null;
                    }
                    if (movie == null && Log.debugEnabled) {
                        Log.error("GifMovieImageView", "mMovie==null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                scheduleRedraw();
            }
        };

        // The asset name reaches doInBackground as strings[0].
        loadTask.execute(fileName);
    }

    // use this method to read from file system
    public void setMovieFile(File file) {
        // A null or missing file leaves the current movie and task untouched.
        if (file != null && file.exists()) {
            this.movieFile = file;
        } else {
            if (Log.debugEnabled) {
                Log.error("GifMovieImageView", "file is not exists");
            }
            return;
        }

        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

        loadTask = new JiemoAsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                if (isCancelled()) {
                    return null;
                }

                InputStream is = null;
                try {
                    // Checked again because the file may be deleted between scheduling and
                    // running.
                    if (movieFile == null || !movieFile.exists()) {
                        if (Log.debugEnabled) {
                            Log.error("GifMovieImageView", "1111file is not exists");
                        }
                        return null;
                    }
                    try {
                        is = new BufferedInputStream(new FileInputStream(movieFile),
                                16 * 1024);
                        // Buffers 16 KB and marks the start with the same read limit, so the
                        // decoder can reset within the first 16 KB.
                        is.mark(16 * 1024);
                        movie = Movie.decodeStream(is);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (isCancelled()) {
                        movie = null;
                        return null;
                    }
                    if (movie == null) {
                        if (Log.debugEnabled) {
                            Log.error("GifMovieImageView", "mMovie==null");
                        }
                        // an undecodable cache file is removed
                        if (movieFile != null && movieFile.exists()) {
                            movieFile.delete();
                            return null;
                        }
                    } else {
                        // Fits the movie to the view width. Before layout getWidth() is 0, which
                        // gives a scale of 0.
                        gifScale = getWidth() / (movie.width() * 1.0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                scheduleRedraw();
            }
        };

        // Takes no parameters; the task reads the movieFile field set above.
        loadTask.execute();
    }

    public Movie getMovie() {
        return movie;
    }

    /**
     * Sets the current time of the animation. This allows the movie to seek
     * to a particular position, rather than progress with the passage of
     * time, as happens when drawing.
     *
     * @param time The time in "ms" units into the movie or animation.
     */
    public void setMovieTime(int time) {
        // When not paused, the next updateMovieTime recomputes this from movieStart, so a seek
        // holds only while paused or until setPaused(false) rebases the start.
        movieTime = time;
        invalidate();
    }

    /**
     * Read in onDraw on the UI thread.
     */
    private volatile boolean paused = false;

    public boolean isPaused() {
        return paused;
    }

    /**
     * Set to pause or resume the Movie instance.
     * @param paused If true, draw() will not change the time
     *               of the movie. If false, draw() sets the current
     *               position in the movie based on the elapsed time
     *               since the movie started.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Rebases the start so playback resumes at movieTime. Paused at 1200 ms with now =
            // 50000 gives movieStart 48800, so the next frame lands near 1200.
            movieStart = android.os.SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }

    /**
     * Gates scheduleRedraw; layout and the visibility callbacks update it.
     */
    private boolean visible = true;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        visible = getVisibility() == VISIBLE;
    }

    private final PaintFlagsDrawFilter drawFilter;

    @Override
    protected void onDraw(Canvas canvas) {
        // The field is written from background tasks, so each step works on a local copy.
        Movie movie = this.movie;
        // With no movie nothing is drawn and no frame is requested, so the loop restarts only when
        // a load finishes and calls scheduleRedraw.
        if (movie != null) {
            if (!paused) {
                updateMovieTime();
                drawFrame(canvas);
                // Requesting the next frame from each draw keeps the animation looping; the paused
                // branch draws one still frame.
                scheduleRedraw();
            } else {
                drawFrame(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
	final void scheduleRedraw() {
        // While not visible no frame is requested, which stops the loop until a visibility
        // callback calls this again.
        if (visible) {
			// postInvalidateOnAnimation needs API 16 and waits for the next display frame; older
			// versions use invalidate.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				postInvalidateOnAnimation();
			} else {
				invalidate();
			}
		}
    }

    private void updateMovieTime() {
        Movie movie = this.movie;
        if (movie == null) {
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // A duration of 0 would make the modulo below divide by zero, so 1000 ms is used.
        if (duration == 0) {
            duration = 1000;
        }
        // Loops the time over the duration. Start 10000, now 12500 and duration 1000 give 500.
        movieTime = (int) ((now - movieStart) % duration);
        // Fires on the first frame once a full duration has passed since movieStart, then clears
        // itself.
        if (animationCompleteListener != null &&  (now - movieStart) >= duration) {
            animationCompleteListener.onAnimationComplete();
            animationCompleteListener = null;
        }
    }

    private void drawFrame(Canvas canvas) {
        Movie movie = this.movie;
        if (movie == null) {
            return;
        }
        // Applies the smoothing filter set up in the constructor.
        canvas.setDrawFilter(drawFilter);
        movie.setTime(movieTime);
        // Saves the matrix so the scale applies only to this frame; the restore below undoes it.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(gifScale, gifScale);
        // Drawn at the origin after scaling, so the frame covers movie width × gifScale.
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }

    @Override
    @SuppressLint("NewApi")
	public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Stops the frame loop while the screen is off and restarts it when it turns on.
        visible = screenState == SCREEN_STATE_ON;
        scheduleRedraw();
    }

    @Override
    @SuppressLint("NewApi")
	protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed in may belong to this view or to an ancestor; the flag takes it
        // either way.
        visible = visibility == VISIBLE;
        scheduleRedraw();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        scheduleRedraw();
    }

    /**
     * avatarInfo must be non-null. A URL equal to the current one returns at once, so binding the
     * same image again starts no reload.
     */
    public void loadImage(ImageInfo avatarInfo, boolean needLoad, float scale) {
        String urlTemp = avatarInfo.getUrl(avatarInfo.getWidth(), avatarInfo.getHeight(), false, true);
        if (StringUtils.equalsNullSafe(url, urlTemp)) {
            return;
        }
        this.gifScale = scale;
        url = urlTemp;
        movie = null;

        // The cache file name is a fixed prefix plus Utils.hashKey(url) under the app cache
        // directory, so one URL always maps to one file.
        movieFile = new File(AppContext.getContext().getCacheDir(), "jiemo_" + Utils.hashKey(url));
        if (movieFile.exists()) {
            setMovieFile(movieFile);
        } else {
            // Cancels an earlier download before starting one for the new URL.
            if (downloadTask != null && !downloadTask.isCancelled()) {
                downloadTask.cancel(true);
            }

            downloadTask = new DownloadTask(this);
            // downloadFile reads these as params[0] (URL) and params[1] (destination path).
            downloadTask.execute(new String[] { urlTemp, movieFile.getPath() });
        }
    }

    public void setGifScale(float scale) {
        this.gifScale = scale;
    }

    /**
     * Clearing url lets the next loadImage with the same URL reload. gifScale stays 0 until
     * loadImage or a decode sets it.
     */
    public void reset() {
        movie = null;
        gifScale = 0;
        url = null;
    }

    public void setOnAnimationComplete(OnAnimationComplete animationCompleteListener) {
        this.animationCompleteListener = animationCompleteListener;
    }

/**
 * Static task that keeps a reference to its view. doInBackground writes the file, and
 * onPostExecute passes the result (a file or null) to owner.setMovieFile.
 */
public static class DownloadTask extends AsyncTask {

    final GifMovieImageView owner;

    public DownloadTask(GifMovieImageView view) {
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
        onDownloadProgress((Integer[]) values);
    }

    /**
     * Receives download percentages. The base AsyncTask onProgressUpdate it forwards to does
     * nothing, so subclasses can override this.
     */
    protected void onDownloadProgress(Integer values[]) {
        super.onProgressUpdate(values);
    }

    protected File downloadFile(String params[]) {
        String url = params[0];
        File file = new File(params[1]);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        long contentLength = 0L;
        try {
            HttpResponse response = ApiHttpClient.fromContext(AppContext.getContext()).execute(url);
            // On an error response the entity is consumed and no file is written.
            if (NetworkUtil.isResponseError(response)) {
                EntityUtils.consume(response.getEntity());
                return null;
            }
            HttpEntity entity = response.getEntity();
            // Creates the cache directory if it is missing.
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();
            // HttpEntity reports a negative length when the size is unknown.
            contentLength = entity.getContentLength();
            long downloaded = 0L;
            fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            if (entity != null) {
                inputStream = entity.getContent();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                byte[] buffer = new byte[0x2000];
                int read;
                // Copies in 8 KB chunks and stops at the end of the stream or on cancel.
                while ((read = bufferedInputStream.read(buffer)) != -1 && !isCancelled()) {
                    bufferedOutputStream.write(buffer, 0, read);
                    downloaded += read;
                    // Progress is published only for a known length; 4096 of 16384 bytes gives 25.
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
            // A file is returned only if the task was not cancelled and the view still wants this
            // URL, so a stale download never replaces a newer image.
            if (!isCancelled() && file.exists() && StringUtils.equalsNullSafe(owner.url, url)) {
                // The finally block still runs after this return and may delete the file;
                // setMovieFile then finds it missing and loads nothing.
                return file;
            }
            return null;
        } catch (Exception exception) {
            exception.printStackTrace();
            if (file.exists())
                file.delete();
            return null;
        } finally {
            // a download whose size differs from the announced length, or a cancelled one of
            // unknown length, is dropped
            if (file.exists() && (contentLength >= 0L ? contentLength != file.length() : isCancelled()))
                file.delete();
            // Closes streams left open when an exception skipped the closes above.
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    protected void applyDownloadedFile(File downloadedFile) {
        // A null result is ignored by setMovieFile, so the view keeps no movie.
        owner.setMovieFile(downloadedFile);
    }


}

/**
 * Listener that updateMovieTime calls after the first full run of the animation.
 */
public interface OnAnimationComplete {
    void onAnimationComplete();
}
}
