/*
 * Sets up and runs screen 6, which shows a background plus up to three item images whose
 * visibility comes from other screens' saved state. The ladder and chimes flags come from screen
 * 7, and the bolt flag comes from screen 78. The constructor loads the atlas, wires the back
 * button and right arrow, and reads item anchor points from regions 4 to 6. It then installs a
 * multiplexer that lets the stage see touches before a hit-tester over regions 0 to 3. Region 0
 * goes to screen 7 and region 1 to screen 9, region 3 shows a dialogue line, and region 2 or a
 * miss fades the message.
 */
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

public class Screen006 implements SavableScreen {
	public static final String TAG = Screen006.class.getName();

	/**
	 * Holds the result of setUpGameScreen; false means a first visit, so all three item flags
	 * start false.
	 */
	private boolean restored = false;
	
	final WhatLiesUndergroundGame game;

	/**
	 * Copied from screen 7's saved ladder flag; the ladder image is drawn only while this is true.
	 */
	private boolean hasLadder;
	/**
	 * Copied from screen 78's saved bolt flag; the bolt image is drawn only while this is true.
	 */
	private boolean hasBolt;
	/**
	 * Copied from screen 7's saved state; the chimes are drawn only while this is false.
	 */
	private boolean chimesCollected;
	/**
	 * Anchor points taken from the x and y of regions 4, 5 and 6, with y measured down from the
	 * top of the view.
	 */
	private Vector2 ladderPosition;
	private Vector2 boltPosition;
	private Vector2 chimesPosition;
	private TextureRegion ladderRegion;
	private TextureRegion boltRegion;
	private TextureRegion chimesRegion;
	private InputMultiplexer inputMultiplexer;
	private ScreenState screen7State;
	private ScreenState screen78State;
	
	
	public Screen006(final WhatLiesUndergroundGame game) {
		this.game = game;

		// setup assets for the screen
		game.assetManager.load("screens/screen006.atlas", TextureAtlas.class);

		// start the loading, then get back here to finish it.
		game.assetManager.update();

		// set up the right arrow
		game.rightArrow.setVisible(true);
		// The arrow is made visible here and again in resume, because hide makes it invisible.
		game.rightArrow.setPosition(1750f, 630f);

		restored = game.screenManager.setUpGameScreen(game, 6);

		setScreenNumber(6);
		
		if (!restored) {
			// This is the first time we have seen this screen.
			hasLadder = false;
			hasBolt = false;
			chimesCollected = false;
			ScreenStateStore.instance.markVisited(game, 6);
		} else {
			// A flag is read only if its source screen has been visited; otherwise it stays false.
			if (ScreenStateStore.instance.isVisited(game, 7)) {
				// see if we have our ladder. Look for the matching state.
				screen7State = ScreenStateStore.instance.findState(game, 7);
				hasLadder = ScreenStateStore.instance.getBoolean(screen7State ,"ladder");
				chimesCollected = ScreenStateStore.instance.getBoolean(screen7State, "chimesCollected");
			} else {
				hasLadder = false;
				chimesCollected = false;
			}
			if (ScreenStateStore.instance.isVisited(game, 78)) {
				// see if we have the bolt. Look for the matching state.
				screen78State = ScreenStateStore.instance.getOrCreateState(game, 78);
				hasBolt = ScreenStateStore.instance.getBoolean(screen78State, "bolt");
			} else {
				hasBolt = false;
			}
		}
		
		game.screenManager.prepareScreen(game);
		
		// set up back button
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.setBackButtonState(true, true, 5);

		// set up the right arrow
		game.rightArrow.setTouchable(Touchable.enabled);
		game.bindRightArrow();
		game.setRightArrowState(true, true, 11);
		
		game.screenRegions = game.screenManager.getRegions(6);
		// Regions 4 to 6 serve only as item anchors and are never hit-tested, so getRegions(6)
		// must return at least seven rectangles.
		ladderPosition = new Vector2(game.screenRegions.get(4).x, game.screenRegions.get(4).y);
		boltPosition = new Vector2(game.screenRegions.get(5).x, game.screenRegions.get(5).y);
		chimesPosition = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);
		game.screenTexts = game.screenManager.loadDialogue(game, 6);

		// grab the assets we loaded
		game.assetManager.finishLoading();
		game.screenAtlas = game.assetManager.get("screens/screen006.atlas", TextureAtlas.class);
		game.screenBackground = game.screenAtlas.findRegion("screen006");
		ladderRegion = game.screenAtlas.findRegion("scr006-ladder");
		boltRegion = game.screenAtlas.findRegion("scr006-bolt");
		// The item images come from the same atlas as the background, so they share its lifetime
		// and go away when hide unloads it.
		chimesRegion = game.screenAtlas.findRegion("scr006-chimes");

		inputMultiplexer = new InputMultiplexer();
		// The stage goes in first so the back button and right arrow receive touches before the
		// region handler.
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		game.touchProcessor = new InputAdapter() {
			@Override
			public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
				Vector2 touchPoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);

				// The first of regions 0 to 3 that contains the touch wins, so overlapping areas
				// go to the lower index.
				if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(0))) {
					onRegion0Touched();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(1))) {
					onRegion1Touched();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(2))) {
					onRegion2Touched();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(3))) {
					onRegion3Touched();
				} else {
					onRegionNoneTouched();
				}
				// Returning true consumes the touch and ends the multiplexer chain.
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

		game.audioManager.startBirdSound();
	}

	protected void onRegion0Touched() {
		game.screenManager.changeScreen(game, 7);
	}
	
	protected void onRegion1Touched() {
		game.screenManager.changeScreen(game, 9);
	}

	protected void onRegion2Touched() {
		Gdx.app.log(TAG, "Region 2 touched");
		// Uses the same one-second fade-out as a miss, so region 2 only clears the message.
		game.messageLabel.addAction(Actions.alpha(0f, 1f));
	}

	protected void onRegion3Touched() {
		Gdx.app.log(TAG, "Region 3 touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1f));
		
	}

	protected void onRegionNoneTouched() {	
		Gdx.app.log(TAG, "Region none touched");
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
		
		game.batch.draw(game.screenBackground, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
		
		// item positions are measured from the top, drawing from the bottom
		if (hasLadder) {
			// With a view height of 1080, a 200-pixel-tall ladder anchored at y 300 is drawn with
			// its bottom edge at 1080 - 200 - 300 = 580.
			game.batch.draw(ladderRegion, ladderPosition.x, game.VIEW_HEIGHT - ladderRegion.getRegionHeight() - ladderPosition.y);
		}
		
		if (hasBolt) {
			game.batch.draw(boltRegion, boltPosition.x, game.VIEW_HEIGHT - boltRegion.getRegionHeight() - boltPosition.y);
		}
		
		// The chimes use the opposite test from the other items: they stay on screen until screen
		// 7 records them as collected.
		if (!chimesCollected) {
			game.batch.draw(chimesRegion, chimesPosition.x, game.VIEW_HEIGHT - chimesRegion.getRegionHeight() - chimesPosition.y);
		}
		game.batch.end();
		
		if (game.debug) {
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);		
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle r : game.screenRegions) {
				// Region outlines use the same top-to-bottom flip as the items, but subtract the
				// rectangle height rather than the texture height.
				game.shapeRenderer.rect(r.x, game.VIEW_HEIGHT - r.y - r.height, r.width, r.height);			
			}
			game.shapeRenderer.end();
		}
		
		game.uiCamera.update();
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
		
		game.rightArrow.setVisible(true);
		// Clearing first stops any unfinished arrow action from overriding the new fade to 80
		// percent opacity over one second.
		game.rightArrow.clearActions();
		game.rightArrow.addAction(Actions.alpha(0.8f, 1));
	}

	@Override
	public void hide() {
		game.assetManager.unload("screens/screen006.atlas");
		// The arrow is a shared game widget, so it is hidden here to keep it off the next screen
		// unless that screen shows it again.
		game.rightArrow.setVisible(false);
		
		dispose();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// Restores the multiplexer built in the constructor, together with its stage-first order.
		Gdx.input.setInputProcessor(inputMultiplexer);	
	}

	@Override
	public void saveState() {

	}
	
	public void setScreenNumber(final int screenNumber) {
		// Records this screen's number in the shared game state; the constructor calls this with 6
		// right after setUpGameScreen.
		game.gameState.setScreenNumber(screenNumber);
	}
}
