/*
 * Runs screen 18, where two doors are opened with held inventory items and three more regions show
 * a string or lead to screens 39 and 16. The constructor either creates this screen's state record
 * with both door flags false, or restores them. It also reads a box-room flag from screen 39's
 * record, which picks one of two atlases. Touch handlers change the door flags in memory, remove
 * used items and play door sounds, and saveState writes the two flags back under the same keys the
 * constructor reads. hide unloads the same atlas the constructor loaded, which holds because the
 * box-room flag is set only during construction.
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
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class FrontBedroomScreen implements SavableScreen {

    final WhatLiesUndergroundGame game;

    static public final String logTag = FrontBedroomScreen.class.getName();

//  Game and stage variables
    private TextureRegion oneClosedRegion;
    private InputMultiplexer inputMultiplexer;
    /**
     * This screen's own record, created or found in the constructor and written by saveState.
     */
    private ScreenState state;
    /**
     * Screen 39's record, read only to learn whether its door is open.
     */
    private ScreenState boxRoomState;

//  Game state data
    private boolean bedroomDoorOpen;
    /**
     * Set only in the constructor; it picks the atlas to load and, later, the one hide unloads, so
     * changing it elsewhere would unload a different atlas from the one that was loaded.
     */
    private boolean boxRoomDoorOpen;
    /**
     * Unlocking and opening take two touches: the touch that unlocks only sets this flag, and the
     * next touch opens the cupboard.
     */
    private boolean cupboardUnlocked;
    private boolean hasSavedState = false;

    public FrontBedroomScreen (final WhatLiesUndergroundGame gam) {
        game = gam;
        game.soundManager.stopTrack();
        game.soundManager.stopBirdSound();
        // Every sound is unloaded on entry; door sounds are loaded again at the end of the
        // constructor, before any handler can play them.
        game.soundManager.unloadAllSounds();

//      if has save game data retrieve values
        hasSavedState = game.screenManager.setUpGameScreen(game, 18);
        setScreenNumber(18);
        if (!hasSavedState) {
            bedroomDoorOpen = false;
            boxRoomDoorOpen = false;
            cupboardUnlocked = false;
            // With no saved data, the box-room door counts as closed, so only the screen018a atlas
            // is queued.
            game.assetManager.load("screens/screen018a.atlas", TextureAtlas.class);
            game.assetManager.update();
            ScreenStateStore.markVisited(game, 18);
            state = ScreenStateStore.getOrCreateState(game, 18);
            // These keys must match the ones read in the else branch and written in saveState, or
            // restored values come back from the wrong entry.
            state.screenData.put("frontBedroomDoorOpen", bedroomDoorOpen);
            state.screenData.put("cupboardDoorUnlocked", cupboardUnlocked);
            ScreenStateStore.addState(game, state);
        } else {
            // Restoring expects a record for screen 18, which the first-visit branch adds to the
            // store.
            state = ScreenStateStore.findState(game, 18);
            bedroomDoorOpen = ScreenStateStore.getBoolean(state, "frontBedroomDoorOpen");
            cupboardUnlocked =ScreenStateStore.getBoolean(state, "cupboardDoorUnlocked");
            // Before screen 39 is visited, its door counts as closed.
            if (ScreenStateStore.isVisited(game, 39)) {
                boxRoomState = ScreenStateStore.findState(game, 39);
                boxRoomDoorOpen = ScreenStateStore.getBoolean(boxRoomState, "boxRoomDoorOpen");
            } else {
                boxRoomDoorOpen = false;
            }
            // The atlas follows boxRoomDoorOpen: false loads screen018a and true loads screen018b.
            if (!boxRoomDoorOpen) {
                game.assetManager.load("screens/screen018a.atlas", TextureAtlas.class);
                game.assetManager.update();
            } else {
                game.assetManager.load("screens/screen018b.atlas", TextureAtlas.class);
                game.assetManager.update();
            }
        }

        game.screenManager.updateInventoryIcon(game);
        game.backButton.setTouchable(Touchable.enabled);

//      save game 'save' button
        game.bindBackButton();

        game.setBackButtonState(true, true, 16);

//      get the touch regions for this screen
        game.screenRegions = game.screenManager.getScreenRegions(18);

//      set the menu strings for this screen
        game.screenText = game.screenManager.getScreenText(game, 18);

//      move the texture atlases onto the GPU
        game.assetManager.finishLoading();

//      box room door closed
        if (!boxRoomDoorOpen) {
            // Only the closed-door atlas supplies oneClosedRegion; with the box-room door open it
            // stays null, and render draws it only while boxRoomDoorOpen is false.
            game.textureAtlas = game.assetManager.get("screens/screen018a.atlas", TextureAtlas.class);
            game.backgroundRegion = game.textureAtlas.findRegion("screen018-two-closed");
            oneClosedRegion = game.textureAtlas.findRegion("screen018-one-closed");
        } else {
//        box room door open
            game.textureAtlas = game.assetManager.get("screens/screen018b.atlas", TextureAtlas.class);
            game.backgroundRegion = game.textureAtlas.findRegion("screen018-both-open");
        }

        // The stage goes first, so UI widgets take a touch before the region handler sees it.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);
        game.screenInputProcessor = new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {

//              convert the input click to game space
                Vector2 touchPoint = TouchPointMapper.toGameCoordinates(x, y, game);

                // Regions are checked in index order, and the first one that contains the touch
                // wins.
                if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(0))) {
                    onBedroomDoorTouched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(1))) {
                    onCupboardTouched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(2))) {
                    onRegion2Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(3))) {
                    onRegion3Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(4))) {
                    onRegion4Touched();
                } else {
                    onNoRegionTouched();
                }

                // Every touch down is reported as handled, whether or not it hits a region.
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                return true;
            }
        };
        inputMultiplexer.addProcessor(game.screenInputProcessor);

//      region debug
        if (game.debug) {
            for (Rectangle screenRegion : game.screenRegions) {
                Gdx.app.log(logTag, "screenRegion: " + screenRegion.toString());
            }
        }

//      start the music and sound effects
        game.soundManager.playSound(game.soundManager.ambienceIntroSound, false, 0.1f);
        // Ambience starts only after input is set up; the loop call passes true where the intro
        // call passes false, and both pass 0.1.
        game.soundManager.playSound(game.soundManager.ambienceLoopSound, true, 0.1f);

        // Called after unloadAllSounds at the top; the handlers below play doorInteriorOpenSound
        // and doorUnlockSound.
        game.soundManager.loadDoorSounds();
    }

/* Screen Regions
===========================================================
    0 - bedroom door
    1 - cupboard door
    3 - to screen 39
    4 - to screen 16

 */

    protected void onBedroomDoorTouched() {

        // Once the door is open, any touch goes to screen 54 whatever is held. Otherwise the held
        // item is checked in order and the first match decides the result: -1, nothing held, gives
        // string 1; 2, 22, 23 and 37 give string 2; 5 gives 3; 27 gives 9; 38 gives 6; any other
        // item gives 5; only 35 opens the door.
        Gdx.app.log(logTag, "Region 0 touched");

        if (bedroomDoorOpen) {
            game.screenManager.changeScreen(game, 54);
        } else {
            if (game.gameState.getItemCurrentlyHeld() == -1) {
//              try to open the door
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.screenText.getText(game, 1));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() == 2 || game.gameState.getItemCurrentlyHeld() == 22 ||
                game.gameState.getItemCurrentlyHeld() == 23 || game.gameState.getItemCurrentlyHeld() == 37) {
//              item can't be used to open door
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.screenText.getText(game, 2));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() == 5) {
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.screenText.getText(game, 3));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() == 27) {
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.screenText.getText(game, 9));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() == 35) {
//              item 35 opens the door
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.screenText.getText(game, 4));
                game.messageLabel.addAction(Actions.fadeIn(1));
                // The item is removed before the flag changes; the open state stays in memory
                // until saveState writes it under frontBedroomDoorOpen.
                game.screenManager.removeItem(35, game);  // lose hand held item
                // Setting this also makes render draw oneClosedRegion over the left part of the
                // background while the box-room door is closed.
                bedroomDoorOpen = true;
                game.soundManager.playPanned(game.soundManager.doorInteriorOpenSound, 1.0f, -0.7f);
            } else if (game.gameState.getItemCurrentlyHeld() == 38) {
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.screenText.getText(game, 6));
                game.messageLabel.addAction(Actions.fadeIn(1));

            } else {
//              all other items
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.screenText.getText(game, 5));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } //endif try open door with item in hand
        }
    } // onBedroomDoorTouched()

    protected void onCupboardTouched() {

        // Uses the same held-item checks as the bedroom door with different results: nothing held
        // gives string 8, item 38 unlocks with string 7, and items 35 or 36 give string 6. For
        // example, holding 35 opens the bedroom door but only shows string 6 here.
        Gdx.app.log(logTag, "Region 1 touched");

        if (cupboardUnlocked) {
            // Once unlocked, a touch plays the door sound and then moves to screen 57.
            game.soundManager.playPanned(game.soundManager.doorInteriorOpenSound, 1.0f, -0.5f);
            game.screenManager.changeScreen(game, 57);
        } else if (game.gameState.getItemCurrentlyHeld() == -1) {
//          try to open the door
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 8));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if (game.gameState.getItemCurrentlyHeld() == 2 || game.gameState.getItemCurrentlyHeld() == 22 ||
            game.gameState.getItemCurrentlyHeld() == 23 || game.gameState.getItemCurrentlyHeld() == 37) {
//          item can't be used to open door
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if (game.gameState.getItemCurrentlyHeld() == 5) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 3));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if (game.gameState.getItemCurrentlyHeld() == 27) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 9));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if (game.gameState.getItemCurrentlyHeld() == 38) {
//          unlock the cupboard door
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1));
            // Unlocks without opening; the next touch takes the first branch above.
            cupboardUnlocked = true;
            game.screenManager.removeItem(38, game);  // lose hand held item
            game.soundManager.playPanned(game.soundManager.doorUnlockSound, 1.0f, -0.5f);
        } else if (game.gameState.getItemCurrentlyHeld() == 35 || game.gameState.getItemCurrentlyHeld() == 36) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 6));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else {
//          all other items
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 5));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } //endif try open door with item in hand
    } // onCupboardTouched()

    protected void onRegion2Touched() {

        Gdx.app.log(logTag, "Region 2 touched");

        game.messageLabel.addAction(Actions.alpha(0));
        // Region 2 only shows string 0 and changes no state.
        game.messageLabel.setText(game.screenText.getText(game, 0));
        game.messageLabel.addAction(Actions.fadeIn(1));
    } // onRegion2Touched()

    protected void onRegion3Touched() {

        Gdx.app.log(logTag, "Region 3 touched");
        // Leads to screen 39, whose record supplies boxRoomDoorOpen the next time this screen is
        // built.
        game.screenManager.changeScreen(game, 39);
    }

    protected void onRegion4Touched() {

        Gdx.app.log(logTag, "Region 4 touched");
        game.screenManager.changeScreen(game, 16);
    }

    protected void onNoRegionTouched() {

        Gdx.app.log(logTag, "Region none touched");
        // Fades the label out over one second and leaves its text in place.
        game.messageLabel.addAction(Actions.alpha(0,1f));
    } // onNoRegionTouched()

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();
        game.batch.begin();
        game.batch.draw(game.backgroundRegion, 0, 0, (float) game.SCREEN_WIDTH, (float) game.SCREEN_HEIGHT);
        // The overlay is drawn only when the bedroom door is open and the box-room door is closed;
        // in the open-box-room case the background comes from screen018-both-open and
        // oneClosedRegion is null.
        if (bedroomDoorOpen && !boxRoomDoorOpen) {
            // Drawn from the left edge at a fixed 831 units wide and the full screen height,
            // rather than at its own region size.
            game.batch.draw(oneClosedRegion, 0, 0, 831f, (float) game.SCREEN_HEIGHT);
        }

        game.batch.end();

        //        shape renderer code
        if (game.debug) { // draw the regions to the screen
            // Region outlines share the batch's projection and flip y from top-down to bottom-up,
            // so they match the touch areas.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1,0,0,1);
            for (Rectangle screenRegion : game.screenRegions) {
                game.shapeRenderer.rect(screenRegion.x, game.SCREEN_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width, screenRegion.height);
            }
            game.shapeRenderer.end();
        }

        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {

        game.gameViewport.update(width, height);
        // Passing true re-centres the stage camera on the new viewport size.
        game.stage.getViewport().update(width,height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

        game.screenManager.onResume(game);
    }

    @Override
    public void hide() {
        // Unloads whichever atlas the constructor chose, relying on boxRoomDoorOpen being
        // unchanged since then.
        if (!boxRoomDoorOpen) {
            game.assetManager.unload("screens/screen018a.atlas");
        } else {
            game.assetManager.unload("screens/screen018b.atlas");
        }
        dispose();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput() {
        // Puts this screen's multiplexer back as the global input processor.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber) {

        // Records the current screen number in the shared game state; the constructor calls it
        // with 18.
        game.gameState.setScreenNumber(screenNumber);
    } // setScreenNumber()

    /**
     * Saves this screen's state in the ScreenStateStore.
     */
    @Override
    public void saveState() {
        // Persist boolean state values to the ScreenStateStore
        ScreenStateStore.setBoolean(state, "frontBedroomDoorOpen", bedroomDoorOpen);
        // boxRoomDoorOpen is not written here; it lives in screen 39's record and is read back
        // from there.
        ScreenStateStore.setBoolean(state, "cupboardDoorUnlocked", cupboardUnlocked);
    }

} // class
