/*
 * Walks the intro and the front of the house through the real game, using the harness's taps and
 * waits. Each test starts from a fresh game state in the same running window. Results are checked
 * three ways: by the dialogue line shown, by screen fields read through reflection, and by flags
 * in the saved screen state. The keypad tests first reach screen 3 through the door and the opened
 * letterbox.
 */
package com.belmenix.front;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.inventory.InventoryScreen;
import com.belmenix.screens.*;

/** The intro and the front of the house, screens 76, 77 and 0-5. */
class FrontTest {

	@BeforeEach
	void fresh() {
		// The game keeps running between tests; only its state is reset.
		newGame();
	}

	// ---- helpers --------------------------------------------------------------------------

	/** A field of a screen object, read where the caller runs (wrap in onGl off the render thread). */
	private static Object get(Object o, String name) {
		try {
			// getDeclaredField finds only fields declared by the object's own class, not inherited
			// ones.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Object field(String name) {
		return onGl(() -> get(game.currentScreen, name));
	}

	private static Object field(Object o, String name) {
		return onGl(() -> get(o, name));
	}

	/**
	 * Same rule as the harness's flag(): a missing state reads as false.
	 */
	private static boolean saved(int screen, String key) {
		return onGl(() -> {
			ScreenState s = ScreenStateStore.findState(game, screen);
			return s != null && ScreenStateStore.getBoolean(s, key);
		});
	}

	/** Waits longer than the harness does, for the intro's 26 s of game time. */
	private static void await(String what, BooleanSupplier c) {
		long end = System.currentTimeMillis() + 240000;
		// Unlike waitFor, this does not check that a game and an application exist, so it must
		// only run while the game is up.
		while (!onGl(() -> c.getAsBoolean())) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			sleep(100);
		}
	}

	/** Taps the centre of an actor on its own stage (the menu's buttons have one of their own). */
	private static void tapOwnStage(Actor a) {
		run(() -> {
			Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2f, a.getHeight() / 2f));
			// Uses the actor's own stage for the window point, since the menu buttons are not on
			// game.stage.
			a.getStage().stageToScreenCoordinates(p);
			InputProcessor in = Gdx.input.getInputProcessor();
			in.touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
			in.touchUp((int) p.x, (int) p.y, 0, Buttons.LEFT);
		});
	}

	/** Keys in the keypad's order: regions 0-8 are 1-9, 9 clears, 10 is 0, 11 is Enter. */
	private static void keys(String k) {
		for (char c : k.toCharArray())
			tapRegion(3, c == 'E' ? 11 : c == 'C' ? 9 : c == '0' ? 10 : c - '1');
	}

	/** From screen 0 through the front door and the letterbox (opened with item 2) to the keypad. */
	private static void toKeypad() {
		goTo(0, Screen000.class);
		tapTo(0, 0, Screen001.class);
		tapTo(1, 0, Screen002.class);
		// The letterbox opens only while item 2 is held, and region 3 then leads to the keypad.
		with(2);
		rebuild2(1);
		tapTo(2, 3, CodeLockScreen.class);
	}

	/** Taps a region of screen 2 that rebuilds the screen, and waits for the new one. */
	private static void rebuild2(int region) {
		Object old = onGl(() -> game.currentScreen);
		tapRegion(2, region);
		// The tapped region replaces the screen object, so the wait needs a new instance, not just
		// any Screen002.
		waitFor("screen 2 rebuilt", () -> game.currentScreen != old && game.currentScreen instanceof Screen002
				&& Gdx.input.getInputProcessor() != null);
		frames(2);
	}

	// ---- The intro, screen 76 --------------------------------------------------------

	@Test
	void startGameRunsTheIntroIntoTheEnvelope() {
		goTo(800, MenuScreen.class);
		tapOwnStage((Actor) field("startGameButton"));
		waitForScreen(IntroScreen2.class);
		Object intro = onGl(() -> game.currentScreen);
		assertEquals(76, screenNumber());
		for (int i = 0; i < 4; i++)
			assertEquals("Screen 76, line " + i + ".", ((Label) field("line" + (i + 1) + "Label")).getText().toString());
		// The three clock digits joined give the starting time shown.
		assertEquals("314", "" + field("minuteDigit") + field("secondTensDigit") + field("secondUnitsDigit"));
		// A tap in mid-screen must not skip the intro: the clock still moves on, and the same
		// screen object stays.
		tapWorld(960, 600);
		await("the clock", () -> (Integer) get(intro, "secondTensDigit") != 1);
		assertSame(intro, onGl(() -> game.currentScreen));
		await("screen 77", () -> game.currentScreen instanceof EnvelopeScreen);
		waitForScreen(EnvelopeScreen.class);
		// The intro moves to 77 only after more than 26 s of its own time.
		assertTrue((Float) field(intro, "stateTime") > 26f);
		assertEquals(77, screenNumber());
	}

	// ---- The envelope, screen 77 ------------------------------------------------

	@Test
	void envelopePickedUpFromTheMat() {
		goTo(77, EnvelopeScreen.class);
		says(77, 1, 3);
		says(77, 1, 4);
		says(77, 2, 5);
		tapRegion(77, 0);
		assertEquals(true, field("envelopeCollected"));
		assertTrue(owns(0));
		says(77, 0, 1);
		says(77, 1, 2);
	}

	@Test
	void doorOpensOnlyAfterThePickupAndTheStateStays() {
		goTo(77, EnvelopeScreen.class);
		tapPolygon(7701, 0);
		see(77, 0);
		tapPolygon(7702, 0);
		see(77, 0);
		assertTrue(onGl(() -> game.currentScreen instanceof EnvelopeScreen));
		tapRegion(77, 0);
		tapPolygon(7702, 0);
		waitForScreen(Screen000.class);
		assertTrue(saved(77, "envelopeCollected"));
		goTo(77, EnvelopeScreen.class);
		// The flag is read back from the saved state when the screen is rebuilt.
		assertEquals(true, field("envelopeCollected"));
		tapPolygon(7701, 0);
		waitForScreen(Screen000.class);
	}

	// ---- Outside the house, screen 0 --------------------------------------------

	@Test
	void frontDoorThenLetterboxThroughTheExits() {
		goTo(0, Screen000.class);
		tapTo(0, 0, Screen001.class);
		tapTo(1, 0, Screen002.class);
		back(Screen001.class);
		back(Screen000.class);
		tapTo(0, 1, RegionInfoScreen.class);
	}

	@Test
	void birdAndShipTexts() {
		goTo(0, Screen000.class);
		says(0, 2, 0);
		says(0, 3, 1);
	}

	// ---- The front door, screen 1 ----------------------------------------------------

	@Test
	void frontDoorTextsByRegionAndItemHeld() {
		goTo(1, Screen001.class);
		says(1, 1, 1);
		says(1, 3, 2);
		says(1, 4, 3);
		says(1, 7, 0);
		says(1, 5, 4);
		says(1, 6, 5);
		with(4);
		// With item 4 held, regions 5 and 6 give different lines than with an empty hand.
		says(1, 5, 8);
		says(1, 6, 7);
		with(2);
		says(1, 6, 6);
		tapRegion(1, 8);
		assertTrue(onGl(() -> game.currentScreen instanceof Screen001));
		tapTo(1, 2, RegionInfoScreen.class);
	}

	// ---- The letterbox, screen 2 ------------------------------------------------

	@Test
	void letterboxOpenedWithTheLetterPart() {
		goTo(0, Screen000.class);
		tapTo(0, 0, Screen001.class);
		tapTo(1, 0, Screen002.class);
		says(2, 1, 3);
		says(2, 0, 0);
		says(2, 2, 4);
		with(4);
		says(2, 1, 8);
		says(2, 0, 2);
		with(0);
		says(2, 0, 1);
		// Region 3 does nothing while the letterbox is shut.
		tapRegion(2, 3);
		assertTrue(onGl(() -> game.currentScreen instanceof Screen002));
		with(-1);
		give(2);
		tapActor(game.handIcon);
		waitForScreen(InventoryScreen.class);
		hold(2);
		// The centre of a 150-unit square whose lower-left corner is at world (1745, 525).
		tapWorld(1745 + 75, 525 + 75);
		waitForScreen(Screen002.class);
		rebuild2(1);
		assertEquals(true, field("letterboxOpen"));
		assertTrue(saved(2, "letterboxOpen"));
		says(2, 4, 7);
		says(2, 0, 6);
		tapTo(2, 3, CodeLockScreen.class);
		back(Screen002.class);
		assertEquals(true, field("letterboxOpen"));
		back(Screen001.class);
		tapTo(1, 0, Screen002.class);
		// After leaving through screen 1 and coming back, the letterbox is shut again.
		assertEquals(false, field("letterboxOpen"));
	}

	@Test
	void letterboxClosedWhenTheDoorIsOpen() {
		toKeypad();
		keys("2909E");
		back(Screen002.class);
		rebuild2(5);
		see(2, 5);
		assertEquals(false, field("letterboxOpen"));
		assertFalse(saved(2, "letterboxOpen"));
	}

	// ---- The keypad, screen 3 ---------------------------------------------------

	@Test
	void rightCodeOpensTheFrontDoor() {
		toKeypad();
		says(3, 12, 3);
		keys("2909E");
		see(3, 2);
		assertTrue(achieved(0));
		back(Screen002.class);
		assertTrue(saved(1, "doorOpen"));
		back(Screen001.class);
		assertEquals(true, field("doorOpen"));
		back(Screen000.class);
		assertEquals(true, field("doorOpen"));
		tapTo(0, 0, Screen001.class);
		tapTo(1, 8, Screen014.class);
	}

	@Test
	void tooShortAndWrongCodesAreRefusedAndCleared() {
		toKeypad();
		keys("12E");
		see(3, 1);
		keys("1234E");
		see(3, 0);
		keys("29");
		keys("E");
		see(3, 1);
		// The right code followed by an extra digit is still accepted.
		keys("29091E");
		see(3, 2);
		assertTrue(achieved(0));
		// After the door opens, further entries keep showing the success line.
		keys("1E");
		see(3, 2);
	}

	@Test
	void clearKeyEmptiesTheEntrySilently() {
		toKeypad();
		keys("290C");
		// Clearing shows no message at all.
		assertEquals("", message());
		keys("2909E");
		see(3, 2);
	}

	// ---- The side of the house, screens 4 and 5, on to 6 -------------------------------

	@Test
	void sideOfTheHouseLeadsThroughFiveToTheGarden() {
		goTo(1, Screen001.class);
		tapTo(1, 2, RegionInfoScreen.class);
		// -1 skips region 4, the exit to screen 5, which is tapped later.
		int[] text = {0, 1, 2, 3, -1, 4, 5, 6};
		for (int i = 0; i < 8; i++) if (text[i] >= 0) says(4, i, text[i]);
		// Holding item 29 changes the lines for regions 0 and 3.
		with(29);
		says(4, 0, 7);
		says(4, 3, 8);
		with(-1);
		tapTo(4, 4, Screen005.class);
		says(5, 0, 0);
		says(5, 2, 1);
		back(RegionInfoScreen.class);
		tapTo(4, 4, Screen005.class);
		tapTo(5, 1, Screen006.class);
	}
}
