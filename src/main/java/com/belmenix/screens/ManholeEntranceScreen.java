/*
 * Shows screen 60, the manhole entrance, whose look and navigation depend on the door and handle
 * state saved by other screens. On restore, the constructor reads doorDown from the screen-61
 * state and handleRotated from the screen-63 state, each only if that screen was visited, and
 * otherwise defaults to door down and handle not rotated. doorDown then chooses one of two
 * atlases, the background, and the arrow and door links; the same flag later decides which atlas
 * hide unloads. Touches on six regions either open screen 61 or fade in a message from
 * game.dialogue. No handler changes doorDown or handleRotated, and saveState stores nothing.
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

public class ManholeEntranceScreen implements SavableScreen {
	public static final String TAG = ManholeEntranceScreen.class.getName();
	private boolean restored = false;
	final WhatLiesUndergroundGame game;
	/**
	 * Read once in the constructor and never changed by a handler, which keeps the atlas that
	 * render draws from and the one unloaded in hide in step.
	 */
	private boolean doorDown;
	/**
	 * Comes from the screen-63 state key handleRotated and only affects drawing while the door is
	 * up.
	 */
	private boolean handleRotated;
	private Vector2 manholePosition;
	private InputMultiplexer inputMultiplexer;
	private ScreenState doorState;
	private ScreenState handleState;
	/**
	 * Found only in the door-up atlas, so it stays null when doorDown is true; render checks
	 * !doorDown before using it.
	 */
	private TextureRegion manholeOpenRegion;

	public ManholeEntranceScreen(final WhatLiesUndergroundGame game) {
		this.game = game;
		
		restored = game.screenRegistry.setUpGameScreen(game, 60);
		// Messages on this screen come from game.dialogue, while the handlers on the other two
		// screens read game.screenText.
		game.dialogue = game.screenRegistry.getTextTable(game, 60);
		// The back button is hidden here; navigation from this screen goes through the two arrows
		// bound below.
		game.backButton.clearActions();
		game.backButton.setVisible(false);
		setScreenNumber(60);
		game.throughDoorArrow.setTouchable(Touchable.enabled);
		game.upSpiralArrow.setTouchable(Touchable.enabled);
		game.bindThroughDoorArrow();
		game.bindUpSpiralArrow();

		// A first visit uses the door-down atlas and links without consulting the stored states of
		// screens 61 and 63.
		if(!restored) {
			doorDown = true;
			handleRotated = false;
			game.assetManager.load("screens/screen060a.atlas", TextureAtlas.class);
			game.assetManager.update();
			game.setArrowLinks(true, false, 0, false);
			game.setDoorLinks(true, true, 59, true);
		} else {
			// Screen 61 creates the doorDown entry on its first construction, so its state is read
			// only once that screen has been visited; otherwise the door counts as down.
			if(ScreenStateStore.instance.isVisited(game, 61)) {
				doorState = ScreenStateStore.instance.findState(game, 61);
				doorDown = ScreenStateStore.instance.getBoolean(doorState, "doorDown");
			} else {
				doorDown = true;
			}
			if(ScreenStateStore.instance.isVisited(game, 63)) {
				handleState = ScreenStateStore.instance.findState(game, 63);
				handleRotated = ScreenStateStore.instance.getBoolean(handleState, "handleRotated");
			} else {
				handleRotated = false;
			}
			// Door down uses atlas 060a, with door links pointing at screen 59; door up uses atlas
			// 060b, with arrow links pointing at screen 62 and the door-link target set to 0.
			if(doorDown) {
				game.assetManager.load("screens/screen060a.atlas", TextureAtlas.class);
				game.assetManager.update();
				game.setArrowLinks(true, false, 0, false);
				game.setDoorLinks(true, true, 59, true);				
			} else {
				game.assetManager.load("screens/screen060b.atlas", TextureAtlas.class);
				game.assetManager.update();
				game.setArrowLinks(true, true, 62, true);
				game.setDoorLinks(true, false, 0, false);
			}
				
		}
		
		game.screenRegistry.prepareScreen(game);
		game.regions = game.screenRegistry.getRegions(60);		
		// Region 6 only positions the open-manhole overlay; the touch handler does not test it.
		manholePosition = new Vector2(game.regions.get(6).x, game.regions.get(6).y);
		// Blocks until whichever atlas was queued has loaded, so get below finds it.
		game.assetManager.finishLoading();

		// Must test the same doorDown as the load branch, because get throws for an atlas that was
		// never queued.
		if (doorDown) {
			game.atlas = game.assetManager.get("screens/screen060a.atlas", TextureAtlas.class);
			game.backgroundRegion = game.atlas.findRegion("screen060");
		} else {
		game.atlas = game.assetManager.get("screens/screen060b.atlas", TextureAtlas.class);
		game.backgroundRegion = game.atlas.findRegion("screen060-door-up");
		manholeOpenRegion = game.atlas.findRegion("scr060-manhole-open");
		}

		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		game.touchProcessor  = new InputAdapter() {
			@Override
			public boolean touchDown (int screenX, int screenY, int pointer, int button) {
				Vector2 touchPoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
				// First match wins across regions 0 to 5, so lower indices take overlapping
				// touches; every touch that reaches here is consumed.
				if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(0))) {
					handleRegion0Touch();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(1))) {
					handleRegion1Touch();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(2))) {
					handleRegion2Touch();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(3))) {
					handleRegion3Touch();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(4))) {
					handleRegion4Touch();
				} else if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(5))) {
					handleRegion5Touch();
				} else {
					handleNoRegionTouch();
				}
			    return true;
            }
            @Override
            public boolean touchUp (int screenX, int screenY, int pointer, int button) {
                // This screen keeps no state between touch down and touch up, so touch up only
                // consumes the event.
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
		// Opens screen 61, where the door is raised or lowered; this screen sees the result only
		// when it is constructed again, since doorDown is read only in the constructor.
		game.screenRegistry.openScreen(game, 61);
	}

	protected void handleRegion1Touch() {
		Gdx.app.log(TAG, "Region 1 touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogue.getMessage(game, 5));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}

	protected void handleRegion2Touch() {
		Gdx.app.log(TAG, "Region 2 touched");
		// Message 1 appears only with empty hands (itemCurrentlyHeld is -1); otherwise the label
		// fades out.
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));	
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}

	protected void handleRegion3Touch() {
		Gdx.app.log(TAG, "Region 3 touched");
		// Regions 3 and 4 give their messages only while the door is down; with the door up they
		// fade the label out.
		if(doorDown) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getMessage(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}
	
	protected void handleRegion4Touch() {
		Gdx.app.log(TAG, "Region 4 touched");
		if(doorDown) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getMessage(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}

	protected void handleRegion5Touch() {
		Gdx.app.log(TAG, "Region 5 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1));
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
		// Both tests are needed: the overlay region exists only in the door-up atlas, and it is
		// shown only once the handle has been rotated; its y is flipped from the top-left region
		// origin as on the other screens.
		if(!doorDown && handleRotated) {
			game.batch.draw(manholeOpenRegion, manholePosition.x, game.WORLD_HEIGHT-manholeOpenRegion.getRegionHeight()-manholePosition.y);
		}
		game.batch.end();

		if(game.debugOverlay)
		{
			// Outlines all regions, including region 6, which has no touch handler.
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
		game.throughDoorArrow.setVisible(true);
		game.throughDoorArrow.clearActions();
		// clearActions drops any fade still running on the arrow before the new fade to 0.8 alpha
		// over one second, so an older fade cannot override it.
		game.throughDoorArrow.addAction(Actions.alpha(0.8f, 1));
		game.upSpiralArrow.setVisible(true);
		game.upSpiralArrow.clearActions();
		game.upSpiralArrow.addAction(Actions.alpha(0.8f, 1));
	}

	@Override
	public void hide() {
		// Unloads the same atlas the constructor loaded, which holds because doorDown has not
		// changed since.
		if (doorDown) {
			game.assetManager.unload("screens/screen060a.atlas");
		} else {
			game.assetManager.unload("screens/screen060b.atlas");
		}
		// Hides the arrows so they do not stay on the next screen; resume makes them visible
		// again.
		game.throughDoorArrow.setVisible(false);
		game.upSpiralArrow.setVisible(false);
		dispose();
	}

	@Override
	public void dispose() {}

	@Override
	public void activateInput() {
		Gdx.input.setInputProcessor(inputMultiplexer);	
	}

	public void setScreenNumber(int screenNumber) {
		game.gameState.setScreenNumber(screenNumber);
	}

	@Override
	public void saveState() {
	}
}
