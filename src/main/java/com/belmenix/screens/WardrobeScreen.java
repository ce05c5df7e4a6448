/*
 * Builds and runs screen 51, a wardrobe that touches open and close, with the open state kept in
 * the screen's stored record. The constructor loads the atlas and creates or reads that record,
 * then binds the back button and installs an input multiplexer. The touch listener checks a
 * different set of regions depending on whether the wardrobe is open. Handlers change the flag,
 * play wardrobe sounds, show dialogue or open other screens. The flag reaches the record only when
 * saveState is called; render draws the open image into region 9 while the flag is set.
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

/** Screen 51: a wardrobe that can be opened and closed. */
public class WardrobeScreen implements SavableScreen {
	public static final String logTag 				= WardrobeScreen.class.getName();
	
	/**
	 * Result of setUpGameScreen for screen 51; false means no record exists yet, so the
	 * constructor creates one.
	 */
	private boolean visited							= false;
	final WhatLiesUndergroundGame game;
	
	// screen-specific
    private boolean wardrobeOpen;
    /**
     * Drawn stretched into region 9 while wardrobeOpen is true.
     */
    private TextureRegion wardrobeOpenRegion;
	private InputMultiplexer inputMultiplexer;
    /**
     * This screen's own record; saveState writes the current flag into it.
     */
    private ScreenState saveState;

    public WardrobeScreen(WhatLiesUndergroundGame game) {
        this.game = game;
        
        // Queues the atlas and starts loading; finishLoading further down blocks until it is
        // ready.
        game.assetManager.load("screens/screen051.atlas", TextureAtlas.class);
		game.assetManager.update();
        
    	// setup screen
    	visited							= game.sceneLoader.setUpGameScreen(game, 51);
    	setScreen(51);
    	
    	// setup screen state
		if(!visited) {
			// first time visit to scene, do all first time stuff here
	        wardrobeOpen = false;
	        ScreenStateStore.instance.markVisited(game, 51);
	        
	        // save screen data
	        saveState = ScreenStateStore.instance.getOrCreateState(game, 51);
	        saveState.screenData.put("wardrobeOpen", wardrobeOpen);
	        ScreenStateStore.instance.addState(game, saveState);
		} 
		// not first visit, read persistent data
		else {
			// Later visits restore whatever flag saveState last wrote.
			saveState = ScreenStateStore.instance.findState(game, 51);
	        wardrobeOpen = ScreenStateStore.instance.getBoolean(saveState, "wardrobeOpen");
		}

		game.sceneLoader.enter(game);

    	game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        // The back button leads to screen 50, whose right arrow leads here.
        game.setBackButtonState(true, true, 50);
        
        // regions
        game.screenRegions = game.sceneLoader.getScreenRegions(51);
        
        // text provider
        game.textProvider = game.sceneLoader.loadDialogue(game, 51);

        // Blocks until the atlas is loaded, before the regions are looked up below.
        game.assetManager.finishLoading();

        // load the atlas and its regions
        game.atlas = game.assetManager.get("screens/screen051.atlas", TextureAtlas.class);
        game.backgroundRegion = game.atlas.findRegion("screen051");
        wardrobeOpenRegion = game.atlas.findRegion("scr051-wardrobe-open");

        // input processing
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		// The stage is added first, so UI actors get touches before the region listener.
		inputMultiplexer.addProcessor(game.stage);
		
		// this is the touch input listener (for the game itself)
		game.touchListener = new InputAdapter() {
			@Override
			public boolean touchDown (int screenX, int screenY, int pointer, int button) {
				Vector2 gamePoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
				
				// While closed, only regions 0 to 4 respond. Region 1 opens the wardrobe.
				if(!wardrobeOpen) {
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
						onRegion3Touched();
					}
					else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(4))) {
						onRegion4Touched();
					}
					else {
						onRegionNoneTouched();
					}
				}
				else {
					// While open, regions 1 and 2 are ignored, and regions 5 to 8 become active.
					// Regions 7 and 8 close the wardrobe, and 5 and 6 lead to other screens. In
					// each branch the first matching region in listed order wins.
					if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(0))) {
						onRegion0Touched();
					}
					else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(3))) {
						onRegion3Touched();
					}
					else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(4))) {
						onRegion4Touched();
					}
					else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(5))) {
						onRegion5Touched();
					}
					else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(6))) {
						onRegion6Touched();
					}
					else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(7))) {
						onRegion7Touched();
					}
					else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(8))) {
						onRegion8Touched();
					}
					else {
						onRegionNoneTouched();
					}
				}
				
    			return true; // touchdown returns true to confirm it has been processed
			}

			@Override
			public boolean touchUp (int screenX, int screenY, int pointer, int button) {
				// touchUp is also reported as handled, so it does not pass to later processors.
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.touchListener);

		if(game.debugMode) {
			for(Rectangle r : game.screenRegions) {
				Gdx.app.log(logTag, "screenRegion: " + r.toString());
			}
		}
		
		// The wardrobe sounds are loaded last. Screen 50's constructor unloads them, so each new
		// build of this screen reloads them.
		game.effects.loadWardrobeSounds();
    }

	protected void onRegion0Touched() {
		Gdx.app.log(logTag, "Region 0 touched");
		
		// hold nothing
		if(game.gameState.getItemCurrentlyHeld() == -1) {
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
			// Only the in-memory flag changes here; it reaches the stored record when saveState
			// runs.
			wardrobeOpen = true;
			game.effects.pulse(game.effects.wardrobeOpenSound, 1.0f, 0, 0.98f, 1.02f);
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}
	
	protected void onRegion2Touched() {
		Gdx.app.log(logTag, "Region 2 touched");
		
		// not holding item 4
		if(game.gameState.getItemCurrentlyHeld() != 4) {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		else {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textProvider.getText(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
	}

	/**
	 * Regions 3 and 4 both lead to screen 39, and both are active whether the wardrobe is open or
	 * closed.
	 */
	protected void onRegion3Touched() {
		Gdx.app.log(logTag, "Region 3 touched");
			
		game.sceneLoader.openScreen(game, 39);
	}
	
	protected void onRegion4Touched() {
		Gdx.app.log(logTag, "Region 4 touched");
			
		game.sceneLoader.openScreen(game, 39);
	}
	
	/**
	 * Reachable only while the wardrobe is open, as is region 6 below.
	 */
	protected void onRegion5Touched() {
		Gdx.app.log(logTag, "Region 5 touched");
			
		game.sceneLoader.openScreen(game, 53);
	}

	protected void onRegion6Touched() {
		Gdx.app.log(logTag, "Region 6 touched");
		
		game.sceneLoader.openScreen(game, 52);
	}

	/**
	 * Regions 7 and 8 behave the same: with no item held, they play the close sound and clear the
	 * flag, so the next touch uses the closed region set.
	 */
	protected void onRegion7Touched() {
		Gdx.app.log(logTag, "Region 7 touched");
		
		// hold nothing
		if(game.gameState.getItemCurrentlyHeld() == -1) {
			game.effects.pulse(game.effects.wardrobeCloseSound, 1.0f, 0, 0.98f, 1.02f);
			wardrobeOpen = false;
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
	}
	
	protected void onRegion8Touched() {
		Gdx.app.log(logTag, "Region 8 touched");
		
		// hold nothing
		if(game.gameState.getItemCurrentlyHeld() == -1) {
			game.effects.pulse(game.effects.wardrobeCloseSound, 1.0f, 0, 0.98f, 1.02f);
			wardrobeOpen = false;
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
		else {
			game.messageLabel.addAction(Actions.alpha(0, 1.0f));
		}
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

        game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        
        // Region 9 is not checked by either touch branch; it only gives the rectangle for the open
        // image. The image is scaled to the region's width and height, and its y is flipped from
        // the top-left origin: VIEW_HEIGHT - y - height.
        if(wardrobeOpen) {
        	game.batch.draw(wardrobeOpenRegion, game.screenRegions.get(9).x, game.VIEW_HEIGHT - game.screenRegions.get(9).y - game.screenRegions.get(9).height, game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        }
        
        game.batch.end();
        
        if(game.debugMode) {
	        game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
	        game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
	        game.debugRenderer.setColor(1, 0, 0, 1);
	
	        for(Rectangle r : game.screenRegions) {
	        	// The outlines use the same y flip as the open image, so they line up with the
	        	// touch tests.
	        	game.debugRenderer.rect(r.x, game.VIEW_HEIGHT - r.y - r.height, r.width, r.height);
	        }
	
	        game.debugRenderer.end();
        }

        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    	// The stage viewport is updated with camera centring on, so the UI stays aligned after a
    	// resize.
    	game.gameViewport.update(width, height);
    	
        // also need to resize stage
        game.stage.getViewport().update(width, height, true); 
    }

    @Override
    public void pause() {

    }

	@Override
	public void resume() {

        game.sceneLoader.resume(game);
	}

	@Override
	public void hide() {

        // The atlas is released on leaving and loaded again by the next constructor.
        game.assetManager.unload("screens/screen051.atlas");
        
		dispose();
	}

    @Override
    public void dispose() {
        
    }

    @Override
    public void activateInput() {
    	// Reinstalls this screen's processor chain, for when another processor has replaced it.
    	Gdx.input.setInputProcessor(inputMultiplexer);
    }
    
    /**
     * saves all persistable state
     */
    @Override
    public void saveState() {
    	// Copies the in-memory flag into the record that the constructor reads on the next visit.
    	ScreenStateStore.instance.setBoolean(saveState, "wardrobeOpen", wardrobeOpen);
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
