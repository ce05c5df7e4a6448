package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * The screen for the latch puzzle.
 * Provides click control of latches.
 */
public class LatchScreen implements SavableScreen {
    final WhatLiesUndergroundGame game;

    public static final String TAG = LatchScreen.class.getName();

    /**
     * The latch flags decide which latch overlays are drawn and which touch regions respond. A
     * closed latch listens on its closed region; an open one listens on its open region.
     */
    private boolean latch1Open;
    private boolean latch2Open;
    private boolean latch3Open;
    private boolean latch4Open;
    private boolean latch5Open;
    private boolean latch6Open;
    private boolean boxOpened;
    private boolean keyCollected;
    private boolean stateExists = false;

    /**
     * firstInSequence is the latch that began the current run, or -1 when none has.
     * positionInSequence counts correct presses from 0 to 8. The solving order is 6, 3, 1, 4, 6,
     * 5, 3, 2, and reaching 8 opens the box.
     */
    private int firstInSequence;
    private int positionInSequence;

    private ScreenState screenState;
    private Array<Polygon> hotspotPolygons;
    private Array<Polygon> flippedPolygons;

    private Vector2 latch1Position;
    private Vector2 latch2Position;
    private Vector2 latch3Position;
    private Vector2 latch4Position;
    private Vector2 latch5Position;
    private Vector2 latch6Position;

    private TextureRegion openRegion;
    private TextureRegion latch1Region;
    private TextureRegion latch2Region;
    private TextureRegion latch3Region;
    private TextureRegion latch4Region;
    private TextureRegion latch5Region;
    private TextureRegion latch6Region;
    private TextureRegion noKeyRegion;

    private InputMultiplexer inputMultiplexer;

    public LatchScreen(WhatLiesUndergroundGame game) {
        this.game = game;

        // load only queues the atlas and update advances it one step. finishLoading below blocks
        // until loading is done, and it must stay before assetManager.get or the get throws.
        game.assetManager.load("screens/screen068.atlas", TextureAtlas.class);
        game.assetManager.update();

        // check if there's a saved state for the room
        stateExists = game.screenHelper.setUpGameScreen(game, 68);

        // Marks screen 68 visited in the game state whether or not saved data exists.
        this.setScreenNumber(68);

        if(!stateExists) {
            latch1Open = false;
            latch2Open = false;
            latch3Open = false;
            latch4Open = false;
            latch5Open = false;
            latch6Open = false;

            boxOpened = false;
            keyCollected = false;

            // indicates no latch is open, hence ensuring invalid latch number. See processLatchPress method.
            firstInSequence = -1;
            positionInSequence = 0;

            ScreenStateStore.markVisited(game, 68);
            screenState = ScreenStateStore.getOrCreateState(game, 68);

            // These keys must match the ones read in the else branch and written in saveState.
            // Note the run start is stored as "firstOpenedInSequence", not under the field name.
            screenState.screenData.put("latch1Open", latch1Open);
            screenState.screenData.put("latch2Open", latch2Open);
            screenState.screenData.put("latch3Open", latch3Open);
            screenState.screenData.put("latch4Open", latch4Open);
            screenState.screenData.put("latch5Open", latch5Open);
            screenState.screenData.put("latch6Open", latch6Open);

            screenState.screenData.put("boxOpened", boxOpened);
            screenState.screenData.put("keyCollected", keyCollected);

            screenState.screenData.put("firstOpenedInSequence", firstInSequence);
            screenState.screenData.put("positionInSequence", positionInSequence);

            ScreenStateStore.addState(game, screenState);
        }
        else {
            // A restored state resumes mid-run, with the same open latches and position.
            screenState = ScreenStateStore.findState(game, 68);
            // extract the screen state data
            latch1Open = ScreenStateStore.getBoolean(screenState, "latch1Open");
            latch2Open = ScreenStateStore.getBoolean(screenState, "latch2Open");
            latch3Open = ScreenStateStore.getBoolean(screenState, "latch3Open");
            latch4Open = ScreenStateStore.getBoolean(screenState, "latch4Open");
            latch5Open = ScreenStateStore.getBoolean(screenState, "latch5Open");
            latch6Open = ScreenStateStore.getBoolean(screenState, "latch6Open");

            boxOpened = ScreenStateStore.getBoolean(screenState, "boxOpened");
            keyCollected = ScreenStateStore.getBoolean(screenState, "keyCollected");

            firstInSequence = ScreenStateStore.getInt(screenState, "firstOpenedInSequence");
            positionInSequence = ScreenStateStore.getInt(screenState, "positionInSequence");
        }

        game.screenHelper.prepareScreen(game);

        // configure and display the stage
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.configureStage(true, true, 999);

        // load in the screen data
        game.screenRegions = game.screenHelper.loadScreenRegions(68);
        // Hotspot 0 is the open-box area, the only touch target once the box is open.
        hotspotPolygons = game.screenHelper.loadPolygons(68);

        flippedPolygons = new Array<Polygon>();

        // duplicate the polygon array for flipping
        for(int p = 0; p < hotspotPolygons.size; p++) {
            // retrieve the vertices of the polygon being copied
            float[] v = hotspotPolygons.get(p).getVertices();
            // create a new polygon using the vertices of the polygon being copied
            float[] flippedPoly = new float[] {v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9],
                                    v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17], v[18], v[19]};
            flippedPolygons.insert(p, new Polygon(flippedPoly));
        }

        // flip the polygon array (world height is 1200)
        for(int r = 0; r < flippedPolygons.size; r++) {
            // retrieve the flipped polygon
            Polygon flippedPoly = flippedPolygons.get(r);
            // retrieve the vertices of the flipped polygon
            float[] v = flippedPoly.getVertices();
            // flip the vertices of the flipped polygon
            v[1] = game.VIEW_HEIGHT - v[1];
            v[3] = game.VIEW_HEIGHT - v[3];
            v[5] = game.VIEW_HEIGHT - v[5];
            v[7] = game.VIEW_HEIGHT - v[7];
            v[9] = game.VIEW_HEIGHT - v[9];
            v[11] = game.VIEW_HEIGHT - v[11];
            v[13] = game.VIEW_HEIGHT - v[13];
            v[15] = game.VIEW_HEIGHT - v[15];
            v[17] = game.VIEW_HEIGHT - v[17];
            v[19] = game.VIEW_HEIGHT - v[19];
            // set the vertices of the flipped polygon
            flippedPoly.setVertices(v);
            // store the flipped polygon
            flippedPolygons.set(r, flippedPoly);
        }

        // set the original positions of the latches
        latch1Position = new Vector2(game.screenRegions.get(12).x, game.screenRegions.get(12).y);
        latch2Position = new Vector2(game.screenRegions.get(13).x, game.screenRegions.get(13).y);
        latch3Position = new Vector2(game.screenRegions.get(14).x, game.screenRegions.get(14).y);
        latch4Position = new Vector2(game.screenRegions.get(15).x, game.screenRegions.get(15).y);
        latch5Position = new Vector2(game.screenRegions.get(16).x, game.screenRegions.get(16).y);
        latch6Position = new Vector2(game.screenRegions.get(17).x, game.screenRegions.get(17).y);

        // create the messages for the screen
        game.messages = game.screenHelper.createMessages(game, 68);

        // finish loading the screen
        game.assetManager.finishLoading();
        game.screenAtlas = game.assetManager.get("screens/screen068.atlas", TextureAtlas.class);
        game.background = game.screenAtlas.findRegion("screen068");
        openRegion = game.screenAtlas.findRegion("screen068-open");
        latch1Region = game.screenAtlas.findRegion("scr068-latch1");
        latch2Region = game.screenAtlas.findRegion("scr068-latch2");
        latch3Region = game.screenAtlas.findRegion("scr068-latch3");
        latch4Region = game.screenAtlas.findRegion("scr068-latch4");
        latch5Region = game.screenAtlas.findRegion("scr068-latch5");
        latch6Region = game.screenAtlas.findRegion("scr068-latch6");
        noKeyRegion = game.screenAtlas.findRegion("scr068-no-key");

        game.screenHelper.cancelHeldItem(game);

        // create the input multiplexer
        inputMultiplexer = new InputMultiplexer();
        // The stage is added first, so its actors such as the back button get touches before the
        // screen adapter.
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);

        game.screenInputAdapter = new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                Vector2 gamePoint = TouchPointMapper.toGamePoint(x, y, game);

                // Regions 0 to 5 are the closed latches 1 to 6, and regions 6 to 11 are the same
                // latches when open. Where regions overlap, the first match in this chain wins.
                if (!boxOpened) {
                    if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(0))) onRegion0Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(1))) onRegion1Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(2))) onRegion2Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(3))) onRegion3Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(4))) onRegion4Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(5))) onRegion5Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(6))) onRegion6Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(7))) onRegion7Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(8))) onRegion8Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(9))) onRegion9Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(10))) onRegion10Touched();
                    else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(11))) onRegion11Touched();
                    else {
                        onNoRegionTouched();    // the player has touched a spot other than the regions
                    }
                }
                else {
                    // After the box opens, the latch regions are no longer tested at all.
                    if (hotspotPolygons.get(0).contains(gamePoint.x, gamePoint.y)) {
                        onOpenBoxTouched();
                    }
                    else {
                        onNoRegionTouched();    // the player has touched a spot other than the regions
                    }
                }
                // Every touch is reported as handled, so no processor added after this one
                // receives it.
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                return true;
            }
        };

        inputMultiplexer.addProcessor(game.screenInputAdapter);

        if(game.debugMode) {
            for (Rectangle region : game.screenRegions ) Gdx.app.log(TAG, "screenRegion: " + region.toString());
        }

        game.audioManager.loadLatchSounds();
    }

    /**
     * n from 1 to 6 presses closed latch n. n from 7 to 12 presses open latch n - 6, which closes
     * every latch and restarts the run. Any other n is only logged.
     */
    private void processLatchPress(int n) {
        // reset the message label
        game.messageLabel.addAction(Actions.alpha(0, 1));

        Gdx.app.log(TAG, "Process Latch Method: At Start");
        Gdx.app.log(TAG, "Number: " + n + " positionInSequence: " + positionInSequence + " firstInSequence: " + firstInSequence);

        // check that the number is valid
        if(n >= 1 && n <= 12) {
            // 7 to 12 are presses on an open latch
            // if so, reset the sequence and close any open latches
            if (n == 7 || n == 8 || n == 9 || n == 10 || n == 11 || n == 12) {
                // The plate moves by latch parity: odd latches use -0.2f and even latches 0.2f. If
                // latches of both parities are open, both moves run.
                if (latch1Open || latch3Open || latch5Open)
                    game.audioManager.moveLatch(game.audioManager.metalLatchCloseSound, 1f, -0.2f);
                if (latch2Open || latch4Open || latch6Open)
                    game.audioManager.moveLatch(game.audioManager.metalLatchCloseSound, 1f, 0.2f);

                latch1Open = false;
                latch2Open = false;
                latch3Open = false;
                latch4Open = false;
                latch5Open = false;
                latch6Open = false;

                // indicates nothing has been opened
                positionInSequence = 0;
            }
            else {
                // check that we're opening the correct latch in sequence and do what is needed
                // nothing is open yet, so this latch starts a new sequence
                if (positionInSequence == 0) {
                    // openLatch sets the position to 1 and records n as firstInSequence.
                    this.openLatch(n);
                }
                // the sequence must start with latch # 6 followed by latch # 3
                // any other press starts a new sequence
                else if (positionInSequence == 1) {
                    // A wrong first latch never needs closing. The next press restarts the run
                    // with that latch as first, so pressing 2 then 6 leaves position 1 with
                    // firstInSequence 6.
                    if (firstInSequence == 6) {
                        if (n == 3) {
                            // open latch 3
                            game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, -0.2f);
                            latch3Open = true;
                            // success, move on to the next latch in the sequence
                            positionInSequence++;
                        } else this.openLatch(n);
                    } else this.openLatch(n);
                }
                // latch # 1 must be opened third, which also closes latch # 6
                else if (positionInSequence == 2) {
                    if (n == 1) {
                        // open latch 1 and close latch 6
                        game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, -0.2f);
                        // Closing latch 6 here is what lets region 5 fire again for the fifth
                        // step, since it only responds while latch 6 is closed.
                        game.audioManager.playSoundRandomPitch(game.audioManager.metalLatchCloseSound, 1f, 0.2f, 1.0f , 1.01f);
                        latch1Open = true;
                        latch6Open = false;
                        positionInSequence++;
                    }
                    // presses on latches that belong to the sequence so far are ignored
                    else if (n == 3 || n == 6) {}
                    else this.openLatch(n);
                }
                // latch # 4 must be opened fourth
                else if (positionInSequence == 3) {
                    if (n == 4) {
                        // open latch 4
                        game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, 0.2f);
                        latch4Open = true;
                        // success, move on to the next latch in the sequence
                        positionInSequence++;
                    }
                    // presses on latches that belong to the sequence so far are ignored
                    else if (n == 1 || n == 3) {}
                    else this.openLatch(n);
                }
                // latch # 6 must be opened again fifth
                else if (positionInSequence == 4) {
                    if (n == 6) {
                        // open latch 6
                        game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, 0.2f);
                        latch6Open = true;
                        // success, move on to the next latch in the sequence
                        positionInSequence++;
                    }
                    // presses on latches that belong to the sequence so far are ignored
                    else if (n == 1 || n == 3 || n == 4) {}
                    else this.openLatch(n);
                }
                // latch # 5 must be opened sixth, which also closes latch # 3
                else if (positionInSequence == 5) {
                    if (n == 5) {
                        // open latch 5 and close latch 3
                        game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, -0.2f);
                        // Closing latch 3 here lets region 2 fire again for the seventh step.
                        game.audioManager.playSoundRandomPitch(game.audioManager.metalLatchCloseSound, 1f, -0.2f, 0.97f, 0.98f);
                        latch5Open = true;
                        latch3Open = false;
                        // success, move on to the next latch in the sequence
                        positionInSequence++;
                    }
                    // presses on latches that belong to the sequence so far are ignored
                    else if (n == 1 || n == 3 || n == 4 || n == 6) {}
                    else this.openLatch(n);
                }
                // latch # 3 must be opened again seventh
                else if (positionInSequence == 6) {
                    if (n == 3) {
                        // open latch 3
                        game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, -0.2f);
                        latch3Open = true;
                        // success, move on to the next latch in the sequence
                        positionInSequence++;
                    }
                    // presses on latches that belong to the sequence so far are ignored
                    else if (n == 1 || n == 5 || n == 4 || n == 6) {}
                    else this.openLatch(n);
                }
                // latch # 2 must be opened last, which opens the box
                else if (positionInSequence == 7) {
                    if (n == 2) {
                        // open latch 2
                        game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, 0.2f);
                        latch2Open = true;
                        // success, the sequence is complete
                        positionInSequence++;
                        // play the sound and open the box with the key
                        game.audioManager.playSound(game.audioManager.latchboxOpenSound);
                        boxOpened = true;
                        game.achievementManager.unlock(8);
                    }
                    // presses on latches that belong to the sequence so far are ignored
                    else if (n == 1 || n == 3 || n == 4 || n == 5 || n == 6) {}
                    else this.openLatch(n);
                }
            }
        }
        else Gdx.app.log(TAG, "Number fed into processLatchPress method is an error: " + n);

        Gdx.app.log(TAG, "End of Latch Method:");
        Gdx.app.log(TAG, "Number: " + n + " positionInSequence: " + positionInSequence);
    }

    /**
     * Starts a new run with latch n as its first press, after closing every latch. For n outside 1
     * to 6 it only closes the latches and leaves the position at 0.
     */
    private void openLatch(int n) {
        // close any open latches
        positionInSequence = 0;
        if (latch1Open || latch3Open || latch5Open)
            game.audioManager.moveLatch(game.audioManager.metalLatchCloseSound, 1f, -0.2f);
        if (latch2Open || latch4Open || latch6Open)
            game.audioManager.moveLatch(game.audioManager.metalLatchCloseSound, 1f, 0.2f);

        latch1Open = false;
        latch2Open = false;
        latch3Open = false;
        latch4Open = false;
        latch5Open = false;
        latch6Open = false;

        switch (n) {
            case 1:
                // open latch 1
                game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, -0.2f);
                latch1Open = true;
                firstInSequence = n;
                // this latch starts a new sequence
                positionInSequence++;
                break;
            case 2:
                // open latch 2
                game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, 0.2f);
                latch2Open = true;
                firstInSequence = n;
                // this latch starts a new sequence
                positionInSequence++;
                break;
            case 3:
                // open latch 3
                game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, -0.2f);
                latch3Open = true;
                firstInSequence = n;
                // this latch starts a new sequence
                positionInSequence++;
                break;
            case 4:
                // open latch 4
                game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, 0.2f);
                latch4Open = true;
                firstInSequence = n;
                // this latch starts a new sequence
                positionInSequence++;
                break;
            case 5:
                // open latch 5
                game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, -0.2f);
                latch5Open = true;
                firstInSequence = n;
                // this latch starts a new sequence
                positionInSequence++;
                break;
            case 6:
                // open latch 6
                game.audioManager.moveLatch(game.audioManager.metalLatchOpenSound, 1f, 0.2f);
                latch6Open = true;
                firstInSequence = n;
                // this latch starts a new sequence
                positionInSequence++;
                break;
        }
    }

    /**
     * With empty hands, the first touch shows message 0, plays the key sound, marks the key taken
     * and unlocks achievement 36. Later touches show message 1. While an item is held, the label
     * only fades out.
     */
    protected void onOpenBoxTouched() {
        // only react when no item is held
        if(game.gameState.getItemCurrentlyHeld() == -1) {
            if(!keyCollected) {
                // show the key found message
                game.messageLabel.addAction(Actions.alpha(0)); // new message
                game.messageLabel.setText(game.messages.getMessage(game, 0));
                game.messageLabel.addAction(Actions.fadeIn(1));

                // play a sound to sell the fact it's been found
                game.audioManager.playSound(game.audioManager.keyCollectCloth1Sound);

                // set that the key has been collected
                keyCollected = true;

                // add the key achievement
                game.inventoryScreen.addItem(36);
            }
            else {
                game.messageLabel.addAction(Actions.alpha(0)); // new message
                game.messageLabel.setText(game.messages.getMessage(game, 1));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
        } else game.messageLabel.addAction(Actions.alpha(0, 1));
    }

    protected void onRegion0Touched() {
        Gdx.app.log(TAG, "Region 0 touched");
        // Ignored while latch 1 is open; region 6 handles presses on it then.
        if (!latch1Open) {
            processLatchPress(1);
        }
    }

    protected void onRegion1Touched() {
        Gdx.app.log(TAG, "Region 1 touched");
        if (!latch2Open) {
            processLatchPress(2);
        }
    }

    protected void onRegion2Touched() {
        Gdx.app.log(TAG, "Region 2 touched");
        if (!latch3Open) {
            processLatchPress(3);
        }
    }
    protected void onRegion3Touched() {
        Gdx.app.log(TAG, "Region 3 touched");
        if (!latch4Open) {
            processLatchPress(4);
        }
    }

    protected void onRegion4Touched() {
        Gdx.app.log(TAG, "Region 4 touched");
        if (!latch5Open) {
            processLatchPress(5);
        }
    }

    protected void onRegion5Touched() {
        Gdx.app.log(TAG, "Region 5 touched");
        if (!latch6Open) {
            processLatchPress(6);
        }
    }

    protected void onRegion6Touched() {
        if (latch1Open) {
            processLatchPress(7);
        }
    }

    protected void onRegion7Touched() {
        if (latch2Open) {
            processLatchPress(8);
        }
    }

    protected void onRegion8Touched() {
        if (latch3Open) {
            processLatchPress(9);
        }
    }

    protected void onRegion9Touched() {
        if (latch4Open) {
            processLatchPress(10);
        }
    }

    protected void onRegion10Touched() {
        if (latch5Open) {
            processLatchPress(11);
        }
    }

    protected void onRegion11Touched() {
        if (latch6Open) {
            processLatchPress(12);
        }
    }

    protected void onNoRegionTouched() {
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

        game.batch.begin();

        // the world is 1920 x 1200
        if (!boxOpened) {
            game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
            // Positions are measured from the top, so y 100 with a region 50 high is drawn at 1200
            // - 50 - 100 = 1050.
            if (latch1Open) game.batch.draw(latch1Region, latch1Position.x, game.VIEW_HEIGHT - latch1Region.getRegionHeight() - latch1Position.y);
            if (latch2Open) game.batch.draw(latch2Region, latch2Position.x, game.VIEW_HEIGHT - latch2Region.getRegionHeight() - latch2Position.y);
            if (latch3Open) game.batch.draw(latch3Region, latch3Position.x, game.VIEW_HEIGHT - latch3Region.getRegionHeight() - latch3Position.y);
            if (latch4Open) game.batch.draw(latch4Region, latch4Position.x, game.VIEW_HEIGHT - latch4Region.getRegionHeight() - latch4Position.y);
            if (latch5Open) game.batch.draw(latch5Region, latch5Position.x, game.VIEW_HEIGHT - latch5Region.getRegionHeight() - latch5Position.y);
            if (latch6Open) game.batch.draw(latch6Region, latch6Position.x, game.VIEW_HEIGHT - latch6Region.getRegionHeight() - latch6Position.y);
        }
        else {
            game.batch.draw(openRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
            // Region 18 gives both the place and the stretched size of the empty-slot overlay,
            // which is drawn once the key is taken.
            if (keyCollected) game.batch.draw(noKeyRegion, game.screenRegions.get(18).x, game.VIEW_HEIGHT - game.screenRegions.get(18).y - game.screenRegions.get(18).height, game.screenRegions.get(18).width, game.screenRegions.get(18).height);
        }

        game.batch.end();

        // debug shape renderer
        if(game.debugMode) {
            // Using the batch projection makes the outlines line up with the world drawing.
            game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.debugRenderer.setColor(1, 0, 0, 1);

            for (Rectangle region : game.screenRegions) {
                // The same top-to-bottom conversion as the latch overlays.
                game.debugRenderer.rect(region.x, game.VIEW_HEIGHT - region.y - region.height, region.width, region.height);
            }

            for (Polygon polygon : flippedPolygons) {
                game.debugRenderer.polygon(polygon.getVertices());
            }

            game.debugRenderer.end();
        }

        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        // The true argument centres the stage camera on the new size.
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        game.screenHelper.showScreenElements(game);
    }

    @Override
    public void hide() {
        // Regions taken from this atlas must not be drawn after it is unloaded.
        game.assetManager.unload("screens/screen068.atlas");
        game.audioManager.unloadLatchSounds();
        dispose();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput() {
        // Reinstalls this screen's multiplexer after another processor has taken input.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber) {
        game.gameState.setScreenVisited(screenNumber);
    }

    @Override
    public void saveState() {
        // Keys must match those written and read in the constructor.
        ScreenStateStore.setBoolean(screenState, "latch1Open", latch1Open);
        ScreenStateStore.setBoolean(screenState, "latch2Open", latch2Open);
        ScreenStateStore.setBoolean(screenState, "latch3Open", latch3Open);
        ScreenStateStore.setBoolean(screenState, "latch4Open", latch4Open);
        ScreenStateStore.setBoolean(screenState, "latch5Open", latch5Open);
        ScreenStateStore.setBoolean(screenState, "latch6Open", latch6Open);

        ScreenStateStore.setBoolean(screenState, "boxOpened", boxOpened);
        ScreenStateStore.setBoolean(screenState, "keyCollected", keyCollected);

        ScreenStateStore.setInt(screenState, "firstOpenedInSequence", firstInSequence);
        ScreenStateStore.setInt(screenState, "positionInSequence", positionInSequence);
    }
}
