/*
 * Runs the interactive drawer scene for screen 23. It loads the screen's atlas, regions and
 * dialogue, restores or creates the saved collected flags, and routes each touch through region
 * tests to open or close one of five drawers or to collect an item. While every drawer is shut,
 * touches in regions 1 to 5 open a drawer. Once one is open, only the close regions, region 0 and
 * that view's item region respond, so at most one drawer is open at a time. render draws the
 * background and the open drawer's overlay, and saveState writes the poem and handle flags back to
 * the store.
 */
package com.belmenix.screens;

import java.util.Iterator;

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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class DrawerScreen implements SavableScreen {
	public static final String TAG = DrawerScreen.class.getName();
	final WhatLiesUndergroundGame game ;
	/**
	 * Persisted through state under shipPoemCollected and windingHandleCollected; set to true once
	 * and never cleared in this class.
	 */
	private boolean poemCollected, handleCollected;
	/**
	 * Static, so shared by all instances, but the constructor resets every one to false, so each
	 * visit starts with the drawers shut; they are never saved.
	 */
	private static boolean drawer1Open, drawer2Open, drawer3Open, drawer4Open, drawer5Open;
	private ScreenState state;
	private Vector2 poemPosition, handlePosition;
	private TextureRegion drawerNoPaperRegion, drawer1Region, drawer2Region, drawer3Region, drawer4Region, drawer5Region, handleRegion;
	private InputMultiplexer inputMultiplexer;
	/**
	 * True when setUpGameScreen found saved state for screen 23; decides whether the flags are
	 * read back or created fresh.
	 */
	private boolean restored = false;
	
	public DrawerScreen (final WhatLiesUndergroundGame game) {
		this.game = game;
		game.assetManager.load("screens/screen023.atlas", TextureAtlas.class);
        // Starts the queued atlas load without blocking; finishLoading further down completes it
        // before the atlas is fetched.
        game.assetManager.update();
        restored = game.screenHelper.setUpGameScreen(game, 23);
        // Records 23 as the current screen number before any state is created or read.
        setScreen(23);
        
        if (!restored) {
			// First visit: marks the screen visited, stores both flags as false under their keys
			// and registers the state, so saveState has an object to write to.
			poemCollected = false;
			handleCollected = false;
			ScreenStateStore.instance.markVisited(game, 23);
			state = ScreenStateStore.instance.getOrCreateState(game, 23);
			state.screenData.put("shipPoemCollected", poemCollected);
	 		state.screenData.put("windingHandleCollected", handleCollected);
	 		ScreenStateStore.instance.addState(game, state);
	 		drawer1Open = false;
	 		drawer2Open = false;
	 		drawer3Open = false;
	 		drawer4Open = false;
	 		drawer5Open = false;
		} else {
			state = ScreenStateStore.instance.findState(game, 23);
		 	// Restored visit: only the collected flags come back, because drawer positions are not
		 	// part of the saved data.
		 	poemCollected = ScreenStateStore.instance.getBoolean(state, "shipPoemCollected");
		 	handleCollected = ScreenStateStore.instance.getBoolean(state, "windingHandleCollected");
		 	drawer1Open = false;
		 	drawer2Open = false;
		 	drawer3Open = false;
		 	drawer4Open = false;
		 	drawer5Open = false;
		}
		
        game.screenHelper.updateInventoryIcon(game);
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.configureStage(true, true, 19);
		game.screenRegions = game.screenHelper.loadRegions(23);
		// Must follow loadRegions, which fills screenRegions; these copy the corners of regions 13
		// and 17.
		poemPosition = new Vector2(game.screenRegions.get(13).x, game.screenRegions.get(13).y);
     	handlePosition = new Vector2(game.screenRegions.get(17).x, game.screenRegions.get(17).y);
        game.dialogue = game.screenHelper.loadDialogue(game, 23);
        // Blocks until the atlas is ready, since AssetManager.get throws for an asset that has not
        // finished loading.
        game.assetManager.finishLoading ();
		game.atlas = game.assetManager.get("screens/screen023.atlas", TextureAtlas.class);
		game.backgroundRegion = game.atlas.findRegion("screen023");
		drawerNoPaperRegion = game.atlas.findRegion("scr023-drawer02-nopaper");
		drawer1Region = game.atlas.findRegion("scr023-drawer01");
		drawer2Region = game.atlas.findRegion("scr023-drawer02");
		drawer3Region = game.atlas.findRegion("scr023-drawer03");
		drawer4Region = game.atlas.findRegion("scr023-drawer04");
		drawer5Region = game.atlas.findRegion("scr023-drawer05");
		handleRegion = game.atlas.findRegion("scr023-windinghandle");
		
		inputMultiplexer = new InputMultiplexer();
		Gdx.input.setInputProcessor (inputMultiplexer);
		// The stage is added first so its widgets, such as the back button, get touches before the
		// region handler; the multiplexer stops at the first processor that returns true.
		inputMultiplexer.addProcessor (game.stage);
		
		game.touchInput = new InputAdapter() {
			public boolean touchDown (int screenX, int screenY, int pointer, int button) {
				Vector2 gamePoint;
				//convert the touch screen coordinates to game camera coordinates
				gamePoint = TouchPointMapper.instance.toGamePoint(screenX, screenY, game);
				
				// Any open drawer switches to the open-drawer regions; the opening regions 1 to 5
				// are only tested when all five are shut.
				if ((drawer1Open | drawer2Open | drawer3Open | drawer4Open | drawer5Open)) {
					// With drawer 5 open only region 17 (the handle) and region 10 (its close
					// region) respond; region 0 is not tested here.
					if (drawer5Open) {
						//touch active screen regions
						if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(17))) {
							touchRegion17();
						} else if (TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(10))) {
							closeDrawer5();
						} else {
							touchNoRegion();
						}
					} else {
						//touch active screen regions
						if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(0))) {
							touchRegion0();
						} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(6))) {
							// Each close handler acts only on its own drawer, so touching drawer
							// 3's close region while drawer 1 is open only fades the message.
							closeDrawer1();
						} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(7))) {
							closeDrawer2();
						} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(8))) {
							closeDrawer3();
						} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(9))) {
							closeDrawer4();
						} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(13))) {
							// Only has an effect while drawer 2 is open, since the poem lies in
							// that drawer.
							touchRegion13();
						} else {
							touchNoRegion();
					}
				}
					
				} else {
					//touch screen regions
					if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(0))) {
						touchRegion0();
					} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(1))) {
						touchRegion1();
					} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(2))) {
						touchRegion2();
					} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(3))) {
						touchRegion3();	
					} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(4))) {
						touchRegion4();
					} else if(TouchPointMapper.instance.contains(gamePoint, game.screenRegions.get(5))) {
						touchRegion5();
					} else {
						touchNoRegion();
					}
				}
				// Always consumes the touch, so any processor added after this one never receives
				// touchDown.
				return true;
			}
			
			public boolean touchUp (int screenX, int screenY, int pointer, int button) {	
				return true;
			}
		};
		
		inputMultiplexer.addProcessor (game.touchInput);
		
		if (game.debugMode) {
			Iterator<Rectangle> itr = game.screenRegions.iterator();
			while( itr.hasNext() ) {
				Rectangle rect = itr.next();
				Gdx.app.log(TAG, "screenRegion: " + rect.toString());
			}
		}
		game.effects.loadCushionSounds();
	}
	
	protected void touchRegion0() {
		Gdx.app.log(TAG, "Region 0 touched");
		// -1 means no item is held. The label is hidden instantly, given new text and faded in
		// over one second, so the new line never shows at full opacity first.
		if (game.gameState.getItemCurrentlyHeld() == (-1)) { //if we aren't holding something
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.dialogue.getLine(game, 0));
			game.messageLabel.addAction(Actions.fadeIn(1f));
				} else { // if we are holding something
					game.messageLabel.addAction(Actions.alpha(0, 1f));
				}
	}
	
	protected void touchRegion1() {
		Gdx.app.log(TAG, "Region 1 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		// render picks up the flag on the next frame and draws this drawer's overlay.
		drawer1Open = true;
		game.effects.animate(game.effects.drawerWoodenOpen1Sound, 1.0f, -0.3f, 1.0f, 1.05f);
	}
	
	protected void touchRegion2() {
		Gdx.app.log(TAG, "Region 2 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		drawer2Open = true;
		game.effects.animate(game.effects.drawerWoodenOpen2Sound, 1.0f, 0.3f, 1.0f, 1.05f);
	}
	
	protected void touchRegion3() {
		Gdx.app.log(TAG, "Region 3 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		drawer3Open = true;
		game.effects.animate(game.effects.drawerWoodenOpen3Sound, 1.0f, 0.0f, 1.0f, 1.05f);
	}
	
	protected void touchRegion4() {
		Gdx.app.log(TAG, "Region 4 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		drawer4Open = true;
		game.effects.animate(game.effects.drawerWoodenOpen3Sound, 1.0f, 0.0f, 1.0f, 1.04f);
	}
	
	protected void touchRegion5() {
		Gdx.app.log(TAG, "Region 5 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		drawer5Open = true;
		game.effects.animate(game.effects.drawerWoodenOpen3Sound, 1.0f, 0.0f, 1.0f, 1.03f);
	}
	
	protected void closeDrawer1() {
		Gdx.app.log(TAG, "Region 6 touched");
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		// The guard keeps the close sound from playing when this drawer is already shut.
		if (drawer1Open) {
				drawer1Open = false;
				game.effects.animate(game.effects.drawerWoodenClose2Sound, 1.0f, -0.3f, 1.0f, 1.05f);
			}
	}
	
	protected void closeDrawer2() {
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		if (drawer2Open) {
			drawer2Open = false;
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 1.0f, 0.3f, 1.0f, 1.05f);
		}
	}
	
	protected void closeDrawer3() {
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		if (drawer3Open) {
			drawer3Open = false;
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 1.0f, 0.0f, 1.0f, 1.05f);
		}
	}
	
	protected void closeDrawer4() {
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		if (drawer4Open) {
			drawer4Open = false;
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 1.0f, 0.0f, 1.0f, 1.04f);
		}
	}
	
	protected void closeDrawer5() {
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		if (drawer5Open) {
			drawer5Open = false;
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 1.0f, 0.0f, 1.0f, 1.03f);
		}
	}
	
	protected void touchRegion13() {
		game.messageLabel.addAction(Actions.alpha(0, 1f));
		if (drawer2Open) {
			// The guard stops item 12 from being added twice; once set, render covers the paper
			// with the no-paper image.
			if (!poemCollected) {
				poemCollected = true;
				game.effects.animate(game.effects.paperCollectSound, 1.0f, 0.3f);
				game.inventory.addItem(12);
				game.messageLabel.addAction(Actions.alpha(0));
		 		game.messageLabel.setText(game.dialogue.getLine(game, 1));
		 		game.messageLabel.addAction(Actions.fadeIn(1f));
			}
		}
	}
	
	protected void touchRegion17() {
		// Adds item 30 only once; after that render stops drawing the handle.
		if (!handleCollected) {
			if (drawer5Open) {
				game.effects.animate(game.effects.windingHandleCollectSound, 0.7f, -0.15f);
				handleCollected = true;
				game.inventory.addItem(30);
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.dialogue.getLine(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1f));
			}
		}
	}
	
	protected void touchNoRegion() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1f));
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
		
		// game screen is 1920 x 1200; region y values are flipped against its height
		game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
		
		//was drawer 1 open?
		if (drawer1Open) {
			// Regions are stored top-down, so the drawn bottom edge is view height minus y minus
			// height: a region at y 200, 100 high, in a 1200-high view draws from 900.
			game.batch.draw(drawer1Region, game.screenRegions.get(11).x, (game.VIEW_HEIGHT - game.screenRegions.get(11).y - game.screenRegions.get(11).height), game.screenRegions.get(11).width,game.screenRegions.get(11).height);
		}
		
		//was drawer 2 open?
		if (drawer2Open) {
			game.batch.draw(drawer2Region, game.screenRegions.get(12).x, (game.VIEW_HEIGHT - game.screenRegions.get(12).y - game.screenRegions.get(12).height), game.screenRegions.get(12).width,game.screenRegions.get(12).height);
			// Drawn after the open drawer so it covers the paper shown in the drawer image.
			if (poemCollected) {
				game.batch.draw(drawerNoPaperRegion, game.screenRegions.get(13).x, (game.VIEW_HEIGHT - game.screenRegions.get(13).y - game.screenRegions.get(13).height), game.screenRegions.get(13).width,game.screenRegions.get(13).height);
			}
		}
		
		//was drawer 3 open?
		if (drawer3Open) {
			game.batch.draw(drawer3Region, game.screenRegions.get(14).x, (game.VIEW_HEIGHT - game.screenRegions.get(14).y - game.screenRegions.get(14).height), game.screenRegions.get(14).width,game.screenRegions.get(14).height);
		}
		
		//was drawer 4 open?
		if (drawer4Open) {
			game.batch.draw(drawer4Region, game.screenRegions.get(15).x, (game.VIEW_HEIGHT - game.screenRegions.get(15).y - game.screenRegions.get(15).height), game.screenRegions.get(15).width,game.screenRegions.get(15).height);
		}
		
		//was drawer 5 open?
		if (drawer5Open) {
			game.batch.draw(drawer5Region, game.screenRegions.get(16).x, (game.VIEW_HEIGHT - game.screenRegions.get(16).y - game.screenRegions.get(16).height), game.screenRegions.get(16).width,game.screenRegions.get(16).height);
			if (!handleCollected) {
				game.batch.draw(handleRegion, game.screenRegions.get(17).x, (game.VIEW_HEIGHT - game.screenRegions.get(17).y - game.screenRegions.get(17).height), game.screenRegions.get(17).width,game.screenRegions.get(17).height);
			}
		}
		
		game.batch.end();
		
		if (game.debugMode) {
			// Uses the batch's projection so the outlines, flipped the same way, line up with the
			// drawn regions.
			game.debugRenderer.setProjectionMatrix (game.batch.getProjectionMatrix ());
			game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.debugRenderer.setColor(1, 0, 0, 1);
			Iterator<Rectangle> itr = game.screenRegions.iterator();
			while(itr.hasNext()) {
				Rectangle r = itr.next();
				game.debugRenderer.rect(r.x, (game.VIEW_HEIGHT - r.y - r.height), r.width, r.height);
			}
			game.debugRenderer.end();
		}
		
		game.uiCamera.update();
		game.stage.act(delta); 
		// The stage is drawn last so the UI sits above the scene.
		game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {	
		game.gameViewport.update(width, height);
        // true recentres the stage camera on the new viewport size.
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
		// else-if plays at most one close sound, which is enough because only one drawer can be
		// open.
		if (drawer1Open) {
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 0.5f, 0.7f, 1.0f, 1.05f);
		} else if (drawer2Open) {
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 0.5f, 0.7f, 1.0f, 1.05f);
		} else if (drawer3Open) {
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 0.5f, 0.7f, 1.0f, 1.05f);
		} else if (drawer4Open) {
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 0.5f, 0.7f, 1.0f, 1.04f);
		} else if (drawer5Open) {
			game.effects.animate(game.effects.drawerWoodenClose2Sound, 0.5f, 0.7f, 1.0f, 1.03f);
		}
		// Releases the atlas that the constructor queued and loaded.
		game.assetManager.unload("screens/screen023.atlas");
		dispose();
	}

	@Override
	public void dispose() {
		
	}
	
	@Override
	public void activateInput () {
		// Reinstalls this screen's multiplexer, because Gdx.input holds only one processor at a
		// time.
		Gdx.input.setInputProcessor (inputMultiplexer);
	}
	
	public void setScreen (int screenNumber) {
		game.gameState.setScreenNumber(screenNumber);
	}
	
	@Override
	public void saveState() {
		// Only the collected flags are written; open drawers are not saved, which matches the
		// constructor's reset.
		ScreenStateStore.instance.setBoolean(state, "shipPoemCollected", poemCollected);
		ScreenStateStore.instance.setBoolean(state, "windingHandleCollected", handleCollected);
	}
}
