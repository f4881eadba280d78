/*
 * Turns a two-page ViewPager into a slide switch: the left page (item 0) means on and the right
 * page (item 1) means off. Scroll callbacks feed two paths. updateShaderAlpha fades an optional
 * shader view toward the night background color as the pager nears the left page. setSliderState
 * restyles both pages and notifies the listener, but only when the state flips. Touches are
 * forwarded to an optional background TextView and schedule a delayed focus runnable, while
 * playHintAnimation swings to the left page and back with touches swallowed.
 */
package com.brinoto.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.utils.Utils;

public class SliderSwitchView extends ViewPager {

	/**
	 * True when the left page is the committed state; setSliderState compares against it so
	 * styling and the listener run only on a change.
	 */
	boolean sliderOn;
	/**
	 * Set for the length of playHintAnimation; while true, onTouchEvent consumes every event
	 * without passing it on.
	 */
	boolean animating;

	public interface OnSliderChangeListener {
		public boolean isInputMethodShowing();
		public void onSliderChanged(boolean isLeft);
		void onSliderStateReset();
	}

	View firstPage, secondPage;
	TextView backgroundView;
	private ColorDrawable shaderDrawable;
	private View shaderView;
	OnSliderChangeListener sliderListener;
	private View firstArrow;
	private View secondArrow;
	private TextView firstLabel;
	private TextView secondLabel;
	private boolean hideInput;
	private SliderFocusRunnable sliderRunnable;
	/**
	 * Mirrors the pager's scroll state, written by onPageScrollStateChanged.
	 */
	int scrollState = SCROLL_STATE_IDLE;
	/**
	 * Last pixel offset from onPageScrolled; zero means the pager is resting exactly on a page.
	 */
	int scrollOffset = 0;
	/**
	 * Position of the last ACTION_DOWN taken in the idle branch of onTouchEvent; a horizontal move
	 * of more than 10 px from it suppresses the focus runnable.
	 */
	private PointF downPoint = new PointF();

	public SliderSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SliderSwitchView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		sliderRunnable = new SliderFocusRunnable(this);

		// Pages are inflated without a parent because the adapter adds them to the pager itself.
		firstPage = LayoutInflater.from(getContext()).inflate(R.layout.slider_switch_first, null);
		firstArrow = firstPage.findViewById(R.id.slider_arrow);
		firstLabel = (TextView) firstPage.findViewById(R.id.slider_label);
		secondPage = LayoutInflater.from(getContext()).inflate(R.layout.slider_swicth_second, null);
		secondArrow = secondPage.findViewById(R.id.slider_arrow);
		secondLabel = (TextView) secondPage.findViewById(R.id.slider_label);

		// Starts fully transparent, so the shader shows nothing until a drag raises the alpha.
		shaderDrawable = new ColorDrawable(getResources().getColor(R.color.night_background));
		shaderDrawable.setAlpha(0);
		// The adapter always serves the same two inflated views, and instantiateItem returns the
		// added view so isViewFromObject can match by identity.
		setAdapter(new PagerAdapter() {

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getCount() {
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(position == 0 ? firstPage : secondPage);
				return position == 0 ? firstPage : secondPage;
			}

		});
		// sliderOn is still false here and no shader view is set yet, so this call changes
		// nothing; the inversion below is what lets the next update style the pages.
		setSliderState(false);
		// Invert so that the next state update applies the page styles
		sliderOn = !sliderOn;
		// The page-change listener is registered only after this jump, so the jump does not pass
		// through it.
		setCurrentItem(1, false);
		setOnPageChangeListener(pageChangeListener);
	}

	private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// A selection made mid-drag is not committed here; onPageScrolled commits it once the
			// offset returns to 0.
			if (scrollOffset == 0) {
				setSliderState(getCurrentItem() == 0);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			scrollOffset = positionOffsetPixels;
			updateShaderAlpha(positionOffset);
			// An offset of 0 means the pager has settled on a page. While dragging, a synthetic
			// ACTION_UP at (0,0) is sent to the background view to end any press started by
			// forwarded touches.
			if (positionOffset == 0) {
				setSliderState(getCurrentItem() == 0);
			} else if (backgroundView != null) {
				backgroundView.onTouchEvent(MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(),
						MotionEvent.ACTION_UP, 0, 0, 0));
			}
		}
	};

	private void updateShaderAlpha(float ratio) {
		if (shaderView != null && shaderDrawable != null) {
			// Alpha falls as the pager moves toward page 1. For example, ratio 0.25 gives 255 ×
			// 0.75 = 191.25, which is truncated to 191.
			shaderDrawable.setAlpha((int) (255.0F * (1.0f - ratio)));
		}
	}

	private void setSliderState(boolean isLeft) {
		if (shaderView != null && shaderDrawable != null) {
			// This runs on every call, even when the state is unchanged, and it replaces the
			// shader drawable as the background; onTouchEvent restores the drawable on the next
			// down.
			shaderView.setBackgroundResource(isLeft ? R.color.night_background : R.color.transparent);
		}
		// Each branch gives one page the orange background with its arrow and the other page the
		// slider background with its label.
		if (sliderOn != isLeft) {
			sliderOn = isLeft;
			if (sliderListener != null) {
				sliderListener.onSliderChanged(sliderOn);
			}
			if (sliderOn) {
				firstPage.setBackgroundResource(R.color.orange_ff6933);
				firstLabel.setVisibility(View.GONE);
				firstArrow.setVisibility(View.VISIBLE);
				secondPage.setBackgroundResource(R.drawable.slider_background);
				secondLabel.setVisibility(View.VISIBLE);
				secondArrow.setVisibility(View.GONE);
			} else {
				firstPage.setBackgroundResource(R.drawable.slider_background);
				firstLabel.setVisibility(View.VISIBLE);
				firstArrow.setVisibility(View.GONE);
				secondPage.setBackgroundResource(R.color.orange_ff6933);
				secondLabel.setVisibility(View.GONE);
				secondArrow.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(MotionEvent ev) {
		if (animating) {
			return true;
		}
		if(ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A move of more than 10 px horizontally from the down point counts as a drag, so the
			// focus runnable is told to suppress focus.
			if(Math.abs(ev.getX() - downPoint.x) > 10) {
				sliderRunnable.setSuppressFocus(true);
			}
		}
		// Touches are forwarded only while the pager is idle or resting on a page, and only if a
		// background view has been set.
		if ((scrollState == SCROLL_STATE_IDLE || scrollOffset == 0) && backgroundView != null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				sliderRunnable.setSuppressFocus(false);
				downPoint.set(ev.getX(), ev.getY());
				// removeCallbacks comes first so that repeated downs leave just one pending run,
				// 120 ms after the latest down.
				if (!isNeedHideInput()) {
					removeCallbacks(sliderRunnable);
					postDelayed(sliderRunnable, 120);
				}
			}
			// Events reach the background view only when a listener is registered.
			if (sliderListener != null) {
				backgroundView.onTouchEvent(ev);
			}
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				if (shaderView != null && shaderDrawable != null) {
					shaderView.setBackgroundResource(getCurrentItem() == 0 ? R.color.night_background
							: R.color.transparent);
				}
			}
		}

		// On every down, the shader drawable is put back as the background. On the right page its
		// alpha is reset to 0, so shading starts clear.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && shaderView != null) {
			if (getCurrentItem() == 1) {
				shaderDrawable.setAlpha(0);
			}
			// setBackground needs API 16; older releases use setBackgroundDrawable.
			if (!Utils.hasJellyBean()) {
				shaderView.setBackgroundDrawable(shaderDrawable);
			} else {
				shaderView.setBackground(shaderDrawable);
			}
		}
		return super.onTouchEvent(ev);
	}

	public boolean isNeedHideInput() {
		return hideInput;
	}

	public void setNeedHideInput(boolean mIsHiddenInput) {
		hideInput = mIsHiddenInput;
	}

	/**
	 * The argument must be non-null, because setBackViewEnable dereferences the field right away.
	 */
	public void setBackgroundView(TextView backgroundView) {
		this.backgroundView = backgroundView;
		setBackViewEnable(false);
		this.backgroundView.setEnabled(false);
	}

	public void setOnSliderChangeListener(OnSliderChangeListener sliderListener) {
		this.sliderListener = sliderListener;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setBackViewEnable(boolean isEnable) {
		// Selection is toggled only on Honeycomb and later, and only when it differs from the
		// current value.
		if (Utils.hasHoneycomb() && backgroundView.isTextSelectable() != isEnable) {
			backgroundView.setTextIsSelectable(isEnable);
		}
	}

	@SuppressLint("NewApi")
	public void setShaderLayout(View view) {
		shaderView = view;
		if (!Utils.hasJellyBean()) {
			view.setBackgroundDrawable(shaderDrawable);
		} else {
			view.setBackground(shaderDrawable);
		}
	}

	/**
	 * Scrolls to the left page after 300 ms and back at 800 ms, clearing animating as the return
	 * starts. Both moves pass through pageChangeListener, so the listener can be notified.
	 */
	public void playHintAnimation() {
		animating = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setCurrentItem(0, true);
			}
		}, 300);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setCurrentItem(1, true);
				animating = false;
			}
		}, 800);
	}
}
