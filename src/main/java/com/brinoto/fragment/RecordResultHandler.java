/*
 * Sends a finished recording to the fragment as an audio message, passing the file and its
 * duration in seconds.
 */
package com.brinoto.fragment;

import com.brinoto.audio.record.RecordUtils;

import java.io.File;

class RecordResultHandler
  implements RecordUtils.RecordResultCallback
{
  final MessageThreadFragment fragment;

  RecordResultHandler(MessageThreadFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Example: 1499 ms gives 1999 / 1000 = 1 second, while 1500 ms gives 2000 / 1000 = 2 seconds.
   */
  @Override
  public void onRecordResult(File file, long duration)
  {
    // Duration in milliseconds, rounded to whole seconds
    MessageThreadFragment.sendAudioMessage(this.fragment, file, (int)(500L + duration) / 1000);
  }
}
