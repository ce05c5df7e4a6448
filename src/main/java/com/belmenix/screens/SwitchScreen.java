/*
 * Shows a scene with a switch that can be flipped on and off. It loads the screen 28 atlas, then
 * restores or creates a saved switchOn flag. Touches on three rectangular regions are sent to
 * handlers that show dialog lines or flip the switch. render draws the background and, while the
 * switch is on, an overlay at rectangle 3's position, then optional debug outlines and the stage.
 * Touches change the flag in a field, and it reaches the ScreenState only through saveState.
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
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class SwitchScreen implements SavableScreen {
	final static public String tag = SwitchScreen.class.getName();

	final WhatLiesUndergroundGame game;
	private boolean hasSavedState = false;
	/**
	 * Current switch position: onRegion1Touched toggles it, render draws it, and saveState stores
	 * it under switchOn.
	 */
	private boolean switchOn;
	private ScreenState saveState;
	
	/**
	 * Overlay region, looked up once in the constructor and drawn only while switchOn is true.
	 */
	private TextureRegion switchRegion;
	
	private InputMultiplexer inputMultiplexer;
	
	public SwitchScreen(final WhatLiesUndergroundGame _game) {

		game = _game;

		game.assetManager.load("screens/screen028.atlas", TextureAtlas.class);
		game.assetManager.update(); // Need to load some of the screen's assets early. 
		
		// Check game state to see what we've fetched and configure the puzzle.
		hasSavedState = game.screenLoader.setUpGameScreen(game, 28);
		// setUpGameScreen is read before markVisited below, because marking first would make every
		// visit look like a return visit.
		setScreenNumber(28);
		
		// First visit: start with the switch off and register a new ScreenState that holds that
		// value; later visits read the saved value back.
		if (!hasSavedState) {
			switchOn = false;
			ScreenStateStore.markVisited(game, 28);
			saveState = ScreenStateStore.getOrCreateState(game, 28);
			
			saveState.screenData.put("switchOn", switchOn);
			ScreenStateStore.addState(game, saveState);
		} else {
			saveState = ScreenStateStore.findState(game, 28);
			switchOn = ScreenStateStore.getBoolean(saveState, "switchOn");
		}
		
		game.screenLoader.prepare(game);
		
		game.backButton.setTouchable(Touchable.enabled);
    	game.bindBackButton();
    	game.configureScreen(true, true, 27);
		
		game.screenRegions = game.screenLoader.loadRegions(28);
		game.dialogText = game.screenLoader.loadText(game, 28);

		// Blocks until the queued atlas is loaded, which the get and findRegion calls below need.
		game.assetManager.finishLoading(); // Need to load some of the screen's assets now before we use them.
		
		game.screenAtlas = game.assetManager.get("screens/screen028.atlas", TextureAtlas.class);
		game.screenBackground = game.screenAtlas.findRegion("screen028");
		switchRegion = game.screenAtlas.findRegion("scr028-switch");
		
		// The stage is added before the touch listener, so UI actors get touches first and
		// touchListener sees only what the stage does not handle.
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		
		// Touch listener for our input processor.
		game.touchListener = new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				Vector2 p = TouchPointMapper.toGamePoint(x, y, game);
				
				// The first match wins, in the order 0, 1, 2; rectangle 3 is never hit-tested and
				// only sets where the overlay goes.
				if (TouchPointMapper.contains(p, game.screenRegions.get(0))) {
					onRegion0Touched();
				} else if (TouchPointMapper.contains(p, game.screenRegions.get(1))) {
					onRegion1Touched();
				} else if (TouchPointMapper.contains(p, game.screenRegions.get(2))) {
					onRegion2Touched();					
				} else  {
					onNoRegionTouched();
				}
				
				// Returns true for every touch, misses included.
				return true;
			}
			
			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				return true;
			}			
		};

		inputMultiplexer.addProcessor(game.touchListener);

		if (game.debugMode) {
			for (Rectangle r:game.screenRegions) {
				Gdx.app.log(tag, "screenRegion: " + r.toString());
			}
		}

		game.effects.loadHandleSounds();
	}
	
	protected void onRegion0Touched() {
		Gdx.app.log(tag, "Region 0 touched");
		
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogText.getText(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}

	protected void onRegion1Touched() {
		Gdx.app.log(tag, "Region 1 touched");
		
		switchOn = !switchOn;
		
		if (switchOn) {
			game.effects.play(game.effects.switchToggle1Sound, 0.7f, 0.0f, 0.98f, 1.02f);
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogText.getText(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1));			
		} else {
			game.effects.play(game.effects.switchToggle2Sound, 0.7f, 0.0f, 0.98f, 1.02f);
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogText.getText(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1));			
		}
	}

	protected void onRegion2Touched() {
		Gdx.app.log(tag, "Region 2 touched");
		
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogText.getText(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}

	protected void onNoRegionTouched() {
		Gdx.app.log(tag, "Region none touched");
		
		// Fades the current message out over one second.
		game.messageLabel.addAction(Actions.alpha(0, 1));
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
		game.batch.draw(game.screenBackground, 0, 0, game.gameWidth, game.gameHeight);
		
		// Region 3 has a top-left origin, so its bottom-left y is gameHeight - y - height; e.g.
		// gameHeight 1080, y 100 and height 50 give 930.
		if (switchOn) {
			game.batch.draw(switchRegion,
					game.screenRegions.get(3).x,
					game.gameHeight - game.screenRegions.get(3).y - game.screenRegions.get(3).height,
					game.screenRegions.get(3).width, 
					game.screenRegions.get(3).height);
		}
		game.batch.end();
		
		if (game.debugMode) {
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			// Draw the zones we've marked up.
			for (Rectangle r:game.screenRegions) {
				// Region Y==0 is at top-left, libgdx Y==0 is at bottom left, so we need to flip Y.
				game.shapeRenderer.rect(r.x, game.gameHeight - r.y - r.height, r.width, r.height);
			}
			game.shapeRenderer.end();
		}


		// Start rendering UI on top of the screen.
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
		// Only restores the shared screen elements; the right arrow is left as it is.
		game.screenLoader.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Releases the atlas loaded in the constructor, then calls the empty dispose.
		game.assetManager.unload("screens/screen028.atlas");
		dispose();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	public void setScreenNumber(int newScreenNumber) {
		game.gameState.setScreenNumber(newScreenNumber);
	}

	@Override
	public void saveState() {
		// Copies the current switch position into the ScreenState found or created in the
		// constructor.
		ScreenStateStore.setBoolean(saveState, "switchOn", switchOn);
	}	
}
