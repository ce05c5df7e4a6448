/*
 * Plays the underground puzzles and the ending through the running game, and supplies the helpers
 * tapTimes, using and waitLong to other test classes. The setup helpers nest: keyTurned calls
 * dialsSet, dialsSet calls panelOff, and panelOff starts a new game. A test built on them
 * therefore begins from a fresh game on screen 63 with that progress already made. Checks read the
 * shown lines, owned items, achievements and per-screen flags, with game state read through onGl
 * and changed through run. theEnding waits through the timed screens and uses reflection on
 * StoryScreen to skip the scrolling credits.
 */
package com.belmenix.underground;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.screens.*;

/** The underground (59-67) and the ending (65, 74, 73, 75, 804, 800), played through the real game. */
class UndergroundTest {

	/**
	 * Each tap turns a dial one step in the dial tests, so n is the number of steps.
	 */
	static void tapTimes(int screen, int region, int n) {
		for (int i = 0; i < n; i++) tapRegion(screen, region);
	}

	/**
	 * The item is given, selected as held and then used on the region. Whether it is still held
	 * after the tap depends on the screen: on 63 item 18 stays held, while 64 empties the hand.
	 */
	static void using(int item, int screen, int region) {
		give(item);
		hold(item);
		tapRegion(screen, region);
	}

	/** Waits longer than the harness does, for the timed screens of the ending. */
	static void waitLong(String what, BooleanSupplier c, long ms) {
		// The condition is polled every 100 ms through onGl. The deadline is only checked after a
		// false poll, so a condition that is already true returns at once, and a timeout fails the
		// test with the given name.
		long end = System.currentTimeMillis() + ms;
		while (!onGl(() -> c.getAsBoolean())) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			sleep(100);
		}
	}

	/** Screen 63 from a new game: the four screws out with item 18 and the panel off. */
	static void panelOff() {
		newGame();
		goTo(63, SecretPanelScreen.class);
		give(18);
		// Screws are regions 6 to 9; hold is repeated before each one so every tap is made with
		// item 18 in hand.
		for (int i = 6; i <= 9; i++) {
			hold(18);
			tapRegion(63, i);
		}
		// Region 0 takes the panel off once all four screws are out; screwsAndPanelRules shows the
		// panel stays on before that.
		tapRegion(63, 0);
	}

	/** Through the open panel to 64, knobs 1, 2, 3 and 5 down, and back to 63. */
	static void dialsSet() {
		panelOff();
		// A second tap on region 0, with the panel now off, opens 64.
		tapRegion(63, 0);
		waitForScreen(DialPuzzleScreen.class);
		// Region 16 + k is knob k, so 17, 18, 19 and 21 are knobs 1, 2, 3 and 5, while 20 (knob 4)
		// is left up.
		for (int k : new int[] {17, 18, 19, 21}) tapRegion(64, k);
		tapActor(game.backButton);
		waitForScreen(SecretPanelScreen.class);
	}

	static void keyTurned() {
		dialsSet();
		// Key 23 goes into the keyhole, region 11, with the dials already set.
		using(23, 63, 11);
		// The inventory count for item 23 dropping to 0 is the sign that the key was taken and
		// turned.
		waitFor("the key used", () -> game.gameState.playerInventory.get(23) == 0);
	}

	// 57 (once 56 is solved) r5 -> 59; 59 r0 shows t0, r2 t1, r1 -> 60.
	@Test
	void doorLeadsToTheManholeEntrance() {
		newGame();
		// Rather than playing 56, its solved state is written into the store through run: the
		// screen is marked visited, compartmentOpened is set and the state is stored back, so
		// region 5 on 57 is open.
		run(() -> {
			ScreenStateStore.markVisited(game, 56);
			ScreenState s = ScreenStateStore.getOrCreateState(game, 56);
			s.screenData.put("compartmentOpened", true);
			ScreenStateStore.addState(game, s);
		});
		goTo(57, CompartmentScreen.class);
		tapRegion(57, 5);
		waitForScreen(DoorScreen.class);
		tapRegion(59, 0);
		assertEquals(line(59, 0), message());
		tapRegion(59, 2);
		assertEquals(line(59, 1), message());
		tapRegion(59, 1);
		waitForScreen(ManholeEntranceScreen.class);
		assertEquals(60, screenNumber());
	}

	// Door down, the up-spiral arrow is crossed and shows line 0; the through-door arrow -> 59.
	@Test
	void arrowsWithTheDoorDown() {
		newGame();
		goTo(60, ManholeEntranceScreen.class);
		tapActor(game.upSpiralArrow);
		assertEquals(line(60, 0), message());
		assertEquals(60, screenNumber());
		tapActor(game.throughDoorArrow);
		waitForScreen(DoorScreen.class);
	}

	// 60 r0 -> 61, up (r1) shows t0 and saves doorDown=false; back on 60 the up-spiral arrow -> 62.
	@Test
	void liftButtonRaisesTheDoor() {
		newGame();
		goTo(60, ManholeEntranceScreen.class);
		tapRegion(60, 0);
		waitForScreen(ElevatorButtonScreen.class);
		tapRegion(61, 1);
		assertEquals(line(61, 0), message());
		tapActor(game.backButton);
		waitForScreen(ManholeEntranceScreen.class);
		assertFalse(flag(61, "doorDown"));
		tapActor(game.throughDoorArrow);
		assertEquals(line(60, 4), message());
		tapActor(game.upSpiralArrow);
		waitForScreen(PanelPuzzleScreen.class);
	}

	// 61: down while down m4, up twice m3, down m1; back on 60 the door is down again (-> 59).
	@Test
	void liftButtonsAnswerTheDoorPosition() {
		newGame();
		goTo(60, ManholeEntranceScreen.class);
		tapRegion(60, 0);
		waitForScreen(ElevatorButtonScreen.class);
		tapRegion(61, 2);
		assertEquals(line(61, 4), message());
		tapRegion(61, 1);
		tapRegion(61, 1);
		assertEquals(line(61, 3), message());
		tapRegion(61, 2);
		assertEquals(line(61, 1), message());
		tapActor(game.backButton);
		waitForScreen(ManholeEntranceScreen.class);
		tapActor(game.upSpiralArrow);
		assertEquals(line(60, 0), message());
		tapActor(game.throughDoorArrow);
		waitForScreen(DoorScreen.class);
	}

	// 62 r0 -> 63, back -> 62, r2 -> 65.
	@Test
	void panelScreenExits() {
		newGame();
		goTo(62, PanelPuzzleScreen.class);
		tapRegion(62, 0);
		waitForScreen(SecretPanelScreen.class);
		tapActor(game.backButton);
		waitForScreen(PanelPuzzleScreen.class);
		tapRegion(62, 2);
		waitForScreen(Screen065.class);
	}

	// Item 18 on the four screws, the panel off with an empty hand, then r0 -> 64.
	@Test
	void screwsOutPanelOffThenTheDials() {
		panelOff();
		tapRegion(63, 0);
		waitForScreen(DialPuzzleScreen.class);
		assertTrue(flag(63, "panelRemoved"));
		assertTrue(flag(63, "screw1Removed") && flag(63, "screw2Removed") && flag(63, "screw3Removed") && flag(63, "screw4Removed"));
	}

	// 63 before the panel: screws answer the held item; the panel stays on until all four are out.
	@Test
	void screwsAndPanelRules() {
		newGame();
		goTo(63, SecretPanelScreen.class);
		tapRegion(63, 0);
		assertEquals(line(63, 0), message());
		tapRegion(63, 6);
		assertEquals(line(63, 8), message());
		using(17, 63, 6);
		assertEquals(line(63, 9), message());
		using(5, 63, 7);
		assertEquals(line(63, 10), message());
		using(18, 63, 6);
		assertEquals(18, held());
		tapRegion(63, 6);
		assertEquals(line(63, 7), message());
		// Clearing the selection empties the hand, so regions 1 and 2 are tapped without an item.
		run(() -> game.inventoryScreen.clearSelection());
		tapRegion(63, 1);
		assertEquals(line(63, 1), message());
		tapRegion(63, 2);
		assertEquals(line(63, 4), message());
		tapActor(game.backButton);
		waitForScreen(PanelPuzzleScreen.class);
		// Leaving and coming back shows that screw 1 stays out while the panel, with three screws
		// left, stays on.
		tapRegion(62, 0);
		waitForScreen(SecretPanelScreen.class);
		assertTrue(flag(63, "screw1Removed"));
		assertFalse(flag(63, "panelRemoved"));
	}

	// Knobs 1, 2, 3, 5 down and 4, 6 up -> dialsCorrect and the knobs saved.
	@Test
	void knobsSetTheDials() {
		dialsSet();
		assertTrue(flag(64, "dialsCorrect"));
		assertTrue(flag(64, "knob1Down") && flag(64, "knob2Down") && flag(64, "knob3Down") && flag(64, "knob5Down"));
		assertFalse(flag(64, "knob4Down") || flag(64, "knob6Down"));
	}

	// 64: a held item is put away (m2), a second toggle undoes the solution, the knobs are kept
	// on a revisit, and once the key is turned they are locked (m3).
	@Test
	void knobRules() {
		panelOff();
		tapRegion(63, 0);
		waitForScreen(DialPuzzleScreen.class);
		using(5, 64, 17);
		assertEquals(line(64, 2), message());
		assertEquals(-1, held());
		// Tapping 20 after the right four also puts knob 4 down, so dialsCorrect is cleared.
		for (int k : new int[] {17, 18, 19, 21, 20}) tapRegion(64, k);
		tapActor(game.backButton);
		waitForScreen(SecretPanelScreen.class);
		assertFalse(flag(64, "dialsCorrect"));
		assertTrue(flag(64, "knob4Down"));
		using(23, 63, 11);
		assertEquals(line(63, 13), message());
		run(() -> game.inventoryScreen.clearSelection());
		tapRegion(63, 0);
		waitForScreen(DialPuzzleScreen.class);
		// The knobs were kept between visits, so one tap raising knob 4 restores dialsCorrect.
		tapRegion(64, 20);
		tapActor(game.backButton);
		waitForScreen(SecretPanelScreen.class);
		assertTrue(flag(64, "dialsCorrect"));
		using(23, 63, 11);
		tapRegion(63, 0);
		waitForScreen(DialPuzzleScreen.class);
		tapRegion(64, 17);
		assertEquals(line(64, 3), message());
		tapActor(game.backButton);
		waitForScreen(SecretPanelScreen.class);
		assertTrue(flag(64, "dialsCorrect"));
	}

	// Key 23 in the keyhole with the dials set -> key turned, light on, key used up.
	@Test
	void keyTurnsAndTheLightComesOn() {
		keyTurned();
		tapRegion(63, 18);
		assertEquals(line(63, 16), message());
		tapActor(game.backButton);
		waitForScreen(PanelPuzzleScreen.class);
		assertTrue(flag(63, "keyTurned") && flag(63, "lightOn"));
		assertFalse(owns(23));
	}

	// 63 keyhole: empty hand m11, another key m12, any other item m10, the key without the dials m13.
	@Test
	void keyholeRules() {
		panelOff();
		tapRegion(63, 11);
		assertEquals(line(63, 11), message());
		using(22, 63, 11);
		assertEquals(line(63, 12), message());
		using(3, 63, 11);
		assertEquals(line(63, 10), message());
		using(23, 63, 11);
		assertEquals(line(63, 13), message());
		assertTrue(owns(23));
		run(() -> game.inventoryScreen.clearSelection());
		tapRegion(63, 18);
		assertEquals(line(63, 15), message());
	}

	// The handle with an empty hand -> m3, achievement 14, and the manhole opens (65 r0 m1).
	@Test
	void handleRotates() {
		keyTurned();
		tapRegion(63, 2);
		assertEquals(line(63, 3), message());
		assertTrue(achieved(14));
		tapRegion(63, 11);
		assertEquals(line(63, 14), message());
		tapActor(game.backButton);
		waitForScreen(PanelPuzzleScreen.class);
		assertTrue(flag(63, "handleRotated"));
		tapRegion(62, 2);
		waitForScreen(Screen065.class);
		tapRegion(65, 0);
		assertEquals(line(65, 1), message());
	}

	// The key comes out again with an empty hand while the handle is not rotated.
	@Test
	void keyComesOut() {
		keyTurned();
		tapRegion(63, 11);
		assertTrue(owns(23));
		tapRegion(63, 18);
		assertEquals(line(63, 15), message());
		tapRegion(63, 2);
		assertEquals(line(63, 4), message());
		assertFalse(achieved(14));
		tapActor(game.backButton);
		waitForScreen(PanelPuzzleScreen.class);
		assertFalse(flag(63, "keyTurned"));
	}

	// Before the handle, 65 r3 shows m3 (m4 while holding); r0 shows m0.
	@Test
	void shaftBeforeTheHandle() {
		newGame();
		goTo(65, Screen065.class);
		tapRegion(65, 3);
		assertEquals(line(65, 3), message());
		tapRegion(65, 0);
		assertEquals(line(65, 0), message());
		using(5, 65, 3);
		assertEquals(line(65, 4), message());
		assertFalse(achieved(15));
		assertEquals(65, screenNumber());
	}

	// After the handle, 65 r3 -> achievement 15 and 74; 74 -> 73, the 3D descent
	// of about 11 s; -> 75, the slides of 13.9 s; -> 804 on the special route, with line 26; -> 800.
	@Test
	void theEnding() throws Exception {
		keyTurned();
		tapRegion(63, 2);
		tapActor(game.backButton);
		waitForScreen(PanelPuzzleScreen.class);
		tapRegion(62, 2);
		waitForScreen(Screen065.class);
		tapRegion(65, 3);
		assertTrue(achieved(15));
		// After the shaft tap comes 74. Its back button sets the screen number to 65, yet the
		// ending still goes on to the descent, which is awaited as IntroScreen.
		waitForScreen(Screen074.class);
		tapActor(game.backButton);
		assertEquals(65, screenNumber());
		waitLong("the descent", () -> game.currentScreen instanceof IntroScreen, 20000);
		// Timing starts once the descent screen is reached; the slides must not arrive before 10.5
		// s, a margin below the descent's length.
		long start = System.currentTimeMillis();
		waitFor("the models", () -> game.assetManager.isLoaded("3d_models/walls.g3db", Model.class));
		waitLong("the slides", () -> game.currentScreen instanceof SplashScreen, 60000);
		assertTrue(System.currentTimeMillis() - start > 10500);
		// By the time the slides show, the walls model has been unloaded again.
		assertFalse(onGl(() -> game.assetManager.isLoaded("3d_models/walls.g3db")));
		start = System.currentTimeMillis();
		waitLong("the credits", () -> game.currentScreen instanceof StoryScreen, 60000);
		// The slides last 13.9 s and the check allows 13 s.
		assertTrue(System.currentTimeMillis() - start > 13000);
		assertTrue(onGl(() -> game.specialRoute));
		// The credits scroll for 76 s before the ending's own line: skip to there.
		java.lang.reflect.Field elapsed = StoryScreen.class.getDeclaredField("elapsedTime");
		java.lang.reflect.Field credits = StoryScreen.class.getDeclaredField("creditsLabel");
		elapsed.setAccessible(true);
		credits.setAccessible(true);
		run(() -> {
			try {
				// Setting elapsedTime to 76 through run jumps the credits to the point where the
				// ending's line appears.
				elapsed.setFloat(game.currentScreen, 76f);
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		String last = line(804, 26);
		waitFor("line 26", () -> {
			try {
				return last.equals(((Label) credits.get(game.currentScreen)).getText().toString());
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		waitLong("the menu", () -> game.currentScreen instanceof MenuScreen, 20000);
		// Nothing of the descent is left on the HUD stage over the arrows.
		goTo(60, ManholeEntranceScreen.class);
		tapActor(game.throughDoorArrow);
		waitForScreen(DoorScreen.class);
	}

	// Dials 2, 1, 2, 3 then r1 -> 67, achievement 6 on the first visit.
	@Test
	void dialLockOpens() {
		newGame();
		goTo(50, BoxScreen.class);
		tapRegion(50, 4);
		waitForScreen(DialLockScreen.class);
		// Dials are regions 2 to 5, tapped 2, 1, 2 and 3 times; region 1 then opens the box and
		// leads to 67.
		tapTimes(66, 2, 2);
		tapTimes(66, 3, 1);
		tapTimes(66, 4, 2);
		tapTimes(66, 5, 3);
		tapRegion(66, 1);
		waitForScreen(CoinScreen67.class);
		assertTrue(achieved(6));
		assertTrue(flag(66, "boxOpened"));
	}

	// 66: wrong code keeps the box shut, a held item shows t1 and leaves the dial, a dial wraps
	// after five taps, and the dials are kept on a revisit.
	@Test
	void dialLockRules() {
		newGame();
		goTo(66, DialLockScreen.class);
		// Two taps on the first dial alone are a wrong code, so region 1 leaves the screen on 66.
		tapTimes(66, 2, 2);
		tapRegion(66, 1);
		assertEquals(66, screenNumber());
		using(5, 66, 3);
		assertEquals(line(66, 1), message());
		run(() -> game.inventoryScreen.clearSelection());
		// Six taps are one more than a full turn of five, so dial 3 ends on 1, the same as the
		// single tap in dialLockOpens.
		tapTimes(66, 3, 6);
		tapTimes(66, 4, 2);
		tapTimes(66, 5, 3);
		// Leaving for 50 and coming back shows the dials were saved: combinationCorrect is already
		// true on return.
		goTo(50, BoxScreen.class);
		goTo(66, DialLockScreen.class);
		assertTrue(flag(66, "combinationCorrect"));
		tapRegion(66, 1);
		waitForScreen(CoinScreen67.class);
	}

	// 67 r0 with an empty hand -> coin 31; r3 shows m0; the coin stays taken on a revisit.
	@Test
	void coinTaken() {
		newGame();
		goTo(67, CoinScreen67.class);
		tapRegion(67, 3);
		assertEquals(line(67, 0), message());
		tapRegion(67, 0);
		assertTrue(owns(31));
		goTo(50, BoxScreen.class);
		goTo(67, CoinScreen67.class);
		assertTrue(flag(67, "coinCollected"));
		// The coin is removed by hand so that a second tap on region 0 can show it is not given
		// again.
		run(() -> game.inventoryScreen.removeItem(31));
		tapRegion(67, 0);
		assertFalse(owns(31));
	}
}
