package org.andengine.audio.sound;

import org.andengine.audio.BaseAudioEntity;

/** Stand-in for AndEngine's Sound (see BaseAudioEntity). */
public class Sound extends BaseAudioEntity {
	public boolean isLoaded() {
		// True at once in this stub; AndEngine's Sound waits until SoundPool has loaded it.
		return !this.isReleased();
	}
}
