/*
 * Reads and writes the game state, the audio settings and the language settings as Base64-encoded
 * JSON files under the local data folder. initJson must run before any load or save, since all of
 * them use the json field. Each loader first puts a fresh default object on the game, then
 * replaces it with the decoded file when that file exists. On a GdxRuntimeException the loader
 * keeps the defaults. Only the game state loader reports whether the file was read. Saves
 * overwrite their file and return whether the write succeeded.
 */
package com.belmenix.persistence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.belmenix.gamestate.DisplaySettings;
import com.belmenix.gamestate.GameState;
import com.belmenix.gamestate.LanguageSettings;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class SaveManager {
	
	private Json json;
	final WhatLiesUndergroundGame game;
	
	public static final String TAG = SaveManager.class.getName();
	
	public SaveManager(WhatLiesUndergroundGame game) {
		this.game = game;
	}

	public void initJson(){
		
		json = new Json();
		json.setOutputType(JsonWriter.OutputType.json);
		// Writes every field, even one that equals its default, so a saved file holds the complete
		// object.
		json.setUsePrototypes(false);
		// No element type for the screen values, so each is written with its class and reads back
		// as the Integer or Boolean it was.
		json.setElementType(ScreenState.class, "screenData", null);
	}
	
	public boolean loadGameState(){
		// load gamestate
		game.gameState = new GameState();
		game.gameState.init();
		boolean mainGameLoaded = false;
		if(Gdx.files.local("data/gs.g").exists()){
			try{
				// The file text is Base64-decoded first, and the decoded JSON is then parsed into
				// a new GameState.
				game.gameState = json.fromJson(GameState.class, Base64Coder.decodeString(Gdx.files.local("data/gs.g").readString()));
				mainGameLoaded = true;
			}
			catch(GdxRuntimeException e){
				Gdx.app.log(TAG, e.getMessage());
				// Assignment failed, so this resets the default object that was created above.
				game.gameState.init();
				mainGameLoaded = false;
			}
		}else{
			Gdx.app.log(TAG, "There was no file: data/gs.g");
		}
		return mainGameLoaded;
	}
	
	public void loadAudioSettings(){
		// load audio settings
		game.soundSettings = new DisplaySettings();
		game.soundSettings.resetDefaults();
		if(Gdx.files.local("data/audiosettings.aud").exists()){
			try{
				game.soundSettings = json.fromJson(DisplaySettings.class, Base64Coder.decodeString(Gdx.files.local("data/audiosettings.aud").readString()));
			}
			catch(GdxRuntimeException e){
				Gdx.app.log(TAG, e.getMessage());
				game.soundSettings.resetDefaults();
			}
		}else{
			Gdx.app.log(TAG, "There was no file: data/audiosettings.aud");
		}
	}

	public void loadLanguageSettings() {
		game.languageSettings = new LanguageSettings();
		game.languageSettings.resetLanguage();
		if(Gdx.files.local("data/languagesettings.lan").exists()){
			try{
				game.languageSettings = json.fromJson(LanguageSettings.class, Base64Coder.decodeString(Gdx.files.local("data/languagesettings.lan").readString()));
			}
			catch(GdxRuntimeException e){
				Gdx.app.log(TAG, e.getMessage());
				game.languageSettings.resetLanguage();
			}
		}else{
			Gdx.app.log(TAG, "There was no file: data/languagesettings.lan");
		}			
	}
	
	public boolean saveGameState() {
		boolean success = false;
		try{
			FileHandle file = Gdx.files.local("data/gs.g");
			String jsonData = json.toJson(game.gameState, GameState.class);
			// The JSON is pretty-printed before encoding, and false makes the write replace the
			// file rather than append to it.
			file.writeString(Base64Coder.encodeString(json.prettyPrint(jsonData)), false);
			Gdx.app.log(TAG, "Successfully saved GameState.");
			success = true;
		}catch(GdxRuntimeException e){
			Gdx.app.log(TAG, "Could not save GameState");
			Gdx.app.log(TAG, e.getMessage());
		}
		return success;
	}
	
	/**
	 * Saves the soundSettings of the game passed in, not of the field.
	 */
	public boolean saveAudioSettings(WhatLiesUndergroundGame game) {
		boolean success = false;
		try{
			FileHandle file = Gdx.files.local("data/audiosettings.aud");
			String jsonData = json.toJson(game.soundSettings, DisplaySettings.class);
			file.writeString(Base64Coder.encodeString(json.prettyPrint(jsonData)), false);
			Gdx.app.log(TAG, "Successfully saved SoundSettings.");
			success = true;
		}catch(GdxRuntimeException e){
			Gdx.app.log(TAG, "Could not save SoundSettings");
			Gdx.app.log(TAG, e.getMessage());
		}
		return success;
	}
	
}
