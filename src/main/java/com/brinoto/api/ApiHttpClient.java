/*
 * Sends GET and POST requests through one Apache HttpClient with 20-second connect and socket
 * timeouts. The client is found per context as a service the app registers. Every request ends in
 * execute(HttpUriRequest), which adds the language, device and ticket headers just before sending.
 * POST bodies come from RequestParams as OkHttp bodies and are copied into a byte entity, so both
 * clients encode parameters the same way.
 */
package com.brinoto.api;

import android.content.Context;
import android.text.TextUtils;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;

/**
 * The HttpClient-based client (downloads, start-up fetches, push token). Sends the same headers as
 * ApiOKHttpClient and keeps cookies in the shared PersistentCookieStore. Failures give null.
 */
public class ApiHttpClient {
    static final String TAG = ApiHttpClient.class.getSimpleName();
    private final CloseableHttpClient httpClient;

    public ApiHttpClient(PersistentCookieStore cookieStore) {
        RequestConfig config = RequestConfig.custom().setConnectTimeout(20000).setSocketTimeout(20000).build();
        httpClient = HttpClientBuilder.create().setDefaultCookieStore(cookieStore).setDefaultRequestConfig(config)
                .setUserAgent(ApiOKHttpClient.userAgent).build();
    }

    /**
     * @throws IllegalStateException {@code ApiHttpClient} is not available
     */
    public static ApiHttpClient fromContext(Context context) {
        // Falls back to the application context when the given context does not return the
        // service.
        ApiHttpClient client = (ApiHttpClient) context.getSystemService("com.brinoto.api.ApiHttpClient");
        if (client == null) {
            client = (ApiHttpClient) context.getApplicationContext().getSystemService("com.brinoto.api.ApiHttpClient");
        }
        if (client == null) {
            throw new IllegalStateException("ApiHttpClient not available");
        }
        return client;
    }

    public HttpResponse execute(String url) {
        return execute(new HttpGet(url));
    }

    public HttpResponse executeWithParams(String url, RequestParams params) {
        return execute(NetworkUtil.appendParams(url, params));
    }

    public HttpResponse post(String url, RequestParams params) {
        return execute(buildPostRequest(url, params));
    }

    /**
     * A POST whose body is the params' multipart body when a stream was put, else their form body.
     */
    public static HttpPost buildPostRequest(String url, RequestParams params) {
        // A multipart body is used whenever any stream was put. getPostFormRequest never returns
        // null, even with no params, so body is non-null below.
        RequestBody body = params.getFilePostRequest();
        if (body == null) {
            body = params.getPostFormRequest();
        }
        // The OkHttp body is written into memory, so its bytes become one ByteArrayEntity; a file
        // upload is held whole in RAM.
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayEntity entity = new ByteArrayEntity(buffer.readByteArray());
        // Copying the content type keeps the multipart boundary in the header equal to the one in
        // the bytes.
        entity.setContentType(body.contentType().toString());
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        return post;
    }

    public HttpResponse execute(HttpUriRequest request) {
        request.setHeader("Accept-Language", ApiOKHttpClient.getCurrentAcceptLanguage());
        request.setHeader("Device-Id", ApiOKHttpClient.deviceId);
        request.setHeader("Device-MAC", ApiOKHttpClient.deviceMac);
        // The ticket is read on every request, so a login or logout applies to the next call. With
        // no ticket, no Cookie header is set here.
        String ticket = AuthHelper.getInstance().getTicket();
        if (!TextUtils.isEmpty(ticket)) {
            request.setHeader("Cookie", String.format("p=\"%s\"", ticket));
        }
        try {
            return httpClient.execute(request);
        } catch (IOException e) {
            // Only IOException is caught; runtime exceptions from the client propagate to the
            // caller.
            Log.error(TAG, request.getURI() + " " + e);
            return null;
        }
    }
}
