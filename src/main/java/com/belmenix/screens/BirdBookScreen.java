/*
 * Shows a scene where touching a hotspot can open a book or move to another named screen. The
 * constructor does all of the setup. It loads the screen 29 atlas and either restores or creates a
 * saved "birdBookRead" flag. It loads rectangular regions and three sets of polygons, then
 * installs a touch listener that sends each touch to one handler. Handlers show a dialog line,
 * fade the message out, or play a sound and launch a named screen. render draws the background,
 * then debug outlines when enabled, then the stage. The flag stays in a field until saveState
 * writes it to the ScreenState record.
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
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Writes shared game fields (screenRegions, dialogText, screenAtlas, screenBackground,
 * touchListener), and its render and touch handlers read those fields back instead of keeping
 * their own copies.
 */
public class BirdBookScreen implements SavableScreen {
	final static public String tag = BirdBookScreen.class.getName();

	final WhatLiesUndergroundGame game;
	private boolean hasSavedState = false;
	/**
	 * Whether the book has been opened: openBirdBook sets it, and saveState stores it under the
	 * key birdBookRead.
	 */
	private boolean birdBookRead;
	/**
	 * The ScreenState record for screen 29, either newly created and registered or found from an
	 * earlier visit; saveState writes into it.
	 */
	private ScreenState saveState;
	
	/**
	 * Hit-test polygons loaded from data sets 2901, 2902 and 2903; touchDown tests only element 0
	 * of each set.
	 */
	private Array<Polygon> hotspotsLarge;
	private Array<Polygon> hotspotsMedium;
	private Array<Polygon> hotspotsSmall;
	/**
	 * Y-flipped copies of the hotspot polygons, read only when render draws debug outlines.
	 */
	private Array<Polygon> flippedLarge;
	private Array<Polygon> flippedMedium;
	private Array<Polygon> flippedSmall;
	
	/**
	 * Holds the stage first and then touchListener; activateInput installs it again as the input
	 * processor.
	 */
	private InputMultiplexer inputMultiplexer;
	
	public BirdBookScreen(final WhatLiesUndergroundGame _game) {

		game = _game;
		
		game.effects.stopBirdSound();

		// The atlas is queued here and given one update step, so loading starts while the rest of
		// setup runs.
		game.assetManager.load("screens/screen029.atlas", TextureAtlas.class);
		game.assetManager.update(); // Need to load some of the screen's assets early. 
		
		game.rightArrow.setVisible(true);
		game.rightArrow.setPosition(1750, 800);
		
		// Check game state to see what we've fetched and configure the puzzle.
		hasSavedState = game.screenLoader.setUpGameScreen(game, 29);
		setScreenNumber(29);
		
		// First visit: start with the book unread and register a new ScreenState that holds that
		// value; later visits read the saved value back instead.
		if (!hasSavedState) {
			birdBookRead = false;
			ScreenStateStore.markVisited(game, 29);
			saveState = ScreenStateStore.getOrCreateState(game, 29);
			
			saveState.screenData.put("birdBookRead", birdBookRead);
			ScreenStateStore.addState(game, saveState);
		} else {
			saveState = ScreenStateStore.findState(game, 29);
			birdBookRead = ScreenStateStore.getBoolean(saveState, "birdBookRead");
		}
		
		game.screenLoader.prepare(game);
		
		game.backButton.setTouchable(Touchable.enabled);
    	game.bindBackButton();
    	game.configureScreen(true, true, 26);
    	    	
    	game.rightArrow.setTouchable(Touchable.enabled);
    	game.bindRightArrow();
    	game.setRightArrowState(true, true, 30);
		
		game.screenRegions = game.screenLoader.loadRegions(29);
		
		hotspotsLarge = game.screenLoader.polygons(2901);
		hotspotsMedium = game.screenLoader.polygons(2902);
		hotspotsSmall = game.screenLoader.polygons(2903);
		
		// Flip all of the polygon objects so they work with shape renderer.
		flippedLarge = new Array<Polygon>();
		// Copies the first 16 floats (8 points) of each polygon into a new array, so the in-place
		// flip below leaves the hit-test originals unchanged; a polygon with fewer floats would
		// throw here.
		for (int i=0; i< hotspotsLarge.size;i++) {
			float[] vertices = hotspotsLarge.get(i).getVertices();
			float[] newVertices = new float[] {vertices[0], vertices[1], vertices[2], vertices[3],
					vertices[4], vertices[5], vertices[6], vertices[7],
					vertices[8], vertices[9], vertices[10], vertices[11],
					vertices[12], vertices[13], vertices[14], vertices[15]};
			flippedLarge.insert(i, new Polygon(newVertices));
		}
		// Mirrors each odd (y) entry about the game height in place, e.g. with gameHeight 1080 a y
		// of 200 becomes 880, then sets the array back on the polygon.
		for (int i=0; i< flippedLarge.size;i++) {
			Polygon p = flippedLarge.get(i);
			float[] vertices = p.getVertices();
			vertices[1] = game.gameHeight - vertices[1];
			vertices[3] = game.gameHeight - vertices[3];
			vertices[5] = game.gameHeight - vertices[5];
			vertices[7] = game.gameHeight - vertices[7];
			vertices[9] = game.gameHeight - vertices[9];
			vertices[11] = game.gameHeight - vertices[11];
			vertices[13] = game.gameHeight - vertices[13];
			vertices[15] = game.gameHeight - vertices[15];
			p.setVertices(vertices);
			flippedLarge.set(i, p);
		}
		flippedMedium = new Array<Polygon>();
		// Same copy for the medium polygons, using 12 floats (6 points).
		for (int i=0; i< hotspotsMedium.size;i++) {
			float[] vertices = hotspotsMedium.get(i).getVertices();
			float[] newVertices = new float[] {vertices[0], vertices[1], vertices[2], vertices[3],
					vertices[4], vertices[5], vertices[6], vertices[7],
					vertices[8], vertices[9], vertices[10], vertices[11]};
			flippedMedium.insert(i, new Polygon(newVertices));
		}
		for (int i=0; i< flippedMedium.size;i++) {
			Polygon p = flippedMedium.get(i);
			float[] vertices = p.getVertices();
			vertices[1] = game.gameHeight - vertices[1];
			vertices[3] = game.gameHeight - vertices[3];
			vertices[5] = game.gameHeight - vertices[5];
			vertices[7] = game.gameHeight - vertices[7];
			vertices[9] = game.gameHeight - vertices[9];
			vertices[11] = game.gameHeight - vertices[11];
			p.setVertices(vertices);
			flippedMedium.set(i, p);
		}
		flippedSmall = new Array<Polygon>();
		// Same copy for the small polygons, using 8 floats (4 points).
		for (int i=0; i< hotspotsSmall.size;i++) {
			float[] vertices = hotspotsSmall.get(i).getVertices();
			float[] newVertices = new float[] {vertices[0], vertices[1], vertices[2], vertices[3],
					vertices[4], vertices[5], vertices[6], vertices[7]};
			flippedSmall.insert(i, new Polygon(newVertices));
		}
		for (int i=0; i< flippedSmall.size;i++) {
			Polygon p = flippedSmall.get(i);
			float[] vertices = p.getVertices();
			vertices[1] = game.gameHeight - vertices[1];
			vertices[3] = game.gameHeight - vertices[3];
			vertices[5] = game.gameHeight - vertices[5];
			vertices[7] = game.gameHeight - vertices[7];
			p.setVertices(vertices);
			flippedSmall.set(i, p);
		}

		game.dialogText = game.screenLoader.loadText(game, 29);

		// Blocks until the queued atlas is loaded; the get call below needs it to be loaded.
		game.assetManager.finishLoading(); // Need to load some of the screen's assets now before we use them.
		
		game.screenAtlas = game.assetManager.get("screens/screen029.atlas", TextureAtlas.class);
		game.screenBackground = game.screenAtlas.findRegion("screen029");
		// The stage is added before the touch listener, so actors such as the back button and
		// right arrow get touches first; only touches the stage does not handle reach
		// touchListener.
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		
		// Touch listener for our input processor.
		game.touchListener = new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				Vector2 p = TouchPointMapper.toGamePoint(x, y, game);
				
				// Tests run in this order and stop at the first hit, so a point inside both a
				// polygon and a rectangle goes to the polygon's handler; polygons are tested
				// unflipped, in the same space as screenRegions.
				if (hotspotsLarge.get(0).contains(p.x, p.y)) {
					openBirdBook();
				} else if (hotspotsMedium.get(0).contains(p.x, p.y)) {
					onRegion4Touched();
				} else if (hotspotsSmall.get(0).contains(p.x, p.y)) {
					onRegion6Touched();
				} else if (TouchPointMapper.contains(p, game.screenRegions.get(1))) {
					onRegion1Touched();
				} else if (TouchPointMapper.contains(p, game.screenRegions.get(2))) {
					onRegion2Touched();
				} else if (TouchPointMapper.contains(p, game.screenRegions.get(3))) {
					onRegion3Touched();
				} else if (TouchPointMapper.contains(p, game.screenRegions.get(11))) {
					onRegion5Touched();
				} else {
					onNoRegionTouched();
				}
				
				// Returns true for every touch, misses included, so the touch is treated as
				// handled.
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

		game.effects.loadBookSounds();
	}
	
	/**
	 * Only changes the in-memory flag; it reaches the ScreenState when saveState runs.
	 */
	protected void openBirdBook() {
		Gdx.app.log(tag, "Region 0 touched");
		
		birdBookRead = true;
		game.effects.play(game.effects.bookOffShelfOpen3Sound);
		game.screenLoader.launchNamedScreen(game, "birdbook", 29);
	}

	protected void onRegion1Touched() {
		Gdx.app.log(tag, "Region 1 touched");
		
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogText.getText(game, 0));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}

	protected void onRegion2Touched() {
		Gdx.app.log(tag, "Region 2 touched");
		
		game.effects.play(game.effects.bookOpenOffBook2Sound);
		game.screenLoader.launchNamedScreen(game, "itgrewout", 29);
	}

	
	protected void onRegion3Touched() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogText.getText(game, 2));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}

	protected void onRegion4Touched() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogText.getText(game, 3));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}

	protected void onRegion6Touched() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogText.getText(game, 4));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}
	
	protected void onRegion5Touched() {
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.dialogText.getText(game, 5));
		game.messageLabel.addAction(Actions.fadeIn(1));
	}
	
	protected void onNoRegionTouched() {
		Gdx.app.log(tag, "Region none touched");
		
		// Fades the current message out over one second instead of hiding it at once.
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
		// Stretches the background over the whole game area, under everything else.
		game.batch.draw(game.screenBackground, 0, 0, game.gameWidth, game.gameHeight);
		game.batch.end();
		
		if (game.debugMode) {
			// The debug outlines use the batch's projection so they line up with the background.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
			// Draw the zones we've marked up.
			for (Rectangle r:game.screenRegions) {
				// Region Y==0 is at top-left, libgdx Y==0 is at bottom left, so we need to flip Y.
				game.shapeRenderer.rect(r.x, game.gameHeight - r.y - r.height, r.width, r.height);
			}
			for (Polygon p:flippedLarge) {
				game.shapeRenderer.polygon(p.getVertices());
			}
			for (Polygon p:flippedMedium) {
				game.shapeRenderer.polygon(p.getVertices());
			}
			for (Polygon p:flippedSmall) {
				game.shapeRenderer.polygon(p.getVertices());
			}

			game.shapeRenderer.end();
		}


		// Start rendering UI on top of the screen.
		game.uiCamera.update();

		// The stage is updated and drawn last, so the UI sits above the background and the debug
		// lines.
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
		// Restores the shared screen elements and fades the right arrow to 80% opacity over one
		// second; clearActions first drops any arrow actions still queued.
		game.screenLoader.showScreenElements(game);
		game.rightArrow.setVisible(true);
		game.rightArrow.clearActions();
		game.rightArrow.addAction(Actions.alpha(0.80f, 1.0f));
	}

	@Override
	public void hide() {
		// Releases the atlas loaded in the constructor and hides the arrow that the constructor
		// made visible.
		game.assetManager.unload("screens/screen029.atlas");
		game.rightArrow.setVisible(false);
		dispose();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// Makes this screen's multiplexer the input processor again.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	public void setScreenNumber(int newScreenNumber) {
		game.gameState.setScreenNumber(newScreenNumber);
	}

	@Override
	public void saveState() {
		// Copies the current flag into the ScreenState found or created in the constructor.
		ScreenStateStore.setBoolean(saveState, "birdBookRead", birdBookRead);
	}	
}
