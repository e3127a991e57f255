package com.dorsabex.tebak.lagu.indonesia;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One shared player for the menu music and the songs.
 */
public class AudioPlay {
	private static MediaPlayer mediaPlayer;

	public static void playAudio(Context context, int rawId) {
		stopAudio();
		// create gives null for media the device cannot play
		mediaPlayer = MediaPlayer.create(context, rawId);
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public static void stopAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public static void repeatAudio() {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
		}
	}
}
