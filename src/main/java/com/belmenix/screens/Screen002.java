/*
 * Runs a door-and-letterbox scene whose look depends on two flags: letterboxOpen, stored in this
 * screen's own state, and doorOpen, read from screen 1's stored state. The constructor reads the
 * previous screen number before overwriting it, resolves both flags, and loads one of two atlases;
 * letterboxOpenedAtStart records which one, so render and hide use matching regions. A touch goes
 * to the HUD stage first, then to an adapter that picks a set of live regions from the current
 * flags. Opening or closing the letterbox changes the flag and reloads this screen through
 * changeScreen so the other atlas is shown, and saveState writes the flag back.
 */
package com.belmenix.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;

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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class Screen002 implements SavableScreen {

    public final static String logTag = Screen002.class.getName();
    final WhatLiesUndergroundGame game;
    private boolean visitedBefore = false;
    private boolean letterboxOpen; //current state of the letterbox
    private TextureRegion letterboxOpenRegion; //the image for the open letterbox
    private TextureRegion letterboxClosedRegion;
    private InputMultiplexer inputMultiplexer;
    private boolean doorOpen;
    private ScreenState screenState;
    /**
     * True when the constructor loaded the open-letterbox atlas. Unlike letterboxOpen, it never
     * changes after construction, so render and hide keep using the regions and the atlas file
     * that were actually loaded.
     */
    private boolean letterboxOpenedAtStart;
    /**
     * Screen 1's stored state, read only to get its doorOpen flag.
     */
    private ScreenState doorScreenState;
    /**
     * Number of the screen the player arrived from; it is captured before setScreenNumber(2)
     * replaces it in the game state.
     */
    private int screenNumber;

    public Screen002(final WhatLiesUndergroundGame game) {
        this.game = game;
        game.audio.unloadCarDriveSounds();
        // Must run before setScreenNumber below, which would otherwise overwrite the value with 2.
        this.screenNumber = game.gameState.getScreenNumber();
        this.visitedBefore = game.screenManager.setUpGameScreen(game, 2);

        setScreenNumber(2);

        //Use two different atlases, one depicting an open letterbox, another w/ a closed letterbox
        if (!visitedBefore) {
            // First visit: both flags start false and the closed-letterbox atlas is loaded; screen
            // 1's door state is not read on this path.
            letterboxOpen = false;
            letterboxOpenedAtStart = false;
            ScreenStateStore.markVisited(game, 2);
            this.screenState = ScreenStateStore.getOrCreateState(game, 2);
            screenState.screenData.put("letterboxOpen", letterboxOpen);
            ScreenStateStore.addState(game, screenState);
            this.doorOpen = false;

            game.assetManager.load("screens/screen002a.atlas", TextureAtlas.class);
            game.assetManager.update();
        } else {
            screenState = ScreenStateStore.findState(game, 2);
            letterboxOpen = ScreenStateStore.getBoolean(screenState, "letterboxOpen");
            // Screen 1's state may not exist yet; without it, the door counts as closed.
            if (ScreenStateStore.isVisited(game, 1)) {
                doorScreenState = ScreenStateStore.findState(game, 1);
                doorOpen = ScreenStateStore.getBoolean(doorScreenState, "doorOpen");
            } else
                doorOpen = false;


            //if came from screen 3, the letterbox is open
            if (screenNumber == 3)
                letterboxOpen = true;

            //if came from screen 1, set it back to closed even if open
            if (screenNumber == 1)
                letterboxOpen = false;

            // By this point letterboxOpen holds the stored value, forced open when arriving from
            // screen 3 or closed when arriving from screen 1. When screen 2 reloads itself, the
            // previous number is 2, so the stored value stands. Atlas b holds the open letterbox
            // and atlas a the closed one.
            if (letterboxOpen) {
                letterboxOpenedAtStart = true;
                game.assetManager.load("screens/screen002b.atlas", TextureAtlas.class);
                game.assetManager.update();
            }
            else {
                letterboxOpenedAtStart = false;
                game.assetManager.load("screens/screen002a.atlas", TextureAtlas.class);
                game.assetManager.update();
            }

            Gdx.app.log(logTag, "Loading screen not for 1st time, value of letterboxOpen: " + letterboxOpen);
        }

        game.screenManager.updateInventoryIcon(game);
        game.backButton.setTouchable(Touchable.enabled);
        game.resetHud();
        game.configureHud(true, true, 1);
        game.screenRegions = game.screenManager.getRegions(2);
        game.screenTexts = game.screenManager.loadDialogue(game, 2);
        // Blocks until the atlas queued above has finished loading, so the get calls below can
        // succeed.
        game.assetManager.finishLoading();

        // Only the overlay region that matches the loaded atlas is fetched, and the other stays
        // null. Render therefore chooses by letterboxOpenedAtStart, which equals letterboxOpen at
        // this point.
        if (letterboxOpen) {
            game.screenAtlas = game.assetManager.get("screens/screen002b.atlas", TextureAtlas.class);
            game.backgroundRegion = game.screenAtlas.findRegion("screen002-bo");
            letterboxOpenRegion = game.screenAtlas.findRegion("screen002-bodo");

        } else {
            game.screenAtlas = game.assetManager.get("screens/screen002a.atlas", TextureAtlas.class);
            game.backgroundRegion = game.screenAtlas.findRegion("screen002");
            letterboxClosedRegion = game.screenAtlas.findRegion("screen002-bcdo");
        }
        // The stage is added before the adapter, so scene regions receive only touches that no HUD
        // actor handles.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);




        // The flags are read on every touch, and region 0 (the flap) is tested first in each of
        // the four combinations. With the door open, regions 0 and 5 are live whatever the
        // letterbox state. With the door closed, regions 1 and 2 are live while the letterbox is
        // closed, and regions 3 and 4 while it is open.
        game.screenInputAdapter = new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                Vector2 to = TouchPointMapper.toGamePoint(x, y, game);
                if (!letterboxOpen && !doorOpen) {
                    if (TouchPointMapper.contains(to, game.screenRegions.get(0)))
                        onFlapTouched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(1)))
                        onRegion1Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(2)))
                        onRegion2Touched();
                    else
                        onNoRegionTouched();
                }
                else if (letterboxOpen && !doorOpen) {
                    //when door is closed, but the letter box is open
                    if (TouchPointMapper.contains(to, game.screenRegions.get(0)))
                        onFlapTouched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(3)))
                        onRegion3Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(4)))
                        onRegion4Touched();
                    else
                        onNoRegionTouched();
                }
                else if (doorOpen && !letterboxOpen){
                    if (TouchPointMapper.contains(to, game.screenRegions.get(0)))
                        onFlapTouched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(5)))
                        onRegion5Touched();
                    else
                        onNoRegionTouched();
                }
                else if (doorOpen && letterboxOpen){
                    if (TouchPointMapper.contains(to, game.screenRegions.get(0)))
                        onFlapTouched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(5)))
                        onRegion5Touched();
                    else
                        onNoRegionTouched();
                }

                // Every touch is consumed, including touches that match no region.
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                return true;
            }
        };

        inputMultiplexer.addProcessor(game.screenInputAdapter);

        if (game.debug) {
            for (Rectangle screenRegion : game.screenRegions) {
                Gdx.app.log(logTag, "screenRegion: " + screenRegion.toString());
            }
        }
        game.audio.loadKeypadSounds();

        Gdx.app.log(logTag, "AssetManager Diagnostic at end of screen constructor: " + game.assetManager.getDiagnostics());

        Gdx.app.log(logTag, "Value of doorOpen: " + doorOpen + ", letterboxOpenedAtStartOfScreen" + letterboxOpenedAtStart );
    }


    protected void onFlapTouched() {
        Gdx.app.log(logTag, "Letter box flap screen002, manager diagnostics: " + game.assetManager.getDiagnostics());
        Gdx.app.log(logTag, "Region 0 touched");
        if (doorOpen && (game.gameState.getItemCurrentlyHeld() == -1)) {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 6));
            game.messageLabel.addAction(fadeIn(1f));
        }
        else if (letterboxOpen && (game.gameState.getItemCurrentlyHeld() == -1)) {//if no item held
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 6));
            game.messageLabel.addAction(fadeIn(1f));
        }
        else if (letterboxOpen){
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 9));
            game.messageLabel.addAction(fadeIn(1f));
        }
        else if (!letterboxOpen && (game.gameState.getItemCurrentlyHeld() == 0)){
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 1));

            game.messageLabel.addAction(fadeIn(1f));
        }
        else if (!letterboxOpen && game.gameState.isItemCurrentlyHeld()){
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 2));

            game.messageLabel.addAction(fadeIn(1f));
        }
        else if (!letterboxOpen && (game.gameState.getItemCurrentlyHeld() == -1)){
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 0));
            game.messageLabel.addAction(fadeIn(1f));
        }
    }

    protected void onRegion1Touched() {
        Gdx.app.log(logTag, "Region 1 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {//if no item held
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 3));
            game.messageLabel.addAction(fadeIn(1f));
        }
        else if  (game.gameState.getItemCurrentlyHeld() == 2){
            //play the sound, mark the letterbox open, then reload the screen so the open letterbox is drawn
            game.audio.playSound(game.audio.letterboxOpenSound);
            this.letterboxOpen = true;
            game.screenManager.cancelHeldItem(game);
            game.screenManager.changeScreen(game, 2);
        }
        else {//some other item held
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 8));
            game.messageLabel.addAction(fadeIn(1f));
        }
    }

    protected void onRegion2Touched() {
        Gdx.app.log(logTag, "Region 2 touched");
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.screenTexts.getText(game, 4));
        game.messageLabel.addAction(fadeIn(1f));
    }

    protected void onRegion3Touched() {
        Gdx.app.log(logTag, "Region 3 touched");
        game.screenManager.changeScreen(game, 3);
    }

    protected void onRegion4Touched() {
        Gdx.app.log(logTag, "Region 4 touched");
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.screenTexts.getText(game, 7));
        game.messageLabel.addAction(fadeIn(1f));
    }

    protected void onRegion5Touched() {
        if (doorOpen && letterboxOpen){

            game.audio.playSound(game.audio.letterboxCloseSound);
            this.letterboxOpen = false;
            game.screenManager.changeScreen(game, 2);//redraw
        }
        Gdx.app.log(logTag, "Region 5 touched");
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.screenTexts.getText(game, 5));
        game.messageLabel.addAction(fadeIn(1f));
    }


    /**
     * Fades the message label out over one second.
     */
    protected void onNoRegionTouched() {
        Gdx.app.log(logTag, "Region none touched");
        game.messageLabel.addAction(alpha(0f, 1f));
    }


    @Override
    public void show() {
        game.audio.startBirdSound();
    }
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();
        game.batch.begin();
        // draw everything
        game.batch.draw(game.backgroundRegion, 0, 0, game.gameWidth, game.gameHeight);
        // The overlay is drawn only with the door open, using region 6's x, y, width and height
        // directly. letterboxOpenedAtStart selects the region that was fetched from the loaded
        // atlas, so the null one is never drawn.
        if (letterboxOpenedAtStart && doorOpen)
            game.batch.draw(letterboxOpenRegion, game.screenRegions.get(6).x, game.screenRegions.get(6).y, game.screenRegions.get(6).width, game.screenRegions.get(6).height);
        if (!letterboxOpenedAtStart && doorOpen)
            game.batch.draw(letterboxClosedRegion, game.screenRegions.get(6).x, game.screenRegions.get(6).y, game.screenRegions.get(6).width, game.screenRegions.get(6).height);

        game.batch.end();

        if (game.debug) {
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);

            //draw collision or tap rectangles
            for (Rectangle mr : game.screenRegions) {
                // Debug outlines flip y as gameHeight - y - height; for example, with gameHeight
                // 720, y 100 and height 200, the rectangle is drawn from 420.
                game.shapeRenderer.rect(mr.x, game.gameHeight-mr.y-mr.height, mr.width, mr.height);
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
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        game.audio.startBirdSound();
        game.screenManager.restore(game);

    }

    @Override
    public void hide() {
        // Unloads whichever atlas the constructor loaded; letterboxOpen could name the other file
        // after a touch has changed it.
        if (letterboxOpenedAtStart)
            game.assetManager.unload("screens/screen002b.atlas");
        else
            game.assetManager.unload("screens/screen002a.atlas");

        // When leaving with the letterbox still open while the game state names screen 1 as
        // current, the close sound plays. This matches the constructor's rule that arriving from
        // screen 1 shows the letterbox closed.
        if (letterboxOpen && game.gameState.getScreenNumber() == 1)
            game.audio.playSound(game.audio.letterboxCloseSound, 0.5f, -0.3f, 1.2f, 1.22f);
        dispose();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void activateInput() {
        // Gives input back to this screen's multiplexer; it exists only once the constructor has
        // run.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber (int i) {
        game.gameState.setScreenNumber(i);
    }

    @Override
    public void saveState() {
        // Only letterboxOpen is stored here; doorOpen belongs to screen 1's state and is never
        // written from this class.
        ScreenStateStore.setBoolean(screenState, "letterboxOpen", letterboxOpen);
        Gdx.app.log(logTag, "Just update 'letterboxOpen' here. value of screenState.screenData is: " + screenState.screenData.toString());
    }
}
