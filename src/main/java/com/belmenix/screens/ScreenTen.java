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
 * Screen 10
 * 
 */
public class ScreenTen implements SavableScreen {
	public static final String TAG = ScreenTen.class.getName();
	private boolean seenBefore = false;
	final WhatLiesUndergroundGame game;
	private boolean boltVisible;
	private Vector2 boltPosition;
	private Vector2 windowPosition;
	private TextureRegion boltRegion;
	private TextureRegion noWindowRegion;
	private InputMultiplexer inputMultiplexer;
	private ScreenState windowState;
	private boolean windowRemoved;
	private ScreenState boltState;


	/**
	 * Constructor - load the screen resources into the asset manager, wait for it to load
	 * get the regions required for this screen
	 * @param game the application
	 */
	public ScreenTen(final WhatLiesUndergroundGame game) {
		// keep the game reference
		this.game = game;
		
		// queue the atlas for the screen
		game.assetManager.load("screens/screen010.atlas", TextureAtlas.class);

		// Starts loading the atlas queued above. finishLoading() later blocks until it is ready.
		game.assetManager.update();
		
		// The second hot area is shown for this screen only. hide() turns it off again and
		// resume() brings it back.
		game.secondHotArea.setVisible(true);
		game.secondHotArea.setPosition(1240, 899);
		
		// did the player see this screen before
		seenBefore = game.screenManager.setUpGameScreen(game, 10);
		// set the current screen number on the ReturnButton
		setScreenNumber(10);
		// On a first visit both the bolt and the window overlay stay hidden (windowRemoved keeps
		// its default false), and the screen is marked visited.
		if (!seenBefore) {
			boltVisible = false;
			ScreenStateStore.markVisited(game, 10);
		} else {
			// Window state comes from screen 13 under "windowRemoved". If screen 13 was never
			// visited, the window is drawn as present.
			if (ScreenStateStore.isVisited(game, 13)) {
				windowState =  ScreenStateStore.findState(game, 13);
				windowRemoved = ScreenStateStore.getBoolean(windowState, "windowRemoved");
			} else {
				windowRemoved = false;
			}
			// Bolt state is shared with screen 9; both read "bolt" from screen 78's stored state.
			if (ScreenStateStore.isVisited(game, 78)) {
				boltState =  ScreenStateStore.findState(game, 78);
				boltVisible = ScreenStateStore.getBoolean(boltState, "bolt");				
			} else {
				boltVisible = false;				
			}
		}
		game.screenManager.prepareScreen(game);
		// activate the hot area
		game.backButton.setTouchable(Touchable.enabled);
		game.showHotArea();

		game.setHotAreaTarget(true, true, 9);
		// activate the second hot area
		game.secondHotArea.setTouchable(Touchable.enabled);
		game.bindCurvedArrow();
		
		// The second hot area leads to screen 78, the same target as touch region 7.
		game.setCurvedArrowState(true, true, 78);


		// load the screen regions for the input handling
		game.screenRegions = game.screenManager.getScreenRegions(10);
		// Region 7 does double duty as a touch target and as the bolt's draw anchor. Region 8 is
		// never tested in touchDown and only positions the no-window image.
		boltPosition = new Vector2(game.screenRegions.get(7).x, game.screenRegions.get(7).y);
		windowPosition = new Vector2(game.screenRegions.get(8).x, game.screenRegions.get(8).y);

		// load the LabelMessages list
		game.labelMessages = game.screenManager.getLabelMessages(game, 10);

		// have to call finishLoading before getting atlas object
		game.assetManager.finishLoading();
		game.screenAtlas = game.assetManager.get("screens/screen010.atlas", TextureAtlas.class);
		game.backgroundRegion = game.screenAtlas.findRegion("screen010");
		
		boltRegion = game.screenAtlas.findRegion("scr010-bolt");
		noWindowRegion = game.screenAtlas.findRegion("scr010-nowindow");
		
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
	                // First match in index order wins, so overlapping regions resolve to the lower
	                // index.
	                if (TouchPointMapper.contains(point, game.screenRegions.get(0))) {
	                	touchRegion0();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(1))) {
	                	touchRegion1();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(2))) {
	                	touchRegion2();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(3))) {
	                	touchRegion3();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(4))) {
	                	touchRegion4();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(5))) {
	                	touchRegion5();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(6))) {
	                	touchRegion6();
	                } else if (TouchPointMapper.contains(point, game.screenRegions.get(7))) {
	                	touchRegion7();
	                } else {
	                	touchRegionNone();
	                }
	                // All touches reaching the adapter are consumed, including those outside every
	                // region.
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
	 * Fade out the message label
	 */
	protected void touchRegion0() {
		Gdx.app.log(TAG, "Region 0 touched");
		// Regions 0 and 1 behave like a touch on no region: they only fade the message out over
		// one second.
		game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
	}


	/**
	 * Fade out the message label
	 */
	protected void touchRegion1() {
		Gdx.app.log(TAG, "Region 1 touched");
		game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
	}
	
	/**
	 * Show message 0
	 */
	protected void touchRegion2() {
		Gdx.app.log(TAG, "Region 2 touched");
		// Hiding the label instantly before changing the text avoids a flash of the new message at
		// full opacity.
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText(game.labelMessages.getMessage(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	/**
	 * Go to screen 11
	 */
	protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");
		game.screenManager.changeScreen(game, 11);
	}
	
	/**
	 * Go to screen 13
	 */
	protected void touchRegion4() {
		Gdx.app.log(TAG, "Region 4 touched");
		game.screenManager.changeScreen(game, 13);
	}
	
	/**
	 * Only log the touch
	 */
	protected void touchRegion5() {
		Gdx.app.log(TAG, "Region 5 touched");
	}
	
	/**
	 * Only log the touch
	 */
	protected void touchRegion6() {
		Gdx.app.log(TAG, "Region 6 touched");
	}
	
	/**
	 * Go to screen 78
	 */
	protected void touchRegion7() {
		Gdx.app.log(TAG, "Region 7 touched");
		game.screenManager.changeScreen(game, 78);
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
				
		if (boltVisible) {
			// Both overlays use the top-origin region coordinates flipped to the batch's bottom
			// origin: drawY = height - regionHeight - y.
			game.batch.draw(boltRegion, boltPosition.x, game.VIRTUAL_SCREEN_HEIGHT - boltRegion.getRegionHeight() - boltPosition.y);			
		}
		
		if (windowRemoved) {
			// Drawn after the bolt, so where the two overlap the no-window image is on top.
			game.batch.draw(noWindowRegion, windowPosition.x, game.VIRTUAL_SCREEN_HEIGHT - noWindowRegion.getRegionHeight() - windowPosition.y);						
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
				// Outlines use the same vertical flip as the sprites so they match the touch
				// areas.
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
		
		game.secondHotArea.setVisible(true);
		// Pending actions are cleared first so an earlier fade cannot fight this one; the hot area
		// then fades to 0.8 alpha over one second.
		game.secondHotArea.clearActions();
		game.secondHotArea.addAction(Actions.alpha(0.8f, 1.0f));
	}

	/**
	 * Hide this screen and release its resources
	 */
	@Override
	public void hide() {
		// unload the assets for this screen
		game.assetManager.unload("screens/screen010.atlas");
		
		// Without this the second hot area would stay visible on the next screen.
		game.secondHotArea.setVisible(false);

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
