/*
 * Hosts a single Weibo share. onCreate reads the text, title, description and link from the intent
 * extras and creates the share API instance. onResume sends the request, and the result comes back
 * through onNewIntent, or through onCreate when the activity is re-created with saved state. The
 * shouldShare flag makes only the first resume of an instance send; a later resume, such as
 * returning from the Weibo client, finishes the activity instead. The response callback a(c_2)
 * ends in finish() whatever the response holds.
 */
package com.brinoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.Toaster;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.c_2;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.i;
import com.sina.weibo.sdk.api.share.m;
import com.sina.weibo.sdk.c.e;
import com.sina.weibo.sdk.d.o;

import java.io.IOException;
import java.io.InputStream;

public class SinaShareActivity extends Activity implements f {
    private String shareTextObj;
    private String shareTitle;
    private String shareDescription;
    private String shareUri;
    private boolean shouldShare;
    /** 微博分享接口实例 */
    private g shareApi = null;
    private int shareType;
    private boolean needUpdateCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be started with an extras Bundle: getExtras returns null otherwise,
        // and the following reads would throw.
        final Bundle extras = getIntent().getExtras();
        shareTextObj = extras.getString("sina_share_text_obj");
        shareTitle = extras.getString("sina_share_text_title");
        shareDescription = extras.getString("sina_share_text_description");
        shareUri = extras.getString("sina_share_text_uri");
        shareType = extras.getInt("sina_share_sharetype", 0);
        needUpdateCount = extras.getBoolean("need_update_count", false);

        // 创建微博分享接口实例
        shareApi = m.a(this, BuildUtils.getSinaWeiboAppkey());

        // 当 Activity 被重新创建时，接收微博客户端返回的数据
        if (savedInstanceState != null) {
            shareApi.a(this.getIntent(), this);
        }
        // Set to true on every creation, so the first onResume of this instance sends the share.
        shouldShare = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shouldShare) {
            sendShare();
        } else {
            finish();
        }
        // Cleared after the first resume, so coming back later runs finish() instead of a second
        // sendShare.
        shouldShare = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 返回到当前应用时，接收微博客户端返回的数据
        if (!shareApi.a(intent, this)) {
            onShareFinished();
            finish();
        }
    }

    @Override
    public void a(c_2 baseResponse) {
        // Field b selects the outcome: 0 runs onShareFinished, 2 shows the share_canceled toast,
        // and any other value only finishes.
        switch (baseResponse.b) {
        case 0:
            onShareFinished();
            break;
        case 2:
            Toaster.show(this, R.string.share_canceled);
            break;
        default:
            break;
        }
        finish();
    }

    /**
     * 发送请求消息到微博，唤起微博分享界面。
     */
    private void sendShare() {
        try {
            // 检查微博客户端环境是否正常
            if (shareApi.a()) {
                // 初始化微博的分享消息
                com.sina.weibo.sdk.api.a_2 weiboMessage = new com.sina.weibo.sdk.api.a_2();
                // All three media objects go into one message, and each is built from the fields
                // that onCreate read.
                weiboMessage.a = createTextObject();
                weiboMessage.c = createWebpageObject();
                weiboMessage.b = createImageObject();

                // 初始化从第三方到微博的消息请求
                i request = new i();
                // 用当前时间标识一个请求
                request.a = String.valueOf(System.currentTimeMillis());
                request.b = weiboMessage;

                shareApi.a(this, request);
            }
        } catch (e ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        textObject.g_3 = shareTextObj;
        return textObject;
    }

    private ImageObject createImageObject() {
        ImageObject imageObject = new ImageObject();
        // loadShareImage returns null when the asset cannot be opened or decoded, and that null is
        // passed on unchanged.
        imageObject.b(loadShareImage());
        return imageObject;
    }

    private WebpageObject createWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.c = o.a();
        mediaObject.d = shareTitle;
        mediaObject.e = shareDescription;
        // The webpage thumbnail is always the bundled logo_72 drawable, separate from the asset
        // image used for the image object.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_72);
        mediaObject.a(bitmap);
        mediaObject.a = shareUri;
        return mediaObject;
    }

    /**
     * Decodes the bundled share image from the app assets on every call. The stream is closed in
     * finally even if decoding throws, and an IOException yields null.
     */
    private Bitmap loadShareImage() {
        Bitmap bmp = null;
        try {
            InputStream in = AppContext.getContext().getAssets().open("images/share_weibo.jpg");
            if (in != null) {
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    public void onShareFinished() {
        if (needUpdateCount) {
        }
    }
}
