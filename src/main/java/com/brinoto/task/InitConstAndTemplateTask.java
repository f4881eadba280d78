/*
 * Fetches API constants from the server in the background and stores them in preferences.
 * doInBackground calls fetchInBackground, which runs fetchConstants; onPostExecute forwards to
 * onFetchDone, an empty hook for subclasses. fetchConstants adds a version query to the URL,
 * parses the JSON body, maps its data node to ApiConstants and saves the serialized form only when
 * a value is present.
 */
package com.brinoto.task;

import android.content.Context;
import android.os.AsyncTask;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.brinoto.AppContext;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.model.ApiConstants;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.utils.BuildUtils;

import java.io.IOException;

public class InitConstAndTemplateTask extends AsyncTask<Void, Void, Void> {
    /**
     * Kept between calls on one instance; if a later fetch fails while parsing, the earlier value
     * is still here and is written to preferences again.
     */
    private ApiConstants constants = null;
    public InitConstAndTemplateTask(Context context) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onFetchDone(result);
    }

    protected Void fetchInBackground(Void... params) {
        fetchConstants();
        return null;
    }

    protected void onFetchDone(Void result) {
    }

    public void fetchConstants() {
        String url = ApiUrlHelper.buildUrl("constant");
        StringBuilder sb = new StringBuilder().append("innerVer=")
                .append(BuildUtils.getUpdateVersion());
        // The version goes after ? or & depending on whether the URL already has a query:
        // .../constant becomes .../constant?innerVer=N, and .../constant?a=1 becomes
        // .../constant?a=1&innerVer=N.
        String newUrl = url + (url.indexOf("?") == -1 ? "?" : "&") + sb.toString();

        try {
            HttpResponse httpResponse = ApiHttpClient.fromContext(AppContext.getContext()).execute(newUrl);
            if (httpResponse != null) {
                try {
                    // Any status other than 200 drains the body and returns without touching
                    // preferences; a missing status line is treated like success.
                    if (httpResponse.getStatusLine() != null
                            && httpResponse.getStatusLine().getStatusCode() != 200) {
                        EntityUtils.consume(httpResponse.getEntity());
                        return;
                    }
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String response = EntityUtils.toString(httpEntity);
                    EntityUtils.consume(httpEntity);
                    CustomObjectMapper objectMapper = CustomObjectMapper.from(AppContext.getContext());
                    JsonNode node = null;
                    // Parse errors are only logged and leave node null, so no mapping is
                    // attempted.
                    try {
                        node = objectMapper.readValue(response, JsonNode.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (node != null) {
                        constants = objectMapper.treeToValue(node.get("data"),
                                ApiConstants.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (constants != null) {
                    Preferences.get(AppContext.getContext()).setConstants(
                            constants.getApiConstantsSerialized());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
