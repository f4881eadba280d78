package com.brinoto.audio;

/**
 * Told by AudioPlayerController about one voice message: onPrepare while it is fetched,
 * onProgress during a download, then onStart and onFinish, onStop when stopped, or onFailed. Calls
 * come from background threads.
 */
public interface AudioPlayerListener {
	void onPrepare();

	void onProgress(int progress);

	void onStart(JiemoPlayer player);

	void onStop(JiemoPlayer player);

	void onFinish(JiemoPlayer player);

	void onFailed();
}
