/*
 * Builds and fills the list row for a message the current user sent in a message thread.
 * createView inflates the row layout, caches its child views in a MessageThreadViewHolder stored
 * as the view's tag, and prepares per-row footer slide animations. bind reads that holder back and
 * sets the avatar, send-status indicators, hold state, timestamp and countdown, then shows either
 * text or an image sized to a thumbnail box. The nested classes carry the fragment, message and
 * holder into click, tap, delayed-hide and animation callbacks. A view must come from createView
 * before bind sees it, because bind casts the tag and relies on the static imageThumbSize that
 * createView sets.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.MessageThreadAdapter;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.MessageDrawableStore;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.CustomRoundImageView;
import com.brinoto.widget.GestureFrameLayout;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;
import com.brinoto.widget.RoundRectDrawable;
import com.brinoto.widget.emojicon.ClickableEmojiconTextView;

import java.io.InputStream;
import android.view.animation.Animation;
import com.brinoto.fragment.ProfilePhotoListFragment;
import com.brinoto.listener.OnDoubleClickListener;

/**
 * Holds no per-row state of its own; only the shared static sizes live here, while everything per
 * row lives in the holder tagged onto the view.
 */
public class MessageThreadRightAdapter {

	/**
	 * Each call also assigns the static imageThumbSize, so bind's image sizing reads zero until at
	 * least one row has been created. The two animations are per holder, and their listeners
	 * change footer visibility only when an animation ends.
	 */
	public static View createView(Context context) {
		imageThumbSize = ViewUtils.dpToPx(AppContext.getContext(), 90);
		View convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_right, null);
		MessageThreadViewHolder holder = new MessageThreadViewHolder();
		holder.avatarView = (CustomRoundImageView) convertView.findViewById(R.id.image_view);
		holder.avatarView.setMine(true);
		holder.emojiContentView = (ClickableEmojiconTextView) convertView.findViewById(R.id.emoji_content);
		holder.contentContainer = (ViewGroup) convertView.findViewById(R.id.chat_loading);
		holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
		// MULTIPLY blends the accent color into the indeterminate spinner drawable rather than
		// replacing its shape.
		holder.progressBar.getIndeterminateDrawable().setColorFilter(AppContext.getContext().getResources().getColor(R.color.accent_secondary), PorterDuff.Mode.MULTIPLY);
		holder.titleView = (TextView) convertView.findViewById(R.id.title);
		holder.subtitleView = (TextView) convertView.findViewById(R.id.label);
		holder.markView = (MarkImageView) convertView.findViewById(R.id.mark_icon);
		holder.timeView = (TextView) convertView.findViewById(R.id.corner_icon);
		holder.avatarView.setPlayGradientAnimation(false);
		holder.markView.setPlayGradientAnimation(false);
		holder.footerView = (TextView) convertView.findViewById(R.id.text_footer);
		holder.gestureLayout = (GestureFrameLayout) convertView.findViewById(R.id.gesture_layout);
		holder.holdStateContainer = (MessageHoldStateContainer) convertView.findViewById(R.id.hold_state);
		holder.thumbView = (ImageView) convertView.findViewById(R.id.left_icon);
		// The slide-in end makes the footer VISIBLE and the slide-out end makes it INVISIBLE, so
		// during either slide the footer keeps its earlier visibility.
		holder.inAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.slide_in_from_top);
		holder.inAnimation.setAnimationListener(new FooterShownListener(holder));
		holder.outAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.slide_out_to_top);
		holder.outAnimation.setAnimationListener(new FooterHiddenListener(holder));
		// bind retrieves the holder through this tag, so a view without it fails on the cast.
		convertView.setTag(holder);
		return convertView;
	}

	// Fixed size for images whose aspect ratio exceeds bannerLongSize / bannerShortSize
	private static final int bannerLongSize = ViewUtils.dpToPx(AppContext.getContext(), 150);
	/**
	 * 150 dp / 55 dp is about 2.727, the cut-off ratio used in bind, so a banner-sized image keeps
	 * exactly that ratio.
	 */
	private static final int bannerShortSize = ViewUtils.dpToPx(AppContext.getContext(), 55);
	/**
	 * Length of the short side for images at or under the banner ratio; zero until createView
	 * runs.
	 */
	private static int imageThumbSize;

	/**
	 * Rows are recycled, so every branch here either sets or clears each view property it touches;
	 * itemId is not read.
	 */
	public static void bind(final MessageThreadFragment fragment, View convertView, final PrivateMsgInfo privateMsgInfo,
			final int position, long itemId) {
		MessageThreadViewHolder holder = (MessageThreadViewHolder) convertView.getTag();
		// With no current user the mark view is left untouched and keeps whatever the recycled row
		// showed before.
		if (AuthHelper.getInstance().getCurrentUser() != null) {
			ImageInfo imageInfo = AuthHelper.getInstance().getCurrentUser().getAvatar();
			if (imageInfo != null) {
				String url = imageInfo.getUrl(ImageSize.Image_200, false, true);
				// Setting the URL only when it differs avoids reloading the same avatar on every
				// rebind.
				if (!StringUtils.equalsNullSafe(url, holder.markView.getUrl())) {
					holder.markView.setUrl(url);
				}
			} else {
				holder.markView.setImageResource(R.drawable.default_photo);
			}
		}
		holder.emojiContentView.setSingleLine(false);
		// The thumb icon shows only after a successful send; unread picks the unlight drawable,
		// otherwise thumb.
		holder.thumbView.setVisibility(privateMsgInfo.getSendMessageStatus() == SendMessageStatus.Success ? View.VISIBLE : View.GONE);
		holder.thumbView.setImageResource(privateMsgInfo.isUnread() ? R.drawable.unlight : R.drawable.thumb);
		holder.markView.setOnClickListener(new OpenMainTabClickListener(fragment));
		// isiDid chooses between the from and to hold counters, and a count above zero picks the
		// "off" variant of the reply text.
		if (privateMsgInfo.isPerformReplace()) {
			if (privateMsgInfo.isiDid()) {
				holder.footerView.setText(AppContext.getContext().getString(privateMsgInfo.getFromHoldOn() > 0 ? R.string.message_reply_off : R.string.message_reply));
			} else {
				holder.footerView.setText(AppContext.getContext().getString(privateMsgInfo.getToHoldOn() > 0 ? R.string.message_from_reply_off : R.string.message_from_reply));
			}
			// The footer slides in only if it is not already visible. After 2300 ms a slide-out is
			// started, and each bind replaces any pending delayed hide.
			if (holder.footerView.getVisibility() != View.VISIBLE) {
				holder.footerView.startAnimation(holder.inAnimation);
			}
			// The pending hide is stored on the footer under the R.id.text_footer key, so
			// rebinding a recycled row can cancel the runnable it posted earlier on the same
			// convertView before posting a new one.
			Object pendingHide = holder.footerView.getTag(R.id.text_footer);
			if (pendingHide instanceof Runnable) {
				convertView.removeCallbacks((Runnable) pendingHide);
			}
			Runnable hideFooter = new HideFooterRunnable(holder);
			holder.footerView.setTag(R.id.text_footer, hideFooter);
			convertView.postDelayed(hideFooter, 2300);
		} else {
			// INVISIBLE rather than GONE keeps the footer's space in the layout.
			holder.footerView.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new ShowInputPanelClickListener(fragment));
		// Any other status leaves the container, progress bar and title as the recycled row had
		// them.
		if (privateMsgInfo.getSendMessageStatus() == SendMessageStatus.Success) {
			holder.contentContainer.setVisibility(View.GONE);
		} else if (privateMsgInfo.getSendMessageStatus() == SendMessageStatus.Sending) {
			holder.contentContainer.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.GONE);
		} else if (privateMsgInfo.getSendMessageStatus() == SendMessageStatus.Failure) {
			holder.contentContainer.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.VISIBLE);
		}
		// Types 5 and 8 show the hold-state container; every other type hides it.
		if (privateMsgInfo.getType() == 5 || privateMsgInfo.getType() == 8) {
			holder.holdStateContainer.setVisibility(View.VISIBLE);
			holder.holdStateContainer.setHoldInfo(privateMsgInfo);
		} else {
			holder.holdStateContainer.setVisibility(View.GONE);
		}
		// Only failed messages get a tappable title; the listener is cleared otherwise so a
		// recycled row does not keep it.
		if (privateMsgInfo.getSendMessageStatus() == SendMessageStatus.Failure) {
			holder.titleView.setOnClickListener(new MessageOptionsClickListener(fragment, privateMsgInfo));
		} else {
			holder.titleView.setOnClickListener(null);
		}
		if (privateMsgInfo.isShowTime()) {
			holder.subtitleView.setText(Utils.formatTime(privateMsgInfo.getCreateTime()));
			holder.subtitleView.setVisibility(View.VISIBLE);
		} else {
			holder.subtitleView.setVisibility(View.GONE);
		}
		// The countdown text and its timing are handled by MessageThreadAdapter.bindCountdown,
		// with false as its last argument for this side.
		MessageThreadAdapter.bindCountdown(fragment, privateMsgInfo, holder.timeView, false);

		// Types 1 and 5 render as text; type 5 also shows the hold-state container set above.
		if (privateMsgInfo.getType() == 1 ||
				privateMsgInfo.getType() == 5) {
			// MATCH_PARENT resets any fixed image size left on the text view by an earlier image
			// bind of this row.
			LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			holder.emojiContentView.setVisibility(View.VISIBLE);
			Utils.setMessageText(fragment.getActivity(), holder.emojiContentView, privateMsgInfo.getText(), true);
			holder.emojiContentView.setLayoutParams(params);
			holder.avatarView.setVisibility(View.GONE);
			holder.emojiContentView.setOnLongClickListener(new TextLongClickListener(fragment, position, privateMsgInfo));
			holder.emojiContentView.setOnDoubleClickListener(new TextTapListener(fragment, privateMsgInfo, convertView, position));
		} else if (privateMsgInfo.getType() == 2 ||
				privateMsgInfo.getType() == 6) {
			holder.emojiContentView.setText(null);
			holder.emojiContentView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.gestureLayout.setOnDoubleClickListener(new ImageTapListener(fragment, privateMsgInfo, holder, position));
			// && binds tighter than ||, so the local branch runs when a local image URI exists, or
			// when the message is not yet sent and has no remote image.
			if (privateMsgInfo.getSendMessageStatus() != SendMessageStatus.Success && privateMsgInfo.getImage() == null
					|| privateMsgInfo.getLocalImageUri() != null) {
				String path = FileUtils.getPathFromUri(privateMsgInfo.getLocalImageUri());
				String localImage = "file://" + path;
				// A cached drawable carries its own size, so no decoding is needed on a hit.
				if (MessageDrawableStore.getInstance().containsKey(localImage)) {
					RoundRectDrawable drawable = MessageDrawableStore.getInstance().get(localImage);
					holder.avatarView.setImageDrawable(drawable);
					LayoutParams params = new LayoutParams(drawable.getmWidth(), drawable.getmHeight());
					holder.avatarView.setLayoutParams(params);
					holder.emojiContentView.setLayoutParams(params);
				} else {
					BitmapFactory.Options options = loadImageOptions(privateMsgInfo.getLocalImageUri());
					// Decoding is skipped when the image view already shows this file, which also
					// leaves its layout params unchanged.
					if (options != null && !StringUtils.equalsNullSafe(holder.avatarView.getUrl(), "file://" + path)) {
						holder.avatarView.setLocalFile(path);
						int width = options.outWidth;
						int height = options.outHeight;
						LayoutParams params = new LayoutParams(width, height);
						// Landscape example: 1000x500 gives ratio 2.0, under the cut-off, so
						// height is imageThumbSize and width twice that; 1200x400 gives ratio 3.0,
						// so the fixed 150 dp by 55 dp banner is used.
						if (width >= height) {
							float ratio = (float) width / height;
							if (ratio > 2.7272727f) {
								params.height = bannerShortSize;
								params.width = bannerLongSize;
							} else {
								params.height = imageThumbSize;
								params.width = (int) (ratio * imageThumbSize);
							}
						} else {
							float ratio = (float) height / width;
							if (ratio > 2.7272727f) {
								params.height = bannerLongSize;
								params.width = bannerShortSize;
							} else {
								params.width = imageThumbSize;
								params.height = (int) (ratio * imageThumbSize);
							}
						}
						// The computed on-screen size is stored on the message itself.
						privateMsgInfo.setLocalWidth(params.width);
						privateMsgInfo.setLocalHeight(params.height);
						holder.avatarView.setLayoutParams(params);
						holder.emojiContentView.setLayoutParams(params);
					}
				}
			} else {
				// The remote image uses the 480 size URL, and its layout is recomputed only when
				// that URL differs from what the view shows.
				String url = privateMsgInfo.getImage().getUrl(ImageSize.Image_480, false, true);
				if (!StringUtils.equalsNullSafe(holder.avatarView.getUrl(), url)) {
					int width = privateMsgInfo.getImage().getWidth();
					int height = privateMsgInfo.getImage().getHeight();
					LayoutParams params = new LayoutParams(width, height);
					// Same sizing rule as the local branch, using the image's stored dimensions;
					// portrait 400x800 gives ratio 2.0, so width is imageThumbSize and height
					// twice that.
					if (width >= height) {
						float ratio = (float) width / height;
						if (ratio > 2.7272727f) {
							params.height = bannerShortSize;
							params.width = bannerLongSize;
						} else {
							params.height = imageThumbSize;
							params.width = (int) (ratio * imageThumbSize);
						}
					} else {
						float ratio = (float) height / width;
						if (ratio > 2.7272727f) {
							params.height = bannerLongSize;
							params.width = bannerShortSize;
						} else {
							params.width = imageThumbSize;
							params.height = (int) (ratio * imageThumbSize);
						}
					}
					holder.avatarView.setLayoutParams(params);
					holder.avatarView.setUrl(url);
					holder.emojiContentView.setLayoutParams(params);
				}
			}
		} else {
			// Other types show neither text nor image, leaving only the status and footer parts.
			holder.emojiContentView.setVisibility(View.GONE);
			holder.avatarView.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the URI twice through the content resolver: the first bounds-only decode fills
	 * outWidth and outHeight without allocating pixels, then inSampleSize is set to outWidth / 720
	 * using integer division, so 2000 px gives 2 and 1500 px gives 2. The options object is always
	 * returned, even after a caught error, so its dimensions may not be real; bind's null check
	 * never sees null.
	 */
	public static BitmapFactory.Options loadImageOptions(Uri imageUri) {
		InputStream inputStream = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			inputStream = AppContext.getContext().getContentResolver().openInputStream(imageUri);
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(inputStream, null, options);
			// The first stream is consumed by decoding, so it is closed here and a fresh one is
			// opened for the second pass.
			FileUtils.closeQuietly(inputStream);
			int width = 720;
			if (options.outWidth > width) {
				options.inSampleSize = options.outWidth / width;
			} else {
				options.inSampleSize = 1;
			}
			inputStream = AppContext.getContext().getContentResolver().openInputStream(imageUri);
			BitmapFactory.decodeStream(inputStream, null, options);
			FileUtils.closeQuietly(inputStream);
			if (TextUtils.isEmpty(FileUtils.getPathFromUri(imageUri))) {
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the stream from whichever step was reached when an error occurred.
			FileUtils.closeQuietly(inputStream);
		}
		return options;
	}

/**
 * Taps on the mark view are ignored while the fragment is recording.
 */
private static final class OpenMainTabClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (!fragment.isRecording()) {
			ProfilePhotoListFragment.openMainTab(fragment.getActivity());
		}
	}

	OpenMainTabClickListener(final MessageThreadFragment fragment) {
		this.fragment = fragment;
	}

	private final MessageThreadFragment fragment;
}

/**
 * Starts the slide-out only if the footer is still visible; FooterHiddenListener makes it
 * invisible once the animation ends.
 */
private static final class HideFooterRunnable implements Runnable {

	@Override
	public void run() {
		if (viewHolder.footerView.getVisibility() == View.VISIBLE) {
			viewHolder.footerView.startAnimation(viewHolder.outAnimation);
		}
	}

	HideFooterRunnable(final MessageThreadViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	private final MessageThreadViewHolder viewHolder;
}

/**
 * Tapping anywhere on the row brings up the fragment's input panel.
 */
private static final class ShowInputPanelClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		fragment.showInputPanel();
	}

	ShowInputPanelClickListener(final MessageThreadFragment fragment) {
		this.fragment = fragment;
	}

	private final MessageThreadFragment fragment;
}

/**
 * Attached only to the title of a failed message, opening the fragment's options for that message.
 */
private static final class MessageOptionsClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		fragment.showMessageOptions(info);
	}

	MessageOptionsClickListener(final MessageThreadFragment fragment, final PrivateMsgInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	private final MessageThreadFragment fragment;
	private final PrivateMsgInfo info;
}

/**
 * Returning true consumes the long click, so no normal click follows it.
 */
private static final class TextLongClickListener implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		fragment.onMessageLongClick(v, position, info);
		return true;
	}

	TextLongClickListener(final MessageThreadFragment fragment, final int position, final PrivateMsgInfo info) {
		this.fragment = fragment;
		this.position = position;
		this.info = info;
	}

	private final MessageThreadFragment fragment;
	private final PrivateMsgInfo info;
	private final int position;
}

/**
 * A single tap starts the whisper timer with true; a double tap opens the message using the whole
 * row view as the anchor.
 */
private static final class TextTapListener extends OnDoubleClickListener {

	@Override
	public void onSingleTap() {
		fragment.startWhisperTimer(true, info);
	}

	@Override
	public void onDoubleTap() {
		fragment.onMessageClick(view, position, info);
	}

	TextTapListener(final MessageThreadFragment fragment, final PrivateMsgInfo info, final View view, final int position) {
		this.fragment = fragment;
		this.info = info;
		this.view = view;
		this.position = position;
	}

	private final MessageThreadFragment fragment;
	private final PrivateMsgInfo info;
	private final int position;
	private final View view;
}

/**
 * Image counterpart of TextTapListener: a double tap is ignored while recording, routes failed
 * messages to their options, and otherwise opens the message anchored on the image view;
 * onViewClick goes to the long-click handler.
 */
private static final class ImageTapListener extends OnDoubleClickListener {

	@Override
	public void onSingleTap() {
		fragment.startWhisperTimer(true, info);
	}

	@Override
	public void onDoubleTap() {
		if (!fragment.isRecording()) {
			if (info.getSendMessageStatus() == SendMessageStatus.Failure) {
				fragment.showMessageOptions(info);
			} else {
				fragment.onMessageClick(viewHolder.avatarView, position, info);
			}
		}
	}

	@Override
	public void onViewClick(View view) {
		fragment.onMessageLongClick(view, position, info);
	}

	ImageTapListener(final MessageThreadFragment fragment, final PrivateMsgInfo info, final MessageThreadViewHolder viewHolder, final int position) {
		this.fragment = fragment;
		this.info = info;
		this.viewHolder = viewHolder;
		this.position = position;
	}

	private final MessageThreadFragment fragment;
	private final PrivateMsgInfo info;
	private final int position;
	private final MessageThreadViewHolder viewHolder;
}

/**
 * Sets VISIBLE only at the end of the slide-in, so bind's visibility check can start the animation
 * again if it rebinds before the slide finishes.
 */
private static final class FooterShownListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		if (viewHolder.footerView.getVisibility() != View.VISIBLE) {
			viewHolder.footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	FooterShownListener(final MessageThreadViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	private final MessageThreadViewHolder viewHolder;
}

/**
 * Sets INVISIBLE at the end of the slide-out, matching the INVISIBLE state bind uses for rows
 * without a footer.
 */
private static final class FooterHiddenListener implements Animation.AnimationListener {

	@Override
	public void onAnimationEnd(Animation animation) {
		if (viewHolder.footerView.getVisibility() == View.VISIBLE) {
			viewHolder.footerView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	FooterHiddenListener(final MessageThreadViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	private final MessageThreadViewHolder viewHolder;
}
}
