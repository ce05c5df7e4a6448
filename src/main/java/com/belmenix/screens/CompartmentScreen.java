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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Scene whose art depends on screen 56's state: it shows either the closed or the opened
 * compartment, and taps lead to screen 58 or 59 to match. compartmentOpened is set only in the
 * constructor, so hide always unloads the atlas that was loaded here.
 */
public class CompartmentScreen implements SavableScreen {
	public static final String TAG = CompartmentScreen.class.getName();

	final WhatLiesUndergroundGame game;
	private boolean compartmentOpened;
	private ScreenState saveState;
	private boolean firstVisit = false;
	private InputMultiplexer inputMux;

	public CompartmentScreen (final WhatLiesUndergroundGame gam){
		this.game = gam;

		// Reset sounds
		game.sounds.stopBirdSound();

		// See if first visit
		firstVisit = game.screenHelper.setUpGameScreen(game, 57);
		setScreenNumber(57); 

		// This screen loads different art depending on whether the compartment was opened.
		// Check the save state for 56 to know whether it 
		// was opened.
		if (!firstVisit){
			// This branch runs when setUpGameScreen returned false, and it is the only one that marks
			// 57 visited. Apart from that it matches the else branch.
			ScreenStateStore.markVisited(game, 57);
			// If screen 56 has no state yet, the compartment counts as closed.
			if (ScreenStateStore.isVisited(game, 56)){
				saveState = ScreenStateStore.findState(game, 56);
				compartmentOpened = ScreenStateStore.getBoolean(saveState, "compartmentOpened");
			} else {
				compartmentOpened = false;
			}

			if (!compartmentOpened){
				game.assetManager.load("screens/screen057a.atlas", TextureAtlas.class);
				// update() only starts the load. The atlas is fetched after finishLoading below.
				game.assetManager.update();
			}
			else{
				game.assetManager.load("screens/screen057b.atlas", TextureAtlas.class);
				game.assetManager.update();
			}
		}

		// If not first visit, still need to check see if the compartment was opened
		else
		{
			if (ScreenStateStore.isVisited(game, 56)){
				saveState = ScreenStateStore.findState(game, 56);
				compartmentOpened = ScreenStateStore.getBoolean(saveState, "compartmentOpened");
			} else {
				compartmentOpened = false;
			}


			if (!compartmentOpened){
				game.assetManager.load("screens/screen057a.atlas", TextureAtlas.class);
				game.assetManager.update();
			}
			else{
				game.assetManager.load("screens/screen057b.atlas", TextureAtlas.class);
				game.assetManager.update();
			}

		}

		/* Set up buttons, hotspot regions and dialogue */
		game.screenHelper.prepareScreen(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.configureScreen(true, true, 18);
		game.regions = game.screenHelper.getRegions(57);
		game.dialogue = game.screenHelper.loadDialogue(game, 57);
		// Blocks until the atlas queued above is ready. AssetManager.get throws on an asset that
		// is not loaded, so this must stay before the background lookup.
		game.assetManager.finishLoading();

		// Load the background art
		if (!compartmentOpened){
			// Each atlas uses its own region name: "screen057" for the closed art,
			// "screen057-open" for the opened art.
			game.atlas = game.assetManager.get("screens/screen057a.atlas", TextureAtlas.class);
			game.background = game.atlas.findRegion("screen057");
		}
		else{
			game.atlas = game.assetManager.get("screens/screen057b.atlas", TextureAtlas.class);
			game.background = game.atlas.findRegion("screen057-open");
		}

		/**********************************************************************************
		 * 
		 * Handle input. Each hotspot region of this screen, numbered from 0, gets a
		 * handler that decides what happens when the user taps on it.
		 * 
		 * Use an InputAdapter and InputMultiplexer so the stage receives inputs as well
		 **********************************************************************************/
		inputMux = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMux);
		// The stage is added first, so it sees each touch before the hotspots. A touch the stage
		// consumes never reaches the region listener.
		inputMux.addProcessor(game.stage);

		game.regionListener = new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {

				Vector2 tapped = TouchPointMapper.toGamePoint(x, y, game);

				// Regions are tested in index order and the first hit wins, so an overlap goes to
				// the lower index. Regions 1 and 2 share a handler, as do 5 and 6. A tap that
				// misses the earlier regions reads up to index 6, so getRegions(57) must return at
				// least seven rectangles.
				if (TouchPointMapper.contains(tapped, game.regions.get(0))) {onRegion0Touched();} 
				else if (TouchPointMapper.contains(tapped, game.regions.get(1))) {onRegion1Or2Touched();} 
				else if (TouchPointMapper.contains(tapped, game.regions.get(2))) {onRegion1Or2Touched();} 
				else if (TouchPointMapper.contains(tapped, game.regions.get(3))) {onRegion3Touched();} 
				else if (TouchPointMapper.contains(tapped, game.regions.get(4))) {onRegion4Touched();} 
				else if (TouchPointMapper.contains(tapped, game.regions.get(5))) {onRegion5Touched();} 
				else if (TouchPointMapper.contains(tapped, game.regions.get(6))) {onRegion5Touched();} 
				else {onNoRegionTouched();} 
				
				// Returning true consumes the touch for every tap, even one that hits no region.
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				return true;
			}
		};

		inputMux.addProcessor(game.regionListener);
		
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
		// Update the message label with text from dialogue object
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogue.getText(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}

	protected void onRegion1Or2Touched(){
		Gdx.app.log(TAG, "Region 1 or 2touched");
		// Pickup needs an empty hand (-1). Holding item 20 or 29 gets its own text, and holding
		// anything else just fades the message out over one second.
		if (game.gameState.getItemCurrentlyHeld() == -1 || game.gameState.getItemCurrentlyHeld() == 20 || game.gameState.getItemCurrentlyHeld() == 29) {
			// Have we already collected item 20?
			if (game.gameState.getItemCurrentlyHeld() == -1 && !game.gameState.hasItemBeenCollected(20)) {

				// Pick up the item
				game.sounds.playSound(game.sounds.SOUND_ITEM_PICKUP);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.dialogue.getText(game, 1));
				game.messageLabel.addAction(Actions.fadeIn(1));
				// The item-20 check above stops a repeat tap from adding the item twice.
				game.inventory.addItem(20);
			} 
			else if (game.gameState.getItemCurrentlyHeld() == 20){
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.dialogue.getText(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1));
			}
			else if (game.gameState.getItemCurrentlyHeld() == 29) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.dialogue.getText(game, 4));
				game.messageLabel.addAction(Actions.fadeIn(1));
			}			
			else {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.dialogue.getText(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1));
			}     
		} 
		// Player has something else in hand
		else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}		
	}

	protected void onRegion3Touched(){
		Gdx.app.log(TAG, "Region 3 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1));	
	}

	protected void onRegion4Touched(){
		Gdx.app.log(TAG, "Region 4 touched");
		// If the compartment hasn't been opened yet,
		// going to screen 58 is good.
		if (!compartmentOpened){
			// Screen 58 can be entered only while the compartment is closed. Once it is open, text
			// 3 is shown instead.
			game.sounds.playSound(game.sounds.cardboardBoxOpen2Sound, 1.0f, 0.0f);
			game.screenHelper.goToScreen(game, 58); 
		} 
		// If the compartment HAS been opened, the player
		// can't go in.
		else {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getText(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1));
		}	  		
	}

	protected void onRegion5Touched(){
		Gdx.app.log(TAG, "Region 5 touched");
		// If compartment is opened, going to screen 59 is good.
		if (compartmentOpened){
			game.screenHelper.goToScreen(game, 59);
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
			// The outlines use the batch's projection so they line up with the background.
			game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.debugRenderer.setColor(1, 0, 0, 1);
			for (Rectangle rectangle: game.regions) {
				// Regions are stored with y measured from the top, and this flips them into the
				// batch's bottom-up space. With GAME_Y_SIZE 720, a region at y 100 with height 50
				// is drawn from y 570.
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
		// Passing true recenters the stage camera on the new viewport.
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

		// This must mirror the load in the constructor.
		if (!compartmentOpened){
			game.assetManager.unload("screens/screen057a.atlas");
		}
		else{
			game.assetManager.unload("screens/screen057b.atlas");
		}
		dispose();

	}

	@Override
	public void dispose() {


	}

	@Override
	public void activateInput() {

		Gdx.input.setInputProcessor(inputMux);

	}

	/**
	 * Nothing is stored here, because compartmentOpened is read from screen 56's state.
	 */
	@Override
	public void saveState() {


	}

	public void setScreenNumber(int screenNumber){
		game.gameState.setScreenNumber(screenNumber);
	}

}
