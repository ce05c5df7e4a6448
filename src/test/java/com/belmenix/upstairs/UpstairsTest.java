/*
 * Walks the upstairs screens through the running game, each test starting from a new game set up
 * before it. The helpers build on each other: toBedroom reaches 18 from 16, and openCoinHoopBox
 * goes on from there to 47. toFlush and solveFlush step through the cistern at 48, and
 * setInstruments and solveInstruments place and play the instruments at 56. Most checks are
 * says(screen, region, line) calls, with silent for taps that must show nothing. with selects the
 * held item (-1 for an empty hand) and waitGone waits for a used item to leave. Results are read
 * back as owned items, achievements and flags saved per screen.
 */
package com.belmenix.upstairs;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.belmenix.screens.*;

/** Upstairs, screens 18, 39 and 46-58. */
class UpstairsTest {

	/**
	 * Every test starts from a new game, so each one builds its own progress with the helpers
	 * below.
	 */
	@BeforeEach
	void fresh() {
		newGame();
	}

	// ---- helpers --------------------------------------------------------------------------

	/** Taps region i and checks that no new line is shown. */
	private static void silent(int screen, int i) {
		// The label is cleared first so a line left by an earlier tap cannot pass as new; the
		// screen and region go into the failure text.
		run(() -> game.messageLabel.setText(""));
		tapRegion(screen, i);
		assertEquals("", message(), "screen " + screen + " r" + i);
	}

	/** 18: the door (r0) or the cupboard (r1) opened with its key. */
	private static void toBedroom(int region, int key) {
		goTo(16, Screen016.class);
		tapTo(16, 2, FrontBedroomScreen.class);
		// A negative region stops at 18 without using a key, which is how tests reach the bedroom
		// with nothing unlocked.
		if (region < 0) return;
		with(key);
		tapRegion(18, region);
		// The key leaving the inventory is the sign that the lock took it.
		waitGone(key);
	}

	/** 47: coin and hoop inserted through r0, then the box opened. */
	private static void openCoinHoopBox() {
		toBedroom(0, 35);
		tapTo(18, 0, BoxCoinHoopScreen.class);
		tapTo(54, 0, CoinHoopBoxScreen.class);
		with(31);
		says(47, 0, 1);
		waitGone(31);
		says(47, 0, 2);
		with(32);
		says(47, 9, 1); // r9 is the slot once the coin is in
		waitGone(32);
		says(47, 0, 10);
	}

	/** 48 from 46, then the steps up to the given stage: 1 lid off, 2 blockage out, 3 broken. */
	private static void toFlush(int stage) {
		goTo(46, RegionMenuScreen2.class);
		tapTo(46, 1, FlushScreen.class);
		if (stage >= 1) {
			// Stage 1: region 1 tries the flush and region 0 lifts the lid.
			tapRegion(48, 1);
			tapRegion(48, 0);
		}
		if (stage >= 2) {
			// Stage 2: gloves 14 on region 6 clear the blockage.
			with(14);
			tapRegion(48, 6);
			waitGone(14);
		}
		if (stage >= 3) says(48, 1, 3);
	}

	/** 48 fixed with the cutters collected at 38, the stop tap turned off at 35, then flushed. */
	private static void solveFlush() {
		// Region 1 at 38 collects the cutters the fix at 48 needs.
		goTo(38, NewtBoltScreen.class);
		tapRegion(38, 1);
		toFlush(3);
		with(20);
		says(48, 9, 22);
		waitGone(20);
		goTo(35, GlovesScreen.class);
		tapRegion(35, 1);
		toFlush(0);
		says(48, 1, 5);
	}

	/** 56 with the chimes hung (r16) and the chime bar on the stand at r4. */
	private static void setInstruments() {
		goTo(55, FrogChimesScreen.class);
		tapTo(55, 2, InstrumentPuzzleScreen.class);
		setInstrumentsHere();
	}

	private static void setInstrumentsHere() {
		with(24);
		says(56, 16, 16);
		waitGone(24);
		with(25);
		says(56, 4, 9);
		waitGone(25);
	}

	/** 56 played chime bar, chimes, frog. */
	private static void solveInstruments() {
		setInstruments();
		// Item 40 on region 5 plays first, then region 18 with an empty hand, then items 11 and 3
		// on region 5. The sleeps let each note end, because a play during a note is dropped.
		with(40);
		tapRegion(56, 5);
		sleep(2200);
		with(-1);
		tapRegion(56, 18);
		sleep(4200);
		with(11);
		says(56, 5, 31);
		waitGone(11);
		with(3);
		says(56, 5, 32);
	}

	/** The LED description r15 gives: 27 red, 28 green, 29 unlit per LED. */
	private static String leds(int a, int b, int c) {
		return line(56, 24) + line(56, a) + line(56, 25) + line(56, b) + line(56, 26) + line(56, c) + ".";
	}

	// ---- The landing's exits, walked in from 16 -----------------------------------------

	@Test
	void boxRoomExits() {
		// The 0 key is not used, since the negative region stops before any key.
		toBedroom(-1, 0);
		says(18, 2, 0);
		tapTo(18, 3, BoxRoomScreen.class);
		says(39, 3, 1);
		tapTo(39, 1, RegionMenuScreen2.class);
		back(BoxRoomScreen.class);
		tapTo(39, 4, BoxScreen.class);
		back(BoxRoomScreen.class);
		back(FrontBedroomScreen.class);
		tapTo(18, 4, Screen016.class);
		tapTo(16, 4, FrontBedroomScreen.class);
		back(Screen016.class);
	}

	// ---- The bedroom door and the cupboard at 18 -----------------------------------

	@Test
	void bedroomDoorKey() {
		toBedroom(-1, 0);
		says(18, 0, 1);
		// Each pair is an item and the line it gets at the door, region 0; none of them opens it.
		int[][] wrong = {{2, 2}, {22, 2}, {5, 3}, {27, 9}, {38, 6}, {4, 5}};
		for (int[] w : wrong) {
			with(w[0]);
			says(18, 0, w[1]);
		}
		with(35);
		says(18, 0, 4);
		waitGone(35);
		// After key 35 is used the hand is empty.
		assertEquals(-1, held());
		tapTo(18, 0, BoxCoinHoopScreen.class);
		back(FrontBedroomScreen.class);
		// The open door is saved, so region 0 still leads on after coming back.
		assertTrue(flag(18, "frontBedroomDoorOpen"));
		tapTo(18, 0, BoxCoinHoopScreen.class);
	}

	@Test
	void cupboardKey() {
		toBedroom(-1, 0);
		says(18, 1, 8);
		int[][] wrong = {{35, 6}, {36, 6}, {37, 2}, {5, 3}, {27, 9}, {4, 5}};
		for (int[] w : wrong) {
			with(w[0]);
			says(18, 1, w[1]);
		}
		with(38);
		says(18, 1, 7);
		waitGone(38);
		says(18, 0, 1); // the bedroom door stays locked
		tapTo(18, 1, CompartmentScreen.class);
		back(FrontBedroomScreen.class);
		assertTrue(flag(18, "cupboardDoorUnlocked"));
	}

	// ---- The box-room door at 39 ---------------------------------------------------------

	@Test
	void boxRoomDoorKey() {
		toBedroom(-1, 0);
		tapTo(18, 3, BoxRoomScreen.class);
		says(39, 0, 2);
		int[][] wrong = {{23, 3}, {5, 4}, {35, 5}, {38, 5}, {4, 7}};
		for (int[] w : wrong) {
			with(w[0]);
			says(39, 0, w[1]);
		}
		with(36);
		says(39, 0, 6);
		waitGone(36);
		tapTo(39, 0, FuseBoxChestScreen.class);
		back(BoxRoomScreen.class);
		back(FrontBedroomScreen.class);
		tapTo(18, 3, BoxRoomScreen.class);
		tapTo(39, 0, FuseBoxChestScreen.class); // still open on a later visit
	}

	// ---- The bathroom (46) -------------------------------------------------------------

	@Test
	void bathroomExits() {
		toBedroom(-1, 0);
		tapTo(18, 3, BoxRoomScreen.class);
		tapTo(39, 1, RegionMenuScreen2.class);
		says(46, 0, 0);
		for (int i = 2; i <= 10; i++) says(46, i, i - 1);
		says(46, 12, 11);
		says(46, 15, 14);
		silent(46, 11);
		with(4);
		silent(46, 0);
		tapTo(46, 13, PuzzleScreen.class);
		back(RegionMenuScreen2.class);
		tapTo(46, 1, FlushScreen.class);
		back(RegionMenuScreen2.class);
		goTo(49, ScrewPlateScreen.class);
		back(RegionMenuScreen2.class);
		tapTo(46, 1, ScrewPlateScreen.class); // once 49 is visited, r1 goes straight there
	}

	// ---- The coin and hoop box (47) ------------------------------------------------

	@Test
	void coinAndHoopOpenTheBox() {
		openCoinHoopBox();
		assertTrue(achieved(10));
		silent(47, 0); // opened once only
		back(BoxCoinHoopScreen.class);
		assertTrue(flag(47, "coinInserted") && flag(47, "hoopInserted") && flag(47, "boxOpened"));
	}

	@Test
	void hedgehog() {
		openCoinHoopBox();
		with(4);
		says(47, 7, 8);
		with(-1);
		says(47, 7, 7);
		assertTrue(owns(7));
		silent(47, 7);
		back(BoxCoinHoopScreen.class);
		assertTrue(flag(47, "hedgehogCollected"));
	}

	/** 47's partial states, the r1 slot, and the state kept on a later visit. */
	@Test
	void coinHoopBoxRules() {
		toBedroom(0, 35);
		tapTo(18, 0, BoxCoinHoopScreen.class);
		tapTo(54, 0, CoinHoopBoxScreen.class);
		says(47, 0, 0);
		says(47, 1, 3);
		says(47, 2, 5);
		says(47, 3, 6);
		silent(47, 9); // not a slot before the coin is in
		with(4);
		says(47, 7, 9);
		with(32);
		says(47, 1, 1);
		waitGone(32);
		says(47, 0, 11);
		says(47, 1, 4);
		back(BoxCoinHoopScreen.class);
		tapTo(54, 0, CoinHoopBoxScreen.class);
		says(47, 1, 4); // the hoop is still in
		with(31);
		says(47, 1, 1);
		waitGone(31);
		says(47, 1, 10);
		assertTrue(achieved(10));
		says(47, 7, 7);
	}

	// ---- The toilet cistern (48) --------------------------------------------------

	@Test
	void tryFlushLiftLidSeeWater() {
		toFlush(0);
		says(48, 0, 0);
		says(48, 1, 1);
		silent(48, 0);
		says(48, 1, 2);
		says(48, 6, 12);
		back(RegionMenuScreen2.class);
		assertTrue(flag(48, "flushTried") && flag(48, "lidRemoved") && flag(48, "muckyWaterSeen"));
	}

	@Test
	void glovesClearTheBlockage() {
		toFlush(1);
		int[][] other = {{1, 26}, {4, 27}, {17, 28}, {18, 28}, {20, 29}, {9, 14}};
		for (int[] o : other) {
			with(o[0]);
			says(48, 6, o[1]);
		}
		with(14);
		says(48, 6, 13);
		waitGone(14);
		says(48, 6, 15);
		back(RegionMenuScreen2.class);
		assertTrue(flag(48, "blockageRemoved"));
	}

	@Test
	void breakThenFixTheFlush() {
		toFlush(3);
		says(48, 9, 20);
		with(4);
		says(48, 9, 23);
		with(20);
		says(48, 9, 21); // no cutters yet
		back(RegionMenuScreen2.class);
		goTo(38, NewtBoltScreen.class);
		tapRegion(38, 1);
		toFlush(0);
		with(20);
		says(48, 9, 22);
		waitGone(20);
		says(48, 9, 24);
		back(RegionMenuScreen2.class);
		assertTrue(flag(48, "flushFixed") && !flag(48, "flushBroken"));
	}

	@Test
	void stopTapOffEmptiesTheBowl() {
		goTo(38, NewtBoltScreen.class);
		tapRegion(38, 1);
		toFlush(3);
		with(20);
		tapRegion(48, 9);
		waitGone(20);
		tapRegion(48, 1);
		assertTrue(message().equals(line(48, 4)) || message().equals(line(48, 30)), message());
		silent(48, 10); // no way on while there is water
		// Achievement 2 waits for the stop tap at 35 to be turned off.
		assertFalse(achieved(2));
		goTo(35, GlovesScreen.class);
		tapRegion(35, 1);
		toFlush(0);
		says(48, 1, 5);
		assertTrue(achieved(2));
		says(48, 1, 6);
		tapTo(48, 10, ScrewPlateScreen.class);
	}

	/** Solved stays solved when 48 is visited again: the stop tap at 35 is then fixed (m6). */
	@Test
	void flushSolvedKeptOnRevisit() {
		solveFlush();
		back(RegionMenuScreen2.class);
		tapTo(46, 1, FlushScreen.class);
		says(48, 1, 6);
		back(RegionMenuScreen2.class);
		assertTrue(flag(48, "screenSolved"));
		goTo(35, GlovesScreen.class);
		says(35, 1, 6);
	}

	// ---- The screw plate (49) ------------------------------------------------------------

	@Test
	void screwsThenBird() {
		goTo(46, RegionMenuScreen2.class);
		goTo(49, ScrewPlateScreen.class);
		says(49, 1, 0);
		says(49, 2, 1);
		says(49, 4, 3);
		with(17);
		says(49, 4, 4);
		silent(49, 12);
		with(18);
		// Item 18 takes out the screws at regions 4 to 6; region 7 is the last, after which the
		// hand is emptied.
		for (int i = 4; i <= 6; i++) tapRegion(49, i);
		with(-1);
		says(49, 2, 2);
		says(49, 8, 5);
		silent(49, 12); // plate still on
		with(18);
		tapRegion(49, 7);
		waitFor("hand emptied", () -> game.gameState.getItemCurrentlyHeld() == -1);
		says(49, 12, 6);
		assertTrue(owns(8));
		silent(49, 12);
		back(RegionMenuScreen2.class);
		assertTrue(flag(49, "plateRemoved") && flag(49, "birdCollected"));
	}

	// ---- The box room (50) and the wardrobe (51) -------------------------------------

	@Test
	void boxLeadsTo66Then67() {
		goTo(39, BoxRoomScreen.class);
		tapTo(39, 4, BoxScreen.class);
		int[][] texts = {{0, 0}, {1, 1}, {2, 2}, {3, 2}, {5, 3}};
		for (int[] t : texts) says(50, t[0], t[1]);
		tapTo(50, 4, DialLockScreen.class);
		back(BoxScreen.class);
		tapTo(50, 4, DialLockScreen.class);
		// Dials 2 to 5 tapped 2, 1, 2 and 3 times, the same code as dialLockOpens.
		for (int[] d : new int[][] {{2, 2}, {3, 1}, {4, 2}, {5, 3}}) for (int i = 0; i < d[1]; i++) tapRegion(66, d[0]);
		tapTo(66, 1, CoinScreen67.class);
		back(BoxScreen.class);
		// Once 66 is opened, region 4 on 50 goes straight to 67.
		tapTo(50, 4, CoinScreen67.class);
	}

	@Test
	void wardrobe() {
		goTo(50, BoxScreen.class);
		tapActor(game.rightArrow);
		waitForScreen(WardrobeScreen.class);
		says(51, 0, 0);
		with(4);
		says(51, 2, 1);
		tapRegion(51, 1); // holding: stays shut
		// With the wardrobe shut, region 6 shows nothing and does not lead to 52.
		silent(51, 6);
		with(-1);
		// Region 1 with an empty hand opens the wardrobe, so regions 6 and 5 lead to 52 and 53.
		tapRegion(51, 1);
		tapTo(51, 6, Screen052.class);
		back(WardrobeScreen.class);
		tapTo(51, 5, Screen053.class);
		back(WardrobeScreen.class);
		// Region 7 shuts the wardrobe again, which makes region 5 silent; the shut state is saved,
		// as the flag shows.
		tapRegion(51, 7);
		silent(51, 5);
		back(BoxScreen.class);
		assertFalse(flag(51, "wardrobeOpen"));
		tapActor(game.rightArrow);
		waitForScreen(WardrobeScreen.class);
		tapTo(51, 3, BoxRoomScreen.class);
	}

	// ---- The shelf (52) and the chest of drawers (53) ------------------------------

	@Test
	void hangerAndDrawerOpener() {
		goTo(52, Screen052.class);
		says(52, 1, 1);
		assertTrue(owns(20));
		says(52, 2, 2);
		says(52, 6, 6);
		assertTrue(owns(37));
		says(52, 6, 7);
		int[][] texts = {{0, 0}, {3, 3}, {4, 4}, {5, 5}, {7, 8}, {8, 9}};
		for (int[] t : texts) says(52, t[0], t[1]);
		with(20);
		says(52, 1, 11);
		with(29);
		says(52, 1, 10);
		with(4);
		says(52, 4, 13);
		with(5);
		says(52, 6, 12);
	}

	/** The overlay lies under the sheet, so it can only be taken once the sheet is back. */
	@Test
	void sheetThenOverlay() {
		goTo(53, Screen053.class);
		tapRegion(53, 0);
		says(53, 4, 0);
		tapRegion(53, 3);
		tapRegion(53, 1);
		says(53, 7, 1);
		silent(53, 10); // this turns the sheet back
		assertFalse(owns(21));
		says(53, 10, 2);
		assertTrue(owns(21));
		says(53, 10, 3);
		says(53, 7, 3);
		back(WardrobeScreen.class);
		assertTrue(flag(53, "sheetTurnedBack") && flag(53, "overlayCollected"));
		goTo(53, Screen053.class);
		tapRegion(53, 1);
		says(53, 6, 3);
	}

	// ---- The front bedroom (54) and the frog chimes (55) ---------------------------

	@Test
	void frontBedroomExits() {
		toBedroom(0, 35);
		tapTo(18, 0, BoxCoinHoopScreen.class);
		says(54, 1, 0);
		with(4);
		says(54, 1, 1);
		with(-1);
		int[][] texts = {{2, 2}, {3, 3}, {4, 4}, {5, 5}, {6, 7}, {7, 7}, {8, 6}, {13, 8}};
		for (int[] t : texts) says(54, t[0], t[1]);
		tapTo(54, 0, CoinHoopBoxScreen.class);
		back(BoxCoinHoopScreen.class);
		tapActor(game.rightArrow);
		waitForScreen(FrogChimesScreen.class);
		back(BoxCoinHoopScreen.class);
		back(FrontBedroomScreen.class);
	}

	@Test
	void frogChimesItemAndWayOn() {
		goTo(54, BoxCoinHoopScreen.class);
		tapActor(game.rightArrow);
		waitForScreen(FrogChimesScreen.class);
		int[][] texts = {{0, 0}, {1, 1}, {3, 2}, {5, 5}};
		for (int[] t : texts) says(55, t[0], t[1]);
		says(55, 4, 3);
		assertTrue(owns(33));
		says(55, 4, 4);
		tapTo(55, 2, InstrumentPuzzleScreen.class);
		back(FrogChimesScreen.class);
		says(55, 4, 4);
	}

	// ---- The instruments (56) -------------------------------------------------------

	@Test
	void hangChimesThenStandChimeBar() {
		goTo(55, FrogChimesScreen.class);
		tapTo(55, 2, InstrumentPuzzleScreen.class);
		says(56, 16, 15);
		says(56, 5, 11);
		says(56, 4, 5);
		setInstrumentsHere();
		back(FrogChimesScreen.class);
		assertTrue(flag(56, "chimesPlaced") && flag(56, "chimebarPlaced") && !flag(56, "frogPlaced"));
	}

	@Test
	void chimeBarChimesFrogOpenTheCompartment() {
		solveInstruments();
		assertTrue(achieved(13));
		assertTrue(owns(25)); // swapped out for the frog
		back(FrogChimesScreen.class);
		assertTrue(flag(56, "compartmentOpened") && flag(56, "led1GreenOn") && flag(56, "led2GreenOn") && flag(56, "led3GreenOn"));
	}

	/** The wrong order, with the rules it rests on: a play during a note is dropped, wrong notes light red. */
	@Test
	void wrongOrderResetAndDescription() {
		goTo(55, FrogChimesScreen.class);
		tapTo(55, 2, InstrumentPuzzleScreen.class);
		says(56, 15, 7);
		with(25);
		tapRegion(56, 4);
		waitGone(25);
		with(40);
		tapRegion(56, 5);
		tapRegion(56, 5); // still sounding: ignored
		// The first note lights LED 1 green (28) and leaves the rest unlit (29), so the ignored
		// second tap added nothing.
		tapRegion(56, 15);
		assertEquals(leds(28, 29, 29), message());
		sleep(2200);
		tapRegion(56, 5);
		sleep(2200);
		tapRegion(56, 5);
		says(56, 5, 21);
		tapRegion(56, 15);
		assertEquals(leds(28, 27, 27), message());
		tapRegion(56, 14);
		says(56, 15, 7);
		assertFalse(achieved(13));
	}

	/** The notes played so far are kept when the game is quit and started again. */
	@Test
	void instrumentSequenceKeptAcrossRestart() {
		setInstruments();
		with(40);
		tapRegion(56, 5);
		back(FrogChimesScreen.class);
		// Gdx.app is libGDX's static application reference; it is cleared between stop and restart
		// so the stopped game's value is not left in it.
		stop();
		Gdx.app = null;
		restart();
		goTo(56, InstrumentPuzzleScreen.class);
		// The first note survived the restart: LED 1 green and the rest unlit. The chimes and the
		// frog then finish 56.
		tapRegion(56, 15);
		assertEquals(leds(28, 29, 29), message());
		with(-1);
		tapRegion(56, 18);
		sleep(4200);
		with(11);
		says(56, 5, 31);
		waitGone(11);
		with(3);
		says(56, 5, 32);
		assertTrue(achieved(13));
	}

	// ---- The cupboard compartment (57) and the hoop (58) ---------------------------

	@Test
	void compartmentHangerAndWays() {
		// Key 38 unlocks the cupboard on the way in.
		toBedroom(1, 38);
		tapTo(18, 1, CompartmentScreen.class);
		says(57, 0, 0);
		says(57, 1, 1);
		assertTrue(owns(20));
		says(57, 2, 2);
		with(20);
		says(57, 1, 5);
		with(29);
		says(57, 2, 4);
		with(4);
		silent(57, 1);
		with(-1);
		silent(57, 5); // closed until 56 is solved
		tapTo(57, 4, HoopScreen.class);
		back(CompartmentScreen.class);
		// solveInstruments moves to 55 and 56, so toBedroom is called again to come back to 18 and
		// 57.
		solveInstruments();
		toBedroom(-1, 0);
		tapTo(18, 1, CompartmentScreen.class);
		says(57, 4, 3);
		tapTo(57, 6, DoorScreen.class);
	}

	@Test
	void hoop() {
		goTo(57, CompartmentScreen.class);
		tapTo(57, 4, HoopScreen.class);
		int[][] texts = {{0, 0}, {1, 1}, {2, 2}, {3, 3}, {5, 6}, {6, 7}};
		for (int[] t : texts) says(58, t[0], t[1]);
		says(58, 4, 4);
		assertTrue(owns(32));
		silent(58, 4);
		back(CompartmentScreen.class);
		assertTrue(flag(58, "hoopCollected"));
	}
}
