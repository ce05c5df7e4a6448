/*
 * Runs the four-dial combination box on screen 70: each dial advances through four frames when
 * touched, and when the dials read 2, 3, 3, 0 the box opens and shows a key the player can take
 * into the inventory. The constructor either seeds a ScreenState with defaults or restores the
 * dial values and flags from it, then builds the dial sprites from the screen atlas and installs
 * an input multiplexer. That multiplexer's touch listener sends each hit, by region index, to a
 * handler method. The handlers change the dial values, the flags and currentFrames, which render
 * reads every frame; saveState copies the fields back into the shared state, and hide unloads the
 * atlas and sounds.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

import java.util.ArrayList;

/**
 * Implementing SavableScreen means the game can also call activateInput to hand input back to this
 * screen and saveState to persist it, on top of the usual Screen lifecycle.
 */
public class CombinationScreen implements SavableScreen {
	public static final String TAG = CombinationScreen.class.getName();
	
	// True when a saved state exists for this screen
    private boolean hasSavedState = false;
    
	final WhatLiesUndergroundGame game;	
	
	/**
	 * Each dial value is a frame index from 0 to 3 into that dial's frame array; nextDialIndex
	 * keeps it in that range, and a restored value outside it would make the constructor's
	 * dialNFrames.get call fail.
	 */
	private int dial1Value;
	private int dial2Value;
	private int dial3Value;
	private int dial4Value;
	/**
	 * boxOpened and combinationCorrect are set only by checkCombination, and always together;
	 * boxOpened switches the touch routing and makes render draw the open flap.
	 */
	private boolean boxOpened;
	private boolean combinationCorrect;
	/**
	 * Once true, the removed-key overlay is drawn and a later touch on the key region shows
	 * message 4 instead of adding the item again.
	 */
	private boolean keyCollected;
	
	/**
	 * The ScreenState for screen 70, shared with ScreenStateStore; saveState writes into this same
	 * object, so it must be set before any save.
	 */
	private ScreenState state;
	
	// Track dial positions
	private Vector2 dial1Position;
	private Vector2 dial2Position;
	private Vector2 dial3Position;
	private Vector2 dial4Position;
	private Vector2 keyPosition;
	
	// Regions for the open flap and the removed key
	private TextureRegion flapOpenRegion;
	/**
	 * Both regions are drawn only by render, over the background at regions 16 and 17.
	 */
	private TextureRegion keyRemovedRegion;
	
	// Sprites for each dial with all frames
	private Sprite dial1Frame1;
	private Sprite dial1Frame2;
	private Sprite dial1Frame3;
	private Sprite dial1Frame4;
	
	private Sprite dial2Frame1;
	private Sprite dial2Frame2;
	private Sprite dial2Frame3;
	private Sprite dial2Frame4;
	
	private Sprite dial3Frame1;
	private Sprite dial3Frame2;
	private Sprite dial3Frame3;
	private Sprite dial3Frame4;
	
	private Sprite dial4Frame1;
	private Sprite dial4Frame2;
	private Sprite dial4Frame3;
	private Sprite dial4Frame4;
	
	/**
	 * Every dial has four sprites with identical bounds, and the array index equals the dial value
	 * they show.
	 */
	private Array<Sprite> dial1Frames;
	private Array<Sprite> dial2Frames;
	private Array<Sprite> dial3Frames;
	private Array<Sprite> dial4Frames;
	/**
	 * Slot 0 to 3 holds the sprite currently shown for dial 1 to 4; rotateDial replaces a slot,
	 * and render draws all four in order.
	 */
	private ArrayList<Sprite> currentFrames;

	private InputMultiplexer inputMultiplexer;
	
	public CombinationScreen(WhatLiesUndergroundGame game) {
		this.game = game;
		
		// make sure the screen atlas is queued in the AssetManager
		game.assetManager.load("screens/screen070.atlas", TextureAtlas.class);
		// update only advances the loading queue one step; finishLoading further down blocks until
		// the atlas is fully loaded before it is read.
		game.assetManager.update();
		
		// Check if we have a saved state for this screen
        hasSavedState = game.screenLoader.setUpGameScreen(game, 70);
		
		// Sets the visited flag in gameState through the helper below;
		// ScreenStateStore.markVisited is called again on the fresh path.
		markVisited(70);
		
		// With no saved state, every dial starts at frame 0 and every flag at false, and the same
		// defaults are stored so that a later findState succeeds.
		if (!hasSavedState) {
			dial1Value = 0;
			dial2Value = 0;
			dial3Value = 0;
			dial4Value = 0;
			boxOpened = false;
			combinationCorrect = false;
			keyCollected = false;
			
			ScreenStateStore.markVisited(game, 70);
			state = ScreenStateStore.getOrCreateState(game, 70);
			state.screenData.put("dial1", Integer.valueOf(dial1Value));
			state.screenData.put("dial2", Integer.valueOf(dial2Value));
			state.screenData.put("dial3", Integer.valueOf(dial3Value));
			state.screenData.put("dial4", Integer.valueOf(dial4Value));
			state.screenData.put("boxOpened", Boolean.valueOf(boxOpened));
			state.screenData.put("combinationCorrect", Boolean.valueOf(combinationCorrect));
			state.screenData.put("keyCollected", Boolean.valueOf(keyCollected));

			// The state is registered only once, on the first visit; later visits find it through
			// findState.
			ScreenStateStore.addState(game, state);
		} else {
			// On a return visit all seven fields come from the stored state, so the dial frames
			// and overlays reappear as the player left them.
			state = ScreenStateStore.findState(game, 70);
			dial1Value = ScreenStateStore.getInt(state, "dial1");
			dial2Value = ScreenStateStore.getInt(state, "dial2");
			dial3Value = ScreenStateStore.getInt(state, "dial3");
			dial4Value = ScreenStateStore.getInt(state, "dial4");
			boxOpened = ScreenStateStore.getBoolean(state, "boxOpened");
			combinationCorrect = ScreenStateStore.getBoolean(state, "combinationCorrect");
			keyCollected = ScreenStateStore.getBoolean(state, "keyCollected");
		}

		game.screenLoader.enter(game);
		
		// Re-enables the back button for this screen; the numeric argument to setBackButtonState
		// is passed as given.
		game.backButton.setTouchable(Touchable.enabled);
	    game.bindBackButton();
	    game.setBackButtonState(true, true, 999);

	    // screenRegions prepared in loader class per screen
		game.screenRegions = game.screenLoader.getRegions(70);
		
		// Initialize dial positions
		float dial1X = game.screenRegions.get(12).x;
        // Regions are stored with y measured from the top, while the batch draws from the bottom,
        // so y is flipped: WORLD_HEIGHT 480, region y 100, height 50 gives 480 - 50 - 100 = 330.
        float dial1Y = game.WORLD_HEIGHT - game.screenRegions.get(12).height - game.screenRegions.get(12).y;
        dial1Position = new Vector2(dial1X, dial1Y);
        
        float dial2X = game.screenRegions.get(13).x;
        float dial2Y = game.WORLD_HEIGHT - game.screenRegions.get(13).height - game.screenRegions.get(13).y;
        dial2Position = new Vector2(dial2X, dial2Y);
        
        float dial3X = game.screenRegions.get(14).x;
        float dial3Y = game.WORLD_HEIGHT - game.screenRegions.get(14).height - game.screenRegions.get(14).y;
        dial3Position = new Vector2(dial3X, dial3Y);
        
        float dial4X = game.screenRegions.get(15).x;
        float dial4Y = game.WORLD_HEIGHT - game.screenRegions.get(15).height - game.screenRegions.get(15).y;
        dial4Position = new Vector2(dial4X, dial4Y);
        
        // Initialize key position (for reference)
        float keyX = game.screenRegions.get(17).x;
        float keyY = game.screenRegions.get(17).y;
        keyPosition = new Vector2(keyX, keyY);
		
		// messages prepared in loader class per screen
		game.messages = game.screenLoader.loadMessages(game, 70);
				
	    // AssetManager.get throws if the asset is not finished loading, so finishLoading must come
	    // before it.
	    game.assetManager.finishLoading();	    
		game.atlas = game.assetManager.get("screens/screen070.atlas", TextureAtlas.class);		
				
		// Load background and regions for open flap and removed key
		game.backgroundRegion = game.atlas.findRegion("screen070");
		
		// findRegion returns null for a name absent from the atlas, and render would then fail on
		// the first draw once the box opens.
		flapOpenRegion = game.atlas.findRegion("scr070-flap-open");
		keyRemovedRegion = game.atlas.findRegion("scr070-key-removed");
		
		// Create sprites for each dial
		// Dial 1
		dial1Frame1 = new Sprite(game.atlas.createSprite("scr070-dial1-1"));
		// Each sprite wraps a sprite created from the atlas; all four frames of a dial then get
		// the same flipped bounds so that swapping frames never shifts the dial.
		dial1Frame2 = new Sprite(game.atlas.createSprite("scr070-dial1-2"));
		dial1Frame3 = new Sprite(game.atlas.createSprite("scr070-dial1-3"));
		dial1Frame4 = new Sprite(game.atlas.createSprite("scr070-dial1-4"));
		
		// Set positions for dial 1 frames
		dial1Frame1.setBounds(game.screenRegions.get(12).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(12).height - game.screenRegions.get(12).y,
                             game.screenRegions.get(12).width, 
                             game.screenRegions.get(12).height);
		// Same bounds as frame 1, taken from region 12 with the y flip.
		dial1Frame2.setBounds(game.screenRegions.get(12).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(12).height - game.screenRegions.get(12).y,
                             game.screenRegions.get(12).width, 
                             game.screenRegions.get(12).height);
		dial1Frame3.setBounds(game.screenRegions.get(12).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(12).height - game.screenRegions.get(12).y,
                             game.screenRegions.get(12).width, 
                             game.screenRegions.get(12).height);
		dial1Frame4.setBounds(game.screenRegions.get(12).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(12).height - game.screenRegions.get(12).y,
                             game.screenRegions.get(12).width, 
                             game.screenRegions.get(12).height);
		
		// Dial 2
		dial2Frame1 = new Sprite(game.atlas.createSprite("scr070-dial2-1"));
		dial2Frame2 = new Sprite(game.atlas.createSprite("scr070-dial2-2"));
		dial2Frame3 = new Sprite(game.atlas.createSprite("scr070-dial2-3"));
		dial2Frame4 = new Sprite(game.atlas.createSprite("scr070-dial2-4"));
		
		// Set positions for dial 2 frames
		dial2Frame1.setBounds(game.screenRegions.get(13).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(13).height - game.screenRegions.get(13).y,
                             game.screenRegions.get(13).width, 
                             game.screenRegions.get(13).height);
		dial2Frame2.setBounds(game.screenRegions.get(13).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(13).height - game.screenRegions.get(13).y,
                             game.screenRegions.get(13).width, 
                             game.screenRegions.get(13).height);
		dial2Frame3.setBounds(game.screenRegions.get(13).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(13).height - game.screenRegions.get(13).y,
                             game.screenRegions.get(13).width, 
                             game.screenRegions.get(13).height);
		dial2Frame4.setBounds(game.screenRegions.get(13).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(13).height - game.screenRegions.get(13).y,
                             game.screenRegions.get(13).width, 
                             game.screenRegions.get(13).height);
		
		// Dial 3
		dial3Frame1 = new Sprite(game.atlas.createSprite("scr070-dial3-1"));
		dial3Frame2 = new Sprite(game.atlas.createSprite("scr070-dial3-2"));
		dial3Frame3 = new Sprite(game.atlas.createSprite("scr070-dial3-3"));
		dial3Frame4 = new Sprite(game.atlas.createSprite("scr070-dial3-4"));
		
		// Set positions for dial 3 frames
		dial3Frame1.setBounds(game.screenRegions.get(14).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(14).height - game.screenRegions.get(14).y,
                             game.screenRegions.get(14).width, 
                             game.screenRegions.get(14).height);
		dial3Frame2.setBounds(game.screenRegions.get(14).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(14).height - game.screenRegions.get(14).y,
                             game.screenRegions.get(14).width, 
                             game.screenRegions.get(14).height);
		dial3Frame3.setBounds(game.screenRegions.get(14).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(14).height - game.screenRegions.get(14).y,
                             game.screenRegions.get(14).width, 
                             game.screenRegions.get(14).height);
		dial3Frame4.setBounds(game.screenRegions.get(14).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(14).height - game.screenRegions.get(14).y,
                             game.screenRegions.get(14).width, 
                             game.screenRegions.get(14).height);
		
		// Dial 4
		dial4Frame1 = new Sprite(game.atlas.createSprite("scr070-dial4-1"));
		dial4Frame2 = new Sprite(game.atlas.createSprite("scr070-dial4-2"));
		dial4Frame3 = new Sprite(game.atlas.createSprite("scr070-dial4-3"));
		dial4Frame4 = new Sprite(game.atlas.createSprite("scr070-dial4-4"));
		
		// Set positions for dial 4 frames
		dial4Frame1.setBounds(game.screenRegions.get(15).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(15).height - game.screenRegions.get(15).y,
                             game.screenRegions.get(15).width, 
                             game.screenRegions.get(15).height);
		dial4Frame2.setBounds(game.screenRegions.get(15).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(15).height - game.screenRegions.get(15).y,
                             game.screenRegions.get(15).width, 
                             game.screenRegions.get(15).height);
		dial4Frame3.setBounds(game.screenRegions.get(15).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(15).height - game.screenRegions.get(15).y,
                             game.screenRegions.get(15).width, 
                             game.screenRegions.get(15).height);
		dial4Frame4.setBounds(game.screenRegions.get(15).x, 
                             game.WORLD_HEIGHT - game.screenRegions.get(15).height - game.screenRegions.get(15).y,
                             game.screenRegions.get(15).width, 
                             game.screenRegions.get(15).height);
		
		// Initialize frame arrays
		dial1Frames = new Array<Sprite>();
		// Insertion order defines the frame order: index 0 is frame 1, up to index 3 for frame 4,
		// which is what nextDialIndex cycles through.
		dial1Frames.add(dial1Frame1);
		dial1Frames.add(dial1Frame2);
		dial1Frames.add(dial1Frame3);
		dial1Frames.add(dial1Frame4);
		
		dial2Frames = new Array<Sprite>();
		dial2Frames.add(dial2Frame1);
		dial2Frames.add(dial2Frame2);
		dial2Frames.add(dial2Frame3);
		dial2Frames.add(dial2Frame4);
		
		dial3Frames = new Array<Sprite>();
		dial3Frames.add(dial3Frame1);
		dial3Frames.add(dial3Frame2);
		dial3Frames.add(dial3Frame3);
		dial3Frames.add(dial3Frame4);
		
		dial4Frames = new Array<Sprite>();
		dial4Frames.add(dial4Frame1);
		dial4Frames.add(dial4Frame2);
		dial4Frames.add(dial4Frame3);
		dial4Frames.add(dial4Frame4);
		
		// Set initial dial positions
		currentFrames = new ArrayList<Sprite>();
		// Picks the starting frame for each dial from its restored or default value, in dial order
		// to match rotateDial's slot numbers.
		currentFrames.add(dial1Frames.get(dial1Value));
		currentFrames.add(dial2Frames.get(dial2Value));
		currentFrames.add(dial3Frames.get(dial3Value));
		currentFrames.add(dial4Frames.get(dial4Value));
		
		// Clears any item the player still had selected from another screen, so the "no item held"
		// checks in the handlers start from -1.
		game.screenLoader.cancelHeldItem(game);
		
		inputMultiplexer = new InputMultiplexer();
        // The multiplexer is installed before it is filled, and the processors are added below.
        Gdx.input.setInputProcessor(inputMultiplexer);
        
        // The stage goes first so that UI actors such as the back button can take a touch before
        // the region listener sees it.
        inputMultiplexer.addProcessor(game.stage);   
        
        // Hit testing goes in a fixed order and the first region that contains the point wins, so
        // overlapping regions resolve to the earlier branch.
        game.touchListener = new InputAdapter(){
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button)	{
				// Converts screen pixels to game coordinates in the same top-down system as
				// screenRegions, so the regions are tested without the y flip.
				Vector2 touchPoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
				
				// Before the box opens, regions 4 to 8 can be touched; after it opens they are
				// replaced by the key region 9, and the dials stay active in both cases.
				if (!boxOpened) {
					if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(12))) {
						onDial1Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(13))) {
						onDial2Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(14))) {
						onDial3Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(15))) {
						onDial4Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(4))) {
						onRegion4Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(5))) {
						onRegion5Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(6))) {
						onRegion6Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(7))) {
						onRegion7Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(8))) {
						onRegion8Touched();
					} else {
						onNoRegionTouched();
					}
				} else {
					if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(12))) {
						onDial1Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(13))) {
						onDial2Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(14))) {
						onDial3Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(15))) {
						onDial4Touched();
					} else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(9))) {
						onKeyRegionTouched();
					} else {
						onNoRegionTouched();
					}
				}
				// Returning true marks every touch as handled, even one that hit no region.
				return true;	
			}
			
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {	
				// Touch release needs no handling but is still reported as consumed.
				return true;
			}
		};
		
		// Added after the stage, so it only receives touches the stage did not handle.
		inputMultiplexer.addProcessor(game.touchListener);
			
		// In debug mode, every region rectangle is logged in its top-down form.
		if (game.debug) {
			for (Rectangle r : game.screenRegions) {
				Gdx.app.log(TAG, "scresenRegion: " + r.toString());
			}
		}
		
		// Loads the sounds used by the dial handlers and checkCombination; hide unloads them.
		game.sounds.loadArrowSounds();
	}
	
	/**
	 * Dial handlers only act with an empty hand (-1); holding an item just fades the message out
	 * over 1 second.
	 */
	protected void onDial1Touched() {
		Gdx.app.log(TAG, "Region 0 touched");
		// dial 1 is region 12
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// After the combination is solved the dials are locked: the touch shows message 0 and
			// leaves the dial value unchanged.
			if (!combinationCorrect) {
				game.sounds.animate(game.sounds.arrowClickSound, 1.0f, -0.2f, 0.98f, 1.02f);
				// Rotation comes before the check, so the touch that brings the last dial into
				// place opens the box at once.
				rotateDial(1);
				checkCombination();
			} else {
				// Hiding the label instantly, then setting text, then fading in over 1 second
				// makes each new message appear fresh, even if it is the same text.
				game.messageLabel.addAction(Actions.alpha(0f));
		        game.messageLabel.setText(game.messages.getMessage(game, 0));
		        game.messageLabel.addAction(Actions.fadeIn(1f));
			}
		} else {
			// With an item held, the message fades out over 1 second and nothing else changes.
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	protected void onDial2Touched() {
		Gdx.app.log(TAG, "Region 1 touched");
		// dial 2 is region 13
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Same flow as dial 1, applied to dial 2 and currentFrames slot 1.
			if (!combinationCorrect) {
				game.sounds.animate(game.sounds.arrowClickSound, 1.0f, 0.2f, 0.98f, 1.02f);
				rotateDial(2);
				checkCombination();
			} else {
				game.messageLabel.addAction(Actions.alpha(0f));
		        game.messageLabel.setText(game.messages.getMessage(game, 0));
		        game.messageLabel.addAction(Actions.fadeIn(1f));
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	protected void onDial3Touched() {
		Gdx.app.log(TAG, "Region 2 touched");
		// dial 3 is region 14
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Same flow as dial 1, applied to dial 3 and currentFrames slot 2.
			if (!combinationCorrect) {
				game.sounds.animate(game.sounds.arrowClickSound, 1.0f, -0.2f, 0.98f, 1.02f);
				rotateDial(3);
				checkCombination();
			} else {
				game.messageLabel.addAction(Actions.alpha(0f));
		        game.messageLabel.setText(game.messages.getMessage(game, 0));
		        game.messageLabel.addAction(Actions.fadeIn(1f));
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	protected void onDial4Touched() {
		Gdx.app.log(TAG, "Region 3 touched");
		// dial 4 is region 15
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// Same flow as dial 1, applied to dial 4 and currentFrames slot 3.
			if (!combinationCorrect) {
				game.sounds.animate(game.sounds.arrowClickSound, 1.0f, 0.2f, 0.98f, 1.02f);
				rotateDial(4);
				checkCombination();
			} else {
				game.messageLabel.addAction(Actions.alpha(0f));
		        game.messageLabel.setText(game.messages.getMessage(game, 0));
		        game.messageLabel.addAction(Actions.fadeIn(1f));
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	/**
	 * Regions 4 to 7 all show message 1; they only receive touches while the box is closed.
	 */
	protected void onRegion4Touched() {
		Gdx.app.log(TAG, "Region 4 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0f));
	        game.messageLabel.setText(game.messages.getMessage(game, 1));
	        game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	protected void onRegion5Touched() {
		Gdx.app.log(TAG, "Region 5 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0f));
	        game.messageLabel.setText(game.messages.getMessage(game, 1));
	        game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	protected void onRegion6Touched() {
		Gdx.app.log(TAG, "Region 6 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0f));
	        game.messageLabel.setText(game.messages.getMessage(game, 1));
	        game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	protected void onRegion7Touched() {
		Gdx.app.log(TAG, "Region 7 touched");
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0f));
	        game.messageLabel.setText(game.messages.getMessage(game, 1));
	        game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	/**
	 * Region 8 shows message 2 instead; it too is reachable only while the box is closed.
	 */
	protected void onRegion8Touched() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			game.messageLabel.addAction(Actions.alpha(0f));
	        game.messageLabel.setText(game.messages.getMessage(game, 2));
	        game.messageLabel.addAction(Actions.fadeIn(1f));
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	/**
	 * Reachable only once boxOpened is true, since region 9 is tested only in that branch of
	 * touchDown.
	 */
	protected void onKeyRegionTouched() {
		if (game.gameState.getItemCurrentlyHeld() == -1) {
			// The first touch with an empty hand collects the key: message 3, a sound, the flag
			// set, and inventory item 38 added; the flag keeps the item from being added twice.
			if (!keyCollected) {
				game.messageLabel.addAction(Actions.alpha(0f));
		        game.messageLabel.setText(game.messages.getMessage(game, 3));
		        game.messageLabel.addAction(Actions.fadeIn(1f));
				game.sounds.play(game.sounds.keyCollectCloth2Sound);				
				keyCollected = true;
				// keyCollected changes here only in memory; it reaches the stored state when
				// saveState runs.
				game.inventoryScreen.addItem(38);
			} else {
				game.messageLabel.addAction(Actions.alpha(0f));
		        game.messageLabel.setText(game.messages.getMessage(game, 4));
		        game.messageLabel.addAction(Actions.fadeIn(1f));
			}
		} else {
			game.messageLabel.addAction(Actions.alpha(0f, 1f));
		}
	}
	
	/**
	 * Steps a dial frame index forward and wraps from 3 back to 0: 2 gives 3, 3 gives 0.
	 */
	private int nextDialIndex(int value) {
		int result = value + 1;
		if (result > 3) {
			result = 0;
		}		
		return result;
	}
	
	private void rotateDial(int whichDial) {
		// Each rotation also fades any current message out over 1 second.
		game.messageLabel.addAction(Actions.alpha(0f, 1f));
		// whichDial must be 1 to 4; any other value changes no dial.
		switch (whichDial) {
		case 1:
			dial1Value = nextDialIndex(dial1Value);
			currentFrames.set(0, dial1Frames.get(dial1Value));
			break;
		case 2:
			dial2Value = nextDialIndex(dial2Value);
			currentFrames.set(1, dial2Frames.get(dial2Value));
			break;
		case 3:
			dial3Value = nextDialIndex(dial3Value);
			currentFrames.set(2,  dial3Frames.get(dial3Value));
			break;
		case 4:
			dial4Value = nextDialIndex(dial4Value);
			currentFrames.set(3,  dial4Frames.get(dial4Value));
			break;
		}
	}
	
	/**
	 * The solution is dial values 2, 3, 3, 0; from all zeros that takes two touches on dial 1 and
	 * three each on dials 2 and 3, with dial 4 left alone or turned four times.
	 */
	private void checkCombination() {
		if (dial1Value == 2 && 
			dial2Value == 3 && 
			dial3Value == 3 &&
			dial4Value == 0) {
			// Runs only while combinationCorrect is false, because the dial handlers call this
			// only then, so the sound and unlock(7) happen at most once per screen instance.
			game.sounds.play(game.sounds.arrowboxOpenSound);
			combinationCorrect = true;
			boxOpened = true;
			Gdx.app.log(TAG, "COMBINATION CORRECT");
			game.progress.unlock(7);
		}
	}
	
	/**
	 * A touch that misses every region fades out the current message over 1 second.
	 */
	protected void onNoRegionTouched() {
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(Actions.alpha(0f, 1f));
	}
	
	@Override
	public void show() {
	}

    @Override
    public void render (float deltaTime) { 
        // Clears to opaque black before drawing each frame.
        Gdx.gl.glClearColor (0, 0, 0, 1);
        Gdx.gl.glClear (GL20.GL_COLOR_BUFFER_BIT); 
        
    	game.stageCamera.update();
		game.batch.begin();
		// The background fills the whole world area and is drawn first, so every overlay lands on
		// top of it.
		game.batch.draw(game.backgroundRegion, (float)0, (float)0, (float)game.WORLD_WIDTH, (float)game.WORLD_HEIGHT);
		
		// If box is opened, draw the open flap region
		if (boxOpened) {
			// The open flap covers region 16, using the same top-down to bottom-up y flip as the
			// dial bounds.
			game.batch.draw(flapOpenRegion, 
							game.screenRegions.get(16).x, 
							game.WORLD_HEIGHT - game.screenRegions.get(16).y - game.screenRegions.get(16).height, 
							game.screenRegions.get(16).width, 
							game.screenRegions.get(16).height);
							
			// If key is collected, draw the removed key region
			if (keyCollected) {
				// Drawn only when the box is open and the key is taken, since this check sits
				// inside the boxOpened branch.
				game.batch.draw(keyRemovedRegion, 
								game.screenRegions.get(17).x, 
								game.WORLD_HEIGHT - game.screenRegions.get(17).y - game.screenRegions.get(17).height, 
								game.screenRegions.get(17).width, 
								game.screenRegions.get(17).height);
			}
		}
		
		// Draw all dial sprites
		for (Sprite sprite : currentFrames) {
			// Dials are drawn after the overlays, so they stay visible above the open flap.
			sprite.draw(game.batch);
		}
		
		game.batch.end();
		
		if (game.debug) {
			// The debug outlines share the batch projection, so the red rectangles line up with
			// the flipped regions drawn above.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1, 0, 0, 1);
	        for (Rectangle r : game.screenRegions) {
	            // Applies the same flip, y' = WORLD_HEIGHT - y - height, as the sprite bounds.
	            game.shapeRenderer.rect(r.x, game.WORLD_HEIGHT - r.y - r.height, r.width, r.height);
			}
	        game.shapeRenderer.end();
		}
                
		game.uiCamera.update();
		// The stage acts and draws last, so its UI, the message label included, sits above the
		// scene and runs its fade actions.
		game.stage.act(deltaTime);
		game.stage.draw();
    }

    @Override
    public void resize (int width, int height) {
    	// The game viewport and the stage viewport are both updated; the stage one also re-centres
    	// its camera because of the true argument.
    	game.gameViewport.update(width, height);
    	game.stage.getViewport().update(width, height, true);    	
    }

    @Override
    public void pause () {
    }

    @Override
    public void resume () {
    	// Restoring after a pause is left entirely to the shared screen loader.
    	game.screenLoader.resume(game);
    }

    @Override
    public void hide () {
    	// The dial sprites and the flap and key regions all point into this atlas, so this
    	// instance cannot draw again once the atlas is unloaded here.
    	game.assetManager.unload("screens/screen070.atlas");
    	game.sounds.unloadArrowSounds();
    	// dispose has an empty body, so calling it here releases nothing more.
    	dispose();
    }

    @Override
    public void dispose () {
    }
    
    @Override
	public void activateInput() {
        // Puts this screen's multiplexer back as the input processor, for example after another
        // processor was installed while this screen remained.
        Gdx.input.setInputProcessor(inputMultiplexer);
	}
    
	public void markVisited(int screenNumber) {
    	// Records the screen number as visited in the global game state.
    	game.gameState.setScreenVisited(screenNumber);
    }
	
	@Override
	public void saveState() {
		// Writes all seven fields into the shared state object; this is the only place in this
		// file where changes after construction reach the store.
		ScreenStateStore.setInt(state, "dial1", dial1Value);
		ScreenStateStore.setInt(state, "dial2", dial2Value);
		ScreenStateStore.setInt(state, "dial3", dial3Value);
		ScreenStateStore.setInt(state, "dial4", dial4Value);
		ScreenStateStore.setBoolean(state, "combinationCorrect", Boolean.valueOf(combinationCorrect));
		ScreenStateStore.setBoolean(state, "boxOpened", Boolean.valueOf(boxOpened));
		ScreenStateStore.setBoolean(state, "keyCollected", Boolean.valueOf(keyCollected));
	}
}
