/*
 * Hosts the multi-image picker in a MultipleImagePickHolderFragment and offers static launchers
 * that differ in flags and extras. Each launcher sets ARGUMENT_FOR_RESULT. launchForResult also
 * sets ARGUMENT_MAX_COUNT and uses request code 12. initStartingFragment passes the whole extras
 * bundle to the fragment. onCreate hides the title and initializes the shared ImageLoader with its
 * default configuration, and onDestroy stops the loader. Activity results are forwarded to the
 * fragment.
 */
package com.brinoto.multipleimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brinoto.R;
import com.brinoto.activity.BaseFragmentActivity;
import com.brinoto.service.ActionBarService;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;

import java.util.ArrayList;

public class MultipleImagePickActivity extends BaseFragmentActivity {
    private static final String TAG = MultipleImagePickActivity.class.getSimpleName();

    private MultipleImagePickHolderFragment holderFragment;

    /**
     * context must be an Activity, because the cast below throws otherwise. The same holds for
     * every launcher here.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ARGUMENT_FOR_RESULT", false);
        intent.setClass(context, MultipleImagePickActivity.class);
        ((Activity) context).startActivity(intent);
    }

    public static void launchFromSplash(Context context) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ARGUMENT_FOR_RESULT", false);
        // Same as launch, plus the ARGUMENT_FROM_SPLASH flag for the fragment to read.
        intent.putExtra("ARGUMENT_FROM_SPLASH",true);
        intent.setClass(context, MultipleImagePickActivity.class);
        ((Activity) context).startActivity(intent);
    }

    /**
     * The caller receives the result in its onActivityResult with request code 12.
     */
    public static void launchForResult(Context context,int maxCount) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("ARGUMENT_FOR_RESULT", true);
        intent.setClass(context, MultipleImagePickActivity.class);
        intent.putExtra("ARGUMENT_MAX_COUNT",maxCount);
        ((Activity) context).startActivityForResult(intent, 12);
    }

    /**
     * 进入图片选择界面，并同时保持第一次输入内容。
     */
    public static void launchWithPublish(Context context, ArrayList<String> imagePathList, String content) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ARGUMENT_FOR_RESULT", false);
        // Passes the images and text already entered, so the picker can keep them.
        intent.putStringArrayListExtra("argument_publisher_images", imagePathList);
        intent.putExtra("argument_publisher_text", content);
        intent.setClass(context, MultipleImagePickActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // The picker and its preview draw their own bar in gridGallery: no action bar is set.
        ActionBarService.from(this).setConfigurer(null);
        // Plays the slide-left animation on entry; finish plays the slide-right pair on exit.
        overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    protected void initStartingFragment() {
        holderFragment = new MultipleImagePickHolderFragment();
        // Every launcher here puts extras, so the fragment always gets ARGUMENT_FOR_RESULT among
        // its arguments.
        Bundle params = getIntent().getExtras();
        FragmentUtils.replaceFragmentInContainer(R.id.gridGallery, getSupportFragmentManager(), holderFragment, params);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.debug("LYC","onNewIntent....");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the shared loader before the activity is torn down.
        ImageLoader.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the picker fragment created in initStartingFragment.
        holderFragment.onActivityResult(requestCode,resultCode,data);
    }
}
