/*
 * Holds the progress of one play-through: collected and inventory flags per item, visited flags
 * per screen, achievement flags, the current screen, the held item and a list of ScreenState
 * entries. The constructor leaves every array null, so init must run before setScreenNumber,
 * setScreenVisited or hasItemBeenCollected is called, while toString checks each array for null
 * instead. Flags are stored as Integer 0 or 1, and an itemCurrentlyHeld of -1 means the hand is
 * empty.
 */
package com.belmenix.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class GameState {

	/**
	 * Indexed by item number, with 41 entries after init; hasItemBeenCollected reads a value of 1
	 * as collected.
	 */
	public Array<Integer> itemsCollected;
	public Array<Integer> playerInventory;
	public Array<Integer> screenVisited;
	public Array<Integer> achievements;
	public final String TAG = GameState.class.getName();
	public boolean gameStateInitialised;
	public boolean gameStarted;
	private int screenNumber;
	private int itemCurrentlyHeld;
	public Array<ScreenState> screenStates;

	public GameState(){
		gameStateInitialised = false;
		gameStarted = false;
		screenNumber = -1;
		itemCurrentlyHeld = -1;
	}

	/**
	 * Resets progress for a new game: start screen 76, an empty hand, item 0 set to 1 in both item
	 * arrays, every screen unvisited, 16 achievements cleared and an empty screen state list.
	 * Screen 76 is not marked visited here.
	 */
	public void init() {
		gameStarted = false;
		screenNumber = 76;//STARTING SCREEN NUMBER !!!!!
		itemCurrentlyHeld = -1;

		itemsCollected = new Array<Integer>(41);
		for (int i = 0; i < 41; i++) {
			if (i == 0) {
				itemsCollected.add(1);
			}else {
				itemsCollected.add(0);
			}
		}

		playerInventory = new Array<Integer>(41);
		for (int i = 0; i < 41; i++) {
			if (i == 0) {
				playerInventory.add(1);
			}else {
				playerInventory.add(0);
			}
		}
		
		// Holds 79 entries, so numbers passed to setScreenNumber and setScreenVisited must lie in
		// 0..78.
		screenVisited = new Array<Integer>();
		for (int i = 0; i < 79; i++) {
			// Alter to initialize depending on which screen has been designated as start screen
			if (i == 0) {
				screenVisited.add(0);
			}else {
				screenVisited.add(0);
			}
		}
		
		achievements = new Array<Integer>();
		for (int i =0; i < 16; i++){
			achievements.add(0);
		}
		
		// Set before screenStates is created, but init finishes both before it returns.
		gameStateInitialised = true;
		Gdx.app.log(TAG, "items collected array initialised and first item set to 1 reads as: " + itemsCollected.toString());
		Gdx.app.log(TAG, "player inventory reads as: " + playerInventory.toString());
		Gdx.app.log(TAG, "screenVisited size: " + screenVisited.size);
		Gdx.app.log(TAG, "gameStarted: " + gameStarted);
		
		screenStates = new Array<ScreenState>();
		
	
		
	}
	
	public boolean getGameStarted() {
		return gameStarted;
	}
	
	public void setGameStarted() {
		this.gameStarted = true;
	}
	
	public int getScreenNumber() {
		return this.screenNumber;
	}
	
	/**
	 * A recorded number both becomes the current screen and is marked visited, while an excluded
	 * number changes neither.
	 */
	public void setScreenNumber(int number) {
		// Screens 800, 801, 802, 806, 807 and 809 are not recorded.
		if(number != 802 && number != 801 && number != 800 && number != 806 && number != 807  && number != 809){
			this.screenNumber = number;
			screenVisited.set(number, 1);
		}

	}
	
	public void setScreenVisited(int screennumber){
		if(screennumber != 802 && screennumber != 801 && screennumber != 800 && screennumber != 806 && screennumber != 807  && screennumber != 809) {
			screenVisited.set(screennumber, 1);
		}
	}
	
	/**
	 * A method that checks the items list and returns whether item has been collected or not
	 * @param i is the number of the item within the list of items
	 * @return returns true if item has been collected and false if not
	 */
	public boolean hasItemBeenCollected(int i) {
		// An index at or past the array size logs a debug line and returns false instead of
		// throwing.
		boolean itemCollected = false;
		if(i < itemsCollected.size) {
			itemCollected = itemsCollected.get(i) == 1;
		} else {
			Gdx.app.debug(TAG, "Tried to look for an inventory int:" + i + " , which is a number larger than array size.");
		}
		return itemCollected;
	}
	
	
	public int getItemCurrentlyHeld() {
		return itemCurrentlyHeld;
	}
	
	public boolean isItemCurrentlyHeld() {
		boolean itemIsHeld = false;
		if (itemCurrentlyHeld != -1)
			itemIsHeld = true;
		return itemIsHeld;
	}
	
	public void setItemCurrentlyHeld(WhatLiesUndergroundGame game, int item) {
		// Accepts -1 to empty the hand, or an index below the inventory screen's item count. For
		// example, with 30 items the value 29 is stored, but 30 is only logged.
		if (item > -2 && item < game.inventoryScreen.getItemCount()) {
			itemCurrentlyHeld = item;
		} else {
			Gdx.app.log(TAG, "Tried to add an item to itemCurrentlyHeld which is not a number of an item in the inventory.\n number supplied = " + item );
		}
	
	}
	
	@Override
	public String toString() {
		// Lists only the item, inventory and achievement arrays and gameStarted; the screen number
		// and the held item are not included.
		String readOut = "";

		if(itemsCollected != null) {
			readOut += "Items collected:\n";
			readOut += itemsCollected.toString() + "\n";
		}
		if (playerInventory != null) {
			readOut += "Player Inventory:\n";
			readOut += playerInventory.toString() + "\n";
		}
		
		readOut += "gameStarted: " + gameStarted + "\n";
		
		if (screenStates != null){

		}
		if(achievements != null) {
			readOut += "Achievements:\n";
			readOut += achievements.toString() + "\n";
		}

		
		return readOut;
	}

}
