/*
 * Reads the Weibo share text, title, description, link, share type and count flag from intent
 * extras. It then builds a message with text, webpage and image parts and sends it through the
 * Weibo share API object, finishing once a result arrives. The resumed flag, set in onCreate and
 * cleared in onPause, makes only the first onResume send; any later resume finishes the activity.
 * Results come through onNewIntent and the a(c_2) callback this class implements.
 */
package com.brinoto.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.utils.BuildUtils;
import com.brinoto.utils.Toaster;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a_2;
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

	private String shareText;
	private g sinaShareApi = null;
	private String textTitle;
	private String textDescription;
	private String textUri;
	private int shareType;
	private String imageFilePath;
	private boolean needUpdateCount;
	private boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keys match the extras ShareFragment.shareToSina puts; the image path key is optional
		// here and may be absent.
		Bundle extras = this.getIntent().getExtras();
		shareText = extras.getString("sina_share_text_obj");
		textTitle = extras.getString("sina_share_text_title");
		textDescription = extras.getString("sina_share_text_description");
		textUri = extras.getString("sina_share_text_uri");
		shareType = extras.getInt("sina_share_sharetype",
				ShareFragment.SHARE_TYPE_POST);
		imageFilePath = extras.getString("sina_share_imagefilepath");
		needUpdateCount = extras.getBoolean("need_update_count",false);

		sinaShareApi = m.a(this,
				BuildUtils.getSinaWeiboAppkey());
		// The current intent goes to the API only when the activity is being recreated.
		if(savedInstanceState != null) {
			sinaShareApi.a(this.getIntent(), this);
		}
		resumed = true;
	}

	@Override
	protected void onResume() {
		if(resumed) {
			sendSinaShare();
		}else {
			finish();
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the API call returns false, the share flow ends and the activity finishes.
		if(!sinaShareApi.a(intent,this)) {
			finishShareFlow();
			finish();
		}
	}

	/**
	 * Code 0 runs finishShareFlow, code 2 shows the sina_share_binder_error message, and any other
	 * code does nothing extra. The activity finishes in every case.
	 */
	@Override
	public void a(c_2 response) {
		// 处理微博返回的分享结果
		int result = response.b;
		switch(result) {
			case 0:
				finishShareFlow();
				break;
			case 2:
				Toaster.show(this,R.string.sina_share_binder_error);
				break;
			default:
				break;
		}
		finish();
	}

	private void sendSinaShare() {
		try {
			// Sends only when sinaShareApi.a() is true; the request id is the current time in
			// milliseconds. An exception of type e is shown as a long toast with its message.
			if (sinaShareApi.a()) {
				a_2 mediaMessage = new a_2();
				mediaMessage.a = buildTextObject();
				mediaMessage.c = buildWebpageObject();
				mediaMessage.b = buildImageObject();

				i request = new i();
				request.a = String.valueOf(System.currentTimeMillis());
				request.b = mediaMessage;
				sinaShareApi.a(this, request);
			}
		} catch (e exception) {
			exception.printStackTrace();
			Toast.makeText(this, exception.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	private TextObject buildTextObject() {
		TextObject textObject = new TextObject();
		textObject.g_3 = shareText;
		return textObject;
	}

	private ImageObject buildImageObject(){
		ImageObject imageObject = new ImageObject();
		// Invites use the bundled asset image; other types use the file path, or the placeholder
		// when the path is empty.
		imageObject.b(shareType == ShareFragment.SHARE_TYPE_INVITE ? loadAssetImage() : loadFileImage());
		return imageObject;
	}

	private WebpageObject buildWebpageObject() {
		WebpageObject object = new WebpageObject();
		object.c = o.a();
		object.d = textTitle;
		object.e = textDescription;
		object.a(BitmapFactory.decodeResource(getResources(),R.drawable.sns_place_holder));
		object.a = textUri;
		return  object;
	}

	/**
	 * Returns null when the asset cannot be opened or decoded; the stream is closed even if
	 * decoding throws.
	 */
	private Bitmap loadAssetImage() {
		Bitmap bitmap = null;
		try {
			InputStream is = AppContext.getContext().getAssets().open("images/share_weibo.jpg");
			if (is != null) {
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}
		} catch (IOException e){
			e.printStackTrace();
		}
		return bitmap;
	}

	private Bitmap loadFileImage() {
		String filePath = this.imageFilePath;
		if (TextUtils.isEmpty(filePath)) {
			return BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.drawable.sns_place_holder);
		} else {
			return BitmapFactory.decodeFile(filePath);
		}
	}

	public void finishShareFlow() {
		if (needUpdateCount) {
		}
	}
}
