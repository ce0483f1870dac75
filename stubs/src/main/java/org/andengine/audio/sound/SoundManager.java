package org.andengine.audio.sound;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AndEngine's SoundManager: onPause pauses the playing sounds and onResume resumes them. */
public class SoundManager {
	private final List<Sound> mSounds = new ArrayList<Sound>();

	void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}

	public void onPause() {
		for(final Sound sound : this.mSounds) {
			sound.pause();
		}
	}

	public void onResume() {
		for(final Sound sound : this.mSounds) {
			sound.resume();
		}
	}
}
