/*
 * Plain data holder for one catalogue entry, which libGDX Json fills through the no-argument
 * constructor and the private fields; getId returns the invObjectId field.
 */
package com.belmenix.inventory;

public class Item {
	private int invObjectId;
	private String name;
	private String imageFileName;
	private String descriptiveName;
	private String description;
	
	public Item() {
		
	}
	
	@Override
	public String toString() {
		// Lists only the id, name and image file name, one per line; the two descriptive fields
		// are left out.
		String details = "";
		details += "invObjectId: " + this.invObjectId + "\n";
		details += "Name: " + this.name + "\n";
		details += "Image File Name: " + this.imageFileName + "\n";
		return details;
	}
	
	public int getId() {
		return this.invObjectId;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getImageFileName() {
		return this.imageFileName;
	}

	public String getDescriptiveName() {
		return descriptiveName;
	}

	public String getDescription() {
		return description;
	}

}
