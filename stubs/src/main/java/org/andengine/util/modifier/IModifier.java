package org.andengine.util.modifier;

/** Stand-in for AndEngine's IModifier: a change applied to an item over time. */
public interface IModifier<T> {
	/**
	 * AndEngine's IModifier also declares reset and listener methods.
	 */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
