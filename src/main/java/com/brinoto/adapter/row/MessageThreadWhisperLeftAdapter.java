package com.brinoto.adapter.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.adapter.MessageThreadAdapter;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.ImageSize;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.utils.Utils;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.MarkImageView;
import com.brinoto.widget.MessageHoldStateContainer;

/**
 * Row for whispers received from another user. The message type decides the bubble image and
 * whether the text shows.
 */
public class MessageThreadWhisperLeftAdapter {
  public static void bind(final MessageThreadFragment fragment, final View view,
                          final PrivateMsgInfo privateMsg, final int position, long id) {
    // The tag is the holder set in createView.
    final MessageImageHolder holder = (MessageImageHolder) view.getTag();
    holder.titleView.setText(privateMsg.getText());

    if(privateMsg.getFromUser() != null && privateMsg.getFromUser().getAvatar() != null){
      holder.markView.setUrl(privateMsg.getFromUser().getAvatar().getUrl(ImageSize.Image_200));
    }else{
      holder.markView.setImageResource(R.drawable.image_default_avatar);
    }

    // Multi-line is reset on every bind so a recycled row does not stay single-line.
    holder.titleView.setSingleLine(false);

    // only non-official threads open the sender's profile
    if(!fragment.isOffical()){
      holder.markView.setOnClickListener(new MessageThreadWhisperLeftAdapter$1(fragment, privateMsg));
    }
    // The colour is reset on every bind because type 6 switches it to the hint colour.
    holder.titleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_color));
    // Types other than 5 to 8 change neither the title nor the image here.
    switch(privateMsg.getType()){
      case 5:
        holder.titleView.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
        holder.imageView.setImageResource(R.drawable.chat_bubble_lefttext);
        break;
      case 6:
        holder.titleView.setText(R.string.chat_screenshot_notify);
        holder.titleView.setVisibility(View.VISIBLE);
        holder.titleView.setTextColor(AppContext.getContext().getResources().getColor(R.color.tip_hint_color));
        holder.imageView.setImageResource(R.drawable.chat_bubble_screen_left);
        holder.imageView.setVisibility(View.VISIBLE);
        break;
      case 7:
        holder.titleView.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.chat_bubble_leftactivity);
        holder.imageView.setVisibility(View.VISIBLE);
        break;
      case 8:
        holder.titleView.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.chat_voice_bubble_left);
        holder.imageView.setVisibility(View.VISIBLE);
        break;
    }
    // Type 6 takes raw touches instead of clicks. Whichever listener does not apply is cleared, so
    // only one path fires.
    if(privateMsg.getType() == 6){
      holder.dividerView.setOnClickListener(null);
      holder.dividerView.setOnTouchListener(new MessageThreadWhisperLeftAdapter$2(fragment, privateMsg));
    }else{
      holder.dividerView.setOnTouchListener(null);
      holder.dividerView.setOnClickListener(new MessageThreadWhisperLeftAdapter$3(fragment, privateMsg, holder, position));
    }

    // Only types 5 and 8 show the hold-state container.
    if(privateMsg.getType() == 5  || privateMsg.getType() == 8 ){
      holder.holdStateContainer.setVisibility(View.VISIBLE);
      holder.holdStateContainer.setHoldInfo(privateMsg);
    }else{
      holder.holdStateContainer.setVisibility(View.GONE);
    }
    // Long click is wired for every type, including type 6.
    holder.dividerView.setOnLongClickListener(new MessageThreadWhisperLeftAdapter$4(fragment, position, privateMsg));
    if(privateMsg.isShowTime()){
      holder.timeView.setText(Utils.formatTime(privateMsg.getCreateTime()));
      holder.timeView.setVisibility(View.VISIBLE);
    }else{
      holder.timeView.setVisibility(View.GONE);
    }
    view.setOnClickListener(new MessageThreadWhisperLeftAdapter$5(fragment));
    // Left rows pass true; the right audio row passes false.
    MessageThreadAdapter.bindCountdown(fragment, privateMsg, holder.countView, true);
  }

  /**
   * Inflates the whisper row; unlike the right audio row, it sets no static state.
   */
  public static View createView(Context context) {
    View convertView = LayoutInflater.from(context).inflate(R.layout.message_thread_row_whisper_left, null);
    MessageImageHolder holder = new MessageImageHolder();
    holder.dividerView = convertView.findViewById(2131624177);
    holder.imageView = (JiemoImageView) convertView.findViewById(R.id.image);
    holder.countView = (TextView) convertView.findViewById(R.id.count);
    holder.titleView = (TextView) convertView.findViewById(2131624507);
    holder.timeView = (TextView) convertView.findViewById(2131624166);
    holder.markView = (MarkImageView) convertView.findViewById(R.id.author_image);
    holder.holdStateContainer = (MessageHoldStateContainer) convertView.findViewById(R.id.hold_state_container);
    convertView.setTag(holder);
    return convertView;
  }

}
