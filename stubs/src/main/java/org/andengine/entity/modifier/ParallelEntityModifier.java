package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together until the longest is done. */
public class ParallelEntityModifier extends EntityModifier {
	private final IEntityModifier[] mModifiers;

	public ParallelEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		// There is no empty check in this stub, so no modifiers give a zero duration; AndEngine
		// throws IllegalArgumentException instead.
		super(getLongestDuration(pEntityModifiers), pEntityModifierListener);
		this.mModifiers = pEntityModifiers;
	}

	private static float getLongestDuration(final IEntityModifier[] pEntityModifiers) {
		float duration = 0;
		for(final IEntityModifier modifier : pEntityModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pEntity, final float pProgress) {
		for(final IEntityModifier modifier : this.mModifiers) {
			modifier.onUpdate(pSecondsUsed, pEntity);
		}
	}
}
