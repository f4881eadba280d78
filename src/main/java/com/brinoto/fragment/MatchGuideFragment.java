/*
 * Plays a looping guide track while the screen is resumed and offers buttons to add interests or
 * close. Each onResume first looks for a cached copy on disk, otherwise downloads it on Wi-Fi or
 * asks first on other networks. onPause stops and releases the player, so the next resume prepares
 * a new one. Tapping the image pauses or resumes playback and swaps its icon.
 */
package com.brinoto.fragment;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.utils.DownloadTask;
import com.brinoto.utils.FileUtils;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.NetworkUtil;
import com.brinoto.widget.JiemoDialogBuilder;

import java.io.File;
import java.io.IOException;

public class MatchGuideFragment extends JiemoFragment
							implements MediaPlayer.OnPreparedListener
									,View.OnClickListener{
	
	/**
	 * Serves both as the download source and as the streaming source when no local path is known.
	 */
	private static final String guideMusicUrl = "http://s.media.example/downloads/music/guide_interest_1.1.0.mp3";
	private View addInterestButton;
	private View closeButton;
	private ImageView guideImage;
	private MediaPlayer player;
	/**
	 * Stays empty until a cached or downloaded file is found; preparePlayer then streams from the
	 * URL instead.
	 */
	String localPath;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_match_guide, null);
		addInterestButton = root.findViewById(R.id.btn_fill_interests);
		guideImage = (ImageView) root.findViewById(R.id.guide_imageview);
		closeButton = root.findViewById(R.id.img_close);
		addInterestButton.setOnClickListener(this);
		guideImage.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		return root;
	}
	
	private void loadGuideAudio() {
        // The download writes to this same cache path, so a later resume finds the file and skips
        // the network.
        final File file = new File(FileUtils.getCachePath(), ".guide_interest_1.1.mp3");
        if (file.exists()) {
        	localPath = file.getPath();
            preparePlayer();
        } else {
			// Off Wi-Fi, declining the dialog leaves no player, so tapping the image does nothing.
			if (NetworkUtil.isWiFi()) {
				downloadGuide(file);
			}else {
				new JiemoDialogBuilder(getActivity())
						.setTitle(R.string.alert)
						.setMessage(R.string.sound_guide_2G3G)
						.setPositiveButton(R.string.watch_it,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										downloadGuide(file);
									}
								})
						.setNegativeButton(R.string.cancel, null)
						.show().show();
			}
		}
    }
	
	final void downloadGuide(File file) {
		new DownloadTask() {
			@Override
			protected void onPostExecute(File result) {
				super.onPostExecute(result);
				// If the download gives no file, localPath stays empty and preparePlayer streams
				// from the URL instead. A download that ends after onPause starts no player;
				// the next onResume loads the track again.
				if (result != null) {
		            localPath = result.getPath();
		        }
		        if (isResumed()) {
		            preparePlayer();
		        }
			}
		}.execute(guideMusicUrl, file.getPath());
	}

	@Override
	public void onResume() {
		super.onResume();
		loadGuideAudio();
	}
	
	final void preparePlayer() {
        // Guard keeps repeated calls from creating a second player; releasePlayer sets it back to
        // null.
        if(player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(TextUtils.isEmpty(localPath) ? guideMusicUrl : localPath);
                // prepareAsync returns at once; playback starts only when onPrepared is called.
                player.prepareAsync();
                player.setLooping(true);
                player.setOnPreparedListener(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fill_interests:
			// Opens the interest screen and finishes this one, which pauses and releases the
			// player.
			FragmentUtils.startFragmentActivityFromView(getActivity(), AddInterestGuideFragment.class,
					null, v);
			getActivity().finish();
			break;
		case R.id.guide_imageview:
			togglePlayback();
			break;
		case R.id.img_close:
			getActivity().finish();
			break;
		}
	}
	
	private void releasePlayer() {
        if(player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    private void togglePlayback(){
        // Does nothing until a player exists; otherwise it toggles between pause and start and
        // sets the matching icon.
        if(player != null){
            if(player.isPlaying()){
                player.pause();
                guideImage.setImageResource(R.drawable.guide_play);
            }else{
                player.start();
                guideImage.setImageResource(R.drawable.guide_pause);
            }
        }
    }


	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
        // Starts playback as soon as preparation finishes, without changing the image icon.
        mediaPlayer.start();
    }
}
