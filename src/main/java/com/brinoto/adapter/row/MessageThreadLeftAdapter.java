/*
 * Renders one received private message in a chat thread, either as text (types 1 and 5) or as an
 * image (types 2 and 6). createView inflates the row, sets the static thumbSize, and stores a
 * MessageRowHolder holding the views and two fade animations as the tag. bind reads that tag and
 * thumbSize, so createView must have run before the first bind. Taps, double taps and long presses
 * are forwarded to the MessageThreadFragment, which also decides whether avatars are clickable and
 * runs the whisper timer. A temporary save or cancel status line is revealed and then hidden
 * through the holder's animations and a delayed runnable.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.MessageThreadAdapter;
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
import com.brinoto.widget.CustomRoundImageView;
import com.brinoto.widget.GestureFrameLayout;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;
import com.brinoto.widget.emojicon.ClickableEmojiconTextView;

public class MessageThreadLeftAdapter {

    /**
     * These are the long and short edges of the fixed box for images with extreme aspect ratios.
     * They are computed once when the class loads, from the application context.
     */
    private static final int maxEdgeSize = ViewUtils.dpToPx(AppContext.getContext(), 150.0f);
    private static final int minEdgeSize = ViewUtils.dpToPx(AppContext.getContext(), 55.0f);
    /**
     * Assigned only in createView. Until then it is 0, and bind would size non-extreme images to
     * zero.
     */
    private static  int thumbSize;

    public static void bind(final MessageThreadFragment fragment, final View convertView,
            final PrivateMsgInfo info, final int position, long id) {
        final MessageRowHolder holder = (MessageRowHolder) convertView.getTag();

        holder.content.setText(info.getText());
        if (info.getFromUser() != null && info.getFromUser().getAvatar() != null) {
            String url = info.getFromUser().getAvatar().getUrl(ImageSize.Image_200);
            // The avatar URL is set again only when it differs from the one already loaded, so
            // rebinding the same row does not reload the image.
            if (!StringUtils.equalsNullSafe(url, holder.avatar.getUrl())) {
                holder.avatar.setUrl(url);
            }
        } else {
            holder.avatar.setImageResource(R.drawable.author_default);
        }
        holder.content.setSingleLine(false);

        if (!fragment.isOffical()) {
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar taps are ignored while the fragment is recording or when the sender
                    // is missing.
                    if (!fragment.isRecording() && info.getFromUser() != null) {
                        Bundle args = new Bundle();
                        args.putString("user_id", info.getFromUser().getId());
                        FragmentUtils.startFragmentActivityFromView(fragment.getActivity(), JiemoUserFragment.class, args, v);
                    }
                }
            });
        }



        // Type 5 is marked TYPE_WHISPER_TEXT in the code. Text rows fill their frame and hide the
        // image view.
        if(info.getType() == 1 || info.getType() == 5 /*TYPE_WHISPER_TEXT*/){
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            holder.content.setVisibility(View.VISIBLE);
            Utils.setMessageText(
                    fragment.getActivity(),
                    holder.content, info.getText(), false);
            holder.content.setLayoutParams(layoutParams);
            holder.mark.setVisibility(View.GONE);

            // The guide line appears only for type 5 messages flagged to show it, formatted with
            // the disappear time. It also stores true under a preference key made of
            // "whisper_text_guide" plus the current user's uid.
            if(info.getType() == 5 && info.isShowGuide()){
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(AppContext.getContext().getString(R.string.whisper_text_guide, info.getDisappearTime()));
                Preferences.get(fragment.getActivity()).setBoolean("whisper_text_guide" + AuthHelper.getInstance().getUserUid(), true);
            }else{
                holder.countView.setVisibility(View.GONE);
            }

            holder.content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v)
                {
                    fragment.onMessageLongClick(v,position, info);
                    return true;
                }
            });

            // On the text itself, a single tap starts the whisper timer for this message and a
            // double tap opens it.
            holder.content.setOnDoubleClickListener(new OnDoubleClickListener() {

                @Override
                public void onSingleTap() {
                    fragment.startWhisperTimer(true, info);
                }

                @Override
                public void onDoubleTap() {
                    fragment.onMessageClick(convertView, position, info);
                }
            });

        }else if (info.getType() == 2 || info.getType() == 6){
            // Image rows clear and hide the text, hide the guide, and show the mark view.
            holder.content.setText(null);
            holder.countView.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.mark.setVisibility(View.VISIBLE);
            int w = info.getImage().getWidth();
            int h = info.getImage().getHeight();
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
            // Very wide or very tall images are clamped to a fixed box
            if (w >= h) {
                float x = 1.0f * w / h;
                // The threshold 2.7272727 equals 150/55, the ratio of the clamped box. For
                // example, 400x100 gives x = 4, above it, so the box becomes 150dp by 55dp.
                // 300x200 gives x = 1.5, so the height is the 90dp thumb and the width is
                // (int)(1.5 × thumb), 135dp worth of pixels.
                if (x > 2.7272727f) {
                    layoutParams.height = minEdgeSize;
                    layoutParams.width = maxEdgeSize;
                } else {
                    layoutParams.height = thumbSize;
                    layoutParams.width = (int)(x * thumbSize);
                }
            } else {
                float x = 1.0f * h / w;
                if (x > 2.7272727f) {
                    layoutParams.height = maxEdgeSize;
                    layoutParams.width = minEdgeSize;
                } else {
                    layoutParams.width = thumbSize;
                    layoutParams.height = (int)(x * thumbSize);
                }
            }
            holder.mark.setLayoutParams(layoutParams);
            // The image is reloaded when the URL changed or when the view has no round-rect
            // drawable yet, so a view whose image never loaded tries again.
            String url = info.getImage().getUrl(ImageSize.Image_480, false,true);
            if (!StringUtils.equalsNullSafe(url, holder.mark.getUrl())
                    || (holder.mark.getRoundRectDrawable() == null)) {
                holder.mark.setUrl(url);
            }
            // The hidden text view gets the same layout params, which keeps both children the same
            // size.
            holder.content.setLayoutParams(layoutParams);
        }

        if (info.isPerformReplace()) {
            // Messages the user made themselves report their own save state from getToHoldOn(),
            // and others report the other side's from getFromHoldOn(). A count above 0 means
            // saved.
            if (info.isiDid()) {
                holder.timeView.setText(AppContext.getContext().getString(
                        info.getToHoldOn() > 0 ? R.string.saved : R.string.cancel_save));
            } else {
                holder.timeView.setText(AppContext.getContext().getString(
                        info.getFromHoldOn() > 0 ? R.string.ta_saved : R.string.ta_cancel_save));
            }
            // The animation stored as fadeOutAnimation makes timeView visible when it ends. It is
            // started only when the line is not yet shown.
            if (holder.timeView.getVisibility() != View.VISIBLE) {
                holder.timeView.startAnimation(holder.fadeOutAnimation);
            }
            // After 2300 ms, a still-visible status line runs the animation stored as
            // fadeInAnimation, which sets it INVISIBLE when it ends. The result is a brief notice.
            convertView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (holder.timeView.getVisibility() == View.VISIBLE) {
                        holder.timeView.startAnimation(holder.fadeInAnimation);
                    }
                }
            }, 2300L);
        } else {
            // INVISIBLE rather than GONE keeps the line's space reserved, so revealing it later
            // does not shift the layout.
            holder.timeView.setVisibility(View.INVISIBLE);
        }

        // The hold-state container appears only for types 5 and 8 and receives the whole message.
        if(info.getType() == 5 /*TYPE_WHISPER_TEXT*/
                || info.getType() == 8){
            holder.holdState.setVisibility(View.VISIBLE);
            holder.holdState.setHoldInfo(info);
        }else{
            holder.holdState.setVisibility(View.GONE);
        }


        // The gesture frame covers both text and image rows. A single tap starts the whisper
        // timer, a double tap opens the message using the mark view as the source, and onViewClick
        // goes to the long-click handler.
        holder.gestureLayout.setOnDoubleClickListener(new OnDoubleClickListener() {

            @Override
            public void onSingleTap() {
                fragment.startWhisperTimer(true, info);
            }

            @Override
            public void onDoubleTap() {
                fragment.onMessageClick(holder.mark,position, info);
            }

            @Override
            public void onViewClick(View v) {
                fragment.onMessageLongClick(v, position, info);
            }
        });

        // Tapping elsewhere on the row opens the input panel.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.showInputPanel();
            }
        });

        // The time header is shown only when the message is flagged to show it.
        if(info.isShowTime()){
            holder.nameView.setText(Utils.formatTime(info.getCreateTime()));
            holder.nameView.setVisibility(View.VISIBLE);
        }else{
            holder.nameView.setVisibility(View.GONE);
        }

        // The status view's countdown is handed to MessageThreadAdapter.bindCountdown with the
        // flag true.
        MessageThreadAdapter.bindCountdown(fragment, info,
                holder.statusView, true);
    }

    public static View createView(Context context) {
        // thumbSize is set here, which is why bind depends on at least one createView call.
        thumbSize = ViewUtils.dpToPx(AppContext.getContext(), 90.0f);
        View convertView = LayoutInflater.from(context).inflate(R.layout.row_msg_left, null);
        final MessageRowHolder holder = new MessageRowHolder();
        holder.mark = (MarkImageView) convertView.findViewById(R.id.mark_2);
        holder.content = (ClickableEmojiconTextView) convertView.findViewById(R.id.card_text);
        holder.nameView = (TextView) convertView.findViewById(R.id.name_view_3);
        holder.avatar = (CustomRoundImageView) convertView.findViewById(R.id.v_image);
        holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_replace_status);
        holder.gestureLayout = (GestureFrameLayout) convertView
                .findViewById(R.id.v_gesture);
        holder.holdState = (MessageHoldStateContainer) convertView.findViewById(R.id.v_tip_container);
        holder.countView = (TextView) convertView.findViewById(R.id.count_view_3);

        // This animation's end listener reveals timeView, so starting it shows the status line.
        holder.fadeOutAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.alpha_in_300);
        holder.fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (holder.timeView.getVisibility() != View.VISIBLE) {
                    holder.timeView.setVisibility(View.VISIBLE);
                }
            }
        });
        // This animation's end listener hides timeView as INVISIBLE, which ends the status
        // display.
        holder.fadeInAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.alpha_out_300);
        holder.fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (holder.timeView.getVisibility() == View.VISIBLE) {
                    holder.timeView.setVisibility(View.INVISIBLE);
                }
            }
        });

        convertView.setTag(holder);

        return convertView;
    }
}
