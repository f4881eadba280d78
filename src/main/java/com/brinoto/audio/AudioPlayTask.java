/*
 * Plays audio for an AudioPlayer on a worker thread, reading and writing the player's fields
 * directly. Each pass of run blocks until the player is started and the task is woken, then takes
 * the AudioLib write lock and decodes player.url in chunks into the player's AudioTrack. On any
 * exit it tears down the decoder, releases the lock, stops the player and asks the controller to
 * play pending audio. During playback it polls the player's paused and resumeOnSwitch fields, so
 * pausing and stream switching are requested by setting those fields.
 */
package com.brinoto.audio;

import android.media.AudioTrack;

import com.brinoto.jni.AudioLib;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.Log;
import com.brinoto.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

class AudioPlayTask implements Runnable {
	final AudioPlayer player;
	private AtomicBoolean running;
	private byte[] lock;

	AudioPlayTask(AudioPlayer audioPlayer) {
		this.player = audioPlayer;
		this.running = new AtomicBoolean(false);
		this.lock = new byte[0];
	}

	public boolean isRunning() {
		return this.running.get();
	}

	public void wakeUp() {
		synchronized (this.lock) {
			this.lock.notify();
		}
	}

	/**
	 * Waits only while the player is not started, so a player started before this call goes
	 * straight on; an interrupt is passed to player.onError and the method returns without waiting
	 * again.
	 */
	private void waitUntilReady() {
		synchronized (this.lock) {
			try {
				if (!player.started) {
					this.lock.wait();
				}
			} catch (InterruptedException e) {
				player.onError(e);
			}
		}
	}

	public void run() {
		// Each pass plays one item; the running flag is checked again right after waking so that a
		// wake-up meant for shutdown does not start playback.
		while (!isRunning()) {
			waitUntilReady();
			if (isRunning()) {
				return;
			}
			if (Log.debugEnabled) {
				Log.debug("AudioPlayer", "Wav player begin");
			}
			short[] buffer = null;
			try {
				Utils.prepareAudioThread();
				// Exclusive against the recording task, which takes the read lock around encoding,
				// so encoding and playback never use AudioLib at the same time.
				AudioLib.getLock().writeLock().lock();
				player.startSensor();
				if (player.started) {
					AudioTrack audioTrack = player.getTrack();
					player.audioTrack = audioTrack;
					if (audioTrack.getState() == 1) {
						player.audioTrack.play();
						int bufferSize = AudioLib.initDecorder(player.url, 0);
						if (bufferSize >= 0) {
							buffer = new short[bufferSize];
							player.notifyStart();
							while (true) {
								if (!player.started) {
									break;
								} else {
									player.playing = true;
									// Runs before the pause check, so a track replaced while
									// paused is started by the switch and then paused again on the
									// same pass.
									switchAudioTrack();
									if (player.paused) {
										if (player.audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PAUSED) {
											player.audioTrack.pause();
										}
										// Paused playback polls every 20 ms instead of blocking,
										// so it reacts within about 20 ms when paused or started
										// is cleared.
										Thread.sleep(20);
										continue;
									}
									if (player.audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
										player.audioTrack.play();
									}
									int bufferRead = AudioLib.decorderRead(buffer, 0, buffer.length);
									if (bufferRead > 0) {
										player.audioTrack.write(buffer, 0, bufferRead);
										player.currentPosition += 0;
									} else {
										break;
									}
								}
							}
						} else {
							Log.error("AudioPlayer", "initDecorder errr");
							// a failed decoder init ends the player thread
							return;
						}
					}
				}
			} catch (Throwable e2) {
				Log.error("AudioPlayer", "Wav player handle exception");
				player.onError(e2);
				String log = "play failure cpu=" + Utils.getProcessorType() + " " + e2.getMessage();
				StatisticsManager.getIntance().addLog(log);
				StatisticsManager.getIntance().sendPendingLogs();
			} finally {
				// The decoder is destroyed while the write lock is still held, so it is freed
				// before any task waiting on the lock can use AudioLib; the player is stopped and
				// pending audio started only afterwards.
				player.playing = false;
				player.notifyComplete();
				AudioLib.destoryDecorder();
				AudioLib.getLock().writeLock().unlock();
				player.stopPlay();
				AudioPlayerController.getIntance().playPendingAudio();
				player.pauseSensor();
				if (Log.debugEnabled) {
					Log.debug("AudioPlayer", "Wav player end");
				}
			}
		}
	}

	/**
	 * Acts once per request because resumeOnSwitch is cleared first; nothing changes when the
	 * player's stream type already matches the sensor controller's.
	 */
	private void switchAudioTrack() {
		if (player.resumeOnSwitch) {
			player.resumeOnSwitch = false;
			if (player.streamType == player.sensorController.getStreamType()) {
				Log.info("AudioPlayer", "播放模式一样，不用切换");
				return;
			}
			Log.debug("AudioPlayer", "开始切换");
			try {
				// Stop and release are each guarded by the initialized state, and exceptions are
				// only printed, so a broken old track does not prevent building the new one.
				if (player.audioTrack != null) {
					if (player.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
						player.audioTrack.stop();
					}
					if (player.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
						player.audioTrack.release();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			player.audioTrack = null;
			player.audioTrack = player.getTrack();
			if (player.listener != null) {
				player.listener.onStreamTypeChanged(player.streamType);
			}
			if (player.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
				player.audioTrack.play();
			} else {
				Log.error("AudioPlayer",
						"err  mAudioTracker.getState()=" + player.audioTrack.getState());
			}
			Log.debug("AudioPlayer", "切换结束");
		}
	}
}
