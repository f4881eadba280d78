/*
 * Builds and fills a chat row for a voice message that the signed-in user sent, shown on the
 * right. createView inflates the layout and caches its child views in a PostBubbleViewHolder,
 * which it stores as the view's tag. It also sets the two static sizes. bind reads that tag and
 * fills the row from a PrivateMsgInfo: avatar, bubble width, play state, tip text, read and send
 * status, time and countdown. User actions go back to MessageThreadFragment through small listener
 * classes. The tip is shown and hidden by two animations whose listeners set its final visibility.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.MessageThreadAdapter;
import com.brinoto.audio.AudioPlayerController;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.model.UserInfo;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.GestureFrameLayout;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;
import android.view.animation.Animation;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.listener.OnDoubleClickListener;

public class MessageThreadRightAudioAdapter {
  /**
   * One dp in pixels, shared by every row of this type and set again on each createView; until
   * createView has run it is 0.
   */
  private static int unitWidth ;
  /**
   * Pixels of extra bubble width per second of audio, set in createView; it is static, so every
   * row uses the value from the last createView.
   */
  private static int lengthScale ;

  /**
   * Expects a view made by createView, because it casts the tag to PostBubbleViewHolder. When
   * there is no audio, only the avatar and its click listener are bound.
   */
  public static void bind(final MessageThreadFragment fragment, final View view,
                          final PrivateMsgInfo privateMsg, final int position, final long id) {
    final PostBubbleViewHolder holder = (PostBubbleViewHolder)view.getTag();
    // Removes any compound drawable from the time label that an earlier binding of this recycled
    // view may have left.
    holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    UserInfo owner = null;
    // The avatar always belongs to the signed-in user. If nobody is signed in, the method returns
    // before binding anything.
    if (owner == null) {
      owner = AuthHelper.getInstance().getCurrentUser();
      if (owner == null) {
        return;
      }
    }

    ImageInfo ownerImage = owner.getAvatar();
    if (ownerImage != null) {
      holder.markView.setUrl(ownerImage.getUrl(ImageSize.Image_200));
    } else {
      holder.markView.setImageResource(R.drawable.image_default_avatar);
    }
    // Tapping the avatar opens the profile tab of MainTabActivity, unless the fragment is
    // recording.
    holder.markView.setOnClickListener(new OpenProfileTabClickListener(fragment));


    if(privateMsg.getAudio() != null ){
      // Left padding grows with clip length, and right padding is a fixed 15 dp. Example: 1 dp = 3
      // px and a 1080 px screen give lengthScale (int)(1080*0.38/60) = 6. A 10 s clip then has
      // left padding 42 + 60 = 102 px and right padding 45 px.
      holder.divider.setPadding(unitWidth * 14 + lengthScale * privateMsg.getAudio().getLength(), 0, unitWidth * 15, 0);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      holder.divider.setLayoutParams(layoutParams);
      // When the player's current clip has this message's audio id, the fragment is asked to
      // handle the bubble through onAudioPlayRequest. Otherwise the bubble shows the idle
      // right-side voice drawable.
      if(AudioPlayerController.getIntance().getCurrenPlayAudio() != null && StringUtils.equalsNullSafe(AudioPlayerController.getIntance().getCurrenPlayAudio().getId(), privateMsg.getAudio().getId()))
      {
        fragment.onAudioPlayRequest(holder.divider, privateMsg);
      } else {
        holder.statusIcon.setImageResource(R.drawable.chat_voice_bubble_right);
      }

      // The tip text depends on whether this user did the action, and on whether the matching
      // hold-on count is above zero.
      if(privateMsg.isPerformReplace()){
        if(privateMsg.isiDid()){
          holder.titleView.setText(AppContext.getContext().getString(privateMsg.getFromHoldOn() > 0 ? R.string.whisper_cmd_tip1 : R.string.whisper_cmd_tip2));
        }else{
          holder.titleView.setText(AppContext.getContext().getString(privateMsg.getToHoldOn() > 0 ? R.string.target_whisper_cmd_tip1 : R.string.target_whisper_cmd_tip2));
        }
        // The slide-in runs only when the tip is not already visible, so a rebind does not replay
        // it. TipShownListener sets VISIBLE when the slide-in ends.
        if(holder.titleView.getVisibility() != View.VISIBLE)
        {
          holder.titleView.startAnimation(holder.inAnimation);
        }
        // After 2300 ms, HideTipRunnable slides the tip out if it is still visible.
        view.postDelayed(new HideTipRunnable(holder), 2300);
      }else{
        holder.titleView.setVisibility(View.INVISIBLE);
      }

      // The read or unread mark appears only after a successful send.
      holder.iconView.setVisibility(privateMsg.getSendMessageStatus() == SendMessageStatus.Success ? View.VISIBLE : View.GONE);
      holder.iconView.setImageResource(privateMsg.isUnread() ? R.drawable.chat_icon_unreaded : R.drawable.chat_icon_readed);


      // Only message types 5 and 8 show the hold-state panel.
      if(privateMsg.getType() == 5  || privateMsg.getType() == 8 )
      {
        holder.holdStateContainer.setVisibility(View.VISIBLE);
        holder.holdStateContainer.setHoldInfo(privateMsg);
      }else{
        holder.holdStateContainer.setVisibility(View.GONE);
      }
      // A single tap starts the whisper timer, a double tap is passed on as a message click, and
      // onViewClick is passed on as a long click.
      holder.gestureLayout.setOnDoubleClickListener(new BubbleTapListener(fragment, privateMsg, holder, position));

      view.setOnClickListener(new ShowInputPanelClickListener(fragment));

      // Shows the length followed by two apostrophes; for example, a length of 12 shows "12''".
      holder.timeView.setText(privateMsg.getAudio().getLength() + "''");

      // Success hides the bottom panel. Sending shows the spinner, and Failure shows the subtitle
      // instead. Any other status leaves the panel's visibility as an earlier binding set it.
      if(privateMsg.getSendMessageStatus() == SendMessageStatus.Success) {
        holder.container.setVisibility(View.GONE);
      }else if(privateMsg.getSendMessageStatus() == SendMessageStatus.Sending){
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.subtitleView.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);
      }else if(privateMsg.getSendMessageStatus() == SendMessageStatus.Failure){
        holder.progressBar.setVisibility(View.GONE);
        holder.subtitleView.setVisibility(View.VISIBLE);
        holder.container.setVisibility(View.VISIBLE);
      }

      // Only a failed message gets a clickable subtitle that opens message options. Clearing the
      // listener otherwise stops a recycled row from acting for an older message.
      if(privateMsg.getSendMessageStatus() == SendMessageStatus.Failure){
        holder.subtitleView.setOnClickListener(new MessageOptionsClickListener(fragment, privateMsg));
      }else{
        holder.subtitleView.setOnClickListener(null);
      }

      if(privateMsg.isShowTime()){
        holder.nameView.setText(Utils.formatTime(privateMsg.getCreateTime()));
        holder.nameView.setVisibility(View.VISIBLE);
      }else{
        holder.nameView.setVisibility(View.GONE);
      }

      // Uses the shared countdown binding; this row passes false, while the left whisper row
      // passes true.
      MessageThreadAdapter.bindCountdown(fragment,privateMsg,holder.countView,false);
    }

  }

  /**
   * Must run before bind for this row type, because it sets the static sizes and the holder tag
   * that bind depends on.
   */
  public static View createView(Context context) {
    unitWidth = ViewUtils.dpToPx(context,1);
    // bubble width grows with the audio length: 38% of the screen width spread over 60 seconds
    lengthScale = (int)((ViewUtils.getScreenWidth(context) * 0.38) / 60);

    // Inflates with no parent, so layout params come from the list that hosts the row.
    View view = LayoutInflater.from(context).inflate(R.layout.message_thread_row_right_audio, null);
    PostBubbleViewHolder holder = new PostBubbleViewHolder();
    holder.statusIcon = (ImageView) view.findViewById(R.id.card_text);
    holder.container = (ViewGroup)view.findViewById(R.id.bottom_panel);
    holder.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
    // Tints the spinner's indeterminate drawable with the third text color by MULTIPLY; the
    // loading spinner below gets the same tint.
    holder.progressBar.getIndeterminateDrawable().setColorFilter(AppContext.getContext().getResources().getColor(R.color.text_third_color), PorterDuff.Mode.MULTIPLY);;
    holder.loadingProgress =(ProgressBar)view.findViewById(R.id.loading_progress);
    holder.loadingProgress.getIndeterminateDrawable().setColorFilter(AppContext.getContext().getResources().getColor(R.color.text_third_color), PorterDuff.Mode.MULTIPLY);;
    holder.divider = view.findViewById(R.id.divider_3);
    holder.subtitleView = (TextView) view.findViewById(R.id.subtitle);
    holder.nameView = (TextView) view.findViewById(R.id.name_view_3);
    holder.timeView = (TextView) view.findViewById(R.id.text_view_3);
    holder.titleView = (TextView) view.findViewById(R.id.title_view_2);
    holder.markView = (MarkImageView) view.findViewById(R.id.author_image);
    holder.countView = (TextView) view.findViewById(R.id.count);
    holder.gestureLayout = (GestureFrameLayout) view.findViewById(R.id.touch_region);
    holder.holdStateContainer = (MessageHoldStateContainer) view.findViewById(R.id.hold_state_container);
    holder.iconView = (ImageView) view.findViewById(R.id.thread_icon);
    // This animation shows the tip, and its listener sets the tip VISIBLE when it ends.
    // outAnimation below hides the tip, and its listener sets the tip INVISIBLE.
    holder.inAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.slide_out_to_left);
    holder.inAnimation.setAnimationListener(new TipShownListener(holder));


    holder.outAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.slide_out_to_right);
    holder.outAnimation.setAnimationListener(new TipHiddenListener(holder));

    // bind finds every child view through this tag instead of searching the layout again.
    view.setTag(holder);

    return view;
  }

private static final class OpenProfileTabClickListener implements View.OnClickListener {
    final MessageThreadFragment fragment;

    OpenProfileTabClickListener(MessageThreadFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      if (!this.fragment.isRecording())
        MainTabActivity.startProfileTab(this.fragment.getActivity());
    }
}

/**
 * Starts the tip's slide-out only if the tip is still visible.
 */
private static final class HideTipRunnable implements Runnable {
    final PostBubbleViewHolder holder;

    HideTipRunnable(PostBubbleViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public void run() {
      if (this.holder.titleView.getVisibility() == View.VISIBLE)
        this.holder.titleView.startAnimation(this.holder.outAnimation);
    }
}

/**
 * Holds the message, holder and position fixed at bind time, so the handlers act on the message
 * this row was last bound with.
 */
private static final class BubbleTapListener extends OnDoubleClickListener {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;
    final PostBubbleViewHolder holder;
    final int position;

    BubbleTapListener(MessageThreadFragment fragment, PrivateMsgInfo info,
				     PostBubbleViewHolder holder, int position) {
      this.fragment = fragment;
      this.info = info;
      this.holder = holder;
      this.position = position;
    }

    @Override
    public void onSingleTap() {
      this.fragment.startWhisperTimer(true, this.info);
    }

    @Override
    public void onDoubleTap() {
      this.fragment.onMessageClick(this.holder.divider, this.position, this.info);
    }

    @Override
    public void onViewClick(View view) {
      this.fragment.onMessageLongClick(view, this.position, this.info);
    }
}

/**
 * Tapping the row outside the bubble opens the fragment's input panel.
 */
private static final class ShowInputPanelClickListener implements View.OnClickListener {
    final MessageThreadFragment fragment;

    ShowInputPanelClickListener(MessageThreadFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
      this.fragment.showInputPanel();
    }
}

/**
 * Set only on a failed message's subtitle; it opens that message's options.
 */
private static final class MessageOptionsClickListener implements View.OnClickListener {
    final MessageThreadFragment fragment;
    final PrivateMsgInfo info;

    MessageOptionsClickListener(MessageThreadFragment fragment, PrivateMsgInfo info) {
      this.fragment = fragment;
      this.info = info;
    }

    @Override
    public void onClick(View view) {
      this.fragment.showMessageOptions(this.info);
    }
}

/**
 * After the slide-in ends, sets the tip to visible so it stays shown once the animation finishes.
 */
private static final class TipShownListener implements Animation.AnimationListener {
    final PostBubbleViewHolder holder;

    TipShownListener(PostBubbleViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (this.holder.titleView.getVisibility() != View.VISIBLE) {
        this.holder.titleView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/**
 * After the slide-out ends, hides the tip with INVISIBLE, which keeps its space in the layout.
 */
private static final class TipHiddenListener implements Animation.AnimationListener {
    final PostBubbleViewHolder holder;

    TipHiddenListener(PostBubbleViewHolder holder) {
      this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
      if (this.holder.titleView.getVisibility() == View.VISIBLE)
        this.holder.titleView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
}
