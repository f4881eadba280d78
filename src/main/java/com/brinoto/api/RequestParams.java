package com.brinoto.api;

import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: text values go into the query string (GET) or a form body (POST); streams
 * make the POST body multipart/form-data, one part per stream.
 */
public class RequestParams {
    private static final MediaType STREAM_TYPE = MediaType.parse("application/octet-stream");
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, InputStream> streamParams = new LinkedHashMap<String, InputStream>();

    /**
     * Any value is sent as its text (a collection as comma-joined items); a null value removes
     * the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
        } else {
            urlParams.put(key, value instanceof Collection ? TextUtils.join(",", (Collection<?>) value) : String.valueOf(value));
        }
    }

    public void put(String key, InputStream stream) {
        putStream(key, stream);
    }

    public void putStream(String key, InputStream stream) {
        if (stream != null) {
            streamParams.put(key, stream);
        }
    }

    public void clear() {
        urlParams.clear();
        streamParams.clear();
    }

    public void remove(String key) {
        urlParams.remove(key);
        streamParams.remove(key);
    }

    /**
     * URL-encoded "k=v&k2=v2" of the text values.
     */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * Null when no stream was put; otherwise a multipart body with the text values and one file
     * part per stream (the part is named after its key).
     */
    public RequestBody getFilePostRequest() {
        if (streamParams.isEmpty()) {
            return null;
        }
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, InputStream> entry : streamParams.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getKey(), RequestBody.create(STREAM_TYPE, readAll(entry.getValue())));
        }
        return builder.build();
    }

    public RequestBody getPostFormRequest() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        if (urlParams.isEmpty()) {
            return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        }
        return builder.build();
    }

    private static byte[] readAll(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
