package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

/** Stand-in for AndEngine's Music (see BaseAudioEntity); a silent track has no position to seek. */
public class Music extends BaseAudioEntity {
	/**
	 * Does nothing in this stub; AndEngine's Music seeks its MediaPlayer.
	 */
	public void seekTo(final int pMilliseconds) {
	}
}
