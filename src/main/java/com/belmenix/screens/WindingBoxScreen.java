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
 * Game screen 42
 */
public class WindingBoxScreen implements SavableScreen {
	final static public String TAG = WindingBoxScreen.class.getName();
	private boolean restored = false;

	final WhatLiesUndergroundGame game;

	private TextureRegion litDialRegion;
	private TextureRegion handleRegion; 
	private Vector2 litDialPosition;
	private Vector2 handlePosition;
	private InputMultiplexer inputMultiplexer;
	private ScreenState wallSwitchState;
	private ScreenState fuseState;
	private ScreenState windingState;
	private ScreenState mainPowerState;
	
	private boolean windingBoxHandleInserted;
	private boolean wallSwitchOn;
	private boolean newFuse;
	private boolean mainPowerOn;
	private boolean switch7On;

	public WindingBoxScreen(final WhatLiesUndergroundGame gam) {
		this.game = gam;
		
		// set game sound volume
		game.audio.stopBirdSound();	

		// As a child screen it keeps the parent's background track; only the child volume is
		// applied at the end.
		game.audio.unloadChestSounds();

		// ensure atlas for this screen is loaded
		game.assetManager.load("screens/screen042.atlas",  TextureAtlas.class);
		// update() only starts loading; get() below works only after finishLoading() has blocked
		// until the atlas is in.
		game.assetManager.update();
		
		// restore screen if it has been visited before
		restored = game.screenManager.setUpGameScreen(game, 42);
		
		// store this screen's number in the game state
		setScreenNumber(42);

		// Unlike the handle flag, power, wall switch and fuse are read from screens 36, 41 and 43
		// on first and later visits alike, since this screen does not own them.
		if (!restored){	
			// perform any initial state setup
			windingBoxHandleInserted = false;
			if (ScreenStateStore.isVisited(game, 41)){
				wallSwitchState = ScreenStateStore.findState(game, 41);
				wallSwitchOn= ScreenStateStore.getBoolean(wallSwitchState, "wallSwitchOn");
			}
			else {
				wallSwitchOn=true;
			}
			if (ScreenStateStore.isVisited(game, 43)){
				fuseState = ScreenStateStore.findState(game, 43);
				newFuse= ScreenStateStore.getBoolean(fuseState, "newFuse");
			}
			else{
				// With screen 43 unvisited the fuse counts as new, so the dial then depends on the
				// other three flags only.
				newFuse=true;
			}
			if (ScreenStateStore.isVisited(game, 36)){
				mainPowerState = ScreenStateStore.findState(game, 36);
				mainPowerOn = ScreenStateStore.getBoolean(mainPowerState, "mainPowerOn");
				switch7On = ScreenStateStore.getBoolean(mainPowerState, "switch7On");
			}
			else{
				mainPowerOn=false;
				switch7On=false;
			}
			// mark screen as visited
			ScreenStateStore.markVisited(game, 42);
			
			// initialize state so that it is available for screen restore
			windingState = ScreenStateStore.getOrCreateState(game, 42);			
			
			// store state changes in the ScreenState
			windingState.screenData.put("windingBoxHandleInserted", windingBoxHandleInserted);
			
			// initialized state - add it to state store
			ScreenStateStore.addState(game, windingState);
		}
		else{
			// pull any necessary state values from state store
			windingState = ScreenStateStore.findState(game,  42);
			// Read back under the same key saveState() writes.
			windingBoxHandleInserted = ScreenStateStore.getBoolean(windingState, "windingBoxHandleInserted");

			// update any of state that has changed because of other screens state
			if (ScreenStateStore.isVisited(game, 36)){
				mainPowerState = ScreenStateStore.findState(game, 36);
				mainPowerOn = ScreenStateStore.getBoolean(mainPowerState, "mainPowerOn");
				switch7On = ScreenStateStore.getBoolean(mainPowerState, "switch7On");
			}
			else{
				mainPowerOn=false;
				switch7On=false;
			}
			if (ScreenStateStore.isVisited(game, 41)){
				wallSwitchState = ScreenStateStore.findState(game, 41);
				wallSwitchOn= ScreenStateStore.getBoolean(wallSwitchState, "wallSwitchOn");
			}
			else {
				wallSwitchOn=true;
			}
			if (ScreenStateStore.isVisited(game, 43)){
				fuseState = ScreenStateStore.findState(game, 43);
				newFuse= ScreenStateStore.getBoolean(fuseState, "newFuse");
			}
			else{
				newFuse=true;
			}
			
		}
		
		game.screenManager.setupScreen(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		
		//set the game navigation dependencies
		game.setNavigation(true, true, 40);
		
		// add touchable regions for this screen
		game.screenRegions = game.screenManager.getScreenRegions(42);
		// Region 2 only anchors the handle image. Region 3 anchors the lit dial and is also the
		// dial hit area tested inside region 0.
		handlePosition = new Vector2(game.screenRegions.get(2).x, game.screenRegions.get(2).y);
		litDialPosition = new Vector2(game.screenRegions.get(3).x, game.screenRegions.get(3).y);
		
		// set screen text
		game.screenText = game.screenManager.getScreenText(game, 42);

		// ensure atlas is loaded before we grab the regions
		game.assetManager.finishLoading();		
		game.screenAtlas = game.assetManager.get("screens/screen042.atlas", TextureAtlas.class);
		game.background = game.screenAtlas.findRegion("screen042");	
		//grab references to images on screen
		
		// dial backlit
		litDialRegion = game.screenAtlas.findRegion("scr042-litdial");

		// handle
		handleRegion = game.screenAtlas.findRegion("scr042-handle");

		// set up input processor and touchable regions
		inputMultiplexer = new InputMultiplexer();
		// The menu stage is added first so the menu button gets touches before the screen regions.
		Gdx.input.setInputProcessor(inputMultiplexer);
		// add Stage, so menu button works
		inputMultiplexer.addProcessor(game.menuStage);
		//define touchable regions		
		game.screenInput = new InputAdapter() {
			// Region 0 is tested before region 1, so a touch inside both counts as region 0. Every
			// touch is consumed.
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				//touched position translated into game world coordinate system 
				Vector2 touchPoint = TouchPointMapper.toGamePoint(x,  y, game);
				// wall switch
				if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(0))) {
			    	  touchRegion0(touchPoint);
				}
				// handle
				else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(1))) {
					  touchRegion1();
				}
				else {
					touchNoRegion();
				}
				return true;
			}
			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.screenInput);
	
		// debug ... dump all screen regions
		if (game.debug) for(Rectangle t : game.screenRegions) { Gdx.app.log(TAG, "screenRegion: " + t.toString()); }		

		// screen background track stays the same as parent screen..

		// set the game sound volume
		game.audio.loadFuseboxSounds();

	}
	/**
	 * With the handle inserted, all of region 0 leads to screen 41. Without it, only the dial part
	 * (region 3) shows text 0, and the rest of region 0 fades the message out.
	 */
	protected void  touchRegion0(Vector2 touchPoint){
		Gdx.app.log(TAG, "Region 0 touched");
		
		// with the handle inserted, go to the wall switch screen
		if (windingBoxHandleInserted){
			game.screenManager.goToScreen(game, 41);
		}
		// touch on the dial
        else if ((TouchPointMapper.contains(touchPoint, game.screenRegions.get(3))) ){ 
     	  game.messageLabel.addAction(Actions.alpha(0));
     	  game.messageLabel.setText(game.screenText.getText(game, 0));
     	  game.messageLabel.addAction(Actions.fadeIn(1.0f));
     	}
        // else fade out the message
        else{
        	game.messageLabel.addAction(Actions.alpha(0, 1.0f));
        }
		
	}
	/**
	 * A held item of -1 means nothing is held. Item 30 inserts the handle and is used up, item 5
	 * has its own text, and any other item gets text 3. Once the handle is inserted, every touch
	 * shows text 4.
	 */
	protected void  touchRegion1(){
		Gdx.app.log(TAG, "Region 1 touched");
		// handle not inserted
		if (!windingBoxHandleInserted){
			// no item held
			if (game.gameState.getItemCurrentlyHeld()==-1){
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.screenText.getText(game, 1));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
			}
			//handle held
			else if (game.gameState.getItemCurrentlyHeld()==30) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.screenText.getText(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
				// The flag lives only in memory until saveState() writes it to screen 42's state.
				windingBoxHandleInserted=true; //update screen state variable
				game.audio.playSound(game.audio.handleInsertSound, 1.0f, 0.1f);
				game.screenManager.useItem(30, game);
			}
			 // item 5 held
			 else if (game.gameState.getItemCurrentlyHeld()==5){ 
				   game.messageLabel.addAction(Actions.alpha(0));
				   game.messageLabel.setText(game.screenText.getText(game, 5));
				   game.messageLabel.addAction(Actions.fadeIn(1.0f));
				}
			 // any other item
			 else{
				 game.messageLabel.addAction(Actions.alpha(0));
				 game.messageLabel.setText(game.screenText.getText(game, 3));
				 game.messageLabel.addAction(Actions.fadeIn(1.0f));
			 }

		}
		// else handle inserted
		else {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getText(game, 4));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
	}
	protected void  touchNoRegion(){
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}
	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// update the camera matrices
		game.camera.update();
		
		game.batch.begin();
		//draw background
		game.batch.draw(game.background, 0, 0, game.LANDSCAPE_WIDTH, game.LANDSCAPE_HEIGHT);
		//draw materialized items
		if (wallSwitchOn && newFuse && mainPowerOn && switch7On){
			// Same top-origin flip as the handle: a 60-pixel-tall dial at y = 200 on a 720-high
			// screen is drawn at 720 - 60 - 200 = 460.
			game.batch.draw(litDialRegion, litDialPosition.x, game.LANDSCAPE_HEIGHT-litDialRegion.getRegionHeight()-litDialPosition.y );
		}
		if (windingBoxHandleInserted){
			game.batch.draw(handleRegion, handlePosition.x, game.LANDSCAPE_HEIGHT-handleRegion.getRegionHeight()-handlePosition.y);
		}
		
		game.batch.end();
		// draw outline rects for touchable regions just below Stage menu button
		if (game.debug){
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1,  0,  0,  1);
			for(Rectangle s : game.screenRegions){
				game.shapeRenderer.rect(s.x,  game.LANDSCAPE_HEIGHT - s.y - s.height, s.width, s.height);
			}
			game.shapeRenderer.end();	
		}
		
		// draw Main Menu button stage
		game.menuCamera.update();
		game.menuStage.act(delta);
		game.menuStage.draw();

	}

	@Override
	public void resize(int width, int height) {	
		game.viewport.update(width,height);
		game.menuStage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// Re-set the world state - using current World objects
		game.screenManager.showScreenElements(game);
	}

	/**
	 * The atlas is unloaded on hide, so its regions must not be drawn after this.
	 */
	@Override
	public void hide() {
		// unload the atlas for this screen
		game.assetManager.unload("screens/screen042.atlas");
		dispose();
	}

	@Override
	public void dispose() {

	}
	/**
	 * Use to set input processor for this screen when returning from a child screen.
	 */
	@Override
	public void activateInput(){
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	/**
	 * call to set the screen number when entering screen
	 */
	public void setScreenNumber(int screenNbr) {
		game.gameState.setScreenNumber(screenNbr);
	}
	/**
	 * Saves the state of this game screen.
	 */
	@Override
	public void saveState() {
		// Only the handle flag is saved; the other flags are re-read from their owning screens on
		// every entry.
		ScreenStateStore.setBoolean(windingState, "windingBoxHandleInserted", windingBoxHandleInserted);
	}
}
