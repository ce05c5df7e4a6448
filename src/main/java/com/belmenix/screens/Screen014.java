/*
 * Builds scene 14, whose first three rectangles hand off to screens 19, 25 and 15 through the
 * navigator. Its other six rectangles show messages 0 to 5, but only while getItemCurrentlyHeld
 * returns -1. Before the usual setup, the constructor stops the bird sound and unloads the keypad,
 * ladder and car-drive sound groups. It then queues the atlas, loads regions and messages into the
 * shared game object, and installs a multiplexer in which the stage precedes a listener that tests
 * rectangles 0 to 8 in order. show resumes music, render draws the stretched background, debug
 * outlines and the stage, and hide unloads the atlas.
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

public class Screen014 implements SavableScreen {
    public static final String TAG = Screen014.class.getName();

    final WhatLiesUndergroundGame game;
    /**
     * Holds setUpGameScreen's result. When it is true, the constructor skips markVisited, and
     * nothing reads it afterwards.
     */
    private boolean fromCache = false;

    private InputMultiplexer inputMultiplexer;

    public Screen014(final WhatLiesUndergroundGame game) {
        this.game = game;
        // Stops the bird sound that Screen012 starts. The ladder sounds unloaded next are the ones
        // Screen012 loads.
        this.game.audio.stopBirdSound();
        this.game.audio.unloadKeypadSounds();
        this.game.audio.unloadLadderSounds();
        this.game.audio.unloadCarDriveSounds();
        // Queued here; finishLoading below blocks until the atlas can be fetched.
        this.game.assetManager.load("screens/screen014.atlas", TextureAtlas.class);
        this.game.assetManager.update();
        this.fromCache = this.game.screenNavigator.setUpGameScreen(this.game, 14);
        this.setScreenNumber(14);
        if (!this.fromCache) ScreenStateStore.markVisited(this.game, 14);
        this.game.screenNavigator.prepare(this.game);
        this.game.backButton.setTouchable(Touchable.enabled);
        this.game.bindBackButton();
        this.game.setScreenFlags(true, true, 1);
        // A touch that misses rectangles 0 to 7 reads index 8, so the list needs at least nine
        // entries.
        this.game.regions = this.game.screenNavigator.loadRegions(14);
        this.game.messages = this.game.screenNavigator.loadMessages(this.game, 14);
        this.game.assetManager.finishLoading();
        this.game.screenAtlas = this.game.assetManager.get("screens/screen014.atlas", TextureAtlas.class);
        this.game.screenRegion = this.game.screenAtlas.findRegion("screen014");
        this.inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(this.inputMultiplexer);
        // The stage comes first, so a touch it handles stops there and never reaches the region
        // tests.
        this.inputMultiplexer.addProcessor(this.game.stage);
        this.game.touchListener = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                Vector2 gamePoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
                // Lower indices win where rectangles overlap. Indices 0 to 2 navigate, and 3 to 8
                // show messages.
                if (TouchPointMapper.contains(gamePoint, game.regions.get(0))) {
                    onRegion0Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(1))) {
                    onRegion1Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(2))) {
                    onRegion2Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(3))) {
                    onRegion3Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(4))) {
                    onRegion4Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(5))) {
                    onRegion5Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(6))) {
                    onRegion6Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(7))) {
                    onRegion7Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(8))) {
                    onRegion8Touched();
                } else {
                    onNoRegionTouched();
                }
                // Consumes every touch-down, including misses, and the matching touchUp is
                // consumed without action.
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return true;
            }
        };
        this.inputMultiplexer.addProcessor(this.game.touchListener);
        if (this.game.debugMode) {
            for (Rectangle r : this.game.regions) {
                Gdx.app.log(TAG, "screenRegion: " + r.toString());
            }
        }
    }

    protected void onRegion0Touched() {
        Gdx.app.log(TAG, "Region 0 touched");
        // Leaves the scene through the navigator without changing the label.
        game.screenNavigator.navigateTo(game, 19);
    }

    protected void onRegion1Touched() {
        Gdx.app.log(TAG, "Region 1 touched");
        // Navigates to screen 25 with no message.
        game.screenNavigator.navigateTo(game, 25);
    }

    protected void onRegion2Touched() {
        Gdx.app.log(TAG, "Region 2 touched");
        // Navigates to screen 15, whose own region 3 leads on to screen 16.
        game.screenNavigator.navigateTo(game, 15);
    }

    /**
     * Shows message 0 only in the -1 case. With any other held value the touch does nothing, and
     * the label keeps its current text and opacity. Regions 3 to 8 map to messages 0 to 5, so
     * region index minus 3 gives the message index.
     */
    protected void onRegion3Touched() {
        Gdx.app.log(TAG, "Region 3 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Region 4 maps to message 1, behind the same -1 guard.
     */
    protected void onRegion4Touched() {
        Gdx.app.log(TAG, "Region 4 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Region 5 maps to message 2.
     */
    protected void onRegion5Touched() {
        Gdx.app.log(TAG, "Region 5 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Region 6 maps to message 3.
     */
    protected void onRegion6Touched() {
        Gdx.app.log(TAG, "Region 6 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 3));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Region 7 maps to message 4.
     */
    protected void onRegion7Touched() {
        Gdx.app.log(TAG, "Region 7 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 4));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Region 8 maps to message 5, the last index the listener tests.
     */
    protected void onRegion8Touched() {
        Gdx.app.log(TAG, "Region 8 touched");
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 5));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    protected void onNoRegionTouched() {
        Gdx.app.log(TAG, "Region none touched");
        // Fades the label out over one second while keeping its text.
        game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
    }

    @Override
    public void show() {
        // Resumes music rather than restarting the bird sound the constructor stopped.
        game.audio.resumeMusic();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();
        game.batch.begin();
        game.batch.draw(game.screenRegion, 0f, 0f, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        game.batch.end();
        if (game.debugMode) {
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1f, 0f, 0f, 1f);
            // Same top-left flip as the other scenes: with a view height of 720, y 200 and height
            // 100 draw from y 420.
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
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {
        // No sound is restarted here, unlike Screen012; only the navigator's resumeScreen runs.
        game.screenNavigator.resumeScreen(game);
    }

    @Override
    public void hide() {
        // Unloading the atlas is the only cleanup, since dispose is empty.
        this.game.assetManager.unload("screens/screen014.atlas");
        dispose();
    }

    @Override
    public void dispose() {}

    @Override
    public void activateInput() {
        // Reinstalls the multiplexer built in the constructor.
        Gdx.input.setInputProcessor(this.inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber) {
        // Writes into the shared game state, so it overwrites the number set by the previous
        // scene.
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {}
}
