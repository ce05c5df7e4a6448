/*
 * Builds a confirmation screen whose five labelled buttons sit on the regions returned for id 809,
 * over a full-screen background taken from the instructions atlas. The constructor loads assets,
 * hides the shared HUD widgets, builds a private stage with its own FitViewport, and installs an
 * input multiplexer in which the shared game stage sees touches before a region-testing handler. A
 * touch in region 3 runs onYesPressed, which resets, repopulates and saves the game state; a touch
 * in region 4 runs onNoPressed. Both fade out the buttons and the menu button, then launch the
 * next screen once the fade has finished, while the busy flag blocks further touches. Each frame
 * draws the background, then this screen's stage, then the shared stage on top.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.belmenix.core.LabelFactory;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class InstructionsScreen3 implements SavableScreen {
    public static final String tag = InstructionsScreen3.class.getName();

    /**
     * Set once Yes or No is chosen and never cleared here, so only the first choice can start a
     * transition.
     */
    private boolean busy = false;
    /**
     * Fade length in seconds for the buttons and menu button; the launch delay below adds
     * transitionDelay to it, giving 0.5 + 0.1 = 0.6 s.
     */
    private float fadeDuration = 0.5f;
    private float hoverAlpha = 0.8f;
    private float pressedAlpha = 0.75f;
    private float transitionDelay = 0.1f;

    final WhatLiesUndergroundGame game;

    private Array<TextButton> buttons;

    private SpriteBatch batch;
    private OrthographicCamera camera;
    private FitViewport viewport;
    private Stage stage;
    private Vector2 regionOrigin0;
    private Vector2 regionOrigin1;
    private Vector2 regionOrigin2;
    private Vector2 regionOrigin3;
    private Vector2 regionOrigin4;

    private TextButton button0;
    private TextButton button1;
    private TextButton button2;
    private TextButton button3;
    private TextButton button4;

    private InputMultiplexer inputMultiplexer;

    public InstructionsScreen3(WhatLiesUndergroundGame game) {
        this.game = game;
        // Load the assets
        game.assetManager.load("screens/instructions.atlas", TextureAtlas.class);
        // update() starts loading one step early so loading overlaps with the setup below;
        // finishLoading() further down blocks until the atlas is ready.
        game.assetManager.update();

        game.messageLabel.setVisible(false);
        game.backButton.setTouchable(Touchable.disabled);
        game.backButton.clearActions();
        game.backButton.setVisible(false);
        // Passes 800, the same screen id that the No path launches.
        game.setBackButtonState(false, false, 800);
        game.handIcon.setTouchable(Touchable.disabled);
        game.handIcon.clearActions();
        game.handIcon.setVisible(false);

        buttons = new Array<>();

        batch = new SpriteBatch();
        camera = new OrthographicCamera(game.VIEW_WIDTH, game.VIEW_HEIGHT);
        viewport = new FitViewport(game.VIEW_WIDTH, game.VIEW_HEIGHT, camera);
        camera.position.set(game.VIEW_WIDTH * 0.5f, game.VIEW_HEIGHT * 0.5f, 0f);
        stage = new Stage(viewport, batch);

        // The region list for id 809 must hold at least five entries, because indices 0 to 4 place
        // the buttons and 3 and 4 are hit-tested.
        game.screenRegions = game.screenManager.getScreenRegions(809);

        regionOrigin0 = new Vector2(game.screenRegions.get(0).x, game.screenRegions.get(0).y);
        regionOrigin1 = new Vector2(game.screenRegions.get(1).x, game.screenRegions.get(1).y);
        regionOrigin2 = new Vector2(game.screenRegions.get(2).x, game.screenRegions.get(2).y);
        regionOrigin3 = new Vector2(game.screenRegions.get(3).x, game.screenRegions.get(3).y);
        regionOrigin4 = new Vector2(game.screenRegions.get(4).x, game.screenRegions.get(4).y);

        // Strings for the same id; indices 0 to 4 become the button labels, so their order must
        // match the region order.
        game.screenStrings = game.screenManager.loadDialogue(game, 809);
        // Wait until loaded
        game.assetManager.finishLoading();
        // Save references to the loaded texture atlases and get the named regions
        game.screenAtlas = game.assetManager.get("screens/instructions.atlas", TextureAtlas.class);
        game.backgroundRegion = game.screenAtlas.findRegion("instructions");

        LabelFactory.loadDsFont(game);

        // The button field is still null when passed in; the button that comes back is the one
        // kept, built from label i and region i.
        button0 = game.achievementManager.createButton(game, button0, game.screenStrings.getString(game, 0), 1, game.screenRegions.get(0));
        button1 = game.achievementManager.createButton(game, button1, game.screenStrings.getString(game, 1), 1, game.screenRegions.get(1));
        button2 = game.achievementManager.createButton(game, button2, game.screenStrings.getString(game, 2), 1, game.screenRegions.get(2));
        button3 = game.achievementManager.createButton(game, button3, game.screenStrings.getString(game, 3), 1, game.screenRegions.get(3));
        button4 = game.achievementManager.createButton(game, button4, game.screenStrings.getString(game, 4), 1, game.screenRegions.get(4));


        // Collecting the buttons lets both choice handlers fade all five in one loop.
        buttons.add(button0);
        buttons.add(button1);
        buttons.add(button2);
        buttons.add(button3);
        buttons.add(button4);

        stage.addActor(button0);
        stage.addActor(button1);
        stage.addActor(button2);
        stage.addActor(button3);
        stage.addActor(button4);



        inputMultiplexer = new InputMultiplexer();
        // The multiplexer is installed before it has processors; processors added afterwards still
        // take effect because the same object stays registered.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // The shared stage comes first, so a touch its actors handle stops there and never reaches
        // the region tests. This screen's own stage is not added, so its buttons get no input as
        // actors; presses are found by the region checks instead.
        inputMultiplexer.addProcessor(game.stage);
        game.touchInput = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                // While a transition is pending, touches are swallowed so a second tap cannot
                // launch a second screen.
                if (busy) {
                    return true;
                }
                Vector2 touchPoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
                // The touch is mapped into game coordinates before the tests; region 3 is checked
                // first, so a point inside both regions counts as Yes.
                if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(3))) {
                    busy = true;
                    onYesPressed();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(4))) {
                    busy = true;
                    onNoPressed();
                } else {
                    onEmptyAreaTouched();
                }
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                // Reporting touchUp as handled keeps later processors from seeing it.
                return true;
            }
        };
        inputMultiplexer.addProcessor(game.touchInput);

        if (game.debug) {
            for (Rectangle region : game.screenRegions) {
                Gdx.app.log(tag, "screenRegion: " + region.toString());
            }
        }
    }

    /**
     * Starts a new game. The held item is cleared and the inventory icon and items refreshed
     * before the state is re-initialised; the save comes last so the stored file holds the fresh,
     * started state.
     */
    protected void onYesPressed() {
        Gdx.app.log(tag, "Yes touched");

        // Log the event.
        if (game.fromConfig) {
            // Event 17 is logged only when fromConfig is set.
            game.platformServices.logEvent(17);
        }

        // Clear the item in hand from gameState.
        game.gameState.setItemCurrentlyHeld(game, -1);

        game.screenManager.updateInventoryIcon(game);
        game.inventoryScreen.reloadItems();

        game.gameState.init();
        // A new game is under way, so the menu offers Continue again.
        game.gameState.setGameStarted();
        game.inventoryScreen.populateItems();

        game.saveManager.saveGameState();

        // Resets the song index to 0 before the next screen starts.
        game.audio.songIndex = 0;
        for (TextButton btn:buttons) {
            btn.addAction(Actions.fadeOut(fadeDuration));
        }
        game.menuButton.addAction(Actions.fadeOut(fadeDuration));

        // Make the actor perform a time delayed action.
        stage.addAction(Actions.sequence(Actions.delay(fadeDuration + transitionDelay), Actions.run(new Runnable() {
            @Override
            public void run() {
                game.screenManager.launchScreen(game, 76);
            }
        })));
    }

    /**
     * Leaves the game state untouched and, after the same fade and delay, launches screen 800.
     */
    protected void onNoPressed() {
        Gdx.app.log(tag, "No touched");
        for (TextButton btn:buttons) {
            btn.addAction(Actions.fadeOut(fadeDuration));
        }
        game.menuButton.addAction(Actions.fadeOut(fadeDuration));

        // Make the actor perform a time delayed action.
        stage.addAction(Actions.sequence(Actions.delay(fadeDuration + transitionDelay), Actions.run(new Runnable() {
            @Override
            public void run() {
                game.screenManager.launchScreen(game, 800);
            }
        })));
    }

    protected void onEmptyAreaTouched() {
        Gdx.app.log(tag, "Region none touched");
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // Clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Render the Gdx Atlas stuff here
        game.stageCamera.update();
        game.batch.begin();
        // Uses the game's shared batch, not this screen's, and stretches the background across the
        // whole view.
        game.batch.draw(game.backgroundRegion, 0.0f, 0.0f, game.VIEW_WIDTH, game.VIEW_HEIGHT);

        game.batch.end();

        if (game.debug) {
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle region : game.screenRegions) {
                // Regions are stored with y measured from the top, so they are flipped for
                // drawing: with a view height of 1080, y = 100 and height 50 give a bottom edge at
                // 1080 - 100 - 50 = 930.
                game.shapeRenderer.rect(region.x, game.VIEW_HEIGHT - region.y - region.height, region.width, region.height);
            }
            game.shapeRenderer.end();
        }

        // This screen's stage draws after the background so the buttons appear over it, and the
        // shared stage draws last so the HUD sits on top.
        camera.update();
        stage.act(delta);
        stage.draw();

        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
        // Passing true recentres the camera on the resized view; both this screen's viewport and
        // the shared viewports are updated.
        stage.getViewport().update(width, height, true); // Update the stage viewport
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true); // Update the stage viewport
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Restoring after a pause is handed to the screen manager.
        game.screenManager.resumeScreen(game);
    }

    @Override
    public void hide() {
        game.assetManager.unload("screens/instructions.atlas");

        // Show the hand icon on the next screen but not during the fade out animation on this one.
        game.handIcon.addAction(Actions.alpha(0));
        game.handIcon.setTouchable(Touchable.enabled);
        game.handIcon.setVisible(true);

        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setVisible(true);

        // The batch and stage belong to this screen, so after hide the screen cannot be shown
        // again without being rebuilt.
        batch.dispose();
        stage.dispose();
        dispose();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void activateInput() {
        // Reinstalls this screen's multiplexer when another processor has replaced it.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void saveState() {

    }
}
