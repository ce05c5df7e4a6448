/*
 * Runs a sail puzzle screen. Touches on fourteen sails are checked against a fixed six-step order;
 * each correct step lights one LED, and a full match lights a green LED and unlocks an
 * achievement. The constructor loads the atlases, restores or seeds this screen's saved flags,
 * reads the power and switch flags stored by screens 28 and 36, builds the hit regions and
 * installs a touch handler. That handler routes each touch to onSailTouched or to an LED handler,
 * and these update the flags and the shared message label. render draws overlays from the same
 * flags, and saveState writes them back to the store under the keys the constructor reads.
 */
package com.belmenix.screens;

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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class SailPuzzleScreen implements SavableScreen {
	
	public static final String TAG = SailPuzzleScreen.class.getName();
	final WhatLiesUndergroundGame game;
	
	/**
	 * Screen number held by the game state before the constructor overwrites it with 32; it
	 * decides what showScreen is given.
	 */
	private int previousScreen;
	private boolean led1On;
	private boolean led2On;
	private boolean led3On;
	private boolean led4On;
	private boolean led5On;
	private boolean led6On;
	private boolean greenLedOn;
	private boolean sail01Lit;
	/**
	 * Index of the next step, from 0 to 6. It advances on every new sail press, right or wrong, so
	 * it counts presses rather than correct ones. Once it reaches 6, the next sail press with all
	 * power flags on resets the attempt.
	 */
	private int pressedSequence;
	private boolean sail02Lit;
	private boolean sail03Lit;
	private boolean sail04Lit;
	private boolean sail05Lit;
	private boolean sail06Lit;
	private boolean sail07Lit;
	private boolean sail08Lit;
	private boolean sail09Lit;
	private boolean sail10Lit;
	private boolean sail11Lit;
	private boolean sail12Lit;
	private boolean sail13Lit;
	private boolean sail14Lit;
	private boolean puzzleSolved;
	/**
	 * True when setUpGameScreen reports saved state for screen 32; it chooses between seeding
	 * defaults and reading them back.
	 */
	private boolean stateRestored = false;
	
	/**
	 * Sail numbers pressed in the current attempt, one slot per step of correctSequence; -1 marks
	 * an unused slot and can never equal a sail number from 1 to 14.
	 */
	private Array<Integer> partsPressed;
	
	private ScreenState screenState;
	private ScreenState switchState;
	private ScreenState powerState;
	/**
	 * These three flags are copied once in the constructor from screens 28 and 36. All three must
	 * be true for sail presses to enter the sequence and for any LED or sail overlay to be drawn.
	 */
	private boolean switchOn;
	private boolean mainPowerOn;
	private boolean switch3On;
	
	/**
	 * Sail number expected at each of the six steps, filled in the constructor.
	 */
	private Array<Integer> correctSequence;
	/**
	 * Hit polygons for sails 1 to 3, tested unflipped against the mapped touch point.
	 */
	private Array<Polygon> touchPolygons;
	/**
	 * Copies of the first three points of each touch polygon with y mirrored by SCREEN_HEIGHT;
	 * they are used only to outline the polygons in debug drawing.
	 */
	private Array<Polygon> flippedPolygons;
	
	/**
	 * LED positions come from screen regions 14 to 21. Their y is measured from the top and
	 * flipped in render.
	 */
	private Vector2 led1Position;
	private Vector2 led2Position;
	private Vector2 led3Position;
	private Vector2 led4Position;
	private Vector2 led5Position;
	private Vector2 led6Position;
	private Vector2 redLedPosition;
	private Vector2 greenLedPosition;
	/**
	 * Sail corners come from regions 22 to 35; render reads those regions directly for both
	 * position and size.
	 */
	private Vector2 sail01Position;
	private Vector2 sail02Position;
	private Vector2 sail03Position;
	private Vector2 sail04Position;
	private Vector2 sail05Position;
	private Vector2 sail06Position;
	private Vector2 sail07Position;
	private Vector2 sail08Position;
	private Vector2 sail09Position;
	private Vector2 sail10Position;
	private Vector2 sail11Position;
	private Vector2 sail12Position;
	private Vector2 sail13Position;
	private Vector2 sail14Position;
	
	/**
	 * Atlas that supplies only the background region; it is kept so hide can release it.
	 */
	private TextureAtlas backgroundAtlas;
	private TextureRegion led1Region;
	private TextureRegion led2Region;
	private TextureRegion led3Region;
	private TextureRegion led4Region;
	private TextureRegion led5Region;
	private TextureRegion led6Region;
	private TextureRegion greenLedRegion;
	private TextureRegion redLedRegion;
	private TextureRegion sail01Region;
	private TextureRegion sail02Region;
	private TextureRegion sail03Region;
	private TextureRegion sail04Region;
	private TextureRegion sail05Region;
	private TextureRegion sail06Region;
	private TextureRegion sail07Region;
	private TextureRegion sail08Region;
	private TextureRegion sail09Region;
	private TextureRegion sail10Region;
	private TextureRegion sail11Region;
	private TextureRegion sail12Region;
	private TextureRegion sail13Region;
	private TextureRegion sail14Region;
	
	/**
	 * Passes input to the stage first and then to this screen's touch handler; activateInput
	 * reinstalls it.
	 */
	private InputMultiplexer inputMultiplexer;

	/**
	 * Builds the screen in a fixed order: queue the atlases, capture the previous screen number,
	 * restore or seed state, set up regions and polygons, and only then block on loading. The
	 * atlas lookups come last because AssetManager.get fails for assets that have not finished
	 * loading.
	 */
	public SailPuzzleScreen(final WhatLiesUndergroundGame gam) {
		game = gam;
		
		game.sounds.loadBureauSounds();
		// update only advances loading by one step, so these atlases may not be ready until
		// finishLoading further down.
		game.assetManager.load("screens/screen032.atlas", TextureAtlas.class);
		game.assetManager.load("screens/screen032b.atlas", TextureAtlas.class);
		game.assetManager.update();
		// Must be read before setScreenNumber(32) replaces it, or the stored previous screen would
		// always be 32.
		previousScreen = game.gameState.getScreenNumber();
		stateRestored = game.regionHelper.setUpGameScreen(game, 32);
		setScreenNumber(32);
		
		if (!stateRestored) {
			// default values for a first visit
			led1On = false;
			led2On = false;
			led3On = false;
			led4On = false;
			led5On = false;
			led6On = false;
			greenLedOn = false;
			puzzleSolved = false;
			pressedSequence = 0;
			sail01Lit = false;
			sail02Lit = false;
			sail03Lit = false;
			sail04Lit = false;
			sail05Lit = false;
			sail06Lit = false;
			sail07Lit = false;
			sail08Lit = false;
			sail09Lit = false;
			sail10Lit = false;
			sail11Lit = false;
			sail12Lit = false;
			sail13Lit = false;
			sail14Lit = false;
			// Six -1 slots, one per step of correctSequence, so set(pressedSequence, ...) stays in
			// range while pressedSequence is below 6.
			partsPressed = new Array<Integer>();
			for (int x = 0; x < 6; x++) {
				partsPressed.add(-1);
			}
			
			ScreenStateStore.markVisited(game, 32);
			
			// store default ONs and OFFs here in screenState, then save it to the store
			screenState = ScreenStateStore.getOrCreateState(game, 32);
			
			// Seeds every default into the screen's record under the same keys that the restore
			// branch and saveState use.
			screenState.screenData.put("partsPressed", partsPressed);
			screenState.screenData.put("led1On", led1On);
			screenState.screenData.put("led2On", led2On);
			screenState.screenData.put("led3On", led3On);
			screenState.screenData.put("led4On", led4On);
			screenState.screenData.put("led5On", led5On);
			screenState.screenData.put("led6On", led6On);
			screenState.screenData.put("ledGreenOn", greenLedOn);
			screenState.screenData.put("puzzleSolved", puzzleSolved);
			// The key pressedSequenceString holds an int. getInt and setInt use the same key, so
			// it must match in all three places.
			screenState.screenData.put("pressedSequenceString", pressedSequence);
			screenState.screenData.put("sail01Lit", sail01Lit);
			screenState.screenData.put("sail02Lit", sail02Lit);
			screenState.screenData.put("sail03Lit", sail03Lit);
			screenState.screenData.put("sail04Lit", sail04Lit);
			screenState.screenData.put("sail05Lit", sail05Lit);
			screenState.screenData.put("sail06Lit", sail06Lit);
			screenState.screenData.put("sail07Lit", sail07Lit);
			screenState.screenData.put("sail08Lit", sail08Lit);
			screenState.screenData.put("sail09Lit", sail09Lit);
			screenState.screenData.put("sail10Lit", sail10Lit);
			screenState.screenData.put("sail11Lit", sail11Lit);
			screenState.screenData.put("sail12Lit", sail12Lit);
			screenState.screenData.put("sail13Lit", sail13Lit);
			screenState.screenData.put("sail14Lit", sail14Lit);
			ScreenStateStore.addState(game, screenState);
			
			// Load last switch setting from screen 28
			if (ScreenStateStore.isVisited(game, 28)) {
				// Read only when screen 28 has been visited; an unvisited screen leaves the switch
				// off.
				switchState = ScreenStateStore.findState(game, 28);
				switchOn = ScreenStateStore.getBoolean(switchState, "switchOn");
			} else {	// we don't know the original value - set it to false
				switchOn = false;
			}
			
			// Load power switch values from screen 36
			if (ScreenStateStore.isVisited(game, 36)) {
				// Both power flags come from screen 36's record. If that screen is unvisited both
				// stay false, and with the switch also off a sail press shows text 0.
				powerState = ScreenStateStore.findState(game, 36);
				mainPowerOn = ScreenStateStore.getBoolean(powerState, "mainPowerOn");
				switch3On = ScreenStateStore.getBoolean(powerState, "switch3On");
			} else {
				mainPowerOn = false;
				switch3On = false;
			}
		} else {
			// Restore branch: reads each flag back under the keys seeded above.
			screenState = ScreenStateStore.findState(game, 32);
			led1On =  ScreenStateStore.getBoolean(screenState, "led1On");
			led2On =  ScreenStateStore.getBoolean(screenState, "led2On");
			led3On =  ScreenStateStore.getBoolean(screenState, "led3On");
			led4On =  ScreenStateStore.getBoolean(screenState, "led4On");
			led5On =  ScreenStateStore.getBoolean(screenState, "led5On");
			led6On =  ScreenStateStore.getBoolean(screenState, "led6On");
			greenLedOn =  ScreenStateStore.getBoolean(screenState, "ledGreenOn");
			pressedSequence =  ScreenStateStore.getInt(screenState, "pressedSequenceString");
			puzzleSolved =  ScreenStateStore.getBoolean(screenState, "puzzleSolved");
			sail01Lit =  ScreenStateStore.getBoolean(screenState, "sail01Lit");
			sail02Lit =  ScreenStateStore.getBoolean(screenState, "sail02Lit");
			sail03Lit =  ScreenStateStore.getBoolean(screenState, "sail03Lit");
			sail04Lit =  ScreenStateStore.getBoolean(screenState, "sail04Lit");
			sail05Lit =  ScreenStateStore.getBoolean(screenState, "sail05Lit");
			sail06Lit =  ScreenStateStore.getBoolean(screenState, "sail06Lit");
			sail07Lit =  ScreenStateStore.getBoolean(screenState, "sail07Lit");
			sail08Lit =  ScreenStateStore.getBoolean(screenState, "sail08Lit");
			sail09Lit =  ScreenStateStore.getBoolean(screenState, "sail09Lit");
			sail10Lit =  ScreenStateStore.getBoolean(screenState, "sail10Lit");
			sail11Lit =  ScreenStateStore.getBoolean(screenState, "sail11Lit");
			sail12Lit =  ScreenStateStore.getBoolean(screenState, "sail12Lit");
			sail13Lit =  ScreenStateStore.getBoolean(screenState, "sail13Lit");
			sail14Lit =  ScreenStateStore.getBoolean(screenState, "sail14Lit");
			// A solved puzzle forces all six step LEDs on. render draws the green LED only when
			// all six are lit, so the green LED shows even if the stored step flags differ.
			if (greenLedOn) {
				led1On = true;
				led2On = true;
				led3On = true;
				led4On = true;
				led5On = true;
				led6On = true;
			}
			
			// Restores the pressed-sail slots. The step logic in onSailTouched indexes into it by
			// pressedSequence, so it must keep six slots.
			partsPressed =  ScreenStateStore.getIntArray(screenState, "partsPressed");
			
			// Load last switch setting from screen 28
			if (ScreenStateStore.isVisited(game, 28)) {
				// Screens 28 and 36 are read only during construction, so switch changes made
				// there show here only after this screen is built again.
				switchState = ScreenStateStore.findState(game, 28);
				switchOn = ScreenStateStore.getBoolean(switchState, "switchOn");
			} else {	// we don't know the original value - set it to false
				switchOn = false;
			}
			
			// Load power switch values from screen 36
			if (ScreenStateStore.isVisited(game, 36)) {
				powerState = ScreenStateStore.findState(game, 36);
				mainPowerOn = ScreenStateStore.getBoolean(powerState, "mainPowerOn");
				switch3On = ScreenStateStore.getBoolean(powerState, "switch3On");
			} else {
				mainPowerOn = false;
				switch3On = false;
			}
		}
		game.regionHelper.prepare(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		// Passes the previous screen number when it is not this screen and lies in 0 to 72, and 25
		// otherwise. For example, coming from 28 passes 28, while a previous value of 32 or -1
		// passes 25.
		if (previousScreen != 32 && previousScreen > -1 && previousScreen < 73) {
			game.showScreen(true, true, previousScreen);
		} else {
			game.showScreen(true, true, 25);
		}
		
		// Index i holds the sail expected at step i: 1, 8, 7, 14, 10, 11.
		correctSequence = new Array<Integer>();
		correctSequence.add(1);
		correctSequence.add(8);
		correctSequence.add(7);
		correctSequence.add(14);
		correctSequence.add(10);
		correctSequence.add(11);

		// Region indices used below: 0 to 13 are sail touch areas, 14 to 19 step LEDs, 20 the
		// green LED and 21 the red LED, 22 to 35 sail overlays, 36 to 41 LED clue areas, 42 the
		// green LED touch area and 43 the red LED touch area.
		game.screenRegions = game.regionHelper.getScreenRegions(32);
		touchPolygons = game.regionHelper.loadPolygons(32);
		flippedPolygons = new Array<Polygon>();
		
		// Copies only the first six floats, which are three points, of each touch polygon into a
		// fresh array. The flip below therefore leaves the polygons used for hit tests unchanged.
		for (int x = 0; x < touchPolygons.size; x++) {
			float[] vertices = touchPolygons.get(x).getVertices();
			float[] xNew = new float[]{
					vertices[0],
					vertices[1],
					vertices[2],
					vertices[3],
					vertices[4],
					vertices[5]};
			flippedPolygons.insert(x, new Polygon(xNew));
		}

		// Mirrors each y as SCREEN_HEIGHT minus y, for debug drawing only. For example, with a
		// height of 480 a point at y 100 moves to 380.
		for (int i = 0; i < flippedPolygons.size; i++) {
			Polygon p = flippedPolygons.get(i);
			float[] vertices = p.getVertices();
			vertices[1] = game.SCREEN_HEIGHT - vertices[1];
			vertices[3] = game.SCREEN_HEIGHT - vertices[3];
			vertices[5] = game.SCREEN_HEIGHT - vertices[5];
			p.setVertices(vertices);
			flippedPolygons.set(i, p);
		}
		
		// Each LED keeps the region's top-left y; render subtracts both that y and the texture
		// height from SCREEN_HEIGHT.
		led1Position = new Vector2(game.screenRegions.get(14).x, game.screenRegions.get(14).y);
		led2Position = new Vector2(game.screenRegions.get(15).x, game.screenRegions.get(15).y);
		led3Position = new Vector2(game.screenRegions.get(16).x, game.screenRegions.get(16).y);
		led4Position = new Vector2(game.screenRegions.get(17).x, game.screenRegions.get(17).y);
		led5Position = new Vector2(game.screenRegions.get(18).x, game.screenRegions.get(18).y);
		led6Position = new Vector2(game.screenRegions.get(19).x, game.screenRegions.get(19).y);
		redLedPosition = new Vector2(game.screenRegions.get(21).x, game.screenRegions.get(21).y);
		greenLedPosition = new Vector2(game.screenRegions.get(20).x, game.screenRegions.get(20).y);
		sail01Position = new Vector2(game.screenRegions.get(22).x, game.screenRegions.get(22).y);
		sail02Position = new Vector2(game.screenRegions.get(23).x, game.screenRegions.get(23).y);
		sail03Position = new Vector2(game.screenRegions.get(24).x, game.screenRegions.get(24).y);
		sail04Position = new Vector2(game.screenRegions.get(25).x, game.screenRegions.get(25).y);
		sail05Position = new Vector2(game.screenRegions.get(26).x, game.screenRegions.get(26).y);
		sail06Position = new Vector2(game.screenRegions.get(27).x, game.screenRegions.get(27).y);
		sail07Position = new Vector2(game.screenRegions.get(28).x, game.screenRegions.get(28).y);
		sail08Position = new Vector2(game.screenRegions.get(29).x, game.screenRegions.get(29).y);
		sail09Position = new Vector2(game.screenRegions.get(30).x, game.screenRegions.get(30).y);
		sail10Position = new Vector2(game.screenRegions.get(31).x, game.screenRegions.get(31).y);
		sail11Position = new Vector2(game.screenRegions.get(32).x, game.screenRegions.get(32).y);
		sail12Position = new Vector2(game.screenRegions.get(33).x, game.screenRegions.get(33).y);
		sail13Position = new Vector2(game.screenRegions.get(34).x, game.screenRegions.get(34).y);
		sail14Position = new Vector2(game.screenRegions.get(35).x, game.screenRegions.get(35).y);
		game.textTable = game.regionHelper.loadText(game, 32);
		
		// Blocks until both queued atlases are loaded; the get calls below depend on it.
		game.assetManager.finishLoading();
		game.screenAtlas = game.assetManager.get("screens/screen032.atlas", TextureAtlas.class);
		backgroundAtlas = game.assetManager.get("screens/screen032b.atlas", TextureAtlas.class);
		game.background = backgroundAtlas.findRegion("screen032b");
		// Each name must exist in the atlas, because findRegion returns null for a missing name
		// and that null would reach the draw calls in render.
		led1Region = game.screenAtlas.findRegion("scr032-led01");
		led2Region = game.screenAtlas.findRegion("scr032-led02");
		led3Region = game.screenAtlas.findRegion("scr032-led03");
		led4Region = game.screenAtlas.findRegion("scr032-led04");
		led5Region = game.screenAtlas.findRegion("scr032-led05");
		led6Region = game.screenAtlas.findRegion("scr032-led06");
		greenLedRegion = game.screenAtlas.findRegion("scr032-greenled");
		redLedRegion = game.screenAtlas.findRegion("scr032-redled");
		sail01Region = game.screenAtlas.findRegion("scr032-sail01");
		sail02Region = game.screenAtlas.findRegion("scr032-sail02");
		sail03Region = game.screenAtlas.findRegion("scr032-sail03");
		sail04Region = game.screenAtlas.findRegion("scr032-sail04");
		sail05Region = game.screenAtlas.findRegion("scr032-sail05");
		sail06Region = game.screenAtlas.findRegion("scr032-sail06");
		sail07Region = game.screenAtlas.findRegion("scr032-sail07");
		sail08Region = game.screenAtlas.findRegion("scr032-sail08");
		sail09Region = game.screenAtlas.findRegion("scr032-sail09");
		sail10Region = game.screenAtlas.findRegion("scr032-sail10");
		sail11Region = game.screenAtlas.findRegion("scr032-sail11");
		sail12Region = game.screenAtlas.findRegion("scr032-sail12");
		sail13Region = game.screenAtlas.findRegion("scr032-sail13");
		sail14Region = game.screenAtlas.findRegion("scr032-sail14");
		
		// The stage is added first, so it sees each event before screenInput does.
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		inputMultiplexer.addProcessor(game.stage);
		
		game.screenInput = new InputAdapter() {
			// Maps the touch to game coordinates, then tests the areas in a fixed order and
			// dispatches the first match, so earlier areas win where they overlap. The three
			// polygons come first, as sails 1 to 3. Region 4 also maps to sail 3, regions 5 and 6
			// both map to sail 8, and regions 9 and 10 both map to sail 11. Returns true so every
			// touch counts as handled.
			public boolean touchDown(int x, int y, int pointer, int button) {
				Vector2 mappedPoint = TouchPointMapper.toGamePoint(x, y, game);
				if(touchPolygons.get(0).contains(mappedPoint.x, mappedPoint.y)) {
					onSailTouched(1);
				} else if (touchPolygons.get(1).contains(mappedPoint.x, mappedPoint.y)) {
					onSailTouched(2);
				} else if (touchPolygons.get(2).contains(mappedPoint.x, mappedPoint.y)) {
					onSailTouched(3);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(0))) {
					onSailTouched(4);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(1))) {
					onSailTouched(5);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(2))) {
					onSailTouched(6);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(3))) {
					onSailTouched(7);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(4))) {
					onSailTouched(3);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(5))) {
					onSailTouched(8);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(6))) {
					onSailTouched(8);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(7))) {
					onSailTouched(9);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(8))) {
					onSailTouched(10);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(9))) {
					onSailTouched(11);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(10))) {
					onSailTouched(11);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(11))) {
					onSailTouched(12);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(12))) {
					onSailTouched(13);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(13))) {
					onSailTouched(14);
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(43))) {
					onRedLedTouched();
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(42))) {
					onGreenLedTouched();
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(36))) {
					onLedClueTouched();
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(37))) {
					onLedClueTouched();
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(38))) {
					onLedClueTouched();
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(39))) {
					onLedClueTouched();
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(40))) {
					onLedClueTouched();
				} else if (TouchPointMapper.contains(mappedPoint, game.screenRegions.get(41))) {
					onLedClueTouched();
				} else {
					onEmptyRegionTouched();
				}
				return true;
			}
			
			// Touch-up is consumed without any action; all puzzle logic runs on touch-down.
			public boolean touchUp(int x, int y, int pointer, int button) {
				return true;
			}
		};
		
		// Added after the stage. An InputMultiplexer stops at the first processor that returns
		// true, so a touch handled by a stage actor never reaches this handler.
		inputMultiplexer.addProcessor(game.screenInput);
		
		if (game.debug) {
			// When debug is on, logs every screen rectangle once during construction.
			for (Rectangle r : game.screenRegions) {
				Gdx.app.log(TAG, "screenRegion: "+r.toString());
			}
		}
		
		game.sounds.loadBureauSounds();
		
	}
	
	/**
	 * Shows text 8 only when all three power flags are on, and text 9 otherwise. Each message
	 * change first makes the label fully transparent, then swaps the text and fades it in over one
	 * second, so even a repeated message visibly reappears.
	 */
	protected void onRedLedTouched() {
		Gdx.app.log(TAG, "Red Led touched");
		if (mainPowerOn && switch3On && switchOn) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textTable.getText(game, 8));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textTable.getText(game, 9));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}
		
	}
	
	/**
	 * Shows text 10 once the green LED is on, and text 9 otherwise. greenLedOn is set only
	 * together with puzzleSolved in onSailTouched, or restored from the store.
	 */
	protected void onGreenLedTouched() {
		Gdx.app.log(TAG, "Green Led touched");
		if (greenLedOn) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textTable.getText(game, 10));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textTable.getText(game, 9));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}
		
	}

	/**
	 * Every LED clue area shows text 9, whatever the power or puzzle state.
	 */
	protected void onLedClueTouched() {
		Gdx.app.log(TAG, "Green Led touched");
		game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.textTable.getText(game, 9));
		game.messageLabel.addAction(Actions.fadeIn(1f));
		
	}
	
	/**
	 * Scans every slot for sailNumber and returns true on the first match, otherwise false. The -1
	 * slots never match, so in a fresh attempt every sail returns false. For example, with slots
	 * 1, 8, -1, -1, -1, -1, sail 8 returns true and sail 7 returns false. This limits each sail to
	 * one use per attempt.
	 */
	protected boolean hasPartBeenPressed(int sailNumber) {
		boolean bPressed = false;
		Gdx.app.log(TAG, "checkAlreadyPressed method called, sailNumber: "+sailNumber);
		Gdx.app.log(TAG, "partsPressed.size: "+partsPressed.size);
		Gdx.app.log(TAG, "pressedSequence: "+pressedSequence);
		if (partsPressed.size > 0) {
			for (int x = 0; x < partsPressed.size; x++) {
				Gdx.app.log(TAG, "x: "+x);
				Gdx.app.log(TAG, "sailNumber: "+sailNumber);
				Gdx.app.log(TAG, "partsPressed.get(x): "+partsPressed.get(x));
				if (partsPressed.get(x) == sailNumber) {
					Gdx.app.log(TAG, "returning value of TRUE from checkAlreadyPressed method.");
					return true;
				}
			}
		}
		Gdx.app.log(TAG, "returning value of FALSE from checkAlreadyPressed method.");
		return bPressed;
	}
	
	/**
	 * Handles a press on one of sails 1 to 14, cancelling any held item first. Until the puzzle is
	 * solved, each of the seven power-flag combinations other than all-on only plays the sail's
	 * sound and shows a hint text. With all three flags on and the green LED off, the press enters
	 * the six-step sequence. Once solved, every press shows text 4.
	 */
	protected void onSailTouched(int sailNumber) {
		// this method needs to keep track of sail 'parts' that have been pressed
		if (game.gameState.getItemCurrentlyHeld() != -1) {
			game.regionHelper.cancelHeldItem(game);
		}
		if (!puzzleSolved) {
			// Hint texts by flag: none on gives text 0, main power with switch 3 but not the
			// screen-28 switch gives text 2, only the screen-28 switch gives text 7, and every
			// other partial combination gives text 1.
			if (!mainPowerOn && !switch3On && !switchOn) {
				flashSailHighlight(sailNumber);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.textTable.getText(game, 0));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else if (mainPowerOn && !switch3On && !switchOn) {
				flashSailHighlight(sailNumber);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.textTable.getText(game, 1));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else if (!mainPowerOn && switch3On && !switchOn) {
				flashSailHighlight(sailNumber);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.textTable.getText(game, 1));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else if (!mainPowerOn && switch3On && switchOn) {
				flashSailHighlight(sailNumber);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.textTable.getText(game, 1));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else if (mainPowerOn && !switch3On && switchOn) {
				flashSailHighlight(sailNumber);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.textTable.getText(game, 1));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else if (mainPowerOn && switch3On && !switchOn) {
				flashSailHighlight(sailNumber);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.textTable.getText(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else if (!mainPowerOn && !switch3On && switchOn) {
				flashSailHighlight(sailNumber);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.textTable.getText(game, 7));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			} else if (mainPowerOn && switch3On && switchOn && !greenLedOn && !puzzleSolved) {
				game.messageLabel.addAction(Actions.alpha(0, 1.0f));
				// correct sequence: 1 > 8 > 7 > 14 > 10 > 11
				if (pressedSequence < 6) {
					// A sail already used in this attempt only plays its sound and shows text 6;
					// no state changes.
					if (!hasPartBeenPressed(sailNumber)) {
						flashSailHighlight(sailNumber);
						// Lights the pressed sail's overlay whether or not it is correct, so the
						// overlays show every sail used in the attempt.
						switch (sailNumber) {
							case 1:
								sail01Lit = true;
								break;
							case 2:
								sail02Lit = true;
								break;
							case 3:
								sail03Lit = true;
								break;
							case 4:
								sail04Lit = true;
								break;
							case 5:
								sail05Lit = true;
								break;
							case 6:
								sail06Lit = true;
								break;
							case 7:
								sail07Lit = true;
								break;
							case 8:
								sail08Lit = true;
								break;
							case 9:
								sail09Lit = true;
								break;
							case 10:
								sail10Lit = true;
								break;
							case 11:
								sail11Lit = true;
								break;
							case 12:
								sail12Lit = true;
								break;
							case 13:
								sail13Lit = true;
								break;
							case 14:
								sail14Lit = true;
								break;
						}
						// Records the sail at the current step, then compares it with the sail
						// expected for that step.
						partsPressed.set(pressedSequence, sailNumber);
						// Each correct step lights that step's LED and advances. For example,
						// pressing sail 1 at step 0 lights LED 1 and moves to step 1. Pressing
						// sail 2 there stores 2 and leaves LED 2 off, but the step still advances
						// to 2.
						if (partsPressed.get(pressedSequence) == correctSequence.get(pressedSequence)) {
							if (pressedSequence == 0) {
								led1On = true;
								pressedSequence = pressedSequence + 1;
							} else if (pressedSequence == 1) {
								led2On = true;
								pressedSequence = pressedSequence + 1;
							} else if (pressedSequence == 2) {
								led3On = true;
								pressedSequence = pressedSequence + 1;
							} else if (pressedSequence == 3) {
								led4On = true;
								pressedSequence = pressedSequence + 1;
							} else if (pressedSequence == 4) {
								led5On = true;
								pressedSequence = pressedSequence + 1;
							} else if (pressedSequence == 5) {
								led6On = true;
								pressedSequence = pressedSequence + 1;
								
								// On the last step the whole record must match. A correct sixth
								// press after an earlier wrong one lights LED 6 but not the green
								// LED, and the next press resets. Only a full match sets
								// greenLedOn and puzzleSolved, plays the solved sound, shows text
								// 3 and unlocks achievement 5.
								if (partsPressed.equals(correctSequence)) {
									greenLedOn = true;
									puzzleSolved = true;
									game.sounds.play(game.sounds.solvedSound);
									game.messageLabel.addAction(Actions.alpha(0));
									game.messageLabel.setText(game.textTable.getText(game, 3));
									game.messageLabel.addAction(Actions.fadeIn(1f));
									game.achievementManager.unlock(5);
								}
							}
						} else {
							// wrong sail for this step, move on without lighting an LED
							pressedSequence = pressedSequence + 1;
						}
					} else {
						flashSailHighlight(sailNumber);
						game.messageLabel.addAction(Actions.alpha(0));
						game.messageLabel.setText(game.textTable.getText(game, 6));
						game.messageLabel.addAction(Actions.fadeIn(1f));
					}
				} else {
					// The reset plays the sound, returns every slot to -1 and the step to 0, and
					// clears all LED and sail overlay flags. This press is not recorded, so the
					// following press starts again at step 0.
					flashSailHighlight(sailNumber);
					// sequence is inordinate, so reset it all
					pressedSequence = 0;
					partsPressed.set(0, -1); // we could make this a loop
					partsPressed.set(1, -1);
					partsPressed.set(2, -1);
					partsPressed.set(3, -1);
					partsPressed.set(4, -1);
					partsPressed.set(5, -1);
					led1On = false;
					led2On = false;
					led3On = false;
					led4On = false;
					led5On = false;
					led6On = false;
					sail01Lit = false;
					sail02Lit = false;
					sail03Lit = false;
					sail04Lit = false;
					sail05Lit = false;
					sail06Lit = false;
					sail07Lit = false;
					sail08Lit = false;
					sail09Lit = false;
					sail10Lit = false;
					sail11Lit = false;
					sail12Lit = false;
					sail13Lit = false;
					sail14Lit = false;
				}

			} else {
				// Reached with all three flags on and the green LED already lit.
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.textTable.getText(game, 4));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			}
		} else {
			// Once solved, a sail press only shows text 4.
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.textTable.getText(game, 4));
			game.messageLabel.addAction(Actions.fadeIn(1f));
		}
		
	}
	
	/**
	 * Only plays a sound for the sail; the overlays come from the sailNNLit flags. Five sounds are
	 * shared across fourteen sails. The last argument is -0.2 for sails 1 to 3, -0.1 for 4 to 7,
	 * 0.1 for 8 to 10 and 0.2 for 11 to 14. Numbers outside 1 to 14 play nothing.
	 */
	private void flashSailHighlight(final int sailNumber) {
		switch (sailNumber) {
			case 1:
				game.sounds.play(game.sounds.sailSoundA, 1.0f, -0.2f);
				break;
			case 2:
				game.sounds.play(game.sounds.sailSoundB, 1.0f, -0.2f);
				break;
			case 3:
				game.sounds.play(game.sounds.sailSoundC, 1.0f, -0.2f);
				break;
			case 4:
				game.sounds.play(game.sounds.sailSoundD, 1.0f, -0.1f);
				break;
			case 5:
				game.sounds.play(game.sounds.sailSoundE, 1.0f, -0.1f);
				break;
			case 6:
				game.sounds.play(game.sounds.sailSoundC, 1.0f, -0.1f);
				break;
			case 7:
				game.sounds.play(game.sounds.sailSoundA, 1.0f, -0.1f);
				break;
			case 8:
				game.sounds.play(game.sounds.sailSoundB, 1.0f, 0.1f);
				break;
			case 9:
				game.sounds.play(game.sounds.sailSoundC, 1.0f, 0.1f);
				break;
			case 10:
				game.sounds.play(game.sounds.sailSoundD, 1.0f, 0.1f);
				break;
			case 11:
				game.sounds.play(game.sounds.sailSoundA, 1.0f, 0.2f);
				break;
			case 12:
				game.sounds.play(game.sounds.sailSoundE, 1.0f, 0.2f);
				break;
			case 13:
				game.sounds.play(game.sounds.sailSoundD, 1.0f, 0.2f);
				break;
			case 14:
				game.sounds.play(game.sounds.sailSoundE, 1.0f, 0.2f);
				break;
		}
	}
	
	/**
	 * Fades the current message out over one second rather than hiding it at once.
	 */
	protected void onEmptyRegionTouched() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1.0f));
	}

	@Override
	public void show() {

	}

	/**
	 * Clears the screen and draws the background, then draws overlays only while all three power
	 * flags are on: the red LED, each lit step LED, the green LED once all six step LEDs are lit,
	 * and each lit sail. The stored rectangles use a top-left origin, so each y becomes
	 * SCREEN_HEIGHT minus y minus height. For example, with a height of 480, a region 40 high at y
	 * 100 is drawn at 340. LEDs are drawn at texture size, while sails are stretched to their
	 * region.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.stageCamera.update();
		
		game.batch.begin();	
		game.batch.draw(game.background ,0, 0, game.SCREEN_WIDTH, game.SCREEN_HEIGHT );

		// flip it and clamp it
		if (mainPowerOn && switch3On && switchOn) {
			game.batch.draw(redLedRegion, redLedPosition.x, game.SCREEN_HEIGHT - redLedRegion.getRegionHeight() - redLedPosition.y);
			
			if (led1On)
				game.batch.draw(led1Region, led1Position.x, game.SCREEN_HEIGHT - led1Region.getRegionHeight() - led1Position.y);
			if (led2On)
				game.batch.draw(led2Region, led2Position.x, game.SCREEN_HEIGHT - led2Region.getRegionHeight() - led2Position.y);
			if (led3On)
				game.batch.draw(led3Region, led3Position.x, game.SCREEN_HEIGHT - led3Region.getRegionHeight() - led3Position.y);
			if (led4On)
				game.batch.draw(led4Region, led4Position.x, game.SCREEN_HEIGHT - led4Region.getRegionHeight() - led4Position.y);
			if (led5On)
				game.batch.draw(led5Region, led5Position.x, game.SCREEN_HEIGHT - led5Region.getRegionHeight() - led5Position.y);
			if (led6On)
				game.batch.draw(led6Region, led6Position.x, game.SCREEN_HEIGHT - led6Region.getRegionHeight() - led6Position.y);
			// Keyed on the six step LED flags rather than on greenLedOn; the restore branch sets
			// all six when greenLedOn was saved.
			if (led1On && led2On && led3On && led4On && led5On && led6On) {
				game.batch.draw(greenLedRegion, greenLedPosition.x, game.SCREEN_HEIGHT - greenLedRegion.getRegionHeight() - greenLedPosition.y);
			}
			
			if (sail01Lit)
				game.batch.draw(sail01Region, game.screenRegions.get(22).x, game.SCREEN_HEIGHT - game.screenRegions.get(22).y - game.screenRegions.get(22).height, game.screenRegions.get(22).width, game.screenRegions.get(22).height);
			if (sail02Lit)
				game.batch.draw(sail02Region, game.screenRegions.get(23).x, game.SCREEN_HEIGHT - game.screenRegions.get(23).y - game.screenRegions.get(23).height, game.screenRegions.get(23).width, game.screenRegions.get(23).height);
			if (sail03Lit)
				game.batch.draw(sail03Region, game.screenRegions.get(24).x, game.SCREEN_HEIGHT - game.screenRegions.get(24).y - game.screenRegions.get(24).height, game.screenRegions.get(24).width, game.screenRegions.get(24).height);
			if (sail04Lit)
				game.batch.draw(sail04Region, game.screenRegions.get(25).x, game.SCREEN_HEIGHT - game.screenRegions.get(25).y - game.screenRegions.get(25).height, game.screenRegions.get(25).width, game.screenRegions.get(25).height);
			if (sail05Lit)
				game.batch.draw(sail05Region, game.screenRegions.get(26).x, game.SCREEN_HEIGHT - game.screenRegions.get(26).y - game.screenRegions.get(26).height, game.screenRegions.get(26).width, game.screenRegions.get(26).height);
			if (sail06Lit)
				game.batch.draw(sail06Region, game.screenRegions.get(27).x, game.SCREEN_HEIGHT - game.screenRegions.get(27).y - game.screenRegions.get(27).height, game.screenRegions.get(27).width, game.screenRegions.get(27).height);
			if (sail07Lit)
				game.batch.draw(sail07Region, game.screenRegions.get(28).x, game.SCREEN_HEIGHT - game.screenRegions.get(28).y - game.screenRegions.get(28).height, game.screenRegions.get(28).width, game.screenRegions.get(28).height);
			if (sail08Lit)
				game.batch.draw(sail08Region, game.screenRegions.get(29).x, game.SCREEN_HEIGHT - game.screenRegions.get(29).y - game.screenRegions.get(29).height, game.screenRegions.get(29).width, game.screenRegions.get(29).height);
			if (sail09Lit)
				game.batch.draw(sail09Region, game.screenRegions.get(30).x, game.SCREEN_HEIGHT - game.screenRegions.get(30).y - game.screenRegions.get(30).height, game.screenRegions.get(30).width, game.screenRegions.get(30).height);
			if (sail10Lit)
				game.batch.draw(sail10Region, game.screenRegions.get(31).x, game.SCREEN_HEIGHT - game.screenRegions.get(31).y - game.screenRegions.get(31).height, game.screenRegions.get(31).width, game.screenRegions.get(31).height);
			if (sail11Lit)
				game.batch.draw(sail11Region, game.screenRegions.get(32).x, game.SCREEN_HEIGHT - game.screenRegions.get(32).y - game.screenRegions.get(32).height, game.screenRegions.get(32).width, game.screenRegions.get(32).height);
			if (sail12Lit)
				game.batch.draw(sail12Region, game.screenRegions.get(33).x, game.SCREEN_HEIGHT - game.screenRegions.get(33).y - game.screenRegions.get(33).height, game.screenRegions.get(33).width, game.screenRegions.get(33).height);
			if (sail13Lit)
				game.batch.draw(sail13Region, game.screenRegions.get(34).x, game.SCREEN_HEIGHT - game.screenRegions.get(34).y - game.screenRegions.get(34).height, game.screenRegions.get(34).width, game.screenRegions.get(34).height);
			if (sail14Lit)
				game.batch.draw(sail14Region, game.screenRegions.get(35).x, game.SCREEN_HEIGHT - game.screenRegions.get(35).y - game.screenRegions.get(35).height, game.screenRegions.get(35).width, game.screenRegions.get(35).height);
				
		}
		game.batch.end();
		
		// show and debug clickable regions
		if (game.debug) {
			// Debug outlines share the batch's projection and apply the same y flip to rectangles;
			// the polygons were already flipped in the constructor.
			game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.debugRenderer.setColor(1, 0, 0, 1);
			
			for (Rectangle r : game.screenRegions) {
				game.debugRenderer.rect(r.x, game.SCREEN_HEIGHT - r.y - r.height, r.width, r.height);
			}
			
			for (Polygon p : flippedPolygons) {
				game.debugRenderer.polygon(p.getVertices());
			}
			
			game.debugRenderer.end();
		}
		
		// The stage acts and draws last, so its actors appear over the puzzle and the debug lines.
		game.uiCamera.update();
		game.stage.act(delta);
		game.stage.draw();
	}

	/**
	 * Updates both viewports; the true argument recenters the stage camera on the new size.
	 */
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
		// Resume handling is delegated entirely to the region helper.
		game.regionHelper.onResume(game);
	}

	/**
	 * Unloads both atlases from the asset manager and disposes the background atlas. The dispose
	 * method called after that has an empty body, so hide is where this screen's textures are
	 * released.
	 */
	@Override
	public void hide() {
		game.assetManager.unload("screens/screen032.atlas");
		game.assetManager.unload("screens/screen032b.atlas");
		if(backgroundAtlas != null) {
			backgroundAtlas.dispose();
		}
		dispose();
	}

	@Override
	public void dispose() {

	}
	
	/**
	 * Points input back at this screen's multiplexer; the constructor has already installed it
	 * once.
	 */
	@Override
	public void activateInput() {
		Gdx.input.setInputProcessor(inputMultiplexer);
	}
	
	/**
	 * Records the new screen number in the game state; the constructor reads the old value before
	 * calling this.
	 */
	public void setScreenNumber(int screenNumber) {
		game.gameState.setScreenNumber(screenNumber);
	}

	/**
	 * Writes every LED and sail flag, the step index and the pressed-sail slots back under the
	 * keys used for seeding and restoring. Changes made by onSailTouched exist only in fields
	 * until this runs. The power and switch flags belong to screens 28 and 36 and are not written
	 * here.
	 */
	@Override
	public void saveState() {
		ScreenStateStore.setIntArray(screenState, "partsPressed", partsPressed);
		ScreenStateStore.setInt(screenState, "pressedSequenceString", pressedSequence);
		ScreenStateStore.setBoolean(screenState, "led1On", led1On);
		ScreenStateStore.setBoolean(screenState, "led2On", led2On);
		ScreenStateStore.setBoolean(screenState, "led3On", led3On);
		ScreenStateStore.setBoolean(screenState, "led4On", led4On);
		ScreenStateStore.setBoolean(screenState, "led5On", led5On);
		ScreenStateStore.setBoolean(screenState, "led6On", led6On);
		ScreenStateStore.setBoolean(screenState, "ledGreenOn", greenLedOn);
		ScreenStateStore.setBoolean(screenState, "puzzleSolved", puzzleSolved);
		ScreenStateStore.setBoolean(screenState, "sail01Lit", sail01Lit);
		ScreenStateStore.setBoolean(screenState, "sail02Lit", sail02Lit);
		ScreenStateStore.setBoolean(screenState, "sail03Lit", sail03Lit);
		ScreenStateStore.setBoolean(screenState, "sail04Lit", sail04Lit);
		ScreenStateStore.setBoolean(screenState, "sail05Lit", sail05Lit);
		ScreenStateStore.setBoolean(screenState, "sail06Lit", sail06Lit);
		ScreenStateStore.setBoolean(screenState, "sail07Lit", sail07Lit);
		ScreenStateStore.setBoolean(screenState, "sail08Lit", sail08Lit);
		ScreenStateStore.setBoolean(screenState, "sail09Lit", sail09Lit);
		ScreenStateStore.setBoolean(screenState, "sail10Lit", sail10Lit);
		ScreenStateStore.setBoolean(screenState, "sail11Lit", sail11Lit);
		ScreenStateStore.setBoolean(screenState, "sail12Lit", sail12Lit);
		ScreenStateStore.setBoolean(screenState, "sail13Lit", sail13Lit);
		ScreenStateStore.setBoolean(screenState, "sail14Lit", sail14Lit);
	}

}
