package com.belmenix.screens.transitions;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Implementations blend two rendered frames. Callers poll getProgress, which runs from 0 to 1, to
 * know when the blend is finished.
 */
public interface Transition {
    /**
     * Basically takes 2 textures and draw an amount of one and the other depending on the
     * implementation.
     */
    void draw(SpriteBatch batch, Texture fbo1, Texture fbo2, float delta, WhatLiesUndergroundGame game);

    /**
     * Some extra flexibility on how you manage the transitioning process.
     *
     * @return current progress, should always be within 0-1 unless something went wrong.
     */
    float getProgress();
}
