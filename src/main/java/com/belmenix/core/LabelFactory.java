/*
 * Builds scene2d Labels for the game, lazily loading four bitmap fonts into fields of the game
 * object and wrapping the chosen font in a new LabelStyle. Each create method sets colour,
 * alignment, wrapping and bounds, then places the label. One variant flips a rectangle measured
 * from the top into the y-up view. The dsFont variants load their font on demand, while the light
 * and gradient variants rely on fonts loaded earlier through DialogueLabels.init.
 */
package com.belmenix.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class LabelFactory {
	public static final String TAG = LabelFactory.class.getName();
	/**
	 * All members are static, so this instance is not needed to reach them; the private
	 * constructor stops others being made.
	 */
	public static LabelFactory instance = new LabelFactory();
	/**
	 * Shared by every create method and replaced on each call, so it only ever holds the style of
	 * the most recently built label.
	 */
	private static LabelStyle labelStyle;
	
	private LabelFactory() {
	}

	/**
	 * Loads the label fonts once; later calls keep the fonts already loaded.
	 */
	public static class DialogueLabels {

		/**
		 * Loads the outline, ds, light and gradient fonts in that order; each loader skips a font
		 * already set on the game.
		 */
		public static void init(WhatLiesUndergroundGame game) {
			loadOutlineFont(game);
			loadDsFont(game);
			loadLightFont(game);
			loadGradientFont(game);
		}

		public static void initialise(WhatLiesUndergroundGame game) {
			init(game);
		}
	}
	
	public static void loadOutlineFont (WhatLiesUndergroundGame game) {
		if (game.outlineFont == null) {
			game.outlineFont = new BitmapFont(Gdx.files.internal ("fonts/cambo-64-outline.fnt"));
			// A scale of 1.0 keeps glyphs at the size defined in the .fnt file.
			game.outlineFont.getData ().setScale(1.0f, 1.0f);
		}	
	}
	
	public static void loadGradientFont (WhatLiesUndergroundGame game) {
		if (game.gradientFont == null) {
			game.gradientFont = new BitmapFont(Gdx.files.internal ("fonts/cambo96gradient.fnt"));
			game.gradientFont.getData ().setScale(1.0f, 1.0f);
		}	
	}
	
	public static void loadDsFont (WhatLiesUndergroundGame game) {
		if (game.dsFont == null) {
			game.dsFont = new BitmapFont(Gdx.files.internal ("fonts/agsmed60ds.fnt"));
			game.dsFont.getData ().setScale(1.0f, 1.0f);
		}	
	}
	
	public static void loadLightFont (WhatLiesUndergroundGame game) {
		if (game.lightFont == null) {
			game.lightFont = new BitmapFont(Gdx.files.internal ("fonts/alagreyasanslight72.fnt"));
			game.lightFont.getData ().setScale(1.0f, 1.0f);
		}	
	}
	
	public static Label createLabel (Color color, WhatLiesUndergroundGame game, String text, Rectangle labelspot, float x, float y) {
		// Makes sure dsFont is non-null before the style is built, so this works even if init was
		// never called.
		loadDsFont(game);
        labelStyle = new LabelStyle (game.dsFont, color);
        Label label = new Label (text, labelStyle);
        label.setAlignment (Align.center);
        label.setWrap (true);
        label.setBounds (labelspot.x, labelspot.y, labelspot.width, labelspot.height);
        // setPosition overrides the x and y just set by setBounds, so only the rectangle's width
        // and height survive and the label lands at (x, y).
        label.setPosition (x, y);
        return label;
	}
	
	public static Label createScaledLabel (Color color, WhatLiesUndergroundGame game, String text, Rectangle labelspot, float x, float y, int alignment, float fontScale) {
		loadDsFont(game);
        labelStyle = new LabelStyle (game.dsFont, color);
        Label label = new Label (text, labelStyle);
        label.setFontScale(fontScale);
        label.setAlignment (alignment);
        label.setWrap (true);
        label.setBounds (labelspot.x, labelspot.y, labelspot.width, labelspot.height);
        label.setPosition (x, y);
        return label;
	}
	
	public static Label createFlippedLabel (Color color, WhatLiesUndergroundGame game, String text, Rectangle labelspot, int alignment, float fontScale) {
		loadDsFont(game);
        labelStyle = new LabelStyle (game.dsFont, color);
        Label label = new Label (text, labelStyle);
        label.setFontScale(fontScale);
        label.setAlignment (alignment);
        label.setWrap (true);
        // flip y within the 1200 pixel high game screen
        label.setBounds (labelspot.x, ((game.VIEW_HEIGHT - labelspot.y) - labelspot.height), labelspot.width, labelspot.height);
        label.setPosition (labelspot.x, ((game.VIEW_HEIGHT - labelspot.y) - labelspot.height));
        return label;
	}
	
	public static Label createStyledLabel (Color color, WhatLiesUndergroundGame game, String text, Rectangle labelspot, float x, float y, int alignment, float fontScale, float style) {
		// Does not load fonts, so lightFont and gradientFont must already be loaded or the style
		// gets a null font. Exactly 0 picks lightFont; 1 and every other value pick gradientFont,
		// so 0.5 gets gradientFont.
		if (style == 0) {
			labelStyle = new LabelStyle (game.lightFont, color);
		} else if (style == 1) {
			labelStyle = new LabelStyle (game.gradientFont, color);
		} else {
			labelStyle = new LabelStyle (game.gradientFont, color);
		}
		
        Label label = new Label (text, labelStyle);
        label.setFontScale(fontScale);
        label.setAlignment (alignment);
        label.setWrap (true);
        label.setBounds (labelspot.x, labelspot.y, labelspot.width, labelspot.height);
        label.setPosition (x, y);
        return label;
	}
	
	public static Label createFontStyledLabel (Color color, WhatLiesUndergroundGame game, String text, Rectangle labelspot, float x, float y, int alignment, float fontScale, float fontStyle) {
		// Same font choice as createStyledLabel: exactly 0 gives lightFont, everything else
		// gradientFont, with no font loading done here.
		if (fontStyle == 0) {
			labelStyle = new LabelStyle (game.lightFont, color);
		} else if (fontStyle == 1) {
			labelStyle = new LabelStyle (game.gradientFont, color);
		} else {
			labelStyle = new LabelStyle (game.gradientFont, color);
		}
		
        Label label = new Label (text, labelStyle);
        label.setFontScale(fontScale);
        label.setAlignment (alignment);
        label.setWrap (true);
        label.setBounds (labelspot.x, labelspot.y, labelspot.width, labelspot.height);
        label.setPosition (x, y);
        return label;
	}

}
