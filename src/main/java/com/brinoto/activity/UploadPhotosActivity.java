/*
 * Hosts UploadPhotosFragment and passes it the launch parameters. The two static starters put the
 * images and text into intent extras, and the print-photo starter also adds a callback URL, a
 * maximum count and a more-count URL. onCreate copies these into fields, and initStartingFragment
 * repackages them under the same keys as the fragment's arguments, placed in fragment_holder.
 * goBack simply closes the activity.
 */
package com.brinoto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.brinoto.R;
import com.brinoto.fragment.UploadPhotosFragment;
import com.brinoto.utils.FragmentUtils;

import java.util.ArrayList;

public class UploadPhotosActivity extends BaseFragmentActivity {
    private static final String TAG = UploadPhotosActivity.class.getSimpleName();
    private ArrayList<String> publisherImages;
    private String publisherText;
    private String callbackUrl;
    private boolean printPhoto;
    private int maxCount;
    private String moreCountUrl;


    /**
     * from must be an Activity: it is cast before startActivity, so any other Context throws
     * ClassCastException.
     */
    public static void start(Context from, ArrayList<String> publisherImages, String witText) {
        Intent intent = new Intent();
        // CLEAR_TOP removes any activities above an existing UploadPhotosActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putStringArrayListExtra("argument_publisher_images", publisherImages);
        intent.putExtra("argument_publisher_text", witText);
        intent.setClass(from, UploadPhotosActivity.class);
        ((Activity) from).startActivity(intent);
    }

    /**
     * balanceCount becomes the fragment's maximum count; launches through start() carry no count
     * and get the default below.
     */
    public static void startForPrintPhoto(Context from, ArrayList<String> publisherImages, String witText, String callbackUrl, int balanceCount, String moreCountUrl) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putStringArrayListExtra("argument_publisher_images", publisherImages);
        intent.putExtra("argument_publisher_text", witText);
        intent.putExtra("extra_callback_url", callbackUrl);
        intent.putExtra("argument_print_photo", true);
        intent.putExtra("ARGUMENT_MAX_COUNT", balanceCount);
        intent.putExtra("extra_more_count_url", moreCountUrl);
        intent.setClass(from, UploadPhotosActivity.class);
        ((Activity) from).startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so it and the extras are
        // handled ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        if (intent != null) {
            publisherImages = getIntent().getStringArrayListExtra("argument_publisher_images");
            publisherText = getIntent().getStringExtra("argument_publisher_text");
            callbackUrl = getIntent().getStringExtra("extra_callback_url");
            printPhoto = getIntent().getBooleanExtra("argument_print_photo", false);
            // Defaults to 9 when the extra is absent, as it is for start().
            maxCount = getIntent().getIntExtra("ARGUMENT_MAX_COUNT", 9);
            moreCountUrl = getIntent().getStringExtra("extra_more_count_url");
        }
        // The fields are already filled when the base onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initStartingFragment() {
        UploadPhotosFragment f = new UploadPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("argument_publisher_images", publisherImages);
        bundle.putString("argument_publisher_text", publisherText);
        bundle.putString("extra_callback_url", callbackUrl);
        bundle.putBoolean("argument_print_photo", printPhoto);
        bundle.putInt("ARGUMENT_MAX_COUNT", maxCount);
        bundle.putString("extra_more_count_url", moreCountUrl);
        f.setArguments(bundle);
        // the base activity reads the action bar and back handling from the fragment in fragment_holder
        FragmentUtils.replaceFragmentInContainer(R.id.fragment_holder,
                getSupportFragmentManager(), f, null);

    }

    @Override
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
