package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * The first screen of the ending, opened from the manhole (65) once the game is won. It shows a
 * still picture with the HUD hidden, takes no input, and after a few seconds fades to the descent
 * (73), which goes on to the ending slides (75) and the credits. It records no screen number and
 * saves nothing, so Continue still returns to 65.
 */
public class Screen074 implements SavableScreen {

	/**
	 * Used as a logging tag.
	 */
	public static final String TAG = Screen074.class.getName();
	/** Seconds the picture stays before the descent starts. */
	private static final float HOLD_TIME = 2.5f;
	final WhatLiesUndergroundGame game;
	private TextureRegion background;
	private InputMultiplexer inputMux;
	/**
	 * Counts seconds only while the app is not paused, so a pause does not shorten the still.
	 */
	private float elapsedTime = 0;
	private boolean paused = false;
	/**
	 * Set once the switch to 73 has been requested.
	 */
	private boolean launched = false;

	public Screen074(WhatLiesUndergroundGame game) {
		this.game = game;
		// Clearing actions first stops a fade still running from 65, which could otherwise raise
		// the label again over the alpha(0) set here.
		game.messageLabel.clearActions();
		game.messageLabel.setText("");
		game.messageLabel.addAction(Actions.alpha(0));
		game.screenHelper.hideScreenElements(game);
		// The hidden back button still holds 65's target; it is switched off as the descent does.
		game.setBackButtonState(false, false, -1);

		// finishLoading blocks until the atlas is ready, so the region can be fetched straight
		// away.
		game.assetManager.load("screens/screen074.atlas", TextureAtlas.class);
		game.assetManager.finishLoading();
		background = game.assetManager.get("screens/screen074.atlas", TextureAtlas.class).findRegion("screen074");

		// Touches not taken by the HUD stage are swallowed while the picture shows.
		inputMux = new InputMultiplexer();
		// The stage comes first, so any visible HUD actor still gets its touch before the
		// catch-all adapter.
		inputMux.addProcessor(game.stage);
		inputMux.addProcessor(new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				return true;
			}
		});
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The picture is drawn through the game viewport, and the HUD stage is drawn on top with
		// its own viewport.
		game.gameViewport.apply();
		game.batch.setProjectionMatrix(game.gameViewport.getCamera().combined);
		game.batch.begin();
		game.batch.draw(background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
		game.batch.end();
		game.stage.act(delta);
		game.stage.draw();

		if (!paused) elapsedTime += delta;
		// launched keeps the switch from repeating on the frames drawn during the fade.
		if (elapsedTime > HOLD_TIME && !launched) {
			launched = true;
			// Example: at 60 frames per second, the first frame past 2.5 s starts a fade of one
			// second to screen 73.
			game.screenHelper.launchScreenWithFade(game, 73, 1f);
		}
	}

	@Override
	public void resize(int width, int height) {
		// Both viewports must follow the window, or the picture and the HUD would drift apart
		// after a resize.
		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {
		paused = false;
	}

	@Override
	public void hide() {
		// The region belongs to the atlas that unload releases, so the field is dropped first.
		background = null;
		game.assetManager.unload("screens/screen074.atlas");
		dispose();
	}

	@Override
	public void dispose() {
	}

	/**
	 * The ending keeps no state: Continue goes back to the manhole.
	 */
	@Override
	public void saveState() {
	}

	@Override
	public void activateInput() {
		// Installs the multiplexer built in the constructor; until this is called, the screen
		// receives no touches.
		Gdx.input.setInputProcessor(inputMux);
	}
}
