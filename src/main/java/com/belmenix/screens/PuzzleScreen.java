/*
 * Runs one scene of the game, with a closed view and an open view, and lets the player take a
 * single puzzle item from the open view. The constructor restores or creates the saved record of
 * whether the puzzle was taken, loads the scene's art and regions, and installs a touch handler.
 * Touches are matched against numbered regions, and the handlers change `showingOpenScreen` and
 * `puzzleCollected`. `render` reads both flags to choose what to draw, and `saveState` writes
 * `puzzleCollected` back to the stored record.
 */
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
import com.belmenix.core.TouchUtil;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class PuzzleScreen implements SavableScreen {

	public static final String LOG_TAG = PuzzleScreen.class.getName();

	/**
	 * Set from the registry during construction; it chooses between creating a fresh saved record
	 * and loading the existing one.
	 */
	private boolean stateRestored = false;

	final WhatLiesUndergroundGame game;

	private ScreenState screenState;
	/**
	 * Starts false on both the fresh and the restored path, so the scene always opens in the
	 * closed view.
	 */
	private boolean showingOpenScreen;
	private boolean puzzleCollected;

	private TextureRegion openScreenRegion;
	private TextureRegion puzzleRegion;

	private InputMultiplexer inputMultiplexer;

	public PuzzleScreen(final WhatLiesUndergroundGame game) {
		this.game = game;

		// `update()` only advances queued loading; `finishLoading()` further down blocks until the
		// atlas is ready, before any region is taken from it.
		game.assetManager.load("screens/screen069.atlas", TextureAtlas.class);
		game.assetManager.update();
		
		stateRestored = game.screenRegistry.setUpGameScreen(game, 69);

		goToScreen(69);

		// On first entry, a record is created with `puzzleCollected` false and saved at once, so a
		// later restore finds the key.
		if (!stateRestored) {
			showingOpenScreen = false;
			puzzleCollected = false;

			ScreenStateStore.initScreenState(game, 69);

			screenState = ScreenStateStore.getScreenState(game, 69);
			screenState.screenData.put("puzzleCollected", puzzleCollected);
			ScreenStateStore.saveScreenState(game, screenState);
		}
		else {
			showingOpenScreen = false;

			screenState = ScreenStateStore.loadScreenState(game, 69);
			
			// Only the collected flag is persisted; the open or closed view is never restored.
			puzzleCollected = ScreenStateStore.getBoolean(screenState, "puzzleCollected");
		}

		game.screenRegistry.prepareScreen(game);

		// setup back button
		game.backButton.setTouchable(Touchable.enabled);
		// setup overlay
		game.bindBackButton();
		// start over button
		game.setBackButtonState(true, true, 46);

		game.screenRegions = game.screenRegistry.getScreenRegions(69);
		game.screenMessages = game.screenRegistry.getScreenMessages(game, 69);
		
		game.assetManager.finishLoading();
		game.screenAtlas = game.assetManager.get("screens/screen069.atlas", TextureAtlas.class);
		game.backgroundRegion = game.screenAtlas.findRegion("screen069");
		openScreenRegion = game.screenAtlas.findRegion("screen069-open");
		puzzleRegion = game.screenAtlas.findRegion("scr069-puzzle");

		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		// The stage is added before the scene handler, so UI actors such as the back button get
		// each touch first.
		inputMultiplexer.addProcessor(game.stage);

		game.screenInputProcessor = new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				Vector2 touchPos = TouchUtil.toWorldCoordinates(x, y, game);
				// Regions are tested in order and the first hit wins, so where regions overlap,
				// the lower index takes the touch.
				if (!showingOpenScreen) {
					// we're on the main screen
					if (TouchUtil.isInRegion(touchPos, game.screenRegions.get(0))) {
						onRegion0Touched();
					} else if (TouchUtil.isInRegion(touchPos, game.screenRegions.get(1))) {
						onRegion1Touched();
					} else if (TouchUtil.isInRegion(touchPos, game.screenRegions.get(2))) {
						onRegion2Touched();
					} else {
						onNoRegionTouched();
					}
				} else {
					// we're on the open screen
					if (TouchUtil.isInRegion(touchPos, game.screenRegions.get(2))) {
						onRegion2Touched();
					} else if (TouchUtil.isInRegion(touchPos, game.screenRegions.get(3))) {
						onRegion3Touched();
					} else if (TouchUtil.isInRegion(touchPos, game.screenRegions.get(4))) {
						onRegion4Touched(touchPos);
					} else if (TouchUtil.isInRegion(touchPos, game.screenRegions.get(5))) {
						onRegion5Touched();
					} else {
						onNoRegionTouched();
					}
				}
				// Every touch is reported as handled, including misses, so no later processor
				// receives it.
				return true;
			}
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {

				return true;
			}
		};

		inputMultiplexer.addProcessor(game.screenInputProcessor);

		if (game.debugMode) {
			for (Rectangle rectTemp : game.screenRegions) {
				Gdx.app.log(LOG_TAG, "screenRegion: " + rectTemp.toString());
			}
		}

		game.soundManager.loadCisternSounds();
	}

	protected void onRegion0Touched() {
		Gdx.app.log(LOG_TAG, "Region 0 touched");

		// The message fades over one second, even when holding an item blocks the view from
		// opening.
		game.messageLabel.addAction(Actions.alpha(0, 1));

		// `-1` means no item is held; opening only happens with empty hands.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.soundManager.playSound(game.soundManager.wickerDrawerOpenSound, 1.0f, 0.0f, 0.99f, 1.01f);

			showingOpenScreen = true;
		}
	}

	protected void onRegion1Touched() {
		Gdx.app.log(LOG_TAG, "Region 1 touched");

		// Alpha drops to zero instantly, so the new text fades in from invisible even if an older
		// message was still showing.
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenMessages.getMessage(game, 0));
		game.messageLabel.addAction(Actions
				.fadeIn(1));
	}

	protected void onRegion2Touched() {
		Gdx.app.log(LOG_TAG, "Region 2 touched");

		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenMessages.getMessage(game, 1));
		game.messageLabel.addAction(Actions
				.fadeIn(1));
	}

	protected void onRegion3Touched() {
		Gdx.app.log(LOG_TAG, "Region 3 touched");

		game.messageLabel.addAction(Actions.alpha(0, 1));

		// Closes back to the main view with the same empty-hands rule as opening.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.soundManager.playSound(game.soundManager.closeSound, 1.0f, 0.0f, 0.99f, 1.01f);
			showingOpenScreen = false;
		}
	}

	protected void onRegion4Touched(Vector2 touchPos2) {
		Gdx.app.log(LOG_TAG, "Region 4 touched");

		// The first tap with empty hands adds item 34 and sets the flag. The flag reaches storage
		// only when `saveState` runs.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			if (!puzzleCollected) {
				game.soundManager.playSound(game.soundManager.pickUpSound, 1.0f, 0.0f, 0.99f, 1.01f);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.screenMessages.getMessage(game, 2));
				game.messageLabel.addAction(Actions
						.fadeIn(1));
				puzzleCollected = true;
				game.inventory.addItem(34);
			} else {
				// The raw touch point is passed in so this check can forward a tap in the overlap
				// of regions 4 and 5 to region 5's message.
				if (TouchUtil.isInRegion(touchPos2, game.screenRegions.get(5))) {
					// once the puzzle is collected, a tap that also lies in region 5 is handled there
					onRegion5Touched();
				} else {
					game.messageLabel.addAction(Actions.alpha(0, 1));
				}
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}

	protected void onRegion5Touched() {
		Gdx.app.log(LOG_TAG, "Region 5 touched");

		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
		game.messageLabel.addAction(Actions
				.fadeIn(1));
	}

	protected void onNoRegionTouched() {
		Gdx.app.log(LOG_TAG, "Region none touched");

		game.messageLabel.addAction(Actions.alpha(0, 1));
	}

	@Override
	public void show() {

	}

	@Override
	public void render(float delta) {
		// Clears to opaque black each frame before the full-view background is drawn over it.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();

		game.batch.begin();
		if (!showingOpenScreen) {
			// Both background images are stretched to the full view size, whatever the source
			// region size.
			game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
		} else {
			game.batch.draw(openScreenRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
			if (!puzzleCollected) {
				// Region rectangles use a top-left origin, and the batch uses bottom-left, so y is
				// flipped: with a view height of 600, a region at y 100 and height 50 is drawn at
				// y 450. Region 6 is used only here, as the puzzle's draw area.
				game.batch.draw(puzzleRegion,
						game.screenRegions.get(6).x,
						game.VIEW_HEIGHT - game.screenRegions.get(6).y - game.screenRegions.get(6).height,
						game.screenRegions.get(6).width,
						game.screenRegions.get(6).height);
			}
		}

		game.batch.end();

		if (game.debugMode) {
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());

			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			// In debug mode, each region is outlined in red with the same y flip, so the outlines
			// line up with the touch areas.
			for (Rectangle rectTemp : game.screenRegions) {
				game.shapeRenderer.rect(rectTemp.x, game.VIEW_HEIGHT - rectTemp.y - rectTemp.height, rectTemp.width,
						rectTemp.height);
			}
			game.shapeRenderer.end();
		}

		game.uiCamera.update();
		// The stage is updated and drawn after the scene, so UI actors sit on top.
		game.stage.act(delta);
		game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// The `true` argument re-centres the stage camera on each resize.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		game.screenRegistry.onResume(game);
	}

	@Override
	public void hide() {
		if (showingOpenScreen) {
			// Leaving while the open view is showing plays the close sound, softer and panned
			// compared with a tapped close.
			game.soundManager.playSound(game.soundManager.closeSound, 0.7f, 0.5f, 0.99f, 1.01f);
		}

		// The atlas is unloaded when the screen is hidden, so the texture regions held here must
		// not be drawn afterwards.
		game.assetManager.unload("screens/screen069.atlas");

		dispose();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void activateInput() {
		// Reinstalls this screen's multiplexer, for when another input processor has taken over.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void goToScreen(int screenNumber) {
		game.gameState.setScreenNumber(screenNumber);
	}

	@Override
	public void saveState() {
		// Updates the in-memory record with the current flag, which is the only value the
		// constructor later reads back.
		ScreenStateStore.setValue(screenState, "puzzleCollected", puzzleCollected);
	}

}
