/*
 * Builds and fills list rows for received voice messages in a message thread. newView inflates the
 * row, keeps its child views in a MessageHoldRowHolder stored as the view's tag, and saves two
 * pixel sizes derived from the screen in static fields. bindView reads that holder back and
 * applies one PrivateMsgInfo: the duration label and bubble width, the sender avatar, the playback
 * icon, a timed hold notice, indicators that depend on the message type, and tap handlers that
 * call back into the MessageThreadFragment. The static sizes are shared by every row and set only
 * in newView, so newView must run before any bindView.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.MessageThreadAdapter;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.listener.OnDoubleClickListener;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.GestureFrameLayout;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;

public class MessageThreadLeftAudioAdapter {
  /**
   * Shared by all rows and overwritten on each newView call. Both are 0 until newView first runs,
   * and bindView's padding uses them as they stand.
   */
  private static int unitPx;
  private static int pxPerSecond;

  public static View newView(Context context) {
    unitPx = ViewUtils.dpToPx(context, 1);

    // the audio bubble grows by 35% of the screen width per minute of audio
    pxPerSecond = (int) (ViewUtils.getScreenWidth(context) * 0.35 / 60);

    View view = LayoutInflater.from(context).inflate(R.layout.message_thread_adapter_row_left_audio, null);
    final MessageHoldRowHolder holder = new MessageHoldRowHolder();
    holder.picture = (ImageView) view.findViewById(R.id.picture);
    holder.nameView = (TextView) view.findViewById(R.id.name);
    holder.mark = (MarkImageView) view.findViewById(R.id.image);
    holder.statusView = (TextView) view.findViewById(R.id.status);
    holder.retryView = view.findViewById(R.id.retry);

    holder.countView = (TextView) view.findViewById(R.id.count);
    holder.gestureLayout = (GestureFrameLayout) view.findViewById(R.id.gesture_layout);
    holder.timeView = (TextView) view.findViewById(R.id.time);
    holder.holdState = (MessageHoldStateContainer) view.findViewById(R.id.hold_state);
    holder.infoView = (TextView) view.findViewById(R.id.info);
    holder.footerView = view.findViewById(R.id.footer);
    holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
    // Tints the loading spinner with the accent colour. MULTIPLY blends that colour with the
    // drawable's own pixels.
    holder.progressBar.getIndeterminateDrawable().setColorFilter(AppContext.getContext().getResources().getColor(R.color.accent_normal),
            PorterDuff.Mode.MULTIPLY);

    // The end listener sets timeView to VISIBLE, so its visibility only changes once the fade-in
    // has finished.
    holder.fadeInAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.fade_in);
    holder.fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (holder.timeView.getVisibility() != View.VISIBLE) {
          holder.timeView.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    // Mirror of the fade-in. At its end timeView becomes INVISIBLE rather than GONE, so it keeps
    // its space in the layout.
    holder.fadeOutAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.fade_out);
    holder.fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (holder.timeView.getVisibility() == View.VISIBLE) {
          holder.timeView.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    // bindView gets the cached views back from this tag instead of looking them up again.
    view.setTag(holder);
    return view;
  }

  public static void bindView(final MessageThreadFragment fragment, View view, final PrivateMsgInfo info, final int position, long id) {
    // Assumes the view came from newView; any other tag would fail this cast.
    final MessageHoldRowHolder holder = (MessageHoldRowHolder) view.getTag();
    if (info != null && info.getAudio() != null) {
      holder.statusView.setText(info.getAudio().getLength() + "''");
      // The left padding is fixed and the right padding grows with the clip length. Example:
      // unitPx 3 and a 1080px screen give pxPerSecond (int)6.3 = 6, so a 10-second clip shows
      // "10''" with padding 45 left and 42 + 60 = 102 right.
      holder.footerView.setPadding(unitPx * 15, 0, unitPx * 14 + pxPerSecond * info.getAudio().getLength(), 0);
    }
    if (info.getFromUser() != null && info.getFromUser().getAvatar() != null) {
      holder.mark.setUrl(info.getFromUser().getAvatar().getUrl(ImageSize.Image_200));
    } else {
      holder.mark.setImageResource(R.drawable.default_user_avatar);
    }
    // Opens the sender's user page with their id under "user_id". Taps are ignored while the
    // fragment is recording or when the message has no sender.
    holder.mark.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!fragment.isRecording() && info.getFromUser() != null) {
          Bundle args = new Bundle();
          args.putString("user_id", info.getFromUser().getId());
          FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, args,
                  view);
        }
      }
    });

    // Compares by id with the audio the shared player controller is playing. On a match the
    // fragment takes over the footer to show playback; otherwise the icon is reset to the idle
    // received state, so a reused row doesn't keep another message's playing icon.
    if (AudioPlayerController.getIntance().getCurrenPlayAudio() != null && info.getAudio() != null && StringUtils.equalsNullSafe(AudioPlayerController.getIntance().getCurrenPlayAudio().getId(),
            info.getAudio().getId())) {
      fragment.onAudioPlayRequest(holder.footerView, info);
    } else {
      holder.picture.setImageResource(R.drawable.state_audio_msg_received);
    }

    // The notice text depends on who acted. isiDid selects the "by me" strings by getToHoldOn() >
    // 0; otherwise the other side's strings are selected by getFromHoldOn() > 0.
    if (info.isPerformReplace()) {
      if (info.isiDid()) {
        holder.timeView.setText(AppContext.getContext().getString(info.getToHoldOn() > 0 ? R.string.message_hold_notice_by_me_read_open : R.string.message_hold_notice_by_me_read));
      } else {
        holder.timeView.setText(AppContext.getContext().getString(info.getFromHoldOn() > 0 ? R.string.message_hold_notice_by_bare_opened : R.string.message_hold_notice_by_bare_hit));
      }
      if (holder.timeView.getVisibility() != View.VISIBLE) {
        holder.timeView.startAnimation(holder.fadeInAnimation);
      }
      // fade the hold notice out again after a short delay
      view.postDelayed(new Runnable() {
        @Override
        public void run() {
          // The fade-out only starts if the fade-in has ended and made the view visible within the
          // 2300 ms.
          if (holder.timeView.getVisibility() == View.VISIBLE) {
            holder.timeView.startAnimation(holder.fadeOutAnimation);
          }
        }
      }, 2300);
    } else {
      // With no notice, the view is hidden at once, without animating.
      holder.timeView.setVisibility(View.INVISIBLE);
    }

    // Types 5 and 8 show the hold-state container. Binding one also sets a per-user
    // "whisper_audio_guide" flag to true in preferences, on every bind.
    if (info.getType() == 5 || info.getType() == 8) {
      holder.holdState.setVisibility(View.VISIBLE);
      holder.holdState.setHoldInfo(info);
      Preferences.get(fragment.getActivity()).setBoolean("whisper_audio_guide" + AuthHelper.getInstance().getUserUid(), true);
    } else {
      holder.holdState.setVisibility(View.GONE);
    }

    // The info text shows only for type 8 messages that ask for the guide. The retry view shows
    // only for type 4 messages whose audio is not yet really read.
    holder.infoView.setVisibility((info.getType() == 8 && info.isShowGuide()) ? View.VISIBLE : View.GONE);
    holder.retryView.setVisibility(info.getType() == 4 ? (info.isAudioRealRead() ? View.GONE : View.VISIBLE) : View.GONE);

    // Single tap starts the fragment's whisper timer, double tap goes to onMessageClick anchored
    // on the footer, and onViewClick is routed to the fragment's long-click handler.
    holder.gestureLayout.setOnDoubleClickListener(new OnDoubleClickListener() {
      @Override
      public void onSingleTap() {
        fragment.startWhisperTimer(true, info);
      }

      @Override
      public void onDoubleTap() {
        fragment.onMessageClick(holder.footerView, position, info);
      }

      @Override
      public void onViewClick(View view) {
        fragment.onMessageLongClick(view, position, info);
      }
    });

    // A tap on the row outside the handled children opens the input panel.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        fragment.showInputPanel();
      }
    });

    // nameView carries the formatted creation time, shown only on rows flagged to show time.
    if (info.isShowTime()) {
      holder.nameView.setText(Utils.formatTime(info.getCreateTime()));
      holder.nameView.setVisibility(View.VISIBLE);
    } else {
      holder.nameView.setVisibility(View.GONE);
    }

    // The countdown text is delegated to the shared adapter helper, with true passed as its last
    // argument.
    MessageThreadAdapter.bindCountdown(fragment, info, holder.countView, true);
  }
}
