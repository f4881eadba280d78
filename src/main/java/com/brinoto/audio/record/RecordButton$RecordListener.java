package com.brinoto.audio.record;

/**
 * Gesture callbacks fired by RecordButton from onTouchEvent on the UI thread.
 */
public interface RecordButton$RecordListener {

	void onTouchInside();

	void onTouchOutside();

	void onRecordStart();

	void onRecordCanceling();

	void onRecordCancel();

	void onRecordFinish();
}
