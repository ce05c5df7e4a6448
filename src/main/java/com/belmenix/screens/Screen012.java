/*
 * Builds scene 12, a scene whose regions answer mostly with messages chosen by the item the player
 * holds. The constructor loads the background atlas, region rectangles and message set into shared
 * fields on the game object. It then installs an input chain in which the stage sees each touch
 * before a listener that maps the touch to game coordinates and tests the rectangles in index
 * order. Each region handler reads getItemCurrentlyHeld, picks a message index and swaps it into
 * the shared message label, while a miss fades the label out. render draws the stretched
 * background, optional debug outlines and then the stage, and hide releases the atlas.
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

public class Screen012 implements SavableScreen {
    public static final String TAG = Screen012.class.getName();

    /**
     * Shared game object. The constructor writes this scene's regions, messages, atlas, background
     * region and touch listener into its fields, replacing whatever the previous scene left there.
     */
    final WhatLiesUndergroundGame game;

    /**
     * Created once in the constructor. activateInput reinstalls this same instance, so replacing
     * it later would leave activateInput pointing at a stale chain.
     */
    private InputMultiplexer inputMultiplexer;
    /**
     * Set in the constructor from setUpGameScreen before this visit is recorded. Nothing else in this
     * class reads it.
     */
    private boolean fromCache = false;

    public Screen012(final WhatLiesUndergroundGame game) {
        this.game = game;
        // load only queues the atlas and update lets loading begin while setup continues.
        // finishLoading below blocks until the atlas is ready, which the asset manager's get
        // requires.
        this.game.assetManager.load("screens/screen012.atlas", TextureAtlas.class);
        this.game.assetManager.update();
        // setUpGameScreen reports whether the scene is being set up from cache, and only a false
        // result records the visit.
        this.fromCache = this.game.screenNavigator.setUpGameScreen(this.game, 12);
        // Writes 12 into the shared game state before the visit is recorded and before prepare
        // runs.
        this.setScreenNumber(12);
        if (!this.fromCache) ScreenStateStore.markVisited(this.game, 12);
        this.game.screenNavigator.prepare(this.game);
        this.game.backButton.setTouchable(Touchable.enabled);
        this.game.bindBackButton();
        this.game.setScreenFlags(true, true, 11);
        // Must be loaded before the listener and render use it. A touch that misses rectangles 0
        // to 5 reads index 6, so the list needs at least seven entries.
        this.game.regions = this.game.screenNavigator.loadRegions(12);
        this.game.messages = this.game.screenNavigator.loadMessages(this.game, 12);
        this.game.assetManager.finishLoading();
        this.game.screenAtlas = this.game.assetManager.get("screens/screen012.atlas", TextureAtlas.class);
        this.game.screenRegion = this.game.screenAtlas.findRegion("screen012");
        this.inputMultiplexer = new InputMultiplexer();
        // The stage is added ahead of the region listener. The multiplexer stops at the first
        // processor that returns true, so a touch the stage handles never reaches the region
        // tests.
        Gdx.input.setInputProcessor(this.inputMultiplexer);
        this.inputMultiplexer.addProcessor(this.game.stage);
        // Kept on the game object rather than locally, replacing the previous scene's listener
        // there.
        this.game.touchListener = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                Vector2 gamePoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
                // Tests run in index order and the first hit wins, so where rectangles overlap the
                // lower index takes the touch. Regions 1 and 2 share one handler, as do regions 4
                // and 5.
                if (TouchPointMapper.contains(gamePoint, game.regions.get(0))) {
                    onRegion0Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(1))) {
                    onRegion1Or2Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(2))) {
                    onRegion1Or2Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(3))) {
                    onRegion3Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(4))) {
                    onRegion4Or5Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(5))) {
                    onRegion4Or5Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(6))) {
                    onRegion6Touched();
                } else {
                    onNoRegionTouched();
                }
                // Every touch-down is consumed, hit or miss.
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // touchUp is consumed with no action, so all responses happen on touch-down.
                return true;
            }
        };
        this.inputMultiplexer.addProcessor(this.game.touchListener);
        if (this.game.debugMode) {
            for (Rectangle r : this.game.regions) {
                Gdx.app.log(TAG, "screenRegion: " + r.toString());
            }
        }
        // Ladder sounds are loaded last, and Screen014's constructor unloads them.
        this.game.audio.loadLadderSounds();
    }

    /**
     * Maps the held item to a message index. Several items share a message: 2, 22 and 23 give
     * message 1; 17 and 18 give message 4; 35 to 38 give message 17; any unlisted value gives
     * message 2. For example, holding item 26 shows message 5, and holding item 40 shows message
     * 2.
     */
    protected void onRegion0Touched() {
        Gdx.app.log(TAG, "Region 0 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // Each branch repeats three steps. The instant alpha(0) is added before the one-second
            // fadeIn, so on the next stage act it makes the label transparent first, and the fade
            // then starts from zero rather than from the old text's opacity.
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
            // The padlock sound plays only in the -1 branch, so no other held value triggers audio
            // here.
            game.audio.playSound(game.audio.padlockClatterSound);
        } else if (game.gameState.getItemCurrentlyHeld() == 2) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 5) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 3));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 15) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 16));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 17) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 4));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 18) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 4));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 22) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 23) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 26) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 5));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 23) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 35 ||
                game.gameState.getItemCurrentlyHeld() == 36 ||
                game.gameState.getItemCurrentlyHeld() == 37 ||
                game.gameState.getItemCurrentlyHeld() == 38) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 17));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Same pattern with fewer cases: -1 gives message 9, item 18 gives message 10, item 17 gives
     * message 11, and anything else gives message 12.
     */
    protected void onRegion1Or2Touched() {
        Gdx.app.log(TAG, "Region 1 or 2 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 9));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 18) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 10));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 17) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 11));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 12));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * -1 gives message 15, and any other held value falls back to message 2.
     */
    protected void onRegion3Touched() {
        Gdx.app.log(TAG, "Region 3 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 15));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * -1 gives message 6, item 15 gives message 7, item 18 gives message 8, and anything else
     * gives message 2.
     */
    protected void onRegion4Or5Touched() {
        Gdx.app.log(TAG, "Region 4 or 5 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 6));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 15) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else if (game.gameState.getItemCurrentlyHeld() == 18) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 8));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * -1 gives message 13 and anything else gives message 14, so this region's fallback differs
     * from the message 2 used by regions 0, 3, 4 and 5.
     */
    protected void onRegion6Touched() {
        Gdx.app.log(TAG, "Region 6 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 13));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 14));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    protected void onNoRegionTouched() {
        Gdx.app.log(TAG, "Region none touched");
        // Fades the label out over one second from its current opacity without touching its text.
        // The old message stays set, invisibly, until a region handler replaces it and snaps the
        // alpha back to zero.
        game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
    }

    @Override
    public void show() {
        // Bird sound starts every time the scene is shown, and resume restarts it too. Screen014
        // and Screen015 stop it in their constructors.
        game.audio.startBirdSound();
    }

    @Override
    public void render(float delta) {
        // Clears to black, then stretches the background to VIEW_WIDTH by VIEW_HEIGHT whatever the
        // atlas region's own size. The stage is drawn last, so its actors sit on top.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();
        game.batch.begin();
        game.batch.draw(game.screenRegion, 0f, 0f, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        game.batch.end();
        if (game.debugMode) {
            // The outlines borrow the batch projection so that they line up with the background.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1f, 0f, 0f, 1f);
            // Example of the flip: with a view height of 720, a rectangle at y 100 with height 50
            // is outlined from y 570 to 620.
            for (Rectangle r : game.regions) {
                // Regions are stored with a top-left origin; flip y for drawing
                game.shapeRenderer.rect(
                        r.x,
                        game.VIEW_HEIGHT - r.y - r.height,
                        r.width,
                        r.height
                );
            }
            game.shapeRenderer.end();
        }
        game.uiCamera.update();
        // act runs before draw, so pending label alphas and fades advance by delta before the
        // frame is drawn.
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        // The stage viewport also recentres its camera (the true argument), while the game
        // viewport just takes the new size.
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {
        // Restarts the bird sound first, then hands off to the navigator's resumeScreen.
        game.audio.startBirdSound();
        game.screenNavigator.resumeScreen(game);
    }

    @Override
    public void hide() {
        // dispose is empty, so unloading the atlas here is this scene's only cleanup.
        this.game.assetManager.unload("screens/screen012.atlas");
        dispose();
    }

    @Override
    public void dispose() {}

    @Override
    public void activateInput() {
        // Makes this scene's multiplexer the input processor again after something else has
        // replaced it. The stage and region listener inside it are unchanged.
        Gdx.input.setInputProcessor(this.inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber) {
        // Stored in the shared game state rather than here, so the current number is whichever
        // scene set it last.
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {}
}
