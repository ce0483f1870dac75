package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine's Entity (no renderer): position, scale and rotation about their centres,
 * visibility, colour, z-order, children, update handlers and entity modifiers.
 */
public class Entity implements IEntity {
	protected float mX, mY;
	protected float mRotation, mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	protected boolean mVisible = true, mIgnoreUpdate, mDisposed;
	protected int mZIndex;
	protected IEntity mParent;
	protected List<IEntity> mChildren;
	private Color mColor = Color.WHITE;
	/**
	 * Alpha is a separate field in this stub; in AndEngine it is the alpha of mColor, so
	 * setColor(Color) also sets it.
	 */
	private float mAlpha = 1;
	private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	@Override public float getX() { return this.mX; }
	@Override public float getY() { return this.mY; }

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getRotation() { return this.mRotation; }
	public void setRotation(final float pRotation) { this.mRotation = pRotation; }

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public float getScaleX() { return this.mScaleX; }
	public float getScaleY() { return this.mScaleY; }
	public void setScaleY(final float pScaleY) { this.mScaleY = pScaleY; }

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	@Override public boolean isVisible() { return this.mVisible; }
	@Override public void setVisible(final boolean pVisible) { this.mVisible = pVisible; }

	public float getAlpha() { return this.mAlpha; }
	public void setAlpha(final float pAlpha) { this.mAlpha = pAlpha; }
	public Color getColor() { return this.mColor; }
	/**
	 * Keeps the given object in this stub, while AndEngine copies its values into the entity's own
	 * Color.
	 */
	public void setColor(final Color pColor) { this.mColor = pColor; }

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mColor = new Color(pRed, pGreen, pBlue);
	}

	@Override public int getZIndex() { return this.mZIndex; }
	@Override public void setZIndex(final int pZIndex) { this.mZIndex = pZIndex; }
	@Override public IEntity getParent() { return this.mParent; }
	@Override public void setParent(final IEntity pEntity) { this.mParent = pEntity; }
	@Override public boolean hasParent() { return this.mParent != null; }

	@Override
	public void attachChild(final IEntity pEntity) throws IllegalStateException {
		if(pEntity.hasParent()) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		if(this.mChildren == null) {
			this.mChildren = new ArrayList<IEntity>();
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if(this.mChildren != null && this.mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	@Override
	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	@Override
	public int getChildCount() {
		return this.mChildren == null ? 0 : this.mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	/** Orders the children by z-index; equal indices keep their order. */
	public void sortChildren() {
		if(this.mChildren != null) {
			final List<IEntity> sorted = new ArrayList<IEntity>(this.mChildren);
			Collections.sort(sorted, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
			this.mChildren.clear();
			this.mChildren.addAll(sorted);
		}
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) { this.mIgnoreUpdate = pIgnoreUpdate; }
	public boolean isIgnoreUpdate() { return this.mIgnoreUpdate; }

	@Override
	public final void onUpdate(final float pSecondsElapsed) {
		if(!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs the modifiers, then the update handlers, then the children. The modifiers and children are
	 * walked over a copy, as the handlers are, because callbacks may change the lists.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for(final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			modifier.onUpdate(pSecondsElapsed, this);
			if(modifier.isFinished()) {
				this.mEntityModifiers.remove(modifier);
			}
		}
		this.mUpdateHandlers.onUpdate(pSecondsElapsed);
		if(this.mChildren != null) {
			for(final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
				if(child.getParent() == this) {
					child.onUpdate(pSecondsElapsed);
				}
			}
		}
	}

	/**
	 * Does nothing in this stub; AndEngine's Entity restores its initial position, rotation,
	 * scale, colour and visibility and resets its modifiers and children.
	 */
	@Override
	public void reset() {
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(0, 0);
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] point = {pX, pY};
		for(IEntity entity = this; entity instanceof Entity; entity = entity.getParent()) {
			((Entity) entity).localToParent(point);
		}
		return point;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] point = {pX, pY};
		final List<Entity> chain = new ArrayList<Entity>();
		for(IEntity entity = this; entity instanceof Entity; entity = entity.getParent()) {
			chain.add(0, (Entity) entity);
		}
		for(final Entity entity : chain) {
			entity.parentToLocal(point);
		}
		return point;
	}

	/** Scale about the scale centre, then rotate (degrees, clockwise) about the rotation centre, then move. */
	private void localToParent(final float[] pPoint) {
		float x = (pPoint[0] - this.mScaleCenterX) * this.mScaleX + this.mScaleCenterX;
		float y = (pPoint[1] - this.mScaleCenterY) * this.mScaleY + this.mScaleCenterY;
		final double rad = Math.toRadians(this.mRotation);
		final float dx = x - this.mRotationCenterX, dy = y - this.mRotationCenterY;
		x = (float) (this.mRotationCenterX + dx * Math.cos(rad) - dy * Math.sin(rad));
		y = (float) (this.mRotationCenterY + dx * Math.sin(rad) + dy * Math.cos(rad));
		pPoint[0] = x + this.mX;
		pPoint[1] = y + this.mY;
	}

	private void parentToLocal(final float[] pPoint) {
		final double rad = Math.toRadians(-this.mRotation);
		final float dx = pPoint[0] - this.mX - this.mRotationCenterX, dy = pPoint[1] - this.mY - this.mRotationCenterY;
		final float x = (float) (this.mRotationCenterX + dx * Math.cos(rad) - dy * Math.sin(rad));
		final float y = (float) (this.mRotationCenterY + dx * Math.sin(rad) + dy * Math.cos(rad));
		pPoint[0] = (x - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX;
		pPoint[1] = (y - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY;
	}

	@Override
	public void dispose() {
		// Marks the entity again on a second call in this stub, whereas AndEngine throws
		// AlreadyDisposedException.
		this.mDisposed = true;
	}

	@Override
	public boolean isDisposed() {
		return this.mDisposed;
	}
}
