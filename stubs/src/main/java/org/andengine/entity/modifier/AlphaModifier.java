package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/** Stand-in for AndEngine's AlphaModifier. */
public class AlphaModifier extends SingleValueSpanEntityModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this(pDuration, pFromAlpha, pToAlpha, null);
	}

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pFromAlpha, pToAlpha, pEntityModifierListener);
	}

	/**
	 * Casts to Entity, so an IEntity that is not an Entity throws ClassCastException here;
	 * AndEngine's IEntity declares setAlpha itself.
	 */
	@Override
	protected void onSetValue(final IEntity pEntity, final float pValue) {
		((Entity) pEntity).setAlpha(pValue);
	}
}
