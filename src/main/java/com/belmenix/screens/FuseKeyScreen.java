/*
 * Shows a scene that holds a key and a fuse the player can take, plus three regions that only show
 * messages. The constructor stops the bird sound and creates or restores screen 72's stored state,
 * which holds one flag per object. It takes the two overlay positions from regions 5 and 6 and
 * installs a touch listener that sends each tap to a handler for regions 0 to 4. Taking an object
 * sets its flag and adds an inventory item, and render then covers that object with an empty-spot
 * image. saveState writes both flags back, and hide unloads the screen's atlas.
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

public class FuseKeyScreen implements SavableScreen {

		public static final String TAG = FuseKeyScreen.class.getName();
		/**
		 * Result of setUpGameScreen; it picks between seeding new flags and reading the stored
		 * ones.
		 */
		private boolean visited = false;
		final WhatLiesUndergroundGame game;
		
		// revisit check variables
		private ScreenState screenState;
		
		// states of interactive objects
		private boolean fuseCollected;
		/**
		 * Both collected flags are set once when their object is taken and never cleared; the
		 * region handlers and render both read them.
		 */
		private boolean keyCollected;
		
		// object positions
		private Vector2 fusePosition;
		/**
		 * Top-left corners, in the same top-based coordinates as the regions, where the empty-spot
		 * images are drawn.
		 */
		private Vector2 keyPosition;
		
		// textures
		private TextureRegion noKeyRegion;
		/**
		 * Images of the spots with the key or fuse gone, drawn over the full scene image.
		 */
		private TextureRegion noFuseRegion;
		
		// input
		private InputMultiplexer inputMultiplexer;
		
		
		/**
		 * The atlas load is started early with update() and completed by finishLoading() after the
		 * state and region setup, and the shared game fields set here replace those of the
		 * previous screen.
		 */
		public FuseKeyScreen (final WhatLiesUndergroundGame game) {
			this.game = game;
			
			// reset scene helper
			game.audioManager.stopBirdSound();
			
			// load screen assets
			game.assetManager.load("screens/screen072.atlas", TextureAtlas.class);
			
			// begin loading
			game.assetManager.update();
			
			// see if screen state exists
			visited = game.screenHelper.setUpGameScreen(game, 72);
			
			// record the current screen number
			recordScreenNumber(72);
			
			// if the screen has not been visited, create a new screen state, add it, and get a reference to it
			// if the screen has been visited, get a reference to the existing screen state
			if (!visited) {
				// initialize local variables
				fuseCollected = false;
				keyCollected = false;
				
				// create new state, add it, then get a reference to it
				ScreenStateStore.instance.markVisited(game, 72);
				screenState = ScreenStateStore.instance.getOrCreateState(game, 72);
				
				// write the initial values
				screenState.screenData.put("fuseCollected", fuseCollected);
				// Both keys are seeded false, so the revisit branch finds them in the stored data.
				screenState.screenData.put("keyCollected", keyCollected);
				
				// add the screen state to the store
				ScreenStateStore.instance.addState(game, screenState);				
			} else {
				// get a reference to the existing screen state
				screenState = ScreenStateStore.instance.findState(game, 72);
				// initialize variables
				fuseCollected = ScreenStateStore.instance.getBoolean(screenState, "fuseCollected");
				// On a revisit the flags come from the store, so objects already taken stay
				// covered in render and cannot be taken twice.
				keyCollected = ScreenStateStore.instance.getBoolean(screenState, "keyCollected");
			}
			
			game.screenHelper.updateInventoryIcon(game);
			
			// configure and bind back button
			game.backButton.setTouchable(Touchable.enabled);
			
			game.bindBackButton();
			
			// set layer permissions
			game.configureLayers(true, true, 25);
			
			// set screen regions
			game.screenRegions = game.screenHelper.getScreenRegions(72);
			
			// set object positions
			fusePosition = new Vector2(game.screenRegions.get(5).x, game.screenRegions.get(5).y);
			// Regions 5 and 6 only supply anchor points; the touch listener tests regions 0 to 4,
			// so these two are never hit.
			keyPosition = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);
			
			// set messages from data file
			game.messages = game.screenHelper.createMessages(game, 72);
			
			// get texture atlas
			game.assetManager.finishLoading();
			// get requires the atlas to be loaded, which finishLoading just above ensures.
			game.atlas = game.assetManager.get("screens/screen072.atlas", TextureAtlas.class);
			
			// get screen images
			game.frontRegion = game.atlas.findRegion("screen072");
			noKeyRegion = game.atlas.findRegion("scr072-no-key");
			noFuseRegion = game.atlas.findRegion("scr072-no-fuse");
			
			// multiplex input
			inputMultiplexer = new InputMultiplexer();
			Gdx.input.setInputProcessor(inputMultiplexer);
			// The stage is added first, so UI actors get each touch before the scene listener.
			inputMultiplexer.addProcessor(game.stage);
			
			// create and bind touch listener
			game.touchListener = new InputAdapter() {
	            @Override
	            public boolean touchDown( int screenX, int screenY, int pointer, int button ) {
	            	Vector2 point = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
	            	
	                // Regions are tested in order 0 to 4, and the first rectangle that contains
	                // the point wins.
	                if (TouchPointMapper.instance.contains(point, game.screenRegions.get(0))) {
	                    touchRegion0();
	                } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(1))) {
	                    touchRegion1();
	                } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(2))) {
	                    touchRegion2();
	                } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(3))) {
	                    touchRegion3();
	                } else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(4))) {
	                    touchRegion4();
	                } else {
	                    touchNone();
	                }
	            	
	                // Every touch, hit or miss, is reported as handled.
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
	            for (Rectangle rect : game.screenRegions) {
	            	  Gdx.app.log(TAG, "screenRegion: " + rect.toString()); 
	            }
			}
	
			// finish scene
			game.audioManager.loadDeskSounds();
		}
		
		/**
		 * Region 0 holds the key: with an empty hand and the key still there, message 0 shows with
		 * the key sound, the flag is set and item 35 goes into the inventory; afterwards the
		 * region only fades the label.
		 */
		protected void touchRegion0() {
	        Gdx.app.log(TAG, "Region 0 touched");
	        
	        if (game.gameState.getItemCurrentlyHeld() == -1) {
	        	if (!keyCollected) {
	        		game.messageLabel.addAction(Actions.alpha(0));
	        		game.messageLabel.setText(game.messages.getMessage(game, 0));
	        		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	        		// play key effect
	        		game.audioManager.playTween(game.audioManager.keyCollect1Sound, 1, -0.2f);
	        		// Setting the flag makes render draw the no-key image from the next frame and
	        		// sends a second tap to the fade branch.
	        		keyCollected = true; 
	        		// record progress
	        		game.inventoryScreen.addItem(35);
	        	} else {
	            	game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	        	}
	        } else {
	        	game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	        }
		}
		
		/**
		 * With an empty hand there are three outcomes: if the fuse is present and screen 43 has
		 * been visited, message 1, the fuse sound and item 19; if the fuse is present but screen
		 * 43 is unvisited, message 6, and the fuse stays; if the fuse is already taken, a fade.
		 */
		protected void touchRegion1() {
			Gdx.app.log(TAG, "Region 1 touched");
			
			// the fuse can only be taken once screen 43 has been visited
			if (game.gameState.getItemCurrentlyHeld() == -1) {

				// isVisited is checked each tap, so visiting screen 43 later unlocks the fuse
				// without rebuilding this screen.
				if (!fuseCollected && ScreenStateStore.instance.isVisited(game, 43)) {
						game.audioManager.playTween(game.audioManager.fuseEffect, 0.7f, 0.1f);
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.messages.getMessage(game, 1));
						game.messageLabel.addAction(Actions.fadeIn(1.0f));
						fuseCollected = true;
						// record progress
						game.inventoryScreen.addItem(19);
				} else if (!fuseCollected) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 6));
					game.messageLabel.addAction(Actions.fadeIn(1.0f));					
				} else { 
					game.messageLabel.addAction(Actions.alpha(0, 1.0f));
				}
	        } else {
	        	game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	        }
			
		}
		
		/**
		 * Regions 2 and 3 show fixed messages 2 and 3 when the hand is empty.
		 */
		protected void touchRegion2() {
			Gdx.app.log(TAG, "Region 2 touched");
			
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1.0f));
			}
			
		}
		
		protected void touchRegion3() {
			Gdx.app.log(TAG, "Region 3 touched");
			
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 3));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1.0f));
			}
			
		}
		
		/**
		 * The text reflects the fuse: message 4 while it is present, message 5 once it is taken.
		 */
		protected void touchRegion4() {
			Gdx.app.log(TAG, "Region 4 touched");
					
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				if (!fuseCollected) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 4));
					game.messageLabel.addAction(Actions.fadeIn(1.0f));
				} else { 
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 5));
					game.messageLabel.addAction(Actions.fadeIn(1.0f));
				}
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1.0f));
			}
			
		}

		protected void touchNone() {
			Gdx.app.log(TAG, "Region none touched");
			
			// A miss fades any shown message out over one second.
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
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
			// The base image goes first at full size, so the empty-spot overlays land on top.
			game.batch.draw(game.frontRegion, 0f, 0f, game.VIRTUAL_WIDTH, game.VIRTUAL_HEIGHT);
			// draw the socket without a fuse once the fuse has been collected
			if (fuseCollected) {
				// The top-based position is converted to the bottom-up batch axis, subtracting the
				// image height too: with a virtual height of 800, an image 120 high at y 200 is
				// drawn from y 480.
				game.batch.draw(noFuseRegion, fusePosition.x, (game.VIRTUAL_HEIGHT - noFuseRegion.getRegionHeight() - fusePosition.y));
			}
			// draw the no-key image once the key has been collected
			if (keyCollected) {
				game.batch.draw(noKeyRegion, keyPosition.x, (game.VIRTUAL_HEIGHT - noKeyRegion.getRegionHeight() - keyPosition.y));
			}
			
			game.batch.end();
			
			if (game.debugRegions) {
				game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
				
				game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
				game.shapeRenderer.setColor(1, 0, 0, 1);
				
		        for (Rectangle rect : game.screenRegions) {
		        	// Region outlines use the same top-to-bottom y flip as the overlays.
		        	game.shapeRenderer.rect(rect.x, (game.VIRTUAL_HEIGHT - rect.y - rect.height), rect.width, rect.height);
		        }
				
				game.shapeRenderer.end();
			}
			
			game.uiCamera.update();
			game.stage.act(delta);
			// The stage is drawn after the scene, so the shared UI covers it.
			game.stage.draw();

		}

		@Override
		public void resize(int width, int height) {
			game.gameViewport.update(width, height);
			// The true argument recenters the stage camera on resize.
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
			// Only the atlas is released here, because dispose has nothing to free.
			game.assetManager.unload("screens/screen072.atlas");
			dispose();
		}

		@Override
		public void dispose() {
			
		}
		
		@Override
		public void activateInput() {
			// Restores this screen's multiplexer as the active input processor.
			Gdx.input.setInputProcessor(inputMultiplexer);
		}
		
		// records the current screen number in the game state
		public void recordScreenNumber(int screenID) {
			// Stores 72 as the game's current screen number.
			game.gameState.setScreenNumber(screenID);
		}
		
		// saves screen state
		@Override
		public void saveState() {
			// Both flags are written back; the positions and images are rebuilt on each
			// construction.
			ScreenStateStore.instance.setBoolean(screenState, "fuseCollected", fuseCollected);
			ScreenStateStore.instance.setBoolean(screenState, "keyCollected", keyCollected);
		}
}
