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
 * Screen 63, a panel held by four screws. The screws come off with item 18, then the panel comes
 * off and leads to screen 64. There the dials are set, and back here the key and handle are used.
 * Its own flags persist through ScreenStateStore under screen 63.
 */
public class SecretPanelScreen implements SavableScreen {
	public static final String TAG = SecretPanelScreen.class.getName();
	private boolean restored = false;
	final WhatLiesUndergroundGame game;
	
	private boolean screw1Removed;
	private boolean screw2Removed;
	private boolean screw3Removed;
	private boolean screw4Removed;
	private boolean panelRemoved;
	private boolean keyTurned;
	private boolean handleRotated;
	private boolean dialsCorrect;
	private boolean lightOn;
	private boolean knob1Down;
	private boolean knob2Down;
	private boolean knob3Down;
	private boolean knob4Down;
	private boolean knob5Down;
	private boolean knob6Down;
	private ScreenState saveState;
	
	private Vector2 screw1Position;
	private Vector2 screw2Position;
	private Vector2 screw3Position;
	private Vector2 screw4Position;
	private Vector2 knob1Position;
	private Vector2 knob2Position;
	private Vector2 knob3Position;
	private Vector2 knob4Position;
	private Vector2 knob5Position;
	private Vector2 knob6Position;
	private Vector2 keyPosition;
	private Vector2 handlePosition;
	private Vector2 lightPosition;
	
	private TextureRegion screw1Region;
	private TextureRegion screw2Region;
	private TextureRegion screw3Region;
	private TextureRegion screw4Region;
	private TextureRegion openPanelRegion;
	private TextureRegion knob1Region;
	private TextureRegion knob2Region;
	private TextureRegion knob3Region;
	private TextureRegion knob4Region;
	private TextureRegion knob5Region;
	private TextureRegion knob6Region;
	private TextureRegion keyTurnedRegion;
	private TextureRegion handleRegion;
	private TextureRegion lightRegion;
	
	private InputMultiplexer inputMultiplexer;
	private ScreenState dialState;

	/**
	 * Loads the atlas, restores or creates saved state, reads region positions and builds input
	 * handling. Steps 5 and 6 depend on the screen number set in step 2.
	 */
	public SecretPanelScreen(final WhatLiesUndergroundGame game) {
		this.game = game;
		
		// STEP 1: queue this screen's atlas for loading
		game.assetManager.load("screens/screen063.atlas", TextureAtlas.class);
		// This update only starts the queued atlas load. The atlas is fetched only after
		// finishLoading in step 6, which blocks until it is ready.
		game.assetManager.update();
		
		// STEP 2: set up this screen's object properties
		// record this as the current screen
		restored=game.screenManager.setUpGameScreen(game, 63);
		goToScreen(63);
		
		// First visit. Every flag starts false and a new state record for 63 is stored.
		if(!restored){
			//set up screw statuses 
			screw1Removed = false;
			screw2Removed = false;
			screw3Removed = false;
			screw4Removed = false;
			panelRemoved = false;
			keyTurned = false;
			handleRotated = false;
			dialsCorrect = false;
			lightOn = false;
			//in case we don't come from dials screen, set up defaults here
			knob1Down = false;
			knob2Down = false;
			knob3Down = false;
			knob4Down = false;
			knob5Down = false;
			knob6Down = false;
			
			// From here on setUpGameScreen treats screen 63 as a return.
			ScreenStateStore.markVisited(game, 63);
			
			//set up save state
			saveState = ScreenStateStore.getOrCreateState(game, 63);
			// Only these eight flags are stored for this screen. dialsCorrect and the knob flags
			// are left out on purpose, because screen 64 keeps them.
			saveState.screenData.put("screw1Removed", screw1Removed);
			saveState.screenData.put("screw2Removed", screw2Removed);
			saveState.screenData.put("screw3Removed", screw3Removed);
			saveState.screenData.put("screw4Removed", screw4Removed);
			saveState.screenData.put("panelRemoved", panelRemoved);
			saveState.screenData.put("keyTurned", keyTurned);
			saveState.screenData.put("handleRotated", handleRotated);
			saveState.screenData.put("lightOn", lightOn);
			ScreenStateStore.addState(game, saveState);
		} else {
			//set up save state so re-entering screen can modify existing state rather than creating a new one
			saveState = ScreenStateStore.findState(game, 63);
			//get state for screw statuses 
			screw1Removed = false;
			screw2Removed = false;
			screw3Removed = false;
			screw4Removed = false;
			panelRemoved = false;
			keyTurned = false;
			handleRotated = false;
			dialsCorrect = false;
			lightOn = false;
			//in case we don't come from dials screen, set up defaults here
			knob1Down = false;
			knob2Down = false;
			knob3Down = false;
			knob4Down = false;
			knob5Down = false;
			knob6Down = false;
			// Saved values replace the defaults set just above. A key missing from the saved state
			// gets whatever getBoolean returns for it.
			screw1Removed = ScreenStateStore.getBoolean(saveState, "screw1Removed");
			screw2Removed = ScreenStateStore.getBoolean(saveState, "screw2Removed");
			screw3Removed = ScreenStateStore.getBoolean(saveState, "screw3Removed");
			screw4Removed = ScreenStateStore.getBoolean(saveState, "screw4Removed");
			panelRemoved = ScreenStateStore.getBoolean(saveState, "panelRemoved");
			keyTurned = ScreenStateStore.getBoolean(saveState, "keyTurned");
			handleRotated = ScreenStateStore.getBoolean(saveState, "handleRotated");
			lightOn = ScreenStateStore.getBoolean(saveState, "lightOn");
			// Dial results and knob positions are owned by the dials screen, number 64. They are
			// read from its state on every return and never written to this screen's state. On a
			// first visit they stay false even if 64 has state.
			if(ScreenStateStore.isVisited(game, 64)){ //the dials screen has been visited
				//now propagate the dial param changes
				dialState = ScreenStateStore.findState(game, 64);
				dialsCorrect = ScreenStateStore.getBoolean(dialState, "dialsCorrect");
				knob1Down = ScreenStateStore.getBoolean(dialState, "knob1Down");
				knob2Down = ScreenStateStore.getBoolean(dialState, "knob2Down");
				knob3Down = ScreenStateStore.getBoolean(dialState, "knob3Down");
				knob4Down = ScreenStateStore.getBoolean(dialState, "knob4Down");
				knob5Down = ScreenStateStore.getBoolean(dialState, "knob5Down");
				knob6Down = ScreenStateStore.getBoolean(dialState, "knob6Down");

			} else { //ensure defaults
				dialsCorrect = false;
				knob1Down = false;
				knob2Down = false;
				knob3Down = false;
				knob4Down = false;
				knob5Down = false;
				knob6Down = false;
			}
		}
 
		// STEP 3: prepare the screen
		game.screenManager.prepareScreen(game);

		
		// STEP 4: enable the back button on this screen, configure the layers
		game.backButton.setTouchable(Touchable.enabled);
		game.bindBackButton();
		game.configureLayers(true, true, 62);
				
		// STEP 5: get any touch regions from sprite definition files and set positions for sprites we'll position and set up touch handler
		
		game.screenRegions = game.screenManager.getScreenRegions(63);
		
		// Regions 20 to 23 only place the screw images. The touch areas for the same screws are
		// regions 6 to 9. Positions are top-left corners measured down from the top of a 1200-high
		// world.
		screw1Position = new Vector2(game.screenRegions.get(20).x, game.screenRegions.get(20).y);
		screw2Position = new Vector2(game.screenRegions.get(21).x, game.screenRegions.get(21).y);
		screw3Position = new Vector2(game.screenRegions.get(22).x, game.screenRegions.get(22).y);
		screw4Position = new Vector2(game.screenRegions.get(23).x, game.screenRegions.get(23).y);
		knob1Position = new Vector2(game.screenRegions.get(12).x, game.screenRegions.get(12).y);
		knob2Position = new Vector2(game.screenRegions.get(13).x, game.screenRegions.get(13).y);
		knob3Position = new Vector2(game.screenRegions.get(14).x, game.screenRegions.get(14).y);
		knob4Position = new Vector2(game.screenRegions.get(15).x, game.screenRegions.get(15).y);
		knob5Position = new Vector2(game.screenRegions.get(16).x, game.screenRegions.get(16).y);
		knob6Position = new Vector2(game.screenRegions.get(17).x, game.screenRegions.get(17).y);
		keyPosition = new Vector2(game.screenRegions.get(11).x, game.screenRegions.get(11).y);
		handlePosition = new Vector2(game.screenRegions.get(10).x, game.screenRegions.get(10).y);
		lightPosition = new Vector2(game.screenRegions.get(18).x, game.screenRegions.get(18).y);
		
		game.messages = game.screenManager.loadMessages(game, 63);
		
		// STEP 6: get and set references to graphics
		
		game.assetManager.finishLoading();
		
		//load this screen's atlas file for convenience
		game.screenAtlas = game.assetManager.get("screens/screen063.atlas", TextureAtlas.class);
		//first get the background image as a texture region
		game.backgroundRegion = game.screenAtlas.findRegion("screen063");
		//now get texture regions for the various fixed assets on this screen
		screw1Region = game.screenAtlas.findRegion("scr063-screw1");
		screw2Region = game.screenAtlas.findRegion("scr063-screw2");
		screw3Region = game.screenAtlas.findRegion("scr063-screw3");
		screw4Region = game.screenAtlas.findRegion("scr063-screw4");
		openPanelRegion = game.screenAtlas.findRegion("scr063-panel-open");
		knob1Region = game.screenAtlas.findRegion("scr063-knob1");
		knob2Region = game.screenAtlas.findRegion("scr063-knob2");
		knob3Region = game.screenAtlas.findRegion("scr063-knob3");
		knob4Region = game.screenAtlas.findRegion("scr063-knob4");
		knob5Region = game.screenAtlas.findRegion("scr063-knob5");
		knob6Region = game.screenAtlas.findRegion("scr063-knob6");
		keyTurnedRegion = game.screenAtlas.findRegion("scr063-key-turned");
		handleRegion = game.screenAtlas.findRegion("scr063-handle");
		lightRegion = game.screenAtlas.findRegion("scr063-light");
		
		// STEP 7: Set up the various stages and input handlers
		inputMultiplexer = new InputMultiplexer();
		// The multiplexer is installed while still empty. Processors added afterwards take effect
		// because the same instance is kept.
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Set up the Stage first, then the touch handler
		inputMultiplexer.addProcessor(game.stage);

		// Regions are tested in this fixed order and only the first hit gets the touch. Where
		// regions overlap, the earlier one wins. For example, region 2 is tested before region 3,
		// which is why onHandleTouched tests region 3 again itself.
		game.touchHandler = new InputAdapter() { // from class InputAdapter
			@Override
			public boolean touchDown(int x, int y, int pointer, int button) {
				// convert touch coordinates to game coordinates to take into account viewport
				Vector2 gameTouchCoordinate = TouchPointMapper.toGamePoint(x,y,game);
				
				
				// dispatch to the first touched region
				if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(0))) {
					onPanelTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(6))) {
					onScrewOneTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(7))) {
					onScrewTwoTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(8))) {
					onScrewThreeTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(9))) {
					onScrewFourTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(1))) {
					onPanelSideTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(2))) {
					onHandleTouched(gameTouchCoordinate);
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(3))) {
					onLeverTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(4))) {
					onKnobTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(5))) {
					onSideKnobTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(11))) { //keyhole
					onKeyTouched();
				} else if (TouchPointMapper.contains(gameTouchCoordinate, game.screenRegions.get(18))) {
					onLightTouched();
				} else {
					onBackgroundTouched();
				}
				// Every touch is reported as handled, so no processor added after this one ever
				// gets it.
				return true;
			} 
		@Override
			public boolean touchUp(int x, int y, int pointer, int button) {
				// Touch-ups are consumed too, so nothing later in the chain sees half a touch.
				return true;
			};
		};
		inputMultiplexer.addProcessor(game.touchHandler);
	
		//STEP 8: Display any debugging information
		if (game.debugMode) {
			for (Rectangle rect:game.screenRegions) {
				Gdx.app.log(TAG, "screenRegion: " + rect.toString());
			}
		}

		//STEP 9: start gamestate effects
		game.effects.loadManholeSounds();
	}

	protected void onPanelTouched() {
		Gdx.app.log(TAG, "Region 0 touched");
		
		// check the following conditions
		// step 1: has the panel been removed?
		
		if(!panelRemoved) {
			// step 2: if not, is the player holding nothing?
			if(game.gameState.getItemCurrentlyHeld()==-1) {				
				// The panel comes off only with nothing held and all four screws out. Until then,
				// message 0 explains why it won't move.
				if(!screw1Removed || !screw2Removed || !screw3Removed || !screw4Removed) {
					// step 3: if not, show a message
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 0));
					game.messageLabel.addAction(Actions.fadeIn(1));
				} else { // step 4: all screws are removed, so the panel comes off
					// Taking the panel off does not navigate. The next touch on region 0 or 1 goes
					// to screen 64.
					panelRemoved = true;
					game.messageLabel.addAction(Actions.alpha(0, 1));					
				}
			} else { // step 5: an item is held, fade the message out
				game.messageLabel.addAction(Actions.alpha(0, 1));
			}
		} else { // can go through to dials screen
			game.screenManager.navigate(game, 64);
		}
	}
	
	/**
	 * Same rules as region 0, except that holding an item shows message 2 instead of just fading.
	 */
	protected void onPanelSideTouched() {
		Gdx.app.log(TAG, "Region 1 touched");
			
		// check the following conditions
		// step 1: has the panel been removed?
		
		if(!panelRemoved) {
			// step 2: if not, is the player holding nothing?
			if(game.gameState.getItemCurrentlyHeld()==-1) {				
				if(!screw1Removed || !screw2Removed || !screw3Removed || !screw4Removed) {
					// step 3: if not, show a message
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 1));
					game.messageLabel.addAction(Actions.fadeIn(1));
				} else { // step 4: all screws are removed, so the panel comes off
					panelRemoved = true;
					game.messageLabel.addAction(Actions.alpha(0, 1));					
				}
			} else { // step 5: an item is held, show a message
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 2));
				game.messageLabel.addAction(Actions.fadeIn(1));
			}
		} else { // can go through to dials screen
			game.screenManager.navigate(game, 64);
		}
	}
	
	/**
	 * Takes the touch point so it can pass a lever touch through once the handle has been rotated.
	 */
	protected void onHandleTouched(Vector2 gameTouchCoords) {
		Gdx.app.log(TAG, "Region 2 touched");
		
		// check the following conditions
		// step 1: has the player selected an item to hold?
		
		if(game.gameState.getItemCurrentlyHeld()==-1) { //item not selected
			// step 2: if not, have they already rotated it?
			if(!handleRotated) {
				// The handle turns only with the dials correct and the key turned. The key itself
				// turns only with the dials correct, so the dials come first either way.
				if (dialsCorrect&&keyTurned) { //open up the lever
					handleRotated = true;
					game.effects.playEffect(game.effects.handleEffect, 1f, -0.2f);
					game.effects.playEffect(game.effects.manhole4Sound, 0.5f, 0.8f);
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 3));
					game.messageLabel.addAction(Actions.fadeIn(1));
					game.achievementManager.unlock(14);
				} else { //can't rotate lever
					// step 3: if not, show a message
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 4));
					game.messageLabel.addAction(Actions.fadeIn(1));	
				}
			} else { // step 4: handle already rotated, pass touches on the lever through
				// The dispatcher stops at region 2, so a touch on the lever inside the handle area
				// reaches the lever only through this test.
				if(TouchPointMapper.contains(gameTouchCoords, game.screenRegions.get(3))) {
					onLeverTouched();
				} else {
					game.messageLabel.addAction(Actions.alpha(0, 1));
				}					
			}
		} else { // step 5: an item is held, fade the message out
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}
	
	/**
	 * Before the handle is rotated the lever only fades any message. Afterwards, message 17 is
	 * shown with nothing held and message 5 with an item held.
	 */
	protected void onLeverTouched() {
		Gdx.app.log(TAG, "Region 3 touched");
		//this is the lever; it only responds once the handle has been rotated
		//if nothing is in hand, plays one message, otherwise another
		if(handleRotated) {
			if(game.gameState.getItemCurrentlyHeld()==-1) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 17));
				game.messageLabel.addAction(Actions.fadeIn(1));
			} else {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 5));
				game.messageLabel.addAction(Actions.fadeIn(1));						
			}				
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));
		}
	}
	
	/**
	 * Region 4 and region 5 share message 6 before the handle turns and differ after it.
	 */
	protected void onKnobTouched() {
		Gdx.app.log(TAG, "Region 4 touched");
		//the message depends on whether the handle has been rotated
		if(!handleRotated) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 6));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 18));
			game.messageLabel.addAction(Actions.fadeIn(1));					
		}
	}
	
	protected void onSideKnobTouched() {
		Gdx.app.log(TAG, "Region 5 touched");
		//the message depends on whether the handle has been rotated
		if(!handleRotated) {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 6));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else {
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 19));
			game.messageLabel.addAction(Actions.fadeIn(1));					
		}
	}
	
	protected void onScrewOneTouched() {
		Gdx.app.log(TAG, "Region 6 touched");
		
		// check the following conditions
		// step 1: is it removed yet?
		
		if(screw1Removed && !panelRemoved) {
			// step 2: can't be removed again
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 7));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else { // not removed yet, or panel already off
			if(!screw1Removed) {
				if(game.gameState.getItemCurrentlyHeld()==-1) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 8));
					game.messageLabel.addAction(Actions.fadeIn(1));	
				} else if(game.gameState.getItemCurrentlyHeld()==17) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 9));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				} else if(game.gameState.getItemCurrentlyHeld()==18) { //item that removes the screw
					// unscrew the screw
					screw1Removed = true;
					game.effects.playEffect(game.effects.screwEffect, 0.8f, -0.3f, 1.2f, 1.25f);
					game.messageLabel.addAction(Actions.alpha(0, 1));
					// The last of the four screws to come out puts the held screwdriver away. No handler
					// sets a removed screw again, so this runs at most once per set of four.
					if(screw1Removed&&screw2Removed&&screw3Removed&&screw4Removed) {
						game.screenManager.cancelHeldItem(game); //the screwdriver is put away once the last screw is out
					}
					
				} else {//trying to unscrew with any other item
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 10));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				}		
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1));					
			}			
		}
	}

	protected void onScrewTwoTouched() {
		Gdx.app.log(TAG, "Region 7 touched");
		
		// check the following conditions
		// step 1: is it removed yet?
		
		if(screw2Removed && !panelRemoved) {
			// step 2: can't be removed again
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 7));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else { // not removed yet, or panel already off
			if(!screw2Removed) {
				if(game.gameState.getItemCurrentlyHeld()==-1) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 8));
					game.messageLabel.addAction(Actions.fadeIn(1));	
				} else if(game.gameState.getItemCurrentlyHeld()==17) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 9));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				} else if(game.gameState.getItemCurrentlyHeld()==18) { //item that removes the screw
					// unscrew the screw
					screw2Removed = true;
					game.effects.playEffect(game.effects.screwEffect, 0.8f, 0.3f, 1.21f, 1.25f);
					game.messageLabel.addAction(Actions.alpha(0, 1));
					if(screw1Removed&&screw2Removed&&screw3Removed&&screw4Removed) {
						game.screenManager.cancelHeldItem(game); //the screwdriver is put away once the last screw is out
					}
					
				} else {//trying to unscrew with any other item
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 10));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				}		
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1));					
			}			
		}
	}
	
	protected void onScrewThreeTouched() {
		Gdx.app.log(TAG, "Region 8 touched");
		
		// check the following conditions
		// step 1: is it removed yet?
		
		if(screw3Removed && !panelRemoved) {
			// step 2: can't be removed again
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 7));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else { // not removed yet, or panel already off
			if(!screw3Removed) {
				if(game.gameState.getItemCurrentlyHeld()==-1) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 8));
					game.messageLabel.addAction(Actions.fadeIn(1));	
				} else if(game.gameState.getItemCurrentlyHeld()==17) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 9));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				} else if(game.gameState.getItemCurrentlyHeld()==18) { //item that removes the screw
					// unscrew the screw
					screw3Removed = true;
					game.effects.playEffect(game.effects.screwEffect, 0.8f, -0.3f, 1.2f, 1.24f);
					game.messageLabel.addAction(Actions.alpha(0, 1));
					if(screw1Removed&&screw2Removed&&screw3Removed&&screw4Removed) {
						game.screenManager.cancelHeldItem(game); //the screwdriver is put away once the last screw is out
					}
					
				} else {//trying to unscrew with any other item
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 10));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				}		
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1));					
			}			
		}
	}
	
	protected void onScrewFourTouched() {
		// check the following conditions
		// step 1: is it removed yet?
		
		if(screw4Removed && !panelRemoved) {
			// step 2: can't be removed again
			game.messageLabel.addAction(Actions.alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 7));
			game.messageLabel.addAction(Actions.fadeIn(1));
		} else { // not removed yet, or panel already off
			if(!screw4Removed) {
				if(game.gameState.getItemCurrentlyHeld()==-1) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 8));
					game.messageLabel.addAction(Actions.fadeIn(1));	
				} else if(game.gameState.getItemCurrentlyHeld()==17) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 9));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				} else if(game.gameState.getItemCurrentlyHeld()==18) { //item that removes the screw
					// unscrew the screw
					screw4Removed = true;
					game.effects.playEffect(game.effects.screwEffect, 0.8f, 0.3f, 1.2f, 1.25f);
					game.messageLabel.addAction(Actions.alpha(0, 1));
					if(screw1Removed&&screw2Removed&&screw3Removed&&screw4Removed) {
						game.screenManager.cancelHeldItem(game); //the screwdriver is put away once the last screw is out
					}
					
				} else {//trying to unscrew with any other item
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 10));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				}		
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1));					
			}			
		}
	}
	
	/**
	 * A -1 item means nothing held. Only item 23 can turn the key, and only with the dials
	 * correct.
	 */
	protected void onKeyTouched() {

		if(!keyTurned) {
			if(game.gameState.getItemCurrentlyHeld()==-1) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 11));
				game.messageLabel.addAction(Actions.fadeIn(1));
			} else if(game.gameState.getItemCurrentlyHeld()==2||game.gameState.getItemCurrentlyHeld()==5||game.gameState.getItemCurrentlyHeld()==22||game.gameState.getItemCurrentlyHeld()==24||game.gameState.getItemCurrentlyHeld()==35||game.gameState.getItemCurrentlyHeld()==36||game.gameState.getItemCurrentlyHeld()==37||game.gameState.getItemCurrentlyHeld()==38) { //items with their own keyhole message
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 12));
				game.messageLabel.addAction(Actions.fadeIn(1));
			} else if(game.gameState.getItemCurrentlyHeld()==23) { //key
				//use it in the keyhole and see what happens
				if(dialsCorrect) {			
					keyTurned = true;
					lightOn = true;
					game.effects.playEffect(game.effects.lastPuzzleKeySound, 1f, -0.2f);
					game.screenManager.useItem(23, game);
					game.messageLabel.addAction(Actions.alpha(0, 1));						
				} else {
					//dials not set correctly, the key won't turn
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 13));
					game.messageLabel.addAction(Actions.fadeIn(1));						
				}
			} else { //all other items - they can't work
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 10));
				game.messageLabel.addAction(Actions.fadeIn(1));					
			}
		} else {// key has been turned - if nothing held and handle not rotated, key comes out
			if(game.gameState.getItemCurrentlyHeld()==-1) {
				if(handleRotated) {
					game.messageLabel.addAction(Actions.alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 14));
					game.messageLabel.addAction(Actions.fadeIn(1));											
				} else {
					// The key comes out only while the handle is unturned. Once the handle is
					// rotated, the key stays and message 14 is shown instead.
					keyTurned = false;
					lightOn = false;
					game.inventory.addItem(23);
					game.messageLabel.addAction(Actions.alpha(0, 1));						
				}
			} else {
				game.messageLabel.addAction(Actions.alpha(0, 1));					
			}		
		}
	}
	
	/**
	 * With nothing held, the message shows whether the light is on. Holding any item just fades
	 * the message.
	 */
	protected void onLightTouched() {

		if(game.gameState.getItemCurrentlyHeld()==-1) {
			if(!lightOn) {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 15));
				game.messageLabel.addAction(Actions.fadeIn(1));
			} else {
				game.messageLabel.addAction(Actions.alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 16));
				game.messageLabel.addAction(Actions.fadeIn(1));		
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0, 1));					
		}
	}

	protected void onBackgroundTouched() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0, 1));
	}

	@Override
	public void show() {
	}

	/**
	 * The background fills the 1920 x 1200 world every frame before the state-dependent images are
	 * drawn over it.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.stageCamera.update();
		
		//STEP 1: draw game world
		game.batch.begin();
		// draw background first
		game.batch.draw(game.backgroundRegion,
				0,
				0,
				game.VIEW_WIDTH,
				game.VIEW_HEIGHT);
		
		// Screw images are drawn only while the panel is on. Once it is off, the open panel and
		// its parts are drawn instead.
		if(!panelRemoved) {
			// The world's y axis points up, so y is flipped: 1200 minus image height minus region
			// y. For example, y = 100 with a 50 px image draws at 1050.
			if(screw1Removed) game.batch.draw(screw1Region,
					screw1Position.x, game.VIEW_HEIGHT - screw1Region.getRegionHeight() - screw1Position.y);
			if(screw2Removed) game.batch.draw(screw2Region,
					screw2Position.x, game.VIEW_HEIGHT - screw2Region.getRegionHeight() - screw2Position.y);
			if(screw3Removed) game.batch.draw(screw3Region,
					screw3Position.x, game.VIEW_HEIGHT - screw3Region.getRegionHeight() - screw3Position.y);
			if(screw4Removed) game.batch.draw(screw4Region,
					screw4Position.x, game.VIEW_HEIGHT - screw4Region.getRegionHeight() - screw4Position.y);
		} else {
		
			// The open panel is drawn stretched to region 19's size, unlike the other images,
			// which use their own pixel size.
			game.batch.draw(openPanelRegion,
					game.screenRegions.get(19).x,
					game.VIEW_HEIGHT - game.screenRegions.get(19).y - game.screenRegions.get(19).height,
					game.screenRegions.get(19).width,
					game.screenRegions.get(19).height);
			if(lightOn) game.batch.draw(lightRegion,
					lightPosition.x, game.VIEW_HEIGHT - lightRegion.getRegionHeight() - lightPosition.y);
			
			if(handleRotated) game.batch.draw(handleRegion,
					game.screenRegions.get(10).x,
					game.VIEW_HEIGHT - game.screenRegions.get(10).y - game.screenRegions.get(10).height,
					game.screenRegions.get(10).width,
					game.screenRegions.get(10).height);
			
			if(keyTurned) game.batch.draw(keyTurnedRegion,
					keyPosition.x, game.VIEW_HEIGHT - keyTurnedRegion.getRegionHeight() - keyPosition.y);
			// Knob flags come only from the dials screen's state, so these images change only
			// after that screen has been visited.
			if(knob1Down) game.batch.draw(knob1Region,
					knob1Position.x, game.VIEW_HEIGHT - knob1Region.getRegionHeight() - knob1Position.y);
			if(knob2Down) game.batch.draw(knob2Region,
					knob2Position.x, game.VIEW_HEIGHT - knob2Region.getRegionHeight() - knob2Position.y);
			if(knob3Down) game.batch.draw(knob3Region,
					knob3Position.x, game.VIEW_HEIGHT - knob3Region.getRegionHeight() - knob3Position.y);
			if(knob4Down) game.batch.draw(knob4Region,
					knob4Position.x, game.VIEW_HEIGHT - knob4Region.getRegionHeight() - knob4Position.y);
			if(knob5Down) game.batch.draw(knob5Region,
					knob5Position.x, game.VIEW_HEIGHT - knob5Region.getRegionHeight() - knob5Position.y);
			if(knob6Down) game.batch.draw(knob6Region,
					knob6Position.x, game.VIEW_HEIGHT - knob6Region.getRegionHeight() - knob6Position.y);
	}
		game.batch.end();
		
		if (game.debugMode) {
			//DEBUG: draw all touchable regions
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1); // red
			for (Rectangle rect:game.screenRegions) { //red outline of screen regions
				// The same y flip as the sprites, so the outlines line up with what is drawn and
				// touched.
				game.shapeRenderer.rect(rect.x, game.VIEW_HEIGHT - rect.y - rect.height, rect.width, rect.height); 
			}
			game.shapeRenderer.end();
		}
		
		game.uiCamera.update();
		
		game.stage.act(delta);
		game.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		game.gameViewport.update(width, height);
		// Passing true re-centres the stage camera so the UI stays aligned after a resize.
		game.stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		game.screenManager.resumeScreen(game);
	}

	@Override
	public void hide() {
		// After the atlas is unloaded, the regions taken from it in the constructor must not be
		// drawn again.
		game.assetManager.unload("screens/screen063.atlas");
		dispose();
	}

	@Override
	public void dispose() {
	}

	@Override
	public void activateInput() {
		// Puts this screen's processors back in charge, for example after another processor has
		// replaced them.
		Gdx.input.setInputProcessor(inputMultiplexer);		
	}

	/**
	 * Records the current screen number in the game state. The constructor calls it before
	 * prepareScreen reads that number.
	 */
	public void goToScreen(int screenNumber) {
			game.gameState.setScreenNumber(screenNumber);
	}
	
	@Override
	public void saveState() {
		// Mirrors the keys stored at construction. A flag left out here would reset to its saved
		// value on the next return to this screen.
		ScreenStateStore.setBoolean(saveState, "screw1Removed", screw1Removed);
		ScreenStateStore.setBoolean(saveState, "screw2Removed", screw2Removed);
		ScreenStateStore.setBoolean(saveState, "screw3Removed", screw3Removed);
		ScreenStateStore.setBoolean(saveState, "screw4Removed", screw4Removed);
		ScreenStateStore.setBoolean(saveState, "panelRemoved", panelRemoved);
		ScreenStateStore.setBoolean(saveState, "keyTurned", keyTurned);
		ScreenStateStore.setBoolean(saveState, "handleRotated", handleRotated);
		ScreenStateStore.setBoolean(saveState, "lightOn", lightOn);
	}


	
	
}
