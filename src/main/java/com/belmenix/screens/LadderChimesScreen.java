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
 * Screen 7. The player places a ladder (item 4) and collects the chimes (item 24). From here the
 * ladder leads to screen 8. Only "ladder" and "chimesCollected" belong to this screen and are
 * saved. The bird book flag (screen 29) and the paper flag (screen 71) are only read.
 */
public class LadderChimesScreen implements SavableScreen {
    public static final String logTag = LadderChimesScreen.class.getName();

    // True if a state for this screen was saved on an earlier visit:
    private boolean stateExists = false;

    final WhatLiesUndergroundGame game;

    private boolean ladderPlaced;
    private boolean chimesCollected;
    private ScreenState screenState;

    private ScreenState birdBookState;
    private boolean birdBookRead;

    private ScreenState paperState;
    private boolean chimesOnPaperSeen;

    private Vector2 chimesPos;
    private TextureRegion ladderRegion;
    private TextureRegion chimesRegion;

    private InputMultiplexer inputMux;

    public LadderChimesScreen(WhatLiesUndergroundGame game) {
        this.game = game;

        // This screen requires a pre-loaded atlas:
        game.assetManager.load("screens/screen007.atlas", TextureAtlas.class);
        // update() only advances the queued load by one step. The atlas is certain to be ready
        // only after finishLoading() further down, and get() before that would throw.
        game.assetManager.update();

        // This check runs before this visit adds anything to the store, so the branch below can
        // tell a first visit from a return.
        stateExists = game.screenManager.setUpGameScreen(game, 7);
        setScreenNumber(7);

        // Are data about this screen present in screenStates?
        if (!stateExists) {
            // First time user has visited this screen, so variables are set to their defaults and the screen
            // is added to the set of ScreenStates
            ladderPlaced = false;
            chimesCollected = false;

            ScreenStateStore.instance.markVisited(game, 7);
            screenState = ScreenStateStore.instance.getOrCreateState(game, 7);
            // These keys must match the ones read back on a later visit and the ones written in
            // saveState().
            screenState.screenData.put("ladder", ladderPlaced);
            screenState.screenData.put("chimesCollected", chimesCollected);
            ScreenStateStore.instance.addState(game, screenState);

            // Check the states of other screens to see whether the bird book has been read
            // and whether the chimes on the paper have been seen:

            if (ScreenStateStore.instance.isVisited(game, 29)) {
                // Flags owned by screens 29 and 71 are read only here, at construction. A change
                // made on those screens reaches this one the next time it is constructed. Both
                // branches read them the same way.
                birdBookState = ScreenStateStore.instance.findState(game, 29);
                birdBookRead = ScreenStateStore.instance.getBoolean(birdBookState, "birdBookRead");
            } else {
                // Bird book not yet obtained, so read flag will automatically be false:
                birdBookRead = false;
            }

            // Now look to see whether the paper with the picture of the chimes on it has yet been seen:
            if (ScreenStateStore.instance.isVisited(game, 71)) {
                paperState = ScreenStateStore.instance.findState(game, 71);
                chimesOnPaperSeen = ScreenStateStore.instance.getBoolean(paperState, "chimesOnPaperSeen");
            } else {
                // Paper not yet obtained, so seen flag will automatically be false:
                chimesOnPaperSeen = false;
            }
        } else {
            // User has been to this screen before, so get the state data for the game from the ScreenStates.
            screenState = ScreenStateStore.instance.findState(game, 7);
            Gdx.app.log(logTag, "screenState.toString(): " + screenState.toString());
            // Both flags hold whatever the last saveState() wrote. The fields change during play
            // but reach the store only through saveState().
            ladderPlaced = ScreenStateStore.instance.getBoolean(screenState, "ladder");
            chimesCollected = ScreenStateStore.instance.getBoolean(screenState, "chimesCollected");

            if (ScreenStateStore.instance.isVisited(game, 29)) {
                birdBookState = ScreenStateStore.instance.findState(game, 29);
                birdBookRead = ScreenStateStore.instance.getBoolean(birdBookState, "birdBookRead");
            } else {
                // Bird book not yet obtained, so read flag will automatically be false:
                birdBookRead = false;
            }

            // Now look to see whether the paper with the picture of the chimes on it has yet been seen:
            if (ScreenStateStore.instance.isVisited(game, 71)) {
                paperState = ScreenStateStore.instance.findState(game, 71);
                chimesOnPaperSeen = ScreenStateStore.instance.getBoolean(paperState, "chimesOnPaperSeen");
            } else {
                // Paper not yet obtained, so seen flag will automatically be false:
                chimesOnPaperSeen = false;
            }
        }

        // The back button and overlay belong to the game object, not to this screen, so they are
        // reset and rebound on every construction.
        game.screenManager.updateInventoryIcon(game);
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();

        // Show the corner buttons:
        game.setBackButtonState(true, true, 6);

        // Get the touch regions for this screen:
        game.screenRegions = game.screenManager.getScreenRegions(7);
        // Region 6 only supplies the chimes' drawing position. The tap dispatcher tests regions 0
        // to 5 and 7, never region 6.
        chimesPos = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);

        // Now set all the various message labels for the screen:
        game.screenMessages = game.screenManager.getScreenMessages(game, 7);

        // Blocks until the atlas queued above is loaded. The state, region and message set-up in
        // between does not use it.
        game.assetManager.finishLoading();
        game.screenAtlas = game.assetManager.get("screens/screen007.atlas", TextureAtlas.class);

        // Get the actual background picture to be used:
        game.backgroundRegion = game.screenAtlas.findRegion("screen007");
        ladderRegion = game.screenAtlas.findRegion("scr007-ladder");
        chimesRegion = game.screenAtlas.findRegion("scr007-chimes");

        // An InputMultiplexer passes taps to the stage first and then to this screen's own handler:
        inputMux = new InputMultiplexer();
        // The multiplexer can be installed while still empty. The stage is added first so its
        // actors, such as the back button, get a tap before the screen handler.
        Gdx.input.setInputProcessor(inputMux);
        inputMux.addProcessor(game.stage);

        // Handle tap events specific to this screen:

        game.screenInputAdapter = new InputAdapter() {
            // Regions are tested in order and the first match wins, so where rectangles overlap
            // the earlier one takes the tap. Returning true marks every touch handled, including
            // taps outside all regions.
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
                } else if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(7))) {
                    // Region 7 touched:
                    onRegion7Touched();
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
     * Climbing to screen 8 needs the ladder placed, the bird book read and the player not holding
     * item 1. Each failing case shows a different message instead: 11, 10, 1 or 0.
     */
    protected void onRegion0Touched() {
        Gdx.app.log(logTag, "Region 0 touched");

        if (ladderPlaced) {
            if (birdBookRead) {
                // Check whether user is now holding item 1:
                if (game.gameState.getItemCurrentlyHeld() == 1) {
                    // Every message is shown the same way. The label snaps to invisible, the text
                    // is swapped, then it fades in over one second, so a new text never appears at
                    // full opacity.
                    game.messageLabel.addAction((Actions.alpha(0.0f)));
                    game.messageLabel.setText(game.screenMessages.getMessage(game, 11));
                    game.messageLabel.addAction((Actions.fadeIn(1.0f)));
                } else {
                    game.audio.playSound(game.audio.climbSound);

                    // Proceed to screen 8:
                    game.screenManager.goToScreen(game, 8);
                }
            } else {
                game.messageLabel.addAction((Actions.alpha(0.0f)));
                game.messageLabel.setText(game.screenMessages.getMessage(game, 1));
                game.messageLabel.addAction((Actions.fadeIn(1.0f)));
            }
        } else {
            if (birdBookRead) {
                // Check whether user is now holding item 1:
                if (game.gameState.getItemCurrentlyHeld() == 1) {
                    game.messageLabel.addAction((Actions.alpha(0.0f)));
                    game.messageLabel.setText(game.screenMessages.getMessage(game, 10));
                    game.messageLabel.addAction((Actions.fadeIn(1.0f)));
                } else {
                    game.messageLabel.addAction((Actions.alpha(0.0f)));
                    game.messageLabel.setText(game.screenMessages.getMessage(game, 0));
                    game.messageLabel.addAction((Actions.fadeIn(1.0f)));
                }
            } else {
                game.messageLabel.addAction((Actions.alpha(0.0f)));
                game.messageLabel.setText(game.screenMessages.getMessage(game, 0));
                game.messageLabel.addAction((Actions.fadeIn(1.0f)));
            }
        }
    }

    protected void onRegion1Touched() {
        Gdx.app.log(logTag, "Region 1 touched");

        // Region 1 only places the ladder. Any other tap here is silent and leaves the message
        // label as it was.
        if (!ladderPlaced) {
            // Check whether user is holding the ladder:
            if (game.gameState.getItemCurrentlyHeld() == 4) {
                // User putting ladder:
                game.screenManager.useItem(4, game);
                // Only this screen's field changes here. The store sees it when saveState() runs.
                ladderPlaced = true;
                game.audio.playSound(game.audio.placeLadderSound);
            }
        }
    }

    protected void onRegion2Touched() {
        Gdx.app.log(logTag, "Region 2 touched");

        // Same placement as region 1, but without the ladder in hand message 2 is shown, and once
        // the ladder is placed message 5 is shown.
        if (!ladderPlaced) {
            game.messageLabel.addAction((Actions.alpha(0.0f)));

            // First check whether user is holding the ladder:
            if (game.gameState.getItemCurrentlyHeld() == 4) {
                // User putting ladder:
                game.screenManager.useItem(4, game);
                ladderPlaced = true;
                game.audio.playSound(game.audio.placeLadderSound);
            } else {
                game.messageLabel.addAction((Actions.alpha(0.0f)));
                game.messageLabel.setText(game.screenMessages.getMessage(game, 2));
                game.messageLabel.addAction((Actions.fadeIn(1.0f)));
            }
        } else {
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 5));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
        }
    }

    protected void onRegion3Touched() {
        Gdx.app.log(logTag, "Region 3 touched");
        game.messageLabel.addAction((Actions.alpha(0.0f)));
        game.messageLabel.setText(game.screenMessages.getMessage(game, 3));
        game.messageLabel.addAction((Actions.fadeIn(1.0f)));
    }

    protected void onRegion4Touched() {
        Gdx.app.log(logTag, "Region 4 touched");

        // -1 means the user is empty-handed:
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 4));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
        } else if (game.gameState.getItemCurrentlyHeld() == 4) {
            // User now carrying the ladder:
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 8));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
        } else {
            // Holding any item other than 4 fades out the current message over one second instead
            // of showing a new one.
            game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
        }
    }

    protected void onRegion5Touched() {
        Gdx.app.log(logTag, "Region 5 touched");

        if (!ladderPlaced) {
            game.messageLabel.addAction((Actions.alpha(0.0f)));

            // First check whether user is holding the ladder:
            if (game.gameState.getItemCurrentlyHeld() == 4) {
                // User putting ladder:
                game.screenManager.useItem(4, game);
                ladderPlaced = true;
                game.audio.playSound(game.audio.placeLadderSound);
            }
        } else {
            game.messageLabel.addAction((Actions.alpha(0.0f)));
            game.messageLabel.setText(game.screenMessages.getMessage(game, 5));
            game.messageLabel.addAction((Actions.fadeIn(1.0f)));
        }
    }

    /**
     * Only an empty hand (-1) does anything here. The chimes need the ladder placed and the paper
     * seen, and they can be taken only once.
     */
    protected void onRegion7Touched() {
        // Only deal with the case in which user empty-handed:
        if (game.gameState.getItemCurrentlyHeld() == -1) {
            // First check whether user has put ladder:
            if (!ladderPlaced) {
                game.messageLabel.addAction((Actions.alpha(0.0f)));
                game.messageLabel.setText(game.screenMessages.getMessage(game, 6));
                game.messageLabel.addAction((Actions.fadeIn(1.0f)));
            } else {
                // The chimes can only be collected once the paper showing them has been seen:
                if (!chimesCollected && !chimesOnPaperSeen) {
                    game.messageLabel.addAction((Actions.alpha(0.0f)));
                    game.messageLabel.setText(game.screenMessages.getMessage(game, 9));
                    game.messageLabel.addAction((Actions.fadeIn(1.0f)));
                } else if (!chimesCollected && chimesOnPaperSeen) {
                    // Chimes collected, so they are no longer drawn on the screen:
                    chimesCollected = true;

                    // Put the chimes into the user collection:
                    game.inventory.addItem(24);

                    game.messageLabel.addAction((Actions.alpha(0.0f)));
                    game.messageLabel.setText(game.screenMessages.getMessage(game, 7));
                    game.messageLabel.addAction((Actions.fadeIn(1.0f)));
                } else {
                    game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
                }
            }
        } else {
            game.messageLabel.addAction((Actions.alpha(0.0f, 1.0f)));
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

        // The scene is 1920x1200. Regions store y measured down from the top, while the batch
        // draws from the bottom left, so overlays flip y as 1200 - y - height. The ladder is
        // stretched to region 5: with y 300 and height 500 it is drawn at y 400.
        game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

        // Draw ladder if it has been placed:
        if (ladderPlaced) {
            // Draw ladder over screen at ladder position:
            game.batch.draw(ladderRegion, game.screenRegions.get(5).x, game.VIEW_HEIGHT - game.screenRegions.get(5).y - game.screenRegions.get(5).height, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
        }

        // Draw chimes unless they have been collected:
        if (!chimesCollected) {
            // The chimes are drawn at native atlas size, so the flip uses the texture's own
            // height. At chimesPos.y 100 with a region 250 pixels high, they are drawn at y 850.
            game.batch.draw(chimesRegion, chimesPos.x, game.VIEW_HEIGHT - chimesRegion.getRegionHeight() - chimesPos.y);
        }
        game.batch.end();

        if (game.debug) {
            // Uses the batch's projection so the debug outlines land exactly on the drawn
            // overlays.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle screenRegion : game.screenRegions) {
                game.shapeRenderer.rect(screenRegion.x, game.VIEW_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width, screenRegion.height);
            }
            game.shapeRenderer.end();
        }

        // The stage is drawn after the batch ends, so the UI always sits on top of the scene.
        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        // Passing true re-centres the stage camera on the resized viewport.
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
        // After this the atlas is unloaded, and the regions taken from it, including the shared
        // background, no longer have a texture to draw from.
        game.assetManager.unload("screens/screen007.atlas");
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
        // Keys match the ones the constructor creates and reads.
        ScreenStateStore.instance.setBoolean(screenState, "ladder", ladderPlaced);
        ScreenStateStore.instance.setBoolean(screenState, "chimesCollected", chimesCollected);
    }
}
