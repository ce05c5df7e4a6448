/*
 * Plays the closing story sequence. A timed opening caption comes first, then a long downward
 * camera scroll past stacked text labels over a slower-moving tiled background, then the credits
 * and a switch to screen 800. All timing runs off elapsedTime, which render advances only while no
 * touch has paused playback, and a boolean guards each timed step so that it fires once. The
 * ending depends on isSpecialRoute, copied from game.specialRoute at construction: without it the
 * screen exits once the credits fade, and with it a second credits line is shown first. When
 * game.fromConfig is set, render also reports progress events through game.platformServices at
 * fixed times and on exit.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.belmenix.actors.CharacterActor;
import com.belmenix.core.LabelFactory;
import com.belmenix.ui.UiStyles;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class StoryScreen implements SavableScreen {
	
	public static final String TAG = StoryScreen.class.getName();
	private boolean started = false;
	final WhatLiesUndergroundGame game;
	/**
	 * dialogueFadeOn tracks whether dialogLine1 is faded in, creditsFadeOn whether creditsLabel is
	 * faded in, and exitTriggered whether switchTo has already run. overlayPaused stops game.stage
	 * from acting while the app is paused.
	 */
	private boolean dialogueFadeOn, creditsFadeOn, exitTriggered, overlayPaused;
	/**
	 * The three soundNNPlayed flags make the 20, 40 and 60 second analytics events fire once each.
	 * isSpecialRoute is a snapshot of game.specialRoute taken in the constructor.
	 */
	private boolean sound40Played, sound60Played, sound20Played, isSpecialRoute;
	/**
	 * centerX and cameraY hold the scroll camera's position so that resize can restore it.
	 * scrollOffset is the background's vertical shift in units.
	 */
	private float centerX, cameraY, scrollOffset;
	/**
	 * Camera descent speed in units per second. The labels move with the camera.
	 */
	private static float SCROLL_SPEED = 150;
	/**
	 * Background shift in units per second, a third of SCROLL_SPEED, so the background trails the
	 * text.
	 */
	private static float SCROLL_RATE = 50;
	private float elapsedTime;
	/**
	 * Flipped by each unhandled touch and set by pause(). While it is true, the timer, the
	 * scrolling and the stage actions all stop.
	 */
	private boolean touchPaused;
	/**
	 * Remembers that a touch opened the menu button, so resume() can fade the button out again.
	 */
	private boolean menuOpen;
	/**
	 * Set when the screen exits, so the pause icon is no longer drawn from then on.
	 */
	private boolean pauseIconHidden;
	private SpriteBatch batch;
	private OrthographicCamera camera;
	private FitViewport viewport;
	private Stage stage;
	private TextureRegion pauseRegion;
	private TextureAtlas atlas;
	private TextureRegion topRegion;
	private TextureRegion bottomRegion;
    private Texture background;
    private Label dialogLine1;
    private Label dialogLine2;
    private Label dialogLine3;
    private Label dialogLine4;
    private Label dialogLine5;
    private Label dialogLine6;
    private Label dialogLine7;
    private Label dialogLine8;
    private Label dialogLine9;
    private Label dialogLine10;
    private Label dialogLine11;
    private Label dialogLine12;
    private Label dialogLine13;
    private Label dialogLine14;
    private Label dialogLine15;
    private Label dialogLine16;
    private Label dialogLine17;
    private Label dialogLine18;
    private Label dialogLine19;
    private Label dialogLine20;
    private Label dialogLine21;
    private CharacterActor isaacActor;
    private Label dialogLine22;
    private Label dialogLine23;
    private Label dialogLine24;
    private Label dialogLine25;
    private Label dialogLine26;
    private Label creditsLabel;
    private InputMultiplexer inputMux;
    /**
     * Consumes every touch that game.stage leaves unhandled and toggles the pause.
     */
    private InputAdapter touchToggle;


	public StoryScreen(WhatLiesUndergroundGame game) {
		this.game = game;
		dialogueFadeOn = false;
		// Starts true because creditsLabel is created visible. The first credits step in render
		// fades it out only while this flag is set.
		creditsFadeOn = true;
		exitTriggered = false;
        sound20Played = false;
        sound40Played = false;
        sound60Played = false;
        isSpecialRoute = game.specialRoute;
        
		// Initial camera centre. cameraY decreases from here as render scrolls.
		centerX = game.VIEW_WIDTH * 0.5f;
		cameraY = game.VIEW_HEIGHT * 0.5f;
		scrollOffset = 0;
		elapsedTime = 0;
		touchPaused = false;
		menuOpen = false;
        pauseIconHidden = false;
        
        // hide messagelabel and back button
        game.messageLabel.clearActions();
      	game.messageLabel.setText(""); 
      	game.messageLabel.addAction(Actions.alpha(0));
      	game.backButton.setVisible(false);
		
		game.screenManager.hideScreenElements(game);
		
		batch = new SpriteBatch();
		// This screen has its own camera and FitViewport for the scrolling stage, so moving that
		// camera leaves game.stageCamera and the UI stage where they are.
		camera = new OrthographicCamera(game.VIEW_WIDTH, game.VIEW_HEIGHT);
		viewport = new FitViewport(game.VIEW_WIDTH, game.VIEW_HEIGHT, camera);
		camera.position.set(game.VIEW_WIDTH * 0.5f, game.VIEW_HEIGHT * 0.5f,0);
		stage = new Stage(viewport, batch);
        
        // load dialogue for this screen
        game.dialogue = game.screenManager.loadDialogue(game, 804);
        Gdx.app.log(TAG, "Dialogue object toString: " + game.dialogue.toString());
        
        
        pauseRegion = game.uiAtlas.findRegion("pause");
		
		// The atlas is created directly rather than through the asset manager, and dispose()
		// releases it together with background.
		atlas = new TextureAtlas("screens/credits.atlas");
        topRegion = atlas.findRegion("top");
        bottomRegion = atlas.findRegion("bottom");
        
        background = new Texture(Gdx.files.internal("rockh.jpg"));
		

		// text to appear 
        LabelFactory.instance.loadGradientFont(game);
        LabelFactory.instance.loadLightFont(game);

        // add text to scroll
        dialogLine1 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 0), UiStyles.labelBounds,
                50, 550, Align.center, 1.0f, 1f);
        dialogLine2 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game,3), UiStyles.labelBounds,
                50, -200, Align.center, 1.0f, 1f);
        // Line index 4 is used by dialogLine3, 5, 7 and 9, so the same text appears between
        // several entries.
        dialogLine3 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 4), UiStyles.labelBounds,
                50, -350, Align.center, 1.5f, 0);
        dialogLine4 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 5), UiStyles.labelBounds,
                50, -800, Align.center, 1.0f, 1f);
        dialogLine5 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 4), UiStyles.labelBounds,
                50, -950, Align.center, 1.5f, 0);
        dialogLine6 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 6), UiStyles.labelBounds,
                50, -1350, Align.center, 1.0f, 1f);
        dialogLine7 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 4), UiStyles.labelBounds,
                50, -1500, Align.center, 1.5f, 0);
        dialogLine8 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 7), UiStyles.labelBounds,
                50, -1900, Align.center, 1.0f, 1f);
        dialogLine9 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 4), UiStyles.labelBounds,
                50, -2100, Align.center, 1.5f, 0);
        dialogLine10 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 8), UiStyles.labelBounds,
                50, -2500, Align.center, 1.0f, 1f);
        dialogLine11 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 9), UiStyles.labelBounds,
                50, -2650, Align.center, 1.5f, 0);
        dialogLine12 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 10), UiStyles.labelBounds,
                50, -2775, Align.center, 1.5f, 0);
        dialogLine13 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 11), UiStyles.labelBounds,
                50, -2900, Align.center, 1.5f, 0);
        dialogLine14 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 12), UiStyles.labelBounds,
                50, -3025, Align.center, 1.5f, 0);
        dialogLine15 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 13), UiStyles.labelBounds,
                50, -3150, Align.center, 1.5f, 0);
        dialogLine16 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 14), UiStyles.labelBounds,
                50, -3275, Align.center, 1.5f, 0);
        dialogLine17 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 15), UiStyles.labelBounds,
                50, -3400, Align.center, 1.5f, 0);
        dialogLine18 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 16), UiStyles.labelBounds,
                50, -4050, Align.center, 1.0f, 1f);
        dialogLine19 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 17), UiStyles.labelBounds,
                50, -4175, Align.center, 1.5f, 0);
        // Its y falls between dialogLine19 and dialogLine20, so it scrolls into view in that
        // order. dispose() releases it.
        isaacActor = new CharacterActor("isaac", game.VIEW_WIDTH * 0.5f - 300, -4655);
        dialogLine20 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 18), UiStyles.labelBounds,
                50, -5050, Align.center, 1.0f, 1f);
        dialogLine21 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 19), UiStyles.labelBounds,
                50, -5200, Align.center, 1.5f, 0);
        dialogLine22 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 20), UiStyles.labelBounds,
                50, -5550, Align.center, 1.0f, 1f);
        dialogLine23 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 21), UiStyles.labelBounds,
                50, -6000, Align.center, 1.5f, 0);
        dialogLine24 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 22), UiStyles.labelBounds,
                50, -6800, Align.center, 1.5f, 0);
        dialogLine25 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 23), UiStyles.labelBounds,
                50, -7450, Align.center, 1.5f, 0);
        dialogLine26 = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 24), UiStyles.labelBounds,
                50, -8300, Align.center, 1.5f, 0);
        // At y -9250 this is the lowest actor. The scroll stops at 73.15 s with the camera about
        // 9772 units below its start (150 × 65.15). After that, render fades this label out and,
        // on the special route, swaps its text.
        creditsLabel = LabelFactory.instance.createStyledLabel(UiStyles.labelColor, game,
                game.dialogue.getLine(game, 25), UiStyles.labelBounds,
                50, -9250, Align.center, 1.0f, 1f);
        
        
        
        // dialogue label
        stage.addActor(dialogLine1);
        stage.addActor(dialogLine2);
        stage.addActor(dialogLine3);
        stage.addActor(dialogLine4);
        stage.addActor(dialogLine5);
        stage.addActor(dialogLine6);
        stage.addActor(dialogLine7);
        stage.addActor(dialogLine8);
        stage.addActor(dialogLine9);
        stage.addActor(dialogLine10);
        stage.addActor(dialogLine11);
        stage.addActor(dialogLine12);
        stage.addActor(dialogLine13);
        stage.addActor(dialogLine14);
        stage.addActor(dialogLine15);
        stage.addActor(dialogLine16);
        stage.addActor(dialogLine17);
        stage.addActor(dialogLine18);
        stage.addActor(dialogLine19);
        // Actors are drawn in the order they are added, which here follows their y order.
        stage.addActor(isaacActor);
        stage.addActor(dialogLine20);
        stage.addActor(dialogLine21);
        stage.addActor(dialogLine22);
        stage.addActor(dialogLine23);
        stage.addActor(dialogLine24);
        stage.addActor(dialogLine25);
        stage.addActor(dialogLine26);
        stage.addActor(creditsLabel);

        // Hidden until render fades it in after the first second.
        dialogLine1.addAction(Actions.alpha(0));
        
 		// The multiplexer offers each event to game.stage first, and only events that game.stage
 		// does not handle reach touchToggle.
 		inputMux = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMux);
        // add the game's stage to the input multiplexer
        inputMux.addProcessor(game.stage);
        // a touch toggles pause and shows or hides the menu button
        touchToggle = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                touchPaused = !touchPaused;
                if (touchPaused) {
                    game.menuButton.setTouchable(Touchable.enabled);
                    game.menuButton.clearActions();
                    // Setting alpha(0) before fadeIn restarts the fade from transparent, even if a
                    // fade-out was part-way through, because clearActions alone keeps the current
                    // alpha.
                    game.menuButton.addAction(Actions.alpha(0));
                    game.menuButton.addAction(Actions.fadeIn(1));
                    menuOpen = true;
                    game.audioManager.pauseMusic();
                } else {
                    menuOpen = false;
                    game.menuButton.clearActions();
                    game.menuButton.addAction(Actions.fadeOut(1));
                    game.menuButton.setTouchable(Touchable.disabled);
                    game.audioManager.resumeMusic();
                }
                return true;
            }
            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return true;
            }
        };
        inputMux.addProcessor(touchToggle);
        // The menu button starts untouchable, and only the pausing branch of touchToggle enables
        // it.
        game.menuButton.setTouchable(Touchable.disabled);
        
	} //end constructor

	
	
	
	@Override
	public void show() {
		// Repeats the constructor's assignment, so input goes to this screen each time it is
		// shown.
		Gdx.input.setInputProcessor(inputMux);
		
	
		
	}
	
	
	
	
	@Override
	public void render(float delta) {
		
		// timers (only count elapsedTime when unpaused)
		if(!touchPaused) {
			elapsedTime += delta;
		}
		
		if (!dialogueFadeOn && (elapsedTime > 1 && elapsedTime < 2)) {
			dialogueFadeOn = true;
			dialogLine1.addAction(Actions.fadeIn(1));
		}
		else if (elapsedTime > 3 && (dialogueFadeOn && elapsedTime < 4)) {
			dialogueFadeOn = false;
			dialogLine1.addAction(Actions.fadeOut(1));
		}
		else if (elapsedTime > 4 && (!dialogueFadeOn && elapsedTime < 5)) {
			dialogLine1.setText(game.dialogue.getLine(game, 1));
			dialogLine1.addAction(Actions.fadeIn(1));
			dialogueFadeOn = true;
		}
		else if (elapsedTime > 6 && (dialogueFadeOn && elapsedTime < 7)) {
			dialogueFadeOn = false;
			dialogLine1.addAction(Actions.fadeOut(1));
		}
		else if (elapsedTime > 7 && (!dialogueFadeOn && elapsedTime < 8)) {
			dialogLine1.setText(game.dialogue.getLine(game, 2));
			dialogLine1.addAction(Actions.fadeIn(1));
			dialogueFadeOn = true;
		}
		else if (elapsedTime > 8 && (!touchPaused && elapsedTime < 73.15)) {
			cameraY -= SCROLL_SPEED * delta;
			camera.position.set(centerX, cameraY, 0);
			scrollOffset += SCROLL_RATE * delta;
		}
		
		// Analytics milestones at 20, 40 and 60 s each fire once, with the event number chosen by
		// route. The events are 32/33/34 when not on the special route, 35/36/37 when secondRoute
		// is set, 38/39/40 with only the first part, and 41/42/43 with both parts. If no route
		// condition matches, the milestone is marked played and no event is sent.
		if (game.fromConfig) {
			if (elapsedTime > 20 && (!sound20Played)) {
			    sound20Played = true;
			    if (!isSpecialRoute) {
			        game.platformServices.logEvent(32);
			    }
			    else if (game.secondRoute) {
			        game.platformServices.logEvent(35);
			    }
			    else if (game.progress.hasFirstPart() && (!game.progress.hasSecondPart())) {
			        game.platformServices.logEvent(38);
			    }
			    else if (game.progress.hasFirstPart() && game.progress.hasSecondPart()) {
			        game.platformServices.logEvent(41);
			    }
			}
			else if (elapsedTime > 40 && (!sound40Played)) {
			    sound40Played = true;
			    if (!isSpecialRoute) {
			        game.platformServices.logEvent(33);
			    }
			    else if (game.secondRoute) {
			        game.platformServices.logEvent(36);
			    }
			    else if (game.progress.hasFirstPart() && (!game.progress.hasSecondPart())) {
			        game.platformServices.logEvent(39);
			    }
			    else if (game.progress.hasFirstPart() && game.progress.hasSecondPart()) {
			        game.platformServices.logEvent(42);
			     }
			}
			else if (elapsedTime > 60 && (!sound60Played)) {
			    sound60Played = true;
			    if (!isSpecialRoute) {
			        game.platformServices.logEvent(34);
			    }
			    else if (game.secondRoute) {
			        game.platformServices.logEvent(37);
			    }
			    else if (game.progress.hasFirstPart() && (!game.progress.hasSecondPart())) {
			        game.platformServices.logEvent(40);
			    }
			    else if (game.progress.hasFirstPart() && game.progress.hasSecondPart()) {
			        game.platformServices.logEvent(43);
			     }	
			}
		}		
		
		
		// The credits fade out between 76.16 and 77.66 s. Clearing creditsFadeOn stops this step
		// from repeating and also lets the special-route fade-in below run.
		if (elapsedTime > 76.16 && (creditsFadeOn && elapsedTime < 77.66)) {
			creditsFadeOn = false;
			creditsLabel.addAction(Actions.fadeOut(1));
		}
		
		// Without the special route the screen leaves at 79.16 s, after the credits fade. Setting
		// exitTriggered here also blocks the 84.66 s exit branch below.
		if (elapsedTime > 79.16 && (!exitTriggered && !isSpecialRoute)) {

            if (game.fromConfig) {
                game.platformServices.logEvent(20);
            }

            // Stops the pause icon from being drawn from here on.
            pauseIconHidden = true;
            exitTriggered = true;
			game.screenManager.switchTo(game, 800);
		}

		// Branch ending
		if (elapsedTime >= 77.66 && (!creditsFadeOn && elapsedTime < 79.16)
							&& isSpecialRoute) {
			creditsLabel.setText(game.dialogue.getLine(game, 26));
			creditsLabel.addAction(Actions.fadeIn(1));
			creditsFadeOn = true;
		}
		else if (elapsedTime > 81.66 && (creditsFadeOn && elapsedTime < 83.66)
							&& isSpecialRoute) {										
			creditsLabel.addAction(Actions.fadeOut(1));
			creditsFadeOn = false;
		}
		else if (elapsedTime > 84.66 && (!exitTriggered)) {

			// The exit branch has no route check, but on the normal route exitTriggered is already
			// set at 79.16 s, so it only runs on the special route. With the first part present,
			// the exit event is 21 or 30 depending on the second part when secondRoute is off, and
			// 31 whenever secondRoute is on. Without the first part, nothing is logged.
			if (game.fromConfig) {
                if (game.progress.hasFirstPart() && (!game.progress.hasSecondPart()) && (!game.secondRoute)) {
                    game.platformServices.logEvent(21);
                }
                else if (game.progress.hasFirstPart() && (!game.progress.hasSecondPart()) && game.secondRoute) {
                    game.platformServices.logEvent(31);
                }
                else if (game.progress.hasFirstPart() && game.progress.hasSecondPart() && (!game.secondRoute)) {
                    game.platformServices.logEvent(30);
                }
                else if (game.progress.hasFirstPart() && game.progress.hasSecondPart() && game.secondRoute) {
                    game.platformServices.logEvent(31);
                }
            }
			pauseIconHidden = true;
			exitTriggered = true;
			game.screenManager.switchTo(game, 800);
		}
		
		
		/******************************* Render ****************************************/
		
		
		// make screen black so no white is visible when screen first loads
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	
		
		// update game camera
		game.stageCamera.update();
		
		
		/**************** game camera scrolling background ***************/
		
		
		// draw scrolling background, tiling the 1932 px tall texture as the offset grows
		game.batch.begin();
		
		 
		// Copies of the 1932-unit-tall texture are drawn at y = scrollOffset minus a multiple of
		// 1932. In each band of scrollOffset one or two copies are drawn, stacked so their edges
		// meet. Example: at scrollOffset 100 the copies start at y 100 and y -1832, meeting at y
		// 100.
		if (scrollOffset >= 0 && scrollOffset < game.VIEW_HEIGHT) {
			game.batch.draw(background, 0, scrollOffset, game.VIEW_WIDTH, 1932);
			game.batch.draw(background, 0, -1932 + scrollOffset, game.VIEW_WIDTH, 1932);
		}
		if (scrollOffset >= game.VIEW_HEIGHT && scrollOffset < 1932) {
			game.batch.draw(background, 0, -1932 + scrollOffset, game.VIEW_WIDTH, 1932);
		}
		// Each later pair of bands shifts the copies down by one more texture height, using
		// offsets of 1932, 3864 and 5796.
		if (scrollOffset >= 1932 && scrollOffset < 3132) {
			game.batch.draw(background, 0, -1932 + scrollOffset, game.VIEW_WIDTH, 1932);
			game.batch.draw(background, 0, -3864 + scrollOffset, game.VIEW_WIDTH, 1932);
		}	
		if (scrollOffset >= 3132 && scrollOffset < 3864) {
			game.batch.draw(background, 0, -3864 + scrollOffset, game.VIEW_WIDTH, 1932);
		}
		if (scrollOffset >= 3864 && scrollOffset < 5064) {
			game.batch.draw(background, 0, -3864 + scrollOffset, game.VIEW_WIDTH, 1932);
			game.batch.draw(background, 0, -5796 + scrollOffset, game.VIEW_WIDTH, 1932);
		}
		if (scrollOffset >= 5064 && scrollOffset < 5796) {
			game.batch.draw(background, 0, -5796 + scrollOffset, game.VIEW_WIDTH, 1932);
		}
		if (scrollOffset >= 5796 && scrollOffset < 6996) {
			game.batch.draw(background, 0, -5796 + scrollOffset, game.VIEW_WIDTH, 1932);
			game.batch.draw(background, 0, -7728 + scrollOffset, game.VIEW_WIDTH, 1932);
		}
		if (scrollOffset >= 6996 && scrollOffset < 7728) {
			game.batch.draw(background, 0, -7728 + scrollOffset, game.VIEW_WIDTH, 1932);
		}
		
		game.batch.end();

		// render game camera (scroller)
		camera.update();
		// Stage actions such as the label fades freeze with touchPaused, but the stage is still
		// drawn, so the paused frame stays visible.
		if(!touchPaused) {
			stage.act(delta);
		}
		stage.draw();
		
		// The borders and pause icon are drawn after the stage, so they cover text along the top
		// and bottom 200 units.
		game.batch.begin();
		// draw top border graphic
		game.batch.draw(topRegion, 0, game.VIEW_HEIGHT - 200, game.VIEW_WIDTH, 200);
		// draw bottom border graphic
		game.batch.draw(bottomRegion, 0, 0, game.VIEW_WIDTH, 200);
		
		// render pause icon if game paused
		if (touchPaused && (!pauseIconHidden)) {
			// The icon is placed 150 units in from the left, with its top 150 units below the top
			// edge.
			game.batch.draw(pauseRegion, 150, game.VIEW_HEIGHT - pauseRegion.getRegionHeight() - 150);
		}
		
		game.batch.end();
		
		/**************** UI camera and stage ***************/
		
        // update the UI camera
        game.uiCamera.update();

        // render stage
        if(!overlayPaused) {
            // game.stage keeps acting during a touch pause so the menu button fade can run. Only
            // the app-level pause stops it.
            game.stage.act(delta);
        }
        game.stage.draw();
		
	} //end render

	
	/* HANDLE SCREEN FOR RESIZES */
	
	@Override
	public void resize(int width, int height) {
		// update the viewports to the new window size and restore the scroll position
		viewport.update(width, height);
	    // Passing true recentres this viewport's camera, which is the scroll camera, so the line
	    // below moves it back to the stored scroll position.
	    stage.getViewport().update(width, height, true);
		
        game.gameViewport.update(width, height);
	    game.stage.getViewport().update(width, height, true);
	    camera.position.set(centerX, cameraY, 0);

	}

	/**
	 * The app-level pause sets both flags, so the timer, the scroll and both stages stop.
	 */
	@Override
	public void pause() { touchPaused = true; overlayPaused = true; }

	@Override
	public void resume() {
		// Both flags are cleared even if the player had paused with a touch, so playback continues
		// on return.
		touchPaused = false;
		overlayPaused = false;
		// hide the menu button again if it was open
		if(menuOpen) {
			game.menuButton.clearActions();
			game.menuButton.addAction(Actions.fadeOut(1));
			game.menuButton.setTouchable(Touchable.disabled);
		}
	}
	
	@Override
	public void hide() {
		// Resources are released as soon as the screen is hidden rather than waiting for a
		// separate dispose call.
		dispose();
	}

	@Override
	public void dispose() {
        isaacActor.dispose();
		batch.dispose();
		stage.dispose();
		background.dispose();
		atlas.dispose();
		// The overlay textures live on game. Each one is nulled after it is disposed, so a later
		// null check skips it.
		if (game.overlayTextureA != null) {
			game.overlayTextureA.dispose();
			game.overlayTextureA = null;
		}
		if (game.overlayTextureB != null) {
			game.overlayTextureB.dispose();
			game.overlayTextureB = null;
		}
	}

	@Override
	public void activateInput() {
		// Lets other code hand input back to this screen's multiplexer.
		Gdx.input.setInputProcessor(inputMux);
	}

	@Override
	public void saveState() {
	}


}
