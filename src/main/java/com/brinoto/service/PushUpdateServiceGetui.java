/*
 * Reports the Getui client id to the server on a worker thread. Each intent carries pushCid and a
 * bind_or_unbind flag that chooses the bind or unbind endpoint, and the cid is posted as the
 * token. Only after a successful unbind is the locally stored cid cleared through PushService. The
 * wake lock of the starting wakeful broadcast is released through completeWakefulIntent on both
 * branches.
 */
package com.brinoto.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;

import com.brinoto.AppContext;
import com.brinoto.api.ApiHttpClient;
import com.brinoto.api.ApiUrlHelper;
import com.brinoto.api.RequestParams;

import java.io.IOException;

public class PushUpdateServiceGetui extends IntentService {
    /**
     * The name given to IntentService labels its worker thread; intents are handled one at a time.
     */
    public PushUpdateServiceGetui() {
        super("PushUpdateServiceGetui");
    }

    protected void onHandleIntent(Intent intent) {
        RequestParams params = new RequestParams();
        params.put("token", intent.getStringExtra("pushCid"));

        ApiHttpClient httpClient = ApiHttpClient.fromContext(AppContext.getContext());

        HttpResponse executePost;
        String url = null;
        boolean booleanExtra = intent.getBooleanExtra("bind_or_unbind", false);
        // A missing bind_or_unbind sends no request and only releases the wake lock.
        if (!intent.hasExtra("bind_or_unbind")){
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }else {
            if (booleanExtra) {
                url = ApiUrlHelper.buildUrl("push/getui");
            } else {
                url = ApiUrlHelper.buildUrl("push/getui/unbind");
            }
            executePost = httpClient.post(url, params);
            // Only an unbind answered with HTTP 200 clears the stored cid; a failed unbind keeps
            // it, and a bind never clears it.
            if (executePost != null && executePost.getStatusLine() != null && executePost.getStatusLine().getStatusCode() == 200 && !booleanExtra) {
                PushService.from(getApplicationContext()).clearGetuiPushCid();
            }
            // Consuming the entity releases the underlying connection even though the body is
            // never read.
            if (executePost != null) {
                try {
                    EntityUtils.consume(executePost.getEntity());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
