/*
 * Shows a two-page grid of eight slots per page. Each of sixteen achievement flags decides whether
 * its slot shows an item image or a padlock, and eight shared text buttons take captions from the
 * flags of the page on screen. The constructor does all of the setup: it loads the atlases, reads
 * the shared screen rectangles and dialogue text, and builds every actor for both pages in the
 * same eight rectangles, starting with page one visible and page two at zero alpha. Touches pass
 * through a multiplexer to a listener that hit-tests the arrow and status rectangles: the arrows
 * move pageIndex between 0 and 1 and let refreshPage cross-fade the slots and rewrite the
 * captions, while the status rectangle flips the hint setting. render draws the background and the
 * arrow for the current page with a Y flip, then both stages, and hide unloads and disposes what
 * the constructor built.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.belmenix.actors.ImageActor;
import com.belmenix.ui.UiStyles;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.LabelFactory;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * The lifecycle is one-shot: setup happens in the constructor, show does nothing, and hide
 * disposes the batch and stage, so showing this screen again needs a new instance.
 */
public class InstructionsScreen implements SavableScreen {
	/**
	 * Tag used for every log line this screen writes, including the debug dump of the screen
	 * regions.
	 */
	public static final String TAG = InstructionsScreen.class.getName();

	private boolean initialised = false;
	// The page index variable
	private int pageIndex = 0;
	/**
	 * Timing of a page flip, in seconds. Old content fades out over fadeOutDuration (0.4). The
	 * captions swap at that moment, and new content fades in after fadeInDelay (0.1) over
	 * fadeInDuration (0.4). A tap at t=0 therefore swaps captions at t=0.4, starts the fade-in at
	 * t=0.5 and ends it at t=0.9.
	 */
	private float fadeOutDuration = 0.4f;
	private float fadeInDuration = 0.4f;
	private float fadeInDelay = 0.1f;

	/**
	 * Shared game object. It owns the asset manager, atlases, text loader, settings and the UI
	 * stage drawn over this screen.
	 */
	final WhatLiesUndergroundGame game;

	// Game items
	private Array<ImageActor> pageOneActors;
	/**
	 * Each list holds exactly eight actors, one per slot of its page: the item image when the
	 * slot's flag is set, otherwise the padlock for that slot. refreshPage fades only the actors
	 * in these lists, so the unchosen actor of each pair stays at alpha 0.
	 */
	private Array<ImageActor> pageTwoActors;

	// Game state variables stored locally
	private boolean choice0;
	private boolean choice1;
	private boolean choice2;
	private boolean choice3;
	private boolean choice4;
	private boolean choice5;
	private boolean choice6;
	private boolean choice7;
	private boolean choice8;
	private boolean choice9;
	private boolean choice10;
	private boolean choice11;
	private boolean choice12;
	private boolean choice13;
	private boolean choice14;
	private boolean choice15;

	private SpriteBatch batch;
	private OrthographicCamera camera;
	private FitViewport viewport;
	private Stage stage;

	/**
	 * The arrow positions are copied from regions 19 and 20, which use a top-left origin; render
	 * flips them to bottom-left before drawing.
	 */
	private Vector2 rightArrowPosition;
	private Vector2 leftArrowPosition;
	private Vector2 hotspotOrigin0;
	private Vector2 hotspotOrigin1;
	private Vector2 hotspotOrigin2;
	private Vector2 hotspotOrigin3;
	private Vector2 hotspotOrigin4;
	private Vector2 hotspotOrigin5;
	private Vector2 hotspotOrigin6;
	private Vector2 hotspotOrigin7;
	private Vector2 hotspotOrigin8;
	private Vector2 hotspotOrigin9;
	private Vector2 hotspotOrigin10;
	private Vector2 hotspotOrigin11;
	private Vector2 hotspotOrigin12;
	private Vector2 hotspotOrigin13;
	private Vector2 hotspotOrigin14;
	private Vector2 hotspotOrigin15;
	private Vector2 hotspotOrigin16;
	private Vector2 hotspotOrigin17;
	private Vector2 hotspotOrigin18;

	/**
	 * Second instructions atlas, holding only the arrow images. The background region comes from
	 * the first atlas and is stored on game.
	 */
	private TextureAtlas secondAtlas;
	private TextureRegion leftArrow;
	private TextureRegion rightArrow;

	// Page one actors
	private ImageActor dateItem;
	private ImageActor bureauItem;
	private ImageActor plumberItem;
	private ImageActor ladderItem;
	private ImageActor handleItem;
	private ImageActor shipItem;
	private ImageActor dialItem;
	private ImageActor graveItem;

	// Page two actors
	private ImageActor latchboxItem;
	private ImageActor colourItem;
	private ImageActor leafItem;
	private ImageActor newtItem;
	private ImageActor safetyItem;
	private ImageActor gramophoneItem;
	private ImageActor octagonItem;
	private ImageActor completedItem;

	// Slot actors
	private ImageActor padlockSlot0;
	private ImageActor padlockSlot1;
	private ImageActor padlockSlot2;
	private ImageActor padlockSlot3;
	private ImageActor padlockSlot4;
	private ImageActor padlockSlot5;
	private ImageActor padlockSlot6;
	private ImageActor padlockSlot7;

	// Alt slot actors
	private ImageActor padlockSlotAlt0;
	private ImageActor padlockSlotAlt1;
	private ImageActor padlockSlotAlt2;
	private ImageActor padlockSlotAlt3;
	private ImageActor padlockSlotAlt4;
	private ImageActor padlockSlotAlt5;
	private ImageActor padlockSlotAlt6;
	private ImageActor padlockSlotAlt7;

	// UI actors
	private Label headingLabel;
	private TextButton buttonOne;
	private TextButton buttonTwo;
	private TextButton buttonThree;
	private TextButton buttonFour;
	private TextButton buttonFive;
	private TextButton buttonSix;
	private TextButton buttonSeven;
	private TextButton buttonEight;
	private Label statusLabel;
	private Label pageLabel;

	/**
	 * Input for this screen: the game's UI stage first, then the touch listener. activateInput
	 * reinstalls it after another processor has taken over.
	 */
	private InputMultiplexer inputMultiplexer;

	/**
	 * Builds the whole screen in one pass. The order matters: the atlases are queued first, then
	 * the regions and text are read, finishLoading blocks before any atlas is fetched, labels need
	 * the font loaded, and the actors' alpha is set before input is wired.
	 */
	public InstructionsScreen(final WhatLiesUndergroundGame game) {
		this.game = game;

		// These calls only queue the atlases. finishLoading further down blocks until both are
		// ready, because AssetManager.get fails on an asset that is not yet loaded.
		game.assetManager.load("screens/instructions.atlas", TextureAtlas.class);
		game.assetManager.load("screens/instructions2.atlas", TextureAtlas.class);

		// One loading step so queued work can start while the regions and text are read.
		game.assetManager.update();

		// The shared message label, hand icon and back button are hidden while this screen is up.
		// hide makes the hand icon and message label visible again but leaves the back button as
		// set here.
		game.messageLabel.setVisible(false);

		// clearActions drops any running actions on the shared back button and hand icon, so none
		// keeps changing them after they are hidden and made untouchable.
		game.backButton.setTouchable(Touchable.disabled);
		game.backButton.clearActions();
		game.backButton.setVisible(false);
		game.setBackButtonState(false, false, 800);
		game.handIcon.setTouchable(Touchable.disabled);
		game.handIcon.clearActions();
		game.handIcon.setVisible(false);

		// Filled below with the one visible actor per slot, in slot order 0 to 7.
		pageOneActors = new Array<ImageActor>();
		pageTwoActors = new Array<ImageActor>();

		// Choice flags are read once here. Changes to game.achievementManager after construction do not show
		// on this screen until it is rebuilt.
		choice0 = game.achievementManager.isSet(0);
		choice1 = game.achievementManager.isSet(1);
		choice2 = game.achievementManager.isSet(2);
		choice3 = game.achievementManager.isSet(3);
		choice4 = game.achievementManager.isSet(4);
		choice5 = game.achievementManager.isSet(5);
		choice6 = game.achievementManager.isSet(6);
		choice7 = game.achievementManager.isSet(7);
		choice8 = game.achievementManager.isSet(8);
		choice9 = game.achievementManager.isSet(9);
		choice10 = game.achievementManager.isSet(10);
		choice11 = game.achievementManager.isSet(11);
		choice12 = game.achievementManager.isSet(12);
		choice13 = game.achievementManager.isSet(13);
		choice14 = game.achievementManager.isSet(14);
		choice15 = game.achievementManager.isSet(15);

		// Construction always starts on page one, the page whose actors are made visible below.
		pageIndex = 0;

		// The screen stage gets its own batch, camera and FitViewport sized to the game's virtual
		// resolution. The camera is centred on that area so world (0,0) is the bottom-left corner.
		batch = new SpriteBatch();
		camera = new OrthographicCamera(game.VIEWPORT_WIDTH, game.VIEWPORT_HEIGHT);
		viewport = new FitViewport(game.VIEWPORT_WIDTH, game.VIEWPORT_HEIGHT, camera);
		camera.position.set(game.VIEWPORT_WIDTH * 0.5f, game.VIEWPORT_HEIGHT * 0.5f, 0);
		stage = new Stage(viewport, batch);

		// Replaces the shared region list for this screen, and the touch listener reads it from
		// game on each touch. Indices used: 0 to 7 slots, 8 heading, 9 to 16 buttons, 17 status
		// label, 18 page label, 19 right arrow, 20 left arrow. The list must therefore have at
		// least 21 entries.
		game.screenRegions = game.resourceLoader.loadRegions(808);

		// Only the top-left corner of regions 19 and 20 is kept here; render adds the arrow image
		// height during its Y flip.
		float rightArrowX = game.screenRegions.get(19).x;
		float rightArrowY = game.screenRegions.get(19).y;
		rightArrowPosition = new Vector2(rightArrowX, rightArrowY);

		float leftArrowX = game.screenRegions.get(20).x;
		float leftArrowY = game.screenRegions.get(20).y;
		leftArrowPosition = new Vector2(leftArrowX, leftArrowY);

		// Corner positions of regions 0 to 18 are copied into their own vectors in index order.
		float hotspotOrigin0X = game.screenRegions.get(0).x;
		float hotspotOrigin0Y = game.screenRegions.get(0).y;
		hotspotOrigin0 = new Vector2(hotspotOrigin0X, hotspotOrigin0Y);

		float hotspotOrigin1X = game.screenRegions.get(1).x;
		float hotspotOrigin1Y = game.screenRegions.get(1).y;
		hotspotOrigin1 = new Vector2(hotspotOrigin1X, hotspotOrigin1Y);

		float hotspotOrigin2X = game.screenRegions.get(2).x;
		float hotspotOrigin2Y = game.screenRegions.get(2).y;
		hotspotOrigin2 = new Vector2(hotspotOrigin2X, hotspotOrigin2Y);

		float hotspotOrigin3X = game.screenRegions.get(3).x;
		float hotspotOrigin3Y = game.screenRegions.get(3).y;
		hotspotOrigin3 = new Vector2(hotspotOrigin3X, hotspotOrigin3Y);

		float hotspotOrigin4X = game.screenRegions.get(4).x;
		float hotspotOrigin4Y = game.screenRegions.get(4).y;
		hotspotOrigin4 = new Vector2(hotspotOrigin4X, hotspotOrigin4Y);

		float hotspotOrigin5X = game.screenRegions.get(5).x;
		float hotspotOrigin5Y = game.screenRegions.get(5).y;
		hotspotOrigin5 = new Vector2(hotspotOrigin5X, hotspotOrigin5Y);

		float hotspotOrigin6X = game.screenRegions.get(6).x;
		float hotspotOrigin6Y = game.screenRegions.get(6).y;
		hotspotOrigin6 = new Vector2(hotspotOrigin6X, hotspotOrigin6Y);

		float hotspotOrigin7X = game.screenRegions.get(7).x;
		float hotspotOrigin7Y = game.screenRegions.get(7).y;
		hotspotOrigin7 = new Vector2(hotspotOrigin7X, hotspotOrigin7Y);

		float hotspotOrigin8X = game.screenRegions.get(8).x;
		float hotspotOrigin8Y = game.screenRegions.get(8).y;
		hotspotOrigin8 = new Vector2(hotspotOrigin8X, hotspotOrigin8Y);

		float hotspotOrigin9X = game.screenRegions.get(9).x;
		float hotspotOrigin9Y = game.screenRegions.get(9).y;
		hotspotOrigin9 = new Vector2(hotspotOrigin9X, hotspotOrigin9Y);

		float hotspotOrigin10X = game.screenRegions.get(10).x;
		float hotspotOrigin10Y = game.screenRegions.get(10).y;
		hotspotOrigin10 = new Vector2(hotspotOrigin10X, hotspotOrigin10Y);

		float hotspotOrigin11X = game.screenRegions.get(11).x;
		float hotspotOrigin11Y = game.screenRegions.get(11).y;
		hotspotOrigin11 = new Vector2(hotspotOrigin11X, hotspotOrigin11Y);

		float hotspotOrigin12X = game.screenRegions.get(12).x;
		float hotspotOrigin12Y = game.screenRegions.get(12).y;
		hotspotOrigin12 = new Vector2(hotspotOrigin12X, hotspotOrigin12Y);

		float hotspotOrigin13X = game.screenRegions.get(13).x;
		float hotspotOrigin13Y = game.screenRegions.get(13).y;
		hotspotOrigin13 = new Vector2(hotspotOrigin13X, hotspotOrigin13Y);

		float hotspotOrigin14X = game.screenRegions.get(14).x;
		float hotspotOrigin14Y = game.screenRegions.get(14).y;
		hotspotOrigin14 = new Vector2(hotspotOrigin14X, hotspotOrigin14Y);

		float hotspotOrigin15X = game.screenRegions.get(15).x;
		float hotspotOrigin15Y = game.screenRegions.get(15).y;
		hotspotOrigin15 = new Vector2(hotspotOrigin15X, hotspotOrigin15Y);

		float hotspotOrigin16X = game.screenRegions.get(16).x;
		float hotspotOrigin16Y = game.screenRegions.get(16).y;
		hotspotOrigin16 = new Vector2(hotspotOrigin16X, hotspotOrigin16Y);

		float hotspotOrigin17X = game.screenRegions.get(17).x;
		float hotspotOrigin17Y = game.screenRegions.get(17).y;
		hotspotOrigin17 = new Vector2(hotspotOrigin17X, hotspotOrigin17Y);

		float hotspotOrigin18X = game.screenRegions.get(18).x;
		float hotspotOrigin18Y = game.screenRegions.get(18).y;
		hotspotOrigin18 = new Vector2(hotspotOrigin18X, hotspotOrigin18Y);

		// Load text
		game.textLoader = game.resourceLoader.loadDialogue(game, 808);

		// Blocks until both instruction atlases queued above are loaded, so the get calls that
		// follow can succeed.
		game.assetManager.finishLoading();
		game.instructionsAtlas = game.assetManager.get("screens/instructions.atlas", TextureAtlas.class);
		secondAtlas = game.assetManager.get("screens/instructions2.atlas", TextureAtlas.class);

		// The background region is stored on game, and render draws it full-screen.
		game.instructionsRegion = game.instructionsAtlas.findRegion("instructions");
		leftArrow = secondAtlas.findRegion("leftarrow");
		rightArrow = secondAtlas.findRegion("rightarrow");

		// Create image actors
		TextureAtlas.AtlasRegion dateRegion = game.itemsAtlas.findRegion("date");
		// Page-one items take regions 0 to 7 in slot order. Their images come from
		// game.itemsAtlas, which this constructor does not load, so it must already be available.
		Rectangle dateBounds = game.screenRegions.get(0);
		dateItem = new ImageActor(dateRegion, dateBounds);
		TextureAtlas.AtlasRegion bureauRegion = game.itemsAtlas.findRegion("bureau");
		Rectangle bureauBounds = game.screenRegions.get(1);
		bureauItem = new ImageActor(bureauRegion, bureauBounds);
		TextureAtlas.AtlasRegion plumberRegion = game.itemsAtlas.findRegion("plumber");
		Rectangle plumberBounds = game.screenRegions.get(2);
		plumberItem = new ImageActor(plumberRegion, plumberBounds);
		TextureAtlas.AtlasRegion ladderRegion = game.itemsAtlas.findRegion("ladder");
		Rectangle ladderBounds = game.screenRegions.get(3);
		ladderItem = new ImageActor(ladderRegion, ladderBounds);
		TextureAtlas.AtlasRegion handleRegion = game.itemsAtlas.findRegion("handle");
		Rectangle handleBounds = game.screenRegions.get(4);
		handleItem = new ImageActor(handleRegion, handleBounds);
		TextureAtlas.AtlasRegion shipRegion = game.itemsAtlas.findRegion("ship");
		Rectangle shipBounds = game.screenRegions.get(5);
		shipItem = new ImageActor(shipRegion, shipBounds);
		TextureAtlas.AtlasRegion dialRegion = game.itemsAtlas.findRegion("dial");
		Rectangle dialBounds = game.screenRegions.get(6);
		dialItem = new ImageActor(dialRegion, dialBounds);
		TextureAtlas.AtlasRegion graveRegion = game.itemsAtlas.findRegion("grave");
		Rectangle graveBounds = game.screenRegions.get(7);
		graveItem = new ImageActor(graveRegion, graveBounds);

		// Page-two items reuse regions 0 to 7, so each page-two slot sits exactly over the
		// matching page-one slot. Alpha alone decides which page is seen.
		TextureAtlas.AtlasRegion latchboxRegion = game.itemsAtlas.findRegion("latchbox");
		Rectangle latchboxBounds = game.screenRegions.get(0);
		latchboxItem = new ImageActor(latchboxRegion, latchboxBounds);
		TextureAtlas.AtlasRegion colourRegion = game.itemsAtlas.findRegion("colour");
		Rectangle colourBounds = game.screenRegions.get(1);
		colourItem = new ImageActor(colourRegion, colourBounds);
		TextureAtlas.AtlasRegion leafRegion = game.itemsAtlas.findRegion("leaf");
		Rectangle leafBounds = game.screenRegions.get(2);
		leafItem = new ImageActor(leafRegion, leafBounds);
		TextureAtlas.AtlasRegion newtRegion = game.itemsAtlas.findRegion("newt");
		Rectangle newtBounds = game.screenRegions.get(3);
		newtItem = new ImageActor(newtRegion, newtBounds);
		TextureAtlas.AtlasRegion safetyRegion = game.itemsAtlas.findRegion("safety");
		Rectangle safetyBounds = game.screenRegions.get(4);
		safetyItem = new ImageActor(safetyRegion, safetyBounds);
		TextureAtlas.AtlasRegion gramophoneRegion = game.itemsAtlas.findRegion("gramophone");
		Rectangle gramophoneBounds = game.screenRegions.get(5);
		gramophoneItem = new ImageActor(gramophoneRegion, gramophoneBounds);
		TextureAtlas.AtlasRegion octagonRegion = game.itemsAtlas.findRegion("octagon");
		Rectangle octagonBounds = game.screenRegions.get(6);
		octagonItem = new ImageActor(octagonRegion, octagonBounds);
		TextureAtlas.AtlasRegion completedRegion = game.itemsAtlas.findRegion("completed");
		Rectangle completedBounds = game.screenRegions.get(7);
		completedItem = new ImageActor(completedRegion, completedBounds);

		// One padlock per page-one slot, placed in the same region as that slot's item.
		TextureAtlas.AtlasRegion padlockSlot0Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlot0Bounds = game.screenRegions.get(0);
		padlockSlot0 = new ImageActor(padlockSlot0Region, padlockSlot0Bounds);
		TextureAtlas.AtlasRegion padlockSlot1Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlot1Bounds = game.screenRegions.get(1);
		padlockSlot1 = new ImageActor(padlockSlot1Region, padlockSlot1Bounds);
		TextureAtlas.AtlasRegion padlockSlot2Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlot2Bounds = game.screenRegions.get(2);
		padlockSlot2 = new ImageActor(padlockSlot2Region, padlockSlot2Bounds);
		TextureAtlas.AtlasRegion padlockSlot3Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlot3Bounds = game.screenRegions.get(3);
		padlockSlot3 = new ImageActor(padlockSlot3Region, padlockSlot3Bounds);
		TextureAtlas.AtlasRegion padlockSlot4Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlot4Bounds = game.screenRegions.get(4);
		padlockSlot4 = new ImageActor(padlockSlot4Region, padlockSlot4Bounds);
		TextureAtlas.AtlasRegion padlockSlot5Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlot5Bounds = game.screenRegions.get(5);
		padlockSlot5 = new ImageActor(padlockSlot5Region, padlockSlot5Bounds);
		TextureAtlas.AtlasRegion padlockSlot6Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlot6Bounds = game.screenRegions.get(6);
		padlockSlot6 = new ImageActor(padlockSlot6Region, padlockSlot6Bounds);
		TextureAtlas.AtlasRegion padlockSlot7Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlot7Bounds = game.screenRegions.get(7);
		padlockSlot7 = new ImageActor(padlockSlot7Region, padlockSlot7Bounds);

		// A second set of padlocks for page two in the same regions. Each page's padlock then has
		// its own actions and can fade without affecting the other page's padlock in the same
		// spot.
		TextureAtlas.AtlasRegion padlockSlotAlt0Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlotAlt0Bounds = game.screenRegions.get(0);
		padlockSlotAlt0 = new ImageActor(padlockSlotAlt0Region, padlockSlotAlt0Bounds);
		TextureAtlas.AtlasRegion padlockSlotAlt1Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlotAlt1Bounds = game.screenRegions.get(1);
		padlockSlotAlt1 = new ImageActor(padlockSlotAlt1Region, padlockSlotAlt1Bounds);
		TextureAtlas.AtlasRegion padlockSlotAlt2Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlotAlt2Bounds = game.screenRegions.get(2);
		padlockSlotAlt2 = new ImageActor(padlockSlotAlt2Region, padlockSlotAlt2Bounds);
		TextureAtlas.AtlasRegion padlockSlotAlt3Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlotAlt3Bounds = game.screenRegions.get(3);
		padlockSlotAlt3 = new ImageActor(padlockSlotAlt3Region, padlockSlotAlt3Bounds);
		TextureAtlas.AtlasRegion padlockSlotAlt4Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlotAlt4Bounds = game.screenRegions.get(4);
		padlockSlotAlt4 = new ImageActor(padlockSlotAlt4Region, padlockSlotAlt4Bounds);
		TextureAtlas.AtlasRegion padlockSlotAlt5Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlotAlt5Bounds = game.screenRegions.get(5);
		padlockSlotAlt5 = new ImageActor(padlockSlotAlt5Region, padlockSlotAlt5Bounds);
		TextureAtlas.AtlasRegion padlockSlotAlt6Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlotAlt6Bounds = game.screenRegions.get(6);
		padlockSlotAlt6 = new ImageActor(padlockSlotAlt6Region, padlockSlotAlt6Bounds);
		TextureAtlas.AtlasRegion padlockSlotAlt7Region = game.itemsAtlas.findRegion("padlock");
		Rectangle padlockSlotAlt7Bounds = game.screenRegions.get(7);
		padlockSlotAlt7 = new ImageActor(padlockSlotAlt7Region, padlockSlotAlt7Bounds);

		// The font is loaded before any label or button is created from it.
		LabelFactory.loadDsFont(game);

		// Heading uses text 0 in region 8. The status label (region 17) and page label (region 18)
		// are built the same way below.
		headingLabel = LabelFactory.createFlippedLabel(UiStyles.labelColor, game,
				game.textLoader.getText(game, 0), game.screenRegions.get(8), Align.center, 1f);
		// Each button starts with text 1, the caption used for a locked slot. Text 6 to 13 replace
		// it on page one when the flag is set, and text 14 to 21 on page two, as chosen here and
		// in refreshPage.
		buttonOne = game.achievementManager.createButton(game, buttonOne, game.textLoader.getText(game, 1), Align.center,
				game.screenRegions.get(9));
		buttonTwo = game.achievementManager.createButton(game, buttonTwo, game.textLoader.getText(game, 1), Align.center,
				game.screenRegions.get(10));
		buttonThree = game.achievementManager.createButton(game, buttonThree, game.textLoader.getText(game, 1), Align.center,
				game.screenRegions.get(11));
		buttonFour = game.achievementManager.createButton(game, buttonFour, game.textLoader.getText(game, 1), Align.center,
				game.screenRegions.get(12));
		buttonFive = game.achievementManager.createButton(game, buttonFive, game.textLoader.getText(game, 1), Align.center,
				game.screenRegions.get(13));
		buttonSix = game.achievementManager.createButton(game, buttonSix, game.textLoader.getText(game, 1), Align.center,
				game.screenRegions.get(14));
		buttonSeven = game.achievementManager.createButton(game, buttonSeven, game.textLoader.getText(game, 1), Align.center,
				game.screenRegions.get(15));
		buttonEight = game.achievementManager.createButton(game, buttonEight, game.textLoader.getText(game, 1), Align.center,
				game.screenRegions.get(16));

		// Status label default text
		statusLabel = LabelFactory.createFlippedLabel(UiStyles.labelColor, game,
				game.textLoader.getText(game, 1), game.screenRegions.get(17), Align.left, 1f);
		// Page label default text
		pageLabel = LabelFactory.createFlippedLabel(UiStyles.labelColor, game,
				game.textLoader.getText(game, 4), game.screenRegions.get(18), Align.center, 1f);

		// Stage draw order follows add order, so the item and padlock images added here are drawn
		// beneath the labels and buttons added later.
		stage.addActor(dateItem);
		stage.addActor(bureauItem);
		stage.addActor(plumberItem);
		stage.addActor(ladderItem);
		stage.addActor(handleItem);
		stage.addActor(shipItem);
		stage.addActor(dialItem);
		stage.addActor(graveItem);
		stage.addActor(latchboxItem);
		stage.addActor(colourItem);
		stage.addActor(leafItem);
		stage.addActor(newtItem);
		stage.addActor(safetyItem);
		stage.addActor(gramophoneItem);
		stage.addActor(octagonItem);
		stage.addActor(completedItem);

		stage.addActor(padlockSlot0);
		stage.addActor(padlockSlot1);
		stage.addActor(padlockSlot2);
		stage.addActor(padlockSlot3);
		stage.addActor(padlockSlot4);
		stage.addActor(padlockSlot5);
		stage.addActor(padlockSlot6);
		stage.addActor(padlockSlot7);

		stage.addActor(padlockSlotAlt0);
		stage.addActor(padlockSlotAlt1);
		stage.addActor(padlockSlotAlt2);
		stage.addActor(padlockSlotAlt3);
		stage.addActor(padlockSlotAlt4);
		stage.addActor(padlockSlotAlt5);
		stage.addActor(padlockSlotAlt6);
		stage.addActor(padlockSlotAlt7);

		// Pattern for each page-one slot: a set flag shows the item and sets its caption, while a
		// clear flag shows the padlock and keeps text 1. Actions.alpha with no duration takes
		// effect on the stage's next act, so the first frame already shows the right image.
		if (choice0) {
			buttonOne.align(Align.top);
			buttonOne.setText(game.textLoader.getText(game, 6));
			dateItem.addAction(Actions.alpha(1));
			padlockSlot0.addAction(Actions.alpha(0));
			pageOneActors.add(dateItem);
		} else {
			dateItem.addAction(Actions.alpha(0));
			padlockSlot0.addAction(Actions.alpha(1));
			pageOneActors.add(padlockSlot0);
		}

		if (choice1) {
			buttonTwo.align(Align.center);
			buttonTwo.setText(game.textLoader.getText(game, 7));
			bureauItem.addAction(Actions.alpha(1));
			padlockSlot1.addAction(Actions.alpha(0));
			pageOneActors.add(bureauItem);
		} else {
			bureauItem.addAction(Actions.alpha(0));
			padlockSlot1.addAction(Actions.alpha(1));
			pageOneActors.add(padlockSlot1);
		}

		if (choice2) {
			buttonThree.align(Align.top);
			buttonThree.setText(game.textLoader.getText(game, 8));
			plumberItem.addAction(Actions.alpha(1));
			padlockSlot2.addAction(Actions.alpha(0));
			pageOneActors.add(plumberItem);
		} else {
			plumberItem.addAction(Actions.alpha(0));
			padlockSlot2.addAction(Actions.alpha(1));
			pageOneActors.add(padlockSlot2);
		}

		if (choice3) {
			buttonFour.align(Align.center);
			buttonFour.setText(game.textLoader.getText(game, 9));
			ladderItem.addAction(Actions.alpha(1));
			padlockSlot3.addAction(Actions.alpha(0));
			pageOneActors.add(ladderItem);
		} else {
			ladderItem.addAction(Actions.alpha(0));
			padlockSlot3.addAction(Actions.alpha(1));
			pageOneActors.add(padlockSlot3);
		}

		if (choice4) {
			buttonFive.align(Align.top);
			buttonFive.setText(game.textLoader.getText(game, 10));
			handleItem.addAction(Actions.alpha(1));
			padlockSlot4.addAction(Actions.alpha(0));
			pageOneActors.add(handleItem);
		} else {
			handleItem.addAction(Actions.alpha(0));
			padlockSlot4.addAction(Actions.alpha(1));
			pageOneActors.add(padlockSlot4);
		}

		if (choice5) {
			buttonSix.align(Align.top);
			buttonSix.setText(game.textLoader.getText(game, 11));
			shipItem.addAction(Actions.alpha(1));
			padlockSlot5.addAction(Actions.alpha(0));
			pageOneActors.add(shipItem);
		} else {
			shipItem.addAction(Actions.alpha(0));
			padlockSlot5.addAction(Actions.alpha(1));
			pageOneActors.add(padlockSlot5);
		}

		if (choice6) {
			buttonSeven.align(Align.center);
			buttonSeven.setText(game.textLoader.getText(game, 12));
			dialItem.addAction(Actions.alpha(1));
			padlockSlot6.addAction(Actions.alpha(0));
			pageOneActors.add(dialItem);
		} else {
			dialItem.addAction(Actions.alpha(0));
			padlockSlot6.addAction(Actions.alpha(1));
			pageOneActors.add(padlockSlot6);
		}

		if (choice7) {
			buttonEight.align(Align.top);
			buttonEight.setText(game.textLoader.getText(game, 13));
			graveItem.addAction(Actions.alpha(1));
			padlockSlot7.addAction(Actions.alpha(0));
			pageOneActors.add(graveItem);
		} else {
			graveItem.addAction(Actions.alpha(0));
			padlockSlot7.addAction(Actions.alpha(1));
			pageOneActors.add(padlockSlot7);
		}

		// Every page-two actor starts invisible whatever its flag, because the screen opens on
		// page one.
		latchboxItem.addAction(Actions.alpha(0));
		colourItem.addAction(Actions.alpha(0));
		leafItem.addAction(Actions.alpha(0));
		newtItem.addAction(Actions.alpha(0));
		safetyItem.addAction(Actions.alpha(0));
		gramophoneItem.addAction(Actions.alpha(0));
		octagonItem.addAction(Actions.alpha(0));
		completedItem.addAction(Actions.alpha(0));

		padlockSlotAlt0.addAction(Actions.alpha(0));
		padlockSlotAlt1.addAction(Actions.alpha(0));
		padlockSlotAlt2.addAction(Actions.alpha(0));
		padlockSlotAlt3.addAction(Actions.alpha(0));
		padlockSlotAlt4.addAction(Actions.alpha(0));
		padlockSlotAlt5.addAction(Actions.alpha(0));
		padlockSlotAlt6.addAction(Actions.alpha(0));
		padlockSlotAlt7.addAction(Actions.alpha(0));

		// Page-two lists pick item or alt padlock by flags 8 to 15 but set no alpha. refreshPage
		// fades in whichever was picked when the page is shown.
		if (choice8) {
			pageTwoActors.add(latchboxItem);
		} else {
			pageTwoActors.add(padlockSlotAlt0);
		}

		if (choice9) {
			pageTwoActors.add(colourItem);
		} else {
			pageTwoActors.add(padlockSlotAlt1);
		}

		if (choice10) {
			pageTwoActors.add(leafItem);
		} else {
			pageTwoActors.add(padlockSlotAlt2);
		}

		if (choice11) {
			pageTwoActors.add(newtItem);
		} else {
			pageTwoActors.add(padlockSlotAlt3);
		}

		if (choice12) {
			pageTwoActors.add(safetyItem);
		} else {
			pageTwoActors.add(padlockSlotAlt4);
		}

		if (choice13) {
			pageTwoActors.add(gramophoneItem);
		} else {
			pageTwoActors.add(padlockSlotAlt5);
		}

		if (choice14) {
			pageTwoActors.add(octagonItem);
		} else {
			pageTwoActors.add(padlockSlotAlt6);
		}

		if (choice15) {
			pageTwoActors.add(completedItem);
		} else {
			pageTwoActors.add(padlockSlotAlt7);
		}

		// The status caption follows the shared hint setting: text 2 when hints are on, text 3
		// when off. toggleStatus keeps the same mapping.
		if (game.soundSettings.hintsEnabled) {
			statusLabel.setText(game.textLoader.getText(game, 2));
		} else {
			statusLabel.setText(game.textLoader.getText(game, 3));
		}

		// Labels and buttons are added last so they draw over the slot images.
		stage.addActor(headingLabel);
		stage.addActor(buttonOne);
		stage.addActor(buttonTwo);
		stage.addActor(buttonThree);
		stage.addActor(buttonFour);
		stage.addActor(buttonFive);
		stage.addActor(buttonSix);
		stage.addActor(buttonSeven);
		stage.addActor(buttonEight);
		stage.addActor(statusLabel);
		stage.addActor(pageLabel);

		// The multiplexer is installed before its processors are added. It is held by reference,
		// so the processors added next still take part.
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputMultiplexer);
		// The UI stage is asked first. If it handles a touch, the listener below never sees it.
		inputMultiplexer.addProcessor(game.stage);
		// The listener is stored on game rather than locally, but it calls this screen's methods.
		game.touchListener = new InputAdapter() {
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// Raw screen coordinates are mapped into the game's region space before
				// hit-testing.
				Vector2 touchXy = TouchPointMapper.toGamePoint(x, y, game);

				// Hit tests run in a fixed order (right arrow 19, left arrow 20, status 17), and
				// only the first match acts. They do not depend on the page, and nextPage and
				// previousPage ignore a tap that would leave the 0 to 1 range.
				if (TouchPointMapper.contains(touchXy, game.screenRegions.get(19))) {
					nextPage();
				} else if (TouchPointMapper.contains(touchXy, game.screenRegions.get(20))) {
					previousPage();
				} else if (TouchPointMapper.contains(touchXy, game.screenRegions.get(17))) {
					toggleStatus();
				} else {
					onNoRegionTouched();
				}
				// Every touch-down is reported as handled.
				return true;
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button) {

				// Touch-up is also reported as handled, with no other effect.
				return true;
			}
		};
		inputMultiplexer.addProcessor(game.touchListener);

		// In debug mode each region's bounds are logged once at construction; render outlines them
		// every frame.
		if (game.debugMode) {
			for (Rectangle screenRegion : game.screenRegions) {
				Gdx.app.log(TAG, "screenRegion: " + screenRegion.toString());
			}
		}
	}

	/**
	 * Flips the shared hint setting and updates the caption. The new value lives only in
	 * game.soundSettings until saveState passes game to the save manager.
	 */
	protected void toggleStatus() {
		game.soundSettings.hintsEnabled = !game.soundSettings.hintsEnabled;
		if (game.soundSettings.hintsEnabled) {
			statusLabel.setText(game.textLoader.getText(game, 2));
		} else {
			statusLabel.setText(game.textLoader.getText(game, 3));
		}
	}

	/**
	 * Moves back one page. On page 0 the guard skips the change, so no fade starts; only the log
	 * line is written.
	 */
	protected void previousPage() {
		Gdx.app.log(TAG, "Region Left Arrow touched");
		if (pageIndex > 0) {
			pageIndex -= 1;
			refreshPage();
		}
	}

	/**
	 * Moves forward one page. pageIndex is capped at 1: on page 1 a tap leaves everything
	 * unchanged except the log line.
	 */
	protected void nextPage() {
		Gdx.app.log(TAG, "Region Right Arrow touched");
		if (pageIndex < 1) {
			pageIndex += 1;
			refreshPage();
		}
	}

	/**
	 * Cross-fades to the page already stored in pageIndex. Right away, the buttons and the other
	 * page's actors fade out and the page label text changes. After fadeOutDuration, a runnable on
	 * the page label rewrites the captions and fades the new content in.
	 */
	private void refreshPage() {
		// Clear button actions
		buttonOne.clearActions();
		// Clearing first stops a fade left over from a quick earlier flip. Clearing the page label
		// also cancels its pending runnable, so only the runnable of the latest flip ever fires.
		buttonTwo.clearActions();
		buttonThree.clearActions();
		buttonFour.clearActions();
		buttonFive.clearActions();
		buttonSix.clearActions();
		buttonSeven.clearActions();
		buttonEight.clearActions();

		// Clear page label actions
		pageLabel.clearActions();

		// Set actions for buttons
		buttonOne.addAction(Actions.fadeOut(fadeOutDuration));
		buttonTwo.addAction(Actions.fadeOut(fadeOutDuration));
		buttonThree.addAction(Actions.fadeOut(fadeOutDuration));
		buttonFour.addAction(Actions.fadeOut(fadeOutDuration));
		buttonFive.addAction(Actions.fadeOut(fadeOutDuration));
		buttonSix.addAction(Actions.fadeOut(fadeOutDuration));
		buttonSeven.addAction(Actions.fadeOut(fadeOutDuration));
		buttonEight.addAction(Actions.fadeOut(fadeOutDuration));

		// Set the page label and fade out the other page's actors
		if (pageIndex == 0) {
			pageLabel.setText(game.textLoader.getText(game, 4));

			// Fade out page two actors
			for (ImageActor actor : pageTwoActors) {
				actor.clearActions();
				actor.addAction(Actions.fadeOut(fadeOutDuration));
			}
		} else if (pageIndex == 1) {
			pageLabel.setText(game.textLoader.getText(game, 5));

			// Fade out page one actors
			for (ImageActor actor : pageOneActors) {
				actor.clearActions();
				actor.addAction(Actions.fadeOut(fadeOutDuration));
			}
		}

		// Add actor actions
		pageLabel.addAction(Actions.sequence(Actions.delay(fadeOutDuration), Actions.run(new Runnable() {
			@Override
			public void run() {
				// pageIndex is read when the runnable fires, not when it was scheduled. It matches
				// the latest flip because older runnables were cleared.
				if (pageIndex == 0) {
					// Each caption and alignment is set on both branches here, unlike in the
					// constructor, so a button never keeps the other page's caption or alignment.
					if (choice0) {
						buttonOne.align(Align.top);
						buttonOne.setText(game.textLoader.getText(game, 6));

					} else {
						buttonOne.align(Align.center);
						buttonOne.setText(game.textLoader.getText(game, 1));
					}

					if (choice1) {
						buttonTwo.align(Align.center);
						buttonTwo.setText(game.textLoader.getText(game, 7));
					} else {
						buttonTwo.align(Align.center);
						buttonTwo.setText(game.textLoader.getText(game, 1));
					}

					if (choice2) {
						buttonThree.align(Align.top);
						buttonThree.setText(game.textLoader.getText(game, 8));

					} else {
						buttonThree.align(Align.center);
						buttonThree.setText(game.textLoader.getText(game, 1));
					}

					if (choice3) {
						buttonFour.align(Align.center);
						buttonFour.setText(game.textLoader.getText(game, 9));
					} else {
						buttonFour.align(Align.center);
						buttonFour.setText(game.textLoader.getText(game, 1));
					}

					if (choice4) {
						buttonFive.align(Align.top);
						buttonFive.setText(game.textLoader.getText(game, 10));

					} else {
						buttonFive.align(Align.center);
						buttonFive.setText(game.textLoader.getText(game, 1));
					}

					if (choice5) {
						buttonSix.align(Align.top);
						buttonSix.setText(game.textLoader.getText(game, 11));
					} else {
						buttonSix.align(Align.center);
						buttonSix.setText(game.textLoader.getText(game, 1));
					}

					if (choice6) {
						buttonSeven.align(Align.center);
						buttonSeven.setText(game.textLoader.getText(game, 12));
					} else {
						buttonSeven.align(Align.center);
						buttonSeven.setText(game.textLoader.getText(game, 1));
					}

					if (choice7) {
						buttonEight.align(Align.top);
						buttonEight.setText(game.textLoader.getText(game, 13));
					} else {
						buttonEight.align(Align.center);
						buttonEight.setText(game.textLoader.getText(game, 1));
					}

					// Text 4 labels page one. The page-two branch leaves the text 5 set when the
					// flip began.
					pageLabel.setText(game.textLoader.getText(game, 4));

					// Fade in page one actors
					for (ImageActor actor : pageOneActors) {
						// The incoming actors may still be fading out from an earlier flip, so
						// their actions are cleared before the delayed fade-in starts.
						actor.clearActions();
						actor.addAction(
								Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
					}
				} else if (pageIndex == 1) {
					// Page two takes its captions from flags 8 to 15 with texts 14 to 21, and text
					// 1 for a locked slot.
					if (choice8) {
						buttonOne.align(Align.top);
						buttonOne.setText(game.textLoader.getText(game, 14));
					} else {
						buttonOne.align(Align.center);
						buttonOne.setText(game.textLoader.getText(game, 1));
					}

					if (choice9) {
						buttonTwo.align(Align.center);
						buttonTwo.setText(game.textLoader.getText(game, 15));
					} else {
						buttonTwo.align(Align.center);
						buttonTwo.setText(game.textLoader.getText(game, 1));
					}

					if (choice10) {
						buttonThree.align(Align.top);
						buttonThree.setText(game.textLoader.getText(game, 16));
					} else {
						buttonThree.align(Align.center);
						buttonThree.setText(game.textLoader.getText(game, 1));
					}

					if (choice11) {
						buttonFour.align(Align.center);
						buttonFour.setText(game.textLoader.getText(game, 17));
					} else {
						buttonFour.align(Align.center);
						buttonFour.setText(game.textLoader.getText(game, 1));
					}

					if (choice12) {
						buttonFive.align(Align.center);
						buttonFive.setText(game.textLoader.getText(game, 18));
					} else {
						buttonFive.align(Align.center);
						buttonFive.setText(game.textLoader.getText(game, 1));
					}

					if (choice13) {
						buttonSix.align(Align.top);
						buttonSix.setText(game.textLoader.getText(game, 19));
					} else {
						buttonSix.align(Align.center);
						buttonSix.setText(game.textLoader.getText(game, 1));
					}

					if (choice14) {
						buttonSeven.align(Align.center);
						buttonSeven.setText(game.textLoader.getText(game, 20));
					} else {
						buttonSeven.align(Align.center);
						buttonSeven.setText(game.textLoader.getText(game, 1));
					}

					if (choice15) {
						buttonEight.align(Align.center);
						buttonEight.setText(game.textLoader.getText(game, 21));
					} else {
						buttonEight.align(Align.center);
						buttonEight.setText(game.textLoader.getText(game, 1));
					}

					// Fade in page two actors
					for (ImageActor actor : pageTwoActors) {
						actor.clearActions();
						actor.addAction(
								Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
					}
				}

				// The buttons fade back in on the same delay and duration as the slot images, so
				// captions and images come back together.
				buttonOne.addAction(Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
				buttonTwo.addAction(Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
				buttonThree.addAction(Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
				buttonFour.addAction(Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
				buttonFive.addAction(Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
				buttonSix.addAction(Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
				buttonSeven.addAction(Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));
				buttonEight.addAction(Actions.sequence(Actions.delay(fadeInDelay), Actions.fadeIn(fadeInDuration)));

			}
		})));
	}

	/**
	 * Touches outside the arrow and status regions are only logged.
	 */
	protected void onNoRegionTouched() {
		Gdx.app.log(TAG, "Region none touched");
	}

	/**
	 * Intentionally empty: all setup happens in the constructor.
	 */
	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		// Clears to opaque black before the background is drawn.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The background and arrows are drawn with the game's shared batch and camera, not this
		// screen's stage.
		game.stageCamera.update();
		// The origin of the Screen coordinate system is top-left, requires positions flipped along Y axis
		game.gameBatch.begin();
		// Background stretched over the whole virtual area.
		game.gameBatch.draw(game.instructionsRegion, 0, 0, game.VIEWPORT_WIDTH, game.VIEWPORT_HEIGHT);
		if (pageIndex == 0) {
			// Y flip for the top-left-origin region: drawY = VIEWPORT_HEIGHT - imageHeight -
			// region.y. For example, a height of 480, a 64-pixel arrow and region.y = 400 give
			// drawY = 16. Only the arrow that leads to the other page is drawn.
			game.gameBatch.draw(rightArrow, rightArrowPosition.x, game.VIEWPORT_HEIGHT - rightArrow.getRegionHeight() - rightArrowPosition.y);
		} else if (pageIndex == 1) {
			game.gameBatch.draw(leftArrow, leftArrowPosition.x, game.VIEWPORT_HEIGHT - leftArrow.getRegionHeight() - leftArrowPosition.y);
		}
		game.gameBatch.end();

		// Debug overlay: red outlines of every screen region, drawn with the game batch's
		// projection so they line up with the background.
		if (game.debugMode) {
			game.debugRenderer.setProjectionMatrix(game.gameBatch.getProjectionMatrix());
			game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.debugRenderer.setColor(1f, 0, 0, 1f);
			// The same flip as for the arrows, but using the region's own height instead of an
			// image height.
			for (Rectangle screenRegion : game.screenRegions) {
				// The origin of the Screen coordinate system is top-left, requires positions flipped along Y axis
				game.debugRenderer.rect(screenRegion.x,
						(float) game.VIEWPORT_HEIGHT - screenRegion.y - screenRegion.height, screenRegion.width,
						screenRegion.height);
			}
			game.debugRenderer.end();
		}

		// The screen stage holds the slot images, labels and buttons, and act advances their fade
		// actions.
		camera.update();
		stage.act(delta);
		stage.draw();

		// The game's UI stage is updated and drawn last, so it appears above this screen.
		game.uiCamera.update();
		game.stage.act(delta);
		game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// The screen stage's viewport is the same FitViewport object. The second update with true
		// re-centres its camera on the virtual area.
		viewport.update(width, height);
		stage.getViewport().update(width, height, true);
		// The shared game viewport and UI stage are resized here too, because this screen draws
		// with them.
		game.gameViewport.update(width, height);
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		// Reloads the game's resources after the app returns from the background.
		game.resourceLoader.refresh(game);
	}

	@Override
	public void hide() {
		// The screen's two atlases are released from the asset manager, which loaded them.
		game.assetManager.unload("screens/instructions.atlas");
		game.assetManager.unload("screens/instructions2.atlas");

		if (secondAtlas != null) {
			secondAtlas.dispose();
		}

		// The hand icon and message label become usable again for the next screen.
		game.handIcon.setTouchable(Touchable.enabled);
		game.handIcon.setVisible(true);
		game.messageLabel.setVisible(true);

		// The batch and stage are disposed here, not in dispose, so hide ends this instance's
		// life.
		batch.dispose();
		stage.dispose();
		dispose();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// Restores this screen's multiplexer as the active input processor.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void saveState() {
		// Saving passes the whole game object to saveAudioSettings, where the hint toggle held in
		// game.soundSettings is kept.
		game.saveManager.saveAudioSettings(game);
	}
}
