/*
 * Sets up and runs screen 5, which shows a background with three touch regions. The constructor
 * loads the atlas and records the screen as current, marking it visited on a first visit. It also
 * wires the back button and installs an input multiplexer that lets the stage see each touch
 * before a region hit-tester does. The first of regions 0, 1 and 2 that contains the touch wins:
 * regions 0 and 2 fade in a dialogue line, region 1 changes to screen 6, and a miss fades the
 * message out. render draws the background, optional debug outlines and then the stage, and hide
 * unloads the atlas.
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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class Screen005 implements SavableScreen {
	public static final String TAG = Screen005.class.getName();

	/**
	 * Holds the result of setUpGameScreen; when it is false, this is a first visit and the screen
	 * is marked visited.
	 */
	private boolean restored = false;
	
	final WhatLiesUndergroundGame game;
	private InputMultiplexer inputMultiplexer;

	public Screen005(final WhatLiesUndergroundGame game) {
		this.game = game;
		
		// Keypad sounds are released before this screen's own assets are queued.
		game.audioManager.unloadKeypadSounds();
		
		// setup assets for the screen
		game.assetManager.load("screens/screen005.atlas", TextureAtlas.class);

		// start the loading, then get back here to finish it.
		game.assetManager.update();

		restored = game.screenManager.setUpGameScreen(game, 5);
		
		setScreenNumber(5);
		if (!restored) {
			// This is the first time we have seen this screen.
			ScreenStateStore.instance.markVisited(game, 5);
		}
		
		game.screenManager.prepareScreen(game);
		
		// set up back button
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.setBackButtonState(true, true, 4);

		game.screenRegions = game.screenManager.getRegions(5);
		game.screenTexts = game.screenManager.loadDialogue(game, 5);

		// grab the assets we loaded
		game.assetManager.finishLoading();
		// get only works after finishLoading has completed the load queued above; the background
		// is the atlas region named after the screen.
		game.screenAtlas = game.assetManager.get("screens/screen005.atlas", TextureAtlas.class);
		game.screenBackground = game.screenAtlas.findRegion("screen005");

		inputMultiplexer = new InputMultiplexer();
		// The stage is added before the region handler, so touches the stage handles, such as on
		// the back button, never reach the regions.
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		game.touchProcessor = new InputAdapter() {
			@Override
			public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
				// Converts screen pixels into game coordinates so they can be compared with the
				// region rectangles.
				Vector2 touchPoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);

				// Regions are tested in index order and only the first match fires, so overlapping
				// areas go to the lower index; getRegions(5) must supply at least three
				// rectangles.
				if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(0))) {
					onRegion0Touched();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(1))) {
					onRegion1Touched();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(2))) {
					onRegion2Touched();
				} else {
					onRegionNoneTouched();
				}
				// Every touch down is consumed, so no processor after this one sees it.
				return true;
			}

			@Override
			public boolean touchUp(final int screenX, final int screenY, final int pointer, final int button) {
				return true;
			}
			
		};

		inputMultiplexer.addProcessor(game.touchProcessor);
		
		if (game.debug) {
			for (Rectangle r : game.screenRegions) {
				Gdx.app.log(TAG, "screenRegion: " + r.toString());
			}
		}
	}

	protected void onRegion0Touched() {
		Gdx.app.log(TAG, "Region 0 touched");
		// Alpha is set to zero before the text changes so the new line fades in over one second
		// instead of appearing at the old opacity.
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1f));		
	}
	
	protected void onRegion1Touched() {
		game.screenManager.changeScreen(game, 6);
	}

	protected void onRegion2Touched() {
		Gdx.app.log(TAG, "Region 2 touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1f));
	}

	protected void onRegionNoneTouched() {	
		// Fades the current message out over one second without changing its text.
		game.messageLabel.addAction(Actions.alpha(0f, 1));		
	}
	

	@Override
	public void show() {
		game.screenHelper.reactivate();
	}

	@Override
	public void render(final float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();

		game.batch.begin();
		// The background is stretched to fill the whole view, whatever its size in the atlas.
		game.batch.draw(game.screenBackground, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

		game.batch.end();
		if (game.debug) {
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);		
			game.shapeRenderer.setColor(1, 0, 0, 1);
			// With a view height of 1080, a region at y 100 with height 50 has its lower edge
			// drawn at 1080 - 100 - 50 = 930.
			for (Rectangle r : game.screenRegions) {
				// regions are measured from the top, drawing from the bottom
				game.shapeRenderer.rect(r.x, game.VIEW_HEIGHT - r.y - r.height, r.width, r.height);			
			}
			game.shapeRenderer.end();
		}
		
		game.uiCamera.update();
		// The stage is acted and drawn after the background and outlines, so UI widgets appear on
		// top.
		game.stage.act(delta);
		game.stage.draw();
	}


	@Override
	public void resize(final int width, final int height) {
		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		game.screenHelper.reactivate();
		
		// re-initialize anything that got flushed out
		game.screenManager.resumeScreen(game);
	}

	@Override
	public void hide() {
		// Unloads the atlas queued in the constructor, so its regions should not be drawn after
		// this call.
		game.assetManager.unload("screens/screen005.atlas");
		dispose();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// Reinstalls the multiplexer built in the constructor, which keeps the stage-first touch
		// order.
		Gdx.input.setInputProcessor(inputMultiplexer);	
	}

	@Override
	public void saveState() {

	}
	
	public void setScreenNumber(final int screenNumber) {
		game.gameState.setScreenNumber(screenNumber);
	}
}
