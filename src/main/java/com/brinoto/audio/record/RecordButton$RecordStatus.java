package com.brinoto.audio.record;

/**
 * Gesture state that keeps RecordButton from repeating the same callback.
 */
public enum RecordButton$RecordStatus {
	TouchOutside, RecordFinish, RecordStart, RecordCancel, RecordCanceling, TouchInSide;

}
