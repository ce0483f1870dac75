package org.andengine.audio;

/**
 * Stand-in for AndEngine's BaseAudioEntity. Nothing is heard: it keeps the play, pause, volume and
 * looping state so that callers can tell whether and how the track plays.
 */
public abstract class BaseAudioEntity {
	private boolean mPlaying, mPaused, mLooping, mReleased;
	private float mVolume = 1;

	public boolean isPlaying() { return this.mPlaying; }
	public boolean isLooping() { return this.mLooping; }
	public void setLooping(final boolean pLooping) { this.mLooping = pLooping; }
	public float getVolume() { return this.mVolume; }
	public void setVolume(final float pVolume) { this.mVolume = pVolume; }
	public boolean isReleased() { return this.mReleased; }

	/**
	 * There is no release check in this stub, while AndEngine throws AudioEntityReleasedException
	 * when a released entity is played.
	 */
	public void play() {
		this.mPlaying = true;
		this.mPaused = false;
	}

	public void pause() {
		if(this.mPlaying) {
			this.mPlaying = false;
			this.mPaused = true;
		}
	}

	public void resume() {
		if(this.mPaused) {
			this.mPlaying = true;
			this.mPaused = false;
		}
	}

	public void stop() {
		this.mPlaying = false;
		this.mPaused = false;
	}

	public void release() {
		this.stop();
		this.mReleased = true;
	}
}
