/*
 * Builds screen 19, which draws a background and, when boxOpen is set, one of two extra regions
 * chosen by frogCollected. The constructor loads the screen019 atlas, copies both flags from the
 * ScreenStateStore records of screens 20 and 21, and sets up the touch regions. It also builds an
 * input chain in which the stage sees each touch before the region handler. Touches are tested
 * against regions 0 to 10 in order, and the first hit either fades in a menu string on the shared
 * message label or changes to another screen. The screen keeps no state of its own, so saveState
 * is empty.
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

public class FrogBoxScreen implements SavableScreen {

    /**
     * Shared game object that holds the assets, label, region list and managers; this screen
     * overwrites shared fields such as screenRegions, screenText and textureAtlas.
     */
    final WhatLiesUndergroundGame game;

    static public final String logTag = FrogBoxScreen.class.getName();

//  Game and stage variables
    private TextureRegion openBoxFrogRegion, openBoxEmptyRegion;
    private InputMultiplexer inputMultiplexer;
    /**
     * Top-left corner of region 11 in region coordinates, where y grows downward; render flips it
     * into the batch's bottom-up space.
     */
    private Vector2 frogPosition;
    /**
     * Both records are read only in the constructor; they belong to screens 20 and 21, not to this
     * screen.
     */
    private ScreenState frogRoomState;
    private ScreenState boxState;

//  Game state data

    private boolean boxOpen;
    /**
     * Both flags are copied once at construction and nothing here changes them, so the choice
     * render makes stays fixed for the life of this instance.
     */
    private boolean frogCollected;
    /**
     * Result of setUpGameScreen for screen 19; it decides whether the flags are reset to false or
     * read from the other screens' records.
     */
    private boolean hasSavedState = false;

    public FrogBoxScreen (final WhatLiesUndergroundGame gam) {
        game = gam;
        game.soundManager.stopTrack();

//      load required screen resources
        game.assetManager.load("screens/screen019.atlas", TextureAtlas.class);
        // update() advances loading by only one step, so the atlas is not guaranteed ready until
        // finishLoading below; the region lookups must stay after that call.
        game.assetManager.update();

//      if has save game data retrieve values
        hasSavedState = game.screenManager.setUpGameScreen(game, 19);
        setScreenNumber(19);
        // On a visit with no saved data, both flags start false and screen 19 is recorded as
        // visited.
        if (!hasSavedState) {
            boxOpen = false;
            frogCollected = false;
            ScreenStateStore.markVisited(game, 19);
        } else {
            // =================================================================
            if (ScreenStateStore.isVisited(game, 20)) {
                // A screen not yet visited has no record to read, so each flag falls back to
                // false; screen 20 supplies frogCollected and screen 21 supplies boxOpen.
                frogRoomState = ScreenStateStore.findState(game, 20);
                frogCollected = ScreenStateStore.getBoolean(frogRoomState, "frogCollected");
            } else {
                frogCollected = false;
            }
            // =================================================================
            if (ScreenStateStore.isVisited(game, 21)) {
                boxState = ScreenStateStore.getOrCreateState(game, 21);
                boxOpen = ScreenStateStore.getBoolean(boxState, "boxOpen");
            } else {
                boxOpen = false;
            }
        }

        game.screenManager.updateInventoryIcon(game);
        game.backButton.setTouchable(Touchable.enabled);

//      save game 'save' button
        game.bindBackButton();

        game.setBackButtonState(true, true, 14);

//      get the touch regions for this screen; region 11 marks where the open box is drawn
        game.screenRegions = game.screenManager.getScreenRegions(19);
        // Region 11 is never tested in touchDown; only its x and y are kept, as the draw position
        // of the overlay.
        frogPosition = new Vector2(game.screenRegions.get(11).x, game.screenRegions.get(11).y);

//      set the menu strings for this screen
        game.screenText = game.screenManager.getScreenText(game, 19);

//      move the texture atlases onto the GPU
        game.assetManager.finishLoading();

//      closed box
        game.textureAtlas = game.assetManager.get("screens/screen019.atlas", TextureAtlas.class);
        // All three lookups need the atlas to be fully loaded, which finishLoading guarantees just
        // above.
        game.backgroundRegion = game.textureAtlas.findRegion("screen019");
        openBoxFrogRegion = game.textureAtlas.findRegion("scr019-open-box-frog");
        openBoxEmptyRegion = game.textureAtlas.findRegion("scr019-open-box-no-frog");

        // The stage is added first, so its buttons and labels get each touch before the region
        // handler, which runs only if no stage processor reports the touch as handled.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);
        game.screenInputProcessor = new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {

//              convert the input click to game space
                Vector2 touchPoint = TouchPointMapper.toGameCoordinates(x, y, game);

                // Regions are checked in index order and the first one that contains the point
                // wins, so overlaps resolve to the lower index; for example, a point inside both 3
                // and 5 runs onRegion3Touched.
                if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(0))) {
                    onRegion0Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(1))) {
                    onRegion1Or2Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(2))) {
                    onRegion1Or2Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(3))) {
                    onRegion3Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(4))) {
                    onRegion4Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(5))) {
                    onRegion5Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(6))) {
                    onRegion6Or7Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(7))) {
                    onRegion6Or7Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(8))) {
                    onRegion8Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(9))) {
                    onRegion9Touched();
                } else if (TouchPointMapper.isPointInRegion(touchPoint, game.screenRegions.get(10))) {
                    onRegion10Touched();
                } else {
                    onNoRegionTouched();
                }

                // Every touch down is reported as handled, whether or not it hits a region.
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                // Touch up is consumed as well, with no action.
                return true;
            }
        };
        inputMultiplexer.addProcessor(game.screenInputProcessor);

//      region debug
        if (game.debug) {
            // In debug mode each region's bounds are logged once at construction.
            for (Rectangle screenRegion : game.screenRegions) {
                Gdx.app.log(logTag, "screenRegion: " + screenRegion.toString());
            }
        }

        game.soundManager.loadCushionSounds();
    }

    /**
     * Alpha is set to 0 at once before the text is swapped, so the new menu string fades in over
     * one second instead of appearing at full opacity; regions 3, 4, 8 and 9 follow the same
     * pattern with strings 1, 2, 3 and 3.
     */
    protected void onRegion0Touched() {

        Gdx.app.log(logTag, "Region 0 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 0));
        game.messageLabel.addAction(Actions.fadeIn(1));
    } // onRegion0Touched()

    /**
     * Regions 1 and 2 share this handler and lead to screen 24.
     */
    protected void onRegion1Or2Touched() {

        Gdx.app.log(logTag, "Region 1 or 2 touched");

        game.screenManager.changeScreen(game, 24);

    } // onRegion1Or2Touched()

    protected void onRegion3Touched() {

        Gdx.app.log(logTag, "Region 3 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 1));
        game.messageLabel.addAction(Actions.fadeIn(1));
    } // onRegion3Touched()

    protected void onRegion4Touched() {

        Gdx.app.log(logTag, "Region 4 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 2));
        game.messageLabel.addAction(Actions.fadeIn(1));
    } // onRegion4Touched()

    protected void onRegion5Touched() {

        Gdx.app.log(logTag, "Region 5 touched");
        game.screenManager.changeScreen(game, 20);
    }

    protected void onRegion6Or7Touched() {

        Gdx.app.log(logTag, "Region 6 or 7 touched");
        game.screenManager.changeScreen(game, 22);
    }

    protected void onRegion8Touched() {

        Gdx.app.log(logTag, "Region 8 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 3));
        game.messageLabel.addAction(Actions.fadeIn(1));

    }

    /**
     * Shows the same string, 3, as region 8.
     */
    protected void onRegion9Touched() {

        Gdx.app.log(logTag, "Region 9 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 3));
        game.messageLabel.addAction(Actions.fadeIn(1));

    }

    protected void onRegion10Touched() {

        Gdx.app.log(logTag, "Region 10 touched");
        game.screenManager.changeScreen(game, 23);
    }

    /**
     * Fades the label out over one second and leaves its text in place.
     */
    protected void onNoRegionTouched() {

        Gdx.app.log(logTag, "Region none touched");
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

        // The overlay is drawn only when boxOpen is set, and frogCollected picks which of the two
        // regions appears.
        if (boxOpen) {
            if (frogCollected) {
                // Region y counts down from the top while the batch draws up from the bottom left,
                // so the draw y is SCREEN_HEIGHT minus the region height minus y; with a height of
                // 1000, a 200-unit region and y of 300, the bottom edge lands at 500.
                game.batch.draw(openBoxEmptyRegion, frogPosition.x, game.SCREEN_HEIGHT -
                    openBoxEmptyRegion.getRegionHeight() - frogPosition.y);
            } else {
                game.batch.draw(openBoxFrogRegion, frogPosition.x, game.SCREEN_HEIGHT -
                    openBoxFrogRegion.getRegionHeight() - frogPosition.y);
            }
        }

        game.batch.end();

        //        shape renderer code
        if (game.debug) { // draw the regions to the screen
            // Region outlines use the batch's projection and the same top-to-bottom flip, so they
            // line up with the touch areas.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1,0,0,1);
            for (Rectangle screenRegion : game.screenRegions) {
                game.shapeRenderer.rect(screenRegion.x, game.SCREEN_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width, screenRegion.height);
            }
            game.shapeRenderer.end();
        }

        // The stage is drawn last, so the UI sits on top of the scene and the debug outlines.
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
        // After this unload, the texture regions above point into a released atlas; only the
        // constructor loads it again.
        game.assetManager.unload("screens/screen019.atlas");
        dispose();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput() {
        // Puts this screen's multiplexer back as the global input processor, with the stage still
        // ahead of the region handler.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber) {

        // Records the current screen number in the shared game state; the constructor calls it
        // with 19 right after setUpGameScreen.
        game.gameState.setScreenNumber(screenNumber);
    } // setScreenNumber()

    /**
     * This screen has no state of its own to save.
     */
    @Override
    public void saveState() {
    }

} // class
