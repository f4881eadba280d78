package com.brinoto.audio;

/**
 * A voice player as AudioPlayerListener sees it.
 */
public interface JiemoPlayer {
	void play(String url);

	void stop();

	boolean isPlaying();
}
