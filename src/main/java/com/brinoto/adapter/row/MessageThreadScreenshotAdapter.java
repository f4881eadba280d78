/*
 * Builds and fills a one-line row announcing a screenshot in a chat. The text names the sender, or
 * the signed-in user when the message is theirs. Binding a message that is not the user's own also
 * calls the fragment's forwardMessage. A failed message can be tapped to open its options.
 */
package com.brinoto.adapter.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.fragment.MessageThreadFragment;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import com.brinoto.service.AuthHelper;

public class MessageThreadScreenshotAdapter {
  public static View createView(Context context)
  {
    View view = LayoutInflater.from(context).inflate(R.layout.message_thread_row_screenshot, null);
    TextOnlyHolder holder = new TextOnlyHolder();
    holder.textView = ((TextView)view.findViewById(R.id.card_text));
    view.setTag(holder);
    return view;
  }

  /**
   * When there is no named sender and the message is not the user's own, the text keeps whatever
   * an earlier binding set. If the message is the user's own but nobody is signed in,
   * getCurrentUser() returning null would make getName() throw.
   */
  public static void bind(final MessageThreadFragment fragment, final View view, PrivateMsgInfo privateMsg, int position, final long threadId)
  {
    TextOnlyHolder holder = (TextOnlyHolder)view.getTag();
    if (privateMsg.getFromUser() != null && !TextUtils.isEmpty(privateMsg.getFromUser().getName())) {
      holder.textView.setText(fragment.getString(R.string.chat_screenshot_tip, privateMsg.getFromUser().getName()));
    } else if (privateMsg.isMine()) {
      holder.textView.setText(fragment.getString(R.string.chat_screenshot_tip, AuthHelper.getInstance().getCurrentUser().getName()));
    }

    // Runs on every bind of a message that is not the user's own, so a rebind calls forwardMessage
    // again.
    if (!privateMsg.isMine())
      fragment.forwardMessage(privateMsg);

    // The listener is cleared for other statuses so that a recycled row does not keep an earlier
    // message's action.
    if (privateMsg.getSendMessageStatus() == SendMessageStatus.Failure)
      view.setOnClickListener(new MessageOptionsClickListener(fragment, privateMsg));
    else
      view.setOnClickListener(null);
  }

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
}
