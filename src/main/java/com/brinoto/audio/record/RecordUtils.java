package com.brinoto.audio.record;

import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.audio.AudioRecoder;
import com.brinoto.utils.FileUtils;

import java.io.File;

/**
 * Joins a press-to-record button to an AudioRecoder: pressing starts a recording into the audio
 * directory, lifting finishes it, lifting in the cancel area drops it. The record container shows
 * while recording. A finished recording goes to the result callback.
 */
public class RecordUtils implements RecordButton.RecordListener, AudioRecoder.RecordCallback {
	private RecordButton recordButton;
	private ViewGroup recordContainer;
	private RecordResultCallback resultCallback;
	private final AudioRecoder audioRecoder = new AudioRecoder();

	public void init(RecordButton button, ViewGroup container, RecordResultCallback callback) {
		this.recordButton = button;
		this.recordContainer = container;
		this.resultCallback = callback;
		audioRecoder.setRecordCallback(this);
		button.setOnRecordListener(this);
	}

	@Override
	public void onTouchInside() {
	}

	@Override
	public void onTouchOutside() {
	}

	@Override
	public void onRecordStart() {
		File file = new File(FileUtils.getAudioDir(AppContext.getContext()), System.currentTimeMillis() + ".audio");
		audioRecoder.startRecord(file);
		recordContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRecordCanceling() {
	}

	@Override
	public void onRecordCancel() {
		audioRecoder.cancel();
		recordContainer.setVisibility(View.GONE);
	}

	@Override
	public void onRecordFinish() {
		audioRecoder.stopRecord();
		recordContainer.setVisibility(View.GONE);
	}

	@Override
	public void onVolumeChanged(int volume) {
	}

	@Override
	public void onMaxDuration(long duration) {
	}

	@Override
	public void onTick(long millis) {
		// Time is up: the recorder stops itself; the button goes back to idle.
		if (millis <= 0) {
			recordButton.post(() -> {
				recordButton.setCurrentStatus(RecordButton.RecordStatus.RecordFinish);
				recordContainer.setVisibility(View.GONE);
			});
		}
	}

	@Override
	public void onError(String msg) {
	}

	@Override
	public void onRecordStop(boolean success, File audioFile, long duration) {
		if (success && resultCallback != null) {
			resultCallback.onRecordResult(audioFile, duration);
		}
	}

	/** Gets the encoded voice file and its length in ms. */
	public interface RecordResultCallback {
		void onRecordResult(File file, long duration);
	}
}
