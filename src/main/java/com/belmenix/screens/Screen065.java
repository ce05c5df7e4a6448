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
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class Screen065 implements SavableScreen {
    public static final String TAG = Screen065.class.getName();

    final WhatLiesUndergroundGame game;
    private ScreenState gameState2;
    private InputMultiplexer inputMultiplexer;
    private boolean handleRotated;
    private boolean skipIntro = false;
    private boolean hasDoneAction, cellOpened, cellLocked;

    public Screen065( WhatLiesUndergroundGame game ){

        this.game = game;

        // Cleared on every entry; only the flag-15 dialog branch sets it back to true.
        hasDoneAction = false;

        skipIntro = game.screenHelper.setUpGameScreen(game, 65);

        // record the current screen number
        setScreenNumber(65);

        // screen not yet visited
        if (!skipIntro) {

            // check if handle opened or not
            if ( ScreenStateStore.isVisited(game, 63)) {
                // The handle state comes from screen 63's stored state. If that screen was never
                // visited, the handle counts as not rotated.
                gameState2 = ScreenStateStore.getOrCreateState(game, 63);
                handleRotated = ScreenStateStore.getBoolean(gameState2, "handleRotated");
            } else
                handleRotated = false;

            // The atlas is chosen by handleRotated alone; skipIntro makes no difference to what is
            // loaded.
            if ( !handleRotated ) {
                game.assetManager.load("screens/screen065a.atlas", TextureAtlas.class);
                // update() only queues and advances loading; the atlas is ready only after
                // finishLoading() below.
                game.assetManager.update();
            } else { // handle has been opened; show alternate frame buffer
                game.soundManager.stopBirdSound(); // stop any playing sounds
                game.assetManager.load("screens/screen065b.atlas", TextureAtlas.class);
                game.assetManager.update();
            }
        } else {
            // check if handle opened or not
            if ( ScreenStateStore.isVisited(game, 63)) {
                gameState2 = ScreenStateStore.getOrCreateState(game, 63);
                handleRotated = ScreenStateStore.getBoolean(gameState2, "handleRotated");
            } else
                handleRotated = false;

            if ( !handleRotated ) {
                game.assetManager.load("screens/screen065a.atlas", TextureAtlas.class);
                game.assetManager.update();
            } else { //handle has been opened; show alternate frame buffer
                game.soundManager.stopBirdSound(); // stop any playing sounds
                game.assetManager.load("screens/screen065b.atlas", TextureAtlas.class);
                game.assetManager.update();
            }
        }
        // restore the game state
        game.screenHelper.updateInventoryIcon(game);

        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.setBackButtonState(true, true, 62);

        // load the touch regions for this screen
        game.screenRegions = game.screenHelper.getRegions(65);

        //get or create the screen state for this screen
        game.dialogue = game.screenHelper.loadDialogue(game, 65);

        //finish loading all graphics, and set the current screen graphic to the correct frame buffer
        game.assetManager.finishLoading();

        // get() must come after finishLoading(), and each atlas uses its own region name.
        if ( !handleRotated ) {
            game.screenAtlas = game.assetManager.get("screens/screen065a.atlas", TextureAtlas.class);
            game.screenRegion = game.screenAtlas.findRegion("screen065");
        } else {
            game.screenAtlas = game.assetManager.get("screens/screen065b.atlas", TextureAtlas.class);
            game.screenRegion = game.screenAtlas.findRegion("screen065-open");
        }

        // Set up InputMultiplexer
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The stage is added before the screen listener so its actors, such as the back button,
        // get each touch first.
        inputMultiplexer.addProcessor(game.stage);

        //This is the primary input adaptor for the Screen.
        game.touchListener = new InputAdapter() { // modify the touch handler
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {

                Vector2 touchPoint = TouchPointMapper.toGamePoint(screenX, screenY, game);

                // Regions are tested in the order 0, 2, 3, 1 and the first hit wins, so where
                // regions overlap this order decides the handler. The list must hold at least four
                // rectangles or get() throws.
                if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(0) ) ) {
                    // touched region 0
                    releaseCurrentScreen();
                } // close if

                else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(2) ) ) {
                    // touched region 2
                    resetBackPending();

                } // close else if

                else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(3) ) ) {
                    // touched region 3
                    logTransitionTime();
                } // close else if

                else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(1) ) ) {
                    // touched region 1
                    ensureFrameBuffers();
                } // close else if

                else
                {
                    // touched outside region
                    captureCurrentScreen();
                } // close else else

                // Every touch is consumed, even outside all regions, so no processor after this
                // one receives it.
                return true;

            }

            @Override
            public boolean touchUp(int X, int Y, int pointer, int button) {

                return true;
            }

        };

        // add the input multiplexer listener to the overall processor chain
        inputMultiplexer.addProcessor(game.touchListener);

        // print the rectangles for debugging
        if ( game.debugMode == true )
            for (Rectangle rect : game.screenRegions) {
                Gdx.app.log(TAG, "screenRegion: " + rect.toString());
            }
    } // close constructor

    /**
     * Handles a touch on region 0.
     */
    protected void releaseCurrentScreen() {
        // touched region 0
        Gdx.app.log(TAG, "Region 0 touched");
        // With the handle rotated, region 0 behaves like region 2.
        if (!handleRotated) {
            // -1 means no item is held.
            if (game.gameState.getItemCurrentlyHeld() == -1) {
                //No item held, display a message
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogue.getMessage(game, 0));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else {
                //If you have an item in hand, display that message instead
                game.messageLabel.addAction(Actions.alpha(0));
                // Message 4 is the held-item reply for both region 0 and region 1.
                game.messageLabel.setText(game.dialogue.getMessage(game, 4));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
        } else { // handle has been rotated
            resetBackPending();
        }
    }

    /**
     * Handles a touch on region 2.
     */
    protected void resetBackPending() {

        Gdx.app.log(TAG, "Region 2 touched");

        // With the handle not rotated, region 2 behaves like region 1.
        if ( !handleRotated )
            ensureFrameBuffers();
        else {
            if  ( game.gameState.getItemCurrentlyHeld() == -1) {
                //No item held, display a message
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogue.getMessage(game, 1));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
            else {
                //If you have an item in hand, display that message instead
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogue.getMessage(game, 2));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
        }
    } // close resetBackPending method

    /**
     * Handles a touch on region 3: plays the progress dialog, sets progress flag 15
     * and triggers the follow-up event.
     */
    protected void logTransitionTime() {

        // touched region 3
        Gdx.app.log(TAG, "Region 3 touched");

        // With the handle not rotated, region 3 behaves like region 1.
        if ( !handleRotated )
            ensureFrameBuffers();
        else {
            if ( game.fromConfig ) { // only play progress dialogs when enabled
                // These branches only pick which dialog plays. The transition, flag 15, sound and
                // event below still run when dialogs are disabled.
                if (!game.progressFlags.isSet(15) && !cellOpened) {
                    cellOpened = true; // update the local variables
                    game.platformServices.logEvent(26);
                } else if (!game.progressFlags.isSet(15) && cellOpened && !cellLocked) {
                    cellLocked = true; // update the local variables
                    game.platformServices.logEvent(27);
                } else if (!game.progressFlags.isSet(15) && cellOpened && cellLocked) {
                    game.platformServices.logEvent(28);
                } else if (game.progressFlags.isSet(15)) {
                    game.platformServices.logEvent(29);
                    hasDoneAction = true;
                }
            }

            game.screenHelper.cancelHeldItem(game);
            // Flag 15 is set on every touch of region 3 once the handle is rotated, after the
            // dialog choice above has read it.
            game.progressFlags.unlock(15);

            // play sound effect 3
            game.soundManager.startFadeIn(3, 1f, 1f, 0f);

            game.screenHelper.launchScreenWithFade(game, 74, 0.75f);

        }
    } // close logTransitionTime method


    /**
     * Handles a touch on region 1.
     */
    protected void ensureFrameBuffers() {

        // touched region 1
        Gdx.app.log(TAG, "Region 1 touched");

        if ( !handleRotated ) {
            if ( game.gameState.getItemCurrentlyHeld() == -1) {
                //No item held, display a message
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogue.getMessage(game, 3));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
            else {
                //If you have an item in hand, display that message instead
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogue.getMessage(game, 4));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }

        } // close if 'handle' not rotated
        else {
            //The handle has been rotated - fade out any message
            game.messageLabel.addAction(Actions.alpha(0,1));

        } // close else 'handle' rotated

    } // close ensureFrameBuffers method

    /**
     * Handles a touch outside all regions.
     */
    protected void captureCurrentScreen() {
        // touched region none
        Gdx.app.log(TAG, "Region none touched");
        // Fades any message out over one second rather than hiding it at once.
        game.messageLabel.addAction(Actions.alpha(0,1)); // something to remove any messages if present

    } // close captureCurrentScreen method

    @Override
    public void show() {

    } // close show method

    @Override
    public void render( float delta ) {
        // Clears to opaque black before the full-screen image is drawn.
        Gdx.gl.glClearColor(0, 0, 0, 1);
	    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();
        game.spriteBatch.begin();

        //draw the screen graphic over the full 1920x1200 world
        game.spriteBatch.draw(game.screenRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        game.spriteBatch.end();

        // draw the screen buttons
        if( game.debugMode == true) {
            // Scale the SpriteBatch projectionMatrix to that used by the ShapeRenderer
            game.shapeRenderer.setProjectionMatrix(game.spriteBatch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1); // Red
            for (Rectangle rect : game.screenRegions) {
                // Regions are stored with y measured down from the top, while the shape renderer
                // draws with y up, so each box is flipped within the 1200-high world: y=100,
                // height=200 is drawn at 1200-100-200 = 900.
                game.shapeRenderer.rect(rect.x, game.VIEW_HEIGHT - rect.y - rect.height, rect.width, rect.height);
            }

            game.shapeRenderer.end();
        }

        //Draw the stage to the viewport if there is anything on it
        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();

    } // close render method

    @Override
    public void resize(int width, int height) {
        //Update the main viewport and the stage
        game.gameViewport.update(width, height);
        // true recentres the stage camera on the new viewport size.
        game.stage.getViewport().update(width, height, true);
	}
    @Override
    public void pause() {

    } // close pause method


    @Override
    public void resume() {
        game.screenHelper.refresh(game);

    } // close resume method

    @Override
    public void hide() {
        // handleRotated is fixed at construction, so this unloads the same atlas that was loaded.
        Gdx.app.log(TAG, "Hide method called. (unloading graphics.");
        //**clear the atlas when screen changes
        if (!handleRotated)
            game.assetManager.unload("screens/screen065a.atlas");
        else
            game.assetManager.unload("screens/screen065b.atlas");
        // dispose() is called from hide(), so the cleanup for leaving the screen happens here.
        dispose();

    } // close hide method

    @Override
    public void dispose() {

    }// close dispose method

    /**
     * Make sure that the input processors are assigned correctly
     */
    @Override
    public void activateInput() {
        // Reinstalls this screen's multiplexer in case another processor replaced it while this
        // screen stayed current.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }// close activateInput

    public void setScreenNumber(int screenNumber) {
        game.gameState.setScreenNumber(screenNumber);
    } // close setScreenNumber method

    @Override
    public void saveState() {

    } // close saveState method

}
