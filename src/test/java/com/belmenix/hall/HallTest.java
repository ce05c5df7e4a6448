/*
 * Walks the hall, passage, kitchen and frog-box screens through the game harness and checks lines,
 * items and flags. The figure puzzle on 20 feeds the winding box on 21 through stored flags,
 * including across a relaunch. placeFigures, relaunch and toBox build those states. Tests hold
 * items with `with` before each tap, so the call order sets each answer.
 */
package com.belmenix.hall;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.belmenix.screens.ChimesPaperScreen;
import com.belmenix.screens.DrawerScreen;
import com.belmenix.screens.DrawerScreen2;
import com.belmenix.screens.ElephantCushionScreen;
import com.belmenix.screens.FrogBoxScreen;
import com.belmenix.screens.FrontBedroomScreen;
import com.belmenix.screens.InstructionsScreen;
import com.belmenix.screens.PaperPuzzleScreen;
import com.belmenix.screens.PuzzleBoxScreen;
import com.belmenix.screens.Screen014;
import com.belmenix.screens.Screen015;
import com.belmenix.screens.Screen016;
import com.belmenix.screens.Screen017;
import com.belmenix.screens.Screen020;
import com.belmenix.screens.Screen33;

/** The hall and the ground floor, screens 14-17 and 19-24. */
class HallTest {

	/**
	 * Every test starts from a new game, because the tests assert first-visit answers and one-time
	 * items.
	 */
	@BeforeEach
	void fresh() {
		newGame();
	}

	// ---- helpers --------------------------------------------------------------------------

	private static final int[][] FIGURES = {{12, 8}, {13, 10}, {14, 9}, {15, 7}, {16, 6}};

	/** Places the five figures on 20. */
	private static void placeFigures() {
		for (int[] f : FIGURES) {
			with(f[1]);
			says(20, f[0], f[0]);
			waitGone(f[1]);
		}
	}

	/**
	 * restart(), with the ended app's Gdx.app cleared first: otherwise the harness's first wait can
	 * post to the old app, which never runs it.
	 */
	private static void relaunch() {
		stop();
		Gdx.app = null;
		restart();
	}

	private static void toBox() {
		// The left curved arrow on 20 opens the box screen, 21.
		tapActor(game.leftCurvedArrow);
		waitForScreen(PuzzleBoxScreen.class);
	}

	// ---- The hall (14) and the passage (15) ---------------------------------------------

	@Test
	void hallAndPassageExits() {
		goTo(14, Screen014.class);
		for (int i = 3; i <= 8; i++) says(14, i, i - 3);
		tapTo(14, 0, FrogBoxScreen.class);
		back(Screen014.class);
		tapTo(14, 1, DrawerScreen2.class);
		back(Screen014.class);
		tapTo(14, 2, Screen015.class);
		says(15, 0, 0);
		says(15, 1, 1);
		tapTo(15, 2, Screen33.class);
		back(Screen015.class);
		tapTo(15, 3, Screen016.class);
		tapTo(16, 1, Screen017.class);
		back(Screen016.class);
		tapTo(16, 2, FrontBedroomScreen.class);
		back(Screen016.class);
		back(Screen015.class);
		back(Screen014.class);
		// After backing out through every screen, the game state's screen number is 14.
		assertEquals(14, screenNumber());
	}

	// ---- The combination clue at 16 -----------------------------------------------------

	@Test
	void combinationClueOnce() {
		goTo(16, Screen016.class);
		with(27);
		tapRegion(16, 0);
		assertFalse(owns(39));
		with(-1);
		says(16, 0, 0);
		assertTrue(owns(39));
		says(16, 0, 2);
		says(16, 3, 1);
		back(Screen015.class);
		tapTo(15, 3, Screen016.class);
		says(16, 0, 2);
	}

	// ---- The kitchen cupboards at 17 ----------------------------------------------

	@Test
	void screwdriver() {
		goTo(16, Screen016.class);
		tapTo(16, 1, Screen017.class);
		tapRegion(17, 5);
		assertFalse(owns(18));
		tapRegion(17, 1);
		says(17, 5, 3);
		assertTrue(owns(18));
		says(17, 5, 2);
		says(17, 14, 10);
		back(Screen016.class);
		assertTrue(flag(17, "screwdriverCollected"));
		tapTo(16, 1, Screen017.class);
		says(17, 2, 0); // both cupboards shut again
	}

	@Test
	void chimeBarAndBeaterAfterThePaper() {
		goTo(17, Screen017.class);
		says(17, 4, 0);
		tapRegion(17, 0);
		says(17, 11, 1);
		says(17, 12, 6);
		assertFalse(owns(25) || owns(40));
		says(17, 13, 7);
		with(27);
		says(17, 13, 11);
		with(5);
		tapRegion(17, 13);
		// The name is fetched from the inventory so the expected text can be built exactly as the
		// screen builds it.
		String name = onGl(() -> game.inventory.getItemDescriptiveName(5));
		assertEquals(line(17, 8) + name + line(17, 9), message());
		goTo(71, ChimesPaperScreen.class);
		tapRegion(71, 8);
		with(-1);
		goTo(17, Screen017.class);
		tapRegion(17, 0);
		says(17, 11, 4);
		says(17, 12, 5);
		assertTrue(owns(25) && owns(40));
		back(Screen016.class);
		assertTrue(flag(17, "chimeBarCollected") && flag(17, "beaterCollected"));
	}

	// ---- The frog box (19) and its exits ------------------------------------------------

	@Test
	void frogBoxExits() {
		goTo(14, Screen014.class);
		tapTo(14, 0, FrogBoxScreen.class);
		says(19, 0, 0);
		says(19, 3, 1);
		says(19, 4, 2);
		says(19, 8, 3);
		// Each row is {region, expected screen}. Two regions each lead to the cushion screen and
		// to the paper screen.
		Object[][] exits = {{1, ElephantCushionScreen.class}, {2, ElephantCushionScreen.class},
				{5, Screen020.class}, {6, PaperPuzzleScreen.class}, {7, PaperPuzzleScreen.class},
				{10, DrawerScreen.class}};
		for (Object[] e : exits) {
			tapTo(19, (Integer) e[0], (Class<?>) e[1]);
			back(FrogBoxScreen.class);
		}
		back(Screen014.class);
	}

	// ---- The five creatures at 20 --------------------------------------------------

	@Test
	void figuresPlaced() {
		goTo(19, FrogBoxScreen.class);
		tapTo(19, 5, Screen020.class);
		placeFigures();
		back(FrogBoxScreen.class);
		// The figure key is passed as the assertion message, so a failure names the missing
		// figure.
		for (String k : new String[] {"bird", "dragonfly", "elephant", "hedgehog", "newt"}) assertTrue(flag(20, k), k);
		// The figures alone leave the lid unturned; region 0 was never tapped.
		assertFalse(flag(20, "rotatedLid"));
	}

	// The slots' answers: an empty slot to an empty hand and to a wrong item, a filled slot after;
	// the lid does not turn before all five are in; the figures stay placed on a revisit.
	@Test
	void figureSlotRules() {
		goTo(20, Screen020.class);
		int[] empty = {4, 8, 9, 10, 11};
		for (int k = 0; k < 5; k++) says(20, 12 + k, empty[k]);
		with(10);
		says(20, 12, 6);
		assertEquals(10, held());
		says(20, 13, 13);
		waitGone(10);
		says(20, 13, 7);
		with(9);
		says(20, 13, 6);
		assertTrue(owns(9));
		// With one figure in, region 0 must not turn the lid.
		tapRegion(20, 0);
		back(FrogBoxScreen.class);
		assertFalse(flag(20, "rotatedLid"));
		tapTo(19, 5, Screen020.class);
		with(-1);
		says(20, 13, 7);
	}

	@Test
	void lidTurnsWithAllFive() {
		goTo(20, Screen020.class);
		placeFigures();
		says(20, 0, 0);
		with(-1);
		says(20, 12, 0); // slots are silent once the lid is turned
		back(FrogBoxScreen.class);
		assertTrue(flag(20, "rotatedLid"));
	}

	// ---- The winding box (21) opens, then the frog --------------------------------

	// The turned lid and the figures are kept over a relaunch (saved on exit, read by 21).
	@Test
	void windingBoxOpensThenTheFrog() {
		goTo(20, Screen020.class);
		placeFigures();
		tapRegion(20, 0);
		// Turning the lid and then relaunching means the box must read the flags back from saved
		// state rather than from the running game.
		relaunch();
		goTo(20, Screen020.class);
		toBox();
		with(5);
		says(21, 0, 2);
		// While the box opens the back button is untouchable. It becomes touchable again once
		// achievement 11 is recorded.
		assertFalse(onGl(() -> game.backButton.isTouchable()));
		waitFor("the box opens", () -> game.achievementManager.isAchieved(11));
		assertTrue(onGl(() -> game.backButton.isTouchable()));
		assertFalse(owns(5));
		says(21, 0, 4);
		back(Screen020.class);
		assertTrue(flag(21, "boxOpen"));
		says(20, 11, 3);
		assertTrue(owns(11));
		says(20, 11, 2);
		back(FrogBoxScreen.class);
		assertTrue(flag(20, "frogCollected"));
	}

	// The key and other items refused without the figures; with hints off the box
	// opens at once.
	@Test
	void keyRefusedThenInstantOpen() {
		goTo(808, InstructionsScreen.class);
		// Region 17 on 808 toggles hints off. The test toggles it back at the end.
		tapRegion(808, 17);
		goTo(20, Screen020.class);
		toBox();
		says(21, 0, 0);
		int[][] answers = {{22, 13}, {30, 15}, {17, 16}, {15, 17}, {27, 6}};
		for (int[] h : answers) {
			with(h[0]);
			says(21, 0, h[1]);
		}
		with(5);
		says(21, 0, 3);
		assertEquals(5, held());
		back(Screen020.class);
		placeFigures();
		tapRegion(20, 0);
		toBox();
		with(5);
		says(21, 0, 2);
		// With hints off, achievement 11 and a touchable back button are there at once, without
		// waiting.
		assertTrue(achieved(11));
		assertTrue(onGl(() -> game.backButton.isTouchable()));
		waitGone(5);
		says(21, 0, 4);
		back(Screen020.class);
		assertTrue(flag(21, "boxOpen"));
		goTo(808, InstructionsScreen.class);
		tapRegion(808, 17); // hints on again: the setting outlives a new game
	}

	// The key used before the lid is turned stays in the lock, and its spot (r6) answers as r0;
	// once the lid is turned an empty hand there starts the opening; r2 answers differently when
	// the box is open.
	@Test
	void keyBeforeLidOpensOnALaterTap() {
		goTo(20, Screen020.class);
		placeFigures();
		toBox();
		says(21, 2, 9);
		with(5);
		says(21, 0, 1);
		waitGone(5);
		says(21, 6, 5);
		back(Screen020.class);
		// Region 0 on 20 turns the lid with the key already in the lock.
		says(20, 0, 0);
		toBox();
		// An empty hand on region 6 now starts the opening. Once it has opened, region 2 answers
		// 20.
		says(21, 6, 2);
		waitFor("the box opens", () -> game.achievementManager.isAchieved(11));
		says(21, 2, 20);
		back(Screen020.class);
		assertTrue(flag(21, "boxOpen") && flag(21, "windingKey"));
	}

	// ---- The burned paper at 22 ---------------------------------------------------------

	@Test
	void burnedPaper() {
		goTo(19, FrogBoxScreen.class);
		tapTo(19, 6, PaperPuzzleScreen.class);
		with(12);
		says(22, 0, 7);
		with(-1);
		says(22, 0, 5);
		assertTrue(owns(28));
		says(22, 0, 0);
		back(FrogBoxScreen.class);
		assertTrue(flag(22, "puzzlePaperCollected"));
		tapTo(19, 6, PaperPuzzleScreen.class);
		says(22, 0, 0);
	}

	// ---- The drawers at 23 --------------------------------------------------------------

	@Test
	void shipPoemAndWindingHandle() {
		goTo(19, FrogBoxScreen.class);
		tapTo(19, 10, DrawerScreen.class);
		says(23, 0, 0);
		tapRegion(23, 2);
		tapRegion(23, 13);
		assertEquals(line(23, 1), message());
		assertTrue(owns(12));
		tapRegion(23, 5); // ignored while drawer 2 is open
		tapRegion(23, 17);
		assertFalse(owns(30));
		tapRegion(23, 7);
		tapRegion(23, 5);
		tapRegion(23, 17);
		assertEquals(line(23, 2), message());
		assertTrue(owns(30));
		back(FrogBoxScreen.class);
		assertTrue(flag(23, "shipPoemCollected") && flag(23, "windingHandleCollected"));
	}

	// ---- The cushion and the elephant at 24 ---------------------------------------------

	@Test
	void elephantUnderTheCushion() {
		goTo(19, FrogBoxScreen.class);
		tapTo(19, 1, ElephantCushionScreen.class);
		says(24, 1, 0);
		tapRegion(24, 9);
		assertFalse(owns(9));
		tapRegion(24, 0);
		says(24, 9, 5);
		assertTrue(owns(9));
		says(24, 9, 4);
		tapRegion(24, 8);
		says(24, 1, 0);
		back(FrogBoxScreen.class);
		assertTrue(flag(24, "elephantCollected"));
	}
}
