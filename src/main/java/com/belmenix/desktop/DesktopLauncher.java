/*
 * Builds the window settings once in config() and hands them, with a desktop platform hook, to the
 * LWJGL3 backend.
 */
package com.belmenix.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.belmenix.platform.DesktopPlatformServices;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Starts the game in a desktop window: the 1920x1200 picture scaled to fit a 960x600 window.
 */
public class DesktopLauncher {

	/**
	 * Public so the test harness opens its windows with exactly these settings.
	 */
	public static Lwjgl3ApplicationConfiguration config() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("What Lies Underground");
		config.setWindowedMode(960, 600);
		config.useVsync(true);
		// Caps the frame rate while the window has focus, alongside vsync.
		config.setForegroundFPS(60);
		return config;
	}

	public static void main(String[] args) {
		new Lwjgl3Application(new WhatLiesUndergroundGame(new DesktopPlatformServices()), config());
	}
}
