package com.belmenix.menus;

import static com.belmenix.GameHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.belmenix.screens.MenuScreen;

class StartUpTest {

	@Test
	void startsOnTheMainMenu() {
		game();
		assertTrue(onGl(() -> game.currentScreen instanceof MenuScreen));
		assertEquals(76, (int) onGl(() -> game.gameState.getScreenNumber()));
	}
}
