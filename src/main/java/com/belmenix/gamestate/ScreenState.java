/*
 * Pairs a screen number with a map of named values that a screen saves and later reads back; the
 * no-argument constructor uses -1 as the number.
 */
package com.belmenix.gamestate;

import com.badlogic.gdx.utils.ArrayMap;

public class ScreenState {

	private int screenNumber;
	public ArrayMap<String, Object> screenData;
	
	public ScreenState() {
		this.screenNumber = -1;
		screenData = new ArrayMap();
	}

	public ScreenState(int number) {
		screenData = new ArrayMap();
		
		this.screenNumber = number;
	}
	
	public int getScreenNumber(){
		return this.screenNumber;
	}

	@Override
	public String toString() {
		return "screenNumber: " + screenNumber + " screenData: " + screenData.toString();
	}
}
