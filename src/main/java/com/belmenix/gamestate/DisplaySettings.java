package com.belmenix.gamestate;

/**
 * Fields keep Java defaults of zero and false until resetDefaults. That sets full volume and turns
 * sound, music and hints on.
 */
public class DisplaySettings {
	
	public float soundVolume;
	public float musicVolume;
	public boolean soundOn;
	public boolean musicOn;
	public boolean hintsEnabled;
	public boolean muted;
	public boolean skipIntro;
	
	public void resetDefaults(){
		this.soundVolume = 1;
		this.musicVolume = 1;
		this.soundOn = true;
		this.musicOn = true;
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
