/*
 * A libGDX screen for a puzzle box. The constructor loads the screen's atlas and either restores
 * the saved state for screen 21 or creates it, and it reads five clue flags and the lid flag from
 * screen 20's state. It then routes touches through a multiplexer in which the stage comes first
 * and an InputAdapter second. The adapter maps each touch to one of the rectangular screen
 * regions, and each region handler picks a message from the held item and the flags. Using the
 * winding key after every clue opens the box, either at once or, when hintsEnabled is set, through
 * a timed music sequence that render advances. saveState writes windingKeyFound and boxOpen back
 * into the screen-21 state.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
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

public class PuzzleBoxScreen implements SavableScreen {

    public static final String TAG = PuzzleBoxScreen.class.getName();
    final WhatLiesUndergroundGame game;
    private boolean stateRestored = false;
    /**
     * Set once, the first time the sequence passes 2 seconds, so the message label is faded only
     * once per screen instance.
     */
    private boolean fadeHintShown = false;
    /**
     * Set by pause and cleared by resume; while true, render neither advances stage actions nor
     * the sequence timer.
     */
    private boolean paused = false;
    /**
     * True from the moment the music box sound starts until render reaches the end of the timed
     * sequence; pause and resume use it to decide whether to pause the sound.
     */
    private boolean sequenceActive = false;
    private boolean sequenceStarted = false;
    /**
     * Seconds since the sequence began, summed from render deltas only while not paused.
     */
    private float sequenceTime = 0;
    /**
     * These two flags are the only values this screen persists; see saveState.
     */
    private boolean boxOpen;
    private boolean windingKeyFound;
    private ScreenState screenState;
    private ScreenState previousScreenState;
    /**
     * The six flags below are copies of screen 20's state taken at construction, so a change made
     * there later is seen only when this screen is rebuilt.
     */
    private boolean rotatedLid;
    private boolean dragonflyFound;
    private boolean elephantFound;
    private boolean newtFound;
    private boolean hedgehogFound;
    private boolean birdFound;
    private TextureRegion windingKeyRegion;
    private TextureRegion lidOpenRegion;
    private InputMultiplexer inputMux;

    public PuzzleBoxScreen(WhatLiesUndergroundGame game) {

        this.game = game;
        game.assetManager.load("screens/screen021.atlas", TextureAtlas.class);
        game.assetManager.update();
        // A false result means no saved state for screen 21 exists yet, and the first branch
        // creates it with defaults.
        stateRestored = game.screenHelper.setUpGameScreen(game, 21);
        setScreenNumber(21);

        if (!stateRestored) {

            boxOpen = false;
            windingKeyFound = false;

            // add screen state
            ScreenStateStore.markVisited(game, 21);
            // Defaults are written into screenData before addState so that a later restore finds
            // both keys present.
            screenState = ScreenStateStore.getOrCreateState(game, 21);
            screenState.screenData.put("boxOpen", boxOpen);
            screenState.screenData.put("windingKey", windingKeyFound);
            ScreenStateStore.addState(game, screenState);

            // set previous screen clues
            previousScreenState = ScreenStateStore.findState(game, 20);
            // Both branches read the clues the same way, because they live in screen 20's state
            // and are never saved by this screen.
            rotatedLid = ScreenStateStore.getBoolean(previousScreenState, "rotatedLid");
            dragonflyFound = ScreenStateStore.getBoolean(previousScreenState, "dragonfly");
            elephantFound = ScreenStateStore.getBoolean(previousScreenState, "elephant");
            newtFound = ScreenStateStore.getBoolean(previousScreenState, "newt");
            hedgehogFound = ScreenStateStore.getBoolean(previousScreenState, "hedgehog");
            birdFound = ScreenStateStore.getBoolean(previousScreenState, "bird");

        } else {

            // get existing screen state
            screenState = ScreenStateStore.findState(game, 21);
            // Examine existing data and restore screen
            Gdx.app.log(TAG, "screenState.toString(): " + screenState.toString());
            // Restored flags decide what render draws and which branch the touch handlers take,
            // for example a key already inserted but a closed box.
            boxOpen = ScreenStateStore.getBoolean(screenState, "boxOpen");
            windingKeyFound = ScreenStateStore.getBoolean(screenState, "windingKey");

            // set previous screen clues
            previousScreenState = ScreenStateStore.findState(game, 20);
            rotatedLid = ScreenStateStore.getBoolean(previousScreenState, "rotatedLid");
            dragonflyFound = ScreenStateStore.getBoolean(previousScreenState, "dragonfly");
            elephantFound = ScreenStateStore.getBoolean(previousScreenState, "elephant");
            newtFound = ScreenStateStore.getBoolean(previousScreenState, "newt");
            hedgehogFound = ScreenStateStore.getBoolean(previousScreenState, "hedgehog");
            birdFound = ScreenStateStore.getBoolean(previousScreenState, "bird");

        }
        // end restore previous game state or set up defaults

        game.screenHelper.updateInventoryIcon(game);
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.setupScreen(true, true, 20);
        game.screenRegions = game.screenHelper.getRegions(21);
        game.messages = game.screenHelper.loadMessages(game, 21);
        // Blocks until the queued atlas is loaded, which assetManager.get below needs, since get
        // fails for an asset that is not yet loaded.
        game.assetManager.finishLoading();
        // setup screen


        game.screenAtlas = game.assetManager.get("screens/screen021.atlas", TextureAtlas.class);
        game.backgroundRegion = game.screenAtlas.findRegion("screen021");


        windingKeyRegion = game.screenAtlas.findRegion("scr021-windingkey");
        // Regions 4 and 5 give the draw rectangles for these two overlays; they are never
        // hit-tested.
        lidOpenRegion = game.screenAtlas.findRegion("scr021-lidopen");


        inputMux = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMux);
        // The stage is added first, so HUD actors get a touch before the region handler below sees
        // it.
        inputMux.addProcessor(game.stage);

        game.touchHandler = new InputAdapter() {
            @Override
            public boolean touchDown(int sx, int sy, int pointer, int button) {
                // Regions are checked in the order 0, 1, 2, 3, 6 and the first match wins, so
                // where rectangles overlap the earlier one takes the touch. A touch outside all of
                // them only fades the message.
                Vector2 touchPoint = TouchPointMapper.toGamePoint(sx, sy, game);
                // Handle touch for each screen region
                if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(0))) { // Open box
                    handleRegion0Touch();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(1))) {
                    handleRegion1Touch();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(2))) {
                    handleRegion2Touch();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(3))) {
                    handleRegion3Touch();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(6))) { // key
                    handleRegion6Touch();
                } else {
                    handleNoRegionTouch();
                }
                // Returning true consumes every touch that reaches this handler, including ones
                // outside all regions.
                return true;
            }

            @Override
            public boolean touchUp(int sx, int sy, int pointer, int button) {
                // touchUp is consumed as well, so nothing after this processor receives it.
                return true;
            }
        };
        inputMux.addProcessor(game.touchHandler);

        if (game.debugRegions) {
            for (Rectangle r : game.screenRegions) {
                Gdx.app.log(TAG, "screenRegion: " + r.toString());
            }
        }
        game.soundPlayer.loadCushionSounds();
    } // end constructor

    /**
     * Held item -1 means an empty hand and 5 the winding key. With the key, all five clues found
     * and rotatedLid false, the key goes into the box (message 1) but the box stays shut. With
     * rotatedLid also true it opens, at once if hintsEnabled is false, otherwise through the timed
     * sequence. Once the key is in, a later empty-hand touch can finish the opening. Every other
     * held item gets a fixed message while the key is still missing.
     */
    protected void handleRegion0Touch() {
        Gdx.app.log(TAG, "Region 0 touched");
        //Open box. If correct items then play winding sequence and open box.
        Gdx.app.log(TAG, "Values for dragonfly,elephant,newt,hedgehod,bird,rotatedLid, item held: " + dragonflyFound + ", " + elephantFound + ", " + newtFound + ", " + hedgehogFound + ", " + birdFound + ", " + rotatedLid);
        // not holding anything and windingKey not found
        if (game.gameState.getItemCurrentlyHeld() == -1 && !windingKeyFound) {
            // Alpha is set to zero at once before the text changes, so the new text fades in over
            // 1 second instead of appearing at full opacity; every message below follows the same
            // three steps.
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if (game.gameState.getItemCurrentlyHeld() == 5) { // holding winding key
            if (dragonflyFound && elephantFound && newtFound && hedgehogFound && birdFound && !rotatedLid) {
                // The key is spent whether or not the lid is rotated; the lid state only decides
                // whether the box opens now.
                windingKeyFound = true;
                game.screenHelper.useItem(5, game);
                game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                game.messageLabel.setText(game.messages.getText(game, 1));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (dragonflyFound && elephantFound && newtFound && hedgehogFound && birdFound && rotatedLid) {
                windingKeyFound = true;
                game.screenHelper.useItem(5, game);
                game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                game.messageLabel.setText(game.messages.getText(game, 2));
                game.messageLabel.addAction(Actions.fadeIn(1));
                // play sequence
                if (!game.soundSettings.hintsEnabled) {
                    // With hints disabled no sequence runs, so the box opens and achievement 11
                    // unlocks at once, matching what the end of the timed sequence does.
                    boxOpen = true;
                    game.achievementManager.unlock(11);
                } else {
                    // play sequence
                    game.soundPlayer.play(game.soundPlayer.musicBoxSound);
                    // From here render drives the rest: it hides the controls, then after 8.2
                    // seconds opens the box and unlocks the achievement.
                    sequenceActive = true;
                    //end sequence
                }
            } else { // key does not work
                game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                game.messageLabel.setText(game.messages.getText(game, 3));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
        } else if ((game.gameState.getItemCurrentlyHeld() == 2 ||
                game.gameState.getItemCurrentlyHeld() == 22 ||
                game.gameState.getItemCurrentlyHeld() == 23 ||
                game.gameState.getItemCurrentlyHeld() == 35 ||
                game.gameState.getItemCurrentlyHeld() == 36 ||
                game.gameState.getItemCurrentlyHeld() == 37 ||
                game.gameState.getItemCurrentlyHeld() == 38) && !windingKeyFound) {
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 13));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if (game.gameState.getItemCurrentlyHeld() == 30 && !windingKeyFound) {
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 15));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if ((game.gameState.getItemCurrentlyHeld() == 17 ||
                game.gameState.getItemCurrentlyHeld() == 18) && !windingKeyFound) {
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 16));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }  else if (game.gameState.getItemCurrentlyHeld() == 15 && !windingKeyFound) {
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 17));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if (game.gameState.getItemCurrentlyHeld() == -1 && windingKeyFound) {
            // not holding anything and winding key found
            if (game.soundSettings.hintsEnabled && sequenceActive) { // already playing sequence
                // A touch during the running sequence only fades the message, so the sequence
                // cannot be started twice.
                game.messageLabel.addAction(Actions.alpha(0, 1)); // fade out over 1 sec
            } else if (boxOpen) {
                game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                game.messageLabel.setText(game.messages.getText(game, 4));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (rotatedLid) {
                if (!game.soundSettings.hintsEnabled) {
                    game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                    game.messageLabel.setText(game.messages.getText(game, 14));
                    game.messageLabel.addAction(Actions.fadeIn(1));
                    boxOpen = true;
                    game.achievementManager.unlock(11);
                } else {
                    // activate sequence
                    game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                    game.messageLabel.setText(game.messages.getText(game, 2));
                    game.messageLabel.addAction(Actions.fadeIn(1));
                    game.soundPlayer.play(game.soundPlayer.musicBoxSound);
                    sequenceActive = true;
                    //end sequence
                }
            } else {
                game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                game.messageLabel.setText(game.messages.getText(game, 5));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
        } else {
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 6));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }
    }

    /**
     * Region 1 only shows text: message 7 for an empty hand, message 8 for items 17 or 18, and for
     * anything else it fades the label.
     */
    protected void handleRegion1Touch() {
        Gdx.app.log(TAG, "Region 1 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else if (game.gameState.getItemCurrentlyHeld() == 17 ||
                game.gameState.getItemCurrentlyHeld() == 18) {
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 8));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else {
            game.messageLabel.addAction(Actions.alpha(0, 1)); // fade out over 1 sec
        }
    }

    /**
     * Region 2 gives message 20 once the box is open, whatever is held; before that, message 9 for
     * an empty hand, message 10 for item 17 only, otherwise a fade.
     */
    protected void handleRegion2Touch() {
        Gdx.app.log(TAG, "Region 2 touched");
        if (!boxOpen) {
            if (game.gameState.getItemCurrentlyHeld() == -1) {
                game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                game.messageLabel.setText(game.messages.getText(game, 9));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() == 17 ) {
                game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
                game.messageLabel.setText(game.messages.getText(game, 10));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else {
                game.messageLabel.addAction(Actions.alpha(0, 1)); // fade out over 1 sec
            }
        } else { //box is open
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 20));
            game.messageLabel.addAction(Actions.fadeIn(1));
        }
    }

    protected void handleRegion3Touch() {
        Gdx.app.log(TAG, "Region 3 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0)); // instant fade out
            game.messageLabel.setText(game.messages.getText(game, 11));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else {
            game.messageLabel.addAction(Actions.alpha(0, 1)); // fade out over 1 sec
        }
    }

    /**
     * Region 6 acts like region 0 only after the key is in the box, so touching the drawn key
     * reaches the same open-box logic.
     */
    protected void handleRegion6Touch() { // key
        if (windingKeyFound) {
            handleRegion0Touch();
        } else {
            game.messageLabel.addAction(Actions.alpha(0, 1));
        }
    }

    protected void handleNoRegionTouch() {
        Gdx.app.log(TAG, "Region none touched");
        game.messageLabel.addAction(Actions.alpha(0, 1)); // fade out over 1 sec
    }


    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // Stored regions measure y from the top, so each draw flips them with MAX_GAME_HEIGHT - y
        // - height; for example, in a 720-high game a region at y 100 and height 50 is drawn at y
        // 570.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();
        game.spriteBatch.begin();
        game.spriteBatch.draw(game.backgroundRegion, 0, 0, game.MAX_GAME_WIDTH, game.MAX_GAME_HEIGHT);

        // The inserted key overlay shows from the moment the key is used, while the open lid shows
        // only after boxOpen is set.
        if (windingKeyFound) {
            game.spriteBatch.draw(windingKeyRegion,
                    game.screenRegions.get(5).x, game.MAX_GAME_HEIGHT - game.screenRegions.get(5).y - game.screenRegions.get(5).height,
                    game.screenRegions.get(5).width, game.screenRegions.get(5).height);
        }
        if (boxOpen) {
            game.spriteBatch.draw(lidOpenRegion,
                    game.screenRegions.get(4).x, game.MAX_GAME_HEIGHT - game.screenRegions.get(4).y - game.screenRegions.get(4).height,
                    game.screenRegions.get(4).width, game.screenRegions.get(4).height);
        }
        game.spriteBatch.end();

        // The debug outlines use the sprite batch's projection so they line up with the drawn
        // regions.
        if (game.debugRegions) {
            game.shapeRenderer.setProjectionMatrix(game.spriteBatch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle r : game.screenRegions) {
                game.shapeRenderer.rect(r.x, game.MAX_GAME_HEIGHT - r.y - r.height, r.width, r.height);
            }
            game.shapeRenderer.end();
        }

        game.uiCamera.update();

        if (!paused) {
            game.stage.act(delta);
        }
        game.stage.draw();
        // control sequence
        if (sequenceActive && !paused) {
            sequenceTime += delta;
            if ((sequenceTime >= 0) && (sequenceTime < 1) && (!sequenceStarted)) {
                // This flag marks the start step as done and is required by the end branch below.
                sequenceStarted = true;
                //fade out buttons
                if (game.soundSettings.soundOn) {
                    game.soundPlayer.startFadeIn(4, 1.0f, 1.0f, 0f);
                }

                // Pending actions are cleared before the new fades are added, so an earlier
                // fade-in cannot fight the fade-out.
                game.backButton.clearActions();
                game.menuButton.clearActions();
                game.leftCurvedArrow.clearActions();
                game.handIcon.clearActions();
                game.backButton.setTouchable(Touchable.disabled);
                game.menuButton.setTouchable(Touchable.disabled);
                game.leftCurvedArrow.setTouchable(Touchable.disabled);
                game.handIcon.setTouchable(Touchable.disabled);
                game.backButton.addAction(Actions.fadeOut(0.5f));
                game.menuButton.addAction(Actions.fadeOut(0.5f));
                game.leftCurvedArrow.addAction(Actions.fadeOut(0.5f));
                // After the hand icon has faded, the runnable resets it to the empty hand, removes
                // the winding key (item 5) from the inventory and leaves the icon at alpha 0 until
                // the end branch fades it back in.
                game.handIcon.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // update hand icon
                        game.handIcon.setRegion(game.hudAtlas.findRegion("hand"));
                        Color handColor = game.handIcon.getColor();
                        game.handIcon.setColor(handColor.r, handColor.g, handColor.b, 0.8f);
                        game.inventoryScreen.removeItem(5); // update winding key
                        game.handIcon.setTouchable(Touchable.enabled);
                        game.handIcon.addAction(Actions.alpha(0));
                    }
                })));

            } else if (!fadeHintShown && sequenceTime > 2) {
                game.messageLabel.addAction(Actions.alpha(0, 1)); // fade out over 1 sec
                fadeHintShown = true;
            } else if ((sequenceTime >= 8.2f) && (sequenceStarted)) {
                // Clearing sequenceStarted together with sequenceActive below keeps this branch
                // from running again on later frames.
                sequenceStarted = false;
                if (game.soundSettings.soundOn) {
                    game.soundPlayer.startFadeOut(4, 2f, 1.0f, 0f);
                }
                boxOpen = true;
                sequenceActive = false;
                game.backButton.clearActions();
                game.menuButton.clearActions();
                game.leftCurvedArrow.clearActions();
                game.handIcon.clearActions();
                game.backButton.setTouchable(Touchable.enabled);
                game.menuButton.setTouchable(Touchable.enabled);
                game.leftCurvedArrow.setTouchable(Touchable.enabled);
                game.handIcon.setTouchable(Touchable.enabled);
                game.backButton.addAction(Actions.fadeIn(0.5f));
                game.menuButton.addAction(Actions.fadeIn(0.5f));
                game.leftCurvedArrow.addAction(Actions.fadeIn(0.5f));
                game.handIcon.addAction(Actions.fadeIn(0.5f));
                // Unlocking 11 is shared by every path that opens the box, whether instant or
                // timed.
                game.achievementManager.unlock(11); // open next screen overlay
            }
        } // end sequence control
    }

    @Override
    public void resize(int width, int height) {
        // Only the stage viewport is told to centre its camera.
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        // Setting paused also freezes sequenceTime in render, so the sequence keeps its timing
        // against the paused music.
        paused = true;
        if (sequenceActive) {
            game.soundPlayer.pauseSound(game.soundPlayer.musicBoxSound);

        }
    }

    @Override
    public void resume() {
        // showScreenElements is only called when no sequence is running, leaving the controls as the
        // sequence set them.
        if (!sequenceActive) {
            game.screenHelper.showScreenElements(game);
        }
        paused = false;
        if (sequenceActive) {
            // The sound is resumed only if it was paused in pause, which checks the same flag.
            game.soundPlayer.resumeSound(game.soundPlayer.musicBoxSound);
        }
    }

    @Override
    public void hide() {
        // The atlas is released here through the asset manager; dispose itself frees nothing.
        game.assetManager.unload("screens/screen021.atlas");
        dispose();
    }

    @Override
    public void dispose() {
        //should be disposed with assetManager
    }

    @Override
    public void activateInput() {
        // Reinstalls the multiplexer built in the constructor, so both the stage and the region
        // handler get input again after another processor has been set.
        Gdx.input.setInputProcessor(inputMux);
    }

    public void setScreenNumber(int screenNumber) {
        // Records 21 as the current screen in the shared game state.
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {
        // Only the two flags are stored. A save taken in the middle of the sequence records
        // windingKey true and boxOpen false, so after a restore an empty-hand touch on region 0
        // with rotatedLid set starts the sequence again.
        ScreenStateStore.setBoolean(screenState, "windingKey", windingKeyFound);
        ScreenStateStore.setBoolean(screenState, "boxOpen", boxOpen);
    }
}
