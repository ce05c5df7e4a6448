/*
 * Runs screen 41, a panel whose dial steps through six positions, with a wall switch and a winding
 * handle; how it looks and what it says depend on flags kept by screens 36, 42 and 43. The
 * constructor loads the atlas and restores or creates the screen-41 state in ScreenStateStore. It
 * copies the power, handle and fuse flags out of the other screens' states and installs an
 * InputMultiplexer that offers taps to the stage first and then to an InputAdapter. The adapter
 * maps each tap to a screen region and dispatches to showHint, toggleWallSwitch, turnDial or a
 * screen change; these change the fields that render reads every frame. saveState writes the wall
 * switch back, and the power flags too when screen 36 has been visited; the dial position is never
 * stored and restarts at 1.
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
import com.belmenix.gamestate.ScreenState;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Screen 41: the dial panel with its wall switch and winding handle.
 */
public class DialScreen implements SavableScreen {
	/**
	 * Tag used for every Gdx.app.log call on this screen, so its messages can be filtered by class
	 * name.
	 */
	public static final String logTag = DialScreen.class.getName();
	/**
	 * Result of setUpGameScreen; true means a stored state for screen 41 exists and the
	 * constructor reads flags from it instead of using defaults.
	 */
	private boolean restored = false;

	final WhatLiesUndergroundGame game;

	/**
	 * Current dial setting, kept in 1..6 by turnDial; it chooses the dial texture, the handle
	 * texture and rectangle, and the hint text, and is set to 1 on every construction.
	 */
	private int dialPosition;

	/**
	 * The dial is drawn lit and the powered hint texts are used only while this flag, newFuse,
	 * mainPowerOn and switch7On are all true at once.
	 */
	private boolean wallSwitchOn;
	private boolean newFuse;
	private boolean oldFuse;
	/**
	 * State of screen 36; assigned only when that screen has been visited, so it stays null
	 * otherwise and saveState guards its use with the same check.
	 */
	private ScreenState mainPowerState;
	private boolean mainPowerOn;
	private boolean switch7On;
	/**
	 * State of screen 42, read only to learn whether the winding handle is inserted; this screen
	 * never writes to it.
	 */
	private ScreenState windingState;
	private boolean handleInserted;
	
	/**
	 * This screen's own stored state; it holds the wallSwitchOn entry that saveState rewrites and
	 * the restored path reads.
	 */
	private ScreenState screenState;
	
	/**
	 * Top-left corner of region 13, copied without flipping y; render does the flip when it draws
	 * the switch.
	 */
	private Vector2 switchPosition;
	private Vector2 handlePosition2;
	private Vector2 handlePosition3;
	private Vector2 handlePosition4;
	private Vector2 handlePosition5;
	private Vector2 handlePosition6;
	private Vector2 handlePosition7;

	/**
	 * Dial textures for positions 1 to 6, drawn when any of the four power flags is false; the lit
	 * set below replaces them when all four are true.
	 */
	private TextureRegion dialRegion1;
	private TextureRegion dialRegion2;
	private TextureRegion dialRegion3;
	private TextureRegion dialRegion4;
	private TextureRegion dialRegion5;
	private TextureRegion dialRegion6;
	private TextureRegion litDialRegion1;
	private TextureRegion litDialRegion2;
	private TextureRegion litDialRegion3;
	private TextureRegion litDialRegion4;
	private TextureRegion litDialRegion5;
	private TextureRegion litDialRegion6;
	private TextureRegion handleRegion1;
	private TextureRegion handleRegion2;
	private TextureRegion handleRegion3;
	private TextureRegion handleRegion4;
	private TextureRegion handleRegion5;
	private TextureRegion handleRegion6;
	private TextureRegion switchRegion;

	/**
	 * Kept as a field so activateInput can reinstall the same processor chain after another screen
	 * or overlay has replaced the input processor.
	 */
	private InputMultiplexer inputMultiplexer;
	/**
	 * State of screen 43, assigned only on the restored path and only if that screen was visited;
	 * it supplies oldFuse and newFuse.
	 */
	private ScreenState fuseState;

	/**
	 * Creates screen 41, restoring its state if it was visited before.
	 * @param game a WhatLiesUndergroundGame
	 */
	public DialScreen(final WhatLiesUndergroundGame game) {
		// Game and element initialisations
		this.game = game;

		// Music is paused while this screen sets up and is resumed at the end of the constructor,
		// after the atlas has finished loading.
		game.soundManager.pauseMusic();
		game.soundManager.stopBirdSound();

		// Queues the atlas and lets the asset manager start on it right away; loading is finished
		// by the blocking call before the atlas is fetched further down.
		game.assetManager.load("screens/screen041.atlas", TextureAtlas.class);
		game.assetManager.update();

		// set the screen state number

		restored = game.screenManager.setUpGameScreen(game, 41);
		// Records 41 as the current screen number in the game state.
		setScreen(41);

		// set the initial dial state
		if (!restored) {
			// First visit: the dial starts at 1 and the switch starts on, with the old fuse in
			// place and no new fuse. The fuse flags keep these defaults here; only the restored
			// path reads screen 43.
			dialPosition = 1;
			wallSwitchOn = true;
			newFuse = false;
			oldFuse = true;

			// The power flags come from screen 36 if it has been visited; otherwise both are
			// false, so the dial cannot light on this visit.
			if (ScreenStateStore.isVisited(game, 36)) {
				mainPowerState = ScreenStateStore.findState(game, 36);
				mainPowerOn = ScreenStateStore.getBoolean(mainPowerState, "mainPowerOn");
				switch7On = ScreenStateStore.getBoolean(mainPowerState, "switch7On");
			} else {
				mainPowerOn = false;
				switch7On = false;
			}

			// The handle flag comes from screen 42; without it the handle is not drawn and
			// turnDial does nothing.
			if (ScreenStateStore.isVisited(game, 42)) {
				windingState = ScreenStateStore.findState(game, 42);
				handleInserted = ScreenStateStore.getBoolean(windingState, "windingBoxHandleInserted");
			} else {
				handleInserted = false;
			}
			
			// Marked visited before the state is created and stored, so the next construction
			// takes the restored path.
			ScreenStateStore.markVisited(game, 41);

			// store the state of the screen
			screenState = ScreenStateStore.getOrCreateState(game, 41);
			// Only wallSwitchOn is put into this screen's state; every other flag is read from the
			// states of the other screens on each construction.
			screenState.screenData.put("wallSwitchOn", Boolean.valueOf(wallSwitchOn));
			ScreenStateStore.addState(game, screenState);
		} else {
			// Restored path: the wall switch comes from the stored state, while the dial position
			// is not stored and is reset to 1.
			screenState = ScreenStateStore.findState(game, 41);
			wallSwitchOn = ScreenStateStore.getBoolean(screenState, "wallSwitchOn");
			dialPosition = 1;
			
			// get the flags from the main power state
			if (ScreenStateStore.isVisited(game, 36)) {
				mainPowerState = ScreenStateStore.findState(game, 36);
				mainPowerOn = ScreenStateStore.getBoolean(mainPowerState, "mainPowerOn");
				switch7On = ScreenStateStore.getBoolean(mainPowerState, "switch7On");
			} else {
				mainPowerOn = false;
				switch7On = false;
			}

			// get the flags from the winding box state
			if (ScreenStateStore.isVisited(game, 42)) {
				windingState = ScreenStateStore.findState(game, 42);
				handleInserted = ScreenStateStore.getBoolean(windingState, "windingBoxHandleInserted");
			} else {
				handleInserted = false;
			}
			
			// get flags from fuse state
			if (ScreenStateStore.isVisited(game, 43)) {
				fuseState = ScreenStateStore.findState(game, 43);
				oldFuse = ScreenStateStore.getBoolean(fuseState, "oldFuse");
				newFuse = ScreenStateStore.getBoolean(fuseState, "newFuse");
			} else {
				oldFuse = true;
				newFuse = false;
			}
		}
		
		// Called after the state has been settled and before the back button and the regions are
		// set up.
		game.screenManager.prepareScreen(game);

		game.backButton.setTouchable(Touchable.enabled);

		game.bindBackButton();
		game.setBackButtonState(true, true, 40);

		// The region list for screen 41; indices 0 to 8 and 11 are tap targets, 12 is the dial, 13
		// the switch and 14 to 19 the handle rectangles for dial positions 1 to 6.
		game.screenRegions = game.screenManager.getScreenRegions(41);

		// Take the positions of the switch and handle regions; no coordinate
		// conversion is done
		switchPosition =
				new Vector2(game.screenRegions.get(13).x,
						game.screenRegions.get(13).y);
		handlePosition2 =
				new Vector2(game.screenRegions.get(14).x,
						game.screenRegions.get(14).y);
		handlePosition3 =
						new Vector2(game.screenRegions.get(15).x,
								game.screenRegions.get(15).y);
		handlePosition4 =
						new Vector2(game.screenRegions.get(16).x,
								game.screenRegions.get(16).y);
		handlePosition5 =
						new Vector2(game.screenRegions.get(17).x,
								game.screenRegions.get(17).y);
		handlePosition6 =
						new Vector2(game.screenRegions.get(18).x,
								game.screenRegions.get(18).y);
		handlePosition7 =
						new Vector2(game.screenRegions.get(19).x,
								game.screenRegions.get(19).y);

		// Load translation dataset for this screen
		game.screenText = game.screenManager.loadScreenText(game, 41);

		// Load the texture atlas for this screen
		game.assetManager.finishLoading();
		// get only succeeds once the atlas has loaded; the finishLoading call just before it
		// blocks until it has, and without that call the fetch would fail.
		game.textureAtlas = game.assetManager.get("screens/screen041.atlas", TextureAtlas.class);

		// Load textures for this screen
		game.backgroundRegion = game.textureAtlas.findRegion("scr041-main");
		// findRegion looks the region up by name in the atlas; a name the atlas lacks gives null,
		// which would only show up when render draws it.
		dialRegion1 = game.textureAtlas.findRegion("scr041-dialposition1");
		dialRegion2 = game.textureAtlas.findRegion("scr041-dialposition2");
		dialRegion3 = game.textureAtlas.findRegion("scr041-dialposition3");
		dialRegion4 = game.textureAtlas.findRegion("scr041-dialposition4");
		dialRegion5 = game.textureAtlas.findRegion("scr041-dialposition5");
		dialRegion6 = game.textureAtlas.findRegion("scr041-dialposition6");
		litDialRegion1 = game.textureAtlas.findRegion("scr041-litdialposition1");
		litDialRegion2 = game.textureAtlas.findRegion("scr041-litdialposition2");
		litDialRegion3 = game.textureAtlas.findRegion("scr041-litdialposition3");
		litDialRegion4 = game.textureAtlas.findRegion("scr041-litdialposition4");
		litDialRegion5 = game.textureAtlas.findRegion("scr041-litdialposition5");
		litDialRegion6 = game.textureAtlas.findRegion("scr041-litdialposition6");
		handleRegion1 = game.textureAtlas.findRegion("scr041-handle");
		handleRegion2 = game.textureAtlas.findRegion("scr041-handle2");
		handleRegion3 = game.textureAtlas.findRegion("scr041-handle3");
		handleRegion4 = game.textureAtlas.findRegion("scr041-handle4");
		handleRegion5 = game.textureAtlas.findRegion("scr041-handle5");
		handleRegion6 = game.textureAtlas.findRegion("scr041-handle6");
		switchRegion = game.textureAtlas.findRegion("scr041-switch");

		inputMultiplexer = new InputMultiplexer();
		// The multiplexer is installed before its processors are added; it is the same object, so
		// processors added later are seen by input at once.
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		// The stage is added first so its widgets, such as the back button, get first claim on
		// each touch before the region adapter below.
		inputMultiplexer.addProcessor(game.stage);

		// Create anonymous InputProcessor class to handle tapping screen regions
		game.inputAdapter = new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// Converts raw screen pixels into game coordinates, in the same top-left-origin
				// space as the stored region rectangles.
				Vector2 touchCoords = TouchPointMapper.toGamePoint(x, y, game);

				// Regions are tested in this fixed order and the first hit wins, so overlapping
				// rectangles go to the earlier index; regions 9, 10 and 12 to 19 are never tested
				// and fall through to onNoRegionTouched.
				if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(0))) {
					onRegion0Touched();
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(1))) {
					onRegion1Touched();
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(2))) {
					showHint(1);
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(3))) {
					showHint(2);
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(4))) {
					showHint(3);
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(5))) {
					showHint(4);
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(6))) {
					showHint(5);
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(7))) {
					showHint(6);
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(8))) {
					// Region 8 is the wall switch, and region 11 is where the handle turns the
					// dial.
					toggleWallSwitch();
				} else if (TouchPointMapper.contains(touchCoords, game.screenRegions.get(11))) {
					turnDial();
				} else {
					onNoRegionTouched();
				}

				// Every touch is reported as handled, including misses, so nothing added to the
				// multiplexer after this adapter would receive it.
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				// Releases are swallowed as well; no action happens on touch up.
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.inputAdapter);

		// In debug mode every region rectangle is logged once, matching the red outlines render
		// draws.
		if (game.debug) {
			for (Rectangle currentRegion : game.screenRegions) {
				Gdx.app.log(logTag, "screenRegion: " + currentRegion.toString());
			}
		}

		game.soundManager.resumeMusic();
		// The fuse-box sounds are loaded here because region 1 plays the fuse-box opening sound
		// when it takes the player to screen 43.
		game.soundManager.loadFuseboxSounds();
	}

	/**
	 * Picks one message from the screen text by hint number (1 to 6, from regions 2 to 7) and dial
	 * position, then fades it in on the shared message label. A held item 21 overrides everything
	 * with text 73; otherwise one of two 36-entry blocks is used depending on power. A
	 * dialPosition outside 1..6 matches no case and leaves the label unchanged.
	 */
	protected void showHint(int hintID) {
		// show the text for the touched objective and the dial position; the
		// texts differ depending on whether the dial has power

		// while item 21 is held, show its text instead
		if (game.gameState.getItemCurrentlyHeld() == 21) {
			// alpha(0) is queued before fadeIn(1) so that on the next stage act the label first
			// becomes transparent and the fade then starts from zero, rising to full opacity over
			// one second.
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getText(game, 73));
			game.messageLabel.addAction(Actions.fadeIn(1));
			return;
		}
		
		// without power, show the unpowered texts
		if (!wallSwitchOn || !newFuse || !mainPowerOn || !switch7On) {
			// Unpowered text id is 37 + (hintID - 1) * 6 + (dialPosition - 1); for example hint 3
			// at position 4 gives 37 + 12 + 3 = 52, the range being 37 to 72.
			if (hintID == 1) {
				switch (dialPosition) {
					case 1:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 37));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 2:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 38));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 3:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 39));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 4:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 40));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 5:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 41));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 6:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 42));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					// An out-of-range dial position shows nothing and keeps whatever text the
					// label had.
					default:
						break;
				}
			} else if (hintID == 2) {
				switch (dialPosition) {
					case 1:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 43));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 2:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 44));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 3:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 45));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 4:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 46));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 5:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 47));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 6:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 48));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					default:
						break;
				}
			} else if (hintID == 3) {
				switch (dialPosition) {
					case 1:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 49));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 2:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 50));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 3:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 51));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 4:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 52));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 5:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 53));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 6:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 54));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					default:
						break;
				}
			} else if (hintID == 4) {
				switch (dialPosition) {
					case 1:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 55));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 2:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 56));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 3:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 57));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 4:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 58));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 5:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 59));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 6:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 60));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					default:
						break;
				}
			} else if (hintID == 5) {
				switch (dialPosition) {
					case 1:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 61));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 2:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 62));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 3:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 63));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 4:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 64));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 5:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 65));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 6:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 66));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					default:
						break;
				}
			} else if (hintID == 6) {
				switch (dialPosition) {
					case 1:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 67));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 2:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 68));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 3:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 69));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 4:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 70));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 5:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 71));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					case 6:
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.screenText.getText(game, 72));
						game.messageLabel.addAction(Actions.fadeIn(1));
						break;
					default:
						break;
				}
			}
			// Returns so the powered texts below are never reached while any power flag is false.
			return;
		}
		
		// Powered text id is (hintID - 1) * 6 + dialPosition; for example hint 3 at position 4
		// gives 12 + 4 = 16, the range being 1 to 36.
		if (hintID == 1) {
			switch (dialPosition) {
				case 1:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 1));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 2:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 2));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 3:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 3));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 4:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 4));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 5:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 5));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 6:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 6));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				default:
					break;
			}
		} else if (hintID == 2) {
			switch (dialPosition) {
				case 1:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 7));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 2:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 8));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 3:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 9));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 4:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 10));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 5:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 11));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 6:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 12));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				default:
					break;
			}
		} else if (hintID == 3) {
			switch (dialPosition) {
				case 1:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 13));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 2:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 14));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 3:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 15));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 4:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 16));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 5:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 17));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 6:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 18));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				default:
					break;
			}
		} else if (hintID == 4) {
			switch (dialPosition) {
				case 1:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 19));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 2:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 20));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 3:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 21));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 4:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 22));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 5:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 23));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 6:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 24));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				default:
					break;
			}
		} else if (hintID == 5) {
			switch (dialPosition) {
				case 1:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 25));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 2:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 26));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 3:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 27));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 4:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 28));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 5:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 29));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 6:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 30));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				default:
					break;
			}
		} else if (hintID == 6) {
			switch (dialPosition) {
				case 1:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 31));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 2:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 32));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 3:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 33));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 4:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 34));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 5:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 35));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				case 6:
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.screenText.getText(game, 36));
					game.messageLabel.addAction(Actions.fadeIn(1));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Region 0 shows text 0 with the same instant-hide-then-fade sequence the hints use.
	 */
	protected void onRegion0Touched() {
		Gdx.app.log(logTag, "Region 0 touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenText.getText(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}

	/**
	 * Region 1 plays the fuse-box sound and switches to screen 43; the flags of this screen are
	 * not saved here.
	 */
	protected void onRegion1Touched() {
		Gdx.app.log(logTag, "Region 1 touched");
		game.soundManager.playSound(game.soundManager.fuseboxOpenSound, 1f, 0.15f);
		game.screenManager.changeScreen(game, 43);
	}

	/**
	 * Flips the wall switch and plays the matching sound. Turning it on while the old fuse is
	 * still in place clears both main-power flags, and saveState later writes them back to screen
	 * 36's state when that screen has been visited.
	 */
	protected void toggleWallSwitch() {
		Gdx.app.log(logTag, "Region 8 touched");

		// Unlike the text methods, this fades the current message out over one second rather than
		// showing a new one.
		game.messageLabel.addAction(Actions.alpha(0, 1));

		wallSwitchOn = !wallSwitchOn;
		if (wallSwitchOn) {
			game.soundManager.playSoundRandomPitch(game.soundManager.switchOnSound, 1f, 0.2f, 0.98f, 1.02f);
			// Only switching on with oldFuse set clears the power flags; switching off leaves them
			// as they were, and the dial goes dark simply because wallSwitchOn is false.
			if (oldFuse) {
				switch7On = false;
				mainPowerOn = false;
			}
		}
		else {
			game.soundManager.playSoundRandomPitch(game.soundManager.switchOffSound, 1f, 0.2f, 0.98f, 1.02f);
		}
	}

	/**
	 * Moves the dial one step forward, wrapping from 6 back to 1, but only while the handle is
	 * inserted; without it the tap only fades the message out.
	 */
	protected void turnDial() {
		Gdx.app.log(logTag, "Region 11 touched");

		game.messageLabel.addAction(Actions.alpha(0, 1));

		if (handleInserted) {
			game.soundManager.playSoundRandomPitch(game.soundManager.rotateHandleSound, 1f, 0.0f, 0.98f, 1.02f);
			// Keeps dialPosition within 1..6: 5 becomes 6, and 6 becomes 1.
			if (dialPosition < 6) {
				dialPosition++;
			} else {
				dialPosition = 1;
			}
		}
	}

	/**
	 * A tap outside every tested region just fades the current message out over one second.
	 */
	protected void onNoRegionTouched() {
		Gdx.app.log(logTag, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1));
	}

	/**
	 * All setup happens in the constructor, so there is nothing to do when the screen is shown.
	 */
	@Override
	public void show() {

	}

	/**
	 * Draws each frame in layers: background, dial (lit or dark), handle if inserted and switch if
	 * on, all in one batch; then debug outlines if enabled; then the stage on top so the label and
	 * buttons cover the artwork.
	 */
	@Override
	public void render(float delta) {
		// Clears to opaque black so nothing from the previous frame shows around the background.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.camera.update();

		game.batch.begin();

		// draw the background
		game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

		// draw the dial

		if (wallSwitchOn && newFuse && mainPowerOn && switch7On) {
		if (dialPosition == 1) {
			// Region rectangles use a top-left origin, but the batch draws from the bottom-left,
			// so y becomes VIEW_HEIGHT - y - height; for a view height of 720, a region at y 100
			// with height 50 is drawn at 570.
			game.batch.draw(
					litDialRegion1,
					game.screenRegions.get(12).x,
					game.VIEW_HEIGHT - game.screenRegions.get(12).y
							- game.screenRegions.get(12).height,
					game.screenRegions.get(12).width,
					game.screenRegions.get(12).height);
		} else if (dialPosition == 2) {
			game.batch.draw(
					litDialRegion2,
					game.screenRegions.get(12).x,
					game.VIEW_HEIGHT - game.screenRegions.get(12).y
							- game.screenRegions.get(12).height,
					game.screenRegions.get(12).width,
					game.screenRegions.get(12).height);
		} else if (dialPosition == 3) {
			game.batch.draw(
					litDialRegion3,
					game.screenRegions.get(12).x,
					game.VIEW_HEIGHT - game.screenRegions.get(12).y
							- game.screenRegions.get(12).height,
					game.screenRegions.get(12).width,
					game.screenRegions.get(12).height);
		} else if (dialPosition == 4) {
			game.batch.draw(
					litDialRegion4,
					game.screenRegions.get(12).x,
					game.VIEW_HEIGHT - game.screenRegions.get(12).y
							- game.screenRegions.get(12).height,
					game.screenRegions.get(12).width,
					game.screenRegions.get(12).height);
		} else if (dialPosition == 5) {
			game.batch.draw(
					litDialRegion5,
					game.screenRegions.get(12).x,
					game.VIEW_HEIGHT - game.screenRegions.get(12).y
							- game.screenRegions.get(12).height,
					game.screenRegions.get(12).width,
					game.screenRegions.get(12).height);
		} else if (dialPosition == 6) {
			game.batch.draw(
					litDialRegion6,
					game.screenRegions.get(12).x,
					game.VIEW_HEIGHT - game.screenRegions.get(12).y
							- game.screenRegions.get(12).height,
					game.screenRegions.get(12).width,
					game.screenRegions.get(12).height);
		}
		} else {
			// Dark dial textures, used whenever any of the four power flags is false; they are
			// drawn in the same region 12 rectangle as the lit ones.
			if (dialPosition == 1) {
				game.batch.draw(
						dialRegion1,
						game.screenRegions.get(12).x,
						game.VIEW_HEIGHT - game.screenRegions.get(12).y
								- game.screenRegions.get(12).height,
						game.screenRegions.get(12).width,
						game.screenRegions.get(12).height);
			} else if (dialPosition == 2) {
				game.batch.draw(
						dialRegion2,
						game.screenRegions.get(12).x,
						game.VIEW_HEIGHT - game.screenRegions.get(12).y
								- game.screenRegions.get(12).height,
						game.screenRegions.get(12).width,
						game.screenRegions.get(12).height);
			} else if (dialPosition == 3) {
				game.batch.draw(
						dialRegion3,
						game.screenRegions.get(12).x,
						game.VIEW_HEIGHT - game.screenRegions.get(12).y
								- game.screenRegions.get(12).height,
						game.screenRegions.get(12).width,
						game.screenRegions.get(12).height);
			} else if (dialPosition == 4) {
				game.batch.draw(
						dialRegion4,
						game.screenRegions.get(12).x,
						game.VIEW_HEIGHT - game.screenRegions.get(12).y
								- game.screenRegions.get(12).height,
						game.screenRegions.get(12).width,
						game.screenRegions.get(12).height);
			} else if (dialPosition == 5) {
				game.batch.draw(
						dialRegion5,
						game.screenRegions.get(12).x,
						game.VIEW_HEIGHT - game.screenRegions.get(12).y
								- game.screenRegions.get(12).height,
						game.screenRegions.get(12).width,
						game.screenRegions.get(12).height);
			} else if (dialPosition == 6) {
				game.batch.draw(
						dialRegion6,
						game.screenRegions.get(12).x,
						game.VIEW_HEIGHT - game.screenRegions.get(12).y
								- game.screenRegions.get(12).height,
						game.screenRegions.get(12).width,
						game.screenRegions.get(12).height);
			}
		}
		
		// draw the handle
		if (handleInserted) {
		// Each dial position has its own handle texture and rectangle: position n uses the region
		// at index 13 + n, so position 1 uses 14 and position 6 uses 19.
		if (dialPosition == 1) {
			game.batch.draw(
					handleRegion1,
					game.screenRegions.get(14).x,
					game.VIEW_HEIGHT - game.screenRegions.get(14).y
							- game.screenRegions.get(14).height,
					game.screenRegions.get(14).width,
					game.screenRegions.get(14).height);
		} else if (dialPosition == 2) {
			game.batch.draw(
					handleRegion2,
					game.screenRegions.get(15).x,
					game.VIEW_HEIGHT - game.screenRegions.get(15).y
							- game.screenRegions.get(15).height,
					game.screenRegions.get(15).width,
					game.screenRegions.get(15).height);
		} else if (dialPosition == 3) {
			game.batch.draw(
					handleRegion3,
					game.screenRegions.get(16).x,
					game.VIEW_HEIGHT - game.screenRegions.get(16).y
							- game.screenRegions.get(16).height,
					game.screenRegions.get(16).width,
					game.screenRegions.get(16).height);
		} else if (dialPosition == 4) {
			game.batch.draw(
					handleRegion4,
					game.screenRegions.get(17).x,
					game.VIEW_HEIGHT - game.screenRegions.get(17).y
							- game.screenRegions.get(17).height,
					game.screenRegions.get(17).width,
					game.screenRegions.get(17).height);
		} else if (dialPosition == 5) {
			game.batch.draw(
					handleRegion5,
					game.screenRegions.get(18).x,
					game.VIEW_HEIGHT - game.screenRegions.get(18).y
							- game.screenRegions.get(18).height,
					game.screenRegions.get(18).width,
					game.screenRegions.get(18).height);
		} else if (dialPosition == 6) {
			game.batch.draw(
					handleRegion6,
					game.screenRegions.get(19).x,
					game.VIEW_HEIGHT - game.screenRegions.get(19).y
							- game.screenRegions.get(19).height,
					game.screenRegions.get(19).width,
					game.screenRegions.get(19).height);
		}
		}

		// draw the wall switch
		if (wallSwitchOn) {
			// The switch is drawn at the texture's own size, so its y flip uses the region's pixel
			// height rather than the height of region 13.
			game.batch.draw(switchRegion, switchPosition.x, game.VIEW_HEIGHT
					- switchRegion.getRegionHeight() - switchPosition.y);
		}

		game.batch.end();

		// Debug outlines use the batch's projection and the same y flip, so each red rectangle
		// lies over the area that touchDown tests.
		if (game.debug) {
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle currentRegion : game.screenRegions) {
				game.shapeRenderer.rect(currentRegion.x, game.VIEW_HEIGHT - currentRegion.y
						- currentRegion.height, currentRegion.width,
						currentRegion.height);
			}
			game.shapeRenderer.end();
		}

		// The stage is updated and drawn after the batch has ended so its own drawing does not
		// nest inside the open batch.
		game.stageCamera.update();
		game.stage.act(delta);
		game.stage.draw();
	}

	/**
	 * Both viewports are updated; passing true recentres the stage camera so its widgets stay
	 * placed after a size change.
	 */
	@Override
	public void resize(int width, int height) {

		game.viewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {

	}

	/**
	 * Hands resuming to the screen manager; this screen rebuilds nothing itself.
	 */
	@Override
	public void resume() {
		game.screenManager.resumeScreen(game);
	}

	/**
	 * The atlas is unloaded on hide, so the texture regions held in the fields can no longer be
	 * drawn after this and the screen must be rebuilt to be shown again.
	 */
	@Override
	public void hide() {
		// dispose holds no cleanup, so unloading the atlas is the only release of resources on
		// this screen.
		game.assetManager.unload("screens/screen041.atlas");
		dispose();
	}

	@Override
	public void dispose() {

	}

	/**
	 * Reinstalls the multiplexer built in the constructor, giving taps back to the stage and the
	 * region adapter.
	 */
	@Override
	public void activateInput() {
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	/**
	 * Stores the given number as the current screen in the game state; the constructor calls it
	 * with 41.
	 */
	public void setScreen(int screenNumber) {
		game.gameState.setScreenNumber(screenNumber);
	}

	/**
	 * Writes the flags of this screen back to the stored screen states.
	 */
	@Override
	public void saveState() {
		// Screen 36's state is written only if visited, because mainPowerState stays null
		// otherwise; this is how a power reset caused by toggleWallSwitch reaches that screen.
		if (ScreenStateStore.isVisited(game, 36)) {
			ScreenStateStore.setBoolean(mainPowerState, "mainPowerOn", Boolean.valueOf(mainPowerOn));
			ScreenStateStore.setBoolean(mainPowerState, "switch7On", Boolean.valueOf(switch7On));
		}

		// Dial position, fuse flags and handle flag are not written, so only the wall switch
		// survives in this screen's own state.
		ScreenStateStore.setBoolean(screenState, "wallSwitchOn", Boolean.valueOf(wallSwitchOn));	
	}
}
