/*
 * Hosts the status-publishing fragment. The two static starters put images, text and source flags
 * into an Intent, onCreate copies those extras and a few more into fields, and
 * initStartingFragment packs the same keys into the fragment's arguments. Back presses pass two
 * checks: dispatchKeyEvent swallows the back key's release when the base class's listener
 * intercepts, and onKeyDown hands the press to this class's own listener while interception is on.
 * Slide animations are applied after super.onCreate and after finish.
 */
package com.brinoto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.brinoto.R;
import com.brinoto.fragment.PublishStatusFragment;
import com.brinoto.utils.FragmentUtils;

import java.util.ArrayList;

public class PublishStatusActivity extends BaseFragmentActivity {

	private static final String TAG = PublishStatusActivity.class.getSimpleName();

	private PublishStatusActivity.FragmentBackListener backListener;
	
	private ArrayList<String> publisherImages;
	private String publisherText;
	private String callbackUrl;
	private String moreCountUrl;
	private boolean printPhoto;
	private boolean fromChat;
	private boolean fromPhotoChat;
	private boolean fromProfile;
	private int maxCount ;
	
	private boolean interception = false;
	/**
	 * 处理发送的statu内容假如由Chat那边发送过来
	 */
	public static void startFromChat(Context activity, boolean fromChat){
		// Only the chat flag is set, so every other extra takes its default in onCreate; for
		// example, maxCount becomes 9.
		Intent it = new Intent();
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("status_from_chat", fromChat);
		it.setClass(activity, PublishStatusActivity.class);
		((Activity)activity).startActivity(it);

	}

	/**
	 * The fromChat argument is stored under "photo_from_chat", so onCreate reads it back into
	 * fromPhotoChat, not fromChat.
	 */
	public static void start(Context activity, ArrayList<String> imageUris,
			String text, boolean fromChat, boolean fromProfile) {
		Intent it = new Intent();
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putStringArrayListExtra("argument_publisher_images", imageUris);
		it.putExtra("argument_publisher_text", text);
		it.putExtra("photo_from_chat", fromChat);
		it.putExtra("arguments_from_profile", fromProfile);
		it.setClass(activity, PublishStatusActivity.class);
		((Activity)activity).startActivity(it);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before any content view exists, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Extras are read before super.onCreate, so the fields are already filled if the base
		// class builds the starting fragment during that call. Missing extras give null lists and
		// strings, false flags and a max count of 9.
		if (getIntent() != null) {
			this.publisherImages = getIntent().getStringArrayListExtra(
					"argument_publisher_images");
			this.publisherText = getIntent().getStringExtra(
					"argument_publisher_text");
			this.callbackUrl = getIntent().getStringExtra(
					"extra_callback_url");
			this.printPhoto = getIntent().getBooleanExtra(
					"argument_print_photo", false);
			this.maxCount = getIntent().getIntExtra(
					"ARGUMENT_MAX_COUNT", 9);
			this.moreCountUrl = getIntent().getStringExtra(
					"extra_more_count_url");
			this.fromChat = getIntent().getBooleanExtra(
					"status_from_chat", false);
			this.fromPhotoChat = getIntent().getBooleanExtra(
					"photo_from_chat", false);
			this.fromProfile = getIntent().getBooleanExtra(
					"arguments_from_profile", false);
		}
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.anim_null);

	}

	@Override
	protected void initStartingFragment() {
		// Each value read in onCreate is passed on under the same key the Intent used.
		PublishStatusFragment fragment = new PublishStatusFragment();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(
				"argument_publisher_images",
				this.publisherImages);
		bundle.putString("argument_publisher_text",
				this.publisherText);
		bundle.putString("extra_callback_url",
				this.callbackUrl);
		bundle.putBoolean("argument_print_photo",
				this.printPhoto);
		bundle.putBoolean("status_from_chat",
				this.fromChat);
		bundle.putBoolean("photo_from_chat",
				this.fromPhotoChat);
		bundle.putBoolean("arguments_from_profile",
				this.fromProfile);
		bundle.putInt("ARGUMENT_MAX_COUNT",
				this.maxCount);
		bundle.putString("extra_more_count_url", moreCountUrl);
		
		fragment.setArguments(bundle);
		FragmentUtils.replaceFragmentInContainer(R.id.fragment_holder,
				getSupportFragmentManager(), fragment, null);
	}

	@Override
	public void finish() {
		super.finish();
		// This runs after super.finish so the slide-out animation replaces the default exit
		// transition.
		overridePendingTransition(R.anim.push_right_out, R.anim.push_bottom_out);
	}

	public void exit() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		 // This check reads the base class's backListener and its isInterceptBack, not this
		 // class's field. Returning true on the back key's release stops the event before the
		 // default back handling.
		 if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && super.backListener != null && super.backListener.isInterceptBack()){
		        return true;
		    }
		
		return super.dispatchKeyEvent(event);
	}
	
	public FragmentBackListener getBackListener() {
		return backListener;
	}

	public void setBackListener(FragmentBackListener backListener) {
		this.backListener = backListener;
	}
	
	public boolean isInterception() {
		return interception;
	}

	public void setInterception(boolean interception) {
		this.interception = interception;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While interception is on and a listener is set, the press goes to handleBack. Its return
        // value is ignored, and super.onKeyDown is skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK && isInterception() && backListener != null) {
        	backListener.handleBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }
	
	
	/**
	 * Set through setBackListener and invoked only from onKeyDown.
	 */
	public interface FragmentBackListener {
	    boolean handleBack();
	}
	
}
