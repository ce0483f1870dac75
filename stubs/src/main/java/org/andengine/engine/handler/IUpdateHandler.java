package org.andengine.engine.handler;

/** Stand-in for AndEngine's IUpdateHandler: called once per engine update with the seconds elapsed. */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
