package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Scene with a door to screen 60. It keeps no saved state. Entering it silences the music and
 * ambience and restarts only the ambience.
 */
public class DoorScreen implements SavableScreen {
  public static final String TAG = DoorScreen.class.getName();

  final WhatLiesUndergroundGame game;
  private boolean firstVisit = false;
  private InputMultiplexer inputMux;

  public DoorScreen(final WhatLiesUndergroundGame gam){
    this.game = gam;
    
	// Stop the music and the ambience
    game.sounds.stopTrack();
    // Both sounds stop before setup. Only the ambience starts again at the end of the constructor,
    // so the music stays off on this screen.
    game.sounds.stopBirdSound();
    
    // Load this screen's atlas
    game.assetManager.load("screens/screen059.atlas", TextureAtlas.class);
    // finishLoading below blocks until this atlas is ready to be read.
    game.assetManager.update();

    // See if first visit
    firstVisit = game.screenHelper.setUpGameScreen(game, 59);
    setScreenNumber(59);

    // Nothing on this screen keeps a saved state
    if (!firstVisit){
    }

    /* Set up buttons, hotspot regions and dialogue */
    
    game.screenHelper.prepareScreen(game);
    game.backButton.setTouchable(Touchable.enabled);
    game.bindBackButton();

    game.configureScreen(true, true, 57);
    game.regions = game.screenHelper.getRegions(59);
    game.dialogue = game.screenHelper.loadDialogue(game, 59);

    game.assetManager.finishLoading();

    // Load the background image
    game.atlas  = game.assetManager.get("screens/screen059.atlas", TextureAtlas.class);
    game.background = game.atlas.findRegion("screen059");

   /**********************************************************************************
    * 
    * Handle input. Each hotspot region of this screen, numbered from 0, gets a
    * handler that decides what happens when the user taps on it.
    * 
    * Use an InputAdapter and InputMultiplexer so the stage receives inputs as well
    **********************************************************************************/
    
    inputMux = new InputMultiplexer();
    Gdx.input.setInputProcessor(inputMux);
    // The stage is added first, so its widgets see each touch before the hotspots.
    inputMux.addProcessor(game.stage);

    game.regionListener = new InputAdapter() {
      @Override
      public boolean touchDown(int x, int y, int pointer, int button) {

      	Vector2 tapped = TouchPointMapper.toGamePoint(x, y, game);
	    
	    	// The first hit in index order wins. A tap that misses regions 0 and 1 reads index 2,
	    	// so getRegions(59) must return at least three rectangles.
	    	if (TouchPointMapper.contains(tapped, game.regions.get(0))) {onRegion0Touched();} 
	        else if (TouchPointMapper.contains(tapped, game.regions.get(1))) {onRegion1Touched();} 
	        else if (TouchPointMapper.contains(tapped, game.regions.get(2))) {onRegion2Touched();} 
	        else {onNoRegionTouched();}
		  
        // Every touch is consumed, even one that hits no region.
        return true;
      }

      @Override
      public boolean touchUp(int x, int y, int pointer, int button) {
        return true;
      }
    };

    inputMux.addProcessor(game.regionListener);
    
    // Log each hotspot region to make debugging easier
    if (game.debugMode) {
      for (Rectangle region: game.regions) {
        Gdx.app.log(TAG, "screenRegion: " + region.toString());
      }
    }

    // Start the ambience
    game.sounds.loadManholeSounds();	    	

  }

  protected void onRegion0Touched(){
	Gdx.app.log(TAG, "Region 0 touched");
    if (game.gameState.getItemCurrentlyHeld() == -1) {
      // Update the message label with text from dialogue object
      game.messageLabel.addAction(Actions.alpha(0));
      game.messageLabel.setText(game.dialogue.getText(game, 0));
      game.messageLabel.addAction(Actions.fadeIn(1));

    } else {
      game.messageLabel.addAction(Actions.alpha(0, 1));     
    }  
  }

  protected void onRegion1Touched(){
	Gdx.app.log(TAG, "Region 1 touched");
    // Leaves for screen 60 on any tap, whatever the player is holding.
    game.sounds.playSound(game.sounds.stairsMetalDownSound);
    game.screenHelper.goToScreen(game, 60); 
  }
  
  protected void onRegion2Touched(){
	Gdx.app.log(TAG, "Region 2 touched");
    if (game.gameState.getItemCurrentlyHeld() == -1) {
      // Update the message label with text from dialogue object
      game.messageLabel.addAction(Actions.alpha(0));
      // Region 2 uses dialogue text 1, not text 2.
      game.messageLabel.setText(game.dialogue.getText(game, 1));
      game.messageLabel.addAction(Actions.fadeIn(1));

    } else {
      game.messageLabel.addAction(Actions.alpha(0, 1));     
    }  
  }
  
  protected void onNoRegionTouched(){
	Gdx.app.log(TAG, "Region none touched");
    game.messageLabel.addAction(Actions.alpha(0, 1));	
  }	 

  @Override
  public void show() {
	  
    
  }

  @Override
  public void render(float delta) {
    // Clear the screen
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    game.stageCamera.update();
    
    game.batch.begin();
    
    // Draw the background
    game.batch.draw(game.background, 0, 0, game.GAME_X_SIZE, game.GAME_Y_SIZE); 

    game.batch.end();

    // Debug regions
    if (game.debugMode) {
      game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
      game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
      game.debugRenderer.setColor(1, 0, 0, 1);
      for (Rectangle rectangle: game.regions) {
        // Flips top-down region y into the batch's bottom-up space so outlines match the
        // background.
        game.debugRenderer.rect(rectangle.x, game.GAME_Y_SIZE - rectangle.y - rectangle.height, rectangle.width, rectangle.height);
      }
      game.debugRenderer.end();
    }

    // Draw the message text and register input
    game.uiCamera.update();
    game.stage.act(delta);
    game.stage.draw();
  }

  @Override
  public void resize(int width, int height) {
    /* Update gameViewport and stage with the new size. 
     */
    game.gameViewport.update(width, height);
    game.stage.getViewport().update(width, height, true);
    
  }

  @Override
  public void pause() {
   
  }

  @Override
  public void resume() {

	  game.screenHelper.resumeScreen(game);

  }

  @Override
  public void hide() {
	
    // This matches the single load in the constructor.
    game.assetManager.unload("screens/screen059.atlas");
    dispose();
    
  }

  @Override
  public void dispose() {

   
  }

  @Override
  public void activateInput() {
	  
    Gdx.input.setInputProcessor(inputMux);
    
  }

  public void setScreenNumber(int screenNumber){
    game.gameState.setScreenNumber(screenNumber);
  }
  
  @Override
  public void saveState() {
 
  }

}
