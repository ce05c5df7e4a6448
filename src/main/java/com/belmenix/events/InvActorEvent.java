/*
 * Event that copies an inventory actor's id and name when it is built, so later reads return those
 * values. The source must be an InventoryItemActor, or the cast throws ClassCastException. Each
 * event also logs the actor's name.
 */
package com.belmenix.events;

import com.badlogic.gdx.Gdx;
import com.belmenix.inventory.InventoryItemActor;

import java.util.EventObject;

public class InvActorEvent extends EventObject{
	
	private int slot;
	private String itemName;

	public InvActorEvent(Object source) {
		super(source);
		slot = ((InventoryItemActor)source).getId();
		itemName = ((InventoryItemActor)source).getName();
		
		Gdx.app.log("Fired", "fired inside InvActorEvent " + ((InventoryItemActor)source).getName() );
	}
	
	public int getSlot(){
		return slot;
	}
	
	public String getItemName(){
		return itemName;
	}
	
	

}
