/*
 * Sets up and draws the opening scene. The constructor queues the scene atlas and asks the screen
 * manager to prepare the game screen. It then restores the door flag from screen 1's saved state,
 * loads hotspots and dialogue, and blocks until the atlas is ready. Touches pass through a
 * multiplexer that gives the shared stage first chance, then tests the first four hotspots in
 * order, either moving to another screen or fading a message in or out. Render draws the
 * background, the door at hotspot 4 when open, debug outlines, then the stage.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class Screen000 implements SavableScreen {

	public static final String logTag = Screen000.class.getName();
	
	/**
	 * True when setUpGameScreen reported saved data; chooses between a fresh start and restoring
	 * flags.
	 */
	private boolean hasSavedState = false;
	
	final WhatLiesUndergroundGame game;
	
	// screen000-specific assets
	private boolean doorOpen;
	/**
	 * Door overlay drawn only while doorOpen is true; doorOpen itself is read from screen 1's
	 * saved state, not from this screen's.
	 */
	private TextureRegion doorRegion;
	
	// input multiplexer is screen-specific
    private InputMultiplexer inputMultiplexer;

	public Screen000 (final WhatLiesUndergroundGame game) {
		
		this.game = game;
		
		game.assetManager.load("screens/screen000.atlas", TextureAtlas.class);
		
		// Advances the queued atlas load without waiting; the blocking finishLoading call comes
		// only after hotspots and dialogue are set up.
		game.assetManager.update();
		
		hasSavedState = game.screenManager.setUpGameScreen(game, 0);
		
		game.backButton.clearActions();
		game.backButton.setVisible(false);
		game.handIcon.clearActions();
		game.handIcon.setVisible(true);

		this.setScreenNumber(0);		
		
		// read screenState retrieved from SaveManager and set values
		// configure values to start a new game if no screenState
		if (hasSavedState == false) {
			
			doorOpen = false;
			
			// A fresh start records screen 0 as visited in the save data.
			ScreenStateStore.SaveManager.markVisited(game, 0);
			
		} else { // read in screenState data
			
			// The door flag lives in screen 1's state, so it is read only once screen 1 has been
			// visited; otherwise the door stays closed.
			if (ScreenStateStore.SaveManager.isVisited(game, 1)) {
				
				ScreenState screenState = ScreenStateStore.SaveManager.findState(game, 1);
				
				if (screenState != null) {
					
					//
					// EXTRACT TRUE OR FALSE FLAG TO SEE IF THE DOOR SHOULD BE OPEN
					
					try {
						// If reading the entry throws GdxRuntimeException, the catch below logs it
						// and falls back to a closed door.
						doorOpen = ScreenStateStore.SaveManager.getBoolean(screenState, "doorOpen");
					} catch (GdxRuntimeException r) {
						Gdx.app.log(logTag, r.getMessage());
						Gdx.app.log(logTag, "tried to obtain a boolean value from screenState " +
								"of screen01 screenData.get 'doorOpen' but failed");
						doorOpen = false; // just in case
					}
				} else {
					// doorOpen keeps its field default of false in this case.
					Gdx.app.log(logTag, "tried to retrieve a null screen state, this shouldn't happen." +
							" screen000");
				}
				
				
			} else {
				
				// set any flags for non-visited screen
				doorOpen = false;		
				
			}
		}
		
		game.screenManager.updateInventoryIcon(game);
		
		// set up screen-specific items:
		//   screen hotspot array
		game.hotspots = game.screenManager.loadRegions(0);
		
		//   screen string messages
	    game.messages = game.screenManager.loadDialogue(game, 0);
		
		// Blocks until every queued asset, including the scene atlas, is loaded, so the atlas can
		// be fetched on the next line.
		game.assetManager.finishLoading(); // wait for screen-specific assets to be loaded before proceeding
		
		game.screenAtlas = game.assetManager.get("screens/screen000.atlas", TextureAtlas.class);
		game.screenBackground = game.screenAtlas.findRegion("screen000");
		doorRegion = game.screenAtlas.findRegion("scr000-door");
		
		inputMultiplexer = new InputMultiplexer(); 

		// make this multiplexer active
        Gdx.input.setInputProcessor(inputMultiplexer);
        
        // the stage is defined at the game level, not the screen level
        inputMultiplexer.addProcessor(game.stage);
                
		// Added after the stage, so it only sees touches the stage did not consume; it expects
		// loadRegions to return at least four hotspots, and render needs a fifth when the door is
		// open.
		game.screenInputAdapter = new InputAdapter() {
			
		      @Override
		      public boolean touchDown (int x, int y, int pointer, int button) {
		         	
		    	// Converts window pixels into game coordinates so they can be tested against the
		    	// hotspot rectangles.
		    	Vector2 touchPoint = TouchPointMapper.TouchUtil.toGamePoint(x, y, game);
		         	
		    	// Hotspots are tested in index order and the first match wins, so where two
		    	// overlap the lower index takes priority.
		    	if (TouchPointMapper.TouchUtil.contains(touchPoint, game.hotspots.get(0))) {
		    		
		    		// go to screen 01
		    		goToScreen1();
		    		
		    	} else if (TouchPointMapper.TouchUtil.contains(touchPoint, game.hotspots.get(1))) {

		    		// go to screen 04
		    		goToScreen4();
		    		
		    	} else if (TouchPointMapper.TouchUtil.contains(touchPoint, game.hotspots.get(2))) {
		    		
	    			showBirdText();
					
				} else if (TouchPointMapper.TouchUtil.contains(touchPoint, game.hotspots.get(3))) {
					
					showShipText();
										
				} else {

					// touch outside all hotspots dims the screen message
					dimText();
				
				}
					
		         // Always consumes the touch, including misses that only dim the text.
		         return true;
		      }
		      @Override
		      public boolean touchUp (int x, int y, int pointer, int button) {
		    	 
		    	  return true;
		      }

		};

		inputMultiplexer.addProcessor(game.screenInputAdapter);
		
		if (game.debug == true) {
			for (Rectangle r : game.hotspots) {

				Gdx.app.log(logTag, "screenRegion: " + r.toString());
			}
		}
		
		// The bird sound is also restarted in show and resume.
		game.audio.startBirdSound();

	}

	
	protected void showBirdText() {
		// Alpha 0 is queued before fadeIn, so the new text fades in from fully transparent rather
		// than from the label's current alpha.
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.messages.getMessage(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1f));
		
	}


	protected void showShipText() {
		game.messageLabel.addAction(Actions.alpha(0));
		// Same fade sequence as showBirdText, using dialogue message 1.
		game.messageLabel.setText(game.messages.getMessage(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1f));		
	}



	protected void goToScreen4() {
		game.screenManager.goToScreen(game, 4);
	}


	protected void goToScreen1() {
		game.screenManager.goToScreen(game, 1);
	}

	
	protected void dimText() {
		// Fades the label to transparent over one second without changing its text.
		game.messageLabel.addAction(Actions.alpha(0, 1f));
	}

	
	
	@Override
	public void show() {
		
		game.audio.startBirdSound();
		
	}
	@Override
	public void render (float delta) {
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		
		game.stageCamera.update();
		
		game.batch.begin();
		game.batch.draw(game.screenBackground, 
				0, 0, 
				game.gameLogicalWidth, game.gameLogicalHeight);
		
		// if door should be drawn on screen, check and then draw it
		if (doorOpen) {
			// Hotspots use a top-down y, so y is flipped for the bottom-up batch: with a logical
			// height of 1200, a hotspot at y 100 and height 200 draws the door from y 900. The
			// door is drawn at its region's own size.
			game.batch.draw(
				doorRegion, 
				game.hotspots.get(4).x, 
				game.gameLogicalHeight - game.hotspots.get(4).y - game.hotspots.get(4).height
			);
		}
		
		
		game.batch.end();
		
		
		if (game.debug == true) {		
		
			// Uses the batch projection so the outlines line up with the drawn scene.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			
			for (Rectangle r : game.hotspots) {
			
				// Same y flip as the door, so each outline covers its hotspot as drawn.
				game.shapeRenderer.rect(
							r.x, 
							game.gameLogicalHeight - r.y - r.height, 
							r.width, 
							r.height
						);
			}
			
			game.shapeRenderer.end();

		}
		
		game.uiCamera.update();
		game.stage.act(delta);
		game.stage.draw();
		
	}

	
	@Override
	public void resize (int width, int height) {
		game.gameViewport.update(width, height);
		// The true argument recentres the stage camera on the resized viewport.
		game.stage.getViewport ().update(width, height, true);
		
		
	}

	@Override
	public void pause() {}

	
	@Override
	public void resume() {
		
		game.audio.startBirdSound();
		
		game.screenManager.showScreenElements(game);

	}

	
	@Override
	public void hide() {

		// Releases the atlas, so screenBackground and doorRegion must not be drawn after this
		// screen is hidden.
		game.assetManager.unload("screens/screen000.atlas");
		
		dispose();
		
	}
	
	@Override
	public void dispose() {
		
	}

	@Override
	public void activateInput() {
		// Reinstalls this screen's multiplexer after another input processor has replaced it.
		Gdx.input.setInputProcessor(inputMultiplexer);           	
	}


	public void setScreenNumber(int i) {
		game.gameState.setScreenNumber(i);
		
	}

	@Override
	public void saveState(){

		
	}
	
	
}
