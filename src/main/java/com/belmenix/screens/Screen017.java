/*
 * Runs a scene with two cupboards that open and close on touch and hold three collectable items: a
 * screwdriver on the right, and a chime bar and a beater on the left. The constructor restores the
 * three collected flags from this screen's stored state, or on the first visit creates that state
 * with all three false. It also reads whether screen 71 set chimesOnPaperSeen. A touch handler
 * tests regions in a fixed order and calls one handler, and the handlers change the open and
 * collected flags. render reads those flags to draw open cupboards and uncollected items, and
 * saveState writes the collected flags back.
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

public class Screen017 implements SavableScreen {

  public static final String TAG = Screen017.class.getName();

  final WhatLiesUndergroundGame game;
  private boolean visitedBefore = false;
  // Whether the left (region 0) and right (region 1) cupboards are open
  private boolean region0Open;
  private boolean region1Open;
  /**
   * Collected flags are persisted through screenState under keys of the same names; once a flag is
   * true, its item is no longer drawn and its touch handler stops offering it.
   */
  private boolean screwdriverCollected;
  private boolean chimeBarCollected;
  private boolean beaterCollected;
  /**
   * This screen's stored state, found or created in the constructor and written again by
   * saveState.
   */
  private ScreenState screenState;
  /**
   * State of screen 71, read only when that screen has been visited.
   */
  private ScreenState chimesState;
  /**
   * Gates collecting the chime bar and the beater; it is read once in the constructor, so a change
   * on screen 71 counts only after this screen is built again.
   */
  private boolean chimesOnPaperSeen;
  /**
   * Top-left corners of regions 10 to 12, in the same top-down coordinates as the regions.
   */
  private Vector2 screwdriverPos;
  private Vector2 chimeBarPos;
  private Vector2 beaterPos;
  private TextureRegion leftCupboardRegion;
  private TextureRegion rightCupboardRegion;
  private TextureRegion screwdriverRegion;
  private TextureRegion chimeBarRegion;
  private TextureRegion beaterRegion;
  private InputMultiplexer inputMux;

  public Screen017(WhatLiesUndergroundGame gam) {
    game = gam;

    game.assetManager.load("screens/screen017.atlas", TextureAtlas.class);
    game.assetManager.update();

    visitedBefore = game.screenHelper.setUpGameScreen(game, 17);
    setScreenNumber(17);
    if (!visitedBefore) {
      // First visit: the store gets a fresh state with all three items uncollected, so later
      // visits can read those keys back.
      region0Open = false;
      region1Open = false;
      screwdriverCollected = false;
      chimeBarCollected = false;
      beaterCollected = false;
      ScreenStateStore.markVisited(game, 17);
      screenState = ScreenStateStore.getOrCreateState(game, 17);
      screenState.screenData.put("screwdriverCollected", screwdriverCollected);
      screenState.screenData.put("beaterCollected", beaterCollected);
      screenState.screenData.put("chimeBarCollected", chimeBarCollected);
      ScreenStateStore.addState(game, screenState);
      if (ScreenStateStore.isVisited(game, 71)) {
        chimesState = ScreenStateStore.findState(game, 71);
        chimesOnPaperSeen = ScreenStateStore.getBoolean(chimesState, "chimesOnPaperSeen");
      } else {
        chimesOnPaperSeen = false;
      }
    } else {
      screenState = ScreenStateStore.findState(game, 17);
      screwdriverCollected = ScreenStateStore.getBoolean(screenState, "screwdriverCollected");
      beaterCollected = ScreenStateStore.getBoolean(screenState, "beaterCollected");
      chimeBarCollected = ScreenStateStore.getBoolean(screenState, "chimeBarCollected");
      // Open cupboards are not persisted, so every entry starts with both closed.
      region0Open = false;
      region1Open = false;
      if (ScreenStateStore.isVisited(game, 71)) {
        chimesState = ScreenStateStore.findState(game, 71);
        chimesOnPaperSeen = ScreenStateStore.getBoolean(chimesState, "chimesOnPaperSeen");
      } else {
        chimesOnPaperSeen = false;
      }
    }

    game.screenHelper.prepareScreen(game);
    game.backButton.setTouchable(Touchable.enabled);
    game.bindBackButton();
    game.setBackButtonState(true, true, 16);
    game.screenRegions = game.screenHelper.getScreenRegions(17);
    // Regions 10-12 mark where the screwdriver, chime bar and beater are drawn
    screwdriverPos = new Vector2(game.screenRegions.get(10).x, game.screenRegions.get(10).y);
    chimeBarPos = new Vector2(game.screenRegions.get(11).x, game.screenRegions.get(11).y);
    beaterPos = new Vector2(game.screenRegions.get(12).x, game.screenRegions.get(12).y);
    game.dialogText = game.screenHelper.loadDialogue(game, 17);

    // Blocks until the queued atlas is loaded, because AssetManager.get below fails for assets
    // still loading.
    game.assetManager.finishLoading();
    game.atlas = game.assetManager.get("screens/screen017.atlas", TextureAtlas.class);
    game.background = game.atlas.findRegion("screen017");
    leftCupboardRegion = game.atlas.findRegion("scr017-left-cupboard");
    rightCupboardRegion = game.atlas.findRegion("scr017-right-cupboard");
    screwdriverRegion = game.atlas.findRegion("scr017-screwdriver");
    chimeBarRegion = game.atlas.findRegion("scr017-chimebar");
    beaterRegion = game.atlas.findRegion("scr017-beater");

    inputMux = new InputMultiplexer();
    Gdx.input.setInputProcessor(inputMux);
    // The stage goes first so its actors, such as the back button, get touches before the region
    // handler.
    inputMux.addProcessor(game.stage);

    game.regionInput = new InputAdapter() {
      @Override
      public boolean touchUp(int x, int y, int pointer, int button) {
        return true;
      }

      @Override
      public boolean touchDown(int x, int y, int pointer, int button) {
        Vector2 gamePoint = TouchPointMapper.toGamePoint(x, y, game);
        // The first matching test wins, so order matters: region 4 is checked before region 2, and
        // regions 8 to 10 are never tested here. A point inside region 0 or 1 never reaches the
        // later tests, which is why those two handlers test regions 12 and 14 themselves.
        if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(0))) {
          touchRegion0(gamePoint);
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(1))) {
          touchRegion1(gamePoint);
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(4))) {
          closeRegion0();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(2))) {
          touchRegion2();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(5))) {
          touchRegion5();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(6))) {
          touchRegion6();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(7))) {
          closeRegion1();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(11))) {
          touchRegion11();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(12))) {
          touchRegion12();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(13))) {
          touchRegion13();
        } else if (TouchPointMapper.contains(gamePoint, game.screenRegions.get(14))) {
          touchRegion14();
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
   * Closed: opens the left cupboard with a sound panned left. Open: a touch that also lies in
   * region 12 goes to the beater handler, and any other touch fades the message.
   */
  protected void touchRegion0(Vector2 point) {
    Gdx.app.log(TAG, "Region 0 touched");
    if (region0Open) {
      if (TouchPointMapper.contains(point, game.screenRegions.get(12))) {
        touchRegion12();
      } else {
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
      }
    } else {
      game.effects.playEffect(game.effects.SOUND_PANEL_OPEN, 1f, -.3f, 1.1f, 1.07f);
      region0Open = true;
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }
  }

  /**
   * Always fades the message first. It then opens the right cupboard, or, when already open,
   * forwards touches in region 14 to touchRegion14.
   */
  protected void touchRegion1(Vector2 point) {
    game.messageLabel.addAction(Actions.alpha(0f, 1f));
    Gdx.app.log(TAG, "Region 1 touched");
    if (region1Open) {
      if (TouchPointMapper.contains(point, game.screenRegions.get(14))) {
        touchRegion14();
      }
    } else {
      region1Open = true;
      game.effects.playEffect(game.effects.SOUND_PANEL_OPEN, 1f, .3f, 1.1f, 1.07f);
    }
  }

  /**
   * Dialogue 0 shows only while the left cupboard is closed.
   */
  protected void touchRegion2() {
    Gdx.app.log(TAG, "Region 2 touched");
    if (!region0Open) {
      game.messageLabel.addAction(Actions.alpha(0f));
      game.messageLabel.setText(game.dialogText.getDialog(game, 0));
      game.messageLabel.addAction(Actions.fadeIn(1f));
    } else {
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }
  }

  /**
   * Region 4 closes the left cupboard only while it is open; when closed, a touch here behaves as
   * region 2.
   */
  protected void closeRegion0() {
    if (region0Open) {
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
      region0Open = false;
      game.effects.playEffect(game.effects.SOUND_PANEL_CLOSE, 1f, -.2f, 0.95f, 1.02f);
    } else {
      touchRegion2();
    }
  }

  /**
   * Does nothing while the right cupboard is closed. The first touch when open records item 18 and
   * sets screwdriverCollected, which stops the sprite being drawn; later touches show region 6's
   * dialogue.
   */
  protected void touchRegion5() {
    if (region1Open) {
      if (screwdriverCollected) {
        touchRegion6();
      } else {
        game.effects.playEffect(game.effects.SOUND_ITEM_COLLECT, 0.7f, 0.1f);
        game.messageLabel.addAction(Actions.alpha(0f));
        game.messageLabel.setText(game.dialogText.getDialog(game, 3));
        game.messageLabel.addAction(Actions.fadeIn(1f));
        screwdriverCollected = true;
        game.inventory.markItemCollected(18);
      }
    }
  }

  /**
   * Shows dialogue 2 while the right cupboard is open; touchRegion5 also lands here after the
   * screwdriver is taken.
   */
  protected void touchRegion6() {
    Gdx.app.log(TAG, "Region 6 touched");
    if (region1Open) {
      game.messageLabel.addAction(Actions.alpha(0f));
      game.messageLabel.setText(game.dialogText.getDialog(game, 2));
      game.messageLabel.addAction(Actions.fadeIn(1f));
    } else {
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }
  }

  /**
   * Fades the message in every case; the close and its right-panned sound happen only when the
   * right cupboard is open.
   */
  protected void closeRegion1() {
    game.messageLabel.addAction(Actions.alpha(0f, 1f));
    if (region1Open) {
      region1Open = false;
      game.effects.playEffect(game.effects.SOUND_PANEL_CLOSE, 1f, 0.2f, 0.95f, 1.02f);
    }
  }

  /**
   * Needs the left cupboard open. With empty hands, dialogue 1 shows until chimesOnPaperSeen is
   * true; after that, the first touch records item 25 and shows dialogue 4, and later touches fade
   * the message. Holding item 40, the id touchRegion12 records for the beater, only logs while the
   * chime bar is still present.
   */
  protected void touchRegion11() {
    Gdx.app.log(TAG, "Region 11 touched");
    if (region0Open) {
      if (game.gameState.getItemCurrentlyHeld() == -1) {
        if (!chimeBarCollected && !chimesOnPaperSeen) {
          game.messageLabel.addAction(Actions.alpha(0f));
          game.messageLabel.setText(game.dialogText.getDialog(game, 1));
          game.messageLabel.addAction(Actions.fadeIn(1f));
        } else if (!chimeBarCollected && chimesOnPaperSeen) {
          chimeBarCollected = true;
          game.inventory.markItemCollected(25);
          game.messageLabel.addAction(Actions.alpha(0f));
          game.messageLabel.setText(game.dialogText.getDialog(game, 4));
          game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
          game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
      } else if (game.gameState.getItemCurrentlyHeld() == 40) {
        if (!chimeBarCollected) {
          Gdx.app.log(TAG, "Ding ding ding chimebar sample");
        } else {
          game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
      } else {
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
      }
    } else {
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }
  }

  /**
   * Works like touchRegion11 but for the beater: dialogue 6 shows before chimesOnPaperSeen, then
   * one touch collects item 40 with dialogue 5. Holding any item only fades the message.
   */
  protected void touchRegion12() {
    Gdx.app.log(TAG, "Region 12 touched");
    if (region0Open) {
      if (game.gameState.getItemCurrentlyHeld() == -1) {
        if (!beaterCollected && !chimesOnPaperSeen) {
          game.messageLabel.addAction(Actions.alpha(0f));
          game.messageLabel.setText(game.dialogText.getDialog(game, 6));
          game.messageLabel.addAction(Actions.fadeIn(1f));
        } else if (!beaterCollected && chimesOnPaperSeen) {
          beaterCollected = true;
          game.inventory.markItemCollected(40);
          game.messageLabel.addAction(Actions.alpha(0f));
          game.messageLabel.setText(game.dialogText.getDialog(game, 5));
          game.messageLabel.addAction(Actions.fadeIn(1f));
        } else {
          game.messageLabel.addAction(Actions.alpha(0f, 1f));
        }
      } else {
        game.messageLabel.addAction(Actions.alpha(0f, 1f));
      }
    } else {
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }
  }

  /**
   * With the left cupboard open, empty hands show dialogue 7 and item 27 shows dialogue 11. Any
   * other held item builds a sentence from dialogue 8, the item's descriptive name and dialogue 9.
   */
  protected void touchRegion13() {
    Gdx.app.log(TAG, "Region 13 touched");
    if (region0Open) {
      if (game.gameState.getItemCurrentlyHeld() == -1) {
        game.messageLabel.addAction(Actions.alpha(0f));
        game.messageLabel.setText(game.dialogText.getDialog(game, 7));
        game.messageLabel.addAction(Actions.fadeIn(1f));
      } else {
        game.messageLabel.addAction(Actions.alpha(0f));
        if (game.gameState.getItemCurrentlyHeld() == 27) {
          game.messageLabel.setText(game.dialogText.getDialog(game, 11));
        } else {
          game.messageLabel.setText(game.dialogText.getDialog(game, 8)
              + game.inventory.getItemDescriptiveName(game.gameState.getItemCurrentlyHeld())
              + game.dialogText.getDialog(game, 9));
        }
        game.messageLabel.addAction(Actions.fadeIn(1f));
      }
    } else {
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }
  }

  /**
   * Dialogue 10 shows only while the right cupboard is open.
   */
  protected void touchRegion14() {
    Gdx.app.log(TAG, "Region 14 touched");
    if (region1Open) {
      game.messageLabel.addAction(Actions.alpha(0f));
      game.messageLabel.setText(game.dialogText.getDialog(game, 10));
      game.messageLabel.addAction(Actions.fadeIn(1f));
    } else {
      game.messageLabel.addAction(Actions.alpha(0f, 1f));
    }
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

    // Region 8 gives the left interior's position and size; y is flipped because regions count y
    // from the top while the batch counts from the bottom.
    if (region0Open) {
      game.batch.draw(leftCupboardRegion, game.screenRegions.get(8).x,
          game.VIEW_HEIGHT - game.screenRegions.get(8).y - game.screenRegions.get(8).height,
          game.screenRegions.get(8).width, game.screenRegions.get(8).height);
      if (!chimeBarCollected) {
        // Items are drawn at their own size with the top-left corner at the stored position: with
        // a view height of 480, a 40-pixel-tall image at y 100 has its bottom at 340.
        game.batch.draw(chimeBarRegion, chimeBarPos.x,
            game.VIEW_HEIGHT - chimeBarRegion.getRegionHeight() - chimeBarPos.y);
      }
      if (!beaterCollected) {
        game.batch.draw(beaterRegion, beaterPos.x,
            game.VIEW_HEIGHT - beaterRegion.getRegionHeight() - beaterPos.y);
      }
    }
    if (region1Open) {
      // Region 9 places the right interior, flipped the same way as region 8.
      game.batch.draw(rightCupboardRegion, game.screenRegions.get(9).x,
          game.VIEW_HEIGHT - game.screenRegions.get(9).y - game.screenRegions.get(9).height,
          game.screenRegions.get(9).width, game.screenRegions.get(9).height);
      if (!screwdriverCollected) {
        game.batch.draw(screwdriverRegion, screwdriverPos.x,
            game.VIEW_HEIGHT - screwdriverRegion.getRegionHeight() - screwdriverPos.y);
      }
    }

    game.batch.end();

    if (game.debug) {
      game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
      game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
      game.debugRenderer.setColor(1, 0, 0, 1);
      // Outlines every region in red, with y flipped as for the sprites.
      for (Rectangle aRegion : game.screenRegions) {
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
    // One quieter close sound plays if either cupboard was left open, even when both are.
    if (region0Open) {
      game.effects.playEffect(game.effects.SOUND_PANEL_CLOSE, .3f, 0.5f, 0.95f, 1.02f);
    } else if (region1Open) {
      game.effects.playEffect(game.effects.SOUND_PANEL_CLOSE, .3f, 0.5f, 0.95f, 1.02f);
    }
    // Releases the atlas; the constructor loads it again on the next visit.
    game.assetManager.unload("screens/screen017.atlas");
    dispose();
  }

  @Override
  public void dispose() {
  }

  @Override
  public void saveState() {
    // Only the three collected flags are written, into the state object obtained in the
    // constructor; the cupboards' open state is not saved.
    ScreenStateStore.setBoolean(screenState, "screwdriverCollected", screwdriverCollected);
    ScreenStateStore.setBoolean(screenState, "beaterCollected", beaterCollected);
    ScreenStateStore.setBoolean(screenState, "chimeBarCollected", chimeBarCollected);
  }

  @Override
  public void activateInput() {
    // Routes input back to the multiplexer built in the constructor.
    Gdx.input.setInputProcessor(inputMux);
  }

  /**
   * Records the given number as the current screen in shared game state; the constructor calls it
   * with 17.
   */
  public void setScreenNumber(int screenNumber) {
    game.gameState.setScreenNumber(screenNumber);
  }

}
