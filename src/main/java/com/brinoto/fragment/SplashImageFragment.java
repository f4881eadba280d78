/*
 * Shows a splash image that fades in, then leaves for the forbidden, home or login screen chosen
 * by the launch status. The image path and status come from the arguments, while the tap target
 * and the display duration are read from preferences in onCreate. Tapping the image may open a
 * pushed target page for a logged-in user. The skip button, or the delayed callback posted in
 * onResume, goes straight to the next page, which only acts while the fragment is resumed.
 */
package com.brinoto.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.activity.ForbiddenActivity;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.activity.LoginActivity;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.activity.SplashActivity;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnBackListener;
import com.brinoto.model.PushInfo;
import com.brinoto.model.SplashInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.statistics.StatisticsManager;
import com.nineoldandroids.animation.ObjectAnimator;

public class SplashImageFragment extends JiemoFragment implements OnBackListener{
    private ImageView imageView;
    /**
     * Filled only from preferences in onCreate, never from the arguments.
     */
    private SplashInfo splashInfo;
    private String filePath;
    /**
     * Compared with SplashActivity.LaunchStatus values in launchNextPage, and stays 0 when no
     * arguments are given.
     */
    private int launchStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            filePath = getArguments().getString("file_path");
            launchStatus = getArguments().getInt("launch_status");
        }

        splashInfo = new SplashInfo();
        splashInfo.setGotoPage(new PushInfo());
        // The defaults mean no stored target: an empty id and a type of -1, which openTargetPage
        // treats as nothing to open.
        splashInfo.getGotoPage().setI(Preferences.get(AppContext.getContext()).getString("splash_push_i", ""));
        splashInfo.getGotoPage().setT(Preferences.get(AppContext.getContext()).getInt("splash_push_t", -1));
        // Delay in milliseconds before the onResume callback leaves the splash, 2000 when nothing
        // is stored.
        splashInfo.setDuration(Preferences.get(AppContext.getContext()).getInt("splash_duration", 2000));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_splash_image, null);
        imageView = (ImageView) root.findViewById(R.id.image_view);
        // Without a path no bitmap is decoded and the image view keeps whatever its layout sets.
        if (!TextUtils.isEmpty(filePath)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
        imageView.setOnClickListener(new ImageClickListener(this));
        root.findViewById(R.id.button_skip).setOnClickListener(new SkipClickListener(this));
        // Fades the image from 30% to full opacity over one second, independent of the splash
        // duration.
        ObjectAnimator.ofFloat(imageView, "alpha", 0.3f, 1.0f).setDuration(1000L).start();

        return root;
    }

    /**
     * A logged-out user, or one whose config is not loaded, gets the ordinary next page. Only a
     * stored target type other than -1 opens GotoPageFragmentActivity, with push_back_home set and
     * this activity finished.
     */
    final void openTargetPage(){
        if(!AuthHelper.getInstance().isLogined() || AuthHelper.getInstance().getCurrentUserConfig() == null){
            launchNextPage();
            return;
        }

        if(splashInfo.getGotoPage() != null && splashInfo.getGotoPage().getT() != -1){
            Intent intent = new Intent(getActivity(), GotoPageFragmentActivity.class);
            // NEW_TASK and CLEAR_TOP start the target so that, if an instance already exists in
            // the task, the activities above it are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("push_info", splashInfo.getGotoPage());
            intent.putExtra("push_back_home", Boolean.TRUE);
            startActivity(intent);
            getActivity().finish();
        } else {
            launchNextPage();
        }
    }

    /**
     * Same effect as launchNextPage; this is the entry point for the timed callback.
     */
    final void skipSplash(){
        launchNextPage();
    }
	
    @Override
    public void onResume() {
        super.onResume();
        // Leave the splash automatically once the configured duration has passed.
        handler.postDelayed(() -> skipSplash(), splashInfo.getDuration());
    }

    /**
     * Always answers true, so every back press is reported as intercepted while the splash shows.
     */
    @Override
    public boolean isInterceptBack(){
        return true;
    }

    /**
     * The isResumed guard makes calls that arrive after the fragment has paused do nothing, such
     * as the timed callback.
     */
    final void launchNextPage(){
        if(isResumed()){
            Preferences.get(AppContext.getContext()).setBoolean("show_guide_to_edit_profile", false);
            // Forbidden leaves the contact upload id untouched, home sets it to 1, and the login
            // fallback sets it to 0. The fallback also covers any unknown status, including the
            // default 0.
            if(launchStatus == SplashActivity.LaunchStatus.LaunchStatusToForbidden.getValue()) {
                ForbiddenActivity.startForbiddenActivity(getActivity());
            } else if(launchStatus == SplashActivity.LaunchStatus.LaunchStatusToHome.getValue()){
                MainTabActivity.startMatchTab(getActivity());
                Preferences.get(AppContext.getContext()).setContactUpLoadId(1);
            } else {
                LoginActivity.startLoginActivity(getActivity());
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Preferences.get(AppContext.getContext()).setContactUpLoadId(0);
            }
            getActivity().finish();
            // Runs after finish on each exit path, so pending statistics are sent whichever screen
            // comes next.
            StatisticsManager.getIntance().sendPendingLogs();
        }
    }

/**
 * Static nested listener that holds the fragment explicitly, so a tap on the image calls
 * openTargetPage.
 */
private static final class ImageClickListener implements View.OnClickListener
{
  final SplashImageFragment fragment;

  ImageClickListener(SplashImageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.openTargetPage();
  }
}

/**
 * The skip button bypasses the target page and goes through launchNextPage directly.
 */
private static final class SkipClickListener
  implements View.OnClickListener
{
  final SplashImageFragment fragment;

  SkipClickListener(SplashImageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view)
  {
    this.fragment.launchNextPage();
  }
}
}
