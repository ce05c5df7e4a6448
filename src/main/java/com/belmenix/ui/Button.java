/*
 * Sizes itself from the first region and draws it with the actor's colour, origin, scale and
 * rotation. That lets HUD actions fade or move the button like any other actor.
 */
package com.belmenix.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A HUD image button: an actor the size of its region, placed in stage coordinates, whose image
 * can be swapped.
 */
public class Button extends Actor {

	private TextureRegion region;

	public Button(TextureRegion region, float x, float y) {
		this.region = region;
		// The region must be non-null here, because its pixel size becomes the actor's bounds.
		setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * Swaps the image and keeps the size.
	 */
	public void setRegion(TextureRegion region) {
		// A region of a different size is stretched to the old bounds, and setting null hides the
		// button.
		this.region = region;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null) return;
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		// Restores the batch colour for the next actor in the stage.
		batch.setColor(Color.WHITE);
	}
}
