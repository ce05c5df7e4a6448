/*
 * Runs the puzzle-box scene, screen 20, which has five item slots and a frog that can be taken out
 * once the box is open. The constructor either starts fresh or restores the slot, lid and frog
 * flags from ScreenStateStore, and it decides whether the box is open by reading screen 21's saved
 * state. That choice fixes the atlas, the touch layout and the drawing for the whole life of the
 * instance. Touches go through an InputMultiplexer to region handlers that change the flags,
 * render draws from those flags, and saveState writes them back into the same state record.
 */
package com.belmenix.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;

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

public class Screen020 implements SavableScreen {
	public static final String TAG = Screen020.class.getName();
    /**
     * Result of setUpGameScreen for screen 20; it picks between the fresh-start branch and the
     * restore branch of the constructor.
     */
    private boolean hasSavedState = false;
    final WhatLiesUndergroundGame game;
    /**
     * This screen's record in ScreenStateStore; both constructor branches set it, and saveState
     * writes into it.
     */
    private ScreenState state;
    /**
     * Screen 21's record, read only for its "boxOpen" flag and only when screen 21 has been
     * visited.
     */
    private ScreenState boxState;
	private TextureRegion dragonflyRegion;
	private TextureRegion elephantRegion;
	private TextureRegion newtRegion;
	private TextureRegion hedgehogRegion;
	private TextureRegion birdRegion;

	private TextureRegion openRegion;
	private TextureRegion openNoFrogRegion;
	private TextureRegion completedOverlayRegion;
	/**
	 * Top-left corner of touch region 17 in top-down game coordinates; render flips it before
	 * drawing the frog-free patch.
	 */
	private Vector2 frogPosition;
    private InputMultiplexer inputProcessor;
    /**
     * One flag per slot, true once its item has been placed; each is saved and restored under the
     * key of the same name.
     */
    private boolean dragonfly;
    private boolean elephant;
    private boolean newt;
    private boolean hedgehog;
    private boolean bird;
    /**
     * Set once all five pieces are in and a lid region is touched; after that render draws only
     * the completed overlay, and filled slots stop answering touches.
     */
    private boolean rotatedLid;
    private boolean frogCollected;
    /**
     * Never written by this screen and not saved by it; it comes from screen 21's state and stays
     * fixed for this instance.
     */
    private boolean boxOpen;
    
    public Screen020(final WhatLiesUndergroundGame theGame) {
        this.game = theGame;

    	game.leftCurvedArrow.setVisible(true);
    	game.leftCurvedArrow.setPosition(1750, 525);
    	// Returns whether screen 20 already has saved state, which decides whether the flags are
    	// reset or reloaded.
    	hasSavedState = theGame.screenHelper.setUpGameScreen(theGame, 20);
		setScreenNumber(20);
		
		// Fresh start: every flag is false and is written into the new state, so later getBoolean
		// reads and setBoolean writes find all seven keys.
		if(!hasSavedState) {
			this.boxOpen = false;
			this.frogCollected = false;
			this.rotatedLid = false;
			this.dragonfly = false;
			this.elephant = false;
			this.newt = false;
			this.hedgehog = false;
			this.bird = false;
			ScreenStateStore.markVisited(theGame, 20);
			this.state = ScreenStateStore.getOrCreateState(theGame, 20);
			state.screenData.put("frogCollected", frogCollected);
			state.screenData.put("rotatedLid", rotatedLid);
			state.screenData.put("dragonfly", dragonfly);
			state.screenData.put("elephant", elephant);
			state.screenData.put("newt", newt);
			state.screenData.put("hedgehog", hedgehog);
			state.screenData.put("bird", bird);
			ScreenStateStore.addState(theGame, state);
			// Only queues the atlas; update starts loading, and finishLoading below blocks until
			// it is ready.
			game.assetManager.load("screens/screen020a.atlas", TextureAtlas.class);
			game.assetManager.update();
		} else {
			this.state = ScreenStateStore.findState(theGame, 20);
			this.frogCollected = ScreenStateStore.getBoolean(this.state, "frogCollected");
	    	this.rotatedLid = ScreenStateStore.getBoolean(this.state, "rotatedLid");
	    	this.dragonfly = ScreenStateStore.getBoolean(this.state, "dragonfly");
	    	this.elephant = ScreenStateStore.getBoolean(this.state, "elephant");
	    	this.newt = ScreenStateStore.getBoolean(this.state, "newt");
	    	this.hedgehog = ScreenStateStore.getBoolean(this.state, "hedgehog");
	    	this.bird = ScreenStateStore.getBoolean(this.state, "bird");
	    	// An unvisited screen 21 means the box counts as closed, so the closed atlas and
	    	// closed layout are used.
	    	if (ScreenStateStore.isVisited(theGame, 21)) {
	    		this.boxState = ScreenStateStore.getOrCreateState(theGame, 21);
	    		this.boxOpen = ScreenStateStore.getBoolean(this.boxState, "boxOpen");
	    	} else {
	    		this.boxOpen = false;
	    	}
	    	// The open box uses atlas b and the closed box atlas a; hide unloads the same one by
	    	// checking the same flag.
	    	if(this.boxOpen) {
				game.assetManager.load("screens/screen020b.atlas", TextureAtlas.class);
				game.assetManager.update();
			} else {
				game.assetManager.load("screens/screen020a.atlas", TextureAtlas.class);
				game.assetManager.update();
			}
		}
        game.screenHelper.prepare(game);
        game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.setBackButtonState(true, true, 19);
    	game.leftCurvedArrow.setTouchable(Touchable.enabled);
		game.bindCurvedArrow();
		game.setCurvedArrowState(true, true, 21);
		
	    // Indexed rectangles in top-down game coordinates: 0–16 are touch targets, 17 gives the
	    // frog position and 18 the completed-overlay bounds.
	    game.touchRegions = game.screenHelper.loadRegions(20);
	    this.frogPosition = new Vector2(game.touchRegions.get(17).x,game.touchRegions.get(17).y);
	    game.messages = game.screenHelper.loadMessages(game, 20);
	    
		// Must come before the atlas get calls below, which need the queued atlas to be fully
		// loaded.
		game.assetManager.finishLoading();
		
		// Only the regions for the current mode are looked up; the others stay null, and render
		// touches only the set for that mode.
		if(!this.boxOpen) {
			game.screenAtlas = game.assetManager.get("screens/screen020a.atlas", TextureAtlas.class);
			game.screenRegion = game.screenAtlas.findRegion("screen020");
			this.dragonflyRegion = game.screenAtlas.findRegion("scr020-dragonfly");
			this.elephantRegion = game.screenAtlas.findRegion("scr020-elephant");
			this.newtRegion = game.screenAtlas.findRegion("scr020-newt");
			this.hedgehogRegion = game.screenAtlas.findRegion("scr020-hedgehog");
			this.birdRegion = game.screenAtlas.findRegion("scr020-bird");
			this.completedOverlayRegion = game.screenAtlas.findRegion("scr020-completed-top-overlay");
		} else {
			game.screenAtlas = game.assetManager.get("screens/screen020b.atlas", TextureAtlas.class);
			this.openRegion = game.screenAtlas.findRegion("screen020-open");
			this.openNoFrogRegion = game.screenAtlas.findRegion("scr020-open-nofrog");
		}

		// The stage is added first, so UI buttons get a touch before the scene adapter; the
		// multiplexer stops at the first processor that returns true.
		inputProcessor = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputProcessor);

    	inputProcessor.addProcessor(game.stage);
        
		// Maps the touch into game coordinates and runs the handler of the first matching region;
		// checks run in the order written, so where regions overlap the earlier index wins (a
		// point inside both 4 and 12 on the closed box goes to region 4).
		game.touchAdapter = new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				Vector2 touchPoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
				// The open box answers regions 4–11; the closed box answers 0–5 and 12–16.
				if(boxOpen) {
					if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(4))) {
						onRegion4Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(5))) {
						onRegion5Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(6))) {
						onRegion67Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(7))) {
						onRegion67Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(8))) {
						onRegion8Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(9))) {
						onRegion910Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(10))) {
						onRegion910Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(11))) {
						onRegion11Touched();
					}  else
			            onNoRegionTouched();
				} else {
					if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(0))) {
						onRegion0To3Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(1))) {
						onRegion0To3Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(2))) {
						onRegion0To3Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(3))) {
						onRegion0To3Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(4))) {
						onRegion4Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(5))) {
						onRegion5Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(12))) {
						onRegion12Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(13))) {
						onRegion13Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(14))) {
						onRegion14Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(15))) {
						onRegion15Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.touchRegions.get(16))) {
						onRegion16Touched();
					} else
			            onNoRegionTouched();
				}
	            // Always consumes the touch, whether or not a region matched.
	            return true;
			}
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				// Also consumes releases, so no later processor in the multiplexer sees them.
				return true;
			}
		};
		
		inputProcessor.addProcessor(game.touchAdapter);

		// In debug mode, logs every loaded rectangle once so the layout can be checked against the
		// debug outlines drawn in render.
		if (game.debugMode) {
			for (Rectangle rectangle : game.touchRegions) {
				Gdx.app.log(TAG, "screenRegion: " +rectangle.toString());
			}
		}
		game.audioManager.loadCushionSounds();
    }
    
    /**
     * Completes the puzzle only once: all five items must be placed and the lid not yet turned.
     * Setting rotatedLid stops the rotate sound from playing twice. The message starts a
     * one-second fade-out either way.
     */
    protected void onRegion0To3Touched() {
        Gdx.app.log(TAG, "Region 0,1,2 or 3 touched");
        // Queues a one-second fade-out first; on completion, the instant hide, new text and
        // fade-in follow.
        game.messageLabel.addAction(Actions.alpha(0,1));
        // Example: with all five slot flags true and rotatedLid false, the first touch shows
        // message 0, plays the rotate sound and sets rotatedLid; a second touch only fades the
        // message.
        if(dragonfly && elephant && newt && hedgehog && bird && !rotatedLid) {
        	game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.messages.getMessage(game,0));
            game.messageLabel.addAction(fadeIn(1));
        	game.audioManager.playSound(game.audioManager.puzzleboxRotateSound);
        	rotatedLid = true;
        }
	}
    
    /**
     * Regions 4 and 5 act the same on the open and closed box: they only fade the current message
     * over one second.
     */
    protected void onRegion4Touched() {
        Gdx.app.log(TAG, "Region 4 touched");
        game.messageLabel.addAction(Actions.alpha(0,1));
    }
    
    protected void onRegion5Touched() {
        Gdx.app.log(TAG, "Region 5 touched");
        game.messageLabel.addAction(Actions.alpha(0,1));
    }
    
    protected void onRegion67Touched() {
        Gdx.app.log(TAG, "Region 6 or 7touched");
        // Hide instantly, swap the text, then fade in over one second; most handlers that show a
        // message use this pattern.
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.messages.getMessage(game,1));
        game.messageLabel.addAction(fadeIn(1));
    }
    
    protected void onRegion8Touched() {
        Gdx.app.log(TAG, "Region 8 touched");
        // Hides the message at once with no new text, unlike regions 4 and 5, which fade it over a
        // second.
        game.messageLabel.addAction(Actions.alpha(0));
    }

    protected void onRegion910Touched() {
        Gdx.app.log(TAG, "Region 9 or 10 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.messages.getMessage(game,2));
        game.messageLabel.addAction(fadeIn(1));
    }
    
    protected void onRegion11Touched() {
        Gdx.app.log(TAG, "Region 11 touched");
        // collect the frog or display the already collected message
        if(!frogCollected) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.messages.getMessage(game,3));
            game.messageLabel.addAction(fadeIn(1));
            game.inventory.addItem(11);
        	frogCollected = true;
        } else {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.messages.getMessage(game,2));
            game.messageLabel.addAction(fadeIn(1));
        }
    }
    
    /**
     * Slot for item 8. With the slot empty: an empty hand (-1) gets hint 4, item 8 is placed, and
     * any other item gets the wrong-item message. With the slot filled, touches before the lid
     * turns get message 7 or 6, and touches after it do nothing.
     */
    protected void onRegion12Touched() {
        Gdx.app.log(TAG, "Region 12 touched");
        if(!bird) {
	        if(game.gameState.getItemCurrentlyHeld() == -1) {
	            game.messageLabel.addAction(Actions.alpha(0));
	            // Each slot has its own empty-hand hint (4, 8, 9, 10, 11 for regions 12–16) and
	            // its own placement message (12–16 in the same order).
	            game.messageLabel.setText(game.messages.getMessage(game,4));
	            game.messageLabel.addAction(fadeIn(1));
	        } else if (game.gameState.getItemCurrentlyHeld() == 8) { //bird
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,12));
	            game.messageLabel.addAction(fadeIn(1));
	        	game.audioManager.playSound(game.audioManager.woodenPieceInsert11Sound);
	        	bird = true;
	        	// The item leaves the inventory only here, after the flag is set; a wrong item is
	        	// never removed.
	        	game.screenHelper.removeItem(8,game);
	        } else {
	        	showWrongItemMessage();
	        }
        } else if (!rotatedLid) {
        	if(game.gameState.getItemCurrentlyHeld() == -1) {
				showNeedsItemMessage();
        	} else {
        		showWrongItemMessage();
        	}
        }
    }

	/**
	 * Message 7, shown when a filled slot is touched with an empty hand before the lid turns.
	 */
	private void showNeedsItemMessage() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.messages.getMessage(game,7));
		game.messageLabel.addAction(fadeIn(1));
	}

	/**
	 * Message 6, shown for a wrong item in an empty slot, or for any held item on a filled slot
	 * before the lid turns.
	 */
	private void showWrongItemMessage() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.messages.getMessage(game,6));
		game.messageLabel.addAction(fadeIn(1));
	}
    
    /**
     * Slot for item 10. It follows the same rules as region 12 and plays woodenPieceInsert17Sound,
     * the same sound as the region 14 placement.
     */
    protected void onRegion13Touched() {
        Gdx.app.log(TAG, "Region 13 touched");
        if(!dragonfly) {
	        if(game.gameState.getItemCurrentlyHeld() == -1) {
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,8));
	            game.messageLabel.addAction(fadeIn(1));
	        } else if (game.gameState.getItemCurrentlyHeld() == 10) { //dragonfly
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,13));
	            game.messageLabel.addAction(fadeIn(1));
	        	game.audioManager.playSound(game.audioManager.woodenPieceInsert17Sound);
	        	dragonfly = true;
	        	game.screenHelper.removeItem(10,game);
	        } else {
	        	showWrongItemMessage();
	        }
        } else if (!rotatedLid) {
        	if(game.gameState.getItemCurrentlyHeld() == -1) {
				showNeedsItemMessage();
        	} else {
        		showWrongItemMessage();
        	}
        }
    }
    
    /**
     * Slot for item 9. It follows the same rules as region 12 and plays woodenPieceInsert17Sound.
     */
    protected void onRegion14Touched() {
        Gdx.app.log(TAG, "Region 14 touched");
        if(!elephant) {
	        if(game.gameState.getItemCurrentlyHeld() == -1) {
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,9));
	            game.messageLabel.addAction(fadeIn(1));
	        } else if (game.gameState.getItemCurrentlyHeld() == 9) { //elephant
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,14));
	            game.messageLabel.addAction(fadeIn(1));
	        	game.audioManager.playSound(game.audioManager.woodenPieceInsert17Sound);
	        	elephant = true;
	        	game.screenHelper.removeItem(9,game);
	        } else {
	        	showWrongItemMessage();
	        }
        } else if (!rotatedLid) {
    		if(game.gameState.getItemCurrentlyHeld() == -1) {
				showNeedsItemMessage();
        	} else {
        		showWrongItemMessage();
        	}
        }
    }
    
    /**
     * Slot for item 7. It follows the same rules as region 12 and plays woodenPieceInsert18Sound.
     */
    protected void onRegion15Touched() {
        Gdx.app.log(TAG, "Region 15 touched");
        if(!hedgehog) {
	        if(game.gameState.getItemCurrentlyHeld() == -1) {
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,10));
	            game.messageLabel.addAction(fadeIn(1));
	        } else if (game.gameState.getItemCurrentlyHeld() == 7) { //hedgehog
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,15));
	            game.messageLabel.addAction(fadeIn(1));
	        	game.audioManager.playSound(game.audioManager.woodenPieceInsert18Sound);
	        	hedgehog = true;
	        	game.screenHelper.removeItem(7,game);
	        } else {
	        	showWrongItemMessage();
	        }
        } else if (!rotatedLid) {
    		if(game.gameState.getItemCurrentlyHeld() == -1) {
				showNeedsItemMessage();
        	} else {
        		showWrongItemMessage();
        	}
        }
    }
    
    /**
     * Slot for item 6. It follows the same rules as region 12 and plays woodenPieceInsert11Sound,
     * the same sound as the region 12 placement.
     */
    protected void onRegion16Touched() {
        Gdx.app.log(TAG, "Region 16 touched");
        if(!newt) {
	        if(game.gameState.getItemCurrentlyHeld() == -1) {
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,11));
	            game.messageLabel.addAction(fadeIn(1));
	        } else if (game.gameState.getItemCurrentlyHeld() == 6) { //newt
	            game.messageLabel.addAction(Actions.alpha(0));
	            game.messageLabel.setText(game.messages.getMessage(game,16));
	            game.messageLabel.addAction(fadeIn(1));
	        	game.audioManager.playSound(game.audioManager.woodenPieceInsert11Sound);
	        	newt = true;
	        	game.screenHelper.removeItem(6,game);
	        } else {
	        	showWrongItemMessage();
	        }
        } else if (!rotatedLid) {
        	if(game.gameState.getItemCurrentlyHeld() == -1) {
				showNeedsItemMessage();
        	} else {
        		showWrongItemMessage();
        	}
        }
    }

    
    /**
     * Touches outside every region just fade the message over one second, on both the open and
     * closed box.
     */
    protected void onNoRegionTouched() {
        Gdx.app.log(TAG, "Region none touched");
        game.messageLabel.addAction(Actions.alpha(0,1));
    }
	
	/**
	 * All setup happens in the constructor, so nothing is needed here.
	 */
	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();
        
        game.batch.begin();
        // Closed box: the background fills the render area, then either the completed overlay or
        // each placed piece at its slot's rectangle.
        if(!boxOpen) {
        	game.batch.draw(game.screenRegion, 0, 0, game.renderWidth, game.renderHeight);
        	if(rotatedLid) {
        		// Touch rectangles are top-down while the batch draws bottom-up, so drawY =
        		// renderHeight − y − height; for example, with renderHeight 1080 and a region at y
        		// 100 with height 200, the piece is drawn at y 780.
        		game.batch.draw(completedOverlayRegion,game.touchRegions.get(18).x,game.renderHeight-game.touchRegions.get(18).y-game.touchRegions.get(18).height,game.touchRegions.get(18).width,game.touchRegions.get(18).height);
        	} else {
	        	// Pieces use the same indices as their touch handlers: dragonfly 13, elephant 14,
	        	// newt 16, hedgehog 15, bird 12.
	        	if(dragonfly) {
	        		game.batch.draw(dragonflyRegion,game.touchRegions.get(13).x,game.renderHeight-game.touchRegions.get(13).y-game.touchRegions.get(13).height,game.touchRegions.get(13).width,game.touchRegions.get(13).height);
	        	}
	        	if(elephant) {
	        		game.batch.draw(elephantRegion,game.touchRegions.get(14).x,game.renderHeight-game.touchRegions.get(14).y-game.touchRegions.get(14).height,game.touchRegions.get(14).width,game.touchRegions.get(14).height);
	        	}
	        	if(newt) {
	        		game.batch.draw(newtRegion,game.touchRegions.get(16).x,game.renderHeight-game.touchRegions.get(16).y-game.touchRegions.get(16).height,game.touchRegions.get(16).width,game.touchRegions.get(16).height);
	        	}
	        	if(hedgehog) {
	        		game.batch.draw(hedgehogRegion,game.touchRegions.get(15).x,game.renderHeight-game.touchRegions.get(15).y-game.touchRegions.get(15).height,game.touchRegions.get(15).width,game.touchRegions.get(15).height);
	        	}
	        	if(bird) {
	        		game.batch.draw(birdRegion,game.touchRegions.get(12).x,game.renderHeight-game.touchRegions.get(12).y-game.touchRegions.get(12).height,game.touchRegions.get(12).width,game.touchRegions.get(12).height);
	        	}
        	}
        } else {
        	game.batch.draw(openRegion, 0, 0, game.renderWidth, game.renderHeight);
        	if(frogCollected) {
        		// Drawn at the region's own pixel size, so the flip subtracts the texture height
        		// rather than a rectangle height.
        		game.batch.draw(openNoFrogRegion, frogPosition.x,game.renderHeight-openNoFrogRegion.getRegionHeight()-frogPosition.y);
        	}
        }
        game.batch.end();
        			
        // The outlines use the batch's projection and the same y flip, so they line up with the
        // drawn pieces.
        if (game.debugMode) {
        	game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
        	game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
    		game.shapeRenderer.setColor(1, 0, 0, 1);
        	for (Rectangle rectangle : game.touchRegions) {
        		game.shapeRenderer.rect(rectangle.x, game.renderHeight-rectangle.y-rectangle.height, rectangle.width, rectangle.height);
        	}
    		game.shapeRenderer.end();
        }
        
        
        game.uiCamera.update();
        
        // The stage is drawn after the batch, so UI actors appear on top of the scene.
        game.stage.act(delta);
        game.stage.draw();
		
	}

	@Override
	public void resize(int width, int height) {
        game.gameViewport.update(width,height);
    	// The stage viewport is updated with centring on, while the game viewport gets only the
    	// new size.
    	game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}
	@Override
	public void resume() {
		// After resume the arrow is shown again and faded to 80% opacity over one second.
		game.screenHelper.refresh(game);
    	game.leftCurvedArrow.setVisible(true);
    	game.leftCurvedArrow.clearActions();
    	game.leftCurvedArrow.addAction(alpha(0.80f,1));
	}

	@Override
	public void hide() {
		// boxOpen has not changed since construction, so this unloads the same atlas the
		// constructor loaded.
		if(!boxOpen) {
			game.assetManager.unload("screens/screen020a.atlas");
		} else {
			game.assetManager.unload("screens/screen020b.atlas");
		}
		game.leftCurvedArrow.setVisible(false);
		this.dispose();
	}

	@Override
	public void dispose() {
	}
	
    @Override
    public void activateInput() {
        // Puts this screen's multiplexer back as the input processor, for when something else has
        // replaced it.
        Gdx.input.setInputProcessor(inputProcessor);
    }

    public void setScreenNumber(final int screenNumber) {
        // Records the current screen number in the shared game state.
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {
    	// Writes the seven flags this screen owns; boxOpen is not written, since it is read from
    	// screen 21's state.
    	ScreenStateStore.setBoolean(state, "frogCollected", frogCollected);
    	ScreenStateStore.setBoolean(state, "rotatedLid", rotatedLid);
    	ScreenStateStore.setBoolean(state, "dragonfly", dragonfly);
    	ScreenStateStore.setBoolean(state, "elephant", elephant);
    	ScreenStateStore.setBoolean(state, "newt", newt);
    	ScreenStateStore.setBoolean(state, "hedgehog", hedgehog);
    	ScreenStateStore.setBoolean(state, "bird", bird);
    }

}
