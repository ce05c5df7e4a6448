/*
 * Shows screen 62, the panel area, and layers overlays on its background from progress saved by
 * screens 63 and 64. On restore, the constructor reads panelRemoved, keyTurned and handleRotated
 * from the screen-63 state and dialsCorrect from the screen-64 state, each false when that screen
 * is unvisited. A first visit sets all four to false and only marks screen 62 visited. A touch on
 * region 0 opens screen 63, a touch on region 2 opens screen 65, and any other touch fades the
 * message label. The flags are read only in the constructor, so the overlays show the state as it
 * was when the screen was built.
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

public class PanelPuzzleScreen implements SavableScreen {
	public static final String TAG = PanelPuzzleScreen.class.getName();
	private boolean restored = false;
	final WhatLiesUndergroundGame game;
	/**
	 * Flags copied from other screens' states; render combines them to pick overlays.
	 */
	private boolean panelRemoved;
	private boolean keyTurned;
	private boolean handleRotated;
	private boolean dialsCorrect;

	private TextureRegion panelOpenRegion;
	private TextureRegion panelSolvedRegion;
	private TextureRegion keyRegion;
	private TextureRegion keyHandleRegion;
	private TextureRegion manholeOpenRegion;
	private Vector2 panelPosition;
	private Vector2 keyPosition;
	private Vector2 handlePosition;

	private InputMultiplexer inputMultiplexer;

	/**
	 * Looked up only when screens 63 and 64 were visited, so either field may stay null.
	 */
	private ScreenState panelState;
	private ScreenState dialsState;

	public PanelPuzzleScreen(final WhatLiesUndergroundGame game) {
		this.game = game;

		// Queued and stepped once before setup so loading overlaps the state reads; finishLoading
		// blocks later until it is done.
		game.assetManager.load("screens/screen062.atlas", TextureAtlas.class);
		game.assetManager.update();

		restored = game.screenRegistry.setUpGameScreen(game, 62);
		setScreenNumber(62);		

		if(!restored) {
			panelRemoved = false;
			keyTurned = false;
			handleRotated = false;
			dialsCorrect = false;			
			// Marks the screen visited without creating a state entry for screen 62.
			ScreenStateStore.instance.markVisited(game, 62);
		} else {
			// All three flags come from screen 63's state; if that screen was never visited, none
			// of its steps can have happened, so all three stay false.
			if(ScreenStateStore.instance.isVisited(game, 63)) {
				panelState = ScreenStateStore.instance.findState(game, 63);
				panelRemoved = ScreenStateStore.instance.getBoolean(panelState, "panelRemoved");
				keyTurned = ScreenStateStore.instance.getBoolean(panelState, "keyTurned");
				handleRotated = ScreenStateStore.instance.getBoolean(panelState, "handleRotated");
			} else {
				panelRemoved = false;
				keyTurned = false;
				handleRotated = false;
			}
			if(ScreenStateStore.instance.isVisited(game, 64)) {
				dialsState = ScreenStateStore.instance.findState(game, 64);
				dialsCorrect = ScreenStateStore.instance.getBoolean(dialsState, "dialsCorrect");
			} else {
				dialsCorrect = false;
			}
		}
		
		game.screenRegistry.prepareScreen(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.setBackButtonState(true, true, 60);

		game.regions = game.screenRegistry.getRegions(62);
		// Region 3 frames the panel overlay, region 1 positions the key overlay and region 2
		// positions the open-manhole overlay.
		panelPosition = new Vector2(game.regions.get(3).x, game.regions.get(3).y);
		keyPosition = new Vector2(game.regions.get(1).x, game.regions.get(1).y);
		handlePosition = new Vector2(game.regions.get(2).x, game.regions.get(2).y);
		game.screenText = game.screenRegistry.getTextTable(game, 62);
		// Blocks until the atlas has loaded, because get below throws for a pending asset.
		game.assetManager.finishLoading();
		game.atlas = game.assetManager.get("screens/screen062.atlas", TextureAtlas.class);
		game.backgroundRegion = game.atlas.findRegion("screen062");
		panelOpenRegion = game.atlas.findRegion("scr062-mhbp-open");
		panelSolvedRegion = game.atlas.findRegion("scr062-mhbp-open-solved");
		keyRegion = game.atlas.findRegion("scr062-key-light");
		keyHandleRegion = game.atlas.findRegion("scr062-key-light-handle");
		manholeOpenRegion = game.atlas.findRegion("scr062-manhole-open");		

		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		game.touchProcessor  = new InputAdapter() {
			@Override
			public boolean touchDown (int screenX, int screenY, int pointer, int button) {
				// Only regions 0 and 2 take taps; touches on any other region, including 1 and 3,
				// fall through to the fade-out handler.
				Vector2 touchPoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
				if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(0))) {
					handleRegion0Touch();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(2))) {
					handleRegion2Touch();
				} else {
					handleNoRegionTouch();
				}
				return true;
			}
			@Override
			public boolean touchUp (int screenX, int screenY, int pointer, int button) {
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.touchProcessor);

		if(game.debugOverlay){
			for (Rectangle region : game.regions) {
				Gdx.app.log(TAG, "screenRegion: " + region.toString());
			}
		}			
		game.audioManager.loadManholeSounds();
	}

	
	protected void handleRegion0Touch() {
		Gdx.app.log(TAG, "Region 0 touched");
		// Opens screen 63, whose state holds the panel, key and handle flags that this screen
		// reads on construction.
		game.screenRegistry.openScreen(game, 63);
	}

	protected void handleRegion2Touch() {
		Gdx.app.log(TAG, "Region 2 touched");
		game.screenRegistry.openScreen(game, 65);
	}

	protected void handleNoRegionTouch() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1));
	}

	@Override
	public void show() {}

	@Override
	public void render(float delta) {

		// clear the screen with black
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();
		game.batch.begin();
		game.batch.draw(game.backgroundRegion, 0, 0, game.WORLD_WIDTH, game.WORLD_HEIGHT);

		// The panel overlay is stretched to region 3's width and height, with y flipped from the
		// top-left origin: a region at y 100 with height 80 in a 480-high world is drawn from y
		// 300; the solved art replaces the open art once dialsCorrect is true, and with
		// panelRemoved false neither is drawn.
		if (panelRemoved && !dialsCorrect) {
			game.batch.draw(panelOpenRegion, game.regions.get(3).x, game.WORLD_HEIGHT - game.regions.get(3).y - game.regions.get(3).height, game.regions.get(3).width, game.regions.get(3).height);
		} else if (panelRemoved && dialsCorrect) {
			game.batch.draw(panelSolvedRegion, game.regions.get(3).x, game.WORLD_HEIGHT - game.regions.get(3).y - game.regions.get(3).height, game.regions.get(3).width, game.regions.get(3).height);
		}
		// Key overlays are drawn at texture size; handleRotated without keyTurned draws nothing,
		// and with both flags set the key-with-handle art replaces the plain key while the open
		// manhole is drawn last, at region 2, over the other overlays.
		if (keyTurned && !handleRotated) {
			game.batch.draw(keyRegion, keyPosition.x, game.WORLD_HEIGHT-keyRegion.getRegionHeight()-keyPosition.y);
		} else if (keyTurned && handleRotated) {
			game.batch.draw(keyHandleRegion, keyPosition.x, game.WORLD_HEIGHT-keyHandleRegion.getRegionHeight()-keyPosition.y);
			game.batch.draw(manholeOpenRegion, handlePosition.x, game.WORLD_HEIGHT-manholeOpenRegion.getRegionHeight()-handlePosition.y);
		}
		game.batch.end();

		if(game.debugOverlay)
		{
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle region : game.regions) {
				game.shapeRenderer.rect(region.x, game.WORLD_HEIGHT - region.y - region.height, region.width, region.height);
			}
			game.shapeRenderer.end();
		}

		// update stage and draw
		game.uiCamera.update();
		// The stage is acted and drawn after the batch, so the UI and message fades sit over the
		// scene.
		game.stage.act(delta);
		game.stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {
		game.screenRegistry.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Unloads the atlas queued in the constructor.
		game.assetManager.unload("screens/screen062.atlas");
		dispose();
	}

	@Override
	public void dispose() {}

	@Override
	public void activateInput() {
		// Reinstalls the multiplexer built in the constructor as the active input processor.
		Gdx.input.setInputProcessor(inputMultiplexer);	
	}

	public void setScreenNumber(int screenNumber) {
		game.gameState.setScreenNumber(screenNumber);
	}

	@Override
	public void saveState() {
	}
}
