package com.brinoto.fragment;

/**
 * True on record start; false on finish, cancel, timeout and every pause.
 */
public interface MsgOptionAudioFragment$OnRecordStateChangeListener {

    void onRecordStateChanged(boolean isRecording);
}
