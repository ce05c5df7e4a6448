/*
 * Holds the item catalogue as a libGDX Array of Item objects, which Json fills by field name;
 * getItem returns null for any index at or past the end.
 */
package com.belmenix.inventory;

import com.badlogic.gdx.utils.Array;

import java.util.Iterator;

public class Inventory {
	public Array<Item> inventory;
	
	public Inventory() {
		inventory = new Array<Item>();
	}
	
	@Override
	public String toString() {
		// Joins each item's multi-line toString in list order; an empty inventory yields an empty
		// string.
		String details = "";
		
		Iterator<Item> iter = inventory.iterator();
		
		while(iter.hasNext()) {
			details += iter.next().toString();			
		}
		
		return details;
	}
	
	public Item getItem(int index) {
		if (index < this.inventory.size) {
			return this.inventory.get(index);
		}
		return null;
	}
	
	public int getLength() {
		return this.inventory.size;
	}
}
