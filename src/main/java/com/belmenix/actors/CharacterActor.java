/*
 * Wraps one optional texture in a scene2d actor. The constructor loads the texture only if the
 * file exists and sizes the actor to it. draw() tints it with the actor colour times the parent
 * alpha. dispose() frees it.
 */
package com.belmenix.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

/**
 * A named picture in the scrolling credits. It loads its own image, characters/<name>.png, and
 * takes the image's size; with no such file it draws nothing.
 */
public class CharacterActor extends Actor implements Disposable {

	private Texture texture;

	public CharacterActor(String name, float x, float y) {
		FileHandle file = Gdx.files.internal("characters/" + name + ".png");
		if (file.exists()) {
			texture = new Texture(file);
			setSize(texture.getWidth(), texture.getHeight());
		}
		setPosition(x, y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// A missing file leaves texture null and the size at zero, so every frame returns here.
		if (texture == null) return;
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(texture, getX(), getY(), getWidth(), getHeight());
		// Resets the tint so the next sprites in the same batch are not faded or coloured by this
		// actor.
		batch.setColor(Color.WHITE);
	}

	@Override
	public void dispose() {
		if (texture != null) {
			texture.dispose();
			// Nulling the field makes a second dispose() do nothing and stops draw() from using a
			// freed texture.
			texture = null;
		}
	}
}
