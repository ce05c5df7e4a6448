/*
 * Runs screen 52, a room whose touch areas show messages, play sounds and hand out items 20 and 37
 * depending on what the player holds. The constructor does all the setup. It starts the atlas
 * load, asks the screen helper whether saved state was restored, records the screen number, and
 * sets the back button. It then fills the shared game fields (regions, text provider, atlas,
 * background) and installs a two-stage input multiplexer. Touches are mapped to game coordinates
 * and sent to exactly one handler per touch. The screen keeps no state of its own, so nothing is
 * saved and hide only unloads the atlas.
 */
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
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class Screen052 implements SavableScreen {
    /**
     * Tag for every log line this screen writes, including the per-region touch logs and the debug
     * region dump.
     */
    public static final String logTag = Screen052.class.getName();

    // Screen-specific state fields:
    private boolean restored = false;

    /**
     * Shared game instance. This screen overwrites its public fields (screenRegions, textProvider,
     * atlas, background, inputHandler), so those hold screen 52's values until another screen
     * replaces them.
     */
    final WhatLiesUndergroundGame game;

    // Primary Scene2D input multiplexer:
    private InputMultiplexer inputMultiplexer;

    /**
     * Constructor for Screen.
     * @param game  Main game instance.
     */
    public Screen052(final WhatLiesUndergroundGame game) {
        this.game = game;

        // load the screen atlas:
        game.assetManager.load("screens/screen052.atlas", TextureAtlas.class);
        // Advances the asset queue one step so loading starts early. The atlas is only fetched
        // after the blocking finishLoading call further down.
        game.assetManager.update();

        // have we restored a saved state for this screen?
        restored = game.screenHelper.setUpGameScreen(game, 52);

        // state setup:
        setScreenNumber(52);
        // Only a first visit calls markVisited. There are no screen fields to default here because
        // this screen stores nothing.
        if (!restored) {
            // new state haven't been here yet; initialize this screen's new state to defaults:
            ScreenStateStore.markVisited(game, 52);
        }

        game.screenHelper.prepare(game);

        // Bind back button now and toggle it active
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();

        // The arguments are passed unchanged to the game; their meaning lives in
        // setBackButtonState.
        game.setBackButtonState(true, true, 51);

        // initialize screen from screen helper:
        game.screenRegions = game.screenHelper.getRegions(52);

        // complete loading the images:
        game.assetManager.finishLoading();

        game.textProvider = game.screenHelper.createTextProvider(game, 52);

        // AssetManager.get throws if the asset has not finished loading, so this lookup must stay
        // after finishLoading.
        game.atlas = game.assetManager.get("screens/screen052.atlas", TextureAtlas.class);
        game.background = game.atlas.findRegion("screen052");

        // incorporate the game stage into the primary input multiplexer:
        inputMultiplexer = new InputMultiplexer();
        // The multiplexer is installed while still empty. That works because it consults its
        // processor list only when an event arrives, and both processors are added before the
        // constructor returns.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // make game.stage the first input processor:
        inputMultiplexer.addProcessor(game.stage);

        // InputAdapter class that will handle our screen region touches:
        game.inputHandler = new InputAdapter() {
            // Tests the regions in the fixed order 0, 1, 2, 4, 5, 6, 3, 7, 8, and the first hit
            // wins. Where rectangles overlap, the earlier one in this order takes the touch: a
            // point inside both 6 and 3 goes to region 6. A point outside all of them falls
            // through to the none handler. Every test in the chain needs entries 0 through 8 in
            // the region list.
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                // Converts raw screen pixel coordinates into the game coordinate space the region
                // rectangles are defined in.
                Vector2 touchPoint = TouchPointMapper.toGamePoint(x, y, game);

                if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(0))) {
                    onRegion0Touched();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(1))) {
                    onRegion1Touched();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(2))) {
                    onRegion2Touched();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(4))) {
                    onRegion4Touched();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(5))) {
                    onRegion5Touched();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(6))) {
                    onRegion6Touched();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(3))) {
                    onRegion3Touched();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(7))) {
                    onRegion7Touched();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(8))) {
                    onRegion8Touched();
                } else {
                    onRegionNoneTouched();
                }

                // Returning true consumes every touch that reaches this handler, even one outside
                // all regions. The stage is first in the multiplexer, so an actor such as the back
                // button gets the touch before this code.
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // Releases are consumed too, so no processor after this one sees them.
                return true;
            }

        };
        inputMultiplexer.addProcessor(game.inputHandler);

        if (game.debugMode) {
            //log the screen regions
            for (Rectangle region : game.screenRegions) {
                Gdx.app.log(logTag, "screenRegion: " + region.toString());
            }
        }

        game.audio.play(game.audio.SOUND_ROOM_ENTER,false,0.1f);
        game.audio.play(game.audio.SOUND_ROOM_AMBIENCE,true, 0.1f);

        game.audio.loadWardrobeSounds();
    }

    /**
     * Shows text 0 only with an empty hand; holding anything just fades the label out. The message
     * pattern used by every handler snaps the label to transparent, swaps the text, then fades it
     * in over one second.
     */
    protected void onRegion0Touched() {
        Gdx.app.log(logTag, "Region 0 touched");

        // The value -1 is what every handler on this screen tests for an empty hand.
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // fade out and back in:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * With an empty hand, the first touch plays the grab sound, shows text 1 and adds item 20;
     * later touches show text 2. Holding item 20 shows text 11, holding item 29 shows text 10, and
     * any other item just fades the label.
     */
    protected void onRegion1Touched() {
        Gdx.app.log(logTag, "Region 1 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // have we collected this already?
            if (!game.gameState.hasItemBeenCollected(20)) {
                game.audio.play(game.audio.SOUND_GRAB, 0.7f, 0.15f);

                // fade out, change, then fade back in:
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 1));
                game.messageLabel.addAction(Actions.fadeIn(1f));

                // The message is set before the item is added, so the label text does not depend
                // on what addItem does.
                game.inventoryScreen.addItem(20);
            } else {
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 2));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            }

        } else if (game.gameState.getItemCurrentlyHeld() == 20) {
            // show special message:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 11));
            game.messageLabel.addAction(Actions.fadeIn(1f));

        } else if (game.gameState.getItemCurrentlyHeld() == 29) {
            // show special message:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 10));
            game.messageLabel.addAction(Actions.fadeIn(1f));

        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Gives the same item 20 and the same texts 1 and 2 as region 1, but has no replies for held
     * items. Because region 1 is tested first, any overlap between the two rectangles goes to
     * region 1.
     */
    protected void onRegion2Touched() {
        Gdx.app.log(logTag, "Region 2 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // have we collected this already?
            if (!game.gameState.hasItemBeenCollected(20)) {
                game.audio.play(game.audio.SOUND_GRAB, 0.7f, 0.15f);

                // fade out, change, then fade back in:
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 1));
                game.messageLabel.addAction(Actions.fadeIn(1f));

                game.inventoryScreen.addItem(20);
            } else {
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 2));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            }

        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    protected void onRegion3Touched() {
        Gdx.app.log(logTag, "Region 3 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // show the region's message:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 3));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Unlike regions 0, 3, 7 and 8, holding an unmatched item still shows a message (text 12)
     * instead of just fading. Holding item 4 shows text 13.
     */
    protected void onRegion4Touched() {
        Gdx.app.log(logTag, "Region 4 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // Regions 4, 5 and 6 play this same sound and differ only in the argument values
            // passed.
            game.audio.play(game.audio.pocket1Sound, 1.0f, 0.0f, 0.97f, 0.99f);

            // fade out, change, then fade back in:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 4));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else if (game.gameState.getItemCurrentlyHeld() == 4) {
            // fade out, change, then fade back in:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 13));
            game.messageLabel.addAction(Actions.fadeIn(1f));

        } else {
            // show generic message
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 12));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * Same branches as region 4, with text 5 for an empty hand.
     */
    protected void onRegion5Touched() {
        Gdx.app.log(logTag, "Region 5 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.audio.play(game.audio.pocket1Sound, 1.0f, -0.05f, 0.99f, 1.01f);

            // fade out, change, then fade back in:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 5));
            game.messageLabel.addAction(Actions.fadeIn(1f));

        } else if (game.gameState.getItemCurrentlyHeld() == 4) {
            // fade out, change, then fade back in:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 13));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            // show generic message
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 12));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * With an empty hand, the first touch plays the pickup sound, shows text 6 and adds item 37.
     * Repeat touches play the pocket sound and show text 7. Held items follow the same 13/12 split
     * as regions 4 and 5.
     */
    protected void onRegion6Touched() {
        Gdx.app.log(logTag, "Region 6 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // have we collected this already?
            if (!game.gameState.hasItemBeenCollected(37)) {
                game.audio.play(game.audio.SOUND_PICKUP);

                // fade out, change, then fade back in:
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 6));
                game.messageLabel.addAction(Actions.fadeIn(1f));

                game.inventoryScreen.addItem(37);

            } else {
                game.audio.play(game.audio.pocket1Sound, 1.0f, 0.05f, 0.99f, 1.01f);

                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 7));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            }
        } else if (game.gameState.getItemCurrentlyHeld() == 4) {
            // fade out, change, then fade back in:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 13));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            // show generic message
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 12));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * Plays the knock sound and shows text 8, but only with an empty hand.
     */
    protected void onRegion7Touched() {
        Gdx.app.log(logTag, "Region 7 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.audio.play(game.audio.knockSound, 1.0f, 0.1f);

            // fade out, change, then fade back in:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 8));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    protected void onRegion8Touched() {
        Gdx.app.log(logTag, "Region 8 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // show the region's message:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 9));
            game.messageLabel.addAction(Actions.fadeIn(1f));

        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Reached for any touch outside regions 0 through 8; it only hides the current message.
     */
    protected void onRegionNoneTouched() {
        Gdx.app.log(logTag, "Region none touched");

        // just fade out:
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }

    @Override
    public void show() {
    }

    /**
     * Draws in three layers: the background stretched to the full view size, optional debug
     * outlines, and then the Scene2D stage holding the message label.
     */
    @Override
    public void render(float delta){
        // Clear screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Set up main screen coordinates & draw the background
        game.stageCamera.update();
        game.batch.begin();
        game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        game.batch.end();

        if (game.debugMode) {
            // The outlines use the batch's projection so they line up with the background drawn
            // just before.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());

            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle region : game.screenRegions) {
                // Region rectangles keep y measured down from the top, so y is flipped for
                // drawing. With a view height of 600, a region at y 100 with height 50 is outlined
                // with its bottom edge at 450.
                game.shapeRenderer.rect(region.x, game.VIEW_HEIGHT - region.y - region.height, region.width, region.height);
            }
            game.shapeRenderer.end();
        }

        // Set up message label on the UI coordinates:
        game.uiCamera.update();
        // act must run before draw. It advances the label's alpha and fade-in actions by delta,
        // and without it messages would never appear or fade.
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        // The true argument recenters the stage camera on the new viewport size.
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
        // game.atlas and game.background still point into this atlas after the unload, so they
        // must be replaced before anything draws them again.
        game.assetManager.unload("screens/screen052.atlas");
        dispose();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void activateInput() {
        // Reinstalls the multiplexer built in the constructor, so this screen's stage and region
        // handler receive input again after another processor has been active.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber) {
        // Forwards to the game state, which holds the current screen number.
        game.gameState.setScreenNumber(screenNumber);
    }

    /**
     * Intentionally empty, since all item progress here is read from game state.
     */
    @Override
    public void saveState() {
        // no screen state to save
    }
}
