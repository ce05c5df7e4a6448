/*
 * Shows a box scene whose box, coin and hoop flags come from the state stored for screen 47, and
 * turns touches into messages, sounds or a jump to screen 47. The constructor must run in order:
 * queue the atlas, set up screen 54, read the flags, bind the back button and right arrow, load
 * the region rectangles, finish loading, look up the atlas regions, then build the input chain.
 * Touches pass through the scene2d stage first and then a handler that tests the rectangles in a
 * fixed order. render draws the background plus one overlay chosen from the three flags, which
 * nothing here changes after construction.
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

public class BoxCoinHoopScreen implements SavableScreen {

	public static final String TAG = BoxCoinHoopScreen.class.getName();
	/**
	 * Holds what setUpGameScreen returns for screen 54; false selects the first-visit defaults
	 * below.
	 */
	private boolean visited = false;
	final WhatLiesUndergroundGame game;
	
	/**
	 * These three flags are set only in the constructor, from screen 47's stored state or to
	 * false, and render reads them each frame to choose the overlay.
	 */
	private boolean boxOpened;
	private boolean coinInserted;
	private boolean hoopInserted;
	
	/**
	 * Top-left corners taken from region rectangles 9, 10 and 11, with y measured down from the
	 * top edge; render converts them to the batch's bottom-up y.
	 */
	private Vector2 boxPos;
	private Vector2 coinPos;
	private Vector2 hoopCoinPos;
	
	private TextureRegion boxOpenRegion;
	private TextureRegion coinRegion;
	private TextureRegion hoopRegion;
	private TextureRegion hoopCoinRegion;
	
	private InputMultiplexer inputMux;
	
	private ScreenState stateStore;
	
    public BoxCoinHoopScreen(final WhatLiesUndergroundGame game){
    	this.game = game;
    	
    	// show loading progress
    	game.audioManager.stopBirdSound();
    	
        // load screen assets
    	game.assetManager.load("screens/screen054.atlas", TextureAtlas.class);
    
    	// update() only starts loading; finishLoading further down blocks until the atlas is
    	// ready, and without it the assetManager.get call would fail because the atlas is not yet
    	// loaded.
    	game.assetManager.update(); 
    	
    	// init right arrow for this screen				
    	game.rightArrow.setVisible(true);
    	game.rightArrow.clearActions();
    	// Keeps the arrow visible but fully transparent; resume fades it up to 0.8 alpha.
    	game.rightArrow.addAction(Actions.alpha(0.0F));
    	game.rightArrow.setPosition(1750f, 365f);    	    
    	
    	// check saved game data
    	visited = game.screenLoader.setUpGameScreen(game, 54);
    	// Records 54 as the current screen in game state, separately from the lookup that
    	// setUpGameScreen did.
    	setScreenNumber(54);
    	if(!visited){
    		// set defaults
    		boxOpened = false;
    		coinInserted = false;
    		hoopInserted = false;
    		
    		// record this screen as visited
    		ScreenStateStore.instance.markVisited(game, 54);
    	}
    	else {    		
    		// The flags are read from screen 47's stored state, not from screen 54's; if screen 47
    		// was never visited all three stay false.
    		if(ScreenStateStore.instance.isVisited(game, 47)){
        		// fetch desired state data        		
        		stateStore = ScreenStateStore.instance.findState(game, 47);
        		boxOpened = ScreenStateStore.instance.getBoolean(stateStore, "boxOpened");
        		coinInserted = ScreenStateStore.instance.getBoolean(stateStore, "coinInserted");
        		hoopInserted = ScreenStateStore.instance.getBoolean(stateStore, "hoopInserted");
        	}
        	else {
        		// defaults
        		boxOpened = false;
        		coinInserted = false;
        		hoopInserted = false;
        	}
    	}
    	
    	// init with current save state
    	game.screenLoader.beginScreen(game);
    	
        // init back button for this screen
		game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();           
    	// Enables the back button and passes it screen number 18.
    	game.setBackButtonState(true, true, 18);
    	
        // init right arrow for this screen
		game.rightArrow.setTouchable(Touchable.enabled);
    	game.bindRightArrow();             
    	// Passes 55, the number FrogChimesScreen records for itself; that screen's back button is
    	// given 54 in return.
    	game.setRightArrowState(true, true, 55);
          	
		// load screen regions from screen map    	
    	game.regionRects = game.screenLoader.loadRegions(54);
    	
    	// Only x and y are used; width and height come from the atlas region when drawing.
    	boxPos = new Vector2(game.regionRects.get(9).x, game.regionRects.get(9).y);
    	coinPos = new Vector2(game.regionRects.get(10).x, game.regionRects.get(10).y);
    	hoopCoinPos = new Vector2(game.regionRects.get(11).x, game.regionRects.get(11).y);
    	    	
		// init a text message provider
		game.textProvider = game.screenLoader.createTextProvider(game, 54);
	    	
    	// finish loading all other assets (if any)
    	game.assetManager.finishLoading();    	
    	
    	// get all screen elements from the screen atlas
    	game.atlas = game.assetManager.get("screens/screen054.atlas", TextureAtlas.class);    	
    	game.background = game.atlas.findRegion("screen054");
    	
    	boxOpenRegion = game.atlas.findRegion("scr054-box-open");
    	coinRegion = game.atlas.findRegion("scr054-coin");
    	hoopRegion = game.atlas.findRegion("scr054-hoop");
    	hoopCoinRegion = game.atlas.findRegion("scr054-hoop-coin");    	
    	
    	// init scene2d multiplexer so all input processors can receive input
		inputMux = new InputMultiplexer();
    	// The multiplexer becomes the active processor here, before any processor is added; show
    	// and activateInput set it again later.
    	Gdx.input.setInputProcessor(inputMux);			

    	// add scene2d stage to multiplexer
	    inputMux.addProcessor(game.stage);
	    
	    // create a region touch handler and register it to receive input
    	game.regionTouchHandler = new InputAdapter(){
	        @Override
	        public boolean touchDown(int screenX, int screenY, int pointer, int button) {	        	
	        	// Converts window pixels into the game's coordinate space, where the region
	        	// rectangles are defined.
	        	Vector2 pt = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);	
	        	// Only the first rectangle that contains the point fires, so where rectangles
	        	// overlap the lower index in this chain wins; 12 and 13 are tested after 8.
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
				else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(6))){			
					onRegion6Touched();
				}
				else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(7))){
					onRegion7Touched();				
				}
				else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(8))){
					onRegion8Touched();				
				}				
				else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(12))){
					onRegion12Touched();				
				}
				else if(TouchPointMapper.instance.contains(pt, game.regionRects.get(13))){
					onRegion13Touched();				
				}
				else {
					onNoRegionTouched();
				}
	        	// Every touch-down is consumed, whether or not it hit a region, so nothing added
	        	// to the multiplexer after this handler would see it.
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
		// hide progress display
	     game.audioManager.loadCeramicSounds();		
    	
    }
    	
	protected void onRegion0Touched() {		
		Gdx.app.log(TAG, "Region 0 touched");	
		// Hands control to screen 47, the screen whose stored state supplies this screen's flags.
		game.screenLoader.navigateTo(game, 47);
	}

	protected void onRegion1Touched() {		
		Gdx.app.log(TAG, "Region 1 touched");
		// When getItemCurrentlyHeld returns -1 the label shows message 0; any other held value
		// shows message 1.
		if(game.gameState.getItemCurrentlyHeld() == -1){
			// Setting alpha to 0 before the fadeIn action makes the fade start from fully
			// transparent, so the new text fades in instead of appearing at once.
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));				
		}
		else {			
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
	}

	protected void onRegion2Touched() {		
		Gdx.app.log(TAG, "Region 2 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {			
			// fade out message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}
	}

	protected void onRegion3Touched() {		
		Gdx.app.log(TAG, "Region 3 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			// Message 3 comes with a drawer sound; regions 4 and 5 use a different sound and
			// region 5 also passes different last two values (0.94 and 0.96).
			game.audioManager.animate(game.audioManager.drawerWhiteOpen2Sound, 1.0f, -0.3f, 0.98f, 1.02f);
			// show message
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 3));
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
			game.audioManager.animate(game.audioManager.drawerWhiteOpen4Sound, 1.0f, -0.3f, 0.98f, 1.02f);
			// show message
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 4));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {			
			// fade out message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}				
	}

	protected void onRegion5Touched() {		
		Gdx.app.log(TAG, "Region 5 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			game.audioManager.animate(game.audioManager.drawerWhiteOpen4Sound, 1.0f, -0.3f, 0.94f, 0.96f);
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
	 * Shows message 7 whatever is held; region 7 shows the same message but does not log.
	 */
	protected void onRegion6Touched() {		
		Gdx.app.log(TAG, "Region 6 touched");
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText(game.textProvider.getMessage(game, 7));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}

	protected void onRegion7Touched() {		
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText(game.textProvider.getMessage(game, 7));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}

	/**
	 * Region 8 maps to message 6, so message numbers do not follow region numbers past region 5.
	 */
	protected void onRegion8Touched() {		
		Gdx.app.log(TAG, "Region 8 touched");
		if(game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0.0f));
			game.messageLabel.setText(game.textProvider.getMessage(game, 6));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
		else {			
			// fade out message
			game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
		}
	}

	/**
	 * Plays a sound and fades the message out, whatever is held.
	 */
	protected void onRegion12Touched() {		
		game.audioManager.animate(game.audioManager.rollerblindSound, 1.0f, -0.5f);
		game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
	}

	/**
	 * Region 13 shows message 8 whatever is held.
	 */
	protected void onRegion13Touched() {	
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText(game.textProvider.getMessage(game, 8));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	
	protected void onNoRegionTouched() {		
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
	}    	
	
    /**
     * Resets the input processor each time the screen is shown, because another screen may have
     * replaced it.
     */
    @Override
    public void show(){
    	// route input through the multiplexer: the scene2d stage
    	// first, then the region touch handler
    	Gdx.input.setInputProcessor(inputMux);
    }
    
    @Override
    public void render(float delta) { 
    	Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);	
		
		game.stageCamera.update();
		game.batch.begin();
	    game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
	    // A closed box shows the coin alone, the hoop alone (at the coin's anchor) or the combined
	    // sprite at its own anchor; with neither flag only the background is drawn.
	    if(!boxOpened){
	    	// either coin or hoop is inserted...either or both
	    	if(coinInserted && !hoopInserted){
	    		// just coin was inserted
	    		game.batch.draw(coinRegion, coinPos.x, (game.VIEW_HEIGHT - coinRegion.getRegionHeight()) - coinPos.y);	    		
	    	}
	    	else if(!coinInserted && hoopInserted){
	    		// just hoop was inserted
	    		game.batch.draw(hoopRegion, coinPos.x, (game.VIEW_HEIGHT - hoopRegion.getRegionHeight()) - coinPos.y);	    		
	    	}	    	
	    	else if(coinInserted && hoopInserted){
	    		// both coin and hoop were inserted 
	    		game.batch.draw(hoopCoinRegion, hoopCoinPos.x, (game.VIEW_HEIGHT - hoopCoinRegion.getRegionHeight()) - hoopCoinPos.y);	    		
	    	}
	    }
	    else {
	    	// box is open
	    	game.batch.draw(boxOpenRegion, boxPos.x, (game.VIEW_HEIGHT - boxOpenRegion.getRegionHeight()) - boxPos.y);
	    }
	    
        game.batch.end();
        
        // Outlines every region rectangle in red, using the same top-down to bottom-up flip as the
        // sprites, so the hit areas can be checked against the art.
        if(game.debugMode){  
        	game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
    	    game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);	    	    	 
    	    game.debugRenderer.setColor(1, 0, 0, 1);
    	    for(Rectangle r : game.regionRects){
    	    	game.debugRenderer.rect(r.x, (game.VIEW_HEIGHT - r.y) - r.height , r.width, r.height);
    	    }					
    	    game.debugRenderer.end();
        }
	
        // The stage is drawn after the batch ends, so the UI actors sit on top of the scene.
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
    public void pause() { }

    @Override
    public void resume() {
    	game.screenLoader.resumeScreen(game);
    	    	
    	// show right arrow
    	game.rightArrow.setVisible(true);
    	game.rightArrow.clearActions();
    	// Fades the right arrow in to 0.8 alpha over one second after resuming.
    	game.rightArrow.addAction(Actions.alpha(0.8f, 1.0f));
    }
        
    @Override
    public void hide() {
    	// unload asset manager textures
    	game.assetManager.unload("screens/screen054.atlas");
    	// hide right arrow
    	game.rightArrow.setVisible(false);
    	dispose();
    }    
  
    @Override
    public void dispose() {		        	
    	
    }   
    
    /**
     * Called from outside to give input back to this screen's multiplexer without calling show.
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
     * Writes nothing, so this screen keeps no state of its own; its flags come only from screen
     * 47's stored state.
     */
    @Override
    public void saveState() {
    	
    }    
}
