/*
 * Runs one scene with a coin the player can pick up once, and keeps the collected flag in
 * ScreenStateStore across visits. The constructor loads the scene's atlas, restores or creates the
 * saved state, fills shared game fields (touch regions, messages, background) and installs an
 * input multiplexer. Each touch is mapped to game coordinates and sent to a per-region handler,
 * which collects the coin or shows or fades the message label. render draws the background and,
 * once the coin is taken, covers the coin with a no-coin region; saveState writes the flag back
 * into the state object the constructor obtained.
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

public class CoinScreen67 implements SavableScreen {
	
	public static final String TAG = CoinScreen67.class.getName();
	final WhatLiesUndergroundGame game;
	/**
	 * Chooses in the constructor whether the stored state is created fresh or read back.
	 */
	private boolean alreadyVisited = false;
	/**
	 * Set to true only in touchRegion0, read by render every frame, and written to the store by
	 * saveState.
	 */
	private boolean coinCollected;
	/**
	 * The store entry for screen 67; it is assigned in both constructor branches, so saveState
	 * always has an object to write into.
	 */
	private ScreenState state;
	private TextureRegion noCoinRegion;
	
	private InputMultiplexer inputMultiplexer;

	public CoinScreen67(final WhatLiesUndergroundGame game) {
		this.game = game;
		
		// Queues the atlas and gives the manager one update step; finishLoading further down
		// blocks until it is ready.
		game.assetManager.load("screens/screen067.atlas", TextureAtlas.class);
		game.assetManager.update();
		
		alreadyVisited = game.screenLoader.setUpGameScreen(game, 67);
		
		// first visit only
		if (!alreadyVisited) game.achievementManager.unlock(6);

		setScreenNumber(67);
		
		// On a first visit the flag is seeded as false and registered; later visits read back
		// whatever saveState last wrote.
		if (!alreadyVisited) {
			coinCollected = false;
			ScreenStateStore.instance.markVisited(game, 67);
			state = ScreenStateStore.instance.getOrCreateState(game, 67);
			state.screenData.put("coinCollected", coinCollected);				
			ScreenStateStore.instance.addState(game, state);
		}
		else {
			state = ScreenStateStore.instance.findState(game, 67);			
			coinCollected = ScreenStateStore.instance.getBoolean(state, "coinCollected");
		}
		
		game.screenLoader.prepareScreen(game);
		
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();

		game.configureScreen(true, true, 50);
		
		// load the region array that is used to test for touches
		game.touchRegions = game.screenLoader.loadRegions(67);
		
		// load the messages for this screen
		game.messages = game.screenLoader.loadMessages(game, 67);

		// load the atlas GDX is going to draw
		game.assetManager.finishLoading();
		// finishLoading must run before get, because get fails for an asset that is still queued.
		game.screenAtlas = game.assetManager.get("screens/screen067.atlas", TextureAtlas.class);
		game.backgroundRegion = game.screenAtlas.findRegion("screen067");
		noCoinRegion = game.screenAtlas.findRegion("scr067-no-coin");
		
		inputMultiplexer = new InputMultiplexer();
		// The multiplexer is installed while still empty; the processors added below take effect
		// because it is consulted when each event arrives.
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		// add the stage first
		inputMultiplexer.addProcessor(game.stage);
		// now put this input adapter second
		game.inputAdapter = new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// Touch regions are in game coordinates, so raw screen coordinates are converted
				// before testing.
				final Vector2 gamePoint = TouchPointMapper.instance.toGamePoint(x, y, game);
				
				// The first matching region wins and the touch is always consumed. Indices 0 to 6
				// must exist, and regions 1 and 2 share one handler; region 7 is never tested here
				// and only positions the no-coin image in render.
				if (TouchPointMapper.instance.contains(gamePoint, game.touchRegions.get(0))) {
					touchRegion0();
				} else if (TouchPointMapper.instance.contains(gamePoint, game.touchRegions.get(1))) {
					touchRegion1Or2();
				} else if (TouchPointMapper.instance.contains(gamePoint, game.touchRegions.get(2))) {
					touchRegion1Or2();
				}else if (TouchPointMapper.instance.contains(gamePoint, game.touchRegions.get(3))) {
					touchRegion3();
				}else if (TouchPointMapper.instance.contains(gamePoint, game.touchRegions.get(4))) {
					touchRegion4();
				}else if (TouchPointMapper.instance.contains(gamePoint, game.touchRegions.get(5))) {
					touchRegion5();
				}else if (TouchPointMapper.instance.contains(gamePoint, game.touchRegions.get(6))) {
					touchRegion6();
				} else {
					touchRegionNone();
				}
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.inputAdapter);
		if (game.debugMode) {
			for (Rectangle rect : game.touchRegions) {
				Gdx.app.log(TAG, "screenRegion: "+ rect.toString());
			}
		}
		
		// ambient audio for this screen
		game.audio.setMusicVolume(game.audio.ambientSting, false, 0.1f);
		game.audio.setMusicVolume(game.audio.ambientLoop, true, 0.10f);
		game.audio.loadCombiSounds();
		
	}
	
	
	/**
	 * The coin is taken only with an empty hand (held item -1) and while not yet collected; it
	 * plays the sound, sets the flag and adds item 31. Every branch fades the message out over one
	 * second, so later taps add nothing.
	 */
	protected void touchRegion0() {
		Gdx.app.log(TAG, "Region 0 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			if (coinCollected == false) {
				game.audio.playSound(game.audio.coinSound);
				coinCollected = true;
				game.inventoryScreen.addItem(31);
				game.messageLabel.addAction(Actions.alpha(.0f, 1));
			} else {
				game.messageLabel.addAction(Actions.alpha(.0f, 1));
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(.0f, 1));
		}
	}
	
	protected void touchRegion1Or2() {
		Gdx.app.log(TAG, "Region 1 or 2 touched");
		game.messageLabel.addAction(Actions.alpha(.0f, 1));
	}
	
	/**
	 * Regions 3 to 6 behave the same: with an empty hand the label snaps to transparent, takes
	 * message 0 and fades in over one second, so a repeated tap restarts the fade; while holding
	 * an item the label fades out.
	 */
	protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(.0f));
			game.messageLabel.setText(game.messages.get(game,0));	
			game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(.0f, 1));
		}
		
	}
	
	protected void touchRegion4() {
		Gdx.app.log(TAG, "Region 4 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(.0f));
			game.messageLabel.setText(game.messages.get(game,0));			
			game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(.0f, 1));
		}
		
	}
	
	protected void touchRegion5() {
		Gdx.app.log(TAG, "Region 5 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(.0f));
			game.messageLabel.setText(game.messages.get(game,0));			
			game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(.0f, 1));
		}
		
	}
	
	protected void touchRegion6() {
		Gdx.app.log(TAG, "Region 6 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(.0f));
			game.messageLabel.setText(game.messages.get(game,0));			
			game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(.0f, 1));
		}
		
	}
	
	protected void touchRegionNone() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(.0f, 1));
	}
	
	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		game.stageCamera.update();
		game.batch.begin();
		// The background is stretched over the whole view.
		game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

		// Touch regions use a top-down y axis, so it is flipped for drawing: with VIEW_HEIGHT 480,
		// y 100 and height 50, the image is drawn at y 330.
		if (coinCollected) {
			game.batch.draw(noCoinRegion, 
					game.touchRegions.get(7).x, 
					game.VIEW_HEIGHT - game.touchRegions.get(7).y - game.touchRegions.get(7).height, 
					game.touchRegions.get(7).width,
					game.touchRegions.get(7).height);
		}
		
		game.batch.end();
		
		// if in debug mode, draw rectangle around touch regions
		if (game.debugMode) {
			// Uses the batch's projection so the debug outlines line up with the sprites.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle rect : game.touchRegions) {
				game.shapeRenderer.rect(rect.x,  
					game.VIEW_HEIGHT - rect.y - rect.height, 
					rect.width,
					rect.height);
			}
			game.shapeRenderer.end();
		}
		
		game.uiCamera.update();
		// The stage is drawn last so the UI sits over the scene.
		game.stage.act(delta);
		game.stage.draw();
		
	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// The true argument centres the stage camera on the new size.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		game.screenLoader.showScreenElements(game);
	}

	@Override
	public void hide() {
		// Releases the atlas loaded in the constructor; a new instance of this screen loads it
		// again.
		game.assetManager.unload("screens/screen067.atlas");
		
		dispose();
				
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public void activateInput() {
		// Puts this screen's multiplexer back as the input processor after something else has
		// replaced it.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void setScreenNumber(int screenNumber) {
		game.gameState.setScreenNumber(screenNumber);
	}

	@Override
	public void saveState() {
		// Copies the current flag into the state under the same key the constructor reads on later
		// visits.
		ScreenStateStore.instance.setBoolean(state, "coinCollected", coinCollected);		
	}

}
