package com.brinoto.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;

import com.brinoto.service.SensorController;

/**
 * Plays voice files decoded by AudioLib into an AudioTrack on one long-lived thread
 * (AudioPlayTask). The stream type follows SensorController: earpiece near the ear, speaker
 * otherwise, switched while playing.
 */
public class AudioPlayer implements JiemoPlayer, SensorController.SwitchStreamListener {
	volatile String url;
	volatile boolean started;
	volatile boolean paused;
	volatile boolean playing;
	volatile boolean resumeOnSwitch;
	int currentPosition;
	AudioTrack audioTrack;
	int streamType;
	final SensorController sensorController;
	final PlayerListener listener;
	private AudioPlayTask playTask;

	public AudioPlayer(Context context, PlayerListener listener) {
		this.sensorController = SensorController.from(context);
		this.listener = listener;
	}

	@Override
	public synchronized void play(String url) {
		this.url = url;
		this.currentPosition = 0;
		this.paused = false;
		this.started = true;
		if (playTask == null) {
			playTask = new AudioPlayTask(this);
			new Thread(playTask, "AudioPlayer").start();
		} else {
			playTask.wakeUp();
		}
	}

	/** Ends the stream being played; the play thread then cleans up and reports completion. */
	@Override
	public void stop() {
		started = false;
		paused = false;
	}

	@Override
	public boolean isPlaying() {
		return started;
	}

	public void pause() {
		paused = true;
	}

	/** Builds a track for the stream type the sensor asks for now. */
	AudioTrack getTrack() {
		streamType = sensorController.getStreamType();
		int minSize = AudioTrack.getMinBufferSize(AudioUtil.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		return new AudioTrack(streamType, AudioUtil.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096), AudioTrack.MODE_STREAM);
	}

	/** Called by the play thread after a stream: releases the track. */
	void stopPlay() {
		started = false;
		paused = false;
		if (audioTrack != null) {
			try {
				if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
					audioTrack.stop();
				}
				audioTrack.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			audioTrack = null;
		}
	}

	void startSensor() {
		sensorController.setSwitchStreamListener(this);
		sensorController.registerPhoneState();
	}

	void pauseSensor() {
		sensorController.setSwitchStreamListener(null);
		sensorController.reset();
	}

	@Override
	public void onStreamSwitch(boolean isToLoudSpeaker) {
		resumeOnSwitch = true;
	}

	void notifyStart() {
		if (listener != null) {
			listener.onStart(this);
		}
	}

	void notifyComplete() {
		if (listener != null) {
			listener.onComplete(this);
		}
	}

	void onError(Throwable e) {
		if (listener != null) {
			listener.onError(this, e);
		}
	}

	public interface PlayerListener {
		void onStart(AudioPlayer player);

		void onComplete(AudioPlayer player);

		void onError(AudioPlayer player, Throwable e);

		void onStreamTypeChanged(int streamType);
	}
}
