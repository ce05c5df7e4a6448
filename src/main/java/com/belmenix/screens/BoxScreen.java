/*
 * Builds and runs screen 50, which draws a background and, when flagged open, an open-box image
 * over it, and routes touches on rectangular screen regions to handlers. The constructor does all
 * the setup: it loads the atlas, decides the box state from stored screen state, binds the
 * navigation buttons, and installs an input multiplexer. The box flag is read from the stored
 * state of screen 66, not from this screen's own record, and this screen only reads it. Touching
 * region 4 opens screen 66 or 67 depending on that flag, and the other regions show or fade
 * dialogue lines.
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

/** Screen 50: shows a box, drawn open once the state of screen 66 says so. */
public class BoxScreen implements SavableScreen {
	public static final String logTag 			= BoxScreen.class.getName();
	
	/**
	 * Result of setUpGameScreen for screen 50; false selects the first-visit branch in the
	 * constructor, which marks the screen visited.
	 */
	private boolean visited						= false;
	final WhatLiesUndergroundGame game;

	// screen-specific
    private boolean boxOpened;
    /**
     * Top-left-origin corner of screen region 6; render flips its y to place the open-box image.
     * Region 6 is only used for placement and is not checked by the touch dispatch.
     */
    private Vector2 boxPosition;
    private TextureRegion boxOpenRegion;
	/**
	 * Kept so activateInput can reinstall the same processor chain after another processor has
	 * taken over Gdx input.
	 */
	private InputMultiplexer inputMultiplexer;
    private ScreenState saveState;

    public BoxScreen(WhatLiesUndergroundGame game) {
        this.game = game;
        
        // On entry, sounds used by other screens are stopped or released, including the wardrobe
        // sounds that screen 51 loads in its constructor.
        game.effects.stopBirdSound();
        game.effects.unloadCeramicSounds();
        game.effects.unloadWardrobeSounds();
        
        // Queues the atlas and starts loading it; the setup below runs meanwhile, and
        // finishLoading further down blocks until the atlas is ready for findRegion.
        game.assetManager.load("screens/screen050.atlas", TextureAtlas.class);
		game.assetManager.update();
        
        // right arrow
        game.rightArrow.setVisible(true);
		game.rightArrow.clearActions();
        // The arrow starts fully transparent; resume fades it to 0.8 alpha over one second.
        game.rightArrow.addAction(Actions.alpha(0));
        game.rightArrow.setPosition(1750, 450);
        
    	// setup screen
    	visited						= game.sceneLoader.setUpGameScreen(game, 50);
    	setScreen(50);
    	
    	// setup screen state
		if(!visited) {
			// first time visit to scene, do all first time stuff here
	        ScreenStateStore.instance.markVisited(game, 50);

	        // A first visit always shows the box closed without consulting screen 66.
	        boxOpened = false;
		} 
		// not first visit, read persistent data
		else {
			// The box flag lives in screen 66's stored state. It is read only when 66 has been
			// visited; otherwise the box is shown closed.
			if(ScreenStateStore.instance.isVisited(game, 66)) {
				saveState = ScreenStateStore.instance.findState(game, 66);
		        boxOpened = ScreenStateStore.instance.getBoolean(saveState, "boxOpened");
			}
			else {
		        boxOpened = false;
			}
		}
		
        game.sceneLoader.enter(game);

    	game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        // The back button leads to screen 39 and the right arrow to screen 51, the screen whose
        // back button returns here.
        game.setBackButtonState(true, true, 39);
        
        game.rightArrow.setTouchable(Touchable.enabled);
        game.bindRightArrow();
        game.setRightArrowState(true, true, 51);

        // regions
        game.screenRegions = game.sceneLoader.getScreenRegions(50);
        
        boxPosition = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);
        
        // text provider
        game.textProvider = game.sceneLoader.loadDialogue(game, 50);
        
        // Blocks until the queued atlas is loaded, so the get below cannot run on an unloaded
        // asset.
        game.assetManager.finishLoading();

        // load the atlas and its regions
        game.atlas = game.assetManager.get("screens/screen050.atlas", TextureAtlas.class);
        game.backgroundRegion = game.atlas.findRegion("screen050");
        boxOpenRegion = game.atlas.findRegion("scr050-box-open");

        // input processing
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		// The stage is added first, so the UI actors such as the arrows and back button get each
		// touch before the region listener below.
		inputMultiplexer.addProcessor(game.stage);
		
		// this is the touch input listener (for the game itself)
		game.touchListener = new InputAdapter() {
			@Override
			public boolean touchDown (int screenX, int screenY, int pointer, int button) {
				// Converts window pixels to game coordinates so they compare against the region
				// rectangles.
				Vector2 gamePoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
				
				// The first matching region wins, in the order 0, 1, 2, 3, 4, 5, 7, so overlapping
				// regions resolve to the lower index; a touch outside all of them fades the
				// message.
				if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(0))) {
					onRegion0Touched();
				}
				else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(1))) {
					onRegion1Touched();
				}
				else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(2))) {
					onRegion2Touched();
				}
				else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(3))) {
					onRegion2Touched();
				}
				else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(4))) {
					onRegion4Touched();
				}
				else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(5))) {
					onRegion5Touched();
				}
				else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(7))) {
					onRegion7Touched();
				}
				else {
					onRegionNoneTouched();
				}
				
    			return true; // touchdown returns true to confirm it has been processed
			}

			@Override
			public boolean touchUp (int screenX, int screenY, int pointer, int button) {
				// touchUp is reported as handled too, so it does not pass on to any later
				// processor.
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.touchListener);

		if(game.debugMode) {
			for(Rectangle r : game.screenRegions) {
				Gdx.app.log(logTag, "screenRegion: " + r.toString());
			}
		}
		
		// Both play at volume 0.15; the second loops until something stops it.
		game.effects.playSound(game.effects.toiletFlushMusic, false, 0.15f);
		game.effects.playSound(game.effects.loopSound, true, 0.15f);
    }

	/**
	 * The dialogue handlers share one pattern: with no item held (-1) they show their dialogue
	 * line, and with any item held they only fade the message out over one second.
	 */
	protected void onRegion0Touched() {
		Gdx.app.log(logTag, "Region 0 touched");
		
		// hold nothing
		if(game.gameState.getItemCurrentlyHeld() == -1) {
			// Opacity is set to zero first, so the new text fades in from invisible instead of
			// replacing visible text mid-fade.
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textProvider.getText(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}
	
	protected void onRegion1Touched() {
		Gdx.app.log(logTag, "Region 1 touched");
		
		// hold nothing
		if(game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textProvider.getText(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}
	
	protected void onRegion2Touched() {
		Gdx.app.log(logTag, "Region 2 touched");
		
		// hold nothing
		if(game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textProvider.getText(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}

	/**
	 * Region 4 leads to screen 66 while the box is closed and to screen 67 once screen 66's state
	 * says it is open.
	 */
	protected void onRegion4Touched() {
		Gdx.app.log(logTag, "Region 4 touched");

		if(!boxOpened) {
			game.sceneLoader.openScreen(game, 66);
		}
		else {
			game.sceneLoader.openScreen(game, 67);
		}
	}
	
	protected void onRegion5Touched() {
		Gdx.app.log(logTag, "Region 5 touched");
		
		// hold nothing
		if(game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textProvider.getText(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}
	
	/**
	 * Regions 7 and none show no text and only fade out any message.
	 */
	protected void onRegion7Touched() {
		Gdx.app.log(logTag, "Region 7 touched");
		
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}
	
	protected void onRegionNoneTouched() {
		Gdx.app.log(logTag, "Region none touched");
		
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

        // The background is stretched over the full view size.
        game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

        if(boxOpened) {
        	// Regions use a top-left origin, while the batch draws from the bottom-left. With
        	// VIEW_HEIGHT 1080, an image 200 high and y 300, the image is drawn at 1080 - 200 -
        	// 300 = 580. The image is drawn at its native size.
        	game.batch.draw(boxOpenRegion, boxPosition.x, game.VIEW_HEIGHT - boxOpenRegion.getRegionHeight() - boxPosition.y);
        }
        
        game.batch.end();
        
        if(game.debugMode) {
	        game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
	        game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
	        game.debugRenderer.setColor(1, 0, 0, 1);
	
	        for(Rectangle r : game.screenRegions) {
	        	// The debug outlines use the same y flip, so they match where touches are tested.
	        	game.debugRenderer.rect(r.x, game.VIEW_HEIGHT - r.y - r.height, r.width, r.height);
	        }
	
	        game.debugRenderer.end();
        }

        game.uiCamera.update();
        // The stage is drawn after the batch ends, so UI actors appear above the scene.
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    	// The stage viewport is updated with camera centring on, which keeps UI actors aligned
    	// after a resize.
    	game.gameViewport.update(width, height);
    	
        // also need to resize stage
        game.stage.getViewport().update(width, height, true); 
    }
    
    @Override
    public void pause() { }

	@Override
	public void resume() {
        // The arrow is made visible again and faded to 0.8 alpha, because hide made it invisible.
        game.sceneLoader.resume(game);
        game.rightArrow.setVisible(true);
		game.rightArrow.clearActions();
        game.rightArrow.addAction(Actions.alpha(0.8f, 1.0f));
	}

	@Override
	public void hide() {
        // The atlas is released when leaving; the constructor loads it again on the next visit.
        game.assetManager.unload("screens/screen050.atlas");
        game.rightArrow.setVisible(false);
		dispose();
	}

    @Override
    public void dispose() {
        
    }

    @Override
    public void activateInput() {
    	Gdx.input.setInputProcessor(inputMultiplexer);
    }
    
    /**
     * saves all persistable state
     */
    @Override
    public void saveState() {
    }

    /**
     * Sets the current screen id. 
     * 
     * @param screenId the screen number
     */
    public void setScreen(int screenId) {
    	// set new screen id
    	game.gameState.setScreenNumber(screenId);
    }

}
