package com.brinoto.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records the microphone at 16 kHz mono, 16-bit, on a thread of its own (AudioRecordTask), which
 * encodes the recording through AudioLib into the file given to startRecord.
 */
public class AudioRecoder {
	static final String TAG = "AudioRecoder";
	/** Shorts per read: 20 ms at 16 kHz. */
	static int bufferSize = 320;
	/** Set by a stop that comes before recording began; the task then reports a failure. */
	static volatile boolean stopFlag;
	volatile boolean recording;
	volatile boolean canceled;
	RecordCallback recordCallback;
	private AudioRecord audioRecord;
	private Thread recordThread;

	public void setRecordCallback(RecordCallback callback) {
		this.recordCallback = callback;
	}

	public void startRecord(File file) {
		AudioRecordTask task = new AudioRecordTask(this);
		task.setOutputFile(file);
		recordThread = new Thread(task, TAG);
		recordThread.start();
	}

	synchronized AudioRecord getRecoder() {
		int minSize = AudioRecord.getMinBufferSize(AudioUtil.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AudioUtil.SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, bufferSize * 2));
		return audioRecord;
	}

	/**
	 * While recording, stopping the AudioRecord ends the task's read loop and the file is kept.
	 * Before recording began, stopFlag makes the task give up.
	 */
	public synchronized void stopRecord() {
		if (recording) {
			recording = false;
			if (audioRecord != null && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				audioRecord.stop();
			}
		} else if (recordThread != null && recordThread.isAlive()) {
			stopFlag = true;
		}
	}

	/** Like stopRecord, but the task reports failure and deletes the file. */
	public void cancel() {
		canceled = true;
		stopRecord();
	}

	synchronized void releaseRecorder() {
		recording = false;
		if (audioRecord != null) {
			if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				audioRecord.stop();
			}
			audioRecord.release();
			audioRecord = null;
		}
	}

	/**
	 * Called on the recording thread: volume 0-15 per read, elapsed and remaining time in ms, and
	 * the result (success, encoded file, duration in ms).
	 */
	public interface RecordCallback {
		void onVolumeChanged(int volume);

		void onMaxDuration(long duration);

		void onTick(long millis);

		void onError(String msg);

		void onRecordStop(boolean success, File audioFile, long duration);
	}
}
