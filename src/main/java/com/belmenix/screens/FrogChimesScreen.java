/*
 * Shows a chimes puzzle screen whose frog, chimes, chimebar and three LED flags come from the
 * state stored for screen 56, while the item 33 flag comes from game state. The constructor swaps
 * the ceramic sounds loaded by the box screen for chime sounds, loads the atlas and regions, and
 * sets up input with the stage first and then a region touch handler. Touches show messages,
 * collect item 33 once, or move to screen 56. render draws at most one of the frog, chimes or
 * chimebar sprites, plus a red or green light for each LED. No right arrow is set up, and the back
 * button is given 54.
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

public class FrogChimesScreen implements SavableScreen {

	public static final String TAG = FrogChimesScreen.class.getName();
	private boolean visited = false;
	/**
	 * Key used to read the frog flag from screen 56's stored state; the other flags use inline
	 * strings.
	 */
	private String frogPlacedKey = "frogPlaced";
	final WhatLiesUndergroundGame game;
	
	private boolean frogPlaced;
	/**
	 * Set from hasItemBeenCollected(33) on a revisit and false on a first visit; the region 4
	 * handler sets it to true when the item is taken.
	 */
	private boolean item33Collected;
	private boolean chimesPlaced;
	private boolean chimebarPlaced;
	/**
	 * Each LED has a red and a green flag; render checks red first, so if both are true only red
	 * is drawn.
	 */
	private boolean led1RedOn;
	private boolean led2RedOn;
	private boolean led3RedOn;
	private boolean led1GreenOn;
	private boolean led2GreenOn;
	private boolean led3GreenOn;
	
	/**
	 * Anchors copied from region rectangles 6 to 11, with y measured down from the top; rectangles
	 * 0 to 5 are the touch targets.
	 */
	private Vector2 frogPos;
	private Vector2 chimesPos;
	private Vector2 chimebarPos;
	private Vector2 led1Pos;
	private Vector2 led2Pos;
	private Vector2 led3Pos;
	
	private TextureRegion frogRegion;
	private TextureRegion chimesRegion;
	private TextureRegion chimebarRegion;
	private TextureRegion led1RedRegion;
	private TextureRegion led2RedRegion;
	private TextureRegion led3RedRegion;
	private TextureRegion led1GreenRegion;
	private TextureRegion led2GreenRegion;
	private TextureRegion led3GreenRegion;
	
	private InputMultiplexer inputMux;
	
	private ScreenState stateStore;
	
    public FrogChimesScreen(final WhatLiesUndergroundGame game){
    	this.game = game;
    	
    	game.audioManager.stopBirdSound();
    	// Releases the ceramic sounds that BoxCoinHoopScreen's constructor loaded, before chime
    	// sounds are loaded at the end of this constructor.
    	game.audioManager.unloadCeramicSounds();
    	
        // load screen assets
    	game.assetManager.load("screens/screen055.atlas", TextureAtlas.class);
    
    	// Starts the atlas load; finishLoading below must complete before the atlas is fetched
    	// with get.
    	game.assetManager.update(); 
    	
    	// no right arrow       	    
    	    	
    	// check saved game data
    	visited = game.screenLoader.setUpGameScreen(game, 55);
    	// Records 55 as the current screen in game state.
    	setScreenNumber(55);
    	if(!visited){
    		// set defaults
    		frogPlaced = false;
    		item33Collected = false;
    		chimesPlaced = false;
    		chimebarPlaced = false;
    		led1RedOn = false;
    		led2RedOn = false;
    		led3RedOn = false;
    		led1GreenOn = false;
    		led2GreenOn = false;
    		led3GreenOn = false;
    		
    		// record this screen as visited
    		ScreenStateStore.instance.markVisited(game, 55);
    	}
    	else {
    		// On a revisit the item flag comes from game state, whatever screen 56's state holds,
    		// so taking item 33 survives leaving and re-entering.
    		if(game.gameState.hasItemBeenCollected(33)){
    			item33Collected = true;
    		}
    		else {
    			item33Collected = false;
    		}
    		    		
    		// The puzzle flags are read from screen 56's stored state; if 56 was never visited
    		// they all stay false, and so do the LEDs.
    		if(ScreenStateStore.instance.isVisited(game, 56)){
        		// fetch desired state data        		
        		stateStore = ScreenStateStore.instance.findState(game, 56);
        		frogPlaced = ScreenStateStore.instance.getBoolean(stateStore, frogPlacedKey);
        		chimesPlaced = ScreenStateStore.instance.getBoolean(stateStore, "chimesPlaced");
        		chimebarPlaced = ScreenStateStore.instance.getBoolean(stateStore, "chimebarPlaced");
        		led1RedOn = ScreenStateStore.instance.getBoolean(stateStore, "led1RedOn");
        		led2RedOn = ScreenStateStore.instance.getBoolean(stateStore, "led2RedOn");
        		led3RedOn = ScreenStateStore.instance.getBoolean(stateStore, "led3RedOn");
        		led1GreenOn = ScreenStateStore.instance.getBoolean(stateStore, "led1GreenOn");
        		led2GreenOn = ScreenStateStore.instance.getBoolean(stateStore, "led2GreenOn");
        		led3GreenOn = ScreenStateStore.instance.getBoolean(stateStore, "led3GreenOn");        		      		
        	}
        	else {
        		// defaults
        		frogPlaced = false;
        		chimesPlaced = false;
        		chimebarPlaced = false;
        		led1RedOn = false;
        		led2RedOn = false;
        		led3RedOn = false;
        		led1GreenOn = false;
        		led2GreenOn = false;
        		led3GreenOn = false;
        	}
    	}
    	
    	// init with current save state
    	game.screenLoader.beginScreen(game);
    	
        // init back button for this screen
		game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();           
    	// Passes 54, the number BoxCoinHoopScreen records for itself, whose right arrow is given
    	// 55.
    	game.setBackButtonState(true, true, 54);
          	
		// load screen regions from screen map    	
    	game.regionRects = game.screenLoader.loadRegions(55);
    	
    	// Note the reversed mapping: the frog uses rectangle 8, the chimes 7 and the chimebar 6,
    	// while the LEDs use 9 to 11 in order.
    	frogPos = new Vector2(game.regionRects.get(8).x, game.regionRects.get(8).y);
    	chimesPos = new Vector2(game.regionRects.get(7).x, game.regionRects.get(7).y);
    	chimebarPos = new Vector2(game.regionRects.get(6).x, game.regionRects.get(6).y);
    	led1Pos = new Vector2(game.regionRects.get(9).x, game.regionRects.get(9).y);
    	led2Pos = new Vector2(game.regionRects.get(10).x, game.regionRects.get(10).y);
    	led3Pos = new Vector2(game.regionRects.get(11).x, game.regionRects.get(11).y);
    	    	
		// init a text message provider
		game.textProvider = game.screenLoader.createTextProvider(game, 55);
	    	
    	// finish loading all other assets (if any)
    	game.assetManager.finishLoading();    	
    	
    	// get all screen elements from the screen atlas
    	game.atlas = game.assetManager.get("screens/screen055.atlas", TextureAtlas.class);    	
    	game.background = game.atlas.findRegion("screen055");
    	
    	frogRegion = game.atlas.findRegion("scr055-frog");
    	chimesRegion = game.atlas.findRegion("scr055-chimes");
    	chimebarRegion = game.atlas.findRegion("scr055-chimebar");
    	
    	led1RedRegion = game.atlas.findRegion("scr055-led1-red");
    	led2RedRegion = game.atlas.findRegion("scr055-led2-red");
    	led3RedRegion = game.atlas.findRegion("scr055-led3-red");
    	led1GreenRegion = game.atlas.findRegion("scr055-led1-green");
    	led2GreenRegion = game.atlas.findRegion("scr055-led2-green");
    	led3GreenRegion = game.atlas.findRegion("scr055-led3-green");     	
    	
    	// init scene2d multiplexer so all input processors can receive input
		inputMux = new InputMultiplexer();
    	// Activates the multiplexer before the stage and handler are added; show is empty here, so
    	// this line and activateInput are what route input to this screen.
    	Gdx.input.setInputProcessor(inputMux);			

    	// add scene2d stage to multiplexer
	    inputMux.addProcessor(game.stage);
	    
	    // create a region touch handler and register it to receive input
    	game.regionTouchHandler = new InputAdapter(){
	        @Override
	        public boolean touchDown(int screenX, int screenY, int pointer, int button) {	        	
	        	Vector2 pt = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);	        	
	        	// The first matching rectangle from 0 to 5 wins; a touch outside all six fades out
	        	// the current message.
	        	if(TouchPointMapper.instance.contains(pt, game.regionRects.get(0))){
	        		onRegion0Touched();
	        	}
				else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(1))){
	        		onRegion1Touched();
	        	}
	        	else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(2))){
	        		onRegion2Touched();
	        	}	
	        	else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(3))){
	        		onRegion3Touched();
	        	}
	        	else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(4))){
	        		onRegion4Touched();
	        	}
	        	else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(5))){
	        		onRegion5Touched();
	        	}
	        	else {	
					onNoRegionTouched();
				}
	        	// Consumes every touch-down, hit or miss.
	        	return true;
	        }
	        @Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
	        	// do nothing on release
				return true;
			}
	    };				
		    
		// register the touch handler
		inputMux.addProcessor(game.regionTouchHandler);    
		
		// if in debug mode, log the screen regions
		if(game.debugMode){	    
			for(Rectangle r : game.regionRects){
				Gdx.app.log(TAG, "screenRegion: " + r.toString());
			}
		}
	     // Loads the chime sounds this screen uses in place of the ceramic ones unloaded above.
	     game.audioManager.loadChimeSounds();		
    	
    }
    	
	/**
	 * When getItemCurrentlyHeld returns -1 the label shows message 0; otherwise the message fades
	 * out.
	 */
	protected void onRegion0Touched() {		
		Gdx.app.log(TAG, "Region 0 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));	
		}
		else {			
			// fade out message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}				
	}

	protected void onRegion1Touched() {		
		Gdx.app.log(TAG, "Region 1 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));	
		}
		else {			
			// fade out message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}	
	}

	protected void onRegion2Touched() {		
		Gdx.app.log(TAG, "Region 2 touched");
		// Moves to screen 56, the screen whose stored state supplies the frog, chime and LED
		// flags.
		game.screenLoader.navigateTo(game, 56);
	}

	protected void onRegion3Touched() {		
		Gdx.app.log(TAG, "Region 3 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			// Plays a drawer sound with message 2; region 5 uses the same sound but passes 0.95
			// and 0.97 as its last two values.
			game.audioManager.animate(game.audioManager.drawerRunners2Open1Sound, 1.0f, -0.2f, 0.98f, 1.02f);
			// show message
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {			
			// fade out message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}
	}

	protected void onRegion4Touched() {		
		Gdx.app.log(TAG, "Region 4 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			// The first touch with the -1 held value plays the collect sound, shows message 3 and
			// adds item 33 to the inventory; later touches show message 4 with a drawer sound,
			// because the flag is now true.
			if(!item33Collected){
				// collect item 33
				game.audioManager.animate(game.audioManager.latchboxCollectSound, 1.0f, -0.2f);
				// Setting the flag before addItem means a second touch on this screen instance can
				// never add the item again.
				item33Collected = true;
				// show take message
				game.messageLabel.addAction(Actions.alpha(0.0f));
				game.messageLabel.setText(game.textProvider.getMessage(game, 3));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
				// log item collection
				game.inventoryScreen.addItem(33);
			}
		    else {
				game.audioManager.animate(game.audioManager.drawerRunners2Open3Sound, 1.0f, -0.2f, 0.98f, 1.02f);
				// show message
				game.messageLabel.addAction(Actions.alpha(0.0f));
				game.messageLabel.setText(game.textProvider.getMessage(game, 4));
				game.messageLabel.addAction(Actions.fadeIn(1.0f));
			}				
		}
		else {			
			// fade out message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}
	}

	protected void onRegion5Touched() {		
		Gdx.app.log(TAG, "Region 5 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			game.audioManager.animate(game.audioManager.drawerRunners2Open1Sound, 1.0f, -0.2f, 0.95f, 0.97f);
			// show message
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 5));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {			
			// fade out message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}
	}
	
	/**
	 * Fades the message out over one second when a touch misses every region.
	 */
	protected void onNoRegionTouched() {		
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
	}    	
	
    /**
     * Does not set the input processor, unlike BoxCoinHoopScreen.show; this screen relies on the
     * constructor and activateInput instead.
     */
    @Override
    public void show(){    	
    	
    }
    
    @Override
    public void render(float delta) { 
    	Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);	
		
		game.stageCamera.update();
		game.batch.begin();
	    game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
	    // Only one sprite is drawn, in priority frog, then chimes, then chimebar; for example,
	    // with both frogPlaced and chimesPlaced true, only the frog appears.
	    if(frogPlaced){
	    	// draw frog
	    	game.batch.draw(frogRegion, frogPos.x, (game.VIEW_HEIGHT - frogRegion.getRegionHeight()) - frogPos.y);	    		
	    }
	    else if(chimesPlaced){
	    	// draw chimes only sprite
	    	game.batch.draw(chimesRegion, chimesPos.x, (game.VIEW_HEIGHT - chimesRegion.getRegionHeight()) - chimesPos.y);
	    }
	    else if(chimebarPlaced){
	    	// draw chimebar sprite
	    	game.batch.draw(chimebarRegion, chimebarPos.x, (game.VIEW_HEIGHT - chimebarRegion.getRegionHeight()) - chimebarPos.y);
	    }
	    // Each LED is handled separately, so any mix of red, green and unlit across the three can
	    // appear.
	    if(led1RedOn){
	    	// draw red on
	    	game.batch.draw(led1RedRegion, led1Pos.x, (game.VIEW_HEIGHT - led1RedRegion.getRegionHeight()) - led1Pos.y);
	    } 
	    else if(led1GreenOn){
	    	// draw green on
	    	game.batch.draw(led1GreenRegion, led1Pos.x, (game.VIEW_HEIGHT - led1GreenRegion.getRegionHeight()) - led1Pos.y);
	    }
	    if(led2RedOn){
	    	// draw red on
	    	game.batch.draw(led2RedRegion, led2Pos.x, (game.VIEW_HEIGHT - led2RedRegion.getRegionHeight()) - led2Pos.y);
	    } 
	    else if(led2GreenOn){
	    	// draw green on
	    	game.batch.draw(led2GreenRegion, led2Pos.x, (game.VIEW_HEIGHT - led2GreenRegion.getRegionHeight()) - led2Pos.y);
	    }
	    if(led3RedOn){	    	
	    	// draw red on
	    	game.batch.draw(led3RedRegion, led3Pos.x, (game.VIEW_HEIGHT - led3RedRegion.getRegionHeight()) - led3Pos.y);
	    } 
	    else if(led3GreenOn){
	    	// draw green on
	    	game.batch.draw(led3GreenRegion, led3Pos.x, (game.VIEW_HEIGHT - led3GreenRegion.getRegionHeight()) - led3Pos.y);
	    }
	    
        game.batch.end();
        
        // Red outlines of all region rectangles, flipped to bottom-up y like the sprites, drawn
        // only in debug mode.
        if(game.debugMode){  
        	game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
    	    game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);	    	    	 
    	    game.debugRenderer.setColor(1, 0, 0, 1);
    	    for(Rectangle r : game.regionRects){
    	    	game.debugRenderer.rect(r.x, (game.VIEW_HEIGHT - r.y) - r.height , r.width, r.height);
    	    }					
    	    game.debugRenderer.end();
        }
	
        // The stage is drawn last so the back button and labels stay above the scene.
        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }
    
    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        // The true argument re-centres the stage camera after a resize.
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() { }

    @Override
    public void resume() {
    	// Unlike BoxCoinHoopScreen, resume does nothing with the right arrow, because this screen
    	// never shows one.
    	game.screenLoader.resumeScreen(game);
    }
        
    @Override
    public void hide() {
    	// unload asset manager textures
    	game.assetManager.unload("screens/screen055.atlas");
    	dispose();
    }    
  
    @Override
    public void dispose() {		        	
    	
    }   
    
    /**
     * Lets outside code hand input back to this screen's multiplexer, since show does not do so.
     */
    @Override
	public void activateInput() {
		// route input through the multiplexer: the scene2d stage
		// first, then the region touch handler
    	Gdx.input.setInputProcessor(inputMux);	
	}

	public void setScreenNumber(int screenNumber){
    	game.gameState.setScreenNumber(screenNumber);
    }
    
    /**
     * Writes nothing; the flags come from screen 56's stored state and the item flag from game
     * state.
     */
    @Override
    public void saveState() {
    	
    }    
}
