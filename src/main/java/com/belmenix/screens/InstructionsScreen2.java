/*
 * Builds and runs a three-page instructions screen on a libGDX scene2d Stage. The constructor
 * loads two texture atlases and reads the screen regions and dialogue entries numbered 807. It
 * builds image actors and text buttons, groups them per page, and leaves only page one visible.
 * The arrow listeners call showPreviousPage or showNextPage, which move page and previousPage and
 * then call updatePage to fade the old page out and the new page in, re-enabling the arrows only
 * once that animation ends. render draws the shared background, this screen's stage and then the
 * game's shared stage, and hide releases the atlases, batch and stage and restores the shared UI
 * it hid.
 */
package com.belmenix.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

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
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.belmenix.ui.UiStyles;
import com.belmenix.actors.ImageActor;
import com.belmenix.core.LabelFactory;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Implements SavableScreen, so besides the usual Screen callbacks it provides activateInput and
 * saveState; saveState keeps nothing, so a new instance always starts on page one.
 */
public class InstructionsScreen2 implements SavableScreen {

    /**
     * Log tag used by every Gdx.app.log call in this class, including the debug dump of screen
     * regions.
     */
    public static final String TAG = InstructionsScreen2.class.getName();

    // load status
    private boolean loaded = false;

    // page switching
    private int page = 0;
    /**
     * Page that was showing before the latest arrow touch; updatePage reads it to choose which
     * groups fade out, while page chooses which groups fade in.
     */
    private int previousPage = 0;

    // tweening style parameters
    private float fadeOutDuration = 0.4f;
    /**
     * Timing shared by every transition: the incoming page waits fadeOutDuration + fadeDelay = 0.5
     * s, then fades in for 0.4 s, so it is fully shown after 0.9 s, which is also when the arrows
     * become touchable again.
     */
    private float fadeInDuration = 0.4f;
    private float fadeDelay = 0.1f;

    /**
     * Shared game object; this screen reads its asset manager, regions, text table, cameras and
     * shared stage, and writes screenRegions, textTable, firstAtlas, background and inputAdapter
     * on it.
     */
    final WhatLiesUndergroundGame game;

    /**
     * Batch and stage belong to this screen alone and are disposed in hide; the shared background
     * uses game.batch instead.
     */
    private SpriteBatch batch;
    private OrthographicCamera camera;
    private FitViewport viewport;
    private Stage stage;

    /**
     * Holds the icons and arrows; unlike the first atlas it is not stored on the game object.
     */
    private TextureAtlas secondAtlas;
    private ImageActor backButtonA;
    private ImageActor backButtonB;
    private ImageActor rightArrowTop;
    private ImageActor menuButton;
    private ImageActor handKeyOne;
    private ImageActor handKeyTwo;
    private ImageActor handIcon;
    private ImageActor keySelected;
    private ImageActor leftArrow;
    private ImageActor rightArrow;
    private ImageActor magnifier;
    private ImageActor magnifierPlus;
    private ImageActor magnifierMinus;

    private Label titleLabel;
    private TextButton pageOneButtonA;
    private TextButton pageOneButtonB;
    private TextButton pageOneButtonC;
    private TextButton pageOneButtonD;
    private TextButton pageTwoButtonA;
    private Label textLabel;
    private TextButton pageTwoButtonB;
    private TextButton pageTwoButtonC;
    private TextButton pageTwoButtonD;
    private TextButton pageTwoButtonE;
    private TextButton pageThreeButtonA;
    private TextButton pageThreeButtonB;
    private TextButton pageThreeButtonC;
    private TextButton pageThreeButtonD;
    private TextButton pageThreeButtonE;

    /**
     * Per-page groups that updatePage walks as units; the list an actor is in decides which page
     * it fades in and out with.
     */
    private Array<TextButton> pageOneButtons;
    private Array<TextButton> pageTwoButtons;
    private Array<TextButton> pageThreeButtons;

    private Array<ImageActor> pageOneRegions;
    private Array<ImageActor> pageTwoRegions;
    private Array<ImageActor> pageThreeRegions;

    private InputMultiplexer inputMultiplexer;

    public InstructionsScreen2(final WhatLiesUndergroundGame game) {

        this.game = game;

        // load the atlas
        game.assetManager.load("screens/instructions.atlas", TextureAtlas.class);
        game.assetManager.load("screens/instructions2.atlas", TextureAtlas.class);
        // update() only advances the load queue by one step, so the atlases are not usable until
        // finishLoading runs further down.
        game.assetManager.update();

        // set game hence screen startup conditions
        game.messageLabel.setVisible(false);
        // The shared back button and hand icon are made untouchable and hidden so they cannot
        // react while instructions are shown; hide turns the hand icon and message label back on.
        game.backButton.setTouchable(Touchable.disabled);
        game.backButton.clearActions();
        game.backButton.setVisible(false);
        game.setBackButtonState(false, false, 800);
        game.handIcon.setTouchable(Touchable.disabled);
        game.handIcon.clearActions();
        game.handIcon.setVisible(false);
        page = 0;

        // local screen startup
        batch = new SpriteBatch();  // batch used by this screen's stage
        camera = new OrthographicCamera(game.VIEW_WIDTH, game.VIEW_HEIGHT);
        viewport = new FitViewport(game.VIEW_WIDTH, game.VIEW_HEIGHT, camera);
        // Centres the camera on half the view size so world (0,0) sits at the bottom-left corner,
        // matching the background drawn at 0,0 with full view size.
        camera.position.set(game.VIEW_WIDTH * 0.5f, 0.5f * game.VIEW_HEIGHT, 0);
        stage = new Stage(viewport, batch); // renders buttons and secondAtlas regions

        // give game access to screeen regions and text
        game.screenRegions = game.screenHelper.loadRegions(807);
        game.textTable = game.screenHelper.loadDialogue(game, 807);

        // Blocks until both queued atlases are loaded so the get calls that follow cannot fail
        // because loading has not finished.
        game.assetManager.finishLoading();
        game.firstAtlas = game.assetManager.get("screens/instructions.atlas", TextureAtlas.class);
        secondAtlas = game.assetManager.get("screens/instructions2.atlas", TextureAtlas.class);
        game.background = game.firstAtlas.findRegion("instructions");

        // screen region images
        TextureRegion backA = secondAtlas.findRegion("back");
        Rectangle backAScreenRect = game.screenRegions.get(1);
        backButtonA = new ImageActor(backA, backAScreenRect);

        // Reuses the same "back" region as backButtonA with its own actor and rectangle, so the
        // same picture can appear on page one (region 1) and page three (region 10).
        TextureRegion backB = secondAtlas.findRegion("back");
        Rectangle backBScreenRect = game.screenRegions.get(10);
        backButtonB = new ImageActor(backB, backBScreenRect);

        TextureRegion rightA = secondAtlas.findRegion("rightarrow");
        Rectangle rightAScreenRect = game.screenRegions.get(0);
        rightArrowTop = new ImageActor(rightA, rightAScreenRect);

        TextureRegion menu = secondAtlas.findRegion("menu");
        Rectangle menuScreenRect = game.screenRegions.get(2);
        menuButton = new ImageActor(menu, menuScreenRect);

        TextureRegion hand1 = secondAtlas.findRegion("handkey1");
        Rectangle hand1ScreenRect = game.screenRegions.get(4);
        handKeyOne = new ImageActor(hand1, hand1ScreenRect);

        TextureRegion hand2 = secondAtlas.findRegion("handkey2");
        Rectangle hand2ScreenRect = game.screenRegions.get(9);
        handKeyTwo = new ImageActor(hand2, hand2ScreenRect);

        TextureRegion hand = secondAtlas.findRegion("hand");
        Rectangle handScreenRect = game.screenRegions.get(5);
        handIcon = new ImageActor(hand, handScreenRect);

        TextureRegion keyS = secondAtlas.findRegion("keyselected");
        Rectangle keySScreenRect = game.screenRegions.get(6);
        keySelected = new ImageActor(keyS, keySScreenRect);

        TextureRegion leftA = secondAtlas.findRegion("leftarrow");
        Rectangle leftAScreenRect = game.screenRegions.get(8);
        leftArrow = new ImageActor(leftA, leftAScreenRect);

        TextureRegion rightB = secondAtlas.findRegion("rightarrow");
        Rectangle rightBScreenRect = game.screenRegions.get(3);
        rightArrow = new ImageActor(rightB, rightBScreenRect);

        TextureRegion mag = secondAtlas.findRegion("magnifier");
        Rectangle magScreenRect = game.screenRegions.get(7);
        magnifier = new ImageActor(mag, magScreenRect);

        TextureRegion magP = secondAtlas.findRegion("magnifierplus");
        Rectangle magPScreenRect = game.screenRegions.get(11);
        magnifierPlus = new ImageActor(magP, magPScreenRect);

        TextureRegion magM = secondAtlas.findRegion("magnifierminus");
        Rectangle magMScreenRect = game.screenRegions.get(12);
        magnifierMinus = new ImageActor(magM, magMScreenRect);

        // Returning true from touchDown marks the event handled, so the stage reports the touch as
        // consumed and the multiplexer does not pass it on to game.inputAdapter.
        leftArrow.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                showPreviousPage();

                return true;

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }

        });

        rightArrow.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                showNextPage();

                return true;

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

            }

        });

        // The font must be loaded before any label or button below is created with it.
        LabelFactory.instance.loadDsFont(game);  // load font
        // Title sits in region 13 and is never faded by page changes, so it stays visible on all
        // three pages.
        titleLabel = LabelFactory.instance.createFlippedLabel(UiStyles.labelStyle, game, game.textTable.getText(game, 0), game.screenRegions.get(13), 1, 1);
        // The field passed in is still null here; createButton's return value is what gets stored
        // and added to the stage.
        pageOneButtonA = game.achievementManager.createButton(game, pageOneButtonA, game.textTable.getText(game, 1), 1, game.screenRegions.get(14));
        pageOneButtonB = game.achievementManager.createButton(game, pageOneButtonB, game.textTable.getText(game, 2), 1, game.screenRegions.get(15));
        pageOneButtonC = game.achievementManager.createButton(game, pageOneButtonC, game.textTable.getText(game, 3), 1, game.screenRegions.get(16));
        pageOneButtonD = game.achievementManager.createButton(game, pageOneButtonD, game.textTable.getText(game, 4), 1, game.screenRegions.get(17));
        pageTwoButtonA = game.achievementManager.createButton(game, pageTwoButtonA, game.textTable.getText(game, 5), 1, game.screenRegions.get(19));
        // One label shared by all pages; updatePage swaps its text between entries 14, 15 and 16
        // for pages one, two and three.
        textLabel = LabelFactory.instance.createFlippedLabel(UiStyles.labelStyle, game, game.textTable.getText(game, 14), game.screenRegions.get(18), 1, 1);
        pageTwoButtonB = game.achievementManager.createButton(game, pageTwoButtonB, game.textTable.getText(game, 6), 1, game.screenRegions.get(20));
        pageTwoButtonC = game.achievementManager.createButton(game, pageTwoButtonC, game.textTable.getText(game, 7), 1, game.screenRegions.get(21));
        pageTwoButtonD = game.achievementManager.createButton(game, pageTwoButtonD, game.textTable.getText(game, 8), 1, game.screenRegions.get(22));
        pageTwoButtonE = game.achievementManager.createButton(game, pageTwoButtonE, game.textTable.getText(game, 9), 1, game.screenRegions.get(23));
        // Uses text entry 7, the same entry as pageTwoButtonC, but at its own region 24.
        pageThreeButtonA = game.achievementManager.createButton(game, pageThreeButtonA, game.textTable.getText(game, 7), 1, game.screenRegions.get(24));
        pageThreeButtonB = game.achievementManager.createButton(game, pageThreeButtonB, game.textTable.getText(game, 10), 1, game.screenRegions.get(25));
        pageThreeButtonC = game.achievementManager.createButton(game, pageThreeButtonC, game.textTable.getText(game, 11), 1, game.screenRegions.get(26));
        pageThreeButtonD = game.achievementManager.createButton(game, pageThreeButtonD, game.textTable.getText(game, 12), 1, game.screenRegions.get(27));
        pageThreeButtonE = game.achievementManager.createButton(game, pageThreeButtonE, game.textTable.getText(game, 13), 1, game.screenRegions.get(28));

        pageOneButtons = new Array<>();
        pageTwoButtons = new Array<>();
        pageThreeButtons = new Array<>();
        pageOneRegions = new Array<>();
        pageTwoRegions = new Array<>();
        pageThreeRegions = new Array<>();

        pageOneButtons.add(pageOneButtonA);
        pageOneButtons.add(pageOneButtonB);
        pageOneButtons.add(pageOneButtonC);
        pageOneButtons.add(pageOneButtonD);

        pageTwoButtons.add(pageTwoButtonA);
        pageTwoButtons.add(pageTwoButtonB);
        pageTwoButtons.add(pageTwoButtonC);
        pageTwoButtons.add(pageTwoButtonD);
        pageTwoButtons.add(pageTwoButtonE);

        pageThreeButtons.add(pageThreeButtonA);
        pageThreeButtons.add(pageThreeButtonB);
        pageThreeButtons.add(pageThreeButtonC);
        pageThreeButtons.add(pageThreeButtonD);
        pageThreeButtons.add(pageThreeButtonE);

        pageOneRegions.add(rightArrowTop);
        pageOneRegions.add(backButtonA);
        pageOneRegions.add(menuButton);

        pageTwoRegions.add(handKeyOne);
        pageTwoRegions.add(handIcon);
        pageTwoRegions.add(keySelected);
        pageTwoRegions.add(magnifier);

        pageThreeRegions.add(handKeyTwo);
        pageThreeRegions.add(backButtonB);
        pageThreeRegions.add(magnifierPlus);
        pageThreeRegions.add(magnifierMinus);

        // Actors added later are drawn on top and are hit-tested first, so the arrows, added last,
        // win over any overlapping button or icon.
        stage.addActor(titleLabel);
        stage.addActor(pageOneButtonA);
        stage.addActor(pageOneButtonB);
        stage.addActor(pageOneButtonC);
        stage.addActor(pageOneButtonD);
        stage.addActor(pageTwoButtonA);
        stage.addActor(textLabel);
        stage.addActor(pageTwoButtonB);
        stage.addActor(pageTwoButtonC);
        stage.addActor(pageTwoButtonD);
        stage.addActor(pageTwoButtonE);
        stage.addActor(pageThreeButtonA);
        stage.addActor(pageThreeButtonB);
        stage.addActor(pageThreeButtonC);
        stage.addActor(pageThreeButtonD);
        stage.addActor(pageThreeButtonE);

        stage.addActor(rightArrowTop);
        stage.addActor(backButtonA);
        stage.addActor(menuButton);
        stage.addActor(handKeyOne);
        stage.addActor(handIcon);
        stage.addActor(keySelected);
        stage.addActor(magnifier);
        stage.addActor(handKeyTwo);
        stage.addActor(backButtonB);
        stage.addActor(magnifierPlus);
        stage.addActor(magnifierMinus);

        stage.addActor(leftArrow);
        stage.addActor(rightArrow);

        // transparent out
        for (TextButton tb : pageTwoButtons) {
            tb.addAction(Actions.alpha(0));
        }

        for (TextButton tb : pageThreeButtons) {
            tb.addAction(Actions.alpha(0));
        }

        for (ImageActor ia : pageTwoRegions) {
            ia.addAction(Actions.alpha(0));
        }

        for (ImageActor ia : pageThreeRegions) {
            ia.addAction(Actions.alpha(0));
        }

        // Page one has no previous page, so the left arrow starts hidden and untouchable while the
        // right arrow is shown and enabled.
        leftArrow.addAction(Actions.alpha(0));
        leftArrow.setTouchable(Touchable.disabled);
        rightArrow.addAction(Actions.alpha(1));
        rightArrow.setTouchable(Touchable.enabled);

        // set up some inputs for this screen
        inputMultiplexer = new InputMultiplexer();
        // Order of processors decides who sees a touch first: the shared game stage, then this
        // screen's stage, then the catch-all adapter, which only receives touches that neither
        // stage handled.
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);  // screen buttons
        inputMultiplexer.addProcessor(stage);  // region buttons

        // Catch-all processor stored on the game object: it consumes every touch that reaches it,
        // and its touchDown reports that no region was hit.
        game.inputAdapter = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {

                onNoRegionTouched();
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return true;
            }
        };
        inputMultiplexer.addProcessor(game.inputAdapter);  // no screen region touch

        // In debug mode each loaded region rectangle is logged once so the layout can be checked
        // against the red outlines drawn in render.
        if (game.debugMode) {
            for (Rectangle rect : game.screenRegions) {
                Gdx.app.log(TAG, "screenRegion: " + rect.toString());
            }
        }

        // Makes sure the title, page-one buttons and text label are fully opaque on the first
        // frame.
        titleLabel.addAction(Actions.alpha(1));
        pageOneButtonA.addAction(Actions.alpha(1));
        pageOneButtonB.addAction(Actions.alpha(1));
        pageOneButtonC.addAction(Actions.alpha(1));
        pageOneButtonD.addAction(Actions.alpha(1));
        textLabel.addAction(Actions.alpha(1));

    }

    /**
     * Both arrows are disabled at once so a second touch cannot start a new transition while the
     * current one is still running; only the delayed run actions queued by updatePage enable them
     * again.
     */
    protected void showPreviousPage() {

        leftArrow.setTouchable(Touchable.disabled);  // on page change disable arrows until animation complete
        rightArrow.setTouchable(Touchable.disabled);
        Gdx.app.log(TAG, "Region Left Arrow touched");

        // play fade out animation for current page
        previousPage = page;
        // Page is clamped at 0, and updatePage runs only when the page actually changes.
        if (page > 0) {
            page--;
            updatePage();
        }

    }

    /**
     * Same flow as showPreviousPage in the other direction, with page capped at 2, the last of the
     * three pages.
     */
    protected void showNextPage() {

        leftArrow.setTouchable(Touchable.disabled);  // on page change disable arrows until animation complete
        rightArrow.setTouchable(Touchable.disabled);
        Gdx.app.log(TAG, "Region Right Arrow touched");

        // play fade out animation for old page
        previousPage = page;
        if (page < 2) {
            page++;
            updatePage();
        }

    }

    /**
     * Works in two phases. First, depending on previousPage, the old page's buttons and icons fade
     * out over fadeOutDuration while the other two pages snap to alpha 0; clearActions cancels any
     * fade still pending from an earlier transition. Then, depending on page, the new page's
     * groups are cleared again and given a delayed fade-in, and a run action on rightArrow
     * re-enables the right arrows after the full 0.9 s. Example: going from page 0 to 1, the
     * page-one items fade out by 0.4 s, the page-two items start at 0.5 s, and both arrows become
     * touchable at 0.9 s.
     */
    private void updatePage() {

        if (previousPage == 0) {

            // fade out page one, hide the other pages
            for (TextButton tb : pageOneButtons) {
                tb.clearActions();
                tb.addAction(Actions.fadeOut(fadeOutDuration));
            }

            for (TextButton tb : pageTwoButtons) {
                tb.clearActions();
                tb.addAction(Actions.alpha(0));
            }

            for (TextButton tb : pageThreeButtons) {
                tb.clearActions();
                tb.addAction(Actions.alpha(0));
            }

            for (ImageActor ia : pageOneRegions) {
                ia.clearActions();
                ia.addAction(Actions.fadeOut(fadeOutDuration));
            }

            for (ImageActor ia : pageTwoRegions) {
                ia.clearActions();
                ia.addAction(Actions.alpha(0));
            }

            for (ImageActor ia : pageThreeRegions) {
                ia.clearActions();
                ia.addAction(Actions.alpha(0));
            }
        }
        else if (previousPage == 1) {

            // fade out page two, hide the other pages
            for (TextButton tb : pageOneButtons) {
                tb.clearActions();
                tb.addAction(Actions.alpha(0));
            }

            for (TextButton tb : pageTwoButtons) {
                tb.clearActions();
                tb.addAction(Actions.fadeOut(fadeOutDuration));
            }

            for (TextButton tb : pageThreeButtons) {
                tb.clearActions();
                tb.addAction(Actions.alpha(0));
            }

            for (ImageActor ia : pageOneRegions) {
                ia.clearActions();
                ia.addAction(Actions.alpha(0));
            }

            for (ImageActor ia : pageTwoRegions) {
                ia.clearActions();
                ia.addAction(Actions.fadeOut(fadeOutDuration));
            }

            for (ImageActor ia : pageThreeRegions) {
                ia.clearActions();
                ia.addAction(Actions.alpha(0));
            }
        }
        else if (previousPage == 2) {

            // fade out page three, hide the other pages
            for (TextButton tb : pageOneButtons) {
                tb.clearActions();
                tb.addAction(Actions.alpha(0));
            }

            for (TextButton tb : pageTwoButtons) {
                tb.clearActions();
                tb.addAction(Actions.alpha(0));
            }

            for (TextButton tb : pageThreeButtons) {
                tb.clearActions();
                tb.addAction(Actions.fadeOut(fadeOutDuration));
            }

            for (ImageActor ia : pageOneRegions) {
                ia.clearActions();
                ia.addAction(Actions.alpha(0));
            }

            for (ImageActor ia : pageTwoRegions) {
                ia.clearActions();
                ia.addAction(Actions.alpha(0));
            }

            for (ImageActor ia : pageThreeRegions) {
                ia.clearActions();
                ia.addAction(Actions.fadeOut(fadeOutDuration));
            }
        }

        // This alpha(0) and the alpha(1) added below are both instant actions that apply on the
        // next stage act, in that order, so the label ends fully opaque with its new text.
        textLabel.addAction(Actions.alpha(0));

        // do transition in
        if (page == 0) {

            // arrows
            leftArrow.addAction(Actions.alpha(0));
            rightArrow.addAction(Actions.alpha(1));

            // label
            textLabel.setText(game.textTable.getText(game, 14));
            textLabel.addAction(Actions.alpha(1));

            for (TextButton tb : pageOneButtons) {
                tb.clearActions();
                tb.addAction(sequence(
                        delay(fadeOutDuration + fadeDelay),
                        fadeIn(fadeInDuration)));
            }

            for (ImageActor ia: pageOneRegions) {
                ia.clearActions();
                ia.addAction(sequence(
                        delay(fadeOutDuration + fadeDelay),
                        Actions.fadeIn(fadeInDuration)));
            }

            // Only the right arrow is re-enabled here, because page one has no previous page.
            rightArrow.addAction(sequence(
                    delay(fadeOutDuration + fadeDelay + fadeInDuration),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            rightArrow.setTouchable(Touchable.enabled);
                    }
            })));

        }
        else if (page == 1) {

            // arrows
            leftArrow.addAction(Actions.alpha(1));
            rightArrow.addAction(Actions.alpha(1));

            // label
            textLabel.setText(game.textTable.getText(game, 15));
            textLabel.addAction(Actions.alpha(1));

            for (TextButton tb : pageTwoButtons) {
                tb.clearActions();
                tb.addAction(sequence(
                        delay(fadeOutDuration + fadeDelay),
                        fadeIn(fadeInDuration)));
            }

            for (ImageActor ia: pageTwoRegions) {
                ia.clearActions();
                ia.addAction(sequence(
                        delay(fadeOutDuration + fadeDelay),
                        Actions.fadeIn(fadeInDuration)));
            }

            rightArrow.addAction(sequence(
                    delay(fadeOutDuration + fadeDelay + fadeInDuration),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            leftArrow.setTouchable(Touchable.enabled);
                            rightArrow.setTouchable(Touchable.enabled);
                        }
                    })));

        }
        else if (page == 2) {

            // arrows
            leftArrow.addAction(Actions.alpha(1));
            // The last page hides the right arrow, yet the run action is still attached to it;
            // actions on a transparent actor still run, so the left arrow is enabled after 0.9 s.
            rightArrow.addAction(Actions.alpha(0));

            // label
            textLabel.setText(game.textTable.getText(game, 16));
            textLabel.addAction(Actions.alpha(1));

            for (TextButton tb : pageThreeButtons) {
                tb.clearActions();
                tb.addAction(sequence(
                        delay(fadeOutDuration + fadeDelay),
                        fadeIn(fadeInDuration)));
            }

            for (ImageActor ia: pageThreeRegions) {
                ia.clearActions();
                ia.addAction(sequence(
                        delay(fadeOutDuration + fadeDelay),
                        Actions.fadeIn(fadeInDuration)));
            }

            rightArrow.addAction(sequence(
                    delay(fadeOutDuration + fadeDelay + fadeInDuration),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            leftArrow.setTouchable(Touchable.enabled);
                        }
                    })));
        }
    }

    /**
     * Called by game.inputAdapter for touches that neither stage handled; it only writes a log
     * line.
     */
    protected void onNoRegionTouched() {

        Gdx.app.log(TAG, "Region none touched");

    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {

        // Clears to opaque black before the background, the debug outlines, this screen's stage
        // and then the shared stage are drawn in that order, so later layers cover earlier ones.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // render background
        game.stageCamera.update();
        game.batch.begin();
        game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        game.batch.end();

        if (game.debugMode ) {
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1.0f, 0.0f, 0.0f, 1.0f);
            for (Rectangle rect : game.screenRegions) {
                // Region rectangles use a top-left origin, so y is flipped for drawing: with a
                // view height of 600, a rectangle at y = 100 with height 50 is drawn from y = 450.
                game.shapeRenderer.rect(rect.x, game.VIEW_HEIGHT - rect.y - rect.height, rect.width, rect.height);
            }
            game.shapeRenderer.end();
        }

        // draw screen elements
        camera.update();
        // This screen's stage is drawn before the shared game stage, so the shared UI appears on
        // top of the instruction actors.
        stage.act(delta);
        stage.draw();

        // draw universal screen elements
        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();

    }  // render

    @Override
    public void resize(int width, int height) {

        // resize this screen viewport
        viewport.update(width, height);
        // Same viewport as the line above; passing true also re-centres the camera on the world,
        // keeping the bottom-left origin set in the constructor.
        stage.getViewport().update(width, height, true);

        // resize universal screen viewport
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // On resume the screen helper shows the shared screen elements again; this screen restores
        // none of its own state here.
        game.screenHelper.showScreenElements(game);
    }

    @Override
    public void hide() {

        // dispose of assets
        game.assetManager.unload("screens/instructions.atlas");
        game.assetManager.unload("screens/instructions2.atlas");
        if (secondAtlas != null) {
            secondAtlas.dispose();
        }

        // return game input
        game.handIcon.setTouchable(Touchable.enabled);
        game.handIcon.setVisible(true);
        game.messageLabel.setVisible(true);

        // things to clean up - if exist
        if (batch != null) {
            batch.dispose();
        }
        if (stage != null) {
            stage.dispose();
        }

        dispose();

    }

    @Override
    public void dispose() {
    }

    @Override
    public void activateInput() {

        // Installs this screen's multiplexer again, for example after some other part of the game
        // has taken over input, keeping the order game stage, local stage, catch-all adapter.
        Gdx.input.setInputProcessor(inputMultiplexer);

    }

    @Override
    public void saveState() {
    }

}  // InstructionsScreen2
