/*
 * Builds scene 15 with four rectangles. Rectangles 0 and 1 show messages 0 and 1 whatever item is
 * held, while rectangles 2 and 3 hand off to screens 33 and 16 through the navigator. Before the
 * usual setup, the constructor stops the bird sound and unloads the kitchen and cupboard sound
 * groups. Touches pass through the stage before the region listener, which tests rectangles in
 * index order and fades the message label out on a miss.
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

public class Screen015 implements SavableScreen {
    public static final String TAG = Screen015.class.getName();

    final WhatLiesUndergroundGame game;
    /**
     * Only decides whether the constructor calls markVisited; nothing reads it later.
     */
    private boolean fromCache = false;

    private InputMultiplexer inputMultiplexer;

    public Screen015(final WhatLiesUndergroundGame game) {
        this.game = game;
        this.game.audio.stopBirdSound();
        this.game.audio.unloadKitchenSounds();
        this.game.audio.unloadCupboardSounds();
        // Queued here and blocked on by finishLoading before get fetches it.
        this.game.assetManager.load("screens/screen015.atlas", TextureAtlas.class);
        this.game.assetManager.update();
        this.fromCache = this.game.screenNavigator.setUpGameScreen(this.game, 15);
        this.setScreenNumber(15);
        if (!this.fromCache) ScreenStateStore.markVisited(this.game, 15);
        this.game.screenNavigator.prepare(this.game);
        this.game.backButton.setTouchable(Touchable.enabled);
        this.game.bindBackButton();
        this.game.setScreenFlags(true, true, 14);
        // A touch that misses rectangles 0 to 2 reads index 3, so the list needs at least four
        // entries.
        this.game.regions = this.game.screenNavigator.loadRegions(15);
        this.game.messages = this.game.screenNavigator.loadMessages(this.game, 15);
        this.game.assetManager.finishLoading();
        this.game.screenAtlas = this.game.assetManager.get("screens/screen015.atlas", TextureAtlas.class);
        this.game.screenRegion = this.game.screenAtlas.findRegion("screen015");
        this.inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(this.inputMultiplexer);
        // The stage gets each touch before the region listener and can stop it there.
        this.inputMultiplexer.addProcessor(this.game.stage);
        this.game.touchListener = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                Vector2 gamePoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
                // First match in index order wins wherever rectangles overlap.
                if (TouchPointMapper.contains(gamePoint, game.regions.get(0))) {
                    onRegion0Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(1))) {
                    onRegion1Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(2))) {
                    onRegion2Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.regions.get(3))) {
                    onRegion3Touched();
                } else {
                    onNoRegionTouched();
                }
                // Every touch-down is consumed, whether or not a rectangle was hit.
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
        // There is no held-item check, so every touch here swaps in message 0. The label update
        // comes before the log line, unlike the other handlers.
        game.messageLabel.addAction(Actions.alpha(0.0f));
        game.messageLabel.setText(game.messages.getMessage(game, 0));
        game.messageLabel.addAction(Actions.fadeIn(1.0f));
        Gdx.app.log(TAG, "Region 0 touched");
    }

    protected void onRegion1Touched() {
        // Message 1 is shown the same way, whatever item is held.
        game.messageLabel.addAction(Actions.alpha(0.0f));
        game.messageLabel.setText(game.messages.getMessage(game, 1));
        game.messageLabel.addAction(Actions.fadeIn(1.0f));
        Gdx.app.log(TAG, "Region 1 touched");
    }

    protected void onRegion2Touched() {
        Gdx.app.log(TAG, "Region 2 touched");
        // Hands off to screen 33 with no message.
        game.screenNavigator.navigateTo(game, 33);
    }

    protected void onRegion3Touched() {
        Gdx.app.log(TAG, "Region 3 touched");
        // Hands off to screen 16.
        game.screenNavigator.navigateTo(game, 16);
    }

    protected void onNoRegionTouched() {
        Gdx.app.log(TAG, "Region none touched");
        // Fades the label out over one second, leaving its text set.
        game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
    }

    /**
     * Nothing starts on show; the constructor has already stopped the bird sound, and music is
     * neither resumed nor stopped here.
     */
    @Override
    public void show() {}

    @Override
    public void render(float delta) {
        // Clears to black, stretches the background over the whole view, optionally outlines the
        // regions, then draws the stage on top.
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
        // Only the navigator's resumeScreen runs on resume, with no sound restarted.
        game.screenNavigator.resumeScreen(game);
    }

    @Override
    public void hide() {
        // dispose is empty, so releasing the atlas here is the only cleanup.
        this.game.assetManager.unload("screens/screen015.atlas");
        dispose();
    }

    @Override
    public void dispose() {}

    @Override
    public void activateInput() {
        // Restores this scene's multiplexer as the input processor.
        Gdx.input.setInputProcessor(this.inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber) {
        // Stores 15 in the shared game state, replacing the previous scene's number.
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {}
}
