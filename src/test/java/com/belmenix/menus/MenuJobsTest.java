/*
 * Drives the running game through its harness to check the start-up path, the main menu with and
 * without a saved game, the audio, instructions, achievements and credits screens, the achievement
 * popup and the language fallback. The screens keep their actors in private fields, so the helpers
 * read them by reflection on whatever screen is current, always on the render thread. The gl
 * helper runs a callable directly on the thread named "game" and sends it through onGl from any
 * other thread. Most tests build state with menu or startedGame, tap actors or numbered regions,
 * then wait for the next screen class before reading fields.
 */
package com.belmenix.menus;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Base64Coder;
import com.belmenix.dialogue.Dialogue;
import com.belmenix.screens.EnvelopeScreen;
import com.belmenix.screens.InstructionsScreen;
import com.belmenix.screens.InstructionsScreen2;
import com.belmenix.screens.InstructionsScreen3;
import com.belmenix.screens.IntroScreen2;
import com.belmenix.screens.ItemCollectionScreen;
import com.belmenix.screens.MenuScreen;
import com.belmenix.screens.Screen000;
import com.belmenix.screens.SoundScreen;
import com.belmenix.screens.StoryScreen;

/** The start-up, the main menu and the meta screens 804-809, the achievement popup and the language. */
class MenuJobsTest {

	/** Settings files outlive a test: put back the defaults and English for the tests that follow. */
	@AfterEach
	void restoreSettings() {
		// Deleting the file makes the next launch fall back to the default language, so a language
		// written by a test, such as the one in textFallsBackToEnglishForTheChosenLanguage, does
		// not reach later tests.
		Gdx.files.local("data/languagesettings.lan").delete();
		// The reset comes before saveAudioSettings, so the audio file on disk holds the defaults
		// that a later relaunch reads back.
		run(() -> {
			game.languageSettings.resetLanguage();
			game.soundSettings.resetDefaults();
			game.saveManager.saveAudioSettings(game);
		});
	}

	// ---- helpers: the meta screens keep their actors in private fields, read here by name ----

	/** Runs the call on the render thread, directly when already there (inside waitFor). */
	private static <T> T gl(Callable<T> call) {
		// The check goes only by the thread name; any other thread, such as the JUnit thread, is
		// routed through onGl.
		if (!"game".equals(Thread.currentThread().getName())) return onGl(call);
		try {
			return call.call();
		} catch (Exception e) {
			// Checked exceptions, for example NoSuchFieldException from a mistyped field name, are
			// wrapped so the test fails with an AssertionError and callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/**
	 * The cast to T is unchecked, so a field of the wrong type fails only where the caller uses
	 * the value, with a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) {
		return gl(() -> {
			// getDeclaredField searches only the object's own class, not its superclasses, so a
			// field declared in a parent class of the screen is not found.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		});
	}

	private static <T> T get(String name) {
		// The screen is read at call time; callers must wait for a screen change first, as
		// tapButton does, or they read the old screen's fields.
		return get(gl(() -> game.currentScreen), name);
	}

	/** The text a label or button of the current screen shows. */
	private static String text(String name) {
		Object a = get(name);
		// Only TextButton and Label are handled; any other actor type throws ClassCastException.
		return gl(() -> (a instanceof TextButton ? ((TextButton) a).getText() : ((Label) a).getText()).toString());
	}

	/** Line i of dialogue file n, as the game picks it in the current language. */
	private static String line(int n, int i) {
		// Expected text comes from the same dialogue loader the screens use, so assertions follow
		// the chosen language instead of fixed strings.
		return onGl(() -> game.screenHelper.loadDialogue(game, n).getLine(game, i));
	}

	private static boolean onStage(String button) {
		Actor a = get(button);
		// A button can exist as a field without being added to the stage; a null stage means it is
		// not shown.
		return gl(() -> a.getStage() != null);
	}

	private static boolean flag(String name) {
		// Unboxing a null field value would throw NullPointerException.
		return MenuJobsTest.<Boolean>get(name);
	}

	/**
	 * A new app on the saves the last one left. The pause lets Xvfb finish the reset it makes when
	 * its last client (the old window) goes; a window opened during that reset fails GLFW's init.
	 */
	private static void relaunch() {
		stop();
		sleep(1000);
		restart();
	}

	private static float alpha(String name) {
		Actor a = get(name);
		return gl(() -> a.getColor().a);
	}

	private static void tapButton(String button, Class<?> next) {
		// The button is looked up on the current screen before the tap, then the wait fails the
		// test unless the given screen class takes over.
		tapActor(get(button));
		waitForScreen(next);
	}

	/** A fresh game on the main menu. */
	private static void menu() {
		newGame();
		goTo(800, MenuScreen.class);
	}

	/** A fresh game started from the menu (the intro is showing), owning item 3 from an earlier room. */
	private static void startedGame() {
		menu();
		tapButton("startGameButton", IntroScreen2.class);
		// Item 3 is given after the game starts, so later tests can tell a kept game (owns 3) from
		// a reset one.
		give(3);
	}

	/** Moves a slider of the sound screen to a value by dragging its knob. */
	private static void slide(String slider, int value) {
		Slider s = get(slider);
		float[] p = onGl(() -> {
			// The knob centre moves over the track width minus the knob width, so value maps
			// linearly from k/2 to width minus k/2; with x 0, width 300 and knob 20, value 35
			// gives 10 + 0.35 × 280 = 108.
			float k = s.getStyle().knob.getMinWidth();
			return new float[] {s.getX() + k / 2f + value / 100f * (s.getWidth() - k), s.getY() + s.getHeight() / 2f};
		});
		// Start and end are the same point, so the knob is pressed at its target position rather
		// than moved along the track.
		dragWorld(p[0], p[1], p[0], p[1], 2);
	}

	/** Runs the current screen's timeline quickly (0.1 s steps) until the seconds pass or it hands over. */
	private static void fastForward(float seconds) {
		// The screen is captured once, so frames stop being faked as soon as another screen takes
		// over and the new screen is never advanced here.
		Object screen = onGl(() -> game.currentScreen);
		// Each pass renders ten 0.1 s frames, and the loop runs once per whole or partial second:
		// fastForward(2.5) passes s = 0, 1, 2 and fakes 3 s.
		for (int s = 0; s < seconds; s++) {
			run(() -> {
				// Frames are skipped while the input processor is null, so the time actually
				// advanced can be less than requested.
				for (int i = 0; i < 10; i++)
					if (game.currentScreen == screen && Gdx.input.getInputProcessor() != null) game.currentScreen.render(0.1f);
			});
		}
	}

	private static float popupY() {
		return gl(() -> game.achievementPopup.getY());
	}

	// ---- start-up and main menu ----

	@Test
	void launchGoesThroughTheSplashToTheMenu() {
		// Same stop and pause as relaunch, but game() starts the app on an empty save folder
		// instead of the previous saves.
		stop();
		sleep(1000);
		game(); // a new app on an empty save folder
		assertTrue(onGl(() -> game.currentScreen instanceof MenuScreen));
		assertEquals(76, screenNumber());
		// With no save there is nothing to load, so the flag stays false.
		assertFalse(onGl(() -> game.loadedFromFile));
		waitFor("the menu music fade to end", () -> !game.audioManager.fadeInActive && game.audioManager.musicState == 0);
	}

	@Test
	void menuWithoutASaveOffersStartGame() {
		menu();
		assertTrue(onStage("startGameButton"));
		assertFalse(onStage("continueGameButton"));
		assertFalse(onStage("startNewGameButton"));
		for (String b : new String[] {"audioOptionsButton", "instructionsButton", "creditsButton", "achievementsButton"})
			assertTrue(onStage(b), b);
		// Exact alpha 1 is awaited, so the check passes only once the fade-in has fully finished.
		waitFor("the buttons to fade in", () -> alpha("achievementsButton") == 1f && alpha("startGameButton") == 1f);
	}

	// The layout follows gameState.gameStarted, which the save keeps.
	@Test
	void menuWithASaveOffersContinueAndStartNew() {
		startedGame();
		goTo(800, MenuScreen.class);
		assertTrue(onStage("continueGameButton"));
		assertTrue(onStage("startNewGameButton"));
		assertFalse(onStage("startGameButton"));
		// With a save the instructions button sits at y 370; this pins the layout change caused by
		// the extra button.
		assertEquals(370f, onGl(() -> MenuJobsTest.<Actor>get("instructionsButton").getY()));
	}

	@Test
	void startGamePlaysTheIntroThenTheEnvelope() {
		startedGame();
		assertEquals(76, screenNumber());
		assertTrue(onGl(() -> game.gameState.gameStarted));
		// The tap lands mid-screen during the intro; five frames later the intro must still be
		// showing.
		tapWorld(960, 600); // taps are swallowed
		frames(5);
		assertTrue(onGl(() -> game.currentScreen instanceof IntroScreen2));
		// Together with the next fastForward this bounds the intro's length: still running after
		// 20 s, handed over to the envelope by 28 s.
		fastForward(20);
		assertTrue(onGl(() -> game.currentScreen instanceof IntroScreen2));
		fastForward(8);
		waitForScreen(EnvelopeScreen.class);
		assertEquals(77, screenNumber());
	}

	@Test
	void continueReturnsToTheSavedScreenAfterARelaunch() {
		startedGame();
		goTo(0, Screen000.class);
		relaunch();
		// After the relaunch the flag shows the saves were read, and continue must return both the
		// screen (0) and the inventory (item 3).
		assertTrue(onGl(() -> game.loadedFromFile));
		tapButton("continueGameButton", Screen000.class);
		assertEquals(0, screenNumber());
		assertTrue(owns(3));
	}

	@Test
	void startNewGameYesResetsAndPlaysTheIntro() {
		startedGame();
		goTo(0, Screen000.class);
		tapActor(game.menuButton);
		waitForScreen(MenuScreen.class);
		tapButton("startNewGameButton", InstructionsScreen3.class);
		assertEquals(line(809, 3), text("button3"));
		tapRegion(809, 3);
		waitForScreen(IntroScreen2.class);
		// A reset drops item 3, gives item 0, empties the hand and sets the visit count of screen
		// 0 to 0.
		assertFalse(owns(3));
		assertTrue(owns(0));
		assertEquals(-1, held());
		assertEquals(0, (int) onGl(() -> game.gameState.screenVisited.get(0)));
		assertEquals(76, screenNumber());
		goTo(800, MenuScreen.class);
		// The reset game still counts as started, so the menu keeps the continue layout.
		assertTrue(onStage("continueGameButton"));
	}

	@Test
	void startNewGameNoKeepsTheGame() {
		startedGame();
		goTo(800, MenuScreen.class);
		tapButton("startNewGameButton", InstructionsScreen3.class);
		tapRegion(809, 1); // neither Yes nor No
		frames(40);
		assertTrue(onGl(() -> game.currentScreen instanceof InstructionsScreen3));
		// Region 4 is the No answer: back to the menu with item 3 still owned.
		tapRegion(809, 4);
		waitForScreen(MenuScreen.class);
		assertTrue(owns(3));
		assertTrue(onStage("continueGameButton"));
	}

	// ---- audio settings (806) ----

	private static void soundScreen() {
		menu();
		tapButton("audioOptionsButton", SoundScreen.class);
	}

	@Test
	void sfxToggleHidesAndShowsTheReadout() {
		soundScreen();
		assertTrue(flag("sfxEnabled"));
		// Region 10 toggles SFX; the screen field and the stored soundOn setting must change
		// together.
		tapRegion(806, 10);
		assertFalse(flag("sfxEnabled"));
		assertFalse(onGl(() -> game.soundSettings.soundOn));
		tapRegion(806, 10);
		assertTrue(flag("sfxEnabled"));
		assertTrue(onGl(() -> game.soundSettings.soundOn));
		tapRegion(806, 10);
		tapActor(game.menuButton);
		waitForScreen(MenuScreen.class);
		// The SFX toggle was left off by the third tap, and a newly built screen must read that
		// off state back.
		tapButton("audioOptionsButton", SoundScreen.class); // the readout stays off on a revisit
		assertFalse(flag("sfxEnabled"));
	}

	@Test
	void musicToggleHidesTheReadoutAndStopsTheTestMusic() {
		soundScreen();
		// Region 13 starts test music and region 11 toggles music; turning music off also stops
		// the test music.
		tapRegion(806, 13);
		assertTrue(flag("musicTesting"));
		tapRegion(806, 11);
		assertFalse(flag("musicEnabled"));
		assertFalse(onGl(() -> game.soundSettings.musicOn));
		assertFalse(flag("musicTesting"));
		tapRegion(806, 13); // no test music while music is off
		assertFalse(flag("musicTesting"));
		tapRegion(806, 11);
		assertTrue(flag("musicEnabled"));
		assertTrue(onGl(() -> game.soundSettings.musicOn));
	}

	@Test
	void sliderReadoutShowsThreeDigits() {
		soundScreen();
		// Each case is {value, hundreds, tens, ones}: 35 shows 0, 3, 5; 7 shows 0, 0, 7; 100 shows
		// 1, 0, 0.
		int[][] cases = {{35, 0, 3, 5}, {7, 0, 0, 7}, {100, 1, 0, 0}};
		for (int[] c : cases) {
			slide("sfxSlider", c[0]);
			frames(2);
			assertEquals((float) c[0], onGl(() -> MenuJobsTest.<Slider>get("sfxSlider").getValue()));
			// assertSame checks identity: each digit field must point at the screen's shared
			// digitN actor, not a copy.
			assertSame(get("digit" + c[1]), get("sfxHundredsDigit"), "hundreds of " + c[0]);
			assertSame(get("digit" + c[2]), get("sfxTensDigit"), "tens of " + c[0]);
			assertSame(get("digit" + c[3]), get("sfxOnesDigit"), "ones of " + c[0]);
		}
		slide("musicSlider", 42);
		frames(2);
		assertSame(get("digit4"), get("musicTensDigit"));
		assertSame(get("digit2"), get("musicOnesDigit"));
	}

	@Test
	void testSoundUsesTheSliderVolumeOnlyWithSfxOn() {
		soundScreen();
		slide("sfxSlider", 35);
		frames(2);
		// Region 12 plays the test sound; the 35 set on the slider is stored as volume 0.35.
		tapRegion(806, 12);
		assertEquals(0.35f, onGl(() -> game.soundSettings.soundVolume), 1e-4);
		// With SFX off the slider moves to 80, yet the stored volume stays 0.35.
		tapRegion(806, 10); // SFX off
		slide("sfxSlider", 80);
		frames(2);
		tapRegion(806, 12);
		assertEquals(0.35f, onGl(() -> game.soundSettings.soundVolume), 1e-4);
	}

	@Test
	void testMusicStartsAndStopsAndFollowsTheSlider() {
		soundScreen();
		tapRegion(806, 13);
		assertTrue(flag("musicTesting"));
		slide("musicSlider", 20);
		frames(3);
		assertEquals(0.2f, onGl(() -> game.soundSettings.musicVolume), 1e-4);
		// Once test music is stopped, moving the slider to 60 leaves the stored music volume at
		// 0.2.
		tapRegion(806, 13);
		assertFalse(flag("musicTesting"));
		slide("musicSlider", 60);
		frames(3);
		assertEquals(0.2f, onGl(() -> game.soundSettings.musicVolume), 1e-4);
	}

	@Test
	void audioSettingsAreKeptAcrossARelaunch() {
		soundScreen();
		slide("sfxSlider", 40);
		tapRegion(806, 11); // music off
		frames(2);
		tapActor(game.menuButton);
		waitForScreen(MenuScreen.class);
		relaunch();
		tapButton("audioOptionsButton", SoundScreen.class);
		// The slider value 40 and the stored volume 0.4 both come back from the saved audio
		// settings after the relaunch.
		assertEquals(40f, onGl(() -> MenuJobsTest.<Slider>get("sfxSlider").getValue()));
		assertEquals(0.4f, onGl(() -> game.soundSettings.soundVolume), 1e-4);
		assertFalse(flag("musicEnabled"));
	}

	// ---- instructions (807) ----

	@Test
	void instructionPagesTurnWithTheArrows() {
		menu();
		tapButton("instructionsButton", InstructionsScreen2.class);
		assertEquals(line(807, 0), text("titleLabel"));
		assertEquals(line(807, 14), text("textLabel"));
		assertEquals(Touchable.disabled, onGl(() -> MenuJobsTest.<Actor>get("leftArrow").getTouchable()));
		tapRegion(807, 3);
		assertEquals(line(807, 15), text("textLabel"));
		tapRegion(807, 3); // arrows locked during the fade
		assertEquals(line(807, 15), text("textLabel"));
		waitFor("the arrows to unlock", () -> MenuJobsTest.<Actor>get("rightArrow").isTouchable());
		// Page-indicator alphas: the page-two marker fully shown, the page-one marker hidden.
		assertEquals(1f, alpha("pageTwoButtonA"));
		assertEquals(0f, alpha("pageOneButtonA"));
		tapRegion(807, 3);
		assertEquals(line(807, 16), text("textLabel"));
		waitFor("the left arrow to unlock", () -> MenuJobsTest.<Actor>get("leftArrow").isTouchable());
		assertEquals(0f, alpha("rightArrow"));
		tapRegion(807, 3); // no right arrow on the last page
		assertEquals(line(807, 16), text("textLabel"));
		tapRegion(807, 8);
		assertEquals(line(807, 15), text("textLabel"));
		tapActor(game.menuButton);
		waitForScreen(MenuScreen.class);
	}

	// ---- achievements gallery (808) and the popup ----

	@Test
	void galleryShowsUnlockedSlotsOnTwoPages() {
		newGame();
		goTo(45, ItemCollectionScreen.class); // the chest room unlocks achievement 9 on the first visit
		goTo(800, MenuScreen.class);
		tapButton("achievementsButton", InstructionsScreen.class);
		assertEquals(line(808, 4), text("pageLabel"));
		assertEquals(line(808, 1), text("buttonTwo"));
		assertEquals(1f, alpha("padlockSlot1"));
		tapRegion(808, 19);
		assertEquals(line(808, 5), text("pageLabel"));
		waitFor("page two", () -> alpha("colourItem") == 1f);
		assertEquals(line(808, 15), text("buttonTwo"));
		assertEquals(line(808, 1), text("buttonOne"));
		// On page two the alternate padlock slots are in use and the page-one slot is hidden.
		assertEquals(0f, alpha("padlockSlotAlt1"));
		assertEquals(1f, alpha("padlockSlotAlt0"));
		assertEquals(0f, alpha("padlockSlot1"));
		tapRegion(808, 20);
		waitFor("page one", () -> alpha("padlockSlot1") == 1f);
		assertEquals(line(808, 4), text("pageLabel"));
		assertEquals(line(808, 1), text("buttonTwo"));
		assertEquals(0f, alpha("colourItem"));
	}

	@Test
	void statusToggleFlipsTheHintsOption() {
		menu();
		tapButton("achievementsButton", InstructionsScreen.class);
		assertEquals(line(808, 2), text("statusLabel"));
		tapRegion(808, 17);
		assertEquals(line(808, 3), text("statusLabel"));
		assertFalse(onGl(() -> game.soundSettings.hintsEnabled));
		tapRegion(808, 17);
		assertEquals(line(808, 2), text("statusLabel"));
		assertTrue(onGl(() -> game.soundSettings.hintsEnabled));
		tapActor(game.menuButton);
		waitForScreen(MenuScreen.class);
	}

	@Test
	void firstUnlockSlidesThePopupOnce() {
		newGame();
		// The popup rests at y -250; the tolerance absorbs float drift from an earlier slide.
		assertEquals(-250f, popupY(), 0.01f); // an earlier slide may leave float rounding
		goTo(45, ItemCollectionScreen.class);
		assertTrue(achieved(9));
		// The popup rises to about 0, then must return to -250 with no actions left.
		waitFor("the popup to rise", () -> popupY() > -0.01f);
		waitFor("the popup to go back", () -> popupY() < -249.9f && !game.achievementPopup.hasActions());
		// Unlocking an achievement that is already unlocked must not start the popup again.
		run(() -> game.achievementManager.unlock(9)); // a repeat unlock
		frames(20);
		assertEquals(-250f, popupY(), 0.01f);
		assertFalse(onGl(() -> game.achievementPopup.hasActions()));
	}

	@Test
	void noPopupWithHintsOff() {
		menu();
		tapButton("achievementsButton", InstructionsScreen.class);
		// Region 17 turns hints off before the unlock, so the popup must stay at -250.
		tapRegion(808, 17);
		goTo(45, ItemCollectionScreen.class);
		assertTrue(achieved(9));
		frames(30);
		assertEquals(-250f, popupY(), 0.01f);
		assertFalse(onGl(() -> game.achievementPopup.hasActions()));
	}

	// ---- credits (804) ----

	@Test
	void creditsPlayTheirMusicAndEndOnTheMenu() {
		menu();
		waitFor("the menu's music fade", () -> !game.audioManager.fadeInActive);
		tapButton("creditsButton", StoryScreen.class);
		// Entering the credits must switch the current music to creditsMusicB with music state 1.
		assertSame(onGl(() -> game.audioManager.creditsMusicB), onGl(() -> game.audioManager.currentMusic));
		assertEquals(1, (int) onGl(() -> game.audioManager.musicState));
		// Bounds the credits' length: still running after 78 s, back on the menu by 80 s.
		fastForward(78);
		assertTrue(onGl(() -> game.currentScreen instanceof StoryScreen));
		fastForward(2);
		waitForScreen(MenuScreen.class);
	}

	@Test
	void tapPausesTheCreditsAndShowsTheMenuButton() {
		menu();
		waitFor("the menu's music fade", () -> !game.audioManager.fadeInActive);
		tapButton("creditsButton", StoryScreen.class);
		fastForward(10);
		// A tap pauses the credits: the menu button becomes touchable and the music state goes to
		// 2.
		tapWorld(960, 600);
		assertTrue(game.menuButton.isTouchable());
		assertEquals(2, (int) onGl(() -> game.audioManager.musicState));
		fastForward(100); // the timeline is frozen
		assertTrue(onGl(() -> game.currentScreen instanceof StoryScreen));
		// A second tap resumes (music state 1, menu button untouchable); a third pauses again so
		// the menu button can be tapped.
		tapWorld(960, 600);
		assertFalse(game.menuButton.isTouchable());
		assertEquals(1, (int) onGl(() -> game.audioManager.musicState));
		tapWorld(960, 600);
		tapActor(game.menuButton);
		waitForScreen(MenuScreen.class);
	}

	// ---- language ----

	@Test
	void textFallsBackToEnglishForTheChosenLanguage() {
		menu();
		String english = line(807, 0);
		// The language file holds Base64-encoded JSON; writing it directly chooses a language
		// before the relaunch reads it.
		Gdx.files.local("data/languagesettings.lan").writeString(Base64Coder.encodeString("{\"language\":\"francais\"}"), false);
		relaunch();
		assertEquals("francais", onGl(() -> game.languageSettings.language));
		tapButton("instructionsButton", InstructionsScreen2.class);
		// No lines are loaded for that language here, so the title falls back to the English line.
		assertEquals(english, text("titleLabel"));
		Dialogue d = onGl(() -> game.textTable);
		// Once French lines are present, getLine returns them instead of the English line.
		run(() -> d.frenchLines = Array.with("fr 0"));
		assertEquals("fr 0", onGl(() -> d.getLine(game, 0)));
	}
}
