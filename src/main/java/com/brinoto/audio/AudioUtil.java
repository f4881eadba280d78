package com.brinoto.audio;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * WAV header for the recorder's temporary file: 16 kHz, mono, 16-bit PCM. The 44-byte header is
 * written with zero lengths first and patched once the data length is known.
 */
class AudioUtil {
	static final int SAMPLE_RATE = 16000;

	static void writeWavHeader(RandomAccessFile file) throws IOException {
		file.setLength(0);
		file.write(header(0));
	}

	static void updateWavHeader(RandomAccessFile file, int dataLength, boolean close) throws IOException {
		file.seek(0);
		file.write(header(dataLength));
		if (close) {
			file.close();
		}
	}

	private static byte[] header(int dataLength) {
		byte[] h = new byte[44];
		putString(h, 0, "RIFF");
		putInt(h, 4, 36 + dataLength);
		putString(h, 8, "WAVEfmt ");
		putInt(h, 16, 16);
		h[20] = 1; // PCM
		h[22] = 1; // mono
		putInt(h, 24, SAMPLE_RATE);
		putInt(h, 28, SAMPLE_RATE * 2);
		h[32] = 2; // block align
		h[34] = 16; // bits per sample
		putString(h, 36, "data");
		putInt(h, 40, dataLength);
		return h;
	}

	private static void putString(byte[] b, int offset, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[offset + i] = (byte) s.charAt(i);
		}
	}

	private static void putInt(byte[] b, int offset, int value) {
		b[offset] = (byte) value;
		b[offset + 1] = (byte) (value >> 8);
		b[offset + 2] = (byte) (value >> 16);
		b[offset + 3] = (byte) (value >> 24);
	}
}
