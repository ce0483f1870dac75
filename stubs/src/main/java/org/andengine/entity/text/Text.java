package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Stand-in for AndEngine's Text: each character is half the font's line height wide. */
public class Text extends RectangularShape {
	private final Font mFont;
	private final int mMaxCharactersLength;
	private CharSequence mText;

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final Font pFont, final CharSequence pText, final int pMaxCharactersLength, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mMaxCharactersLength = pMaxCharactersLength;
		this.setText(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	public void setText(final CharSequence pText) {
		if(pText.length() > this.mMaxCharactersLength) {
			// AndEngine throws its OutOfCharactersException here, not IllegalArgumentException.
			throw new IllegalArgumentException("Characters: " + pText.length() + " exceeds maxCharactersLength: " + this.mMaxCharactersLength);
		}
		this.mText = pText;
		// A newline counts as one more character; AndEngine starts a new line.
		this.setSize(pText.length() * this.mFont.getLineHeight() / 2, this.mFont.getLineHeight());
	}
}
