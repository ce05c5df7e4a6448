package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Screen 26.
 *
 * Region0 loads screen027
 * Region1 displays text entry 1
 * Region2 displays text entry 2
 * Region3 loads screen029
 * Region4 loads screen030
 * Region5 displays text entry 0
 * Region6 loads screen031
 * Region7 loads screen032
 * Any other touch fades the text out
 */
public class RegionMenuScreen implements SavableScreen {

  /**
   * Screen 26 keeps no state of its own: saveState writes nothing, and every visit rebuilds
   * regions, text and input from the screen manager.
   */
  public static final String logTag = RegionMenuScreen.class.getName();

  final WhatLiesUndergroundGame game;

  private boolean restored;

  private InputMultiplexer inputMultiplexer;

  /**
   * Create this screen and load graphics assets for its use.
   * @param g The game instance.
   */
  public RegionMenuScreen(WhatLiesUndergroundGame g) {

    restored = false;

    game = g;

    // Every sound channel is stopped on entry, so nothing from the previous screen keeps playing
    // here.
    game.sounds.stopBirdSound();
    game.sounds.stopTrack();
    game.sounds.unloadCupboardSounds();
    game.sounds.unloadCushionSounds();

    // Load graphics assets
    game.assetManager.load("screens/screen026.atlas", TextureAtlas.class);
    // The first update() only starts the atlas loading. finishLoading() below blocks until it is
    // done, so the region and text setup in between runs while the atlas loads.
    game.assetManager.update();

    game.sideButton.setVisible(true);
    game.sideButton.setPosition(1750, 520);

    // This must be read before markVisited, which would otherwise make every visit look like a
    // return visit.
    restored = game.screenManager.setUpGameScreen(g, 26);
    setScreen(26);
    if (restored == false) {
      ScreenStateStore.markVisited(g, 26);
    }

    game.screenManager.prepareScreen(g);
    game.backButton.setTouchable(Touchable.enabled);
    game.bindBackButton();
    game.configureBackButton(true, true, 14);

    game.sideButton.setTouchable(Touchable.enabled);
    game.bindRightArrow();
    game.setRightArrowState(true, true, 25);

    // Load this screen's regions into memory
    game.screenRegions = game.screenManager.loadRegions(26);

    // Load this screen's text.
    game.screenText = game.screenManager.loadText(g, 26);

    // Wait until the atlas is loaded.
    game.assetManager.finishLoading();

    game.screenAtlas = game.assetManager.get("screens/screen026.atlas", TextureAtlas.class);
    game.background = game.screenAtlas.findRegion("screen026");

    inputMultiplexer = new InputMultiplexer();
    // The stage is added first because InputMultiplexer hands events to processors in the order
    // they were added. The back and side buttons therefore get a touch before the region handler,
    // which consumes every touch.
    Gdx.input.setInputProcessor(inputMultiplexer);
    inputMultiplexer.addProcessor(game.uiStage); // Add stage for UI

    game.screenInput = new InputAdapter() {
      @Override
      public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 touched = TouchPointMapper.toGamePoint(screenX, screenY, game);
        // Regions are tested in index order, so where two rectangles overlap the lower index wins.
        // loadRegions(26) must return at least eight rectangles, or a touch outside the first
        // seven reads past the end of the array.
        if (TouchPointMapper.contains(touched, game.screenRegions.get(0))) {
          onRegion0Touched();
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(1))) {
          onRegion1Touched();
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(2))) {
          onRegion2Touched();
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(3))) {
          onRegion3Touched();
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(4))) {
          onRegion4Touched();
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(5))) {
          onRegion5Touched();
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(6))) {
          onRegion6Touched();
        } else if (TouchPointMapper.contains(touched, game.screenRegions.get(7))) {
          onRegion7Touched();
        } else {
          onNoRegionTouched();
        }
        // Returning true marks the touch as handled, so no processor added later ever sees it.
        return true;
      }

      @Override
      public boolean touchUp(int screenX, int screenY, int pointer, int button) {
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
  }

  /**
   * Callback for touch on Region0.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion0Touched() {
    Gdx.app.log(logTag, "Region 0 touched");
    game.screenManager.goToScreen(game, 27);
  }

  /**
   * Callback for touch on Region1.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion1Touched() {
    Gdx.app.log(logTag, "Region 1 touched");
    // Alpha is forced to zero before the text is swapped, so the new entry fades in from invisible
    // instead of starting at whatever alpha the label had.
    game.messageLabel.addAction(Actions.alpha(0.0f));
    game.messageLabel.setText(game.screenText.getText(game, 1));
    game.messageLabel.addAction(Actions.fadeIn(1.0f));
  }

  /**
   * Callback for touch on Region2.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion2Touched() {
    Gdx.app.log(logTag, "Region 2 touched");
    game.messageLabel.addAction(Actions.alpha(0.0f));
    game.messageLabel.setText(game.screenText.getText(game, 2));
    game.messageLabel.addAction(Actions.fadeIn(1.0f));
  }

  /**
   * Callback for touch on Region3.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion3Touched() {
    Gdx.app.log(logTag, "Region 3 touched");
    game.screenManager.goToScreen(game, 29);
  }

  /**
   * Callback for touch on Region4.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion4Touched() {
    Gdx.app.log(logTag, "Region 4 touched");
    game.screenManager.goToScreen(game, 30);
  }

  /**
   * Callback for touch on Region5.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion5Touched() {
    Gdx.app.log(logTag, "Region 5 touched");
    game.messageLabel.addAction(Actions.alpha(0.0f));
    // Region 5 shows text entry 0, so the region index and the text index do not match here.
    game.messageLabel.setText(game.screenText.getText(game, 0));
    game.messageLabel.addAction(Actions.fadeIn(1.0f));
  }

  /**
   * Callback for touch on Region6.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion6Touched() {
    Gdx.app.log(logTag, "Region 6 touched");
    game.screenManager.goToScreen(game, 31);
  }

  /**
   * Callback for touch on Region7.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onRegion7Touched() {
    Gdx.app.log(logTag, "Region 7 touched");
    game.screenManager.goToScreen(game, 32);
  }

  /**
   * Callback for area other than any of the regions.
   * Trigger anything that occurs when this region is touched.
   */
  protected void onNoRegionTouched() {
    Gdx.app.log(logTag, "Region none touched");
    // This fades the label out over one second but leaves its text set; the next text region
    // replaces it.
    game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
  }

  @Override
  public void show() {
    // Called when this screen becomes the current screen for a Game.
  }

  @Override
  public void render(float delta) {
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    game.camera.update();

    // Start setting up to display the scene.
    game.batch.begin();

    // The background is stretched over the full STARTING_WIDTH by STARTING_HEIGHT area whatever
    // the atlas region's own size.
    game.batch.draw(game.background,
        0,
        0,
        game.STARTING_WIDTH,
        game.STARTING_HEIGHT);

    // Finished drawing.
    game.batch.end();

    if (game.debug) {
      // Draw bounding boxes for all clickable regions
      game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
      game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
      game.shapeRenderer.setColor(1,0,0,1);
      for (Rectangle r : game.screenRegions) {
        // Region rectangles are stored with y measured down from the top, and this converts them
        // to y-up drawing coordinates. For example, with a height of 1000, a region at y 100 and
        // 50 high is drawn from y 850.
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
    game.viewport.update(width, height);
    // The true argument re-centres the UI camera on the new viewport size.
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
    game.sideButton.setVisible(true);
    // Pending actions are cleared first so an earlier fade cannot fight this one; the button ends
    // at alpha 0.8 after one second.
    game.sideButton.clearActions();
    game.sideButton.addAction(Actions.alpha(0.8f, 1.0f));
  }

  @Override
  public void hide() {
    // Called when this screen isn't the current screen for a Game.
    game.assetManager.unload("screens/screen026.atlas");// Unload this screen's graphics and all of the regions.
    game.sideButton.setVisible(false);
    dispose();
  }

  @Override
  public void dispose() {
    // Nothing here to clean up.
  }

  @Override
  public void activateInput() {
    // This reinstalls this screen's multiplexer, stage first and then the region handler, as the
    // current input processor.
    Gdx.input.setInputProcessor(inputMultiplexer);
  }

  public void setScreen(int num) {
    game.gameState.setScreenNumber(num);
  }

  @Override
  public void saveState() {
    // Nothing to save in this screen.
  }
}
