/*
 * Uploads an image to upload/image as JPEG data and reads data.template from the reply as a
 * TemplateInfo. preProcess builds the image stream, from the bitmap field if it is non-null or
 * else by decoding the file at uri's path. It puts that stream in params under "image" and then
 * runs the base preProcess. Any failure there becomes a PreProcessException, and onResponse is
 * overridden to do nothing.
 */
package com.brinoto.api.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.brinoto.api.ApiResponse;
import com.brinoto.api.HttpMethod;
import com.brinoto.model.TemplateInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class UploadFileRequest extends AbstractRequest {

    private Uri uri;
    private Bitmap bitmap;
    private String filePath;

    public Uri getUri() {
        return this.uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    protected UploadFileRequest() {
        super(null, null, 0, null);
    }

    /**
     * Only uri's path is used, so uri must be non-null. decodeFile returns null for a file it
     * cannot decode, which makes toJpegStream throw.
     */
    private Bitmap decodeBitmap() {
        return BitmapFactory.decodeFile(this.uri.getPath());
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "upload/image";
    }

    @Override
    public void onResponse(ApiResponse response) {
    }

    /**
     * Any exception while reading is printed and null is returned, so callers get null rather than
     * an error.
     */
    public TemplateInfo parseTemplate(ApiResponse<TemplateInfo> response) {
        try {
            TemplateInfo info = response.readNestedValue("data", "template", TemplateInfo.class);
            return info;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ByteArrayInputStream toJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Compresses at quality 90 of 100 into memory, then wraps the bytes for reading, so the
        // stream holds a full copy of the encoded image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        return new ByteArrayInputStream(outputStream.toByteArray());
    }

    @Override
    public void preProcess() throws AbstractRequest.PreProcessException {
        try {
            ByteArrayInputStream imageStream;
            // A non-null bitmap field takes precedence, and uri is not touched in that case.
            if (this.bitmap != null)
                imageStream = toJpegStream(this.bitmap);
            else
                imageStream = toJpegStream(decodeBitmap());
            getParams().put("image", imageStream);
            super.preProcess();
            return;
        } catch (Exception e) {
            // A null uri, an undecodable file or a failing base preProcess all surface as this
            // exception, without the original cause.
            throw new AbstractRequest.PreProcessException();
        }
    }

    @Override
    public Object parse(ApiResponse response) {
        return parseTemplate(response);
    }

}
