/*
 * Runs the fuse box puzzle screen, where the player swaps a fuse, removes two screws, opens a box
 * and takes a key. The constructor loads the atlas, then either seeds the screen-43 flags in
 * ScreenStateStore or reads them back, and it also reads switch and bolt flags from screens 41 and
 * 78. Touches go through an InputMultiplexer with the UI stage first; the screen adapter maps each
 * touch to game coordinates and hands it to one touchRegion method. Those methods change the
 * boolean flags and show messages, render draws overlays from the same flags, and saveState copies
 * them back into the stored state object.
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
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class FuseBoxScreen implements SavableScreen
{
	public static final String TAG = FuseBoxScreen.class.getName();
	final WhatLiesUndergroundGame game;
	/**
	 * Holds what setUpGameScreen returned for screen 43 and decides whether the constructor seeds
	 * default flags or reads the stored ones.
	 */
	private boolean restored = false;
	/**
	 * Puzzle progress flags, stored in state.screenData under keys matching their names and
	 * written back by saveState; the touch handlers change them and render reads them each frame.
	 */
	private boolean newFuse, oldFuse, screw1Removed, screw2Removed, boxOpened, keyCollected, rubberGloveRemoval;
	private ScreenState wallSwitchState;
	/**
	 * Comes from screen 41's stored state, or defaults to true when 41 has never been visited; it
	 * is re-read on every construction and never saved by this screen.
	 */
	private boolean wallSwitchOn;
	private ScreenState boltState;
	/**
	 * Comes from screen 78's stored state, defaulting to false; it only matters when the old fuse
	 * is removed while item 14 is held, where it gates achievement 12.
	 */
	private boolean boltTightened;
	/**
	 * The store entry for screen 43, set in both constructor branches; saveState writes into it,
	 * so it must exist before saveState runs.
	 */
	private ScreenState state;
	/**
	 * Top-left corners copied from screen regions, with y measured down from the top; render flips
	 * them into batch coordinates.
	 */
	private Vector2 newFusePos, screw1Pos, screw2Pos, oldFusePos;
	private TextureRegion noScrew1Region, noScrew2Region, oldFuseRegion, newFuseRegion, openBoxRegion, noKeyRegion;
	private InputMultiplexer inputMultiplexer;

    public FuseBoxScreen(final WhatLiesUndergroundGame game)
    {
		this.game = game;
		game.soundManager.stopBirdSound();

    	//LOAD TEXTURES
    	game.assetManager.load("screens/screen043.atlas", TextureAtlas.class);

    	//BEGIN LOADING ASSETS
		game.assetManager.update();

		//RESTORE SCREEN STATE, IF VISITED BEFORE
		restored = game.screenHelper.setUpGameScreen(game, 43);
		// Records 43 as the current screen number in the game state.
		setScreenNumber(43);

		// First visit: the old fuse is in place and no screw, box or key step has been done yet.
		if (!restored)
		{
			newFuse = false;
			oldFuse = true;
			screw1Removed = false;
			screw2Removed = false;
			boxOpened = false;
			keyCollected = false;
			rubberGloveRemoval = false;

			// Screen 41 owns the switch flag, so an unvisited screen 41 counts as the switch still
			// on, which blocks all fuse handling in touchRegion0.
			if (ScreenStateStore.isVisited(game, 41))
			{
				wallSwitchState = ScreenStateStore.findState(game, 41);
				wallSwitchOn = ScreenStateStore.getBoolean(wallSwitchState, "wallSwitchOn");
			}
			else
			{
				wallSwitchOn = true;
			}

			if (ScreenStateStore.isVisited(game, 78))
			{
				boltState = ScreenStateStore.findState(game, 78);
				boltTightened = ScreenStateStore.getBoolean(boltState, "boltTightened");
			}
			else
			{
				boltTightened = false;
			}

			//FIRST TIME VISIT...
			ScreenStateStore.markVisited(game, 43);
			// All seven keys are stored now, so the restore branch on a later visit finds every
			// flag it reads.
			state = ScreenStateStore.getOrCreateState(game, 43);
			state.screenData.put("newFuse", newFuse);
			state.screenData.put("oldFuse", oldFuse);
			state.screenData.put("screw1Removed", screw1Removed);
			state.screenData.put("screw2Removed", screw2Removed);
			state.screenData.put("boxOpened", boxOpened);
			state.screenData.put("keyCollected", keyCollected);
			state.screenData.put("rubberGloveRemoval", rubberGloveRemoval);
			ScreenStateStore.addState(game, state);
		}
		else
		{
			//GET AND RESTORE STATE VALUES FROM STORE
			state = ScreenStateStore.findState(game, 43);
  			// Returning visit: the flags come back from the store as saveState last left them.
  			newFuse = ScreenStateStore.getBoolean(state, "newFuse");
			oldFuse = ScreenStateStore.getBoolean(state, "oldFuse");
			screw1Removed = ScreenStateStore.getBoolean(state, "screw1Removed");
			screw2Removed = ScreenStateStore.getBoolean(state, "screw2Removed");
			boxOpened = ScreenStateStore.getBoolean(state, "boxOpened");
			keyCollected = ScreenStateStore.getBoolean(state, "keyCollected");
			rubberGloveRemoval = ScreenStateStore.getBoolean(state, "rubberGloveRemoval");

			// The switch and bolt flags are re-read here too, so changes made on screens 41 and 78
			// since the last visit take effect.
			if (ScreenStateStore.isVisited(game, 41))
			{
				wallSwitchState = ScreenStateStore.findState(game, 41);
				wallSwitchOn = ScreenStateStore.getBoolean(wallSwitchState, "wallSwitchOn");
			}
			else
			{
				wallSwitchOn = true;
			}

			if (ScreenStateStore.isVisited(game, 78))
			{
				boltState = ScreenStateStore.findState(game, 78);
				boltTightened = ScreenStateStore.getBoolean(boltState, "boltTightened");
			}
			else
			{
				boltTightened = false;
			}

		}

		//SET UP UI SCREEN
		game.screenHelper.updateInventoryIcon(game);  ///ADD UI ELEMENTS TO STAGE
		// Enables touch on the back button for this screen.
		game.backButton.setTouchable(Touchable.enabled);

		//SET MESSAGE BACKGROUND
		game.bindBackButton();

		//SET HOME BUTTON
		game.setBackButtonState(true, true, 41);

		//DEFINE SCREEN REGIONS FOR TOUCH EVENT LISTENER
		game.screenRegions = game.screenHelper.getScreenRegions(43);

		// Regions 4, 6, 7 and 8 supply only anchor points; their widths and heights are ignored
		// because these overlays are drawn at the atlas region's own size.
		newFusePos = new Vector2(game.screenRegions.get(4).x, game.screenRegions.get(4).y);
		screw1Pos = new Vector2(game.screenRegions.get(6).x, game.screenRegions.get(6).y);
		screw2Pos = new Vector2(game.screenRegions.get(7).x, game.screenRegions.get(7).y);
		oldFusePos = new Vector2(game.screenRegions.get(8).x, game.screenRegions.get(8).y);

		game.messages = game.screenHelper.loadMessages(game, 43);

		// Blocks until the atlas queued above has loaded; the assetManager.get call below relies
		// on that.
		game.assetManager.finishLoading();

    	game.screenAtlas = game.assetManager.get("screens/screen043.atlas", TextureAtlas.class);
    	game.backgroundRegion = game.screenAtlas.findRegion("scr043-main");
    	noScrew1Region = game.screenAtlas.findRegion("scr043-noscrew1");
    	noScrew2Region = game.screenAtlas.findRegion("scr043-noscrew2");
    	oldFuseRegion = game.screenAtlas.findRegion("scr043-oldfuse");
    	newFuseRegion = game.screenAtlas.findRegion("scr043-newfuse");
    	openBoxRegion = game.screenAtlas.findRegion("scr043-openbox");
    	noKeyRegion = game.screenAtlas.findRegion("scr043-nokey");

		//TOUCH EVENT LISTENER
		inputMultiplexer = new InputMultiplexer();
		// The multiplexer is registered before it is filled; processors added later still take
		// effect because it is the same object.
		Gdx.input.setInputProcessor(inputMultiplexer);
    	inputMultiplexer.addProcessor(game.stage);  //PUT THE UI STAGE FIRST SO IT GETS TOUCHES BEFORE GAME SCREEN

    	//GAME SCREEN INPUT ADAPTER
    	game.screenInputAdapter = new InputAdapter()
    	{
    		@Override
    		public boolean touchDown (int x, int y, int pointer, int button)
    		{
                // Converts the raw screen pixel to game coordinates, which is the space the region
                // rectangles use.
                Vector2 hitPointInGameCoordinates = TouchPointMapper.toGamePoint(x, y, game);

    			// The regions are tested in a fixed order and the first hit wins, so where regions
    			// overlap, region 5 takes the touch before region 1, and region 0 before either.
    			if(TouchPointMapper.contains(hitPointInGameCoordinates, game.screenRegions.get(0)))
				{
					touchRegion0();
				}

				else if (TouchPointMapper.contains(hitPointInGameCoordinates, game.screenRegions.get(5)))
				{
					//TOUCHED BOX - OPEN FOR REMOVAL OF KEY
					touchRegion5();
				}

				else if(TouchPointMapper.contains(hitPointInGameCoordinates, game.screenRegions.get(1)))
				{
					//TOUCHED BOX
					touchRegion1();
				}

				else if(TouchPointMapper.contains(hitPointInGameCoordinates, game.screenRegions.get(2)))
				{
					touchRegion2();
				}

				else if (TouchPointMapper.contains(hitPointInGameCoordinates, game.screenRegions.get(3)))
				{
					touchRegion3();
				}

				else if (TouchPointMapper.contains(hitPointInGameCoordinates, game.screenRegions.get(10))) //REGION 10
				{
					touchRegion10();
				}

				else
				{
					//NO HIT DETECTED
					touchNoRegion();
				}

    			// Every touch is reported as handled, even a miss, so nothing after this adapter
    			// in the multiplexer receives it.
    			return true;
    		}

    		@Override
    		public boolean touchUp (int x, int y, int pointer, int button)
    		{
    			// Touch-up is consumed as well; no screen logic depends on it.
    			return true;
    		}
    	};

    	inputMultiplexer.addProcessor(game.screenInputAdapter);

    	// In debug mode each region rectangle is logged once at construction.
    	if (game.debugMode)
		{
			//LOG REGION DIMENSIONS
			for (Rectangle screenRect : game.screenRegions)
			{
				Gdx.app.log(TAG, "screenRegion: " + screenRect.toString());
			}
		}

		// Loads the sounds the touch handlers play, such as fuseRemovedSound and
		// screwRemovedSound.
		game.soundManager.loadFuseboxSounds();

	}

	/**
	 * Fuse slot handler, decided by the switch, then by which fuse is present, then by the held
	 * item id (-1 means an empty hand). While the switch is on it only shows message 0. With the
	 * switch off and the old fuse in, an empty hand or item 14 removes it, and item 19 swaps it
	 * for the new fuse in one touch. Once the old fuse is gone, item 19 places the new fuse;
	 * otherwise a message is shown.
	 */
	protected void touchRegion0()
	{
		Gdx.app.log(TAG, "Region 0 touched");

		if (wallSwitchOn)
		{
			//SWITCH IS ON
			game.messageLabel.addAction(alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 0));
			game.messageLabel.addAction(fadeIn(1f));
		}
		else
		{
			if (oldFuse)
			{
				//OLD FUSING, NO ITEM HELD
				if (game.gameState.getItemCurrentlyHeld() == -1)
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 1));
					game.messageLabel.addAction(fadeIn(1f));
					game.soundManager.playSound(game.soundManager.fuseRemovedSound);

					// An empty-hand removal clears the fuse but leaves rubberGloveRemoval false,
					// so only the item-14 branch records that flag.
					oldFuse = false;
				}

				//OLD FUSING, RUBBER GLOVES HELD
				else if (game.gameState.getItemCurrentlyHeld() == 14)
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 2));
					game.messageLabel.addAction(fadeIn(1f));
					game.soundManager.playSound(game.soundManager.fuseRemovedSound);

					oldFuse = false;
					rubberGloveRemoval = true;

					if (boltTightened)
					{
						// The achievement needs both the gloved removal here and boltTightened
						// from screen 78 at that moment; tightening the bolt afterwards doesn't
						// unlock it from this branch.
						game.achievementManager.unlock(12);
					}
				}

				//OLD FUSING, NEW FUSE HELD
				else if (game.gameState.getItemCurrentlyHeld() == 19)
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 24));
					game.messageLabel.addAction(fadeIn(1f));
					game.soundManager.playSound(game.soundManager.fuseRemovedSound);

					oldFuse = false;
					newFuse = true;
					// Both fuse flags change in the same touch, so the next frame draws the new
					// fuse and not the old one, and item 19 leaves the inventory.
					game.screenHelper.consumeItem(19, game);
				}

				else
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 3));
					game.messageLabel.addAction(fadeIn(1f));
				}

			}
			else if (newFuse)
			{
				//NEW FUSE PLACED
				if (game.gameState.getItemCurrentlyHeld() == -1)
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 4));
					game.messageLabel.addAction(fadeIn(1f));
				}
				else
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 5));
					game.messageLabel.addAction(fadeIn(1f));
				}
			}
			else
			{
				// NEW FUSE REQUIRED
				if (game.gameState.getItemCurrentlyHeld() == -1)
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 6));
					game.messageLabel.addAction(fadeIn(1f));
				}

				else if (game.gameState.getItemCurrentlyHeld() == 19)
				{
					//PLACE NEW FUSE
					game.soundManager.playSound(game.soundManager.fusePlacedSound);
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 7));
					game.messageLabel.addAction(fadeIn(1f));
					newFuse = true;
					// Placing the fuse uses up item 19; it is the only way newFuse becomes true
					// after an empty-hand or gloved removal.
					game.screenHelper.consumeItem(19, game);
				}

				else
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 8));
					game.messageLabel.addAction(fadeIn(1f));
				}

			}
		}

	}

	/**
	 * Box handler. With an empty hand it checks the screws: neither removed gives message 9,
	 * exactly one gives message 10, and both with the box closed opens it. With the box open it
	 * shows message 12 once the key is taken. If the box is open and the key is still inside, no
	 * branch runs and the touch has no effect. Holding any item gives message 22 while the box is
	 * closed, else the message fades.
	 */
	protected void touchRegion1()
	{
		Gdx.app.log(TAG, "Region 1 touched");

		if (game.gameState.getItemCurrentlyHeld() == -1)
		{
			if (!screw1Removed && !screw2Removed)
			{
				//SCREWS NOT REMOVED - DISPLAY MESSAGE
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 9));
				game.messageLabel.addAction(fadeIn(1f));
			}

			else if (!screw1Removed || !screw2Removed)
			{
				//ONE OF THE SCREWS STILL TIGHT - DISPLAY MESSAGE
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 10));
				game.messageLabel.addAction(fadeIn(1f));

			}

			else
			{
				//BOTH SCREWS REMOVED
				//1ST TIME
				if (screw1Removed && screw2Removed && !boxOpened)
				{
					game.soundManager.playSoundAdjusted(game.soundManager.fuseCoverRemoveSound, 1f, -0.2f);
					// alpha(0, 1) fades the current message out over one second, unlike alpha(0),
					// which hides it at once.
					game.messageLabel.addAction(alpha(0, 1));
					boxOpened = true;

				}
				//KEY ALREADY COLLECTED
				else if (keyCollected)
				{
					//DISPLAY EMPTY BOX - DISPLAY MESSAGE
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 12));
					game.messageLabel.addAction(fadeIn(1f));
				}
			}

		}

		else  //HOLDING SOMETHING
		{
			//BOX NOT OPENED YET
			if (!boxOpened)
			{
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 22));
				game.messageLabel.addAction(fadeIn(1f));
			}

			//BOX ALREADY OPEN
			else
			{
				game.messageLabel.addAction(alpha(0, 1));
			}

		}
	}

	/**
	 * Screw 1 handler; touchRegion3 is its mirror for screw 2 and uses the same message ids. Item
	 * 17 removes the screw, item 18 gives message 14, and an empty hand or any other item gives a
	 * message. After removal, touches on a closed box show message 18 or 19, and touches on an
	 * open box behave as touchRegion1.
	 */
	protected void touchRegion2()
	{
		if (!screw1Removed)
		{
			if (game.gameState.getItemCurrentlyHeld() == -1)
			{
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 13));
				game.messageLabel.addAction(fadeIn(1f));

			}
			else if (game.gameState.getItemCurrentlyHeld() == 18)
			{
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 14));
				game.messageLabel.addAction(fadeIn(1f));

			}
			else if (game.gameState.getItemCurrentlyHeld() == 17)
			{
				//SCREW DRIVER
				game.soundManager.playSoundAdjusted(game.soundManager.screwRemovedSound, 1f, -0.1f);
				// The flag is set before the message choice, so the choice below depends only on
				// the other screw.
				screw1Removed = true;

				if (!screw2Removed)
				{
					//OTHER SCREW STILL IN PLACE
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 15));
					game.messageLabel.addAction(fadeIn(1f));

				}
				else
				{
					//BOTH SCREWS REMOVED
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 16));
					game.messageLabel.addAction(fadeIn(1f));
				}

				// With screw1Removed just set, this holds only when the second screw was already
				// out, so the held item is cancelled on the final removal.
				if (screw1Removed && screw2Removed)
				{
					game.screenHelper.cancelHeldItem(game);
				}

			}
			else
			{
				//DEFAULT - WRONG ITEM
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 17));
				game.messageLabel.addAction(fadeIn(1f));

			}

		}

		//SCREW 1 REMOVED
		else
		{
			//BOX CLOSED
			if (!boxOpened)
			{
				if (game.gameState.getItemCurrentlyHeld() == -1)
				{
					//NO ITEM HELD
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 18));
					game.messageLabel.addAction(fadeIn(1f));

				}
				//SCREWDRIVER
				else if (game.gameState.getItemCurrentlyHeld() == 17) {
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 18));
					game.messageLabel.addAction(fadeIn(1f));

				} else {
					//ANY OTHER ITEM
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 19));
					game.messageLabel.addAction(fadeIn(1f));

				}
			}
			else
			{
				//BOX IS OPEN
				touchRegion1();
			}

		}

	}

	/**
	 * Mirror of touchRegion2 for screw 2: same item ids and message ids, and the same handling of
	 * the open box.
	 */
	protected void touchRegion3()
	{
		if (!screw2Removed)
		{
			if (game.gameState.getItemCurrentlyHeld() == -1)
			{
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 13));
				game.messageLabel.addAction(fadeIn(1f));

			}
			else if (game.gameState.getItemCurrentlyHeld() == 18)
			{
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 14));
				game.messageLabel.addAction(fadeIn(1f));

			}
			else if (game.gameState.getItemCurrentlyHeld() == 17)
			{
				//SCREW DRIVER
				game.soundManager.playSoundAdjusted(game.soundManager.screwRemovedSound, 1f, -0.1f);
				screw2Removed = true;

				if (!screw1Removed)
				{
					//OTHER SCREW STILL IN PLACE
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 15));
					game.messageLabel.addAction(fadeIn(1f));

				}
				else
				{
					//BOTH SCREWS REMOVED
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 16));
					game.messageLabel.addAction(fadeIn(1f));
				}

				if (screw1Removed && screw2Removed)
				{
					game.screenHelper.cancelHeldItem(game);
				}

			}
			else
			{
				//DEFAULT - WRONG ITEM
				game.messageLabel.addAction(alpha(0));
				game.messageLabel.setText(game.messages.getMessage(game, 17));
				game.messageLabel.addAction(fadeIn(1f));

			}

		}

		//SCREW 2 REMOVED
		else
		{
			//BOX CLOSED
			if (!boxOpened)
			{
				if (game.gameState.getItemCurrentlyHeld() == -1)
				{
					//NO ITEM HELD
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 18));
					game.messageLabel.addAction(fadeIn(1f));

				}
				//SCREWDRIVER
				else if (game.gameState.getItemCurrentlyHeld() == 17) {
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 18));
					game.messageLabel.addAction(fadeIn(1f));

				} else {
					//ANY OTHER ITEM
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 19));
					game.messageLabel.addAction(fadeIn(1f));

				}
			}
			else
			{
				//BOX IS OPEN
				touchRegion1();
			}

		}
	}

	/**
	 * Key area handler. With the box closed it acts as a box touch; this is how region 5, tested
	 * first in touchDown, still opens the box. With the box open, an empty hand takes the key, and
	 * once the key is gone the touch is handled as a box touch, which shows message 12.
	 */
	protected void touchRegion5()
	{
		if (!boxOpened)  //TOUCHED BOX
		{
			touchRegion1();
		}

		else  //BOX OPENED, TOUCHED KEY
		{
			if (!keyCollected)
			{
				//NO ITEM HELD
				if (game.gameState.getItemCurrentlyHeld() == -1)
				{
					//PICK UP KEY, SHOW NO KEY IN BOX
					game.soundManager.playSoundAdjusted(game.soundManager.keyCollectedSound, 1f, -0.1f);

					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 20));
					game.messageLabel.addAction(fadeIn(1f));
					// Setting keyCollected also makes render draw the empty-slot image over region
					// 5, and it stops a second pickup from adding item 23 again.
					keyCollected = true;

					game.inventory.addItem(23);
				}
				//SOMETHING ELSE HELD
				else
				{
					game.messageLabel.addAction(alpha(0));
					game.messageLabel.setText(game.messages.getMessage(game, 21));
					game.messageLabel.addAction(fadeIn(1f));

				}

			}

			//ALREADY GOT KEY
			else
			{
				touchRegion1();
			}

		}

	}

	/**
	 * Region 10 reacts only to item 29, with message 23; anything else, including an empty hand,
	 * fades the message out over one second.
	 */
	protected void touchRegion10()
	{
		if (game.gameState.getItemCurrentlyHeld() == 29)
		{
			game.messageLabel.addAction(alpha(0));
			game.messageLabel.setText(game.messages.getMessage(game, 23));
			game.messageLabel.addAction(fadeIn(1f));

		}
		//HIDE MESSAGE
		else
		{
			game.messageLabel.addAction(alpha(0, 1));

		}

	}

	/**
	 * A touch outside every region fades any visible message out over one second.
	 */
	protected void touchNoRegion()
	{
		Gdx.app.log(TAG, "Region none touched");
		game.messageLabel.addAction(alpha(0,1));
	}


    @Override
    public void show()
    {
    }

    @Override
    public void render(float delta)
    {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    	game.gameCamera.update();

    	  	//--GAME SPRITE BATCH--
    	game.batch.begin();

    		//DRAW BACKGROUND IMAGES (1920 x 1200 SCREEN)
    		game.batch.draw(game.backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);

    		// Overlays are drawn after the background, in this order. Region y counts down from
    		// the top, so the bottom edge is VIEW_HEIGHT minus height minus y; for example, with a
    		// view height of 1200, a 100-pixel-tall image at y 300 is drawn at 1200 - 100 - 300 =
    		// 800.
    		if (newFuse)
			{
				game.batch.draw(newFuseRegion, newFusePos.x,
						game.VIEW_HEIGHT - newFuseRegion.getRegionHeight() - newFusePos.y);
			}
			if (oldFuse)
			{
				game.batch.draw(oldFuseRegion, oldFusePos.x,
						game.VIEW_HEIGHT - oldFuseRegion.getRegionHeight() - oldFusePos.y);
			}

			// Screw overlays appear only while the box is closed; once it is open, the open box
			// image is drawn stretched to region 9's bounds in their place.
			if (!boxOpened)
			{
				if (screw1Removed)
				{
					game.batch.draw(noScrew1Region, screw1Pos.x,
							game.VIEW_HEIGHT - noScrew1Region.getRegionHeight() - screw1Pos.y);
				}

				if (screw2Removed)
				{
					game.batch.draw(noScrew2Region, screw2Pos.x,
							game.VIEW_HEIGHT - noScrew2Region.getRegionHeight() - screw2Pos.y);
				}
			}
			else
			{
				//REGION 9 IS BOX OPENED AREA
				game.batch.draw(openBoxRegion, game.screenRegions.get(9).x,
						game.VIEW_HEIGHT - game.screenRegions.get(9).y - game.screenRegions.get(9).height, game.screenRegions.get(9).width, game.screenRegions.get(9).height);

				// The empty-key image fills region 5 exactly, the same rectangle that takes the
				// key touch, with the same top-down to bottom-up flip.
				if (keyCollected)
				{
					//REGION 5 IS KEY AREA
					game.batch.draw(noKeyRegion, game.screenRegions.get(5).x,
					game.VIEW_HEIGHT - game.screenRegions.get(5).y - game.screenRegions.get(5).height, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
				}
			}

    	game.batch.end();  //END SPRITE BATCHER

		//--DEBUG LINE DRAWER--
		//DRAW DEBUG LINES AFTER SPRITES AND VIEWPORT UPDATED
		if (game.debugMode)
		{
			// Using the batch's projection lines the outlines up with the sprites; each rectangle
			// gets the same y flip as the overlays.
			game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
			game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			game.shapeRenderer.setColor(1,0,0,1);
			for (Rectangle screenRect : game.screenRegions)
			{
				game.shapeRenderer.rect(screenRect.x,
							game.VIEW_HEIGHT - screenRect.y - screenRect.height,
							screenRect.width,
							screenRect.height);
			}
			game.shapeRenderer.end();
		}

    	// --UI CONTROL AND SPRITES AND FONTS CAMERA--
    	game.uiCamera.update();

    	//--UI CONTROLS AND SPRITES AND FONTS--
		game.stage.act(delta);
		// The stage is drawn last, so the UI appears over the scene and the debug outlines.
		game.stage.draw();

    }

    @Override
    public void resize(int width, int height)
    {

		// Both viewports follow the new window size; the true argument re-centres the UI camera.
		game.gameViewport.update(width, height);

		game.stage.getViewport().update(width, height, true);  //UI CONTROLS CAMERA

    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    	game.screenHelper.resumeScreen(game);
    }

    @Override
    public void hide()
    {
		// Unloading the atlas makes the cached regions, including game.backgroundRegion, point at
		// an unloaded atlas, so this instance shouldn't render again; a new FuseBoxScreen loads
		// the atlas again.
		game.assetManager.unload("screens/screen043.atlas");
		dispose();
	}

    @Override
    public void dispose()
    {
    	//ATLAS IS UNLOADED ON HIDE
    }

	@Override
	public void activateInput()
	{
		// Puts this screen's multiplexer back as the input processor, for example after another
		// processor has taken over input.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void setScreenNumber(int screenNumber)
	{
		game.gameState.setScreenNumber(screenNumber);
	}

	@Override
	public void saveState()
	{
		// Only the seven flags this screen owns are written; wallSwitchOn and boltTightened come
		// from screens 41 and 78 and are read again on the next construction.
		ScreenStateStore.setBoolean(state, "newFuse", newFuse);
		ScreenStateStore.setBoolean(state, "oldFuse", oldFuse);
		ScreenStateStore.setBoolean(state, "screw1Removed", screw1Removed);
		ScreenStateStore.setBoolean(state, "screw2Removed", screw2Removed);
		ScreenStateStore.setBoolean(state, "boxOpened", boxOpened);
		ScreenStateStore.setBoolean(state, "keyCollected", keyCollected);
		ScreenStateStore.setBoolean(state, "rubberGloveRemoval", rubberGloveRemoval);
	}

}
