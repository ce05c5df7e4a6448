/*
 * Builds and runs one point-and-click scene: the constructor restores or creates a stored door
 * flag, loads the scene's atlas, tap regions and dialogue, and installs input handling. Render
 * draws the background, and also a door image when the flag is set. A touch goes first to the HUD
 * stage, then to a screen adapter that maps the point into game coordinates and calls the handler
 * for the first region that contains it. Handlers either switch screens or fade in a dialogue line
 * chosen by region and held item. saveState writes the door flag back into the shared screen
 * state.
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

public class Screen001 implements SavableScreen{

    public final static String logTag = Screen001.class.getName();
    final WhatLiesUndergroundGame game;
    /**
     * Result of setUpGameScreen; false means no stored state exists yet, so the constructor must
     * create one.
     */
    private boolean visitedBefore = false;
    private TextureRegion doorRegion;
    private InputMultiplexer inputMultiplexer;
    /**
     * Read once in the constructor, where it picks which touch adapter is installed; render also
     * uses it to decide whether to draw the door image. Nothing in this class assigns it after
     * construction, so saveState writes back the value that was loaded.
     */
    private boolean doorOpen;
    /**
     * Obtained in the constructor and written by saveState, so saveState depends on the
     * constructor having run first.
     */
    private ScreenState screenState;

    public Screen001(final WhatLiesUndergroundGame game) {
        this.game = game;
        game.audio.unloadCarDriveSounds();
        // Queues the atlas and advances loading one step, so loading can proceed while state and
        // HUD are set up; finishLoading further down completes it before the atlas is fetched.
        game.assetManager.load("screens/screen001.atlas", TextureAtlas.class);
        game.assetManager.update();
        this.visitedBefore = game.screenManager.setUpGameScreen(game, 1);

        // Records this screen as current in the game state; Screen002 reads this number in its
        // constructor to learn it was entered from screen 1.
        setScreenNumber(1);
        // First visit: a closed door is stored under the key doorOpen, so later visits, and
        // Screen002, can read it.
        if (!visitedBefore) {
            Gdx.app.log(logTag, "Visited this screen before was false, so inside first section to create ScreenState");
            this.doorOpen = false;
            ScreenStateStore.markVisited(game, 1);
            this.screenState = ScreenStateStore.getOrCreateState(game, 1);
            screenState.screenData.put("doorOpen", doorOpen);
            ScreenStateStore.addState(game, screenState);
        }
        else {
            // Revisit: the stored flag decides the door state for this whole instance.
            screenState = ScreenStateStore.findState(game, 1);
            this.doorOpen = ScreenStateStore.getBoolean(screenState, "doorOpen");
        }
        game.screenManager.updateInventoryIcon(game);
        game.backButton.setTouchable(Touchable.enabled);
        game.resetHud();
        game.configureHud(true, true, 0);
        game.screenRegions = game.screenManager.getRegions(1);
        game.screenTexts = game.screenManager.loadDialogue(game, 1);
        // Blocks until the queued atlas is fully loaded; assetManager.get below fails for an asset
        // that has not finished loading.
        game.assetManager.finishLoading();
        game.screenAtlas = game.assetManager.get("screens/screen001.atlas", TextureAtlas.class);
        game.backgroundRegion = game.screenAtlas.findRegion("screen001");




        doorRegion = game.screenAtlas.findRegion("screen001-door");

        // The stage is added before the screen adapter, so a touch reaches the adapter only when
        // no HUD actor handles it.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);


        //Handle input from Screen; the active regions depend on whether the door is open
        if (!doorOpen) {
            // Door closed: regions 0 to 7 are tested in order and the first containing region wins
            // where rectangles overlap; region 8 is never tested in this state.
            game.screenInputAdapter = new InputAdapter() {
                @Override
                public boolean touchDown(int x, int y, int pointer, int button) {
                    Vector2 to = TouchPointMapper.toGamePoint(x, y, game);
                    if (TouchPointMapper.contains(to, game.screenRegions.get(0)))
                        onRegion0Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(1)))
                        onRegion1Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(2)))
                        onRegion2Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(3)))
                        onRegion3Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(4)))
                        onRegion4Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(5)))
                        onRegion5Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(6)))
                        onRegion6Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(7)))
                        onRegion7Touched();
                    else
                        onNoRegionTouched();
                    // Returning true marks every touch as handled, including touches outside all
                    // regions.
                    return true;
                }

                @Override
                public boolean touchUp(int x, int y, int pointer, int button) {
                    return true;
                }
            };
        } else{
            // Door open: regions 1, 6 and 7 drop out and region 8 is tested last. Region 9 is
            // never a tap target; render uses it only to place the door image.
            game.screenInputAdapter = new InputAdapter() {
                @Override
                public boolean touchDown(int x, int y, int pointer, int button) {
                    Vector2 to = TouchPointMapper.toGamePoint(x, y, game);
                    if (TouchPointMapper.contains(to, game.screenRegions.get(0)))
                        onRegion0Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(2)))
                        onRegion2Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(3)))
                        onRegion3Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(4)))
                        onRegion4Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(5)))
                        onRegion5Touched();
                    else if (TouchPointMapper.contains(to, game.screenRegions.get(8)))
                        onRegion8Touched();
                    else
                        onNoRegionTouched();
                    return true;
                }

                @Override
                public boolean touchUp(int x, int y, int pointer, int button) {
                    return true;
                }
            };
        }

        inputMultiplexer.addProcessor(game.screenInputAdapter);

        if (game.debug) {
            for (Rectangle screenRegion : game.screenRegions) {
                Gdx.app.log(logTag, "screenRegion: " + screenRegion.toString());
            }
        }
        game.audio.startBirdSound();
    }



    /**
     * Switches to screen 2; because the constructor set the screen number to 1, Screen002 treats
     * the player as arriving from here and shows its letterbox closed.
     */
    protected void onRegion0Touched() {
        Gdx.app.log(logTag, "Region 0 touched");
        game.screenManager.changeScreen(game, 2);
    }

    protected void onRegion1Touched() {
        Gdx.app.log(logTag, "Region 1 touched");
        // The label is set to fully transparent, given the new text, then faded in over one
        // second, so each new line appears from invisible.
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.screenTexts.getText(game, 1));
        game.messageLabel.addAction(fadeIn(1f));
    }

    protected void onRegion2Touched() {
        Gdx.app.log(logTag, "Region 2 touched");
        game.screenManager.changeScreen(game, 4);
    }

    protected void onRegion3Touched() {
        Gdx.app.log(logTag, "Region 3 touched");
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.screenTexts.getText(game, 2));
        game.messageLabel.addAction(fadeIn(1f));
    }

    protected void onRegion4Touched() {
        Gdx.app.log(logTag, "Region 4 touched");
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.screenTexts.getText(game, 3));
        game.messageLabel.addAction(fadeIn(1f));
    }

    protected void onRegion5Touched() {
        Gdx.app.log(logTag, "Region 5 touched");
        if (game.gameState.getItemCurrentlyHeld() != 4) {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 4));
            game.messageLabel.addAction(fadeIn(1f));
        }
        else {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 8));
            game.messageLabel.addAction(fadeIn(1f));
        }
    }

    protected void onRegion6Touched() {
        Gdx.app.log(logTag, "Region 6 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {//if no item held
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 5));
            game.messageLabel.addAction(fadeIn(1f));
        }
        else if  (game.gameState.getItemCurrentlyHeld() == 2){
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 6));
            game.messageLabel.addAction(fadeIn(1f));
        }
        else {//some other item held
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.screenTexts.getText(game, 7));
            game.messageLabel.addAction(fadeIn(1f));
        }
    }

    protected void onRegion7Touched() {
        Gdx.app.log(logTag, "Region 7 touched");
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.screenTexts.getText(game, 0));
        game.messageLabel.addAction(fadeIn(1f));

    }

    /**
     * Reached only through the open-door adapter, which is installed only when doorOpen was true
     * at construction; it switches to screen 14.
     */
    protected void onRegion8Touched() {
        Gdx.app.log(logTag, "Region 8 touched");
        if (doorOpen)
            game.screenManager.changeScreen(game, 14);
    }



    /**
     * Fades the message label out over one second rather than hiding it at once.
     */
    protected void onNoRegionTouched() {
        Gdx.app.log(logTag, "No region touched");
        game.messageLabel.addAction(alpha(0f, 1f));
    }

    @Override
    public void show() {
        // The bird sound is started from the constructor, from show and again from resume.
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
        if (doorOpen) {
            // The y is flipped as gameHeight - y - height, so region rectangles are measured from
            // the top edge while the batch draws from the bottom. For example, with gameHeight
            // 720, y 100 and height 200, the image's bottom edge is drawn at 420.
            game.batch.draw(doorRegion, game.screenRegions.get(9).x, game.gameHeight - game.screenRegions.get(9).y - game.screenRegions.get(9).height);
        }
        game.batch.end();

        if (game.debug) {
            // Outlines use the batch's projection and the same y flip, so they line up with the
            // drawn scene.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);

            //draw collision or tap rectangles
            for (Rectangle mr : game.screenRegions) {
                game.shapeRenderer.rect(mr.x, game.gameHeight-mr.y-mr.height, mr.width, mr.height);
            }

            game.shapeRenderer.end();
        }

        game.uiCamera.update();
        // The HUD stage is advanced and drawn last, so it always appears on top of the scene.
        game.stage.act(delta);
        game.stage.draw();

    }


    @Override
    public void resize(int width, int height) {
        // Both the game viewport and the HUD stage viewport follow the window size; the true
        // argument recentres the stage camera.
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
        // Unloads the atlas from the constructor; backgroundRegion and doorRegion come from it, so
        // this screen must not render after hide.
        game.assetManager.unload("screens/screen001.atlas");
        dispose();
    }

    @Override
    public void dispose() {
        // Only logs the asset manager diagnostics; the atlas has already been unloaded in hide.
        Gdx.app.log(logTag, "In dispose method of screen001, manager diagnostics: "+ game.assetManager.getDiagnostics());

    }

    @Override
    public void activateInput() {
        // Gives input back to this screen's multiplexer after another processor took over; the
        // multiplexer exists only once the constructor has run.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber (int i) {
        game.gameState.setScreenNumber(i);
    }

    @Override
    public void saveState() {
        // Copies the current door flag into the shared screen state under the same key the
        // constructor reads on a revisit.
        ScreenStateStore.setBoolean(screenState, "doorOpen", doorOpen);
    }
}
