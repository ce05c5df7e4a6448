/*
 * Draws a fixed 150-by-150 button image, taken from an atlas region, as a scene2d actor, and can
 * lay a second region over it when highlighted. The owning screen sets the overlay region and the
 * highlighted flag through the two setters. draw paints the overlay only when the flag is true and
 * a region is set.
 */
package com.belmenix.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class InventoryButton extends Actor implements Disposable {
	private TextureRegion highlightRegion;
	private boolean highlighted;
	TextureRegion region;
	
	public InventoryButton(String regionName, TextureAtlas atlas) {
		this.region = atlas.findRegion(regionName);
		this.setBounds(0f, 0f, 150f, 150f);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = this.getColor();
        // Multiplying alpha by parentAlpha lets fades on the stage or a parent group reach this
        // button.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
        batch.draw(region, getX(), getY(),
        		getOriginX(), getOriginY(), 150f, 150f, getScaleX(), getScaleY(),
        		getRotation() );
        
        if (highlighted && highlightRegion != null) {
	        batch.draw(highlightRegion, getX(), getY(),
	        		getOriginX(), getOriginY(), 150f, 150f, getScaleX(), getScaleY(),
	        		getRotation() );
        }
	}
	
	@Override
	public void dispose() {
		// The region's texture is the whole atlas page the region was cut from, so this frees the
		// page for every region on it.
		this.region.getTexture().dispose();		
	}
	
	@Override
	public String toString() {
		return "The TextureRegion of this InvButton actor is null:" + (this.region == null);
	}

	public void setHighlightRegion(TextureRegion highlightRegion) {
		this.highlightRegion = highlightRegion;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

}
