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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Screen 8. It holds a winding key (item 5) and two feathers, each giving item 27. Taking either
 * feather blocks the other. Saved under "feather1", "feather2" and "windingKey".
 */
public class FeatherKeyScreen implements SavableScreen {
    public static final String logTag = FeatherKeyScreen.class.getName();

    // True if a state for this screen was saved on an earlier visit:
    private boolean stateExists = false;

    final WhatLiesUndergroundGame game;

    private boolean windingKeyTaken;
    private boolean feather1Taken;
    private boolean feather2Taken;
    private ScreenState screenState;

    private Vector2 keyPos;
    private Vector2 feather1Pos;
    private Vector2 feather2Pos;
    private TextureRegion noKeyRegion;
    private TextureRegion feather1Region;
    private TextureRegion feather2Region;

    private InputMultiplexer inputMux;

    public FeatherKeyScreen(WhatLiesUndergroundGame game) {
        this.game = game;

        // This screen requires a pre-loaded atlas:
        game.assetManager.load("screens/screen008.atlas", TextureAtlas.class);
        // update() only advances loading by one step. The atlas is guaranteed ready only after
        // finishLoading() below, before get().
        game.assetManager.update();

        // Checked before this visit adds its own state, so the branch below can tell a first visit
        // from a return.
        stateExists = game.screenManager.setUpGameScreen(game, 8);
        setScreenNumber(8);

        // Are data about this screen present in screenStates?
        if (!stateExists) {
            // First time user has visited this screen, so variables are set to their defaults and the screen
            // is added to the set of ScreenStates
            windingKeyTaken = false;
            feather1Taken = false;
            feather2Taken = false;

            ScreenStateStore.instance.markVisited(game, 8);
            screenState = ScreenStateStore.instance.getOrCreateState(game, 8);
            // These keys must match those read on a return visit and written in saveState().
            screenState.screenData.put("feather1", feather1Taken);
            screenState.screenData.put("feather2", feather2Taken);
            screenState.screenData.put("windingKey", windingKeyTaken);
            ScreenStateStore.instance.addState(game, screenState);
        } else {
            // User has been to this screen before, so get the state data for the game from the ScreenStates.
            screenState = ScreenStateStore.instance.findState(game, 8);
            Gdx.app.log(logTag, "screenState.toString(): " + screenState.toString());
            windingKeyTaken = ScreenStateStore.instance.getBoolean(screenState, "windingKey");
            feather1Taken = ScreenStateStore.instance.getBoolean(screenState, "feather1");
            feather2Taken = ScreenStateStore.instance.getBoolean(screenState, "feather2");
        }

        game.screenManager.updateInventoryIcon(game);
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();

        // Show the corner buttons:
        game.setBackButtonState(true, true, 7);

        // Get the touch regions for this screen:
        game.screenRegions = game.screenManager.getScreenRegions(8);
        // Regions 4, 5 and 6 are both tap targets and the top-left corners where the "item gone"
        // pictures are drawn.
        keyPos = new Vector2(game.screenRegions.get(4).x, game.screenRegions.get(4).y);
        feather1Pos = new Vector2(game.screenRegions.get(5).x, game.screenRegions.get(5).y);
        feather2Pos = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);

        // Now set all the various message labels for the screen:
        game.screenMessages = game.screenManager.getScreenMessages(game, 8);

        game.assetManager.finishLoading();
        game.screenAtlas = game.assetManager.get("screens/screen008.atlas", TextureAtlas.class);

        // Get the actual background picture to be used:
        game.backgroundRegion = game.screenAtlas.findRegion("screen008");
        // These pictures show the scene with the item removed. They are drawn over the background
        // only after the item is taken.
        noKeyRegion = game.screenAtlas.findRegion("scr008nokey");
        feather1Region = game.screenAtlas.findRegion("scr008nofeather1");
        feather2Region = game.screenAtlas.findRegion("scr008nofeather2");

        // An InputMultiplexer passes taps to the stage first and then to this screen's own handler:
        inputMux = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMux);
        inputMux.addProcessor(game.stage);

        // Handle tap events specific to this screen:

        game.screenInputAdapter = new InputAdapter() {
            // Regions are tested in order and the first match wins. Every touch is reported
            // handled, even outside all regions.
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // Now convert screen touch point into gamePoint:
                Vector2 gamePoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);

                // Now see in which region the point falls:
                if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(0))) {
                    // Region 0 touched:
                    onRegion0Touched();
                } else if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(1))) {
                    // Region 1 touched:
                    onRegion1Touched();
                } else if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(2))) {
                    // Region 2 touched:
                    onRegion2Touched();
                } else if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(3))) {
                    // Region 3 touched:
                    onRegion3Touched();
                } else if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(4))) {
                    // Region 4 touched:
                    onRegion4Touched();
                } else if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(5))) {
                    // Region 5 touched:
                    onRegion5Touched();
                } else if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(6))) {
                    // Region 6 touched:
                    onRegion6Touched();
                } else {
                    // None of the regions is touched:
                    onNoRegionTouched();
                }
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return true;
            }
        };

        // Just ensure that the back button aspects will be checked before any of those specific to this screen:
        inputMux.addProcessor(game.screenInputAdapter);

        // Debugging piece to identify screen region:
        if (game.debug) {
            for (Rectangle screenRegion : game.screenRegions) {
                Gdx.app.log(logTag, "screenRegion: " + screenRegion.toString());
            }
        }

        game.audio.loadLadderSounds();
    }

    /**
     * Regions 0 and 1 only fade out any message currently shown.
     */
    protected void onRegion0Touched() {
        Gdx.app.log(logTag, "Region 0 touched");
        game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
    }

    protected void onRegion1Touched() {
        Gdx.app.log(logTag, "Region 1 touched");

        game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
    }

    protected void onRegion2Touched() {
        Gdx.app.log(logTag, "Region 2 touched");

        game.messageLabel.addAction((Actions.alpha(0.0f)));
        game.messageLabel.setText(game.screenMessages.getMessage(game, 0));
        game.messageLabel.addAction((Actions.fadeIn(1.0f)));
    }

    protected void onRegion3Touched() {
        Gdx.app.log(logTag, "Region 3 touched");

        game.messageLabel.addAction((Actions.alpha(0.0f)));
        game.messageLabel.setText(game.screenMessages.getMessage(game, 1));
        game.messageLabel.addAction((Actions.fadeIn(1.0f)));
    }

    protected void onRegion4Touched() {
        Gdx.app.log(logTag, "Region 4 touched");

        // The first tap gives item 5, shows message 2 and plays a sound. The flag then makes later
        // taps only fade the message and makes render cover the key.
        if (windingKeyTaken) {
            game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
        } else {
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 2));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
            game.audio.playSound(game.audio.takeKeySound);
            game.inventory.addItem(5);
            windingKeyTaken = true;
        }
    }

    protected void onRegion5Touched() {
        Gdx.app.log(logTag, "Region 5 touched");

        // The feathers exclude each other. Once feather 2 is taken, tapping feather 1 shows
        // message 4 and gives nothing. Tapping a feather already taken just fades the message.
        if (feather1Taken) {
            game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
        } else if (feather2Taken) {
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 4));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
        } else {
            // The flag is set before the item is added, so a repeat tap never adds item 27 again.
            feather1Taken = true;
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
            game.inventory.addItem(27);
        }
    }

    /**
     * Mirror of region 5 with the two feathers' roles swapped. Both give the same item 27.
     */
    protected void onRegion6Touched() {
        Gdx.app.log(logTag, "Region 6 touched");

        if (feather1Taken) {
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 4));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
        } else if (feather2Taken) {
            game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
        } else {
            feather2Taken = true;
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
            game.inventory.addItem(27);
        }
    }

    protected void onNoRegionTouched() {
        Gdx.app.log(logTag, "Region none touched");
        game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
    }

    @Override
    public void show() {
        // Start up the appropriate background music:
        game.audio.startBirdSound();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();

        game.batch.begin();

        // The scene is 1920x1200 with region y measured from the top, so pictures flip as 1200 -
        // height - y. At keyPos.y 200 with a picture 150 pixels high, the no-key patch is drawn at
        // y 850.
        game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

        if (windingKeyTaken) {
            // Draw the picture without the key over the screen at keyPos:
            game.batch.draw(noKeyRegion, keyPos.x, game.VIEW_HEIGHT - noKeyRegion.getRegionHeight() - keyPos.y);
        }

        if (feather1Taken) {
            // Draw the picture without the first feather over the screen:
            game.batch.draw(feather1Region, feather1Pos.x, game.VIEW_HEIGHT - feather1Region.getRegionHeight() - feather1Pos.y);
        }

        if (feather2Taken) {
            // Draw the picture without the second feather over the screen:
            game.batch.draw(feather2Region, feather2Pos.x, game.VIEW_HEIGHT - feather2Region.getRegionHeight() - feather2Pos.y);
        }
        game.batch.end();

        if (game.debug) {
            // Shares the batch's projection so the debug outlines match the drawn patches.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle screenRegion : game.screenRegions) {
                game.shapeRenderer.rect(screenRegion.x, game.VIEW_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width, screenRegion.height);
            }
            game.shapeRenderer.end();
        }

        // The stage is drawn last so the UI sits above the scene.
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
        // Re-start up the appropriate background music:
        game.audio.startBirdSound();

        // Place menu options in any action area unique to this screen:
        game.screenManager.showScreenElements(game);
    }

    @Override
    public void hide() {
        // After this the atlas and every region taken from it are unloaded and can no longer be
        // drawn.
        game.assetManager.unload("screens/screen008.atlas");
        // This method is called when another screen replaces this one.
        dispose();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void activateInput() {
        // Reinstalls this screen's multiplexer after another processor has been set.
        Gdx.input.setInputProcessor(inputMux);
    }

    public void setScreenNumber(int screenNumber) {
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {
        // Keys match those created and read in the constructor.
        ScreenStateStore.instance.setBoolean(screenState, "feather1", feather1Taken);
        ScreenStateStore.instance.setBoolean(screenState, "feather2", feather2Taken);
        ScreenStateStore.instance.setBoolean(screenState, "windingKey", windingKeyTaken);
    }
}
