package org.andengine.engine.camera;

/** Stand-in for AndEngine's BoundCamera; its bounds are off unless set, so it acts as a Camera. */
public class BoundCamera extends Camera {
	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
