/*
 * Runs a six-dial combination-lock puzzle screen. The constructor restores or seeds the dial
 * values and flags from the game's per-screen state store, loads the screen's atlas, and builds
 * two six-frame sprite sets per dial: a plain set and a set used while the overlay is shown.
 * Touches pass through an input multiplexer to a handler that maps the point onto numbered screen
 * regions and dispatches to the touchRegion and turnDial methods. Turning a dial advances its
 * value, swaps the matching sprite into visibleFrames and checks the combination, while render
 * draws the background, the optional overlay and the six visible sprites each frame. Once the
 * combination is matched, render waits a short delay and then requests screen 45 one time, and
 * saveState writes the live values back to the stored state.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

import java.util.ArrayList;

/**
 * Besides the libGDX screen callbacks, it supplies activateInput and saveState for SavableScreen.
 * All mutable puzzle state lives in the dial index and flag fields below. The constructor puts
 * that state into the stored state, and saveState() copies it there again.
 */
public class ComboLockScreen implements SavableScreen
{
    /**
     * Log tag used by every Gdx.app.log call in this class; it is the fully qualified class name.
     */
    public static final String TAG = ComboLockScreen.class.getName();
    /**
     * True when the screen manager reports existing state for screen 44; the constructor uses it
     * to choose between seeding defaults and reading saved values back.
     */
    private boolean hasSavedState = false;
    /**
     * Seconds render waits after the combination is matched before changing screens. At 60 frames
     * per second a frame delta is about 0.0167, so the timer passes 0.05 after three or four
     * frames.
     */
    private float solvedDelay = 0.05f;
    final WhatLiesUndergroundGame game;
    /**
     * Seconds accumulated in render, counted only on frames where chestOpen is true; it starts at
     * zero in the constructor.
     */
    private float solvedTimer;
    /**
     * Guards the screen change so goToScreen(45) is issued once, even though render keeps running
     * and the timer keeps growing after the delay has passed.
     */
    private boolean transitionStarted;
    /**
     * Current value of each dial, kept in the range 0 to 5 by nextDialValue. Each value indexes
     * both that dial's plain and overlay frame arrays directly, so saved data must also hold
     * values in that range for the Array.get calls to succeed.
     */
    private int dial1Index, dial2Index, dial3Index, dial4Index, dial5Index, dial6Index;
    /**
     * chestOpen is set to true only by checkCombination, or restored from saved data, and it
     * drives the timed transition in render. dialOverlayOn chooses which frame set each dial shows
     * and whether the overlay image is drawn over region 14.
     */
    private boolean chestOpen, dialOverlayOn;
    /**
     * State object for screen 44 in the shared store. It is obtained once in the constructor on
     * both branches, and saveState writes into it, so it must be set before saveState is called.
     */
    private ScreenState saveState;

    /**
     * Bottom-left corners of the six dial regions 8 to 13, converted to drawing coordinates with
     * the same flip the dial sprites use.
     */
    private Vector2 dial1Position, dial2Position, dial3Position, dial4Position, dial5Position, dial6Position;
    /**
     * Atlas region drawn over region 14 while dialOverlayOn is true; looked up once in the
     * constructor.
     */
    private TextureRegion overlayRegion;
    /**
     * Plain frames for each dial: FrameN shows dial value N-1, so Frame1 is value 0 and Frame6 is
     * value 5.
     */
    private Sprite dial1Frame1, dial1Frame2, dial1Frame3, dial1Frame4, dial1Frame5, dial1Frame6;
    private Sprite dial2Frame1, dial2Frame2, dial2Frame3, dial2Frame4, dial2Frame5, dial2Frame6;
    private Sprite dial3Frame1, dial3Frame2, dial3Frame3, dial3Frame4, dial3Frame5, dial3Frame6;
    private Sprite dial4Frame1, dial4Frame2, dial4Frame3, dial4Frame4, dial4Frame5, dial4Frame6;
    private Sprite dial5Frame1, dial5Frame2, dial5Frame3, dial5Frame4, dial5Frame5, dial5Frame6;
    private Sprite dial6Frame1, dial6Frame2, dial6Frame3, dial6Frame4, dial6Frame5, dial6Frame6;
    /**
     * Overlay frames, one per dial value, shown instead of the plain frames once the overlay is
     * on. Each has the same bounds as its plain counterpart, so swapping sets replaces the picture
     * in place without moving anything.
     */
    private Sprite dial1OverlayFrame1, dial1OverlayFrame2, dial1OverlayFrame3, dial1OverlayFrame4, dial1OverlayFrame5, dial1OverlayFrame6;
    private Sprite dial2OverlayFrame1, dial2OverlayFrame2, dial2OverlayFrame3, dial2OverlayFrame4, dial2OverlayFrame5, dial2OverlayFrame6;
    private Sprite dial3OverlayFrame1, dial3OverlayFrame2, dial3OverlayFrame3, dial3OverlayFrame4, dial3OverlayFrame5, dial3OverlayFrame6;
    private Sprite dial4OverlayFrame1, dial4OverlayFrame2, dial4OverlayFrame3, dial4OverlayFrame4, dial4OverlayFrame5, dial4OverlayFrame6;
    private Sprite dial5OverlayFrame1, dial5OverlayFrame2, dial5OverlayFrame3, dial5OverlayFrame4, dial5OverlayFrame5, dial5OverlayFrame6;
    private Sprite dial6OverlayFrame1, dial6OverlayFrame2, dial6OverlayFrame3, dial6OverlayFrame4, dial6OverlayFrame5, dial6OverlayFrame6;
    /**
     * Per-dial lookup arrays in value order, filled in the constructor; a dial's index is used
     * directly as the array position.
     */
    private Array<Sprite> dial1Frames, dial2Frames, dial3Frames, dial4Frames, dial5Frames, dial6Frames;
    /**
     * Overlay counterparts of the arrays above, looked up with the same dial index so a dial keeps
     * its value when its look changes.
     */
    private Array<Sprite> dial1OverlayFrames, dial2OverlayFrames, dial3OverlayFrames, dial4OverlayFrames, dial5OverlayFrames, dial6OverlayFrames;
    /**
     * The six sprites drawn each frame, one per dial: slot 0 holds dial 1 and slot 5 holds dial 6.
     * advanceDial and showOverlayFrames replace slots in place rather than adding, so the list
     * stays at six entries until dispose clears it.
     */
    private ArrayList<Sprite> visibleFrames;
    /**
     * Holds the stage first and the touch handler second; it is kept as a field so activateInput
     * can reinstall it without rebuilding the processors.
     */
    private InputMultiplexer inputMultiplexer;

    //constructor
    public ComboLockScreen (WhatLiesUndergroundGame g){
        // This assignment comes first because every later step reaches the asset manager, screen
        // manager, audio manager and stage through game.
        game = g;

        // Stopped on entry so that sound does not continue while this screen is shown.
        game.audioManager.stopBirdSound();

        //queue the atlas used on this screen
        game.assetManager.load("screens/screen044.atlas", TextureAtlas.class);
        // load only queues the atlas, and update advances the manager's queue by one step. The
        // atlas is only certain to be ready after finishLoading further down, so no atlas lookup
        // may move above that call.
        game.assetManager.update();

        // Start the solve timer at zero and allow exactly one transition for this instance.
        solvedTimer = 0f;
        transitionStarted = false;

        //check for previously saved state. If so, load data from that save.
        hasSavedState = game.screenManager.setUpGameScreen(game,44);
        // Records 44 as the current screen number in the game state; the same number keys the
        // state lookup, region loading and message loading in this constructor.
        setScreenNumber(44);
        // First visit: every dial starts at value 0 with the chest shut and the overlay off. Those
        // defaults are then stored, so later reads and saveState calls find all eight keys
        // present.
        if(!hasSavedState){
            //default values
            dial1Index = 0;
            dial2Index = 0;
            dial3Index = 0;
            dial4Index = 0;
            dial5Index = 0;
            dial6Index = 0;
            // Both flags start false, so the plain frame set is selected when visibleFrames is
            // seeded below.
            chestOpen = false;
            dialOverlayOn = false;
            //mark that this screen is now visited.
            ScreenStateStore.markVisited(game, 44);

            //save default state values to the state's data map
            saveState = ScreenStateStore.getOrCreateState(game,44);
            // The keys written here must match the ones read in the else branch and written in
            // saveState: dial1 to dial6, chestOpen and dialOverlayOn. Renaming one in only one
            // place would break the restore for that value.
            saveState.screenData.put("dial1", dial1Index);
            saveState.screenData.put("dial2", dial2Index);
            saveState.screenData.put("dial3", dial3Index);
            saveState.screenData.put("dial4", dial4Index);
            saveState.screenData.put("dial5", dial5Index);
            saveState.screenData.put("dial6", dial6Index);
            saveState.screenData.put("chestOpen", chestOpen);
            saveState.screenData.put("dialOverlayOn", dialOverlayOn);
            //add this screen's state to the store
            ScreenStateStore.addState(game, saveState);
        }//end if(!hasSavedState)
        else {
            //get the saved state from the store
            saveState = ScreenStateStore.findState(game,44);
            //load data from saveState
            dial1Index = ScreenStateStore.getInt(saveState, "dial1");
            // Saved dial values go straight into Array.get when visibleFrames is seeded, so each
            // must be within 0 to 5.
            dial2Index = ScreenStateStore.getInt(saveState, "dial2");
            dial3Index = ScreenStateStore.getInt(saveState, "dial3");
            dial4Index = ScreenStateStore.getInt(saveState, "dial4");
            dial5Index = ScreenStateStore.getInt(saveState, "dial5");
            dial6Index = ScreenStateStore.getInt(saveState, "dial6");
            // A restored chestOpen of true makes render start the transition timer on the first
            // frame, so a solved lock moves on to screen 45 almost at once. A restored
            // dialOverlayOn of true selects the overlay frames and the overlay image from the
            // start.
            chestOpen = ScreenStateStore.getBoolean(saveState, "chestOpen");
            dialOverlayOn = ScreenStateStore.getBoolean(saveState, "dialOverlayOn");

        }//end else hasSavedState == true

        // Called once the dial values and flags are settled, before the back button and stage are
        // configured.
        game.screenManager.prepareScreen(game);

        // The back button is made touchable and bound here. The stage is the first processor in
        // the multiplexer, so a touch it handles never reaches the puzzle handler.
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.configureStage(true,true,40);

        //initialize the rectangles that define active regions for this screen
        game.screenRegions = game.screenManager.loadRegions(44);

        // Regions are treated as having y measured down from the top, while drawing uses a
        // bottom-left origin. The drawing y is therefore VIEW_HEIGHT minus height minus y. For
        // example, with VIEW_HEIGHT 720, a region at y 100 with height 50 is placed at y 570.
        // Regions 8 to 13 are the six dials in order.
        dial1Position = new Vector2(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y);
        dial2Position = new Vector2(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y);
        dial3Position = new Vector2(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y);
        dial4Position = new Vector2(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y);
        dial5Position = new Vector2(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y);
        dial6Position = new Vector2(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y);

        //load messages for this screen.
        game.messages = game.screenManager.loadMessages(game,44);

        Gdx.app.log(TAG, "now calling finishLoading() on manager.");
        // finishLoading blocks until every queued asset, including screen044.atlas, has loaded;
        // the get call below would throw if the atlas were not loaded yet.
        game.assetManager.finishLoading();
        Gdx.app.log(TAG, "Attempting to obtain screen044.atlas from manager and loading into game.screenAtlas");
        // The atlas is stored on the shared game object, and dispose unloads it through the asset
        // manager using this same path string.
        game.screenAtlas = game.assetManager.get("screens/screen044.atlas",TextureAtlas.class);

        Gdx.app.log(TAG, "creating game.screenTexture (screen044 region) from game.screenAtlas");
        // findRegion returns null when the atlas has no region of that name, so a missing name
        // would only show up when render tries to draw it.
        game.screenTexture = game.screenAtlas.findRegion("screen044");
        Gdx.app.log(TAG, "creating overlayTexture from game.screenAtlas");
        // The overlay image is a plain texture region rather than a sprite, because render gives
        // it its position and size on each draw call.
        overlayRegion = game.screenAtlas.findRegion("scr044-overlay");

        //dial1
        Sprite tempSprite = game.screenAtlas.createSprite("dial1-1");
        // createSprite builds a new Sprite for the named region and returns null when the name is
        // missing, so a missing frame fails here when it is copied. Frame names run dial1-1 to
        // dial1-6 in value order.
        dial1Frame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial1-2");
        dial1Frame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial1-3");
        dial1Frame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial1-4");
        dial1Frame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial1-5");
        dial1Frame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial1-6");
        dial1Frame6 = new Sprite(tempSprite);

        // All six frames of a dial get the same bounds: region 8 flipped into drawing coordinates
        // and stretched to that region's width and height. Whichever frame is visible therefore
        // covers exactly the area that turns the dial when touched.
        dial1Frame1.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1Frame2.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1Frame3.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1Frame4.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1Frame5.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1Frame6.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);

		//dial2
        tempSprite = game.screenAtlas.createSprite("dial2-1");
        // Dials 2 to 6 repeat the dial 1 pattern, each with the next region from 9 to 13.
        dial2Frame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial2-2");
        dial2Frame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial2-3");
        dial2Frame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial2-4");
        dial2Frame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial2-5");
        dial2Frame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial2-6");
        dial2Frame6 = new Sprite(tempSprite);

        // Dial 2 frames all share region 9's flipped bounds.
        dial2Frame1.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2Frame2.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2Frame3.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2Frame4.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2Frame5.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2Frame6.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);

		//dial3
        tempSprite = game.screenAtlas.createSprite("dial3-1");
        dial3Frame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial3-2");
        dial3Frame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial3-3");
        dial3Frame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial3-4");
        dial3Frame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial3-5");
        dial3Frame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial3-6");
        dial3Frame6 = new Sprite(tempSprite);
        // Dial 3 frames all share region 10's flipped bounds.
        dial3Frame1.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3Frame2.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3Frame3.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3Frame4.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3Frame5.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3Frame6.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);

		//dial4
        tempSprite = game.screenAtlas.createSprite("dial4-1");
        dial4Frame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial4-2");
        dial4Frame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial4-3");
        dial4Frame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial4-4");
        dial4Frame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial4-5");
        dial4Frame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial4-6");
        dial4Frame6 = new Sprite(tempSprite);
        // Dial 4 frames all share region 11's flipped bounds.
        dial4Frame1.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4Frame2.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4Frame3.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4Frame4.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4Frame5.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4Frame6.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);

		//dial5
        tempSprite = game.screenAtlas.createSprite("dial5-1");
        dial5Frame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial5-2");
        dial5Frame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial5-3");
        dial5Frame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial5-4");
        dial5Frame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial5-5");
        dial5Frame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial5-6");
        dial5Frame6 = new Sprite(tempSprite);
        // Dial 5 frames all share region 12's flipped bounds.
        dial5Frame1.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5Frame2.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5Frame3.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5Frame4.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5Frame5.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5Frame6.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);

		//dial6
        tempSprite = game.screenAtlas.createSprite("dial6-1");
        dial6Frame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial6-2");
        dial6Frame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial6-3");
        dial6Frame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial6-4");
        dial6Frame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial6-5");
        dial6Frame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("dial6-6");
        dial6Frame6 = new Sprite(tempSprite);
        // Dial 6 frames all share region 13's flipped bounds.
        dial6Frame1.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6Frame2.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6Frame3.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6Frame4.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6Frame5.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6Frame6.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);

		//overlay dial1
        tempSprite = game.screenAtlas.createSprite("overlaydial1-1");
        // Overlay frames are named overlaydial1-1 to overlaydial1-6 and use the same region as the
        // matching plain dial, which keeps the overlay swap aligned with the touch area.
        dial1OverlayFrame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial1-2");
        dial1OverlayFrame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial1-3");
        dial1OverlayFrame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial1-4");
        dial1OverlayFrame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial1-5");
        dial1OverlayFrame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial1-6");
        dial1OverlayFrame6 = new Sprite(tempSprite);

        // These are the same bounds as dial1Frame1 to dial1Frame6 (region 8), so switching sets
        // never shifts the dial.
        dial1OverlayFrame1.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1OverlayFrame2.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1OverlayFrame3.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1OverlayFrame4.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1OverlayFrame5.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        dial1OverlayFrame6.setBounds(game.screenRegions.get(8).x, (game.VIEW_HEIGHT - game.screenRegions.get(8).height) - game.screenRegions.get(8).y,game.screenRegions.get(8).width, game.screenRegions.get(8).height);

        //overlay dial2
        tempSprite = game.screenAtlas.createSprite("overlaydial2-1");
        // Overlay frames for dial 2 use region 9, like the plain dial 2 frames.
        dial2OverlayFrame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial2-2");
        dial2OverlayFrame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial2-3");
        dial2OverlayFrame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial2-4");
        dial2OverlayFrame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial2-5");
        dial2OverlayFrame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial2-6");
        dial2OverlayFrame6 = new Sprite(tempSprite);
        dial2OverlayFrame1.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2OverlayFrame2.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2OverlayFrame3.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2OverlayFrame4.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2OverlayFrame5.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);
        dial2OverlayFrame6.setBounds(game.screenRegions.get(9).x, (game.VIEW_HEIGHT - game.screenRegions.get(9).height) - game.screenRegions.get(9).y,game.screenRegions.get(9).width, game.screenRegions.get(9).height);

        //overlay dial3
        tempSprite = game.screenAtlas.createSprite("overlaydial3-1");
        // Overlay frames for dial 3 use region 10.
        dial3OverlayFrame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial3-2");
        dial3OverlayFrame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial3-3");
        dial3OverlayFrame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial3-4");
        dial3OverlayFrame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial3-5");
        dial3OverlayFrame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial3-6");
        dial3OverlayFrame6 = new Sprite(tempSprite);
        dial3OverlayFrame1.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3OverlayFrame2.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3OverlayFrame3.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3OverlayFrame4.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3OverlayFrame5.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);
        dial3OverlayFrame6.setBounds(game.screenRegions.get(10).x, (game.VIEW_HEIGHT - game.screenRegions.get(10).height) - game.screenRegions.get(10).y,game.screenRegions.get(10).width, game.screenRegions.get(10).height);

        //overlay dial4
        tempSprite = game.screenAtlas.createSprite("overlaydial4-1");
        // Overlay frames for dial 4 use region 11.
        dial4OverlayFrame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial4-2");
        dial4OverlayFrame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial4-3");
        dial4OverlayFrame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial4-4");
        dial4OverlayFrame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial4-5");
        dial4OverlayFrame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial4-6");
        dial4OverlayFrame6 = new Sprite(tempSprite);
        dial4OverlayFrame1.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4OverlayFrame2.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4OverlayFrame3.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4OverlayFrame4.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4OverlayFrame5.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);
        dial4OverlayFrame6.setBounds(game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).height) - game.screenRegions.get(11).y,game.screenRegions.get(11).width, game.screenRegions.get(11).height);

        //overlay dial5
        tempSprite = game.screenAtlas.createSprite("overlaydial5-1");
        // Overlay frames for dial 5 use region 12.
        dial5OverlayFrame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial5-2");
        dial5OverlayFrame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial5-3");
        dial5OverlayFrame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial5-4");
        dial5OverlayFrame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial5-5");
        dial5OverlayFrame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial5-6");
        dial5OverlayFrame6 = new Sprite(tempSprite);
        dial5OverlayFrame1.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5OverlayFrame2.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5OverlayFrame3.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5OverlayFrame4.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5OverlayFrame5.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);
        dial5OverlayFrame6.setBounds(game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).height) - game.screenRegions.get(12).y,game.screenRegions.get(12).width, game.screenRegions.get(12).height);

        //overlay dial6
        tempSprite = game.screenAtlas.createSprite("overlaydial6-1");
        // Overlay frames for dial 6 use region 13.
        dial6OverlayFrame1 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial6-2");
        dial6OverlayFrame2 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial6-3");
        dial6OverlayFrame3 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial6-4");
        dial6OverlayFrame4 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial6-5");
        dial6OverlayFrame5 = new Sprite(tempSprite);
        tempSprite = game.screenAtlas.createSprite("overlaydial6-6");
        dial6OverlayFrame6 = new Sprite(tempSprite);
        dial6OverlayFrame1.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6OverlayFrame2.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6OverlayFrame3.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6OverlayFrame4.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6OverlayFrame5.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);
        dial6OverlayFrame6.setBounds(game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).height) - game.screenRegions.get(13).y,game.screenRegions.get(13).width, game.screenRegions.get(13).height);

        // The order of adds defines value order: position 0 holds Frame1, so dial1Frames.get(k) is
        // the sprite for value k. Reordering these lines would change which picture each value
        // shows without changing the combination.
        dial1Frames = new Array<Sprite>();
        dial1Frames.add(dial1Frame1);
        dial1Frames.add(dial1Frame2);
        dial1Frames.add(dial1Frame3);
        dial1Frames.add(dial1Frame4);
        dial1Frames.add(dial1Frame5);
        dial1Frames.add(dial1Frame6);

        dial2Frames = new Array<Sprite>();
        dial2Frames.add(dial2Frame1);
        dial2Frames.add(dial2Frame2);
        dial2Frames.add(dial2Frame3);
        dial2Frames.add(dial2Frame4);
        dial2Frames.add(dial2Frame5);
        dial2Frames.add(dial2Frame6);

        dial3Frames = new Array<Sprite>();
        dial3Frames.add(dial3Frame1);
        dial3Frames.add(dial3Frame2);
        dial3Frames.add(dial3Frame3);
        dial3Frames.add(dial3Frame4);
        dial3Frames.add(dial3Frame5);
        dial3Frames.add(dial3Frame6);

        dial4Frames = new Array<Sprite>();
        dial4Frames.add(dial4Frame1);
        dial4Frames.add(dial4Frame2);
        dial4Frames.add(dial4Frame3);
        dial4Frames.add(dial4Frame4);
        dial4Frames.add(dial4Frame5);
        dial4Frames.add(dial4Frame6);

        dial5Frames = new Array<Sprite>();
        dial5Frames.add(dial5Frame1);
        dial5Frames.add(dial5Frame2);
        dial5Frames.add(dial5Frame3);
        dial5Frames.add(dial5Frame4);
        dial5Frames.add(dial5Frame5);
        dial5Frames.add(dial5Frame6);

        dial6Frames = new Array<Sprite>();
        dial6Frames.add(dial6Frame1);
        dial6Frames.add(dial6Frame2);
        dial6Frames.add(dial6Frame3);
        dial6Frames.add(dial6Frame4);
        dial6Frames.add(dial6Frame5);
        dial6Frames.add(dial6Frame6);

        // The overlay arrays use the same order, so value k maps to OverlayFrame k+1 just as it
        // does for the plain frames.
        dial1OverlayFrames = new Array<Sprite>();
        dial1OverlayFrames.add(dial1OverlayFrame1);
        dial1OverlayFrames.add(dial1OverlayFrame2);
        dial1OverlayFrames.add(dial1OverlayFrame3);
        dial1OverlayFrames.add(dial1OverlayFrame4);
        dial1OverlayFrames.add(dial1OverlayFrame5);
        dial1OverlayFrames.add(dial1OverlayFrame6);

        dial2OverlayFrames = new Array<Sprite>();
        dial2OverlayFrames.add(dial2OverlayFrame1);
        dial2OverlayFrames.add(dial2OverlayFrame2);
        dial2OverlayFrames.add(dial2OverlayFrame3);
        dial2OverlayFrames.add(dial2OverlayFrame4);
        dial2OverlayFrames.add(dial2OverlayFrame5);
        dial2OverlayFrames.add(dial2OverlayFrame6);

        dial3OverlayFrames = new Array<Sprite>();
        dial3OverlayFrames.add(dial3OverlayFrame1);
        dial3OverlayFrames.add(dial3OverlayFrame2);
        dial3OverlayFrames.add(dial3OverlayFrame3);
        dial3OverlayFrames.add(dial3OverlayFrame4);
        dial3OverlayFrames.add(dial3OverlayFrame5);
        dial3OverlayFrames.add(dial3OverlayFrame6);

        dial4OverlayFrames = new Array<Sprite>();
        dial4OverlayFrames.add(dial4OverlayFrame1);
        dial4OverlayFrames.add(dial4OverlayFrame2);
        dial4OverlayFrames.add(dial4OverlayFrame3);
        dial4OverlayFrames.add(dial4OverlayFrame4);
        dial4OverlayFrames.add(dial4OverlayFrame5);
        dial4OverlayFrames.add(dial4OverlayFrame6);

        dial5OverlayFrames = new Array<Sprite>();
        dial5OverlayFrames.add(dial5OverlayFrame1);
        dial5OverlayFrames.add(dial5OverlayFrame2);
        dial5OverlayFrames.add(dial5OverlayFrame3);
        dial5OverlayFrames.add(dial5OverlayFrame4);
        dial5OverlayFrames.add(dial5OverlayFrame5);
        dial5OverlayFrames.add(dial5OverlayFrame6);

        dial6OverlayFrames = new Array<Sprite>();
        dial6OverlayFrames.add(dial6OverlayFrame1);
        dial6OverlayFrames.add(dial6OverlayFrame2);
        dial6OverlayFrames.add(dial6OverlayFrame3);
        dial6OverlayFrames.add(dial6OverlayFrame4);
        dial6OverlayFrames.add(dial6OverlayFrame5);
        dial6OverlayFrames.add(dial6OverlayFrame6);

        // Seeds the six slots from the current indices, using whichever frame set the current
        // overlay flag selects. The slot order must stay dial 1 to dial 6 because advanceDial
        // writes to fixed positions.
        visibleFrames = new ArrayList<Sprite>();
        if(!dialOverlayOn){
            visibleFrames.add(dial1Frames.get(dial1Index));
            visibleFrames.add(dial2Frames.get(dial2Index));
            visibleFrames.add(dial3Frames.get(dial3Index));
            visibleFrames.add(dial4Frames.get(dial4Index));
            visibleFrames.add(dial5Frames.get(dial5Index));
            visibleFrames.add(dial6Frames.get(dial6Index));
        }
        else{
            // With the overlay already on from saved data, each dial starts on its overlay picture
            // at its saved value.
            visibleFrames.add(dial1OverlayFrames.get(dial1Index));
            visibleFrames.add(dial2OverlayFrames.get(dial2Index));
            visibleFrames.add(dial3OverlayFrames.get(dial3Index));
            visibleFrames.add(dial4OverlayFrames.get(dial4Index));
            visibleFrames.add(dial5OverlayFrames.get(dial5Index));
            visibleFrames.add(dial6OverlayFrames.get(dial6Index));
        }

        //create input processors
        inputMultiplexer = new InputMultiplexer();
        // The multiplexer is installed before its processors are added; it is the same object, so
        // the later adds take effect immediately.
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The stage comes first so its actors, such as the back button, get each touch before the
        // puzzle handler.
        inputMultiplexer.addProcessor(game.stage);
        // The touch handler is kept on game.touchProcessor and added to the multiplexer as the
        // second processor below.
        game.touchProcessor = new InputAdapter()
        {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button){
                // Converts raw screen coordinates into game coordinates so they can be compared
                // with the stored regions.
                Vector2 touchPoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
                // Regions are tested in a fixed order and only the first match acts: 2 to 7, then
                // 1, then the dials 8 to 13, then 14. A point inside both region 2 and region 1
                // therefore goes to touchRegion2, and a point inside region 1 is never tested
                // against a dial region.
                if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(2))){
                    touchRegion2();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(3))){
                    touchRegion3();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(4))){
                    touchRegion4();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(5))){
                    touchRegion5();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(6))){
                    touchRegion6();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(7))){
                    touchRegion7();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(1))){
                    touchRegion1();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(8))){
                    // The dials are reached only when none of regions 1 to 7 contains the point.
                    turnDial1();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(9))){
                    turnDial2();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(10))){
                    turnDial3();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(11))){
                    turnDial4();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(12))){
                    turnDial5();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(13))){
                    turnDial6();
                }
                else if(TouchPointMapper.contains(touchPoint, game.screenRegions.get(14))){
                    // Region 14 is where the overlay image is drawn. A touch there that missed
                    // every earlier region, including the dials, behaves like a touch on region 1.
                    touchRegion1();
                }
                else{
                    // A touch outside every region only fades the current message out.
                    touchNoRegion();
                }
                // Returning true marks every touch as handled, whichever branch ran.
                return true;
            }//end touchDown method
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                //Do nothing
                return true;
            }
        };//end touch input processor
        // Added after the stage, so it only receives touches the stage did not handle.
        inputMultiplexer.addProcessor(game.touchProcessor);

        //debug messages
        if(game.debug == true){
            // With game.debug set, each region's rectangle is logged once here; render also
            // outlines every region in red each frame.
            for (Rectangle r: game.screenRegions){
                Gdx.app.log(TAG, "screenRegion: " + r.toString());
            }
        }
        // Loaded as the last step of construction.
        game.audioManager.loadChestSounds();

    }//end constructor

    /**
     * Shows message 8, calls useItem(21) on the screen manager, plays the open sound and sets
     * dialOverlayOn before swapping frames. The flag has to be true so that later advanceDial
     * calls keep choosing overlay frames.
     */
    protected void openDialOverlay(){
        // Message pattern used throughout: alpha 0 with no duration hides the label at once, then
        // the new text fades in over one second. Each new message therefore starts from
        // transparent, even if a previous fade was only partway done.
        game.messageLabel.addAction(Actions.alpha(0.0f));
        game.messageLabel.setText(game.messages.getMessage(game, 8));
        game.messageLabel.addAction(Actions.fadeIn(1f));
        game.screenManager.useItem(21,game);
        game.audioManager.playSound(game.audioManager.overlayOpenSound);
        dialOverlayOn = true;
        //swap every dial to its overlay frame
        showOverlayFrames();
    }

    /**
     * Picks a response from the overlay state and the held item, where -1 means nothing is held.
     * With the overlay off, it shows message 0 for no item, opens the overlay for item 21, and
     * shows message 9 for any other item. With the overlay on, the message label only fades out.
     */
    protected void touchRegion1(){
        Gdx.app.log(TAG, "Region 1 touched");
        //overlay off and nothing held: show a message
        if((dialOverlayOn == false) && (game.gameState.getItemCurrentlyHeld() == -1)){
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
        //overlay off and holding item 21: use it to show the overlay
        else if((dialOverlayOn == false) && (game.gameState.getItemCurrentlyHeld() == 21)){
            openDialOverlay();
        }
        //overlay off and holding some other item
        else if (dialOverlayOn == false){
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 9));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
        //overlay on: just fade out any message
        else {
            // Giving alpha a duration fades the label out over one second instead of hiding it at
            // once.
            game.messageLabel.addAction(Actions.alpha(0.0f, 1f));
        }
    }

    /**
     * Regions 2 to 7 only have their own messages while the overlay is on, showing messages 1 to 6
     * in turn. Before that, they pass the touch to touchRegion1, so holding item 21 and touching
     * region 2 also opens the overlay.
     */
    protected void touchRegion2(){
        Gdx.app.log(TAG, "Region 2 touched");
        //if not using overlay, treat as a touch on region 1
        if(dialOverlayOn == false){
            touchRegion1();
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Region 3 shows message 2 with the overlay on; otherwise it behaves as region 1.
     */
    protected void touchRegion3(){
        Gdx.app.log(TAG, "Region 3 touched");
        //if not using overlay, treat as a touch on region 1
        if(dialOverlayOn == false){
            touchRegion1();
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Region 4 shows message 3 with the overlay on; otherwise it behaves as region 1.
     */
    protected void touchRegion4(){
        Gdx.app.log(TAG, "Region 4 touched");
        //if not using overlay, treat as a touch on region 1
        if(dialOverlayOn == false){
            touchRegion1();
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 3));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Region 5 shows message 4 with the overlay on; otherwise it behaves as region 1.
     */
    protected void touchRegion5(){
        Gdx.app.log(TAG, "Region 5 touched");
        //if not using overlay, treat as a touch on region 1
        if(dialOverlayOn == false){
            touchRegion1();
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 4));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Region 6 shows message 5 with the overlay on; otherwise it behaves as region 1.
     */
    protected void touchRegion6(){
        Gdx.app.log(TAG, "Region 6 touched");
        //if not using overlay, treat as a touch on region 1
        if(dialOverlayOn == false){
            touchRegion1();
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 5));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Region 7 shows message 6 with the overlay on; otherwise it behaves as region 1.
     */
    protected void touchRegion7(){
        Gdx.app.log(TAG, "Region 7 touched");
        //if not using overlay, treat as a touch on region 1
        if(dialOverlayOn == false){
            touchRegion1();
        }
        else {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 6));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * With nothing held, it plays a dial sound, moves dial 1 to its next value and tests the
     * combination. With item 21 held, it opens the overlay without turning. Any other item shows
     * message 7 and leaves the dial alone. Turning works whether the overlay is on or off.
     */
    protected void turnDial1(){
        //if not holding anything, turn the dial
        if(game.gameState.getItemCurrentlyHeld() == -1){
            // Across the six dials the third argument steps through -0.3, -0.2, -0.1, 0.1, 0.2 and
            // 0.3. Only dial 5 uses dialTurnSound3, with 1.0 and 1.03 as the last two arguments.
            game.audioManager.playPannedSound(game.audioManager.dialTurnSound1,1f,-0.3f,0.98f,1.02f);
            advanceDial(1);
            // The combination is checked after every turn, so the lock opens on the turn that
            // completes it.
            checkCombination();
        }
        else if(game.gameState.getItemCurrentlyHeld() == 21){
            //holding item 21: use it right away
            openDialOverlay();
        }
        //holding something else that can't be used on the lock
        else{
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * Same three-way branch as turnDial1, for dial 2, which fills slot 1 of visibleFrames.
     */
    protected void turnDial2(){
        if(game.gameState.getItemCurrentlyHeld() == -1){
            game.audioManager.playPannedSound(game.audioManager.dialTurnSound2,1f,-0.2f,0.98f,1.02f);
            advanceDial(2);
            checkCombination();
        }
        else if(game.gameState.getItemCurrentlyHeld() == 21){
            openDialOverlay();
        }
        else{
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Same branch for dial 3, slot 2.
     */
    protected void turnDial3(){
        if(game.gameState.getItemCurrentlyHeld() == -1){
            game.audioManager.playPannedSound(game.audioManager.dialTurnSound1,1f,-0.1f,0.98f,1.02f);
            advanceDial(3);
            checkCombination();
        }
        else if(game.gameState.getItemCurrentlyHeld() == 21){
            openDialOverlay();
        }
        else{
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Same branch for dial 4, slot 3.
     */
    protected void turnDial4(){
        if(game.gameState.getItemCurrentlyHeld() == -1){
            game.audioManager.playPannedSound(game.audioManager.dialTurnSound2,1f,0.1f,0.98f,1.02f);
            advanceDial(4);
            checkCombination();
        }
        else if(game.gameState.getItemCurrentlyHeld() == 21){
            openDialOverlay();
        }
        else{
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Same branch for dial 5, slot 4.
     */
    protected void turnDial5(){
        if(game.gameState.getItemCurrentlyHeld() == -1){
            game.audioManager.playPannedSound(game.audioManager.dialTurnSound3,1f,0.2f,1.0f,1.03f);
            advanceDial(5);
            checkCombination();
        }
        else if(game.gameState.getItemCurrentlyHeld() == 21){
            openDialOverlay();
        }
        else{
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }
    /**
     * Same branch for dial 6, slot 5.
     */
    protected void turnDial6(){
        if(game.gameState.getItemCurrentlyHeld() == -1){
            game.audioManager.playPannedSound(game.audioManager.dialTurnSound1,1f,0.3f,0.98f,1.02f);
            advanceDial(6);
            checkCombination();
        }
        else if(game.gameState.getItemCurrentlyHeld() == 21){
            openDialOverlay();
        }
        else{
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1f));
        }
    }

    /**
     * Handles touches outside every region by fading out whatever message is showing; the puzzle
     * state is left unchanged.
     */
    protected void touchNoRegion(){
        //fade out any message over one second
        Gdx.app.log(TAG, "Region none touched");
        game.messageLabel.addAction(Actions.alpha(0.0f, 1f));
    }

    //dial values run 0..5 and wrap back to 0
    private int nextDialValue(int i){
        // Pre-increments and then wraps: 2 gives 3, while 5 becomes 6, which is over 5 and returns
        // 0. Any input below 5 just gains one, so the result stays within 0 to 5 only when the
        // input is within -1 to 5.
        return (++i > 5 ? 0 : i);
    }

    /**
     * i is the dial number, 1 to 6. It updates that dial's index and writes the matching plain or
     * overlay sprite into slot i-1 of visibleFrames. Any other i only starts the message fade and
     * changes nothing else.
     */
    private void advanceDial(int i){
        //clear any previous message from screen
        game.messageLabel.addAction(Actions.alpha(0.0f, 1f));
        switch(i) {
            case 1 :
                // Example: dial1Index 5 becomes 0, and slot 0 gets dial1Frames.get(0), which is
                // dial1Frame1.
                dial1Index = nextDialValue(dial1Index);
                // The current overlay flag picks the set, so a dial turned after the overlay
                // opened keeps its overlay look.
                if(!dialOverlayOn){
                    visibleFrames.set(0, dial1Frames.get(dial1Index));
                }
                else{
                    visibleFrames.set(0, dial1OverlayFrames.get(dial1Index));
                }
                break;
            case 2 :
                dial2Index = nextDialValue(dial2Index);
                if(!dialOverlayOn){
                    visibleFrames.set(1, dial2Frames.get(dial2Index));
                }
                else{
                    visibleFrames.set(1, dial2OverlayFrames.get(dial2Index));
                }
                break;
            case 3 :
                dial3Index = nextDialValue(dial3Index);
                if(!dialOverlayOn){
                    visibleFrames.set(2, dial3Frames.get(dial3Index));
                }
                else{
                    visibleFrames.set(2, dial3OverlayFrames.get(dial3Index));
                }
                break;
            case 4 :
                dial4Index = nextDialValue(dial4Index);
                if(!dialOverlayOn){
                    visibleFrames.set(3, dial4Frames.get(dial4Index));
                }
                else{
                    visibleFrames.set(3, dial4OverlayFrames.get(dial4Index));
                }
                break;
            case 5 :
                dial5Index = nextDialValue(dial5Index);
                if(!dialOverlayOn){
                    visibleFrames.set(4, dial5Frames.get(dial5Index));
                }
                else{
                    visibleFrames.set(4, dial5OverlayFrames.get(dial5Index));
                }
                break;
            case 6 :
                dial6Index = nextDialValue(dial6Index);
                if(!dialOverlayOn){
                    visibleFrames.set(5, dial6Frames.get(dial6Index));
                }
                else{
                    visibleFrames.set(5, dial6OverlayFrames.get(dial6Index));
                }
                break;
        }
    } //end advanceDial method

    /**
     * Rebuilds all six slots from the overlay arrays at the current indices, so opening the
     * overlay keeps every dial at its value and only changes how it looks. No method switches back
     * to the plain set, and dialOverlayOn is never set to false after construction.
     */
    private void showOverlayFrames(){
        visibleFrames.set(0, dial1OverlayFrames.get(dial1Index));
        visibleFrames.set(1, dial2OverlayFrames.get(dial2Index));
        visibleFrames.set(2, dial3OverlayFrames.get(dial3Index));
        visibleFrames.set(3, dial4OverlayFrames.get(dial4Index));
        visibleFrames.set(4, dial5OverlayFrames.get(dial5Index));
        visibleFrames.set(5, dial6OverlayFrames.get(dial6Index));
    }

    /**
     * chestOpen is only ever set to true here. A later turn away from the combination leaves it
     * true, and render starts the timed move to screen 45 on the next frame. The check runs the
     * same way with the overlay on or off.
     */
    private void checkCombination(){
        //solved when the dial indices are 4,2,2,1,0,5
        //if dials are all at the correct value, set the chestOpen flag to true
        if((dial1Index == 4) && (dial2Index== 2) && (dial3Index == 2) && (dial4Index == 1) && (dial5Index == 0) && (dial6Index == 5)){
            chestOpen = true;
            Gdx.app.log(TAG, "COMBINATION SOLVED");
            // Played once on the turn that completes the combination; the screen change follows
            // after solvedDelay.
            game.audioManager.playSound(game.audioManager.comboSolvedSound);
        }
        else {
            Gdx.app.log(TAG, "combination not solved.");
        }
    }

    /**
     * Empty because all setup, including installing the input processor, happens in the
     * constructor.
     */
    @Override
    public void show() {

    }

    /**
     * Draw order matters: clear the screen, draw the background across the whole view, draw the
     * overlay image if it is on, then the six dial sprites, debug outlines, and finally the stage
     * with the message label so text stays above the puzzle. After drawing, the solve timer
     * advances while chestOpen is true.
     */
    @Override
    public void render(float delta) {

        // Clears to opaque black before the full-screen background is drawn over it.
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();

        game.batch.begin();
        //background
        game.batch.draw(game.screenTexture, 0f, 0f, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        if(dialOverlayOn == true){
            // Region 14 uses the same top-origin flip as the dials, written with y subtracted
            // first; the result is still VIEW_HEIGHT minus y minus height.
            game.batch.draw(overlayRegion, game.screenRegions.get(14).x, (game.VIEW_HEIGHT-game.screenRegions.get(14).y)-game.screenRegions.get(14).height, game.screenRegions.get(14).width, game.screenRegions.get(14).height);
        }
        // Draws the six current slots. The frame arrays themselves are never drawn directly, so
        // only sprites placed into visibleFrames appear.
        for(Sprite s: visibleFrames){
            s.draw(game.batch);
        }
        game.batch.end();
        if(game.debug == true){
            // The shape renderer borrows the batch's projection so the outlines line up with the
            // sprites, and it applies the same flip to draw each region where its touch area lies.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1f, 0f, 0f, 1f);
            for (Rectangle r: game.screenRegions){
                game.shapeRenderer.rect(r.x,(game.VIEW_HEIGHT - r.y)-r.height,r.width,r.height);
            }
            game.shapeRenderer.end();
        } //end if debug mode
        game.uiCamera.update();
        //animate and draw the message and stage actors on top of everything else.
        game.stage.act(delta);
        game.stage.draw();
        // Example at 60 frames per second: about 0.0167 is added per frame, so the 0.05 delay is
        // passed after three or four frames, and transitionStarted then stops any repeat request.
        if(chestOpen == true){
            solvedTimer += delta;
            if((solvedTimer > solvedDelay) && (transitionStarted == false)){
                //launch the next screen
                transitionStarted = true;
                // Asks the screen manager for screen 45. The flag is set first, so later frames do
                // not issue the request again.
                game.screenManager.goToScreen(game,45);
            }
        }

    } //end render method

    /**
     * Both the game viewport and the stage viewport follow the new window size; the true argument
     * recentres the stage camera in its viewport.
     */
    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);
    }

    /**
     * Nothing is paused here; the puzzle state stays in the fields until saveState copies it.
     */
    @Override
    public void pause() {

    }

    /**
     * Resume handling is passed to the screen manager with the shared game object.
     */
    @Override
    public void resume() {
        game.screenManager.onResume(game);
    }

    /**
     * hide calls dispose, so once this screen is hidden its frame lists are empty and its atlas
     * has been released through the asset manager.
     */
    @Override
    public void hide() {
        dispose();
    }

    /**
     * Empties every frame list, then unloads the atlas by the path used to load it. Sprites and
     * regions taken from that atlas must not be drawn after this. Unloading through the asset
     * manager frees the atlas textures once nothing else still references that asset.
     */
    @Override
    public void dispose() {
        visibleFrames.clear();
        dial1Frames.clear();
        dial2Frames.clear();
        dial3Frames.clear();
        dial4Frames.clear();
        dial5Frames.clear();
        dial6Frames.clear();
        dial1OverlayFrames.clear();
        dial2OverlayFrames.clear();
        dial3OverlayFrames.clear();
        dial4OverlayFrames.clear();
        dial5OverlayFrames.clear();
        dial6OverlayFrames.clear();

        game.assetManager.unload("screens/screen044.atlas");
    }


    /**
     * Reinstalls this screen's multiplexer as the active input processor, with the stage first and
     * the touch handler second, without rebuilding either processor.
     */
    @Override
    public void activateInput() {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Forwards the number to the game state; the constructor calls it with 44.
     */
    public void setScreenNumber(int i) {
        game.gameState.setScreenNumber(i);
    }

    /**
     * Copies the live fields into saveState under the same eight keys the constructor used.
     * Between calls the values exist only in these fields, so any turn or flag change made after
     * the last call is not in the stored state yet.
     */
    @Override
    public void saveState() {
        //replace old values with current state
        ScreenStateStore.setInt(saveState, "dial1", dial1Index);
        ScreenStateStore.setInt(saveState,"dial2", dial2Index);
        ScreenStateStore.setInt(saveState,"dial3", dial3Index);
        ScreenStateStore.setInt(saveState,"dial4", dial4Index);
        ScreenStateStore.setInt(saveState,"dial5", dial5Index);
        ScreenStateStore.setInt(saveState,"dial6", dial6Index);
        // chestOpen and dialOverlayOn are stored as booleans and read back with getBoolean in the
        // constructor's restore branch.
        ScreenStateStore.setBoolean(saveState, "chestOpen", chestOpen);
        ScreenStateStore.setBoolean(saveState,"dialOverlayOn", dialOverlayOn);
    }//end saveState() method
} //end screen class
