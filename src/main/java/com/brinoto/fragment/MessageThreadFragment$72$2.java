package com.brinoto.fragment;

import com.brinoto.AppContext;
import com.brinoto.model.PrivateMsgInfo;

/**
 * Applies a type 17 message's timer setting, then shows the message.
 */
class MessageThreadFragment$72$2
        implements Runnable
{
    final MessageThreadFragment$72 listener;
    final PrivateMsgInfo info;

    MessageThreadFragment$72$2(MessageThreadFragment$72 paramListener, PrivateMsgInfo paramPrivateMsgInfo)
    {
        this.listener = paramListener;
        this.info = paramPrivateMsgInfo;
    }

    @Override
    public void run()
    {
        // A disappear time of 0 leaves the current timer settings unchanged.
        if (this.info.getDisappearTime() != 0)
        {
            this.listener.fragment.disappearSeconds = this.info.getDisappearTime();
            MessageThreadFragment.access$22400(this.listener.fragment, this.listener.fragment.disappearSeconds);
            // Only -1 turns whisper mode off. For example, 10 turns it on and -1 turns it off.
            this.listener.fragment.whisperMode = (this.listener.fragment.disappearSeconds != -1);
            this.listener.fragment.timeLimitLayout.setCurrentLimit(this.listener.fragment.disappearSeconds);
            this.listener.fragment.inputEditText.setHint(this.listener.fragment.disappearSeconds > 0 ? AppContext.getContext().getString(2131165695, Integer.valueOf(this.listener.fragment.disappearSeconds)) : AppContext.getContext().getString(2131165449));
            // The icon and count change only while the time limit panel is closed.
            if (!this.listener.fragment.timeLimitOpen)
            {
                if (this.listener.fragment.disappearSeconds > 0)
                {
                    this.listener.fragment.timeLimitIcon.setImageResource(2130837693);
                    // A value of 10 makes limitCountView VISIBLE with text "10"; -1 sets it GONE.
                    this.listener.fragment.limitCountView.setVisibility(0);
                    this.listener.fragment.limitCountView.setText(String.valueOf(this.listener.fragment.disappearSeconds));
                }
                else if (this.listener.fragment.disappearSeconds == -1)
                {
                    this.listener.fragment.timeLimitIcon.setImageResource(2130837695);
                    this.listener.fragment.limitCountView.setVisibility(8);
                }
            }
        }
        // This runs even when the disappear time is 0.
        this.listener.fragment.prepareSend();
        this.listener.fragment.getAdapter().addMessage(this.info);
        this.listener.fragment.getAdapter().notifyDataSetChanged();
        this.listener.fragment.jumpToBottom();
    }
}
