/*
 * Builds and runs the main menu. The constructor loads the menu atlas into shared game state,
 * creates image actors for the title and each button, and uses gameState.gameStarted to choose
 * which buttons appear and where they sit. The title sits on a stage that shares the game's
 * viewport and sprite batch, while the buttons sit on a stage with their own camera, fit viewport
 * and batch, and only the button stage receives input. show() fades the visible actors in,
 * render() draws the background region and then both stages, and hide() unloads the atlas and
 * disposes the screen, so an instance is not reused after hiding.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.belmenix.ui.UiStyles;
import com.belmenix.actors.ImageActor;
import com.belmenix.core.LabelFactory;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class MenuScreen implements SavableScreen {

    /**
     * Holds the fully qualified class name; nothing in this class reads it.
     */
    public final String className = MenuScreen.class.getName();

    /**
     * Together with delayTime, this makes each button in show() fully opaque 0.2 + 0.5 = 0.7
     * seconds after its action starts.
     */
    private final float fadeTime = 0.5f;
    private final float delayTime = 0.2f;

    final WhatLiesUndergroundGame game;

    /**
     * Owned by this screen and used only by buttonStage; it is released in dispose().
     */
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private FitViewport viewport;

    /**
     * backgroundStage holds only the title and draws through the game's shared viewport and batch,
     * while buttonStage holds the buttons on this screen's own fit viewport.
     */
    private Stage backgroundStage;
    private Stage buttonStage;

    private ImageActor titleButton;
    private ImageActor startGameButton;
    private ImageActor continueGameButton;
    private ImageActor startNewGameButton;
    private ImageActor audioOptionsButton;
    private ImageActor instructionsButton;
    private ImageActor creditsButton;
    private ImageActor achievementsButton;

    /**
     * Holds only buttonStage, so the title actor on backgroundStage never gets touch events.
     */
    private InputMultiplexer inputMultiplexer;



    public MenuScreen(final WhatLiesUndergroundGame game){
        this.game = game;

        batch = new SpriteBatch();

        camera = new OrthographicCamera(game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
        viewport = new FitViewport(game.SCREEN_WIDTH, game.SCREEN_HEIGHT, camera);
        // Centering the camera at half the width and height puts world (0,0) at the lower left
        // corner, so UiStyles bounds and positions are measured in a SCREEN_WIDTH by SCREEN_HEIGHT
        // space.
        camera.position.set(game.SCREEN_WIDTH * 0.5f, game.SCREEN_HEIGHT * 0.5f, 0.0f);
        backgroundStage = new Stage(game.gameViewport, game.spriteBatch);
        buttonStage = new Stage(viewport, batch);

        // Cleared whenever a menu is built; no code in this class sets it back to true.
        game.menuLoaded = false;

        game.audioManager.unloadAllSounds();

        game.assetManager.load("screens/menu.atlas", TextureAtlas.class);
        game.assetManager.update();
        // finishLoading blocks until the queued atlas is loaded, so the get() below finds it; the
        // atlas and its background region are stored on game for render() to draw.
        game.assetManager.finishLoading();
        game.menuAtlas = game.assetManager.get("screens/menu.atlas", TextureAtlas.class);

        game.menuBackground = game.menuAtlas.findRegion("menu");

        LabelFactory.DialogueLabels.initialise(game);

        titleButton = new ImageActor(game.menuAtlas.findRegion("title"), UiStyles.titleBounds);
        startGameButton = new ImageActor(game.menuAtlas.findRegion("startgame"), UiStyles.startGameBounds);
        continueGameButton = new ImageActor(game.menuAtlas.findRegion("continuegame"), UiStyles.continueGameBounds);
        startNewGameButton = new ImageActor(game.menuAtlas.findRegion("startnewgame"), UiStyles.startNewGameBounds);
        audioOptionsButton = new ImageActor(game.menuAtlas.findRegion("audiooptions"), UiStyles.audioOptionsBounds);
        instructionsButton = new ImageActor(game.menuAtlas.findRegion("instructions"), UiStyles.instructionsBounds);
        creditsButton = new ImageActor(game.menuAtlas.findRegion("credits"), UiStyles.creditsBounds);
        achievementsButton = new ImageActor(game.menuAtlas.findRegion("achievements"), UiStyles.achievementsBounds);

        // The title goes on backgroundStage, so it draws beneath the buttons and takes no input.
        backgroundStage.addActor(titleButton);

        // A started game shows the continue and start-new buttons and moves the four shared
        // buttons to the saved layout; otherwise only the start button appears, with the default
        // layout. Listeners are attached to every button below, but only actors added to
        // buttonStage can be touched.
        if(game.gameState.gameStarted){
            buttonStage.addActor(continueGameButton);
            buttonStage.addActor(startNewGameButton);

            audioOptionsButton.setPosition(UiStyles.savedAudioOptionsPosition.x, UiStyles.savedAudioOptionsPosition.y);
            instructionsButton.setPosition(UiStyles.savedInstructionsPosition.x, UiStyles.savedInstructionsPosition.y);
            creditsButton.setPosition(UiStyles.savedCreditsPosition.x, UiStyles.savedCreditsPosition.y);
            achievementsButton.setPosition(UiStyles.savedAchievementsPosition.x, UiStyles.savedAchievementsPosition.y);

        } else {
            buttonStage.addActor(startGameButton);

            audioOptionsButton.setPosition(UiStyles.audioOptionsPosition.x, UiStyles.audioOptionsPosition.y);
            instructionsButton.setPosition(UiStyles.instructionsPosition.x, UiStyles.instructionsPosition.y);
            creditsButton.setPosition(UiStyles.creditsPosition.x, UiStyles.creditsPosition.y);
            achievementsButton.setPosition(UiStyles.achievementsPosition.x, UiStyles.achievementsPosition.y);
        }

        buttonStage.addActor(audioOptionsButton);
        buttonStage.addActor(instructionsButton);
        buttonStage.addActor(creditsButton);
        buttonStage.addActor(achievementsButton);

        // Sets gameStarted before leaving, so the next MenuScreen built takes the started branch
        // and shows continue and start-new instead. The event is logged only when game.fromConfig
        // is set, as in the other listeners.
        startGameButton.addListener(new InputListener(){


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.gameState.gameStarted = true;

                if (game.fromConfig) {
                    game.platformServices.logEvent(16);
                }
                game.screenChanger.changeToScreen(game, 76);

                // Returning true tells scene2d the touch is handled, so this listener would also
                // receive the matching touchUp, which does nothing.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        // --- continueGameButton ---
        continueGameButton.addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (game.fromConfig) {
                    game.platformServices.logEvent(25);
                }
                // Goes through launchTransitionScreen with 1.0f rather than changeToScreen, unlike
                // the other buttons.
                game.screenChanger.launchTransitionScreen(game, 1.0f);

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        startNewGameButton.addListener(new InputListener(){

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                // Delegates to startNewGame(); no event is logged for this button.
                MenuScreen.this.startNewGame();

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        audioOptionsButton.addListener(new InputListener(){


            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (game.fromConfig) {
                    game.platformServices.logEvent(18);
                }

                game.screenChanger.changeToScreen(game, 806);

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        instructionsButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (game.fromConfig) {
                    game.platformServices.logEvent(23);
                }

                game.screenChanger.changeToScreen(game, 807);

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        creditsButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (game.fromConfig) {
                    game.platformServices.logEvent(19);
                }

                // Starts track 3 before the screen change, so the music begins as the menu is
                // left.
                game.audioManager.playTrack(3, 1.0f, 0.0f);

                game.screenChanger.changeToScreen(game, 804);

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        achievementsButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (game.fromConfig) {
                    game.platformServices.logEvent(24);
                }

                game.screenChanger.changeToScreen(game, 808);

                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }
        });

        // The multiplexer is set as the processor here and again in show() and activateInput(), so
        // input can be pointed back at this screen after another processor takes over.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(buttonStage);
    }



    @Override
    public void show(){

        game.audioManager.stopBirdSound();

        Gdx.input.setInputProcessor(inputMultiplexer);

        // The title fades from its current alpha to full over 1 second after the delay, finishing
        // 1.2 seconds after show().
        titleButton.addAction(Actions.sequence(Actions.delay(delayTime), Actions.fadeIn(1.0f)));

        if(game.gameState.gameStarted){


            // Each button is snapped to alpha 0 first, so it stays hidden through the 0.2-second
            // delay and reaches full opacity at 0.7 seconds; only the buttons added to buttonStage
            // in the same branch get actions.
            continueGameButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            startNewGameButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            audioOptionsButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            instructionsButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            creditsButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            achievementsButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));


        } else {

            startGameButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            audioOptionsButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            instructionsButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            creditsButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

            achievementsButton.addAction(Actions.sequence(Actions.alpha(0.0f),
                    Actions.delay(delayTime), Actions.fadeIn(fadeTime)));

        }
    }

    /**
     * Only changes screen; unlike the start button, it leaves gameStarted untouched and logs
     * nothing.
     */
    private void startNewGame() {
        game.screenChanger.changeToScreen(game, 809);
    }


    @Override
    public void render(float delta) {
        // Draws back to front: clear to black, stretch menuBackground over the full SCREEN_WIDTH
        // by SCREEN_HEIGHT area with the shared batch, then the title stage, then the button stage
        // on top.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();
        game.spriteBatch.begin();

        game.spriteBatch.draw(game.menuBackground, 0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);

        game.spriteBatch.end();

        // Both stages advance their actions with the frame time read from Gdx.graphics, which
        // drives the fades queued in show().
        backgroundStage.act(Gdx.graphics.getDeltaTime());
        backgroundStage.draw();
        buttonStage.act(Gdx.graphics.getDeltaTime());
        buttonStage.draw();
    }

    @Override
    public void resize(int width, int height){
        // Both viewports refit to the new window size and recenter their cameras because
        // centerCamera is true.
        backgroundStage.getViewport().update(width, height, true);
        buttonStage.getViewport().update(width, height, true);

        // ensureStage() is called before game.stage is read, so the shared stage is resized along
        // with the menu's two stages.
        game.ensureStage();
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause(){

    }

    @Override
    public void resume(){

    }

    @Override
    public void hide(){

        // Unloads the atlas and then disposes, so this instance must not be shown again; a new
        // MenuScreen reloads everything in its constructor.
        game.assetManager.unload("screens/menu.atlas");
        dispose();
    }

    @Override
    public void dispose(){

        // The batch is disposed separately because a Stage built with a supplied batch does not
        // dispose it; the same rule leaves game.spriteBatch, used by backgroundStage, alive.
        batch.dispose();
        backgroundStage.dispose();
        buttonStage.dispose();
    }


    @Override
    public void activateInput() {
        // Re-points input at this screen's multiplexer, the same step show() performs.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void saveState() {

    }

}
