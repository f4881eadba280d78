/*
 * Builds an emoji input panel: a paged grid of emojis with a dot indicator, a tab bar, and a
 * preview and unlock panel for emotion packages. Tab 0 is the built-in emoji set, and package tabs
 * are added by setWuyaIcon from a cached package list. One holder adapter stays attached to the
 * ViewPager, and switching tabs swaps the inner EmojisPagerAdapter and restores that tab's last
 * page from Preferences. Tapping a grid item either inserts text into the attached EditText,
 * deletes a character, or passes a large image to the registered callback. The panel's height
 * follows keyboard height changes reported through updateKeyboardHeight.
 */
package com.brinoto.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.request.NoResultRequest;
import com.brinoto.api.request.ReadWuyaPackagesIcon;
import com.brinoto.cache.JiemoAsyncTask;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.EmotionPackage;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.StartupService;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.emojicon.Emojicon;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Emoji表情布局
 */
public class EmotionLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Forty entries, paged seven per row and three rows with a back key, so 20 per page and
	 * exactly 2 pages.
	 */
	public static final Emojicon[] defaultEmojis = new Emojicon[]{
		Emojicon.fromCodePoint( 0x1F604),//EMOJICON_SMILE,
		Emojicon.fromCodePoint( 0x1F60A),//EMOJICON_BLUSH,
		Emojicon.fromCodePoint( 0x1F609),//EMOJICON_YES,
		Emojicon.fromCodePoint( 0x1F60D),//EMOJICON_LOVEYOU,
		Emojicon.fromCodePoint( 0x1F618),//EMOJICON_KISS,
		Emojicon.fromCodePoint( 0x1F61D),//EMOJICON_TONGUE,
		Emojicon.fromCodePoint( 0x1F633),//EMOJICON_SURPRISED,
		Emojicon.fromCodePoint( 0x1F601),//EMOJICON_GRIN,
		Emojicon.fromCodePoint( 0x1F614),//EMOJICON_DOWN,
		Emojicon.fromCodePoint( 0x1F60C),//EMOJICON_CALM,
		Emojicon.fromCodePoint( 0x1F612),//EMOJICON_DISLIKE,
		Emojicon.fromCodePoint( 0x1F602),//EMOJICON_LAUGHING,
		Emojicon.fromCodePoint( 0x1F62D),//EMOJICON_CRY,
		Emojicon.fromCodePoint( 0x1F62A),//EMOJICON_SLEEP,
		Emojicon.fromCodePoint( 0x1F630),//EMOJICON_ANXIOUS,
		Emojicon.fromCodePoint( 0x1F613),//EMOJICON_SWEAT,
		Emojicon.fromCodePoint( 0x1F62B),//EMOJICON_TIRED,
		Emojicon.fromCodePoint( 0x1F631),//EMOJICON_FEAR,
		Emojicon.fromCodePoint( 0x1F47B),//EMOJICON_GHOST,
		Emojicon.fromCodePoint( 0x1F47F),//EMOJICON_EVIL,
		Emojicon.fromCodePoint( 0x1F621),//EMOJICON_FUCKYOU,
		Emojicon.fromCodePoint( 0x1F622),//EMOJICON_CRY_HAPPY,
		Emojicon.fromCodePoint( 0x1F606),//EMOJICON_STUPID,
		Emojicon.fromCodePoint( 0x1F632),//EMOJICON_WOW,
		Emojicon.fromCodePoint( 0x1F637),//EMOJICON_SICK,
		Emojicon.fromCodePoint( 0x1F60E),//EMOJICON_COOL,
		Emojicon.fromCodePoint( 0x1F60F),//EMOJICON_CONTEMPT,
		Emojicon.fromCodePoint( 0x1F648),//EMOJICON_SEE_NO_EVIL,
		Emojicon.fromCodePoint( 0x1F649),//EMOJICON_HEAR_NO_EVIL,
		Emojicon.fromCodePoint( 0x1F64A),//EMOJICON_SPEAK_NO_EVIL,
		Emojicon.fromChar('\u2764'),//EMOJICON_HEART,
		Emojicon.fromCodePoint( 0x1F494),//EMOJICON_BROKENHEART,
		Emojicon.fromCodePoint( 0x1F64F),//EMOJICON_PRAY,
		Emojicon.fromCodePoint( 0x1F48B),//EMOJICON_KISS_MARK,
		Emojicon.fromCodePoint( 0x1F44D),//EMOJICON_THUMBUP,
		Emojicon.fromCodePoint( 0x1F44E),//EMOJICON_THUMBDOWN,
		Emojicon.fromCodePoint( 0x1F44C),//EMOJICON_OK,
		Emojicon.fromChar('\u270c'),//EMOJICON_VICTORY,
		Emojicon.fromChar('\u2728'),//EMOJICON_SPARKLES,
		Emojicon.fromCodePoint( 0x1F60B)//EMOJICON_YUM
	};
	/**
	 * Computed once, when the class loads, as 34% of the screen height; adjustViewPagerHeight
	 * never lets the panel shrink below it.
	 */
	private static final int minEmojiHeight = (int)(ViewUtils.getScreenHeight(AppContext.getContext()) * 0.34);
	/**
	 * Set in initViews to the pager-only height; adjustViewPagerHeight later stores the
	 * whole-panel height here, which it compares and persists.
	 */
	private int viewPagerHeight;
	/**
	 * Sum of the pager, pointer and tab bar heights, reported by getLayoutHeight.
	 */
	private int layoutHeight;
	private int pointerHeight;
	
	PagerPointer pagerPointer;
	/**
	 * The only adapter ever set on viewPager; tab switches replace the adapter it delegates to.
	 */
	private EmojiHolderPagerAdapter holderAdapter;
	private ViewPager viewPager;
	int screenWidth;
	private View tabBar;
	/**
	 * Key of the selected tab: 0 for the default emojis, otherwise the child index given by
	 * setWuyaIcon; also part of the page-position preference key.
	 */
	int tabPosition;
	private int tabHeight;
	
	private View wuyaPanel;//表情包的预览，下载面板
	private JiemoImageView coverView;
	private EditText editText;
	private HashMap<Integer, List<Emojicon>> wuyaEmojiMap = new HashMap<Integer, List<Emojicon>>();//Tab位置对应的表情包内容

	private EmojisPagerAdapter wuyaAdapter;
	private EmojisPagerAdapter defaultAdapter;
	private BigWuyaEmojiCallback bigWuyaCallback;
	private LinearLayout wuyaIconContainer;
	private HashMap<Integer, View> tabViews = new HashMap<Integer, View>();//存放底部的切换Tab的item的view，可以实现tab item的选中效果

	/**
	 * Zero until the first measurement, which updateKeyboardHeight treats as "nothing recorded
	 * yet".
	 */
	private int keyboardHeight;//最近一次记录的View高度

	Button downloadButton;
	TextView titleView;
	ProgressBar progressBar;

	/**
	 * Both constructors build the whole view tree through initViews.
	 */
	public EmotionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint({ "NewApi", "NewApi" })
	public EmotionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		setBackgroundResource(R.color.common_background_dark);
		// Starts hidden; show() makes it visible.
		this.setVisibility(GONE);
		this.setOrientation(LinearLayout.VERTICAL);
		screenWidth = ViewUtils.getScreenWidth(AppContext.getContext());

		this.viewPager = new ViewPager(getContext());

		pointerHeight = ViewUtils.dpToPx(getContext(), 20);
		tabHeight = ViewUtils.dpToPx(getContext(), 40);
		pagerPointer = new PagerPointer(getContext());

		// The saved value is a full panel height, so the tab and pointer heights are taken off
		// below; 250dp is used when nothing was saved.
		int viewPagerHeight = Preferences.get(AppContext.getContext()).getEmojiHeight();

		if (viewPagerHeight <= 0){
			viewPagerHeight = ViewUtils.dpToPx(AppContext.getContext(), 250);
		}
		// For example, 250dp minus 40dp of tabs and 20dp of dots leaves a 190dp pager.
		this.viewPagerHeight = viewPagerHeight - tabHeight - pointerHeight;

		// A pager taller than the screen width is cut to half the width, e.g. 1200 px on a 1080 px
		// screen becomes 540 px.
		int halfHeight = screenWidth >> 1;
		if (this.viewPagerHeight > screenWidth) {
			this.viewPagerHeight = halfHeight;
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, this.viewPagerHeight);

		layoutHeight = 0;
		layoutHeight += layoutParams.height;

		// Must be set before setupPager, because the grid adapters size their rows from
		// itemHeight.
		itemHeight = layoutParams.height;

		setupPager();
		addView(viewPager, layoutParams);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pointerHeight);
		layoutHeight += params1.height;

		pagerPointer.setGravity(Gravity.CENTER_HORIZONTAL);
		//viewpager下方的小点
		addView(pagerPointer, params1);

		// Inflated with no parent and added with default params; showWuyaPackage later sizes it to
		// cover the pager and dots.
		wuyaPanel = LayoutInflater.from(getContext()).inflate(R.layout.wuya_download_panel, null);
		downloadButton = (Button)wuyaPanel.findViewById(R.id.butten_wuya_download);
		coverView = (JiemoImageView)wuyaPanel.findViewById(R.id.cover_wuya);
		coverView.setPlayGradientAnimation(false);

		wuyaPanel.setVisibility(GONE);
		downloadButton.setOnClickListener(this);

		titleView = (TextView)wuyaPanel.findViewById(R.id.text_wuya_title);
		progressBar = (ProgressBar)wuyaPanel.findViewById(R.id.progress_wuya);
		addView(wuyaPanel);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
		layoutHeight += params2.height;

		tabBar = LayoutInflater.from(getContext()).inflate(R.layout.emoji_tab_layout, null);
		wuyaIconContainer = (LinearLayout)tabBar.findViewById(R.id.wuya_tabhost);
		addView(tabBar, params2);

		// The built-in tab is registered under key 0 and starts selected.
		View defaultTab = tabBar.findViewById(R.id.jiemo_smile);
		defaultTab.setSelected(true);
		tabViews.put(0, defaultTab);
		defaultTab.setOnClickListener(this);

		//获取表情包列表
		StartupService.startFetchPackages(AppContext.getContext());
	}

	/** Redraws the shown page after the emotions changed. */
	public void refresh() {
		holderAdapter.notifyDataSetChanged();
	}

	/**
	 * Either the sum built in initViews or the full height last accepted by adjustViewPagerHeight.
	 */
	public int getLayoutHeight() {
		return layoutHeight;
	}

	private void showTab(int position){
		// Runs before tabPosition changes, so the page is saved under the tab being left.
		savePagePosition();
		tabPosition = position;
		List<Emojicon> data = wuyaEmojiMap.get(position);

		// With no emotions for the tab, only an error is logged and the view is left as it was,
		// although tabPosition already points at the new tab.
		if (CollectionUtils.isEmpty(data)){
			Log.error("EmojiconLayout", "wuya data is null  mTabPosition=" + tabPosition + "  mWuyaIconMap=" + wuyaEmojiMap);
		} else {
			resetVisibility();
			if (wuyaAdapter == null) {
				// Built once and reused; populate rebuilds its pages as 4 per row and 2 rows with
				// no back key, e.g. 20 emotions give 3 pages.
				wuyaAdapter = new EmojisPagerAdapter(data, 4, 2, itemHeight, false);
			}
			wuyaAdapter.populate(data, 4, 2, itemHeight, false);
			// Drops the previous adapter's page views before the holder switches adapters.
			viewPager.removeAllViews();
			holderAdapter.setCurrentAdapter(wuyaAdapter);
			holderAdapter.notifyDataSetChanged();
			updatePointer();
			// A saved page outside the new adapter's range is ignored, and the pager stays on page
			// 0 as set by updatePointer.
			int position2 = Preferences.get(getContext()).getInt(positionKey(position), 0);
			if (holderAdapter.getCount() > position2 && position2 >= 0) {
				viewPager.setCurrentItem(position2, false);
				pagerPointer.setCurrentIndex(position2);
			}
			// Dots are hidden when there is only one page.
			if (holderAdapter.getCount() <= 1) {
				pagerPointer.setVisibility(INVISIBLE);
			} else {
				pagerPointer.setVisibility(VISIBLE);
			}
			updateTabSelection(position);
		}
	}

	/**
	 * update tabs to select correct tab
	 * @param position 0 for default emoji tab
	 */
	private void updateTabSelection(int position) {
		// Selects only the view whose key equals position; the Integer key is unboxed for the
		// comparison.
		Iterator keys = tabViews.keySet().iterator();
		Integer key;
		while (keys.hasNext()){
			key = (Integer)keys.next();
			tabViews.get(key).setSelected(key == position);
		}
	}

	/**
	 * Callers set tabPosition first, so the matching tab is highlighted.
	 */
	private void showWuyaPackage(EmotionPackage wuyaPackage) {
		updateTabSelection(tabPosition);
		// Uses the measured sizes, so the preview panel takes exactly the space of the pager and
		// dots it replaces.
		int viewPagerHeight = viewPager.getHeight();
		int wuyaPanelHeight = viewPagerHeight + pagerPointer.getHeight();
		viewPager.setVisibility(GONE);
		titleView.setText(wuyaPackage.getTitle());
		downloadButton.setText(getContext().getString(R.string.get_wuya_to_unlock_tips, Formatter.formatFileSize(getContext(), wuyaPackage.getSize())));
		// The package id travels on the button's tag to onClick and then to downloadWuya.
		downloadButton.setTag(wuyaPackage.getId());
		pagerPointer.setVisibility(GONE);

		coverView.setUrl(wuyaPackage.getCover() != null ? wuyaPackage.getCover().getUrl(ImageSize.Image_290) : null);
		//预览面板的高度等于viewPager与下方小点所占的高度，宽度铺满
		ViewGroup.LayoutParams params = wuyaPanel.getLayoutParams();
		params.height = wuyaPanelHeight;
		params.width = LayoutParams.MATCH_PARENT;
		progressBar.setVisibility(GONE);

		wuyaPanel.setVisibility(VISIBLE);
		downloadButton.setVisibility(VISIBLE);
		titleView.setVisibility(VISIBLE);
	}

	private void showDefaultEmojis() {
		resetVisibility();
		tabPosition = 0;
		updateTabSelection(tabPosition);
		// Unlike showTab, this does not save the old page itself; onClick saves it before calling.
		viewPager.removeAllViews();
		if (defaultAdapter == null) {
			defaultAdapter = new EmojisPagerAdapter(Arrays.asList(defaultEmojis), 7, 3, itemHeight, true);
		}
		holderAdapter.setCurrentAdapter(defaultAdapter);
		holderAdapter.notifyDataSetChanged();
		updatePointer();
		int position = Preferences.get(getContext()).getInt(positionKey(tabPosition), 0);
		if (holderAdapter.getCount() > position && position >= 0) {
			viewPager.setCurrentItem(position, false);
			pagerPointer.setCurrentIndex(position);
		}
	}

	/**
	 * Rebuilds the dots for the current page count and marks the first one.
	 */
	private void updatePointer() {
		pagerPointer.setup(holderAdapter.getCount(), 0, R.drawable.emotion_point_normal_bg, R.drawable.emotion_point_selected_bg);
		pagerPointer.setCurrentIndex(0);
	}

	private void setupPager() {
		defaultAdapter = new EmojisPagerAdapter(Arrays.asList(defaultEmojis), 7, 3, itemHeight, true);
		holderAdapter = new EmojiHolderPagerAdapter();
		holderAdapter.setCurrentAdapter(defaultAdapter);
		viewPager.setAdapter(holderAdapter);
		updatePointer();
		// Keeps the dot indicator in step with swipes.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				pagerPointer.setCurrentIndex(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		int position = Preferences.get(getContext()).getInt(positionKey(0), 0);
		// Restores the default tab's saved page; page 0 needs no change.
		if (holderAdapter.getCount() > position && position > 0) {
			viewPager.setCurrentItem(position);
			pagerPointer.setCurrentIndex(position);
		}
	}

	/**
	 * Lets the host persist the current page, e.g. when its screen stops.
	 */
	public void onStop(){
		savePagePosition();
	}

	private void savePagePosition() {
		Preferences.get(getContext()).setInt(positionKey(tabPosition), viewPager.getCurrentItem());
	}

	/**
	 * User id and tab position are joined with no separator, e.g. uid "42" and tab 3 give
	 * "last_input_position423".
	 */
	private String positionKey(int wuyaPosition) {
		return "last_input_position" + AuthHelper.getInstance().getUserUid() + wuyaPosition;
	}

	/**
	 * Key of the per-user flag that marks a package as unlocked once the simulated download
	 * finishes.
	 */
	private String wuyaPositionKey(String packageId){
		return "wuya_position_" + AuthHelper.getInstance().getUserUid() + packageId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiemo_smile:
			// Tapping the default tab while it is already shown does nothing.
			if (tabPosition != 0) {
				savePagePosition();
				showDefaultEmojis();
			}
			break;
		case R.id.butten_wuya_download: {
			// A missing tag becomes an empty id; the progress still runs, but recordPackage skips
			// the server call.
			downloadWuya(tabPosition, v.getTag() != null ? v.getTag().toString() : "");
			break;
		}
		default:
			break;
		}
	}

	private void downloadWuya(final int position, final String packageId) {
		//模拟下载进度，并向服务器记录下载行为
		if (!NetworkUtil.checkConnection()) {
			Toaster.show(AppContext.getContext(), R.string.connect_internet_failed);
		} else {
			// An enabled bar means no simulated download is running, so a second tap during
			// progress is ignored; the tag remembers which tab started it.
			if (progressBar.isEnabled()) {
				progressBar.setVisibility(VISIBLE);
				progressBar.setEnabled(false);
				progressBar.setTag(position);
				progressBar.setProgress(0);
				advanceProgress(position, packageId);
				downloadButton.setVisibility(GONE);
				titleView.setVisibility(GONE);
				recordPackage(packageId);
			}
		}
	}

	//record download action to server
	private void recordPackage(final String packageId) {
		// Empty ids are not sent; otherwise the id goes to "emotion/record" as the "package"
		// parameter on a background task.
		if (!TextUtils.isEmpty(packageId)) {
			new JiemoAsyncTask<String, Void, Void>() {
				@Override
				protected Void doInBackground(String... params) {
					NoResultRequest request = new NoResultRequest("emotion/record");
					request.getRequestParams().put("package", params[0]);
					request.executeGet();
					return null;
				}

			}.execute(packageId);
		}
	}

	/**
	 * Each step adds 8 to 17 (nextInt(10) gives 0 to 9) and schedules the next step 40 ms later on
	 * the bar, until the progress reaches 1000.
	 */
	final void advanceProgress(final int position, final String packageId) {
		if (progressBar != null) {
			//生成一个随机数，使进度有抖动的感觉
			int progress = progressBar.getProgress() + 8 + (new Random()).nextInt(10);
			progressBar.setProgress(progress);

			if (progressBar.getProgress() >= 1000) {
				//记录该表情包已解锁
				Preferences.get(getContext()).setBoolean(wuyaPositionKey(packageId), true);
				// The emotions are shown only if the user is still on the tab that started the
				// download.
				if (tabPosition == position) {
					showTab(position);
				}
				// Clearing the tag and re-enabling the bar allow the next download to start.
				progressBar.setTag(null);
				progressBar.setEnabled(true);
				progressBar.setVisibility(GONE);
			} else {
				progressBar.postDelayed(new Runnable() {
					public void run() {
						advanceProgress(position, packageId);
					}
				}, 40);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items come from the EmojiPagerItem grids, which report clicks to this layout.
		Emojicon emojicon = (Emojicon)parent.getItemAtPosition(position);
		if (editText != null && editText != null) {
			if (emojicon.isBackKey()) {
				if (editText != null)
					deleteChar(editText);
			} else {
				insertEmojicon(editText, emojicon);
			}
		}
	}

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	//delete char from editText
	private void deleteChar(EditText editText) {
		// A synthetic ACTION_DOWN (action 0) delete key, so the EditText removes text as if the
		// key were pressed.
		KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
		editText.dispatchKeyEvent(event);
	}

	//insert emoji into editText
	private void insertEmojicon(EditText editText, Emojicon emojicon) {
		if (editText != null && emojicon != null) {
			// A null image means a text emoji, which is written into the field; otherwise it is a
			// large package image.
			if (emojicon.getImage() == null) {
				int start = editText.getSelectionStart();
				int end = editText.getSelectionEnd();
				// With no selection the emoji is appended; otherwise it replaces the selection,
				// and min and max cover a selection made backwards.
				if (start < 0) {
					editText.append(emojicon.getEmoji());
				} else {
					editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
				}
				Map<String,String> params = new HashMap<String,String>();
				params.put("param", emojicon.getEmoji());
				AnalyticsManager.getAnalyticsLogger().logEventWithParams("emotion_emoji", params);
			} else {
				// Without a callback a large emotion is neither sent nor logged.
				if (bigWuyaCallback != null) {
					Map<String,String> params = new HashMap<String,String>();
					params.put("param", emojicon.getId());
					AnalyticsManager.getAnalyticsLogger().logEventWithParams("emotion_wuya", params);
					// The thumbnail is preferred, with the full image used when there is none.
					bigWuyaCallback.onBigEmojiSelected(emojicon.getThumb() != null ? emojicon.getThumb() : emojicon.getImage(), emojicon.getId());
				}
			}
		}
	}

	/**
	 * 监听大表情选中回调
	 */
	public void setOnBigWuyaEmojiCallback(BigWuyaEmojiCallback callback) {
		this.bigWuyaCallback = callback;
	}

	public void show() {
		this.setVisibility(VISIBLE);
	}

	public void hide() {
		this.setVisibility(GONE);
	}

	//根据传入View的高度变化调整表情面板的高度
	public void updateKeyboardHeight(View viewWithKeyboard) {
		// A null view is ignored. The first call only records the height; later calls treat the
		// difference as the new panel height, e.g. 1800 px before and 1000 px with the keyboard
		// gives 800 px.
		if (viewWithKeyboard != null) {
			int currentHeight = viewWithKeyboard.getHeight();
			if (keyboardHeight < 1){
				keyboardHeight = currentHeight;
			} else if (keyboardHeight != currentHeight) {
				//探测到不同的高度，调整ViewPager的高度
				if (adjustViewPagerHeight(Math.abs(keyboardHeight - currentHeight))) {
					keyboardHeight = currentHeight;
				}
			}
		}
	}

	//adjust height of view pager
	private boolean adjustViewPagerHeight(int viewPagerHeight) {
		// The parameter is a full panel height. It returns false when it had to be raised to
		// minEmojiHeight, e.g. 500 px on a 2000 px screen becomes 680 px.
		boolean result = true;
		// A value equal to the current layout height changes nothing and counts as accepted.
		if (viewPagerHeight != layoutHeight) {
			if (viewPagerHeight < minEmojiHeight) {
				viewPagerHeight = minEmojiHeight;
				result = false;
			}
			if (viewPagerHeight != this.viewPagerHeight) {
				this.viewPagerHeight = viewPagerHeight;
				layoutHeight = this.viewPagerHeight;

				ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
				// The pager gets what is left after the tab bar and dots; the full height is
				// persisted so initViews can take the same parts off next time.
				layoutParams.height = this.viewPagerHeight - tabHeight - pointerHeight;
				viewPager.requestLayout();

				holderAdapter.setItemHeight(viewPager.getLayoutParams().height);
				Preferences.get(getContext()).setEmojiHeight(this.viewPagerHeight);
				Log.info("EmojiconLayout", "mMinViewPagerHeight height="+this.viewPagerHeight);
			}
		}
		return result;
	}

	public void getWuyaEmojiList() {
		new JiemoAsyncTask<Void, Void, BaseResponse<EmotionPackage>>() {

			@Override
			protected BaseResponse<EmotionPackage> doInBackground(Void... params) {
				BaseResponse<EmotionPackage> wuyaBaseResponse = new BaseResponse<EmotionPackage>();
				// Reads the cached package list on a background thread; a missing file or an
				// IOException yields an empty response.
				File packages = new File(AppContext.getContext().getCacheDir(), "jiemo_packages.json");
				if (packages.exists()) {
					try {
						ReadWuyaPackagesIcon readPackages = new ReadWuyaPackagesIcon();
						readPackages.parseFile(packages, wuyaBaseResponse);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return wuyaBaseResponse;
			}
			@Override
			protected void onPostExecute(BaseResponse<EmotionPackage> result) {
				if (result != null && !CollectionUtils.isEmpty(result.getItems())) {
					// Tabs are added on the main thread, one per package that has a cover.
					for (EmotionPackage emotionPackage : result.getItems()) {
						if (emotionPackage.getCover() != null) {
							setWuyaIcon(emotionPackage);
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * 在底部Tab栏添加表情包的图标
	 */
	public void setWuyaIcon(final EmotionPackage wuyaPackage){
		if (wuyaIconContainer != null) {
			// A package needs both emotions and a cover to get a tab.
			if (wuyaPackage != null && !CollectionUtils.isEmpty(wuyaPackage.getEmotions())
				&& wuyaPackage.getCover() != null) {
				JiemoImageView icon = new JiemoImageView(getContext());
				icon.setBackgroundResource(R.drawable.bg_emoji);
				icon.setPlayGradientAnimation(false);
				icon.setUrl(wuyaPackage.getCover().getUrl(ImageSize.Image_200));
				icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// Icons are 1.25 times the tab height, e.g. 40dp tall gives 50dp wide.
				int width = (int)(1.25f * tabHeight);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, tabHeight);
				// The child count before adding becomes the view id, the wuyaEmojiMap key and the
				// tabViews key, so all three stay aligned.
				int position = wuyaIconContainer.getChildCount();
				icon.setId(position);
				wuyaEmojiMap.put(position, wuyaPackage.getEmotions());
				tabViews.put(position, icon);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A package counts as unlocked through the stored flag or its own unlock
						// state; otherwise the preview panel is shown.
						if (Preferences.get(getContext()).getBoolean(wuyaPositionKey(wuyaPackage.getId()), false)
							|| wuyaPackage.isUnlock()) {//隐藏解锁面板
							if (tabPosition != v.getId()) {
								showTab(v.getId());
							}
						} else {//显示解锁面板
							tabPosition = v.getId();
							showWuyaPackage(wuyaPackage);
							// If this tab's simulated download is still running, the progress bar
							// is shown instead of the button and title.
							if (progressBar.getTag() != null && progressBar.getTag() instanceof Integer && ((Integer)progressBar.getTag()).intValue() == tabPosition) {
								progressBar.setVisibility(VISIBLE);
								downloadButton.setVisibility(GONE);
								titleView.setVisibility(GONE);
							}
						}
					}
				});
				wuyaIconContainer.addView(icon, layoutParams);
			}
		}
	}

	/**
	 * Undoes showWuyaPackage: the grid and dots return and the preview panel is hidden.
	 */
	private void resetVisibility() {
		viewPager.setVisibility(VISIBLE);
		pagerPointer.setVisibility(VISIBLE);
		wuyaPanel.setVisibility(GONE);
	}

	public class EmojisPagerAdapter extends EmojiPagerAdapter {

		/**
		 * Prebuilt page views keyed by page index; populate clears and refills them.
		 */
		private SparseArray<EmojiPagerItem> pagers = new SparseArray<EmojiPagerItem>();

		public EmojisPagerAdapter(List<Emojicon> emojicons, int emojiPerRow, int maxLine, int emojiHeight, boolean showBackKey) {
			populate(emojicons, emojiPerRow, maxLine, emojiHeight, showBackKey);
		}

		public void populate(List<Emojicon> emojicons, int emojiPerRow, int maxLine, int emojiHeight, boolean showBackKey) {
			int totalPage;
			// With a back key, one slot per page is kept for it, e.g. 7 by 3 holds 20 emojis.
			int itemsPerPage = emojiPerRow * maxLine + (showBackKey ? -1 : 0);//删除按钮也占用一个名额
			// Ceiling division: 40 emojis at 20 per page give 2 pages, and 41 would give 3.
			if ((emojicons.size() % itemsPerPage) == 0) {
				totalPage = emojicons.size() / itemsPerPage;
			} else {
				totalPage = emojicons.size() / itemsPerPage + 1;
			}

			int padding = ViewUtils.getDimensionPixelSize(getContext(), R.dimen.margin_very_small);
			//每个表情的宽度：去掉间距后平分屏幕宽度，再减少2dp
			int itemWidth = (screenWidth - padding*(emojiPerRow+1))/emojiPerRow - ViewUtils.dpToPx(getContext(), 2);
			// Rows share the grid height left after top and bottom padding.
			int emojiSizeHeight = (emojiHeight - ViewUtils.getDimensionPixelSize(getContext(), R.dimen.margin_very_small)*2)/maxLine;

			pagers.clear();
			for (int i = 0; i < totalPage; i++) {
				List<Emojicon> page = new ArrayList<Emojicon>();
				int firstIndex = i * itemsPerPage;
				int endIndex = firstIndex + itemsPerPage;
				if (endIndex > emojicons.size()) {
					endIndex = emojicons.size();
				}
				for (int j = firstIndex; j < endIndex; j++) {
					page.add(emojicons.get(j));
				}
				EmojiPagerItem pagerItem = new EmojiPagerItem(getContext());
				pagerItem.setOnItemClickListener(EmotionLayout.this);
				// Every page, including a short last page, ends with a white backspace item.
				if (showBackKey) {
					Emojicon backEmoji = Emojicon.fromResource(R.drawable.btn_emoji_backspace, Color.WHITE);
					backEmoji.setBackKey(true);
					page.add(backEmoji);
				}
				pagerItem.setupGrid(emojiPerRow, maxLine, itemWidth, emojiSizeHeight, page);
				pagers.put(i, pagerItem);
			}
		}

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pagers.get(position));
		}

		/**
		 * Pages are built in populate, so the pager only adds and removes existing views.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pagers.get(position));
			return pagers.get(position);
		}

		@Override
		public void setItemHeight(int height) {

			for(int i=0; i<getCount(); i++){
				pagers.get(i).setItemHeight(height);
			}

		}

		@Override
		public int getUpdateItemHeight() {
			// Returns the layout's itemHeight field, which initViews sets.
			return EmotionLayout.this.itemHeight;
		}
	}

	/**
	 * Pager height from initViews, used as the grid height for every adapter.
	 */
	int itemHeight;

	/**
	 * Receives the selected large image and the emotion's id, as insertEmojicon passes them.
	 */
	public interface BigWuyaEmojiCallback{
		void onBigEmojiSelected(ImageInfo emoji, String packageId);
	}

}
