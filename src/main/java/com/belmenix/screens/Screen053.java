/*
 * Runs screen 53, a set of drawers whose visible layers and touch targets change with four flags.
 * The two drawer flags start closed every time the screen is built and are never persisted. The
 * sheet and overlay flags live in a ScreenState for screen 53: it is created with false values on
 * the first visit, read back when the screen is restored, and rewritten by saveState. touchDown
 * picks a different group of regions depending on which drawer is open, and the handlers flip the
 * flags. render then draws the drawer, paper and overlay images from those same flags, using
 * region rectangles 8 through 11 as placement boxes. Collecting the overlay adds item 21 once.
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
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Screen 53 shows a set of drawers.
 *
 * State info:
 *   topDrawerOpen -- is the top drawer open? (not saved)
 *   bottomDrawerOpen -- is the bottom drawer open? (not saved)
 *   sheetTurnedBack -- has the sheet been turned back?
 *   overlayCollected -- has the overlay been collected?
 */
public class Screen053 implements SavableScreen {
    public static final String logTag = Screen053.class.getName();

    // Screen/scene-specific fields:
    private boolean restored = false;

    // Screen-specific fields:
    private boolean topDrawerOpen;
    /**
     * At most one drawer flag is true at a time. Opening the top drawer clears this flag, and the
     * bottom drawer can only be opened from the dispatch branch where both are closed.
     */
    private boolean bottomDrawerOpen;
    /**
     * Persisted flags. Turning the sheet back shows the paper and the overlay, and collecting the
     * overlay hides it and blocks a second item 21.
     */
    private boolean sheetTurnedBack;
    private boolean overlayCollected;
    /**
     * Per-screen saved state. Its screenData map holds the two persisted flags under the keys
     * written below.
     */
    private ScreenState state;

    private Vector2 overlayPosition;

    /**
     * Images layered over the background in render; findRegion returns null for a name missing
     * from the atlas.
     */
    private TextureRegion topDrawerRegion;
    private TextureRegion bottomDrawerRegion;
    private TextureRegion paperRegion;
    private TextureRegion overlayRegion;

    final WhatLiesUndergroundGame game;

    // Primary Scene2D input multiplexer:
    private InputMultiplexer inputMultiplexer;

    /**
     * Constructor for Screen.
     * @param game  Main game instance.
     */
    public Screen053(final WhatLiesUndergroundGame game) {
        this.game = game;

        // load the screen atlas:
        game.assetManager.load("screens/screen053.atlas", TextureAtlas.class);
        game.assetManager.update();

        // have we restored a saved state for this screen?
        restored = game.screenHelper.setUpGameScreen(game, 53);

        // state setup:
        setScreenNumber(53);
        // On a first visit, the flags are defaulted and the screen is marked visited. A state is
        // then fetched or created, seeded with both persisted flags and registered, so later
        // restores can read them.
        if (!restored) {
            topDrawerOpen = false;
            bottomDrawerOpen = false;
            sheetTurnedBack = false;
            overlayCollected = false;

            // new state haven't been here yet; initialize this screen's new state to defaults:
            ScreenStateStore.markVisited(game, 53);

            state = ScreenStateStore.getOrCreateState(game, 53);
            state.screenData.put("sheetTurnedBack", sheetTurnedBack);
            state.screenData.put("overlayCollected", overlayCollected);
            ScreenStateStore.addState(game, state);
        } else {
            // restored, so fetch the state:
            state = ScreenStateStore.findState(game, 53);

            // Drawers reopen closed on every visit, even if they were open when the player left.
            topDrawerOpen = false;  // always starts out closed
            bottomDrawerOpen = false;  // always starts out closed
            // Restores only the two flags that saveState writes.
            sheetTurnedBack = ScreenStateStore.getBoolean(state, "sheetTurnedBack");
            overlayCollected = ScreenStateStore.getBoolean(state, "overlayCollected");
        }

        game.screenHelper.prepare(game);

        // Bind back button now and toggle it active
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();

        // Same back-button arguments as screen 52.
        game.setBackButtonState(true, true, 51);

        // initialize screen from screen helper:
        game.screenRegions = game.screenHelper.getRegions(53);
        overlayPosition = new Vector2(game.screenRegions.get(10).x, game.screenRegions.get(10).y);

        game.textProvider = game.screenHelper.createTextProvider(game, 53);
        game.assetManager.finishLoading();

        // Safe to fetch only after finishLoading has completed the atlas load started at the top
        // of the constructor.
        game.atlas = game.assetManager.get("screens/screen053.atlas", TextureAtlas.class);
        game.background = game.atlas.findRegion("screen053");
        topDrawerRegion = game.atlas.findRegion("scr053-top-drawer");
        bottomDrawerRegion = game.atlas.findRegion("scr053-bottom-drawer");
        paperRegion = game.atlas.findRegion("scr053-paper");
        overlayRegion = game.atlas.findRegion("scr053-overlay");

        // incorporate the game stage into the primary input multiplexer:
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);

        // make game.stage the first input processor:
        inputMultiplexer.addProcessor(game.stage);

        // InputAdapter class that will handle our screen region touches:
        game.inputHandler = new InputAdapter() {
            // Three dispatch groups. With both drawers closed, regions 0 to 2 are live. With the
            // top drawer open, only 3 and 4 are. With the bottom drawer open, the order is 0, 5,
            // 6, 7, 10, so region 0 still works and opens the top drawer while closing the bottom
            // one. Region 10 is reached directly only where it lies outside regions 6 and 7,
            // because those are tested first.
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                Vector2 touchPoint = TouchPointMapper.toGamePoint(x, y, game);

                // the active regions depend on which drawer is open
                if (!topDrawerOpen && !bottomDrawerOpen) {
                    if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(0))) {
                        onRegion0Touched();
                    } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(1))) {
                        onRegion1Touched();
                    } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(2))) {
                        onRegion2Touched();
                    } else {
                        onRegionNoneTouched();
                    }
                } else if (topDrawerOpen) {
                    if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(3))) {
                        onRegion3Touched();
                    } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(4))) {
                        onRegion4Touched();
                    } else {
                        onRegionNoneTouched();
                    }
                } else if (bottomDrawerOpen) {
                    if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(0))) {
                        onRegion0Touched();
                    } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(5))) {
                        onRegion5Touched();
                    } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(6))) {
                        onRegion6Touched(touchPoint);
                    } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(7))) {
                        onRegion7Touched();
                    } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(10))) {
                        onRegion10Touched();
                    } else {
                        onRegionNoneTouched();
                    }
                }

                // Consumes every touch, including misses, so processors after this one never see
                // them.
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return true;
            }

        };
        inputMultiplexer.addProcessor(game.inputHandler);

        if (game.debugMode) {
            //log the screen regions
            for (Rectangle region : game.screenRegions) {
                Gdx.app.log(logTag, "screenRegion: " + region.toString());
            }
        }

        game.audio.play(game.audio.SOUND_ROOM_ENTER,false,0.1f);
        game.audio.play(game.audio.SOUND_ROOM_AMBIENCE,true, 0.1f);

        game.audio.loadWardrobeSounds();
    }

    /**
     * The message fades on every touch, but the drawer only opens with an empty hand.
     */
    protected void onRegion0Touched() {
        Gdx.app.log(logTag, "Region 0 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.audio.play(game.audio.SOUND_TOP_DRAWER_OPEN, 1.0f, 0.0f, 0.99f, 1.01f);
            topDrawerOpen = true;
            bottomDrawerOpen = false;
        }

        // just fade out
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }

    /**
     * The top flag needs no clearing here, because this handler is only reachable while both
     * drawers are closed.
     */
    protected void onRegion1Touched() {
        Gdx.app.log(logTag, "Region 1 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.audio.play(game.audio.SOUND_BOTTOM_DRAWER_OPEN, 1.0f, 0.0f, 0.99f, 1.01f);
            bottomDrawerOpen = true;
        }

        // just fade out
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }

    /**
     * Region 2 is live only while both drawers are closed and never changes state.
     */
    protected void onRegion2Touched() {
        Gdx.app.log(logTag, "Region 2 touched");

        // always ignore; just fade out
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }

    /**
     * Closing the top drawer returns dispatch to the all-closed group on the next touch.
     */
    protected void onRegion3Touched() {
        Gdx.app.log(logTag, "Region 3 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.audio.play(game.audio.SOUND_TOP_DRAWER_CLOSE, 1.0f, 0.0f, 0.99f, 1.01f);
            topDrawerOpen = false;
        }

        // just fade out
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }

    /**
     * Shows text 0 from inside the open top drawer, but only with an empty hand.
     */
    protected void onRegion4Touched() {
        Gdx.app.log(logTag, "Region 4 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {

            // show the drawer's message:
            game.messageLabel.addAction(Actions.alpha(0f));
            game.messageLabel.setText(game.textProvider.getText(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1f));

        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Closing the bottom drawer hides the paper and overlay in render, but leaves their persisted
     * flags as they are.
     */
    protected void onRegion5Touched() {
        Gdx.app.log(logTag, "Region 5 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            game.audio.play(game.audio.SOUND_BOTTOM_DRAWER_CLOSE, 1.0f, 0.0f, 0.99f, 1.01f);
            bottomDrawerOpen = false;
        }

        // just fade out
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }

    /**
     * Takes the touch point because region 10 sits inside this region. The first empty-handed
     * touch turns the sheet back and shows no text. After that, a touch inside region 10 is
     * forwarded to its handler, and a touch anywhere else shows text 3. For example: touch 6 to
     * turn the sheet, touch the overlay spot to collect item 21 with text 2, and touch it again to
     * get text 3.
     */
    protected void onRegion6Touched(Vector2 touchPoint) {
        Gdx.app.log(logTag, "Region 6 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            if (!sheetTurnedBack) {
                game.audio.play(game.audio.SOUND_SHEET_TURN);
                sheetTurnedBack = true;
                game.messageLabel.addAction(Actions.alpha(0f, 1f));
            } else {
                // a touch on the overlay counts as a touch on region 10:
                if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(10))) {
                    onRegion10Touched();
                } else {
                    // react as if the overlay is collected:
                    game.messageLabel.addAction(Actions.alpha(0f));
                    game.messageLabel.setText(game.textProvider.getText(game, 3));
                    game.messageLabel.addAction(Actions.fadeIn(1f));
                }
            }
        } else {
            // holding an item; just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Shows text 1 before the sheet is turned. Once the sheet is turned, it only fades until the
     * overlay is collected, and shows text 3 afterward.
     */
    protected void onRegion7Touched() {
        Gdx.app.log(logTag, "Region 7 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            if (!sheetTurnedBack) {
                // sheet not yet turned back:
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 1));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                if (!overlayCollected) {
                    game.messageLabel.addAction(Actions.alpha(0f, 1f));
                } else {
                    game.messageLabel.addAction(Actions.alpha(0f));
                    game.messageLabel.setText(game.textProvider.getText(game, 3));
                    game.messageLabel.addAction(Actions.fadeIn(1f));
                }
            }
        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    /**
     * Gives item 21 at most once, guarded by the persisted overlayCollected flag rather than an
     * inventory check. Later touches show text 3.
     */
    protected void onRegion10Touched() {
        Gdx.app.log(logTag, "Region 10 touched");

        if (game.gameState.getItemCurrentlyHeld() == -1) {
            if (!overlayCollected) {
                game.audio.play(game.audio.SOUND_OVERLAY_COLLECT, 1.0f, -0.2f);
                // The flag is set before the item is added, and because saveState writes it, the
                // item is not offered again on later visits.
                overlayCollected = true;
                game.inventoryScreen.addItem(21);

                // react to finding the overlay:
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 2));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            } else {
                // overlay already collected:
                game.messageLabel.addAction(Actions.alpha(0f));
                game.messageLabel.setText(game.textProvider.getText(game, 3));
                game.messageLabel.addAction(Actions.fadeIn(1f));
            }
        } else {
            // otherwise just fade out
            game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
    }

    protected void onRegionNoneTouched() {
        Gdx.app.log(logTag, "Region none touched");

        // just fade out:
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }

    @Override
    public void show() {
    }

    /**
     * Layers the image stack from the flags. The top drawer is drawn in region 11 and the bottom
     * drawer in region 9. The paper (region 8) appears only with the bottom drawer open and the
     * sheet turned back, and the overlay (region 10) sits on top of the paper until collected.
     * Each y is flipped as VIEW_HEIGHT minus y minus height, because the rectangles measure y from
     * the top.
     */
    @Override
    public void render(float delta){
        // Clear screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Set up main screen coordinates & draw the background
        game.stageCamera.update();
        game.batch.begin();
        game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        if (topDrawerOpen) {
            game.batch.draw(topDrawerRegion,
                    game.screenRegions.get(11).x,
                    game.VIEW_HEIGHT - game.screenRegions.get(11).y - game.screenRegions.get(11).height,
                    game.screenRegions.get(11).width,
                    game.screenRegions.get(11).height);
        }
        if (bottomDrawerOpen) {
            game.batch.draw(bottomDrawerRegion,
                            game.screenRegions.get(9).x,
                            game.VIEW_HEIGHT - game.screenRegions.get(9).y - game.screenRegions.get(9).height,
                            game.screenRegions.get(9).width,
                            game.screenRegions.get(9).height);
            if (sheetTurnedBack) {
                game.batch.draw(paperRegion,
                                game.screenRegions.get(8).x,
                                game.VIEW_HEIGHT - game.screenRegions.get(8).y - game.screenRegions.get(8).height,
                                game.screenRegions.get(8).width,
                                game.screenRegions.get(8).height);
                if (!overlayCollected) {
                    game.batch.draw(overlayRegion,
                                    game.screenRegions.get(10).x,
                                    game.VIEW_HEIGHT - game.screenRegions.get(10).y - game.screenRegions.get(10).height,
                                    game.screenRegions.get(10).width,
                                    game.screenRegions.get(10).height);
                }
            }
        }
        game.batch.end();

        // Debug outlines of every region, drawn in the batch's projection with the same y flip as
        // the images.
        if (game.debugMode) {
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());

            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle region : game.screenRegions) {
                game.shapeRenderer.rect(region.x, game.VIEW_HEIGHT - region.y - region.height, region.width, region.height);
            }
            game.shapeRenderer.end();
        }

        // Set up message label on the UI coordinates:
        game.uiCamera.update();
        // Advances and draws the stage, which runs the message label's fade actions.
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
        game.screenHelper.showScreenElements(game);
    }

    @Override
    public void hide() {
        // A drawer left open plays its closing sound on leaving, with 0.5 in place of the 1.0 used
        // on a touch. The flags are left as they are, since a rebuilt screen starts with both
        // drawers closed.
        if (topDrawerOpen) {
            game.audio.play(game.audio.SOUND_TOP_DRAWER_CLOSE, 0.5f, 0.0f, 0.99f, 1.01f);
        }
        if (bottomDrawerOpen) {
            game.audio.play(game.audio.SOUND_BOTTOM_DRAWER_CLOSE, 0.5f, 0.0f, 0.99f, 1.01f);
        }

        // The drawer, paper and overlay regions all come from this atlas, so render must not run
        // for this screen after the unload.
        game.assetManager.unload("screens/screen053.atlas");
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

    public void setScreenNumber(int screenNumber) {
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {
        // Writes only the two persisted flags into the state object; the drawer flags are left out
        // to match their reset in the constructor.
        ScreenStateStore.setBoolean(state, "sheetTurnedBack", sheetTurnedBack);
        ScreenStateStore.setBoolean(state, "overlayCollected", overlayCollected);
    }
}
