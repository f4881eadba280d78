/*
 * Keeps a single AudioPlayer and plays one AudioInfo at a time, passing the player's events on to
 * one AudioPlayerListener. playAudio starts at once for a local path or an already downloaded
 * file. For an http/https URL that is not yet on disk, it downloads on a separate thread and
 * starts when the download ends. A request made while something plays is parked in pendingAudio
 * and the player is stopped; playPendingAudio later starts it. currentAudio, stopRequested and
 * failed are shared by the caller, the download thread and the player callbacks, reset at each
 * start and read in onComplete to choose onStop or onFinish.
 */
package com.brinoto.audio;

import com.brinoto.AppContext;
import com.brinoto.model.AudioInfo;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.StringUtils;
import com.brinoto.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Plays one voice message at a time. A voice message asked for while another plays waits as the
 * pending one and starts when the player has stopped. Remote voice files are downloaded into the
 * audio directory first.
 */
public class AudioPlayerController implements AudioPlayer.PlayerListener {
	/**
	 * Created lazily by getIntance under the class lock, so one controller serves every caller.
	 */
	private static AudioPlayerController instance;
	/**
	 * Built on the first startPlay and reused for every later message.
	 */
	private AudioPlayer player;
	private AudioPlayerListener listener;
	private AudioInfo currentAudio;
	/**
	 * Holds only the latest request: asking twice while playing keeps the second one.
	 */
	private AudioInfo pendingAudio;
	/**
	 * Set by stopPlayer and cleared when a message starts; a download that ends while it is set
	 * does not play, and onComplete reports onStop instead of onFinish.
	 */
	private boolean stopRequested;
	private boolean failed;

	public static synchronized AudioPlayerController getIntance() {
		if (instance == null) {
			instance = new AudioPlayerController();
		}
		return instance;
	}

	public void setWavPlayerListener(AudioPlayerListener listener) {
		this.listener = listener;
	}

	public AudioInfo getCurrenPlayAudio() {
		return currentAudio;
	}

	public boolean isCurrentAudio(AudioInfo audio) {
		// Matches the same object or an equal URL, so a fresh AudioInfo for the same voice file
		// counts as current; a null on either side never matches.
		return audio != null && currentAudio != null && (audio == currentAudio
				|| StringUtils.equalsNullSafe(audio.getUrl(), currentAudio.getUrl()));
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public synchronized void playAudio(AudioInfo audio) {
		// The new message does not start here; it waits as pending until the stop completes and
		// playPendingAudio runs.
		if (isPlaying()) {
			pendingAudio = audio;
			stopPlayer();
			return;
		}
		// Resetting both flags here keeps an earlier stop or error from carrying over into this
		// message.
		currentAudio = audio;
		stopRequested = false;
		failed = false;
		if (listener != null) {
			listener.onPrepare();
		}
		final String url = audio.getUrl();
		if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
			// The same URL always maps to the same file in the audio directory, so playing it
			// again skips the download.
			final File file = new File(FileUtils.getAudioDir(AppContext.getContext()), Utils.toFileName(url));
			if (file.exists()) {
				startPlay(audio, file.getPath());
			} else {
				final AudioInfo downloading = audio;
				// The captured AudioInfo lets the thread check later whether it still belongs to
				// the current message.
				new Thread(() -> download(downloading, url, file), "AudioDownload").start();
			}
		} else {
			// Anything that is not http/https, including a null URL, goes straight to the player
			// as a path.
			startPlay(audio, url);
		}
	}

	private void download(AudioInfo audio, String url, File file) {
		// Bytes go to a .tmp sibling and are renamed only after a full read, so a half-written
		// file never passes the exists() check in playAudio.
		File temp = new File(file.getPath() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			URLConnection connection = new URL(url).openConnection();
			// -1 when the server sends no length; then no progress is reported.
			int total = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
				byte[] buffer = new byte[4096];
				int read;
				long done = 0;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
					done += read;
					if (total > 0 && listener != null) {
						// Example: 2048 of 8192 bytes gives 25; done is a long, so done * 100
						// stays exact for large files.
						listener.onProgress((int) (done * 100 / total));
					}
				}
			}
			temp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			temp.delete();
			synchronized (this) {
				// Failure is reported only if this download still belongs to the current message;
				// a newer request gets its own events.
				if (currentAudio == audio) {
					currentAudio = null;
					if (listener != null) {
						listener.onFailed();
					}
				}
			}
			return;
		}
		synchronized (this) {
			// A stop or another message asked for during the download wins over this one.
			if (currentAudio == audio && !stopRequested) {
				startPlay(audio, file.getPath());
			}
		}
	}

	private void startPlay(AudioInfo audio, String path) {
		if (player == null) {
			// The controller is the player's listener, so start, completion and error come back to
			// the methods below.
			player = new AudioPlayer(AppContext.getContext(), this);
		}
		player.play(path);
	}

	public synchronized void stopPlayer() {
		stopRequested = true;
		// While playing, stopping the player leads to onComplete, which clears currentAudio and
		// reports onStop. Otherwise, for example during a download, both happen here directly.
		if (player != null && player.isPlaying()) {
			player.stop();
		} else if (currentAudio != null) {
			currentAudio = null;
			if (listener != null) {
				listener.onStop(player);
			}
		}
	}

	/** Called by the play thread once a stream has ended and the player is free. */
	public void playPendingAudio() {
		AudioInfo audio;
		synchronized (this) {
			// Taking and clearing the pending message under the lock means each one is started
			// once; playAudio runs outside the block and takes the lock itself.
			audio = pendingAudio;
			pendingAudio = null;
		}
		if (audio != null) {
			playAudio(audio);
		}
	}

	@Override
	public void onStart(AudioPlayer player) {
		if (listener != null) {
			listener.onStart(player);
		}
	}

	@Override
	public void onComplete(AudioPlayer player) {
		boolean stopped;
		synchronized (this) {
			// Read under the lock because stopPlayer sets it from another thread.
			stopped = stopRequested;
			currentAudio = null;
		}
		// After onFailed the listener has already let go of the message.
		if (failed || listener == null) {
			return;
		}
		if (stopped) {
			listener.onStop(player);
		} else {
			listener.onFinish(player);
		}
	}

	@Override
	public void onError(AudioPlayer player, Throwable e) {
		// Remembered so that the completion that follows an error sends no second event.
		failed = true;
		if (listener != null) {
			listener.onFailed();
		}
	}

	@Override
	public void onStreamTypeChanged(int streamType) {
	}
}
