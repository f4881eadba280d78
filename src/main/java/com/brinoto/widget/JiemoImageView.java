/*
 * Shows an image that JiemoImageCache loads by URL, with a placeholder drawable (originalDrawable)
 * on screen until the bitmap arrives. loadImage removes this view's callback from any task in
 * flight, then records the new url, resets progress and loadFinished, and asks the cache to load
 * it with the current effect, radius and source settings. The shared callback compares each
 * event's URL with the current url, so results for an older request are dropped. A bitmap that
 * arrives with fromCache set fades in from the placeholder when the gradient animation is on.
 * Detaching from the window removes the callback from the pending task.
 */
package com.brinoto.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinoto.R;
import com.brinoto.cache.JiemoImageCache;
import com.brinoto.utils.Log;
import com.brinoto.utils.StringUtils;

public class JiemoImageView extends ImageView {
    /**
     * Effect codes count up from 0 to 4 and are passed through to the cache together with radius.
     */
    public static int EFFECT_NONE = 0;
    public static int EFFECT_ROUNDED = EFFECT_NONE + 1;
    public static int EFFECT_CIRCLE = EFFECT_ROUNDED + 1;
    public static int EFFECT_BLUR = EFFECT_CIRCLE + 1;
    public static int EFFECT_GRAYSCALE = EFFECT_BLUR + 1;
    private int radius;
    int progress;
    protected String url;
    protected Drawable originalDrawable;
    /**
     * Cleared by each load and set when a load succeeds or fails; once set, progress events are no
     * longer forwarded to progressListener.
     */
    boolean loadFinished = false;
    /**
     * Recorded only for tasks whose URL matches the current one, so cancelLoad detaches only the
     * latest request.
     */
    JiemoImageCache.LoadBitmapTask loadTask;
    private boolean reportProgress = false;
    private JiemoImageCache.WhereToObtainType whereToObtainType = JiemoImageCache.WhereToObtainType.Normal;
    private int effect = EFFECT_NONE;
    private boolean playGradientAnimation = true;
    /**
     * While true, progress events leave the preview bitmap in place instead of putting the
     * placeholder back.
     */
    private boolean previewShown;
    /**
     * The default listener ignores the value and puts the placeholder back on each call, so the
     * image stays on the placeholder until onLoaded replaces it.
     */
    protected JiemoImageView.OnProgressListener progressListener = new JiemoImageView.OnProgressListener() {
        @Override
        public void onProgress(int progress) {
            JiemoImageView.this.showOriginalDrawable(progress);
        }
    };
    JiemoImageView.OnLoadListener loadListener;
    private JiemoImageCache.BitmapCallback bitmapCallback = new JiemoImageCache.BitmapCallback() {
        public void onTaskStarted(JiemoImageCache.LoadBitmapTask task) {
            // A task started for an earlier URL is not kept, so cancelLoad cannot detach it.
            if (StringUtils.equalsNullSafe(url, task.getUrl())) {
                loadTask = task;
            }
        }

        public void onLoaded(String url, Bitmap bitmap, boolean fromCache) {
            if (StringUtils.equalsNullSafe(JiemoImageView.this.url, url)) {
                loadFinished = true;
                progress = 100;
                if (progressListener != null) {
                    progressListener.onProgress(100);
                }
                // For a null bitmap the load is marked finished at 100, but the image, loadTask
                // and loadListener are left untouched.
                if (bitmap != null) {
                    if (fromCache && isPlayGradientAnimation()) {
                        setImageDrawable(createTransitionDrawable(bitmap));
                    } else {
                        setImage(bitmap);
                    }
                    loadTask = null;
                    if (loadListener != null) {
                        loadListener.onLoad(bitmap);
                    }
                }

            }
        }

        // This does not compare URLs, so any failure reported to this callback marks the load
        // finished and passes null to loadListener.
        public void onLoadFailed() {
            loadFinished = true;
            if (JiemoImageView.this.loadListener != null) {
                JiemoImageView.this.loadListener.onLoad((Bitmap) null);
            }
        }

        @Override
        public void onProgress(String imageUrl, int progress) {
            // Forwards only when url is non-empty, the load is unfinished, the URL matches and a
            // listener exists; the field below is updated even for other URLs.
            if (!(TextUtils.isEmpty(url) || loadFinished || !url.equals(imageUrl) || progressListener == null)) {
                progressListener.onProgress(progress);
            }
            JiemoImageView.this.progress = progress;
        }
    };

    public JiemoImageView(Context context) {
        super(context);
        ensureDefaultDrawable();
    }

    public JiemoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attribute index 0 of the styleable supplies the placeholder.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JiemoImageView);
        originalDrawable = a.getDrawable(0);
        a.recycle();
        // Runs after the attribute is read, so a placeholder given in XML wins over the default
        // colour.
        ensureDefaultDrawable();
    }

    public JiemoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JiemoImageView, defStyle, 0);
        originalDrawable = a.getDrawable(0);
        a.recycle();
        ensureDefaultDrawable();
    }

    protected void showOriginalDrawable(int progress) {
        if (originalDrawable != null && !previewShown) {
            setImageDrawable(originalDrawable);
        }
    }

    public void setRadius(final int radius) {
        this.radius = radius;
    }

    public void setEffect(final int effect) {
        this.effect = effect;
    }

    public int getProgress() {
        return progress;
    }

    public JiemoImageCache.WhereToObtainType getWhereToObtainType() {
        return whereToObtainType;
    }

    public void setWhereToObtainType(final JiemoImageCache.WhereToObtainType whereToObtainType) {
        this.whereToObtainType = whereToObtainType;
    }

    public boolean isPlayGradientAnimation() {
        return playGradientAnimation;
    }

    public void setPlayGradientAnimation(boolean playGradientAnimation) {
        this.playGradientAnimation = playGradientAnimation;
    }

    protected Drawable createTransitionDrawable(Bitmap bitmap) {
        Drawable[] drawables = new Drawable[2];
        // Layer 0 is the placeholder and layer 1 the loaded bitmap; the fade between them starts
        // at once and lasts 200 ms.
        drawables[0] = originalDrawable;
        drawables[1] = new BitmapDrawable(getContext().getResources(), bitmap);
        TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
        transitionDrawable.startTransition(200);
        return transitionDrawable;
    }

    /**
     * The given callback replaces the built-in one, so the URL checks, progress forwarding and
     * image setting above stop unless it does them itself.
     */
    public void setCallback(JiemoImageCache.BitmapCallback callback) {
        this.bitmapCallback = callback;
    }

    private void loadUrl(String url, boolean cache) {
        loadFinished = false;
        this.url = url;
        progress = 0;
        // Settings are read at call time, so setEffect, setRadius, setReportProgress and
        // setWhereToObtainType must be called before loading to take effect.
        JiemoImageCache.getInstance(getContext()).loadBitmap(url, bitmapCallback, reportProgress, cache,whereToObtainType,effect,radius);
    }

    protected void ensureDefaultDrawable() {
        if (originalDrawable == null) {
            originalDrawable = new ColorDrawable(getContext().getResources().getColor(R.color.background_default_gray));
        }
    }

    @SuppressWarnings("all")
    protected Drawable getOriginalDrawable() {
        return originalDrawable;
    }

    public void setOriginalDrawable(Drawable drawable) {
        this.originalDrawable = drawable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String _url) {
        // Always allows the cache.
        loadImage(_url,true);
    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap leaves the current image in place.
        if (bitmap != null) {
            setImage(bitmap);
        }
    }

    protected void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching the callback first stops a late result from updating a view that is off
        // screen.
        cancelLoad();
        super.onDetachedFromWindow();
    }

    public void cancelLoad() {
        // With no recorded task this does nothing; otherwise it removes this view's callback from
        // the task and forgets the task.
        if (loadTask != null) {
            loadTask.removeCallback(bitmapCallback);
            loadTask = null;
        }
    }

    public void setOnLoadListener(JiemoImageView.OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setProgressListener(JiemoImageView.OnProgressListener typicalProgressListener) {
        this.progressListener = typicalProgressListener;
        // Replays the current progress at once so a listener set mid-load starts in sync; passing
        // null stops forwarding.
        if (this.progressListener != null) {
            this.progressListener.onProgress(progress);
        }
    }

    public void setReportProgress(boolean reportProgress) {
        this.reportProgress = reportProgress;
    }

    public void loadImage(String url, boolean useCache) {
        // Cancelling first means only the new URL's callbacks reach this view.
        cancelLoad();
        loadUrl(url, useCache);
    }

    public void loadImageWithPreviews(String url, String... previewUrls) {
        previewShown = false;
        if (previewUrls != null) {
            // Preview URLs are tried in order, and the first one held in memory and not recycled
            // is shown; the full image is then loaded as usual.
            for (String previewUrl : previewUrls) {
                Bitmap preview = JiemoImageCache.getInstance(getContext()).getBitmapFromMemory(previewUrl);
                if (preview != null && !preview.isRecycled()) {
                    setImageBitmap(preview);
                    Log.error("JiemoImageView","have   bitmap cache preview=" + previewUrl);
                    previewShown = true;
                    break;
                }
            }
        }

        loadImage(url, true);
    }

    public void setLocalFile(String filePath) {
        loadImage("file://" + filePath, true);
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    public interface OnLoadListener {
        void onLoad(Bitmap bitmap);
    }
}
