/*
 * String constants that identify the supported languages; LanguageSettings stores one of them.
 */
package com.belmenix.gamestate;

public class Language {
	
	public final static String english = "english";
	public final static String french = "francais";
	public final static String german = "deutsch";
	public final static String spanish = "espanol";
	public final static String portuguese_brazil = "portuguese_brazil";


}
