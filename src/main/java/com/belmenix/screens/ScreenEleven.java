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
 * Screen 11
 * 
 */
public class ScreenEleven implements SavableScreen {
	public static final String TAG = ScreenEleven.class.getName();
	private boolean seenBefore = false;
	final WhatLiesUndergroundGame game;
	private ScreenState windowState;
	private boolean windowRemoved;
	private Vector2 battensPosition;
	private TextureRegion battensRegion;
	private InputMultiplexer inputMultiplexer;


	/**
	 * Constructor - load the screen resources into the asset manager, wait for it to load
	 * get the regions required for this screen
	 * @param game the application
	 */
	public ScreenEleven(final WhatLiesUndergroundGame game) {
		// keep the game reference
		this.game = game;
		
		// queue the atlas for the screen
		game.assetManager.load("screens/screen011.atlas", TextureAtlas.class);

		// Starts loading the atlas queued above. finishLoading() later blocks before the atlas is
		// read.
		game.assetManager.update();
		
		// The third hot area belongs to this screen only. hide() turns it off and resume()
		// restores it.
		game.thirdHotArea.setVisible(true);
		
		// did the player see this screen before
		seenBefore = game.screenManager.setUpGameScreen(game, 11);
		// set the current screen number on the ReturnButton
		setScreenNumber(11);
		// Both branches load the same window state. The only difference on a first visit is that
		// the screen is marked visited.
		if (!seenBefore) {
			ScreenStateStore.markVisited(game, 11);
			// The window flag is read from screen 13's stored "windowRemoved". It is false when
			// screen 13 has never been visited.
			if (ScreenStateStore.isVisited(game, 13)) {
				windowState =  ScreenStateStore.findState(game, 13);
				windowRemoved = ScreenStateStore.getBoolean(windowState, "windowRemoved");
			} else {
				windowRemoved = false;
			}		
		} else {
			if (ScreenStateStore.isVisited(game, 13)) {
				windowState =  ScreenStateStore.findState(game, 13);
				windowRemoved = ScreenStateStore.getBoolean(windowState, "windowRemoved");
			} else {
				windowRemoved = false;
			}		
		}
		game.screenManager.prepareScreen(game);
		// activate the hot area
		game.backButton.setTouchable(Touchable.enabled);
		game.showHotArea();

		game.setHotAreaTarget(true, true, 6);
		// activate the third hot area
		game.thirdHotArea.setTouchable(Touchable.enabled);
		game.bindSideShedArrow();

		// The third hot area leads to screen 13, the same target as touch region 0.
		game.setSideShedArrowState(true, true, 13);


		// load the screen regions for the input handling
		game.screenRegions = game.screenManager.getScreenRegions(11);
		// Region 5 is both the battens' draw anchor and a touch region, so moving it moves the
		// image and the touch area together.
		battensPosition = new Vector2(game.screenRegions.get(5).x, game.screenRegions.get(5).y);


		// load the LabelMessages list
		game.labelMessages = game.screenManager.getLabelMessages(game, 11);

		
		// have to call finishLoading before getting atlas object
		game.assetManager.finishLoading();
		game.screenAtlas = game.assetManager.get("screens/screen011.atlas", TextureAtlas.class);
		game.backgroundRegion = game.screenAtlas.findRegion("screen011");

		battensRegion = game.screenAtlas.findRegion("scr011-battens");		
		
		// the input multiplexer handles the keypresses and the touches on the ui
		inputMultiplexer = new InputMultiplexer();
		// set the multiplexer as the input processor
		Gdx.input.setInputProcessor(inputMultiplexer);
		// add the scene as first receiver of the input from the user
		inputMultiplexer.addProcessor(game.stage);

		// adapter to receive events not processed by the scene
		game.inputAdapter = new InputAdapter() {
		          @Override
		          public boolean	touchDown (int screenX, int screenY, int pointer, int button) {
	                Vector2 point = TouchPointMapper.toGamePoint(screenX,  screenY, game);
	                // region 5 is checked first
	                if (TouchPointMapper.contains(point, game.screenRegions.get(5))) {
	                	touchRegion5();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(1))) {
	                	touchRegion1();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(2))) {
	                	touchRegion2();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(3))) {
	                	touchRegion3();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(4))) {
	                	touchRegion4();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(0))) {
	                	touchRegion0();
	                } else {
	                	touchRegionNone();
	                }
	                // Every touch reaching the adapter is consumed; the stage ahead of it in the
	                // multiplexer sees each touch first.
	                return true;
		          }
		          
				  @Override
				public boolean touchUp(int screenX, int screenY, int pointer, int button) {
					return true;
				}
				  
		        };
		// receive events that the scene passed on
		inputMultiplexer.addProcessor(game.inputAdapter);

		// in debug mode log the screen regions
		if (game.debug) {
			for (Rectangle screenRegion : game.screenRegions) {
				Gdx.app.log(TAG, "screenRegion: " + screenRegion.toString());
			}			
		}

		
		game.audioManager.loadLadderSounds();
	}

	/**
	 * Go to screen 13
	 */
	protected void touchRegion0() {
		game.screenManager.changeScreen(game, 13);
		
		Gdx.app.log(TAG, "Region 0 touched");
	}


	/**
	 * Go to screen 12
	 */
	protected void touchRegion1() {
		game.screenManager.changeScreen(game, 12);
		Gdx.app.log(TAG, "Region 1 touched");
	}
	
	/**
	 * Go to screen 6
	 */
	protected void touchRegion2() {
		Gdx.app.log(TAG, "Region 2 touched");
		game.screenManager.changeScreen(game, 6);
	}
	
	/**
	 * Show message 0
	 */
	protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText(game.labelMessages.getMessage(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	/**
	 * Show message 1
	 */
	protected void touchRegion4() {
		Gdx.app.log(TAG, "Region 4 touched");
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText(game.labelMessages.getMessage(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	/**
	 * Show message 2 once the window has been removed
	 */
	protected void touchRegion5() {
		Gdx.app.log(TAG, "Region 5 touched");
		
		// Before the window is removed, a touch on region 5 does nothing at all. It neither shows
		// a message nor fades out the current one.
		if (windowRemoved) {
			// The instant alpha(0) hides the old text before the swap, then the new message fades
			// in over one second.
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.labelMessages.getMessage(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
	}
	
	/**
	 * Fade out the message label
	 */
	protected void touchRegionNone() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
	}

	
	/**
	 * Called when the screen becomes visible
	 */
	@Override
	public void show() {
		game.audioManager.startBirdSound();
	}

	/**
	 * Draw the screen
	 */
	@Override
	public void render(float delta) {
		// clear the screen ready for next set of images to be drawn
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// tell the camera to update its matrices
		game.camera.update();

		// start drawing with the sprite batch
		game.batch.begin();

		// draw the backdrop for the screen
		game.batch.draw(game.backgroundRegion, 0, 0, game.VIRTUAL_SCREEN_WIDTH, game.VIRTUAL_SCREEN_HEIGHT);
				
		if (windowRemoved) {
			// Battens appear only once the window is removed. The y is flipped from the region's
			// top origin: drawY = height - regionHeight - y.
			game.batch.draw(battensRegion, battensPosition.x, game.VIRTUAL_SCREEN_HEIGHT - battensRegion.getRegionHeight() - battensPosition.y);			
		}

		game.batch.end();

		// Debug mode draw the interaction zones for the screen
		if (game.debug) {
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			// set the drawing to be lines
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1.0f, 0.0f, 0.0f, 1.0f);
			// draw a rectangle for all zones in the screen
			for (Rectangle screenRegion : game.screenRegions) {
				// Same flip as the sprites, so each debug outline matches its touch area.
				game.shapeRenderer.rect(screenRegion.x, game.VIRTUAL_SCREEN_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width, screenRegion.height);
			}
			game.shapeRenderer.end();
		}

		// tell the camera to update its matrices
		game.stageCamera.update();
		// update the stage's actors
		game.stage.act(delta);
		// draw the scene to show the message and icons
		game.stage.draw();
	}

	/**
	 * Manage the resizing of the game screen
	 */
	@Override
	public void resize(int x, int y) {
		game.viewport.update(x, y);
		game.stage.getViewport().update(x, y, true);
	}

	/**
	 * Application lost focus
	 */
	@Override
	public void pause() {
	}

	/**
	 * Received focus 
	 */
	@Override
	public void resume() {
		game.audioManager.startBirdSound();
		game.screenManager.resumeScreen(game);
		
		game.thirdHotArea.setVisible(true);
		// Any running fade is dropped before fading the third hot area to 0.8 alpha over one
		// second.
		game.thirdHotArea.clearActions();
		game.thirdHotArea.addAction(Actions.alpha(0.8f, 1.0f));
	}

	/**
	 * Hide this screen and release its resources
	 */
	@Override
	public void hide() {
		// unload the assets for this screen
		game.assetManager.unload("screens/screen011.atlas");
		
		// Keeps the third hot area from staying visible on the next screen.
		game.thirdHotArea.setVisible(false);

		dispose();
	}

	/**
	 * Nothing to release
	 */
	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// set the input processing to use the multiplexer for received messages
		Gdx.input.setInputProcessor(inputMultiplexer);	
	}

	public void setScreenNumber(int screenNumber) {
		// store the screen number on the ReturnButton
		game.gameState.setScreenNumber(screenNumber);
		
	}

	@Override
	public void saveState() {

		
	}
}
