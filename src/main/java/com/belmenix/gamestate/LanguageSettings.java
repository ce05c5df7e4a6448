/*
 * Holds the chosen language string, which stays null until resetLanguage sets English.
 */
package com.belmenix.gamestate;

public class LanguageSettings {
	
	public String language;
	
	public void resetLanguage() {
		this.language = Language.english;
	}
	
	

}
