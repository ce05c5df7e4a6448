/*
 * Exercises the HUD by reflection and direct input: back and arrow buttons, the inventory's hand,
 * back and magnifier buttons, the zoom view's gestures, saving through restart and pause. Private
 * fields are read with get, and sounds are replaced by recording proxies from spy so a test can
 * check play, pause or resume calls. Zoom-view touches are projected from world points and sent
 * straight to the current input processor. Each test starts its own new game.
 */
package com.belmenix.hud;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.inventory.InventoryItemActor;
import com.belmenix.inventory.InventoryScreen;
import com.belmenix.screens.*;

/** The HUD buttons and arrows, the inventory, the zoom view, saving, pause and resume. */
class HudTest {

	// Inventory buttons (bottom-left corners, 150 square).
	static final float HAND = 525, BACK = 350, MAGNIFY = 700;

	/**
	 * Only fields declared on the object's own class are found. Any reflection failure becomes an
	 * AssertionError, so the test fails with the cause attached.
	 */
	static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A sound that records the calls it gets, put in the audio manager's field of that name. */
	static List<String> spy(String field) {
		List<String> calls = new ArrayList<>();
		// The proxy records every method name and returns 0L for methods returning long, such as
		// play, and null otherwise. That is enough for the calls the tests check.
		Sound s = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (p, m, a) -> {
			calls.add(m.getName());
			return m.getReturnType() == long.class ? 0L : null;
		});
		run(() -> {
			try {
				// getField finds public fields only, so the named sound must be a public field of
				// the audio manager. The swap is made through run.
				game.audioManager.getClass().getField(field).set(game.audioManager, s);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		// The list fills in as the game calls the sound, so callers check it after the action that
		// should have played.
		return calls;
	}

	static void openInventory() {
		tapActor(game.handIcon);
		waitForScreen(InventoryScreen.class);
	}

	static void invButton(float y) {
		// x is fixed at 1820. y is the button's bottom edge plus half of the 150 side, so HAND
		// taps y 600.
		tapWorld(1820, y + 75);
	}

	/** Taps the slot of an owned item in the inventory. */
	@SuppressWarnings("unchecked")
	static void pick(int id) {
		// Scans the inventory screen's itemActors for the id and returns the slot's centre, 75 in
		// from its corner. Two frames then let the selection take effect.
		Vector2 c = onGl(() -> {
			for (InventoryItemActor a : (Array<InventoryItemActor>) get(game.inventoryScreen, "itemActors"))
				if (a.getId() == id) return new Vector2(a.getX() + 75, a.getY() + 75);
			throw new AssertionError("item " + id + " not in the inventory");
		});
		tapWorld(c.x, c.y);
		frames(2);
	}

	static String label(String name) {
		return onGl(() -> ((Label) get(game.inventoryScreen, name)).getText().toString());
	}

	static Object handImage() {
		return onGl(() -> get(game.handIcon, "region"));
	}

	/** Window point of a world point in the zoom view, whose own camera is never zoomed. */
	static Vector2 zoomWin(float x, float y) {
		// An identity matrix is passed because the zoom view's camera stays unzoomed, so the
		// viewport alone maps world to window coordinates.
		return ((Viewport) get(game.currentScreen, "viewport")).toScreenCoordinates(new Vector2(x, y), new Matrix4());
	}

	static void touch(int pointer, float x, float y, int kind) {
		// kind 0 is touch down, 1 is drag and anything else is touch up. The event goes straight
		// to whatever input processor is current when run executes.
		run(() -> {
			Vector2 w = zoomWin(x, y);
			if (kind == 0) Gdx.input.getInputProcessor().touchDown((int) w.x, (int) w.y, pointer, Buttons.LEFT);
			else if (kind == 1) Gdx.input.getInputProcessor().touchDragged((int) w.x, (int) w.y, pointer);
			else Gdx.input.getInputProcessor().touchUp((int) w.x, (int) w.y, pointer, Buttons.LEFT);
		});
	}

	static void doubleTap() {
		// Two down-and-up pairs are sent with no frames between them, then the helper waits for
		// the screen's zoomAnimating flag to clear.
		for (int i = 0; i < 2; i++) {
			touch(0, 960, 600, 0);
			touch(0, 960, 600, 2);
		}
		frames(2);
		waitFor("the zoom animation", () -> !(Boolean) get(game.currentScreen, "zoomAnimating"));
	}

	static float zoom() {
		return onGl(() -> game.stageCamera.zoom);
	}

	@Test
	void menuButtonOpensTheMainMenu() {
		newGame();
		goTo(6, Screen006.class);
		tapActor(game.menuButton);
		waitForScreen(MenuScreen.class);
	}

	@Test
	void backButtonGoesToItsTargetAndPlaysTheScreensSound() {
		// A plain back first, from 2 to 1. Then each row {screen, back target, sound field} is
		// launched directly and awaited until both the screen number and an input processor are
		// set.
		newGame();
		goTo(1, Screen001.class);
		tapRegion(1, 0);
		waitForScreen(Screen002.class);
		tapActor(game.backButton);
		waitForScreen(Screen001.class);
		// screen, back target, the sound that screen plays on the way back
		Object[][] sounds = {{8, 7, "screen8BackSound"}, {35, 33, "screen35BackSound"}, {36, 33, "screen36BackSound"},
				{37, 30, "screen37BackSound"}, {38, 31, "screen38BackSound"}, {43, 41, "screen43BackSound"},
				{45, 40, "screen45BackSound"}, {58, 57, "screen58BackSound"}, {72, 25, "screen72BackSound"}};
		for (Object[] s : sounds) {
			run(() -> game.screenHelper.launchScreen(game, (Integer) s[0]));
			waitFor("screen " + s[0], () -> game.gameState.getScreenNumber() == (Integer) s[0] && Gdx.input.getInputProcessor() != null);
			// The spy goes in once the screen is up, and the back tap must call play on it before
			// the target screen is reached.
			List<String> calls = spy((String) s[2]);
			tapActor(game.backButton);
			waitFor("back to " + s[1], () -> game.gameState.getScreenNumber() == (Integer) s[1] && Gdx.input.getInputProcessor() != null);
			assertTrue(calls.contains("play"), "back sound of " + s[0]);
		}
	}

	@Test
	void arrowsLaunchTheirTargets() {
		// Each arrow is checked by the screen it opens: right to 11, side shed to the batten
		// screen, left curved to the bolt screen, left to the bird book.
		newGame();
		goTo(5, Screen005.class);
		tapRegion(5, 1);
		waitForScreen(Screen006.class);
		tapActor(game.rightArrow);
		waitForScreen(ScreenEleven.class);
		tapActor(game.sideShedArrow);
		waitForScreen(BattenScreen.class);
		goTo(10, ScreenTen.class);
		tapActor(game.leftCurvedArrow);
		waitForScreen(BoltScreen.class);
		goTo(30, RegionTextScreen.class);
		tapActor(game.leftArrow);
		waitForScreen(BirdBookScreen.class);
	}

	@Test
	void crossedArrowsOnScreen60ShowTheirLinesUntilTheDoorIsUp() {
		newGame();
		goTo(59, DoorScreen.class);
		tapRegion(59, 1);
		waitForScreen(ManholeEntranceScreen.class);
		// door down: the spiral is crossed and says line 0, the door leads back to 59
		tapActor(game.upSpiralArrow);
		frames(3);
		assertEquals("Screen 60, line 0.", message());
		assertEquals(60, screenNumber());
		tapActor(game.throughDoorArrow);
		waitForScreen(DoorScreen.class);
		tapRegion(59, 1);
		waitForScreen(ManholeEntranceScreen.class);
		tapRegion(60, 0);
		waitForScreen(ElevatorButtonScreen.class);
		// Region 1 on 61 raises the door, which changes what both crossed arrows on 60 do.
		tapRegion(61, 1);
		tapActor(game.backButton);
		waitForScreen(ManholeEntranceScreen.class);
		// door up: the door is crossed and says line 4, the spiral leads on to 62 with its sound
		tapActor(game.throughDoorArrow);
		frames(3);
		assertEquals("Screen 60, line 4.", message());
		List<String> spiral = spy("screen60SpiralSound");
		tapActor(game.upSpiralArrow);
		waitForScreen(PanelPuzzleScreen.class);
		assertTrue(spiral.contains("play"));
	}

	@Test
	void handIconOpensTheInventory() {
		newGame();
		goTo(6, Screen006.class);
		openInventory();
		// Nothing is selected on opening, and the inventory sets the game's overlayActive.
		assertEquals("No item selected", label("nameLabel"));
		assertTrue(onGl(() -> game.overlayActive));
	}

	@Test
	void selectedItemIsHeldAndShownOnTheHandIcon() {
		newGame();
		give(27);
		goTo(6, Screen006.class);
		openInventory();
		pick(27);
		assertEquals(27, held());
		assertEquals("Item 27", label("nameLabel"));
		invButton(HAND);
		waitForScreen(Screen006.class);
		assertEquals(27, held());
		// Closing with the hand button keeps the selection, and the hand icon shows the atlas
		// region item27.
		assertSame(onGl(() -> game.hudAtlas.findRegion("item27")), handImage());
	}

	@Test
	void tappingTheHandWhileHoldingDropsTheItem() {
		newGame();
		give(27);
		goTo(6, Screen006.class);
		hold(27);
		// While an item is held, a tap on the hand drops it without opening the inventory. The
		// item stays owned, and the icon returns to the plain hand region.
		tapActor(game.handIcon);
		assertEquals(-1, held());
		waitFor("the plain hand", () -> get(game.handIcon, "region") == game.hudAtlas.findRegion("hand"));
		assertTrue(owns(27));
		assertTrue(game.currentScreen instanceof Screen006, "the inventory stays closed");
	}

	@Test
	void backLeavesTheInventoryHoldingNothing() {
		newGame();
		give(27);
		goTo(6, Screen006.class);
		openInventory();
		pick(27);
		// The back button leaves the inventory with the selection cleared and the plain hand
		// shown.
		invButton(BACK);
		waitForScreen(Screen006.class);
		assertEquals(-1, held());
		assertSame(onGl(() -> game.hudAtlas.findRegion("hand")), handImage());
	}

	@Test
	void magnifierShowsTheDescription() {
		newGame();
		give(27);
		goTo(6, Screen006.class);
		openInventory();
		pick(27);
		invButton(MAGNIFY);
		frames(3);
		// Only a selected item gets a description, and the screen stays on the inventory.
		assertEquals("Item 27 description.", label("descriptionLabel"));
		assertTrue(game.currentScreen instanceof InventoryScreen);
	}

	@Test
	void magnifierWithNothingSelectedDoesNothing() {
		newGame();
		goTo(6, Screen006.class);
		openInventory();
		invButton(MAGNIFY);
		frames(3);
		assertTrue(game.currentScreen instanceof InventoryScreen);
		// With nothing picked, the magnifier opens nothing, and item 0 stays unopened.
		assertTrue(owns(0));
	}

	@Test
	void envelopeOpensIntoTheLetterAndItsPart() {
		newGame();
		goTo(6, Screen006.class);
		openInventory();
		// Magnifying item 0 opens the letter view. It replaces item 0 with items 1 and 2 and
		// clears the hand.
		pick(0);
		invButton(MAGNIFY);
		waitForScreen(ZoomScreen.class);
		assertEquals("letter", onGl(() -> get(game.currentScreen, "screenName")));
		assertFalse(owns(0));
		assertTrue(owns(1) && owns(2));
		assertEquals(-1, held());
	}

	@Test
	void papersOpenTheirZoomViews() {
		newGame();
		goTo(6, Screen006.class);
		// items and views pair up by index. The tap at (95, 95) is the zoom view's back spot,
		// which returns to the inventory so the next pick works.
		int[] items = {12, 28, 39, 1};
		String[] views = {"jigpaper", "burnedpaper", "combiclue", "letter"};
		for (int i : items) give(i);
		openInventory();
		for (int k = 0; k < items.length; k++) {
			pick(items[k]);
			invButton(MAGNIFY);
			waitForScreen(ZoomScreen.class);
			assertEquals(views[k], onGl(() -> get(game.currentScreen, "screenName")));
			tapWorld(95, 95);
			waitForScreen(InventoryScreen.class);
		}
	}

	@Test
	void frogNoteOpensScreen71AndBackReturns() {
		newGame();
		give(13);
		goTo(6, Screen006.class);
		openInventory();
		pick(13);
		invButton(MAGNIFY);
		waitForScreen(ChimesPaperScreen.class);
		tapActor(game.backButton);
		waitForScreen(Screen006.class);
	}

	@Test
	void boxItemsOpenTheLatchAndDialBoxes() {
		newGame();
		// Item 34 opens the latch box and item 33 the dial box.
		give(34);
		give(33);
		goTo(6, Screen006.class);
		openInventory();
		pick(34);
		invButton(MAGNIFY);
		waitForScreen(LatchScreen.class);
		tapActor(game.backButton);
		waitForScreen(Screen006.class);
		openInventory();
		pick(33);
		invButton(MAGNIFY);
		waitForScreen(CombinationScreen.class);
	}

	@Test
	void zoomButtonsDoubleTapDragAndPinch() {
		newGame();
		give(12);
		goTo(6, Screen006.class);
		openInventory();
		pick(12);
		invButton(MAGNIFY);
		waitForScreen(ZoomScreen.class);
		assertEquals(1f, zoom());
		// hold + down to the 0.4 limit, then - back up to 1
		touch(0, 1825, 265, 0);
		waitFor("zoom 0.4", () -> game.stageCamera.zoom == 0.4f);
		touch(0, 1825, 265, 2);
		touch(0, 1825, 95, 0);
		waitFor("zoom 1", () -> game.stageCamera.zoom == 1f);
		touch(0, 1825, 95, 2);
		// double tap zooms in from 1 and out from 0.4 (how far depends on the frame rate)
		doubleTap();
		assertTrue(zoom() < 1f);
		touch(0, 1825, 265, 0);
		waitFor("zoom 0.4", () -> game.stageCamera.zoom == 0.4f);
		touch(0, 1825, 265, 2);
		doubleTap();
		assertTrue(zoom() > 0.4f);
		touch(0, 1825, 265, 0);
		waitFor("zoom 0.4", () -> game.stageCamera.zoom == 0.4f);
		touch(0, 1825, 265, 2);
		// a drag to the left moves the view right
		float x0 = onGl(() -> game.stageCamera.position.x);
		touch(0, 1000, 600, 0);
		// Five drag steps of 40 move the finger 200 to the left, and the camera x must grow.
		for (int i = 1; i <= 5; i++) touch(0, 1000 - 40 * i, 600, 1);
		touch(0, 800, 600, 2);
		frames(2);
		assertTrue(onGl(() -> game.stageCamera.position.x) > x0);
		// fingers closing zoom out again, within the limits
		touch(0, 600, 600, 0);
		touch(1, 1300, 600, 0);
		// The fingers start 700 apart and close by 40 each step to 300 apart. The zoom must leave
		// 0.4 but stay below 1.
		for (int i = 1; i <= 10; i++) {
			touch(0, 600 + 20 * i, 600, 1);
			touch(1, 1300 - 20 * i, 600, 1);
		}
		touch(0, 800, 600, 2);
		touch(1, 1100, 600, 2);
		float z = zoom();
		assertTrue(z > 0.4f && z < 1f, "pinch zoom " + z);
		touch(0, 95, 95, 0);
		waitForScreen(InventoryScreen.class);
	}

	@Test
	void zoomBackFadesToTheInventoryOrTheBookScreen() {
		newGame();
		give(28);
		goTo(6, Screen006.class);
		openInventory();
		pick(28);
		invButton(MAGNIFY);
		waitForScreen(ZoomScreen.class);
		touch(0, 1825, 265, 0);
		waitFor("zoomed in", () -> game.stageCamera.zoom < 0.8f);
		touch(0, 1825, 265, 2);
		touch(0, 95, 95, 0);
		// Back from a zoomed view first sets transitioning. The inventory then has the camera zoom
		// reset to 1.
		assertTrue((Boolean) onGl(() -> get(game.currentScreen, "transitioning")));
		waitForScreen(InventoryScreen.class);
		assertEquals(1f, zoom());
		invButton(BACK);
		waitForScreen(Screen006.class);
		goTo(29, BirdBookScreen.class);
		tapPolygon(2901, 0);
		waitForScreen(ZoomScreen.class);
		// When the zoom view was opened from the bird book, back returns to the book screen and
		// plays its shelf sound.
		List<String> book = spy("bookReplaceOnShelf02Sound");
		tapWorld(95, 95);
		waitForScreen(BirdBookScreen.class);
		assertTrue(book.contains("play"));
	}

	@Test
	void progressSurvivesARestart() {
		newGame();
		give(33);
		goTo(27, HandlePuzzleScreen.class);
		// Region 2 on 27 and region 12 on 70 change the state checked after restart:
		// handleStates[0] and dial1Value 1.
		tapRegion(27, 2);
		goTo(6, Screen006.class);
		openInventory();
		pick(33);
		invButton(MAGNIFY);
		waitForScreen(CombinationScreen.class);
		tapRegion(70, 12);
		tapActor(game.backButton);
		waitForScreen(Screen006.class);
		// setGameStarted is called before restart, and the Continue button is then used.
		run(() -> game.gameState.setGameStarted());
		restart();
		assertTrue(owns(33));
		assertTrue(onGl(() -> ScreenStateStore.isVisited(game, 70) && ScreenStateStore.isVisited(game, 6)));
		// Continue goes back to the saved screen
		run(() -> {
			Stage st = (Stage) get(game.currentScreen, "buttonStage");
			Actor a = (Actor) get(game.currentScreen, "continueGameButton");
			// The button's centre is mapped from its own coordinates to stage and then to window
			// coordinates. Only touchDown is sent.
			Vector2 p = st.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
			Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
		});
		waitForScreen(Screen006.class);
		openInventory();
		pick(33);
		invButton(MAGNIFY);
		waitForScreen(CombinationScreen.class);
		assertEquals(1, onGl(() -> get(game.currentScreen, "dial1Value")));
		goTo(27, HandlePuzzleScreen.class);
		assertEquals(true, onGl(() -> ((Array<?>) get(game.currentScreen, "handleStates")).get(0)));
	}

	@Test
	void pauseSavesAndPausesAudioResumeResumesIt() {
		newGame();
		goTo(6, Screen006.class);
		give(40);
		List<String> sound = spy("carDriveSound");
		// musicState is 1 while running and 2 once paused.
		assertEquals(1, (int) onGl(() -> game.audioManager.musicState));
		try {
			run(() -> game.pause());
			assertEquals(2, (int) onGl(() -> game.audioManager.musicState));
			assertTrue(sound.contains("pause"));
			// The save file data/gs.g holds Base64-encoded JSON, and entry 40 of its
			// playerInventory must be 1 after give(40).
			String saved = Base64Coder.decodeString(onGl(() -> Gdx.files.local("data/gs.g").readString()));
			assertEquals(1, new JsonReader().parse(saved).get("playerInventory").getInt(40));
		} finally {
			// resume runs in finally, so a failed check still leaves the game resumed for later
			// tests.
			run(() -> game.resume());
		}
		assertEquals(1, (int) onGl(() -> game.audioManager.musicState));
		assertTrue(sound.contains("resume"));
	}
}
