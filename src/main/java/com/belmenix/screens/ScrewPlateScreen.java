/*
 * Runs one puzzle scene, screen 49: four screws are taken out with a held item, the plate behind
 * them comes away, and a bagged bird can then be picked up into the inventory. The constructor
 * loads the scene's atlas and reads touch rectangles from the screen manager. It either seeds
 * fresh per-screen state or reads saved flags back, then installs an input multiplexer with the
 * stage ahead of a touch adapter. Each touch is matched against the rectangles in a fixed order
 * and sent to one handler, which changes the six progress flags and shows or fades the shared
 * message label. render draws from those flags every frame, and saveState copies them back into
 * stored state under the same keys the constructor reads.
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

public class ScrewPlateScreen implements SavableScreen {
	/**
	 * Result of setUpGameScreen in the constructor; true selects the branch that reads the flags
	 * from stored state instead of initializing them.
	 */
	private boolean restored = false;
	final WhatLiesUndergroundGame game;
	/**
	 * Puzzle progress. Each screw flag is set by its own handler when the held item value is 18.
	 * plateRemoved is set as soon as all four screw flags are true, or from region 2.
	 * birdCollected can only become true after plateRemoved.
	 */
	private boolean screw1Removed, screw2Removed, screw3Removed, screw4Removed, plateRemoved, birdCollected;
	
	/**
	 * Per-screen record for screen 49 kept in ScreenStateStore; separate from game.gameState,
	 * which supplies the held item value and the current screen number.
	 */
	private com.belmenix.gamestate.ScreenState gameState;
	
	/**
	 * Top-left corners of touch rectangles 4 to 7 (screws) and 8 to 11 (covers), copied in the
	 * constructor so render can place the matching overlay images.
	 */
	private Vector2 screw1Position, screw2Position, screw3Position, screw4Position, screw1CoverPosition, screw2CoverPosition, screw3CoverPosition, screw4CoverPosition;
	/**
	 * Overlays drawn only while plateRemoved is false and the matching screw flag is true.
	 */
	private TextureRegion screw1Region, screw2Region, screw3Region, screw4Region;
	private TextureRegion screw1CoverRegion, screw2CoverRegion, screw3CoverRegion, screw4CoverRegion;

	/**
	 * Kept as a field so activateInput can reinstall the same processor chain later.
	 */
	private InputMultiplexer inputMultiplexer;
	
	/**
	 * Drawn full screen in place of the background once plateRemoved is true.
	 */
	private TextureRegion itemsRemovedRegion;
	/**
	 * Drawn into rectangle 3 on top of itemsRemovedRegion until birdCollected becomes true.
	 */
	private TextureRegion baggedBirdRegion;
	
	public static final String TAG = ScrewPlateScreen.class.getName();

	public ScrewPlateScreen(final WhatLiesUndergroundGame game ) {
		
		this.game = game;

		// Queues the atlas and gives the asset manager one update step so loading can begin;
		// finishLoading further down blocks until it is ready, before any region is looked up.
		game.assetManager.load("screens/screen049.atlas", TextureAtlas.class);

		game.assetManager.update();
		
		// The returned value decides below between fresh initialization and restoring the saved
		// flags.
		restored = game.screenManager.setUpGameScreen(game, 49);
		// Records 49 as the current screen in the global game state.
		this.setScreenNumber(49);
		// Fresh visit: all flags start false, the screen is marked visited, and the state record
		// is seeded with every key so later getBoolean and setBoolean calls find an entry for
		// each.
		if (!restored) {
			screw1Removed = false;
			screw2Removed = false;
			screw3Removed = false;
			screw4Removed = false;
			plateRemoved = false;
			birdCollected = false;
			ScreenStateStore.markVisited(this.game, 49);
			
			this.gameState = ScreenStateStore.getOrCreateState(this.game, 49);
			this.gameState.screenData.put("screw1Removed", Boolean.valueOf(this.screw1Removed));
			this.gameState.screenData.put("screw2Removed", Boolean.valueOf(this.screw2Removed));
			this.gameState.screenData.put("screw3Removed", Boolean.valueOf(this.screw3Removed));
			this.gameState.screenData.put("screw4Removed", Boolean.valueOf(this.screw4Removed));
			this.gameState.screenData.put("plateRemoved", Boolean.valueOf(this.plateRemoved));
			this.gameState.screenData.put("birdCollected", Boolean.valueOf(this.birdCollected));
			ScreenStateStore.addState(this.game, this.gameState);
		} else { 
			// Restore path: these keys must match the ones saveState writes, or progress would
			// read back differently on return.
			this.gameState = ScreenStateStore.findState(this.game, 49);
			
			this.screw1Removed = ScreenStateStore.getBoolean(this.gameState, "screw1Removed");
			this.screw2Removed = ScreenStateStore.getBoolean(this.gameState, "screw2Removed");
			this.screw3Removed = ScreenStateStore.getBoolean(this.gameState, "screw3Removed");
			this.screw4Removed = ScreenStateStore.getBoolean(this.gameState, "screw4Removed");
			this.plateRemoved = ScreenStateStore.getBoolean(this.gameState, "plateRemoved");
			this.birdCollected = ScreenStateStore.getBoolean(this.gameState, "birdCollected");
		}
		
		game.screenManager.prepareScreen(game);
		
		game.backButton.setTouchable(Touchable.enabled);
		game.resetHud();
		game.setupNavigation(true, true, 46);
		
		// Rectangles use a y-down, top-left space, as the flip in render shows. Indices 0 to 2 and
		// 4 to 12 are hit areas; index 3 only positions the bird image.
		game.screenRegions = game.screenManager.getScreenRegions(49);
		
		// Screw overlays sit at the corners of hit rectangles 4 to 7, so each image lines up with
		// the area that removes it.
		screw1Position = new Vector2(game.screenRegions.get(4).x, game.screenRegions.get(4).y);
		screw2Position = new Vector2(game.screenRegions.get(5).x, game.screenRegions.get(5).y);
		screw3Position = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);
		screw4Position = new Vector2(game.screenRegions.get(7).x, game.screenRegions.get(7).y);
		
		// Cover overlays use rectangles 8 to 11 the same way.
		screw1CoverPosition = new Vector2(game.screenRegions.get(8).x, game.screenRegions.get(8).y);
		screw2CoverPosition = new Vector2(game.screenRegions.get(9).x, game.screenRegions.get(9).y);
		screw3CoverPosition = new Vector2(game.screenRegions.get(10).x, game.screenRegions.get(10).y);
		screw4CoverPosition = new Vector2(game.screenRegions.get(11).x, game.screenRegions.get(11).y);
		
		game.screenMessages = game.screenManager.loadDialogue(game, 49);

		// Load screen textures into memory, creating TextureRegions
		game.assetManager.finishLoading();
		game.screenAtlas = game.assetManager.get("screens/screen049.atlas", TextureAtlas.class);	
		
		game.backgroundRegion = game.screenAtlas.findRegion("screen049");
		screw1Region = game.screenAtlas.findRegion("screen049-screwremoved01");
		screw2Region = game.screenAtlas.findRegion("screen049-screwremoved02");
		screw3Region = game.screenAtlas.findRegion("screen049-screwremoved03");
		screw4Region = game.screenAtlas.findRegion("screen049-screwremoved04");
		screw1CoverRegion = game.screenAtlas.findRegion("screen049-screwremoved05");
		screw2CoverRegion = game.screenAtlas.findRegion("screen049-screwremoved06");
		screw3CoverRegion = game.screenAtlas.findRegion("screen049-screwremoved07");
		screw4CoverRegion = game.screenAtlas.findRegion("screen049-screwremoved08");
		itemsRemovedRegion = game.screenAtlas.findRegion("screen049-itemsremovedmain");
		baggedBirdRegion = game.screenAtlas.findRegion("screen049-baggedbird");
		
		// Setup input handling for the screen
		inputMultiplexer = new InputMultiplexer();
		// The multiplexer offers each event to its processors in the order added and stops at the
		// first that returns true. Adding the stage first lets its actors take touches before the
		// screen regions see them.
		Gdx.input.setInputProcessor(inputMultiplexer);

		inputMultiplexer.addProcessor(game.stage);
		
		// Add an input processor to handle the touches within the screen regions
			// Create an inputAdapter to handle the touch inputs and react based on the object touched
			game.screenInputAdapter = new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Use the current coordinate system to find which region is touched.
				Vector2 p = TouchUtil.toGamePoint(screenX, screenY, game);
				// Rectangles are tested in index order and only the first hit is handled, so where
				// two overlap the lower index wins. Rectangle 3 is never tested, and a miss falls
				// through to onEmptyRegionTouched.
				if (TouchUtil.isPointInRegion(p, game.screenRegions.get(0))) {
					onRegion0Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(1))) {
					onRegion1Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(2))) {
					onRegion2Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(4))) {
					onRegion4Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(5))) {
					onRegion5Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(6))) {
					onRegion6Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(7))) {
					onRegion7Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(8))) {
					onRegion8Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(9))) {
					onRegion9Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(10))) {
					onRegion10Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(11))) {
					onRegion11Touched();
				} else if (TouchUtil.isPointInRegion(p, game.screenRegions.get(12))) {
					onBirdRegionTouched();
				} else {
					onEmptyRegionTouched();
				}
				// Returning true marks every touch as handled, including misses, so any processor
				// added after this one would never receive it.
				return true;
			}
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				// touchUp is also consumed without doing anything; all reactions happen on
				// touchDown.
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.screenInputAdapter);

		// In debug mode, logs each rectangle once at construction to help check the layout.
		if (game.debugMode) {
			for(Rectangle screenRegion : game.screenRegions) {
				Gdx.app.log( TAG , "screenRegion: " + screenRegion.toString() );
			}
		}
		
		game.soundManager.loadCisternSounds();
	}	
	/**
	 * Touching region 0 only fades the label out over one second.
	 */
	protected void onRegion0Touched() {
		Gdx.app.log( TAG , "Region 0 touched" );

		game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent

	}
	protected void onRegion1Touched() {
		Gdx.app.log( TAG , "Region 1 touched" );

		// Shows message 0 only when the held item value is -1; any held item just fades the label.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// The instant alpha(0) runs before the fade-in begins, so the fade always starts from
			// fully transparent rather than from the label's current opacity.
			game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
			game.messageLabel.setText(game.screenMessages.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
		} else {
			// Fade out the message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
		}
	}
	/**
	 * Three cases by screw progress: none removed shows message 1, all removed pulls the plate,
	 * and some but not all removed shows message 2. Each message appears only when the held item
	 * value is -1.
	 */
	protected void onRegion2Touched() {
		Gdx.app.log( TAG , "Region 2 touched" );

		if (!screw1Removed && !screw2Removed && !screw3Removed && !screw4Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 1));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				// Fade out the message
				game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
			}
		} else if (screw1Removed && screw2Removed && screw3Removed && screw4Removed) {
			// Inside this branch all four screw flags are true, so this test reduces to
			// plateRemoved; a plate already off only fades the label.
			if (!(screw1Removed && screw2Removed && screw3Removed && screw4Removed) || plateRemoved) {
				game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
			} else {
				// Either way the plate comes off; if something is held, it is also cancelled
				// through the screen manager.
				if (game.gameState.getItemCurrentlyHeld() == -1) {
					// Pull the plate away!
					plateRemoved = true;
					game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
				} else {
					// Pull the plate away!
					plateRemoved = true;
					game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
					game.screenManager.cancelHeldItem(game);
				}
			}
		} else {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				// Fade out the message
				game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
			}
		}
	}
	/**
	 * Handles screw 1 while it is still in place. A held value of -1 shows message 3, 17 shows
	 * message 4, and 18 removes the screw; any other item, or a screw already out, only fades the
	 * label.
	 */
	protected void onRegion4Touched() {
		Gdx.app.log( TAG , "Region 4 touched" );

		if (!screw1Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				if (game.gameState.getItemCurrentlyHeld() == 17) {
					game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
					game.messageLabel.setText(game.screenMessages.getMessage(game, 4));
					game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
				} else {
					if (game.gameState.getItemCurrentlyHeld() == 18) {
						// Remove the first screw!
						game.soundManager.playSound(game.soundManager.screwRemovedSound1, 1, -0.2f);
						// Mark screw removed
						screw1Removed  = true;

						game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
						// Checked after this screw's flag is set, so whichever screw goes last
						// completes the set. For example, with screws 2, 3 and 4 already out,
						// removing screw 1 here plays the extra sound, sets plateRemoved and
						// cancels the held item.
						if (screw1Removed && screw2Removed && screw3Removed && screw4Removed) {
							game.soundManager.playSound(game.soundManager.allScrewsRemovedSound, 1, -0.1f);
							plateRemoved = true;
							game.screenManager.cancelHeldItem(game);
						}
					} else {
						game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
					}
				}
			}
		} else {
			// Nothing to do here
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	/**
	 * Same rules as onRegion4Touched, applied to screw 2 and screw2Removed, with its own removal
	 * sound.
	 */
	protected void onRegion5Touched() {
		Gdx.app.log( TAG , "Region 5 touched" );

		if (!screw2Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				if (game.gameState.getItemCurrentlyHeld() == 17) {
					game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
					game.messageLabel.setText(game.screenMessages.getMessage(game, 4));
					game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
				} else {
					if (game.gameState.getItemCurrentlyHeld() == 18) {
						// Remove the second screw!
						game.soundManager.playSound(game.soundManager.screwRemovedSound2, 1, -0.2f);
						// Mark screw removed
						screw2Removed  = true;
						
						game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
						if (screw1Removed && screw2Removed && screw3Removed && screw4Removed) {
							game.soundManager.playSound(game.soundManager.allScrewsRemovedSound, 1, -0.1f);
							plateRemoved = true;
							game.screenManager.cancelHeldItem(game);
						}
					} else {
						game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
					}
				}
			}
		} else {
			// Nothing to do here
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	/**
	 * Same rules as onRegion4Touched, applied to screw 3 and screw3Removed.
	 */
	protected void onRegion6Touched() {
		Gdx.app.log( TAG , "Region 6 touched" );

		if (!screw3Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				if (game.gameState.getItemCurrentlyHeld() == 17) {
					game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
					game.messageLabel.setText(game.screenMessages.getMessage(game, 4));
					game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
				} else {
					if (game.gameState.getItemCurrentlyHeld() == 18) {
						// Remove the third screw!
						game.soundManager.playSound(game.soundManager.screwRemovedSound1, 1, -0.2f);
						// Mark screw removed
						screw3Removed  = true;
						
						game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
						if (screw1Removed && screw2Removed && screw3Removed && screw4Removed) {
							game.soundManager.playSound(game.soundManager.allScrewsRemovedSound, 1, -0.1f);
							plateRemoved = true;
							game.screenManager.cancelHeldItem(game);
						}
					} else {
						game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
					}
				}
			}
		} else {
			// Nothing to do here
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	/**
	 * Same rules as onRegion4Touched, applied to screw 4 and screw4Removed.
	 */
	protected void onRegion7Touched() {
		Gdx.app.log( TAG , "Region 7 touched" );

		if (!screw4Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				if (game.gameState.getItemCurrentlyHeld() == 17) {
					game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
					game.messageLabel.setText(game.screenMessages.getMessage(game, 4));
					game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
				} else {
					if (game.gameState.getItemCurrentlyHeld() == 18) {
						// Remove the fourth screw!
						game.soundManager.playSound(game.soundManager.screwRemovedSound3, 1, -0.2f);
						// Mark screw removed
						screw4Removed  = true;
						
						game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
						if (screw1Removed && screw2Removed && screw3Removed && screw4Removed) {
							game.soundManager.playSound(game.soundManager.allScrewsRemovedSound, 1, -0.1f);

							plateRemoved = true;
							game.screenManager.cancelHeldItem(game);
						}
					} else {
						game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
					}
				}
			}
		} else {
			// Nothing to do here
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	/**
	 * The cover area for screw 1 reacts only after that screw is removed: a held value of -1 shows
	 * message 5, and anything else fades the label.
	 */
	protected void onRegion8Touched() {
		Gdx.app.log( TAG , "Region 8 touched" );

		if (screw1Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	/**
	 * Same as onRegion8Touched, gated on screw2Removed.
	 */
	protected void onRegion9Touched() {
		Gdx.app.log( TAG , "Region 9 touched" );

		if (screw2Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	/**
	 * Same as onRegion8Touched, gated on screw3Removed.
	 */
	protected void onRegion10Touched() {
		Gdx.app.log( TAG , "Region 10 touched" );

		if (screw3Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	/**
	 * Same as onRegion8Touched, gated on screw4Removed.
	 */
	protected void onRegion11Touched() {
		Gdx.app.log( TAG , "Region 11 touched" );

		if (screw4Removed) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	protected void onBirdRegionTouched() {

		// The bird can be taken only after the plate is off and only once. Once birdCollected is
		// true, later touches just fade the label, so item 8 is never added twice.
		if (plateRemoved && (!birdCollected)) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.soundManager.playSound(game.soundManager.itemCollectedSound, 0.30f, -0.2f);
				// The flag is set together with the inventory add so that render stops drawing the
				// bird from the next frame on.
				birdCollected  = true;
				game.inventory.addItem(8);

				game.messageLabel.addAction(Actions.alpha(0.0f)); // instantly to transparent
				game.messageLabel.setText(game.screenMessages.getMessage(game, 6));
				game.messageLabel.addAction(Actions.fadeIn(1.0f)); // fade to opaque
			} else {
				game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent			
		}
	}
	/**
	 * A touch outside every tested rectangle fades any visible message.
	 */
	protected void onEmptyRegionTouched() {
		Gdx.app.log( TAG , "Region none touched" );

		game.messageLabel.addAction(Actions.alpha(0.0f, 1f)); // fade to transparent
	}
	@Override
	public void show() {
	}

	@Override
	public void render(float delta) { 
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();
		game.batch.begin();

		// If the plate is removed, draw a different set of items
		if (!plateRemoved) {
			// Draw the full screen image
			game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
			
			// Draw any removed parts in their opaque state
			if (screw1Removed) {
				// The rectangle's y is measured from the top, so it is flipped for the batch's
				// bottom-left origin. For example, with VIEW_HEIGHT 480, a 40-pixel-tall region
				// and y 100, the image is drawn at y 340.
				game.batch.draw(screw1Region, screw1Position.x, game.VIEW_HEIGHT - screw1Region.getRegionHeight() - screw1Position.y);
				game.batch.draw(screw1CoverRegion, screw1CoverPosition.x, game.VIEW_HEIGHT - screw1CoverRegion.getRegionHeight() - screw1CoverPosition.y);
			}

			if (screw2Removed) {
				game.batch.draw(screw2Region, screw2Position.x, game.VIEW_HEIGHT - screw2Region.getRegionHeight() - screw2Position.y);
				game.batch.draw(screw2CoverRegion, screw2CoverPosition.x, game.VIEW_HEIGHT - screw2CoverRegion.getRegionHeight() - screw2CoverPosition.y);
			}

			if (screw3Removed) {
				game.batch.draw(screw3Region, screw3Position.x, game.VIEW_HEIGHT - screw3Region.getRegionHeight() - screw3Position.y);
				game.batch.draw(screw3CoverRegion, screw3CoverPosition.x, game.VIEW_HEIGHT - screw3CoverRegion.getRegionHeight() - screw3CoverPosition.y);
			}

			if (screw4Removed) {
				game.batch.draw(screw4Region, screw4Position.x, game.VIEW_HEIGHT - screw4Region.getRegionHeight() - screw4Position.y);
				game.batch.draw(screw4CoverRegion, screw4CoverPosition.x, game.VIEW_HEIGHT - screw4CoverRegion.getRegionHeight() - screw4CoverPosition.y);
			}
		} else {
			// Draw all of the items revealed.	
			game.batch.draw(itemsRemovedRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
			if (!birdCollected) {
				// Stretched to rectangle 3's width and height; the y flip subtracts the
				// rectangle's height because the drawn size comes from the rectangle, not from the
				// texture.
				game.batch.draw(baggedBirdRegion, game.screenRegions.get(3).x, game.VIEW_HEIGHT - game.screenRegions.get(3).y - game.screenRegions.get(3).height, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
			}
		}
		
		game.batch.end();
		

		// Debug outlines use the batch's projection so they line up with the drawn images, and
		// they are flipped the same way as the images.
		if (game.debugMode) {
			// Draw outlines around screen regions
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);

			for(Rectangle screenRegion : game.screenRegions) {
				game.shapeRenderer.rect(screenRegion.x, game.VIEW_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width, screenRegion.height);
			}
			game.shapeRenderer.end();
		}
		
		game.uiCamera.update();
		// act runs the label's fade actions; without it the queued alpha actions would never
		// progress.
		game.stage.act(delta);
		game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Both viewports track the new window size; the stage's camera is re-centred by the true
		// argument.
		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
		
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// Asks the screen manager to restore the shared on-screen elements after the app resumes.
		game.screenManager.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Dispose of asset atlases
		game.assetManager.unload("screens/screen049.atlas");

		dispose();
	}

	@Override
	public void dispose() {

	}
	@Override
	public void activateInput() {
		// Setup game input
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	/**
	 * Writes into the global game state, not into this screen's own state record.
	 */
	public void setScreenNumber(int screenNumber) {

		game.gameState.setScreenNumber(screenNumber);
		
	}
	@Override
	public void saveState() {
		ScreenStateStore.setBoolean(this.gameState, "screw1Removed", Boolean.valueOf(this.screw1Removed));
		ScreenStateStore.setBoolean(this.gameState, "screw2Removed", Boolean.valueOf(this.screw2Removed));
		ScreenStateStore.setBoolean(this.gameState, "screw3Removed", Boolean.valueOf(this.screw3Removed));
		ScreenStateStore.setBoolean(this.gameState, "screw4Removed", Boolean.valueOf(this.screw4Removed));
		ScreenStateStore.setBoolean(this.gameState, "plateRemoved", Boolean.valueOf(this.plateRemoved));
		ScreenStateStore.setBoolean(this.gameState, "birdCollected", Boolean.valueOf(this.birdCollected));
		
	}
}
