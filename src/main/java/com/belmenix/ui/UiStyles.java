/*
 * Constants only, with no code. The rectangles use the top-down region-file y, and the positions
 * use the bottom-up stage y. Each menu position equals the bottom-left corner of the rectangle
 * with the same name. Example: instructionsBounds y 660 and height 110 give 1200 - 660 - 110 =
 * 430, which is instructionsPosition.y.
 */
package com.belmenix.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Shared colours, label rectangles and menu positions. Rectangles passed to ImageActor follow the
 * region-file convention (y from the top of the 1200 high view); positions are stage coordinates
 * (y from the bottom).
 */
public class UiStyles {

	// The bitmap fonts carry their own colours, so the label colour leaves them as they are.
	public static final Color labelColor = Color.WHITE;
	/**
	 * These names are aliases of the same white colour, so changing one of them leaves the others
	 * white.
	 */
	public static final Color labelFont = Color.WHITE;
	public static final Color labelStyle = Color.WHITE;
	public static final Color fontColor = Color.WHITE;
	public static final Color textColor = Color.WHITE;
	public static final Color LABEL_FONT = Color.WHITE;

	/**
	 * Sizes are in the 1920 by 1200 view; labelBounds keeps only a width and height.
	 */
	public static final Rectangle labelBounds = new Rectangle(0, 0, 1820, 100);
	public static final Rectangle textBoxBounds = new Rectangle(50, 950, 1820, 200);
	public static final Rectangle buttonBounds = new Rectangle(235, 0, 1450, 250);
	/**
	 * In stage coordinates the name label's bottom is 1200 - 1077 - 100 = 23.
	 */
	public static final Rectangle NAME_LABEL_STYLE = new Rectangle(150, 1077, 1620, 100);
	public static final Rectangle DESCRIPTION_LABEL_STYLE = new Rectangle(150, 879, 1620, 200);

	// Main menu: the title, then one column of 600 x 110 buttons.
	public static final Rectangle titleBounds = new Rectangle(460, 60, 1000, 250);
	public static final Rectangle startGameBounds = new Rectangle(660, 400, 600, 110);
	public static final Rectangle continueGameBounds = new Rectangle(660, 330, 600, 110);
	public static final Rectangle startNewGameBounds = new Rectangle(660, 460, 600, 110);
	public static final Rectangle audioOptionsBounds = new Rectangle(660, 530, 600, 110);
	public static final Rectangle instructionsBounds = new Rectangle(660, 660, 600, 110);
	public static final Rectangle creditsBounds = new Rectangle(660, 790, 600, 110);
	public static final Rectangle achievementsBounds = new Rectangle(660, 920, 600, 110);

	/**
	 * Successive positions step by 130: a 110-high button plus a 20-unit gap.
	 */
	public static final Vector2 audioOptionsPosition = new Vector2(660, 560);
	public static final Vector2 instructionsPosition = new Vector2(660, 430);
	public static final Vector2 creditsPosition = new Vector2(660, 300);
	public static final Vector2 achievementsPosition = new Vector2(660, 170);
	/**
	 * Each saved position is exactly 60 below its plain counterpart.
	 */
	public static final Vector2 savedAudioOptionsPosition = new Vector2(660, 500);
	public static final Vector2 savedInstructionsPosition = new Vector2(660, 370);
	public static final Vector2 savedCreditsPosition = new Vector2(660, 240);
	public static final Vector2 savedAchievementsPosition = new Vector2(660, 110);

	private UiStyles() {
	}
}
