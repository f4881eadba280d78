/*
 * Shows a paged grid of devil emotions with a page pointer, a one-time guide per user and a
 * preview popup view. onCreate counts the emotion drawables and builds a 2-second scale animation
 * that records its progress in scrollProgress. initData then binds the pager, its pointer and the
 * guide, whose dismissal is saved in preferences under a key suffixed with the user's uid. The
 * pager adapter receives the fragment and the touch listener, and page changes keep the pointer
 * index in step.
 */
package com.brinoto.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.model.DevilEmotionInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.widget.PagerPointer;
import android.view.animation.Transformation;

public class MsgOptionEvilEmotionFragment extends BaseMsgOptionFragment {

    private static final String TAG = MsgOptionEvilEmotionFragment.class.getSimpleName();

    private ViewPager viewPager;
    private EvilEmotionPagerAdapter emotionAdapter;

    float scrollProgress;

    PagerPointer pagerPointer;

    OnEvilTouchListener touchListener;

    int emotionCount;
    ScaleAnimation scaleAnimation;
    PopupWindow popupWindow;
    ImageView previewImage;

    View guideView;
    private View guideClose;
    boolean showGuide;
    int statusBarHeight;
    private final int columns = 3;


    public void setOnEvilTouchListener(OnEvilTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // emotionCount stays 0 when the drawable array is null, which gives zero pager pages.
        if (null != DevilEmotionInfo.emotionDrawables)
            emotionCount = DevilEmotionInfo.emotionDrawables.length;

        // Grows from 1x to 3x about its own centre; fill-after keeps the 3x size when it ends.
        scaleAnimation = new ProgressScaleAnimation(this, 1f, 3f, 1f, 3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(2000);
    }

    @Override
    protected void initData() {
        super.initData();
        viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        pagerPointer = (PagerPointer) contentView.findViewById(R.id.pagerPointer);
        guideView = contentView.findViewById(R.id.rl_guide);
        guideClose = contentView.findViewById(R.id.slideTransition);
        // The guide shows unless this user's flag is stored as true; a missing flag defaults to
        // false, so a new user sees it.
        showGuide = !Preferences.get(getActivity()).getBoolean("devil_emotion_guide"+ AuthHelper.getInstance().getUserUid(), false);
        if (showGuide) {
            guideView.setVisibility(View.VISIBLE);
        }

        guideClose.setOnClickListener(new GuideCloseClickListener(this));


        viewPager.setAdapter(getAdapter());
        // Pages hold eight emotions each, rounded up: 20 emotions give 2 + 1 = 3 pages, 16 give 2.
        pagerPointer.setup(emotionCount / 8 + (emotionCount % 8 > 0 ? 1 : 0), 0, R.drawable.wuya_pagepoint_selected_bg, R.drawable.wuya_pagepoint_unselected_bg);
        pagerPointer.setCurrentIndex(0);
        pagerPointer.setVisibility(View.VISIBLE);

        // Inflated without a parent; the preview image and popup tip are looked up in it.
        popupRoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_devil_emotion, null);
        previewImage = (ImageView) popupRoot.findViewById(R.id.image);
        popupTip = popupRoot.findViewById(R.id.rl_guide);
        viewPager.setOnPageChangeListener(new PointerPageChangeListener(this));
        statusBarHeight = getStatusBarHeight();
    }

    View popupTip;
    View popupRoot;

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar height dimension by name; the result stays 0 when the
        // resource id is not found.
        int resourceId = AppContext.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppContext.getContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private EvilEmotionPagerAdapter getAdapter() {
        if (null == emotionAdapter) {
            // Created once with the listener current at that moment, so setOnEvilTouchListener
            // must come before initData for the adapter to get it.
            emotionAdapter = new EvilEmotionPagerAdapter(this, touchListener);
        }
        return emotionAdapter;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_msg_option_evil_emotion;
    }

private static final class ProgressScaleAnimation extends ScaleAnimation {

	final MsgOptionEvilEmotionFragment fragment;

	ProgressScaleAnimation(
			MsgOptionEvilEmotionFragment fragment, 
			float fromX, 
			float toX, 
			float fromY, 
			float toY, 
			int pivotXType, 
			float pivotXValue, 
			int pivotYType, 
			float pivotYValue) {
		
		super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		this.fragment = fragment;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		// Each animation frame stores the interpolated fraction, from 0 to 1, on the fragment.
		fragment.scrollProgress = interpolatedTime;

	}
}

private static final class GuideCloseClickListener implements View.OnClickListener {
	GuideCloseClickListener(MsgOptionEvilEmotionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.guideView.setVisibility(android.view.View.GONE);
		// Writes the same uid-suffixed key that initData reads, so the guide stays hidden for this
		// user afterwards.
		Preferences.get(fragment.getActivity()).setBoolean((new StringBuilder()).append("devil_emotion_guide")
				.append(AuthHelper.getInstance().getUserUid()).toString(), true);
		fragment.showGuide = false;
		if (null != fragment.touchListener)
			fragment.touchListener.onGuideDismissed();
	}

	final MsgOptionEvilEmotionFragment fragment;
}

private static final class PointerPageChangeListener implements ViewPager.OnPageChangeListener {
    final MsgOptionEvilEmotionFragment fragment;

    PointerPageChangeListener(MsgOptionEvilEmotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the pointer in step with the page chosen by swipe.
        fragment.pagerPointer.setCurrentIndex(position);
    }
}

/**
 * onGuideDismissed is called after the guide is closed and its flag saved.
 */
public interface OnEvilTouchListener {

    void onEvilScroll(float progress, int emotionCount);

    void onGuideDismissed();
}
}
