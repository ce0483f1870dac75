package org.andengine.engine.handler;

import java.util.ArrayList;

/**
 * Stand-in for AndEngine's UpdateHandlerList: updates each handler in turn. It walks a copy,
 * skipping handlers removed meanwhile, because a handler may register or unregister handlers.
 */
public class UpdateHandlerList extends ArrayList<IUpdateHandler> implements IUpdateHandler {
	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for(final IUpdateHandler handler : new ArrayList<IUpdateHandler>(this)) {
			if(this.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
	}
}
