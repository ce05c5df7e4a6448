package com.belmenix.platform;

import com.belmenix.events.AchievementListener;

/**
 * The platform hook that a launcher hands to the game. It receives the achievements unlocked and
 * the event ids (16 to 43) that screens send, both only when the game was made by a launcher
 * (fromConfig).
 */
public interface PlatformServices extends AchievementListener {

	/**
	 * Receives an event id sent by a screen.
	 */
	void logEvent(int event);
}
