package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

/** Stand-in for AndEngine's Music (see BaseAudioEntity). */
public class Music extends BaseAudioEntity {
	private int mPosition;

	public void seekTo(final int pMilliseconds) {
		this.mPosition = pMilliseconds;
	}
}
