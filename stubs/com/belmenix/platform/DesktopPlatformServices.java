/*
 * Only prints each achievement or event number to standard output.
 */
package com.belmenix.platform;

/**
 * STAND-IN: the platform's achievement and event service (a sign-in and analytics service) is not
 * rebuilt here. This desktop stand-in only prints what the game hands it.
 */
public class DesktopPlatformServices implements PlatformServices {

	@Override
	public void achievementUnlocked(int achievement) {
		System.out.println("PlatformServices: achievement unlocked " + achievement);
	}

	@Override
	public void logEvent(int event) {
		System.out.println("PlatformServices: event " + event);
	}
}
