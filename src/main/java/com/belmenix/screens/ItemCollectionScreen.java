/*
 * Builds and runs screen 45, where a dragonfly, a screwdriver and a spanner can each be picked up
 * once by touching its region with nothing in hand. The constructor queues the screen atlas and
 * asks the screen loader whether this screen was set up before. On a first visit it seeds three
 * collected flags into a new state record; otherwise it reads them back. It then loads regions and
 * messages, waits for the atlas, and installs an input multiplexer whose region adapter sends
 * touches to the handlers. Handlers set the flags and add items to the inventory, render draws
 * each item only while its flag is false, and saveState writes the flags back into the same
 * record.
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
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class ItemCollectionScreen implements SavableScreen {

	public static final String TAG = ItemCollectionScreen.class.getName();
	/**
	 * True when the screen loader reports that screen 45 was already set up; it picks the restore
	 * branch instead of seeding defaults and unlocking the achievement.
	 */
	@SuppressWarnings("unused")
	private boolean restored = false;
	final WhatLiesUndergroundGame game;

	/**
	 * Each collected flag starts false on a first visit and is set true only by its own region
	 * handler. While a flag is false, render draws that item. saveState persists each flag under a
	 * key with the same name.
	 */
	private boolean dragonflyCollected;
	private boolean spannerCollected;
	private boolean screwdriverCollected;
	/**
	 * The state record for screen 45 kept in ScreenStateStore. It is created and added on a first
	 * visit and found again on later visits, so saveState writes into the stored record.
	 */
	private ScreenState gameState;
	/**
	 * Copied from the x and y of regions 3 and 4. Region y counts down from the top, so render
	 * converts it before drawing.
	 */
	private Vector2 dragonflyPosition, screwdriverPosition;
	private TextureRegion dragonflyRegion, spannerRegion, screwdriverRegion;
	/**
	 * Holds the stage first and the region adapter second. It is kept in a field so activateInput
	 * can reinstall it after another processor has taken over.
	 */
	private InputMultiplexer inputMultiplexer;

	/***************************************************
	 * 
	 * @param g
	 *            WhatLiesUndergroundGame object.
	 */
	public ItemCollectionScreen(WhatLiesUndergroundGame g) {
		this.game = g;

		/*
		 * Temporarily stop ambience.
		 */
		game.audio.stopBirdSound();

		/*
		 * Queue the screen atlas to be loaded.
		 */
		game.assetManager.load("screens/screen045.atlas", TextureAtlas.class);
		// One update step starts loading the queued atlas while the rest of setup runs;
		// finishLoading further down blocks until it is ready.
		game.assetManager.update();

		/*
		 * If we've been here before, then just reload the previous state and
		 * messages, else set up new state and messages.
		 */
		restored = game.screenLoader.setUpGameScreen(game, 45);
		// The achievement is unlocked only on the first setup of this screen, so returning to it
		// does not unlock it again.
		if (!restored) {
			game.achievementManager.unlock(9);
		}
		// Records 45 as the current screen in the shared game state before any state record is
		// read or written.
		setScreenNumber(45);

		if (!restored) {
			/*
			 * Default settings.
			 */
			dragonflyCollected = false;
			spannerCollected = false;
			screwdriverCollected = false;

			// ... so mark this screen as now visited.
			ScreenStateStore.markVisited(game, 45);

			/*
			 * Fetch the current state of game data variables so we can update
			 * them before moving onto another screen.
			 */
			gameState = ScreenStateStore.getOrCreateState(game, 45);

			// These keys must match the ones read in the else branch and written in saveState, or
			// a restore would read a missing value.
			gameState.screenData.put("dragonflyCollected", dragonflyCollected);
			gameState.screenData.put("spannerCollected", spannerCollected);
			gameState.screenData.put("screwdriverCollected",
					screwdriverCollected);

			// Store the state so we can get back to it if we return to it.
			ScreenStateStore.addState(game, gameState);
		} else {
			// On a return visit the record added on the first visit is looked up again and the
			// three flags are read from it.
			gameState = ScreenStateStore.findState(game, 45);

			dragonflyCollected = ScreenStateStore.getBoolean(gameState,
					"dragonflyCollected");
			spannerCollected = ScreenStateStore.getBoolean(gameState,
					"spannerCollected");
			screwdriverCollected = ScreenStateStore.getBoolean(
					gameState, "screwdriverCollected");
		}
		// Set up the screen.
		game.screenLoader.setupScreen(game);

		/*
		 * Initialize and activate HUD components
		 */
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.setBackButtonState(true, true, 40);

		/*
		 * Load the regions and messages appropriate for this screen.
		 */
		game.regions = game.screenLoader.loadRegions(45);
		// Must follow loadRegions, because the item draw positions come from regions 3 and 4 of
		// the list just loaded.
		dragonflyPosition = new Vector2(game.regions.get(3).x,
				game.regions.get(3).y);
		screwdriverPosition = new Vector2(game.regions.get(4).x,
				game.regions.get(4).y);
		game.messages = game.screenLoader.loadMessages(game, 45);

		/*
		 * Wait for the screen atlas to load, then initialize the screen
		 * background texture.
		 */
		game.assetManager.finishLoading();
		// get is only valid once the atlas has finished loading, which is why finishLoading comes
		// first.
		game.screenAtlas = game.assetManager.get("screens/screen045.atlas",
				TextureAtlas.class); // Match to screen number
		game.screenBackground = game.screenAtlas.findRegion("screen045");
		dragonflyRegion = game.screenAtlas.findRegion("scr045-dragonfly");
		spannerRegion = game.screenAtlas.findRegion("scr045-spanner");
		screwdriverRegion = game.screenAtlas.findRegion("scr045-screwdriver");

		/*
		 * Add the stage to the input processor.
		 */
		inputMultiplexer = new InputMultiplexer();
		// The multiplexer becomes the input processor before its second processor is added. It is
		// the same object, so the region adapter added later still receives touches.
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);

		/*
		 * Create the screen region input adapter. This is what makes the screen
		 * take action when triggered.
		 */
		game.regionInput = new InputAdapter() {

			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// Converts the raw touch position to game coordinates so it can be tested against
				// the region rectangles.
				Vector2 b = TouchPointMapper.toGamePoint(x, y, game);

				// Regions are tested in the order 0, 1, 3, 4, 5, 6 and only the first match is
				// handled. Region 2 is never tested, so a touch lying only inside region 2 goes to
				// onNoRegionTouched.
				if (TouchPointMapper.contains(b, game.regions.get(0))) {
					// Region 0
					onRegionZeroOneTouched();
				} else if (TouchPointMapper.contains(b,
						game.regions.get(1))) {
					// Region 1
					onRegionZeroOneTouched();
				} else if (TouchPointMapper.contains(b,
						game.regions.get(3))) {
					// Region 3
					onRegionThreeTouched();
				} else if (TouchPointMapper.contains(b,
						game.regions.get(4))) {
					// Region 4
					onRegionFourTouched();
				} else if (TouchPointMapper.contains(b,
						game.regions.get(5))) {
					// Region 5
					onRegionFiveTouched();
				} else if (TouchPointMapper.contains(b,
						game.regions.get(6))) {
					// Region 6
					onRegionSixTouched();
				} else {
					onNoRegionTouched();
				}

				// Both touchDown and touchUp report the event as handled.
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				return true;
			}
		};

		/*
		 * Add the screen regions input adapter that we created.
		 */
		inputMultiplexer.addProcessor(game.regionInput);

		// If we're debugging regions, print them out.
		if (game.debugRegions) {
			for (Rectangle r : game.regions)
				Gdx.app.log(TAG, "screenRegion: " + r.toString());
		}

		game.audio.loadChestSounds();
	}

	/***********************************************************************************
	 * Region 0 or 1 touched
	 ***********************************************************************************/
	protected void onRegionZeroOneTouched() {
		// When the hand is empty (-1), the label is snapped to alpha 0, given message 0, then
		// faded in over one second. When something is held, the label only fades out.
		Gdx.app.log(TAG, "Region " + 0 + " or 1 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}
	}

	/***********************************************************************************
	 * Region 3 touched
	 ***********************************************************************************/
	protected void onRegionThreeTouched() {
		Gdx.app.log(TAG, "Region " + 3 + " touched");
		// With an empty hand and the dragonfly still present, this plays the chest sound, shows
		// message 2, sets the flag and adds item 10. Because the flag is now set, a second touch
		// only fades the label. With something held, message 5 shows until the dragonfly has been
		// taken.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			if (!dragonflyCollected) {
				game.audio.playSound(game.audio.woodenPieceFromChestSound, 1.0f, 0.1f);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1f));
				dragonflyCollected = true;
				game.inventoryScreen.addItem(10);
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1f));
			}
		} else // Something is in hand.
		{
			if (!dragonflyCollected) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1f));
			}
		}
	}

	/***********************************************************************************
	 * Region 4 touched
	 ***********************************************************************************/
	protected void onRegionFourTouched() {
		Gdx.app.log(TAG, "Region " + 4 + " touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			if (!screwdriverCollected) {
				// Same pattern as region 3: an empty hand collects the screwdriver with message 3
				// and adds item 17; while it is still present, a held item gets message 6.
				game.audio.playSound(game.audio.pickupThud, 1.0f, -0.2f);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 3));
				game.messageLabel.addAction(Actions.fadeIn(1f));
				screwdriverCollected = true;
				game.inventoryScreen.addItem(17);
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1f));
			}
		} else {
			if (!screwdriverCollected) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 6));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1f));
			}
		}
	}

	/***********************************************************************************
	 * Region 5 touched
	 ***********************************************************************************/
	protected void onRegionFiveTouched() {
		Gdx.app.log(TAG, "Region " + 5 + " touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			if (!spannerCollected) {
				// Same pattern for the spanner: an empty hand collects it with message 4 and adds
				// item 16; while it is still present, a held item gets message 7.
				game.audio.playSound(game.audio.pickupClink, 1.0f, 0.1f);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 4));
				game.messageLabel.addAction(Actions.fadeIn(1f));
				spannerCollected = true;
				game.inventoryScreen.addItem(16);
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1f));
			}
		} else {
			if (!spannerCollected) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 7));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1f));
			}
		}
	}

	/***********************************************************************************
	 * Region 6 touched
	 ***********************************************************************************/
	protected void onRegionSixTouched() {
		// Message 8 appears only once all three flags are true, whatever is held; otherwise the
		// label fades out.
		if (spannerCollected && dragonflyCollected && screwdriverCollected) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 8));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

	/***********************************************************************************
	 * No region touched
	 ***********************************************************************************/
	protected void onNoRegionTouched() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1f));
	}

	/***********************************************************************************
	 * Default libgdx overrides
	 ***********************************************************************************/

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		// Clears to black every frame before the background is redrawn.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();
		game.batch.begin();

		// Draw the background
		game.batch.draw(game.screenBackground, 0, 0,
				game.VIEW_WIDTH,
				game.VIEW_HEIGHT);

		// Draw the items if still here...
		if (!dragonflyCollected) {
			// Region y counts down from the top, so the screen y is VIEW_HEIGHT minus the texture
			// height minus the region y. For example, with VIEW_HEIGHT 600, a 50-pixel-high
			// texture and y 100, the item is drawn at 450.
			game.batch.draw(
					dragonflyRegion,
					dragonflyPosition.x,
					game.VIEW_HEIGHT - dragonflyRegion.getRegionHeight()
							- dragonflyPosition.y);
		}
		if (!screwdriverCollected) {
			game.batch.draw(
					screwdriverRegion,
					screwdriverPosition.x,
					game.VIEW_HEIGHT - screwdriverRegion.getRegionHeight()
							- screwdriverPosition.y);
		}
		if (!spannerCollected) {
			// The spanner is stretched to region 5's width and height rather than drawn at its
			// texture size. Its flip uses the region height instead of the texture height.
			game.batch.draw(
					spannerRegion,
					game.regions.get(5).x,
					game.VIEW_HEIGHT - game.regions.get(5).y
							- game.regions.get(5).height, game.regions.get(5).width,
					game.regions.get(5).height);
		}

		// The batch is ended before the shape renderer begins, so the two are never drawing at the
		// same time.
		game.batch.end();

		// Draw the regions outlines...
		if (game.debugRegions) {
			// Uses the batch projection so the debug outlines line up with the drawn textures,
			// applying the same top-down flip.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle r : game.regions)
				game.shapeRenderer.rect(r.x,
						game.VIEW_HEIGHT - r.y - r.height,
						r.width, r.height);
			game.shapeRenderer.end();
		}

		// Draw the stage(s)
		game.uiCamera.update();
		// The stage is acted and drawn last, so its actors, including the message label fades,
		// appear above the background and items.
		game.stage.act(delta);
		game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// Passing true recentres the stage camera on the new size.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Reload the screen's messages.
		game.screenLoader.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Unload the screen atlas.
		game.assetManager.unload("screens/screen045.atlas");
		dispose();
	}

	@Override
	public void dispose() {
	}

	/**
	 * Activate input processor for this screen.
	 */
	@Override
	public void activateInput() {
		// Activate this screen's input processor
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void setScreenNumber(int s) {
		game.gameState.setScreenNumber(s);
	}

	/**
	 * Copies the current flags into the stored record so a later restore reads them. It relies on
	 * the constructor having set gameState.
	 */
	@Override
	public void saveState() {
		ScreenStateStore.setBoolean(gameState, "dragonflyCollected",
				dragonflyCollected);
		ScreenStateStore.setBoolean(gameState, "spannerCollected",
				spannerCollected);
		ScreenStateStore.setBoolean(gameState, "screwdriverCollected",
				screwdriverCollected);
	}
}
