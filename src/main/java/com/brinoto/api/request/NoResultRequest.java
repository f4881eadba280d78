/*
 * Sends a POST whose response body is not parsed; only its status code is checked or logged. A
 * subclass fills the params through prepareParams, which each send method calls on the same
 * RequestParams instance before posting to the URL that ApiUrlHelper.buildUrl makes from path.
 * performAsync posts on a new thread and returns nothing, while executeGet and executePost block
 * and report whether the status was 200; executePost uses postEncoded instead of post.
 */
package com.brinoto.api.request;

import com.brinoto.AppContext;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.RequestParams;
import com.brinoto.apkapi.ApiOKHttpClient;
import com.brinoto.utils.Log;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class NoResultRequest {
    /**
     * One instance per request object; prepareParams receives this same object on every send, so
     * sending twice passes it through the hook again.
     */
    private RequestParams params = new RequestParams();
    final String path;
    public NoResultRequest(String path){
        this.path = path;
    }
    /**
     * Empty hook called before each send; override it to add parameters to the given object.
     */
    public void prepareParams(RequestParams params){

    }

    public RequestParams getRequestParams(){
        return params;
    }

    public void performAsync(){
        // Runs on a plain new thread with no callback, so the caller never learns the outcome; an
        // IOException is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams requestParams = getRequestParams();
                prepareParams(requestParams);
                ApiOKHttpClient apiClient = ApiOKHttpClient.fromContext(AppContext.getContext());
                String requestUrl = ApiUrlHelper.buildUrl(path);
                try {
                    Response response = apiClient.post(requestUrl, requestParams);
                    if (response!=null){
                        String statusText = "statusCode=" + response.code();
                        if (Log.debugEnabled) {
                            Log.debug("NoResultRequest","Response code for path: " + requestUrl + ", " + statusText);
                        }
                        // Closing the body releases the OkHttp connection even though the body is
                        // never read.
                        response.body().close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Blocking. It sends through post, the same call performAsync uses. Returns true only for
     * status 200; no response or an IOException leaves -1 and gives false.
     */
    public boolean executeGet(){
        RequestParams requestParams = getRequestParams();
        ApiOKHttpClient apiClient = ApiOKHttpClient.fromContext(AppContext.getContext());
        String requestUrl = ApiUrlHelper.buildUrl(path);
        Response response = null;
        int statusCode = -1;
        try {
            prepareParams(requestParams);
            response= apiClient.post(requestUrl, requestParams);
            String statusText = "unkown";
            if (response!=null){
                statusCode = response.code();
                 statusText = "statusCode=" + response.code();
                if (Log.debugEnabled) {
                    // With debug logging on, string() reads the whole body into the log before it
                    // is closed on the next line.
                    Log.debug("noThreadPerform","Response code for path: "  + response.body().string());
                }
                response.body().close();
            }
            if (Log.debugEnabled) {
                Log.debug("noThreadPerform","Response code for path: " + requestUrl + ", " + statusText);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return statusCode==200;
    }

    public boolean executePost(){
        RequestParams requestParams = getRequestParams();
        prepareParams(requestParams);
        ApiOKHttpClient apiClient = ApiOKHttpClient.fromContext(AppContext.getContext());
        String requestUrl = ApiUrlHelper.buildUrl(path);
        Response response = null;
        int statusCode = -1;
        try {
            // Same flow as executeGet, except that postEncoded sends the params and prepareParams
            // runs before the try, outside the IOException handler.
            response = apiClient.postEncoded(requestUrl, requestParams);
            String statusText = "unkown";
            if (response!=null){
                statusCode = response.code();
                statusText = "statusCode=" + response.code();
                if (Log.debugEnabled) {
                    Log.debug("noThreadPerform","Response code for path: "  + response.body().string());
                }
                response.body().close();
            }
            if (Log.debugEnabled) {
                Log.debug("noThreadPerform","Response code for path: " + requestUrl + ", " + statusText);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: a 204 or 302 reply gives false just as a failure does, since only 200 counts.
        return statusCode==200;
    }
}
