/*
 * Runs screen 24, where a cushion can be lifted to show an elephant that is collected once as
 * inventory item 9. The constructor loads the atlas and restores or creates the saved
 * elephantCollected flag. It reads region 12 for the elephant's position and region 11 as the
 * cushion's drawing rectangle. Touch handling switches between two region sets depending on
 * cushionLifted: region 0 lifts the cushion, region 8 drops it and region 9 collects the elephant.
 * render draws the cushion and elephant only while the cushion is lifted. Only elephantCollected
 * is saved, so each new instance starts with the cushion down.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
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

public class ElephantCushionScreen implements SavableScreen {
    public static final String TAG = ElephantCushionScreen.class.getName();
    final WhatLiesUndergroundGame game;
    private InputMultiplexer inputMultiplexer;
    private boolean hasSave = false;
    /**
     * Not saved; every new instance starts with the cushion down. It selects both the active touch
     * regions and what render draws.
     */
    private boolean cushionLifted = false;
    /**
     * Set true in touchRegion9 and saved by saveState, so the elephant stays collected across
     * visits.
     */
    private boolean elephantCollected;
    private ScreenState saveData;
    /**
     * Copy of region 12's top-left corner in top-down coordinates; render flips it when drawing.
     */
    private Vector2 elephantPosition;
    private TextureRegion cushionRegion,elephantRegion;

    public ElephantCushionScreen(WhatLiesUndergroundGame game) {
        this.game = game;
        game.assetManager.load("screens/screen024.atlas",TextureAtlas.class);
        game.assetManager.update();
        // The returned flag tells whether a saved state for screen 24 already exists.
        hasSave = game.screenLoader.setUpGameScreen(this.game,24);


        setScreen(24);

        // First visit: mark the screen visited, create its state with elephantCollected false and
        // register it. Otherwise the flag is read back from the found state.
        if(!hasSave) {
            elephantCollected = false;
            ScreenStateStore.instance.markVisited(this.game, 24);
            saveData = ScreenStateStore.instance.getOrCreateState(this.game,24);
            saveData.screenData.put("elephantCollected",elephantCollected);
            ScreenStateStore.instance.addState(this.game,saveData);
        } else {
            saveData = ScreenStateStore.instance.findState(this.game,24);
            elephantCollected = ScreenStateStore.instance.getBoolean(saveData,"elephantCollected");
        }

        game.screenLoader.updateInventoryIcon(this.game);
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.setBackButtonState(true,true,19);
        // The regions for screen 24 must hold at least 13 rectangles, because indices 0 to 12 are
        // read here, in the touch handler and in render.
        game.touchRegions = game.screenLoader.loadRegions(24);
        elephantPosition = new Vector2(game.touchRegions.get(12).x,game.touchRegions.get(12).y);
        game.dialogText = game.screenLoader.loadDialogue(game,24);
        // finishLoading blocks until the atlas queued above is loaded, which assetManager.get
        // below requires.
        game.assetManager.finishLoading();
        game.atlas = game.assetManager.get("screens/screen024.atlas",TextureAtlas.class);
        game.backgroundRegion = game.atlas.findRegion("screen024");
        cushionRegion = game.atlas.findRegion("scr024-cushion");
        elephantRegion = game.atlas.findRegion("scr024-elephant");
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The stage comes first, so the back button and other UI actors take touches before the
        // scene regions do.
        inputMultiplexer.addProcessor(game.stage);

        game.screenInput = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                Vector2 mappedTouch = TouchPointMapper.instance.toGamePoint(screenX,screenY,game);
                // While the cushion is lifted, regions 0-2 are replaced by regions 8-10
                if (!cushionLifted) {
                    // With the cushion down, regions 0 to 7 are tested in order, and the first
                    // rectangle containing the touch wins.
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
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(5))) {
                        touchRegion5();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(6))) {
                        touchRegion6();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(7))) {
                        touchRegion7();
                    } else {
                        touchNoRegion();
                    }
                } else {
                    // Regions 3 to 7 are tested before 8 to 10, so they win wherever the
                    // rectangles overlap.
                    if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(3))) {
                        touchRegion3();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(4))) {
                        touchRegion4();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(5))) {
                        touchRegion5();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(6))) {
                        touchRegion6();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(7))) {
                        touchRegion7();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(8))) {
                        touchRegion8();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(9))) {
                        touchRegion9();
                    } else if (TouchPointMapper.instance.contains(mappedTouch,game.touchRegions.get(10))) {
                        touchRegion10();
                    } else {
                        touchNoRegion();
                    }
                }

                // Every touch is consumed whether or not it hit a region.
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
        game.sounds.loadCushionSounds();
        }

    protected void touchRegion0() {
        Gdx.app.log(TAG, "Region 0 touched");
        // The message always fades out, but the cushion lifts only when the held item is -1; with
        // any other item the touch just clears the message.
        game.messageLabel.addAction(Actions.alpha(0,1));
        if (game.gameState.getItemCurrentlyHeld() ==  -1) {
            game.sounds.playSound(game.sounds.liftSound,1f,-0.2f,0.95f,1.05f);
            cushionLifted = true;
        }
    }

    protected void touchRegion1() {
        Gdx.app.log(TAG, "Region 1 touched");
        if (game.gameState.getItemCurrentlyHeld() ==  -1) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.dialogText.getText(game,0));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else game.messageLabel.addAction(Actions.alpha(0,1));
    }

    /**
     * Only logs; touching this region leaves the message and state unchanged.
     */
    protected void touchRegion2() {
        Gdx.app.log(TAG, "Region 2 touched");
    }

    protected void touchRegion3() {
        Gdx.app.log(TAG, "Region 3 touched");
        if (game.gameState.getItemCurrentlyHeld() ==  -1) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.dialogText.getText(game,1));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else game.messageLabel.addAction(Actions.alpha(0,1));
    }

    protected void touchRegion4() {
        Gdx.app.log(TAG, "Region 4 touched");
        if (game.gameState.getItemCurrentlyHeld() ==  -1) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.dialogText.getText(game,2));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else game.messageLabel.addAction(Actions.alpha(0,1));
    }

    protected void touchRegion5() {
        game.messageLabel.addAction(Actions.alpha(0,1));
    }

    protected void touchRegion6() {
        game.messageLabel.addAction(Actions.alpha(0,1));
    }

    protected void touchRegion7() {
        if (game.gameState.getItemCurrentlyHeld() ==  -1) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.dialogText.getText(game,3));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else game.messageLabel.addAction(Actions.alpha(0,1));
    }

    protected void touchRegion8() {
        game.messageLabel.addAction(Actions.alpha(0,1));
        game.sounds.playSound(game.sounds.dropSound,1f,0.1f,0.95f,1.05f);
        // Lowering the cushion switches the handler back to regions 0 to 7 and stops render from
        // drawing the cushion and elephant.
        cushionLifted = false;
    }

    protected void touchRegion9() {
        if (!elephantCollected) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.dialogText.getText(game,5));
            game.messageLabel.addAction(Actions.fadeIn(1));
            game.sounds.playSound(game.sounds.elephantSound);
            elephantCollected = true;
            // The flag set above is in memory only until saveState copies it into saveData.
            game.inventoryScreen.addItem(9);
        } else touchRegion10();
    }

    protected void touchRegion10() {
        if (game.gameState.getItemCurrentlyHeld() ==  -1) {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.dialogText.getText(game, 4));
            game.messageLabel.addAction(Actions.fadeIn(1));
        } else game.messageLabel.addAction(Actions.alpha(0, 1));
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
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();

        game.batch.begin();
            game.batch.draw(game.backgroundRegion,0,0,game.GAME_WIDTH,game.GAME_HEIGHT);
            // Region y values are measured from the top, so they are flipped for drawing
            if (cushionLifted) {
                // The cushion sprite is stretched to region 11's rectangle, with y flipped as in
                // the debug outlines.
                game.batch.draw(cushionRegion,game.touchRegions.get(11).x,game.GAME_HEIGHT - game.touchRegions.get(11).y - game.touchRegions.get(11).height,
                        game.touchRegions.get(11).width,game.touchRegions.get(11).height);
                if (!elephantCollected) {
                    // Drawn at the texture's own size, not region 12's. For example, with
                    // GAME_HEIGHT 720, y 400 and a texture height of 100, the bottom edge lands at
                    // 720 - 100 - 400 = 220.
                    game.batch.draw(elephantRegion, elephantPosition.x, game.GAME_HEIGHT - elephantRegion.getRegionHeight() - elephantPosition.y);
                }
            }
        game.batch.end();

        if (game.debug) {
            game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.debugRenderer.setColor(Color.RED);
            for (Rectangle touchRegion: game.touchRegions
                 ) {
                // The region outlines are drawn after the batch ends, so they appear over the
                // sprites.
                game.debugRenderer.rect(touchRegion.x,game.GAME_HEIGHT - touchRegion.y - touchRegion.height,touchRegion.width,touchRegion.height);
            }
            game.debugRenderer.end();
        }

        game.uiCamera.update();

        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width,height);
        // true recentres the stage camera for the new size.
        game.stage.getViewport().update(width,height,true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // After a pause only the shared screen elements are shown again; cushionLifted keeps its
        // value.
        game.screenLoader.showScreenElements(game);
    }

    @Override
    public void hide() {
        // Leaving while the cushion is up plays the drop sound, but cushionLifted is not reset,
        // because a new instance starts at false anyway.
        if (cushionLifted) game.sounds.playSound(game.sounds.dropSound,0.5f,-0.5f,0.95f,1.05f);
        // Unloading the atlas leaves game.atlas, the background, the cushion and the elephant
        // regions pointing at it, so they must be reloaded before use.
        game.assetManager.unload("screens/screen024.atlas");
        dispose();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput() {
        // Reinstalls this screen's multiplexer as the active input processor.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreen(int screenNumber) {
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {
        // Only elephantCollected is written back, so a lifted cushion is not remembered.
        ScreenStateStore.instance.setBoolean(saveData,"elephantCollected",elephantCollected);
    }
}
