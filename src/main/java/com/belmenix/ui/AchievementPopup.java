/*
 * Draws the normal text button first, then the achievement image above it. The image uses the
 * popup's current alpha, so the picture fades together with the button.
 */
package com.belmenix.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * The popup that slides up when an achievement is unlocked: a text button that also draws the
 * achievement's image. The image offset is measured from the popup's left and top edges.
 */
public class AchievementPopup extends TextButton {

	private TextureRegion image;
	/**
	 * Offsets are fixed at construction and only the image can be swapped.
	 */
	private final float imageX, imageY;

	public AchievementPopup(String text, TextButtonStyle style, TextureRegion image, float imageX, float imageY) {
		super(text, style);
		this.image = image;
		this.imageX = imageX;
		this.imageY = imageY;
	}

	public void setImage(TextureRegion image) {
		this.image = image;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (image != null) {
			// Only the alpha follows the popup; the image's colour is never tinted.
			batch.setColor(1f, 1f, 1f, getColor().a * parentAlpha);
			// Example: a popup at y 0 with height 100 and imageY -80 draws the image with its
			// bottom at 20, inside the button.
			batch.draw(image, getX() + imageX, getY() + getHeight() + imageY);
			batch.setColor(1f, 1f, 1f, 1f);
		}
	}
}
