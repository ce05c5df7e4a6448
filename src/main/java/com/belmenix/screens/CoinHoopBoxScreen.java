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

/**
 * Screen implementation module. Presents content for gameplay interaction with a
 * puzzle or scene. Assigned the number 047.
 */
public class CoinHoopBoxScreen implements SavableScreen {

    public static final String logTag = CoinHoopBoxScreen.class.getName();

    final WhatLiesUndergroundGame game;

    /**
     * The number value of the screen.
     */
    public final int screenNumber = 47;

    /**
     * Whether the state of this screen was restored from a previous visit.
     */
    private boolean restored = false;

    /**
     * The boolean to indicate the coin has been inserted.
     */
    private boolean coinInserted;

    /**
     * The boolean to indicate the hoop has been inserted.
     */
    private boolean hoopInserted;

    /**
     * The boolean to indicate the puzzle is solved and the box opened.
     */
    private boolean boxOpened;

    /**
     * The boolean to indicate the hedgehog has been collected.
     */
    private boolean hedgehogCollected;

    /**
     * The saved state of this screen.
     */
    private ScreenState flags;

    /**
     * The position of the hedgehog sprite.
     */
    private Vector2 hedgehogPosition;

    /**
     * The texture region for the box open popup.
     */
    private TextureRegion boxOpenRegion;

    /**
     * The texture region for the hedgehog creature.
     */
    private TextureRegion hedgehogRegion;

    /**
     * The texture region for the item coin.
     */
    private TextureRegion coinRegion;

    /**
     * The texture region for the item hoop.
     */
    private TextureRegion hoopRegion;

    /**
     * The texture region for the two inserted items.
     */
    private TextureRegion coinHoopRegion;

    /**
     * The input processor to handle touches to receive input for the screen.
     */
    private InputMultiplexer inputMultiplexer;

    /**
     * Loads the state and assets for the screen.
     *
     * @param g Reference to the game.
     */
    public CoinHoopBoxScreen(final WhatLiesUndergroundGame g) {
        game = g;
        game.soundManager.stopBirdSound();

        game.assetManager.load("screens/screen047.atlas", TextureAtlas.class);
        // This only starts the atlas load. The constructor goes on with other setup and blocks in
        // finishLoading before the atlas is read from the manager.
        game.assetManager.update();

        restored = game.screenManager.setUpGameScreen(g, screenNumber);

        changeScreen(screenNumber);

        // On a first visit all four flags start false and are written into a new ScreenState. The
        // later saveState calls then update that same object.
        if (! restored) {
            // initialize game state variables
            coinInserted = false;
            hoopInserted = false;
            boxOpened = false;
            hedgehogCollected = false;

            ScreenStateStore.markVisited(g, screenNumber);
            flags = ScreenStateStore.getOrCreateState(g, screenNumber);
            flags.screenData.put("coinInserted", coinInserted);
            flags.screenData.put("hoopInserted", hoopInserted);
            flags.screenData.put("boxOpened", boxOpened);
            flags.screenData.put("hedgehogCollected", hedgehogCollected);
            ScreenStateStore.addState(g, flags);
        } else {
            // restore game state variables. saved at last save point
            flags = ScreenStateStore.findState(g, screenNumber);

            // The keys must match the ones written in the branch above and in saveState, or the
            // restored flags will not line up.
            coinInserted = ScreenStateStore.getBoolean(flags, "coinInserted");
            hoopInserted = ScreenStateStore.getBoolean(flags, "hoopInserted");
            boxOpened = ScreenStateStore.getBoolean(flags, "boxOpened");
            hedgehogCollected = ScreenStateStore.getBoolean(flags, "hedgehogCollected");
        }

        game.screenManager.updateInventoryIcon(g);

        // make the overlay actor respond to touches
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.setBackButtonState(true, true, 54);

        // initialize the sensitive regions on the screen
        game.screenRegions = game.screenManager.getScreenRegions(screenNumber);
        // Only the corner of region 7 is kept, because render draws the hedgehog at its natural
        // size from this point.
        hedgehogPosition = new Vector2(game.screenRegions.get(7).x, game.screenRegions.get(7).y);

        // initialize the string table for descriptions
        game.stringTable = game.screenManager.loadDialogue(g, screenNumber);

        // manage finishing the loads of the asset manager
        game.assetManager.finishLoading();

        // instantiate the image assets
        game.screenAtlas = game.assetManager.get("screens/screen047.atlas", TextureAtlas.class);
        game.backgroundRegion = game.screenAtlas.findRegion("screen047");
        boxOpenRegion = game.screenAtlas.findRegion("scr047-box-open");
        hedgehogRegion = game.screenAtlas.findRegion("scr047-hedgehog");
        coinRegion = game.screenAtlas.findRegion("scr047-coin");
        hoopRegion = game.screenAtlas.findRegion("scr047-hoop");
        coinHoopRegion = game.screenAtlas.findRegion("scr047-coin-hoop");

        inputMultiplexer = new InputMultiplexer();
        // The multiplexer is installed while still empty. Processors are added afterwards, and
        // touches reach them in the order they are added.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // The stage is added first so its actors get each touch before the region handler. The
        // adapter always returns true, so nothing added after it would receive touches.
        inputMultiplexer.addProcessor(game.stage);

        game.inputAdapter = new InputAdapter() {
            /**
             * Responds to a finger down touch event on the device screen.
             *
             * Coordinates of the touch are subject to translation by the mapper
             * to the game draw surface.
             */
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                Vector2 pt = TouchPointMapper.toGamePoint(x, y, game);

                // Region 9 only counts as the slot once the coin is in, and this test runs before
                // every other region. A touch inside region 9 after the coin is inserted is
                // therefore handled as region 0, even where it overlaps region 1 to 7.
                if ( (TouchPointMapper.contains(pt, game.screenRegions.get(0))) ||
                        ((coinInserted) && (TouchPointMapper.contains(pt, game.screenRegions.get(9))))) {
                    onRegion0Touched();
                } else if (TouchPointMapper.contains(pt, game.screenRegions.get(1))) {
                    onRegion1Touched();
                } else if (TouchPointMapper.contains(pt, game.screenRegions.get(2))) {
                    onRegion2Touched();
                } else if (TouchPointMapper.contains(pt, game.screenRegions.get(3))) {
                    // Regions 3 and 4 are tested before region 7, so a touch that lies in both
                    // reaches onRegion3Touched. That method tests region 7 again itself, because
                    // region 7 would never be reached from here.
                    onRegion3Touched(pt);
                } else if (TouchPointMapper.contains(pt, game.screenRegions.get(4))) {
                    // region 4 is handled like region 3
                    onRegion3Touched(pt);
                } else if (TouchPointMapper.contains(pt, game.screenRegions.get(7))) {
                    onRegion7Touched();
                } else {
                    onNoRegionTouched();
                }

                // Every touch is reported as handled, including touches outside all regions.
                return true;
            }

            /**
             * Responds to a finger up touch event on the device screen.
             */
            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                return true;
            }
        };

        inputMultiplexer.addProcessor(game.inputAdapter);

        if (game.debug) {
            for (Rectangle rect : game.screenRegions) {
                Gdx.app.log(logTag, "screenRegion: " + rect.toString());
            }
        }

        game.soundManager.loadCeramicSounds();
    }

    /**
     * Handles a touch event on region 0 of the screen.
     */
    protected void onRegion0Touched() {
        Gdx.app.log(logTag, "Region 0 touched");

        // -1 means the hand is empty. Item 31 is the coin and item 32 is the hoop, as in the
        // branches below.
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // if nothing is held (hand is free)
            if ( (! hoopInserted) && (! coinInserted) ) {
                // neither inserted
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 0));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else if ( (! hoopInserted) && (coinInserted) ) {
                // only coin inserted
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 2));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else if ( (hoopInserted) && (! coinInserted) ) {
                // only hoop inserted
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 11));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else if ( (hoopInserted) && (coinInserted) && (! boxOpened) ){
                // both inserted, box hasn't been opened yet
                game.soundManager.play(game.soundManager.boxOpenSound);
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 10));
                game.messageLabel.addAction(Actions.fadeIn(1f));
                // Setting the flag here means this branch runs once. The sound and the progress
                // advance of 10 are never repeated on later touches.
                boxOpened = true;
                game.achievementManager.unlock(10);
            } else {
                // otherwise ignore the touch
                game.messageLabel.addAction(Actions.alpha(0f, 1f));
            }
        } else if (game.gameState.getItemCurrentlyHeld() == 31) {
            // if the coin is held (hand is not free)
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.stringTable.getString(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1f));

            game.soundManager.play(game.soundManager.coinInsertSound);
            // No check on coinInserted is needed, because removing item 31 from the player takes
            // it out of the hand.
            coinInserted = true;
            game.screenManager.removeItem(31, game);
        } else if (game.gameState.getItemCurrentlyHeld() == 32) {
            // if the hoop is held (hand is not free)
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.stringTable.getString(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1f));

            game.soundManager.play(game.soundManager.hoopInsertSound);
            hoopInserted = true;
            game.screenManager.removeItem(32, game);
        } else {
            // otherwise ignore the touch
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Handles a touch event on region 1 of the screen.
     */
    protected void onRegion1Touched() {
        Gdx.app.log(logTag, "Region 1 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // if nothing is held (hand is free)
            if ( (! hoopInserted) && (! coinInserted) ) {
                // neither inserted
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 3));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else if ( (! hoopInserted) && (coinInserted) ) {
                // only coin inserted
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 11));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else if ( (hoopInserted) && (! coinInserted) ) {
                // only hoop inserted
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 4));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else if ( (hoopInserted) && (coinInserted) && (! boxOpened) ){
                // both inserted, box hasn't been opened yet
                game.soundManager.play(game.soundManager.boxOpenSound);
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 10));
                game.messageLabel.addAction(Actions.fadeIn(1f));
                // This mirrors the region 0 branch. Opening from either region sets the same flag,
                // so progress only ever advances once in total.
                boxOpened = true;
                game.achievementManager.unlock(10);
            } else {
                // otherwise ignore the touch
                game.messageLabel.addAction(Actions.alpha(0f, 1f));
            }
        } else if (game.gameState.getItemCurrentlyHeld() == 32) {
            // if the hoop is held (hand is not free)
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.stringTable.getString(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1f));

            game.soundManager.play(game.soundManager.hoopInsertSound);
            hoopInserted = true;
            game.screenManager.removeItem(32, game);
        } else if (game.gameState.getItemCurrentlyHeld() == 31) {
            // if the coin is held (hand is not free)
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.stringTable.getString(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1f));

            game.soundManager.play(game.soundManager.coinInsertSound);
            coinInserted = true;
            game.screenManager.removeItem(31, game);
        } else {
            // otherwise ignore the touch
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Handles a touch event on region 2 of the screen.
     */
    protected void onRegion2Touched() {
        Gdx.app.log(logTag, "Region 2 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // if nothing is held (hand is free)
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.stringTable.getString(game, 5));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            // otherwise ignore the touch
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Handles a touch event on region 3 of the screen.
     */
    protected void onRegion3Touched(Vector2 pt) {
        Gdx.app.log(logTag, "Region 3 touched");

        // Before the box opens, regions 3 and 4 only give a description, and only to a free hand.
        if (boxOpened == false) {
            if (game.gameState.getItemCurrentlyHeld() == -1) {
                // if nothing is held (hand is free)
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 6));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                // otherwise ignore the touch
                game.messageLabel.addAction(Actions.alpha(0f, 1f));
            }
        } else {
            // Once the box is open, only the part of region 3 or 4 that also lies in region 7 does
            // anything, and that part is passed on to the hedgehog handler.
            if (TouchPointMapper.contains(pt, game.screenRegions.get(7))) {
                onRegion7Touched();
            } else {
                game.messageLabel.addAction(Actions.alpha(0f, 1f));
            }
        }
    }

    /**
     * Handles a touch event on region 7 of the screen.
     */
    protected void onRegion7Touched() {
        Gdx.app.log(logTag, "Region 7 touched");

        if (boxOpened == true) {
            // The hedgehog can be collected only once, and only with a free hand. After collection
            // both branches fall through to the fade-out.
            if ((game.gameState.getItemCurrentlyHeld() == -1) && (hedgehogCollected == false)) {
                // if nothing is held (hand is free)
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 7));
                game.messageLabel.addAction(Actions.fadeIn(1f));

                game.soundManager.play(game.soundManager.creatureCollectSound);
                hedgehogCollected = true;

                game.inventoryScreen.addItem(7);
            } else if ((game.gameState.getItemCurrentlyHeld() != -1)
                    && (hedgehogCollected == false)) {
                // if an item is held (hand is not free)
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 8));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                // otherwise ignore the touch
                game.messageLabel.addAction(Actions.alpha(0f, 1f));
            }
        } else {
            // With the box still closed, touching region 7 with a held item gives string 9. A free
            // hand gets no message.
            if (game.gameState.getItemCurrentlyHeld() != -1) {
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.stringTable.getString(game, 9));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                game.messageLabel.addAction(Actions.alpha(0f, 1f));
            }
        }
    }

    /**
     * Handles a touch event on the screen that is not on a defined region.
     */
    protected void onNoRegionTouched() {
        Gdx.app.log(logTag, "Region none touched");

        // otherwise ignore the touch
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // clear the screen ready for next set of images to be drawn
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // The whole frame is cleared because the background and overlays are redrawn from scratch
        // every frame.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // tell the camera to update its matrices.
        game.camera.update();

        // begin drawing with the sprite batch
        game.batch.begin();

        // draw the background screen
        game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

        // Exactly one panel image is drawn for the three inserted combinations, and none when
        // nothing is inserted. Once the box is open, the panel images are replaced by the open-box
        // popup.
        if (boxOpened == false) {
            if ((coinInserted == true) && (hoopInserted == false)) {
                // draw the coin display on the box panel
                game.batch.draw(coinRegion, game.screenRegions.get(6).x,
                        game.VIEW_HEIGHT - game.screenRegions.get(6).y - game.screenRegions.get(6).height,
                        game.screenRegions.get(6).width, game.screenRegions.get(6).height);
            }

            if ((coinInserted == false) && (hoopInserted == true)) {
                // draw the hoop display on the box panel
                game.batch.draw(hoopRegion, game.screenRegions.get(6).x,
                        game.VIEW_HEIGHT - game.screenRegions.get(6).y - game.screenRegions.get(6).height,
                        game.screenRegions.get(6).width, game.screenRegions.get(6).height);
            }

            if ((coinInserted == true) && (hoopInserted == true)) {
                // draw the hoop and coin display on the box panel
                game.batch.draw(coinHoopRegion, game.screenRegions.get(6).x,
                        game.VIEW_HEIGHT - game.screenRegions.get(6).y - game.screenRegions.get(6).height,
                        game.screenRegions.get(6).width, game.screenRegions.get(6).height);
            }
        } else {
            // draw the box open popup
            game.batch.draw(boxOpenRegion, game.screenRegions.get(5).x,
                    game.VIEW_HEIGHT - game.screenRegions.get(5).y - game.screenRegions.get(5).height,
                    game.screenRegions.get(5).width, game.screenRegions.get(5).height);

            if ( hedgehogCollected == false ) {
                // draw the hedgehog creature on the background screen
                game.batch.draw(hedgehogRegion, hedgehogPosition.x,
                        game.VIEW_HEIGHT - hedgehogRegion.getRegionHeight() - hedgehogPosition.y);
            }
        }

        game.batch.end();

        // render the debug lines to show where the regions are
        if (game.debug) {
            // The debug outlines share the batch projection, so they line up with the drawn
            // images. They use the same y flip as the images.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle rect : game.screenRegions) {
                game.shapeRenderer.rect(rect.x, game.VIEW_HEIGHT - rect.y - rect.height, rect.width, rect.height);
            }
            game.shapeRenderer.end();
        }

        // draw the overlay stage
        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.viewport.update(width, height);
        // Passing true recentres the stage camera, so the overlay stays aligned after a resize.
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        // empty definition
    }

    @Override
    public void resume() {
        // The saved screen state is restored whenever the application resumes.
        game.screenManager.showScreenElements(game);
    }

    @Override
    public void hide() {
        // unload the asset associated with this screen
        game.assetManager.unload("screens/screen047.atlas");

        this.dispose();
    }

    @Override
    public void dispose() {
        // empty definition
    }

    @Override
    public void activateInput() {
        // This reinstalls the multiplexer, for example after another input processor has taken
        // over input.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Marks the game state that the current screen has changed to a new screen.
     *
     * @param sn The screen number.
     */
    public void changeScreen(int sn) {
        // The player's screen number is set before state lookup and input setup, so later code
        // sees this screen as the current one.
        game.gameState.setScreenNumber(sn);
    }

    @Override
    public void saveState() {
        // Only the four flags are saved. The hedgehog position and the images are rebuilt from the
        // screen regions and the atlas on construction.
        ScreenStateStore.setBoolean(flags, "coinInserted", coinInserted);
        ScreenStateStore.setBoolean(flags, "hoopInserted", hoopInserted);
        ScreenStateStore.setBoolean(flags, "boxOpened", boxOpened);
        ScreenStateStore.setBoolean(flags, "hedgehogCollected", hedgehogCollected);
    }

}
