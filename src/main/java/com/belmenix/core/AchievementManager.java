/*
 * Tracks which achievements are unlocked, stored in game.gameState.achievements as 1 for unlocked,
 * and drives the popup that announces them. initPopup must run before the first unlock that shows
 * a popup: it builds game.achievementPopup and loads from game.achievementsAtlas the regions that
 * showPopupImage hands to it. The first unlock of an index reports it to game.platformServices
 * when game.fromConfig is set, and shows the popup when game.soundSettings.hintsEnabled is set.
 * loadSkin builds the game's shared skin and button style once, and createButton relies on it.
 */
package com.belmenix.core;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Align;
import com.belmenix.ui.UiStyles;
import com.belmenix.ui.AchievementPopup;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class AchievementManager{

	public static final String TAG = AchievementManager.class.getName();
	final WhatLiesUndergroundGame game;
	public TextureRegion dateRegion;
	public TextureRegion bureauRegion;
	public TextureRegion plumberRegion;
	public TextureRegion ladderRegion;
	public TextureRegion handleRegion;
	public TextureRegion shipRegion;
	public TextureRegion dialRegion;
	public TextureRegion graveRegion;
	public TextureRegion latchboxRegion;
	public TextureRegion colourRegion;
	public TextureRegion leafRegion;
	public TextureRegion newtRegion;
	public TextureRegion safetyRegion;
	public TextureRegion gramophoneRegion;
	public TextureRegion octagonRegion;
	public TextureRegion completedRegion;
	public TextureRegion padlockRegion;
	
	/**
	 * Seconds for each slide of the popup; with the 1.2 second pause it stays on screen for 0.5 +
	 * 1.2 + 0.5 = 2.2 seconds in all.
	 */
	private float moveDuration = 0.5f;
	private float delayDuration = 1.2f;
	

	public AchievementManager(WhatLiesUndergroundGame game2) {
		this.game = game2;
	}

	/**
	 * Only an entry equal to 1 counts as unlocked. An index outside the array, such as -1 or the
	 * array's size, logs at debug level and returns false.
	 */
	public boolean isAchieved(int achievementInt){
		boolean achieved = false;

		if(achievementInt > -1 && achievementInt < game.gameState.achievements.size){
			achieved = game.gameState.achievements.get(achievementInt) == 1 ? true : false;
		} else
			Gdx.app.debug(TAG, "Tried to look for an achievement int:" + achievementInt + " , which is a number less than zero or larger than array size.");

		return achieved;
	}

	public boolean isSet(int achievementInt) { return isAchieved(achievementInt); }

	/**
	 * The first part of the story is told once the game is completed (achievement 15).
	 */
	public boolean hasFirstPart() {
		return isAchieved(15);
	}

	/**
	 * The second part is told once every other achievement is unlocked as well.
	 */
	public boolean hasSecondPart() {
		// Checks every index, including 15, so it needs the first part as well. An empty
		// achievements array returns true.
		for (int i = 0; i < game.gameState.achievements.size; i++) {
			if (!isAchieved(i)) return false;
		}
		return true;
	}

	/**
	 * An index outside the array is ignored without any log.
	 */
	public void unlock(int achievementInt){
		if(achievementInt > -1 && achievementInt < game.gameState.achievements.size){
			// This check is what keeps an index already unlocked from being reported and shown a
			// second time.
			if(!isAchieved(achievementInt)){
				if(game.fromConfig){
					game.platformServices.achievementUnlocked(achievementInt);
				}
				if(game.soundSettings.hintsEnabled){
					showPopupImage(game, achievementInt);
				}
			}
			// Runs even for an index already unlocked, which just writes 1 again.
			game.gameState.achievements.set(achievementInt, 1);
		}

	}
	
	/**
	 * Picks the region for the index. An index outside 0 to 15 matches no case, so the popup keeps
	 * its previous image.
	 */
	private void showPopupImage(WhatLiesUndergroundGame game, int achievementInt){

		switch(achievementInt){
			case 0:
				game.achievementPopup.setImage(dateRegion);
				break;
			case 1:
				Gdx.app.log(TAG, "Setting image to bureau");
				game.achievementPopup.setImage(bureauRegion);
				break;
			case 2:
				game.achievementPopup.setImage(plumberRegion);
				break;
			case 3:
				game.achievementPopup.setImage(ladderRegion);
				break;
			case 4:
				game.achievementPopup.setImage(handleRegion);
				break;
			case 5:
				game.achievementPopup.setImage(shipRegion);
				break;
			case 6:
				game.achievementPopup.setImage(dialRegion);
				break;
			case 7:
				game.achievementPopup.setImage(graveRegion);
				break;
			case 8:
				game.achievementPopup.setImage(latchboxRegion);
				break;
			case 9:
				game.achievementPopup.setImage(colourRegion);
				break;
			case 10:
				game.achievementPopup.setImage(leafRegion);
				break;
			case 11:
				game.achievementPopup.setImage(newtRegion);
				break;
			case 12:
				game.achievementPopup.setImage(safetyRegion);
				break;
			case 13:
				game.achievementPopup.setImage(gramophoneRegion);
				break;
			case 14:
				game.achievementPopup.setImage(octagonRegion);
				break;
			case 15:
				game.achievementPopup.setImage(completedRegion);
				break;

		}

		// the final achievement does not slide the popup in and out
		if(achievementInt != 15)
			game.achievementPopup.addAction(sequence(moveBy(0f, 250f,moveDuration), delay(delayDuration), moveBy(0f, -250f,moveDuration)));

	}


	/**
	 * game.skin must already be set, because this reads the textbox drawable from it without
	 * calling loadSkin.
	 */
	public void initPopup(){
		
		game.popupStyle = new TextButtonStyle();
		game.popupStyle.up = game.skin.getDrawable("textbox");
		game.popupStyle.down = game.skin.getDrawable("textbox");
		LabelFactory.instance.loadDsFont(game);
		game.popupStyle.font = game.dsFont;
		game.popupStyle.fontColor = UiStyles.fontColor;

		dateRegion = game.achievementsAtlas.findRegion("date");
		bureauRegion = game.achievementsAtlas.findRegion("bureau");
		plumberRegion = game.achievementsAtlas.findRegion("plumber");
		ladderRegion = game.achievementsAtlas.findRegion("ladder");
		handleRegion = game.achievementsAtlas.findRegion("handle");
		shipRegion = game.achievementsAtlas.findRegion("ship");
		dialRegion = game.achievementsAtlas.findRegion("dial");
		graveRegion = game.achievementsAtlas.findRegion("grave");
		latchboxRegion = game.achievementsAtlas.findRegion("latchbox");
		colourRegion = game.achievementsAtlas.findRegion("colour");
		leafRegion = game.achievementsAtlas.findRegion("leaf");
		newtRegion = game.achievementsAtlas.findRegion("newt");
		safetyRegion = game.achievementsAtlas.findRegion("safety");
		gramophoneRegion = game.achievementsAtlas.findRegion("gramophone");
		octagonRegion = game.achievementsAtlas.findRegion("octagon");
		completedRegion = game.achievementsAtlas.findRegion("completed");
		padlockRegion = game.achievementsAtlas.findRegion("padlck");

		// The popup starts with the date region, and showPopupImage swaps the image on each
		// unlock.
		game.achievementPopup = new AchievementPopup("Achievement Unlocked", game.popupStyle, dateRegion, 350f,-210f);
		game.achievementPopup.align(Align.center);
		game.achievementPopup.setBounds(UiStyles.buttonBounds.x,UiStyles.buttonBounds.y,UiStyles.buttonBounds.width,UiStyles.buttonBounds.height);
		// This overrides the x and y from the bounds but keeps their width and height. The popup
		// waits at y = -250, and the +250 slide brings it up to y = 0.
		game.achievementPopup.setPosition(235,-250);
		game.achievementPopup.setTouchable(Touchable.disabled);
		game.achievementPopup.getLabelCell().pad(0);
		game.achievementPopup.getLabel().setWrap(true);

	}

	/**
	 * Loads the shared skin first because the button uses game.buttonStyle.
	 */
	public TextButton createButton(WhatLiesUndergroundGame game, TextButton achievementPopup, String description, int align, Rectangle buttonBounds) {
		loadSkin(game);
		TextButton btn = new TextButton(description, game.buttonStyle);
		btn.align(align);

		btn.setBounds(buttonBounds.x, buttonBounds.y,buttonBounds.width,buttonBounds.height);
		// Bounds are measured from the top of the view. With y 20 and height 100, the button's
		// bottom edge sits at VIEW_HEIGHT - 120.
		btn.setPosition(buttonBounds.x, game.VIEW_HEIGHT - buttonBounds.y - buttonBounds.height);
		btn.setTouchable(Touchable.disabled);
		btn.getLabelCell().pad(10);
		btn.getLabel().setWrap(true);

		return btn;
	}
	
	public void loadSkin(WhatLiesUndergroundGame game) {

		// The skinLoaded flag makes later calls do nothing, so the atlas, skin and style are built
		// only once per game.
		if(!game.skinLoaded){
			game.skinAtlas = new TextureAtlas("skin2.atlas");
			game.skin = new Skin(game.skinAtlas);
			game.buttonStyle = new TextButtonStyle();
			game.buttonStyle.up = game.skin.getDrawable("textbox");
			game.buttonStyle.down = game.skin.getDrawable("textbox");
			LabelFactory.instance.loadDsFont(game);
			game.buttonStyle.font = game.dsFont;
			game.buttonStyle.fontColor = UiStyles.fontColor;
			game.skinLoaded = true;
		}

	}
}
