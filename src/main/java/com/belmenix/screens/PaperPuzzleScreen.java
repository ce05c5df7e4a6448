/*
 * Runs screen 22, a scene where a piece of paper can be picked up once. The constructor loads the
 * atlas, regions and messages, restores or creates the screen's stored state, and routes touches
 * on numbered regions to handlers that show a fading message chosen by what the player holds. The
 * paperCollected flag drives both the drawn overlay and persistence, because saveState writes it
 * back under "puzzlePaperCollected" and a later construction reads it again.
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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class PaperPuzzleScreen implements SavableScreen {

    public static final String TAG = PaperPuzzleScreen.class.getName();
	/**
	 * Shared game object that supplies assets, stage, message label, regions and the GameState
	 * read by every handler.
	 */
	final WhatLiesUndergroundGame game;

	/**
	 * Store entry for screen 22; saveState writes paperCollected into it.
	 */
	private ScreenState screenState;

	private TextureRegion paperRegion;
	/**
	 * Taken from region 4's x and y, which are measured from the top of the screen, so render
	 * flips the y value.
	 */
	private Vector2 paperPosition;


	private InputMultiplexer inputMultiplexer;


	/**
	 * Becomes true on the first empty-handed touch of region 0, and from then on render draws the
	 * paper region.
	 */
	private boolean paperCollected;

	private boolean alreadyVisited = false;

	public PaperPuzzleScreen(final WhatLiesUndergroundGame g) {

		this.game = g;

		// update only advances loading by one step; finishLoading further down blocks until the
		// atlas is ready, and AssetManager.get would throw without that call.
		game.assetManager.load("screens/screen022.atlas", TextureAtlas.class);
		game.assetManager.update();
		// Returns whether the screen was seen before, which decides between creating new state and
		// restoring stored state.
		alreadyVisited = game.screenLoader.setUpGameScreen(game, 22);
		setScreenNumber(22);

		// On a first visit the flag starts false and a new entry is stored; on later visits the
		// saved flag is read back, so the paper stays collected.
		if (!alreadyVisited) {
			paperCollected = false;
			ScreenStateStore.markVisited(game, 22);
			screenState = ScreenStateStore.getOrCreateState(game, 22);
			screenState.screenData.put("puzzlePaperCollected", paperCollected);
			ScreenStateStore.addState(game, screenState);
		} else {
			screenState = ScreenStateStore.findState(game, 22);
			paperCollected = ScreenStateStore.getBoolean(screenState, "puzzlePaperCollected");
		}


		game.screenLoader.updateInventoryIcon(game);

		game.backButton.setTouchable(Touchable.enabled);

		game.bindBackButton();


		// Set state of the arrows for going left or right
		game.setBackButtonState(true, true, 19); //make arrows appear

		// At least seven regions are needed: indices 0, 1, 2, 3, 5 and 6 are tested for touches,
		// and index 4 gives the paper position.
		game.screenRegions = game.screenLoader.loadRegions(22);


		paperPosition = new Vector2(game.screenRegions.get(4).x, game.screenRegions.get(4).y);

		game.messages = game.screenLoader.loadMessages(game, 22);


		game.assetManager.finishLoading();

        game.screenAtlas = game.assetManager.get("screens/screen022.atlas", TextureAtlas.class);
        game.screenBackground = game.screenAtlas.findRegion("screen022");

		paperRegion = game.screenAtlas.findRegion("scr022-nopaper");


		inputMultiplexer = new InputMultiplexer();
		// The stage is added first, so InputMultiplexer offers each touch to the UI before the
		// region handler and stops at whichever one handles it.
		Gdx.input.setInputProcessor(inputMultiplexer);

		// add stage and region inputs
		inputMultiplexer.addProcessor(game.stage);

		// Tests the regions in a fixed order and runs only the first match, so region 0 wins where
		// regions overlap. Regions 3, 5 and 6 share one handler, and region 4 is never tested.
		// Returning true marks every touch as handled.
		game.regionInput = new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				Vector2 gamePoint = TouchPointMapper.toGamePoint(screenX, screenY, game);

				if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(0))) {
					getProgress();
				} else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(1))) {
					touchRegion1();
				} else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(2))) {
					touchRegion2();
				} else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(3))) {
					touchRegion3();
				} else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(5))) {
					touchRegion3();

				} else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(6))) {
					touchRegion3();

				} else {
					touchRegionNone();
				}

				return true;
			}

			// Touch-ups are also consumed, so nothing after this processor receives them.
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				return true;
			}


		};
		inputMultiplexer.addProcessor(game.regionInput);


		if (game.debugMode) {
			for (Rectangle rect : game.screenRegions) {
				Gdx.app.log(TAG, "screenRegion: " + rect.toString());
			}
		}

		game.soundPlayer.loadCushionSounds();

	}


	/**
	 * With an empty hand, the first touch shows message 5, plays the collect sound, sets the flag
	 * and adds item 28, and later touches show message 0. A held item selects the message: 1 gives
	 * 6, 12 gives 7, 13 gives 8, 14 gives 9, 17 and 18 give 10, 20 gives 11, 39 gives 12, 28 gives
	 * 13, and any other item gives 1. Each branch sets alpha to 0 before changing the text, so the
	 * new text fades in over one second.
	 */
	protected void getProgress() {
		//this method determines what part of the game mechanics will progress by determining what the player is holding.

		Gdx.app.log(TAG, "Region 0 touched");

		if (!paperCollected && game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 5));
			game.messageLabel.addAction(Actions.fadeIn(1));

			game.soundPlayer.play(game.soundPlayer.collectSound);
			// Only the field changes here; the stored state is updated when saveState runs.
			paperCollected = true;
			game.inventory.addItem(28);

		} else if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else if (game.gameState.getItemCurrentlyHeld() == 1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 6));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else if (game.gameState.getItemCurrentlyHeld() == 12) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 7));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else if (game.gameState.getItemCurrentlyHeld() == 13) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 8));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else if (game.gameState.getItemCurrentlyHeld() == 14) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 9));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else if (game.gameState.getItemCurrentlyHeld() == 17) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 10));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else if (game.gameState.getItemCurrentlyHeld() == 18) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 10));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else if (game.gameState.getItemCurrentlyHeld() == 20) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 11));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else if (game.gameState.getItemCurrentlyHeld() == 39) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 12));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else if (game.gameState.getItemCurrentlyHeld() == 28) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 13));
			game.messageLabel.addAction(Actions.fadeIn(1));

		} else {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		}

	}


	/**
	 * An empty hand shows message 2, while a held item fades out the current message over one
	 * second.
	 */
	protected void touchRegion1() {

		Gdx.app.log(TAG, "Region 1 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}


	/**
	 * Same pattern as touchRegion1, using message 3.
	 */
	protected void touchRegion2() {

		Gdx.app.log(TAG, "Region 2 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}


	/**
	 * Shared by regions 3, 5 and 6; an empty hand shows message 4.
	 */
	protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 4));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}

	/**
	 * Touching outside every tested region fades the message out over one second.
	 */
	protected void touchRegionNone() {
		Gdx.app.log(TAG, "Region none touched");

		game.messageLabel.addAction(Actions.alpha(0, 1));
	}

	@Override
	public void show() {

	}

	/**
	 * Clears the screen, draws the background and, once the paper is collected, its region, then
	 * adds debug outlines and draws the stage last so the UI sits on top.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();
        game.batch.begin();
        game.batch.draw(game.screenBackground, 0, 0, game.GAME_WIDTH, game.GAME_HEIGHT);
		if(paperCollected){
			// Converts the top-based y to the batch's bottom-based y. For example, with
			// GAME_HEIGHT 100, a region height of 40 and y 50, the region is drawn at 100 - 40 -
			// 50 = 10.
			game.batch.draw(paperRegion, paperPosition.x, game.GAME_HEIGHT - paperRegion.getRegionHeight() - paperPosition.y);
		}
        game.batch.end();

		if (game.debugMode) {
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle rect : game.screenRegions) {
				// Uses the same top-to-bottom flip as the paper, so each outline covers its touch
				// area.
				game.shapeRenderer.rect(rect.x, game.GAME_HEIGHT - rect.y - rect.height, rect.width, rect.height);

			}
			game.shapeRenderer.end();
		}

		game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		// Updates the game viewport and the stage viewport together; true centres the stage
		// camera.
		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {

		game.screenLoader.refresh(game);

	}

	@Override
	public void hide() {

		// Unloads the atlas loaded in the constructor, which both screenBackground and paperRegion
		// come from.
		game.assetManager.unload("screens/screen022.atlas");
		dispose();

	}

	@Override
	public void dispose() {

	}

	@Override
	public void activateInput() {
		// Installs this screen's multiplexer as the input processor again, so the stage and region
		// handler receive touches.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void setScreenNumber(int num) {
		// Delegates to GameState, so the number must be one it accepts.
		game.gameState.setScreenNumber(num);
	}

	@Override
	public void saveState() {
		// Copies the current flag into the stored state, where the constructor's restore branch
		// reads it on the next visit.
		ScreenStateStore.setBoolean(screenState, "puzzlePaperCollected", paperCollected);
	}



}
