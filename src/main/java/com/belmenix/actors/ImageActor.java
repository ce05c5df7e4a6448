/*
 * Holds a borrowed region and draws it with the actor's colour, origin, scale and rotation, so
 * scene2d actions that fade, turn or scale the actor also apply to the image. The second
 * constructor only converts top-down file bounds before delegating to the first.
 */
package com.belmenix.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws a texture region stretched to the actor's bounds. The region belongs to an atlas the
 * caller owns, so dispose() only drops the reference.
 */
public class ImageActor extends Actor implements Disposable {

	private TextureRegion region;

	/**
	 * Bounds in stage coordinates (y from the bottom).
	 */
	public ImageActor(TextureRegion region, float x, float y, float width, float height) {
		this.region = region;
		setBounds(x, y, width, height);
	}

	/**
	 * Bounds from a region file (y from the top of the 1200 high view), flipped to stage
	 * coordinates.
	 */
	public ImageActor(TextureRegion region, Rectangle bounds) {
		// Example: bounds y 100 and height 200 give a bottom edge at 1200 - 100 - 200 = 900 in
		// stage coordinates.
		this(region, bounds.x, 1200f - bounds.y - bounds.height, bounds.width, bounds.height);
	}

	public void setRegion(TextureRegion region) {
		this.region = region;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Null after dispose() or setRegion(null); the actor stays in the stage but draws nothing.
		if (region == null) return;
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		// The full draw overload is needed so rotation and scale actions show; the simpler
		// overload would ignore them.
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		// Restores the batch colour for whatever is drawn next.
		batch.setColor(Color.WHITE);
	}

	@Override
	public void dispose() {
		region = null;
	}
}
