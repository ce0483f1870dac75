package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** Stand-in for AndEngine's CameraScene: a scene laid over the camera, used for overlays. */
public class CameraScene extends Scene {
	protected final Camera mCamera;

	/**
	 * Touches are not converted through the camera here, unlike AndEngine.
	 */
	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}
}
