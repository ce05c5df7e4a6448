/*
 * Runs game screen 39, a room with a door. The constructor stops and unloads the previous sounds
 * and queues this screen's atlas. It then asks screenHelper whether a saved state exists, and
 * either writes a new save entry with the door closed or reads the door flag back from it. Touches
 * reach the stage first, then an adapter that sends each touch to a handler for the first of five
 * regions containing it. Region 0 is the door: it reacts to the held item and opens on item 36.
 * render draws the closed or open backdrop from the same flag that saveState writes back.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.core.TouchUtil;
import com.belmenix.core.SaveManager;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class BoxRoomScreen implements SavableScreen {
	
	public static final String TAG = BoxRoomScreen.class.getName();

	/**
	 * Holds the result of setUpGameScreen; true means screen 39 already has saved state, so the
	 * door flag is read rather than defaulted.
	 */
	private boolean stateLoaded = false;
	
	final WhatLiesUndergroundGame game;
	private ScreenState saveData;
	private InputMultiplexer inputMux;
	private TextureRegion openRegion;
	/**
	 * Chooses the backdrop in render and the behaviour of region 0; it is persisted under the key
	 * "boxRoomDoorOpen".
	 */
	private boolean boxRoomDoorOpen;
	
	public BoxRoomScreen (final WhatLiesUndergroundGame gam) {
		game = gam;

		// Sounds from the previous screen are stopped and unloaded before this screen loads its
		// own door sounds at the end of the constructor.
		game.soundManager.stopBirdSound();
		game.soundManager.stopTrack();
		game.soundManager.unloadAllSounds();
		
		game.assetManager.load("screens/screen039.atlas",
				TextureAtlas.class);

		// One loading step starts the atlas; finishLoading below blocks until it is ready, so the
		// setup between can run first.
		game.assetManager.update();

		stateLoaded = game.screenHelper.setUpGameScreen(game, 39);

		// Records 39 as the current screen number in gameState before any save entry is created or
		// read.
		setScreen(39);
		if (!stateLoaded) {
			boxRoomDoorOpen = false;
			// On a first visit the entry is created, fetched, given the closed default and saved,
			// so later visits take the loaded branch.
			SaveManager.createScreenState(game, 39);
			saveData = SaveManager.getScreenState(game, 39);
			
			saveData.screenData.put("boxRoomDoorOpen", boxRoomDoorOpen);
			
			SaveManager.saveScreenState(game, saveData);
		} else {
			saveData = SaveManager.loadScreenState(game, 39);
			boxRoomDoorOpen = SaveManager.getBoolean(saveData, "boxRoomDoorOpen");
		}

		game.screenHelper.updateInventoryIcon(game);
		
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();

		game.setBackButtonState(true, true, 18);

		// The touch handler reads indices 0 to 4, so this list must hold at least five rectangles
		// or get throws.
		game.screenRegions = game.screenHelper.loadScreenRegions(39);

		game.screenText = game.screenHelper.loadScreenText(game, 39);

		// Must finish before assetManager.get, which needs the atlas already loaded.
		game.assetManager.finishLoading();

		game.screenAtlas = game.assetManager.get("screens/screen039.atlas",
				TextureAtlas.class);

		// background holds the closed image and openRegion the open one; render picks between them
		// on boxRoomDoorOpen.
		game.background = game.screenAtlas.findRegion("screen039-closed");
		openRegion = game.screenAtlas.findRegion("screen039-open");
		
		inputMux = new InputMultiplexer();
		// The multiplexer is installed before its processors are added; activateInput reinstalls
		// it later.
		Gdx.input.setInputProcessor(inputMux);

		// Priority one goes to the stage. If it hasn't used the touch
		// events
		// in any way, the game gets them.
		inputMux.addProcessor(game.stage);

		// On touch down, locate which region is being touched.
		game.screenInput = new InputAdapter() {
			// Regions are tested in index order and the first match wins, so a point inside both
			// regions 1 and 3 goes to region 1. Returning true consumes every touch.
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer,
					int button) {

				Vector2 touchPoint = TouchUtil.toWorldPoint(screenX,
						screenY, game);

				if (TouchUtil.isInside(touchPoint,
						game.screenRegions.get(0))) {
					onRegion0Touched();
				} else if (TouchUtil.isInside(touchPoint,
						game.screenRegions.get(1))) {
					onRegion1Touched();
				} else if (TouchUtil.isInside(touchPoint,
						game.screenRegions.get(2))) {
					onRegion2Touched();
				} else if (TouchUtil.isInside(touchPoint,
						game.screenRegions.get(3))) {

					onRegion3Touched();
				} else if (TouchUtil.isInside(touchPoint,
						game.screenRegions.get(4))) {

					onRegion4Touched();
				
				} else {
					onNoRegionTouched();
				}

				return true;
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer,
					int button) {
				return true;
			}
		};

		// This sends unused touch events to the game.
		inputMux.addProcessor(game.screenInput);

		if (game.debug) {
			for (Rectangle r : game.screenRegions) {
				Gdx.app.log(TAG, "screenRegion: " + r.toString());
			}
		}

		// Door sounds are loaded here, after unloadAllSounds, so doorOpenSound is available when
		// region 0 plays it.
		game.soundManager.setMusicVolume(game.soundManager.caveAmbience, false, 0.3f);
		game.soundManager.setMusicVolume(game.soundManager.boxRoomAmbience, true, 0.3f);
		game.soundManager.loadDoorSounds();
	}

	/**
	 * When the door is open, this leads to screen 40. When it is closed, the reply depends on the
	 * held item: -1 gives text 2; items 2, 22, 23 and 37 give text 3; item 5 gives text 4; items
	 * 35 and 38 give text 5. Item 36 plays the door sound, shows text 6, opens the door and is
	 * removed; any other item gives text 7.
	 */
	protected void onRegion0Touched() {
		Gdx.app.log(TAG, "Region 0 touched");

		if (boxRoomDoorOpen) {
			game.screenHelper
					.changeScreen(game, 40);
		} else {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				// Alpha is reset to zero before the new text fades in over one second, so the
				// message visibly reappears even if one was already shown.
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.screenText.getText(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
			} else if (game.gameState.getItemCurrentlyHeld() == 2 ||
					game.gameState.getItemCurrentlyHeld() == 22 || 
					game.gameState.getItemCurrentlyHeld() == 23 ||
					game.gameState.getItemCurrentlyHeld() == 37) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 3));
					game.messageLabel.addAction(Actions.fadeIn(1.0f));
			} else if ((game.gameState.getItemCurrentlyHeld() == 5)) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 4));
					game.messageLabel.addAction(Actions.fadeIn(1.0f));
			} else if (game.gameState.getItemCurrentlyHeld() == 35
					|| game.gameState.getItemCurrentlyHeld() == 38) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 5));
					game.messageLabel.addAction(Actions.fadeIn(1.0f));
			} else if (game.gameState.getItemCurrentlyHeld() == 36) {
					game.soundManager.playSoundPanned(
							game.soundManager.doorOpenSound, 1.0f,
							-0.5f);
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 6));
					game.messageLabel.addAction(Actions.fadeIn(1.0f));
					// The open backdrop appears on the next render, but the flag reaches saveData
					// only when saveState is called.
					boxRoomDoorOpen = true;
					game.screenHelper.removeItem(36, game);
			} else {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.screenText.getText(game, 7));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
			}
		}
	}
	
	protected void onRegion1Touched() {
		Gdx.app.log(TAG, "Region 1 touched");

		game.screenHelper
				.changeScreen(game, 46);
	}
	
	/**
	 * Fades out any current message over one second without showing new text, the same as touching
	 * no region.
	 */
	protected void onRegion2Touched() {
		Gdx.app.log(TAG, "Region 2 touched");

		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}
	
	protected void onRegion3Touched() {
		Gdx.app.log(TAG, "Region 3 touched");

		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenText.getText(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void onRegion4Touched() {
		Gdx.app.log(TAG, "Region 4 touched");

		game.screenHelper
				.changeScreen(game, 50);
	}

	protected void onNoRegionTouched() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}

	@Override
	public void show() {
	}

	/**
	 * Clears to black, draws the backdrop for the door state, draws optional debug outlines, and
	 * draws the stage last so the UI sits on top.
	 */
	@Override
	public void render(float delta) {
		// Clear the screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();

		game.batch.begin();
		if (boxRoomDoorOpen) {
			game.batch.draw(openRegion, 0, 0, game.worldWidth,
					game.worldHeight);
		} else {
			game.batch.draw(game.background, 0, 0, game.worldWidth,
					game.worldHeight);
		}

		game.batch.end();

		
		if (game.debug) {
			game.shapeRenderer.setProjectionMatrix(game.batch
					.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle r : game.screenRegions) {
				// Region y is measured from the top, so it is flipped: with worldHeight 600, y 100
				// and height 50, the outline is drawn at y 450.
				game.shapeRenderer.rect(r.x, game.worldHeight
						- r.y - r.height, r.width, r.height);
			}
			game.shapeRenderer.end();
		}

		game.uiCamera.update();

		game.stage.act(delta);
		game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Resize the game viewport & camera
		game.gameViewport.update(width, height);

		//resize our stage
		game.stage.getViewport().update(width, height, true);

	}

	@Override
	public void pause() {

	}

	/**
	 * Restores the shared screen elements through screenHelper after the app resumes.
	 */
	@Override
	public void resume() {
		game.screenHelper
				.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Unloads this screen's atlas when it is hidden; dispose has no body.
		game.assetManager.unload("screens/screen039.atlas");
		dispose();
	}


	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// Reinstalls this screen's multiplexer after something else has taken input.
		Gdx.input.setInputProcessor(inputMux);
	}

	@Override
	public void saveState() {
		// Copies the current door flag into saveData under the key used in the constructor.
		SaveManager.setBoolean(saveData, "boxRoomDoorOpen", boxRoomDoorOpen);
		
	}

	public void setScreen(int s) {
		game.gameState.setScreenNumber(s);
	}
}
