/*
 * Handler for two message codes on its thread: 111 shows the whisper dialog, and 222 flushes read
 * status and re-posts itself two seconds later. The hasMessages check keeps at most one pending
 * 222, so repeated posts never start parallel chains.
 */
package com.brinoto.fragment;

import android.os.Handler;
import android.os.Message;

class TimerHandler extends Handler
{
  final MessageThreadFragment fragment;

  TimerHandler(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 111:
      this.fragment.whisperDialog.show();
      break;
    case 222:
      this.fragment.flushReadStatus();
      // Re-arms itself every two seconds
      if (!hasMessages(222))
        sendEmptyMessageDelayed(222, 2000L);
      break;
    default:
      break;
    }
  }
}
