/*
 * Runs one puzzle screen, number 78, in a libGDX game: touching the first click region (the bolt)
 * steps through three stages, chosen by which item the player holds. The constructor starts
 * loading the screen's atlas. It then either sets up fresh flags or restores them from
 * ScreenStateStore, reads a flag from screen 43's state, loads regions and dialogue, and installs
 * an input multiplexer. releaseCurrentScreen holds the puzzle logic, render draws the background
 * plus the bolt image once removed, and saveState writes the three flags back to the shared store.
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

public class BoltScreen implements SavableScreen {
	
	public static final String TAG = BoltScreen.class.getName();
	
	/**
	 * Holds the result of setUpGameScreen and decides whether the flags are initialized or
	 * restored.
	 */
	private boolean visited = false;

	final WhatLiesUndergroundGame game;
	private ScreenState screenState;
	
	private TextureRegion boltRegion;
	private Vector2 regionOrigin;
	
	/**
	 * Read only from screen 43's stored state under "rubberGloveRemoval", and only in the
	 * constructor; this screen never saves it.
	 */
	private boolean rubberGloveRemoved;
	private ScreenState otherState;

	/**
	 * These three flags are persisted under the keys "frogStickSeen", "bolt" and "boltTightened";
	 * boltTightened can only become true after boltRemoved.
	 */
	private boolean frogStickSeen;
	private boolean boltRemoved;
	private boolean boltTightened;
	
	/**
	 * Kept as a field so activateInput can reinstall the same processors later.
	 */
	private InputMultiplexer inputMux;
	
	public BoltScreen(final WhatLiesUndergroundGame game) {
		this.game = game;
		
		// update() only advances the queued load; finishLoading further down blocks until the
		// atlas is ready, so regions and dialogue are loaded in between.
		game.assetManager.load("screens/screen078.atlas", TextureAtlas.class);
		game.assetManager.update();
				
        visited = game.screenLoader.setUpGameScreen(game, 78);
        
		setScreen(78);
		
		
		// First visit: the state object must be created and added to the store here, or saveState
		// would have nothing to write into; frogStickSeen starts as true.
		if (!visited) {
			boltRemoved = false;
			boltTightened = false;
			frogStickSeen = true;
			
			// initialize state
			ScreenStateStore.instance.markVisited(game, 78);
			screenState = ScreenStateStore.instance.getOrCreateState(game, 78);
			screenState.screenData.put("bolt", Boolean.valueOf(boltRemoved));
			screenState.screenData.put("boltTightened", Boolean.valueOf(boltTightened));
			screenState.screenData.put("frogStickSeen", Boolean.valueOf(frogStickSeen));
			ScreenStateStore.instance.addState(game, screenState);
			
			// check for rubber glove when first visited
			if (ScreenStateStore.instance.isVisited(game, 43)) {
				otherState = ScreenStateStore.instance.findState(game, 43);
				rubberGloveRemoved = ScreenStateStore.instance.getBoolean(otherState, "rubberGloveRemoval");
			}
			else {
				rubberGloveRemoved = false;
			}
		}
		else {
			// The keys read here must match those written on first visit and in saveState, or the
			// flags come back wrong.
			screenState = ScreenStateStore.instance.findState(game, 78);
			Gdx.app.log(TAG, "screenState.toString(): " + screenState.toString());
			
			// restore screen state
			boltRemoved = ScreenStateStore.instance.getBoolean(screenState, "bolt");
			boltTightened = ScreenStateStore.instance.getBoolean(screenState, "boltTightened");
			frogStickSeen = ScreenStateStore.instance.getBoolean(screenState, "frogStickSeen");
			
			// check for rubber glove
			if (ScreenStateStore.instance.isVisited(game, 43)) {
				otherState = ScreenStateStore.instance.findState(game, 43);
				rubberGloveRemoved = ScreenStateStore.instance.getBoolean(otherState, "rubberGloveRemoval");
			}
			else {
				rubberGloveRemoved = false;
			}
		}
		
	    // prepares the loader for loading data
		game.screenLoader.prepare(game);				
        game.backButton.setTouchable(Touchable.enabled);        
        game.bindBackButton();
        game.setBackButtonState(true, true, 10);
		
		// populates list of regions/links
        game.regions = game.screenLoader.loadRegions(78);
        // Region 0 is treated as the bolt throughout, so loadRegions must return at least one
        // rectangle or get(0) throws.
        regionOrigin = new Vector2(game.regions.get(0).x, game.regions.get(0).y);
        
        // loads the text messages of this screen
        game.messages = game.screenLoader.loadDialogue(game, 78);
        
		game.assetManager.finishLoading();
		
		game.screenAtlas = game.assetManager.get("screens/screen078.atlas", TextureAtlas.class);
		game.screenBackground = game.screenAtlas.findRegion("screen078");
		boltRegion = game.screenAtlas.findRegion("scr078-bolt");
		
	    // The stage is added first, so UI actors such as the back button see each touch before the
	    // region adapter does.
	    inputMux = new InputMultiplexer();
	    Gdx.input.setInputProcessor(inputMux);
	    inputMux.addProcessor(game.stage);
	    
		// Both handlers return true, so touches that reach this adapter are consumed.
		game.touchProcessor = new InputAdapter() {
	      @Override
	      public boolean touchDown(int screenX, int screenY, int pointer, int button) {	 
        	// Screen pixels are mapped to game coordinates before testing, so the regions stay
        	// valid at any window size.
        	Vector2 gamePoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
        	
    		// the first region is the bolt
    		if (TouchPointMapper.instance.contains(gamePoint, game.regions.get(0))) {
    			releaseCurrentScreen();
    		}    		
    		else {
    			resetBackPending();    		
    		}   			 

	        return true; 
	      }

	      @Override  
	      public boolean touchUp(int screenX, int screenY, int pointer, int button) {  	  		  	      	
	    	return true;
	      }
	    };
	    inputMux.addProcessor(game.touchProcessor);
	    	    
        // only for debug purposes. Logs all click regions
        if (game.debugRegions) {
        	for (Rectangle r : game.regions) {
        		Gdx.app.log(TAG, "screenRegion: " + r.toString());
        	}
        }
        
	    game.audioManager.loadLadderSounds();		
	}
	
	/**
	 * For example, with the bolt in place and item 26 held, the item is used, item 3 goes to the
	 * inventory and message 1 shows. A later touch with item 16 held sets boltTightened, clears
	 * the held item, shows message 3 and unlocks achievement 12 if rubberGloveRemoved is true. A
	 * held value of -1 means empty hands.
	 */
	protected void releaseCurrentScreen() {
		Gdx.app.log(TAG, "Region 0 touched");
		if (!boltRemoved) {
			frogStickSeen = true;
			
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				// Alpha is zeroed first, then faded in over one second, so the text visibly
				// reappears even when the label already showed it.
				game.messageLabel.addAction(Actions.alpha(0));        			
				game.messageLabel.setText(game.messages.get(game, 0));
				game.messageLabel.addAction(Actions.fadeIn(1f));    			
			}
			else if (game.gameState.getItemCurrentlyHeld() == 26) {
				game.screenLoader.useItem(26, game);
				
				boltRemoved = true;
				game.inventory.addItem(3);
				game.audioManager.playSound(game.audioManager.nutAndBoltSound);
				
				game.messageLabel.addAction(Actions.alpha(0));        			
				game.messageLabel.setText(game.messages.get(game, 1));
				game.messageLabel.addAction(Actions.fadeIn(1f));    							
			}		
			else if (game.gameState.getItemCurrentlyHeld() == 17 || game.gameState.getItemCurrentlyHeld() == 18) {
				// Items 17 and 18 share one reply, message 6; any other item falls through to
				// message 7.
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.get(game, 6));
				game.messageLabel.addAction(Actions.fadeIn(1f));				
			}
			else {
				game.messageLabel.addAction(Actions.alpha(0));        			
	 			game.messageLabel.setText(game.messages.get(game, 7));
	 			game.messageLabel.addAction(Actions.fadeIn(1f));  			
			}
		}
		else if (!boltTightened){
			// With the bolt out, holding item 3 gives message 5 and changes no state.
			if (game.gameState.getItemCurrentlyHeld() == 3) {
				game.messageLabel.addAction(Actions.alpha(0));        			
				game.messageLabel.setText(game.messages.get(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1f));     				
			}	
			else if (game.gameState.getItemCurrentlyHeld() == 16) {
				boltTightened = true;
				
				game.screenLoader.cancelHeldItem(game);
															
				game.messageLabel.addAction(Actions.alpha(0));        			
				game.messageLabel.setText(game.messages.get(game, 3));
				game.messageLabel.addAction(Actions.fadeIn(1f));
				
				if (rubberGloveRemoved) {
					game.achievementManager.unlock(12);
				}
			}		
			else {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.get(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1f));				
			}			
		}
		else {			
			// Once tightened, only message 8 or 4 can appear and no flag changes again.
			if (game.gameState.getItemCurrentlyHeld() == 16) {
				game.messageLabel.addAction(Actions.alpha(0));        			
				game.messageLabel.setText(game.messages.get(game, 8));
				game.messageLabel.addAction(Actions.fadeIn(1f)); 				
			}
			else {
				game.messageLabel.addAction(Actions.alpha(0));        			
				game.messageLabel.setText(game.messages.get(game, 4));
				game.messageLabel.addAction(Actions.fadeIn(1f)); 					
			}			
		}				
	}
	
	protected void resetBackPending() {
		Gdx.app.log(TAG, "Region none touched");
		// A touch outside the bolt region fades the current message out over one second instead of
		// replacing it.
		game.messageLabel.addAction(Actions.alpha(0, 1f));
	}
	
	@Override
	public void show() {
		game.audioManager.startBirdSound();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();
		game.batch.begin();
			// The bolt image is drawn only after removal, on top of the background.
			game.batch.draw(game.screenBackground, 0f, 0f, game.GAME_WIDTH, game.GAME_HEIGHT);
			if (boltRemoved)
				game.batch.draw(boltRegion, game.regions.get(0).x, game.GAME_HEIGHT - game.regions.get(0).y - game.regions.get(0).height, game.regions.get(0).width, game.regions.get(0).height);
	    game.batch.end();
	    
	    if (game.debugRegions) {
			// The debug outlines reuse the batch's projection and the same y flip, so they line up
			// with the drawn bolt.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle r : game.regions) {
				game.shapeRenderer.rect(r.x, game.GAME_HEIGHT - r.y - r.height, r.width, r.height);			
			}
		    game.shapeRenderer.end();
	    }
	    
	    // The stage is drawn after the scene so UI actors and the message label overlay it.
	    game.uiCamera.update();
	    game.stage.act(delta);
	    game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// The true argument centers the stage camera on the new viewport.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		game.screenLoader.onResume(game);
	}

	@Override
	public void hide() {
		// The atlas is unloaded on hide, so the screen's regions must not be drawn after this.
		game.assetManager.unload("screens/screen078.atlas");
		dispose();
	}

	@Override
	public void dispose() {
				
	}
	
	@Override
	public void activateInput() {
		// Restores this screen's multiplexer after another input processor has replaced it.
		Gdx.input.setInputProcessor(inputMux);		
	}
	
    // records the current screen number with the global game state
    public void setScreen(int screen) {
    	game.gameState.setScreenNumber(screen);
    }
        
    @Override
    public void saveState() {
    	// Only this screen's three flags are saved; the value read from screen 43 stays owned by
    	// that screen's state.
    	ScreenStateStore.instance.setBoolean(screenState, "bolt", Boolean.valueOf(boltRemoved));
    	ScreenStateStore.instance.setBoolean(screenState, "boltTightened", Boolean.valueOf(boltTightened));
    	ScreenStateStore.instance.setBoolean(screenState, "frogStickSeen", Boolean.valueOf(frogStickSeen));
    }	
}
