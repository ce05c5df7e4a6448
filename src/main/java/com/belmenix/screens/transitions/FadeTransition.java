/*
 * Draws one cross-fade frame from two frame-buffer textures. The outgoing frame is drawn opaque,
 * and the incoming frame is drawn over it with alpha equal to the progress. The caller owns both
 * textures and supplies the progress each frame.
 */
package com.belmenix.screens.transitions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Cross-fades from the outgoing screen's frame to the incoming one. WhatLiesUndergroundGame reads
 * getProgress() as the length of the transition in seconds and passes draw() the progress from 0
 * to 1.
 */
public class FadeTransition implements Transition {

	/**
	 * Length of the fade in seconds, handed back through getProgress().
	 */
	private final float duration;

	public FadeTransition(float duration) {
		this.duration = duration;
	}

	@Override
	public void draw(SpriteBatch batch, Texture current, Texture next, float progress, WhatLiesUndergroundGame game) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// apply(true) centres the camera, so the full-view quads line up with the world origin.
		game.gameViewport.apply(true);
		batch.setProjectionMatrix(game.gameViewport.getCamera().combined);
		batch.begin();
		// Frame buffer textures are upside down, so both are drawn flipped.
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(current, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT, 0, 0, current.getWidth(), current.getHeight(), false, true);
		// Example: at progress 0.25, the next frame covers the old one at a quarter of its
		// opacity. At 1 only the new frame shows.
		batch.setColor(1f, 1f, 1f, progress);
		batch.draw(next, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT, 0, 0, next.getWidth(), next.getHeight(), false, true);
		// The batch is shared with the game, so its colour is reset before end().
		batch.setColor(1f, 1f, 1f, 1f);
		batch.end();
	}

	@Override
	public float getProgress() {
		return duration;
	}
}
