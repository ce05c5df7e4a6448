/*
 * Plays through the study and bureau rooms by tapping numbered regions and polygons, then checks
 * the shown message against dialogue lines, the items owned or held, achievements and per-screen
 * state flags. The helpers build on the harness: says taps a region and compares the message with
 * a dialogue line, use gives an item and then holds it, and solveSails chains the switch at 28,
 * the panel at 36 and the sail order at 32. Progress must persist in per-screen state, which tests
 * check by leaving and coming back or by a restart.
 */
package com.belmenix.study;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.belmenix.core.ScreenStateStore;
import com.belmenix.screens.*;

/** The study and the bureau, screens 25-32, 37, 38 and 72. */
class StudyTest {

	private static void says(int screen, int region, int textScreen, int textLine) {
		tapRegion(screen, region);
		// The failure message names the screen and region, so a failing tap inside a loop can be
		// told apart.
		assertEquals(line(textScreen, textLine), message(), "screen " + screen + " r" + region);
	}

	/** Backs out of a zoom view with its own back button at (20,20). */
	private static void zoomBack(Class<?> to) {
		// The tap is at world point (95, 95), and the wait requires the given screen to take over.
		tapWorld(95, 95);
		waitForScreen(to);
	}

	/** New game, then into the drawer room from the hall as the player walks. */
	private static void toDrawerRoom() {
		newGame();
		goTo(14, Screen014.class);
		// Region 1 of screen 14 is the walk into the drawer room, screen 25.
		tapTo(14, 1, DrawerScreen2.class);
	}

	private static void use(int item) {
		// The item must be owned before hold can select it.
		give(item);
		hold(item);
	}

	// Hold the drawer opener 37 on the drawer (r2): d3, item used up; then r2 opens 72.
	@Test
	void drawerOpensWithItem37() {
		toDrawerRoom();
		use(37);
		says(25, 2, 25, 3);
		// Waits until item 37's inventory entry is no longer 1 and the hand is empty, the sign
		// that the opener was used up.
		waitFor("item 37 used up", () -> !game.gameState.playerInventory.get(37).equals(1) && game.gameState.getItemCurrentlyHeld() == -1);
		tapTo(25, 2, FuseKeyScreen.class);
		back(DrawerScreen2.class);
		// Coming back and tapping r2 again opens 72 directly, so the unlocked state was kept.
		tapTo(25, 2, FuseKeyScreen.class); // unlocked is kept
	}

	// The drawer's other answers while it is locked, and its other exits.
	@Test
	void drawerLockedAnswers() {
		toDrawerRoom();
		says(25, 1, 25, 0);
		says(25, 2, 25, 1);
		int[][] held = {{2, 4}, {5, 6}, {38, 5}, {22, 2}};
		for (int[] h : held) {
			use(h[0]);
			says(25, 2, 25, h[1]);
		}
		// A wrong item on the locked drawer is not used up, so key 22 is still owned.
		assertTrue(owns(22));
		tapTo(25, 3, SailPuzzleScreen.class);
		back(DrawerScreen2.class);
		tapTo(25, 4, BureauScreen.class);
		back(DrawerScreen2.class);
		back(Screen014.class);
	}

	// In the drawer (72), the key 35 at r0; the fuse 19 at r1 only once 43 has been seen.
	@Test
	void keyAndFuseInTheDrawer() {
		toDrawerRoom();
		use(37);
		tapRegion(25, 2);
		tapTo(25, 2, FuseKeyScreen.class);
		says(72, 1, 72, 6);
		assertFalse(owns(19));
		says(72, 0, 72, 0);
		assertTrue(owns(35));
		says(72, 2, 72, 2);
		says(72, 3, 72, 3);
		says(72, 4, 72, 4);
		goTo(43, FuseBoxScreen.class);
		goTo(72, FuseKeyScreen.class);
		says(72, 1, 72, 1);
		assertTrue(owns(19));
		says(72, 4, 72, 5);
		back(DrawerScreen2.class);
		assertTrue(flag(72, "keyCollected") && flag(72, "fuseCollected"));
	}

	// The study's exits, and its side arrow back to 25.
	@Test
	void studyExits() {
		toDrawerRoom();
		// The left arrow leads from 25 to 26.
		tapActor(game.leftArrow);
		waitForScreen(RegionMenuScreen.class);
		says(26, 1, 26, 1);
		says(26, 2, 26, 2);
		says(26, 5, 26, 0);
		// Pairs of {region of 26, screen class it opens}; each exit must lead back to 26.
		Object[][] exits = {{0, HandlePuzzleScreen.class}, {4, RegionTextScreen.class}, {6, BureauScreen.class},
				{7, SailPuzzleScreen.class}, {3, BirdBookScreen.class}};
		for (Object[] e : exits) {
			tapTo(26, (Integer) e[0], (Class<?>) e[1]);
			back(RegionMenuScreen.class);
		}
		// The side button returns from 26 to the drawer room 25.
		tapActor(game.sideButton);
		waitForScreen(DrawerScreen2.class);
	}

	/**
	 * The handle indices whose flipping solves the grid; handles 0, 2, 3, 7, 10, 12 and 17 stay
	 * unflipped.
	 */
	private static final int[] HANDLES = {1, 4, 5, 6, 8, 9, 11, 13, 14, 15, 16, 18, 19, 20, 21};

	private static void flipHandles(int... handles) {
		// Handle h is region h + 2, so regions 0 and 1 are never handles: handle 1 is region 3 and
		// handle 10 is region 12.
		for (int h : handles) tapRegion(27, h + 2);
	}

	// The handle grid solved opens the drawer, achievement 4.
	@Test
	void handleGridSolved() {
		newGame();
		goTo(26, RegionMenuScreen.class);
		tapTo(26, 0, HandlePuzzleScreen.class);
		flipHandles(HANDLES);
		waitFor("drawer open", () -> game.achievementManager.isAchieved(4));
		back(RegionMenuScreen.class);
		assertTrue(flag(27, "drawerOpened"));
	}

	// After solving, a handle leads to the switch (28).
	@Test
	void handleAfterSolvingGoesTo28() {
		newGame();
		goTo(27, HandlePuzzleScreen.class);
		flipHandles(HANDLES);
		// After solving, region 12 (handle 10) and region 2 (handle 0) both lead to the switch.
		tapTo(27, 12, SwitchScreen.class);
		back(HandlePuzzleScreen.class);
		tapTo(27, 2, SwitchScreen.class);
	}

	// The grid rules: a wrong handle spoils the solution until flipped back; a flip twice undoes;
	// handles flipped are kept on a revisit; r0 leaves for the hall.
	@Test
	void handleGridRules() {
		newGame();
		goTo(27, HandlePuzzleScreen.class);
		// Handle 0 is not in the solution, so this first set spoils the grid; it is kept across
		// leaving and coming back.
		flipHandles(0, 1, 4, 5, 6, 8, 9);
		back(RegionMenuScreen.class);
		tapTo(26, 0, HandlePuzzleScreen.class);
		// Handle 3 flipped twice cancels out; the grid stays unsolved until handle 0 is flipped
		// back.
		flipHandles(11, 13, 14, 15, 16, 18, 19, 20, 21, 3, 3);
		assertFalse(achieved(4));
		flipHandles(0);
		assertTrue(achieved(4));
		tapTo(27, 0, Screen014.class);
	}

	// The switch at 28 (r1) toggles, d2 on and d3 off; the value is saved.
	@Test
	void switchToggles() {
		newGame();
		goTo(28, SwitchScreen.class);
		says(28, 0, 28, 0);
		says(28, 2, 28, 1);
		says(28, 1, 28, 2);
		back(HandlePuzzleScreen.class);
		assertTrue(flag(28, "switchOn"));
		goTo(28, SwitchScreen.class);
		says(28, 1, 28, 3);
		back(HandlePuzzleScreen.class);
		assertFalse(flag(28, "switchOn"));
	}

	// The bird book (polygon 2901) opens the zoom "birdbook" and is marked read.
	@Test
	void birdBookRead() {
		newGame();
		goTo(26, RegionMenuScreen.class);
		tapTo(26, 3, BirdBookScreen.class);
		// Polygon 2901 index 0 is the bird book, which opens the zoom and marks it read.
		tapPolygon(2901, 0);
		waitForScreen(ZoomScreen.class);
		assertTrue(flag(29, "birdBookRead"));
		zoomBack(BirdBookScreen.class);
		assertEquals(29, screenNumber());
	}

	// R2 at 29 opens the zoom "itgrewout"; the other spots give their texts; the right arrow
	// leads to 30 (also when 29 was entered from 26).
	@Test
	void itGrewOut() {
		newGame();
		goTo(26, RegionMenuScreen.class);
		tapTo(26, 3, BirdBookScreen.class);
		// The right arrow leads from 29 to 30, and back from 30 lands on 26.
		tapActor(game.rightArrow);
		waitForScreen(RegionTextScreen.class);
		back(RegionMenuScreen.class);
		tapTo(26, 3, BirdBookScreen.class);
		says(29, 1, 29, 0);
		says(29, 3, 29, 2);
		says(29, 11, 29, 5);
		tapPolygon(2902, 0);
		assertEquals(line(29, 3), message());
		tapPolygon(2903, 0);
		assertEquals(line(29, 4), message());
		tapTo(29, 2, ZoomScreen.class);
		// Opening the zoom through r2 does not mark the book read.
		assertFalse(flag(29, "birdBookRead"));
		zoomBack(BirdBookScreen.class);
		tapActor(game.rightArrow);
		waitForScreen(RegionTextScreen.class);
	}

	// At 30, r7 opens the zoom "shipbook", r0 leads to 37; r1-r6 and the polygons give texts.
	@Test
	void shipBookAndKeyShelf() {
		newGame();
		goTo(26, RegionMenuScreen.class);
		tapTo(26, 4, RegionTextScreen.class);
		for (int i = 1; i <= 6; i++) says(30, i, 30, i);
		tapPolygon(3001, 0);
		assertEquals(line(30, 7), message());
		tapPolygon(3002, 0);
		assertEquals(line(30, 8), message());
		tapTo(30, 7, ZoomScreen.class);
		zoomBack(RegionTextScreen.class);
		tapTo(30, 0, KeyScreen.class);
		back(RegionTextScreen.class);
		tapActor(game.leftArrow);
		waitForScreen(BirdBookScreen.class);
	}

	// The key 22 at 37 (r2), m2; taken once, after which r2 gives m1 and 30 r0 gives t0.
	@Test
	void keyTakenAt37() {
		newGame();
		goTo(30, RegionTextScreen.class);
		tapTo(30, 0, KeyScreen.class);
		says(37, 0, 37, 0);
		says(37, 1, 37, 1);
		says(37, 2, 37, 2);
		assertTrue(owns(22));
		says(37, 2, 37, 1);
		back(RegionTextScreen.class);
		says(30, 0, 30, 0);
		assertEquals(30, screenNumber());
	}

	private static void unlockBureau() {
		use(22);
		says(31, 0, 31, 1);
		// Waits until key 22's inventory entry is no longer 1, so the key was used up.
		waitFor("key 22 used up", () -> game.gameState.playerInventory.get(22) != 1);
	}

	// Key 22 on the bureau (r0): m1, unlocked, achievement 1; an empty hand then opens the door.
	@Test
	void bureauUnlocked() {
		newGame();
		goTo(26, RegionMenuScreen.class);
		tapTo(26, 6, BureauScreen.class);
		unlockBureau();
		assertTrue(achieved(1));
		tapRegion(31, 0);
		says(31, 8, 31, 7); // only an open door answers r8
		back(RegionMenuScreen.class);
		assertTrue(flag(31, "bureauUnlocked"));
	}

	// The bureau's answers while locked, and after: another item on the open lock is dropped, and the
	// door is shut again on a new visit.
	@Test
	void bureauLockAnswers() {
		newGame();
		goTo(25, DrawerScreen2.class);
		tapTo(25, 4, BureauScreen.class);
		says(31, 0, 31, 0);
		says(31, 1, 31, 3);
		says(31, 2, 31, 5);
		says(31, 3, 31, 6);
		says(31, 6, 31, 4);
		// Pairs of {held item, line} on the locked bureau: 27 gives 18, 5 and 36 give 19, and 13
		// gives 2.
		int[][] held = {{27, 18}, {5, 19}, {36, 19}, {13, 2}};
		for (int[] h : held) {
			use(h[0]);
			says(31, 0, 31, h[1]);
		}
		unlockBureau();
		use(13);
		says(31, 0, 31, 17);
		waitFor("hand emptied", () -> game.gameState.getItemCurrentlyHeld() == -1);
		assertTrue(owns(13));
		back(DrawerScreen2.class);
		tapTo(25, 4, BureauScreen.class);
		says(31, 2, 31, 5); // the door is shut again on a new visit
	}

	// With the door open, r12 gives the frog note 13 (m11) once; later m13.
	@Test
	void frogNote() {
		newGame();
		goTo(31, BureauScreen.class);
		unlockBureau();
		tapRegion(31, 1);
		says(31, 12, 31, 11);
		assertTrue(owns(13));
		says(31, 12, 31, 13);
		says(31, 9, 31, 8);
		says(31, 10, 31, 9);
		says(31, 11, 31, 10);
		says(31, 13, 31, 12);
		says(31, 14, 31, 14);
		use(5);
		says(31, 14, 31, 15);
		back(DrawerScreen2.class);
		assertTrue(flag(31, "frogNoteCollected"));
	}

	// R15 gives m16 until the sail puzzle is solved, then leads to 38; back from 38 the door is open.
	@Test
	void bureauToNewtBolt() {
		newGame();
		goTo(31, BureauScreen.class);
		unlockBureau();
		tapRegion(31, 0);
		says(31, 15, 31, 16);
		solveSails();
		goTo(31, BureauScreen.class);
		tapRegion(31, 0);
		tapTo(31, 15, NewtBoltScreen.class);
		back(BureauScreen.class);
		// Back from 38 the door is already open, so r12 answers without a tap on r0 first.
		says(31, 12, 31, 11);
	}

	// Inside the bureau (38): cutters 29 (t1), newt 6 (t2), nut and bolt 26 (t3), each once.
	@Test
	void newtBoltItems() {
		newGame();
		goTo(38, NewtBoltScreen.class);
		says(38, 0, 38, 0);
		says(38, 1, 38, 1);
		says(38, 2, 38, 2);
		says(38, 3, 38, 3);
		assertTrue(owns(29) && owns(6) && owns(26));
		tapRegion(38, 2);
		assertEquals(line(38, 3), message());
		back(BureauScreen.class);
		assertTrue(flag(38, "newtCollected") && flag(38, "boltCollected") && flag(38, "cuttersCollected"));
	}

	/** Flips the switch at 28 (r1). */
	private static void switch28() {
		goTo(28, SwitchScreen.class);
		tapRegion(28, 1);
		back(HandlePuzzleScreen.class);
	}

	/** Taps the switch panel at 36: r0 opens its flap, r8 flips main power, r11 switch 3. */
	private static void panel36(int... regions) {
		goTo(36, Screen36.class);
		for (int r : regions) tapRegion(36, r);
		back(Screen33.class);
	}

	/** Sails 1-3 are polygons 0-2; regions 0-13 are sails 4, 5, 6, 7, 3, 8, 8, 9, 10, 11, 11, 12, 13, 14. */
	private static void tapSail(int sail) {
		// Index is the sail number; entries for sails 1 to 3 are unused because those sails are
		// polygons. Sail 8 maps to region 5, the first of its two regions, and sail 14 maps to
		// region 13.
		int[] region = {-1, -1, -1, -1, 0, 1, 2, 3, 5, 7, 8, 9, 11, 12, 13};
		// Polygon index is sail - 1, so sail 1 is polygon 0.
		if (sail <= 3) tapPolygon(32, sail - 1);
		else tapRegion(32, region[sail]);
	}

	private static void solveSails() {
		switch28();
		// On the panel, r0 opens the flap, r8 turns on main power and r11 turns on switch 3.
		panel36(0, 8, 11);
		goTo(32, SailPuzzleScreen.class);
		// The solving order; each sail counts as one step of a round of six.
		for (int s : new int[] {1, 8, 7, 14, 10, 11}) tapSail(s);
		assertEquals(line(32, 3), message());
		back(Screen33.class);
	}

	// A sail without full power only sounds, with t0/t1/t2/t7 by the switches that are on.
	@Test
	void sailsWithoutPower() {
		newGame();
		goTo(32, SailPuzzleScreen.class);
		use(5);
		tapSail(1);
		assertEquals(line(32, 0), message());
		assertEquals(-1, held());
		switch28();
		goTo(32, SailPuzzleScreen.class);
		tapSail(8);
		assertEquals(line(32, 7), message());
		panel36(0, 8, 11);
		switch28();
		goTo(32, SailPuzzleScreen.class);
		tapSail(7);
		assertEquals(line(32, 2), message());
		panel36(8);
		goTo(32, SailPuzzleScreen.class);
		tapSail(7);
		assertEquals(line(32, 1), message());
		assertFalse(onGl(() -> ScreenStateStore.getIntArray(ScreenStateStore.findState(game, 32), "partsPressed").contains(7, false)));
		says(32, 43, 32, 9);
	}

	// With full power the sails 1, 8, 7, 14, 10, 11 light six LEDs and the green one: t3,
	// achievement 5, solved; the LEDs then answer t8 and t10.
	@Test
	void sailsSolved() {
		newGame();
		switch28();
		panel36(0, 8, 11);
		goTo(26, RegionMenuScreen.class);
		tapTo(26, 7, SailPuzzleScreen.class);
		says(32, 42, 32, 9);
		for (int s : new int[] {1, 8, 7, 14, 10, 11}) tapSail(s);
		assertEquals(line(32, 3), message());
		assertTrue(achieved(5));
		says(32, 43, 32, 8);
		says(32, 42, 32, 10);
		tapSail(2);
		assertEquals(line(32, 4), message());
		back(RegionMenuScreen.class);
		assertTrue(flag(32, "puzzleSolved") && flag(32, "ledGreenOn"));
	}

	private static boolean led(int i) {
		// Builds the flag name from the index, for example led3On.
		return flag(32, "led" + i + "On");
	}

	// A sail pressed twice in a round gives t6; a wrong round of six lights only the matching
	// steps and no green; the 7th tap clears the round; a new round can then solve it.
	@Test
	void wrongOrderResets() {
		newGame();
		switch28();
		panel36(0, 8, 11);
		goTo(32, SailPuzzleScreen.class);
		tapSail(1);
		tapSail(1);
		assertEquals(line(32, 6), message());
		// The round is 1, 2, 7, 14, 10, 12 against 1, 8, 7, 14, 10, 11: steps 1, 3, 4 and 5 match,
		// so only LEDs 1, 3, 4 and 5 light and the green LED stays off.
		for (int s : new int[] {2, 7, 14, 10, 12}) tapSail(s);
		back(Screen33.class);
		assertTrue(led(1) && !led(2) && led(3) && led(4) && led(5) && !led(6));
		assertFalse(flag(32, "ledGreenOn") || achieved(5));
		goTo(32, SailPuzzleScreen.class);
		// A seventh tap clears the round: the LEDs and sail01Lit go off.
		tapSail(3);
		back(Screen33.class);
		assertFalse(led(1) || led(3) || flag(32, "sail01Lit"));
		goTo(32, SailPuzzleScreen.class);
		for (int s : new int[] {1, 8, 7, 14, 10, 11}) tapSail(s);
		assertTrue(achieved(5));
	}

	// Progress in these rooms survives a reload of the saved game: handles flipped, the drawer and
	// the bureau unlocked, the switch on and a round of sails half pressed, which then completes.
	@Test
	void progressSurvivesReload() {
		newGame();
		goTo(27, HandlePuzzleScreen.class);
		// Every solution handle except 21, leaving the grid one flip short.
		flipHandles(1, 4, 5, 6, 8, 9, 11, 13, 14, 15, 16, 18, 19, 20);
		switch28();
		panel36(0, 8, 11);
		goTo(32, SailPuzzleScreen.class);
		// Half of the solving round, to be finished after the restart.
		for (int s : new int[] {1, 8, 7}) tapSail(s);
		goTo(25, DrawerScreen2.class);
		use(37);
		tapRegion(25, 2);
		goTo(31, BureauScreen.class);
		unlockBureau();
		back(DrawerScreen2.class);
		// Unlike relaunch, restart is called without stop and the pause, reloading the saves
		// written so far.
		restart();
		goTo(32, SailPuzzleScreen.class);
		// The three remaining sails must complete the round begun before the restart.
		for (int s : new int[] {14, 10, 11}) tapSail(s);
		assertEquals(line(32, 3), message());
		goTo(27, HandlePuzzleScreen.class);
		// Flipping handle 21 completes the handles flipped before the restart.
		flipHandles(21);
		assertTrue(achieved(4) && achieved(5));
		goTo(25, DrawerScreen2.class);
		// The drawer opens 72 directly and the bureau's r0 opens the door, so both unlocks
		// survived the restart.
		tapTo(25, 2, FuseKeyScreen.class);
		goTo(31, BureauScreen.class);
		tapRegion(31, 0);
		says(31, 12, 31, 11);
	}
}
