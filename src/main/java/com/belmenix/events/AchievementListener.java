/*
 * Callback that receives the index of an unlocked achievement.
 */
package com.belmenix.events;

public interface AchievementListener {
	
	void achievementUnlocked(int achievement);

}
