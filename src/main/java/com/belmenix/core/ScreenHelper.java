/*
 * Collects the screen plumbing shared by the game's screens: building the message text box,
 * loading per-screen hit rectangles, polygons and dialogue from Base64-encoded JSON asset files,
 * fading the shared HUD actors, wiring the hand and menu buttons, and switching screens. All state
 * lives on the WhatLiesUndergroundGame passed in, except one lazily built Json reader that the
 * three loaders share and reconfigure on each call. Each screen change releases the current
 * screen, recentres the viewport offsets, ensures a transition, captures the outgoing frame unless
 * skipCapture is set, then hands off to ScreenRouter or changeScreen. The one-line methods forward
 * to these core methods under other names.
 */
package com.belmenix.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.belmenix.ui.UiStyles;
import com.belmenix.dialogue.Dialogue;
import com.belmenix.screens.ZoomScreen;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class ScreenHelper {

	public static final String LOG_TAG = ScreenHelper.class.getName();

	/**
	 * Created once by initJson and reused by loadRegions, loadPolygons and loadDialogue, so any
	 * setting one loader makes stays in place for the next; each loader therefore sets the options
	 * it depends on before parsing.
	 */
	private Json json;

	/**
	 * Builds the skin, the button style and the shared message box. loadOutlineFont must run
	 * before the style reads game.outlineFont, or the style would take whatever font field was
	 * there before. The box is a TextButton with the same drawable for up and down, so pressing it
	 * shows no change.
	 */
	public void initTextButton(final WhatLiesUndergroundGame game) {
		game.skinAtlas = new TextureAtlas("skin.atlas");
		game.skin = new Skin(game.skinAtlas);
		game.buttonStyle = new TextButtonStyle();
		game.buttonStyle.up = game.skin.getDrawable("textbox");
		game.buttonStyle.down = game.skin.getDrawable("textbox");
		LabelFactory.instance.loadOutlineFont(game);
		game.buttonStyle.font = game.outlineFont;
		game.buttonStyle.fontColor = UiStyles.textColor;

		game.messageLabel = new TextButton("", game.buttonStyle);
		game.messageLabel.align(Align.center);
		// setBounds supplies the width and height; the x and y it sets are then replaced by
		// setPosition(50, 950) on the next line.
		game.messageLabel.setBounds(UiStyles.textBoxBounds.x, UiStyles.textBoxBounds.y, UiStyles.textBoxBounds.width, UiStyles.textBoxBounds.height);
		game.messageLabel.setPosition(50, 950);
		// Disabled so the text box never takes touches meant for the screen regions beneath it.
		game.messageLabel.setTouchable(Touchable.disabled);
		game.messageLabel.getLabelCell().pad(10);
		game.messageLabel.getLabel().setWrap(true);
	}	

	public void initJson() {
		if (json == null) {
			json = new Json();
		}
	}
	
	/**
	 * Resets the shared HUD to a blank state and returns whether ScreenStateStore records this
	 * screen as visited, so the caller can choose its first-visit path. The message label is set
	 * to alpha 0 at once rather than faded, and its pending actions are cleared first so an
	 * earlier fade cannot bring it back.
	 */
	public boolean setUpGameScreen(WhatLiesUndergroundGame game, int screenNumber) {
		game.resetInput();
		game.messageLabel.clearActions();
		game.messageLabel.addAction(Actions.alpha(0.0f));
		game.messageLabel.setText("");
		// Visible but still transparent: hideScreenElements below sets its alpha to 0, and it only
		// appears once showScreenElements fades it in.
		game.backButton.setVisible(true);
		Gdx.app.log(LOG_TAG, "setUpGameScreen + backButton.getListeners: " + game.backButton.getListeners().toString());
		hideScreenElements(game);
		return ScreenStateStore.instance.isVisited(game, screenNumber);
	}

	/**
	 * Reads the asset for the screen, Base64-decodes it and parses the JSON into an Array. For
	 * example, screenNumber 12 reads data/regions/reg/region12.reg. On a GdxRuntimeException, such
	 * as a missing file, it logs and returns null, so callers must check for null. Exceptions of
	 * other types are not caught here and reach the caller.
	 */
	public Array<Rectangle> loadRegions(int screenNumber) {
		Array<Rectangle> regions = null;
		initJson();
		try {
			// Both options are reset on every call because loadDialogue leaves ignoreUnknownFields
			// set to true on the shared reader.
			json.setDefaultSerializer(null);
			json.setIgnoreUnknownFields(false);
			// No element type is given for the Array, so each element becomes a Rectangle only if
			// the decoded JSON names that class itself.
			regions = json.fromJson(Array.class, Base64Coder.decodeString(Gdx.files.internal("data/regions/reg/region" + screenNumber + ".reg").readString()));
		} catch (GdxRuntimeException e) {
			Gdx.app.log(LOG_TAG, "Could not return regions as there was an issue in reading the JSON file and assigning it to the Array<Rectangle>");
			Gdx.app.log(LOG_TAG, "Remember to check if there is a file for this screen's region. Screen " + screenNumber);
			Gdx.app.log(LOG_TAG, e.getMessage());
		}
		return regions;	
	}

	// The names the screens call loadRegions by.
	public Array<Rectangle> getScreenRegions(int screenNumber) { return loadRegions(screenNumber); }
	public Array<Rectangle> getRegions(int screenNumber) { return loadRegions(screenNumber); }
	public Array<Rectangle> loadScreenRegions(int screenNumber) { return loadRegions(screenNumber); }

	/**
	 * Follows the same steps as loadRegions, with the same null-on-failure result, but reads
	 * data/regions/reg/polygonsN.pol. Screen 5, for example, reads polygons5.pol.
	 */
	public Array<Polygon> loadPolygons(int screenNumber) {
		Array<Polygon> polygons = null;
		initJson();
		try {
			json.setDefaultSerializer(null);
			json.setIgnoreUnknownFields(false);
			polygons = json.fromJson(Array.class, Base64Coder.decodeString(Gdx.files.internal("data/regions/reg/polygons" + screenNumber + ".pol").readString()));
		} catch (GdxRuntimeException e) {
			Gdx.app.log(LOG_TAG, "Could not return regions as there was an issue in reading the JSON file and assigning it to the Array<Polygon>");
			Gdx.app.log(LOG_TAG, "Remember to check if there is a file for this screen's region. Screen " + screenNumber);
			Gdx.app.log(LOG_TAG, e.getMessage());
		}
		return polygons;
	}	

	/**
	 * Forwards to loadPolygons, so it also returns null when the file cannot be read.
	 */
	public Array<Polygon> polygons(int screenNumber) { return loadPolygons(screenNumber); }
	
	/**
	 * Sets the hand icon's image from the held item. getItemCurrentlyHeld returns -1 when nothing
	 * is held, and then the plain "hand" region is shown. Both branches keep the current RGB and
	 * set alpha to 0.8, which is the opacity the other HUD fades in this class also target.
	 */
	public void updateInventoryIcon(final WhatLiesUndergroundGame game) {
		int currentlyHeld = game.gameState.getItemCurrentlyHeld();
		if (currentlyHeld!=-1) {
			game.handIcon.setRegion(game.iconAtlas.findRegion(game.inventoryScreen.getItemImageFileName(currentlyHeld)));
			Color c = game.handIcon.getColor();
			game.handIcon.setColor(c.r, c.g, c.b, 0.8f);
		} else {
			game.handIcon.setRegion(game.iconAtlas.findRegion("hand"));
			Color c = game.handIcon.getColor();
			game.handIcon.setColor(c.r, c.g, c.b, 0.8f);
		}		
	}	

	// The names the screens call updateInventoryIcon by.
	public void prepareScreen(final WhatLiesUndergroundGame game) { updateInventoryIcon(game); }
	public void prepare(final WhatLiesUndergroundGame game) { updateInventoryIcon(game); }
	public void setupScreen(final WhatLiesUndergroundGame game) { updateInventoryIcon(game); }
	public void enter(final WhatLiesUndergroundGame game) { updateInventoryIcon(game); }
	public void beginScreen(final WhatLiesUndergroundGame game) { updateInventoryIcon(game); }
	public void onEnter(final WhatLiesUndergroundGame game) { updateInventoryIcon(game); }

	/**
	 * Clears pending actions before setting alpha 0, so a fade-in still running cannot override
	 * the hide. Alpha actions with no duration finish on the stage's next act, not at this call.
	 * Clearing the hand icon also drops any runnable still queued by useHeldItem or
	 * cancelHeldItem. pendingScreenIds is flushed afterwards, and useHeldItem adds to that list.
	 */
	public void hideScreenElements(final WhatLiesUndergroundGame game) {
		game.backButton.clearActions();
		game.handIcon.clearActions();
		game.menuButton.clearActions();
		game.leftArrow.clearActions();
		game.leftCurvedArrow.clearActions();
		game.rightArrow.clearActions();
		game.throughDoorArrow.clearActions();
		game.upSpiralArrow.clearActions();
		game.sideShedArrow.clearActions();
		game.backButton.addAction(Actions.alpha(0f));
		game.handIcon.addAction(Actions.alpha(0f));
		game.menuButton.addAction(Actions.alpha(0f));
		game.leftArrow.addAction(Actions.alpha(0f));
		game.leftCurvedArrow.addAction(Actions.alpha(0f));
		game.rightArrow.addAction(Actions.alpha(0f));
		game.throughDoorArrow.addAction(Actions.alpha(0f));
		game.upSpiralArrow.addAction(Actions.alpha(0f));
		game.sideShedArrow.addAction(Actions.alpha(0f));
		game.pendingScreenIds.flush(game);
	}	

	/**
	 * Fades only the back button, hand icon and menu button to 0.8 over half a second. The arrows
	 * hidden by hideScreenElements are not shown here, so each screen shows its own arrows. Touch
	 * is re-enabled on the hand and menu buttons; the back button's touchable state is left as it
	 * is.
	 */
	public void showScreenElements(final WhatLiesUndergroundGame game) {
		game.backButton.clearActions();
		game.handIcon.clearActions();
		game.menuButton.clearActions();
		game.backButton.addAction(Actions.alpha(0.8f, 0.5f));
		game.handIcon.addAction(Actions.alpha(0.8f, 0.5f));
		game.menuButton.addAction(Actions.alpha(0.8f, 0.5f));
		game.handIcon.setTouchable(Touchable.enabled);
		game.menuButton.setTouchable(Touchable.enabled);
	}

	// The names the screens call showScreenElements by when they resume.
	public void resumeScreen(final WhatLiesUndergroundGame game) { showScreenElements(game); }
	public void onResume(final WhatLiesUndergroundGame game) { showScreenElements(game); }
	public void refresh(final WhatLiesUndergroundGame game) { showScreenElements(game); }
	public void resume(final WhatLiesUndergroundGame game) { showScreenElements(game); }
	public void restore(final WhatLiesUndergroundGame game) { showScreenElements(game); }

	/**
	 * Each call adds one more listener to each button, so calling it twice would run both handlers
	 * on a single tap; call it once per set of button actors.
	 */
	public void addButtonListeners(final WhatLiesUndergroundGame game) {
		game.handIcon.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// A tap while holding an item puts the item down rather than opening the
				// inventory. Touch is disabled during the half-second fade-out so a second tap
				// cannot start another swap. The runnable then switches to the hand image and
				// re-enables touch, and the last step fades the icon back in to 0.8.
				if (game.gameState.isItemCurrentlyHeld()){
					Gdx.app.log(LOG_TAG, "Inventory button pressed but item was held, inventory icon should now be a hand.");
					game.inventoryScreen.clearHeldItem();
					game.handIcon.setTouchable(Touchable.disabled);
					game.handIcon.clearActions();
					// The current message fades out over one second at the same time, since it
					// usually refers to the item being put down.
					game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
					game.handIcon.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
						public void run() {
							game.handIcon.setRegion(game.iconAtlas.findRegion("hand"));
							Color c = game.handIcon.getColor();
							game.handIcon.setColor(c.r, c.g, c.b, 0.8f);
							game.handIcon.setTouchable(Touchable.enabled);
							game.handIcon.addAction(Actions.alpha(0f));
						}
					}),
					Actions.alpha(0.8f, 0.5f)));
					// Returning true claims the touch, so this listener also receives the matching
					// touchUp, which is left empty.
					return true;
				}	
				Gdx.app.log(LOG_TAG, "Inventory button pressed, inventory should now launch.");
				openInventory(game);
				return true;
			}
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {}
		});
		game.menuButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Opens screen 800 through the normal launchScreen path, with capture and
				// transition.
				launchScreen(game, 800);
				return true;
			}
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {}
		});
	}
	
	/**
	 * Prepares the inventory screen before the switch so it is ready when changeScreen shows it.
	 * The offsets centre the viewport in the window using integer maths: a 1921-pixel window
	 * around a 1600-pixel viewport gives (1921 - 1600) / 2 = 160.
	 */
	public void openInventory(WhatLiesUndergroundGame game) {
		game.releaseCurrentScreen();
		game.inventoryScreen.prepare(game);
		game.offsetX = (Gdx.graphics.getWidth() - game.gameViewport.getScreenWidth()) / 2;
		game.offsetY = (Gdx.graphics.getHeight() - game.gameViewport.getScreenHeight()) / 2;
		game.ensureTransition(0.5f);
		// skipCapture acts once. When it is set, this switch takes no snapshot and clears the
		// flag, so the next switch captures again.
		if(!game.skipCapture) {
			game.ensureFrameBuffers();
			game.captureCurrentScreen();
		} else {
			game.skipCapture = false;
		}
		
		((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen(game.inventoryScreen);
	}	
	
	/**
	 * The standard switch: it captures the current frame for a 0.5-second transition, unless
	 * skipCapture is set, then asks ScreenRouter for the numbered screen with the flag false.
	 */
	public void launchScreen(WhatLiesUndergroundGame game, int screenNumber) {
		game.releaseCurrentScreen();
		game.offsetX = (Gdx.graphics.getWidth() - game.gameViewport.getScreenWidth()) / 2;
		game.offsetY = (Gdx.graphics.getHeight() - game.gameViewport.getScreenHeight()) / 2;
		game.ensureTransition(0.5f);
		Gdx.app.log(LOG_TAG, "About to launch a new screen, current native heap size: " + Gdx.app.getNativeHeap());
		if(!game.skipCapture) {
			game.ensureFrameBuffers();
			game.captureCurrentScreen();
		} else {
			game.skipCapture = false;
		}
		ScreenRouter.instance.showScreen(game, screenNumber, false);
	}

	// The names the screens call launchScreen by.
	public void changeScreen(WhatLiesUndergroundGame game, int screenNumber) { launchScreen(game, screenNumber); }
	public void goToScreen(WhatLiesUndergroundGame game, int screenNumber) { launchScreen(game, screenNumber); }
	public void openScreen(WhatLiesUndergroundGame game, int screenNumber) { launchScreen(game, screenNumber); }
	public void navigateTo(WhatLiesUndergroundGame game, int screenNumber) { launchScreen(game, screenNumber); }
	public void changeToScreen(WhatLiesUndergroundGame game, int screenNumber) { launchScreen(game, screenNumber); }
	public void navigate(WhatLiesUndergroundGame game, int screenNumber) { launchScreen(game, screenNumber); }
	public void switchTo(WhatLiesUndergroundGame game, int screenNumber) { launchScreen(game, screenNumber); }

	/**
	 * Works like launchScreen but takes a custom duration, which is used only when it lies
	 * strictly between 0 and 100. A fade of 2 gives a 2-second transition, while 0, 150 or NaN
	 * fail the test and fall back to 0.5.
	 */
	public void launchScreenWithFade(WhatLiesUndergroundGame game, int screenNumber, float fade) {
		game.releaseCurrentScreen();
		game.offsetX = (Gdx.graphics.getWidth() - game.gameViewport.getScreenWidth()) / 2;
		game.offsetY = (Gdx.graphics.getHeight() - game.gameViewport.getScreenHeight()) / 2;
		if (fade > 0 && fade < 100) {
			game.ensureTransition(fade);
		} else {
			game.ensureTransition(0.5f);
		}
		Gdx.app.log(LOG_TAG, "About to launch a new screen, current native heap size: " + Gdx.app.getNativeHeap());
		if(!game.skipCapture) {
			game.ensureFrameBuffers();
			game.captureCurrentScreen();
		} else {
			game.skipCapture = false;
		}
		ScreenRouter.instance.showScreen(game, screenNumber, false);
	}

	/**
	 * Clears game.screenTransition and skips the offset update, ensureTransition and the capture.
	 * skipCapture is not read or cleared, so a pending skip still applies to the next capturing
	 * switch.
	 */
	public void launchScreenReset(WhatLiesUndergroundGame game, int screenNumber) {
		game.screenTransition = null;
		game.releaseCurrentScreen();
		Gdx.app.log(LOG_TAG, "About to launch a new screen, current native heap size: " + Gdx.app.getNativeHeap());
		ScreenRouter.instance.showScreen(game, screenNumber, false);
	}

	/**
	 * Builds a new ZoomScreen from the name and number on every call and shows it through
	 * changeScreen instead of ScreenRouter. Capture and transition handling match launchScreen.
	 */
	public void launchNamedScreen(WhatLiesUndergroundGame game, String name, int screenNumber) {
		game.releaseCurrentScreen();
		game.offsetX = (Gdx.graphics.getWidth() - game.gameViewport.getScreenWidth()) / 2;
		game.offsetY = (Gdx.graphics.getHeight() - game.gameViewport.getScreenHeight()) / 2;
		game.ensureTransition(0.5f);
		if(!game.skipCapture) {
			game.ensureFrameBuffers();
			game.captureCurrentScreen();
		} else {
			game.skipCapture = false;
		}
		Gdx.app.log(LOG_TAG, "About to launch a new screen, current native heap size: " + Gdx.app.getNativeHeap());
		((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen(new ZoomScreen(game, name, screenNumber));
	}

	/**
	 * Each call creates a fresh ZoomScreen through launchNamedScreen.
	 */
	public void openZoomView(WhatLiesUndergroundGame game, String name, int screenNumber) { launchNamedScreen(game, name, screenNumber); }
	
	/**
	 * Uses the caller's duration with no range check, unlike launchScreenWithFade, and takes no
	 * frame capture. It always asks ScreenRouter for screen 0, and it is the only caller in this
	 * class that passes true.
	 */
	public void launchTransitionScreen(WhatLiesUndergroundGame game, float duration) {
		game.releaseCurrentScreen();
		game.offsetX = (Gdx.graphics.getWidth() - game.gameViewport.getScreenWidth()) / 2;
		game.offsetY = (Gdx.graphics.getHeight() - game.gameViewport.getScreenHeight()) / 2;
		game.ensureTransition(duration);
		Gdx.app.log(LOG_TAG, "About to launch a new screen, current native heap size: " + Gdx.app.getNativeHeap());
		ScreenRouter.instance.showScreen(game, 0, true);
	}
	
	/**
	 * Reads the asset for the number, for example dialogue3.dia under data/dialogue/dia,
	 * Base64-decodes it and parses it as a Dialogue. It returns null, after logging, on a
	 * GdxRuntimeException.
	 */
	public Dialogue loadDialogue(WhatLiesUndergroundGame game, int dialogueNumber) {
		Dialogue dialogue = null;
		try {
			initJson();
			// Declares that the english collection inside Dialogue holds Strings, so its elements
			// are read as text without class names in the data.
			json.setElementType(Dialogue.class, "english", String.class);
			// Fields in the data that Dialogue lacks are skipped instead of failing the parse. The
			// setting stays on the shared reader until the next region or polygon load resets it.
			json.setIgnoreUnknownFields(true);
			dialogue = json.fromJson(Dialogue.class, Base64Coder.decodeString(Gdx.files.internal("data/dialogue/dia/dialogue" + dialogueNumber + ".dia").readString()));
		} catch (GdxRuntimeException e) {
			Gdx.app.log(LOG_TAG, "Could not return dialogue as there was an issue in reading the JSON file and assigning it to the Array<String>");
			Gdx.app.log(LOG_TAG, "Remember to check if there is a file for this screen's region. Screen " + dialogueNumber);
			Gdx.app.log(LOG_TAG, e.getMessage());
		}
		return dialogue;
	}

	// The names the screens call loadDialogue by.
	public Dialogue loadMessages(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	public Dialogue loadText(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	public Dialogue getScreenMessages(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	public Dialogue createTextProvider(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	public Dialogue createMessages(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	public Dialogue getScreenText(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	public Dialogue getLabelMessages(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	public Dialogue loadScreenText(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	public Dialogue getTextTable(WhatLiesUndergroundGame game, int dialogueNumber) { return loadDialogue(game, dialogueNumber); }
	
	public void useHeldItem(final int itemIndex, final WhatLiesUndergroundGame game) {
		// use up the held item: drop it from the hand, then take it out of the inventory once the
		// hand icon has faded out
		if (game.gameState.isItemCurrentlyHeld()) {
		    // The index is recorded before the fade starts. If hideScreenElements clears the hand
		    // icon's actions before the runnable runs, removeItem below never executes, and that
		    // method then flushes this list.
		    game.pendingScreenIds.add(itemIndex);
			game.inventoryScreen.clearHeldItem();
			game.handIcon.setTouchable(Touchable.disabled);
			game.handIcon.clearActions();
			game.handIcon.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
				public void run() {
					game.handIcon.setRegion(game.iconAtlas.findRegion("hand"));
					Color c = game.handIcon.getColor();
					game.handIcon.setColor(c.r, c.g, c.b, 0.8f);
					// Removal is deferred until the icon has faded out, so the item leaves the
					// inventory about half a second after this call, not at once.
					game.inventoryScreen.removeItem(itemIndex);
					game.handIcon.setTouchable(Touchable.enabled);
					game.handIcon.addAction(Actions.alpha(0f));
				}
			}),
			Actions.alpha(0.8f, 0.5f)));
		} 
	}

	// The names the screens call useHeldItem by.
	public void removeItem(final int itemIndex, final WhatLiesUndergroundGame game) { useHeldItem(itemIndex, game); }
	public void useItem(final int itemIndex, final WhatLiesUndergroundGame game) { useHeldItem(itemIndex, game); }
	public void consumeItem(final int itemIndex, final WhatLiesUndergroundGame game) { useHeldItem(itemIndex, game); }

	/**
	 * Runs the same put-down animation as tapping the hand icon, but leaves the message label as
	 * it is and removes nothing from the inventory.
	 */
	public void cancelHeldItem(final WhatLiesUndergroundGame game) {
		// if no item is held, do nothing
		if (game.gameState.isItemCurrentlyHeld()) {
			game.inventoryScreen.clearHeldItem();
			// Touch stays off until the runnable swaps the image back to the hand, so a tap during
			// the fade cannot act on an item that is no longer held.
			game.handIcon.setTouchable(Touchable.disabled);
			game.handIcon.clearActions();
			game.handIcon.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
				public void run() {
					game.handIcon.setRegion(game.iconAtlas.findRegion("hand"));
					Color c = game.handIcon.getColor();
					game.handIcon.setColor(c.r, c.g, c.b, 0.8f);
					game.handIcon.setTouchable(Touchable.enabled);
					game.handIcon.addAction(Actions.alpha(0f));
				}
			}),
			Actions.alpha(0.8f, 0.5f)));
		} 

	}

	// The names the screens call cancelHeldItem by.
	public void rejectHeldItem(final WhatLiesUndergroundGame game) { cancelHeldItem(game); }

	/**
	 * Restarts the outdoor bird sound when an outdoor screen is shown or resumed.
	 */
	public void reactivate() {
		((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).audioManager.startBirdSound();
	}
	
}
