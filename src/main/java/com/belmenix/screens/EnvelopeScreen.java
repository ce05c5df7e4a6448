/*
 * Runs the scene where the player picks up an envelope and then leaves through one of two car
 * hotspots. The constructor loads the atlas, restores or creates the saved envelopeCollected flag,
 * loads rectangles and two polygon hitbox sets, and installs an input chain in which the shared
 * stage comes first and a touch handler second. That handler sends each touch to one of the
 * onRegion methods, which change messageLabel, play sounds, add the inventory item or navigate
 * away. render draws the envelope only while it is uncollected, and saveState must be called for
 * the flag to reach the stored ScreenState.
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
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class EnvelopeScreen implements SavableScreen {

    public static final String TAG = EnvelopeScreen.class.getName();

    final WhatLiesUndergroundGame game;
    private TextureRegion envelopeRegion;
    /**
     * Counts touches on rectangle 1 made before the envelope is taken; it is not saved, so a newly
     * built screen starts again at zero.
     */
    private int regionOneTouchCount;
    private InputMultiplexer inputMultiplexer;
    /**
     * Touch hitboxes in the same coordinates as the point from TouchPointMapper; touchDown tests
     * only the first polygon of each array.
     */
    private Array<Polygon> region3Hitboxes;
    private Array<Polygon> region4Hitboxes;
    /**
     * Copies of the hitboxes with each y turned into VIEW_HEIGHT - y, so the debug renderer can
     * outline them over the art.
     */
    private Array<Polygon> region3Bounds;   // calculated bounds for viewing
    private Array<Polygon> region4Bounds;   // calculated bounds for viewing
    private Vector2 envelopeOrigin;
    /**
     * Result of setUpGameScreen; it decides whether the flag is read from the stored state or
     * created fresh.
     */
    private boolean stateExists = false;
    private ScreenState screenState;
    /**
     * Mirrors the envelopeCollected entry of screenState; saveState writes it back.
     */
    private boolean envelopeCollected;

    public EnvelopeScreen(final WhatLiesUndergroundGame game){
        this.regionOneTouchCount = 0;
        this.game = game;

        // This only queues the atlas; finishLoading further down blocks until it is ready, so
        // assetManager.get must stay after that call.
        game.assetManager.load("screens/screen077.atlas", TextureAtlas.class);
        game.assetManager.update();

        // Check if this screen has been visited before
        stateExists = game.resourceLoader.setUpGameScreen(game, 77);

        // Reset back button for this screen's initial show
        game.backButton.clearActions();
        game.backButton.setVisible(false);

        // Reset hand icon for this screen's initial show
        game.handIcon.clearActions();
        game.handIcon.setVisible(false);

        // Sets the game state's screen number to 77 before the state lookup and loading steps.
        switchToScreen(77);

        // Establish state for this screen
        if (!stateExists) {
            // First visit: creates the state entry with envelopeCollected false and registers it,
            // so later visits and saveState can find it.
            envelopeCollected = false;
            ScreenStateStore.markVisited(game, 77);
            screenState = ScreenStateStore.getOrCreateState(game, 77);
            screenState.screenData.put("envelopeCollected", envelopeCollected);
            ScreenStateStore.addState(game, screenState);
        } else {
            // Later visit: restores the flag, so an envelope that was already taken stays gone and
            // the car hotspots navigate.
            screenState = ScreenStateStore.findState(game, 77);
            Gdx.app.log(TAG, "screenState.toString(): " + screenState.toString());
            envelopeCollected = ScreenStateStore.getBoolean(screenState, "envelopeCollected");
        }

        game.resourceLoader.prepareScreen(game);

        game.backButton.setTouchable(Touchable.disabled);
        game.bindBackButton();
        game.setBackButtonState(false, false, 0);

        game.screenRegions = game.resourceLoader.loadScreenRegions(77);
        envelopeOrigin = new Vector2(game.screenRegions.get(0).x, game.screenRegions.get(0).y);
        // Polygons for the two car hotspots, loaded under their own ids.
        region3Hitboxes = game.resourceLoader.loadPolygons(7701);
        region4Hitboxes = game.resourceLoader.loadPolygons(7702);

        // Create fresh bounds arrays for viewing/debugging
        region3Bounds = new Array<>();
        for(int i=0; i < region3Hitboxes.size; i++) {
            float[] vert = region3Hitboxes.get(i).getVertices();
            // Copies the first ten floats, five x,y vertices, into a new array, so each hitbox
            // needs at least five vertices. The copy matters because getVertices hands back the
            // polygon's own array, and flipping that array in place would also move the touch
            // hitbox.
            float[] arr = new float[]{vert[0], vert[1], vert[2], vert[3], vert[4], vert[5], vert[6], vert[7], vert[8], vert[9]};
            region3Bounds.insert(i, new Polygon(arr));
        }

        // Flip the bounds vertically for drawing
        for(int i=0; i < region3Bounds.size; i++){
            Polygon key = region3Bounds.get(i);
            float[] vert;
            vert = key.getVertices();
            // Flips each y value at an odd index: with VIEW_HEIGHT 1080, a vertex at y 100 ends up
            // at y 980.
            vert[1] = game.VIEW_HEIGHT - vert[1];
            vert[3] = game.VIEW_HEIGHT - vert[3];
            vert[5] = game.VIEW_HEIGHT - vert[5];
            vert[7] = game.VIEW_HEIGHT - vert[7];
            vert[9] = game.VIEW_HEIGHT - vert[9];
            key.setVertices(vert);
            region3Bounds.set(i, key);
        }

        // Create fresh bounds arrays for viewing/debugging
        region4Bounds = new Array<>();
        for(int i=0; i < region4Hitboxes.size; i++) {
            float[] vert = region4Hitboxes.get(i).getVertices();
            // Same five-vertex copy as for region 3, so the region 4 touch hitboxes keep their
            // original coordinates.
            float[] arr = new float[]{vert[0], vert[1], vert[2], vert[3], vert[4], vert[5], vert[6], vert[7], vert[8], vert[9]};
            region4Bounds.insert(i, new Polygon(arr));
        }

        // Flip the bounds vertically for drawing
        for(int i=0; i < region4Bounds.size; i++){
            Polygon key = region4Bounds.get(i);
            float[] vert;
            vert = key.getVertices();
            vert[1] = game.VIEW_HEIGHT - vert[1];
            vert[3] = game.VIEW_HEIGHT - vert[3];
            vert[5] = game.VIEW_HEIGHT - vert[5];
            vert[7] = game.VIEW_HEIGHT - vert[7];
            vert[9] = game.VIEW_HEIGHT - vert[9];
            key.setVertices(vert);
            region4Bounds.set(i, key);
        }

          // Initialize dialogue
        game.dialogue = game.resourceLoader.loadDialogue(game, 77);

        // Blocks until every queued asset, including this screen's atlas, has loaded.
        game.assetManager.finishLoading();

        // Assign textures
        game.screenAtlas = game.assetManager.get("screens/screen077.atlas", TextureAtlas.class);
        game.background = game.screenAtlas.findRegion("screen077");
        envelopeRegion = game.screenAtlas.findRegion("envelope");

        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The shared stage is added first, so its actors, such as the back button, see each touch
        // before screenInput does.
        inputMultiplexer.addProcessor(game.stage);

        game.screenInput = new InputAdapter(){
            /** Dispatches the touch to the handler of the first region that contains it. */
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                Vector2 gamePoint = TouchPointMapper.toGamePoint(screenX, screenY, game);

                // The order settles overlaps: the two car polygons win over rectangles 0, 1 and 2,
                // and a point inside none of them fades the message out.
                if (region3Hitboxes.get(0).contains(gamePoint.x, gamePoint.y)) {
                    onRegion3Touched();
                } else if (region4Hitboxes.get(0).contains(gamePoint.x, gamePoint.y)) {
                    onRegion4Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(0))) {
                    onRegion0Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(1))) {
                    onRegion1Touched();
                } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(2))) {
                    onRegion2Touched();
                } else {
                    onRegionNoneTouched();
                }
                // Returning true consumes every touch, so no processor after this one receives it.
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {

                return true;
            }
        };
        inputMultiplexer.addProcessor(game.screenInput);

        if(game.debugMode) {
            for (Rectangle region : game.screenRegions) {
                Gdx.app.log(TAG, "screenRegion: " + region.toString());
            }
        }
        game.audio.loadCarDriveSounds();
    }

    protected void onRegion0Touched(){
        Gdx.app.log(TAG, "Region 0 touched");
        // The first touch collects the envelope: it plays the unlock sound, adds item 0 to the
        // inventory and fades the message out over one second. The flag is only stored when
        // saveState runs.
        if (!envelopeCollected) {
            game.audio.playSound(game.audio.carUnlockAltSound);
            envelopeCollected = true;
            game.inventoryScreen.addItem(0);
            game.messageLabel.addAction(alpha(0f, 1f));
        } else {
            // Envelope already collected - show feedback
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.dialogue.getLine(game, 1));
            game.messageLabel.addAction(fadeIn(1f));
        }
    }

    protected void onRegion1Touched(){
        Gdx.app.log(TAG, "Region 1 touched");
        if (!envelopeCollected) {
            if (regionOneTouchCount == 0) {
                regionOneTouchCount++;
                // Alpha is snapped to zero before the text changes, so the new line fades in from
                // nothing instead of appearing at once.
                game.messageLabel.addAction(alpha(0f));
                game.messageLabel.setText(game.dialogue.getLine(game, 3));
                game.messageLabel.addAction(fadeIn(1f));
            } else {
                game.messageLabel.addAction(alpha(0f));
                game.messageLabel.setText(game.dialogue.getLine(game, 4));
                game.messageLabel.addAction(fadeIn(1f));
            }
        } else {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.dialogue.getLine(game, 2));
            game.messageLabel.addAction(fadeIn(1f));
        }
    }

    protected void onRegion2Touched(){
        Gdx.app.log(TAG, "Region 2 touched");
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.dialogue.getLine(game, 5));
        game.messageLabel.addAction(fadeIn(1f));
    }

    protected void onRegion3Touched() {
        Gdx.app.log(TAG, "Region 3 touched");
        if (!envelopeCollected) {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.dialogue.getLine(game, 0));
            game.messageLabel.addAction(fadeIn(1f));
        } else {
            game.audio.playSoundPanned(game.audio.carOpenSound, 1f, -0.5f);  // Panned left
            // Plays the door sound panned left, then leaves through navigation target 0; region 4
            // does the same with the pan reversed.
            game.resourceLoader.navigate(game, 0);
        }
    }

    protected void onRegion4Touched() {
        Gdx.app.log(TAG, "Region 4 touched");
        if (!envelopeCollected) {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.dialogue.getLine(game, 0));
            game.messageLabel.addAction(fadeIn(1f));
        } else {
            game.audio.playSoundPanned(game.audio.carOpenSound, 1f, 0.5f);  // Panned right
            game.resourceLoader.navigate(game, 0);
        }
    }

    protected void onRegionNoneTouched(){
        Gdx.app.log(TAG, "Region none touched");
        // Fades the current message out over one second instead of hiding it at once.
        game.messageLabel.addAction(alpha(0f, 1f));
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Update the game camera
        game.stageCamera.update();

        // Draw game art
        game.batch.begin();
        game.batch.draw(game.background, 0, 0, game.worldWidth, game.worldHeight);

        // Only draw the envelope if it hasn't been collected
        if (!envelopeCollected) {
            // Rectangles store y from the top, so y is converted to the batch's bottom-left
            // origin: a region at y 100 with height 200 in a 1080-high world is drawn from y 780.
            game.batch.draw(envelopeRegion, game.screenRegions.get(0).x, game.worldHeight - game.screenRegions.get(0).y - game.screenRegions.get(0).height, game.screenRegions.get(0).width, game.screenRegions.get(0).height);
        }
        game.batch.end();

        // Draw screen region rectangles
        if (game.debugMode) {
            // Uses the batch's projection so the outlines line up with the art; rectangles get the
            // same y flip as the envelope, while the polygons were already flipped in the
            // constructor.
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1f, 0f, 0f, 1f);
            for (Rectangle region : game.screenRegions) {
                game.shapeRenderer.rect(region.x, game.worldHeight - region.y - region.height, region.width, region.height);
            }
            for (Polygon envelopeHitbox : region3Bounds) {
                game.shapeRenderer.polygon(envelopeHitbox.getVertices());
            }
            for (Polygon envelopeHitbox : region4Bounds) {
                game.shapeRenderer.polygon(envelopeHitbox.getVertices());
            }
            game.shapeRenderer.end();
        }
        // Draw stage (will draw message label, back button, etc.)
        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }

        @Override
        public void resize ( int width, int height){
            game.gameViewport.update(width, height);
            game.stage.getViewport().update(width, height, true);
        }

        @Override
        public void pause () {

        }

        @Override
        public void resume () {
            // Restores the shared screen elements after the app returns from the background.
            game.resourceLoader.showScreenElements(game);
        }

        /**
         * Unloads the atlas loaded in the constructor; dispose itself releases nothing.
         */
        @Override
        public void hide () {
            // Unload this screen's atlas
            game.assetManager.unload("screens/screen077.atlas");


            // Call dispose to release any remaining resources
            dispose();
        }

        @Override
        public void dispose () {

        }

        @Override
        public void activateInput () {
            // Reinstalls this screen's input chain after another processor has taken over
            // Gdx.input.
            Gdx.input.setInputProcessor(inputMultiplexer);
        }

        public void switchToScreen ( int screenNumber){
            game.gameState.setScreenNumber(screenNumber);
        }

        @Override
        public void saveState () {
            // Copies the in-memory flag into screenState; without this call, the collected
            // envelope is not recorded there.
            ScreenStateStore.setBoolean(screenState, "envelopeCollected", envelopeCollected);
        }
}
