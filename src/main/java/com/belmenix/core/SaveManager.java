/*
 * Forwards each call unchanged to ScreenStateStore, so screens can use these names while all
 * storage stays in one class. Visited marks, lookups and boolean flags all end in that store.
 */
package com.belmenix.core;

import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Static names for ScreenStateStore's per-screen state: the visited flag and the saved values.
 */
public class SaveManager {

	private SaveManager() {
	}

	/**
	 * Only marks the screen visited; it builds no ScreenState object.
	 */
	public static void createScreenState(WhatLiesUndergroundGame game, int screenNumber) {
		ScreenStateStore.markVisited(game, screenNumber);
	}

	/**
	 * Unlike loadScreenState, this returns a state even for a screen that has none yet.
	 */
	public static ScreenState getScreenState(WhatLiesUndergroundGame game, int screenNumber) {
		return ScreenStateStore.getOrCreateState(game, screenNumber);
	}

	public static void saveScreenState(WhatLiesUndergroundGame game, ScreenState screenState) {
		ScreenStateStore.addState(game, screenState);
	}

	/**
	 * Callers elsewhere guard this result with a null check before reading flags.
	 */
	public static ScreenState loadScreenState(WhatLiesUndergroundGame game, int screenNumber) {
		return ScreenStateStore.findState(game, screenNumber);
	}

	public static boolean getBoolean(ScreenState screenState, String key) {
		return ScreenStateStore.getBoolean(screenState, key);
	}

	public static void setBoolean(ScreenState screenState, String key, boolean value) {
		ScreenStateStore.setBoolean(screenState, key, value);
	}
}
