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
 * Game screen 40
 */
public class FuseBoxChestScreen implements SavableScreen {
	final static public String TAG = FuseBoxChestScreen.class.getName();
	private boolean restored = false;

	final WhatLiesUndergroundGame game;

	private TextureRegion coverRegion;
	private TextureRegion litDialRegion;
	private TextureRegion handleRegion; 
	private Vector2 coverPosition;
	private Vector2 litDialPosition;
	private Vector2 handlePosition;
	private InputMultiplexer inputMultiplexer;
	private ScreenState chestState;
	private ScreenState mainPowerState;
	private ScreenState windingState;
	private ScreenState wallSwitchState;
	private ScreenState fuseState;
	private ScreenState chestCoverState;
	
	private boolean chestCoverOpen;
	private boolean chestOpen;
	private boolean windingBoxHandleInserted;
	private boolean mainPowerOn;
	private boolean switch7On;
	private boolean wallSwitchOn;
	private boolean newFuse;
	

	public FuseBoxChestScreen(final WhatLiesUndergroundGame gam) {
		this.game = gam;
		
		// set game sound volume
		game.audio.stopBirdSound();	

		game.audio.unloadFuseboxSounds();

		// ensure atlas for this screen is loaded
		game.assetManager.load("screens/screen040.atlas",  TextureAtlas.class);
		game.assetManager.update();
		
		// restore screen if it has been visited before
		restored = game.screenManager.setUpGameScreen(game, 40);
		
		// store this screen's number in the game state
		setScreenNumber(40);

		// On a first visit the flags take fixed defaults and are not read from other screens. Only
		// chestCoverOpen is stored under screen 40. The other flags are owned by screens 36, 41,
		// 42, 43 and 44 and are re-read from them only on a restore.
		if (!restored){	
			// perform any initial state setup
			chestCoverOpen = false;
			chestOpen=false;
			wallSwitchOn=true;
			newFuse = false;
			windingBoxHandleInserted = false;
			mainPowerOn=false;
			switch7On=false;
			
			// mark screen as visited
			ScreenStateStore.markVisited(game, 40);
			
			// initialize state so that it is available for screen restore
			chestState = ScreenStateStore.getOrCreateState(game, 40);			
			
			// store state changes in the ScreenState
			chestState.screenData.put("chestCoverOpen", chestCoverOpen);
			
			// initialized state - add it to state store
			ScreenStateStore.addState(game, chestState);
		} else { //screen restored
			// pull any necessary state values from state store
			chestState = ScreenStateStore.findState(game,  40);
			chestCoverOpen = ScreenStateStore.getBoolean(chestState, "chestCoverOpen");

			// update any of these screens state that has changed because of other screens state
			if (ScreenStateStore.isVisited(game, 36)){
				mainPowerState = ScreenStateStore.findState(game, 36);
				mainPowerOn = ScreenStateStore.getBoolean(mainPowerState, "mainPowerOn");
				switch7On = ScreenStateStore.getBoolean(mainPowerState, "switch7On");
			}
			else{
				mainPowerOn=false;
				switch7On=false;
			}
			if (ScreenStateStore.isVisited(game, 42)){
				windingState = ScreenStateStore.findState(game, 42);
				windingBoxHandleInserted = ScreenStateStore.getBoolean(windingState, "windingBoxHandleInserted");
			}
			else{
				windingBoxHandleInserted=false;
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
				// With screen 43 unvisited the fuse reads as new here, so on a restore the lit
				// dial then depends only on the wall switch, main power and switch 7.
				newFuse=true;
			}
			if (ScreenStateStore.isVisited(game, 44)){
				chestCoverState= ScreenStateStore.findState(game, 44);
				// chestOpen belongs to screen 44; this screen reads it but never saves it.
				chestOpen= ScreenStateStore.getBoolean(chestCoverState, "chestOpen");
			}
			else{
				chestOpen=false;
			}
		}
		
		game.screenManager.setupScreen(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		
		//set the game navigation dependencies
		game.setNavigation(true, true, 39);
		
		// add touchable regions for this screen
		game.screenRegions = game.screenManager.getScreenRegions(40);
		// Region 4 is both the cover's touch area and its draw anchor. Regions 5 and 6 anchor the
		// lit dial and the handle, and only 6 also takes touches.
		coverPosition = new Vector2(game.screenRegions.get(4).x, game.screenRegions.get(4).y);
		litDialPosition = new Vector2(game.screenRegions.get(5).x, game.screenRegions.get(5).y);
		handlePosition = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);
		
		// set screen text
		game.screenText = game.screenManager.getScreenText(game, 40);

		// ensure atlas is loaded before we grab the regions
		game.assetManager.finishLoading();		
		// get() works only after finishLoading() has blocked until the atlas queued above is in;
		// the early update() lets loading start during state setup.
		game.screenAtlas = game.assetManager.get("screens/screen040.atlas", TextureAtlas.class);
		game.background = game.screenAtlas.findRegion("screen040");	
		//grab references to images on screen
		
		// cover open
		coverRegion = game.screenAtlas.findRegion("scr040-box-cover-open");
		
		// dial backlit
		litDialRegion = game.screenAtlas.findRegion("scr040-litdial");
	
		// handle
		handleRegion = game.screenAtlas.findRegion("scr040-handle");
		

		// set up input processor and touchable regions
		inputMultiplexer = new InputMultiplexer();
		// Processors are asked in the order added, so the menu stage sees each touch before the
		// screen regions do.
		Gdx.input.setInputProcessor(inputMultiplexer);
		// add Stage, so menu button works
		inputMultiplexer.addProcessor(game.menuStage);
		//define touchable regions		
		game.screenInput = new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// The first region containing the point wins, so the test order settles overlaps:
				// 7 before 1, the cover (4) before the chest (2). Region 5 is never tested.
				Vector2 touchPoint = TouchPointMapper.toGamePoint(x,  y, game);
				if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(0))) {
			    	  touchRegion0();
				}
				else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(7))) {
					  touchRegion7();
				}
				else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(1))) {
					  touchRegion1();
				}
				// cover
				else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(4))) {
					  touchRegion4();
				}
				// chest
				else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(2))) {
					  touchRegion2();
				}
				else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(3))) {
					  touchRegion3();
				}
				// handle
				else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(6))) {
					  touchRegion6();
				}
				else {
					touchNoRegion();
				}
				// Every touch is consumed, including ones outside all regions.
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

		// play screen background track for this screen...
		// fade down previous screens background track
		game.audio.setMusicVolume(game.audio.previousTrack, false, 0.1f);
		// play world screens background track ...
		game.audio.setMusicVolume(game.audio.worldTrack, true, 0.1f);
		// set the game sound volume
		game.audio.loadChestSounds();

	}
	protected void  touchRegion0(){
		Gdx.app.log(TAG, "Region 0 touched");
		// The old message is hidden at once, replaced, then faded in over one second, so old and
		// new text never show together.
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenText.getText(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void  touchRegion1(){
		Gdx.app.log(TAG, "Region 1 touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenText.getText(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void  touchRegion2(){
		Gdx.app.log(TAG, "Region 2 touched");
		if (chestOpen){
			game.audio.playSound(game.audio.chestOpenSound);
			game.screenManager.goToScreen(game, 45);
		}
		else{
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getText(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
	}
	protected void  touchRegion3(){
		Gdx.app.log(TAG, "Region 3 touched");
		game.screenManager.goToScreen(game, 41);
	}
	/**
	 * The first touch opens the cover, which is kept only in memory until saveState(). Later
	 * touches go to screen 44 while the chest is shut, or into screen 45 once it is open.
	 */
	protected void  touchRegion4(){
		Gdx.app.log(TAG, "Region 4 touched");
		if (!chestCoverOpen){
			game.audio.playSound(game.audio.coverOpenSound, 0.5f, 0.0f);
			chestCoverOpen=true;
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getText(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else if (!chestOpen){
			game.screenManager.goToScreen(game, 44);
		}
		else{
				game.audio.playSound(game.audio.chestOpenSound);
				game.screenManager.goToScreen(game, 45);
		}
	}
	protected void  touchRegion6(){
		Gdx.app.log(TAG, "Region 6 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}
	/**
	 * Screen 42 opens from here only while the handle is not inserted; afterwards text 4 is shown
	 * instead.
	 */
	protected void  touchRegion7(){
		Gdx.app.log(TAG, "Region 7 touched");
		if (!windingBoxHandleInserted){
			game.screenManager.goToScreen(game, 42);
		}
		else{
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
		if (chestCoverOpen){
			// Region y is measured from the top but the batch draws from the bottom, hence the
			// flip. A 100-pixel-tall image at y = 50 on a 720-high screen lands at 720 - 100 - 50
			// = 570.
			game.batch.draw(coverRegion, coverPosition.x, game.LANDSCAPE_HEIGHT-coverRegion.getRegionHeight()-coverPosition.y);
		}
		// The dial lights only when all four flags hold together.
		if (wallSwitchOn && newFuse && mainPowerOn && switch7On){
			game.batch.draw(litDialRegion, litDialPosition.x, game.LANDSCAPE_HEIGHT-litDialRegion.getRegionHeight()- litDialPosition.y);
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
		// The menu stage is drawn last so the menu button stays on top of the scene and the debug
		// outlines.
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
	 * The atlas is unloaded on hide, so the regions taken from it must not be drawn after this.
	 */
	@Override
	public void hide() {
		// unload the atlas for this screen
		game.assetManager.unload("screens/screen040.atlas");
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
		// Only chestCoverOpen is saved, under the key the constructor reads back on restore.
		ScreenStateStore.setBoolean(chestState, "chestCoverOpen", chestCoverOpen);
	}
}
