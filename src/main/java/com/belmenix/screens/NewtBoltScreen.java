/*
 * Runs game screen 38, where a newt, a nut-and-bolt and cutters can each be collected once. The
 * constructor follows the same setup order as other screens: it queues the atlas, then creates or
 * loads a save entry holding three collected flags, then loads the regions and text and finishes
 * loading. The newt and bolt draw positions are copied from the origins of regions 2 and 3.
 * Touches reach the stage first, then an adapter that dispatches to the first of four regions
 * containing the point. Each collected flag hides its sprite in render, stops the item being given
 * twice, and is written back by saveState.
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

public class NewtBoltScreen implements SavableScreen {

	public static final String TAG = NewtBoltScreen.class.getName();

	/**
	 * True when setUpGameScreen found saved state for screen 38, so the three flags are read
	 * instead of defaulted.
	 */
	private boolean stateLoaded = false;

	final WhatLiesUndergroundGame game;
	/**
	 * The cutters are stretched to fill region 1, while the newt and bolt are drawn at their
	 * natural texture size.
	 */
	private TextureRegion newtRegion, nutAndBoltRegion, cuttersRegion;
	/**
	 * Top-left corners copied from regions 2 and 3, with y measured from the top of the world.
	 */
	private Vector2 newtPosition, boltPosition;
	private boolean newtCollected, boltCollected, cuttersCollected;
	private ScreenState saveData;
	private InputMultiplexer inputMux;

	public NewtBoltScreen(WhatLiesUndergroundGame gam) {
		game = gam;
		game.assetManager
				.load("screens/screen038.atlas", TextureAtlas.class);

		game.assetManager.update();

		stateLoaded = game.screenHelper.setUpGameScreen(game, 38);

		setScreen(38);
		// On a first visit all three flags start false and are saved at once, so later visits take
		// the loaded branch.
		if (!stateLoaded) {
			newtCollected = false;
			boltCollected = false;
			cuttersCollected = false;
			SaveManager
					.createScreenState(game, 38);
			saveData = SaveManager.getScreenState(
					game, 38);
			saveData.screenData.put("newtCollected", newtCollected);
			saveData.screenData.put("boltCollected", boltCollected);
			saveData.screenData.put("cuttersCollected", cuttersCollected);
			SaveManager.saveScreenState(game,
					saveData);
		} else {
			saveData = SaveManager.loadScreenState(
					game, 38);
			newtCollected = SaveManager.getBoolean(saveData, "newtCollected");
			boltCollected = SaveManager.getBoolean(saveData, "boltCollected");
			cuttersCollected = SaveManager.getBoolean(saveData, "cuttersCollected");
		}

			game.screenHelper.updateInventoryIcon(game);

		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();

			game.setBackButtonState(true, true , 31);

			// The constructor and render read index 1 to 3 and the handler reads 0 to 3, so the
			// list needs at least four rectangles.
			game.screenRegions = game.screenHelper.loadScreenRegions(38);

		newtPosition = new Vector2(game.screenRegions.get(2).x, game.screenRegions.get(2).y);
		boltPosition = new Vector2(game.screenRegions.get(3).x, game.screenRegions.get(3).y);

		game.screenText = game.screenHelper.loadScreenText(game, 38);

		// Blocks until the atlas is loaded; the findRegion calls below depend on it.
		game.assetManager.finishLoading();

			game.screenAtlas = game.assetManager
					.get("screens/screen038.atlas", TextureAtlas.class);

			game.background = game.screenAtlas.findRegion("screen038");
			newtRegion = game.screenAtlas.findRegion("scr038-newt");
			nutAndBoltRegion = game.screenAtlas.findRegion("scr038-nutandbolt");
			cuttersRegion = game.screenAtlas.findRegion("scr038-cutters");

			inputMux = new InputMultiplexer();
			// Installed before processors are added; show and activateInput install it again
			// later.
			Gdx.input.setInputProcessor(inputMux);

			inputMux.addProcessor(game.stage);

			// Regions are tested in index order and the first match wins; every touch is consumed
			// by returning true.
			game.screenInput = new InputAdapter() {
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

			inputMux.addProcessor(game.screenInput);

			if (game.debug) {
				for (Rectangle r : game.screenRegions) {
					Gdx.app.log(TAG, "screenRegion: " + r.toString());
				}
			}

		game.soundManager.loadBureauSounds();
		// The back button's sound is in the bureau-close group, which 31 loads; a save can
		// reopen straight onto this screen.
		game.soundManager.loadBureauCloseSound();
	}

	/**
	 * Shows text 0 each time and changes no state.
	 */
	protected void onRegion0Touched() {
		Gdx.app.log(TAG, "Region 0 touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenText.getText(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}

	/**
	 * The first touch shows text 1, plays the cutters sound, adds item 29 and sets the flag. Later
	 * touches only fade the message out, so the item is added once per save.
	 */
	protected void onRegion1Touched() {
		Gdx.app.log(TAG, "Region 1 touched");
		if (!cuttersCollected) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getText(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
			game.soundManager.playSound(game.soundManager.cuttersSound);
			game.inventory.addItem(29);
			cuttersCollected = true;
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}

	/**
	 * Adds item 6 once, with its sound and text 2; setting newtCollected also stops render drawing
	 * the newt.
	 */
	protected void onRegion2Touched() {
		Gdx.app.log(TAG, "Region 2 touched");
		if (!newtCollected) {
			game.soundManager.playSoundPanned(game.soundManager.newtSound, 1.0f, 0.1f);
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getText(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
			game.inventory.addItem(6);
			newtCollected = true;
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}

	/**
	 * Adds item 26 once, with its sound and text 3; once boltCollected is set, the bolt sprite is
	 * no longer drawn.
	 */
	protected void onRegion3Touched() {
		Gdx.app.log(TAG, "Region 3 touched");

		if (!boltCollected) {
			game.soundManager.playSoundPanned(game.soundManager.boltSound, 1.0f, -0.1f);
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getText(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
			game.inventory.addItem(26);
			boltCollected = true;
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}

	protected void onNoRegionTouched() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}

	/**
	 * Reinstalls the multiplexer whenever this screen becomes the shown screen.
	 */
	@Override
	public void show() {
        Gdx.input.setInputProcessor(inputMux);
	}

	/**
	 * Draws the backdrop, then each item not yet collected, then debug outlines, then the stage on
	 * top.
	 */
	@Override
	public void render(float delta) {

		// Clear the screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();

		// backdrop and screen regions
		game.batch.begin();

		game.batch.draw(game.background, 0, 0, game.worldWidth,
				game.worldHeight);

		if (!cuttersCollected) {
			game.batch.draw(cuttersRegion, game.screenRegions.get(1).x,
					game.worldHeight - game.screenRegions.get(1).y
							- game.screenRegions.get(1).height, game.screenRegions.get(1).width,
					game.screenRegions.get(1).height);
		}

		if (!boltCollected) {
			// The y is flipped so that the sprite's top edge meets the region's top: with
			// worldHeight 480, a 40-pixel texture and y 100, the sprite is drawn at 340 and its
			// top sits at 380.
			game.batch.draw(nutAndBoltRegion, boltPosition.x,
					game.worldHeight
							- nutAndBoltRegion.getRegionHeight() - boltPosition.y);
		}

		if (!newtCollected) {
			game.batch.draw(newtRegion, newtPosition.x,
					game.worldHeight
							- newtRegion.getRegionHeight() - newtPosition.y);
		}

		game.batch.end();

		// debug rectangles
		if (game.debug) {
			game.shapeRenderer.setProjectionMatrix(game.batch
					.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle r : game.screenRegions) {
				// Outlines use the same top-based flip as the cutters sprite, so each red box
				// covers the area its touch test uses.
				game.shapeRenderer.rect(r.x, game.worldHeight
						- r.y - r.height, r.width, r.height);
			}
			game.shapeRenderer.end();
		}

		// stage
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

	@Override
	public void resume() {
		// Restores the shared screen elements through screenHelper after the app resumes.
		game.screenHelper
				.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Unloads the screen 38 atlas on hide; dispose has no body.
		game.assetManager
				.unload("screens/screen038.atlas");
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

	public void setScreen(int s) {
		// Records s as the current screen number in gameState; the constructor calls it with 38.
		game.gameState.setScreenNumber(s);
	}

	@Override
	public void saveState() {
		// Copies all three collected flags into saveData under the keys the constructor creates.
		SaveManager.setBoolean(saveData, "newtCollected", newtCollected);
		SaveManager.setBoolean(saveData, "boltCollected", boltCollected);
		SaveManager.setBoolean(saveData, "cuttersCollected", cuttersCollected);
	}
}
