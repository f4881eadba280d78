package com.brinoto.fragment;

import com.brinoto.audio.record.RecordUtils;

import java.io.File;

class RecordResultHandler
  implements RecordUtils.RecordResultCallback
{
  final MessageThreadFragment fragment;

  RecordResultHandler(MessageThreadFragment paramMessageThreadFragment)
  {
    this.fragment = paramMessageThreadFragment;
  }

  @Override
  public void onRecordResult(File paramFile, long paramLong)
  {
    // Duration in milliseconds, rounded to whole seconds
    MessageThreadFragment.access$14900(this.fragment, paramFile, (int)(500L + paramLong) / 1000);
  }
}
