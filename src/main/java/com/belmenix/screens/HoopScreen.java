package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Scene with a collectable hoop, item 32. It owns saved state: hoopCollected is written into
 * screen 58's state on the first pass and read back on later ones.
 */
public class HoopScreen implements SavableScreen {
	public static final String TAG = HoopScreen.class.getName();

	final WhatLiesUndergroundGame game;
	private boolean hoopCollected;
	private TextureRegion noHoopRegion;
	private Vector2 hoopPosition;
	private ScreenState saveState;
	private boolean firstVisit = false;
	private InputMultiplexer inputMux;

	public HoopScreen(final WhatLiesUndergroundGame gam){
		this.game = gam;

		// Load this screen's atlas
		game.assetManager.load("screens/screen058.atlas", TextureAtlas.class);
		// The atlas loads while the rest of the constructor runs. finishLoading below blocks
		// before it is read.
		game.assetManager.update();

		// See if first visit
		firstVisit = game.screenHelper.setUpGameScreen(game, 58);
		setScreenNumber(58);

		// This branch runs when setUpGameScreen returned false. It creates the state with the hoop
		// still present, so the else branch always has a value to read.
		if (!firstVisit){

			// The hoop hasn't been picked up yet.
			hoopCollected = false;

			// Set save state
			ScreenStateStore.markVisited(game, 58);
			saveState = ScreenStateStore.getOrCreateState(game, 58);
			saveState.screenData.put("hoopCollected", hoopCollected);
			ScreenStateStore.addState(game, saveState);
		}
		else{
			// Retrieve saved state
			saveState = ScreenStateStore.findState(game, 58);
			hoopCollected = ScreenStateStore.getBoolean(saveState, "hoopCollected");

		}

		/* Set up buttons, hotspot regions and dialogue */

		game.screenHelper.prepareScreen(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();

		game.configureScreen(true, true, 57);
		game.regions = game.screenHelper.getRegions(58);
		// Region 9 is not a hotspot, since taps test only 0 to 8. Its x and y only place the
		// no-hoop overlay, so getRegions(58) must return at least ten rectangles.
		hoopPosition = new Vector2(game.regions.get(9).x, game.regions.get(9).y);
		game.dialogue = game.screenHelper.loadDialogue(game, 58);

		game.assetManager.finishLoading();

		// Load the background art
		game.atlas = game.assetManager.get("screens/screen058.atlas", TextureAtlas.class);	
		game.background = game.atlas.findRegion("screen058");
		// This overlay covers the hoop once it is collected. It comes from the same atlas as the
		// background.
		noHoopRegion = game.atlas.findRegion("scr058-no-hoop");

		/**********************************************************************************
		 * 
		 * Handle input. Each hotspot region of this screen, numbered from 0, gets a
		 * handler that decides what happens when the user taps on it.
		 * 
		 * Use an InputAdapter and InputMultiplexer so the stage receives inputs as well
		 **********************************************************************************/

		inputMux = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMux);
		// The stage is added first, so its widgets get each touch before the hotspots.
		inputMux.addProcessor(game.stage);

		game.regionListener = new InputAdapter() {        
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {

				Vector2 tapped = TouchPointMapper.toGamePoint(x, y, game);

				// The first hit in index order wins, so an overlap goes to the lower index.
				if (TouchPointMapper.contains(tapped, game.regions.get(0))) {onRegion0Touched();} 
				else if (TouchPointMapper.contains(tapped, game.regions.get(1))) {onRegion1Touched();} 
				else if (TouchPointMapper.contains(tapped, game.regions.get(2))) {onRegion2Touched();}
				else if (TouchPointMapper.contains(tapped, game.regions.get(3))) {onRegion3Touched();}
				else if (TouchPointMapper.contains(tapped, game.regions.get(4))) {onRegion4Touched();}
				else if (TouchPointMapper.contains(tapped, game.regions.get(5))) {onRegion5Touched();}
				else if (TouchPointMapper.contains(tapped, game.regions.get(6))) {onRegion6Touched();}
				else if (TouchPointMapper.contains(tapped, game.regions.get(7))) {onRegion7Touched();}
				else if (TouchPointMapper.contains(tapped, game.regions.get(8))) {onRegion8Touched();}
				else {onNoRegionTouched();} 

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

		// Start any sounds
		game.sounds.loadCardboardSounds();	    	

	}

	protected void onRegion0Touched(){
		Gdx.app.log(TAG, "Region 0 touched");
		// The description shows only with an empty hand (-1). Any held item just fades the message
		// out.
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
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Update the message label with text from dialogue object
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getText(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));		 
		}
	}

	protected void onRegion2Touched() {
		Gdx.app.log(TAG, "Region 2 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Update the message label with text from dialogue object
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getText(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));		 
		}
	}

	protected void onRegion3Touched(){
		Gdx.app.log(TAG, "Region 3 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Update the message label with text from dialogue object
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getText(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));		 
		}
	}

	protected void onRegion4Touched(){
		Gdx.app.log(TAG, "Region 4 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Have we already collected the hoop?
			if (!hoopCollected) {

				// Pick up the hoop
				game.sounds.playSound(game.sounds.SOUND_HOOP_COLLECT, .5f, .2f);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.dialogue.getText(game, 4));
				game.messageLabel.addAction(Actions.fadeIn(1));
				game.inventory.addItem(32); // hoop
				// Only the field changes here. The stored state catches up when saveState() runs.
				hoopCollected = true;	
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1));
			}		         

		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}

	protected void onRegion5Touched(){
		Gdx.app.log(TAG, "Region 5 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Update the message label with text from dialogue object
			game.messageLabel.addAction(Actions.alpha(0));
			// From here the dialogue index no longer equals the region number: region 5 shows text
			// 6 and region 6 shows text 7.
			game.messageLabel.setText(game.dialogue.getText(game, 6));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));		 
		}
	}

	protected void onRegion6Touched(){
		Gdx.app.log(TAG, "Region 6 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Update the message label with text from dialogue object
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getText(game, 7));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));		 
		}
	}

	protected void onRegion7Touched(){
		Gdx.app.log(TAG, "Region 7 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1));	
	}

	protected void onRegion8Touched(){
		Gdx.app.log(TAG, "Region 8 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1));	  		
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

		// If the hoop has been taken, draw the art without it.
		if (hoopCollected){
			// The overlay is drawn at its native size, and its y is flipped from top-down region
			// coordinates. With GAME_Y_SIZE 720, overlay height 100 and hoopPosition.y 200, it is
			// drawn at y 420.
			game.batch.draw(noHoopRegion, hoopPosition.x, game.GAME_Y_SIZE - noHoopRegion.getRegionHeight() - hoopPosition.y);
		}

		game.batch.end();

		// Debug regions
		if (game.debugMode) {
			game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.debugRenderer.setColor(1, 0, 0, 1);
			for (Rectangle rectangle: game.regions) {
				// The y is flipped the same way as the overlay, so outlines match the top-down
				// region data.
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
		game.assetManager.unload("screens/screen058.atlas");
		dispose();

	}

	@Override
	public void dispose() {


	}

	@Override
	public void activateInput() {

		Gdx.input.setInputProcessor(inputMux);

	}

	@Override
	public void saveState() {
		// Copies the in-memory flag into the state created or found in the constructor. Without
		// this call the stored value stays false, and a collected hoop is drawn again on the next
		// visit.
		ScreenStateStore.setBoolean(saveState, "hoopCollected", hoopCollected);	 

	}

	public void setScreenNumber(int screenNumber){
		game.gameState.setScreenNumber(screenNumber);
	}
}
