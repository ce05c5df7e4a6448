/*
 * Shows a static background and turns touches into message texts or a change to another screen.
 * The constructor frees the keypad and car drive sounds, queues the atlas and sets the shared game
 * fields for touch regions and dialogue. It then waits for loading to finish before reading the
 * background from the atlas. The region handler sits behind the stage in an input multiplexer,
 * which activateInput installs again later. For regions 5 to 7 the text index is one below the
 * region index, and regions 0 and 3 switch texts on the held item.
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

/**
 * Screen 4. Its eight hit regions show texts by index, and region 4 opens screen 5. Unlike
 * the keypad screen, it starts by clearing and resetting the shared effects.
 */
public class RegionInfoScreen implements SavableScreen {

    public static final String logTag = RegionInfoScreen.class.getName();

    /**
     * Decides only whether the visited mark is written; no other saved value is restored here.
     */
    private boolean stateLoaded = false;

    final WhatLiesUndergroundGame game;

    private InputMultiplexer inputMultiplexer;

    public RegionInfoScreen(final WhatLiesUndergroundGame game){

        this.game = game;

        // Frees the keypad sounds loaded by CodeLockScreen, and the car drive sounds, before this
        // screen's own atlas is queued.
        game.effects.unloadKeypadSounds();
        game.effects.unloadCarDriveSounds();

        // Loading starts here and is finished by finishLoading below, after the shared game fields
        // are set.
        game.assetManager.load("screens/screen004.atlas", TextureAtlas.class);
        game.assetManager.update();

        //INITIALIZE WHATEVER NEEDS TO BE INITIALIZED EARLY!!

        stateLoaded = game.screenHelper.setUpGameScreen(game, 4);
        setScreenNumber(4);

        // Marks screen 4 visited only when setUpGameScreen found no saved state for it.
        if (!stateLoaded) {

            ScreenStateStore.markVisited(game, 4);

        }

        game.screenHelper.setupScreen(game);
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.setBackButtonState(true, true, 1);

        // Overwrites game.touchRegions, which both the region handler and the debug outline read.
        game.touchRegions = game.screenHelper.getRegions(4);
        game.screenText = game.screenHelper.loadDialogue(game, 4);

        game.assetManager.finishLoading();

        game.atlas = game.assetManager.get("screens/screen004.atlas", TextureAtlas.class);
        game.background = game.atlas.findRegion("screen004");

        // The stage comes first, so a touch the stage handles does not reach the region handler.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);

        // Regions are tested in index order and the first hit wins; any touch outside all eight
        // fades the message.
        game.touchHandler = new InputAdapter(){
            @Override
            public boolean touchDown(int x, int y, int pointer, int button){
                Vector2 point = TouchPointMapper.toGamePoint(x,y,game);

                if (TouchPointMapper.contains(point, game.touchRegions.get(0))){
                    onRegion0Touched();
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(1))){
                    onRegion1Touched();
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(2))){
                    onRegion2Touched();
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(3))){
                    onRegion3Touched();
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(4))){
                    openNextScreen();
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(5))){
                    onRegion5Touched();
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(6))){
                    onRegion6Touched();
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(7))){
                    onRegion7Touched();
                } else {
                    onBackgroundTouched();
                }

                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button){

                // Consumes touch ups without doing anything.
                return true;
            }

        };

        inputMultiplexer.addProcessor(game.touchHandler);

        if (game.debugMode) {
            for (Rectangle r : game.touchRegions) {
                Gdx.app.log(logTag, "screenRegion: " + r.toString());
            }
        }

    }

    /**
     * Shows text 0, or text 7 when the held item id is 29. Both branches set alpha to 0 before
     * fading in over one second, so the fade restarts on each touch.
     */
    protected void onRegion0Touched() {

        Gdx.app.log(logTag, "Region 0 touched");
        if (game.gameState.getItemCurrentlyHeld() != 29){
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    protected void onRegion1Touched() {

        Gdx.app.log(logTag, "Region 1 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 1));
        game.messageLabel.addAction(Actions.fadeIn(1.0f));
    }

    protected void onRegion2Touched() {

        Gdx.app.log(logTag, "Region 2 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 2));
        game.messageLabel.addAction(Actions.fadeIn(1.0f));
    }

    /**
     * Uses the same held-item check as region 0, choosing text 3 or text 8.
     */
    protected void onRegion3Touched() {

        Gdx.app.log(logTag, "Region 3 touched");
        if (game.gameState.getItemCurrentlyHeld() != 29){
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 3));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 8));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Opens screen 5. Region 4 is the only way into that screen.
     */
    protected void openNextScreen() {

        game.screenHelper.launchScreen(game, 5);

    }

    /**
     * Region 4 has no text of its own, so regions 5, 6 and 7 show texts 4, 5 and 6.
     */
    protected void onRegion5Touched() {

        Gdx.app.log(logTag, "Region 5 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 4));
        game.messageLabel.addAction(Actions.fadeIn(1.0f));
    }

    protected void onRegion6Touched() {

        Gdx.app.log(logTag, "Region 6 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 5));
        game.messageLabel.addAction(Actions.fadeIn(1.0f));
    }

    protected void onRegion7Touched() {

        Gdx.app.log(logTag, "Region 7 touched");
        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 6));
        game.messageLabel.addAction(Actions.fadeIn(1.0f));
    }

    /**
     * Fades the message out over one second rather than hiding it at once as CodeLockScreen does.
     */
    protected void onBackgroundTouched() {

        game.messageLabel.addAction(Actions.alpha(0,1.0f));

    }

    @Override
    public void show() {

        game.effects.startBirdSound();

    }

    /**
     * Draws only the background, the optional red region outlines and the stage; in this screen
     * only the stage actions change from frame to frame.
     */
    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();

        game.batch.begin();

        game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

        game.batch.end();

        if (game.debugMode){

            game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.debugRenderer.setColor(1,0,0,1);

            for (Rectangle r : game.touchRegions){
                // Region y is counted from the top, so it is flipped into the batch's bottom-up y.
                game.debugRenderer.rect(r.x, game.VIEW_HEIGHT - r.y - r.height, r.width, r.height);
            }
            game.debugRenderer.end();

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
    public void pause() {

    }

    @Override
    public void resume() {

        game.effects.startBirdSound();
        game.screenHelper.showScreenElements(game);

    }

    @Override
    public void hide() {

        //remove this screen's assets from memory
        game.assetManager.unload("screens/screen004.atlas");
        // dispose is empty, so unloading the atlas is the only cleanup.
        dispose();

    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput(){
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber){
        game.gameState.setScreenNumber(screenNumber);
    }

    /**
     * Writes nothing. The visited mark set once in the constructor is the only thing this screen
     * records.
     */
    @Override
    public void saveState() {

    }

}
