/*
 * Runs the interactive scene for screen 35: it draws a background plus two overlays that reflect
 * two flags, and turns touches on hotspot rectangles into messages, sounds, an inventory item and
 * a tap toggle. The constructor either creates fresh state or restores it from the
 * ScreenStateStore, and also reads four flags recorded by screen 48 that decide what the touches
 * can do. Touches reach the hotspot handler only after the stage has had its chance at them. Each
 * handler changes fields that render draws from on the next frame, and saveState copies the two
 * local flags back into the stored state.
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
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class GlovesScreen implements SavableScreen {
    public static final String TAG = GlovesScreen.class.getName(); 
    /**
     * Set from setUpGameScreen and used once in the constructor to choose between reading saved
     * values back and creating them fresh.
     */
    private boolean restored = false; 
    final WhatLiesUndergroundGame game;
    
    // State variables
    private boolean glovesCollected;
    /**
     * True means the tap is on and nothing extra is drawn, while false draws the stop tap overlay;
     * it starts true on a fresh visit and only touchRegion1 changes it.
     */
    private boolean stopTapOn;
    
    // ScreenState references
    private ScreenState screenState;  // This screen's state
    private ScreenState globalState;  // State of screen 48
    
    // Screen state data from screen 48
    private boolean muckyWaterSeen;
    /**
     * These four flags are read once in the constructor, so later changes on screen 48 are not
     * seen while this screen is open; all four are false when screen 48 has never been visited.
     */
    private boolean flushBroken;
    private boolean flushFixed;
    private boolean screenSolved;
    
    // Position of the stop tap image
    private Vector2 tapPosition;
    
    // Texture regions
    private TextureRegion glovesRegion;
    private TextureRegion stopTapRegion;
    
    // Input processing
    private InputMultiplexer inputMultiplexer;

    public GlovesScreen(final WhatLiesUndergroundGame game) {
        this.game = game;

        // This only queues the atlas and update() starts the load. The texture is not usable until
        // finishLoading further down, which must run before assetManager.get or the lookup fails.
        game.assetManager.load("screens/screen035.atlas", TextureAtlas.class);
        game.assetManager.update();
        
        restored = this.game.screenHelper.setUpGameScreen(game, 35); 
        setScreen(35); 
        
        // A fresh visit writes the starting flags into a new ScreenState and registers it, while a
        // restored visit reads them back from the state already stored under 35.
        if (!restored) {
            // Initialize state variables
            glovesCollected = false;
            stopTapOn = true;
            
            // Mark screen as visited
            ScreenStateStore.markVisited(game, 35);
            
            // Create screen state
            screenState = ScreenStateStore.getOrCreateState(game, 35);
            
            // Store initial values
            screenState.screenData.put("glovesCollected", glovesCollected);
            screenState.screenData.put("stopTapOn", stopTapOn);
            
            // Add to ScreenStateStore
            ScreenStateStore.addState(game, screenState);
            
            // Get state of screen 48 if it has been visited
            if (ScreenStateStore.isVisited(game, 48)) {
                // The isVisited check guards this lookup. When screen 48 is unvisited, the flags
                // are set false instead, which blocks gloves collection and the tap toggle.
                globalState = ScreenStateStore.findState(game, 48);
                muckyWaterSeen = ScreenStateStore.getBoolean(globalState, "muckyWaterSeen");
                flushBroken = ScreenStateStore.getBoolean(globalState, "flushBroken");
                flushFixed = ScreenStateStore.getBoolean(globalState, "flushFixed");
                screenSolved = ScreenStateStore.getBoolean(globalState, "screenSolved");
            } else {
                muckyWaterSeen = false;
                flushBroken = false;
                flushFixed = false;
                screenSolved = false;
            }
        } else {
            // Restore from saved state
            screenState = ScreenStateStore.findState(game, 35);
            // Restored values replace the defaults, so collected gloves or a tap left off stay
            // that way on return.
            glovesCollected = ScreenStateStore.getBoolean(screenState, "glovesCollected");
            stopTapOn = ScreenStateStore.getBoolean(screenState, "stopTapOn");
            
            // Get state of screen 48 if it has been visited
            if (ScreenStateStore.isVisited(game, 48)) {
                // This repeats the screen 48 read from the fresh branch, so both branches must be
                // changed together.
                globalState = ScreenStateStore.findState(game, 48);
                muckyWaterSeen = ScreenStateStore.getBoolean(globalState, "muckyWaterSeen");
                flushBroken = ScreenStateStore.getBoolean(globalState, "flushBroken");
                flushFixed = ScreenStateStore.getBoolean(globalState, "flushFixed");
                screenSolved = ScreenStateStore.getBoolean(globalState, "screenSolved");
            } else {
                muckyWaterSeen = false;
                flushBroken = false;
                flushFixed = false;
                screenSolved = false;
            }
        }
        
        this.game.screenHelper.prepareScreen(game); 
        this.game.backButton.setTouchable(Touchable.enabled);
        this.game.resetHud();
        this.game.setupNavigation(true, true, 33);
        
        // Set screen region hotspots
        this.game.screenRegions = this.game.screenHelper.getScreenRegions(35); 
        
        // Position of the stop tap image
        tapPosition = new Vector2(this.game.screenRegions.get(4).x, this.game.screenRegions.get(4).y);
        
        this.game.screenMessages = this.game.screenHelper.getScreenMessages(game, 35);
      
        game.assetManager.finishLoading();	

        this.game.screenAtlas = this.game.assetManager.get("screens/screen035.atlas", TextureAtlas.class);
        // The atlas and background are stored on the shared game object, and render reads the
        // background from there on every frame.
        this.game.background = this.game.screenAtlas.findRegion("screen035");

        // Get texture regions
        glovesRegion = this.game.screenAtlas.findRegion("scr035-nogloves");
        // glovesRegion is drawn over the gloves' spot once they are collected, and stopTapRegion
        // only while the tap is off.
        stopTapRegion = this.game.screenAtlas.findRegion("scr035-stoptap");
  
        inputMultiplexer = new InputMultiplexer();        
        // The multiplexer is installed before it holds any processors; processors added below
        // still take part because it is consulted on every event.
        Gdx.input.setInputProcessor(inputMultiplexer);
        
        // Add the stage first
        inputMultiplexer.addProcessor(game.stage);
        
        // Add input processor for the screen hotspots
        game.screenInput = new InputAdapter(){
            @Override
            public boolean touchDown (int x, int y, int pointer, int button){        	        
                // Window pixel coordinates are converted to game coordinates first, because the
                // regions are in game units, as render's drawing of them shows.
                Vector2 point = TouchPointMapper.toGamePoint(x, y, game); 
                // Regions are tested in the order 0, 1, 2 and only the first hit runs, so where
                // rectangles overlap the lower index wins. Regions 3 and 4 are used only for
                // drawing and are never tested.
                if (TouchPointMapper.contains(point, game.screenRegions.get(0))) {
                    touchRegion0(); 
                }
                else if (TouchPointMapper.contains(point, game.screenRegions.get(1))) {
                    touchRegion1(); 
                }
                else if (TouchPointMapper.contains(point, game.screenRegions.get(2))) {
                    touchRegion2(); 
                }
                else {
                    touchNoRegion(); 
                }
                // Returning true even on a miss marks every touch as handled, so no processor
                // added after this one receives it.
                return true;
            }
            @Override
            public boolean touchUp (int x, int y, int pointer, int button){
                return true;
            }
        };
        // Added after the stage, so stage actors such as the back button get first chance at a
        // touch, and this adapter sees only touches the stage leaves unhandled.
        inputMultiplexer.addProcessor(game.screenInput); 
        
        if (game.debug) {
            for(Rectangle screenRegion : this.game.screenRegions ) {
                Gdx.app.log(TAG, "screenRegion: " + screenRegion.toString()); 
            }
        }
        
        this.game.soundManager.loadKitchenSounds(); 
    }
    

    /**
     * The gloves can be taken only after muckyWaterSeen is set; before that the touch shows
     * message 1 and changes nothing. Taking them shows message 0, plays a sound, adds item 14 and
     * sets glovesCollected, so this happens once. Later touches only fade the label out over one
     * second.
     */
    protected void touchRegion0() {
        Gdx.app.log(TAG, "Region 0 touched"); 
        
        if (!glovesCollected && muckyWaterSeen) {
            // Setting alpha to 0 first hides the label at once, so the new text fades in from
            // nothing over one second instead of appearing at full opacity.
            game.messageLabel.addAction(Actions.alpha(0)); 
            game.messageLabel.setText(game.screenMessages.getMessage(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1));
            
            game.soundManager.playSound(game.soundManager.glovesSound, 1f, -0.2f);
            
            glovesCollected = true;
            
            game.inventory.addItem(14);
        }
        else if (!glovesCollected) {
            game.messageLabel.addAction(Actions.alpha(0)); 
            game.messageLabel.setText(game.screenMessages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0, 1)); 
        }
    }

    /**
     * This acts only with empty hands (item -1). The tap toggles only while screen 48 reports a
     * broken or fixed flush and is not solved. Once solved it shows message 6, and with neither
     * flush flag it shows message 5. Holding item 16 gives message 7, and any other item fades the
     * label out.
     */
    protected void touchRegion1() {
        Gdx.app.log(TAG, "Region 1 touched"); 

        if (game.gameState.getItemCurrentlyHeld()==-1) {
            if (flushBroken || flushFixed) {
                if (!screenSolved) {
                    // Toggle the state of the stop tap
                    stopTapOn = !stopTapOn;
                    
                    // The same sound plays in both directions and only the last two arguments
                    // differ: 0.99 to 1.01 when turning on and 0.95 to 0.97 when turning off.
                    if (stopTapOn) {
                        // Turn tap on
                        game.soundManager.playSoundRandomPitch(game.soundManager.stopTapSound, 1f, 0.2f, 0.99f, 1.01f);
                    } else {
                        // Turn tap off
                        game.soundManager.playSoundRandomPitch(game.soundManager.stopTapSound, 1f, 0.2f, 0.95f, 0.97f);
                    }
                }
                else {
                    game.messageLabel.addAction(Actions.alpha(0)); 
                    game.messageLabel.setText(game.screenMessages.getMessage(game, 6));
                    game.messageLabel.addAction(Actions.fadeIn(1));
                }
            }
            else {
                game.messageLabel.addAction(Actions.alpha(0)); 
                game.messageLabel.setText(game.screenMessages.getMessage(game, 5));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
        }
        else if (game.gameState.getItemCurrentlyHeld()==16){
            game.messageLabel.addAction(Actions.alpha(0)); 
            game.messageLabel.setText(game.screenMessages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0, 1)); 
        }
    }
    
    /**
     * Only the held item matters here: empty hands give message 2, item 16 gives message 3 and any
     * other item gives message 4; no state changes.
     */
    protected void touchRegion2() {
        Gdx.app.log(TAG, "Region 2 touched"); 
        
        if (game.gameState.getItemCurrentlyHeld()==-1) {
            game.messageLabel.addAction(Actions.alpha(0)); 
            game.messageLabel.setText(game.screenMessages.getMessage(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }
        else if (game.gameState.getItemCurrentlyHeld()==16){
            game.messageLabel.addAction(Actions.alpha(0)); 
            game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0)); 
            game.messageLabel.setText(game.screenMessages.getMessage(game, 4));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }
        
    }
    
    /**
     * A touch outside regions 0 to 2 fades the current message out over one second.
     */
    protected void touchNoRegion() {
        Gdx.app.log(TAG, "Region none touched"); 
        game.messageLabel.addAction(Actions.alpha(0, 1)); 
    }
    
    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();

        // Render background and items
        game.batch.begin();
        // The background is stretched to the full game size, and the overlays are drawn after it
        // so they appear on top.
        game.batch.draw(game.background, 0, 0, game.GAME_WIDTH, game.GAME_HEIGHT);
        
        // Draw the empty spot once the gloves are collected
        if (glovesCollected) {
            // Region y is measured down from the top, while the batch measures up from the bottom,
            // so the drawn y is GAME_HEIGHT minus y minus height. For example, y 100 and height 50
            // on a 480-high game draws at 330.
            game.batch.draw(glovesRegion, 
                       game.screenRegions.get(3).x, 
                       game.GAME_HEIGHT - game.screenRegions.get(3).y - game.screenRegions.get(3).height, 
                       game.screenRegions.get(3).width, 
                       game.screenRegions.get(3).height);
        }
        
        // Draw the stop tap when it is off
        if (!stopTapOn) {
            // The tap is drawn at the image's own size, so the flip uses the texture region's
            // pixel height rather than region 4's height.
            game.batch.draw(stopTapRegion, 
                       tapPosition.x, 
                       game.GAME_HEIGHT - stopTapRegion.getRegionHeight() - tapPosition.y); 
        }
        
        game.batch.end();
        
        if (game.debug) {
            // Every region is outlined in red with the batch projection and the same y flip, so
            // the boxes line up with the areas touchDown tests.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            
            for(Rectangle screenRegion : this.game.screenRegions ) {
                game.shapeRenderer.rect(screenRegion.x, game.GAME_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width, screenRegion.height);
            }
            game.shapeRenderer.end();
        }

        game.uiCamera.update();

        //Act and draw the stage
        game.stage.act(delta);
        // The stage is drawn after the batch ends, so its UI appears above the scene.
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Both viewports follow the new window size, and the stage's viewport also recentres its
        // camera.
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height,true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        this.game.screenHelper.resumeScreen(game); 
    }

    @Override
    public void hide() {        
        // Leaving the screen releases the atlas here; dispose itself does nothing.
        game.assetManager.unload("screens/screen035.atlas");
        dispose();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput() {
        // This reinstalls this screen's multiplexer for cases where another input processor has
        // replaced it.
        Gdx.input.setInputProcessor( inputMultiplexer );    
    }

    public void setScreen(int screenNum) {
        // The constructor calls this with 35 to record the current screen in the game state.
        this.game.gameState.setScreenNumber(screenNum); 
    }
    
    /**
     * Saves the current state of this screen to the ScreenStateStore
     */
    @Override
    public void saveState() {
        // Writes the current flags into the stored state. Without this call, changes made since
        // the constructor exist only in these fields.
        ScreenStateStore.setBoolean(screenState, "glovesCollected", glovesCollected);
        ScreenStateStore.setBoolean(screenState, "stopTapOn", stopTapOn);
    }
}
