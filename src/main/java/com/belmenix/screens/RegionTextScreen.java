/*
 * Runs the libGDX screen numbered 30: the constructor loads its atlas, regions, polygons and
 * dialogue, restores the key state from screen 37's saved state, and installs input. Taps are
 * matched against rectangles and two polygons in game coordinates, and each match fades in a
 * dialogue line, opens screen 37 or launches the ship book. render draws the background, optional
 * debug outlines and then the stage. hide unloads the atlas, so the constructor must run again
 * before the screen can draw.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class RegionTextScreen implements SavableScreen {

	public static final String logTag = RegionTextScreen.class.getName();
	final WhatLiesUndergroundGame game;

	/**
	 * Holds the result of setUpGameScreen for screen 30 and decides whether screen 37's saved
	 * state is consulted.
	 */
	private boolean keyCollectedFlag = false;
	private Array<Polygon> upperPolygons;
	private Array<Polygon> lowerPolygons;
	private boolean keyCollected;

	/**
	 * Copies of the touch polygons with y mirrored against SCREEN_HEIGHT, used only for debug
	 * drawing; touch tests use the unmirrored lists.
	 */
	private Array<Polygon> upperFlippedPolygons;
	private ScreenState saveState;
	private Array<Polygon> lowerFlippedPolygons;
	private InputMultiplexer inputMultiplexer;


	public RegionTextScreen(final WhatLiesUndergroundGame gam) {
		this.game = gam;

		game.audioManager.stopBirdSound();

		// pre-load resources
		game.assetManager.load("screens/screen030.atlas", TextureAtlas.class);
		// Starts loading the queued atlas; finishLoading below blocks until it is done, so the get
		// call after it cannot miss the atlas.
		game.assetManager.update();

		// finish setting up UI
		game.leftArrow.setVisible(true);
		game.leftArrow.setPosition(20f, 800f);

		// initialize screen state
		keyCollectedFlag = game.screenManager.setUpGameScreen(gam, 30);
		setScreenNumber(30);

		// keyCollected is read from screen 37's state only when that screen has been visited;
		// every other path leaves it false.
		if (!keyCollectedFlag) {
			keyCollected = false;
			ScreenStateStore.instance.markVisited(game, 30);
		} else {
			if (ScreenStateStore.instance.isVisited(game, 37)) {
				saveState = ScreenStateStore.instance.findState(game, 37);
				keyCollected = ScreenStateStore.instance.getBoolean(saveState, "keyCollected");
			} else {
				keyCollected = false;
			}
		}
		game.screenManager.prepareScreen(game);
				
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();

		game.configureBackButton(true, true, 26);

		game.leftArrow.setTouchable(Touchable.enabled);
		game.bindLeftArrow();
		game.setLeftArrowState(true, true, 29);

		game.screenRegions = game.screenManager.loadRegions(30);

		// to use with screen model game coordinates
		upperPolygons = game.screenManager.loadPolygons(3001);
		lowerPolygons = game.screenManager.loadPolygons(3002);
		upperFlippedPolygons = new Array<Polygon>();
		// Each upper polygon must have at least ten floats (five points), or the copy throws
		// ArrayIndexOutOfBoundsException; points beyond the fifth are dropped.
		for (int i = 0; i < upperPolygons.size; i++) {
			Polygon p1 = upperPolygons.get(i);
			float[] p1Vertices = p1.getVertices();
			// A new array is built because Polygon.getVertices returns the polygon's own array,
			// and flipping it in place would also move the polygon used for touch tests.
			float[] p2Vertices = {
					p1Vertices[0], p1Vertices[1], p1Vertices[2], p1Vertices[3],
					p1Vertices[4], p1Vertices[5], p1Vertices[6], p1Vertices[7],
					p1Vertices[8], p1Vertices[9]
			};
			Polygon p2 = new Polygon(p2Vertices);
			upperFlippedPolygons.insert(i, p2);
		}
		// flip the copies vertically for debug drawing
		for (int i = 0; i < upperFlippedPolygons.size; i++) {
			Polygon p1 = upperFlippedPolygons.get(i);
			float[] p1Vertices = p1.getVertices();
			// Mirrors each y value so a point at y = 100 ends up at SCREEN_HEIGHT − 100, matching
			// the bottom-up axis the shape renderer draws in.
			p1Vertices[1] = game.SCREEN_HEIGHT - p1Vertices[1];
			p1Vertices[3] = game.SCREEN_HEIGHT - p1Vertices[3];
			p1Vertices[5] = game.SCREEN_HEIGHT - p1Vertices[5];
			p1Vertices[7] = game.SCREEN_HEIGHT - p1Vertices[7];
			p1Vertices[9] = game.SCREEN_HEIGHT - p1Vertices[9];
			// The array is edited in place, so setVertices and set store the same objects back;
			// they mainly mark the polygon's transformed vertices as stale.
			p1.setVertices(p1Vertices);
			upperFlippedPolygons.set(i, p1);
		}
		lowerFlippedPolygons = new Array<Polygon>();
		// Lower polygons copy eight floats, so each must have at least four points.
		for (int i = 0; i < lowerPolygons.size; i++) {
			Polygon p1 = lowerPolygons.get(i);
			float[] p1Vertices = p1.getVertices();
			float[] p2Vertices = {
					p1Vertices[0], p1Vertices[1], p1Vertices[2], p1Vertices[3],
					p1Vertices[4], p1Vertices[5], p1Vertices[6], p1Vertices[7]
			};
			Polygon p2 = new Polygon(p2Vertices);
			lowerFlippedPolygons.insert(i, p2);
		}
		for (int i = 0; i < lowerFlippedPolygons.size; i++) {
			Polygon p1 = lowerFlippedPolygons.get(i);
			float[] p1Vertices = p1.getVertices();
			p1Vertices[1] = game.SCREEN_HEIGHT - p1Vertices[1];
			p1Vertices[3] = game.SCREEN_HEIGHT - p1Vertices[3];
			p1Vertices[5] = game.SCREEN_HEIGHT - p1Vertices[5];
			p1Vertices[7] = game.SCREEN_HEIGHT - p1Vertices[7];
			p1.setVertices(p1Vertices);
			lowerFlippedPolygons.set(i, p1);
		}
		
		game.screenTexts = game.screenManager.loadDialogue(gam, 30);

		game.assetManager.finishLoading();
		game.screenAtlas = game.assetManager.get("screens/screen030.atlas", TextureAtlas.class);
		game.backgroundRegion = game.screenAtlas.findRegion("screen030");
		
		// process user input
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		// Checks run in a fixed order (regions 0–6, the first upper polygon, the first lower
		// polygon, then region 7), and the first match wins, so overlapping areas go to the
		// earlier check. screenRegions must hold at least eight rectangles. Every tap returns
		// true, so the event is always consumed.
		game.screenInput = new InputAdapter() {
			@Override
			public boolean touchDown(int ix, int iy, int pointer, int button) {
				Vector2 point = TouchPointMapper.instance.toGamePoint(ix, iy, game);
				if (TouchPointMapper.instance.contains(point, game.screenRegions.get(0))) {
					touchRegion0();
					return true;
				} else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(1))) {
					touchRegion1();
					return true;
				} else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(2))) {
					touchRegion2();
					return true;
				} else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(3))) {
					touchRegion3();
					return true;
				} else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(4))) {
					touchRegion4();
					return true;
				} else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(5))) {
					touchRegion5();
					return true;
				} else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(6))) {
					touchRegion6();
					return true;
				} else if (upperPolygons.get(0).contains(point.x, point.y)) {
					touchUpperPolygon();
					return true;
				} else if (lowerPolygons.get(0).contains(point.x, point.y)) {
					touchLowerPolygon();
					return true;
				} else if (TouchPointMapper.instance.contains(point, game.screenRegions.get(7))) {
					openShipBook();
					return true;
				}
				touchNoRegion();
				return true;
			}
			// Consumes releases so they never reach later processors.
			public boolean touchUp(int ix, int iy, int pointer, int button) {
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.screenInput);

		// log touch areas in dev mode
		if (game.debugMode) {
			for (Rectangle r : game.screenRegions) {
				Gdx.app.log(logTag, "screenRegion: " + r.toString());
			}
		}

		game.audioManager.loadBookSounds();
	}
	
	/**
	 * Plays the book sound and switches to screen 37 while the key is uncollected; otherwise it
	 * shows text 0 like the other regions.
	 */
	protected void touchRegion0() {
		Gdx.app.log(logTag, "Region 0 touched");
		if (!keyCollected) {
			game.audioManager.playSound(game.audioManager.bookOpenOffBook3Sound);
			game.screenManager.goToScreen(game, 37);
		} else {
			// The label is made transparent at once before the text changes, so the new line fades
			// in from zero over one second rather than popping in.
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.screenTexts.getText(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1.0f));
		}
	}
	protected void touchRegion1() {
		Gdx.app.log(logTag, "Region 1 touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 1));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void touchRegion2() {
		Gdx.app.log(logTag, "Region 2 touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 2));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void touchRegion3() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 3));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void touchRegion4() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 4));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void touchRegion5() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 5));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void touchRegion6() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 6));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void openShipBook() {
		game.audioManager.playSound(game.audioManager.bookOffShelfOpen3Sound);
		// Passes 30 along with the name, identifying this screen to the ship book launch.
		game.screenManager.launchNamedScreen(game, "shipbook", 30);
	}
	protected void touchUpperPolygon() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 7));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void touchLowerPolygon() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.screenTexts.getText(game, 8));
		game.messageLabel.addAction(Actions.fadeIn(1.0f));
	}
	protected void touchNoRegion() {
		Gdx.app.log(logTag, "Region none touched");
		// Fades the current message out over one second and leaves its text unchanged.
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {

		// Draws the background first, then the debug outlines, then the stage, so the UI always
		// sits on top.
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		game.stageCamera.update();
		game.batch.begin();
		game.batch.draw(game.backgroundRegion, 0f, 0f, game.SCREEN_WIDTH, game.SCREEN_HEIGHT);
		game.batch.end();

		if (game.debugMode) {
			// Sharing the batch's projection keeps the outlines aligned with the background.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			for (Rectangle r : game.screenRegions) { // hot rectangles
				// Rectangles are stored with y measured from the top. With y = 100 and height =
				// 50, the drawn bottom edge is SCREEN_HEIGHT − 150.
				game.shapeRenderer.rect(r.x, game.SCREEN_HEIGHT - r.y - r.height, r.width, r.height);
			}
			for (Polygon p : upperFlippedPolygons) {
				game.shapeRenderer.polygon(p.getVertices());
			}
			for (Polygon p : lowerFlippedPolygons) {
				game.shapeRenderer.polygon(p.getVertices());
			}
			game.shapeRenderer.end();
		}

		game.uiCamera.update();
		game.stage.act(delta); // game.stage.act() takes seconds
		game.stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// Passing true recentres the UI camera on the new viewport.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		game.screenManager.showScreenElements(game);
		game.leftArrow.setVisible(true);
		// Clears earlier arrow actions so they cannot override the fade to 0.8 alpha over one
		// second.
		game.leftArrow.clearActions();
		game.leftArrow.addAction(Actions.alpha(0.8f, 1.0f));
	}

	@Override
	public void hide() {
		// Unloads the atlas that backgroundRegion comes from, so render must not run again on this
		// instance.
		game.assetManager.unload("screens/screen030.atlas");
		game.leftArrow.setVisible(false);
		dispose();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// Reinstalls this screen's multiplexer, with the stage still ahead of the tap handler,
		// after another processor has taken input.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void setScreenNumber(int screenNumber) {
		// Stores the screen number in the game's shared state; the constructor calls this with 30.
		game.gameState.setScreenNumber(screenNumber);
	}

	@Override
	public void saveState() {
	}
}
