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
 * Screen 9
 * 
 */
public class ScreenNine implements SavableScreen {
	public static final String TAG = ScreenNine.class.getName();
	private boolean seenBefore = false;
	final WhatLiesUndergroundGame game;
	private boolean boltVisible;
	private Vector2 boltPosition;
	private TextureRegion boltRegion;
	private InputMultiplexer inputMultiplexer;
	private ScreenState boltState;


	/**
	 * Constructor - load the screen resources into the asset manager, wait for it to load
	 * get the regions required for this screen
	 * @param game the application
	 */
	public ScreenNine(final WhatLiesUndergroundGame game) {
		// keep the game reference
		this.game = game;
		
		// queue the atlas for the screen
		game.assetManager.load("screens/screen009.atlas", TextureAtlas.class);

		// Starts loading the atlas queued above. The blocking finishLoading() further down must
		// still run before the atlas is fetched.
		game.assetManager.update();
		// did the player see this screen before
		seenBefore = game.screenManager.setUpGameScreen(game, 9);
		// set the current screen number on the ReturnButton
		setScreenNumber(9);
		// On a first visit the bolt stays hidden whatever other screens recorded, and this screen
		// is marked visited so later visits take the else branch.
		if (!seenBefore) {
			boltVisible = false;
			ScreenStateStore.markVisited(game, 9);
		} else {
			// Bolt visibility comes from the state that screen 78 stored under "bolt". If screen
			// 78 was never visited, there is no state to read and the bolt stays hidden.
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

		game.setHotAreaTarget(true, true, 6);

		// load the screen regions for the input handling
		game.screenRegions = game.screenManager.getScreenRegions(9);
		// Region 8 is never tested in touchDown. It only anchors the bolt image, so the region
		// list for screen 9 must hold at least nine entries or get(8) throws.
		boltPosition = new Vector2(game.screenRegions.get(8).x, game.screenRegions.get(8).y);


		// load the LabelMessages list
		game.labelMessages = game.screenManager.getLabelMessages(game, 9);

		
		// have to call finishLoading before getting atlas object
		game.assetManager.finishLoading();
		// get() only succeeds for an asset that has finished loading, which is why finishLoading()
		// comes first.
		game.screenAtlas = game.assetManager.get("screens/screen009.atlas", TextureAtlas.class);
		game.backgroundRegion = game.screenAtlas.findRegion("screen009");

		boltRegion = game.screenAtlas.findRegion("scr009-bolt");		
		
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
	                // Regions are tested in index order and the first match wins. Where regions
	                // overlap, the lower index takes the touch.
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
	                // Every touch that reaches this adapter is consumed. The stage sits ahead of
	                // it in the multiplexer, so UI actors still get first refusal.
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

		
		// Called last, once this screen's regions, messages and input are in place.
		game.audioManager.loadLadderSounds();
	}

	/**
	 * Go to screen 11
	 */
	protected void touchRegion0() {
		// The screen change is requested before the log line, so the log is written after
		// changeScreen returns.
		game.screenManager.changeScreen(game, 11);		

		Gdx.app.log(TAG, "Region 0 touched");
	}


	/**
	 * Go to screen 10
	 */
	protected void touchRegion1() {
		Gdx.app.log(TAG, "Region 1 touched");
		game.screenManager.changeScreen(game, 10);
	}
	
	/**
	 * Go to screen 10
	 */
	protected void touchRegion2() {
		Gdx.app.log(TAG, "Region 2 touched");
		game.screenManager.changeScreen(game, 10);
	}
	
	/**
	 * Only log the touch
	 */
	protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");
	}
	
	/**
	 * Go to screen 6
	 */
	protected void touchRegion4() {
		game.screenManager.changeScreen(game, 6);
	}
	
	/**
	 * Only log the touch
	 */
	protected void touchRegion5() {
		Gdx.app.log(TAG, "Region 5 touched");
	}
	
	/**
	 * Show message 1
	 */
	protected void touchRegion6() {
		Gdx.app.log(TAG, "Region 6 touched");
		// Hiding the label instantly before swapping the text keeps the new message from appearing
		// at the old opacity; it then fades in over one second.
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText(game.labelMessages.getMessage(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	/**
	 * Show message 2
	 */
	protected void touchRegion7() {
		Gdx.app.log(TAG, "Region 7 touched");
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText(game.labelMessages.getMessage(game, 2));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	/**
	 * Fade out the message label
	 */
	protected void touchRegionNone() {
		Gdx.app.log(TAG, "Region none touched");
		// Unlike the instant alpha(0) used before a text swap, this fades the label out over one
		// second.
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
			// Region y is measured from the top of the screen, while the batch draws from the
			// bottom. For example, with a screen height of 1080, a 100-pixel-tall image at y = 200
			// is drawn at 1080 - 100 - 200 = 780.
			game.batch.draw(boltRegion, boltPosition.x, game.VIRTUAL_SCREEN_HEIGHT - boltRegion.getRegionHeight() - boltPosition.y);			
		}

		game.batch.end();

		// Debug mode draw the interaction zones for the screen
		if (game.debug) {
			// The batch's projection is reused so the debug outlines line up with the sprites
			// drawn above.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			// set the drawing to be lines
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1.0f, 0.0f, 0.0f, 1.0f);
			// draw a rectangle for all zones in the screen
			for (Rectangle screenRegion : game.screenRegions) {
				// Same top-to-bottom flip as the sprites, so each outline covers the area its
				// touch test uses.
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
		// Passing true recentres the stage camera on the new viewport size.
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
	}

	/**
	 * Hide this screen and release its resources
	 */
	@Override
	public void hide() {
		// unload the assets for this screen
		game.assetManager.unload("screens/screen009.atlas");

		// Runs after the atlas has been queued for unloading; dispose() itself holds nothing to
		// release.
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

	/**
	 * Records the current screen number on the ReturnButton.
	 */
	public void setScreenNumber(int screenNumber) {
		// store the screen number on the ReturnButton
		game.gameState.setScreenNumber(screenNumber);
		
	}

	@Override
	public void saveState() {

		
	}
}
