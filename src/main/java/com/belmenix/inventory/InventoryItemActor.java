/*
 * Represents one held item as a clickable 150-by-150 actor. It copies the item's id, names and
 * description, and looks up its image in the atlas by the item's image file name. A touch-down
 * calls notifyListeners, which builds an InvActorEvent carrying this actor and passes it to each
 * registered listener; the listener decides what selecting means. The selected flag is set from
 * outside and only controls whether the selection frame is drawn beneath the item image.
 */
package com.belmenix.inventory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Disposable;
import com.belmenix.events.InvActorEvent;
import com.belmenix.events.InvActorEventListener;

import java.util.ArrayList;
import java.util.Iterator;

public class InventoryItemActor extends Actor implements Disposable {
	private int id;
	private String name;
	private String imageFileName;
	private String descriptiveName;
	private String description;
	/**
	 * Listeners are called in the order they were added; adding the same listener twice makes it
	 * fire twice per touch.
	 */
	private ArrayList<InvActorEventListener> listeners = new ArrayList<InvActorEventListener>();
	private boolean selected;
	private TextureRegion itemRegion;
	private TextureRegion selectedRegion;
	
	public InventoryItemActor(Item item, TextureAtlas atlas) {
		this.itemRegion = atlas.findRegion(item.getImageFileName());
		// Defaults to the atlas region named selected; InventoryScreen.layoutItems replaces it
		// with a frame for each slot through setSelectedRegion.
		this.selectedRegion = atlas.findRegion("selected");
		this.imageFileName = item.getImageFileName();
		this.name = item.getName();
		this.id = item.getId();
		this.description = item.getDescription();
		this.descriptiveName = item.getDescriptiveName();
		this.setBounds(0f, 0f, 150f, 150f);
		this.selected = false;
		
		this.addListener(new InputListener() {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				notifyListeners();
				// Returning true claims the touch, so the rest of this pointer's touch events go
				// to this listener.
				return true;
			}
		});
	}
	
	public void addSelectListener(InvActorEventListener listener) {
		listeners.add(listener);
	}
	
	public void setSelectedRegion(TextureRegion newRegion) {
		this.selectedRegion = newRegion;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public String getDescription () {
		return this.description;
	}
	
	protected void notifyListeners() {
		InvActorEvent event = new InvActorEvent(this);
		
		Iterator<InvActorEventListener> iter = listeners.iterator();
		
		while(iter.hasNext()) {
			iter.next().invActorEventFired(event);
		}		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = this.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        
        // The selection frame is drawn underneath the item image
        if (this.selected) {
    		batch.draw(selectedRegion, getX(), getY(),
    		getOriginX(), getOriginY(), 150f, 150f, getScaleX(), getScaleY(),
    		getRotation() );	
        }

		batch.draw(itemRegion, getX(), getY(),
        getOriginX(), getOriginY(), 150f, 150f, getScaleX(), getScaleY(),
        getRotation() );         
	}
	
	@Override
	public String toString() {
		return this.name + " is selected? " + this.selected;
	}
	
	public int getId() {
		return this.id;
	}
	
	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void dispose() {
		
	}

	public String getDescriptiveName() {
		return descriptiveName;
	}

	public TextureRegion getItemRegion() {
		return itemRegion;
	}
	
}
