/*
 * Shows a two-sided sheet of paper as a full-screen image: the player taps hotspots to get
 * messages and taps a corner region to turn the sheet over. The constructor queues the screen's
 * atlas and creates or restores the stored state for screen 71. It reads a flag from screen 78's
 * state, then installs a multiplexer whose touch listener sends each tap to one handler. render
 * draws the front or the back according to the flipped field, which the toggle handler changes.
 * Only chimesOnPaperSeen is written back through saveState, and hide releases the atlas and,
 * through dispose, the paper-turn sounds loaded at the end of the constructor.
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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class ChimesPaperScreen implements SavableScreen {
	public static final String TAG = ChimesPaperScreen.class.getName();
	/**
	 * Result of setUpGameScreen; it decides whether the constructor seeds fresh state or reads the
	 * stored values.
	 */
	private boolean visited = false;
	final WhatLiesUndergroundGame game;
	
	/**
	 * True while the back of the paper is shown; it selects both the image render draws and the
	 * set of regions the touch listener tests. It is never read from the store, so on a revisit it
	 * keeps Java's default false and the front appears first.
	 */
	private boolean flipped;
	/**
	 * Becomes true on the first turn in either direction and is the only value saveState persists.
	 */
	private boolean chimesOnPaperSeen;
	
	// revisit check states
	private ScreenState screenState;
	/**
	 * Screen 78's state is looked up only when that screen has been visited; its frogStickSeen
	 * flag changes which message region 0 gives.
	 */
	private ScreenState frogState;
	private boolean frogStickSeen;
	
	// textures
	private TextureRegion backRegion;
	
	// input
	private InputMultiplexer inputMultiplexer;
	
	/**
	 * Asset work is split around the setup: update() starts loading the atlas queued here, and
	 * finishLoading() further down blocks until it is ready, so state and region setup run in
	 * between. The shared game fields written here (screenRegions, messages, atlas, frontRegion,
	 * touchListener) replace whatever the previous screen left in them.
	 */
	public ChimesPaperScreen(final WhatLiesUndergroundGame game) {
		this.game = game;
		
		// load screen assets
		game.assetManager.load("screens/screen071.atlas", TextureAtlas.class);
		
		// begin loading
		game.assetManager.update();
		
		// see if screen state exists
		
		visited = game.screenHelper.setUpGameScreen(game, 71);
		
		// record that the screen has been visited
		markScreenVisited(71);
				
		// if the screen has not been visited, create a new screen state, add it, and get a reference to it
		// if the screen has been visited, get a reference to the existing screen state
		if (!visited) {
			// initialize variables
			flipped = false;
			chimesOnPaperSeen = false;
			
			// create new state, add it, then get a reference to it
			ScreenStateStore.instance.markVisited(game, 71);
			// The fresh state is seeded with the false flag, so the key already exists in the
			// stored data when a later revisit reads it with getBoolean.
			screenState = ScreenStateStore.instance.getOrCreateState(game, 71);
			
			// write the initial values
			screenState.screenData.put("chimesOnPaperSeen", chimesOnPaperSeen);
						
			// add the screen state to the store
			ScreenStateStore.instance.addState(game, screenState);
			
			// check to see if the frog stick has been seen			
			if (ScreenStateStore.instance.isVisited(game, 78)) {
				// findState for screen 78 is only called after isVisited confirms that screen has
				// an entry.
				frogState = ScreenStateStore.instance.findState(game, 78);
				frogStickSeen = ScreenStateStore.instance.getBoolean(frogState, "frogStickSeen");
			} else {
				frogStickSeen = false;
			}
		} else {
			// get a reference to the existing screen state
			screenState = ScreenStateStore.instance.findState(game, 71);
			// initialize variables
			chimesOnPaperSeen = ScreenStateStore.instance.getBoolean(screenState, "chimesOnPaperSeen");
			
			// check to see if the frog stick has been seen
			if (ScreenStateStore.instance.isVisited(game, 78)) {
				// The frog flag is re-read on every construction instead of being stored here, so
				// a frog stick seen on screen 78 after the first visit still counts on the next
				// return.
				frogState = ScreenStateStore.instance.findState(game, 78);
				frogStickSeen = ScreenStateStore.instance.getBoolean(frogState, "frogStickSeen");
			} else {
				frogStickSeen = false;
			}
		}
		
		game.screenHelper.updateInventoryIcon(game);
		
		// configure and bind back button
		game.backButton.setTouchable(Touchable.enabled);
		
		game.bindBackButton();
		
		// set layer permissions
		game.configureLayers(true, true, 999);
		
		// set screen regions
		game.screenRegions = game.screenHelper.getScreenRegions(71);
		
		// set messages from data file
		game.messages = game.screenHelper.createMessages(game, 71);
		
		// get texture atlas
		game.assetManager.finishLoading();
		// AssetManager.get needs the atlas fully loaded, which the finishLoading call just above
		// guarantees.
		game.atlas = game.assetManager.get("screens/screen071.atlas", TextureAtlas.class);
		
		// get screen images
		game.frontRegion = game.atlas.findRegion("screen071-front");
		// The back image stays in this screen, while the front goes into the shared
		// game.frontRegion field.
		backRegion = game.atlas.findRegion("screen071-back");
		
		// apply the current state
		game.screenHelper.cancelHeldItem(game);
		
		// multiplex input
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		// The stage is added first, so its actors see each touch before the screen listener; the
		// listener is reached only when the stage does not handle the event.
		inputMultiplexer.addProcessor(game.stage);
		
		// create and bind touch listener
		game.touchListener = new InputAdapter() {
            @Override
            public boolean touchDown( int screenX, int screenY, int pointer, int button ) {
            	// Raw window pixels are mapped to game coordinates before any region test.
            	Vector2 point = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
            	
            	// front or back?
            	if (!flipped) {
            		        		
                    // Front hotspots are regions 0 to 2, tested in order, so where rectangles
                    // overlap the lower index wins.
                    if (TouchPointMapper.instance.contains(point, game.screenRegions.get(0))) {
                        touchRegion0();
                    } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(1))) {
                        touchRegion1();
                    } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(2))) {
                        touchRegion2();
                    } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(8))) {
                    	// Region 8 is tested on both sides and turns the paper either way.
                    	toggleView();
                    } else {
                        touchNone();
                    }            		
            	} else {
            		// we are on the back of the paper here
                    if (TouchPointMapper.instance.contains(point, game.screenRegions.get(3))) {
                        // While flipped, only regions 3 to 7 and 8 are tested, so the front
                        // hotspots cannot be hit even though they stay in screenRegions.
                        touchRegion3();
                    } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(4))) {
                        touchRegion4();
                    } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(5))) {
                        touchRegion5();
                    } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(6))) {
                        touchRegion6();
                    } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(7))) {
                        touchRegion7();
                    } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(8))) {
                    	toggleView();
                    } else {
                        touchNone();
                    }         		
            	}

                // Every touch is reported as handled, including taps that miss all regions.
                return true;
            }

                @Override
                public boolean touchUp( int screenX, int screenY, int pointer, int button ) {
                    return true;
                }
        };
		inputMultiplexer.addProcessor(game.touchListener);

        // log screen regions in debug mode
		if (game.debugRegions) {
            // Each region is logged with its stored coordinates, before the y flip that render
            // applies.
            for (Rectangle rect : game.screenRegions) {
            	  Gdx.app.log(TAG, "screenRegion: " + rect.toString()); 
            }
		}
        
        // activate scene
        game.audioManager.loadPaperTurnSounds();
		
		
	}

	/**
	 * With an empty hand (-1) the message comes from three inputs: if the frog stick was seen and
	 * item 3 is not collected, message 0; if item 3 is collected without item 11, message 1; if
	 * both are collected, message 2; the remaining case, frog stick unseen and item 3 not
	 * collected, gives 11. Holding any item only fades the label out.
	 */
	protected void touchRegion0() {
        Gdx.app.log(TAG, "Region 0 touched");
        
        if (game.gameState.getItemCurrentlyHeld() == -1) {
        	if (frogStickSeen && !game.gameState.hasItemBeenCollected(3)) {
        		// Each message first snaps the label to transparent, then swaps the text and fades
        		// it in over one second, so new text never appears at the old opacity.
        		game.messageLabel.addAction(Actions.alpha(0));
        		game.messageLabel.setText(game.messages.getMessage(game, 0));
        		game.messageLabel.addAction(Actions.fadeIn(1.0f));
        	} else if (game.gameState.hasItemBeenCollected(3) && !game.gameState.hasItemBeenCollected(11)) {
        		game.messageLabel.addAction(Actions.alpha(0));
        		game.messageLabel.setText(game.messages.getMessage(game, 1));
        		game.messageLabel.addAction(Actions.fadeIn(1.0f));
        	} else if (game.gameState.hasItemBeenCollected(3) && game.gameState.hasItemBeenCollected(11)) {
        		game.messageLabel.addAction(Actions.alpha(0));
        		game.messageLabel.setText(game.messages.getMessage(game, 2));
        		game.messageLabel.addAction(Actions.fadeIn(1.0f));
        	} else {
            	game.messageLabel.addAction(Actions.alpha(0));
            	game.messageLabel.setText(game.messages.getMessage(game, 11));
            	game.messageLabel.addAction(Actions.fadeIn(1.0f));
        	}
        } else {
        	// alpha(0, 1.0f) fades the current text out over one second instead of hiding it at
        	// once.
        	game.messageLabel.addAction(Actions.alpha(0, 1.0f));
        }
	}

	/**
	 * Message 3 until item 11 is collected and message 4 afterwards; the else-if test is always
	 * true when it is reached.
	 */
	protected void touchRegion1() {
		Gdx.app.log(TAG, "Region 1 touched");
        
        if (game.gameState.getItemCurrentlyHeld() == -1) {
        	if (!game.gameState.hasItemBeenCollected(11)) {
        		game.messageLabel.addAction(Actions.alpha(0));
        		game.messageLabel.setText(game.messages.getMessage(game, 3));
        		game.messageLabel.addAction(Actions.fadeIn(1.0f));
        	} else if (game.gameState.hasItemBeenCollected(11)) {
        		game.messageLabel.addAction(Actions.alpha(0));
        		game.messageLabel.setText(game.messages.getMessage(game, 4));
        		game.messageLabel.addAction(Actions.fadeIn(1.0f));
        	}
        } else {
        	game.messageLabel.addAction(Actions.alpha(0, 1.0f));
        }
		
	}

	/**
	 * Regions 2 to 7 each show one fixed message, indices 5 to 10 in order, when the hand is
	 * empty, and otherwise fade the label.
	 */
	protected void touchRegion2() {
		Gdx.app.log(TAG, "Region 2 touched");
		
		if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1.0f));
			}
		
	}

	protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");
		
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 6));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		
	}

	protected void touchRegion4() {
		Gdx.app.log(TAG, "Region 4 touched");
		
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 7));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		
	}

	protected void touchRegion5() {
		Gdx.app.log(TAG, "Region 5 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 8));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		
	}

	protected void touchRegion6() {
		Gdx.app.log(TAG, "Region 6 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 9));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		
	}

	/**
	 * Last back-side hotspot, mapped to message 10.
	 */
	protected void touchRegion7() {
		Gdx.app.log(TAG, "Region 7 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 10));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		
	}

	/**
	 * The sound depends on the new side: paperTurn3 when turning to the back and paperTurn8 when
	 * returning to the front. chimesOnPaperSeen is set on every turn, so it stays true even after
	 * turning back, and any shown message fades because the hotspots under it just changed.
	 */
	protected void toggleView() {
		Gdx.app.log(TAG, "Region 8 touched");
		flipped = !flipped;
		
		if (flipped) {
			game.audioManager.playTween(game.audioManager.paperTurn3Sound, 0.7f, 0, 0.98f, 1.02f);
		} else {
			game.audioManager.playTween(game.audioManager.paperTurn8Sound, 0.7f, 0, 0.98f, 1.02f);			
		}
		
		chimesOnPaperSeen = true;
		
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}

	protected void touchNone() {
		Gdx.app.log(TAG, "Region none touched");

		// A miss only fades the label; the side and the stored flags stay as they are.
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void render(float delta) {
		// The frame is cleared to black before the chosen side is drawn stretched to the full
		// virtual size.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		game.stageCamera.update();
		game.batch.begin();
		
		if (!flipped) { // draw front
			game.batch.draw(game.frontRegion, 0f, 0f, game.VIRTUAL_WIDTH, game.VIRTUAL_HEIGHT);
		} else { // draw back
			game.batch.draw(backRegion, 0f, 0f, game.VIRTUAL_WIDTH, game.VIRTUAL_HEIGHT);
		}
		
		game.batch.end();
		
		if (game.debugRegions) {
			// The shape renderer borrows the batch projection, so the outlines line up with the
			// drawn paper.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			
	        for (Rectangle rect : game.screenRegions) {
	        	// Stored y is flipped onto the batch's bottom-up axis: with a virtual height of
	        	// 800, a region at y 100 with height 50 is outlined from y 650.
	        	game.shapeRenderer.rect(rect.x, (game.VIRTUAL_HEIGHT - rect.y - rect.height), rect.width, rect.height);
	        }
			
			game.shapeRenderer.end();
		}
		
		// The stage is drawn last, so the shared UI sits on top of the paper.
		game.uiCamera.update();
		game.stage.act(delta);
		game.stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		// Both viewports follow the window; the true argument recenters the stage camera.
		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {
		// revert to last screen state
		game.screenHelper.showScreenElements(game);		
	}

	@Override
	public void hide() {
		// hide is the teardown point: the atlas whose regions render draws is unloaded, and
		// dispose unloads the paper-turn sounds.
		game.assetManager.unload("screens/screen071.atlas");
		dispose();
	}

	@Override
	public void dispose() {
		game.audioManager.unloadPaperTurnSounds();
	}
	
	@Override
	public void activateInput() {
		// Reinstalls this screen's multiplexer for a caller that returns here after setting
		// another processor.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	// this method tracks screen visits for gamestate
	public void markScreenVisited(int screenID) {
		// Records the screen in the game state, apart from the visited mark kept in
		// ScreenStateStore.
		game.gameState.setScreenVisited(screenID);
	}
	
	// saves screen state
	@Override
	public void saveState() {
		// Only the seen flag is written; flipped and frogStickSeen are rebuilt on each
		// construction.
		ScreenStateStore.instance.setBoolean(screenState, "chimesOnPaperSeen", chimesOnPaperSeen);
	}
	
}
