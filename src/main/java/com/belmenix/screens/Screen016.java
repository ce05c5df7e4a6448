/*
 * Runs one static scene: it loads its atlas, records screen 16 in the shared game state, and turns
 * touches into actions through five rectangles taken from game.screenRegions. The constructor
 * builds an input multiplexer that puts the stage ahead of a touch handler. That handler tests the
 * regions in index order and calls one touchRegion method per touch. The methods show dialogue
 * lines, record item 39 once, or open screens 17 and 18. render draws the background and, in debug
 * mode, the region outlines.
 */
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

public class Screen016 implements SavableScreen {

  public static final String TAG = Screen016.class.getName();

  final WhatLiesUndergroundGame game;
  private boolean visitedBefore = false;
  private InputMultiplexer inputMux;

  public Screen016(WhatLiesUndergroundGame gam) {
    game = gam;

    // Queues the atlas without blocking; update lets loading start while the rest of setup runs,
    // and finishLoading further down blocks before the atlas is read.
    game.assetManager.load("screens/screen016.atlas", TextureAtlas.class);
    game.assetManager.update();

    // The result decides whether this screen gets marked as visited, so marking happens only on
    // the first entry.
    visitedBefore = game.screenHelper.setUpGameScreen(game, 16);
    setScreenNumber(16);
    if (!visitedBefore) {
      ScreenStateStore.markVisited(game, 16);
    }

    game.screenHelper.prepareScreen(game);
    game.backButton.setTouchable(Touchable.enabled);
    game.bindBackButton();
    game.setBackButtonState(true, true, 15);
    game.screenRegions = game.screenHelper.getScreenRegions(16);
    game.dialogText = game.screenHelper.loadDialogue(game, 16);

    // AssetManager.get fails for assets still loading, so this blocking call must stay before the
    // get on the next line.
    game.assetManager.finishLoading();
    game.atlas = game.assetManager.get("screens/screen016.atlas", TextureAtlas.class);
    game.background = game.atlas.findRegion("screen016");

    // The stage is added first, so the multiplexer offers each touch to stage actors such as the
    // back button before the region handler sees it.
    inputMux = new InputMultiplexer();
    Gdx.input.setInputProcessor(inputMux);
    inputMux.addProcessor(game.stage);

    // Stored in the shared game.regionInput; it returns true for every touchDown and touchUp, so
    // each touch is consumed here and no later processor receives it.
    game.regionInput = new InputAdapter() {
      @Override
      public boolean touchUp(int x, int y, int pointer, int button) {
        return true;
      }

      @Override
      public boolean touchDown(int x, int y, int pointer, int button) {
        Vector2 gamePoint = TouchPointMapper.toGamePoint(x, y, game);
        // The first matching region wins, in index order 0 to 4; regions 2 and 4 share one action,
        // and a touch outside all five fades the message.
        if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(0))) {
          touchRegion0();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(1))) {
          touchRegion1();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(2))) {
          touchRegion2Or4();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(3))) {
          touchRegion3();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(4))) {
          touchRegion2Or4();
        } else {
          touchNoRegion();
        }
        return true;
      }
    };
    inputMux.addProcessor(game.regionInput);

    if (game.debug) {
      for (Rectangle aRegion : game.screenRegions) {
        Gdx.app.log(TAG, "screenRegion: " + aRegion.toString());
      }
    }
    game.effects.loadCupboardSounds();
  }

  /**
   * With empty hands (held item -1), the first touch records item 39 and shows dialogue 0. Once
   * item 39 is recorded, later touches show dialogue 2 with a drawer sound. Holding any item only
   * fades the message over one second.
   */
  protected void touchRegion0() {
    Gdx.app.log(TAG, "Region 0 touched");
    if (game.gameState.getItemCurrentlyHeld() == -1) {
      if (!game.gameState.hasItemBeenCollected(39)) {
        // Alpha is snapped to zero before the text changes, so the new line fades in over a second
        // instead of appearing at the old opacity.
        game.messageLabel.addAction(Actions.alpha(0f));
        game.messageLabel.setText(game.dialogText.getDialog(game, 0));
        game.messageLabel.addAction(Actions.fadeIn(1f));
        game.effects.playEffect(game.effects.SOUND_ITEM_FOUND, 1f, -0.5f);
        game.inventory.markItemCollected(39);
      } else {
        game.messageLabel.addAction(Actions.alpha(0f));
        game.messageLabel.setText(game.dialogText.getDialog(game, 2));
        game.messageLabel.addAction(Actions.fadeIn(1f));
        game.effects.playEffect(game.effects.woodenDrawerOpen01Sound, .4f, -0.5f, 0.95f, 1.05f);
      }
    } else {
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }
  }

  protected void touchRegion1() {
    // Switches to screen 17; the log line runs after the switch call returns.
    game.screenHelper.openScreen(game, 17);
    Gdx.app.log(TAG, "Region 1 touched");
  }

  protected void touchRegion2Or4() {
    Gdx.app.log(TAG, "Region 2 or 4 touched");
    game.screenHelper.openScreen(game, 18);
  }

  protected void touchRegion3() {
    Gdx.app.log(TAG, "Region 3 touched");
    game.messageLabel.addAction(Actions.alpha(0f));
    game.messageLabel.setText(game.dialogText.getDialog(game, 1));
    game.messageLabel.addAction(Actions.fadeIn(1f));
  }

  protected void touchNoRegion() {
    Gdx.app.log(TAG, "Region none touched");
    game.messageLabel.addAction(Actions.alpha(0f, 1f));
  }

  @Override
  public void show() {
  }

  @Override
  public void render(float delta) {
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    game.stageCamera.update();
    game.batch.begin();

    // Draw the static "background"
    game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

    game.batch.end();

    if (game.debug) {
      game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
      game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
      game.debugRenderer.setColor(1, 0, 0, 1);
      for (Rectangle aRegion : game.screenRegions) {
        // Regions store y measured from the top, so it is flipped for drawing: with a view height
        // of 480, a region at y 100 that is 50 tall is outlined from y 330.
        game.debugRenderer.rect(aRegion.x, game.VIEW_HEIGHT - aRegion.y - aRegion.height,
            aRegion.width, aRegion.height);
      }
      game.debugRenderer.end();
    }

    game.uiCamera.update();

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
    game.screenHelper.resumeScreen(game);
  }

  @Override
  public void hide() {
    // Releases this screen's atlas when it is left; the constructor loads it again on the next
    // visit.
    game.assetManager.unload("screens/screen016.atlas");
    dispose();
  }

  @Override
  public void dispose() {
  }

  @Override
  public void saveState() {
  }

  @Override
  public void activateInput() {
    // Routes input back to the multiplexer built in the constructor.
    Gdx.input.setInputProcessor(inputMux);
  }

  /**
   * Records the given number as the current screen in shared game state; the constructor calls it
   * with 16.
   */
  public void setScreenNumber(int screenNumber) {
    game.gameState.setScreenNumber(screenNumber);
  }

}
