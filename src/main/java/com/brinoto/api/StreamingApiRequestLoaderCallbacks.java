/*
 * Runs a streaming API request on a loader thread and turns it into one StreamingApiResponse.
 * loadResponse takes the body from the cache file or the network, parses it, and turns a
 * non-success meta code into an error message. It then routes the result to the request and to the
 * inherited handler. cancelCallbacks runs after the try block, even when an exception was caught.
 */
package com.brinoto.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.loader.ImmediateAsyncTaskLoaderAsyncTask;
import com.brinoto.model.Meta;
import com.brinoto.utils.Log;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loader callbacks of AbstractStreamingRequest: the body (from the network, or from the request's
 * cache file when isReadCache) is walked with a JsonParser; "meta" goes to Meta.parse and "data" to
 * request.parseStreamItem, with the parser on the "data" field name. A good network body is kept in
 * the request's cache file.
 */
public class StreamingApiRequestLoaderCallbacks<T> extends ApiRequestLoaderCallbacks<T> {

    private final AbstractStreamingRequest<T> streamingRequest;

    public StreamingApiRequestLoaderCallbacks(Context context, AbstractStreamingRequest<T> request, AbstractApiCallbacks<T> apiCallbacks) {
        super(context, request, apiCallbacks);
        this.streamingRequest = request;
    }

    @Override
    public Loader<ApiResponse<T>> onCreateLoader(int id, Bundle args) {
        // onLoadStart runs on the thread that creates the loader, before any background work
        // starts.
        if (getApiCallbacks() != null) {
            getApiCallbacks().onLoadStart();
        }
        return new ImmediateAsyncTaskLoaderAsyncTask<ApiResponse<T>>(context) {

            @Override
            public ApiResponse<T> loadInBackground() {
                return loadResponse();
            }
        };
    }

    ApiResponse<T> loadResponse() {
        StreamingApiResponse<T> apiResponse;
        try {
            streamingRequest.preProcess();
            File cacheFile = streamingRequest.getCacheFile();
            // The cache is used only when the request asks for it and the file exists; that path
            // sets no status line.
            if (streamingRequest.isReadCache() && cacheFile != null && cacheFile.exists()) {
                apiResponse = parseBody(new FileInputStream(cacheFile));
            } else {
                Response response = ApiOKHttpClient.fromContext(context).execute(streamingRequest.getRequest());
                if (response == null) {
                    apiResponse = new StreamingApiResponse<T>(AppContext.getContext().getString(R.string.default_error_message));
                } else if (response.code() != 200) {
                    Log.error(logTag, "HttpStatus=" + response.code());
                    // On a non-200 status the body is closed unread, which releases the
                    // connection.
                    response.body().close();
                    // The status is appended only when log sending is on, giving a message that
                    // ends in "(HttpStatus=500)".
                    apiResponse = new StreamingApiResponse<T>(AppContext.getContext().getString(R.string.error_parse) + (Log.sendLogEnabled ? "(HttpStatus=" + response.code() + ")" : ""));
                    apiResponse.setStatusLine(response.code());
                } else {
                    // The whole body is read into memory so the same bytes can be parsed and then
                    // written to the cache.
                    byte[] body = response.body().bytes();
                    apiResponse = parseBody(new ByteArrayInputStream(body));
                    apiResponse.setStatusLine(response.code());
                    // Only an ok response is cached, so an error body never replaces a good cached
                    // copy.
                    if (apiResponse.isOk() && cacheFile != null) {
                        writeCache(cacheFile, body);
                    }
                }
            }
            // A body that parsed with a non-success meta code gets a message from meta; code 40
            // without errInfo gives "errCode:40".
            if (apiResponse.getErrorMessage() == null && apiResponse.getMetaCode() != ApiResponseCode.CODE_SUCCESS) {
                Meta meta = apiResponse.getMeta();
                apiResponse.setErrorMessage(meta != null && meta.getErrInfo() != null ? meta.getErrInfo() : "errCode:" + apiResponse.getMetaCode());
            }
            if (apiResponse.isOk()) {
                if (getApiCallbacks() != null) {
                    getApiCallbacks().setTimestamp(apiResponse.getTimestamp());
                }
                // onStreamingComplete runs before the inherited onResponse, and only for ok
                // responses. Errors go to the request's onResponse instead.
                streamingRequest.onStreamingComplete(apiResponse);
                onResponse(apiResponse);
            } else {
                streamingRequest.onResponse(apiResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a malformed body or a failed cache read, becomes a
            // parse-error response. The exception message is appended only when log sending is on.
            apiResponse = new StreamingApiResponse<T>(AppContext.getContext().getString(R.string.error_parse) + (Log.sendLogEnabled ? "\n" + e.getMessage() : ""));
            streamingRequest.onResponse(apiResponse);
            Log.error(logTag, String.valueOf(e.getMessage()));
        }
        streamingRequest.cancelCallbacks();
        return apiResponse;
    }

    private StreamingApiResponse<T> parseBody(InputStream in) throws IOException {
        StreamingApiResponse<T> apiResponse = new StreamingApiResponse<T>();
        JsonParser parser = new JsonFactory().createParser(in);
        try {
            // A top level that is not an object fails the load through the catch in loadResponse.
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new IOException("not a JSON object");
            }
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                String name = parser.getCurrentName();
                if (name == null) continue;
                if ("meta".equals(name)) {
                    parser.nextToken();
                    apiResponse.setMeta(Meta.parse(AppContext.getContext(), parser));
                    continue;
                } else if ("data".equals(name) && apiResponse.getMetaCode() == ApiResponseCode.CODE_SUCCESS) {
                    streamingRequest.parseStreamItem(name, parser, apiResponse);
                    streamingRequest.onStreamingResponse(apiResponse);
                    continue;
                }
                // Any other field is skipped, as is data without a success code. nextToken moves
                // to the value, and skipChildren jumps past an object or array and does nothing
                // for a scalar.
                parser.nextToken();
                parser.skipChildren();
            }
        } finally {
            // Closing the parser also closes the input stream it was created on, even when parsing
            // fails.
            parser.close();
        }
        return apiResponse;
    }

    private static void writeCache(File cacheFile, byte[] body) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cacheFile);
            out.write(body);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
