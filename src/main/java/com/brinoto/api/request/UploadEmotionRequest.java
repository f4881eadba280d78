/*
 * Uploads an emotion image through the inherited register image upload, with "?needThumb=true"
 * appended to the base upload path. setImagePath stores the path and starts a load at once.
 * preProcess turns the stored path into an in-memory stream and places it under the "image"
 * parameter.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.model.ImageInfo;
import com.brinoto.utils.BitmapUtil;
import com.brinoto.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import pl.droidsonroids.gif.c_2;

public class UploadEmotionRequest extends RegisterUploadImageRequest {

    public UploadEmotionRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<ImageInfo> callbacks){
        super(context, loaderManager, callbacks);
    }

    private String imagePath;

    @Override
    protected String getPath() {
        return getUploadPath() + "?needThumb=true";
    }

    public void setImagePath(String path){
        this.imagePath = path;
        // Each call replaces the stored path and starts a new load.
        load();
    }

    @Override
    public void preProcess() throws PreProcessException {
        try {
            ByteArrayInputStream in = null;
            // Only paths that do not end in ".gif" go through the reader check. A ".gif" path is
            // read as raw bytes without it.
            if (!imagePath.endsWith(".gif")){
                c_2 gifReader = null;
                try {
                    gifReader = new c_2(imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // animated images are uploaded unchanged, still images are compressed
                if (gifReader != null && gifReader.c() > 1){
                    in = new ByteArrayInputStream(Utils.readBytes(new FileInputStream(imagePath)));
                }else{
                    in = BitmapUtil.compressToStream(1024, imagePath, 100);
                }
            }else{
                in = new ByteArrayInputStream(Utils.readBytes(new FileInputStream(imagePath)));
            }

            getParams().put("image", in);
        }catch (Exception e){
            e.printStackTrace();
            throw new PreProcessException();
        }
    }
}
