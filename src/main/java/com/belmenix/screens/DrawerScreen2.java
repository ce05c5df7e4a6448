/*
 * Runs one numbered game screen (25) in which a locked drawer is unlocked by using held item 37,
 * and after that touching it opens screen 72. The constructor queues the screen's atlas and asks
 * the screen loader whether a save exists for screen 25. It then either creates a state holding
 * drawerUnlocked = false or reads that flag back, and wires an input multiplexer with the stage
 * first and a touch adapter second. Each touch is mapped to game coordinates and tested against
 * the loaded regions in index order, and only the first hit is handled. saveState copies the
 * in-memory flag into the same ScreenState object that the constructor created or found.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class DrawerScreen2 implements SavableScreen {
    public static final String TAG = DrawerScreen2.class.getName();
    final WhatLiesUndergroundGame game;
    private InputMultiplexer inputMultiplexer;
    /**
     * Result of setUpGameScreen for screen 25; it decides whether the constructor builds a fresh
     * state or restores the saved flag.
     */
    private boolean hasSave = false;
    /**
     * Becomes true only in touchRegion2 when item 37 is used, and it never goes back to false
     * here.
     */
    private boolean drawerUnlocked;
    /**
     * The constructor keeps this reference so saveState can write into the same state object it
     * added to or found in the store.
     */
    private ScreenState saveData;

    public DrawerScreen2(WhatLiesUndergroundGame game) {
        this.game = game;
        game.sounds.stopTrack();
        game.sounds.stopBirdSound();
        game.assetManager.load("screens/screen025.atlas",TextureAtlas.class);
        // update() only advances loading by a step; the finishLoading call further down blocks
        // until the atlas is ready, and it must come before assetManager.get.
        game.assetManager.update();

        game.leftArrow.setVisible(true);
        game.leftArrow.setPosition(20,520);

        hasSave = game.screenLoader.setUpGameScreen(this.game,25);

        setScreen(25);

        // First visit: mark the screen visited, create its state, seed drawerUnlocked as false and
        // register the state. A later visit restores the flag from that state instead.
        if(!hasSave) {
            drawerUnlocked = false;
            ScreenStateStore.instance.markVisited(this.game, 25);
            saveData = ScreenStateStore.instance.getOrCreateState(this.game,25);
            saveData.screenData.put("drawerUnlocked",drawerUnlocked);
            ScreenStateStore.instance.addState(this.game,saveData);
        } else {
            saveData = ScreenStateStore.instance.findState(this.game,25);
            drawerUnlocked = ScreenStateStore.instance.getBoolean(saveData,"drawerUnlocked");
        }

        game.screenLoader.updateInventoryIcon(this.game);
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.setBackButtonState(true,true,14);
        game.leftArrow.setTouchable(Touchable.enabled);
        game.bindLeftArrow();
        game.setLeftArrowState(true,true,26);

        // The touch handler reads indices 0 to 4 from this list, so the regions for screen 25 must
        // contain at least five rectangles.
        game.touchRegions = game.screenLoader.loadRegions(25);
        game.dialogText = game.screenLoader.loadDialogue(game,25);

        game.assetManager.finishLoading();
        game.atlas = game.assetManager.get("screens/screen025.atlas",TextureAtlas.class);
        game.backgroundRegion = game.atlas.findRegion("screen025");

        // The stage is added before the screen adapter, so UI actors such as the back button and
        // left arrow get first chance at a touch.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);

        game.screenInput = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                Vector2 mappedTouch = TouchPointMapper.instance.toGamePoint(screenX,screenY,game);
                // Regions are tested from 0 upward, so where two rectangles overlap the lower
                // index wins.
                if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(0))) {
                    touchRegion0();
                } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(1))) {
                    touchRegion1();
                } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(2))) {
                    touchRegion2();
                } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(3))) {
                    touchRegion3();
                } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(4))) {
                    touchRegion4();
                } else {
                    touchNoRegion();
                }
                // Returning true consumes every touch, including ones that hit no region.
                return true;
            }

            @Override
            public boolean touchUp(int screenX,int screenY,int pointer,int button) {
                return true;
            }
        };
        inputMultiplexer.addProcessor(game.screenInput);
        if (game.debug) {
            for (Rectangle region: game.touchRegions
                    ) {
                Gdx.app.log(TAG,"screenRegion: " + region.toString());
            }
        }

        game.sounds.loadDeskSounds();
        }

    protected void touchRegion0() {
        Gdx.app.log(TAG, "Region 0 touched");
        // Fades any visible message to transparent over one second.
        game.messageLabel.addAction(Actions.alpha(0,1));
    }

    protected void touchRegion1() {
        Gdx.app.log(TAG, "Region 0 touched");

        // Text appears only when the held item is -1; with any other item the message fades out
        // instead.
        if (game.gameState.getItemCurrentlyHeld() ==  -1) {
            // Alpha is set to 0 at once before the text changes, so the new line fades in from
            // invisible rather than flashing in at the old opacity.
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.dialogText.getText(game,0));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else game.messageLabel.addAction(Actions.alpha(0,1));
    }

    protected void touchRegion2() {
        Gdx.app.log(TAG, "Region 1 touched");
        if (!drawerUnlocked) {
            // Only item 37 unlocks the drawer; other held items get their own message
            if (game.gameState.getItemCurrentlyHeld() ==  -1) {
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogText.getText(game,1));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() ==  2) {
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogText.getText(game,4));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() == 5) {
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogText.getText(game,6));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() == 38) {
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogText.getText(game,5));
                game.messageLabel.addAction(Actions.fadeIn(1));
            } else if (game.gameState.getItemCurrentlyHeld() == 37) {
                // The key item is consumed before the flag is set. From then on every touch on
                // this region takes the unlocked branch.
                game.screenLoader.consumeItem(37,game);
                game.sounds.playSound(game.sounds.deskDrawerUnlockSound,1f,0.5f);
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogText.getText(game,3));
                game.messageLabel.addAction(Actions.fadeIn(1));
                // Only the field changes here; the saved state is updated only when saveState
                // runs.
                drawerUnlocked = true;
            } else {
                game.messageLabel.addAction(Actions.alpha(0));
                game.messageLabel.setText(game.dialogText.getText(game,2));
                game.messageLabel.addAction(Actions.fadeIn(1));
            }
        } else {
            // Once unlocked, the region plays the drawer sound and hands over to screen 72.
            game.sounds.playSound(game.sounds.drawerOpenRunners6Sound,0.7f,0f,0.95f,1.05f);
            game.screenLoader.openScreen(game,72);
        }
    }

    protected void touchRegion3() {
        game.screenLoader.openScreen(game,32);
    }

    protected void touchRegion4() {
        game.screenLoader.openScreen(game,31);
    }

    protected void touchNoRegion() {
        Gdx.app.log(TAG, "Region none touched");
        game.messageLabel.addAction(Actions.alpha(0,1));
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // The buffer is cleared to opaque black each frame before the background is drawn over the
        // full game area.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();

        game.batch.begin();
            game.batch.draw(game.backgroundRegion,0,0,game.GAME_WIDTH,game.GAME_HEIGHT);
        game.batch.end();

        if (game.debug) {
            game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.debugRenderer.setColor(Color.RED);
            for (Rectangle touchRegion: game.touchRegions
                    ) {
                // Regions are stored with y measured from the top, so the outline is flipped to
                // bottom-up batch coordinates.
                game.debugRenderer.rect(touchRegion.x,game.GAME_HEIGHT - touchRegion.y - touchRegion.height,touchRegion.width,touchRegion.height);
            }
            game.debugRenderer.end();
        }


        game.uiCamera.update();

        // The stage is acted and drawn after the background, so UI actors always appear on top.
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width,height);
        // true recentres the stage camera on the new viewport size.
        game.stage.getViewport().update(width,height,true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // After a pause the shared screen elements are shown again, and the left arrow is made
        // visible and faded to 0.8 alpha over one second.
        game.screenLoader.showScreenElements(game);
        game.leftArrow.setVisible(true);
        game.leftArrow.clearActions();
        game.leftArrow.addAction(Actions.alpha(0.8f,1));
    }

    @Override
    public void hide() {
        // Unloading the atlas leaves game.atlas and game.backgroundRegion pointing at regions of
        // the unloaded atlas, so they need reloading before reuse.
        game.assetManager.unload("screens/screen025.atlas");
        game.leftArrow.setVisible(false);
        dispose();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput() {
        // Reinstalls this screen's multiplexer, for example after another input processor has
        // taken over.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreen(int screenNumber) {
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {
        // Writes the current drawerUnlocked value into saveData.
        ScreenStateStore.instance.setBoolean(saveData,"drawerUnlocked", drawerUnlocked);
    }
}
