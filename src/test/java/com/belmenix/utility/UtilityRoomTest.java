/*
 * Drives the utility room (33-36) and the box room (40-45) through the static GameHarness helpers.
 * Each test starts a new game and walks in with goTo and tapTo. It checks the answers with says,
 * and reads the flags that the screens store in ScreenStateStore. Many checks depend on earlier
 * steps whose state carries across screens, so the order of taps is part of what is tested. For
 * example, takeGloves must see the water at 48 first, and toFuseBoxSwitchOff goes through
 * toBoxRoom.
 */
package com.belmenix.utility;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.screens.*;

/** The utility room, screens 33-36, and the box room, screens 40-45. */
class UtilityRoomTest {

	/**
	 * Runs before every test, so flags, items and achievements set by one test never reach the
	 * next through the shared game.
	 */
	@BeforeEach
	void fresh() {
		newGame();
	}

	// ---- helpers --------------------------------------------------------------------------

	/** A value in a screen's saved state, as the screens read it from each other. */
	private static Object saved(int screen, String key) {
		// Returns null for a screen with no saved state yet. isSaved(..., false) then fails rather
		// than passing, because the boxed false never equals null.
		return onGl(() -> {
			ScreenState s = ScreenStateStore.findState(game, screen);
			return s == null ? null : s.screenData.get(key);
		});
	}

	private static void isSaved(int screen, String key, boolean value) {
		assertEquals(value, saved(screen, key), screen + " " + key);
	}

	/** From the landing (15) into the utility room (33), as the player walks in. */
	private static void toUtilityRoom() {
		goTo(15, Screen015.class);
		tapTo(15, 2, Screen33.class);
	}

	/** From the upstairs room (39) through the box-room door with key 36, into 40. */
	private static void toBoxRoom() {
		goTo(39, BoxRoomScreen.class);
		// Region 0 is tapped twice: first with key 36 held to open the door, then by tapTo, which
		// expects to land on 40.
		with(36);
		tapRegion(39, 0);
		tapTo(39, 0, FuseBoxChestScreen.class);
	}

	/** The flush tried, the lid off and the water looked at (48), so the gloves can be taken. */
	private static void seeMuckyWater() {
		goTo(48, FlushScreen.class);
		// The three taps must come in this order (flush, lid, water), or the gloves at 35 keep
		// answering m1.
		tapRegion(48, 1);
		tapRegion(48, 0);
		tapRegion(48, 6);
	}

	private static void takeGloves() {
		seeMuckyWater();
		toUtilityRoom();
		tapTo(33, 5, GlovesScreen.class);
		// Message 0 is the answer that hands over item 14, as the gloves test shows.
		says(35, 0, 0);
	}

	/** Into the fuse box (43) by way of the wall switch (41), turning the switch off first. */
	private static void toFuseBoxSwitchOff() {
		toBoxRoom();
		tapTo(40, 3, DialScreen.class);
		// The wall switch goes off before the fuse box is entered. With it on, the old fuse only
		// warns and stays in (see fuseWithSwitchOn).
		tapRegion(41, 8);
		tapTo(41, 1, FuseBoxScreen.class);
	}

	private static void panel(int... regions) {
		// Taps run in the order given, and order matters here: the first tap on the panel only
		// opens the flap, whichever region it hits.
		for (int r : regions) tapRegion(36, r);
	}

	// ---- utility room 33-36 ---------------------------------------------------------------

	// 33's r1, r5 and r0 lead into 34, 35 and 36 (the code's markVisited meant a launch).
	@Test
	void utilityRoomExits() {
		toUtilityRoom();
		says(33, 2, 0);
		says(33, 9, 6);
		says(33, 14, 10);
		tapTo(33, 1, Screen34.class);
		back(Screen33.class);
		tapTo(33, 5, GlovesScreen.class);
		back(Screen33.class);
		tapTo(33, 0, Screen36.class);
		back(Screen33.class);
		back(Screen015.class);
	}

	// The right drawer (r1), then the pallet knife (r12): item 15, t6.
	@Test
	void palletKnife() {
		toUtilityRoom();
		tapTo(33, 1, Screen34.class);
		tapRegion(34, 1);
		says(34, 12, 6);
		assertTrue(owns(15));
	}

	// The drawers: a closed drawer's knife tap opens it; the left drawer shuts the right one;
	// on a revisit the drawers are shut and the knife stays taken.
	@Test
	void drawersAndKnifeKept() {
		goTo(34, Screen34.class);
		says(34, 2, 0);
		says(34, 6, 4);
		tapRegion(34, 12);
		// The first r12 tap opens the shut drawer, so the second tap is the one that takes the
		// knife.
		assertFalse(owns(15), "r12 with the drawer shut only opens it");
		says(34, 12, 6);
		says(34, 1, 7);
		// Region 0 is the left drawer; opening it shuts the right one, so both r7 and r0 now
		// answer t5.
		tapRegion(34, 0);
		says(34, 7, 5);
		says(34, 0, 5);
		tapRegion(34, 8);
		tapRegion(34, 12);
		says(34, 12, 7);
		back(Screen33.class);
		// The flag is checked after leaving, when the screen's state has been saved.
		isSaved(34, "palletKnifeCollected", true);
		tapTo(33, 1, Screen34.class);
		// The drawers are shut again on this revisit, yet r12 answers t7 because the knife stays
		// taken.
		tapRegion(34, 12);
		says(34, 12, 7);
	}

	// The gloves (r0) answer m1 until the water at 48 was seen, then give item 14, m0.
	@Test
	void gloves() {
		toUtilityRoom();
		tapTo(33, 5, GlovesScreen.class);
		// Before the water at 48 is seen, the gloves answer m1 and item 14 is not handed over.
		says(35, 0, 1);
		assertFalse(owns(14));
		seeMuckyWater();
		toUtilityRoom();
		tapTo(33, 5, GlovesScreen.class);
		says(35, 0, 0);
		assertTrue(owns(14));
		back(Screen33.class);
		isSaved(35, "glovesCollected", true);
	}

	// The stop tap (r1) turns only once the flush at 48 is broken; it is saved.
	@Test
	void stopTap() {
		takeGloves();
		says(35, 1, 5);
		goTo(48, FlushScreen.class);
		with(14);
		says(48, 6, 13);
		with(-1);
		says(48, 1, 3);
		goTo(35, GlovesScreen.class);
		// Each tap on r1 toggles stopTapOn: after one tap it is saved false, after a second tap
		// true.
		tapRegion(35, 1);
		back(Screen33.class);
		isSaved(35, "stopTapOn", false);
		tapTo(33, 5, GlovesScreen.class);
		tapRegion(35, 1);
		back(Screen33.class);
		isSaved(35, "stopTapOn", true);
	}

	// The stop tap's and the sink's other answers: the spanner (16), other items, empty hand.
	@Test
	void glovesScreenAnswers() {
		goTo(35, GlovesScreen.class);
		says(35, 2, 2);
		with(16);
		says(35, 1, 7);
		says(35, 2, 3);
		with(12);
		says(35, 2, 4);
	}

	// The flap opens first (even on a switch), then main power (r8) and switch 3 (r11).
	@Test
	void switchPanel() {
		toUtilityRoom();
		tapTo(33, 0, Screen36.class);
		says(36, 2, 2);
		// The first tap on a switch only opens the flap (m0), so panel(8, 11) then turns main
		// power and switch 3 on.
		says(36, 8, 0);
		panel(8, 11);
		back(Screen33.class);
		isSaved(36, "flapDown", true);
		isSaved(36, "mainPowerOn", true);
		isSaved(36, "switch3On", true);
		isSaved(36, "switch7On", false);
		tapTo(33, 0, Screen36.class);
		// Region 8 toggles, so a second tap turns main power off again.
		tapRegion(36, 8);
		back(Screen33.class);
		isSaved(36, "mainPowerOn", false);
	}

	// The panel's texts: r1 m1, r3-r6 m3 (m4 holding the screwdriver 18), r21 m6.
	@Test
	void panelTexts() {
		goTo(36, Screen36.class);
		says(36, 1, 1);
		says(36, 5, 3);
		says(36, 21, 6);
		with(18);
		says(36, 3, 4);
	}

	// Wall switch on (41 unseen) and old fuse in: main on, then switch 7 trips both.
	@Test
	void trip() {
		goTo(36, Screen36.class);
		// Region 0 opens the flap, so region 8 turns main power on before switch 7 is tried.
		panel(0, 8);
		says(36, 15, 5);
		back(Screen33.class);
		isSaved(36, "mainPowerOn", false);
		isSaved(36, "switch7On", false);
	}

	// The trip the other way round (switch 7, then main: main stays off), and no trip once the
	// wall switch at 41 is off; switching it on again cuts main power and switch 7.
	@Test
	void tripRulesAndWallSwitch() {
		goTo(36, Screen36.class);
		panel(0, 15);
		// With switch 7 already on and the old fuse in, main power answers t5 and both switches
		// end up off.
		says(36, 8, 5);
		back(Screen33.class);
		isSaved(36, "mainPowerOn", false);
		isSaved(36, "switch7On", false);
		toBoxRoom();
		tapTo(40, 3, DialScreen.class);
		tapRegion(41, 8);
		back(FuseBoxChestScreen.class);
		isSaved(41, "wallSwitchOn", false);
		goTo(36, Screen36.class);
		// The flap is already down (flapDown is saved), so both taps switch. Because the wall
		// switch is off, nothing trips.
		panel(8, 15);
		back(Screen33.class);
		isSaved(36, "mainPowerOn", true);
		isSaved(36, "switch7On", true);
		goTo(41, DialScreen.class);
		// Turning the wall switch back on resets 36's main power and switch 7 to off.
		tapRegion(41, 8);
		back(FuseBoxChestScreen.class);
		isSaved(41, "wallSwitchOn", true);
		isSaved(36, "mainPowerOn", false);
		isSaved(36, "switch7On", false);
	}

	// Switch 7 turned on alone (main power off) is still on when the player comes back.
	@Test
	void switch7AloneKeptOnReturn() {
		goTo(36, Screen36.class);
		panel(0, 15);
		back(Screen33.class);
		tapTo(33, 0, Screen36.class);
		back(Screen33.class);
		isSaved(36, "switch7On", true);
	}

	// ---- box room 40-45 -------------------------------------------------------------------

	// At 40 the chest is shut (r2 t2); r4 opens the cover (t3), then leads to the lock 44.
	@Test
	void chestCoverToLock() {
		toBoxRoom();
		says(40, 2, 2);
		says(40, 4, 3);
		tapTo(40, 4, ComboLockScreen.class);
		back(FuseBoxChestScreen.class);
		isSaved(40, "chestCoverOpen", true);
	}

	// R3 → 41; r7 → 42 until the handle is in, then t4. r0 t0, r1 t1.
	@Test
	void boxRoomExits() {
		toBoxRoom();
		says(40, 0, 0);
		says(40, 1, 1);
		tapTo(40, 3, DialScreen.class);
		back(FuseBoxChestScreen.class);
		tapTo(40, 7, WindingBoxScreen.class);
		with(30);
		tapRegion(42, 1);
		back(FuseBoxChestScreen.class);
		// Once the handle is in, r7 answers t4 instead of leading to 42.
		says(40, 7, 4);
	}

	// The winding handle 30 on r1: t2, used up; then r0 leads to 41. Before: the other answers.
	@Test
	void windingHandle() {
		toBoxRoom();
		tapTo(40, 7, WindingBoxScreen.class);
		says(42, 3, 0);
		says(42, 1, 1);
		with(5);
		says(42, 1, 5);
		with(12);
		says(42, 1, 3);
		with(30);
		says(42, 1, 2);
		waitGone(30);
		// The handle is gone from the hand, so the same region now answers t4.
		says(42, 1, 4);
		tapTo(42, 0, DialScreen.class);
		back(FuseBoxChestScreen.class);
		isSaved(42, "windingBoxHandleInserted", true);
	}

	// The dial (r11) turns only with the handle in, 1→6 and back to 1; unpowered plates
	// r2-r7 show t(36 + 6·(plate−1) + position).
	@Test
	void dialPositions() {
		toBoxRoom();
		tapTo(40, 3, DialScreen.class);
		says(41, 0, 0);
		says(41, 2, 37);
		// Without the handle the dial stays at 1: plate 1 still shows 36 + 0 + 1 = 37.
		tapRegion(41, 11);
		says(41, 2, 37);
		back(FuseBoxChestScreen.class);
		tapTo(40, 7, WindingBoxScreen.class);
		with(30);
		tapRegion(42, 1);
		waitGone(30);
		tapTo(42, 0, DialScreen.class);
		tapRegion(41, 11);
		// After one turn the position is 2, so plate 1 shows 36 + 0 + 2 = 38 and plate 6 (r7)
		// shows 36 + 30 + 2 = 68.
		says(41, 2, 38);
		says(41, 7, 68);
		// Four more turns take the position from 2 to 6, so plate 2 (r3) shows 36 + 6 + 6 = 48.
		// One more turn wraps to 1, and plate 3 (r4) shows 36 + 12 + 1 = 49.
		for (int i = 0; i < 4; i++) tapRegion(41, 11);
		says(41, 3, 48);
		tapRegion(41, 11);
		says(41, 4, 49);
	}

	// Holding the overlay 21 on a hint plate gives t73, whatever the dial shows.
	@Test
	void overlayOnPlate() {
		toBoxRoom();
		tapTo(40, 3, DialScreen.class);
		with(21);
		says(41, 2, 73);
		says(41, 6, 73);
		// Unlike at the lock, the overlay is not used up on a plate.
		assertTrue(owns(21));
	}

	// With the wall switch on, the fuse (r0) only warns (m0) and stays in.
	@Test
	void fuseWithSwitchOn() {
		toBoxRoom();
		tapTo(40, 3, DialScreen.class);
		tapTo(41, 1, FuseBoxScreen.class);
		with(14);
		says(43, 0, 0);
		back(DialScreen.class);
		isSaved(43, "oldFuse", true);
	}

	// The bolt at 78 tightened, then the gloves (14) on the old fuse: m2, achievement 12.
	@Test
	void glovesOnFuse() {
		// Item 26 is given first because the bolt at 78 takes it before the spanner 16 tightens
		// it.
		give(26);
		goTo(78, BoltScreen.class);
		with(26);
		tapRegion(78, 0);
		with(16);
		tapRegion(78, 0);
		// The achievement must still be missing before the fuse, so that it is proved to come from
		// the gloves.
		assertFalse(achieved(12));
		toFuseBoxSwitchOff();
		with(14);
		says(43, 0, 2);
		assertTrue(achieved(12));
		back(DialScreen.class);
		isSaved(43, "oldFuse", false);
		isSaved(43, "rubberGloveRemoval", true);
	}

	// The old fuse's other answers: another item m3; by hand m1 with no glove flag and no
	// achievement; then an empty socket m6, another item m8.
	@Test
	void oldFuseByHand() {
		toFuseBoxSwitchOff();
		with(12);
		says(43, 0, 3);
		with(-1);
		says(43, 0, 1);
		// Once the old fuse is out by hand, the same region is the empty socket, answering m6.
		says(43, 0, 6);
		with(12);
		says(43, 0, 8);
		back(DialScreen.class);
		isSaved(43, "rubberGloveRemoval", false);
		assertFalse(achieved(12));
	}

	// The new fuse 19 in the empty socket: m7, used up. Then, with the wall switch on and
	// 36's main power and switch 7 on, the plates show the powered texts t(6·(plate−1) + position).
	@Test
	void newFuseAndPower() {
		toFuseBoxSwitchOff();
		// Takes the old fuse out by hand so the socket is empty for item 19.
		says(43, 0, 1);
		with(19);
		says(43, 0, 7);
		waitGone(19);
		says(43, 0, 4);
		with(12);
		says(43, 0, 5);
		back(DialScreen.class);
		tapRegion(41, 8);
		// The wall switch is back on, but 36 is still off, so plate 1 keeps the unpowered 36 + 0 +
		// 1 = 37.
		says(41, 2, 37);
		goTo(36, Screen36.class);
		// Flap, then main power, then switch 7. With the new fuse in, switch 7 no longer trips
		// main as it does in trip.
		panel(0, 8, 15);
		back(Screen33.class);
		isSaved(36, "switch7On", true);
		goTo(41, DialScreen.class);
		// The dial was never turned here, so position 1 gives 0 + 1 = 1 for plate 1 and 30 + 1 =
		// 31 for plate 6 (r7).
		says(41, 2, 1);
		says(41, 7, 31);
	}

	// Holding the new fuse while the old one is still in swaps them in one touch: m24.
	@Test
	void fuseSwap() {
		toFuseBoxSwitchOff();
		with(19);
		says(43, 0, 24);
		waitGone(19);
		back(DialScreen.class);
		isSaved(43, "oldFuse", false);
		isSaved(43, "newFuse", true);
	}

	// The screwdriver 17 on both screws (m15, m16), the lid with an empty hand, the key 23 (m20).
	@Test
	void screwsBoxKey() {
		toFuseBoxSwitchOff();
		says(43, 1, 9);
		says(43, 2, 13);
		with(18);
		says(43, 2, 14);
		with(12);
		says(43, 2, 17);
		with(17);
		says(43, 2, 15);
		says(43, 2, 18);
		with(-1);
		says(43, 1, 10);
		with(17);
		says(43, 3, 16);
		// After m16 the hand is empty, as held() returns -1.
		assertEquals(-1, held());
		with(12);
		says(43, 1, 22);
		with(-1);
		tapRegion(43, 1);
		with(12);
		says(43, 5, 21);
		with(-1);
		says(43, 5, 20);
		assertTrue(owns(23));
		says(43, 5, 12);
		with(29);
		says(43, 10, 23);
		back(DialScreen.class);
		isSaved(43, "boxOpened", true);
		isSaved(43, "keyCollected", true);
	}

	// The overlay 21 on the lock's r1: m8, used up; plates r2-r7 then show m1-m6. Before:
	// r1 m0, another item m9 (on a dial m7, and the dial stays put).
	@Test
	void lockOverlay() {
		toBoxRoom();
		tapRegion(40, 4);
		// The first tap on r4 opens the cover; only the second one leads into 44.
		tapTo(40, 4, ComboLockScreen.class);
		says(44, 1, 0);
		says(44, 2, 0);
		with(12);
		says(44, 1, 9);
		// A dial tapped while an item is held does not turn, which the saved dial1 of 1 below
		// confirms.
		says(44, 8, 7);
		with(21);
		says(44, 1, 8);
		waitGone(21);
		says(44, 2, 1);
		says(44, 7, 6);
		tapRegion(44, 8);
		back(FuseBoxChestScreen.class);
		isSaved(44, "dialOverlayOn", true);
		// A single turn of dial 1 after the overlay. Comparing with an int requires the saved
		// value to be a boxed Integer.
		assertEquals(1, saved(44, "dial1"));
	}

	// Dials 4,2,2,1,0,5 open the chest and lead to 45. Dial 1 takes ten turns (it wraps
	// after 5), and the dials are kept when the player steps out half way.
	@Test
	void lockSolved() {
		toBoxRoom();
		tapRegion(40, 4);
		tapTo(40, 4, ComboLockScreen.class);
		// Regions 8-13 are dials 1-6 with positions 0-5, so dial 1 needs 10 turns: 10 mod 6 = 4.
		int[] turns = {10, 2, 2, 1, 0, 5};
		for (int d = 0; d < 6; d++) {
			// Stepping out after dial 3 checks that the first three dials keep their positions.
			if (d == 3) {
				back(FuseBoxChestScreen.class);
				tapTo(40, 4, ComboLockScreen.class);
			}
			for (int k = 0; k < turns[d]; k++) tapRegion(44, 8 + d);
		}
		// The chest opens and moves to 45 without any further tap.
		waitForScreen(ItemCollectionScreen.class);
		isSaved(44, "chestOpen", true);
		back(FuseBoxChestScreen.class);
		tapTo(40, 4, ItemCollectionScreen.class);
		back(FuseBoxChestScreen.class);
		tapTo(40, 2, ItemCollectionScreen.class);
	}

	// The lock's dial positions (whole numbers) and the panel's switches come back after a relaunch.
	@Test
	void lockAndPanelKeptAcrossRelaunch() {
		goTo(44, ComboLockScreen.class);
		// Dial 1 is at 2 before the relaunch, so only 2 more turns reach 4 afterwards.
		tapRegion(44, 8);
		tapRegion(44, 8);
		goTo(36, Screen36.class);
		panel(0, 11);
		goTo(33, Screen33.class);
		restart();
		isSaved(36, "switch3On", true);
		goTo(44, ComboLockScreen.class);
		int[] turns = {2, 2, 2, 1, 0, 5};
		for (int d = 0; d < 6; d++)
			for (int k = 0; k < turns[d]; k++) tapRegion(44, 8 + d);
		waitForScreen(ItemCollectionScreen.class);
	}

	// The open chest: achievement 9 on entry; dragonfly 10 (m2), screwdriver 17 (m3),
	// spanner 16 (m4); then r6 m8. Holding an item: m5/m6/m7 and nothing taken.
	@Test
	void chestTools() {
		// Entering 45 directly is enough to award achievement 9.
		goTo(45, ItemCollectionScreen.class);
		assertTrue(achieved(9));
		says(45, 0, 0);
		with(12);
		says(45, 3, 5);
		says(45, 4, 6);
		says(45, 5, 7);
		// None of the three tools is taken while another item is held.
		assertFalse(owns(10) || owns(16) || owns(17));
		with(-1);
		says(45, 3, 2);
		says(45, 4, 3);
		says(45, 5, 4);
		says(45, 6, 8);
		assertTrue(owns(10) && owns(16) && owns(17));
		back(FuseBoxChestScreen.class);
		isSaved(45, "spannerCollected", true);
	}
}
