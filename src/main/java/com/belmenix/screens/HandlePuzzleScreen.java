/*
 * Runs a 25-handle drawer puzzle. Each touch on screen regions 2 to 26 flips the matching handle
 * between closed and open, plays a handle sound, and then compares all 25 states with a fixed
 * solution. When they match, every handle is reset to closed, the drawer is marked open and an
 * achievement is unlocked. From then on, render draws the open drawer instead of handles, and any
 * handle touch moves on to screen 28. The constructor either builds fresh state or reads it back
 * from ScreenStateStore under the keys handlesArray and drawerOpened, and saveState writes the
 * same keys, so the two must stay in step.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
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
 * Drawer screen with a handle puzzle.
 *
 * Region0 loads screen014
 * Region1 shows the open drawer once the puzzle is solved
 * Region(2-26) handles; once the drawer is open, touching a handle loads screen028
 */
public class HandlePuzzleScreen implements SavableScreen {

  /**
   * Static counter used only by the reset loop in onHandleTouched; being static, it is shared by
   * every instance of this screen rather than held per object.
   */
  private static int loopIndex;
  /**
   * Bounds of the random value drawn on each handle touch; every touch picks a value between 0.65
   * and 0.85 and passes it to playVaried as its second argument.
   */
  private static float minSpeed = 0.65F;
  private static float maxSpeed = 0.85F;
  public static final String logTag = HandlePuzzleScreen.class.getName();

  final WhatLiesUndergroundGame game;

  private boolean restored;
  /**
   * While true, render adds each frame's delta to animTime and checks the timed sound steps below.
   */
  private boolean animating = false;

  private float animTime = 0;

  /**
   * Each flag lets its stepped sound in render play at most once per run of the timed sequence.
   */
  private boolean playedStep1 = false;
  private boolean playedStep2 = false;
  private boolean playedStep3 = false;
  private boolean playedStep4 = false;

  private InputMultiplexer inputMultiplexer;

  private ScreenState state;
  /**
   * One entry per handle, index 0 to 24, where true means the handle is open and gets drawn. On a
   * first visit this same Array object is the one put into the screen state.
   */
  private Array<Boolean> handleStates;
  /**
   * Once true, handles stop toggling, render shows only the open drawer, and any handle touch
   * leads to screen 28.
   */
  private boolean drawerOpened;
  /**
   * Target configuration compared element by element with handleStates after every toggle.
   */
  private Array<Boolean> solutionStates;
  /**
   * Handle i's rectangle is copied from screen region i + 2, so handle 0 uses region 2 and handle
   * 24 uses region 26.
   */
  private Array<Rectangle> handleBounds;
  /**
   * Filled in the order handle0101 through handle0505, so index i lines up with handleStates and
   * handleBounds.
   */
  private Array<TextureRegion> handleRegions;

  private TextureRegion handle0101Region;
  private TextureRegion handle0102Region;
  private TextureRegion handle0103Region;
  private TextureRegion handle0104Region;
  private TextureRegion handle0105Region;
  private TextureRegion handle0201Region;
  private TextureRegion handle0202Region;
  private TextureRegion handle0203Region;
  private TextureRegion handle0204Region;
  private TextureRegion handle0205Region;
  private TextureRegion handle0301Region;
  private TextureRegion handle0302Region;
  private TextureRegion handle0303Region;
  private TextureRegion handle0304Region;
  private TextureRegion handle0305Region;
  private TextureRegion handle0401Region;
  private TextureRegion handle0402Region;
  private TextureRegion handle0403Region;
  private TextureRegion handle0404Region;
  private TextureRegion handle0405Region;
  private TextureRegion handle0501Region;
  private TextureRegion handle0502Region;
  private TextureRegion handle0503Region;
  private TextureRegion handle0504Region;
  private TextureRegion handle0505Region;

  private TextureRegion drawerOpenRegion;

  /**
   * Scratch values computed on each handle touch and passed straight to playVaried; they carry
   * nothing from one touch to the next.
   */
  private float animSpeed;
  private int handleSlot;
  private float handleAngle;
  private boolean handleOpen;
  private float scaleFrom;
  private float scaleTo;

  /**
   * Create this screen and load graphics assets for its use.
   *
   * @param g The game instance.
   */
  public HandlePuzzleScreen(WhatLiesUndergroundGame g) {

    restored = false;
    game = g;

    game.sounds.stopBirdSound();

    // Load graphics assets
    game.assetManager.load("screens/screen027.atlas", TextureAtlas.class);
    game.assetManager.update();

    // A false result makes the branch below create fresh state, while true reads the saved values
    // instead.
    restored = game.screenManager.setUpGameScreen(g, 27);
    setScreen(27);
    if (restored == false) {
      // One state per handle, 0...24
      handleStates = new Array<Boolean>(25);
      for (int i = 0; i < 25; i++) {
        handleStates.add(false);
      }
      drawerOpened = false;
      // First visit: mark the screen visited and register a state holding all-closed handles and a
      // closed drawer under the two keys saveState later rewrites.
      ScreenStateStore.markVisited(g, 27);
      state = ScreenStateStore.getOrCreateState(g, 27);
      state.screenData.put("handlesArray", handleStates);
      state.screenData.put("drawerOpened", drawerOpened);
      ScreenStateStore.addState(g, state);
    } else {
      // Restored visit: the handle array and drawer flag come back from the stored state, so a
      // solved drawer stays open after leaving and returning.
      state = ScreenStateStore.findState(g, 27);
      handleStates = ScreenStateStore.getBooleanArray(state, "handlesArray");
      drawerOpened = ScreenStateStore.getBoolean(state, "drawerOpened");
    }

    // set up solution
    solutionStates = new Array<Boolean>(25);
    // Start from all open, then close ten handles, so indices 0, 2, 3, 7, 10, 12, 17, 22, 23 and
    // 24 must be closed and the other 15 open.
    for (int i = 0; i < 25; i++) {
      solutionStates.add(true);
    }
    solutionStates.set(0, false);
    solutionStates.set(2, false);
    solutionStates.set(3, false);
    solutionStates.set(7, false);
    solutionStates.set(10, false);
    solutionStates.set(12, false);
    solutionStates.set(17, false);
    solutionStates.set(22, false);
    solutionStates.set(23, false);
    solutionStates.set(24, false);

    game.screenManager.prepareScreen(g);
    game.backButton.setTouchable(Touchable.enabled);

    game.bindBackButton();
    game.configureBackButton(true, true, 26);

    // Load this screen's regions into memory
    game.screenRegions = game.screenManager.loadRegions(27);

    //populate handle bounds array
    handleBounds = new Array<Rectangle>(25);
    // Regions must already be loaded, because this loop reads indices 2 to 26, so loadRegions(27)
    // has to supply at least 27 rectangles.
    for (int i = 2; i < 27; i++) {
      handleBounds.add(new Rectangle(game.screenRegions.get(i).x, game.screenRegions.get(i).y, game.screenRegions.get(i).width, game.screenRegions.get(i).height));
    }

    // Load this screen's text.
    game.screenText = game.screenManager.loadText(g, 27);

    handleRegions = new Array<TextureRegion>(25);

    // Wait until the atlas is loaded.
    game.assetManager.finishLoading();

    // The atlas is fetched only after finishLoading returns, since AssetManager.get needs the
    // asset to be fully loaded.
    game.screenAtlas = game.assetManager.get("screens/screen027.atlas", TextureAtlas.class);
    game.background = game.screenAtlas.findRegion("screen027");

    // The order of these appends decides which image belongs to which handle index; reordering
    // them would draw the wrong handle pictures.
    handle0101Region = game.screenAtlas.findRegion("scr027-handle0101");
    handleRegions.add(handle0101Region);
    handle0102Region = game.screenAtlas.findRegion("scr027-handle0102");
    handleRegions.add(handle0102Region);
    handle0103Region = game.screenAtlas.findRegion("scr027-handle0103");
    handleRegions.add(handle0103Region);
    handle0104Region = game.screenAtlas.findRegion("scr027-handle0104");
    handleRegions.add(handle0104Region);
    handle0105Region = game.screenAtlas.findRegion("scr027-handle0105");
    handleRegions.add(handle0105Region);
    handle0201Region = game.screenAtlas.findRegion("scr027-handle0201");
    handleRegions.add(handle0201Region);
    handle0202Region = game.screenAtlas.findRegion("scr027-handle0202");
    handleRegions.add(handle0202Region);
    handle0203Region = game.screenAtlas.findRegion("scr027-handle0203");
    handleRegions.add(handle0203Region);
    handle0204Region = game.screenAtlas.findRegion("scr027-handle0204");
    handleRegions.add(handle0204Region);
    handle0205Region = game.screenAtlas.findRegion("scr027-handle0205");
    handleRegions.add(handle0205Region);
    handle0301Region = game.screenAtlas.findRegion("scr027-handle0301");
    handleRegions.add(handle0301Region);
    handle0302Region = game.screenAtlas.findRegion("scr027-handle0302");
    handleRegions.add(handle0302Region);
    handle0303Region = game.screenAtlas.findRegion("scr027-handle0303");
    handleRegions.add(handle0303Region);
    handle0304Region = game.screenAtlas.findRegion("scr027-handle0304");
    handleRegions.add(handle0304Region);
    handle0305Region = game.screenAtlas.findRegion("scr027-handle0305");
    handleRegions.add(handle0305Region);
    handle0401Region = game.screenAtlas.findRegion("scr027-handle0401");
    handleRegions.add(handle0401Region);
    handle0402Region = game.screenAtlas.findRegion("scr027-handle0402");
    handleRegions.add(handle0402Region);
    handle0403Region = game.screenAtlas.findRegion("scr027-handle0403");
    handleRegions.add(handle0403Region);
    handle0404Region = game.screenAtlas.findRegion("scr027-handle0404");
    handleRegions.add(handle0404Region);
    handle0405Region = game.screenAtlas.findRegion("scr027-handle0405");
    handleRegions.add(handle0405Region);
    handle0501Region = game.screenAtlas.findRegion("scr027-handle0501");
    handleRegions.add(handle0501Region);
    handle0502Region = game.screenAtlas.findRegion("scr027-handle0502");
    handleRegions.add(handle0502Region);
    handle0503Region = game.screenAtlas.findRegion("scr027-handle0503");
    handleRegions.add(handle0503Region);
    handle0504Region = game.screenAtlas.findRegion("scr027-handle0504");
    handleRegions.add(handle0504Region);
    handle0505Region = game.screenAtlas.findRegion("scr027-handle0505");
    handleRegions.add(handle0505Region);

    drawerOpenRegion = game.screenAtlas.findRegion("scr027-draweropen");

    // The UI stage is added before the screen handler, so UI widgets see each touch first and the
    // handler below only gets touches the stage leaves unhandled.
    inputMultiplexer = new InputMultiplexer();
    Gdx.input.setInputProcessor(inputMultiplexer);
    inputMultiplexer.addProcessor(game.uiStage); // Add stage for UI

    game.screenInput = new InputAdapter() {
      @Override
      public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 touched = TouchPointMapper.toGamePoint(screenX, screenY, game);
        // Region 0 is tested first, then regions 2 to 26 map to handle indices 0 to 24 (region n
        // to handle n minus 2). Region 1 is never tested, so a touch that lands only in it falls
        // through to onNoRegionTouched.
        if (TouchPointMapper.contains(touched, game.screenRegions.get(0))) {
          onRegion0Touched();
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(2))) {
          onHandleTouched(0);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(3))) {
          onHandleTouched(1);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(4))) {
          onHandleTouched(2);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(5))) {
          onHandleTouched(3);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(6))) {
          onHandleTouched(4);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(7))) {
          onHandleTouched(5);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(8))) {
          onHandleTouched(6);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(9))) {
          onHandleTouched(7);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(10))) {
          onHandleTouched(8);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(11))) {
          onHandleTouched(9);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(12))) {
          onHandleTouched(10);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(13))) {
          onHandleTouched(11);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(14))) {
          onHandleTouched(12);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(15))) {
          onHandleTouched(13);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(16))) {
          onHandleTouched(14);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(17))) {
          onHandleTouched(15);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(18))) {
          onHandleTouched(16);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(19))) {
          onHandleTouched(17);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(20))) {
          onHandleTouched(18);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(21))) {
          onHandleTouched(19);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(22))) {
          onHandleTouched(20);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(23))) {
          onHandleTouched(21);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(24))) {
          onHandleTouched(22);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(25))) {
          onHandleTouched(23);
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(26))) {
          onHandleTouched(24);
        } else {
          onNoRegionTouched();
        }
        // Every touch is reported as handled, so no processor added after this one receives it.
        return true;
      }

      @Override
      public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Releases are consumed as well, with no action taken.
        return true;
      }
    };

    inputMultiplexer.addProcessor(game.screenInput);

    if (game.debug) {
      // Print all of the screenRegion rectangles
      for (Rectangle r : game.screenRegions) {
        Gdx.app.log(logTag, "screenRegion: " + r.toString());
      }
    }

    // Handle sounds are loaded last; onHandleTouched and isSolved play them on later touches.
    game.sounds.loadHandleSounds();
  }

  /**
   * Callback for handle touch.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onHandleTouched(int handleIndex) {

    // Before the drawer opens, a touch toggles one handle; afterwards every handle acts only as a
    // link to screen 28.
    if (drawerOpened == false) {
      Gdx.app.log(logTag, "Handle number touched: " + handleIndex);

      animSpeed = MathUtils.random(minSpeed, maxSpeed);

      // Column of this handle within its row.
      handleSlot = handleIndex % 5;

      // The column 0 to 4 picks a value from -0.4 to 0.4 in steps of 0.2 for playVaried's third
      // argument; for example, handle 13 gives 13 % 5 = 3 and so 0.2.
      if (handleSlot == 0) {
        handleAngle = -0.4f;
      }
      else if (handleSlot == 1) {
        handleAngle = -0.2f;
      }
      else if (handleSlot == 2) {
        handleAngle = 0.0f;
      }
      else if (handleSlot == 3) {
        handleAngle = 0.2f;
      }
      else {
        handleAngle = 0.4f;
      }

      // Toggle the handle between open and closed.
      handleOpen = handleStates.get(handleIndex);
      // handleOpen now holds the new state, so a closed handle (false) becomes true and an open
      // one becomes false.
      handleOpen = !handleOpen;

      // Pick the range depending on whether the handle is now open or closed.
      if (handleOpen == false) {
        // Closing uses 0.95 to 1.0 and opening uses 1.0 to 1.05 as the last two playVaried
        // arguments.
        scaleFrom = 0.95f;
        scaleTo = 1.0f;
      }
      else {
        scaleFrom = 1.0f;
        scaleTo = 1.05f;
      }

      // The new state is stored before isSolved runs, so the check includes this touch.
      handleStates.set(handleIndex, handleOpen);

      game.sounds.playVaried(game.sounds.handleSound, animSpeed, handleAngle, scaleFrom, scaleTo);

      // Has the puzzle been solved?
      if (isSolved()) {
        // On a match every handle is cleared and the drawer opens. Render then draws only the open
        // drawer, saveState persists the cleared handles with drawerOpened true, and achievement 4
        // is unlocked at this point.
        for (loopIndex = 0; loopIndex < 25; loopIndex++) {
          handleStates.set(loopIndex, false);
        }
        drawerOpened = true;
        game.achievementManager.unlock(4);
      }
    }
    else {
      // With the drawer open, the handle index is ignored and any handle leads to the same screen.
      game.screenManager.goToScreen(game, 28);
    }
  }

  /**
   * Check to see if the handle puzzle has been solved.
   */
  protected boolean isSolved() {
    // Besides answering, this plays the two success sounds on a match, so calling it twice for the
    // same configuration would play them twice.
    boolean answer = false;

    // libGDX Array.equals compares size and then each element in order using equals, so this holds
    // only when all 25 Booleans match the solution.
    if (handleStates.equals(solutionStates)) {
      Gdx.app.log(logTag, "solution found!");
      game.sounds.playVaried(game.sounds.handleMetalTurn5Sound, 1.0f, -0.4f, 1.05f, 1.07f);
      game.sounds.play(game.sounds.handleMetalTurn11Sound, 1.0f, 0);
      answer = true;

    }
    else {
      Gdx.app.log(logTag, "handle configuration not equal to solution.");
      answer = false;
    }
    return answer;
  }

  /**
   * Callback for touch on Region0.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion0Touched() {
    Gdx.app.log(logTag, "Region 0 touched");
    game.screenManager.goToScreen(game, 14);
  }

  /**
   * Callback for area other than any of the regions.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onNoRegionTouched() {
    Gdx.app.log(logTag, "Region none touched");
    // Fades the message label to fully transparent over one second; the label's text itself stays
    // unchanged.
    game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
  }

  @Override
  public void show() {
    // Called when this screen becomes the current screen for a Game.
  }

  @Override
  public void render(float delta) {
    // Clear the screen and track elapsed time

    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // Only one branch of this chain can run per frame. The flags keep each stepped sound to a
    // single play, and the last two playVaried arguments step down from 1.03–1.05 to 0.96–0.98
    // across the four steps.
    if (animating) {
      animTime += delta;
      if (animTime > 0.6f && animTime < 1.2f && !playedStep1) {
        game.sounds.playVaried(game.sounds.handleMetalTurn5Sound, 1.0f, -0.2f, 1.03f, 1.05f);
        playedStep1 = true;
      }
      else if (animTime >= 1.2f && animTime < 1.8f && !playedStep2) {
        game.sounds.playVaried(game.sounds.handleMetalTurn5Sound, 1.0f, 0f, 1.01f, 1.03f);
        playedStep2 = true;
      }
      else if (animTime >= 1.8f && animTime < 2.4f && !playedStep3) {
        game.sounds.playVaried(game.sounds.handleMetalTurn5Sound, 1.0f, 0.2f, 0.98f, 1.01f);
        playedStep3 = true;
      }
      else if (animTime >= 2.4f && animTime < 3.0f && !playedStep4) {
        game.sounds.playVaried(game.sounds.handleMetalTurn5Sound, 1.0f, 0.4f, 0.96f, 0.98f);
        playedStep4 = true;
      }
      else if (animTime > 1.0f) {
        animating = false;
      }
    }

    game.camera.update();

    // Start setting up to display the scene.
    game.batch.begin();

    // The background is drawn at the origin with the fixed game size STARTING_WIDTH by
    // STARTING_HEIGHT.
    game.batch.draw(game.background,
        0,
        0,
        game.STARTING_WIDTH,
        game.STARTING_HEIGHT);

    // if drawer cabinet is open, draw image of open drawer
    if (drawerOpened == true) {

      // Region y values count down from the top while the batch draws from the bottom, so the
      // drawn y is STARTING_HEIGHT minus y minus height. For example, a region at y 100 with
      // height 50 gets its bottom edge at STARTING_HEIGHT minus 150.
      game.batch.draw(drawerOpenRegion,
          game.screenRegions.get(1).x,
          game.STARTING_HEIGHT - game.screenRegions.get(1).y - game.screenRegions.get(1).height,
          game.screenRegions.get(1).width,
          game.screenRegions.get(1).height);
    }
    else {

      // Only open handles are drawn; a closed handle shows the background picture beneath it.
      for (int i = 0; i < 25; i++) {
        // Draw each handle that is open
        if (handleStates.get(i)) {

          game.batch.draw(handleRegions.get(i),
              handleBounds.get(i).x,
              game.STARTING_HEIGHT - handleBounds.get(i).y - handleBounds.get(i).height,
              handleBounds.get(i).width,
              handleBounds.get(i).height);
        }
      }
    }

    // Finished drawing.
    game.batch.end();

    // Outlines use the same top-to-bottom flip as the drawing above, so the red boxes sit where
    // touches are tested.
    if (game.debug) {
      // Draw bounding boxes for all clickable regions
      game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
      game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
      game.shapeRenderer.setColor(1, 0, 0, 1);
      for (Rectangle r : game.screenRegions) {
        game.shapeRenderer.rect(r.x,
            game.STARTING_HEIGHT - r.y - r.height,
            r.width,
            r.height);
      }
      game.shapeRenderer.end();
    }

    game.uiCamera.update();

    // Run actions on the UI.
    game.uiStage.act(delta);
    game.uiStage.draw();
  }

  @Override
  public void resize(int width, int height) {
    // Both the game viewport and the UI stage's viewport must follow the window size; passing true
    // also recentres the UI camera.
    game.viewport.update(width, height);
    game.uiStage.getViewport().update(width, height, true);
  }

  @Override
  public void pause() {
    // Called when this screen loses input focus.
  }

  @Override
  public void resume() {
    // Called when this screen regains input focus.
    game.screenManager.resumeScreen(game);
  }

  /**
   * Unloading the atlas frees the background, handle and drawer regions fetched from it, so none
   * of them may be drawn after this screen is hidden.
   */
  @Override
  public void hide() {
    // Called when this screen isn't the current screen for a Game.
    game.assetManager.unload("screens/screen027.atlas");// Unload this screen's graphics and all of the regions.
    dispose();
  }

  @Override
  public void dispose() {
    // Nothing here to clean up.
  }

  @Override
  public void activateInput() {
    // Reinstalls this screen's multiplexer, with the UI stage still ahead of the screen handler,
    // whenever input must return here.
    Gdx.input.setInputProcessor(inputMultiplexer);
  }

  public void setScreen(int num) {
    // Records the given number as the current screen in the game state; the constructor calls it
    // with 27.
    game.gameState.setScreenNumber(num);
  }

  @Override
  public void saveState() {

    // Writes back under the same keys the constructor reads, so a later restore sees the current
    // handles and drawer flag.
    ScreenStateStore.setBooleanArray(state, "handlesArray", handleStates);
    ScreenStateStore.setBoolean(state, "drawerOpened", drawerOpened);
  }
  
}
