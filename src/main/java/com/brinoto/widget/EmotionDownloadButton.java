/*
 * A button that shows one emotion package's download state and receives EmotionDownloader
 * callbacks. bindPackage picks the starting state: a package stored locally shows the disabled
 * downloaded label; a running download registers this button with the downloader and swaps it for
 * the progress bar; any other package shows the enabled download label. Each callback compares its
 * package id with the bound one first, so callbacks for another package are ignored.
 */
package com.brinoto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.EmotionPackage;
import com.brinoto.service.EmotionStore;
import com.brinoto.utils.EmotionDownloader;
import com.brinoto.utils.StringUtils;

public class EmotionDownloadButton extends TextView implements EmotionDownloader.EmotionDownloadCallback {

    private String packageId;
    /**
     * Optional, and every use is null-checked; without it, progress is only stored.
     */
    private ProgressBar progressBar;
    private int current;
    private int total;

    public EmotionDownloadButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public EmotionDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmotionDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmotionDownloadButton(Context context) {
        super(context);
    }

    public void bindPackage(EmotionPackage pack){
        packageId = pack.getId();
        if(EmotionStore.getInstance().getLocalPackages().contains(pack)){
            onSuccess(packageId);
        }else if(EmotionDownloader.getInstance().isDownloading(pack)){
            // Shows the bar with the last stored current and total until the next onProgress
            // arrives.
            EmotionDownloader.getInstance().bindButton(this);
            this.setVisibility(GONE);
            if(progressBar!=null){
                progressBar.setVisibility(VISIBLE);
                progressBar.setMax(total);
                progressBar.setProgress(current);
            }
        }else{
            onFailure(packageId);
        }
    }

    /**
     * Only stores the value; the bar updates on the next onProgress or bindPackage.
     */
    public void setProgress(int current) {
        this.current = current;
    }

    public String getPackage(){
        return packageId;
    }

    @Override
    public void onSuccess(String packageId) {
        if(StringUtils.equalsNullSafe(packageId, this.packageId)){
            resetState();
            setEnabled(false);
            setBackgroundResource(R.drawable.yidown_btn_bg);
            setTextColor(AppContext.getContext().getResources().getColor(R.color.hui_text));
            setText("已下载");
        }
    }

    @Override
    public void onFailure(String packageId) {
        if(StringUtils.equalsNullSafe(packageId, this.packageId)){
            resetState();
            setEnabled(true);
            setBackgroundResource(R.drawable.down_btn_bg);
            setTextColor(AppContext.getContext().getResources().getColor(R.color.lv));
            setText("下载");
        }
    }

    /**
     * Returns to the state both success and failure share: button shown, bar hidden.
     */
    private void resetState() {
        setVisibility(VISIBLE);
        if(progressBar!=null){
            progressBar.setVisibility(GONE);
        }
    }

    @Override
    public void onProgress(int current, int total, String packageId) {
        if(StringUtils.equalsNullSafe(packageId, this.packageId)){
            this.current = current;
            this.total = total;
            // While a download runs, the button hides and the bar, if set, shows current out of
            // total.
            this.setVisibility(GONE);
            if(progressBar!=null){
                progressBar.setVisibility(VISIBLE);
                progressBar.setMax(total);
                progressBar.setProgress(current);
            }
        }
    }


    public int getCurrent() {
        return current;
    }

    public int getTotal() {
        return total;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
