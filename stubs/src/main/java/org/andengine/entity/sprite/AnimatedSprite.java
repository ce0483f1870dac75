package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's AnimatedSprite: steps through tiles by elapsed time. A loop count of n
 * plays the frames n times (at least once); animate(frame time) loops over every tile until stopped.
 */
public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private int mRemainingLoops, mFrame;
	private long mFrameTime;
	private boolean mRunning, mStarted;
	private IAnimationListener mListener;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void animate(final long pFrameDurationEach) {
		final long[] durations = new long[this.getTileCount()];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		this.animate(durations, LOOP_CONTINUOUS, null);
	}

	public void animate(final long[] pFrameDurations, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations;
		this.mRemainingLoops = pLoopCount == LOOP_CONTINUOUS ? LOOP_CONTINUOUS : Math.max(1, pLoopCount);
		this.mListener = pAnimationListener;
		this.mFrame = 0;
		this.mFrameTime = 0;
		this.mStarted = false;
		this.mRunning = true;
		this.setCurrentTileIndex(0);
	}

	public void stopAnimation() {
		this.mRunning = false;
	}

	public boolean isAnimationRunning() {
		return this.mRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mRunning) {
			return;
		}
		final IAnimationListener listener = this.mListener;
		if(!this.mStarted) {
			this.mStarted = true;
			if(listener != null) listener.onAnimationStarted(this, this.mRemainingLoops);
		}
		// Time is cut to whole milliseconds on every update, so a 16.7 ms update counts as 16;
		// AndEngine keeps nanoseconds.
		this.mFrameTime += (long) (pSecondsElapsed * 1000);
		while(this.mRunning && this.mFrameTime >= this.mFrameDurations[this.mFrame]) {
			this.mFrameTime -= this.mFrameDurations[this.mFrame];
			final int oldFrame = this.mFrame;
			this.mFrame++;
			if(this.mFrame == this.mFrameDurations.length) {
				this.mFrame = 0;
				if(this.mRemainingLoops != LOOP_CONTINUOUS && --this.mRemainingLoops == 0) {
					this.mRunning = false;
					if(listener != null) listener.onAnimationFinished(this);
					return;
				}
				if(listener != null) listener.onAnimationLoopFinished(this, this.mRemainingLoops, this.mRemainingLoops + 1);
			}
			this.setCurrentTileIndex(this.mFrame);
			if(listener != null) listener.onAnimationFrameChanged(this, oldFrame, this.mFrame);
		}
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
