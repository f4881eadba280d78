/*
 * Feeds the recorder a made-up tone through ShadowAudioRecord's source, waits for AudioRecoder's
 * stop callback, then checks the written file's header and length. It decodes the first 320
 * samples with AudioLib and compares them with the tone. Last, it plays the file through the
 * AudioPlayerController singleton and waits for onFinish, requiring onStart and no onFailed.
 * Latches and atomics carry the callback results back to the test thread.
 */
package com.brinoto.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinoto.AppContext;
import com.brinoto.jni.AudioLib;
import com.brinoto.model.AudioInfo;
import com.brinoto.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** A voice message recorded from the microphone is encoded by AudioLib and played back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
    /**
     * Gives sample n of a 440 Hz sine sampled at 16000 Hz with a peak of 8000. n = 0 gives 0; one
     * period is about 36.4 samples, so n = 9 gives about 7999.
     */
    private static short tone(int n) {
        return (short) (8000 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
    }

    @Test
    public void recordedVoiceIsEncodedAndPlayedBack() throws Exception {
        // The microphone hears a 440 Hz tone for 20 reads of 320 samples, then falls silent.
        final AtomicInteger samples = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // After 6400 samples (20 × 320), every read returns 0, so the recorder gets no
                // more audio.
                if (samples.get() >= 20 * 320) return 0;
                // The counter carries on across reads, so each buffer continues the same sine
                // instead of restarting it.
                for (int i = 0; i < size; i++) data[offset + i] = tone(samples.getAndIncrement());
                return size;
            }
        });
        File file = new File(FileUtils.getAudioDir(AppContext.getContext()), "voice.audio");
        final CountDownLatch recorded = new CountDownLatch(1);
        final AtomicBoolean success = new AtomicBoolean();
        AudioRecoder recoder = new AudioRecoder();
        recoder.setRecordCallback(new AudioRecoder.RecordCallback() {
            public void onVolumeChanged(int volume) {}
            public void onMaxDuration(long duration) {}
            public void onTick(long millis) {}
            public void onError(String msg) {}
            public void onRecordStop(boolean ok, File audioFile, long duration) {
                // success needs ok and also a callback that names the same file passed to
                // startRecord.
                success.set(ok && file.equals(audioFile));
                recorded.countDown();
            }
        });
        recoder.startRecord(file);
        assertTrue(recorded.await(10, TimeUnit.SECONDS));
        assertTrue(success.get());

        // The encoded file is the codec's, one byte per sample; decoding gives the tone back.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(file)) { in.read(head); }
        assertEquals("JMU1", new String(head, "US-ASCII"));
        // 12 header bytes plus one byte for each of the 6400 samples gives 6412.
        assertEquals(12 + 20 * 320, file.length());
        short[] pcm = new short[320];
        // initDecorder must return a positive value before decorderRead. destoryDecorder runs
        // after the single read.
        assertTrue(AudioLib.initDecorder(file.getPath(), 0) > 0);
        assertEquals(320, AudioLib.decorderRead(pcm, 0, 320));
        AudioLib.destoryDecorder();
        // The tolerance of 300 is 3.75% of the 8000 peak, which leaves room for the loss from
        // packing each 16-bit sample into one byte.
        for (int i = 0; i < 320; i++) assertEquals(tone(i), pcm[i], 300);

        // Played back through the player the chat rows use.
        final CountDownLatch finished = new CountDownLatch(1);
        final AtomicBoolean started = new AtomicBoolean();
        final AtomicBoolean failed = new AtomicBoolean();
        AudioPlayerController.getIntance().setWavPlayerListener(new AudioPlayerListener() {
            public void onPrepare() {}
            public void onProgress(int progress) {}
            public void onStart(JiemoPlayer player) { started.set(true); }
            public void onStop(JiemoPlayer player) {}
            public void onFinish(JiemoPlayer player) { finished.countDown(); }
            public void onFailed() { failed.set(true); }
        });
        AudioInfo audio = new AudioInfo();
        audio.setUrl(file.getPath());
        // The player is given a local file path through setUrl.
        AudioPlayerController.getIntance().playAudio(audio);
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertTrue(started.get());
        assertFalse(failed.get());
    }
}
