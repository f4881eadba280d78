/*
 * Times each request through the OkHttp chain and, for responses other than 200 and 401, logs
 * request and response details and sends them with the body to StatisticsManager. A call that
 * throws is recorded as a throwable log unless its path contains "gather/gzip", and the owning
 * client is marked dirty so its next newCall builds a fresh OkHttpClient.
 */
package com.brinoto.apkapi;

import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.Log;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Interceptor.Chain;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

class LoggingInterceptor implements Interceptor {
    /**
     * The wrapper whose invalidateClient is called when a request fails.
     */
    final ApiOKHttpClient client;

    LoggingInterceptor(ApiOKHttpClient client2) {
        client = client2;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.currentTimeMillis();
        Response responseOrNull = null;
        try {
            // Any Exception from proceed is caught and not rethrown; intercept then returns null
            // for this call.
            responseOrNull = chain.proceed(request);
        } catch (Exception e) {
            if (!request.url().getPath().contains("gather/gzip")) {
                StatisticsManager.getIntance().addThrowableLog(e);
            }
            Log.error(ApiOKHttpClient.TAG, e.getMessage());
            client.invalidateClient();
        } finally {
            if (responseOrNull != null && responseOrNull.body() != null) {
                int code = responseOrNull.code();
                // 200 and 401 responses pass through without logging or reading the body.
                if (code != 200 && code != 401) {
                    if (!request.url().getPath().contains("gather/gzip")) {
                        String resquest = String.format("Sending request %s on %s%n%s",
                                request.url(), chain.connection(), request.headers());
                        long t2 = System.currentTimeMillis();
                        // The time is measured in milliseconds from before proceed until this
                        // point, so it includes the body headers but not the body read below.
                        String respond = String.format("Received response for [%s] in  %d   %s  ", responseOrNull.request().url(), (t2 - t1),
                                responseOrNull.headers());
                        ResponseBody body = responseOrNull.body();
                        // Reading the body with string() consumes it, so the response is rebuilt
                        // with a new body holding the same text and content type for the caller to
                        // read.
                        String content = body != null ? body.string() : "";
                        responseOrNull = responseOrNull.newBuilder()
                                .body(ResponseBody.create(body.contentType(), content)).build();
                        Log.error(ApiOKHttpClient.TAG, resquest);
                        StatisticsManager.getIntance().addLog("[" + code + "]" + resquest + "\n" + respond + "  body=" + content);
                        // Each logged failure is sent right away rather than waiting for a later
                        // batch.
                        StatisticsManager.getIntance().sendPendingLogs();
                        Log.error(ApiOKHttpClient.TAG, respond);
                    }
                }
            }

        }
        return responseOrNull;
    }
}
