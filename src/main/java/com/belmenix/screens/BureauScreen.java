/*
 * Runs the bureau scene as a game screen: the constructor reads or creates this screen's saved
 * flags (screen 31), reads the puzzle flag from screen 32's state, loads the atlas, hotspots and
 * messages, and installs touch input. Touches are routed by the doorOpen flag: hotspots 0–7 are
 * used while the door is closed and 8–15 once it is open. The handlers change the flags, show
 * messages and play sounds, and render draws the background plus overlays chosen by those flags.
 * saveState writes back only the unlocked and note flags, and hide unloads the atlas.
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

public class BureauScreen implements SavableScreen {
	
	/**
	 * Used as the log tag for every Gdx.app.log call in this screen.
	 */
	public static final String TAG = BureauScreen.class.getName();
	
	final WhatLiesUndergroundGame game;
	
	/**
	 * Persisted through saveState and reloaded on re-entry.
	 */
	private boolean bureauUnlocked;
	/**
	 * Not persisted, so the door starts closed on each construction unless the player came back
	 * from screen 38.
	 */
	private boolean doorOpen;
	/**
	 * Copied from screen 32's state at construction and never written here, so it only changes
	 * when this screen is rebuilt.
	 */
	private boolean puzzleSolved;
	/**
	 * Persisted, so the note added to the inventory in touchRegion12 is handed out once per save.
	 */
	private boolean frogNoteCollected;
	/**
	 * Captured before setScreenNumber(31) overwrites the game state, so it holds the screen the
	 * player came from.
	 */
	private int lastScreenNumber;
	
	/**
	 * Drawn over the background only while doorOpen, at hotspot 22's rectangle.
	 */
	private TextureRegion openDoorRegion;
	private TextureRegion doorAjarRegion;
	
	/**
	 * Holds the stage first and the hotspot adapter second, and activateInput reinstalls it.
	 */
	private InputMultiplexer inputMultiplexer;
	
	/**
	 * Holds screen 31's flags, and is the object saveState writes into.
	 */
	private ScreenState screenState;
	/**
	 * Holds screen 32's state and is only read from, for puzzleSolved.
	 */
	private ScreenState otherScreenState;

	private boolean restoredFromSave = false;
	/**
	 * Set by touchRegion15 so that hide skips the door-close sound when leaving through the
	 * bureau.
	 */
	private boolean leaving = false;

	/**
	 * The steps run in a fixed order: the previous screen number is read before screen 31 is
	 * recorded, the state is set up before onEnter and showScreen, and loading finishes before the
	 * atlas regions are fetched.
	 */
	public BureauScreen(WhatLiesUndergroundGame g) {
		this.game = g;
		
		// Load assets via asset manager
		game.assetManager.load("screens/screen031.atlas", TextureAtlas.class);
		// Advances loading of the queued atlas; the blocking finishLoading call further down makes
		// sure it is ready before get is called.
		game.assetManager.update();
		
				
		// Store the last screen
		lastScreenNumber = game.gameState.getScreenNumber();
		
		// Was this screen visited before?
		restoredFromSave = game.screenFactory.setUpGameScreen(game, 31);
				
		// Set this as the new screen
		setScreenNumber(31);
		
		
		// Create or load screen state
		if (!restoredFromSave) {
			// Establish defaults
			bureauUnlocked = false;
			doorOpen = false;
			frogNoteCollected = false;
					
			// On a first visit the defaults are written into a new state under the same keys that
			// saveState later updates.
			ScreenStateStore.markVisited(g, 31);
			
			// Create a screen state and store the screen-specific information
			screenState = ScreenStateStore.getOrCreateState(g, 31);
			screenState.screenData.put("bureauUnlocked", bureauUnlocked);
			screenState.screenData.put("frogNoteCollected", frogNoteCollected);
			
			// Add it to the list of states
			ScreenStateStore.addState(g, screenState);

			
			// Screen 32's flag is read only when that screen has been visited; otherwise
			// puzzleSolved stays false.
			if (ScreenStateStore.isVisited(g,  32)) {
				otherScreenState = ScreenStateStore.findState(g, 32);
				puzzleSolved = ScreenStateStore.getBoolean(otherScreenState, "puzzleSolved");
			} else {
				puzzleSolved = false;
			}
				
		} else {
			// Retrieve state
			screenState = ScreenStateStore.findState(g, 31);
			
			// The stored door position is ignored, and the door is reopened below only when the
			// player returns from screen 38, which touchRegion15 opens.
			doorOpen = false;
			bureauUnlocked = ScreenStateStore.getBoolean(screenState, "bureauUnlocked");
			frogNoteCollected = ScreenStateStore.getBoolean(screenState, "frogNoteCollected");
			
			if (ScreenStateStore.isVisited(g,  32)) {
				otherScreenState = ScreenStateStore.findState(g, 32);
				puzzleSolved = ScreenStateStore.getBoolean(otherScreenState, "puzzleSolved");
			} else {
				puzzleSolved = false;
			}
			
			Gdx.app.log(TAG, "lastScreenNumber: " + lastScreenNumber);
			if (lastScreenNumber == 38) {
				doorOpen = true;
			}
		}
		
		// Called after the flags are restored and the screen number is set, and before the screen
		// is shown.
		game.screenFactory.onEnter(g);
		
		// Make the screen visible
		g.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		
		// Passes 25 instead of the previous screen number when that number is this screen, 38,
		// negative, or 73 or more. For example, arriving from 30 passes 30, and arriving from 38
		// passes 25.
		if (lastScreenNumber == 31 || lastScreenNumber == 38 || lastScreenNumber <= -1 || lastScreenNumber >=73) {
			g.showScreen(true, true, 25);
		} else {
			g.showScreen(true, true, lastScreenNumber);
		}
		

		// Set up the hotspots
		g.hotspots = game.screenFactory.loadRegions(31);
		
		// Construct the possible messages
		game.messages = game.screenFactory.createMessages(g, 31);

		
		// Blocks until the queued atlas has loaded, which get needs.
		g.assetManager.finishLoading();
		
		// Generate a region from the full screen image
		g.atlas = g.assetManager.get("screens/screen031.atlas", TextureAtlas.class);
		g.screenBackground = g.atlas.findRegion("screen031");
		openDoorRegion = g.atlas.findRegion("scr031-open");
		doorAjarRegion = g.atlas.findRegion("scr031-doorajar");
		
		inputMultiplexer = new InputMultiplexer();
		// The stage is added before the hotspot adapter, so UI actors such as the back button get
		// a touch before the scene hotspots.
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		
		g.touchAdapter = new InputAdapter()
		{
			@Override
		    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
				// Converts window pixels to game coordinates so they can be compared with the
				// hotspot rectangles.
				Vector2 point = TouchPointMapper.toGamePoint(screenX, screenY, g);
				
				// Within each set, the first hotspot that contains the point wins, so overlapping
				// rectangles resolve to the lower index.
				if (!doorOpen) {
					if (TouchPointMapper.contains(point, g.hotspots.get(0))) {
						touchRegion0();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(1))) {
						touchRegion1();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(2))) {
						touchRegion2();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(3))) {
						touchRegion3();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(4))) {
						touchRegion4();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(5))) {
						touchRegion5();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(6))) {
						touchRegion6();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(7))) {
						touchRegion7();
					}
					else {
						touchNoRegion();
					}
				} else {
					if (TouchPointMapper.contains(point, g.hotspots.get(8))) {
						touchRegion8();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(9))) {
						touchRegion9();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(10))) {
						touchRegion10();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(11))) {
						touchRegion11();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(12))) {
						touchRegion12();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(13))) {
						touchRegion13();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(14))) {
						touchRegion14();
					} else if (TouchPointMapper.contains(point, g.hotspots.get(15))) {
						touchRegion15();
					}
					else {
						touchNoRegion();
					}
				}
				
				// Returning true marks each touch down as handled.
				return true;
		    }
			
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				return true;
			}
		};

		inputMultiplexer.addProcessor(g.touchAdapter);
		
		// In debug mode, every hotspot rectangle is logged once at construction.
		if (g.debugMode) {
			for (Rectangle screenRegion : g.hotspots) {
				Gdx.app.log(TAG, "screenRegion: " + screenRegion.toString());
			}
		}
		
		g.effects.loadBureauSounds();
		g.effects.loadBureauCloseSound();
	}
	
	
	/**
	 * Branches in order on bureauUnlocked and the held item, where -1 means empty hands. While
	 * locked: empty hands show message 0, item 27 shows 18, item 22 unlocks, the listed items show
	 * 19, and any other item shows 2. The specific item checks must come before the generic != -1
	 * branch. Once unlocked: empty hands open the door, and holding an item shows 17 and cancels
	 * it.
	 */
	protected void touchRegion0() {
		Gdx.app.log(TAG, "Region 0 touched");
		if (!bureauUnlocked && game.gameState.getItemCurrentlyHeld() == -1) {
			// Each message is shown the same way: the label is made transparent at once, the text
			// is swapped, and it fades in over one second.
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 0));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else if (!bureauUnlocked && game.gameState.getItemCurrentlyHeld() == 27) {
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 18));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else if (!bureauUnlocked && game.gameState.getItemCurrentlyHeld() == 22) {
			// Unlocking plays the key sound, consumes item 22 and unlocks achievement 1, all in
			// one touch.
			this.game.effects.play(this.game.effects.bureauKeyUnlockSound, 1.0f, 0);
			
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 1));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
			
			bureauUnlocked = true;
			game.screenFactory.useHeldItem(22, game);
			game.achievementManager.unlock(1);
		} else if (
				!bureauUnlocked && (game.gameState.getItemCurrentlyHeld() == 2 || game.gameState.getItemCurrentlyHeld() == 5 || game.gameState.getItemCurrentlyHeld() == 23 || game.gameState.getItemCurrentlyHeld() == 35 || game.gameState.getItemCurrentlyHeld() == 36 || game.gameState.getItemCurrentlyHeld() == 37 || game.gameState.getItemCurrentlyHeld() == 38)
			) {
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 19));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else if (!bureauUnlocked && game.gameState.getItemCurrentlyHeld() != -1) {
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 2));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else if (bureauUnlocked && game.gameState.getItemCurrentlyHeld() == -1) {
			this.game.effects.play(this.game.effects.doorCreak);
			
			this.doorOpen = true;
			// Opening the door shows no new text; it fades out whatever message is on the label
			// over one second.
			this.game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		} else if (bureauUnlocked && game.gameState.getItemCurrentlyHeld() != -1) {
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 17));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
			
			game.screenFactory.cancelHeldItem(game);
		}
	}
	
	/**
	 * Also opens the door once unlocked, but, unlike region 0, it does not check the held item.
	 */
	protected void touchRegion1() {
		Gdx.app.log(TAG, "Region 1 touched");
		if (!bureauUnlocked) {
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 3));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else {
			this.game.effects.play(this.game.effects.doorCreak);
			
			this.doorOpen = true;
			this.game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}
	}
	
	/**
	 * Regions 2, 4 and 5 share message 5, and regions 6 and 7 share message 4; none of these
	 * regions changes any state.
	 */
	protected void touchRegion2() {
		Gdx.app.log(TAG, "Region 2 touched");
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 5));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 6));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion4() {
		Gdx.app.log(TAG, "Region 4 touched");
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 5));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion5() {
		Gdx.app.log(TAG, "Region 5 touched");
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 5));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion6() {
		Gdx.app.log(TAG, "Region 6 touched");
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 4));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion7() {
		Gdx.app.log(TAG, "Region 7 touched");
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 4));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	/**
	 * Regions 8–11 and 13 each play a sound with their own parameters and show a fixed message,
	 * without changing any state.
	 */
	protected void touchRegion8() {
		this.game.effects.play(this.game.effects.lidSwing, 0.7f, -0.3f, 0.95f, 1.05f);
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 7));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion9() {
		this.game.effects.play(this.game.effects.drawerSmallWoodenOpen4Sound, 0.7f, -0.2f, 1.0f, 1.05f);
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 8));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion10() {
		this.game.effects.play(this.game.effects.drawerSmallWoodenOpen5Sound, 0.7f, -0.1f, 0.95f, 1.06f);
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 9));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion11() {
		this.game.effects.play(this.game.effects.drawerSmallWoodenOpen6Sound, 0.7f, 0.1f, 0.94f, 1f);
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 10));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion12() {
		// The first touch plays the paper sound, adds item 13 to the inventory and sets the flag.
		// Every later touch shows message 13 instead, so the item is added once.
		if (!frogNoteCollected) {
			this.game.effects.play(this.game.effects.paperCollectSound, 0.7f, 0.2f);		
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 11));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
			
			frogNoteCollected = true;
			this.game.inventoryScreen.addItem(13);
		} else {
			this.game.effects.play(this.game.effects.lidSwing, 0.7f, 0.2f, 0.95f, 1.06f);
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 13));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
	}
	
	protected void touchRegion13() {
		this.game.effects.play(this.game.effects.drawerSmallWoodenOpen5Sound, 0.7f, 0.3f, 1.0f, 1.1f);
		this.game.messageLabel.addAction(Actions.alpha(0.0f));
		this.game.messageLabel.setText(game.messages.getMessage(this.game, 12));
		this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void touchRegion14() {
		// The message depends only on whether something is held; the held item is neither used nor
		// cancelled.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 14));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else {
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 15));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		
	}
	
	/**
	 * Uses the puzzleSolved value read at construction. When it is set, leaving is marked before
	 * screen 38 is opened, so hide skips the door-close sound.
	 */
	protected void touchRegion15() {
		// Is the puzzle complete?
		if (!puzzleSolved) {
			this.game.messageLabel.addAction(Actions.alpha(0.0f));
			this.game.messageLabel.setText(game.messages.getMessage(this.game, 16));
			this.game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else {
			this.leaving = true;
			game.effects.play(game.effects.bureauOpenSound);
			game.screenFactory.openScreen(this.game, 38);
		}
	}
	
	/**
	 * A touch outside every active hotspot fades out the current message over one second.
	 */
	protected void touchNoRegion() {
		Gdx.app.log(TAG, "Region none touched");
		this.game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
	}	

	@Override
	public void show() {
		
	}

	@Override
	public void render(float delta) {
		// Clear the screen
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// Only the colour buffer is cleared, to opaque black.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Always set the game viewport on the camera first
		game.stageCamera.update();
		game.batch.begin();
				
		// Set the position of the screen image to the lower left
		game.batch.draw(
				game.screenBackground, 
				0, 
				0,
				game.CAMERA_WIDTH,
				game.CAMERA_HEIGHT
				);
		
		// Hotspot y values are measured from the top, so they are flipped for drawing. For
		// example, a rectangle with y 100 and height 50 on a 720-high camera draws at y 720 − 100
		// − 50 = 570.
		if (doorOpen) {
			game.batch.draw(
					openDoorRegion, 
					game.hotspots.get(22).x, 
					game.CAMERA_HEIGHT - game.hotspots.get(22).y - game.hotspots.get(22).height, 
					game.hotspots.get(22).width, 
					game.hotspots.get(22).height
					);
			
			// The ajar overlay is drawn only when the door is open and the puzzle is solved, on
			// top of the open-door image.
			if (puzzleSolved) {
				game.batch.draw(
					doorAjarRegion, 
					game.hotspots.get(29).x, 
					game.CAMERA_HEIGHT - game.hotspots.get(29).y - game.hotspots.get(29).height, 
					game.hotspots.get(29).width, 
					game.hotspots.get(29).height
					);
			}
		}
		
		game.batch.end();
		
		if (game.debugMode) {
			// Uses the batch's projection so the outlines line up with the drawn images, with the
			// same y flip.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1.0f, 0.0f, 0.0f, 1.0f);
			for (Rectangle screenRegion : game.hotspots) {
				game.shapeRenderer.rect(
					screenRegion.x,
					game.CAMERA_HEIGHT - screenRegion.y - screenRegion.height,
					screenRegion.width,
					screenRegion.height
					);
			}
			game.shapeRenderer.end();
		}
		
		// The stage is drawn after the batch has ended, so UI actors appear above the scene.
		game.uiCamera.update();
		game.stage.act(delta);
		game.stage.draw();
		
	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// The true argument centres the stage camera on the new viewport.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		game.screenFactory.onResume(game);
	}

	@Override
	public void hide() {
		// The door-close sound plays only if the door was left open and the exit was not through
		// region 15.
		if (doorOpen && !this.leaving) {
			game.effects.play(game.effects.doorClose, 0.5f, -0.3f);
		}
		// The atlas is unloaded here, so a new BureauScreen queues and loads it again.
		game.assetManager.unload("screens/screen031.atlas");
		dispose();
	}

	@Override
	public void dispose() {
		
	}
	
	@Override
	public void activateInput() {
		// Restores this screen's multiplexer as the input processor, for example after another
		// processor has replaced it.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
    //update screen global
    public void setScreenNumber(int newScreenNumber)
    {
    	// Writes the number into the shared game state; the constructor relies on this after it
    	// has read the previous value.
    	game.gameState.setScreenNumber(newScreenNumber);
    }


	@Override
	public void saveState() {
		// Only the unlocked and note flags are stored; doorOpen and puzzleSolved are rebuilt at
		// construction.
		ScreenStateStore.setBoolean(screenState, "bureauUnlocked", bureauUnlocked);
		ScreenStateStore.setBoolean(screenState, "frogNoteCollected", frogNoteCollected);
	}
}
