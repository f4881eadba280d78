/*
 * Records one clip on a worker thread into a timestamped temporary WAV file under the app audio
 * directory. When recording ends, the finally block patches the WAV header, encodes the temp file
 * into the output file through AudioLib and reports the result through the recorder's callback.
 * setOutputFile has to be called before run. Recording lasts until the static
 * AudioRecoder.stopFlag is set or a read returns nothing, and at 60 seconds the task calls
 * recorder.stopRecord.
 */
package com.brinoto.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.brinoto.AppContext;
import com.brinoto.jni.AudioLib;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.Log;
import com.brinoto.utils.Utils;

import java.io.File;
import java.io.RandomAccessFile;

class AudioRecordTask implements Runnable {
	final AudioRecoder recorder;
	private File outputFile;

	AudioRecordTask(AudioRecoder audioRecorder) {
		this.recorder = audioRecorder;
		outputFile = null;
	}

	public void run() {
		if (outputFile == null) {
			Log.error(AudioRecoder.TAG, "output file is null !!!");
		}
		if (outputFile.exists()) {
			outputFile.delete();
		}
		RandomAccessFile randomAccessFile = null;
		long timeInterval = 0L;
		int audioDataLength = 0;
		File tempFile = new File(FileUtils.getAudioDir(AppContext.getContext()), "audio_" + Utils.toFileName(
				"" + System.currentTimeMillis()) + ".dat");
		try {
			Utils.prepareAudioThread();
			if (!outputFile.getParentFile().exists()) {
				outputFile.getParentFile().mkdirs();
			}
			outputFile.createNewFile();
			randomAccessFile = new RandomAccessFile(tempFile, "rw");
			int bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			if (Log.debugEnabled) {
				Log.info(AudioRecoder.TAG, "get bufferSize=" + bufferSize);
			}
			AudioRecord audioRecord = recorder.getRecoder();
			int audioBufferSize = AudioRecoder.bufferSize;
			if (Log.debugEnabled) {
				Log.info(AudioRecoder.TAG, "audioRecord.getState()=" + audioRecord.getState() + "  fileTemp=" + tempFile);
			}
			// The header goes in first and is rewritten in finally with the byte count accumulated
			// in audioDataLength.
			AudioUtil.writeWavHeader(randomAccessFile);
			short[] audioBuffer = new short[audioBufferSize];
			// Two bytes per 16-bit sample, so a full read of audioBufferSize samples fills this
			// buffer exactly.
			byte[] wavBuffer = new byte[audioBufferSize * 2];
			recorder.recording = true;
			recorder.canceled = false;
			if (recorder.recording && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
				audioRecord.startRecording();
				timeInterval = System.currentTimeMillis();
				// A stop requested before recording began returns here; finally still runs and
				// reports failure because stopFlag is set.
				if (AudioRecoder.stopFlag) {
					return;
				}
				while (!AudioRecoder.stopFlag) {
					int bufferReadResult = audioRecord.read(audioBuffer, 0, audioBuffer.length);
					if (bufferReadResult <= 0) {
						if (Log.debugEnabled) {
							Log.error(AudioRecoder.TAG, "retun ");
						}
						break;
					}
					{
						short amplitude = 0;
						// convert the samples to little-endian bytes and track the peak
						for (int i = 0; i < bufferReadResult; i++) {
							wavBuffer[i * 2] = (byte) audioBuffer[i];
							wavBuffer[i * 2 + 1] = (byte) (audioBuffer[i] >> 8);
							// Only positive samples raise the peak because it starts at 0;
							// dividing by 2184 maps the peak to 0 through 15, e.g. 32767 / 2184 =
							// 15 and 10000 / 2184 = 4.
							if (audioBuffer[i] > amplitude) {
								amplitude = audioBuffer[i];
							}
						}
						randomAccessFile.write(wavBuffer, 0, bufferReadResult * 2);
						audioDataLength += bufferReadResult * 2;
						int soundStrength = amplitude / 2184;
						if (recorder.recordCallback != null) {
							recorder.recordCallback.onVolumeChanged(soundStrength);
						}
					}
					// Time left of a 60000 ms limit; onTick fires only in the last 10400 ms, e.g.
					// after 50000 ms timeLeft is 10000 so onTick(10000) is sent, and at 0 or below
					// stopRecord is requested.
					long timeLeft = 60000L - (System.currentTimeMillis() - timeInterval);
					if (recorder.recordCallback != null) {
						recorder.recordCallback.onMaxDuration(System.currentTimeMillis() - timeInterval);
					}
					if (timeLeft <= 10400L) {
						if (recorder.recordCallback != null) {
							recorder.recordCallback.onTick(timeLeft);
						}
						if (timeLeft <= 0L) {
							recorder.stopRecord();
						}
					}
				}
				// From here on timeInterval holds the recorded duration in ms instead of the start
				// time, and that is the value onRecordStop receives.
				timeInterval = System.currentTimeMillis() - timeInterval;
				return;
			}
		} catch (Throwable t) {
			t.printStackTrace();
			if (recorder.recordCallback != null) {
				recorder.recordCallback.onError(t.getMessage());
			}
			StatisticsManager.getIntance().addLog(
					"OpusBufferSize=" + AudioRecoder.bufferSize + " cpu=" + Utils.getProcessorType() + "  err:" + t.getMessage());
		} finally {
			// The microphone is released before encoding; the read lock lets encoding run
			// alongside other readers but never during playback, which holds the write lock.
			recorder.releaseRecorder();
			boolean packed = false;
			AudioLib.getLock().readLock().lock();
			try {
				AudioUtil.updateWavHeader(randomAccessFile, audioDataLength, true);
				long currentTime = System.currentTimeMillis();
				AudioPlayerController.getIntance().stopPlayer();
				AudioLib.audioEncoder(tempFile.getPath(), outputFile.getPath());
				tempFile.delete();
				packed = true;
			} catch (Throwable packingThrowable) {
				packingThrowable.printStackTrace();
			} finally {
				AudioLib.getLock().readLock().unlock();
			}
			if (recorder.recordCallback != null) {
				// stopFlag means aborted, and a failed encoding means no usable file: failure is
				// reported with no file. Otherwise success is
				// reported unless canceled, with the file and duration.
				if (AudioRecoder.stopFlag || !packed) {
					recorder.recordCallback.onRecordStop(false, null, 0L);
				} else {
					recorder.recordCallback.onRecordStop(!recorder.canceled, outputFile, timeInterval);
				}
			}
			// The static flag is cleared only after the callback has seen it, so the next
			// recording starts without a pending stop.
			if (AudioRecoder.stopFlag) {
				AudioRecoder.stopFlag = false;
			}
			// A canceled clip is deleted only after encoding and reporting, and the flag is
			// cleared for the next run.
			if (recorder.canceled) {
				if (outputFile != null) {
					outputFile.delete();
				}
				recorder.canceled = false;
			}
		}
	}

	public void setOutputFile(File file) {
		this.outputFile = file;
	}
}
