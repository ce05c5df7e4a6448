/*
 * Shows screen 61, the close-up of the elevator buttons. A tap on the up or down button region
 * flips a stored doorDown flag, plays sounds and fades in a message. The pressed button art is
 * drawn only until the finger lifts. The constructor restores doorDown from the screen-61
 * ScreenState, or creates that state with the door down. It then loads the atlas, builds a
 * multiplexer with the stage ahead of a region-based touch handler, and wires the back button.
 * Touch handlers only change fields and render reads them each frame, while saveState copies
 * doorDown back into the state, where screen 60 reads it.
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

public class ElevatorButtonScreen implements SavableScreen {
	public static final String TAG = ElevatorButtonScreen.class.getName();
	/**
	 * True when the screen registry reports that screen 61 was set up before; it picks between
	 * creating and reading the door state.
	 */
	private boolean restored = false;
	final WhatLiesUndergroundGame game;
	/**
	 * Door position shared with screen 60 through the state key doorDown; it starts true on a
	 * first visit.
	 */
	private boolean doorDown;
	/**
	 * Set on touch down in a button region and cleared on any touch up, so each button overlay is
	 * drawn only while it is held.
	 */
	private boolean upPressed;
	private boolean downPressed;
	private InputMultiplexer inputMultiplexer;
	private TextureRegion upButtonRegion;
	private TextureRegion downButtonRegion;
	private Vector2 upButtonPosition;
	private Vector2 downButtonPosition;

	/**
	 * Screen-61 entry in the ScreenStateStore that saveState writes into; both constructor
	 * branches assign it.
	 */
	private ScreenState doorState;
	
	public ElevatorButtonScreen(final WhatLiesUndergroundGame game) {
		this.game = game;

		// Queues the atlas and gives the asset manager one update step so loading can start while
		// state and regions are set up.
		game.assetManager.load("screens/screen061.atlas", TextureAtlas.class);
		game.assetManager.update();

		restored = game.screenRegistry.setUpGameScreen(game, 61);
		setScreenNumber(61);		

		// On a first visit the state is created and seeded with the door down before it is stored,
		// so later visits and screen 60 find a doorDown value.
		if(!restored) {
			doorDown = true;
			ScreenStateStore.instance.markVisited(game, 61);
			doorState = ScreenStateStore.instance.getOrCreateState(game, 61);
			doorState.screenData.put("doorDown", doorDown);
			ScreenStateStore.instance.addState(game, doorState);
		} else {
			doorState = ScreenStateStore.instance.findState(game, 61);
			doorDown = ScreenStateStore.instance.getBoolean(doorState, "doorDown");
		}
		
		game.screenRegistry.prepareScreen(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.setBackButtonState(true, true, 60);

		// game.regions is a shared field that each screen replaces; the touch handler reads it at
		// touch time rather than keeping its own copy.
		game.regions = game.screenRegistry.getRegions(61);		
		// The button overlays are placed at the corners of regions 1 and 2, the same rectangles
		// that receive button taps.
		upButtonPosition = new Vector2(game.regions.get(1).x, game.regions.get(1).y);
		downButtonPosition = new Vector2(game.regions.get(2).x, game.regions.get(2).y);
		game.screenText = game.screenRegistry.getTextTable(game, 61);
		// Blocks until the queued atlas has loaded, because AssetManager.get below throws for an
		// asset that is still pending.
		game.assetManager.finishLoading();
		game.atlas = game.assetManager.get("screens/screen061.atlas", TextureAtlas.class);
		game.backgroundRegion = game.atlas.findRegion("screen061");
		upButtonRegion = game.atlas.findRegion("scr061-upbutton");
		downButtonRegion = game.atlas.findRegion("scr061-downbutton");

		inputMultiplexer = new InputMultiplexer();
		// The stage is added first, so UI actors such as the back button get each touch before the
		// region handler, which sees only the touches the stage does not consume.
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		game.touchProcessor  = new InputAdapter() {
            @Override
            public boolean touchDown (int screenX, int screenY, int pointer, int button) {
                Vector2 touchPoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
                // Regions are tested in index order and the first hit wins, so where rectangles
                // overlap the lower index takes the touch; every touch that reaches here is
                // consumed.
                if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(0))) {
                    handleRegion0Touch();
                } else if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(1))) {
                    handleRegion1Touch();
                } else if (TouchPointMapper.instance.contains(touchPoint, game.regions.get(2))) {
                    handleRegion2Touch();
                } else {
                	handleNoRegionTouch();
                	}
                return true;
            }
            @Override
            public boolean touchUp (int screenX, int screenY, int pointer, int button) {
        		// A lift of any pointer clears both pressed flags, which hides both overlays.
        		upPressed = false;
        		downPressed = false;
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
	
	/**
	 * Shows message 2 only when no item is held (itemCurrentlyHeld is -1); with an item held it
	 * just fades the label out over one second.
	 */
	protected void handleRegion0Touch() {
		Gdx.app.log(TAG, "Region 0 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Alpha is set to 0 at once before the text changes, so the new message fades in over
			// one second instead of replacing visible text.
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getMessage(game, 2));
			game.messageLabel.addAction(Actions.fadeIn(1));	
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}

	/**
	 * When the door is down this plays the button and door-slide-up sounds, shows message 0 and
	 * raises the door; when it is already up it plays only the button sound and shows message 3.
	 */
	protected void handleRegion1Touch() {
		Gdx.app.log(TAG, "Region 1 touched");
		upPressed = true;
		if (doorDown) {
			game.audioManager.animate(game.audioManager.buttonUpDownSound, 1f, 0f, 1f, 1.01f);
			game.audioManager.animate(game.audioManager.doorSlideUpSound, 1f, 0.5f);
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1));
			doorDown = false;
		} else {
			game.audioManager.animate(game.audioManager.buttonUpDownSound, 1f, 0f, 1f, 1.01f);
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getMessage(game, 3));
			game.messageLabel.addAction(Actions.fadeIn(1));
		}
	}

	/**
	 * Mirror of the up button: it lowers a raised door with message 1, and otherwise shows message
	 * 4 and leaves doorDown as it is.
	 */
	protected void handleRegion2Touch() {
		Gdx.app.log(TAG, "Region 2 touched");
		downPressed = true;
		if(!doorDown) {
			game.audioManager.animate(game.audioManager.buttonUpDownSound, 1f, 0f, 0.99f, 1.01f);
			game.audioManager.animate(game.audioManager.doorSlideDownSound, 1f, 0.5f);
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
			doorDown = true;
		} else {
			game.audioManager.animate(game.audioManager.buttonUpDownSound, 1f, 0f, 0.99f, 1.01f);
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenText.getMessage(game, 4));
			game.messageLabel.addAction(Actions.fadeIn(1));
		}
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
		if (upPressed) {
			// Regions use a top-left origin with y growing downward, while the batch draws from
			// the bottom-left, so y is flipped and shifted by the texture height; with a world
			// height of 480, a 40-high button and a region y of 100, the overlay is drawn at y
			// 340.
			game.batch.draw(upButtonRegion, upButtonPosition.x, game.WORLD_HEIGHT-upButtonRegion.getRegionHeight()-upButtonPosition.y);
		}
		if (downPressed) {
			game.batch.draw(downButtonRegion, downButtonPosition.x, game.WORLD_HEIGHT-downButtonRegion.getRegionHeight()-downButtonPosition.y);
		}		
		game.batch.end();

		// Debug outlines of every region, flipped the same way using each rectangle's own height.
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
		// The stage is acted and drawn after the batch ends, so label fades advance and the UI is
		// drawn over the scene.
		game.stage.act(delta);
		game.stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// Passing true recentres the stage camera on the resized viewport.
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
		// Unloads the atlas queued in the constructor; nothing in this class loads it again after
		// hide.
		game.assetManager.unload("screens/screen061.atlas");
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
		// Only doorDown is saved; the pressed flags are transient and start false in every new
		// instance.
		ScreenStateStore.instance.setBoolean(doorState, "doorDown", doorDown);
		
	}
	
}
