/*
 * Runs the interactive scene for screen 37: a background, an overlay that hides the key once it is
 * taken, and three hotspots that show messages, one of which puts the key into the inventory. The
 * constructor creates or restores the single keyCollected flag through the ScreenStateStore, then
 * loads the atlas, regions and messages and installs input with the stage ahead of the hotspot
 * handler. touchRegion2 sets the flag, render reads it to draw the overlay, and saveState writes
 * it back to the store.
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

public class KeyScreen implements SavableScreen {
    public static final String TAG = KeyScreen.class.getName(); 
    private boolean restored = false; 
    final WhatLiesUndergroundGame game;
    
    // State variables
    private boolean keyCollected;
    
    // ScreenState references
    private ScreenState screenState;  // This screen's state
    
    // Texture regions
    private TextureRegion keyRegion;
    
    // Input processing
    private InputMultiplexer inputMultiplexer;

    public KeyScreen(final WhatLiesUndergroundGame game) {
        this.game = game;

        // This only queues the atlas; finishLoading further down blocks until it is ready, and it
        // must run before assetManager.get.
        game.assetManager.load("screens/screen037.atlas", TextureAtlas.class);
        game.assetManager.update();
 
        restored = this.game.screenHelper.setUpGameScreen(game, 37); 
        setScreen(37); 
        
        // A fresh visit stores keyCollected as false in a new state for 37, and a restored visit
        // reads it back from the stored state.
        if (!restored) {
            // Initialize state variables
            keyCollected = false;
            
            // Mark screen as visited
            ScreenStateStore.markVisited(game, 37);
            
            // Create screen state
            screenState = ScreenStateStore.getOrCreateState(game, 37);
            
            // Store initial values
            screenState.screenData.put("keyCollected", keyCollected);
            
            // Add to ScreenStateStore
            ScreenStateStore.addState(game, screenState);
        }
        else {
            // Restore from saved state
            screenState = ScreenStateStore.findState(game, 37);
            keyCollected = ScreenStateStore.getBoolean(screenState, "keyCollected");
        }
        
        this.game.screenHelper.prepareScreen(game);        
        this.game.backButton.setTouchable(Touchable.enabled);
        this.game.resetHud();
        this.game.setupNavigation(true, true, 30);
        
        // Set screen region hotspots
        this.game.screenRegions = this.game.screenHelper.getScreenRegions(37);          
        this.game.screenMessages = this.game.screenHelper.getScreenMessages(game, 37);

        game.assetManager.finishLoading();	

        // The atlas and background are stored on the shared game object, where render reads the
        // background on every frame.
        this.game.screenAtlas = this.game.assetManager.get("screens/screen037.atlas", TextureAtlas.class);
        this.game.background = this.game.screenAtlas.findRegion("screen037");

        // Get texture regions
        keyRegion = this.game.screenAtlas.findRegion("scr037-nokey");
  
        // The multiplexer is installed empty. The stage is added first, so its actors get touches
        // before the hotspot handler.
        inputMultiplexer = new InputMultiplexer();        
        Gdx.input.setInputProcessor(inputMultiplexer);
        
        // Add the stage first
        inputMultiplexer.addProcessor(game.stage);
        
        // Add input processor for the screen hotspots
        game.screenInput = new InputAdapter(){
            @Override
            public boolean touchDown (int x, int y, int pointer, int button){
                // Window pixels are converted to game coordinates to match the region rectangles.
                Vector2 point = TouchPointMapper.toGamePoint(x, y, game); 
                if (TouchPointMapper.contains(point, game.screenRegions.get(0))) {
                    touchRegion0(); 
                }
                else if (TouchPointMapper.contains(point, game.screenRegions.get(2))) {
                    touchRegion2(); 
                }
                else if (TouchPointMapper.contains(point, game.screenRegions.get(1))) {
                    touchRegion1(); 
                } 
                else {
                    touchNoRegion(); 
                }
                
                // Every touch is consumed, including misses, so later processors never receive it.
                return true;
            }
            @Override
            public boolean touchUp (int x, int y, int pointer, int button){
                return true;
            }
        };
        inputMultiplexer.addProcessor(game.screenInput); 
        
        if (game.debug) {
            for(Rectangle screenRegion : this.game.screenRegions ) {
                Gdx.app.log(TAG, "screenRegion: " + screenRegion.toString()); 
            }
        }
        
        this.game.soundManager.loadBookSounds(); 
    }


    /**
     * Always shows message 0 and changes no state.
     */
    protected void touchRegion0() {
        Gdx.app.log(TAG, "Region 0 touched"); 
        game.messageLabel.addAction(Actions.alpha(0)); 
        game.messageLabel.setText(game.screenMessages.getMessage(game, 0));
        game.messageLabel.addAction(Actions.fadeIn(1));
    }

    /**
     * Shows message 1, the same text touchRegion2 shows once the key has been taken.
     */
    protected void touchRegion1() {
        Gdx.app.log(TAG, "Region 1 touched"); 
        game.messageLabel.addAction(Actions.alpha(0)); 
        game.messageLabel.setText(game.screenMessages.getMessage(game, 1));
        game.messageLabel.addAction(Actions.fadeIn(1));
    }

    /**
     * The first touch plays the pickup sound, shows message 2, adds item 22 and sets keyCollected,
     * so the item is added only once. Later touches show message 1. No held item is checked.
     */
    protected void touchRegion2() {
        Gdx.app.log(TAG, "Region 2 touched"); 
        
        if (!keyCollected) {
            game.soundManager.playSound(game.soundManager.keyCollectBookSound, 1f, 0.2f);
            
            // Setting alpha to 0 first makes the new text fade in from nothing over one second.
            game.messageLabel.addAction(Actions.alpha(0)); 
            game.messageLabel.setText(game.screenMessages.getMessage(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1));
            
            game.inventory.addItem(22);
            
            keyCollected = true;
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0)); 
            game.messageLabel.setText(game.screenMessages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }
    }

    protected void touchNoRegion() {
        Gdx.app.log(TAG, "Region none touched"); 
        // Fades any message out over one second without changing state.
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
        game.batch.draw(game.background, 0, 0, game.GAME_WIDTH, game.GAME_HEIGHT);
        
        // Draw the empty spot once the key is collected
        if (keyCollected) {
            // Covers the key in the background with the empty-spot image, scaled to region 3. Its
            // y is flipped from the region's top-down value to the batch's bottom-up value.
            game.batch.draw(keyRegion, 
                       game.screenRegions.get(3).x, 
                       game.GAME_HEIGHT - game.screenRegions.get(3).y - game.screenRegions.get(3).height, 
                       game.screenRegions.get(3).width, 
                       game.screenRegions.get(3).height);
        }
        
        game.batch.end();
        
        if (game.debug) {
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            
            for(Rectangle screenRegion : this.game.screenRegions ) {
                // The outlines use the same y flip as the overlay so they match the areas
                // touchDown tests.
                game.shapeRenderer.rect(screenRegion.x, game.GAME_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width, screenRegion.height);
            }
            game.shapeRenderer.end();
        }

        game.uiCamera.update();

        //Act and draw the stage
        game.stage.act(delta);
        // The stage is drawn last so its UI sits above the scene.
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        // Both viewports follow the window size, and the stage's viewport also recentres its
        // camera.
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
        // The atlas is released when the screen is hidden; dispose itself is empty.
        game.assetManager.unload("screens/screen037.atlas");
        dispose();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput() {
        // This reinstalls this screen's multiplexer when another processor has taken over input.
        Gdx.input.setInputProcessor( inputMultiplexer );    
    }

    public void setScreen(int screenNum) {
        // The constructor calls this with 37 to record the current screen in the game state.
        this.game.gameState.setScreenNumber(screenNum); 
    }
    
    /**
     * Saves the current state of this screen to the ScreenStateStore
     */
    @Override
    public void saveState() {
        // Copies the flag into the stored state; until this runs, a newly taken key is recorded
        // only in the field.
        ScreenStateStore.setBoolean(screenState, "keyCollected", keyCollected);
    }
}
