package com.brinoto.cropper.util;

/**
 * Receives the outcome of AudioPicParser.parse.
 */
public interface AudioPicParser$ParseSoundListener {
    void onParsed(String result, int sampleCount);

    void onFailure();
}
