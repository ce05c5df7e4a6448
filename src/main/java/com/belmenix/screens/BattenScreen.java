/*
 * Runs one puzzle scene, screen 13, in which four battens are fixed in order, then the glass is
 * removed and a ladder is taken. The constructor loads the scene's atlas, regions and messages. It
 * restores six boolean progress flags from a ScreenState, or seeds them as false, and installs an
 * input multiplexer that passes each touch first to the stage and then to an adapter that maps it
 * to a numbered region handler. The handlers read the held item from game state, update the flags
 * and set the shared message label. Render draws the overlay textures for the furthest stage
 * reached, and saveState copies the flags back into the same ScreenState under the keys used when
 * seeding it.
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

/**
 * Implements SavableScreen, so besides the screen lifecycle methods the game can call
 * activateInput and saveState on it.
 */
public class BattenScreen implements SavableScreen {
    public static final String TAG = BattenScreen.class.getName();
    /**
     * Holds the result of setUpGameScreen, which selects whether the constructor seeds fresh flags
     * or reads them back from the stored state.
     */
    private boolean stateLoaded = false;
    final WhatLiesUndergroundGame game;
    /**
     * fixNextBatten sets the four batten flags strictly in order 1 to 4, so a set flag means every
     * lower-numbered one is set too; render's else-if chain relies on that to draw each stage.
     */
    private boolean batten1Fixed;
    private boolean batten2Fixed;
    private boolean batten3Fixed;
    private boolean batten4Fixed;
    /**
     * Set only in onRegion10Touched, once all four battens are fixed and no item is held; it is
     * persisted under the key "windowRemoved".
     */
    private boolean glassRemoved;
    /**
     * Set only in onRegion11Touched, after the glass is removed; it is persisted under the key
     * "ladder".
     */
    private boolean ladderPlaced;
    /**
     * The persistent record for screen 13, obtained in the constructor and written to again by
     * saveState, so both must use the same object and keys.
     */
    private ScreenState screenState;

    /**
     * Each originN is a new Vector2 holding region N's x and y as loaded by the constructor.
     */
    private Vector2 origin1;
    private Vector2 origin2;
    private Vector2 origin3;
    private Vector2 origin4;
    private Vector2 origin5;
    private Vector2 origin6;
    private Vector2 origin7;
    private Vector2 origin8;
    private Vector2 origin9;
    private Vector2 origin10;
    /**
     * A second snapshot of region 10, built from the same x and y as origin10.
     */
    private Vector2 origin10Alt;



    /**
     * The four frame textures are drawn into regions 1 to 4 as their battens are fixed; all four
     * appear together only once batten 4 is fixed.
     */
    private TextureRegion frame01Region;
    private TextureRegion frame02Region;
    private TextureRegion frame03Region;
    private TextureRegion frame04Region;
    /**
     * Ground textures 01 to 04 are drawn into regions 5 to 8 in turn; render shows at most two at
     * once, because each stage replaces the earlier ground pieces it no longer needs.
     */
    private TextureRegion groundRegion01;
    private TextureRegion groundRegion02;
    private TextureRegion groundRegion03;
    private TextureRegion groundRegion04;
    /**
     * Drawn into region 9 once the glass is removed, and kept after the ladder is placed.
     */
    private TextureRegion glassGroundRegion;
    /**
     * Covers region 10 after the glass is gone but before the ladder is taken;
     * noGlassNoLadderRegion replaces it once ladderPlaced is true.
     */
    private TextureRegion ladderRegion;
    private TextureRegion noGlassNoLadderRegion;
    /**
     * Kept as a field so that activateInput can reinstall the same processor chain after input has
     * been routed elsewhere.
     */
    private InputMultiplexer inputMultiplexer;


    /**
     * The order of steps matters: the regions must be loaded before the origins are copied and
     * before any touch arrives, and finishLoading must complete before the atlas is read back from
     * the asset manager.
     */
    public BattenScreen(WhatLiesUndergroundGame game) {
        this.game = game;
        //Load the screen specific textureatlas
        game.assetManager.load("screens/screen013.atlas", TextureAtlas.class);
        // update performs one loading step without blocking; the later finishLoading call blocks
        // until the atlas is ready.
        game.assetManager.update();

        stateLoaded = game.screenHelper.setUpGameScreen(game, 13);

        //Set the current screen number
        setScreenNumber(13);

        // First-visit branch: every flag starts false and is put into screenData under the same
        // keys that the restore branch and saveState read and write.
        if(!stateLoaded){
            //Setup some defaults for the state if we haven't been here before
            batten1Fixed = false;
            batten2Fixed = false;
            batten3Fixed = false;
            batten4Fixed = false;
            glassRemoved = false;
            ladderPlaced = false;
            // The screen is marked visited before its state is created, and the new state is
            // registered with addState only after all six keys are filled in.
            ScreenStateStore.markVisited(game, 13);
            screenState = ScreenStateStore.getOrCreateState(game, 13);
            screenState.screenData.put("batten1", batten1Fixed);
            screenState.screenData.put("batten2",batten2Fixed);
            screenState.screenData.put("batten3", batten3Fixed);
            screenState.screenData.put("batten4", batten4Fixed);
            screenState.screenData.put("windowRemoved", glassRemoved);
            screenState.screenData.put("ladder", ladderPlaced);
            ScreenStateStore.addState(game, screenState);
        }else{
            // Restore branch: each flag is read back by key. A key spelled differently here than
            // in the seeding branch or in saveState would not round-trip.
            screenState = ScreenStateStore.findState(game, 13);
            Gdx.app.log(TAG, "screenState.toString(): " + screenState.toString());
            batten1Fixed = ScreenStateStore.getBoolean(screenState, "batten1");
            batten2Fixed = ScreenStateStore.getBoolean(screenState, "batten2");
            batten3Fixed = ScreenStateStore.getBoolean(screenState, "batten3");
            batten4Fixed = ScreenStateStore.getBoolean(screenState, "batten4");
            glassRemoved = ScreenStateStore.getBoolean(screenState, "windowRemoved");
            ladderPlaced = ScreenStateStore.getBoolean(screenState, "ladder");
        }

        game.screenHelper.updateInventoryIcon(game);

        //Make our back button touchable
        game.backButton.setTouchable(Touchable.enabled);

        //Wire up the back button
        game.bindBackButton();
        game.configureBackButton(true, true, 11);
        game.backButton.addListener(game.backButtonListener);

        //Load the custom screen regions
        game.screenRegions = game.screenHelper.loadRegions(13);

        //Remember the positions of the screen regions
        origin1 = new Vector2(game.screenRegions.get(1).x, game.screenRegions.get(1).y);
        // Each get(n) indexes the list returned by loadRegions. touchDown also reads index 11, so
        // the list must hold at least twelve rectangles, or these calls fail.
        origin2 = new Vector2(game.screenRegions.get(2).x, game.screenRegions.get(2).y);
        origin3 = new Vector2(game.screenRegions.get(3).x, game.screenRegions.get(3).y);
        origin4 = new Vector2(game.screenRegions.get(4).x, game.screenRegions.get(4).y);
        origin5 = new Vector2(game.screenRegions.get(5).x, game.screenRegions.get(5).y);
        origin6 = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);
        origin7 = new Vector2(game.screenRegions.get(7).x, game.screenRegions.get(7).y);
        origin8 = new Vector2(game.screenRegions.get(8).x, game.screenRegions.get(8).y);
        origin9 = new Vector2(game.screenRegions.get(9).x, game.screenRegions.get(9).y);
        origin10 = new Vector2(game.screenRegions.get(10).x, game.screenRegions.get(10).y);
        // Reads the same region 10 coordinates as origin10, as a separate Vector2.
        origin10Alt = new Vector2(game.screenRegions.get(10).x, game.screenRegions.get(10).y);

        //Load the custom screen messages
        game.messages = game.screenHelper.loadMessages(game, 13);

        //Block until all the assets for this screen are loaded
        game.assetManager.finishLoading();

        //Pull out any textures from this screen's atlas into references we can easily reuse whenever we render the screen
        game.screenAtlas = game.assetManager.get("screens/screen013.atlas", TextureAtlas.class);
        // TextureAtlas.findRegion returns null when no region has that name, so a misspelt name
        // here fails only later, when render draws that texture.
        game.screenBackground = game.screenAtlas.findRegion("screen013");
        frame01Region = game.screenAtlas.findRegion("scr013-frame01");
        frame02Region = game.screenAtlas.findRegion("scr013-frame02");
        frame03Region = game.screenAtlas.findRegion("scr013-frame03");
        frame04Region = game.screenAtlas.findRegion("scr013-frame04");
        groundRegion01 = game.screenAtlas.findRegion("scr013-frground01");
        groundRegion02 = game.screenAtlas.findRegion("scr013-frground02");
        groundRegion03 = game.screenAtlas.findRegion("scr013-frground03");
        groundRegion04 = game.screenAtlas.findRegion("scr013-frground04");
        glassGroundRegion = game.screenAtlas.findRegion("scr013-glassground");
        ladderRegion = game.screenAtlas.findRegion("scr013-noglass-ladder");
        noGlassNoLadderRegion = game.screenAtlas.findRegion("scr013-noglass-noladder");

        //Route input through the stage first, then through this screen's own input handling
        inputMultiplexer = new InputMultiplexer();
        // Installing the multiplexer before its processors are added works, because it consults
        // its processors only when events arrive.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The stage is added first, and InputMultiplexer stops at the first processor that returns
        // true. A touch the stage handles, such as one on the back button, therefore never reaches
        // the region adapter.
        inputMultiplexer.addProcessor(game.stage);

        //This InputAdapter is used when the user touches or clicks inside a rectangle screen region on the screen, certain code executes in response
        game.inputAdapter = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Regions are stored with y measured down from the top, as the y flip in render
                // shows, so the touch is converted into game coordinates before the containment
                // tests.
                Vector2 gamePoint = TouchPointMapper.toGamePoint(screenX, screenY, game);

                // The chain takes the first region that contains the point, so where regions
                // overlap, the earlier test wins.
                if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(0))) {
                    onRegion0Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(1))) {
                    onRegion1Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(2))) {
                    onRegion2Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(3))) {
                    onRegion3Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(4))) {
                    onRegion4Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(5))) {
                    onRegion5Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(6))) {
                    onRegion6Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(7))) {
                    onRegion7Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(8))) {
                    onRegion8Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(9))) {
                    onRegion9Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(11))) {
                    onRegion11Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(10))) {
                    onRegion10Touched();
                } else {
                    // A touch outside every listed region only fades out the current message.
                    onNoRegionTouched();
                }
                // Returning true marks the touch as handled even when no region matched.
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // Touch-up events are consumed without any action; all the screen logic runs on
                // touch-down.
                return true;
            }
        };

        inputMultiplexer.addProcessor(game.inputAdapter);

        // In debug mode every region rectangle is logged once, when the screen is built.
        if (game.debugMode){
            //Print debugInfo about the screen regions whenever the screen is open
            for (Rectangle screenRegion: game.screenRegions){
                Gdx.app.log(TAG, "screenRegion: " + screenRegion.toString());
            }
        }

        game.effects.loadLadderSounds();
    }

    /**
     * Fixes the lowest-numbered unfixed batten, whichever batten region was touched. For example,
     * touching region 3 first while holding item 15 fixes batten 1 and shows message 1, because
     * onRegion3Touched only checks that batten 3 is unfixed before calling here.
     */
    private void fixNextBatten() {
        if (!batten1Fixed){
            //batten1 not yet fixed
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1f));
            game.effects.pulse(game.effects.battensRemoveSound, 1f, 0f, 0.95f, 1.05f);
            batten1Fixed = true;
        } else if (!batten2Fixed) {
            //batten 2 not yet fixed
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1f));
            game.effects.pulse(game.effects.battensRemoveSound, 1f,0f, 0.95f, 1.05f);
            batten2Fixed = true;
        } else if(!batten3Fixed) {
            //batten 3 not yet fixed
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 3));
            game.messageLabel.addAction(Actions.fadeIn(1f));
            game.effects.pulse(game.effects.battensRemoveSound, 1f,0f, 0.95f, 1.05f);
            batten3Fixed = true;
        } else if (!batten4Fixed){
            //batten 4 not yet fixed
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 4));
            game.messageLabel.addAction(Actions.fadeIn(1f));
            game.effects.pulse(game.effects.battensRemoveSound, 1f,0f, 0.95f, 1.05f);
            batten4Fixed = true;
            // Only the fourth batten releases the held item; the first three leave it held, so
            // further battens can be fixed without selecting the item again.
            game.screenHelper.cancelHeldItem(game);
        } else {
            //All battens have been fixed already
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Chooses a hint from the held item: 14 gives message 9, 16 gives 10, 17 gives 11, any other
     * held item gives 8, and -1 (nothing held) gives 12. Callers reach this only when item 15 is
     * not held, so 15 has no branch of its own.
     */
    private void showHeldItemHint() {
        if(game.gameState.getItemCurrentlyHeld() == 14){
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 9));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else if (game.gameState.getItemCurrentlyHeld() == 16) {
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 10));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else if (game.gameState.getItemCurrentlyHeld() == 17) {
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 11));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else if (game.gameState.getItemCurrentlyHeld() != -1) {
            //Some other item is currently selected
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 8));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            //No item is currently selected
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 12));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * Region 0 shows message 0 whatever the progress or held item.
     */
    protected void onRegion0Touched() {
        Gdx.app.log(TAG, "Region 0 touched");
        game.messageLabel.addAction(Actions.alpha(0f));
        game.messageLabel.setText(game.messages.getMessage(game, 0));
        game.messageLabel.addAction(Actions.fadeIn(1f));
    }

    /**
     * With batten 1 unfixed, holding item 15 fixes the next batten in order; any other item, or
     * none, shows a hint from showHeldItemHint.
     */
    protected void onRegion1Touched() {
        Gdx.app.log(TAG, "Region 1 touched");
        if (!batten1Fixed) {
            if(game.gameState.getItemCurrentlyHeld() == 15){
                fixNextBatten();
            } else {
                showHeldItemHint();
            }
        }else{
            //Batten1 already fixed, just fade out the message
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Mirrors onRegion1Touched for batten 2. Since fixNextBatten works in order, a touch here with
     * item 15 fixes batten 1 if it is still loose.
     */
    protected void onRegion2Touched() {
        Gdx.app.log(TAG, "Region 2 touched");
        if (!batten2Fixed) {
            if(game.gameState.getItemCurrentlyHeld() == 15){
                fixNextBatten();
            } else {
                showHeldItemHint();
            }
        }else{
            //Batten2 already fixed, just fade out the message
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Mirrors onRegion1Touched for batten 3; a touch here can fix any of batten 1 to 3, whichever
     * is the first still loose.
     */
    protected void onRegion3Touched() {
        Gdx.app.log(TAG, "Region 3 touched");
        if (!batten3Fixed) {
            if(game.gameState.getItemCurrentlyHeld() == 15){
                fixNextBatten();
            } else {
                showHeldItemHint();
            }
        }else{
            //Batten3 already fixed, just fade out the message
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Mirrors onRegion1Touched for batten 4. After this batten is fixed, fixNextBatten also
     * releases the held item.
     */
    protected void onRegion4Touched() {
        Gdx.app.log(TAG, "Region 4 touched");
        if (!batten4Fixed) {
            if(game.gameState.getItemCurrentlyHeld() == 15){
                fixNextBatten();
            } else {
                showHeldItemHint();
            }
        }else{
            //Batten4 already fixed, just fade out the message
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Region 5 is where groundRegion01 appears; its message 25 is shown only once batten 1 is
     * fixed.
     */
    protected void onRegion5Touched() {
        Gdx.app.log(TAG, "Region 5 touched");
        if (batten1Fixed) {
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 25));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }

    }

    /**
     * Region 6 holds groundRegion02; message 23 is shown only once batten 2 is fixed.
     */
    protected void onRegion6Touched() {
        Gdx.app.log(TAG, "Region 6 touched");
        if (batten2Fixed) {
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 23));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Region 7 holds groundRegion03; message 13 is shown only once batten 3 is fixed.
     */
    protected void onRegion7Touched() {
        if (batten3Fixed) {
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 13));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Region 8 holds groundRegion04 and shows the same message 13 as region 7, but only once
     * batten 4 is fixed.
     */
    protected void onRegion8Touched() {
        if (batten4Fixed) {
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 13));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * With the glass still in place this leaves the label untouched, so any earlier message stays
     * visible.
     */
    protected void onRegion9Touched() {
        if (glassRemoved) {
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 24));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * Handles region 10 by stage. Before batten 1: message 14 with empty hands, otherwise
     * showWrongItemHint. Between battens 1 and 4: message 17 whatever is held. After batten 4 with
     * the glass in place: empty hands remove the glass. After that, message 20 appears only with
     * empty hands once the ladder is placed. onRegion11Touched also delegates here while the glass
     * is in place.
     */
    protected void onRegion10Touched() {
        if (!batten1Fixed){
            if (game.gameState.getItemCurrentlyHeld() == -1){
                //No item held
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.messages.getMessage(game, 14));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                showWrongItemHint();
            }
        } else if (!batten4Fixed){
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.messages.getMessage(game,17));
                game.messageLabel.addAction(Actions.fadeIn(1f));
        } else if(!glassRemoved){
            // Only an empty hand removes the glass. Holding item 15 gives message 5, items 16 to
            // 18 give message 18, and any other item gives message 19.
            if(game.gameState.getItemCurrentlyHeld() == -1){
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.messages.getMessage(game, 6));
                game.messageLabel.addAction(Actions.fadeIn(1f));
                // This is the only place the glass flag is set; it reaches the stored state only
                // when saveState runs.
                glassRemoved = true;
            } else if (game.gameState.getItemCurrentlyHeld() == 15){
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.messages.getMessage(game, 5));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else if (game.gameState.getItemCurrentlyHeld() == 16
                    ||game.gameState.getItemCurrentlyHeld() == 17
                    ||game.gameState.getItemCurrentlyHeld() == 18
                    ){
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.messages.getMessage(game, 18));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.messages.getMessage(game, 19));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            }
        } else {
            // Once the glass is gone, region 10 only reports; the ladder itself is taken through
            // region 11.
            if(game.gameState.getItemCurrentlyHeld() == -1){
                if(ladderPlaced){
                    game.messageLabel.addAction(Actions.alpha(0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 20));
                    game.messageLabel.addAction(Actions.fadeIn(1f));
                } else {
                    game.messageLabel.addAction(Actions.alpha(0f, 1f));
                }
            } else {
                game.messageLabel.addAction(Actions.alpha(0f, 1f));
            }
        }
    }

    /**
     * Called from regions 10 and 11 before the battens are done, and only while some item is held.
     * Items 15 to 18 give message 16, and every other item gives message 15.
     */
    private void showWrongItemHint() {
        if(game.gameState.getItemCurrentlyHeld() == 15
                || game.gameState.getItemCurrentlyHeld() == 16
                || game.gameState.getItemCurrentlyHeld() == 17
                || game.gameState.getItemCurrentlyHeld() == 18
                ){
            //One of the items 15 to 18 is currently selected
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 16));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            //Some other item is currently selected
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 15));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * Handles region 11 by stage. Before batten 1 it shows message 7 with empty hands. Between
     * battens 1 and 4 it shows message 21. In both stages a held item goes to showWrongItemHint.
     * While the glass is in place it acts exactly as region 10. After that, the first touch takes
     * the ladder, and later touches show message 20.
     */
    protected void onRegion11Touched() {
        if (!batten1Fixed){
            if (game.gameState.getItemCurrentlyHeld() == -1){
                //No item held
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.messages.getMessage(game, 7));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                showWrongItemHint();
            }
        } else if(!batten4Fixed){
            if (game.gameState.getItemCurrentlyHeld() == -1){
                //No item held
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.messages.getMessage(game, 21));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                showWrongItemHint();
            }
        } else if (!glassRemoved) {
            // Delegating here means either region can remove the glass, because this test comes
            // before the ladder branch.
            onRegion10Touched();
        } else if (!ladderPlaced){
            // The ladder is placed on the first touch after the glass is gone, whatever item is
            // held. This gives the ladder (item 4), plays its sound and unlocks achievement 3.
            game.screenHelper.cancelHeldItem(game);
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 22));
            game.messageLabel.addAction(Actions.fadeIn(1f));
            // The flag is set before the item is granted, so a second touch falls through to the
            // message 20 branch and cannot add the ladder again.
            ladderPlaced = true;
            game.inventoryScreen.addItem(4);
            game.effects.play(game.effects.openLadderSound);
            game.achievementManager.unlock(3);
        } else {
            // With both the glass and the ladder done, this shows the same message 20 that region
            // 10 shows with empty hands.
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.messages.getMessage(game, 20));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }



    /**
     * A touch outside every region fades the current message out over one second.
     */
    protected void onNoRegionTouched() {
        Gdx.app.log(TAG, "Region none touched");
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }


    /**
     * The bird sound is started both here and in resume, so it restarts when the app returns from
     * a pause.
     */
    @Override
    public void show() {
        game.effects.startBirdSound();
    }

    /**
     * Draws the background, then one set of overlays chosen by an else-if chain from the furthest
     * stage (ladder taken) down to the earliest (batten 1). Only that stage's set is drawn; for
     * example, after batten 3 that means frames 1 to 3 and ground pieces 03 and 02.
     */
    @Override
    public void render(float delta) {
        //Clear ourselves and set our background color
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        //Update our game camera
        game.stageCamera.update();

        //In this render method, we batch up this session's screen textures rendered onto the screen
        game.batch.begin();

        //Render our screen background
        game.batch.draw(game.screenBackground, 0, 0, game.WORLD_WIDTH, game.WORLD_HEIGHT);

        //Draw the screen elements that depend on the progress made on this screen
        if (this.ladderPlaced){
            // Region y is measured from the top, so the drawing y is WORLD_HEIGHT - y - height.
            // For example, with a world height of 480, a region at y 100 and 50 high is drawn at
            // 330.
            game.batch.draw(noGlassNoLadderRegion,game.screenRegions.get(10).x,game.WORLD_HEIGHT - game.screenRegions.get(10).y - game.screenRegions.get(10).height,game.screenRegions.get(10).width,game.screenRegions.get(10).height);
            game.batch.draw(groundRegion04, game.screenRegions.get(8).x, game.WORLD_HEIGHT - game.screenRegions.get(8).y - game.screenRegions.get(8).height, game.screenRegions.get(8).width, game.screenRegions.get(8).height);
            game.batch.draw(glassGroundRegion, game.screenRegions.get(9).x, game.WORLD_HEIGHT - game.screenRegions.get(9).y - game.screenRegions.get(9).height, game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        } else if(this.glassRemoved){
            game.batch.draw(ladderRegion,game.screenRegions.get(10).x,game.WORLD_HEIGHT - game.screenRegions.get(10).y - game.screenRegions.get(10).height,game.screenRegions.get(10).width,game.screenRegions.get(10).height);
            game.batch.draw(glassGroundRegion, game.screenRegions.get(9).x, game.WORLD_HEIGHT - game.screenRegions.get(9).y - game.screenRegions.get(9).height, game.screenRegions.get(9).width, game.screenRegions.get(9).height);
            game.batch.draw(groundRegion04, game.screenRegions.get(8).x, game.WORLD_HEIGHT - game.screenRegions.get(8).y - game.screenRegions.get(8).height, game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        } else if (this.batten4Fixed){
            // After batten 4, ground piece 04 is added in region 8 and ground piece 02 is no
            // longer drawn; the frames for all four battens are shown.
            game.batch.draw(frame01Region, game.screenRegions.get(1).x, game.WORLD_HEIGHT - game.screenRegions.get(1).y - game.screenRegions.get(1).height, game.screenRegions.get(1).width, game.screenRegions.get(1).height);
            game.batch.draw(frame02Region, game.screenRegions.get(2).x, game.WORLD_HEIGHT - game.screenRegions.get(2).y - game.screenRegions.get(2).height, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
            game.batch.draw(frame03Region, game.screenRegions.get(3).x, game.WORLD_HEIGHT - game.screenRegions.get(3).y - game.screenRegions.get(3).height, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
            game.batch.draw(frame04Region, game.screenRegions.get(4).x, game.WORLD_HEIGHT - game.screenRegions.get(4).y - game.screenRegions.get(4).height, game.screenRegions.get(4).width, game.screenRegions.get(4).height);
            game.batch.draw(groundRegion03, game.screenRegions.get(7).x, game.WORLD_HEIGHT - game.screenRegions.get(7).y - game.screenRegions.get(7).height, game.screenRegions.get(7).width, game.screenRegions.get(7).height);
            game.batch.draw(groundRegion04, game.screenRegions.get(8).x, game.WORLD_HEIGHT - game.screenRegions.get(8).y - game.screenRegions.get(8).height, game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        } else if (this.batten3Fixed){
            game.batch.draw(frame01Region, game.screenRegions.get(1).x, game.WORLD_HEIGHT - game.screenRegions.get(1).y - game.screenRegions.get(1).height, game.screenRegions.get(1).width, game.screenRegions.get(1).height);
            game.batch.draw(frame02Region, game.screenRegions.get(2).x, game.WORLD_HEIGHT - game.screenRegions.get(2).y - game.screenRegions.get(2).height, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
            game.batch.draw(frame03Region, game.screenRegions.get(3).x, game.WORLD_HEIGHT - game.screenRegions.get(3).y - game.screenRegions.get(3).height, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
            game.batch.draw(groundRegion03, game.screenRegions.get(7).x, game.WORLD_HEIGHT - game.screenRegions.get(7).y - game.screenRegions.get(7).height, game.screenRegions.get(7).width, game.screenRegions.get(7).height);
            game.batch.draw(groundRegion02, game.screenRegions.get(6).x, game.WORLD_HEIGHT - game.screenRegions.get(6).y - game.screenRegions.get(6).height, game.screenRegions.get(6).width, game.screenRegions.get(6).height);
        } else if (this.batten2Fixed){
            game.batch.draw(frame01Region, game.screenRegions.get(1).x, game.WORLD_HEIGHT - game.screenRegions.get(1).y - game.screenRegions.get(1).height, game.screenRegions.get(1).width, game.screenRegions.get(1).height);
            game.batch.draw(frame02Region, game.screenRegions.get(2).x, game.WORLD_HEIGHT - game.screenRegions.get(2).y - game.screenRegions.get(2).height, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
            game.batch.draw(groundRegion02, game.screenRegions.get(6).x, game.WORLD_HEIGHT - game.screenRegions.get(6).y - game.screenRegions.get(6).height, game.screenRegions.get(6).width, game.screenRegions.get(6).height);
        } else if (this.batten1Fixed){
            // With only batten 1 fixed, one frame and ground piece 01 in region 5 are drawn.
            game.batch.draw(frame01Region, game.screenRegions.get(1).x, game.WORLD_HEIGHT - game.screenRegions.get(1).y - game.screenRegions.get(1).height, game.screenRegions.get(1).width, game.screenRegions.get(1).height);
            game.batch.draw(groundRegion01, game.screenRegions.get(5).x, game.WORLD_HEIGHT - game.screenRegions.get(5).y - game.screenRegions.get(5).height, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
        }

        // The batch is ended before the shape renderer begins, because the two must not draw at
        // the same time.
        game.batch.end();

        if (game.debugMode) {
            //Render any debugging visuals
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle screenRegion: game.screenRegions){
                // Applies the same top-down y flip as the overlays, so each red outline sits
                // exactly over the area its handler responds to.
                game.shapeRenderer.rect(screenRegion.x, game.WORLD_HEIGHT - screenRegion.y -screenRegion.height, screenRegion.width, screenRegion.height);
            }

            game.shapeRenderer.end();
        }

        //We update our UI Camera and stage on top of all other rendering to ensure the UI Elements are front and center
        game.uiCamera.update();
        // act advances the actions of the stage's actors by delta before draw renders them.
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Both viewports are updated; the true argument recentres the stage camera for the new
        // size.
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    /**
     * Restarts the bird sound and lets the screen helper restore its shared setup after the app
     * resumes.
     */
    @Override
    public void resume() {
        game.effects.startBirdSound();
        game.screenHelper.restore(game);
    }

    /**
     * Unloading the atlas releases the textures that every region field points into, so render
     * must not run again on this instance after hide.
     */
    @Override
    public void hide() {
        //Unload the resources for this screen and dispose of it
        game.assetManager.unload("screens/screen013.atlas");
        dispose();
    }

    /**
     * Left empty; hide calls it right after unloading the atlas.
     */
    @Override
    public void dispose() {
    }

    /**
     * Reinstalls this screen's stage-then-regions chain as the active input processor.
     */
    @Override
    public void activateInput() {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * The constructor calls this with 13 so that the game state records which screen is current.
     */
    public void setScreenNumber(int screenNumber) {
        game.gameState.setScreenNumber(screenNumber);
    }

    /**
     * Handlers change only the fields, so progress reaches the stored ScreenState only when this
     * runs. The keys must match those written and read in the constructor.
     */
    @Override
    public void saveState() {
        ScreenStateStore.setBoolean(screenState, "batten1", batten1Fixed);
        ScreenStateStore.setBoolean(screenState, "batten2",batten2Fixed);
        ScreenStateStore.setBoolean(screenState, "batten3", batten3Fixed);
        ScreenStateStore.setBoolean(screenState, "batten4", batten4Fixed);
        ScreenStateStore.setBoolean(screenState, "windowRemoved", glassRemoved);
        ScreenStateStore.setBoolean(screenState, "ladder", ladderPlaced);
    }
}
