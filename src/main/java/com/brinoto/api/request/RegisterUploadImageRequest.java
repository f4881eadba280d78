/*
 * Uploads a picture as a JPEG stream to "upload/image", adding the last known location to the path
 * when there is one, and reads back an ImageInfo. perform, upload and startUpload each store a Uri
 * and call load(). The file is actually read in preProcess, which uses loadBitmap and toJpegStream
 * and turns any failure while reading or encoding into a PreProcessException. The reply is parsed
 * by parseImageInfo, which returns null instead of throwing.
 */
package com.brinoto.api.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.LoaderManager;

import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.location.LocationService;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.LocationInfo;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.BitmapUtil;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class RegisterUploadImageRequest extends AbstractRequest {
    /**
     * Source of the image; loadBitmap resolves it to a file path, so it must be set before load()
     * runs.
     */
    private Uri uri;
    private String filePath;

    @Override
    public Object parse(ApiResponse response) {
        return parseImageInfo(response);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    public RegisterUploadImageRequest(Context context, LoaderManager loaderManager, AbstractApiCallbacks<ImageInfo> apiCallbacks) {
        super(context, loaderManager, R.id.loader_register_upload_image, apiCallbacks);
    }

    /**
     * Compresses the whole bitmap in memory at JPEG quality 90 and wraps the bytes for reading; a
     * null bitmap throws NullPointerException here.
     */
    public static ByteArrayInputStream toJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** Uploads the image at the uri. */
    public void perform(Uri uri) {
        setUri(uri);
        load();
    }

    /** Uploads the image file (loadBitmap reads the uri). */
    public void upload(java.io.File file) {
        setUri(Uri.fromFile(file));
        load();
    }

    protected String getUploadPath() {
        return "upload/image";
    }

    @Override
    protected String getPath() {
        // Without a location the path is just the upload path.
        String query = "";
        LocationInfo location = LocationService.getInstance().getLastLocation();
        if (location != null) {
            double latitude = location.getLatitude();
            // The doubles are formatted with %s, so latitude 31.2 and longitude 121.5 give
            // "upload/image?location=31.2,121.5".
            query = String.format("?%s=%s,%s", "location", latitude, location.getLongitude());
        }
        return getUploadPath() + query;
    }


    public ImageInfo parseImageInfo(ApiResponse<ImageInfo> response) {
        ImageInfo imageInfo = null;
        try {
            // Reads data.image as an ImageInfo; any exception is logged and the method returns
            // null instead.
            imageInfo = response.readNestedValue("data", "image", ImageInfo.class);

        } catch (Exception e) {
            e.printStackTrace();
            StatisticsManager.getIntance().addThrowableLog(e);
        }

        return imageInfo;
    }

    public void startUpload(Uri uri) {
        this.uri = uri;
        load();
    }

    private Bitmap loadBitmap() {
        // The path is taken from the uri field, not from the filePath field, and FileUtils must be
        // able to resolve it to a file.
        String filePath = FileUtils.getPathFromUri(this.uri);
        File file = new File(filePath);
        Bitmap bitmap;
        long imageMaxSize = Utils.getMaxImageLength();
        // Files longer than Utils.getMaxImageLength() bytes go through BitmapUtil.decodeFile,
        // smaller ones through the platform decoder.
        if (file.length() > imageMaxSize) {
            bitmap = BitmapUtil.decodeFile(filePath);
        }else {
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        // A failed decode is only logged here, with the uri, path and existence flag; the null is
        // returned and fails later in preProcess.
        if (bitmap == null) {
            StatisticsManager.getIntance().addLogEntries(RegisterUploadImageRequest.class.getName(), "  upload background failure  mUri" + this.uri + "  file.exists()=" + file.exists() + "  filePath=" + filePath);
        }
        return bitmap;
    }

    @Override
    public void preProcess() throws PreProcessException {
        try {
            Bitmap bitmap = loadBitmap();
            ByteArrayInputStream imageJpegStream = toJpegStream(bitmap);
            // The JPEG stream is added as the "image" parameter before super.preProcess runs, so
            // the base step sees it.
            getParams().putStream("image", imageJpegStream);
            super.preProcess();
        } catch (Exception e) {
            e.printStackTrace();
            throw new PreProcessException();
        }
    }
}
