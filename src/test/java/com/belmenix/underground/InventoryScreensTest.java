/*
 * Plays the screens reached by magnifying an inventory item, using the running game. Each test
 * starts a new game and moves to a screen, then opens an item through magnify. It then taps
 * regions and polygons and checks the shown lines, the owned items, the achievements and the flags
 * saved for each screen. tapTimes and using come from UndergroundTest through a static import.
 * Every exit goes through the back button and then waits for the screen the item was opened on,
 * which shows that the item screen returns to wherever it was reached from.
 */
package com.belmenix.underground;

import static com.belmenix.GameHarness.*;
import static com.belmenix.underground.UndergroundTest.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.belmenix.inventory.InventoryScreen;
import com.belmenix.screens.*;

/** The screens opened from inventory items (68 latch box, 70 rotating box, 71 frog note) and 69. */
class InventoryScreensTest {

	/** Opens the inventory with the hand icon, selects the item and taps the magnifier. */
	static void magnify(int item) {
		// give puts the item in the inventory before the inventory screen is opened, so hold can
		// select it there.
		give(item);
		tapActor(game.handIcon);
		waitForScreen(InventoryScreen.class);
		hold(item);
		// This world point is where the magnifier is tapped on the inventory screen; every caller
		// then waits for the screen of the held item.
		tapWorld(1820, 775);
	}

	/** Presses latch n (1-6) where it is closed. */
	static void latches(int... n) {
		// Latch numbers start at 1 for reading, region indices at 0, so latch 6 is region 5.
		for (int l : n) tapRegion(68, l - 1);
	}

	// From the inventory (LAUNCHLATCH item 34) to 68; latches 6 3 1 4 6 5 3 2 open the box.
	@Test
	void latchSequenceOpensTheBox() {
		newGame();
		goTo(69, PuzzleScreen.class);
		magnify(34);
		waitForScreen(LatchScreen.class);
		// Seven of the eight presses leave achievement 8 unset; only the last press, latch 2,
		// completes the sequence.
		latches(6, 3, 1, 4, 6, 5, 3);
		assertFalse(achieved(8));
		latches(2);
		assertTrue(achieved(8));
		tapActor(game.backButton);
		waitForScreen(PuzzleScreen.class);
		// The flag is read after leaving, so it shows the open box is saved in screen 68's state.
		assertTrue(flag(68, "boxOpened"));
	}

	// The open box, empty hand: m0 and key 36; a second tap m1; back (999) to the screen left.
	@Test
	void keyFromTheLatchBox() {
		newGame();
		// Starting on 54 rather than 69 shows that the latch screen returns to whichever screen
		// the magnifier was used on.
		goTo(54, BoxCoinHoopScreen.class);
		magnify(34);
		waitForScreen(LatchScreen.class);
		latches(6, 3, 1, 4, 6, 5, 3, 2);
		tapPolygon(68, 0);
		assertEquals(line(68, 0), message());
		assertTrue(owns(36));
		tapPolygon(68, 0);
		assertEquals(line(68, 1), message());
		tapActor(game.backButton);
		waitForScreen(BoxCoinHoopScreen.class);
		assertEquals(54, screenNumber());
	}

	// 68: the box area is dead until open, a wrong latch restarts the run with itself first, an
	// open latch closes all, and a run half done is kept on a revisit.
	@Test
	void latchRules() {
		newGame();
		goTo(69, PuzzleScreen.class);
		magnify(34);
		waitForScreen(LatchScreen.class);
		// Before the box is open, tapping the box area gives no key.
		tapPolygon(68, 0);
		assertFalse(owns(36));
		// After the presses of this run, region 6 is tapped and the run 6 3 1 4 follows; that
		// later run is the one kept, as the checks below show.
		latches(2, 6, 3, 2, 6, 3, 1);
		tapRegion(68, 6);
		latches(6, 3, 1, 4);
		tapActor(game.backButton);
		waitForScreen(PuzzleScreen.class);
		// The open latches 1 and 4 and the closed latches 6 and 2 are read back after leaving, so
		// the part-done run survives the exit.
		assertTrue(flag(68, "latch1Open") && flag(68, "latch4Open") && !flag(68, "latch6Open") && !flag(68, "latch2Open"));
		magnify(34);
		waitForScreen(LatchScreen.class);
		// Going on with 6 5 3 and then 2 finishes the same eight presses as
		// latchSequenceOpensTheBox, so achievement 8 only appears on the last press.
		latches(6, 5, 3);
		assertFalse(achieved(8));
		latches(2);
		assertTrue(achieved(8));
	}

	// 46 r13 -> 69; r0 opens the cabinet, r4 gives the puzzle (34) with m2; back -> 46.
	@Test
	void puzzleFromTheCabinet() {
		newGame();
		goTo(46, RegionMenuScreen2.class);
		tapRegion(46, 13);
		waitForScreen(PuzzleScreen.class);
		tapRegion(69, 4);
		assertFalse(owns(34));
		tapRegion(69, 0);
		tapRegion(69, 4);
		assertEquals(line(69, 2), message());
		assertTrue(owns(34));
		tapActor(game.backButton);
		waitForScreen(RegionMenuScreen2.class);
		assertTrue(flag(69, "puzzleCollected"));
	}

	// From the inventory (LAUNCHROTATE item 33) to 70; dials 2 3 3 0 open the box
	// (achievement 7); r9 gives key 38 with m3, then m4.
	@Test
	void rotatingBoxGivesTheKey() {
		newGame();
		goTo(18, FrontBedroomScreen.class);
		magnify(33);
		waitForScreen(CombinationScreen.class);
		// Regions 12, 13 and 14 are dials turned 2, 3 and 3 steps, which with dial 15 untouched at
		// 0 gives the code 2 3 3 0.
		tapTimes(70, 12, 2);
		tapTimes(70, 13, 3);
		tapTimes(70, 14, 3);
		assertTrue(achieved(7));
		tapRegion(70, 9);
		assertEquals(line(70, 3), message());
		assertTrue(owns(38));
		tapRegion(70, 9);
		assertEquals(line(70, 4), message());
		tapActor(game.backButton);
		waitForScreen(FrontBedroomScreen.class);
	}

	// 70: the key area is dead while shut, dials wrap after four, regions 4 and 8 show m1 and m2,
	// and the open box and dials are kept on a revisit, where dial taps show m0.
	@Test
	void rotatingBoxRules() {
		newGame();
		goTo(18, FrontBedroomScreen.class);
		magnify(33);
		waitForScreen(CombinationScreen.class);
		tapRegion(70, 9);
		assertFalse(owns(38));
		tapRegion(70, 4);
		assertEquals(line(70, 1), message());
		tapRegion(70, 8);
		assertEquals(line(70, 2), message());
		// Four taps bring dial 15 back to 0, and six taps on dial 12 are 6 mod 4 = 2 steps. With
		// 13 at 3, only dial 14 is still wrong, so achievement 7 stays unset.
		tapTimes(70, 15, 4);
		tapTimes(70, 12, 6);
		tapTimes(70, 13, 3);
		assertFalse(achieved(7));
		tapActor(game.backButton);
		waitForScreen(FrontBedroomScreen.class);
		magnify(33);
		waitForScreen(CombinationScreen.class);
		// The dials survived leaving the screen, so three taps on 14 now complete 2 3 3 0.
		tapTimes(70, 14, 3);
		assertTrue(achieved(7));
		tapActor(game.backButton);
		waitForScreen(FrontBedroomScreen.class);
		magnify(33);
		waitForScreen(CombinationScreen.class);
		tapRegion(70, 12);
		assertEquals(line(70, 0), message());
		tapRegion(70, 9);
		assertTrue(owns(38));
	}

	// The frog note (13) from the inventory to 71; r8 flips the paper, which is saved and
	// lets 17 give the chime bar.
	@Test
	void frogNoteFlips() {
		newGame();
		goTo(17, Screen017.class);
		magnify(13);
		waitForScreen(ChimesPaperScreen.class);
		tapRegion(71, 3);
		assertEquals("", message());
		tapRegion(71, 8);
		tapRegion(71, 3);
		assertEquals(line(71, 6), message());
		tapActor(game.backButton);
		waitForScreen(Screen017.class);
		assertTrue(flag(71, "chimesOnPaperSeen"));
		// With chimesOnPaperSeen saved, region 0 and then region 11 on 17 give item 25.
		tapRegion(17, 0);
		tapRegion(17, 11);
		assertTrue(owns(25));
	}

	// 71 r0 follows 78's "frogStickSeen" and items 3 and 11: m11, m0, m1, m2.
	@Test
	void frogNoteFollowsTheFrogStick() {
		newGame();
		goTo(17, Screen017.class);
		magnify(13);
		waitForScreen(ChimesPaperScreen.class);
		tapRegion(71, 0);
		assertEquals(line(71, 11), message());
		goTo(78, BoltScreen.class);
		magnify(13);
		waitForScreen(ChimesPaperScreen.class);
		tapRegion(71, 0);
		assertEquals(line(71, 0), message());
		give(3);
		tapRegion(71, 0);
		assertEquals(line(71, 1), message());
		give(11);
		tapRegion(71, 0);
		assertEquals(line(71, 2), message());
	}
}
