package com.belmenix.gamestate;

/**
 * Fields keep Java defaults of zero and false until resetDefaults. That sets unit scale and turns
 * sound, music and hints on.
 */
public class DisplaySettings {
	
	public float scaleX;
	public float scaleY;
	public boolean soundEnabled;
	public boolean musicEnabled;
	public boolean hintsEnabled;
	public boolean muted;
	public boolean skipIntro;
	
	public void resetDefaults(){
		this.scaleX = 1;
		this.scaleY = 1;
		this.soundEnabled = true;
		this.musicEnabled = true;
		this.hintsEnabled = true;
		this.muted = false;
		this.skipIntro = false;
	}
	
	/**
	 * Whether the game should play any audio.
	 */
	public boolean isMuted() {
		return this.muted;
	}

	public boolean isSkipIntro() {
		return this.skipIntro;
	}
}
