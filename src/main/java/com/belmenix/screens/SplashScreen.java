/*
 * Plays a timed intro of three full-screen slides followed by a caption, then switches to screen
 * 804. The constructor loads the atlas synchronously, builds the actors fully transparent and sets
 * up input. show() schedules every fade, and render() advances the stage and counts time until the
 * switch. The constructor also sets game.specialRoute to true, which StoryScreen copies into its
 * own flag when it is constructed.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.belmenix.actors.ImageActor;
import com.belmenix.core.LabelFactory;
import com.belmenix.ui.UiStyles;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class SplashScreen implements SavableScreen {
	
	public static final String TAG = SplashScreen.class.getName();
	private boolean initialized = false;
	final WhatLiesUndergroundGame game;
	public SpriteBatch batch;
	public Stage stage;
    /**
     * Seconds summed from render's delta. It keeps growing while paused, because only stage.act is
     * gated by the paused flag.
     */
    private float elapsedTime = 0;
    /**
     * Makes switchTo run only once, even though render keeps being called after the threshold.
     */
    private boolean transitionStarted = false;
    /**
     * Set by pause() and cleared by resume(). While it is true the stage stops acting, which
     * freezes every fade where it is.
     */
    private boolean paused = false;
    private ImageActor slide1, slide2, slide3;
    private Label captionLabel;
    private InputMultiplexer inputMux;


	public SplashScreen(WhatLiesUndergroundGame game) {
		this.game = game;
        // Load splash atlas for this screen
        game.assetManager.load("screens/screen075.atlas", TextureAtlas.class);
        game.assetManager.update();
        // finishLoading blocks until the queued atlas is ready, and the get() below needs that,
        // since AssetManager.get fails for an asset that is not loaded yet.
        game.assetManager.finishLoading();
        game.specialRoute = true;
		batch = new SpriteBatch();
		// The stage shares game.gameViewport, which resize also updates directly.
		stage = new Stage(game.gameViewport, batch);
        game.splashAtlas = game.assetManager.get("screens/screen075.atlas", TextureAtlas.class);
        slide1 = new ImageActor(game.splashAtlas.findRegion("image1"), 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        slide2 = new ImageActor(game.splashAtlas.findRegion("image2"), 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        slide3 = new ImageActor(game.splashAtlas.findRegion("image3"), 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        stage.addActor(slide1);
        stage.addActor(slide2);
        stage.addActor(slide3);
        // Every slide starts fully transparent, so nothing shows before show() schedules the
        // fades.
        slide1.addAction(Actions.alpha(0));
        slide2.addAction(Actions.alpha(0));
        slide3.addAction(Actions.alpha(0));
        // Load dialogue for this screen
        game.dialogue = game.screenManager.loadDialogue(game, 75);
        // Create caption label
        LabelFactory.instance.loadGradientFont(game);
        LabelFactory.instance.loadLightFont(game);
        captionLabel = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 0), UiStyles.labelBounds,
                50, 550, Align.center, 1.0f, 1f);
        stage.addActor(captionLabel);
        captionLabel.addAction(Actions.alpha(0));
		// game.stage is added first, so the shared UI stage gets each event before the swallowing
		// adapter does.
		inputMux = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMux);
		inputMux.addProcessor(game.stage);
		// swallow touches while the slides play
		game.inputAdapter = new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Returning true marks the event as handled, so no later processor sees it.
				return true;
			}
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				return true;
			}
		};
		inputMux.addProcessor(game.inputAdapter);
	} //end constructor


	@Override
	public void show() {
        // Slide 1 is visible from 0.05 s to 3.10 s: a 0.05 delay, a 0.05 fade-in, a 0.5 hold and a
        // 2.5 fade-out. The 3.10 delay on slide 2 and the 6.15 delay on slide 3 start each slide
        // just as the previous one finishes fading.
        slide1.addAction(Actions.sequence(
                Actions.alpha(0), Actions.delay(0.05f),
                Actions.fadeIn(0.05f), Actions.delay(0.5f),
                Actions.fadeOut(2.5f)));
        slide2.addAction(Actions.sequence(
                Actions.alpha(0), Actions.delay(3.10f),
                Actions.fadeIn(0.05f), Actions.delay(0.5f),
                Actions.fadeOut(2.5f)));
        slide3.addAction(Actions.sequence(
                Actions.alpha(0), Actions.delay(6.15f),
                Actions.fadeIn(0.05f), Actions.delay(0.5f),
                Actions.fadeOut(2.5f), Actions.delay(0.5f)));
        // The caption waits 9.70 s, which is when slide 3's sequence ends (6.15 + 0.05 + 0.5 + 2.5
        // + 0.5). It then finishes its own sequence at 13.75 s, just before render's 13.9 s
        // switch.
        captionLabel.addAction(Actions.sequence(
                Actions.alpha(0), Actions.delay(9.70f),
                Actions.fadeIn(0.05f), Actions.delay(1f),
                Actions.fadeOut(2.5f), Actions.delay(0.5f)));
	}	
	
	
	@Override
	public void render(float delta) {
        // make screen black so no white is visible when screen first loads
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();
        if (!paused)
            stage.act(Gdx.graphics.getDeltaTime());

        stage.draw();
        elapsedTime += delta;
        // The 13.9 s threshold leaves 0.15 s of black after the caption's sequence ends at 13.75
        // s. transitionStarted stops later frames from calling switchTo again.
        if (elapsedTime > 13.9f && !transitionStarted) {
            transitionStarted = true;
            game.screenManager.switchTo(game, 804);
        }
	} //end render

	
	/* HANDLE SCREEN FOR RESIZES */
	
	@Override
	public void resize(int width, int height) {
        // Passing true recentres the stage camera on the resized viewport.
        stage.getViewport().update(width, height, true);
        game.gameViewport.update(width, height);
        // Update the stage viewport
        game.stage.getViewport().update(width, height, true);

    } //end resize
	
	
	@Override
    public void pause() { paused = true; }

    @Override
    public void resume() { paused = false; }

    @Override
    public void hide() {
        // batch is nulled after it is disposed, so a second hide() skips it.
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        stage.dispose();
        // Releases the atlas that the constructor loaded through the asset manager.
        game.assetManager.unload("screens/screen075.atlas");
        dispose();
    }

	@Override
	public void dispose() {

	} //end dispose

	@Override
	public void activateInput() {
		// Puts this screen's multiplexer back as the input processor.
		Gdx.input.setInputProcessor(inputMux);
	}

	@Override
	public void saveState() {
	}



} //end splashscreen
