/*
 * Plays a timed intro that takes no input: a background fade, a looping car sound with volume
 * ramps, four staggered dialogue lines and a running digital clock, then a fade to screen 77. The
 * constructor loads both atlases synchronously and builds a private Stage and SpriteBatch whose
 * actors all start at alpha 0. show starts the background fade, and render drives everything else
 * from stateTime, the sum of delta over unpaused frames, using one-shot flags so each cue fires
 * once. The clock methods carry from units into tens into minutes, and each swaps its actor's
 * texture.
 */
package com.belmenix.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.belmenix.actors.ImageActor;
import com.belmenix.core.LabelFactory;
import com.belmenix.ui.UiStyles;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class IntroScreen2 implements SavableScreen{

    public static final String TAG = IntroScreen2.class.getName();

    /** true when fading in */
    public boolean fadingIn = false;

    /** true when fading out */
    public boolean fadingOut = false;

    /** volume for audio fade in/out */
    public float volume = 0.0f;

    final WhatLiesUndergroundGame game;
    private SpriteBatch batch;
    private Stage stage;
    private TextureAtlas digitAtlas;   // shared atlas for all clock digits and blobs

    // Background
    private ImageActor backgroundActor;

    // Shared digit atlas regions (0-9)
    private TextureRegion digit0Region;
    private TextureRegion digit1Region;
    private TextureRegion digit2Region;
    private TextureRegion digit3Region;
    private TextureRegion digit4Region;
    private TextureRegion digit5Region;
    private TextureRegion digit6Region;
    private TextureRegion digit7Region;
    private TextureRegion digit8Region;
    private TextureRegion digit9Region;

    // Clock separator (ImageActor using digitalnumbers atlas region)
    private ImageActor separatorActor;

    // ImageActor slots for clock digits
    private ImageActor minuteDigitActor;
    private ImageActor secondTensActor;
    private ImageActor secondUnitsActor;

    // Digit state values
    public int minuteDigit = 3;
    /**
     * Together with minuteDigit, these start the clock at 3:14; they must match the regions the
     * three clock actors are created with ("3", "1" and "4") so the first texture swap continues
     * the same reading.
     */
    public int secondTensDigit = 1;
    public int secondUnitsDigit = 4;

    /**
     * Seconds of unpaused rendering since construction; every cue in render is keyed to it.
     */
    private float stateTime = 0f;
    /**
     * Fractional hundredths carried between frames, so short frames still add up to whole steps.
     */
    private float pendingHundredths = 0f;
    /**
     * True while the car loop is meant to be running; pause and resume use it to stop and restart
     * the sound.
     */
    private boolean soundPlaying = false;
    /**
     * Guards the screen change so that launchScreenWithFade is called only once.
     */
    private boolean transitionStarted = false;
    /**
     * Set by pause; it freezes stage actions, stateTime and all timed cues.
     */
    private boolean paused = false;

    private InputMultiplexer inputMultiplexer;

    // Intro sound effect
    public long soundId;

    // Dialogue labels
    private Label line1Label;
    private Label line2Label;
    private Label line3Label;
    private Label line4Label;

    // Dialogue label visibility flags
    private boolean line1Shown = false;
    private boolean line2Shown = false;
    private boolean line3Shown = false;
    private boolean line4Shown = false;

    /**
     * One-shot guard for the clock fade-in; it is cleared again when the clock fades out at 24 s.
     */
    private boolean clockShown = false;

    public IntroScreen2(final WhatLiesUndergroundGame game) {

        this.game = game;

        // Queue large background images
        game.assetManager.load("screens/screen076.atlas", TextureAtlas.class);
        // Load shared digit atlas
        game.assetManager.load("screens/digitalnumbers.atlas", TextureAtlas.class);
        game.assetManager.update();
        // Blocks until both atlases are ready, because the assetManager.get calls below need them.
        game.assetManager.finishLoading();

        // Update game state
        switchToScreen(76);

        // Create stage
        batch = new SpriteBatch();
        // A private stage on the shared game viewport; resize updates that viewport, so this stage
        // follows it.
        stage = new Stage(game.gameViewport, batch);

        // Fetch text
        Gdx.app.log(TAG, "About to load in the dialogue for intro");
        game.dialogue = game.resourceLoader.loadDialogue(game, 76);
        Gdx.app.log(TAG,"Dialogue object toString: " + game.dialogue.toString());
        Gdx.app.log(TAG, "Loaded the dialogue for intro");

        // Load in screen images
        game.screenAtlas = game.assetManager.get("screens/screen076.atlas", TextureAtlas.class);
        digitAtlas = game.assetManager.get("screens/digitalnumbers.atlas", TextureAtlas.class);
        game.screenRegions = game.resourceLoader.loadScreenRegions(76);

        // Create actors with atlas regions
        TextureRegion backgroundRegion = game.screenAtlas.findRegion("screen076");
        backgroundActor = new ImageActor(backgroundRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        stage.addActor(backgroundActor);
        // Starts hidden; show runs the actual fade.
        backgroundActor.addAction(alpha(0f));

        // Set up shared digit atlas regions
        digit0Region = digitAtlas.findRegion("0");
        digit1Region = digitAtlas.findRegion("1");
        digit2Region = digitAtlas.findRegion("2");
        digit3Region = digitAtlas.findRegion("3");
        digit4Region = digitAtlas.findRegion("4");
        digit5Region = digitAtlas.findRegion("5");
        digit6Region = digitAtlas.findRegion("6");
        digit7Region = digitAtlas.findRegion("7");
        digit8Region = digitAtlas.findRegion("8");
        digit9Region = digitAtlas.findRegion("9");

        // Blob separator (region 1)
        TextureRegion blobRegion = digitAtlas.findRegion("blobs");
        float blobX = game.screenRegions.get(1).x;
        // Screen regions measure y from the top, so the actor's bottom-left y is VIEW_HEIGHT - y -
        // height; for a region at y 100 with height 200 in a 1080-high view, that gives 780.
        float blobY = game.VIEW_HEIGHT - game.screenRegions.get(1).y - game.screenRegions.get(1).height;
        float blobWidth = game.screenRegions.get(1).width;
        float blobHeight = game.screenRegions.get(1).height;
        separatorActor = new ImageActor(blobRegion, blobX, blobY, blobWidth, blobHeight);

        // Clock digits (regions 0, 2 and 3)
        TextureRegion minuteRegion = digitAtlas.findRegion("3");
        float minuteX = game.screenRegions.get(0).x;
        float minuteY = game.VIEW_HEIGHT - game.screenRegions.get(0).y - game.screenRegions.get(0).height;
        float minuteWidth = game.screenRegions.get(0).width;
        float minuteHeight = game.screenRegions.get(0).height;
        minuteDigitActor = new ImageActor(minuteRegion, minuteX, minuteY, minuteWidth, minuteHeight);
        TextureRegion secondTensRegion = digitAtlas.findRegion("1");
        float secondTensX = game.screenRegions.get(2).x;
        float secondTensY = game.VIEW_HEIGHT - game.screenRegions.get(2).y - game.screenRegions.get(2).height;
        float secondTensWidth = game.screenRegions.get(2).width;
        float secondTensHeight = game.screenRegions.get(2).height;
        secondTensActor = new ImageActor(secondTensRegion, secondTensX, secondTensY, secondTensWidth, secondTensHeight);
        TextureRegion secondUnitsRegion = digitAtlas.findRegion("4");
        float secondUnitsX = game.screenRegions.get(3).x;
        float secondUnitsY = game.VIEW_HEIGHT - game.screenRegions.get(3).y - game.screenRegions.get(3).height;
        float secondUnitsWidth = game.screenRegions.get(3).width;
        float secondUnitsHeight = game.screenRegions.get(3).height;
        secondUnitsActor = new ImageActor(secondUnitsRegion, secondUnitsX, secondUnitsY, secondUnitsWidth, secondUnitsHeight);
        stage.addActor(minuteDigitActor);
        stage.addActor(secondTensActor);
        stage.addActor(secondUnitsActor);
        stage.addActor(separatorActor);

        // Initialize colon and clock actors (hidden until clock sequence)
        minuteDigitActor.addAction(alpha(0f));
        secondTensActor.addAction(alpha(0f));
        secondUnitsActor.addAction(alpha(0f));
        separatorActor.addAction(alpha(0f));

        // Create dialogue labels
        LabelFactory.loadGradientFont(game);
        line1Label = LabelFactory.createFontStyledLabel(UiStyles.labelFont, game, game.dialogue.getLine(game, 0), UiStyles.labelBounds, 50f, 950f, Align.left, 0.8f, 1.0f);
        line2Label = LabelFactory.createFontStyledLabel(UiStyles.labelFont, game, game.dialogue.getLine(game, 1), UiStyles.labelBounds, 50f, 700f, Align.center, 0.8f, 1.0f);
        line3Label = LabelFactory.createFontStyledLabel(UiStyles.labelFont, game, game.dialogue.getLine(game, 2), UiStyles.labelBounds, 50f, 450f, Align.center, 0.8f, 1.0f);
        line4Label = LabelFactory.createFontStyledLabel(UiStyles.labelFont, game, game.dialogue.getLine(game, 3), UiStyles.labelBounds, 50f, 200f, Align.center, 0.8f, 1.0f);

        // Add labels to stage
        stage.addActor(line1Label);
        stage.addActor(line2Label);
        stage.addActor(line3Label);
        stage.addActor(line4Label);

        // Initialize labels as hidden
        line1Label.addAction(alpha(0f));
        line2Label.addAction(alpha(0f));
        line3Label.addAction(alpha(0f));
        line4Label.addAction(alpha(0f));

        // Initialize input multiplexer
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Touches go to the shared game stage first, then to screenInput, which consumes all of
        // them, so nothing reaches later processors.
        inputMultiplexer.addProcessor(game.stage);

        // Input handler that swallows touches on this screen
        game.screenInput = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return true;
            }

        };
        inputMultiplexer.addProcessor(game.screenInput);

        game.audio.loadCarDriveSounds();

    }

    @Override
    public void show() {

        // Background timeline from show: hidden for 1.2 s, fading in until 3.2 s, held until 6.2
        // s, and gone at 8.2 s, just before the first dialogue line at 8.3 s.
        backgroundActor.addAction(Actions.sequence(
            Actions.alpha(0f),
            Actions.delay(1.2f),
            Actions.fadeIn(2f),
            Actions.delay(3f),
            Actions.fadeOut(2f)
        ));
    }

    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();

        // Stage draws actors directly using atlas regions
        if (!paused) {
            // Actions advance by the graphics delta and only while unpaused; draw still runs, so a
            // paused frame stays on screen.
            stage.act(Gdx.graphics.getDeltaTime());
        }
        stage.draw();

        // Don't advance time or timers when paused
        if (!paused) {
            stateTime += delta;

            // Volume fade in
            if (fadingIn && volume < 0.3f) {
                // Volume rises by a tenth of delta, so reaching 0.3 takes about 3 s; the step that
                // crosses 0.3 ends the fade without applying that value.
                volume += delta / 10;
                if (volume < 0.3f) {
                    game.audio.setVolume(soundId, volume);
                }
                else {
                    fadingIn = false;
                }
            }

            // Volume fade out
            if (fadingOut && volume >= 0.0f) {
                // Volume falls by the full delta, so from 0.3 the sound is silent in about 0.3 s,
                // and then the car loop is stopped.
                volume -= delta;
                if (volume >= 0.0f) {
                    game.audio.setVolume(soundId, volume);
                }
                else {
                    game.audio.stopCarDrive();
                    fadingOut = false;
                }
            }

            // Transition to the next screen.
            if (stateTime > 26f && !transitionStarted) {
                // Screen 77 is launched once, after 26 s, with a 1.5 s fade.
                transitionStarted = true;
                game.resourceLoader.launchScreenWithFade(game, 77, 1.5f);
            }

            // The loop starts once, on the first frame between 1.2 s and 2.0 s, at the current
            // volume (0 at first), and then fades in. Like every windowed cue here, it fires only
            // on a frame that lands inside its window.
            if (stateTime > 1.2f && !soundPlaying && stateTime < 2.0f) {
                soundId = game.audio.loopSound(game.audio.carDriveSound, volume, 0);
                soundPlaying = true;
                fadingIn = true;
            }

            // Show dialogue labels:
            if (!line1Shown && stateTime > 8.3 && stateTime < 9.0f) {
                // Each line fades in at 8.3, 10.3, 12.3 or 14.3 s and fades out 4 s later, so the
                // lines overlap in a rolling sequence.
                line1Shown = true;
                line1Label.addAction(fadeIn(1f));
            }
            if (!line2Shown && stateTime > 10.3 && stateTime < 11.0f) {
                line2Shown = true;
                line2Label.addAction(fadeIn(1f));
            }
            if (!line3Shown && stateTime > 12.3 && stateTime < 13.0f) {
                line3Shown = true;
                line3Label.addAction(fadeIn(1f));
            }
            if (!line4Shown && stateTime > 14.3 && stateTime < 15.0f) {
                line4Shown = true;
                line4Label.addAction(fadeIn(1f));
            }
            // The fade-outs reuse the shown flags; clearing them cannot retrigger a fade-in,
            // because each fade-in window has already passed.
            if (line1Shown && stateTime > 12.3 && stateTime < 13.0f) {
                line1Shown = false;
                line1Label.addAction(fadeOut(1f));
            }
            if (line2Shown && stateTime > 14.3 && stateTime < 15.0f) {
                line2Shown = false;
                line2Label.addAction(fadeOut(1f));
            }
            if (line3Shown && stateTime > 16.3 && stateTime < 17.0f) {
                line3Shown = false;
                line3Label.addAction(fadeOut(1f));
            }
            if (line4Shown && stateTime > 18.3 && stateTime < 19.0f) {
                line4Shown = false;
                line4Label.addAction(fadeOut(1f));
            }
            // All four clock actors fade in together at 19.3 s.
            if (!clockShown && stateTime > 19.3 && stateTime < 20.0f) {
                clockShown = true;
                minuteDigitActor.addAction(fadeIn(1f));
                separatorActor.addAction(fadeIn(1f));
                secondTensActor.addAction(fadeIn(1f));
                secondUnitsActor.addAction(fadeIn(1f));
            }
            // Advance the digital clock:
            if (stateTime > 19.3 && stateTime < 28.0) {
                // The clock runs from 19.3 s until the screen changes, including while it fades
                // out after 24 s.
                advanceClock(delta);
            }
            // At 24 s the clock fades out and the audio fade-out starts; clearing soundPlaying
            // means pause and resume no longer touch the sound.
            if (clockShown && stateTime > 24f) {
                clockShown = false;
                soundPlaying = false;
                fadingOut = true;
                minuteDigitActor.addAction(fadeOut(1f));
                separatorActor.addAction(fadeOut(1f));
                secondTensActor.addAction(fadeOut(1f));
                secondUnitsActor.addAction(fadeOut(1f));
            }

            if (clockShown) {
                // Logs the delta and the shown time on each frame while the clock is visible.
                Gdx.app.log(TAG, "delta: " + delta);
                Gdx.app.log(TAG, "Clock time: " + minuteDigit + " : " + secondTensDigit + secondUnitsDigit);
            }

        }
    }

    /** allows advancing the digital clock
     * @param delta game's delta time
     */
    public void advanceClock(float delta) {
        tickHundredths(delta);
    }

    /** increments secondUnitsDigit
     *  triggers updates of tens, minutes, etc. as appropriate
     * @param delta game's delta time
     */
    private void tickHundredths(float delta) {
        // Converts delta to hundredths and keeps the fraction: a delta of 0.016 adds 1.6, giving
        // one whole step with 0.6 carried.
        pendingHundredths += 100 * delta;
        int wholeHundredths = (int) pendingHundredths;
        pendingHundredths -= wholeHundredths;
        // Adds the whole steps to the units digit; past 9, it resets to 0 and any excess is
        // dropped, so 8 + 3 gives 0, not 1, with a single carry to the tens.
        secondUnitsDigit += wholeHundredths;
        if (secondUnitsDigit > 9) {
            secondUnitsDigit = 0;
            advanceSeconds();
        }
        refreshSecondUnits();
    }

    /** increments tens of seconds */
    private void advanceSeconds() {
        secondTensDigit++;
        // Tens of seconds run from 0 to 5; after 5 they wrap to 0 and carry into the minutes.
        if (secondTensDigit > 5) {
            secondTensDigit = 0;
            advanceMinutes();
        }
        refreshSecondTens();
    }

    /** increments minutes digit */
    private void advanceMinutes() {
        minuteDigit++;
        // Minutes wrap from 9 to 0 with no further carry.
        if (minuteDigit > 9) {
            minuteDigit = 0;
        }
        refreshMinuteDigit();
    }

    /** sets the texture of the minuteDigitActor */
    private void refreshMinuteDigit() {
        minuteDigitActor.setRegion(digitRegion(minuteDigit));
    }

    /** sets the texture of the secondTensActor */
    private void refreshSecondTens() {
        secondTensActor.setRegion(digitRegion(secondTensDigit));
    }

    /** sets the texture of the secondUnitsActor */
    private void refreshSecondUnits() {
        secondUnitsActor.setRegion(digitRegion(secondUnitsDigit));
    }

    /** for changing digits */
    private TextureRegion digitRegion(int digit) {
        switch (digit) {
            case 0: return digit0Region;
            case 1: return digit1Region;
            case 2: return digit2Region;
            case 3: return digit3Region;
            case 4: return digit4Region;
            case 5: return digit5Region;
            case 6: return digit6Region;
            case 7: return digit7Region;
            case 8: return digit8Region;
            case 9: return digit9Region;
            // Values outside 0 to 9 show the zero texture.
            default: return digit0Region;
        }
    }

    @Override
    public void resize(int width, int height) {
        game.gameViewport.update(width, height);
        // Updates the shared game viewport, which this screen's stage also uses, and the game
        // stage's viewport with its camera centred.
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        // Freezes render's timeline and stops the car loop only if it is meant to be running.
        paused = true;
        // Stop the sound when pausing
        if (soundPlaying) {
            game.audio.stopCarDrive();
        }
    }

    @Override
    public void resume() {
        paused = false;
        // Restart the intro sound when resuming
        if (soundPlaying) {
            // Starts a new loop at the saved volume and keeps its id, which the volume fades
            // address.
            soundId = game.audio.loopSound(game.audio.carDriveSound, volume, 0);
        }
    }

    @Override
    public void hide() {
        // Releases this screen's own stage and batch, then unloads both atlases and disposes the
        // shared and digit atlases.
        stage.dispose();
        if (batch != null) {
            batch.dispose();
            batch = null;
        }
        game.assetManager.unload("screens/screen076.atlas");
        game.assetManager.unload("screens/digitalnumbers.atlas");

        if (game.sharedAtlas != null) {
            game.sharedAtlas.dispose();
            game.sharedAtlas = null;
        }

        // Dispose the shared digit atlas
        if (digitAtlas != null) {
            digitAtlas.dispose();
        }

        // Ensure screen-specific resources are disposed
        dispose();
    }

    @Override
    public void dispose() {
        // Currently no custom disposables to clean up beyond what hide() handles
    }

    @Override
    public void activateInput() {
        // Reinstalls this screen's input chain after another processor has taken over Gdx.input.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void saveState() {
        // No persistent state for this screen
    }

    public void switchToScreen(int screenNumber){
        game.gameState.setScreenNumber(screenNumber);
    }

}
