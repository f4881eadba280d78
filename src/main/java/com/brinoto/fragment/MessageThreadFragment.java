/*
 * Runs a one-to-one chat screen. It loads the thread's messages through a database query and shows
 * them in a pull-to-refresh list. Text, audio, image, emotion, animated "devil" and burn messages
 * go out through SendMessageController, and they can be sent as timed messages that disappear.
 * Incoming messages reach the same adapter by two routes: a local broadcast receiver and a
 * DatabaseManager chat listener, which posts most of its work to the fragment's Handler. Read,
 * burn-read and disappear state is collected in in-memory id lists and flushed, in onPause and
 * through the Handler. Each flush goes to the server when NetworkUtil reports a connection, or to
 * DatabaseManager flags when it does not. The private static nested classes are request, query,
 * callback and runnable wrappers that hold a back-reference to the fragment and read or write its
 * package-private fields.
 */
package com.brinoto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonFactory;
import com.brinoto.AppContext;
import com.brinoto.Variables;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.MessageThreadAdapter;
import com.brinoto.adapter.row.MessageThreadRightAdapter;
import com.brinoto.analytics.AnalyticsDefinition;
import com.brinoto.analytics.AnalyticsManager;
import com.brinoto.api.request.FetchMatchedFriendRequest;
import com.brinoto.api.request.FetchPostCountsRequest;
import com.brinoto.api.request.MessageThreadQuery;
import com.brinoto.api.request.MessageThreadRequest;
import com.brinoto.api.request.SimpleRequest;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.audio.record.RecordUtils;
import com.brinoto.camera.CameraLayout;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.base.JiemoListFragment;
import com.brinoto.jiemopush.PushService;
import com.brinoto.listener.OnBackListener;
import com.brinoto.listener.OnSizeChangedListener;
import com.brinoto.model.AudioInfo;
import com.brinoto.model.ChatDBPagingState;
import com.brinoto.model.DevilEmotionInfo;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.InterestInfo;
import com.brinoto.model.MatchedFriendInfo;
import com.brinoto.model.PostInfo;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.multipleimage.MultipleImagePickActivity;
import com.brinoto.prefs.MessageRedPreferences;
import com.brinoto.prefs.Preferences;
import com.brinoto.prefs.WhisperPreferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.ChatInfoStore;
import com.brinoto.service.MessageDrawableStore;
import com.brinoto.service.ScreenshotManager;
import com.brinoto.service.SendMessageController;
import com.brinoto.service.SensorController;
import com.brinoto.service.SessionListController;
import com.brinoto.service.WhisperNotifyController;
import com.brinoto.utils.CollectionUtils;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.utils.OnSelectImageResultCallback;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Toaster;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.BaseDialog;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.EmotionLayout;
import com.brinoto.widget.FavHeartLayout;
import com.brinoto.widget.JiemoCommonDialogBuilder;
import com.brinoto.widget.JiemoDialogBuilder;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.PagerPointer;
import com.brinoto.widget.SelectTimeLimitLayout;
import com.brinoto.widget.SizeObservingRelativeLayout;
import com.brinoto.widget.SliderSwitchView;
import com.brinoto.widget.emojicon.EmojiconEditText;
import com.brinoto.widget.photoview.GestureMultipleImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import android.support.v4.app.LoaderManager;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.view.GestureDetector;
import android.widget.EditText;
import com.brinoto.R;
import com.brinoto.api.AbstractApiCallbacks;
import com.brinoto.api.AbstractStreamingApiCallbacks;
import com.brinoto.api.ApiResponse;
import com.brinoto.api.ApiResponseCode;
import com.brinoto.api.HttpMethod;
import com.brinoto.api.SystemMessageHelper;
import com.brinoto.api.request.HoldMessageRequest;
import com.brinoto.api.request.IgnoreInboxUnreadRequest;
import com.brinoto.api.request.SimpleIntDBQuery;
import com.brinoto.api.request.UpdateDisappearTimeRequest;
import com.brinoto.db.ChatReceiveListener;
import com.brinoto.model.BaseResponse;
import com.brinoto.model.Meta;
import com.brinoto.model.PostCountInfo;
import com.brinoto.model.PrivateMessageResponse;
import com.brinoto.service.ActionBarService;
import com.brinoto.service.CustomObjectMapper;
import com.brinoto.task.LogoutTask;
import com.brinoto.utils.MaxLengthTextWatcher;
import com.brinoto.utils.ResponseMessage;
import com.fasterxml.jackson.core.JsonProcessingException;
import java.util.Iterator;

public class MessageThreadFragment extends
		JiemoListFragment implements SoundPool.OnLoadCompleteListener,
		View.OnClickListener, View.OnKeyListener, RecordUtils.RecordResultCallback,
		MsgOptionAudioFragment.OnRecordStateChangeListener, MsgOptionEvilEmotionFragment.OnEvilTouchListener,
		MsgOptionImageFragment.OnMsgImageFragmentClickListener, OnBackListener, OnSizeChangedListener,
		OnSelectImageResultCallback, EmotionLayout.BigWuyaEmojiCallback,
		SelectTimeLimitLayout.OnSelectTimeLimitListener, SliderSwitchView.OnSliderChangeListener {

	/**
	 * Set to true in every onCreate. Because it is static, the value is shared by all instances of
	 * this fragment.
	 */
	public static boolean initialized;
	/**
	 * Static hand-off of a user id. onCreate clears it; onResume finishes the activity when it
	 * equals sendToUserId in a private chat, then clears it again.
	 */
	public static String closingUserId;
	/**
	 * Message id that onResume removes from the adapter when the fragment is not visible to the
	 * user.
	 */
	public static String adapterKey;
	CircleImageView userAvatarView;
	private FrameLayout interestsLayout;
	private TextView interestCountView;
	private TextView interestDetailView;
	private ImageView avatarButton;
	private TextView interestTitleView;
	View matchedFriendLayout;
	private View friendHeaderView;
	private View extraPanelView;
	private MessageThreadAdapter messageAdapter;
	MessageThreadRequest messageRequest;
	/**
	 * Callback for messageQuery. It is created together with the query on the first loadMessages,
	 * and its reload flag is set before every restart.
	 */
	private PrivateMsgListCallback messageLoadCallback;
	/**
	 * Database paging position. When it is non-null and reports more rows, loadMessages passes its
	 * latest order to the query so the next page continues from there. A reload sets it back to
	 * null.
	 */
	ChatDBPagingState dbPagingState;
	/**
	 * Root view height recorded by the first onSizeChanged. isKeyboardOpen treats any smaller root
	 * height as the soft keyboard being shown.
	 */
	private int fullHeight;
	/**
	 * Messages that SendMessageController still holds for this session. loadMessages shows them
	 * once when it finds there is no network.
	 */
	List<PrivateMsgInfo> cachedMessages;
	LinearLayout headerLayout;
	/**
	 * Set when the input area is tapped while the keyboard is open. The next onSizeChanged (the
	 * keyboard closing) then shows the emotion layout and resets the flag.
	 */
	private boolean showEmotionOnResize;
	boolean friendInfoFlag;
	private boolean chatReady;
	/**
	 * Read from Preferences in every onResume; when it is on, updateTitleDrawable adds the
	 * phone-call icon to the title.
	 */
	boolean handsetMode;
	boolean officialAccount;
	private Dialog tipDialog;
	private ImageView emojiButton;
	private ImageView audioButton;
	private ImageView devilGuideView;
	private ImageView sendButton;
	/**
	 * Id of the button whose option panel is active, or 0 when none is. ensureLayoutFixed,
	 * showCameraPanel, onSizeChanged and onResume all branch on it.
	 */
	int currentTabId;
	/**
	 * Option fragment that is currently attached in fragment_container_2. Switching tabs detaches
	 * it before another one is attached or added.
	 */
	private Fragment currentFragment;
	private String currentFragmentTag;
	private Random random;
	private com.nineoldandroids.animation.ObjectAnimator devilTranslateAnimator;
	private com.nineoldandroids.animation.ObjectAnimator devilAlphaAnimator;
	private SoundPool soundPool;
	private boolean supportsGl;
	private boolean devilAudioEnabled;
	/**
	 * Type 14 messages that arrived while the fragment was not resumed. onResume plays their
	 * animations 100 ms apart, reports them read, then clears the list.
	 */
	ArrayList<PrivateMsgInfo> pendingMessages;
	/**
	 * True between onResume and onPause. Receivers use it to decide whether to act on a message
	 * now or queue it.
	 */
	boolean resumed;
	private MsgOptionAudioFragment audioFragment;
	private MsgOptionImageFragment imageFragment;
	private MsgOptionEmotionFragment emotionFragment;
	private MsgOptionEvilEmotionFragment evilEmotionFragment;
	/**
	 * Set by bindMatchedFriend when there are no interest names to show. The matched header and
	 * the friend card are then hidden instead of animated.
	 */
	boolean noInterests;
	boolean whisperTextGuide;
	/**
	 * When true, new text, audio, emotion and image messages are sent as the timed types 5, 8, 7
	 * and 6 and carry a disappear time. Callbacks derive it as disappearSeconds != -1.
	 */
	boolean whisperMode;
	private View bottomPanel;
	View friendCardView;
	private WhisperNotifyController.WhisperNotifyListener whisperListener;
	Dialog whisperDialog;
	private JiemoImageView whisperImageView;
	private TextView whisperTimeView;
	private View whisperRow;
	private int rightPadding;
	private int leftPadding;
	private View tipLayout;
	ImageView tipIcon;
	TextView tipText;
	private ImageView tipCloseButton;
	Animation matchedLayoutAnimation;
	Animation cardDismissAnimation;
	private Animation panelSlideAnimation;
	private AudioManager audioManager;
	private TextView titleTextView;
	private ProgressBar progressBar;
	private JsonFactory jsonFactory;
	View inputPanel;
	ImageView textModeButton;
	private ImageView cameraButton;
	private ImageView photoButton;
	SizeObservingRelativeLayout rootLayout;
	private View fragmentContainer;
	private CameraLayout cameraLayout;
	/**
	 * Set when a type 5 message is flagged to show the whisper-text guide, so that only the first
	 * such message gets the flag.
	 */
	boolean pendingGuide;
	boolean audioGuideShown;
	/**
	 * Same one-shot role as pendingGuide, for the audio guide on type 8 messages.
	 */
	boolean pendingTip;
	boolean recording;
	boolean cardDismissed;
	boolean fromPost;
	/**
	 * Order ids that onPause passes to syncReadStatus. ClearPendingDeletesCallback empties the
	 * list only after a successful run that came from onPause.
	 */
	ArrayList<Long> pendingDeleteIds;
	ArrayList<Long> pendingReadIds;
	TextView limitCountView;
	SelectTimeLimitLayout timeLimitLayout;
	private View timeLimitBar;
	View timeLimitButton;
	ImageView timeLimitIcon;
	/**
	 * True while the time-limit panel is open. InputTextWatcher and the time-limit update paths
	 * check it before they touch the icon or the count view.
	 */
	boolean timeLimitOpen;
	private FavHeartLayout favHeartLayout;
	/**
	 * Time of the last click that onClick accepted, in elapsed-realtime milliseconds. It is used
	 * for the 600 ms debounce.
	 */
	private long lastClickTime;
	View guideView;
	boolean showDisappearGuide;
	private MessageThreadQuery messageQuery;
	String avatarUrl;
	private PrivateMsgInfo forwardMsg;
	protected String nickname;
	protected String sessionId;
	protected EmojiconEditText inputEditText;
	protected boolean hasLoaded;
	protected boolean suppressToast;
	String sendToUserId;
	private String currentUid;
	/**
	 * Server flag from the session config (isNeverSendMsg). While it is true, the matched-friend
	 * header is shown on an empty thread. prepareSend turns it off on the first send or receive.
	 */
	boolean visibleMode;
	/**
	 * Friend version from the session config. DevilEmotionInfo.isEmotionAvailable uses it to
	 * decide whether the peer can receive a given devil emotion.
	 */
	String devilSessionKey;
	/**
	 * Session disappear time in seconds. -1 turns timed sending off. Senders replace 0 or any
	 * other non-positive value with 9, and a positive value is used as is.
	 */
	int disappearSeconds;
	EmotionLayout emotionLayout;
	private TextView titleView;
	private TextView friendNameView;
	/**
	 * Handler message code for the whisper-image delay. onWhisperTouch queues it after
	 * whisperTimerDelay while the finger stays still, and removes it on movement, release or
	 * cancel.
	 */
	private final int whisperTimerWhat = 111;
	/**
	 * Handler message code that scheduleReadFlush queues at most once at a time. onPause removes
	 * it after flushing directly.
	 */
	private final int flushReadWhat = 222;
	private final long whisperTimerDelay = 90L;
	/**
	 * While true, a non-reload loadMessages only completes the refresh and hides load-more.
	 * onResume resets it when Variables flag 256 is set.
	 */
	boolean reloadPending = false;
	/**
	 * Stays true until loadMessages has shown the cached messages once without a network, so they
	 * are not added twice.
	 */
	boolean offlineShown = true;
	/**
	 * Ids that filterMessage has already accepted. A message with an id in this list is filtered
	 * out as a duplicate, and SendCallback uses it to drop the local copy of a sent message. A
	 * reload clears it.
	 */
	List<String> sentMsgIds = new ArrayList<>();
	private VoicePlayerController voicePlayer = new VoicePlayerController(this);
	private PointF touchStart = new PointF();
	private ArrayMap<String, Integer> devilSoundIds = new ArrayMap<>();
	/**
	 * Base size of a devil animation view (height here, width next). showDevilEmotion and
	 * performDevilAnimation multiply it by the per-message scale.
	 */
	private int devilViewHeight = ViewUtils.dpToPx(AppContext.getContext(), 177.0F);
	private int devilViewWidth = ViewUtils.dpToPx(AppContext.getContext(), 221.0F);
	private int devilImageSize = ViewUtils.dpToPx(AppContext.getContext(), 135.0F);
	private int devilPadding = ViewUtils.dpToPx(AppContext.getContext(), 25.0F);
	/**
	 * Order ids of messages read as timed (burn) types, collected by markMessageRead and
	 * showWhisperMessage. flushReadStatus sends them as "countdowns".
	 */
	private List<Long> burnReadOrderIds = new ArrayList<>();
	/**
	 * Order ids of messages read in the normal way. flushReadStatus sends them as "markreads".
	 */
	private List<Long> readOrderIds = new ArrayList<>();
	/**
	 * Messages that flushReadStatus joins by id into a single disappear request, clearing the list
	 * first.
	 */
	private List<PrivateMsgInfo> pendingDeleteMessages = new ArrayList<>();
	/**
	 * Order ids reported as removed before the matching own message was in the list. SendCallback
	 * consumes them when such a message is sent, and refreshMessageState marks the rest read in
	 * the database.
	 */
	List<Long> pendingRemoteDeletes = new ArrayList<>();
	private BroadcastReceiver actionReceiver = new ActionReceiver(this);
	/**
	 * Handler on which receivers and timers post UI work. flushReadWhat and whisperTimerWhat are
	 * the message codes this class sends to it.
	 */
	Handler handler = new TimerHandler(this);
	private SendMessageController.SendMessageCallBack sendCallBack = new SendCallback(this);
	/**
	 * Kept as one instance so that several postDelayed calls can schedule the same scroll.
	 */
	Runnable scrollToBottomRunnable = () -> scrollToBottomAndUnfix();
	private RecordUtils.RecordResultCallback recordResultCallback = new RecordResultHandler(this);
	private SizeObservingRelativeLayout.MotionEventActionChangeListener motionListener = new WhisperTouchEndListener(this);
	private ScreenshotManager.ScreenShotListener screenshotListener = new BurnOnScreenshotListener(this);
	/**
	 * Shared instance that dismisses the matched-friend header. It is posted from input, tab and
	 * resize paths.
	 */
	private Runnable dismissMatchedHeaderRunnable = new DismissMatchedHeaderRunnable(this);

	public MessageThreadFragment() {
		super();
	}

	/**
	 * Each static forwarder from here down to hideEmotionLayout calls the instance method with the
	 * same name on the given fragment. This lets the nested classes reach private members.
	 */
	static void switchOptionFragment(MessageThreadFragment fragment, int typeId, Bundle args) {
		fragment.switchOptionFragment(typeId, args);
	}

	static void bindMatchedFriend(MessageThreadFragment fragment, MatchedFriendInfo info) {
		fragment.bindMatchedFriend(info);
	}

	static void sendAudioMessage(MessageThreadFragment fragment, File file, int audioTime) {
		fragment.sendAudioMessage(file, audioTime);
	}

	static void requestSessionInfo(MessageThreadFragment fragment, String type, String id) {
		fragment.requestSessionInfo(type, id);
	}

	static void sendDeleteMessages(MessageThreadFragment fragment, String ids, List messages) {
		fragment.sendDeleteMessages(ids, messages);
	}

	static void deleteMessagesRemote(MessageThreadFragment fragment, List orderIds) {
		fragment.deleteMessagesRemote(orderIds);
	}

	static void sendReadStatus(MessageThreadFragment fragment, List burnIds, List readIds) {
		fragment.sendReadStatus(burnIds, readIds);
	}

	static void syncReadStatus(MessageThreadFragment fragment, List orderIds, boolean fromPause) {
		fragment.syncReadStatus(orderIds, fromPause);
	}

	static void showDevilEmotion(MessageThreadFragment fragment, boolean isNew, PrivateMsgInfo info, int delay) {
		fragment.showDevilEmotion(isNew, info, delay);
	}

	static void saveTimeLimit(MessageThreadFragment fragment, int time) {
		fragment.saveTimeLimit(time);
	}

	static void fetchMatchedFriend(MessageThreadFragment fragment, String targetId) {
		fragment.fetchMatchedFriend(targetId);
	}

	static void sendReadNotifications(MessageThreadFragment fragment, List messages) {
		fragment.sendReadNotifications(messages);
	}

	static void updateTimeLimitUi(MessageThreadFragment fragment, int time) {
		fragment.updateTimeLimitUi(time);
	}

	static void loadMessagesRequest(MessageThreadFragment fragment, String message) {
		fragment.loadMessagesRequest(message);
	}

	static void storeUnsentReadStatus(MessageThreadFragment fragment, List messages) {
		fragment.storeUnsentReadStatus(messages);
	}

	static void fetchPostCountsFor(MessageThreadFragment fragment, String targetId) {
		fragment.fetchPostCountsFor(targetId);
	}

	static void hideEmotionLayout(MessageThreadFragment fragment, boolean justHide) {
		fragment.hideEmotionLayout(justHide);
	}

	/**
	 * Starts DeleteMessageQuery. On the loader it calls deleteChatsForSession with this message's
	 * order id, flag true and the peer's user id.
	 */
	final void updateMessageLocally(PrivateMsgInfo info) {
		new DeleteMessageQuery(this, getActivity(), getLoaderManager(), new NoopIntCallback(this), info)
				.restart();
	}

	/**
	 * Starts DeleteChatsQuery for the order ids. ClearPendingDeletesCallback empties
	 * pendingDeleteIds after success only when fromPause is true, which is the onPause path
	 * through flushPendingDeletes.
	 */
	private void syncReadStatus(List<Long> orderIds, boolean fromPause) {
		new DeleteChatsQuery(this, getActivity(), getLoaderManager(), new ClearPendingDeletesCallback(this, fromPause),
				orderIds).restart();
	}

	/**
	 * Sorts a message into a read batch by type. Types 5 and 7 go to burnReadOrderIds. Types up to
	 * 4, and types 6, 8 and 17, go to readOrderIds. Any other type above 4 is ignored. For
	 * example, type 8 lands in readOrderIds and type 10 changes nothing.
	 */
	public void markMessageRead(PrivateMsgInfo info) {
		if (info.getType() > 4 && info.getType() != 8 && info.getType() != 6 && info.getType() != 17) {
			if (info.getType() > 4 && info.getType() < 8) {
				info.setUnread(false);
				burnReadOrderIds.add(info.getOrderId());
				scheduleReadFlush();
			}
		} else {
			info.setUnread(false);
			readOrderIds.add(info.getOrderId());
			scheduleReadFlush();
		}
	}

	/**
	 * Queues flushReadWhat only if none is queued yet, so many reads marked in one burst share a
	 * single message.
	 */
	private void scheduleReadFlush() {
		if (!handler.hasMessages(flushReadWhat)) {
			handler.sendEmptyMessage(flushReadWhat);
		}
	}

	/**
	 * Copies each pending list and clears it before sending anything. Marks added while a request
	 * is being built therefore wait for the next flush instead of being sent twice.
	 */
	final void flushReadStatus() {
		if (!CollectionUtils.isEmpty(burnReadOrderIds) || !CollectionUtils.isEmpty(readOrderIds)
				|| !CollectionUtils.isEmpty(pendingDeleteMessages)) {
			List<Long> burnIds = new ArrayList<>(burnReadOrderIds.size());
			burnIds.addAll(burnReadOrderIds);
			burnReadOrderIds.clear();
			List<Long> readIds = new ArrayList<>(readOrderIds.size());
			readIds.addAll(readOrderIds);
			readOrderIds.clear();
			List<PrivateMsgInfo> deleteMessages = new ArrayList<>(pendingDeleteMessages.size());
			deleteMessages.addAll(pendingDeleteMessages);
			pendingDeleteMessages.clear();
			// Read state and disappear requests are sent separately. A flush with only pending
			// deletes sends no read request.
			if (!CollectionUtils.isEmpty(burnIds) || !CollectionUtils.isEmpty(readIds)) {
				sendReadStatus(burnIds, readIds);
			}
			if (!CollectionUtils.isEmpty(deleteMessages)) {
				// Joins message ids with commas, for example ids a, b and c become "a,b,c". The
				// joined string and the message list go to sendDeleteMessages.
				StringBuilder builder = new StringBuilder();
				for (PrivateMsgInfo info : deleteMessages) {
					if (builder.length() > 0) {
						builder.append(",");
					}
					builder.append(info.getId());
				}
				if (!TextUtils.isEmpty(builder)) {
					sendDeleteMessages(builder.toString(), deleteMessages);
				}
			}
		}
	}

	/**
	 * Builds "countdowns" from burnIds and "markreads" from readIds, each as a comma list. For
	 * example, burnIds [7, 9] and readIds [3] give "7,9" and "3", and the combined ids "7,9,3". A
	 * null or empty list leaves its builder null.
	 */
	private void sendReadStatus(List<Long> burnIds, List<Long> readIds) {
		StringBuilder burnBuilder;
		if (!CollectionUtils.isEmpty(burnIds)) {
			burnBuilder = new StringBuilder();
			for (Long orderId : burnIds) {
				long value = orderId;
				if (burnBuilder.length() > 0) {
					burnBuilder.append(",");
				}
				burnBuilder.append(value);
			}
		} else {
			burnBuilder = null;
		}
		StringBuilder readBuilder;
		if (!CollectionUtils.isEmpty(readIds)) {
			readBuilder = new StringBuilder();
			for (Long orderId : readIds) {
				long value = orderId;
				if (readBuilder.length() > 0) {
					readBuilder.append(",");
				}
				readBuilder.append(value);
			}
		} else {
			readBuilder = null;
		}
		// Nothing happens when both lists are empty. Otherwise ids holds every order id, with the
		// burn ids first.
		if (!TextUtils.isEmpty(burnBuilder) || !TextUtils.isEmpty(readBuilder)) {
			String ids;
			if (TextUtils.isEmpty(burnBuilder)) {
				if (!TextUtils.isEmpty(readBuilder)) {
					ids = readBuilder.toString();
				} else {
					ids = "";
				}
			} else if (!TextUtils.isEmpty(readBuilder)) {
				ids = burnBuilder.toString() + "," + readBuilder.toString();
			} else {
				ids = burnBuilder.toString();
			}
			// Without a network, only the combined ids are flagged locally through
			// MarkChatsFlagQuery; the split into countdowns and markreads is not kept.
			if (!NetworkUtil.checkConnection()) {
				new MarkChatsFlagQuery(this, getActivity(), getLoaderManager(),
						new NoopIntCallback(this), ids).restart();
			} else {
				// Online, ReadStatusRequest posts both lists to chat/read. ReadStatusCallbacks
				// later updates the same combined ids in the database.
				new ReadStatusRequest(this, getActivity(), getLoaderManager(),
						new ReadStatusCallbacks(this, ids), burnBuilder, readBuilder).load();
			}
		}
	}

	/**
	 * The positive button opens SendGreetFragment for the peer through GreetClickListener.
	 */
	final void showConfirmDialog() {
		new JiemoDialogBuilder(getActivity()).setMessage(R.string.add_friend_title).setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.add_friends, new GreetClickListener(this)).create().show();
	}

	/**
	 * Scale is size / 2 * 0.8, so size 2 gives 0.8 and size 1 gives 0.4. Every size used below is
	 * the base size times this scale. The emotion at index 0 in DevilEmotionInfo.emotionNames uses
	 * a frame-animated layout; all others use a static image in a send or receive layout.
	 */
	private void showDevilEmotion(boolean isNew, PrivateMsgInfo info, int delay) {
		float scale = (float) info.getSize() / 2.0F * 0.8F;
		FrameLayout layout;
		if (DevilEmotionInfo.emotionNames.indexOf(info.getEmotion()) == 0) {
			layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.devil_wuya_fly, null);
			AnimationDrawable drawable = (AnimationDrawable) AppContext.getContext().getResources()
					.getDrawable(R.drawable.wuya_fly_animation);
			ImageView imageView = (ImageView) layout.findViewById(R.id.card_avatar_icon);
			if (!info.isMine()) {
				// mirror the animation for incoming messages
				Matrix matrix = new Matrix();
				matrix.postScale(-1.0F, 1.0F);
				// The horizontal flip mirrors the image around x = 0. Translating by the
				// drawable's intrinsic width moves it back into the visible area.
				matrix.postTranslate(drawable.getIntrinsicWidth(), 0.0F);
				imageView.setImageMatrix(matrix);
			}
			imageView.setImageDrawable(drawable);
			drawable.start();
		} else {
			if (info.isMine()) {
				layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.devil_send_item, null);
				// The side padding is scaled as well. At scale 0.8 it is 0.8 of the 25dp base, on
				// the left for sent items and on the right for received ones.
				layout.setPadding((int) (devilPadding * scale), 0, 0, 0);
			} else {
				layout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.devil_receive_item, null);
				layout.setPadding(0, 0, (int) (devilPadding * scale), 0);
			}
			// The image is set up only when a drawable resource exists for the emotion name;
			// otherwise the inflated layout keeps its default image.
			if (DevilEmotionInfo.getDrawableResByName(info.getEmotion()) > 0) {
				ImageView imageView = (ImageView) layout.findViewById(R.id.card_avatar_icon);
				if (!info.isMine()) {
					Matrix matrix = new Matrix();
					// Incoming images are shrunk a further 0.9 through the matrix, so at scale 0.8
					// they are drawn at 0.72.
					matrix.postScale(0.9F * scale, 0.9F * scale);
					imageView.setImageMatrix(matrix);
				}
				imageView.setImageResource(DevilEmotionInfo.getDrawableResByName(info.getEmotion()));
				// The image view is made square, with a side of the 135dp base times scale.
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
				layoutParams.height = (int) (devilImageSize * scale);
				layoutParams.width = layoutParams.height;
				imageView.setLayoutParams(layoutParams);
			}
		}
		// new_mark_view is shown only when isNew is false. sendEvilMessage passes
		// NetworkUtil.checkConnection() as isNew, so an offline send shows the mark.
		if (!isNew) {
			layout.findViewById(R.id.new_mark_view).setVisibility(View.VISIBLE);
		}
		// The view is added 10 ms after the animators' start delay and removed 3500 ms after it,
		// which is 500 ms after the 3000 ms animations end.
		favHeartLayout.postDelayed(() -> performDevilAnimation(scale, info, layout), delay + 10);
		if (!info.isMine()) {
			// Incoming emotions move left to right, from x = 0 to the full width of
			// favHeartLayout.
			devilTranslateAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(layout, "translationX", new float[]{0.0F, favHeartLayout.getMeasuredWidth()}).setDuration(3000L);
			devilTranslateAnimator.setStartDelay(delay);
			devilTranslateAnimator.start();
		} else {
			// Outgoing emotions move right to left. They start with their right edge at the
			// layout's right edge and end fully off screen to the left, at -width * scale.
			devilTranslateAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(layout, "translationX",
					new float[]{favHeartLayout.getMeasuredWidth() - devilViewWidth * scale, scale * -devilViewWidth}).setDuration(3000L);
			devilTranslateAnimator.setStartDelay(delay);
			devilTranslateAnimator.start();
		}
		devilAlphaAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(layout, "alpha", new float[]{1.0F, 0.5F}).setDuration(3000L);
		devilAlphaAnimator.setStartDelay(delay);
		devilAlphaAnimator.start();
		favHeartLayout.postDelayed(() -> removeDevilView(layout), delay + 3500);
	}

	/**
	 * Does nothing once the fragment is paused. The view size is the base size times scale. The
	 * top margin is 10dp for the index-0 emotion and random within the free height for the others.
	 */
	void performDevilAnimation(float scale, PrivateMsgInfo info, View view) {
		if (isResumed()) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (devilViewWidth * scale),
					(int) (devilViewHeight * scale));
			int range = favHeartLayout.getHeight() - params.height;
			// With favHeartLayout 1000px high and a view 400px high, range is 600 and the margin
			// is drawn from [0, 600). If the view fills the layout, range is at most 1 and the
			// margin stays 0.
			if (range > 1) {
				if (DevilEmotionInfo.emotionNames.indexOf(info.getEmotion()) == 0) {
					params.topMargin = ViewUtils.dpToPx(getActivity(), 10.0F);
				} else {
					params.topMargin = Math.abs(random.nextInt(range));
				}
			}
			favHeartLayout.addView(view, params);
			// Sound plays only when the enable_devil_audio preference is on and the emotion has a
			// sound resource.
			if (devilAudioEnabled && DevilEmotionInfo.getSoundRes(info.getEmotion()) > 0) {
				String emotion = info.getEmotion();
				Integer soundId = devilSoundIds.get(emotion);
				// onDestroy releases soundPool and sets it to null. It is rebuilt here only while
				// the fragment is still resumed.
				if (soundPool == null) {
					if (!isResumed()) {
						return;
					}
					soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
				}
				Log.error("MessageThreadFragment", "performDevilAnimation =" + emotion);
				// The first time an emotion is played, its sample id is stored and onLoadComplete
				// plays it once loading ends. Later plays reuse the stored id directly.
				if (soundId == null) {
					// the sound is played once loading completes
					soundPool.setOnLoadCompleteListener(this);
					devilSoundIds.put(emotion, soundPool.load(getActivity(), DevilEmotionInfo.getSoundRes(emotion), 1));
				} else {
					soundPool.play(soundId, 1.0F, 1.0F, 0, 0, 1.0F);
				}
			}
		}
	}

	private void removeDevilView(View view) {
		favHeartLayout.removeView(view);
	}

	/**
	 * Scrolls smoothly to the last row and then turns off the list's fix-on-layout, so the next
	 * layout pass can move the rows.
	 */
	final void scrollToBottomAndUnfix() {
		scrollToBottom();
		getPullToRefreshListView().setNeedFixOnLayout(false);
	}

	/**
	 * Loads the next database page when fewer than 10 rows are shown and the paging state reports
	 * more.
	 */
	public void loadMoreIfNeeded() {
		if (getAdapter().getCount() < 10 && dbPagingState != null && dbPagingState.isHasNext()) {
			loadMessages(false);
		}
	}

	/**
	 * Acts only while visibleMode is on. Without interests the header is hidden at once; otherwise
	 * the up_exit animation runs and its listener hides the layout at the end.
	 */
	final void dismissMatchedHeader() {
		if (visibleMode) {
			if (noInterests) {
				if (matchedFriendLayout != null && matchedFriendLayout.getVisibility() == View.VISIBLE) {
					friendHeaderView.setVisibility(View.GONE);
					matchedFriendLayout.setVisibility(View.GONE);
				}
			} else if (matchedFriendLayout != null && matchedFriendLayout.getVisibility() == View.VISIBLE
					&& matchedLayoutAnimation != null) {
				animateMatchedCard();
			}
		}
	}

	/**
	 * The argument keys written here are the ones onCreate reads. The avatar pattern is stored as
	 * null when the user has no avatar.
	 */
	public static void startForUser(Activity activity, View view, UserInfo info) {
		Bundle bundle = new Bundle();
		bundle.putString("argument_send_to_user_id", info.getId());
		bundle.putString("argument_send_to_user_name", info.getName());
		bundle.putBoolean("argument_isOffical", info.isOffical());
		bundle.putString("argument_avatar_url", info.getAvatar() == null ? null : info.getAvatar().getPattern());
		FragmentUtils.startFragmentActivityFromView(activity, MessageThreadFragment.class, bundle, view);
	}

	/**
	 * Same as startForUser, plus argument_isFromPost. That flag makes the back key skip opening
	 * the chat tab and adds from_post when the profile is opened.
	 */
	public static void startFromPost(Activity activity, View view, UserInfo info) {
		Bundle bundle = new Bundle();
		bundle.putString("argument_send_to_user_id", info.getId());
		bundle.putString("argument_send_to_user_name", info.getName());
		bundle.putBoolean("argument_isOffical", info.isOffical());
		bundle.putBoolean("argument_isFromPost", true);
		bundle.putString("argument_avatar_url", info.getAvatar() == null ? null : info.getAvatar().getPattern());
		FragmentUtils.startFragmentActivityFromView(activity, MessageThreadFragment.class, bundle, view);
	}

	/**
	 * Subtracts this session's unread count from the global count, with a floor of 0. For example,
	 * global 5 and session 8 give 0, and global 12 and session 8 give 4.
	 */
	public static void startForSession(Activity activity, View view, SessionInfo info) {
		UserInfo user = info.getUser();
		Variables.setChatUnreadCount(Math.max(Variables.getChatUnreadCount() - info.getUnreadCount(), 0));
		Bundle bundle = new Bundle();
		bundle.putString("argument_send_to_user_id", user.getId());
		bundle.putString("argument_send_to_user_name", user.getName());
		bundle.putBoolean("argument_isOffical", info.getUser().isOffical());
		if (info.getUser().getAvatar() != null) {
			bundle.putString("argument_avatar_url", info.getUser().getAvatar().getPattern());
		}
		SessionListController.getInstance().setmOnChatSession(info);
		FragmentUtils.startFragmentActivityFromView(activity, MessageThreadFragment.class, bundle, view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() == null) {
			Log.error("MessageThreadFragment", "============need params!!!!======");
		}
		initialized = true;
		// Per-user preference keys end with the user uid, so each account keeps its own guide
		// flags.
		devilAudioEnabled = Preferences.get(AppContext.getContext()).getBoolean("enable_devil_audio", true);
		whisperTextGuide = Preferences.get(AppContext.getContext())
				.getBoolean("whisper_text_guide" + AuthHelper.getInstance().getUserUid(), false);
		// The disappear-time guide is shown until its preference is set, which happens in onClick
		// on the time-limit button.
		showDisappearGuide = !Preferences.get(AppContext.getContext())
				.getBoolean("disappear_time_guide" + AuthHelper.getInstance().getUserUid(), false);
		jsonFactory = new JsonFactory();
		rightPadding = ViewUtils.dpToPx(AppContext.getContext(), 12.0F);
		leftPadding = ViewUtils.dpToPx(AppContext.getContext(), 22.0F);
		random = new Random();
		pendingDeleteIds = new ArrayList<>();
		// soundPool is created here and released in onDestroy. performDevilAnimation rebuilds it
		// if it is missing.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		closingUserId = null;

		// The chat store is cleared and then given only this thread's session, which
		// setSessionChatMsg later looks up.
		clearChatStore();
		// Clears Variables flag 256, which onResume checks to decide whether to reload the first
		// page.
		Variables.removeFlag(256);
		Bundle args = getArguments();
		sendToUserId = args.getString("argument_send_to_user_id");
		currentUid = AuthHelper.getInstance().getCurrentUser().getId();
		officialAccount = args.getBoolean("argument_isOffical", false);

		fromPost = args.getBoolean("argument_isFromPost", false);
		avatarUrl = args.getString("argument_avatar_url");
		// A session id that is already set is kept. Otherwise it is "<own id>.<peer id>", for
		// example "12.34".
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = currentUid + "." + sendToUserId;
		}
		audioGuideShown = Preferences.get(AppContext.getContext())
				.getBoolean("whisper_audio_guide" + AuthHelper.getInstance().getUserUid(), false);

		// ActionReceiver handles these four actions. It is registered with LocalBroadcastManager,
		// so it gets only broadcasts sent inside the app.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_new_message");
		intentFilter.addAction("action_upload_more");
		intentFilter.addAction("action_message_been_read");
		intentFilter.addAction("network_connection_change");
		// The receiver is registered with the local broadcast system only; onDestroy unregisters
		// it.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(actionReceiver, intentFilter);
		// Registered under the peer's user id. onDestroy clears the listener through
		// DatabaseManager.clearChatListener.
		registerChatListener();
		if (Log.debugEnabled) {
			Log.info(
					"MessageThreadFragment",
					"mSendToUserId=" + sendToUserId
							+ "     mPostId=" + currentUid
							+ "   mSessionId=" + sessionId + "  getUserUid=" + AuthHelper.getInstance().getUserUid());
		}
		// If no name came in the arguments, the nickname comes from the matched-friend request.
		if (!isGroupChat()) {
			nickname = args.getString("argument_send_to_user_name");
			if (TextUtils.isEmpty(nickname)) {
				loadSessionName(sendToUserId);
			}
		}
		saveSessionInfo(sendToUserId);
		// Taken before any query runs, so it can be shown offline before the database load
		// completes.
		cachedMessages = SendMessageController.getInstance().getMsgsBySession(sessionId);

		this.chatReady = false;
		this.supportsGl = Preferences.get(AppContext.getContext()).isSupportOpenGLV20();
		panelSlideAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.fade_up_in);
		audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Requests the matched-friend record for sendToUserId; MatchedFriendCallback receives the
	 * result.
	 */
	private void loadSessionName(String senderId) {
		MatchedFriendCallback callback = new MatchedFriendCallback(this);
		new MatchedFriendRequest(this, getActivity(), getLoaderManager(), callback).requestForUsers(sendToUserId);
	}

	@Override
	public void onBigEmojiSelected(ImageInfo source, String name) {
		sendEmotionMessage(source, name, false);
	}

	@Override
	public void onRecordResult(File audioFile, long time) {
		// Rounds the recorded milliseconds to the nearest second: 1499 becomes 1, 1500 becomes 2,
		// and 499 becomes 0, which sendAudioMessage rejects as too short.
		sendAudioMessage(audioFile, (int) (500L + time) / 1000);
	}

	@Override
	public void onPreviewClick(View v) {
		openImagePicker(v);
	}

	@Override
	public void onImageSelected(Uri imageUri) {
		onImageSelected(null, imageUri);
	}

	@Override
	public void onEvilScroll(float size, int position) {
		// Whether an emotion can be sent depends on its position and the peer's devilSessionKey.
		// If it cannot, the dialog offers to send the peer a reminder to update instead.
		if (DevilEmotionInfo.isEmotionAvailable(position, devilSessionKey)) {
			sendEvilMessage((double) size, position);
		} else {
			new JiemoDialogBuilder(getActivity()).setMessage(R.string.devil_emotion_update).setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.remind_ta_to_update, new DeletedChatHintClickListener(this)).create().show();
		}
	}

	@Override
	public void onGuideDismissed() {
		if (devilGuideView != null) {
			devilGuideView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		// Plays each sample as soon as it finishes loading; this is the deferred first play
		// requested in performDevilAnimation.
		soundPool.play(sampleId, 1.0F, 1.0F, 0, 0, 1.0F);
	}

	@Override
	public void onRecordStateChanged(boolean recording) {
		this.recording = recording;
	}

	@Override
	public void onTimeLimitSelected(boolean on, int time) {
		// The server is contacted only when the chosen time differs from the current one. The
		// panel is closed and the keyboard shown in every case.
		if (time != disappearSeconds) {
			updateTimeLimit(time);
		}
		toggleTimeLimitPanel();
		hideExtraPanel();
		hideCameraLayout();
		showSoftwareKeyboard();
	}

	/**
	 * The icon rotation is reset first because toggleTimeLimitPanel leaves it turned. For 0 the
	 * hint shows 9 and the count is hidden. For -1 the hint is the forever text and the count is
	 * hidden. For 29 the count view shows "29".
	 */
	private void updateTimeLimitUi(int time) {
		com.nineoldandroids.view.ViewHelper.setRotation(timeLimitIcon, 0.0F);
		if (time == 0) {
			limitCountView.setVisibility(View.GONE);
			inputEditText.setHint(AppContext.getContext().getString(R.string.nine_second_whisper, Integer.valueOf(9)));
			timeLimitIcon.setImageResource(R.drawable.disappear_time_icon);
		} else {
			timeLimitLayout.setCurrentLimit(time);
			inputEditText.setHint(time > 0 ? AppContext.getContext().getString(R.string.nine_second_whisper, Integer.valueOf(time))
					: AppContext.getContext().getString(R.string.forever_second_whisper));
			timeLimitIcon.setImageResource(time == -1 ? R.drawable.disappear_time_icon : R.drawable.disappear_time_empty);
			if (time != -1) {
				limitCountView.setVisibility(View.VISIBLE);
				limitCountView.setText(String.valueOf(time));
			} else {
				limitCountView.setVisibility(View.GONE);
			}
		}
	}

	public void startWhisperTimer(boolean isVisible, PrivateMsgInfo msgInfo) {
		// Only visible type 5 and type 8 messages send a hold toggle. ToggleHoldRequest chooses
		// the hold or unhold path from the current user's side of the hold flags.
		if ((msgInfo.getType() == 5 || msgInfo.getType() == 8) && isVisible) {
			new ToggleHoldRequest(this, getActivity(), getLoaderManager(),
					new HoldToggleCallbacks(this, msgInfo), msgInfo).load();
		}
	}

	/**
	 * Upserts the message row on the loader through UpsertMessageQuery; the callback ignores the
	 * result.
	 */
	final void saveMessageLocally(PrivateMsgInfo info) {
		new UpsertMessageQuery(this, getActivity(), getLoaderManager(), new NoopIntCallback(this), info)
				.restart();
	}

	public void removeExpiredMessage(PrivateMsgInfo info) {
		// Nothing happens while either side still holds the message.
		if (info.getFromHoldOn() + info.getToHoldOn() <= 0L) {
			// The message is removed unless it is the audio currently playing and is type 4, or
			// type 8 that is shown or mine; in that case only the player is stopped.
			if (info.getType() != 4 && (info.getType() != 8 || !info.isShowWhisper() && !info.isMine())
					|| !AudioPlayerController.getIntance().isCurrentAudio(info.getAudio())) {
				deleteMessageLocal(info);
				getAdapter().removeMessage(info);
				getAdapter().notifyDataSetChanged();
				updateEmptyView();
			} else {
				AudioPlayerController.getIntance().stopPlayer();
			}
		}
	}

	/**
	 * Without a network the change is refused with a toast. Otherwise DisappearTimeCallbacks
	 * applies and saves the time after the server accepts it.
	 */
	private void updateTimeLimit(int time) {
		if (!NetworkUtil.checkConnection()) {
			Toaster.show(AppContext.getContext(), R.string.network_error_message);
		} else {
			new SessionDisappearTimeRequest(this, getActivity(), getLoaderManager(), new DisappearTimeCallbacks(this, time),
					time).load();
		}
	}

	/**
	 * Stored per session, so each thread keeps its own disappear time.
	 */
	private void saveTimeLimit(int time) {
		Preferences.get(AppContext.getContext()).setDisappearTime(sessionId, time);
	}

	final void showExitDialog() {
		new JiemoDialogBuilder(getActivity())
				.setTitle(AppContext.getContext().getString(R.string.choose_forever, nickname))
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.remind_ta_to_update, new FireChatHintClickListener(this)).create().show();
	}

	/**
	 * Collects every type 17 message that has a later type 17 in the list, so the last one is
	 * kept. For types [17, 1, 17, 2, 17], indices 0 and 2 are collected and index 4 remains.
	 * Setting i to j - 1 makes the outer loop continue at that later entry.
	 */
	private void flushDisappearedMessages() {
		List<String> disappearedMessages = new ArrayList<>();
		ArrayList<Long> disOrderIds = new ArrayList<>();
		int size = getAdapter().getCount();
		for (int i = 0; i < size; i++) {
			PrivateMsgInfo info = getAdapter().getMessageAt(i);
			if (info.getType() == 17 && i < size - 1) {
				for (int j = i + 1; j < size; j++) {
					if (getAdapter().getMessageAt(j).getType() == 17) {
						disappearedMessages.add(info.getId());
						disOrderIds.add(info.getOrderId());
						i = j - 1;
						break;
					}
				}
			}
		}
		if (!CollectionUtils.isEmpty(disappearedMessages)) {
			String disappearedString = TextUtils.join(",", disappearedMessages.toArray());
			if (!TextUtils.isEmpty(disappearedString)) {
				// WhisperTimeReadRequest posts the ids, and DeleteChatsCallbacks deletes the same
				// order ids locally after success.
				readMessagesRemote(disappearedString, disOrderIds);
			}
		}
	}

	/**
	 * Runs MarkReadQuery, which calls DatabaseManager.markChatsRead for these order ids on the
	 * loader.
	 */
	private void deleteMessagesRemote(List<Long> deleteMessages) {
		new MarkReadQuery(this, getActivity(), getLoaderManager(), new NoopIntCallback(this),
				deleteMessages).restart();
	}

	void readMessagesRemote(String disappearedString, List<Long> orderIds) {
		new WhisperTimeReadRequest(this, getActivity(), getLoaderManager(), new DeleteChatsCallbacks(this, orderIds),
				disappearedString).load();
	}

	final void showDeleteChatDialog() {
		new JiemoDialogBuilder(getActivity())
				.setMessage(R.string.remind_update_msg)
				.setPositiveButton(R.string.remind_ta_update, new RemindUpdateClickListener(this))
				.setNegativeButton(R.string.cancel, null).create().show();
	}

	/**
	 * Posts the title and content to chat/notify/update for the peer; NotifyUpdateCallbacks shows
	 * a toast on success.
	 */
	private void requestSessionInfo(String type, String id) {
		new NotifyUpdateRequest(this, getActivity(), getLoaderManager(), new NotifyUpdateCallbacks(this), type, id)
				.load();
	}

	/**
	 * The request is made for sendToUserId; BindMatchedFriendCallbacks binds the first returned
	 * item.
	 */
	private void fetchMatchedFriend(String targetId) {
		new FetchMatchedFriendRequest(getActivity(), getLoaderManager(), new BindMatchedFriendCallbacks(this))
				.requestForUsers(sendToUserId);
	}

	/**
	 * Fills the matched-friend header and friend card. Mutual interests take precedence over the
	 * peer's own interests. noInterests is set when both lists are empty or their joined names are
	 * empty.
	 */
	private void bindMatchedFriend(MatchedFriendInfo friendWrapper) {
		userAvatarView.setOnClickListener(this);
		avatarButton.setOnClickListener(this);
		CircleImageView avatar = (CircleImageView) friendCardView.findViewById(R.id.card_avatar_icon);
		TextView friendText = (TextView) friendCardView.findViewById(R.id.card_text);
		((ImageView) friendCardView.findViewById(R.id.card_dismiss_button)).setOnClickListener(this);
		if (friendWrapper != null && friendWrapper.getUser() != null
				&& friendWrapper.getUser().getAvatar() != null) {
			avatar.setUrl(friendWrapper.getUser().getAvatar().getUrl(ImageSize.Image_200, 90));
		}
		avatar.setOnClickListener(this);

		// Both animations are loaded again on every bind. Their listeners hide the card, or hide
		// the header and swap the avatars, when they end.
		cardDismissAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fading_up);
		cardDismissAnimation.setAnimationListener(new CardDismissAnimationListener(this));
		matchedLayoutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.up_exit);
		matchedLayoutAnimation.setAnimationListener(new MatchedLayoutAnimationListener(this, avatar));
		UserInfo user = friendWrapper.getUser();
		if (user != null) {
			ArrayList<InterestInfo> mutualInterests = (ArrayList) friendWrapper.getMutualInterests();
			if (CollectionUtils.isEmpty(mutualInterests)) {
				ArrayList<InterestInfo> interests = friendWrapper.getInterests();
				if (CollectionUtils.isEmpty(interests)) {
					noInterests = true;
					interestsLayout.setVisibility(View.GONE);
					interestDetailView.setVisibility(View.GONE);
				} else {
					interestsLayout.setVisibility(View.VISIBLE);
					interestCountView.setText(String.valueOf(interests.size()));
					interestTitleView.setText(getString(R.string.interest));
					String interestDetail = joinInterestNames(interests);
					if (TextUtils.isEmpty(interestDetail)) {
						noInterests = true;
					} else {
						interestDetailView.setText(getString(R.string.talk_his_interest_n, user.getName(), interestDetail));
						friendText.setText(getString(R.string.talk_his_interest, user.getName(), interestDetail));
					}
				}
			} else {
				interestsLayout.setVisibility(View.VISIBLE);
				interestCountView.setText(String.valueOf(mutualInterests.size()));
				interestTitleView.setText(getString(R.string.same_interest));
				String interestDetail = joinInterestNames(mutualInterests);
				if (TextUtils.isEmpty(interestDetail)) {
					noInterests = true;
				} else {
					interestDetailView.setText(getString(R.string.talk_same_interest_n, user.getName(), interestDetail));
					friendText.setText(getString(R.string.talk_same_interest, user.getName(), interestDetail));
				}
			}
		}

		// The name line uses different wording for mutual friends and new friends.
		if (friendWrapper.isFriended()) {
			friendNameView.setText(getString(R.string.fav_eachother_name, user.getName()));
		} else {
			friendNameView.setText(getString(R.string.fav_newfriend_name, user.getName()));
		}
		if (user != null && user.getAvatar() != null) {
			userAvatarView.setUrl(user.getAvatar().getUrl(ImageSize.Image_200));
		}
		// Once the thread has been messaged (message_not_dismiss is saved by prepareSend) and the
		// card has not been dismissed, the header is hidden and the card is shown if there are
		// interests.
		if (Preferences.get(getActivity()).getBoolean("message_not_dismiss" + sessionId, false)
				&& !cardDismissed) {
			matchedFriendLayout.setVisibility(View.GONE);
			if (noInterests) {
				friendCardView.setVisibility(View.GONE);
			} else {
				friendCardView.setVisibility(View.VISIBLE);
			}
		} else {
			updateEmptyView();
		}
		if (noInterests) {
			friendCardView.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses at most the first four entries and skips null entries. Each name is followed by a
	 * separator or the R.string.ji text, and the last character of the result is cut off.
	 */
	private String joinInterestNames(List<InterestInfo> interestList) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 4 && i < interestList.size(); i++) {
			if (interestList.get(i) != null) {
				builder.append(interestList.get(i).getName());
				if (i + 2 <= 3 && i + 2 <= interestList.size() - 1) {
					builder.append("、");
				} else {
					builder.append(getString(R.string.ji));
				}
			}
		}
		return builder.substring(0, builder.length() - 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class inflates getLayoutId(); the root is a SizeObservingRelativeLayout, and
		// initData relies on that to receive size changes.
		rootLayout = (SizeObservingRelativeLayout) super.onCreateView(inflater, container,
				savedInstanceState);
		inputEditText = (EmojiconEditText) rootLayout.findViewById(R.id.input_edit_text);
		emotionLayout = (EmotionLayout) rootLayout.findViewById(R.id.emotion_layout_2);
		titleView = (TextView) rootLayout.findViewById(R.id.header_title_text);
		extraPanelView = rootLayout.findViewById(R.id.extra_panel_view);
		bottomPanel = rootLayout.findViewById(R.id.bottom_panel);
		friendCardView = rootLayout.findViewById(R.id.friend_card_view);
		friendHeaderView = rootLayout.findViewById(R.id.friend_header_view);
		matchedFriendLayout = rootLayout.findViewById(R.id.matched_friend_layout);
		friendNameView = (TextView) matchedFriendLayout.findViewById(R.id.friend_name_view);
		userAvatarView = (CircleImageView) matchedFriendLayout.findViewById(R.id.user_avatar_view);
		interestsLayout = (FrameLayout) matchedFriendLayout.findViewById(R.id.interests_layout);
		interestCountView = (TextView) matchedFriendLayout.findViewById(R.id.interest_count_view);
		interestDetailView = (TextView) matchedFriendLayout.findViewById(R.id.interest_detail_view);
		avatarButton = (ImageView) matchedFriendLayout.findViewById(R.id.avatar_button);
		interestTitleView = (TextView) matchedFriendLayout.findViewById(R.id.text_view_3);
		whisperRow = rootLayout.findViewById(R.id.whisper_row);
		tipLayout = rootLayout.findViewById(R.id.tip_layout);
		tipIcon = (ImageView) rootLayout.findViewById(R.id.tip_icon);
		tipText = (TextView) rootLayout.findViewById(R.id.chat_tip_text);
		tipCloseButton = (ImageView) rootLayout.findViewById(R.id.tip_close_button);
		titleTextView = (TextView) rootLayout.findViewById(R.id.header_title_text);
		inputPanel = rootLayout.findViewById(R.id.input_panel_2);
		textModeButton = (ImageView) rootLayout.findViewById(R.id.text_mode_button);
		cameraButton = (ImageView) rootLayout.findViewById(R.id.camera_button);
		photoButton = (ImageView) rootLayout.findViewById(R.id.photo_button);
		emojiButton = (ImageView) rootLayout.findViewById(R.id.emoji_button);
		audioButton = (ImageView) rootLayout.findViewById(R.id.audio_button);
		devilGuideView = (ImageView) rootLayout.findViewById(R.id.avatar_2);
		sendButton = (ImageView) rootLayout.findViewById(R.id.send_button);
		fragmentContainer = rootLayout.findViewById(R.id.fragment_container_2);
		cameraLayout = (CameraLayout) rootLayout.findViewById(R.id.camera_layout);
		limitCountView = (TextView) rootLayout.findViewById(R.id.time_view_4);
		timeLimitLayout = (SelectTimeLimitLayout) rootLayout.findViewById(R.id.time_limit_layout);
		timeLimitBar = rootLayout.findViewById(R.id.time_limit_bar);
		timeLimitButton = rootLayout.findViewById(R.id.time_limit_button);
		timeLimitIcon = (ImageView) rootLayout.findViewById(R.id.card_avatar_icon);
		favHeartLayout = (FavHeartLayout) rootLayout.findViewById(R.id.fav_heart_layout);
		// The touch listener returns isRecording(), so the heart layout consumes every touch while
		// audio is recording.
		favHeartLayout.setOnTouchListener(new RecordingTouchListener(this));
		guideView = rootLayout.findViewById(R.id.guide_view);
		// The guide is visible until the user first opens the time-limit panel.
		guideView.setVisibility(showDisappearGuide ? View.VISIBLE : View.GONE);
		// Camera results go through onPictureTaken, and a drag that ends in state 0 asks the root
		// for a new layout.
		cameraLayout.setOnTakePictureListener(uri -> onPictureTaken(uri));
		cameraLayout.setOnViewDragStateChangedLisener(dragState -> onCameraDragStateChanged(dragState));
		return rootLayout;
	}

	void onPictureTaken(Uri source) {
		// Posted so that the selection runs after the camera callback has returned;
		// captureImageUri then resets the drag view.
		cameraLayout.post(() -> captureImageUri(source));
	}

	private void captureImageUri(Uri source) {
		onImageSelected(null, source);
		cameraLayout.resetDragView();
	}

	void onCameraDragStateChanged(int dragState) {
		if (dragState == 0) {
			cameraLayout.post(() -> requestRootLayout());
		}
	}

	final void requestRootLayout() {
		rootLayout.requestLayout();
	}

	/**
	 * A two-page guide with a dot pointer. Dismissing it in any way stores messageGuide for the
	 * user, so it is shown once per account.
	 */
	private void showMessageGuide() {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.message_guide_pager, null);
		ViewPager viewPager = (ViewPager) layout.findViewById(R.id.view_pager_2);
		ImageView cancelButton = (ImageView) layout.findViewById(R.id.cancel_button);
		PagerPointer pagePointer = (PagerPointer) layout.findViewById(R.id.bottom_panel);
		pagePointer.setup(2, 0, R.drawable.white_dot, R.drawable.green_dot);
		pagePointer.setCurrentIndex(0);
		pagePointer.setMargin(15);
		pagePointer.setVisibility(View.VISIBLE);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this, pagePointer));
		viewPager.setAdapter(new GuidePagerAdapter(this));
		BaseDialog dialog = new JiemoCommonDialogBuilder(getActivity()).addView(layout).create();
		dialog.setOnDismissListener(dialogInterface -> saveGuideShown(dialogInterface));
		cancelButton.setOnClickListener(v -> dismissBaseDialog(dialog, v));
		dialog.show();
	}

	void saveGuideShown(DialogInterface dialog) {
		Preferences.get(getActivity()).setBoolean("messageGuide" + AuthHelper.getInstance().getUserUid(), true);
	}

	static void dismissBaseDialog(BaseDialog dialog, View v) {
		dialog.dismiss();
	}

	@Override
	protected void initData() {
		// The base list should not refresh when its size changes; this fragment handles size
		// changes itself in onSizeChanged.
		getPullToRefreshListView().setNeedRefreshOnSizeChanged(false);
		getPullToRefreshListView().setBackgroundResource(R.color.message_thread_bg);
		getPullToRefreshListView().getRefreshableView().setBackgroundResource(R.color.message_thread_bg);
		if (getRootView() instanceof SizeObservingRelativeLayout) {
			((SizeObservingRelativeLayout) getRootView()).setOnSizeChangedListener(this);
		}
		if (!Preferences.get(AppContext.getContext()).getBoolean("messageGuide" + AuthHelper.getInstance().getUserUid(), false)) {
			showMessageGuide();
		}

		// The devil guide stays visible until the devil_emotion_guide preference is set for this
		// user.
		devilGuideView.setVisibility(Preferences.get(getActivity())
				.getBoolean("devil_emotion_guide" + AuthHelper.getInstance().getUserUid(), false)
				? View.GONE : View.VISIBLE);
		audioButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);
		textModeButton.setOnClickListener(this);
		photoButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		timeLimitButton.setOnClickListener(this);
		timeLimitLayout.setOnSelectTimeLimitListener(this);
		tipCloseButton.setOnClickListener(this);
		inputEditText.setGestureDetector(new InputGestureListener(this));
		inputEditText.setOnLongClickListener(new InputLongClickListener(this));
		// The 500-character limit matches the length check in sendTextMessageInternal. Past it,
		// onExceedLength shows a toast.
		inputEditText.addTextChangedListener(new InputTextWatcher(this, inputEditText, 500));
		setupEmojiLayout();
		initListView();
		initTipDialog();
		if (visibleToUser) {
			showExtraLayer(false);
		}
		// isGroupChat returns false in this class, so this guide path is never taken here.
		if (isGroupChat() && Preferences.get(getActivity()).getUserBoolean("guid_group")) {
			Preferences.get(getActivity()).setUserBoolean("guid_group", false);
			showGroupGuideDialog();
		}
	}

	/**
	 * Places a heart at the view's screen position plus its left padding, 67dp above its top edge.
	 */
	public void showHeartAt(TextView view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
		params.leftMargin = location[0] + view.getPaddingLeft();
		params.topMargin = location[1] - ViewUtils.dpToPx(AppContext.getContext(), 67.0F);
		favHeartLayout.addHeart(params);
	}

	protected void updateSendButton() {
		// With text typed and the input panel showing, the right button becomes a green send
		// button. With no text it becomes the devil-emotion button, and the devil guide returns
		// until its preference is set.
		if (inputEditText.getText().length() > 0 && isInputPanelVisible()) {
			sendButton.setImageResource(R.drawable.msg_send_green);
			if (devilGuideView.getVisibility() == View.VISIBLE) {
				devilGuideView.setVisibility(View.INVISIBLE);
			}
		} else {
			sendButton.setImageResource(R.drawable.msg_evil_selector);
			if (!Preferences.get(getActivity()).getBoolean("devil_emotion_guide" + AuthHelper.getInstance().getUserUid(), false)) {
				devilGuideView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The dialog cannot be cancelled by tapping outside. Tapping its content dismisses it and
	 * opens the extra layer with the keyboard.
	 */
	private void initTipDialog() {
		View tipDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.message_record_tip, null);
		JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(getActivity()).addView(tipDialogView);
		View diaView = builder.findViewById(R.id.dia_view);
		if (diaView != null) {
			diaView.setBackgroundResource(R.color.guide_dialog_bg);
		}
		tipDialog = builder.create();
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialogView.setOnClickListener(v -> onDialogTapped(v));
	}

	void onDialogTapped(View v) {
		if (tipDialog.isShowing()) {
			tipDialog.dismiss();
			showExtraLayer(true);
		}
	}

	@Override
	public MessageThreadAdapter getAdapter() {
		// Created on first use, so the adapter exists before the list is set up.
		if (messageAdapter == null) {
			messageAdapter = new MessageThreadAdapter(this);
		}
		return messageAdapter;
	}

	public boolean isOffical() {
		return officialAccount;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_message_thread_list;
	}

	protected void onPageVisible(boolean reload) {
	}

	/**
	 * Returns null when a message should not be shown: types above 17, type 16 whose post type is
	 * not 1 or 2, whisper messages already read, and ids already accepted. Otherwise the id is
	 * recorded, so the second call with the same id returns null.
	 */
	protected PrivateMsgInfo filterMessage(PrivateMsgInfo info) {
		if (info.getType() > 17) {
			info = null;
		} else if (info.getType() == 16 && info.getPost().getType() != 1 && info.getPost().getType() != 2) {
			info = null;
		} else if (info.isWhisperReaded()) {
			info = null;
		} else if (sentMsgIds.contains(info.getId())) {
			info = null;
		} else {
			sentMsgIds.add(info.getId());
		}
		return info;
	}

	@Override
	public void onSliderChanged(boolean on) {
		// Only real changes are handled. Turning whisper off stores true in WhisperPreferences for
		// the peer and turning it on stores false. The horizontal padding is also swapped.
		if (whisperMode != on) {
			whisperMode = on;
			if (inputEditText != null) {
				if (!on) {
					if (!WhisperPreferences.getInstance(getActivity()).getBoolean(sendToUserId)) {
						WhisperPreferences.getInstance(getActivity()).setBoolean(sendToUserId, true);
					}
					if (whisperRow != null && !isGroupChat()) {
						whisperRow.setVisibility(View.GONE);
					}
					inputEditText.setPadding(leftPadding, 0, rightPadding, 0);
				} else {
					if (WhisperPreferences.getInstance(getActivity()).getBoolean(sendToUserId)) {
						WhisperPreferences.getInstance(getActivity()).setBoolean(sendToUserId, false);
					}
					if (whisperRow != null && !isGroupChat()) {
						whisperRow.setVisibility(View.VISIBLE);
					}
					inputEditText.setPadding(rightPadding, 0, leftPadding, 0);
				}
				// suppressToast silences the next toast only and is always reset afterwards.
				if (!suppressToast) {
					Toaster.show(AppContext.getContext(), on ? R.string.slider_to_whisper : R.string.slider_to_normal);
				}
				suppressToast = false;
				// The cursor is moved to the end because the padding change can leave it
				// elsewhere.
				if (inputEditText != null && inputEditText.getText() != null
						&& !TextUtils.isEmpty(inputEditText.getText().toString())) {
					String inputText = inputEditText.getText().toString();
					inputEditText.setSelection(inputText.length());
				}
			}
		}
	}

	@Override
	public boolean isInputMethodShowing() {
		return isEmotionLayoutVisible() || isKeyboardOpen();
	}

	@Override
	public void onSliderStateReset() {
		// The list layout is pinned while the emotion layout hides, and released 50 ms later.
		if (isEmotionLayoutVisible()) {
			getPullToRefreshListView().setNeedFixOnLayout(true);
		}
		hideEmotionLayout(true);
		getView().postDelayed(() -> unfixLayoutAfterSlider(), 50L);
	}

	final void unfixLayoutAfterSlider() {
		getPullToRefreshListView().setNeedFixOnLayout(false);
	}

	/**
	 * Holding a timed image shows it in a full-width dialog after a 90 ms still hold. The dialog
	 * and its views are built once and reused for every touch, and nothing happens while audio is
	 * recording.
	 */
	public void onWhisperTouch(PrivateMsgInfo msgInfo, MotionEvent event) {
		if (!isRecording()) {
			if (whisperDialog == null) {
				whisperDialog = new Dialog(getActivity(), R.style.whisper_dialog);
				whisperDialog.setCanceledOnTouchOutside(true);
				whisperDialog.setContentView(R.layout.swiper_image_dialog_layout);
				whisperDialog.getWindow().getAttributes().width = ViewUtils.getScreenWidth(AppContext.getContext());
				whisperImageView = (JiemoImageView) whisperDialog.findViewById(R.id.whisper_image_view);
				progressBar = (ProgressBar) whisperDialog.findViewById(R.id.progress_bar_2);
				whisperImageView.setProgressListener(progress -> updateWhisperProgress(progress));
			}

			// The root layout reports touch-state changes to WhisperTouchEndListener, so a release
			// outside the row is also seen.
			rootLayout.setMotionEventActionChangeListener(motionListener);

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchStart.set(event.getX(), event.getY());
				whisperTimeView = (TextView) whisperDialog.findViewById(R.id.whisper_time_view);
				whisperTimeView.setTag(msgInfo);
				whisperImageView.setImageResource(R.drawable.transparent);
				progressBar.setVisibility(View.VISIBLE);

				// The countdown value is subtracted from the disappear time in milliseconds and
				// shown in whole seconds. For example, 9 s and 4000 show 5. With no countdown
				// entry the full disappear time is shown.
				Long countdown = WhisperNotifyController.getInstance().getRemainingTime(msgInfo.getOrderId());
				if (countdown == null) {
					whisperTimeView.setText("" + msgInfo.getDisappearTime());
				} else {
					int count = (int) ((msgInfo.getDisappearTime() * 1000 - countdown) / 1000L);
					whisperTimeView.setText("" + count);
				}
				// Own messages show a lock icon instead of a number, since their countdown is not
				// shown to the sender.
				if (msgInfo.isMine()) {
					whisperTimeView.setText("");
					whisperTimeView.setBackgroundResource(R.drawable.transparent);
					whisperTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.whisper_lock_small, 0, 0, 0);
				} else {
					whisperTimeView.setBackgroundResource(R.drawable.whisper_counting_white_bg);
					whisperTimeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				whisperImageView.setOnLoadListener(loadedImage -> onWhisperImageLoaded(msgInfo, loadedImage));

				// Sent images load from the server at the 640 size; unsent ones load from the
				// local file. If the local image options cannot be made, the method returns before
				// any timer is set.
				if (msgInfo.getSendMessageStatus() == SendMessageStatus.Success) {
					whisperImageView.setUrl(msgInfo.getImage().getUrl(ImageSize.Image_640));
				} else {
					if (MessageThreadRightAdapter.loadImageOptions(msgInfo.getLocalImageUri()) == null) {
						return;
					}
					whisperImageView.setLocalFile(FileUtils.getPathFromUri(msgInfo.getLocalImageUri()));
				}
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				// show the image only while the finger stays in place
				if (Math.abs(event.getY() - touchStart.y) < 10.0F) {
					// The timer is queued only if the finger has moved less than 10px vertically,
					// the dialog is not already showing and no timer is already queued; moving
					// further cancels it.
					if (!whisperDialog.isShowing() && !handler.hasMessages(whisperTimerWhat)) {
						handler.sendEmptyMessageDelayed(whisperTimerWhat, whisperTimerDelay);
					}
				} else {
					handler.removeMessages(whisperTimerWhat);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				handler.removeMessages(whisperTimerWhat);
			}
		}
	}

	/**
	 * The progress bar is hidden once loading reports 100 or more.
	 */
	void updateWhisperProgress(int result) {
		if (result >= 100) {
			progressBar.setVisibility(View.GONE);
		}
	}

	void onWhisperImageLoaded(PrivateMsgInfo msgInfo, Bitmap loadedImage) {
		// Only images from the peer start the disappear countdown when shown.
		if (!msgInfo.isMine()) {
			WhisperNotifyController.getInstance().startCountDown(sendToUserId, msgInfo);
		}
		showWhisperMessage(msgInfo);
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		Log.error("MessageThreadFragment", "KEYCODE_VOLUME_DOWN=25  KEYCODE_POWER=26  KEYCODE_MENU=82");
		Log.error("MessageThreadFragment", "onKey  " + keyCode + "  getKeyCode=" + event.getKeyCode() + "  event=" + event);
		return false;
	}

	public void forwardMessage(PrivateMsgInfo msgInfo) {
		// Posts the message id to chat/screenshot/notice/read. DeleteRemoteCallbacks then deletes
		// its order id from the local database after success.
		new ScreenshotNoticeReadRequest(this, getActivity(), getLoaderManager(), new DeleteRemoteCallbacks(this, msgInfo))
				.markScreenshotRead(sessionId, msgInfo.getId());
	}

	protected void onDialogDismissed() {
		getActivity().finish();
	}

	@Override
	protected void onRefresh() {
		loadFirstPage();
	}

	@Override
	protected void initHeader(LayoutInflater inflater) {
		headerLayout = new LinearLayout(getActivity());
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		getPullToRefreshListView().getRefreshableView().addHeaderView(headerLayout);
	}

	protected void loadFirstPage() {
		loadMessages(false);
	}

	protected void loadMessages(boolean reload) {
		// A non-reload call while a reload is pending only ends the refresh UI. Calls are also
		// ignored while the fragment is detached or a load is already running.
		if (!reload && reloadPending) {
			completeRefresh();
			setShowLoadMore(false);
		} else if (getActivity() == null) {
			Log.debug("MessageThreadFragment", "Fragment not attached to Activity");
		} else {
			// Shows the cached outgoing messages once when there is no network, then jumps to the
			// end.
			if (!NetworkUtil.checkConnection() && offlineShown) {
				offlineShown = false;
				if (!CollectionUtils.isEmpty(cachedMessages)) {
					getAdapter().addAll(cachedMessages);
					getAdapter().notifyDataSetChanged();
				}
				jumpToBottom();
			}
			if (isLoading()) {
				Log.warn("MessageThreadFragment", "Is loading already set, not performing request");
			} else {
				// The query and its callback are built once and reused; later calls only reset and
				// restart the query.
				if (messageQuery == null) {
					messageLoadCallback = new PrivateMsgListCallback(this);
					messageQuery = new MessageThreadQuery(getActivity(), getLoaderManager(), R.id.empty_action, messageLoadCallback);
					// a group thread has no user: its messages are kept under the group (DatabaseManager.toChatMode)
					messageQuery.setUser(isGroupChat() ? sessionId : sendToUserId);
				}
				// A reload clears the duplicate filter and the paging state, so the query starts
				// from the newest page.
				if (reload) {
					sentMsgIds.clear();
					dbPagingState = null;
				}
				messageQuery.reset();
				messageLoadCallback.setReload(reload);
				// Paging continues from the stored latest order only while the database still
				// reports more rows.
				if (dbPagingState != null && dbPagingState.isHasNext()) {
					messageQuery.setLatestOrder(dbPagingState.getLatestOrder());
				}
				messageQuery.restart();
			}
		}
	}

	@Override
	protected void refresh() {
		// Runs only while visible: it loads the session settings and then the first page.
		if (visibleToUser) {
			fetchChatSettings();
			loadFirstPage();
		}
	}

	/**
	 * Posts to chat/session/config for this session. SessionConfigCallbacks applies the disappear
	 * time, visibleMode and the devil version.
	 */
	final void fetchChatSettings() {
		new SessionConfigRequest(this, getActivity(), getLoaderManager(), ViewUtils.generateId(),
				new SessionConfigCallbacks(this)).loadSession(sessionId);
	}

	@Override
	public void loadMore() {
		onPageVisible(false);
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		return new MessageThreadActionBar(this);
	}

	/**
	 * Starts RemoveUserSessionQuery; the result is ignored.
	 */
	final void loadAvatarInfo() {
		new RemoveUserSessionQuery(this, getActivity(), getLoaderManager(), new NoopIntCallback(this)).restart();
	}

	final void showMessagePicker() {
		// Opens ReportBlackDialog for the peer with code 23 and the friend flag.
		new ReportBlackDialog(this, this, sendToUserId, 23, friendInfoFlag).create().show();
	}

	final void loadSessionState() {
		new DeleteUserChatsQuery(this, getActivity(), getLoaderManager(), new RefreshAdapterCallback(this)).restart();
	}

	private void loadMessagesRequest(String message) {
		// ClearSessionRequest is sent with the given text; FetchChatSettingsCallback handles the
		// result.
		new ClearSessionRequest(this, getActivity(), getLoaderManager(), new FetchChatSettingsCallback(this), message)
				.load();
	}

	@Override
	public void onClick(View v) {
		// ignore clicks that follow each other too quickly
		if (SystemClock.elapsedRealtime() - lastClickTime >= 600L) {
			// The time is updated only for accepted clicks. Taps at 0, 400 and 700 ms therefore
			// run the first and third taps and drop the second.
			lastClickTime = SystemClock.elapsedRealtime();
			switch (v.getId()) {
				case R.id.tip_close_button:
					if (tipLayout != null && tipLayout.getVisibility() == View.VISIBLE) {
						tipLayout.setVisibility(View.GONE);
					}
					break;
				case R.id.image_picker_button:
					// This button doubles as send when text is typed and the input panel is
					// showing.
					if (inputEditText.getText().length() > 0 && isInputPanelVisible()) {
						sendTextMessage();
						break;
					}
					hideSoftwareKeyboard();
					openImagePicker(v);
					break;
				case R.id.time_limit_button:
					// The first use of the time-limit button removes the disappear guide for good
					// by saving its preference.
					if (showDisappearGuide) {
						showDisappearGuide = false;
						guideView.setVisibility(View.GONE);
						Preferences.get(AppContext.getContext())
								.setBoolean("disappear_time_guide" + AuthHelper.getInstance().getUserUid(), true);
					}
					toggleTimeLimitPanel();
					AnalyticsManager.getAnalyticsLogger().logEvent("Time_change");
					break;
				case R.id.input_area:
					onInputClicked();
					break;
				case R.id.card_dismiss_button:
					cardDismissed = true;
					if (cardDismissAnimation != null) {
						friendCardView.startAnimation(cardDismissAnimation);
					}
					break;
				// All three avatar views open the peer's profile, passing from_post when the chat
				// was opened from a post.
				case R.id.card_avatar_icon:
				case R.id.user_avatar_view:
				case R.id.avatar_button: {
					Bundle args = new Bundle();
					args.putString("user_id", sendToUserId);
					if (fromPost) {
						args.putBoolean("from_post", true);
					}
					FragmentUtils.startFragmentActivityFromView(getActivity(), JiemoUserFragment.class, args, v);
					AnalyticsManager.getAnalyticsLogger().logEvent("Chat_profile");
					break;
				}
				case R.id.audio_button:
					// While recording, the tab buttons return at once, which also skips the
					// camera-hiding switch below.
					if (!recording) {
						ensureLayoutFixed();
						showAudioPanel();
						scheduleInputPanel();
						AnalyticsManager.getAnalyticsLogger().logEvent("Chat_audio");
						break;
					}
					return;
				case R.id.emoji_button:
					if (!recording) {
						ensureLayoutFixed();
						showEmojiPanel();
						scheduleInputPanel();
						AnalyticsManager.getAnalyticsLogger().logEvent("Chat_emoji");
						break;
					}
					return;
				case R.id.send_button:
					// With text typed this sends it; with no text it opens the devil-emotion
					// panel.
					if (!recording) {
						ensureLayoutFixed();
						if (inputEditText.getText().length() > 0 && isInputPanelVisible()) {
							sendTextMessage();
							AnalyticsManager.getAnalyticsLogger().logEvent("Chat_send");
							break;
						}
						scheduleInputPanel();
						showGhostMode();
						AnalyticsManager.getAnalyticsLogger().logEvent("Chat_ghost");
						break;
					}
					return;
				case R.id.photo_button:
					if (!recording) {
						ensureLayoutFixed();
						showPhotoPanel();
						scheduleInputPanel();
						AnalyticsManager.getAnalyticsLogger().logEvent("Chat_photo");
						break;
					}
					return;
				case R.id.camera_button:
					// The camera tab uses scheduleLayoutRefresh here because showCameraPanel
					// already schedules the panel itself.
					if (!recording) {
						ensureLayoutFixed();
						showCameraPanel();
						scheduleLayoutRefresh();
						AnalyticsManager.getAnalyticsLogger().logEvent("Chat_camera");
						break;
					}
					return;
				case R.id.text_mode_button:
					if (!recording) {
						ensureLayoutFixed();
						showTextInput();
						hideExtraPanel();
						AnalyticsManager.getAnalyticsLogger().logEvent("Chat_text");
						break;
					}
					return;
				case R.id.extra_layer_button:
					toggleExtraLayer();
					break;
				default:
					break;
			}
			// Every tab except the camera closes the camera layout and releases the list's layout
			// pin after 500 ms.
			switch (v.getId()) {
				case R.id.audio_button:
				case R.id.emoji_button:
				case R.id.send_button:
				case R.id.photo_button:
				case R.id.text_mode_button:
					hideCameraLayout();
					scheduleLayoutRefresh();
					break;
				default:
					break;
			}
		}
	}

	final void toggleTimeLimitPanel() {
		// Closing slides the panel up and the bar down, and turns the icon to -45 degrees. Opening
		// does the reverse, shows the cancel icon and changes the hint. timeLimitOpen itself is
		// not changed here.
		if (timeLimitOpen) {
			com.nineoldandroids.view.ViewHelper.setTranslationY(timeLimitLayout, 0.0F);
			com.nineoldandroids.view.ViewPropertyAnimator.animate(timeLimitLayout).translationYBy(-timeLimitLayout.getMeasuredHeight()).setDuration(250L)
					.setListener(new TimeLimitCloseListener(this)).start();
			com.nineoldandroids.view.ViewHelper.setTranslationY(timeLimitBar, timeLimitBar.getMeasuredHeight());
			com.nineoldandroids.view.ViewPropertyAnimator.animate(timeLimitBar).translationYBy(-timeLimitBar.getMeasuredHeight()).setDuration(250L).start();
			com.nineoldandroids.view.ViewPropertyAnimator.animate(timeLimitIcon).rotation(-45.0F).setDuration(250L).setListener(new TimeLimitIconListener(this)).start();
		} else {
			com.nineoldandroids.view.ViewHelper.setTranslationY(timeLimitBar, 0.0F);
			com.nineoldandroids.view.ViewPropertyAnimator.animate(timeLimitBar).translationYBy(timeLimitBar.getMeasuredHeight()).setDuration(250L).start();
			com.nineoldandroids.view.ViewHelper.setTranslationY(timeLimitLayout, -timeLimitLayout.getMeasuredHeight());
			com.nineoldandroids.view.ViewPropertyAnimator.animate(timeLimitLayout).translationYBy(timeLimitLayout.getMeasuredHeight()).setDuration(250L)
					.setListener(new TimeLimitOpenListener(this)).start();
			limitCountView.setVisibility(View.GONE);
			timeLimitIcon.setImageResource(R.drawable.disappear_time_cancel);
			com.nineoldandroids.view.ViewHelper.setRotation(timeLimitIcon, -45.0F);
			com.nineoldandroids.view.ViewPropertyAnimator.animate(timeLimitIcon).rotation(0.0F).setDuration(250L).setListener((com.nineoldandroids.animation.Animator.AnimatorListener) null).start();
			inputEditText.setHint(R.string.please_choose_whisper_time);
		}
	}

	private void scheduleLayoutRefresh() {
		// Releases the list's layout pin after 500 ms, once the panel or keyboard animation has
		// had time to settle.
		getRootView().postDelayed(() -> refreshLayoutNoFix(), 500L);
	}

	final void refreshLayoutNoFix() {
		getPullToRefreshListView().setNeedFixOnLayout(false);
		getPullToRefreshListView().requestLayout();
	}

	private void ensureLayoutFixed() {
		// The list keeps its position during the next layout only when a panel tab is active.
		getPullToRefreshListView().setNeedFixOnLayout(currentTabId > 0);
	}

	private void resetInputModeButtons() {
		sendButton.setSelected(false);
		cameraButton.setSelected(false);
		audioButton.setSelected(false);
		photoButton.setSelected(false);
		emojiButton.setSelected(false);
		textModeButton.setSelected(false);
	}

	private void showGhostMode() {
		// Shows the devil-emotion panel. ShowNoticeRunnable waits 300 ms when the keyboard is open
		// and 100 ms otherwise, to give the keyboard time to close.
		resetInputModeButtons();
		sendButton.setSelected(true);
		inputPanel.setVisibility(View.GONE);
		guideView.setVisibility(View.GONE);
		hideSoftwareKeyboard();
		bottomPanel.postDelayed(new ShowNoticeRunnable(this), isKeyboardOpen() ? 300L : 100L);
	}

	final void hideExtraPanel() {
		if (fragmentContainer.getVisibility() == View.VISIBLE) {
			fragmentContainer.setVisibility(View.GONE);
		}
	}

	final boolean isExtraPanelVisible() {
		return fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE;
	}

	private boolean isAnyPanelVisible() {
		return isKeyboardOpen() || isEmotionLayoutVisible() || isExtraPanelVisible();
	}

	private void hideCameraLayout() {
		// The preview is stopped in a post after the layout is hidden, so the visibility change
		// comes first.
		if (cameraLayout.getVisibility() == View.VISIBLE) {
			cameraLayout.post(() -> resetCamera());
			cameraLayout.setVisibility(View.GONE);
		}
	}

	final void resetCamera() {
		cameraLayout.stopPreview();
	}

	private void scheduleInputPanel() {
		// The header is dismissed first. The container is then shown and sized 200 ms later when
		// the keyboard is open, or at once otherwise.
		fragmentContainer.post(dismissMatchedHeaderRunnable);
		fragmentContainer.postDelayed(() -> resizeExtraPanel(), isKeyboardOpen() ? 200L : 0L);
	}

	final void resizeExtraPanel() {
		if (fragmentContainer.getVisibility() != View.VISIBLE) {
			fragmentContainer.setVisibility(View.VISIBLE);
		}
		ViewGroup.LayoutParams params = fragmentContainer.getLayoutParams();
		// The height comes from the emotion layout, which onSizeChanged updates with the keyboard
		// height. It is applied only when positive and different from the current height.
		int panelHeight = emotionLayout.getLayoutHeight();
		if (panelHeight > 0 && params.height != panelHeight) {
			params.height = panelHeight;
			fragmentContainer.requestLayout();
		}
	}

	private void showTextInput() {
		// Text mode detaches the active option fragment and executes the transaction at once, so
		// the container is empty before the keyboard opens.
		currentTabId = R.id.text_mode_button;
		resetInputModeButtons();
		textModeButton.setSelected(true);
		animatePanelIn();
		if (currentFragment != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.detach(currentFragment);
			currentFragmentTag = "";
			currentFragment = null;
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		showSoftwareKeyboard();
	}

	private void showCameraPanel() {
		// Without OpenGL ES 2.0 support, the camera button opens the image picker instead.
		if (!supportsGl) {
			inputPanel.setVisibility(View.GONE);
			guideView.setVisibility(View.GONE);
			openImagePicker((View) null);
			hideExtraPanel();
			if (Log.debugEnabled) {
				Toaster.showDebug(AppContext.getContext(), "不支持openGL es 2.0 \n 测试可见");
			}
		} else if (R.id.camera_button != currentTabId) {
			currentTabId = R.id.camera_button;
			resetInputModeButtons();
			cameraButton.setSelected(true);
			hideSoftwareKeyboard();
			inputPanel.setVisibility(View.GONE);
			guideView.setVisibility(View.GONE);
			updateSendButton();
			scheduleInputPanel();
			bottomPanel.postDelayed(() -> openCamera(), isKeyboardOpen() ? 550L : 100L);
		}
	}

	final void openCamera() {
		// The preview takes the emotion layout's height, which matches the keyboard height
		// recorded in onSizeChanged.
		int panelHeight = emotionLayout.getLayoutHeight();
		cameraLayout.setVisibility(View.VISIBLE);
		cameraLayout.setScreenHeight(panelHeight);
		cameraLayout.startPreview();
		if (currentFragment != null) {
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.detach(currentFragment);
			currentFragmentTag = "";
			currentFragment = null;
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
		jumpToBottom();
	}

	private void showPhotoPanel() {
		// Unlike the other tabs, this does not change currentTabId.
		resetInputModeButtons();
		photoButton.setSelected(true);
		inputPanel.setVisibility(View.GONE);
		guideView.setVisibility(View.GONE);
		updateSendButton();
		hideSoftwareKeyboard();
		bottomPanel.postDelayed(new ShowTipRunnable(this), isKeyboardOpen() ? 300L : 100L);
	}

	final void animatePanelIn() {
		// Runs only when the input panel is hidden; the listener is attached after the animation
		// starts.
		if (bottomPanel != null && panelSlideAnimation != null
				&& inputPanel.getVisibility() != View.VISIBLE) {
			inputPanel.startAnimation(panelSlideAnimation);
			panelSlideAnimation.setAnimationListener(new CardAnimationListener(this));
		}
	}

	private void showEmojiPanel() {
		resetInputModeButtons();
		emojiButton.setSelected(true);
		if (inputPanel.getVisibility() != View.VISIBLE) {
			// The input panel slides back in after 100 ms if it is hidden; the emotion fragment
			// appears after the keyboard has had time to close.
			bottomPanel.postDelayed(new AnimatePanelRunnable(this), 100L);
		}
		hideSoftwareKeyboard();
		bottomPanel.postDelayed(() -> showEmotionOption(), isKeyboardOpen() ? 300L : 100L);
	}

	final void showEmotionOption() {
		// Attaches the emotion option fragment, pins the list, and jumps to the last row.
		switchOptionFragment(R.id.emoji_button, (Bundle) null);
		getPullToRefreshListView().setNeedFixOnLayout(true);
		jumpToBottom();
	}

	private void showAudioPanel() {
		// The audio tab hides the text input panel; ShowHintRunnable runs after the keyboard
		// delay.
		resetInputModeButtons();
		audioButton.setSelected(true);
		inputPanel.setVisibility(View.GONE);
		guideView.setVisibility(View.GONE);
		updateSendButton();
		hideSoftwareKeyboard();
		bottomPanel.postDelayed(new ShowHintRunnable(this), isKeyboardOpen() ? 300L : 100L);
	}

	/**
	 * Each tab's fragment is found by the tag "msg_thread_tabName|<button id>". An existing
	 * fragment is re-attached with its arguments replaced, and a new one is added.
	 * executePendingTransactions makes the change take effect before the method returns.
	 */
	private void switchOptionFragment(int typeId, Bundle args) {
		this.currentTabId = typeId;
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (currentFragment != null) {
			ft.detach(currentFragment);
		}
		String tag = getOptionFragmentTag(typeId);
		Fragment fragment = fm.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = createOptionFragment(typeId);
			fragment.setArguments(args == null ? new Bundle() : args);
			ft.add(R.id.fragment_container_2, fragment, tag);
		} else {
			// Arguments are replaced only when both the old and the new bundle exist; otherwise
			// the old arguments stay.
			if (fragment.getArguments() != null && args != null) {
				fragment.getArguments().clear();
				fragment.getArguments().putAll(args);
			}
			ft.attach(fragment);
		}
		// currentFragmentTag holds the fragment's class name, not the tag used to look it up.
		currentFragmentTag = fragment.getClass().getName();
		currentFragment = fragment;

		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
	}

	private String getOptionFragmentTag(int typeId) {
		return "msg_thread_tabName|" + typeId;
	}

	/**
	 * Maps the four panel buttons to their option fragments; any other id yields null.
	 */
	private Fragment createOptionFragment(int typeId) {
		BaseMsgOptionFragment fragment;
		switch (typeId) {
			case R.id.audio_button:
				fragment = getAudioFragment();
				break;
			case R.id.emoji_button:
				fragment = getEmotionFragment();
				break;
			case R.id.send_button:
				fragment = getEvilEmotionFragment();
				break;
			case R.id.photo_button:
				fragment = getImageFragment();
				break;
			default:
				fragment = null;
				break;
		}
		return fragment;
	}

	/**
	 * Each option fragment is created once, wired to this fragment as its listener, and then
	 * reused.
	 */
	private MsgOptionImageFragment getImageFragment() {
		if (imageFragment == null) {
			imageFragment = new MsgOptionImageFragment();
			imageFragment.setOnMsgImageFragmentClickListener(MessageThreadFragment.this);
		}
		return imageFragment;
	}

	private MsgOptionEmotionFragment getEmotionFragment() {
		if (emotionFragment == null) {
			emotionFragment = new MsgOptionEmotionFragment();
			emotionFragment.setBigWuyaEmojiCallback(MessageThreadFragment.this);
			emotionFragment.setEditText(inputEditText);
		}
		return emotionFragment;
	}

	private MsgOptionAudioFragment getAudioFragment() {
		if (audioFragment == null) {
			audioFragment = new MsgOptionAudioFragment();
			audioFragment.setRecordResultCallback(MessageThreadFragment.this);
			audioFragment.setOnRecordStateChangeListener(MessageThreadFragment.this);
		}
		return audioFragment;
	}

	private MsgOptionEvilEmotionFragment getEvilEmotionFragment() {
		if (evilEmotionFragment == null) {
			evilEmotionFragment = new MsgOptionEvilEmotionFragment();
			evilEmotionFragment.setOnEvilTouchListener(MessageThreadFragment.this);
		}
		return evilEmotionFragment;
	}

	private boolean isInputPanelVisible() {
		return inputPanel.getVisibility() == View.VISIBLE;
	}

	private void hideExtraLayer() {
		extraPanelView.setVisibility(View.GONE);
	}

	private void showExtraLayer(boolean shouldFocus) {
		extraPanelView.setVisibility(View.VISIBLE);
		if (shouldFocus) {
			showSoftwareKeyboard();
		}
	}

	protected void onViewAttached(View view) {
	}

	private void toggleExtraLayer() {
		// The extra layer is hidden while the input panel is showing and shown with the keyboard
		// otherwise; the send button is refreshed in both cases.
		if (isInputPanelVisible()) {
			hideExtraLayer();
		} else {
			showExtraLayer(true);
		}
		updateSendButton();
	}

	/**
	 * A tap on the input area toggles between keyboard and emotion layout. With the keyboard open,
	 * it is closed and the emotion layout follows on the next resize. With the emotion layout
	 * open, the keyboard replaces it. With neither open, the emotion layout is shown.
	 */
	private void onInputClicked() {
		getView().post(dismissMatchedHeaderRunnable);
		if (isKeyboardOpen() || emotionLayout.getVisibility() == View.VISIBLE) {
			getPullToRefreshListView().setNeedFixOnLayout(true);
		}
		if (isKeyboardOpen()) {
			resetPanelState();
			hideSoftwareKeyboard();
			showEmotionOnResize = true;
		} else if (isEmotionLayoutVisible()) {
			clearPanelState();
			showSoftwareKeyboard();
			hideEmotionLayout(false);
			getView().postDelayed(() -> unfixLayoutAfterInput(), 50L);
		} else {
			resetPanelState();
			showEmotionLayout();
			getView().postDelayed(scrollToBottomRunnable, 100L);
		}
	}

	final void unfixLayoutAfterInput() {
		getPullToRefreshListView().setNeedFixOnLayout(false);
	}

	final void clearPanelState() {
	}

	private void resetPanelState() {
	}

	public boolean isGroupChat() {
		// Returns false, so every isGroupChat branch in this class takes the private-chat path.
		return false;
	}

	/**
	 * Sends type 14 with the swipe size and emotion name. It is not added to the list; only the
	 * flying animation is shown.
	 */
	private void sendEvilMessage(double size, int position) {
		getPullToRefreshListView().setNeedFixOnLayout(false);
		AnalyticsDefinition.logEvent("privateMSG_sent", "text");
		prepareSend();
		scheduleCardDismiss();
		PrivateMsgInfo info = new PrivateMsgInfo();
		info.setGroup(isGroupChat());
		info.setSession(sessionId);
		info.setType((byte) 14);
		info.setSize(size);
		info.setEmotion(DevilEmotionInfo.getEmotionName(position));
		info.setSendMessageStatus(SendMessageStatus.Sending);
		info.setMine(true);
		SendMessageController.getInstance().resend(info);
		onSendCompleted();
		showDevilEmotion(NetworkUtil.checkConnection(), info, 0);
	}

	private void sendTextMessage() {
		// The text is trimmed before sending, and the field is cleared even when the text was
		// empty or too long.
		sendTextMessageInternal(inputEditText.getText().toString().trim(), false);
		inputEditText.setText(null);
		onSendCompleted();
		updateEmptyView();
	}

	private void sendTextMessageInternal(String text, boolean isForward) {
		// Empty text is ignored, and text over 500 characters is refused with a toast.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		if (text.length() > 500) {
			Toaster.show(getActivity(), R.string.message_content_too_long);
			return;
		}
		getPullToRefreshListView().setNeedFixOnLayout(false);
		AnalyticsDefinition.logEvent("privateMSG_sent", "text");
		prepareSend();
		scheduleCardDismiss();
		PrivateMsgInfo info = new PrivateMsgInfo();
		info.setGroup(isGroupChat());
		info.setSession(sessionId);
		info.setText(text);
		info.setForward(isForward);
		info.setUnread(true);
		info.setType(whisperMode ? (byte) 5 : (byte) 1);
		info.setSendMessageStatus(SendMessageStatus.Sending);
		info.setMine(true);
		if (whisperMode) {
			// In timed mode a non-positive time is replaced with 9: disappearSeconds 0 gives 9,
			// and 29 stays 29.
			info.setDisappearTime(disappearSeconds > 0 ? disappearSeconds : 9);
		}
		SendMessageController.getInstance().resend(info);
		// The message is added to the list in a post, after the send queue has taken it.
		getView().post(() -> addMessageToList(info));
	}

	final void addMessageToList(PrivateMsgInfo messageInfo) {
		getAdapter().addMessage(messageInfo);
		getAdapter().notifyDataSetChanged();
		getPullToRefreshListView().requestLayout();
		scrollToBottom();
	}

	private void sendAudioMessage(File audioFile, int audioTime) {
		// Audio shorter than one rounded second is refused with a toast instead of being sent.
		if (audioTime < 1) {
			rootLayout.post(() -> showRecordTooShort());
		} else {
			prepareSend();
			scheduleCardDismiss();
			getPullToRefreshListView().setNeedFixOnLayout(false);
			PrivateMsgInfo audioMsg = new PrivateMsgInfo();
			audioMsg.setGroup(isGroupChat());
			AudioInfo msgAudio = new AudioInfo();
			msgAudio.setLength(audioTime);
			// The url holds the local file path; onRetryMenuClick checks that this file still
			// exists before resending.
			msgAudio.setUrl(audioFile.getPath());
			audioMsg.setAudio(msgAudio);
			audioMsg.setUnread(true);
			audioMsg.setSession(sessionId);
			if (whisperMode) {
				audioMsg.setDisappearTime(disappearSeconds > 0 ? disappearSeconds : 9);
			}
			// Timed mode sends audio as type 8, normal mode as type 4.
			audioMsg.setType(whisperMode ? (byte) 8 : (byte) 4);
			audioMsg.setSendMessageStatus(SendMessageStatus.Sending);
			audioMsg.setMine(true);
			SendMessageController.getInstance().resend(audioMsg);
			headerLayout.post(new AddMessageRunnable(this, audioMsg));
		}
	}

	final void showRecordTooShort() {
		Toaster.show(getActivity(), R.string.record_too_short);
	}

	private void sendEmotionMessage(ImageInfo source, String text, boolean isForward) {
		getPullToRefreshListView().setNeedFixOnLayout(false);
		AnalyticsDefinition.logEvent("privateMSG_sent", "emotion");
		prepareSend();
		scheduleCardDismiss();

		PrivateMsgInfo info = new PrivateMsgInfo();
		info.setGroup(isGroupChat());
		info.setSession(sessionId);
		// Timed mode sends emotions as type 7, normal mode as type 3.
		info.setType(whisperMode ? (byte) 7 : (byte) 3);
		info.setText(text);
		info.setForward(isForward);
		info.setImage(source);
		if (whisperMode) {
			info.setDisappearTime(disappearSeconds > 0 ? disappearSeconds : 9);
		}
		info.setUnread(true);
		info.setSendMessageStatus(SendMessageStatus.Sending);
		info.setMine(true);
		SendMessageController.getInstance().resend(info);
		getAdapter().addMessage(info);
		getAdapter().notifyDataSetChanged();
		scrollToBottom();
		onSendCompleted();
		updateEmptyView();
	}

	/**
	 * Sends a type 11 message with no content. BurnOnScreenshotListener calls it on every
	 * screenshot.
	 */
	final void sendBurnMessage() {
		getPullToRefreshListView().setNeedFixOnLayout(false);
		AnalyticsDefinition.logEvent("privateMSG_sent", "text");
		prepareSend();
		scheduleCardDismiss();
		PrivateMsgInfo info = new PrivateMsgInfo();
		info.setGroup(isGroupChat());
		info.setSession(sessionId);
		info.setType((byte) 11);
		info.setSendMessageStatus(SendMessageStatus.Sending);
		info.setMine(true);
		SendMessageController.getInstance().resend(info);
		getAdapter().addMessage(info);
		getAdapter().notifyDataSetChanged();
		new Handler().post(() -> scrollToBottomLater());
		onSendCompleted();
		updateEmptyView();
	}

	final void scrollToBottomLater() {
		scrollToBottom();
	}

	final void prepareSend() {
		// Runs once per visibleMode period. Without interests the header and card are hidden.
		// Otherwise message_not_dismiss is saved for the session and ShowExtraPanelRunnable is
		// posted.
		if (visibleMode) {
			visibleMode = false;
			if (noInterests) {
				if (matchedFriendLayout != null && matchedFriendLayout.getVisibility() == View.VISIBLE) {
					friendHeaderView.setVisibility(View.GONE);
					matchedFriendLayout.setVisibility(View.GONE);
					friendCardView.setVisibility(View.GONE);
				}
			} else {
				Preferences.get(getActivity()).setBoolean("message_not_dismiss" + sessionId, true);
				rootLayout.post(new ShowExtraPanelRunnable(this));
			}
		}
	}

	final void animateMatchedCard() {
		matchedFriendLayout.startAnimation(matchedLayoutAnimation);
	}

	final void scheduleCardDismiss() {
		// Starts the card dismissal 4600 ms after a message, and only while the card is showing.
		if (friendCardView != null && friendCardView.getVisibility() == View.VISIBLE && cardDismissAnimation != null) {
			friendCardView.postDelayed(new StartCardAnimRunnable(this), 4600L);
		}
	}

	@Override
	protected boolean needRefreshOnSizeChanged() {
		return Boolean.TRUE;
	}

	final boolean isEmotionLayoutVisible() {
		return emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE;
	}

	private boolean isKeyboardOpen() {
		// Compares the root height with the first height recorded: full 1800 and now 1100 means
		// the keyboard is open. Before the first onSizeChanged, fullHeight is 0 and this returns
		// false.
		return getRootView().getHeight() < fullHeight;
	}

	private void showEmotionLayout() {
		if (emotionLayout != null) {
			emotionLayout.show();
		}
	}

	private void hideEmotionLayout(boolean justHide) {
		if (emotionLayout != null) {
			emotionLayout.hide();
		}
	}

	public void showSoftwareKeyboard() {
		if (inputEditText != null) {
			// The input is focused before the keyboard is forced open, so the keyboard types into
			// it.
			inputEditText.requestFocus();
			((InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	public void hideSoftwareKeyboard() {
		if (inputEditText != null) {
			((InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
		}
	}

	final void scrollToBottom() {
		// The last message row comes after the header views, so 20 messages with 1 header scroll
		// to position 20.
		getPullToRefreshListView().getRefreshableView()
				.smoothScrollToPosition(getAdapter().getCount() - 1 + getListHeaderViewsCount());
	}

	final void jumpToBottom() {
		// Jumps without animation and releases the layout pin, so the next layout keeps the new
		// position.
		getPullToRefreshListView().getRefreshableView()
				.setSelectionFromTop(getAdapter().getCount() - 1 + getListHeaderViewsCount(), 0);
		getPullToRefreshListView().setNeedFixOnLayout(false);
	}

	private void openImagePicker(View v) {
		// Opens the multi-image picker with request code 6.
		MultipleImagePickActivity.launchForResult(getActivity(), 6);
	}

	@Override
	public void onImageSelected(Bitmap bmp, Uri imageUri) {
		// An unknown MIME type is checked by extension: a path ending "IMG.JPEG" passes after
		// lowercasing. A reported type must be one of five image types, so "image/webp" is
		// refused.
		if (imageUri != null) {
			String filePath = FileUtils.getPathFromUri(imageUri);
			if (!TextUtils.isEmpty(filePath)) {
				String type = AppContext.getContext().getContentResolver().getType(imageUri);
				PrivateMsgInfo info = new PrivateMsgInfo();
				if (Log.debugEnabled) {
					Log.info("MessageThreadFragment",
							"type=" + type + " filePath=" + filePath + "  uri=" + imageUri);
				}
				if (type == null) {
					String lowerPath = filePath.toLowerCase(Locale.ENGLISH);
					if (!lowerPath.endsWith(".jpg")
							&& !lowerPath.endsWith(".jpeg")
							&& !lowerPath.endsWith(".png")
							&& !lowerPath.endsWith(".bmp")
							&& !lowerPath.endsWith(".gif")) {
						Toaster.show(AppContext.getContext(), R.string.pic_no_support);
						return;
					}
				} else if (!type.equals("image/jpg") && !type.equals("image/jpeg") && !type.equals("image/png")
						&& !type.equals("image/bmp") && !type.equals("image/gif")) {
					Toaster.show(AppContext.getContext(), R.string.pic_no_support);
					return;
				}
				prepareSend();
				scheduleCardDismiss();
				getPullToRefreshListView().setNeedFixOnLayout(false);
				info.setGroup(isGroupChat());
				info.setSession(sessionId);
				info.setLocalImageUri(imageUri);
				if (whisperMode) {
					info.setDisappearTime(disappearSeconds > 0 ? disappearSeconds : 9);
				}
				// Timed mode sends images as type 6, normal mode as type 2; the local Uri is kept
				// for the preview.
				info.setType(whisperMode ? (byte) 6 : (byte) 2);
				info.setSendMessageStatus(SendMessageStatus.Sending);
				info.setMine(true);
				info.setUnread(true);
				SendMessageController.getInstance().resend(info);
				getAdapter().addMessage(info);
				getAdapter().notifyDataSetChanged();
				getPullToRefreshListView().requestLayout();
				// After 100 ms the list is laid out again and scrolled to the new image.
				getRootView().postDelayed(() -> refreshAfterImport(), 100L);
				hideSoftwareKeyboard();
				onSendCompleted();
				updateEmptyView();
			}
		}
	}

	final void refreshAfterImport() {
		getPullToRefreshListView().setNeedFixOnLayout(false);
		getPullToRefreshListView().requestLayout();
		scrollToBottom();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Log.debugEnabled) {
			Log.debug("MessageThreadFragment",
					"onActivityResult(), requestCode=" + requestCode + ", resultCode=" + resultCode);
		}
		if (Activity.RESULT_OK == resultCode) {
			// Codes 11 and 12 return image paths that are sent one by one. Code 15 returns the
			// user picked for forwarding, whose session is built as "<own uid>.<user id>".
			switch (requestCode) {
				case 11:
				case 12:
					if (data != null && data.getExtras() != null) {
						ArrayList<String> imagePathList = data.getExtras()
								.getStringArrayList("argument_publisher_images");
						if (!CollectionUtils.isEmpty(imagePathList)) {
							for (String imagePath : imagePathList) {
								onImageSelected(null, Uri.parse(imagePath));
							}
						}
					}
					break;
				case 15:
					if (data != null && data.getExtras() != null) {
						String receiverUserId = data.getExtras().getString("extra_data_user");
						if (!TextUtils.isEmpty(receiverUserId)) {
							sendForwardedMessage(AuthHelper.getInstance().getUserUid() + "." + receiverUserId);
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Forwards forwardMsg by type. If the target session is this thread, the message is also added
	 * to the list. For another session it is only queued in SendMessageController.
	 */
	private void sendForwardedMessage(String session) {
		if (forwardMsg != null) {
			// Images (types 2 and 6) are forwarded by reusing the same ImageInfo, so nothing is
			// uploaded again.
			if ((forwardMsg.getType() == 2 || forwardMsg.getType() == 6) && forwardMsg.getImage() != null) {
				if (StringUtils.equalsNullSafe(sessionId, session)) {
					PrivateMsgInfo info = new PrivateMsgInfo();
					info.setGroup(isGroupChat());
					info.setSession(sessionId);
					info.setImage(forwardMsg.getImage());
					if (whisperMode) {
						info.setDisappearTime(disappearSeconds > 0 ? disappearSeconds : 9);
					}
					info.setType(whisperMode ? (byte) 6 : (byte) 2);
					info.setSendMessageStatus(SendMessageStatus.Sending);
					info.setMine(true);
					info.setUnread(true);
					info.setForward(true);
					SendMessageController.getInstance().resend(info);
					getAdapter().addMessage(info);
					getAdapter().notifyDataSetChanged();
					getPullToRefreshListView().requestLayout();
					getRootView().postDelayed(() -> refreshListAfterSend(), 100L);
				} else {
					PrivateMsgInfo info = new PrivateMsgInfo();
					info.setImage(forwardMsg.getImage());
					info.setType(forwardMsg.getType());
					info.setSession(session);
					info.setForward(true);
					info.setSendMessageStatus(SendMessageStatus.Sending);
					SendMessageController.getInstance().resend(info);
				}
			} else if ((forwardMsg.getType() == 3 || forwardMsg.getType() == 7)
					&& !TextUtils.isEmpty(forwardMsg.getCustomImage())) {
				if (StringUtils.equalsNullSafe(sessionId, session)) {
					sendEmotionMessage(forwardMsg.getImage(), forwardMsg.getCustomImage(), true);
					return;
				}
				PrivateMsgInfo info = new PrivateMsgInfo();
				info.setText(forwardMsg.getCustomImage());
				info.setType(forwardMsg.getType());
				info.setSession(session);
				info.setSendMessageStatus(SendMessageStatus.Sending);
				info.setForward(true);
				SendMessageController.getInstance().resend(info);
			} else if (forwardMsg.getType() == 1 || forwardMsg.getType() == 5) {
				if (StringUtils.equalsNullSafe(session, sessionId)) {
					sendTextMessageInternal(forwardMsg.getText(), true);
					updateEmptyView();
					return;
				}
				PrivateMsgInfo info = new PrivateMsgInfo();
				info.setText(forwardMsg.getText());
				info.setSession(session);
				info.setForward(true);
				info.setType(forwardMsg.getType());
				info.setSendMessageStatus(SendMessageStatus.Sending);
				SendMessageController.getInstance().resend(info);
			}
			forwardMsg = null;
		}
	}

	final void refreshListAfterSend() {
		getPullToRefreshListView().setNeedFixOnLayout(false);
		getPullToRefreshListView().requestLayout();
		scrollToBottom();
	}

	@Override
	protected void initViews() {
	}

	public void showInputPanel() {
		// Ignored while recording. Otherwise it returns to plain text input: all tab buttons off,
		// panels and camera closed, keyboard hidden.
		if (!isRecording()) {
			resetInputModeButtons();
			currentTabId = 0;
			inputPanel.setVisibility(View.VISIBLE);
			if (showDisappearGuide) {
				guideView.setVisibility(View.VISIBLE);
			}
			hideSoftwareKeyboard();
			hideExtraPanel();
			hideCameraLayout();
		}
	}

	protected void showMessageMenu(PrivateMsgInfo messageInfo) {
		// The option order sets the meaning of the index that onMessageMenuClick receives. Text
		// (types 1 and 5) gets copy, forward, delete. Images and emotions get forward, delete.
		// Other types get only delete.
		if (!isGroupChat() || messageInfo.getType() == 1) {
			List<String> options = new ArrayList<>();
			// 文字可复制
			if (messageInfo.getType() == 1 || messageInfo.getType() == 5) {
				options.add(AppContext.getContext().getString(R.string.copy));
			}
			// 文字和图片可以转发
			if (messageInfo.getType() == 1 || messageInfo.getType() == 5
					|| messageInfo.getType() == 2 || messageInfo.getType() == 6
					|| messageInfo.getType() == 3 || messageInfo.getType() == 7) {
				options.add(AppContext.getContext().getString(R.string.forward));
			}
			// 可以删除
			if (!isGroupChat()) {
				options.add(AppContext.getContext().getString(R.string.delete));
			}
			new JiemoCommonDialogBuilder(getActivity())
					.setItems((CharSequence[]) options.toArray(new String[options.size()]),
							(dialog, which) -> onMessageMenuClick(messageInfo, dialog, which))
					.setCancelable(true).create().show();
		}
	}

	void onMessageMenuClick(PrivateMsgInfo messageInfo, DialogInterface dialog, int which) {
		// Maps the tapped index back to the action by the same type groups as showMessageMenu, so
		// index 1 means forward for text and delete for images.
		if (messageInfo.getType() != 1 && messageInfo.getType() != 5) {
			if (messageInfo.getType() != 2 && messageInfo.getType() != 6
					&& messageInfo.getType() != 3 && messageInfo.getType() != 7) {
				deleteMessage(messageInfo);
			} else {
				switch (which) {
					case 0:
						// 转发
						openTransMessage(messageInfo);
						break;
					case 1:
						// 删除
						deleteMessage(messageInfo);
						break;
					default:
						break;
				}
			}
		} else {
			switch (which) {
				case 0:
					// 复制
					copyMessageText(messageInfo);
					break;
				case 1:
					// 转发
					openTransMessage(messageInfo);
					break;
				case 2:
					// 删除
					deleteMessage(messageInfo);
					break;
				default:
					break;
			}
		}
	}

	private void openTransMessage(PrivateMsgInfo transMessageInfo) {
		// The message is kept in forwardMsg until onActivityResult gets request code 15 with the
		// chosen user.
		forwardMsg = transMessageInfo;
		Bundle args = new Bundle();
		args.putBoolean("ANIMATION_UP", true);
		FragmentUtils.startFragmentForResultFromView(this, TransMessageFragment.class, args, 15, null);
	}

	protected void deleteMessage(PrivateMsgInfo messageInfo) {
		// A message already sent is deleted on the server. An unsent one is only removed from the
		// send queue and the list.
		if (messageInfo.getSendMessageStatus() == SendMessageStatus.Success) {
			sendDeleteRequest(messageInfo);
		} else {
			SendMessageController.getInstance().removeMsg(messageInfo);
			getAdapter().removeMessage(messageInfo);
			getAdapter().notifyDataSetChanged();
		}
		updateEmptyView();
	}

	private void sendDeleteRequest(PrivateMsgInfo msg) {
		SimpleRequest request = new DeleteChatRequest(this, getActivity(), getLoaderManager(),
				new DeleteMessageCallback(this, msg));
		// DeleteChatRequest carries the message id and the session; DeleteMessageCallback handles
		// the result.
		request.getParams().put("chatMsg", msg.getId());
		request.getParams().put("session", sessionId);
		request.load();
	}

	@SuppressLint("NewApi")
	protected void copyMessageText(PrivateMsgInfo messageInfo) {
		try {
			// Uses ClipboardManager with ClipData from Honeycomb on, and the older text clipboard
			// below it. Any failure is only printed.
			if (Utils.hasHoneycomb()) {
				((ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
						.setPrimaryClip(ClipData.newPlainText(messageInfo.getText(), messageInfo.getText()));
			} else {
				((android.text.ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
						.setText(messageInfo.getText());
			}
			Toaster.show(AppContext.getContext(), R.string.copy_success);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean needsLocalDecode() {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		hideSoftwareKeyboard();
		flushPendingDeletes();
		refreshMessageState();
		cancelRequests();
		flushReadStatus();
		handler.removeMessages(flushReadWhat);
		voicePlayer.stop();
		flushDisappearedMessages();
		// Detached here and attached again in onResume with sendCallBack.
		SendMessageController.getInstance().setSendMessagCallBack(null);
		hideEmotionLayout(false);
		emotionLayout.onStop();
		AudioPlayerController.getIntance().stopPlayer();
		releaseAudio();
		MessageDrawableStore.getInstance().clear();
		WhisperNotifyController.getInstance().setWhisperNotifyListener(null);
		getAdapter().clearViewCache();
		ScreenshotManager.getInstance().startListening(null);
		cameraLayout.stopPreview();
	}

	private void cancelRequests() {
		// Starts DeleteWhisperChatsQuery; the result is ignored.
		new DeleteWhisperChatsQuery(this, getActivity(), getLoaderManager(), new NoopIntCallback(this)).restart();
	}

	private void flushPendingDeletes() {
		// Read ids are merged into the delete ids, and the combined list is synced with fromPause
		// true.
		if (!CollectionUtils.isEmpty(pendingReadIds)) {
			pendingDeleteIds.addAll(pendingReadIds);
		}
		if (!CollectionUtils.isEmpty(pendingDeleteIds)) {
			syncReadStatus(pendingDeleteIds, true);
		}
	}

	final void refreshMessageState() {
		// Tells the server to ignore unread for this session, clears the local unread for the id
		// "1.<peer id>", and marks pendingRemoteDeletes read in the database.
		new SessionIgnoreUnreadRequest(this, getActivity(), getLoaderManager(), new NoopMetaCallback(this))
				.sendWithSession(sessionId);
		String userId = "1." + sendToUserId;
		new ClearSessionUnreadQuery(this, getActivity(), getLoaderManager(), new NoopIntCallback(this), userId)
				.restart();
		if (!CollectionUtils.isEmpty(pendingRemoteDeletes)) {
			deleteMessagesRemote(pendingRemoteDeletes);
		}
	}

	private void releaseAudio() {
		// Runs LoadSessionRunnable on a new thread; it does nothing while messageRequest is null.
		new Thread(new LoadSessionRunnable(this)).start();
	}

	private void updateTitleDrawable() {
		if (handsetMode) {
			titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.audio_mode_phonecall_gray, 0);
		}
	}

	@Override
	public void onResume() {
		// The whisper controller's session is set before super.onResume.
		WhisperNotifyController.getInstance().setSession(sessionId);
		super.onResume();
		if (!TextUtils.isEmpty(sendToUserId)) {
			SessionListController.getInstance().setOnChatUser(sendToUserId);
		}
		resumed = true;
		if (getActivity() != null) {
			PushService.requestCheck(getActivity());
		}
		// If the global black-user id matches this private chat's user, it is cleared and the
		// screen closes (a group chat has no user, and no black user is null too).
		if (!isGroupChat() && StringUtils.equalsNullSafe(Variables.getCurrentBlackUserId(), sendToUserId)) {
			Variables.setCurrentBlackUserId(null);
			getActivity().finish();
		}
		// Queued devil emotions play 0, 100, 200 ms apart and are reported read together.
		if (!CollectionUtils.isEmpty(pendingMessages)) {
			int size = pendingMessages.size();
			for (int i = 0; i < size; i++) {
				showDevilEmotion(true, pendingMessages.get(i), i * 100);
			}
			sendReadNotifications(pendingMessages);
			pendingMessages.clear();
		}
		handsetMode = Preferences.get(getActivity()).getHandsetMode() == SensorController.SwitchMode.ON.getValue();
		updateTitleDrawable();

		// When another screen marked this peer as closing, the activity finishes and the mark is
		// cleared. The setup below runs only otherwise.
		if (!isGroupChat() && !TextUtils.isEmpty(sendToUserId)
				&& StringUtils.equalsNullSafe(sendToUserId, closingUserId)) {
			getActivity().finish();
			closingUserId = null;
		} else {
			// Variables flag 256 forces a first-page reload and clears the pending reload.
			if (Variables.hasFlag(256)) {
				reloadPending = false;
				loadFirstPage();
			}
			if (!visibleToUser) {
				handler.sendEmptyMessage(flushReadWhat);
				getAdapter().removeMessageById(adapterKey);
				getAdapter().notifyDataSetChanged();
			}
			SendMessageController.getInstance().setSendMessagCallBack(sendCallBack);
			// The listener is created once and kept, so the same instance is attached each time.
			if (whisperListener == null) {
				whisperListener = () -> refreshWhisperDialog();
			}
			WhisperNotifyController.getInstance().setWhisperNotifyListener(whisperListener);
			ScreenshotManager.getInstance().startListening(screenshotListener);
			// The camera preview is restarted only when the camera tab was active at pause.
			if (currentTabId == R.id.camera_button) {
				cameraLayout.startPreview();
			}
		}
	}

	final void refreshWhisperDialog() {
		// Refreshes the countdowns in the list. An open whisper dialog is updated and dismissed
		// once it reaches zero: 9 s and a value of 9000 give 0, which closes it.
		getAdapter().refreshCountdowns();
		if (whisperDialog != null && whisperDialog.isShowing() && whisperTimeView != null
				&& whisperTimeView.getTag() instanceof PrivateMsgInfo) {
			PrivateMsgInfo messageInfo = (PrivateMsgInfo) whisperTimeView.getTag();
			MessageThreadAdapter.bindCountdown(this, messageInfo, whisperTimeView, !messageInfo.isMine());
			Long countDown = WhisperNotifyController.getInstance().getRemainingTime(messageInfo.getOrderId());
			if (countDown != null && (int) ((messageInfo.getDisappearTime() * 1000 - countDown) / 1000L) <= 0) {
				whisperDialog.dismiss();
			}
		}
	}

	/**
	 * Registered under the peer's user id. DatabaseManager calls ThreadChatReceiveListener for new
	 * messages and id changes.
	 */
	private void registerChatListener() {
		DatabaseManager.getInstance(AppContext.getContext())
				.registerChatListener(sendToUserId, new ThreadChatReceiveListener(this));
	}

	/**
	 * Menu for a message that failed to send: index 0 resends and index 1 deletes.
	 */
	public void showMessageOptions(PrivateMsgInfo messageInfo) {
		new JiemoCommonDialogBuilder(getActivity())
				.setItems(new String[]{
								AppContext.getContext().getString(R.string.resend),
								AppContext.getContext().getString(R.string.delete)},
						(dialog, which) -> onRetryMenuClick(messageInfo, dialog, which)).create().show();
	}

	void onRetryMenuClick(PrivateMsgInfo messageInfo, DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				// Audio is resent only while its recorded file exists. Otherwise it is removed
				// from the list and a toast explains why.
				if (messageInfo.getType() != 4 && messageInfo.getType() != 8) {
					messageInfo.setSendMessageStatus(SendMessageStatus.Sending);
					SendMessageController.getInstance().resend(messageInfo);
				} else {
					AudioInfo info = messageInfo.getAudio();
					File audioFile = new File(info.getUrl());
					if (audioFile != null && audioFile.exists()) {
						messageInfo.setSendMessageStatus(SendMessageStatus.Sending);
						SendMessageController.getInstance().resend(messageInfo);
					} else {
						getAdapter().removeMessage(messageInfo);
						Toaster.show(getActivity(), R.string.audio_no_exist);
					}
				}
				getAdapter().notifyDataSetChanged();
				break;
			case 1:
				SendMessageController.getInstance().removeMsg(messageInfo);
				getAdapter().removeMessage(messageInfo);
				getAdapter().notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	final void setSessionChatMsg(PrivateMsgInfo info) {
		// Stores the latest message on the session held in ChatInfoStore, if that session is
		// present.
		SessionInfo sessionInfo = ChatInfoStore.from(getActivity()).getSession(sessionId);
		if (sessionInfo != null) {
			sessionInfo.setChatMsg(info);
		}
	}

	private void saveSessionInfo(String userId) {
		SessionInfo sessionInfo = ChatInfoStore.createForUserId(userId);
		ChatInfoStore.from(getActivity()).storeSession(sessionInfo);
	}

	final void clearChatStore() {
		ChatInfoStore.from(getActivity()).clear();
	}

	protected boolean isEmojiEnabled() {
		return true;
	}

	/**
	 * The big-emotion callback sends the emotion without the forward flag.
	 */
	private void setupEmojiLayout() {
		if (isEmojiEnabled()) {
			emotionLayout.getWuyaEmojiList();
		}
		emotionLayout.setEditText(inputEditText);
		emotionLayout.setOnBigWuyaEmojiCallback((source, text) -> sendImageEmotionNoForward(source, text));
	}

	private void sendImageEmotionNoForward(ImageInfo source, String text) {
		sendEmotionMessage(source, text, false);
	}

	/**
	 * Returns true when back only closed a panel or the keyboard. Otherwise, unless the chat came
	 * from a post, it opens the chat tab and finishes, and returns false.
	 */
	@Override
	public boolean isInterceptBack() {
		boolean hideExtraPanel = false;
		if (isExtraPanelVisible()) {
			resetInputModeButtons();
			hideExtraPanel();
			hideCameraLayout();
			currentTabId = 0;
			inputPanel.setVisibility(View.VISIBLE);
			if (showDisappearGuide) {
				guideView.setVisibility(View.VISIBLE);
			}
			hideExtraPanel = true;
		} else if (isKeyboardOpen()) {
			hideSoftwareKeyboard();
			hideExtraPanel = true;
		} else if (!fromPost) {
			MainTabActivity.startChatTab(getActivity());
			getActivity().finish();
		}
		return hideExtraPanel;
	}

	final void hideCardContent() {
		// Without interests the header is removed. Otherwise its contents are hidden but keep
		// their space, so the layout does not jump.
		if (noInterests) {
			if (matchedFriendLayout != null && matchedFriendLayout.getVisibility() == View.VISIBLE) {
				friendHeaderView.setVisibility(View.GONE);
				matchedFriendLayout.setVisibility(View.GONE);
			}
		} else {
			friendNameView.setVisibility(View.INVISIBLE);
			interestsLayout.setVisibility(View.INVISIBLE);
			interestCountView.setVisibility(View.INVISIBLE);
			interestDetailView.setVisibility(View.INVISIBLE);
			avatarButton.setVisibility(View.INVISIBLE);
			interestTitleView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		// Size changes are ignored while the camera tab is active. The emotion layout records the
		// keyboard height here, which resizeExtraPanel and openCamera later use.
		if (R.id.camera_button != currentTabId) {
			emotionLayout.updateKeyboardHeight(getRootView());
			if (fullHeight == 0) {
				fullHeight = height;
			}
			// Completes the switch that onInputClicked started while the keyboard was open.
			if (showEmotionOnResize) {
				getView().post(() -> showEmotionAfterResize());
				getView().postDelayed(scrollToBottomRunnable, 100L);
				showEmotionOnResize = false;
			}
			// the root grew: the keyboard was hidden
			if (height > oldHeight) {
				textModeButton.setSelected(false);
				if (visibleMode && matchedFriendLayout != null) {
					contentView.postDelayed(new HideMatchedLayoutRunnable(this), 100L);
				}
			}
			// the root shrank: the keyboard was shown
			if (height < oldHeight) {
				// A shrinking root means the keyboard opened. Text mode is selected, an open
				// option panel is hidden, and the list scrolls to the end after 100 ms.
				resetInputModeButtons();
				textModeButton.setSelected(true);
				if (isExtraPanelVisible()) {
					getView().post(new HideExtraPanelRunnable(this));
				}
				getView().post(dismissMatchedHeaderRunnable);
				getView().postDelayed(scrollToBottomRunnable, 100L);
			} else if (emotionLayout.getVisibility() == View.VISIBLE) {
				getView().post(dismissMatchedHeaderRunnable);
				getView().postDelayed(scrollToBottomRunnable, 100L);
			} else if (oldHeight == 0) {
				// The first layout (old height 0) only clears the panel state.
				clearPanelState();
			}
		}
	}

	final void showEmotionAfterResize() {
		showEmotionLayout();
		getPullToRefreshListView().setNeedFixOnLayout(false);
	}

	@Override
	protected boolean shouldListenScroll() {
		return Boolean.TRUE;
	}

	@Override
	public void onScrollDirection(boolean isUp, int visibleCount) {
		clearPanelState();
		resetInputModeButtons();
		currentTabId = 0;
		if (isExtraPanelVisible()) {
			inputPanel.setVisibility(View.VISIBLE);
			if (showDisappearGuide) {
				guideView.setVisibility(View.VISIBLE);
			}
			hideExtraPanel();
			hideCameraLayout();
		} else {
			hideSoftwareKeyboard();
		}
	}

	protected void onSendCompleted() {
		if (!chatReady) {
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public void onMessageClick(View view, int groupPosition, PrivateMsgInfo messageInfo) {
		// Ignored while recording or paused. A sent normal image (type 2) opens a gallery of every
		// type 2 image in the list, starting at the tapped one. Taps on A, B or C in [A, B, C]
		// start at index 0, 1 or 2.
		if (!isRecording() && isResumed()) {
			if (messageInfo.getType() == 2 && messageInfo.getSendMessageStatus() == SendMessageStatus.Success) {
				PostInfo post = new PostInfo();
				List<ImageInfo> images = new ArrayList<>();
				int size = getAdapter().getCount();
				int index = 0;
				for (int i = 0; i < size; i++) {
					PrivateMsgInfo msg = getAdapter().getList().get(i);
					if (msg.getType() == 2 && msg.getImage() != null) {
						if (StringUtils.equalsNullSafe(msg.getId(), messageInfo.getId())) {
							index = images.size();
						}
						images.add(msg.getImage());
					}
				}
				post.setImages(images);
				GestureMultipleImageFragment.startWithPost(getActivity(), post, index, view);
			} else if (messageInfo.getType() != 4 && messageInfo.getType() != 8) {
				if (messageInfo.getType() == 5) {
					if (!messageInfo.isShowWhisper()) {
						showWhisperMessage(messageInfo);
					}
				} else if (messageInfo.getType() == 6) {
					showWhisperMessage(messageInfo);
				} else if (messageInfo.getType() == 7) {
					showWhisperMessage(messageInfo);
				}
			} else if (AudioPlayerController.getIntance().isCurrentAudio(messageInfo.getAudio())) {
				AudioPlayerController.getIntance().stopPlayer();
			} else {
				// If other audio is playing, the new message becomes pending in voicePlayer before
				// playback switches to it.
				if (AudioPlayerController.getIntance().isPlaying()) {
					voicePlayer.setPending(messageInfo, view);
					AudioPlayerController.getIntance().setWavPlayerListener(voicePlayer);
					AudioPlayerController.getIntance().playAudio(messageInfo.getAudio());
				} else {
					voicePlayer.play(view, messageInfo);
					AudioPlayerController.getIntance().setWavPlayerListener(voicePlayer);
					AudioPlayerController.getIntance().playAudio(messageInfo.getAudio());
				}
				// The first play marks the audio as really read in the database, and its red-dot
				// flag is always cleared.
				if (!messageInfo.isAudioRealRead()) {
					messageInfo.setAudioRealRead(true);
					markAudioRead(messageInfo.getOrderId());
				}
				MessageRedPreferences.getInstance(AppContext.getContext()).setFlag(messageInfo.getAudio().getId(), false);
				getAdapter().notifyDataSetChanged();
			}
		} else {
			Log.warn("MessageThreadFragment", " is isRecording ");
		}
	}

	private void markAudioRead(long orderId) {
		new MarkAudioReadQuery(this, getActivity(), getLoaderManager(), new NoopIntCallback(this), orderId)
				.restart();
	}

	public void setPlayAudioMsg(PrivateMsgInfo audioInfo) {
		voicePlayer.updatePlayingMsg(audioInfo);
		AudioPlayerController.getIntance().setWavPlayerListener(voicePlayer);
	}

	private void sendReadNotifications(List<PrivateMsgInfo> messages) {
		// Without a network the messages are stored for a later sync. If any message in the list
		// is mine, the method returns without sending.
		if (!NetworkUtil.checkConnection()) {
			storeUnsentReadStatus(messages);
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (PrivateMsgInfo info : messages) {
			if (!info.isMine()) {
				builder.append(info.getId());
				builder.append(",");
			} else {
				return;
			}
		}
		// The trailing comma is removed: ids a and b become "a,b".
		String msgIds = builder.substring(0, builder.length() - 1);
		if (!TextUtils.isEmpty(msgIds) && getActivity() != null) {
			SimpleRequest request = new WhispersReadRequest(this, getActivity(), getLoaderManager(),
					new WhispersReadCallbacks(this, messages));
			request.getParams().put("chatMsgs", msgIds);
			request.getParams().put("session", sessionId);
			request.load();
		}
	}

	private void storeUnsentReadStatus(List<PrivateMsgInfo> messages) {
		// Runs MarkHoldOnQuery, which joins the order ids and calls markChatsHoldOnString.
		new MarkHoldOnQuery(this, getActivity(), getLoaderManager(), new NoopIntCallback(this), messages)
				.restart();
	}

	public void deleteMessageLocal(PrivateMsgInfo messageInfo) {
		// Acts only when neither side holds the message. Offline, the message is stored for a
		// later sync; online, DisappearRequest asks the server to remove it.
		if (messageInfo.getFromHoldOn() + messageInfo.getToHoldOn() <= 0L && getActivity() != null) {
			if (!NetworkUtil.checkConnection()) {
				storeUnsentReadStatus(Collections.singletonList(messageInfo));
			} else {
				new DisappearRequest(this, getActivity(), getLoaderManager(),
						new DisappearCallbacks(this, messageInfo), messageInfo).load();
			}
		}
	}

	final void showWhisperMessage(PrivateMsgInfo messageInfo) {
		if (messageInfo != null) {
			// A shown type 8 message with no hold on either side is removed in a post.
			if (messageInfo.getType() == 8 && messageInfo.isShowWhisper()
					&& messageInfo.getFromHoldOn() <= 0L && messageInfo.getToHoldOn() <= 0L) {
				contentView.post(new RemoveExpiredRunnable(this, messageInfo));
			}
			// Acts on peer messages that are not yet shown, and on type 8 messages every time. An
			// unread message joins the burn-read batch, its countdown starts, and it is marked
			// shown.
			if (!messageInfo.isMine() && (!messageInfo.isShowWhisper() || messageInfo.getType() == 8)) {
				if (messageInfo.isUnread()) {
					messageInfo.setUnread(false);
					burnReadOrderIds.add(messageInfo.getOrderId());
					scheduleReadFlush();
				}
				WhisperNotifyController.getInstance().startCountDown(sendToUserId, messageInfo);
				messageInfo.setShowWhisper(true);
				// A held message is redrawn with performReplace.
				if (messageInfo.getFromHoldOn() + messageInfo.getToHoldOn() > 0L) {
					messageInfo.setPerformReplace(true);
				}
				if (getActivity() != null) {
					getActivity().runOnUiThread(() -> notifyAdapterChanged());
					// Timed images and audio (types 6 and 8) also tell the server they are about
					// to disappear. Offline they are flagged locally instead.
					if (messageInfo.getType() == 8 || messageInfo.getType() == 6) {
						if (!NetworkUtil.checkConnection()) {
							new MarkMessageFlagQuery(this, getActivity(), getLoaderManager(),
									new NoopIntCallback(this), messageInfo).restart();
						} else {
							SimpleRequest request = new DisappearPrepRequest(this, getActivity(),
									getLoaderManager(), new DisappearPrepCallbacks(this, messageInfo));
							request.getParams().put("chatMsg", messageInfo.getId());
							request.getParams().put("session", sessionId);
							request.load();
						}
					}
				}
			}
		}
	}

	final void notifyAdapterChanged() {
		getAdapter().notifyDataSetChanged();
	}

	private void sendDeleteMessages(String ids, List<PrivateMsgInfo> messages) {
		// Offline the messages are stored for a later sync. Online, DisappearAllRequest posts the
		// joined ids and DisappearAllCallbacks deletes them locally after success.
		if (!NetworkUtil.checkConnection()) {
			storeUnsentReadStatus(messages);
		} else {
			new DisappearAllRequest(this, getActivity(), getLoaderManager(),
					new DisappearAllCallbacks(this, messages), ids).load();
		}
	}

	public void onAudioPlayRequest(View v, PrivateMsgInfo msg) {
		// Hands the view and message to voicePlayer so that it can show playback state for that
		// row.
		voicePlayer.bind(v, msg);
	}

	public void onMessageLongClick(View v, int groupPosition, PrivateMsgInfo messageInfo) {
		// Long press opens the menu only for messages that are neither sending nor failed, and not
		// while recording.
		if (messageInfo.getSendMessageStatus() != SendMessageStatus.Failure
				&& messageInfo.getSendMessageStatus() != SendMessageStatus.Sending && !isRecording()) {
			showMessageMenu(messageInfo);
		}
	}

	@Override
	protected String getEmptyText() {
		return "";
	}

	private void showGroupGuideDialog() {
		// The group guide is shown at the bottom; dismissing it opens the second guide through
		// onGroupGuideDismissed.
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.message_group_tip, null);
		JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(getActivity()).addView(layout);
		View diaView = builder.findViewById(R.id.dia_view);
		if (diaView != null) {
			diaView.setBackgroundResource(R.color.guide_dialog_bg);
		}
		Dialog dialog = builder.create();
		layout.setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.setOnDismissListener(dialogInterface -> onGroupGuideDismissed(dialogInterface));
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		dialog.show();
	}

	private void onGroupGuideDismissed(DialogInterface dialog) {
		showLeftGuideDialog();
	}

	private void showLeftGuideDialog() {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.message_group_close_msg_tip, null);
		JiemoCommonDialogBuilder builder = new JiemoCommonDialogBuilder(getActivity()).addView(layout);
		View diaView = builder.findViewById(R.id.dia_view);
		if (diaView != null) {
			diaView.setBackgroundResource(R.color.guide_dialog_bg);
			diaView.setPadding(0, 0, 0, 0);
		}
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		layout.setOnClickListener(v -> dismissDialog(dialog, v));
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The second guide sits at the top right, 0.7 of the title height down: a 100px title
		// gives y = 70.
		lp.y = (int) (titleView.getHeight() * 0.7);
		lp.gravity = Gravity.TOP | Gravity.RIGHT;
		dialog.show();
	}

	static void dismissDialog(Dialog dialog, View v) {
		dialog.dismiss();
	}

	@Override
	public void updateEmptyView() {
		int visibility = View.VISIBLE;
		if (visibleMode) {
			if (matchedFriendLayout != null) {
				if (getAdapter().isEmpty()) {
					Animation animation = new AlphaAnimation(0.0F, 1.0F);
					animation.setDuration(200L);
					animation.setFillAfter(true);
					matchedFriendLayout.setVisibility(View.VISIBLE);
					matchedFriendLayout.startAnimation(animation);
				} else {
					matchedFriendLayout.setVisibility(View.GONE);
					if (!cardDismissed && friendCardView != null) {
						friendCardView.setVisibility(noInterests ? View.GONE : visibility);
					}
				}
				// The header is also hidden whenever the card shows or a panel or the keyboard is
				// open.
				if (friendCardView != null && friendCardView.getVisibility() == View.VISIBLE || isAnyPanelVisible()) {
					matchedFriendLayout.setVisibility(View.GONE);
				}
			}
		} else if (matchedFriendLayout != null) {
			matchedFriendLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in onCreate. soundPool is set to null, which
		// performDevilAnimation checks before playing.
		if (actionReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
		}
		DatabaseManager.getInstance(AppContext.getContext()).clearChatListener();
		soundPool.release();
		soundPool = null;
	}

	void fetchPostCountsFor(String targetId) {
		// FetchPostCountsRequest asks for the counts of the given post; PostCountsCallbacks
		// updates type 16 rows.
		new FetchPostCountsRequest(getActivity(), getLoaderManager(), ViewUtils.generateId(),
				new PostCountsCallbacks(this)).requestForPosts(targetId);
	}

	final void showTipTemporarily() {
		// Shows the tip bar and hides it again after 2000 ms.
		if (tipLayout != null) {
			tipLayout.setVisibility(View.VISIBLE);
			tipLayout.postDelayed(() -> hideTip(), 2000L);
		}
	}

	final void hideTip() {
		tipLayout.setVisibility(View.GONE);
	}

/**
 * Handles the four local actions registered in onCreate. New messages for other sessions only
 * update the global unread count. Messages for this session update guides, timers and the list.
 */
private static final class ActionReceiver extends BroadcastReceiver {
    final MessageThreadFragment fragment;

    ActionReceiver(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        if ("action_new_message".equals(action)) {
            // Broadcasts without a session id are ignored.
            String sessionId = extras.getString("msg_sessionId");
            if (!TextUtils.isEmpty(sessionId)) {
                int outsideCount = extras.getInt("msg_outsideCount", 0);
                int insideCount = extras.getInt("msg_insideCount", 0);
                boolean replace = extras.getBoolean("msg_replace", false);
                PrivateMsgInfo message = (PrivateMsgInfo) extras.getSerializable("msg_content");
                if (fragment.getActivity() != null)
                    if (!StringUtils.equalsNullSafe(sessionId, fragment.sessionId)) {
                        Variables.setChatUnreadCount(outsideCount + insideCount);
                        ActionBarService.from(fragment.getActivity()).refresh();
                    } else {
                        fragment.scheduleCardDismiss();
                        if (message != null) {
                            if (message.getType() < 15) {
                                fragment.scheduleCardDismiss();
                            }
                            // Type 14 plays its animation now and asks the server to remove it
                            // when resumed; otherwise it is queued for onResume.
                            if (message.getType() == 14) {
                                if (fragment.resumed) {
                                    fragment.showDevilEmotion(true, message, 0);
                                    fragment.deleteMessageLocal(message);
                                } else {
                                    if (fragment.pendingMessages == null)
                                        fragment.pendingMessages = new ArrayList<PrivateMsgInfo>();
                                    fragment.pendingMessages.add(message);
                                }
                            } else if (message.getType() != 13) {
                                // The guide and type branches form one chain, so a message that
                                // sets a guide flag skips the 15, 16 and 17 branches.
                                if (!fragment.whisperTextGuide && !fragment.pendingGuide && (message.getType() == 5)) {
                                    fragment.pendingGuide = true;
                                    message.setShowGuide(true);
                                } else if (!fragment.audioGuideShown && !fragment.pendingTip && message.getType() == 8) {
                                    fragment.pendingTip = true;
                                    message.setShowGuide(true);
                                } else if (message.getType() == 15) {
                                    // A type 15 or type 16 message that arrives while paused ends
                                    // handling here, so it is not added to the list.
                                    if (!fragment.resumed) return;
                                    fragment.deleteMessage(message);
                                } else if (message.getType() == 16) {
                                    if (!fragment.resumed) return;
                                    fragment.syncReadStatus(Collections.singletonList(message.getOrderId()), false);
                                } else if (message.getType() == 17) {
                                    // Type 17 carries the new disappear time. whisperMode follows
                                    // it, and the count view is updated only while the time panel
                                    // is closed.
                                    fragment.disappearSeconds = message.getDisappearTime();
                                    fragment.whisperMode = (fragment.disappearSeconds != -1);
                                    fragment.timeLimitLayout.setCurrentLimit(fragment.disappearSeconds);
                                    fragment.inputEditText.setHint(fragment.disappearSeconds != -1 ? AppContext.getContext().getString(R.string.whisper_chat_input_hint, fragment.disappearSeconds) : AppContext.getContext().getString(R.string.chat_input_hint));
                                    if (!fragment.timeLimitOpen) {
                                        fragment.timeLimitIcon.setImageResource(R.drawable.ic_chat_menu_disappear_pressed);
                                        fragment.limitCountView.setVisibility(View.VISIBLE);
                                        fragment.limitCountView.setText(String.valueOf(fragment.disappearSeconds));
                                    }

                                }
                                if (replace) {
                                    // 首先检查adapter里面是否已经有相应消息，如果有，则直接替换内容
                                    for (int i = 0; i < fragment.getAdapter().getCount(); i++) {
                                        if (StringUtils.equalsNullSafe(fragment.getAdapter().getMessageAt(i).getId(), message.getId())) {
                                            fragment.getAdapter().getMessageAt(i).setiDid(false);
                                            fragment.getAdapter().getMessageAt(i).setFromHoldOn(message.getFromHoldOn());
                                            fragment.getAdapter().getMessageAt(i).setToHoldOn(message.getToHoldOn());
                                            fragment.getAdapter().getMessageAt(i).setPerformReplace(true);
                                            fragment.getAdapter().notifyDataSetChanged();
                                            return;
                                        }
                                    }
                                    // adapter里面没有相应的itemview，则说明只是hold状态的变化，需要显示在itemview上
                                    if (message.getFromHoldOn() + message.getToHoldOn() > 0) {
                                        WhisperNotifyController.getInstance().removeCountDownInfo(message.getOrderId());
                                        message.setPerformReplace(true);
                                        fragment.getAdapter().addMessage(message);
                                        fragment.getAdapter().notifyDataSetChanged();
                                        fragment.jumpToBottom();
                                    }
                                } else {
                                    // A normal message ends visibleMode, is appended, and the list
                                    // jumps to the end.
                                    fragment.prepareSend();
                                    fragment.getAdapter().addMessage(message);
                                    fragment.getAdapter().notifyDataSetChanged();
                                    fragment.jumpToBottom();
                                }
                                fragment.refreshMessageState();
                            }
                        }
                        // For this session only the outside count remains in the global unread
                        // count.
                        Variables.setChatUnreadCount(outsideCount);
                        ActionBarService.from(fragment.getActivity()).refresh();
                    }
            }
        } else if (!"action_message_been_read".equals(action)) {
            // upload_more reloads from scratch and asks PushService to check again, but only with
            // a network.
            if ("action_upload_more".equals(action)) {
                if (NetworkUtil.checkConnection()) {
                    fragment.setLoading(false);
                    fragment.loadMessages(true);
                    PushService.requestCheck(fragment.getActivity());
                }
            } else if ("network_connection_change".equals(action)) {
                // A connectivity change redraws the list so the rows can reflect the new state.
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }
}

/**
 * POSTs to chat/read with the session, the burn ids as "countdowns" and the normal read ids as
 * "markreads". An empty or null builder leaves its parameter out.
 */
private static final class ReadStatusRequest extends SimpleRequest
{
	final MessageThreadFragment fragment;
	final StringBuilder countdowns;
	final StringBuilder markReads;

	ReadStatusRequest(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks,
			StringBuilder countdowns, StringBuilder markReads)
	{
		super(context, manager, callbacks);
		this.fragment = fragment;
		this.countdowns = countdowns;
		this.markReads = markReads;
	}

	@Override
	public void load()
	{
		getParams().put("session", fragment.sessionId);
		if (!TextUtils.isEmpty(countdowns))
		{
			getParams().put("countdowns", countdowns.toString());
		}

		if (!TextUtils.isEmpty(markReads))
		{
			getParams().put("markreads", markReads.toString());
		}

		super.load();
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	protected String getPath()
	{
		return "chat/read";
	}
}

/**
 * Attached to SendMessageController in onResume and detached in onPause. It updates the list when
 * a queued message fails or is sent.
 */
private static final class SendCallback
implements SendMessageController.SendMessageCallBack {
    final MessageThreadFragment fragment;

    SendCallback(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAllSent() {
    }

    @Override
    public void onMessageFailed(PrivateMsgInfo info) {
        // A negative meta code only refreshes the list. Codes 40038 and ERROR_40026, and
        // MESSAGE_REJECTED, remove the message with a toast. 40039 opens the add-friend dialog,
        // 40051 the exit dialog, and CODE_UNAUTHORIZED logs out.
        if (info.getMetaCode() >= 0) {
            if (info.getMetaCode() != 40038 && info.getMetaCode() != ApiResponseCode.ERROR_40026) {
                if (info.getMetaCode() == 40039) {
                    this.fragment.showConfirmDialog();
                } else if (info.getMetaCode() == ApiResponseCode.MESSAGE_REJECTED) {
                    this.fragment.getAdapter().removeMessage(info);
                    SendMessageController.getInstance().removeMsg(info);
                    Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(info.getMetaCode()));
                } else {
                    if (info.getMetaCode() == ApiResponseCode.CODE_UNAUTHORIZED) {
                        Toaster.show(AppContext.getContext(), R.string.logout_unauthorized);
                        new LogoutTask().execute(new Boolean[]{true});
                        return;
                    }
                    if (info.getMetaCode() == 40051) {
                        this.fragment.showExitDialog();
                    } else if (info.getType() != 14) {
                        Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(info.getMetaCode()));
                    }
                }
            } else {
                // Drop the failed message from the list and the send queue
                this.fragment.getAdapter().removeMessage(info);
                SendMessageController.getInstance().removeMsg(info);
                Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(info.getMetaCode()));
            }
        }
        this.fragment.getAdapter().notifyDataSetChanged();
        this.fragment.updateEmptyView();
    }

    @Override
    public void onMessageSent(PrivateMsgInfo local, PrivateMsgInfo sent) {
        // Timed message types: restart the countdown under the id assigned by the server
        if (sent.getType() > 4 && sent.getType() <= 8 && WhisperNotifyController.getInstance().getRemainingTime(sent.getOrderId()) != null) {
            WhisperNotifyController.getInstance().addCountDownInfo(sent.getOrderId(), this.fragment.sendToUserId, sent.getDisappearTime(), sent.getId());
        }
        // Only types up to 8 and type 17 are marked read; the order id leaves pendingRemoteDeletes, so
        // this runs once per message.
        if (this.fragment.pendingRemoteDeletes.contains(local.getOrderId()) && (local.getType() <= 8 || local.getType() == 17)) {
            local.setUnread(false);
            this.fragment.deleteMessagesRemote(Collections.singletonList(local.getOrderId()));
            this.fragment.pendingRemoteDeletes.remove(Long.valueOf(local.getOrderId()));
        }
        // Tells ChatFragment it needs a refresh.
        ChatFragment.setIsNeedRefresh(true);
        if (local.isForward()) {
            Toaster.show(AppContext.getContext(), R.string.sended);
        }
        this.fragment.setSessionChatMsg(sent);
        // If a broadcast already added the server copy, the local copy is removed; otherwise
        // filterMessage records the server id so that a later broadcast is filtered.
        if (this.fragment.sentMsgIds.contains(sent.getId())) {
            this.fragment.getAdapter().removeMessage(local);
        } else {
            this.fragment.filterMessage(sent);
        }
        if (sent.getType() == 14) {
        }
        this.fragment.getAdapter().notifyDataSetChanged();
    }
}

private static final class GreetClickListener
implements DialogInterface.OnClickListener {
    final MessageThreadFragment fragment;

    GreetClickListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens SendGreetFragment for the peer, with no extra text and 0 as the last argument.
        SendGreetFragment.show(this.fragment.getActivity(), this.fragment.sendToUserId, null, 0);
    }
}

/**
 * Every screenshot posts a sendBurnMessage call to the UI thread through headerLayout.
 */
private static final class BurnOnScreenshotListener
        implements ScreenshotManager.ScreenShotListener
{
    final MessageThreadFragment fragment;

    BurnOnScreenshotListener(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onScreenshotTaken(String name)
    {
        this.fragment.headerLayout.post(new SendBurnRunnable(this));
    }

private static final class SendBurnRunnable
        implements Runnable
{
    final BurnOnScreenshotListener listener;

    SendBurnRunnable(BurnOnScreenshotListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.sendBurnMessage();
    }
}
}

/**
 * Defers dismissMatchedHeader to whenever this Runnable is run.
 */
private static final class DismissMatchedHeaderRunnable
        implements Runnable
{
    final MessageThreadFragment fragment;

    DismissMatchedHeaderRunnable(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.dismissMatchedHeader();
    }
}

/**
 * Adds only the fragment reference; the base request builds and sends the query.
 */
private static final class MatchedFriendRequest extends FetchMatchedFriendRequest
{
    final MessageThreadFragment fragment;

    MatchedFriendRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
    }
}

private static final class DeletedChatHintClickListener implements DialogInterface.OnClickListener {
    final MessageThreadFragment fragment;

    DeletedChatHintClickListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both the title and the content are formatted with the current user's name.
        fragment.requestSessionInfo(AppContext.getContext().getString(R.string.deleted_chat_hint, new Object[]{AuthHelper.getInstance().getCurrentUser().getName()}), AppContext.getContext().getString(R.string.deleted_chat_dialog, new Object[]{AuthHelper.getInstance().getCurrentUser().getName()}));
    }
}

/**
 * Applies a successful hold toggle to the current user's side. When a hold is released and the
 * other side holds nothing and the message is not tobeRead, the countdown is added again. When a
 * hold is set and the other side holds nothing, the countdown is removed.
 */
private static final class HoldToggleCallbacks extends AbstractApiCallbacks<Long> {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    HoldToggleCallbacks(MessageThreadFragment fragment, PrivateMsgInfo info) {
        super();
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    protected void onSuccessResult(Long syncTime) {
        // A positive sync time from the server is saved as the latest sync time.
        if (syncTime > 0L)
            Preferences.get(AppContext.getContext()).setLatestSyncTime(syncTime);
        this.info.setiDid(true);
        // For my own message with fromHoldOn 1: it becomes 0, and with toHoldOn 0 and not tobeRead
        // the countdown restarts.
        if (this.info.isMine())
            if (this.info.getFromHoldOn() > 0L) {
                this.info.setFromHoldOn(0L);
                if ((this.info.getToHoldOn() == 0L) && (!this.info.isTobeRead()))
                    WhisperNotifyController.getInstance().addCountDownInfo(this.info.getOrderId(), fragment.sendToUserId, this.info.getDisappearTime(), this.info.getId());
            } else {
                this.info.setFromHoldOn(1L);
                if (this.info.getToHoldOn() == 0L)
                    WhisperNotifyController.getInstance().removeCountDownInfo(this.info.getOrderId());
            }
        else if (this.info.getToHoldOn() > 0L) {
            this.info.setToHoldOn(0L);
            if ((this.info.getFromHoldOn() == 0L) && (!this.info.isTobeRead()))
                WhisperNotifyController.getInstance().addCountDownInfo(this.info.getOrderId(), fragment.sendToUserId, this.info.getDisappearTime(), this.info.getId());
        } else {
            this.info.setToHoldOn(1L);
            if (this.info.getFromHoldOn() == 0L)
                WhisperNotifyController.getInstance().removeCountDownInfo(this.info.getOrderId());
        }
        // The message is redrawn, then removed if neither side holds it any more.
        this.info.setPerformReplace(true);
        fragment.getAdapter().notifyDataSetChanged();
        fragment.removeExpiredMessage(this.info);
    }

    @Override
    protected void onResponse(ApiResponse<Long> response) {
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }
}

private static final class ToggleHoldRequest extends HoldMessageRequest {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    ToggleHoldRequest(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks, PrivateMsgInfo info) {
        super(context, manager, callbacks);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    protected String getPath() {
        // The current user's side of the hold decides the path: a held message is sent to unhold
        // and any other to hold.
        if (info.isMine()) {
            if (info.getFromHoldOn() > 0) {
                return "chat/whisper/unhold";
            } else {
                return "chat/whisper/hold";
            }
        } else {
            if (info.getToHoldOn() > 0) {
                return "chat/whisper/unhold";
            } else {
                return "chat/whisper/hold";
            }
        }

    }

    @Override
    public void load() {
        getParams().put("session", fragment.sessionId);
        getParams().put("chatMsg", info.getId());
        super.load();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }
}

private static final class UpsertMessageQuery extends SimpleIntDBQuery {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    UpsertMessageQuery(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks, PrivateMsgInfo info) {
        super(context, manager, callbacks);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public Object query() {
        return queryInt();
    }

    @Override
    public Integer queryInt() {
        DatabaseManager.getInstance(AppContext.getContext()).upsertMessage(this.info);
        return super.queryInt();
    }
}

/**
 * Applies the new disappear time after the server accepts it: it saves the time, sets whisperMode
 * and the UI, and logs analytics for 3, 9, 29, 59 and forever.
 */
private static final class DisappearTimeCallbacks extends AbstractApiCallbacks<PrivateMsgInfo> {
    final MessageThreadFragment fragment;
    final int time;

    DisappearTimeCallbacks(MessageThreadFragment fragment, int time) {
        super();
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    protected void onSuccessResult(PrivateMsgInfo info) {
        fragment.disappearSeconds = this.time;
        fragment.saveTimeLimit(this.time);
        fragment.whisperMode = (fragment.disappearSeconds != -1);
        fragment.timeLimitLayout.setCurrentLimit(this.time);
        if (this.time == 0) {
            fragment.limitCountView.setVisibility(View.GONE);
            fragment.inputEditText.setHint(AppContext.getContext().getString(R.string.whisper_chat_input_hint, 9));
            fragment.timeLimitIcon.setImageResource(R.drawable.ic_chat_menu_disappear);
        } else {
            fragment.timeLimitLayout.setCurrentLimit(this.time);
            fragment.inputEditText.setHint(this.time > 0 ? AppContext.getContext().getString(R.string.whisper_chat_input_hint, this.time) : AppContext.getContext().getString(R.string.chat_input_hint));
            fragment.timeLimitIcon.setImageResource(this.time == -1 ? R.drawable.ic_chat_menu_disappear : R.drawable.ic_chat_menu_disappear_pressed);
            if (this.time != -1) {
                fragment.limitCountView.setVisibility(View.VISIBLE);
                fragment.limitCountView.setText(String.valueOf(this.time));
            } else {
                fragment.limitCountView.setVisibility(View.GONE);
            }
        }
        // This last setHint sets the final hint: 0 ends with chat_input_hint and 29 with the
        // whisper hint for 29.
        fragment.inputEditText.setHint(this.time > 0 ? AppContext.getContext().getString(R.string.whisper_chat_input_hint, this.time) : AppContext.getContext().getString(R.string.chat_input_hint));
        // A message returned by the server is appended, and SaveMessageQuery stores it in the
        // database.
        if (info != null) {
            fragment.prepareSend();
            fragment.getAdapter().addMessage(info);
            fragment.getAdapter().notifyDataSetChanged();
            fragment.scrollToBottom();
        }
        new SaveMessageQuery(this, fragment.getActivity(), fragment.getLoaderManager(), new NoopIntCallback(fragment), info).restart();
        if (this.time == 3)
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_3s");
        else if (this.time == -1)
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_forever");
        else if (this.time == 9)
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_9s");
        else if (this.time == 29)
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_29s");
        else if (this.time == 59) {
            AnalyticsManager.getAnalyticsLogger().logEvent("Time_59s");
        }
    }

    @Override
    protected void onResponse(ApiResponse<PrivateMsgInfo> response) {
        // ERROR_40047 opens the remind-update dialog, 40038 and ERROR_40026 show a system message,
        // 40039 the add-friend dialog, HISTORY_CLEARED reloads the session state, and 40051 the
        // exit dialog.
        if (response.getMetaCode() == ApiResponseCode.ERROR_40047)
            fragment.showDeleteChatDialog();
        else if ((response.getMetaCode() != 40038) && (response.getMetaCode() != ApiResponseCode.ERROR_40026))
            if (response.getMetaCode() == 40039)
            {
                fragment.showConfirmDialog();
            }
            else {
                if (response.getMetaCode() == ApiResponseCode.HISTORY_CLEARED) {
                    fragment.loadSessionState();
                } else if (response.getMetaCode() == 40051) {
                    fragment.showExitDialog();
                } else {
                    ResponseMessage.showResponseError(AppContext.getContext(), response);
                }
            }
        else Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(response.getMetaCode()));
    }

/**
 * Serializes the message to JSON, stores the JSON on it and saves it. If serialization fails, the
 * JSON stays null and nothing is saved.
 */
private static final class SaveMessageQuery extends SimpleIntDBQuery {
    final DisappearTimeCallbacks parent;
    final PrivateMsgInfo info;

    SaveMessageQuery(DisappearTimeCallbacks parent, Context context, LoaderManager manager, AbstractApiCallbacks callbacks, PrivateMsgInfo info) {
        super(context, manager, callbacks);
        this.parent = parent;
        this.info = info;
    }

    @Override
    public Object query() {
        return queryInt();
    }

    @Override
    public Integer queryInt() {
        CustomObjectMapper mapper = CustomObjectMapper.from(AppContext.getContext());
        String json = null;
        try {
            json = mapper.writeValueAsString(this.info);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(json)) {
            this.info.setJson(json);
            DatabaseManager.getInstance(AppContext.getContext()).saveMessages(Collections.singletonList(this.info), false, false);
        }
        return super.queryInt();
    }
}
}

/**
 * Adds the session and the time in seconds to the base request.
 */
private static final class SessionDisappearTimeRequest extends UpdateDisappearTimeRequest {
    final MessageThreadFragment fragment;
    final int time;

    SessionDisappearTimeRequest(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks, int time) {
        super(context, manager, callbacks);
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    public void load() {
        getParams().put("session", fragment.sessionId);
        getParams().put("time", Integer.valueOf(this.time));
        super.load();
    }
}

private static final class FireChatHintClickListener implements DialogInterface.OnClickListener {
    final MessageThreadFragment fragment;

    FireChatHintClickListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The title is formatted with the current user's name; the content is
        // R.string.common_done.
        fragment.requestSessionInfo(AppContext.getContext().getString(R.string.fire_chat_dialog, new Object[]{AuthHelper.getInstance().getCurrentUser().getName()}), AppContext.getContext().getString(R.string.common_done));
    }
}

/**
 * Calls markChatsRead with the order id list on the loader.
 */
private static final class MarkReadQuery extends SimpleIntDBQuery
{
	final MessageThreadFragment fragment;
	final List messages;

	MarkReadQuery(MessageThreadFragment fragment, Context context, LoaderManager manager,
			AbstractApiCallbacks callbacks, List messages)
	{
		super(context, manager, callbacks);
		this.fragment = fragment;
		this.messages = messages;
	}

	@Override
	public Object query()
	{
		return queryInt();
	}

	@Override
	public Integer queryInt()
	{
		DatabaseManager.getInstance(AppContext.getContext()).markChatsRead(messages);
		return super.queryInt();
	}

}

/**
 * After the server accepts, DeleteLocalChatsQuery deletes the same order ids for the peer with
 * flag false.
 */
private static final class DeleteChatsCallbacks extends AbstractApiCallbacks<Meta> {
    final MessageThreadFragment fragment;
    final List messages;

    DeleteChatsCallbacks(MessageThreadFragment fragment, List messages) {
        super();
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    protected void onSuccessResult(Meta meta) {
        new DeleteLocalChatsQuery(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NoopIntCallback(this.fragment)).restart();
    }

private static final class DeleteLocalChatsQuery extends SimpleIntDBQuery {
    final DeleteChatsCallbacks parent;

    DeleteLocalChatsQuery(DeleteChatsCallbacks parent, Context context, LoaderManager manager, AbstractApiCallbacks callbacks) {
        super(context, manager, callbacks);
        this.parent = parent;
    }

    @Override
    public Object query() {
        return queryInt();
    }

    @Override
    public Integer queryInt() {
        DatabaseManager.getInstance(AppContext.getContext()).deleteChatsForSession(this.parent.messages, false, this.parent.fragment.sendToUserId);
        return super.queryInt();
    }
}
}

/**
 * POSTs the comma-joined message ids with the session to chat/whisper/time/read.
 */
private static final class WhisperTimeReadRequest extends SimpleRequest
{
	final MessageThreadFragment fragment;
	final String chatMsgIds;

	WhisperTimeReadRequest(MessageThreadFragment fragment, Context context, LoaderManager manager, AbstractApiCallbacks callbacks,
			String chatMsgIds)
	{
		super(context, manager, callbacks);
		this.fragment = fragment;
		this.chatMsgIds = chatMsgIds;
	}

	@Override
	public void load()
	{
		getParams().put("session", fragment.sessionId);
		getParams().put("chatMsgs", chatMsgIds);
		super.load();
	}

	@Override
	public HttpMethod getMethod()
	{
		return HttpMethod.POST;
	}

	@Override
	protected String getPath()
	{
		return "chat/whisper/time/read";
	}
}

/**
 * Calls deleteChatsForSession for this one order id with flag true and the peer's user id.
 */
private static final class DeleteMessageQuery extends SimpleIntDBQuery {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    DeleteMessageQuery(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, PrivateMsgInfo info) {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public Object query() {
        return this.queryInt();
    }

    @Override
    public Integer queryInt() {
        DatabaseManager.getInstance(AppContext.getContext()).deleteChatsForSession(
                Collections.singletonList(Long.valueOf(this.info.getOrderId())), true, this.fragment.sendToUserId);
        return super.queryInt();
    }
}

private static final class RemindUpdateClickListener
implements DialogInterface.OnClickListener {
    final MessageThreadFragment fragment;

    RemindUpdateClickListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sends the reminder title with the current user's name and the fixed reminder content.
        this.fragment.requestSessionInfo(AppContext.getContext().getString(R.string.remind_msg_title, new Object[]{AuthHelper.getInstance().getCurrentUser().getName()}), AppContext.getContext().getString(R.string.remind_msg_content));
    }
}

/**
 * Errors are shown from onResponse; success shows the "reminder sent" toast.
 */
private static final class NotifyUpdateCallbacks
extends AbstractApiCallbacks<Meta> {
    final MessageThreadFragment fragment;

    NotifyUpdateCallbacks(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    protected void onSuccessResult(Meta meta) {
        Toaster.show(AppContext.getContext(), R.string.sended_remind);
    }
}

/**
 * POSTs the title, the content and the peer's user id to chat/notify/update.
 */
private static final class NotifyUpdateRequest
extends SimpleRequest {
    final MessageThreadFragment fragment;
    final String title;
    final String content;

    NotifyUpdateRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String title, String content) {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.title = title;
        this.content = content;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "chat/notify/update";
    }

    @Override
    public void load() {
        this.getParams().put("title", this.title);
        this.getParams().put("content", this.content);
        this.getParams().put("user", this.fragment.sendToUserId);
        super.load();
    }
}

/**
 * Only the first returned item is used. After binding, the nickname is updated and
 * action_bar_updated is sent synchronously, so the action bar shows the name before this returns.
 */
private static final class BindMatchedFriendCallbacks
extends AbstractApiCallbacks<BaseResponse<MatchedFriendInfo>> {
    final MessageThreadFragment fragment;

    BindMatchedFriendCallbacks(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onResponse(ApiResponse<BaseResponse<MatchedFriendInfo>> response) {
        super.onResponse(response);
    }

    @Override
    protected void onSuccessResult(BaseResponse<MatchedFriendInfo> response) {
        MatchedFriendInfo info = response.getItems().get(0);
        if (info != null) {
            this.fragment.bindMatchedFriend(info);
            this.fragment.nickname = info.getUser().getName();
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcastSync(new Intent("com.brinoto.service.action_bar_updated"));
        }
    }
}

/**
 * When the card's dismiss animation ends, the card is hidden, marked dismissed, and
 * message_not_dismiss is removed for the session.
 */
private static final class CardDismissAnimationListener
implements Animation.AnimationListener {
    final MessageThreadFragment fragment;

    CardDismissAnimationListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.friendCardView.setVisibility(View.GONE);
        this.fragment.cardDismissed = true;
        Preferences.get(this.fragment.getActivity()).removeBoolean("message_not_dismiss" + this.fragment.sessionId);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

/**
 * As the header exits, the friend card fades in, or is hidden when there are no interests. When
 * the exit ends, the card's avatar is shown and the header avatar hidden.
 */
private static final class MatchedLayoutAnimationListener
implements Animation.AnimationListener {
    final MessageThreadFragment fragment;
    final CircleImageView avatarView;

    MatchedLayoutAnimationListener(MessageThreadFragment fragment, CircleImageView avatarView) {
        this.fragment = fragment;
        this.avatarView = avatarView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.matchedFriendLayout.setVisibility(View.GONE);
        this.avatarView.setVisibility(View.VISIBLE);
        this.fragment.userAvatarView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The header avatar stops taking clicks as soon as the exit animation starts.
        this.fragment.userAvatarView.setClickable(false);
        if (this.fragment.noInterests) {
            this.fragment.friendCardView.setVisibility(View.GONE);
        } else {
            this.avatarView.setVisibility(View.INVISIBLE);
            Animation cardAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.up_fade_in);
            this.fragment.friendCardView.setVisibility(View.VISIBLE);
            this.fragment.friendCardView.startAnimation(cardAnimation);
        }
    }
}

private static final class RecordingTouchListener
implements View.OnTouchListener {
    final MessageThreadFragment fragment;

    RecordingTouchListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return this.fragment.isRecording();
    }
}

private static final class GuidePageChangeListener
implements ViewPager.OnPageChangeListener {
    final MessageThreadFragment fragment;
    final PagerPointer pointer;

    GuidePageChangeListener(MessageThreadFragment fragment, PagerPointer pointer) {
        this.fragment = fragment;
        this.pointer = pointer;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Moves the dot pointer to the selected guide page.
        this.pointer.setCurrentIndex(position);
    }
}

/**
 * Two guide pages from one layout: page 0 shows the bottom panel with the "nine" text, and page 1
 * shows the image with the "lock" text.
 */
private static final class GuidePagerAdapter
extends PagerAdapter {
    final MessageThreadFragment fragment;

    GuidePagerAdapter(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView((View)object);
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
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.message_guide_item, null);
        View frameLayout = view.findViewById(R.id.bottom_panel);
        ImageView imageView = (ImageView)view.findViewById(R.id.card_avatar_icon);
        TextView textView = (TextView)view.findViewById(R.id.card_text);
        switch (position) {
            default: {
                break;
            }
            case 0: {
                imageView.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                textView.setText(this.fragment.getString(R.string.message_guide_nine));
                break;
            }
            case 1: {
                frameLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                textView.setText(this.fragment.getString(R.string.message_guide_lock));
            }
        }
        viewGroup.addView(view);
        return view;
    }
}

private static final class InputGestureListener
extends GestureDetector.SimpleOnGestureListener {
    final MessageThreadFragment fragment;

    InputGestureListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * In the emoji tab a tap acts as a click on the text-mode button, which goes through onClick's
     * debounce. Otherwise an open panel is closed with the list pinned for 50 ms, and the card
     * contents are hidden.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (this.fragment.currentTabId == R.id.emoji_button) {
            this.fragment.onClick(this.fragment.textModeButton);
            return true;
        }
        if (this.fragment.isExtraPanelVisible()) {
            this.fragment.getPullToRefreshListView().setNeedFixOnLayout(true);
        }
        this.fragment.hideExtraPanel();
        // Turn the layout fix off again once the panel has closed
        this.fragment.getView().postDelayed(new TapUnfixRunnable(this), 50L);
        this.fragment.hideCardContent();
        return super.onSingleTapUp(motionEvent);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        super.onLongPress(motionEvent);
    }

private static final class TapUnfixRunnable
implements Runnable {
    final InputGestureListener gestureListener;

    TapUnfixRunnable(InputGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    @Override
    public void run() {
        this.gestureListener.fragment.getPullToRefreshListView().setNeedFixOnLayout(false);
    }
}
}

private static final class ClearPendingDeletesCallback
extends AbstractApiCallbacks<Integer> {
    final MessageThreadFragment fragment;
    final boolean clearExisting;

    ClearPendingDeletesCallback(MessageThreadFragment fragment, boolean clearExisting) {
        this.fragment = fragment;
        this.clearExisting = clearExisting;
    }

    @Override
    protected void onSuccessResult(Integer result) {
        // Only a sync that came from onPause clears pendingDeleteIds.
        if (this.clearExisting && !CollectionUtils.isEmpty(this.fragment.pendingDeleteIds)) {
            this.fragment.pendingDeleteIds.clear();
        }
    }
}

private static final class InputLongClickListener
implements View.OnLongClickListener {
    final MessageThreadFragment fragment;

    InputLongClickListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        // Pins the list while the emotion layout hides and releases it 50 ms later. It returns
        // false so the field still handles the long press.
        if (this.fragment.isEmotionLayoutVisible()) {
            this.fragment.getPullToRefreshListView().setNeedFixOnLayout(true);
        }
        this.fragment.hideEmotionLayout(false);
        this.fragment.clearPanelState();
        this.fragment.getView().postDelayed(new LongClickUnfixRunnable(this), 50L);
        return false;
    }

private static final class LongClickUnfixRunnable
implements Runnable {
    final InputLongClickListener longClickListener;

    LongClickUnfixRunnable(InputLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void run() {
        this.longClickListener.fragment.getPullToRefreshListView().setNeedFixOnLayout(false);
    }
}
}

private static final class InputTextWatcher
extends MaxLengthTextWatcher {
    final MessageThreadFragment fragment;

    InputTextWatcher(MessageThreadFragment fragment, EditText editText, int maxLength) {
        super(editText, maxLength);
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        this.fragment.updateSendButton();
        // Typing closes an open time panel, but only while its button is clickable.
        if (this.fragment.timeLimitOpen && this.fragment.timeLimitButton.isClickable()) {
            this.fragment.toggleTimeLimitPanel();
        }
    }

    @Override
    protected void onExceedLength() {
        Toaster.show(AppContext.getContext(), R.string.five_hundred_words_at_most);
    }
}

/**
 * After the server accepts, the message's order id is deleted locally with flag true.
 */
private static final class DeleteRemoteCallbacks
extends AbstractApiCallbacks<Meta> {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    DeleteRemoteCallbacks(MessageThreadFragment fragment, PrivateMsgInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response) {
        super.onResponse(response);
        ResponseMessage.showResponseError(AppContext.getContext(), response);
    }

    @Override
    protected void onSuccessResult(Meta meta) {
        new DeleteLocalMessageQuery(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NoopIntCallback(this.fragment)).restart();
    }

private static final class DeleteLocalMessageQuery
extends SimpleIntDBQuery {
    final DeleteRemoteCallbacks metaCallbacks;

    DeleteLocalMessageQuery(DeleteRemoteCallbacks metaCallbacks, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, callbacks);
        this.metaCallbacks = metaCallbacks;
    }

    @Override
    public Object query() {
        return this.queryInt();
    }

    @Override
    public Integer queryInt() {
        DatabaseManager.getInstance(AppContext.getContext()).deleteChatIds(true, new Long[]{Long.valueOf(this.metaCallbacks.info.getOrderId())});
        return super.queryInt();
    }
}
}

private static final class ScreenshotNoticeReadRequest
extends SimpleRequest {
    final MessageThreadFragment fragment;

    ScreenshotNoticeReadRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "chat/screenshot/notice/read";
    }

    /**
     * Sets the session and the message id, then sends.
     */
    public void markScreenshotRead(String session, String chatMsgs) {
        this.getParams().put("session", session);
        this.getParams().put("chatMsgs", chatMsgs);
        super.load();
    }
}

private static final class SessionConfigCallbacks
extends AbstractApiCallbacks<PrivateMessageResponse> {
    final MessageThreadFragment fragment;

    SessionConfigCallbacks(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * ERROR_40050 closes the screen and starts loadAvatarInfo. The locally stored disappear time
     * is then applied, and whisperMode and the UI follow it.
     */
    @Override
    protected void onResponse(ApiResponse<PrivateMessageResponse> response) {
        super.onResponse(response);
        if (response.getMetaCode() == ApiResponseCode.ERROR_40050) {
            ResponseMessage.showResponseError(AppContext.getContext(), response);
            this.fragment.getActivity().finish();
            this.fragment.loadAvatarInfo();
        }
        // Fall back to the locally stored disappear time
        this.fragment.disappearSeconds = Preferences.get(AppContext.getContext()).getDisappearTime(this.fragment.sessionId);
        this.fragment.whisperMode = this.fragment.disappearSeconds != -1;
        this.fragment.timeLimitLayout.setCurrentLimit(this.fragment.disappearSeconds);
        this.fragment.updateTimeLimitUi(this.fragment.disappearSeconds);
    }

    @Override
    protected void onSuccessResult(PrivateMessageResponse privateMessageResponse) {
        // hasLoaded takes the server's ignored flag and visibleMode its never-sent flag. The devil
        // version and disappear time are also applied.
        this.fragment.hasLoaded = privateMessageResponse.isIgnored();
        this.fragment.visibleMode = privateMessageResponse.isNeverSendMsg();
        this.fragment.disappearSeconds = privateMessageResponse.getDisappearTime();
        this.fragment.devilSessionKey = privateMessageResponse.getFriendVersion();
        this.fragment.whisperMode = this.fragment.disappearSeconds != -1;
        this.fragment.timeLimitLayout.setCurrentLimit(this.fragment.disappearSeconds);
        this.fragment.updateTimeLimitUi(this.fragment.disappearSeconds);
        // The matched-friend header is fetched when the thread was never messaged or the card was
        // kept from an earlier visit.
        if (this.fragment.visibleMode || Preferences.get(this.fragment.getActivity()).getBoolean("message_not_dismiss" + this.fragment.sessionId, false)) {
            this.fragment.fetchMatchedFriend(this.fragment.sendToUserId);
        }
    }
}

/**
 * Thread request sent to chat/session/config; the loader id and the callbacks go straight to the base request.
 */
private static final class SessionConfigRequest
extends MessageThreadRequest {
    final MessageThreadFragment fragment;

    SessionConfigRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, int loaderId, AbstractApiCallbacks callbacks) {
        super(context, loaderManager, loaderId, callbacks);
        this.fragment = fragment;
    }

    @Override
    protected String getPath() {
        return "chat/session/config";
    }
}

/**
 * Puts the session into the params and sends the base request.
 */
private static final class SessionIgnoreUnreadRequest
        extends IgnoreInboxUnreadRequest
{
    final MessageThreadFragment fragment;

    SessionIgnoreUnreadRequest(MessageThreadFragment fragment,
            Context context, LoaderManager loaderManager,
            AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
    }

    public void sendWithSession(String session)
    {
        getParams().put("session", session);
        super.load();
    }
}

private static final class ClearSessionUnreadQuery
        extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final String session;

    ClearSessionUnreadQuery(MessageThreadFragment fragment,
            Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String session)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // Clears the unread count stored for the given session key on the loader.
        DatabaseManager.getInstance(AppContext.getContext()).clearSessionUnread(this.session);
        return super.queryInt();
    }
}

private static final class LoadSessionRunnable
        implements Runnable
{
    final MessageThreadFragment fragment;

    LoadSessionRunnable(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // Asks messageRequest to load the session, but only when it is set.
        if (this.fragment.messageRequest != null) {
            this.fragment.messageRequest.loadSession(this.fragment.sessionId);
        }
    }
}

/**
 * Receives database chat events for the peer. Own messages are skipped unless they restore a
 * timer. Changes to the list are made directly or posted to the fragment's Handler, depending on
 * the branch.
 */
private static final class ThreadChatReceiveListener
        implements ChatReceiveListener
{
    final MessageThreadFragment fragment;

    ThreadChatReceiveListener(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onMessageReceived(boolean inThisChat, PrivateMsgInfo info, boolean restoreTimer)
    {
        Log.error("MessageThreadFragment", "onReceive: " + info);
        if (inThisChat)
        {
            // Messages from the peer are handled, and own messages only when they restore a timer.
            if (!info.isMine() || restoreTimer)
            {
                // Type 14 plays now when resumed. Otherwise it is queued for onResume and its row
                // is updated in the database.
                if (info.getType() == 14)
                {
                    if (this.fragment.resumed)
                    {
                        this.fragment.handler.post(new ShowDevilEmotionRunnable(this, info));
                    }
                    else
                    {
                        if (this.fragment.pendingMessages == null) {
                            this.fragment.pendingMessages = new ArrayList<>();
                        }
                        this.fragment.pendingMessages.add(info);
                        DatabaseManager.getInstance(AppContext.getContext()).updateMessage(info);
                    }
                }
                else if (info.getType() == 17)
                {
                    this.fragment.handler.post(new ApplyTimeLimitRunnable(this, info));
                }
                else
                {
                    // Timer restore: with no hold on either side, an existing positive countdown
                    // is added again; with a hold it is removed. A matching row is then updated in
                    // place. Otherwise the message is added only if it is held.
                    if (restoreTimer)
                    {
                        if (info.getFromHoldOn() <= 0L && info.getToHoldOn() <= 0L)
                        {
                            Long remainingTime = WhisperNotifyController.getInstance().getRemainingTime(info.getOrderId());
                            if (remainingTime != null && remainingTime > 0L) {
                                WhisperNotifyController.getInstance().addCountDownInfo(info.getOrderId(), this.fragment.sendToUserId, info.getDisappearTime(), info.getId());
                            }
                        }
                        else
                        {
                            WhisperNotifyController.getInstance().removeCountDownInfo(info.getOrderId());
                        }
                        int count = this.fragment.getAdapter().getCount();
                        for (int j = 0; j < count; j++)
                        {
                            if (StringUtils.equalsNullSafe((CharSequence) this.fragment.getAdapter().getMessageAt(j).getId(), (CharSequence) info.getId()))
                            {
                                this.fragment.getAdapter().getMessageAt(j).setiDid(false);
                                this.fragment.getAdapter().getMessageAt(j).setFromHoldOn(info.getFromHoldOn());
                                this.fragment.getAdapter().getMessageAt(j).setToHoldOn(info.getToHoldOn());
                                this.fragment.getAdapter().getMessageAt(j).setPerformReplace(true);
                                this.fragment.handler.post(new NotifyListRunnable(this));
                                return;
                            }
                        }
                        if (info.getFromHoldOn() + info.getToHoldOn() > 0L)
                        {
                            WhisperNotifyController.getInstance().removeCountDownInfo(info.getOrderId());
                            info.setPerformReplace(true);
                            this.fragment.getAdapter().addMessage(info);
                            this.fragment.handler.post(new NotifyAndJumpRunnable(this));
                        }
                        return;
                    }
                    // Type 16 passes its order id to syncReadStatus, and type 15 deletes the
                    // message. Both still go on to be shown below.
                    if (info.getType() == 16) {
                        this.fragment.syncReadStatus(Collections.singletonList(info.getOrderId()), false);
                    } else if (info.getType() == 15) {
                        this.fragment.deleteMessage(info);
                    }
                    // Types below 4 are reported read at once when resumed, unless they cannot be
                    // read. Types 5 and 7 go to the burn list. Other types stay unread.
                    info.setUnread(true);
                    if (info.getType() < 4)
                    {
                        if (this.fragment.resumed)
                        {
                            info.setUnread(false);
                            if (!info.isUnReadable()) {
                                this.fragment.sendReadStatus(null, Collections.singletonList(info.getOrderId()));
                            }
                        }
                    }
                    else if ((info.getType() == 5 || info.getType() == 7) && this.fragment.resumed)
                    {
                        info.setUnread(false);
                        this.fragment.sendReadStatus(Collections.singletonList(info.getOrderId()), null);
                    }
                    this.fragment.handler.post(new AppendMessageRunnable(this, info));
                }
            }
        }
        else
        {
            // A message for another chat adds one to the global unread count, and the action bar
            // is refreshed on the UI thread.
            Variables.setChatUnreadCount(Variables.getChatUnreadCount() + 1);
            if (this.fragment.getActivity() != null) {
                this.fragment.handler.post(new RefreshActionBarRunnable(this));
            }
        }
    }

    @Override
    public void onIdsLoaded(List<Long> orderIds)
    {
        if (!CollectionUtils.isEmpty(orderIds))
        {
            for (Long id : orderIds)
            {
                long orderId = id;
                int count = this.fragment.getAdapter().getCount();
                for (int j = 0; j < count; j++)
                {
                    if (j < this.fragment.getAdapter().getCount() && this.fragment.getAdapter().getMessageAt(j) != null
                            && this.fragment.getAdapter().getMessageAt(j).getOrderId() == orderId && this.fragment.getAdapter().getMessageAt(j).isMine())
                    {
                        PrivateMsgInfo info = this.fragment.getAdapter().getMessageAt(j);
                        if (info.getType() != 17 && WhisperNotifyController.getInstance().getRemainingTime(info.getOrderId()) == null)
                        {
                            this.fragment.handler.post(new RemoveMessageRunnable(this, info));
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onIdsRemoved(List<Long> orderIds)
    {
        // Each removed id marks the matching own message read. The search ends as not found on the
        // first own message with that id whose type is above 8 and not 17.
        if (!CollectionUtils.isEmpty(orderIds) && !CollectionUtils.isEmpty(this.fragment.getAdapter().getList()))
        {
            for (Long id : orderIds)
            {
                long orderId = id;
                Iterator<PrivateMsgInfo> iterator = this.fragment.getAdapter().getList().iterator();
                boolean found;
                while (true)
                {
                    if (iterator.hasNext())
                    {
                        PrivateMsgInfo info = iterator.next();
                        if (info == null || !info.isMine() || info.getOrderId() != orderId) {
                            continue;
                        }
                        if (info.getType() <= 8 || info.getType() == 17)
                        {
                            info.setUnread(false);
                            this.fragment.handler.post(new NotifyListRunnable(this));
                            found = true;
                            break;
                        }
                    }
                    found = false;
                    break;
                }
                // remember ids whose message is not in the list yet
                if (!found) {
                    this.fragment.pendingRemoteDeletes.add(Long.valueOf(orderId));
                }
            }
        }
    }

    @Override
    public boolean shouldAccept(long orderId)
    {
        boolean accepted = false;
        int i = this.fragment.getAdapter().getCount() - 1;
        while (i >= 0)
        {
            PrivateMsgInfo info = this.fragment.getAdapter().getMessageAt(i);
            if (info == null || !info.isMine() || info.getOrderId() != orderId || info.getType() > 8)
            {
                i--;
                continue;
            }
            info.setUnread(false);
            WhisperNotifyController.getInstance().startCountDown(this.fragment.sendToUserId, info);
            this.fragment.handler.post(new NotifyListRunnable(this));
            accepted = true;
            break;
        }
        return accepted;
    }

private static final class ShowDevilEmotionRunnable
        implements Runnable
{
    final ThreadChatReceiveListener listener;
    final PrivateMsgInfo info;

    ShowDevilEmotionRunnable(ThreadChatReceiveListener listener, PrivateMsgInfo info)
    {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run()
    {
        // The same steps run when a devil emotion arrives while resumed: visibleMode ends, the
        // emotion plays, and it is reported read.
        this.listener.fragment.prepareSend();
        this.listener.fragment.showDevilEmotion(true, this.info, 0);
        this.listener.fragment.sendReadNotifications(Collections.singletonList(this.info));
    }
}

private static final class ApplyTimeLimitRunnable
        implements Runnable
{
    final ThreadChatReceiveListener listener;
    final PrivateMsgInfo info;

    ApplyTimeLimitRunnable(ThreadChatReceiveListener listener, PrivateMsgInfo info)
    {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run()
    {
        // A disappear time of 0 leaves the session settings unchanged. The message is still added
        // to the list.
        if (this.info.getDisappearTime() != 0)
        {
            this.listener.fragment.disappearSeconds = this.info.getDisappearTime();
            this.listener.fragment.saveTimeLimit(this.listener.fragment.disappearSeconds);
            this.listener.fragment.whisperMode = (this.listener.fragment.disappearSeconds != -1);
            this.listener.fragment.timeLimitLayout.setCurrentLimit(this.listener.fragment.disappearSeconds);
            this.listener.fragment.inputEditText.setHint(this.listener.fragment.disappearSeconds > 0 ? AppContext.getContext().getString(R.string.nine_second_whisper, Integer.valueOf(this.listener.fragment.disappearSeconds)) : AppContext.getContext().getString(R.string.forever_second_whisper));
            if (!this.listener.fragment.timeLimitOpen)
            {
                // The icon and count change only while the time panel is closed. A positive time
                // shows the count; -1 hides it.
                if (this.listener.fragment.disappearSeconds > 0)
                {
                    this.listener.fragment.timeLimitIcon.setImageResource(R.drawable.disappear_time_empty);
                    this.listener.fragment.limitCountView.setVisibility(View.VISIBLE);
                    this.listener.fragment.limitCountView.setText(String.valueOf(this.listener.fragment.disappearSeconds));
                }
                else if (this.listener.fragment.disappearSeconds == -1)
                {
                    this.listener.fragment.timeLimitIcon.setImageResource(R.drawable.disappear_time_icon);
                    this.listener.fragment.limitCountView.setVisibility(View.GONE);
                }
            }
        }
        this.listener.fragment.prepareSend();
        this.listener.fragment.getAdapter().addMessage(this.info);
        this.listener.fragment.getAdapter().notifyDataSetChanged();
        this.listener.fragment.jumpToBottom();
    }
}

private static final class NotifyListRunnable
        implements Runnable
{
    final ThreadChatReceiveListener listener;

    NotifyListRunnable(ThreadChatReceiveListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.getAdapter().notifyDataSetChanged();
    }
}

private static final class NotifyAndJumpRunnable
        implements Runnable
{
    final ThreadChatReceiveListener listener;

    NotifyAndJumpRunnable(ThreadChatReceiveListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        this.listener.fragment.getAdapter().notifyDataSetChanged();
        this.listener.fragment.jumpToBottom();
    }
}

private static final class AppendMessageRunnable
        implements Runnable
{
    final ThreadChatReceiveListener listener;
    final PrivateMsgInfo info;

    AppendMessageRunnable(ThreadChatReceiveListener listener, PrivateMsgInfo info)
    {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run()
    {
        this.listener.fragment.prepareSend();
        this.listener.fragment.getAdapter().addMessage(this.info);
        this.listener.fragment.getAdapter().notifyDataSetChanged();
        this.listener.fragment.jumpToBottom();
    }
}

private static final class RefreshActionBarRunnable
        implements Runnable
{
    final ThreadChatReceiveListener listener;

    RefreshActionBarRunnable(ThreadChatReceiveListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // The fragment may have detached before this runs, so the activity is checked again.
        if (this.listener.fragment.getActivity() != null) {
            ActionBarService.from(this.listener.fragment.getActivity()).refresh();
        }
    }
}

private static final class RemoveMessageRunnable
        implements Runnable
{
    final ThreadChatReceiveListener listener;
    final PrivateMsgInfo info;

    RemoveMessageRunnable(ThreadChatReceiveListener listener, PrivateMsgInfo info)
    {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run()
    {
        // The row is removed from the list first; deleteMessageLocal then asks the server only if
        // neither side holds the message.
        this.listener.fragment.getAdapter().removeMessage(this.info);
        this.listener.fragment.getAdapter().notifyDataSetChanged();
        this.listener.fragment.deleteMessageLocal(this.info);
    }
}

}

private static final class HideMatchedLayoutRunnable
        implements Runnable
{
    final MessageThreadFragment fragment;

    HideMatchedLayoutRunnable(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // The header is hidden only when the emotion layout is closed and the thread has messages.
        if ((this.fragment.emotionLayout != null) && (this.fragment.emotionLayout.getVisibility() != View.VISIBLE) && (this.fragment.getAdapter().getCount() > 0)) {
            this.fragment.matchedFriendLayout.setVisibility(View.GONE);
        }
    }
}

private static final class HideExtraPanelRunnable
        implements Runnable
{
    final MessageThreadFragment fragment;

    HideExtraPanelRunnable(MessageThreadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.hideExtraPanel();
    }
}

private static final class MarkChatsFlagQuery
        extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final String ids;

    MarkChatsFlagQuery(MessageThreadFragment fragment,
            Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String ids)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.ids = ids;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // Flags each order id in the comma list in the database, skipping an empty list. This is
        // the offline path of sendReadStatus.
        if (!TextUtils.isEmpty(this.ids)) {
            DatabaseManager.getInstance(AppContext.getContext()).markChatsFlag5(this.ids);
        }
        return super.queryInt();
    }
}

private static final class MarkAudioReadQuery
        extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final long orderId;

    MarkAudioReadQuery(MessageThreadFragment fragment,
            Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, long orderId)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.orderId = orderId;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // Marks the audio of the single order id as really read.
        DatabaseManager.getInstance(AppContext.getContext()).markChatsAudioRead("" + this.orderId);
        return super.queryInt();
    }
}

private static final class WhispersReadCallbacks
        extends AbstractApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final List messages;

    WhispersReadCallbacks(MessageThreadFragment fragment, List messages)
    {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void onCancel()
    {
        // On cancel, the order ids are joined, for example "5,6", and marked read locally instead.
        StringBuilder orderIds = new StringBuilder();
        Iterator iterator = this.messages.iterator();
        while (iterator.hasNext())
        {
            PrivateMsgInfo info = (PrivateMsgInfo)iterator.next();
            if (orderIds.length() > 0) {
                orderIds.append(",");
            }
            orderIds.append(info.getOrderId());
        }
        if (!TextUtils.isEmpty(orderIds)) {
            DatabaseManager.getInstance(AppContext.getContext()).markChatsReadByIds(orderIds.toString());
        }
        super.onCancel();
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        // Base handling runs first; storeUnsentReadStatus then gets the same message list.
        super.onResponse(response);
        // The same message list is stored for a later sync after base handling.
        this.fragment.storeUnsentReadStatus(this.messages);
    }

    @Override
    protected void onSuccessResult(Meta meta)
    {
        // With no network or no meta a refresh-failed toast is shown; codes above 1 show a system
        // message.
        if ((!NetworkUtil.checkConnection()) || (meta == null))
        {
            Toaster.show(AppContext.getContext(), R.string.could_not_refresh);
            return;
        }
        if (meta.getCode() > 1) {
            Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(meta.getCode()));
        }
        this.fragment.updateEmptyView();
    }
}

private static final class WhispersReadRequest
        extends SimpleRequest
{
    final MessageThreadFragment fragment;

    WhispersReadRequest(MessageThreadFragment fragment,
            Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath()
    {
        // POSTs to chat/whispers/read; the caller fills in chatMsgs and session.
        return "chat/whispers/read";
    }
}

private static final class MarkHoldOnQuery
        extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final List messages;

    MarkHoldOnQuery(MessageThreadFragment fragment,
            Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, List messages)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // Joins the order ids with commas, for example 5 and 6 give "5,6", and marks them hold-on
        // in the database; an empty list changes nothing.
        StringBuilder orderIds = new StringBuilder();
        Iterator iterator = this.messages.iterator();
        while (iterator.hasNext())
        {
            PrivateMsgInfo info = (PrivateMsgInfo)iterator.next();
            if (orderIds.length() > 0) {
                orderIds.append(",");
            }
            orderIds.append(info.getOrderId());
        }
        if (!TextUtils.isEmpty(orderIds)) {
            DatabaseManager.getInstance(AppContext.getContext()).markChatsHoldOnString(orderIds.toString());
        }
        return super.queryInt();
    }
}

private static final class DisappearCallbacks extends AbstractStreamingApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    DisappearCallbacks(MessageThreadFragment fragment, PrivateMsgInfo msgInfo)
    {
        super();
        this.fragment = fragment;
        this.msgInfo = msgInfo;
    }

    @Override
    public void onCancel()
    {
        super.onCancel();
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        super.onResponse(response);
        // Runs on every response this handler receives, success or failure. It passes the one
        // message to storeUnsentReadStatus as a one-element list.
        this.fragment.storeUnsentReadStatus(Collections.singletonList(this.msgInfo));
    }

    @Override
    protected void onSuccessResult(Meta meta)
    {
        // On success the countdown is dropped, and DeleteDisappearedQuery deletes the order id
        // locally with flag true.
        WhisperNotifyController.getInstance().removeCountDown(this.msgInfo.getOrderId());
        new DeleteDisappearedQuery(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NoopIntCallback(this.fragment))
        .restart();
    }

private static final class DeleteDisappearedQuery extends SimpleIntDBQuery
{
    final DisappearCallbacks parent;

    DeleteDisappearedQuery(DisappearCallbacks parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.parent = parent;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        DatabaseManager.getInstance(AppContext.getContext()).deleteChatIds(true, new Long[] { Long.valueOf(this.parent.msgInfo.getOrderId()) });
        return super.queryInt();
    }
}
}

private static final class DisappearRequest extends SimpleRequest
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    DisappearRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, PrivateMsgInfo msgInfo)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.msgInfo = msgInfo;
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath()
    {
        return "chat/whisper/disappear";
    }

    @Override
    public void load()
    {
        // Sends one message id and the session to chat/whisper/disappear.
        getParams().put("chatMsg", this.msgInfo.getId());
        getParams().put("session", this.fragment.sessionId);
        super.load();
    }
}

private static final class RemoveExpiredRunnable implements Runnable
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    RemoveExpiredRunnable(MessageThreadFragment fragment, PrivateMsgInfo msgInfo)
    {
        this.fragment = fragment;
        this.msgInfo = msgInfo;
    }

    @Override
    public void run()
    {
        // removeExpiredMessage may already remove the row; the row is removed again here in any
        // case.
        this.fragment.removeExpiredMessage(this.msgInfo);
        this.fragment.getAdapter().removeMessage(this.msgInfo);
        this.fragment.getAdapter().notifyDataSetChanged();
        this.fragment.updateEmptyView();
    }
}

private static final class MarkMessageFlagQuery extends SimpleIntDBQuery
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    MarkMessageFlagQuery(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, PrivateMsgInfo msgInfo)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.msgInfo = msgInfo;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // Flags the single order id in the database, as MarkChatsFlagQuery does for a list.
        DatabaseManager.getInstance(AppContext.getContext()).markChatsFlag5("" + this.msgInfo.getOrderId());
        return super.queryInt();
    }
}

/**
 * Callbacks for a request that covers the messages named by messageKey. onResponse and onSuccessResult
 * each start a separate database query.
 */
private static final class ReadStatusCallbacks extends AbstractApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final String messageKey;

    ReadStatusCallbacks(MessageThreadFragment fragment, String messageKey)
    {
        super();
        this.fragment = fragment;
        this.messageKey = messageKey;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        super.onResponse(response);
        // onResponse flags the ids with markChatsFlag5, and onSuccessResult marks them read with
        // markChatsReadByIds; each skips an empty key.
        new MarkFlagByIdsQuery(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NoopIntCallback(this.fragment))
        .restart();
    }

    @Override
    protected void onSuccessResult(Meta meta)
    {
        new MarkReadByIdsQuery(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NoopIntCallback(this.fragment))
        .restart();
    }

private static final class MarkReadByIdsQuery extends SimpleIntDBQuery
{
    final ReadStatusCallbacks parent;

    MarkReadByIdsQuery(ReadStatusCallbacks parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.parent = parent;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        if (!TextUtils.isEmpty(this.parent.messageKey))
            DatabaseManager.getInstance(AppContext.getContext()).markChatsReadByIds(this.parent.messageKey);
        return super.queryInt();
    }
}

private static final class MarkFlagByIdsQuery extends SimpleIntDBQuery
{
    final ReadStatusCallbacks parent;

    MarkFlagByIdsQuery(ReadStatusCallbacks parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.parent = parent;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        if (!TextUtils.isEmpty(this.parent.messageKey))
            DatabaseManager.getInstance(AppContext.getContext()).markChatsFlag5(this.parent.messageKey);
        return super.queryInt();
    }
}
}

private static final class DisappearPrepCallbacks extends AbstractApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final PrivateMsgInfo msgInfo;

    DisappearPrepCallbacks(MessageThreadFragment fragment, PrivateMsgInfo msgInfo)
    {
        super();
        this.fragment = fragment;
        this.msgInfo = msgInfo;
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        // Shows any error and flags the message's order id locally, as the offline path of
        // showWhisperMessage does.
        ResponseMessage.showResponseError(AppContext.getContext(), response);
        new MarkPrepFlagQuery(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NoopIntCallback(this.fragment))
        .restart();
    }

    @Override
    protected void onSuccessResult(Meta meta)
    {
        // With a network and a meta, codes above 1 show a system message and the empty view is
        // refreshed; otherwise a refresh-failed toast is shown.
        if ((NetworkUtil.checkConnection()) && (meta != null))
        {
            if (meta.getCode() > 1)
                Toaster.show(AppContext.getContext(), SystemMessageHelper.getMessage(meta.getCode()));
            this.fragment.updateEmptyView();
            return;
        }
        Toaster.show(AppContext.getContext(), R.string.could_not_refresh);
    }

private static final class MarkPrepFlagQuery extends SimpleIntDBQuery
{
    final DisappearPrepCallbacks parent;

    MarkPrepFlagQuery(DisappearPrepCallbacks parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.parent = parent;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        DatabaseManager.getInstance(AppContext.getContext()).markChatsFlag5("" + this.parent.msgInfo.getOrderId());
        return super.queryInt();
    }
}
}

private static final class DisappearPrepRequest extends SimpleRequest
{
    final MessageThreadFragment fragment;

    DisappearPrepRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath()
    {
        // POSTs to chat/whisper/disappear/prep; showWhisperMessage fills in chatMsg and session.
        return "chat/whisper/disappear/prep";
    }
}

private static final class DisappearAllCallbacks extends AbstractStreamingApiCallbacks<Meta>
{
    final MessageThreadFragment fragment;
    final List messages;

    DisappearAllCallbacks(MessageThreadFragment fragment, List messages)
    {
        super();
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void onCancel()
    {
        super.onCancel();
    }

    @Override
    protected void onResponse(ApiResponse<Meta> response)
    {
        super.onResponse(response);
        // Runs on every response this handler receives, success or failure. It passes the whole
        // message list to storeUnsentReadStatus.
        this.fragment.storeUnsentReadStatus(this.messages);
    }

    @Override
    protected void onSuccessResult(Meta meta)
    {
        // On success DeleteAllDisappearedQuery removes every countdown and deletes all the order
        // ids for the peer.
        new DeleteAllDisappearedQuery(this, this.fragment.getActivity(), this.fragment.getLoaderManager(), new NoopIntCallback(this.fragment))
        .restart();
    }

private static final class DeleteAllDisappearedQuery extends SimpleIntDBQuery
{
    final DisappearAllCallbacks parent;

    DeleteAllDisappearedQuery(DisappearAllCallbacks parent, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks)
    {
        super(context, loaderManager, callbacks);
        this.parent = parent;
    }

    @Override
    public Object query()
    {
        return queryInt();
    }

    @Override
    public Integer queryInt()
    {
        // Collects the order ids first, so countdowns are removed before the rows are deleted in
        // one call.
        List<Long> orderIds = new ArrayList<>();
        Iterator iterator = this.parent.messages.iterator();
        while (iterator.hasNext())
            orderIds.add(Long.valueOf(((PrivateMsgInfo) iterator.next()).getOrderId()));
        if (!CollectionUtils.isEmpty(orderIds))
        {
            Iterator<Long> idIterator = orderIds.iterator();
            while (idIterator.hasNext())
                WhisperNotifyController.getInstance().removeCountDown(idIterator.next().longValue());
            DatabaseManager.getInstance(AppContext.getContext()).deleteChatsForSession(orderIds, true, this.parent.fragment.sendToUserId);
        }
        return super.queryInt();
    }
}
}

private static final class DisappearAllRequest extends SimpleRequest
{
    final MessageThreadFragment fragment;
    final String chatMsgIds;

    DisappearAllRequest(MessageThreadFragment fragment, Context context, LoaderManager loaderManager, AbstractApiCallbacks callbacks, String chatMsgIds)
    {
        super(context, loaderManager, callbacks);
        this.fragment = fragment;
        this.chatMsgIds = chatMsgIds;
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath()
    {
        return "chat/whisper/disappear";
    }

    @Override
    public void load()
    {
        // Uses the same path as DisappearRequest, with the plural chatMsgs holding the joined ids.
        getParams().put("chatMsgs", this.chatMsgIds);
        getParams().put("session", this.fragment.sessionId);
        super.load();
    }
}

private static final class DismissDialogClickListener implements View.OnClickListener
{
    final MessageThreadFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener(MessageThreadFragment fragment, Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // Only dismisses the dialog.
        this.dialog.dismiss();
    }
}

private static final class PostCountsCallbacks extends AbstractApiCallbacks<BaseResponse<PostCountInfo>>
{
    final MessageThreadFragment fragment;

    PostCountsCallbacks(MessageThreadFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onSuccessResult(BaseResponse<PostCountInfo> response)
    {
        // For each returned count, every type 16 row whose post id matches takes the new fav and
        // comment counts; the list is redrawn once at the end.
        if ((response != null) && (!CollectionUtils.isEmpty(response.getItems())))
        {
            Iterator<PostCountInfo> iterator = response.getItems().iterator();
            while (iterator.hasNext())
            {
                PostCountInfo info = iterator.next();
                int count = this.fragment.getAdapter().getCount();
                // Type 16 items carry a post whose counters are refreshed here
                for (int i = 0; i < count; i++)
                    if ((this.fragment.getAdapter().getMessageAt(i).getType() == 16) && (this.fragment.getAdapter().getMessageAt(i).getPost() != null) && (StringUtils.equalsNullSafe(info.getId(), this.fragment.getAdapter().getMessageAt(i).getPost().getId())))
                    {
                        this.fragment.getAdapter().getMessageAt(i).getPost().setFavCount(info.getFavCount());
                        this.fragment.getAdapter().getMessageAt(i).getPost().setCommentCount(info.getCommentCount());
                    }
            }
            this.fragment.getAdapter().notifyDataSetChanged();
        }
    }
}
}
