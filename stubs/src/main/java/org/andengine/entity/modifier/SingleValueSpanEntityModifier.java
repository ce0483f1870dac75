package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's duration modifiers: moves one value linearly from its start to its end
 * over the duration.
 */
public abstract class SingleValueSpanEntityModifier extends EntityModifier {
	private final float mFromValue, mToValue;

	protected SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue, final IEntityModifierListener pListener) {
		super(pDuration, pListener);
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	protected abstract void onSetValue(IEntity pEntity, float pValue);

	@Override
	protected void onManagedUpdate(final float pSecondsUsed, final IEntity pEntity, final float pProgress) {
		// Always linear; AndEngine eases the progress, linear by default.
		this.onSetValue(pEntity, this.mFromValue + (this.mToValue - this.mFromValue) * pProgress);
	}
}
