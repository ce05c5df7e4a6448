/*
 * Runs a room with six toggle knobs that must be set to one up/down combination, drawn as overlays
 * on a full-screen background from its own texture atlas. The constructor loads assets and either
 * seeds fresh persisted state for screen 64 or reads it back. It also reads the key flag kept by
 * screen 63 and installs a touch handler that sends each tap to the first hotspot rectangle
 * containing it. A knob tap flips that knob's flag, plays a switch sound and re-runs
 * checkCombination, and render draws an overlay for every knob that is down. saveState copies the
 * flags back into the shared ScreenState so a later instance can restore them.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class DialPuzzleScreen implements SavableScreen {
  @SuppressWarnings("unused")
  public static final String TAG = DialPuzzleScreen.class.getName();
  /**
   * Set from setUpGameScreen's result; it decides whether the constructor seeds new state or reads
   * saved state.
   */
  private boolean restored = false;
  final WhatLiesUndergroundGame game;

  /**
   * Recomputed by checkCombination after every knob toggle and persisted under the "dialsCorrect"
   * key.
   */
  private boolean dialsCorrect;
  /**
   * Each knob flag is true while that knob is down and its overlay is drawn; only its own
   * touchKnob method flips it, and it is persisted under a key with the same name.
   */
  private boolean knob1Down;
  private boolean knob2Down;
  private boolean knob3Down;
  private boolean knob4Down;
  private boolean knob5Down;
  private boolean knob6Down;
  /**
   * Persisted record for screen 64; both constructor branches assign it, and saveState writes into
   * this same object.
   */
  private ScreenState state;
  /**
   * Record of screen 63, read only to obtain keyTurned.
   */
  private ScreenState keyState;
  /**
   * Read only in the constructor, so a change made on screen 63 shows up the next time this screen
   * is built; while it is true, no knob can be moved.
   */
  private boolean keyTurned;

  /**
   * Top-left corners of regions 23 to 28, copied once at construction.
   */
  private Vector2 knobPos1;
  private Vector2 knobPos2;
  private Vector2 knobPos3;
  private Vector2 knobPos4;
  private Vector2 knobPos5;
  private Vector2 knobPos6;

  /**
   * Overlay images from the screen064 atlas; each is drawn only while its matching knob flag is
   * true.
   */
  private TextureRegion knob1Region;
  private TextureRegion knob2Region;
  private TextureRegion knob3Region;
  private TextureRegion knob4Region;
  private TextureRegion knob5Region;
  private TextureRegion knob6Region;

  /**
   * Kept as a field so activateInput can install the same processor chain again.
   */
  private InputMultiplexer inputMultiplexer;


  public DialPuzzleScreen(final WhatLiesUndergroundGame wrapgame) {
    this.game = wrapgame;

    // Queues the atlas and calls update once so loading can start while the rest of the setup
    // runs; finishLoading further down waits for it.
    wrapgame.assetManager.load("screens/screen064.atlas",
    		TextureAtlas.class);
    wrapgame.assetManager.update();

    // Returns whether saved state for screen 64 already exists, which picks the branch below.
    restored = wrapgame.screenHelper.setUpGameScreen(wrapgame, 64);

    setScreenNumber(64);

    // First visit: every flag starts false and each key is seeded with put, so later getBoolean
    // and setBoolean calls find it. The record is then registered through addState.
    if (!restored) {
    	dialsCorrect = false;
        knob1Down = false;
        knob2Down = false;
        knob3Down = false;
        knob4Down = false;
        knob5Down = false;
        knob6Down = false;
      ScreenStateStore.markVisited(wrapgame, 64);
      state = ScreenStateStore.getOrCreateState(wrapgame, 64);
      state.screenData.put("dialsCorrect", dialsCorrect);
      state.screenData.put("knob1Down", knob1Down);
      state.screenData.put("knob2Down", knob2Down);
      state.screenData.put("knob3Down", knob3Down);
      state.screenData.put("knob4Down", knob4Down);
      state.screenData.put("knob5Down", knob5Down);
      state.screenData.put("knob6Down", knob6Down);
      ScreenStateStore.addState(game, state);
      // The key flag lives in screen 63's record, not in this screen's own.
      keyState = ScreenStateStore.findState(game, 63);
      keyTurned = ScreenStateStore.getBoolean(keyState, "keyTurned");
    } else {
      // restore common screen state
      state = ScreenStateStore.findState(wrapgame, 64);
      // Reads back exactly the seven keys that saveState writes.
      dialsCorrect = ScreenStateStore.getBoolean(state, "dialsCorrect");
      knob1Down = ScreenStateStore.getBoolean(state, "knob1Down");
      knob2Down = ScreenStateStore.getBoolean(state, "knob2Down");
      knob3Down = ScreenStateStore.getBoolean(state, "knob3Down");
      knob4Down = ScreenStateStore.getBoolean(state, "knob4Down");
      knob5Down = ScreenStateStore.getBoolean(state, "knob5Down");
      knob6Down = ScreenStateStore.getBoolean(state, "knob6Down");
      keyState = ScreenStateStore.findState(game, 63);
      keyTurned = ScreenStateStore.getBoolean(keyState, "keyTurned");
    }


    wrapgame.screenHelper.prepareScreen(wrapgame);

    // Makes the back button touchable and binds it, passing screen 63 to setBackButtonState.
    wrapgame.backButton.setTouchable(Touchable.enabled);
    wrapgame.bindBackButton();
    wrapgame.setBackButtonState(true, true, 63);

    // Indices used by this class: 0 to 16 are plain hotspots, 17 to 22 are knob tap areas and 23
    // to 28 are overlay rectangles. The list therefore needs at least 29 entries, or get throws.
    wrapgame.screenRegions = wrapgame.screenHelper.loadScreenRegions(64);

    knobPos1 = new Vector2(wrapgame.screenRegions.get(23).x, wrapgame.screenRegions.get(23).y);
    knobPos2 = new Vector2(wrapgame.screenRegions.get(24).x, wrapgame.screenRegions.get(24).y);
    knobPos3 = new Vector2(wrapgame.screenRegions.get(25).x, wrapgame.screenRegions.get(25).y);
    knobPos4 = new Vector2(wrapgame.screenRegions.get(26).x, wrapgame.screenRegions.get(26).y);
    knobPos5 = new Vector2(wrapgame.screenRegions.get(27).x, wrapgame.screenRegions.get(27).y);
    knobPos6 = new Vector2(wrapgame.screenRegions.get(28).x, wrapgame.screenRegions.get(28).y);


    wrapgame.messages = wrapgame.screenHelper.loadMessages(wrapgame, 64);

    // Blocks until the queued atlas is loaded; calling assetManager.get on an unfinished asset
    // would fail.
    wrapgame.assetManager.finishLoading();
    wrapgame.atlas = wrapgame.assetManager.get("screens/screen064.atlas", TextureAtlas.class);
    // Background image, stretched across the whole world in render.
    wrapgame.screenRegion = wrapgame.atlas.findRegion("screen064");

    knob1Region = wrapgame.atlas.findRegion("scr064-knob1");
    knob2Region = wrapgame.atlas.findRegion("scr064-knob2");
    knob3Region = wrapgame.atlas.findRegion("scr064-knob3");
    knob4Region = wrapgame.atlas.findRegion("scr064-knob4");
    knob5Region = wrapgame.atlas.findRegion("scr064-knob5");
    knob6Region = wrapgame.atlas.findRegion("scr064-knob6");


    // The stage is added first, so its actors, such as the back button, see a touch before the
    // region handler does.
    inputMultiplexer = new InputMultiplexer();
    Gdx.input.setInputProcessor(inputMultiplexer);
    inputMultiplexer.addProcessor(wrapgame.stage);

    wrapgame.touchHandler = new InputAdapter(){
      @Override
      public boolean touchDown(int screenX, int screenY, int pointer, int button){
        // Converts window pixels into game-world coordinates, in the same top-down y space as the
        // region rectangles (render flips y to draw them).
        Vector2 tappedPixel = TouchPointMapper.toGamePoint(screenX, screenY,
        		wrapgame);

        // The first rectangle that contains the point wins, so overlaps are settled by the lower
        // index. For example, a tap inside both region 5 and region 17 runs only touchRegion5.
        if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(0))){
          touchRegion0();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(1))){
          touchRegion1();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(2))){
          touchRegion2();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(3))){
          touchRegion3();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(4))){
          touchRegion4();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(5))){
          touchRegion5();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(6))){
          touchRegion6();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(7))){
          touchRegion7();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(8))){
          touchRegion8();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(9))){
          touchRegion9();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(10))){
          touchRegion10();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(11))){
          touchRegion11();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(12))){
          touchRegion12();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(13))){
          touchRegion13();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(14))){
          touchRegion14();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(15))){
          touchRegion15();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(16))){
          touchRegion16();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(17))){
          touchKnob1();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(18))){
          touchKnob2();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(19))){
          touchKnob3();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(20))){
          touchKnob4();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(21))){
          touchKnob5();
        } else if (TouchPointMapper.contains(tappedPixel, wrapgame.screenRegions.get(22))){
          touchKnob6();
        } else {
          // A tap outside every rectangle still counts as handled and only fades the message out.
          touchNoRegion();
        }

        // Returning true consumes the touch, so no processor added after this one receives it.
        return true;
      }

      @Override
      public boolean touchUp(int screenX, int screenY, int pointer, int button){
          // Releases are consumed too; nothing happens on touch-up.
          return true;
      }
    };

    inputMultiplexer.addProcessor(wrapgame.touchHandler);

    // Debug aid that logs every loaded rectangle once, at construction.
    if (wrapgame.debugRegions){
      for (Rectangle rectangle : wrapgame.screenRegions){
      	Gdx.app.log(TAG, "screenRegion: " + rectangle.toString());
      }
    }

    wrapgame.audioManager.loadManholeSounds();


  }

  /**
   * With getItemCurrentlyHeld returning -1, the label is hidden at once, given message 0 and faded
   * in over one second. Otherwise the label fades out over one second. Regions 1 to 4 behave the
   * same way.
   */
  protected void touchRegion0() {
		Gdx.app.log(TAG, "Region 0 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  /**
   * Same behaviour as region 0, with message 0.
   */
  protected void touchRegion1() {
		Gdx.app.log(TAG, "Region 1 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion2() {
		Gdx.app.log(TAG, "Region 2 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion4() {
		Gdx.app.log(TAG, "Region 4 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  /**
   * Same pattern as region 0, but regions 5 to 16 all show message 1.
   */
  protected void touchRegion5() {
		Gdx.app.log(TAG, "Region 5 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion6() {
		Gdx.app.log(TAG, "Region 6 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion7() {
		Gdx.app.log(TAG, "Region 7 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion8() {
		Gdx.app.log(TAG, "Region 8 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  /**
   * From region 9 onward the handlers log nothing, but otherwise match region 5.
   */
  protected void touchRegion9() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion10() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion11() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion12() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion13() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion14() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion15() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  protected void touchRegion16() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 1));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1f));
		}

	}

  // Knob 1
  protected void touchKnob1() {
	  // There are three outcomes. With the key turned, message 3 shows and the knob stays put.
	  // With an item held, message 2 shows and rejectHeldItem runs, and the knob stays put.
	  // Otherwise the knob toggles, a sound plays, the combination is re-checked and the label
	  // fades out.
	  Gdx.app.log(TAG, "Knob 1");
	  if (!keyTurned) {
		  if (game.gameState.getItemCurrentlyHeld() == -1) {
			  // The toggle happens before the sound choice, so the branch below tests the new
			  // position.
			  knob1Down = !knob1Down;
			  if (knob1Down) {
				  // Going down and going up use the same effect and differ only in the last two
				  // arguments.
				  game.audioManager.playEffect(game.audioManager.mhSwitch1Sound, 1f, -0.1f, 1.0f, 1.01f);
			  } else {
				  game.audioManager.playEffect(game.audioManager.mhSwitch1Sound, 1f, -0.1f, 0.99f, 1);
			  }
			  // Must come after the toggle so dialsCorrect reflects the knob's new position.
			  checkCombination();
			  game.messageLabel.addAction(Actions.alpha(0, 1f));
		  } else {
			  game.messageLabel.addAction(Actions.alpha(0));
			  game.messageLabel.setText(game.messages.getMessage(game, 2));
			  game.messageLabel.addAction(Actions.fadeIn(1));
			  // Only this branch calls rejectHeldItem; the key-turned branch leaves the held item
			  // alone.
			  game.screenHelper.rejectHeldItem(game);
		  }
	  } else {
		  game.messageLabel.addAction(Actions.alpha(0));
		  game.messageLabel.setText(game.messages.getMessage(game, 3));
		  game.messageLabel.addAction(Actions.fadeIn(1));
	  }
  }

  // Knob 2
  protected void touchKnob2() {
  	  // Same as knob 1, but the sound is mhSwitch2Sound.
  	  Gdx.app.log(TAG, "Knob 2");
	  if (!keyTurned) {
		  if (game.gameState.getItemCurrentlyHeld() == -1) {
			  knob2Down = !knob2Down;
			  if (knob2Down) {
				  game.audioManager.playEffect(game.audioManager.mhSwitch2Sound, 1f, -0.1f, 1.0f, 1.01f);
			  } else {
				  game.audioManager.playEffect(game.audioManager.mhSwitch2Sound, 1f, -0.1f, 0.99f, 1);
			  }
			  checkCombination();
			  game.messageLabel.addAction(Actions.alpha(0, 1f));
		  } else {
			  game.messageLabel.addAction(Actions.alpha(0));
			  game.messageLabel.setText(game.messages.getMessage(game, 2));
			  game.messageLabel.addAction(Actions.fadeIn(1));
			  game.screenHelper.rejectHeldItem(game);
		  }
	  } else {
		  game.messageLabel.addAction(Actions.alpha(0));
		  game.messageLabel.setText(game.messages.getMessage(game, 3));
		  game.messageLabel.addAction(Actions.fadeIn(1));
	  }
  }

  // Knob 3
  protected void touchKnob3() {
	  // Same as knob 1, including the sound and its arguments.
	  Gdx.app.log(TAG, "Knob 3");
    if (!keyTurned) {
    	if (game.gameState.getItemCurrentlyHeld() == -1) {
    		knob3Down = !knob3Down;
    		if (knob3Down) {
    			game.audioManager.playEffect(game.audioManager.mhSwitch1Sound, 1f, -0.1f, 1.0f, 1.01f);
    		} else {
    			game.audioManager.playEffect(game.audioManager.mhSwitch1Sound, 1f, -0.1f, 0.99f, 1);
    		}
    		checkCombination();
    		game.messageLabel.addAction(Actions.alpha(0, 1f));
    	} else {
    		game.messageLabel.addAction(Actions.alpha(0));
    		game.messageLabel.setText(game.messages.getMessage(game, 2));
    		game.messageLabel.addAction(Actions.fadeIn(1));
    		game.screenHelper.rejectHeldItem(game);
    	}
    } else {
    	game.messageLabel.addAction(Actions.alpha(0));
		game.messageLabel.setText(game.messages.getMessage(game, 3));
		game.messageLabel.addAction(Actions.fadeIn(1));
    }
  }

  // Knob 4
  protected void touchKnob4() {
	  // Same as knob 1, but passes 0.2f in place of -0.1f as the third argument to playEffect.
	  Gdx.app.log(TAG, "Knob 4");
	  if (!keyTurned) {
		  if (game.gameState.getItemCurrentlyHeld() == -1) {
			  knob4Down = !knob4Down;
			  if (knob4Down) {
				  // Knobs 4 to 6 all pass 0.2f here, while knobs 1 to 3 pass -0.1f.
				  game.audioManager.playEffect(game.audioManager.mhSwitch1Sound, 1f, 0.2f, 1.0f, 1.01f);
			  } else {
				  game.audioManager.playEffect(game.audioManager.mhSwitch1Sound, 1f, 0.2f, 0.99f, 1);
			  }
			  checkCombination();
			  game.messageLabel.addAction(Actions.alpha(0, 1f));
		  } else {
			  game.messageLabel.addAction(Actions.alpha(0));
			  game.messageLabel.setText(game.messages.getMessage(game, 2));
			  game.messageLabel.addAction(Actions.fadeIn(1));
			  game.screenHelper.rejectHeldItem(game);
		  }
	  } else {
		  game.messageLabel.addAction(Actions.alpha(0));
		  game.messageLabel.setText(game.messages.getMessage(game, 3));
		  game.messageLabel.addAction(Actions.fadeIn(1));
	  }
  }

  // Knob 5
  protected void touchKnob5() {
  	  // Same as knob 4, including mhSwitch1Sound.
  	  Gdx.app.log(TAG, "Knob 5");
	  if (!keyTurned) {
		  if (game.gameState.getItemCurrentlyHeld() == -1) {
			  knob5Down = !knob5Down;
			  if (knob5Down) {
				  game.audioManager.playEffect(game.audioManager.mhSwitch1Sound, 1f, 0.2f, 1.0f, 1.01f);
			  } else {
				  game.audioManager.playEffect(game.audioManager.mhSwitch1Sound, 1f, 0.2f, 0.99f, 1);
			  }
			  checkCombination();
			  game.messageLabel.addAction(Actions.alpha(0, 1f));
		  } else {
			  game.messageLabel.addAction(Actions.alpha(0));
			  game.messageLabel.setText(game.messages.getMessage(game, 2));
			  game.messageLabel.addAction(Actions.fadeIn(1));
			  game.screenHelper.rejectHeldItem(game);
		  }
	  } else {
		  game.messageLabel.addAction(Actions.alpha(0));
		  game.messageLabel.setText(game.messages.getMessage(game, 3));
		  game.messageLabel.addAction(Actions.fadeIn(1));
	  }
  }

  // Knob 6
  protected void touchKnob6() {
  	  // Same as knob 4, but uses mhSwitch2Sound like knob 2.
  	  Gdx.app.log(TAG, "Knob 6");
	  if (!keyTurned) {
		  if (game.gameState.getItemCurrentlyHeld() == -1) {
			  knob6Down = !knob6Down;
			  if (knob6Down) {
				  game.audioManager.playEffect(game.audioManager.mhSwitch2Sound, 1f, 0.2f, 1.0f, 1.01f);
			  } else {
				  game.audioManager.playEffect(game.audioManager.mhSwitch2Sound, 1f, 0.2f, 0.99f, 1);
			  }
			  checkCombination();
			  game.messageLabel.addAction(Actions.alpha(0, 1f));
		  } else {
			  game.messageLabel.addAction(Actions.alpha(0));
			  game.messageLabel.setText(game.messages.getMessage(game, 2));
			  game.messageLabel.addAction(Actions.fadeIn(1));
			  game.screenHelper.rejectHeldItem(game);
		  }
	  } else {
		  game.messageLabel.addAction(Actions.alpha(0));
		  game.messageLabel.setText(game.messages.getMessage(game, 3));
		  game.messageLabel.addAction(Actions.fadeIn(1));
	  }
  }

  protected void checkCombination() {
	  // The target is knobs 1, 2, 3 and 5 down with knobs 4 and 6 up; each of the other 63 flag
	  // combinations gives false. For example, tapping 1, 2, 3 and 5 from all up gives true,
	  // tapping 4 then gives false, and tapping 4 again restores true. The order of taps never
	  // matters.
	  Gdx.app.log(TAG, "Combi Test");
	  if ((knob1Down == true) && (knob2Down == true) && (knob3Down == true)
			  && (knob4Down == false) && (knob5Down == true) && (knob6Down == false) ) {
		  dialsCorrect = true;
		  Gdx.app.log(TAG, "Correct");
	  } else {
		  Gdx.app.log(TAG, "Incorrect");
		  dialsCorrect = false;
	  }
  }

  protected void touchNoRegion() {
		// Fades the label out over one second whatever is held, with no message change.
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0f, 1f));
  }


  @Override
  public void show() {

  }

  @Override
  public void render(float delta) {
    // Clears to opaque black before drawing the background.
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    game.stageCamera.update();
    game.batch.begin();
    // Background stretched to the full world size, with its bottom-left corner at the origin.
    game.batch.draw(game.screenRegion, 0, 0, game.gameWorldWidth, game.gameWorldHeight);
    // Regions measure y from the top, but the batch measures from the bottom, hence
    // gameWorldHeight minus y minus height. For example, a world height of 1080 with region y 200
    // and height 100 draws at y 780.
    if (knob1Down) game.batch.draw(knob1Region, game.screenRegions.get(23).x, game.gameWorldHeight - game.screenRegions.get(23).y - game.screenRegions.get(23).height, game.screenRegions.get(23).width, game.screenRegions.get(23).height);
    if (knob2Down) game.batch.draw(knob2Region, game.screenRegions.get(24).x, game.gameWorldHeight - game.screenRegions.get(24).y - game.screenRegions.get(24).height, game.screenRegions.get(24).width, game.screenRegions.get(24).height);
    if (knob3Down) game.batch.draw(knob3Region, game.screenRegions.get(25).x, game.gameWorldHeight - game.screenRegions.get(25).y - game.screenRegions.get(25).height, game.screenRegions.get(25).width, game.screenRegions.get(25).height);
    if (knob4Down) game.batch.draw(knob4Region, game.screenRegions.get(26).x, game.gameWorldHeight - game.screenRegions.get(26).y - game.screenRegions.get(26).height, game.screenRegions.get(26).width, game.screenRegions.get(26).height);
    if (knob5Down) game.batch.draw(knob5Region, game.screenRegions.get(27).x, game.gameWorldHeight - game.screenRegions.get(27).y - game.screenRegions.get(27).height, game.screenRegions.get(27).width, game.screenRegions.get(27).height);
    if (knob6Down) game.batch.draw(knob6Region, game.screenRegions.get(28).x, game.gameWorldHeight - game.screenRegions.get(28).y - game.screenRegions.get(28).height, game.screenRegions.get(28).width, game.screenRegions.get(28).height);
    game.batch.end();

    // Outlines every region in red, using the same y flip and the batch's projection so the
    // outlines line up with the overlays.
    if (game.debugRegions) {
      game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
      game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
      game.shapeRenderer.setColor(Color.RED);
      for (Rectangle rectangle : game.screenRegions){
          game.shapeRenderer.rect(rectangle.x, game.gameWorldHeight - rectangle.y - rectangle.height,
                  rectangle.width, rectangle.height);
      }
      game.shapeRenderer.end();
    }

    // The stage is acted and drawn last, so its UI sits above the scene.
    game.uiCamera.update();
    game.stage.act(delta);
    game.stage.draw();
  }

  @Override
  public void resize(int width, int height) {
    // Both viewports follow the new window size; the stage camera is also re-centred.
    game.gameViewport.update(width, height);
    game.stage.getViewport().update(width, height, true);
  }

  @Override
  public void pause() {

  }

  @Override
  public void resume() {
    // Resume handling is left entirely to screenHelper.
    game.screenHelper.resumeScreen(game);
  }

  @Override
  public void hide() {
    // Unloads the atlas that screenRegion and the knob regions come from, so this instance is not
    // meant to be rendered again afterwards.
    game.assetManager.unload("screens/screen064.atlas");
    this.dispose();
  }

  @Override
  public void dispose() {
  }

  @Override
  public void activateInput() {
    // Puts the constructor's processor chain back as the active input, for example after another
    // processor has taken over.
    Gdx.input.setInputProcessor(inputMultiplexer);
  }

  /**
   * Records the current screen in gameState; the constructor calls this with 64.
   */
  public void setScreenNumber(int SCREEN_NUMBER){
		game.gameState.setScreenNumber(SCREEN_NUMBER);
  }

  @Override
  public void saveState() {
    // Writes the in-memory flags into the shared record. Any new persisted key must be added here,
    // in the first-visit puts and in the restore branch, to keep saving and restoring in step.
    ScreenStateStore.setBoolean(state, "dialsCorrect", dialsCorrect);
    ScreenStateStore.setBoolean(state, "knob1Down", knob1Down);
    ScreenStateStore.setBoolean(state, "knob2Down", knob2Down);
    ScreenStateStore.setBoolean(state, "knob3Down", knob3Down);
    ScreenStateStore.setBoolean(state, "knob4Down", knob4Down);
    ScreenStateStore.setBoolean(state, "knob5Down", knob5Down);
    ScreenStateStore.setBoolean(state, "knob6Down", knob6Down);
  }

}
