/*
 * Holds the lines of one piece of dialogue in each language and returns one line chosen by
 * game.languageSettings.language. A language whose array is null falls back to english. A language
 * string that matches none of the names returns null, and so does an index at or past the size of
 * the chosen array.
 */
package com.belmenix.dialogue;

import com.badlogic.gdx.utils.Array;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class Dialogue {
	
	public Array<String> english;
	public Array<String> frenchLines;
	public Array<String> germanLines;
	public Array<String> portugueseLines;
	public Array<String> spanishLines;
	
	
	public String getLine(WhatLiesUndergroundGame game, int lineNumber){
		
		String returnString = null;
		
		// The fallback test has to come first, so that none of the branches below ever reads a
		// null array.
		if((game.languageSettings.language.contentEquals("francais") && frenchLines == null) ||
				(game.languageSettings.language.contentEquals("deutsch") && germanLines == null) ||
				(game.languageSettings.language.contentEquals("portuguese_brazil") && portugueseLines == null) ||
				(game.languageSettings.language.contentEquals("espanol") && spanishLines == null)){
			// With english holding 3 lines, index 3 returns null rather than throwing.
			if(lineNumber < english.size){
				returnString = english.get(lineNumber);
			}
		} else if(game.languageSettings.language.contentEquals("english")){
			if(lineNumber < english.size){
				returnString = english.get(lineNumber);
			}
		} else if(game.languageSettings.language.contentEquals("francais")){
			if(lineNumber < frenchLines.size){
				returnString = frenchLines.get(lineNumber);
			}
		} else if (game.languageSettings.language.contentEquals("deutsch")){
			if(lineNumber < germanLines.size){
				returnString = germanLines.get(lineNumber);
			}
		} else if (game.languageSettings.language.contentEquals("portuguese_brazil")){
			if(lineNumber < portugueseLines.size){
				returnString = portugueseLines.get(lineNumber);
			}
		} else if (game.languageSettings.language.contentEquals("espanol")){
			if(lineNumber < spanishLines.size){
				returnString = spanishLines.get(lineNumber);
			}
		}

		return returnString;
	}
	
	

	// The names the screens read a line by.
	public String getText(WhatLiesUndergroundGame game, int lineNumber) { return getLine(game, lineNumber); }
	public String getMessage(WhatLiesUndergroundGame game, int lineNumber) { return getLine(game, lineNumber); }
	public String getString(WhatLiesUndergroundGame game, int lineNumber) { return getLine(game, lineNumber); }
	public String getDialog(WhatLiesUndergroundGame game, int lineNumber) { return getLine(game, lineNumber); }
	public String get(WhatLiesUndergroundGame game, int lineNumber) { return getLine(game, lineNumber); }

}
