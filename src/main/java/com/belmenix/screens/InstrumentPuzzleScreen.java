/*
 * Runs one puzzle room as a libGDX screen in which the player places a frog, chimes or chimebar
 * from the backpack into a slot, then plays them to enter a three-note sequence. The constructor
 * restores or creates the room's saved flags, loads the regions, polygons and atlas images, and
 * installs a touch handler. That handler sends each tap to a region method, which changes the
 * placement, LED and sequence fields and writes text to the shared message label. render draws the
 * scene from those same fields, and saveState writes them back under the keys the constructor
 * reads. Entering the notes in the order 2, 1, 0 (chimebar, chimes, frog) opens the compartment.
 */
package com.belmenix.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Keeps all puzzle progress in instance fields between taps, and copies them to the screen state
 * only when saveState is called.
 */
public class InstrumentPuzzleScreen implements SavableScreen{
	
	/**
	 * Log tag used by every Gdx.app.log call in this class.
	 */
	public final static String TAG = InstrumentPuzzleScreen.class.getName();
	final WhatLiesUndergroundGame game; 
	
	/**
	 * Placement flags for the three items that can sit in the slot; render draws at most one of
	 * them, checking the frog first, then the chimes, then the chimebar.
	 */
	private boolean frogPlaced;
	private boolean chimesPlaced;
	private boolean chimebarPlaced;
	/**
	 * Each of the three LEDs has a red and a green flag; playInstrument sets exactly one of the
	 * pair for the slot it fills, and touchRegion14 clears all six.
	 */
	private boolean led1RedOn;
	private boolean led2RedOn;
	private boolean led3RedOn;
	private boolean led1GreenOn;
	private boolean led2GreenOn;
	private boolean led3GreenOn;
	/**
	 * Once true, playInstrument stops recording notes and only plays sounds, and touchRegion14
	 * shows message 20 instead of resetting.
	 */
	private boolean compartmentOpened;
	
	private String promptText;
	
	/**
	 * Notes entered so far: 0 is the frog, 1 the chimes and 2 the chimebar, as passed to
	 * playInstrument; -1 marks a slot not yet filled.
	 */
	private int instrument1;
	private int instrument2;
	private int instrument3;
	/**
	 * Counts the notes entered, from 0 up to 3; at 3, further notes show the help text until
	 * touchRegion14 resets it to 0.
	 */
	private int positionInInstruments; //first, second or third
	
	/**
	 * Saved state for this room (56); both constructor branches assign it, and saveState writes
	 * into it.
	 */
	private ScreenState screenState;
	/**
	 * State of room 71, read only to learn whether the chimes on the paper have been seen.
	 */
	private ScreenState paperState;
	/**
	 * Chooses between messages 11 and 12 when the empty slot is tapped with nothing held.
	 */
	private boolean chimesOnPaperSeen;
	
	/**
	 * Selects how long render waits before clearing soundPlaying: 2 for 2.0 s, 1 for 4.0 s and 0
	 * for 0.63 s.
	 */
	private int soundIndex;
	/**
	 * Result of setUpGameScreen, which decides whether the flags are loaded from saved state or
	 * set to their starting values.
	 */
	private boolean hasSavedState = false;
	
	/**
	 * Polygons loaded for this room; only the first is hit-tested in touchDown.
	 */
	private Array<Polygon> regionPolygons;
	/**
	 * Copies of the polygons with y mirrored, used only to draw debug outlines in render's
	 * coordinate system.
	 */
	private Array<Polygon> flippedPolygons;
	/**
	 * Top-left corners of the regions the small images are drawn at, taken from regions 8 to 13 in
	 * the constructor.
	 */
	private Vector2 frogPosition;
	private Vector2 chimesPosition;
	private Vector2 chimebarPosition;
	private Vector2 led1Position;
	private Vector2 led2Position;
	private Vector2 led3Position;
	private TextureRegion frogTexture;
	private TextureRegion chimesTexture;
	private TextureRegion chimebarTexture;
	private TextureRegion led1RedTexture;
	private TextureRegion led2RedTexture;
	private TextureRegion led3RedTexture;
	private TextureRegion led1GreenTexture;
	private TextureRegion led2GreenTexture;
	private TextureRegion led3GreenTexture;
	/**
	 * Holds the stage first and the room's handler second, so stage buttons see each touch before
	 * the room does.
	 */
	private InputMultiplexer inputMultiplexer;
	
	/**
	 * Setup order matters: the atlas is queued first so it can load while the regions and dialogue
	 * are read, and finishLoading blocks before any image is fetched from it.
	 */
	public InstrumentPuzzleScreen(WhatLiesUndergroundGame game) {
		this.game = game;
		
		// Queues the room's atlas; update only advances loading a step, so nothing from the atlas
		// is used until finishLoading below.
		game.assetManager.load("screens/screen056.atlas", TextureAtlas.class);
		game.assetManager.update();

		// setScreenNumber needs game to be assigned already, which the first line of the
		// constructor does.
		hasSavedState = game.screenManager.setUpGameScreen(game, 56);
		setScreenNumber(56);
		//is state saved?
		if (!hasSavedState) {
			//No, so set all the flags
			frogPlaced = false;
			chimesPlaced = false;
			chimebarPlaced = false;
			
			led1RedOn = false;
			led2RedOn = false;
			led3RedOn = false;
			led1GreenOn = false;
			led2GreenOn = false;
			led3GreenOn = false;
			compartmentOpened = false;
			
			instrument1 = -1; // Sentinel values, different from three enum values of 0, 1, 2
			instrument2 = -1;
			instrument3 = -1;
			positionInInstruments = 0; // first, 1 = second, 2 = third
			// create a state for this screen
			ScreenStateStore.instance.markVisited(game, 56);
			// The keys put below must match those read in the else branch and written by
			// saveState, or a restored room will not find them.
			screenState = ScreenStateStore.instance.getOrCreateState(game, 56);

			screenState.screenData.put("frogPlaced", frogPlaced);
			screenState.screenData.put("chimesPlaced", chimesPlaced);
			screenState.screenData.put("chimebarPlaced", chimebarPlaced);
			screenState.screenData.put("led1RedOn", led1RedOn);
			screenState.screenData.put("led2RedOn", led2RedOn);
			screenState.screenData.put("led3RedOn", led3RedOn);
			screenState.screenData.put("led1GreenOn", led1GreenOn);
			screenState.screenData.put("led2GreenOn", led2GreenOn);
			screenState.screenData.put("led3GreenOn", led3GreenOn);
			screenState.screenData.put("compartmentOpened", compartmentOpened);
			screenState.screenData.put("instrument1", instrument1);
			screenState.screenData.put("instrument2", instrument2);
			screenState.screenData.put("instrument3", instrument3);
			screenState.screenData.put("positionInInstruments", positionInInstruments);
			// Both branches read room 71 the same way, because the paper flag can change while
			// this room's own state stays the same.
			ScreenStateStore.instance.addState(game, screenState);
			// If screen 71 not visited, chimesOnPaperSeen is false;
			if (ScreenStateStore.instance.isVisited(game, 71)) {
				paperState = ScreenStateStore.instance.findState(game, 71);
				chimesOnPaperSeen = ScreenStateStore.instance.getBoolean(paperState, "chimesOnPaperSeen");
			} else {
				chimesOnPaperSeen = false;
			}
		} else {
			// get state associated with this screen
			screenState = ScreenStateStore.instance.findState(game, 56);
			// Restores every flag and counter under the same keys written on first visit, so a
			// half-entered sequence resumes at the same position.
			frogPlaced = ScreenStateStore.instance.getBoolean(screenState, "frogPlaced");
			chimesPlaced = ScreenStateStore.instance.getBoolean(screenState, "chimesPlaced");
			chimebarPlaced = ScreenStateStore.instance.getBoolean(screenState, "chimebarPlaced");
			led1RedOn = ScreenStateStore.instance.getBoolean(screenState, "led1RedOn");
			led2RedOn = ScreenStateStore.instance.getBoolean(screenState, "led2RedOn");
			led3RedOn = ScreenStateStore.instance.getBoolean(screenState, "led3RedOn");
			led1GreenOn = ScreenStateStore.instance.getBoolean(screenState, "led1GreenOn");
			led2GreenOn = ScreenStateStore.instance.getBoolean(screenState, "led2GreenOn");
			led3GreenOn = ScreenStateStore.instance.getBoolean(screenState, "led3GreenOn");
			compartmentOpened = ScreenStateStore.instance.getBoolean(screenState, "compartmentOpened");
			instrument1 = ScreenStateStore.instance.getInt(screenState, "instrument1");
			instrument2 = ScreenStateStore.instance.getInt(screenState, "instrument2");
			instrument3 = ScreenStateStore.instance.getInt(screenState, "instrument3");
			positionInInstruments = ScreenStateStore.instance.getInt(screenState, "positionInInstruments");
			if (ScreenStateStore.instance.isVisited(game, 71)) {
				paperState = ScreenStateStore.instance.findState(game, 71);
				chimesOnPaperSeen = ScreenStateStore.instance.getBoolean(paperState, "chimesOnPaperSeen");
			} else {
				chimesOnPaperSeen = false;
			}
		}
		// Set the default item boxes.
		game.screenManager.updateInventoryIcon(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		// The last argument is the room that navigation leads to from here, 55.
		game.setupNavigation(true, true, 55);



		// Set up clickable areas
		game.screenRegions = game.screenManager.loadRegions(56);

		// load in polygon info
		regionPolygons = game.screenManager.loadPolygons(56);

		// create a flipped polygon shape for drawing
		flippedPolygons = new Array<Polygon>();
		// Builds an independent polygon per loaded one from its first three vertex pairs (six
		// floats), so mirroring below does not move the polygons used for hit-testing.
		for (int i=0; i < regionPolygons.size; i++) {
			Polygon p = regionPolygons.get(i);
			float vertices[] = p.getVertices();
			float vertices2[] = new float[6];
			vertices2[0] = vertices[0];
			vertices2[1] = vertices[1];
			vertices2[2] = vertices[2];
			vertices2[3] = vertices[3];
			vertices2[4] = vertices[4];
			vertices2[5] = vertices[5];

			flippedPolygons.insert(i, new Polygon(vertices2));
		}
		// now modify it to be drawn upside down
		for (int i=0; i < flippedPolygons.size; i++) {
			Polygon p = flippedPolygons.get(i);
			float vertices[] = p.getVertices();
			// Mirrors each y about the window height; with a height of 720, a vertex at y 100
			// becomes y 620.
			vertices[1] = game.WINDOW_HEIGHT - vertices[1];
			vertices[3] = game.WINDOW_HEIGHT - vertices[3];
			vertices[5] = game.WINDOW_HEIGHT - vertices[5];
			p.setVertices(vertices);
			flippedPolygons.set(i, p);
		}


		// Set up position info for drawing small images in the scene
		frogPosition = new Vector2(game.screenRegions.get(10).x, game.screenRegions.get(10).y);
		// Each position is the region's top-left corner in y-down coordinates; render converts it
		// when drawing.
		chimesPosition = new Vector2(game.screenRegions.get(9).x, game.screenRegions.get(9).y);
		chimebarPosition = new Vector2(game.screenRegions.get(8).x, game.screenRegions.get(8).y);
			
		// Regions 11, 12 and 13 hold the three LEDs, in slot order.
		led1Position = new Vector2(game.screenRegions.get(11).x, game.screenRegions.get(11).y);
		led2Position = new Vector2(game.screenRegions.get(12).x, game.screenRegions.get(12).y);
		led3Position = new Vector2(game.screenRegions.get(13).x, game.screenRegions.get(13).y);


		//read puzzle descriptions for this screen
		game.descriptions = game.screenManager.loadDialogue(game, 56);
			
		// wait until all assets are loaded
		game.assetManager.finishLoading();
			
		// grab the whole screen for background, and little images for inserting
		game.screenAtlas = game.assetManager.get("screens/screen056.atlas", TextureAtlas.class);
		// Every image below comes from the same atlas, which hide unloads, so these regions are
		// only valid while this screen is shown.
		game.screenBackground = game.screenAtlas.findRegion("screen056");
		frogTexture = game.screenAtlas.findRegion("scr056-frog");
		chimesTexture = game.screenAtlas.findRegion("scr056-chimes");
		chimebarTexture = game.screenAtlas.findRegion("scr056-chimebar");
		led1RedTexture = game.screenAtlas.findRegion("scr056-led1-red");
		led2RedTexture = game.screenAtlas.findRegion("scr056-led2-red");
		led3RedTexture = game.screenAtlas.findRegion("scr056-led3-red");
		led1GreenTexture = game.screenAtlas.findRegion("scr056-led1-green");
		led2GreenTexture = game.screenAtlas.findRegion("scr056-led2-green");
		led3GreenTexture = game.screenAtlas.findRegion("scr056-led3-green");

		// set up the input processors
		inputMultiplexer = new InputMultiplexer();
		// The multiplexer is set before its processors are added; processors added afterwards
		// still take effect because input is routed through the same multiplexer object.
		Gdx.input.setInputProcessor(inputMultiplexer);

		// First add the stage, holding the buttons etc.
		inputMultiplexer.addProcessor(game.stage);
				
		// Add the input processor for this screen's regions
		game.screenInputProcessor = new InputAdapter() {
			
			// process all clicks on the screen
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				
				// map window-reported touch coordinates to coordinate system used for drawing.
		        Vector2 touchPoint = TouchPointMapper.instance.toGamePoint(x, y, game);
			        
		        // now test against the screen regions. If contains is true, handle it.
				// First test polygon 0
				if (regionPolygons.get(0).contains(touchPoint.x, touchPoint.y)) {
					// Polygon 0 is tested before any rectangle, so a tap inside it is handled here
					// even when a region also covers the point.
					touchPolygon0();																						
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(0))) {
					// The else-if chain means only the first matching region is handled, so the
					// order of tests settles overlaps; region 5 is tested before region 4, for
					// example.
					touchRegion0();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(1))) {
					touchRegion1();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(2))) {
					touchRegion2();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(5))) {
					touchRegion5(touchPoint);

				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(4))) {
					touchRegion4();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(14))) {
					touchRegion14();
				}					
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(15))) {
					touchRegion15();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(16))) {
					touchRegion16();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(18))) {
					// A tap on region 18 goes to touchRegion9, the handler for the placed chimes.
					touchRegion9();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(17))) {
					touchRegion17();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(7))) {
					touchRegion7();
				}
				else if (TouchPointMapper.instance.contains(touchPoint, game.screenRegions.get(6))) {
					touchRegion6();
				}
				else {
					touchNoRegion();
				}
				// Returning true marks every touch as handled, including taps that hit no region.
				return true;
			}
			
			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				
				// Touch-up is consumed too, so no later processor receives it.
				return true;
			}
		};
		// Stored on game as well, so code elsewhere in the game can reach the same handler.
		inputMultiplexer.addProcessor(game.screenInputProcessor);

		// log the screen regions for debugging
		if (game.debug) {
			for (Rectangle polygon : game.screenRegions) {
				Gdx.app.log(TAG, "screenRegion: " + polygon.toString());
			}
		}
		// Loads the chime sounds that playInstrument and render's cue rely on.
		game.soundManager.loadChimeSounds();
	}

	/**
	 * With empty hands, shows description 0; holding anything fades the message out over one
	 * second instead.
	 */
	protected void touchPolygon0() {

		// if no item is held, show the description; otherwise fade the message out
		Gdx.app.log(TAG, "Region poly 0 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(game.descriptions.getText(game, 0));
			game.messageLabel.addAction(fadeIn(1.0f));
		} else {
			// if an item is currently in play, do nothing.
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		}

	}
		
	/**
	 * Same pattern as touchPolygon0 with description 1: the label is hidden at once, then fades
	 * back in over one second with the new text.
	 */
	protected void touchRegion0() {

		// if no item is held, show the description; otherwise fade the message out
		Gdx.app.log(TAG, "Region 0 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(game.descriptions.getText(game, 1));
			game.messageLabel.addAction(fadeIn(1.0f));
		} else {
			// if an item is currently in play, do nothing.
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		}
	}
		
	/**
	 * Same pattern, description 2.
	 */
	protected void touchRegion1() {
		
		// if no item is held, show the description; otherwise fade the message out
		Gdx.app.log(TAG, "Region 1 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(game.descriptions.getText(game, 2));
			game.messageLabel.addAction(fadeIn(1.0f));
		} else {
			// if an item is currently in play, do nothing.
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		}
	}
		
	/**
	 * Same pattern, description 3.
	 */
	protected void touchRegion2() {
		
		// if no item is held, show the description; otherwise fade the message out
		Gdx.app.log(TAG, "Region 2 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(game.descriptions.getText(game, 3));
			game.messageLabel.addAction(fadeIn(1.0f));
		} else {
			// if an item is currently in play, do nothing.
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		}
	}

	/**
	 * Tapping the slot itself; it only accepts the frog (item 11) or chimebar (item 25) while
	 * neither of those is placed, and shows message 10 for any other held item.
	 */
	protected void touchRegion4() {
			
		Gdx.app.log(TAG, "Region 4 touched");
		if (frogPlaced || chimebarPlaced) {
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		} else {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 5));
				game.messageLabel.addAction(fadeIn(1.0f));
			} else if (game.gameState.getItemCurrentlyHeld() == 11) {
				// Place the frog
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 8));
				game.messageLabel.addAction(fadeIn(1.0f));
				frogPlaced = true;
				//remove item 11 (frog) from backpack
				game.screenManager.removeItem(11, game);
			} else if (game.gameState.getItemCurrentlyHeld() == 25) {
				// Place the chimebar
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 9));
				game.messageLabel.addAction(fadeIn(1.0f));
				chimebarPlaced = true;
				game.screenManager.removeItem(25, game);
			} else {
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 10));
				game.messageLabel.addAction(fadeIn(1.0f));
			}			
		}
	}

	/**
	 * The slot's main handler; its result depends on what is placed and what is held. With the
	 * frog placed, empty hands take it back, item 3 plays it as note 0, and the chimebar swaps in.
	 * With the chimebar placed, item 40 plays it as note 2. With neither placed, the frog or
	 * chimebar is placed and any chimes are returned.
	 */
	protected void touchRegion5(Vector2 touchPoint) {
			
		// the action depends on what is placed and which item is held
		Gdx.app.log(TAG, "Region 5 touched");
		if (frogPlaced || chimebarPlaced) {
			if (frogPlaced) {
				
				// Taking the item back puts it in the backpack and clears its flag, and shows no
				// text.
				if (game.gameState.getItemCurrentlyHeld() == -1) {
					// Take out frog
					game.backpack.addItem(11);
					frogPlaced = false;
					game.messageLabel.addAction(alpha(0.0f, 1.0f));
				} else if (game.gameState.getItemCurrentlyHeld() == 40) {
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 13));
					game.messageLabel.addAction(fadeIn(1.0f));
				} else if (game.gameState.getItemCurrentlyHeld() == 3) {
					// play the frog sound
					Gdx.app.log(TAG, "Ribbit, frog sound played here.");
					playInstrument(0);
				} else if (game.gameState.getItemCurrentlyHeld() == 25) {
					// Swap the frog for the chimebar
					game.backpack.addItem(11);
					frogPlaced = false;
					chimebarPlaced = true;
					game.screenManager.removeItem(25, game);
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 30));
					game.messageLabel.addAction(fadeIn(1.0f));
				} else {
					// Item is something else
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 13));
					game.messageLabel.addAction(fadeIn(1.0f));
				}
				
			} else {
				// The chimebar branch is reached only when frogPlaced is false, so here the
				// chimebar is the placed item.
				if (game.gameState.getItemCurrentlyHeld() == -1) {
					// Take out chime bar
					game.backpack.addItem(25);
					chimebarPlaced = false;
					game.messageLabel.addAction(alpha(0.0f, 1.0f));
				} else if (game.gameState.getItemCurrentlyHeld() == 40) {
					// play the chimebar sound
 						Gdx.app.log(TAG, "CHING, CHIMEBAR sound played here.");
						playInstrument(2);
				} else if (game.gameState.getItemCurrentlyHeld() == 11) {
					// Swap the chimebar for the frog
					game.backpack.addItem(25);
					frogPlaced = true;
					chimebarPlaced = false;
					game.screenManager.removeItem(11, game);
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 31));
					game.messageLabel.addAction(fadeIn(1.0f));
				} else {
					// Item is something else
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 13));
					game.messageLabel.addAction(fadeIn(1.0f));
				}
				
			}			
		} else {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				// The message depends on whether the chimes on the paper in room 71 were seen.
				if (chimesOnPaperSeen) {
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 12));
					game.messageLabel.addAction(fadeIn(1.0f));
				} else {
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 11));
					game.messageLabel.addAction(fadeIn(1.0f));
				}
			} else if (game.gameState.getItemCurrentlyHeld() == 11) {
				// Place the frog, taking back the chimes if placed
				if (chimesPlaced) {
					// For example, holding the frog while the chimes sit in the slot returns the
					// chimes (item 24), shows message 22 and places the frog.
					game.backpack.addItem(24);
					chimesPlaced = false;
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 22));
					game.messageLabel.addAction(fadeIn(1.0f));
				} else {
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 8));
					game.messageLabel.addAction(fadeIn(1.0f));
				}
				frogPlaced = true;
				//remove item 11 (frog) from backpack
				game.screenManager.removeItem(11, game);

			} else if (game.gameState.getItemCurrentlyHeld() == 25) {
				// Place the chimebar, taking back the chimes if placed
				if (chimesPlaced) {
					game.backpack.addItem(24);
					chimesPlaced = false;
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 23));
					game.messageLabel.addAction(fadeIn(1.0f));
				} else {
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 9));
					game.messageLabel.addAction(fadeIn(1.0f));
				}
				chimebarPlaced = true;
				game.screenManager.removeItem(25, game);

			} else {
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 10));
				game.messageLabel.addAction(fadeIn(1.0f));
			}			
		}
	}

	/**
	 * Description 4 with empty hands, otherwise a fade-out.
	 */
	protected void touchRegion6() {

		Gdx.app.log(TAG, "Region 6 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(game.descriptions.getText(game, 4));
			game.messageLabel.addAction(fadeIn(1.0f));
		} else {
			// if an item is currently in play, do nothing.
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		}
	}
	
	/**
	 * Description 6 with empty hands, otherwise a fade-out.
	 */
	protected void touchRegion7() {

		Gdx.app.log(TAG, "Region 7 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(game.descriptions.getText(game, 6));
			game.messageLabel.addAction(fadeIn(1.0f));
		} else {
			// if an item is currently in play, do nothing.
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		}
	}
		
	/**
	 * Handles taps on the placed chimes, reached through region 18. With empty hands they are
	 * played as note 1; holding anything gives message 14; if no chimes are placed, the message
	 * fades out.
	 */
	protected void touchRegion9() {
			
		// the placed chimes
		Gdx.app.log(TAG, "Region 9 touched");
		if (chimesPlaced) {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				Gdx.app.log(TAG, "Tinkle tinkle, CHIMES sound played here.");
				playInstrument(1);
			} else {
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 14));
				game.messageLabel.addAction(fadeIn(1.0f));
			}
		} else {
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		}
	}

	/**
	 * Reset button. The message is faded out first, so a reset shows no text, and only empty
	 * hands, item 3 or item 40 reach the reset. Any other held item leaves the sequence as it is.
	 */
	protected void touchRegion14() {
				
		Gdx.app.log(TAG, "Region 14 touched");
		game.messageLabel.addAction(alpha(0.0f, 1.0f));

		if (game.gameState.getItemCurrentlyHeld() == -1
				|| game.gameState.getItemCurrentlyHeld() == 3
				|| game.gameState.getItemCurrentlyHeld() == 40) {
			// Reset clears all six LEDs, the three notes and the position, so the next note played
			// fills slot one again.
			if (!compartmentOpened) {
				// reset the sequence: LEDs off, position 0 and no instruments.
				game.soundManager.playSoundAdjusted(game.soundManager.resetSound, 1.0f, -0.15f);

				// turn all LEDs off
				led1RedOn = false;
				led2RedOn = false;
				led3RedOn = false;
				led1GreenOn = false;
				led2GreenOn = false;
				led3GreenOn = false;
				positionInInstruments = 0;
				instrument1 = -1;
				instrument2 = -1;
				instrument3 = -1;

			} else {
				// the compartment is already open
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 20));
				game.messageLabel.addAction(fadeIn(1.0f));

			}
		}
	}

	/**
	 * Reports the LED pattern through describeInstruments.
	 */
	protected void touchRegion15() {

		Gdx.app.log(TAG, "Region 15 touched");
		describeInstruments();
		
	}

	/**
	 * Tapping where the chimes go. It places the chimes (item 24) and returns any placed frog or
	 * chimebar; it also lets the player take the chimes back with empty hands.
	 */
	protected void touchRegion16() {
			
		Gdx.app.log(TAG, "Region 16 touched");
		if (chimesPlaced || frogPlaced || chimebarPlaced) {
			if (chimebarPlaced || frogPlaced) {
				if (game.gameState.getItemCurrentlyHeld() == -1) {
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 15));
					game.messageLabel.addAction(fadeIn(1.0f));
				} else if (game.gameState.getItemCurrentlyHeld() == 24) {
					// place the chimes, taking back the chimebar or frog
					if (chimebarPlaced) {
						chimebarPlaced = false;
						game.backpack.addItem(25);
						game.messageLabel.addAction(alpha(0.0f));
						game.messageLabel.setText(game.descriptions.getText(game, 18));
						game.messageLabel.addAction(fadeIn(1.0f));
					}
					if (frogPlaced) {
						frogPlaced = false;
						game.backpack.addItem(11);
						game.messageLabel.addAction(alpha(0.0f));
						game.messageLabel.setText(game.descriptions.getText(game, 19));
						game.messageLabel.addAction(fadeIn(1.0f));
					}
					chimesPlaced = true;
					game.screenManager.removeItem(24, game);
				} else {
					// do nothing if another item is currently in play
					game.messageLabel.addAction(alpha(0.0f, 1.0f));
				}				
			} else {
				// Reached only when the chimes alone are placed.
				if (game.gameState.getItemCurrentlyHeld() == -1) {
					// take the chimes back
					game.backpack.addItem(24);
					chimesPlaced = false;
					game.messageLabel.addAction(alpha(0.0f, 1.0f));
				} else {
					// do nothing if an item is currently in hand
					game.messageLabel.addAction(alpha(0.0f, 1.0f));
				}				
			}
		} else {
			if (game.gameState.getItemCurrentlyHeld() == -1) {
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 15));
				game.messageLabel.addAction(fadeIn(1.0f));
			} else if (game.gameState.getItemCurrentlyHeld() == 24) {
				// place the chimes
				game.messageLabel.addAction(alpha(0.0f));
				game.messageLabel.setText(game.descriptions.getText(game, 16));
				game.messageLabel.addAction(fadeIn(1.0f));
				chimesPlaced = true;
				game.screenManager.removeItem(24, game);
			} else {
				// do nothing if some other item is currently in play
				game.messageLabel.addAction(alpha(0.0f, 1.0f));
			}
		}
	}

	/**
	 * Description 17 with empty hands, otherwise a fade-out.
	 */
	protected void touchRegion17() {
			
		Gdx.app.log(TAG, "Region 17 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(game.descriptions.getText(game, 17));
			game.messageLabel.addAction(fadeIn(1.0f));
		} else {
			game.messageLabel.addAction(alpha(0.0f, 1.0f));
		}
	}

	// describes the current instrument arrangement on the screen
	protected void describeInstruments() {
		// describe the instruments, making sure comma and period go in the correct place.
		if (led1RedOn || led2RedOn || led3RedOn || led1GreenOn || led2GreenOn || led3GreenOn) {
			// Builds the sentence from parts 24, 25 and 26, with 27 for a red LED, 28 for green
			// and 29 for unlit. Slots fill in order from the first, so any lit LED means the first
			// is lit and it needs no unlit text. For example, red, green then unlit gives
			// 24+27+25+28+26+29 followed by a period.
			promptText = "";
			promptText += game.descriptions.getText(game, 24);
			if (led1RedOn) {
				promptText += game.descriptions.getText(game, 27);
			} else if (led1GreenOn) {
				promptText += game.descriptions.getText(game, 28);
			}
			promptText += game.descriptions.getText(game, 25);
			if (led2RedOn) {
				promptText += game.descriptions.getText(game, 27);
			} else if (led2GreenOn) {
				promptText += game.descriptions.getText(game, 28);
			} else {
				promptText += game.descriptions.getText(game, 29);
			}
			promptText += game.descriptions.getText(game, 26);
			if (led3RedOn) {
				promptText += game.descriptions.getText(game, 27);
			} else if (led3GreenOn) {
				promptText += game.descriptions.getText(game, 28);
			} else {
				promptText += game.descriptions.getText(game, 29);
			}
			promptText += ".";
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(promptText);
			game.messageLabel.addAction(fadeIn(1.0f));
		} else {
			game.messageLabel.addAction(alpha(0.0f));
			game.messageLabel.setText(game.descriptions.getText(game, 7));
			game.messageLabel.addAction(fadeIn(1.0f));
		}

	}
	
	/**
	 * Set when a note sound starts; playInstrument ignores taps until render clears it after the
	 * time chosen by soundIndex.
	 */
	private boolean soundPlaying = false;
	/**
	 * Time since the current note began, in seconds; render resets it to 0 each time it clears
	 * soundPlaying.
	 */
	private float soundTimer = 0;
	private float cueTimer = 0; // counts time before the success sound after the 3rd note.
	private boolean cueScheduled = false; // Did we play a successful puzzle sequence?
	/**
	 * Records a note while the compartment is shut and plays it otherwise. A slot's LED turns
	 * green only when the note is the one the solution needs there: 2 in slot one, 1 in slot two
	 * and 0 in slot three. Taps made while soundPlaying is set are ignored entirely, so notes
	 * cannot be entered faster than their sounds last.
	 */
	private void playInstrument(int instrument) {
		game.messageLabel.addAction(alpha(0.0f, 1.0f));
		Gdx.app.log(TAG, "Music Test");
		if (!soundPlaying) { /// make sure we're not still playing another sound effect
			if (!compartmentOpened) {
				// Track puzzle inputs and react to each as they happen
				if (positionInInstruments == 0) {
					Gdx.app.log(TAG, "Position in instruments = 0");
					instrument1 = instrument;
					Gdx.app.log(TAG, "instrument1: " + instrument1);
					// Slot one is green only for the chimebar; any other note lights it red but
					// still plays its sound below.
					if (instrument1 == 2) {
						led1GreenOn = true;
						game.soundManager.play(game.soundManager.chimebarAltSound);
						soundPlaying = true;
						soundIndex = 2;
					} else {
						led1RedOn = true;
					}
					if (instrument1 == 1) {
						game.soundManager.play(game.soundManager.chimesSound);
						soundPlaying = true;
						soundIndex = 1;
					} else if (instrument1 == 0) {
						game.soundManager.play(game.soundManager.frogSound);
						soundPlaying = true;
						soundIndex = 0;
					}
					// Advances to the next slot whether the note was right or wrong, so three
					// notes always fill all three slots.
					positionInInstruments += 1;
				} else if (positionInInstruments == 1) {
					Gdx.app.log(TAG, "Position in instruments = 1");
					instrument2 = instrument;
					Gdx.app.log(TAG, "instrument2: " + instrument2);
					// Slot two is green only for the chimes.
					if (instrument2 == 1) {
						led2GreenOn = true;
						game.soundManager.play(game.soundManager.chimesSound);
						soundPlaying = true;
						soundIndex = 1;
					} else {
						led2RedOn = true;
					}
					if (instrument2 == 2) {
						game.soundManager.play(game.soundManager.chimebarAltSound);
						soundPlaying = true;
						soundIndex = 2;
					} else if (instrument2 == 0) {
						game.soundManager.play(game.soundManager.frogSound);
						soundPlaying = true;
						soundIndex = 0;
					}
					positionInInstruments += 1;
				} else if (positionInInstruments == 2) {
					Gdx.app.log(TAG, "Position in instruments = 2");
					instrument3 = instrument;
					Gdx.app.log(TAG, "instrument3: " + instrument3);
					// Slot three is green only for the frog, so the full solution 2, 1, 0 lights
					// all three LEDs green.
					if (instrument3 == 0) {
						led3GreenOn = true;
					} else {
						led3RedOn = true;
					}
					// Three identical notes play a triple sound instead of a single note; these
					// three cases leave soundPlaying false, so no timer follows them.
					if ((instrument1 == 2) && (instrument2 == 2) && (instrument3 == 2)) {
						game.soundManager.play(game.soundManager.chimebarTripleSound);
					} else if ((instrument1 == 1) && (instrument2 == 1) && (instrument3 == 1)) {
						game.soundManager.play(game.soundManager.chimesTripleSound);
					} else if ((instrument1 == 0) && (instrument2 == 0) && (instrument3 == 0)){
						game.soundManager.play(game.soundManager.frogTripleSound);
					} else if ((instrument1 == 2) && (instrument2 == 1) && (instrument3 == 0)) {
						// Solved: schedules the door sound, plays the frog note, opens the
						// compartment, shows message 32 and unlocks achievement 13. Once
						// compartmentOpened is true, later notes take the free-play branch.
						cueScheduled = true;
						game.soundManager.play(game.soundManager.frogSound);
						soundPlaying = true;
						soundIndex = 0;
						compartmentOpened = true;
						Gdx.app.log(TAG, "COMPARTMENT OPENED");
						game.messageLabel.addAction(alpha(0.0f));
						game.messageLabel.setText(game.descriptions.getText(game, 32));
						game.messageLabel.addAction(fadeIn(1.0f));
						game.achievementManager.unlock(13);
					} else if (instrument3 == 0){
						game.soundManager.play(game.soundManager.frogSound);
						soundPlaying = true;
						soundIndex = 0;
					} else if (instrument3 == 1) {
						game.soundManager.play(game.soundManager.chimesSound);
						soundPlaying = true;
						soundIndex = 1;
					} else if (instrument3 == 2) {
						game.soundManager.play(game.soundManager.chimebarAltSound);
						soundPlaying = true;
						soundIndex = 2;
					}

					positionInInstruments += 1;
				} else if (positionInInstruments > 2) { //offer help
					Gdx.app.log(TAG, "Position in instruments > 2 and not opened compartment.");
					game.messageLabel.addAction(alpha(0.0f));
					game.messageLabel.setText(game.descriptions.getText(game, 21));
					game.messageLabel.addAction(fadeIn(1.0f));
				}
			} else {
				// play the instruments normally
				if (instrument == 0) {
					game.soundManager.play(game.soundManager.frogSound);
					soundPlaying = true;
					soundIndex = 0;
				} else if (instrument == 1) {
					game.soundManager.play(game.soundManager.chimesSound);
					soundPlaying = true;
					soundIndex = 1;
				} else if (instrument == 2) {
					game.soundManager.play(game.soundManager.chimebarAltSound);
					soundPlaying = true;
					soundIndex = 2;
				}
			}
		}
		
	}

	/**
	 * A tap outside every region fades out whatever message is showing.
	 */
	protected void touchNoRegion() {
		
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(alpha(0.0f, 1.0f));

	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {

		// clear the screen for fresh drawing
		Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        //Update instrument sound timers
        if (soundPlaying) {
        	// Counts frame time until the sound for soundIndex should be over: 2.0 s for the
        	// chimebar, 4.0 s for the chimes and 0.63 s for the frog. Clearing soundPlaying then
        	// lets playInstrument accept the next note.
        	soundTimer += delta;
        	if (soundIndex == 2) {
        		if (soundTimer >= 2.0f) {
        			soundPlaying = false;
        			soundTimer = 0.0f;
        		}
        	} else if (soundIndex == 1) {
        		if (soundTimer >= 4.0f) {
        			soundPlaying = false;
        			soundTimer = 0.0f;
        		}
        	} else if (soundIndex == 0) {
        		if (soundTimer >= 0.63f) {
        			soundPlaying = false;
        			soundTimer = 0.0f;
        		}
			} else if (soundIndex == 5) {
				if (soundTimer >= 1.86f) {
					soundPlaying = false;
					soundTimer = 0.0f;
				}
			} else if (soundIndex == 4) {
				if (soundTimer >= 4.3f) {
					soundPlaying = false;
					soundTimer = 0.0f;
				}
			} else if (soundIndex == 3) {
				if (soundTimer >= 0.46f) {
					soundPlaying = false;
					soundTimer = 0.0f;
				}
			}
        }
        
        // After the solving note, waits 0.63 s, the length of the frog sound, and then plays the
        // door sound once.
        if (cueScheduled == true) {
        	cueTimer += delta;
        	if (cueTimer >= 0.63f) {
        		game.soundManager.playSoundAdjusted(game.soundManager.doorSlideDownMuffledSound, 0.6f, 0.2f);
        		cueScheduled = false;
        	}
        }

		// tell the camera to update its matrices
        game.gameCamera.update();

        // All scene images go in one batch; the debug outlines are drawn after the batch ends,
        // because a ShapeRenderer pass must not run while the batch is active.
        game.batch.begin();

        // draw the screen background
        game.batch.draw(game.screenBackground, 0, 0, game.WINDOW_WIDTH, game.WINDOW_HEIGHT);
		
        // draw any images that are on the scene from previous interactions
        if (frogPlaced) {
			// Converts the y-down region position to y-up: with a window height of 720, a
			// 40-pixel-tall image at y 100 is drawn at 580.
			game.batch.draw(frogTexture,
					frogPosition.x,
					game.WINDOW_HEIGHT - frogTexture.getRegionHeight() - frogPosition.y);
        } else if (chimesPlaced) {
			game.batch.draw(chimesTexture,
					chimesPosition.x,
					game.WINDOW_HEIGHT - chimesTexture.getRegionHeight() - chimesPosition.y);
        } else if (chimebarPlaced) {
			game.batch.draw(chimebarTexture,
					chimebarPosition.x,
					game.WINDOW_HEIGHT - chimebarTexture.getRegionHeight() - chimebarPosition.y);
        }
        // draw the LEDs in red or green
        if (led1RedOn) {
			// Red is checked before green, but playInstrument and reset never leave both set for
			// the same LED.
			game.batch.draw(led1RedTexture,
					led1Position.x,
					game.WINDOW_HEIGHT - led1RedTexture.getRegionHeight() - led1Position.y);
        } else if (led1GreenOn) {
			game.batch.draw(led1GreenTexture,
					led1Position.x,
					game.WINDOW_HEIGHT - led1GreenTexture.getRegionHeight() - led1Position.y);        	
        }
        if (led2RedOn) {
			game.batch.draw(led2RedTexture,
					led2Position.x,
					game.WINDOW_HEIGHT - led2RedTexture.getRegionHeight() - led2Position.y);
        } else if (led2GreenOn) {
			game.batch.draw(led2GreenTexture,
					led2Position.x,
					game.WINDOW_HEIGHT - led2GreenTexture.getRegionHeight() - led2Position.y);        	
        }
        if (led3RedOn) {
			game.batch.draw(led3RedTexture,
					led3Position.x,
					game.WINDOW_HEIGHT - led3RedTexture.getRegionHeight() - led3Position.y);
        } else if (led3GreenOn) {
			game.batch.draw(led3GreenTexture,
					led3Position.x,
					game.WINDOW_HEIGHT - led3GreenTexture.getRegionHeight() - led3Position.y);        	
        }
        // Done with spriteBatch drawing
        game.batch.end();

        // if debugging, show the regions for the screen
        if (game.debug) {
    		// set up the shape renderer
    		game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
    		game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
    		game.shapeRenderer.setColor(1, 0, 0, 1);
    		// draw the regions and polygons
			// region coordinates are flipped in y using game.WINDOW_HEIGHT
    		for (Rectangle x : game.screenRegions) {
    			// Applies the same y-down to y-up conversion as the images, so each outline sits
    			// over its hit area.
    			game.shapeRenderer.rect(x.x, game.WINDOW_HEIGHT - x.y - x.height, x.width, x.height);
    		}
			// Uses the mirrored copies so the outlines match what was drawn on screen.
			for (Polygon p : flippedPolygons) {
				game.shapeRenderer.polygon(p.getVertices());
			}
    		game.shapeRenderer.end();
    	}

		game.uiCamera.update();

		//stage draws the ui buttons etc., uses its own viewport, camera.
		game.stage.act(delta);
		// The stage is drawn last so its buttons appear above the scene and the debug outlines.
		game.stage.draw();

	}

	@Override
	public void resize(int width, int height) {
		// Both viewports must follow the window; the stage's camera is re-centred by the true
		// argument.
		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Returning from the background is handled by the screen manager.
		game.screenManager.onResume(game);
	}

	@Override
	public void hide() {
		// unload this screen's atlas on hide
    	game.assetManager.unload("screens/screen056.atlas");
        // The atlas is unloaded when the screen is hidden, so the screen is not meant to be shown
        // again without being rebuilt, since its texture regions come from that atlas.
        dispose();
	}

	@Override
	public void dispose() {
	}

	/**
	 * Restores this room's multiplexer as the input target, for example after another input
	 * processor has taken over.
	 */
	@Override
	public void activateInput() {
		// give this screen's input processor(s) precedence
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	/**
	 * Records the current room number in the game state; the constructor calls it with 56.
	 */
	public void setScreenNumber(int number) {
		
		game.gameState.setScreenNumber(number);
	}

	/**
	 * Writes every puzzle field back under the keys the constructor reads, so they must stay
	 * identical in both places. The timer fields and soundPlaying are not saved, so a sound or cue
	 * in progress is not resumed.
	 */
	@Override
	/**
	 * Each screen needs its own saveState method, as the puzzle state of each room varies.
	 */
	public void saveState() {
		// save the flags of instruments and LEDs
		ScreenStateStore.instance.setBoolean(screenState, "frogPlaced", frogPlaced);
		ScreenStateStore.instance.setBoolean(screenState, "chimesPlaced", chimesPlaced);
		ScreenStateStore.instance.setBoolean(screenState, "chimebarPlaced", chimebarPlaced);
		ScreenStateStore.instance.setBoolean(screenState, "led1RedOn", led1RedOn);
		ScreenStateStore.instance.setBoolean(screenState, "led2RedOn", led2RedOn);
		ScreenStateStore.instance.setBoolean(screenState, "led3RedOn", led3RedOn);
		ScreenStateStore.instance.setBoolean(screenState, "led1GreenOn", led1GreenOn);
		ScreenStateStore.instance.setBoolean(screenState, "led2GreenOn", led2GreenOn);
		ScreenStateStore.instance.setBoolean(screenState, "led3GreenOn", led3GreenOn);
		ScreenStateStore.instance.setBoolean(screenState, "compartmentOpened", compartmentOpened);
		ScreenStateStore.instance.setInt(screenState, "instrument1", instrument1);
		ScreenStateStore.instance.setInt(screenState, "instrument2", instrument2);
		ScreenStateStore.instance.setInt(screenState, "instrument3", instrument3);
		ScreenStateStore.instance.setInt(screenState, "positionInInstruments", positionInInstruments);
	}

}
