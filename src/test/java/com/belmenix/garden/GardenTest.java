/*
 * Drives the garden and outbuilding screens through the static game harness and checks the lines
 * shown, the items owned and the per-screen flags that taps leave behind. Each test navigates with
 * goTo, tapTo and back, and sets the held item with `with` before tapping. The order of those
 * calls is the scenario itself: `says` answers depend on what was held, placed or seen earlier.
 * The field helper reads a private field of the live screen object, and fixBattens leaves all four
 * battens fixed on screen 13 with the hand empty.
 */
package com.belmenix.garden;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.screens.BattenScreen;
import com.belmenix.screens.BirdBookScreen;
import com.belmenix.screens.BoltScreen;
import com.belmenix.screens.ChimesPaperScreen;
import com.belmenix.screens.FeatherKeyScreen;
import com.belmenix.screens.LadderChimesScreen;
import com.belmenix.screens.Screen005;
import com.belmenix.screens.Screen006;
import com.belmenix.screens.Screen012;
import com.belmenix.screens.ScreenEleven;
import com.belmenix.screens.ScreenNine;
import com.belmenix.screens.ScreenTen;

/** Garden and outbuilding, screens 6-13 and 78. */
class GardenTest {

	/**
	 * A new game before every test keeps flags, inventory and visited screens from one test out of
	 * the next; several tests assert first-visit answers.
	 */
	@BeforeEach
	void fresh() {
		newGame();
	}

	// ---- helpers --------------------------------------------------------------------------

	private static Object field(String name) {
		// getDeclaredField only finds fields declared on the current screen's own class, not
		// inherited ones. The read is done inside onGl, like the harness's other reads of game
		// state.
		return onGl(() -> {
			java.lang.reflect.Field f = game.currentScreen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(game.currentScreen);
		});
	}

	/** The four battens fixed with the pallet knife on screen 13. */
	private static void fixBattens() {
		// Holding item 15, each tap on region 4 fixes the next batten in order, whichever spot is
		// touched. After the fourth tap the knife leaves the hand, so callers start from an empty
		// hand.
		goTo(13, BattenScreen.class);
		with(15);
		for (int i = 0; i < 4; i++) tapRegion(13, 4);
	}

	// ---- The garden, screen 6 ---------------------------------------------------------

	@Test
	void gardenReachedFromFiveAndItsExits() {
		// Each exit of screen 6 (regions 0 and 1 and the right arrow) is checked and then undone
		// with back before the next is tried. The final back from 6 lands on 5.
		goTo(5, Screen005.class);
		tapTo(5, 1, Screen006.class);
		says(6, 3, 1);
		tapTo(6, 0, LadderChimesScreen.class);
		back(Screen006.class);
		tapTo(6, 1, ScreenNine.class);
		back(Screen006.class);
		tapActor(game.rightArrow);
		waitForScreen(ScreenEleven.class);
		back(Screen006.class);
		back(Screen005.class);
	}

	// ---- The ladder wall, screen 7 -----------------------------------------------

	@Test
	void ladderPlacedOnTheWall() {
		goTo(6, Screen006.class);
		tapTo(6, 0, LadderChimesScreen.class);
		says(7, 2, 2); // no ladder in hand
		with(4);
		says(7, 4, 8);
		tapRegion(7, 1);
		waitGone(4);
		assertEquals(-1, held());
		says(7, 2, 5); // placed
		back(Screen006.class);
		// flag checks the stored state for screen 7, while field checks the live Screen006 object,
		// so both the saved flag and screen 6's own copy must agree.
		assertTrue(flag(7, "ladder"));
		assertEquals(true, field("hasLadder"));
	}

	@Test
	void climbNeedsLadderBookAndNoLetter() {
		goTo(6, Screen006.class);
		tapTo(6, 0, LadderChimesScreen.class);
		says(7, 0, 0); // no ladder, no book
		with(4);
		tapRegion(7, 1);
		waitGone(4);
		says(7, 0, 1); // book not read
		goTo(29, BirdBookScreen.class);
		// Reading the book in its zoom view is what unlocks the climb. The wait makes sure the
		// zoom view is open before returning to 7.
		tapPolygon(2901, 0); // reads the bird book (zoom view)
		waitFor("the bird book", () -> game.currentScreen.getClass().getSimpleName().equals("ZoomScreen"));
		goTo(7, LadderChimesScreen.class);
		with(1);
		says(7, 0, 11);
		with(-1);
		tapTo(7, 0, FeatherKeyScreen.class);
		back(LadderChimesScreen.class);
	}

	@Test
	void chimesOnceThePaperWasSeen() {
		goTo(6, Screen006.class);
		tapTo(6, 0, LadderChimesScreen.class);
		says(7, 7, 6); // ladder not placed
		with(4);
		tapRegion(7, 1);
		waitGone(4);
		says(7, 7, 9); // paper not seen
		assertFalse(owns(24));
		goTo(71, ChimesPaperScreen.class);
		tapRegion(71, 8);
		goTo(7, LadderChimesScreen.class);
		with(2);
		tapRegion(7, 7);
		assertFalse(owns(24)); // only an empty hand takes them
		with(-1);
		says(7, 7, 7);
		assertTrue(owns(24));
		back(Screen006.class);
		assertTrue(flag(7, "chimesCollected"));
		assertEquals(true, field("chimesCollected"));
	}

	// ---- The top of the ladder, screen 8 ----------------------------------------

	@Test
	void windingKeyTakenOnce() {
		goTo(8, FeatherKeyScreen.class);
		says(8, 4, 2);
		assertTrue(owns(5));
		says(8, 2, 0);
		says(8, 4, 0); // key gone: the label only fades
		back(LadderChimesScreen.class);
		assertTrue(flag(8, "windingKey"));
		goTo(8, FeatherKeyScreen.class);
		tapRegion(8, 4);
		assertEquals("", message()); // no new text on a revisit either
	}

	@Test
	void oneFeatherOnly() {
		goTo(8, FeatherKeyScreen.class);
		says(8, 5, 3);
		assertTrue(owns(27));
		says(8, 6, 4);
		back(LadderChimesScreen.class);
		assertTrue(flag(8, "feather1"));
		assertFalse(flag(8, "feather2"));
		goTo(8, FeatherKeyScreen.class);
		says(8, 6, 4);
	}

	// ---- The paths between 9, 10, 11 and to 12, 13, 78 --------------------------------

	@Test
	void pathsAroundTheOutbuilding() {
		// Both region 7 and the left curved arrow on 10 reach the bolt screen. Region 4 on 10
		// reaches the batten screen, yet back from there lands on 11, not 10.
		goTo(6, Screen006.class);
		tapTo(6, 1, ScreenNine.class);
		says(9, 6, 1);
		says(9, 7, 2);
		tapTo(9, 1, ScreenTen.class);
		says(10, 2, 0);
		tapTo(10, 7, BoltScreen.class);
		back(ScreenTen.class);
		tapActor(game.leftCurvedArrow);
		waitForScreen(BoltScreen.class);
		back(ScreenTen.class);
		tapTo(10, 4, BattenScreen.class);
		back(ScreenEleven.class);
		// Back from 11 returns to 6 here, even though 11 was reached from 10.
		back(Screen006.class);
		tapTo(6, 1, ScreenNine.class);
		tapTo(9, 2, ScreenTen.class);
		tapTo(10, 3, ScreenEleven.class);
		says(11, 3, 0);
		says(11, 4, 1);
		tapTo(11, 1, Screen012.class);
		back(ScreenEleven.class);
		tapTo(11, 0, BattenScreen.class);
		back(ScreenEleven.class);
		tapActor(game.sideShedArrow);
		waitForScreen(BattenScreen.class);
		back(ScreenEleven.class);
		tapTo(11, 2, Screen006.class);
		tapTo(6, 1, ScreenNine.class);
		// Region 0 on 9 jumps straight to 11, and back from that 11 still returns to 6.
		tapTo(9, 0, ScreenEleven.class);
		back(Screen006.class);
		tapTo(6, 1, ScreenNine.class);
		tapTo(9, 4, Screen006.class);
	}

	// ---- Examining on screen 12 -------------------------------------------------------

	@Test
	void examineWithHeldItems() {
		// Each pair is {held item, expected line} for region 0, with -1 meaning an empty hand.
		// Several items share a line: 17 and 18 both give 4, and 35 and 38 both give 17.
		goTo(12, Screen012.class);
		int[][] r0 = {{-1, 0}, {2, 1}, {5, 3}, {15, 16}, {17, 4}, {18, 4}, {22, 1}, {23, 1}, {26, 5},
				{35, 17}, {38, 17}, {24, 2}};
		for (int[] c : r0) {
			with(c[0]);
			says(12, 0, c[1]);
		}
		int[][] others = {{1, -1, 9}, {2, 18, 10}, {1, 17, 11}, {2, 24, 12}, {3, -1, 15}, {3, 18, 2},
				{4, -1, 6}, {5, 15, 7}, {4, 18, 8}, {5, 24, 2}, {6, -1, 13}, {6, 24, 14}};
		for (int[] c : others) {
			with(c[1]);
			says(12, c[0], c[2]);
		}
	}

	// ---- The battens, the glass and the ladder, screen 13 ------------------------

	@Test
	void battensFixedInOrderWithTheKnife() {
		goTo(13, BattenScreen.class);
		says(13, 1, 12); // empty hand
		int[][] wrong = {{14, 9}, {16, 10}, {17, 11}, {24, 8}};
		for (int[] c : wrong) {
			with(c[0]);
			says(13, 2, c[1]);
		}
		with(15);
		says(13, 4, 1); // batten 1 is fixed first, whichever spot is touched
		says(13, 5, 25);
		says(13, 4, 2);
		says(13, 10, 17); // part-way
		says(13, 4, 3);
		says(13, 4, 4);
		assertEquals(-1, held()); // the knife is put away after the fourth
		back(ScreenEleven.class);
		// All four batten flags must be set after the fourth tap.
		for (int b = 1; b <= 4; b++) assertTrue(flag(13, "batten" + b));
	}

	@Test
	void glassOutWithAnEmptyHand_seenFromTenAndEleven() {
		// Screens 10 and 11 are visited before the window comes out, and both are checked again
		// after it.
		goTo(10, ScreenTen.class);
		goTo(11, ScreenEleven.class);
		tapRegion(11, 5);
		assertEquals("", message()); // r5 is silent while the window is in
		fixBattens();
		int[][] held = {{15, 5}, {16, 18}, {18, 18}, {24, 19}};
		for (int[] c : held) {
			with(c[0]);
			says(13, 10, c[1]);
		}
		with(-1);
		says(13, 10, 6);
		says(13, 9, 24);
		back(ScreenEleven.class);
		assertTrue(flag(13, "windowRemoved"));
		says(11, 5, 2); // screen 11 sees the window gone
		goTo(10, ScreenTen.class);
		// Screen 10 is re-entered so its live windowRemoved field shows the change made on 13.
		assertEquals(true, field("windowRemoved"));
	}

	@Test
	void ladderTakenThroughTheWindow() {
		// After fixBattens the knife is gone. An empty hand on region 11 removes the glass, and
		// then item 24 there yields item 4, achievement 3 and an empty hand.
		fixBattens();
		with(-1);
		says(13, 11, 6); // r11 removes the glass too
		with(24);
		says(13, 11, 22);
		assertTrue(owns(4));
		assertTrue(achieved(3));
		assertEquals(-1, held());
		says(13, 10, 20);
		back(ScreenEleven.class);
		assertTrue(flag(13, "ladder"));
		tapTo(11, 0, BattenScreen.class);
		says(13, 11, 20); // restored: no second ladder
	}

	// ---- The bolt, screen 78 ----------------------------------------------------

	@Test
	void nutAndBoltFitted() {
		goTo(10, ScreenTen.class);
		tapTo(10, 7, BoltScreen.class);
		says(78, 0, 0);
		with(17);
		says(78, 0, 6);
		with(24);
		says(78, 0, 7);
		with(26);
		says(78, 0, 1);
		assertTrue(owns(3));
		waitGone(26);
		says(78, 0, 2);
		with(3);
		says(78, 0, 5);
		back(ScreenTen.class);
		assertTrue(flag(78, "bolt"));
		// The fitted bolt shows on screen 10 through its live boltVisible field.
		assertEquals(true, field("boltVisible"));
		tapTo(10, 7, BoltScreen.class);
		with(-1);
		says(78, 0, 2); // fitted bolt restored
	}

	@Test
	void boltTightenedWithTheSpanner() {
		tightenBolt();
		assertFalse(achieved(12));
		with(16);
		says(78, 0, 8);
		with(24);
		says(78, 0, 4);
		back(ScreenTen.class);
		assertTrue(flag(78, "boltTightened"));
		// with the old fuse already taken out with the gloves on 43
		newGame();
		// Fakes the glove work on 43 by marking 43 visited and storing a ScreenState with
		// rubberGloveRemoval true. Tightening the bolt then grants achievement 12.
		run(() -> {
			ScreenStateStore.markVisited(game, 43);
			ScreenState s = new ScreenState(43);
			s.screenData.put("rubberGloveRemoval", true);
			ScreenStateStore.addState(game, s);
		});
		tightenBolt();
		assertTrue(achieved(12));
	}

	private static void tightenBolt() {
		goTo(78, BoltScreen.class);
		with(26);
		tapRegion(78, 0);
		waitGone(26);
		with(16);
		says(78, 0, 3);
		assertEquals(-1, held());
	}
}
