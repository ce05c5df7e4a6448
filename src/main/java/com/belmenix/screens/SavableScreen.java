/*
 * A Screen that can save its state and reactivate its input.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Screen;

public interface SavableScreen extends Screen {

	void saveState();
	
	void activateInput();
}
