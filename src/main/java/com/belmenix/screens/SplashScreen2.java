/*
 * Loads the splash atlas synchronously when constructed; on show it builds the inventory screen,
 * loads the audio, language and saved-game data, populates the items and launches screen 800
 * through launchScreenReset. Its render only clears the screen.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.belmenix.inventory.InventoryScreen;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class SplashScreen2 implements SavableScreen {
    public final String tag = SplashScreen2.class.getName();
    final WhatLiesUndergroundGame game;

    public SplashScreen2(WhatLiesUndergroundGame game) {
        this.game = game;
        game.assetManager.load("screens/splash.atlas", TextureAtlas.class);
        game.assetManager.update();
        game.assetManager.finishLoading();
    }

    /**
     * Creates the inventory screen, loads a previously saved game state if there is one,
     * populates the items and then moves on to the next screen.
     */
    @Override
    public void show() {
        // One InventoryScreen instance is stored in all three fields, so each name refers to the
        // same inventory.
        game.inventoryScreen = game.inventory = game.backpack = new InventoryScreen();
        game.inventoryScreen.init(game);

        // Audio and language settings are loaded before the game state.
        game.saveManager.loadAudioSettings();

        game.saveManager.loadLanguageSettings();

        // Load file or initialise a new game state
        if (game.saveManager.loadGameState()) {
            game.loadedFromFile = true;
            Gdx.app.log(tag, "GameState initialised and loaded up a previous file.");
            Gdx.app.log(tag, "toString of GameState after data loaded. " + game.gameState.toString());
            game.inventoryScreen.populateItems();
        } else {
            Gdx.app.log(tag, "GameState initialised but no file to load from or load failed.");
            game.inventoryScreen.populateItems();
        }

        // Launching from show hands control to screen 800 before this screen draws anything
        // itself.
        game.screenManager.launchScreenReset(game, 800);
    }
    
    @Override
    public void render(float delta) {
        // Clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Render the Gdx Atlas stuff here
        game.stageCamera.update();

        // The batch is begun and ended with nothing drawn, so each frame is just the black clear.
        game.batch.begin();
        game.batch.end();
    }
    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true); // Update the stage viewport
    }
    @Override
    public void pause() {

    }
    @Override
    public void resume() {

    }
    @Override
    public void hide() {
        // Frees the atlas loaded by the constructor when this screen is left.
        game.assetManager.unload("screens/splash.atlas");
        dispose();
    }
    @Override
    public void dispose() {

    }
    @Override
    public void activateInput() {

    }
    @Override
    public void saveState() {

    }
}
