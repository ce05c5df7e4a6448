/*
 * Builds and runs screen 46: a background image with touch regions 0 to 15 that show a message,
 * fade the label out, or move to another screen. The constructor queues the atlas and asks the
 * screen loader whether this screen was set up before. It decides screen49Done, loads regions and
 * messages, and waits for the atlas. It then installs an input multiplexer with the stage first
 * and a region adapter second, and finally sets the ambient music volumes. Region 1 uses
 * screen49Done to choose screen 48 or 49, and region 13 always goes to screen 69. No per-screen
 * data is stored, so saveState writes nothing.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class RegionMenuScreen2 implements SavableScreen {
	
	public static final String TAG = RegionMenuScreen2.class.getName();
	/**
	 * True when the screen loader reports that screen 46 was set up before; only then is
	 * screen49Done derived from the visited record.
	 */
	@SuppressWarnings("unused")
	private boolean restored = false;
	final WhatLiesUndergroundGame game;
	
	/**
	 * Chooses where region 1 leads. It is set only in the constructor: false on a first visit
	 * without checking screen 49, and on a restore true exactly when screen 49 is marked visited.
	 */
	private boolean screen49Done;
	/**
	 * Stage first, region adapter second. It is kept in a field so activateInput can reinstall it.
	 */
	private InputMultiplexer inputMultiplexer;
	
	
	/***************************************************
	 * 
	 *	@param g	WhatLiesUndergroundGame object.
	 */
	public RegionMenuScreen2(WhatLiesUndergroundGame g) {
		this.game = g;
        
        // Temporarily stop ambience.  We'll choose the menu
        // ambience later.
 		game.audio.stopBirdSound();

		/*
		 * Queue the screen atlas to be loaded.
		 */
 		game.assetManager.load("screens/screen046.atlas", TextureAtlas.class);
		// One update step starts loading the atlas early; finishLoading further down blocks until
		// it is ready.
		game.assetManager.update();
        
		/*
         * If we've been here before, then just reload the
         * previous state and messages, else set up new state and messages.
         */ 
        restored = game.screenLoader.setUpGameScreen(game, 46);
      	// Records 46 as the current screen in the shared game state before the visited records are
      	// touched.
      	setScreenNumber(46);   	      	

      	if (!restored) {
			// Mark this screen as now visited.
			ScreenStateStore.markVisited(game, 46);
			
			//Default settings.
			screen49Done = false;
        } else {
        	// Restore the one attribute that depends on whether
        	// screen 49 has been visited.
        	if (ScreenStateStore.isVisited(game, 49))
        		screen49Done = true;
        	else
        		screen49Done = false;
        }
        
        // Set up the screen.
        game.screenLoader.setupScreen(game);
		
        /*
         * Initialize and activate HUD components
         */
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		// The back button is made touchable and bound before the regions for this screen are
		// loaded.
		game.setBackButtonState(true, true, 39);

		/*
		 * Load the regions and messages appropriate for this screen.
		 */
        game.regions = game.screenLoader.loadRegions(46);
        // The handlers use message indexes 0 to 9, 11 and 14. From region 2 onward the message
        // index is the region number minus one, for example region 12 shows message 11.
        game.messages = game.screenLoader.loadMessages(game, 46);
                

		/*
		 * Wait for the screen atlas to load, then initialize
		 * the screen background texture.
		 */
		game.assetManager.finishLoading();
		// get is only valid after finishLoading, since the atlas was only queued above.
		game.screenAtlas = game.assetManager.get("screens/screen046.atlas", TextureAtlas.class); //Match to screen number
		game.screenBackground = game.screenAtlas.findRegion("screen046");
                
        /*
		 * Add the stage to the input processor.
		 */
        inputMultiplexer = new InputMultiplexer();
        // The multiplexer becomes the input processor before the region adapter is added; it is
        // the same object, so the adapter added later still receives touches.
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);
          
		/*
		 **********************************************************************************
		 * Create the screen region input adapter.  This is what 
		 * makes the screen take action when triggered.
		 **********************************************************************************
		 */
		game.regionInput = new InputAdapter() {

			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// The touch is mapped to game coordinates, then regions are tested from 0 to 15.
				// Only the first containing region is handled, so where two regions overlap the
				// lower index wins. A touch outside all sixteen fades the label.
				Vector2 b = TouchPointMapper.toGamePoint(x, y, game);

				/****************************************************************
				 * For each of the regions on the screen, check to see whether 
				 * the user touched the screen on that region.  If so,
				 * call the respective method for the region that was touched.
				****************************************************************/
				if (TouchPointMapper.contains(b,
                        game.regions.get(0))) {				
					onRegionZeroTouched();					
				}else if(TouchPointMapper.contains(b, game.regions.get(1))) {					
					onRegionOneTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(2))) {					
					onRegionTwoTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(3))) {					
					onRegionThreeTouched();					
				}else if(TouchPointMapper.contains(b, game.regions.get(4))) {					
					onRegionFourTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(5))) {					
					onRegionFiveTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(6))) {					
					onRegionSixTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(7))) {					
					onRegionSevenTouched();					
				}else if(TouchPointMapper.contains(b, game.regions.get(8))) {					
					onRegionEightTouched();					
				}else if(TouchPointMapper.contains(b, game.regions.get(9))) {					
					onRegionNineTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(10))) {					
					onRegionTenTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(11))) {					
					onRegionElevenTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(12))) {					
					onRegionTwelveTouched();					
				}else if(TouchPointMapper.contains(b, game.regions.get(13))) {					
					onRegionThirteenTouched();					
				}else if(TouchPointMapper.contains(b, game.regions.get(14))) {					
					onRegionFourteenTouched();					
			    }else if(TouchPointMapper.contains(b, game.regions.get(15))) {					
					onRegionFifteenTouched();										
			    }else{
				    onNoRegionTouched();
				}
				
				// Both touchDown and touchUp report the event as handled.
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				return true;
			}
		};
        
		// Add the screen regions input adapter that we created. 
        inputMultiplexer.addProcessor(game.regionInput);
        
        // If we're debugging regions, print them out.
        if (game.debugRegions) {
	        // Logs every loaded rectangle when region debugging is on; render outlines them too.
	        for (Rectangle r : game.regions)
	        	Gdx.app.log(TAG, "screenRegion: " + r.toString());
        }
        
	     // Play the menu ambience.
        game.audio.setMusicVolume(game.audio.ambientA, false, 1.0f);
        // Sets both ambient tracks to volume 1.0, ambientA with false and ambientB with true. The
        // ambience stopped at the start of the constructor is not restarted here.
        game.audio.setMusicVolume(game.audio.ambientB, true, 1.0f);
	}
	
	
	/***********************************************************************************
	 * Region 0 touched
	 ***********************************************************************************/	
	protected void onRegionZeroTouched(){
		Gdx.app.log(TAG,"Region " + 0 + " touched");
        // When nothing is held (-1), the label is snapped to alpha 0, given message 0 and faded in
        // over one second. When something is held it fades out instead.
        if (game.gameState.getItemCurrentlyHeld() == -1){
        	game.messageLabel.addAction(Actions.alpha(0));
        	game.messageLabel.setText(game.messages.getMessage(game, 0));
    		game.messageLabel.addAction(Actions.fadeIn(1f));
        }else{
        	game.messageLabel.addAction(Actions.alpha(0, 1f));
        }
	}
	
	
	
	/***********************************************************************************
	 * Region 1 touched
	 ***********************************************************************************/	
	protected void onRegionOneTouched(){
		Gdx.app.log(TAG,"Region " + 1 + " touched");
		// When screen49Done is false the player goes to screen 48, otherwise to screen 49. The
		// flag is not refreshed while this screen is live, so it reflects screen 49's visited
		// state when this screen was built or restored.
		if (!screen49Done) {
			game.screenLoader.goToScreen(game, 48);
		} else {
			game.screenLoader.goToScreen(game, 49);
		}
	}
	
	
	/***********************************************************************************
	 * Region 2 touched
	 ***********************************************************************************/	
	protected void onRegionTwoTouched(){
		Gdx.app.log(TAG, "Region " + 2 + " touched");
		// Region 2 shows message 1 when the hand is empty and fades the label when something is
		// held.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}
	}
	


	/***********************************************************************************
	 * Region 3 touched
	 ***********************************************************************************/	
	protected void onRegionThreeTouched(){
		Gdx.app.log(TAG, "Region " + 3 + " touched");
        // Region 3 shows message 2 when the hand is empty; with something held the label only
        // fades.
        if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}
	}
	
		
	/***********************************************************************************
	 * Region 4 touched
	 ***********************************************************************************/	
	protected void onRegionFourTouched(){
		Gdx.app.log(TAG, "Region " + 4 + " touched");
		// Region 4 shows message 3 when the hand is empty; with something held the label only
		// fades.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}
	}
	

	/***********************************************************************************
	 * Region 5 touched
	 ***********************************************************************************/	
	protected void onRegionFiveTouched(){

		// Region 5 shows message 4 when the hand is empty; unlike regions 0 to 4, it writes no log
		// line.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 4));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}
	
	
	/***********************************************************************************
	 * Region 6 touched
	 ***********************************************************************************/	
	protected void onRegionSixTouched(){
		// Region 6 shows message 5 when the hand is empty, otherwise it fades the label.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 5));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}


	/***********************************************************************************
	 * Region 7 touched
	 ***********************************************************************************/	
	protected void onRegionSevenTouched(){
		// Region 7 shows message 6 when the hand is empty, otherwise it fades the label.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 6));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}
	}


	/***********************************************************************************
	 * Region 8 touched
	 ***********************************************************************************/	
	protected void onRegionEightTouched(){
		// Region 8 shows message 7 when the hand is empty, otherwise it fades the label.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 7));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}
	}


	/***********************************************************************************
	 * Region 9 touched
	 ***********************************************************************************/	
	protected void onRegionNineTouched(){
		// Region 9 shows message 8 when the hand is empty, otherwise it fades the label.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 8));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}
	}


	/***********************************************************************************
	 * Region 10 touched
	 ***********************************************************************************/	
	protected void onRegionTenTouched(){

		// Region 10 shows message 9 when the hand is empty, otherwise it fades the label.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 9));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}
	
	
	/***********************************************************************************
	 * Region 11 touched
	 ***********************************************************************************/	
	protected void onRegionElevenTouched(){
		// Region 11 only fades the label, whatever is held, so no handler in this screen shows
		// message 10.
		game.messageLabel.addAction(Actions.alpha(0, 1f));
	}


	/***********************************************************************************
	 * Region 12 touched
	 ***********************************************************************************/	
	protected void onRegionTwelveTouched(){
		
		// Region 12 shows message 11 when the hand is empty, otherwise it fades the label.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 11));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}


	/***********************************************************************************
	 * Region 13 touched
	 ***********************************************************************************/	
	protected void onRegionThirteenTouched(){
       	// Region 13 leaves for screen 69 at once, whatever is held and without changing the label.
       	game.screenLoader.goToScreen(game, 69);
	}


	/***********************************************************************************
	 * Region 14 touched
	 ***********************************************************************************/	
	protected void onRegionFourteenTouched(){
		// Region 14 only fades the label, whatever is held.
		game.messageLabel.addAction(Actions.alpha(0, 1f));
	}

	
	/***********************************************************************************
	 * Region 15 touched
	 ***********************************************************************************/	
	protected void onRegionFifteenTouched(){
		
		// Region 15 shows message 14 when the hand is empty, otherwise it fades the label.
		if (game.gameState.getItemCurrentlyHeld() == -1){
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 14));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}else{
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}
	}

	
	/***********************************************************************************
	 * No region touched
	 ***********************************************************************************/		
	protected void onNoRegionTouched(){
	    // A touch outside every region logs and fades the label out over one second.
	    Gdx.app.log(TAG,"Region none touched");
	    game.messageLabel.addAction(Actions.alpha(0, 1f));
	}
	
	/***********************************************************************************
	 * Default libgdx overrides
	 ***********************************************************************************/	
	
	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		// Clears to black each frame; this screen draws only its background, with no item textures
		// on top.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();
		game.batch.begin();

		// Draw the background
		game.batch.draw(game.screenBackground, 0, 0,
				game.VIEW_WIDTH,
				game.VIEW_HEIGHT);

		// The batch is ended before the shape renderer begins, so the two never draw at the same
		// time.
		game.batch.end();

		// Draw the regions outlines...
		if (game.debugRegions) {
			// Uses the batch projection so outlines match the background. Each rectangle's y is
			// flipped to VIEW_HEIGHT minus y minus height, because region y counts down from the
			// top.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle r : game.regions)
				game.shapeRenderer.rect(r.x,
						game.VIEW_HEIGHT - r.y - r.height,
						r.width, r.height);
			game.shapeRenderer.end();
		}

		// Draw the stage(s)
		game.uiCamera.update();
		// The stage is acted and drawn last, so the message label and HUD appear above the
		// background and debug outlines.
		game.stage.act(delta);
		game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// Passing true recentres the stage camera on the new size.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Reload the screen's messages.
		game.screenLoader.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Unload the screen atlas.
		game.assetManager.unload("screens/screen046.atlas");
		// The atlas is unloaded on hide, so the background region must not be drawn after this
		// screen is hidden.
		dispose();
	}

	@Override
	public void dispose() {
	}

	/**
	 * Activate input processor for this screen.
	 */
	@Override
	public void activateInput() {
		// Activate this screen's input processor
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	/**
	 * Writes the screen number into the shared game state; the constructor calls it with 46.
	 */
	public void setScreenNumber(int s) {
		game.gameState.setScreenNumber(s);
	}
	

	/**
	 * Writes nothing because screen49Done is derived again from screen 49's visited record
	 * whenever this screen is restored.
	 */
	@Override
	public void saveState() {
	}	
}
