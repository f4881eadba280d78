package com.brinoto.fragment;

import com.brinoto.audio.record.RecordButton$RecordStatus;

/**
 * Posted from onTick when time runs out. Inside or recording counts as finished, outside counts as
 * cancelled, and any other status is left untouched.
 */
class MsgOptionAudioFragment$2 implements Runnable {
    final MsgOptionAudioFragment fragment;

    MsgOptionAudioFragment$2(MsgOptionAudioFragment arg1) {
        fragment = arg1;
    }

    @Override
    public void run() {
        if(fragment.recordButton.getCurrentStatus() != RecordButton$RecordStatus.TouchInSide && fragment.recordButton.getCurrentStatus() != RecordButton$RecordStatus.RecordStart) {
            if(fragment.recordButton.getCurrentStatus() == RecordButton$RecordStatus.TouchOutside) {
                fragment.animateReturn();
                fragment.recordButton.setCurrentStatus(RecordButton$RecordStatus.RecordCancel);
            }
        } else {
            fragment.resetRecordState();
            fragment.recordButton.setCurrentStatus(RecordButton$RecordStatus.RecordFinish);
        }

    }
}
