/*
 * Runs one real game on a background thread and lets JUnit code reach it only through the render
 * thread. onGl posts a call and blocks on its result. Every tap, query and wait is built on it, so
 * game state is never read while a frame renders. Input goes to the processor the current screen
 * installed, converted from world or stage coordinates into window pixels. The static game and
 * thread fields are shared by all tests until stop() or restart().
 */
package com.belmenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.desktop.DesktopLauncher;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.platform.DesktopPlatformServices;
import com.belmenix.screens.MenuScreen;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Starts the real game through the launcher's configuration in an LWJGL3 window and drives it as
 * a player does: taps go to the input processor the screen installed, at the window point of a
 * region or a HUD button. One game runs for all tests; restart() starts a new one on the same
 * save folder.
 */
public final class GameHarness {

	/**
	 * Null before the first launch and after stop(); replaced on every launch attempt.
	 */
	public static WhatLiesUndergroundGame game;
	/**
	 * The render thread; onGl compares against it to avoid posting to itself.
	 */
	private static Thread thread;
	/**
	 * The 20 s limit used for launch, joins, render-thread calls and waits.
	 */
	private static final long TIMEOUT = 20000;

	private GameHarness() {
	}

	/** Starts the game once, on an empty save folder, and waits for the main menu. */
	public static WhatLiesUndergroundGame game() {
		// Saves are deleted only before the very first start, so later tests keep what earlier
		// ones saved unless they start a new game.
		if (game == null) {
			deleteSaves();
			launch();
		}
		return game;
	}

	/** Ends the running game and starts a new one on the saves it left. */
	public static WhatLiesUndergroundGame restart() {
		stop();
		launch();
		return game;
	}

	public static void stop() {
		if (game == null) return;
		final WhatLiesUndergroundGame old = game;
		// Exit is posted rather than called, so it runs on the render thread.
		Gdx.app.postRunnable(() -> Gdx.app.exit());
		try {
			thread.join(TIMEOUT);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Clears the field only if no other launch replaced the game while this one was stopping.
		if (game == old) game = null;
		// Until the next game sets it, nothing may post to the app that ended.
		Gdx.app = null;
	}

	public static void deleteSaves() {
		// The path is relative to the working directory the tests run in.
		delete(new File("data"));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		// Children are deleted first, because File.delete fails on a directory that still has
		// entries. listFiles returns null for a plain file or a missing path.
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}

	private static void launch() {
		// A busy display can refuse a new window now and then; the window is asked for again.
		for (int attempt = 1; ; attempt++) {
			// A new game object is made for each attempt, so a failed window leaves no
			// half-started game behind.
			final WhatLiesUndergroundGame g = new WhatLiesUndergroundGame(new DesktopPlatformServices());
			game = g;
			thread = new Thread(() -> new Lwjgl3Application(g, DesktopLauncher.config()), "game");
			// A daemon thread cannot keep the JVM alive once the tests end.
			thread.setDaemon(true);
			thread.start();
			long end = System.currentTimeMillis() + TIMEOUT;
			while (g.currentScreen == null && thread.isAlive() && System.currentTimeMillis() < end) sleep(50);
			// A live thread means the window opened. After three failed attempts, the loop stops
			// anyway and the menu wait below reports the timeout.
			if (thread.isAlive() || attempt == 3) break;
			// Drops the dead application, so no later post goes to it.
			Gdx.app = null;
			sleep(1000);
		}
		// The lambda captures this game, not the static field, which a later restart could change.
		final WhatLiesUndergroundGame started = game;
		waitFor("the main menu", () -> started.currentScreen instanceof MenuScreen);
	}

	/** Runs the call on the render thread and returns its result. */
	public static <T> T onGl(Callable<T> call) {
		// Posting from the render thread and then waiting would block the very thread that must
		// run the call, so the call runs in place.
		if (Thread.currentThread() == thread) {
			try {
				return call.call();
			} catch (Exception e) {
				throw new AssertionError("render-thread call failed", e);
			}
		}
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				// Any exception is carried back through the future and rethrown as an
				// AssertionError, so it fails the calling test.
				result.complete(call.call());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		try {
			return result.get(TIMEOUT, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			throw new AssertionError("render-thread call failed", e);
		}
	}

	public static void run(Runnable r) {
		onGl(() -> {
			r.run();
			return null;
		});
	}

	/** Waits until the condition, read on the render thread, holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			// Skips the check while no game or application exists, for example between stop() and
			// the next launch.
			if (game != null && Gdx.app != null && onGl(() -> condition.getAsBoolean())) return;
			sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the given screen class is shown and has taken input. */
	public static void waitForScreen(Class<?> screen) {
		// A non-null input processor shows the screen has installed its input. The two extra
		// frames then let it finish drawing.
		waitFor(screen.getSimpleName(), () -> screen.isInstance(game.currentScreen) && Gdx.input.getInputProcessor() != null);
		frames(2);
	}

	/** Lets the given number of frames render. */
	public static void frames(int n) {
		// Each run waits for its empty call before posting the next, so n calls need at least n
		// passes of the render loop.
		for (int i = 0; i < n; i++) run(() -> { });
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Taps the centre of a rectangle given as in the region files (y from the top of 1200). */
	public static void tap(Rectangle r) {
		// Example: a rectangle (100, 200, 50, 40) is tapped at world (125, 1200 - 200 - 20) =
		// (125, 980).
		tapWorld(r.x + r.width / 2f, 1200f - r.y - r.height / 2f);
	}

	/** Taps touch region i of screen n, as loaded from that screen's region file. */
	public static void tapRegion(int screen, int i) {
		tap(onGl(() -> game.screenHelper.loadRegions(screen).get(i)));
	}

	/** Taps a point of the 1920x1200 game world (y from the bottom). */
	public static void tapWorld(float x, float y) {
		run(() -> {
			// With an identity transform, this gives window pixels with y from the top, as input
			// processors expect.
			Vector2 p = game.gameViewport.toScreenCoordinates(new Vector2(x, y), new Matrix4());
			touch((int) p.x, (int) p.y);
		});
	}

	/** Taps the centre of a HUD actor on the game's stage. */
	public static void tapActor(Actor a) {
		run(() -> {
			Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2f, a.getHeight() / 2f));
			// Goes through the HUD stage's own viewport, which can differ from the game viewport.
			game.stage.stageToScreenCoordinates(p);
			touch((int) p.x, (int) p.y);
		});
	}

	/** Drags from one point of the game world (y from the bottom) to another in steps. */
	public static void dragWorld(float x0, float y0, float x1, float y1, int steps) {
		run(() -> {
			Vector2 a = game.gameViewport.toScreenCoordinates(new Vector2(x0, y0), new Matrix4());
			// Down, each drag step and up are separate render-thread calls, so the screen may see
			// them across several frames.
			Gdx.input.getInputProcessor().touchDown((int) a.x, (int) a.y, 0, Buttons.LEFT);
		});
		for (int i = 1; i <= steps; i++) {
			// Example: four steps from x 0 to x 100 drag through 25, 50, 75 and 100, then release
			// at 100.
			final float t = i / (float) steps;
			run(() -> {
				Vector2 p = game.gameViewport.toScreenCoordinates(new Vector2(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t), new Matrix4());
				Gdx.input.getInputProcessor().touchDragged((int) p.x, (int) p.y, 0);
			});
		}
		run(() -> {
			Vector2 b = game.gameViewport.toScreenCoordinates(new Vector2(x1, y1), new Matrix4());
			Gdx.input.getInputProcessor().touchUp((int) b.x, (int) b.y, 0, Buttons.LEFT);
		});
	}

	/** Taps polygon i of polygon file n at its centre (polygon files use the region-file y). */
	public static void tapPolygon(int file, int i) {
		float[] c = onGl(() -> {
			// Taps the centre of the polygon's bounding box, which for an oddly shaped polygon can
			// lie outside the polygon itself.
			com.badlogic.gdx.math.Rectangle b = game.screenHelper.loadPolygons(file).get(i).getBoundingRectangle();
			return new float[] {b.x + b.width / 2f, b.y + b.height / 2f};
		});
		tapWorld(c[0], 1200f - c[1]);
	}

	private static void touch(int x, int y) {
		InputProcessor in = Gdx.input.getInputProcessor();
		// fail() throws, so a missing processor ends the test before any touch.
		if (in == null) fail("no input processor");
		// Down and up at the same point, with pointer 0 and the left button, inside one
		// render-thread call.
		in.touchDown(x, y, 0, Buttons.LEFT);
		in.touchUp(x, y, 0, Buttons.LEFT);
	}

	/** Launches a screen the way the game's own exits do. */
	public static void goTo(int screen, Class<?> type) {
		// Runs on the render thread, as the game's own exits do, and then waits for the new
		// screen's class.
		run(() -> game.screenHelper.launchScreen(game, screen));
		waitForScreen(type);
	}

	/** Starts over as the new-game confirmation does: fresh state, inventory refilled. */
	public static void newGame() {
		// Makes sure a game exists; on the first call this also empties the save folder.
		game();
		run(() -> {
			game.gameState.setItemCurrentlyHeld(game, -1);
			game.inventoryScreen.reloadItems();
			game.gameState.init();
			game.inventoryScreen.populateItems();
			game.soundSettings.resetDefaults();
		});
	}

	/** The text the message label shows. */
	public static String message() {
		return onGl(() -> game.messageLabel.getText().toString());
	}

	/** Gives the player an item, as picking it up on its screen does. */
	public static void give(int item) {
		run(() -> game.inventoryScreen.addItem(item));
	}

	/** Selects an owned item in the inventory, so it is the item held. */
	public static void hold(int item) {
		run(() -> {
			game.inventoryScreen.selectItem(item);
			game.screenHelper.updateInventoryIcon(game);
		});
	}

	public static int screenNumber() {
		return onGl(() -> game.gameState.getScreenNumber());
	}

	public static boolean achieved(int i) {
		return onGl(() -> game.achievementManager.isAchieved(i));
	}

	public static int held() {
		return onGl(() -> game.gameState.getItemCurrentlyHeld());
	}

	public static boolean owns(int item) {
		return onGl(() -> game.gameState.playerInventory.get(item) == 1);
	}

	/** The placeholder text of line i of a screen's dialogue. */
	public static String line(int screen, int i) {
		return "Screen " + screen + ", line " + i + ".";
	}

	/** Checks that the message label shows line i of the screen's dialogue. */
	public static void see(int screen, int i) {
		assertEquals(line(screen, i), message());
	}

	/** Taps region i of the screen and checks the line the label then shows. */
	public static void says(int screen, int i, int l) {
		tapRegion(screen, i);
		// The assertion message names the screen and region, so a failure shows which tap went
		// wrong.
		assertEquals(line(screen, l), message(), "screen " + screen + " r" + i);
	}

	/** Taps region i of the screen and waits for the screen it leads to. */
	public static void tapTo(int screen, int i, Class<?> next) {
		tapRegion(screen, i);
		waitForScreen(next);
	}

	/** Taps the HUD back button and waits for the screen it leads to. */
	public static void back(Class<?> next) {
		tapActor(game.backButton);
		waitForScreen(next);
	}

	/** Holds the item (given first, as from an earlier room), or empties the hand for -1. */
	public static void with(int item) {
		// A negative item empties the hand without giving anything.
		if (item < 0) run(() -> game.inventoryScreen.clearHeldItem());
		else {
			give(item);
			hold(item);
		}
	}

	/** Waits until the item has been used up. */
	public static void waitGone(int item) {
		// Polls on the render thread until the inventory count reaches 0.
		waitFor("item " + item + " used up", () -> game.gameState.playerInventory.get(item) == 0);
	}

	/** A flag in a screen's saved state, as the screens read it from each other. */
	public static boolean flag(int screen, String key) {
		return onGl(() -> {
			ScreenState s = ScreenStateStore.findState(game, screen);
			// A screen with no saved state reads as false.
			return s != null && ScreenStateStore.getBoolean(s, key);
		});
	}
}
