/*
 * Runs the audio settings screen: two sliders from 0 to 100 in steps of 1 set the sound-effect and
 * music volumes, with LEDs and three-digit readouts and four touch regions for switching each
 * channel on or off and testing it. The constructor loads two atlases, builds the slider styles,
 * places both sliders on the shared game stage at regions 8 and 9 and seeds them from the stored
 * volumes multiplied by 100. Each frame reads the sliders into sfxVolume and musicVolume, picks
 * digit images in updateDigits and draws. Volumes go back into soundSettings as fractions from 0
 * to 1 only in testSfx, in testMusic, while test music plays and in saveState. hide removes the
 * sliders from the shared stage and unloads the atlases.
 */
package com.belmenix.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class SoundScreen implements SavableScreen {
    public static final String tag = SoundScreen.class.getName();

    /**
     * True while test music is playing; testMusic flips it, and switching music off or pausing
     * clears it.
     */
    public boolean musicTesting = false;

    /**
     * Last digits computed by updateDigits; they are written only for volumes below 100 and keep
     * old values otherwise.
     */
    public int sfxTens;
    public int sfxOnes;
    public int musicTens;
    public int musicOnes;

    /**
     * Local copies of the on/off settings, read by render to decide whether the LEDs and digits
     * are drawn; the toggles keep soundSettings in step.
     */
    private boolean sfxEnabled;
    private boolean musicEnabled;

    final WhatLiesUndergroundGame game;

    private TextureAtlas digitAtlas;
    private TextureRegion digit0;
    private TextureRegion digit1;
    private TextureRegion digit2;
    private TextureRegion digit3;
    private TextureRegion digit4;
    private TextureRegion digit5;
    private TextureRegion digit6;
    private TextureRegion digit7;
    private TextureRegion digit8;
    private TextureRegion digit9;
    private TextureRegion knob1Region;
    private TextureRegion knob2Region;
    private TextureRegion led1Region;
    private TextureRegion led2Region;
    public TextureRegion slider1Region;
    public TextureRegion slider2Region;

    private TextureRegion sfxHundredsDigit;
    private TextureRegion sfxTensDigit;
    private TextureRegion sfxOnesDigit;
    private TextureRegion musicHundredsDigit;
    private TextureRegion musicTensDigit;
    private TextureRegion musicOnesDigit;

    public TextureRegionDrawable sfxSliderBackground;
    public TextureRegionDrawable musicSliderBackground;
    public TextureRegionDrawable sfxKnobDrawable;
    public TextureRegionDrawable musicKnobDrawable;

    public Slider.SliderStyle sfxSliderStyle;
    public Slider.SliderStyle musicSliderStyle;

    public Slider sfxSlider;
    public Slider musicSlider;

    /**
     * Volumes on the slider scale of 0 to 100, refreshed from the sliders at the start of every
     * frame.
     */
    public float sfxVolume;
    public float musicVolume;

    private InputMultiplexer inputMultiplexer;

    public SoundScreen(WhatLiesUndergroundGame game) {
        this.game = game;
        // Load the assets
        game.assetManager.load("screens/soundscreen.atlas", TextureAtlas.class);
        game.assetManager.load("screens/digitalnumbers.atlas", TextureAtlas.class);
        game.assetManager.update();

        game.messageLabel.setVisible(false);
        game.menuButton.setVisible(true);
        game.menuButton.setTouchable(Touchable.enabled);
        game.menuButton.addAction(Actions.alpha(1f));

        sfxEnabled = game.soundSettings.soundOn;
        musicEnabled = game.soundSettings.musicOn;

        game.backButton.setTouchable(Touchable.disabled);
        game.setBackButtonState(false, false, 800);
        game.backButton.setVisible(false);
        game.handIcon.setTouchable(Touchable.disabled);
        game.handIcon.setVisible(false);
        // Indices 0 to 13 of the list for id 806 are used: 0 and 1 for the LEDs, 2 to 4 and 5 to 7
        // for the digits, 8 and 9 for the sliders and 10 to 13 for the touch tests.
        game.screenRegions = game.screenManager.getScreenRegions(806);
        // wait until they are finished loading
        game.assetManager.finishLoading();

        // Save references to the loaded texture atlases and get the named regions
        game.screenAtlas = game.assetManager.get("screens/soundscreen.atlas", TextureAtlas.class);
        digitAtlas = game.assetManager.get("screens/digitalnumbers.atlas", TextureAtlas.class);

        game.backgroundRegion = game.screenAtlas.findRegion("soundscreen");
        digit0 = digitAtlas.findRegion("0");
        digit1 = digitAtlas.findRegion("1");
        digit2 = digitAtlas.findRegion("2");
        digit3 = digitAtlas.findRegion("3");
        digit4 = digitAtlas.findRegion("4");
        digit5 = digitAtlas.findRegion("5");
        digit6 = digitAtlas.findRegion("6");
        digit7 = digitAtlas.findRegion("7");
        digit8 = digitAtlas.findRegion("8");
        digit9 = digitAtlas.findRegion("9");

        knob1Region = game.screenAtlas.findRegion("knob1");
        knob2Region = game.screenAtlas.findRegion("knob2");

        led1Region = game.screenAtlas.findRegion("led1");
        led2Region = game.screenAtlas.findRegion("led2");

        slider1Region = game.screenAtlas.findRegion("slider1");
        slider2Region = game.screenAtlas.findRegion("slider2");

        // Create TextureRegions for digits
        sfxHundredsDigit = digitAtlas.findRegion("0");
        sfxTensDigit = digitAtlas.findRegion("0");
        sfxOnesDigit = digitAtlas.findRegion("0");
        musicHundredsDigit = digitAtlas.findRegion("0");
        musicTensDigit = digitAtlas.findRegion("0");
        musicOnesDigit = digitAtlas.findRegion("0");

        sfxSliderBackground = new TextureRegionDrawable(slider1Region);
        musicSliderBackground = new TextureRegionDrawable(slider2Region);
        sfxKnobDrawable = new TextureRegionDrawable(knob1Region);
        musicKnobDrawable = new TextureRegionDrawable(knob2Region);

        // Create slider styles
        sfxSliderStyle = new Slider.SliderStyle(sfxSliderBackground, sfxKnobDrawable);
        musicSliderStyle = new Slider.SliderStyle(musicSliderBackground, musicKnobDrawable);

        // These minimums set the slider's preferred size; setBounds below gives the actual size
        // from the regions.
        sfxSliderStyle.background.setMinHeight(150f);
        sfxSliderStyle.background.setMinWidth(1150f);
        musicSliderStyle.background.setMinHeight(150f);
        musicSliderStyle.background.setMinWidth(1150f);

        sfxSlider = new Slider(0, 100, 1, false, sfxSliderStyle);
        musicSlider = new Slider(0, 100, 1, false, musicSliderStyle);

        // Regions are measured from the top, so the stage y is VIEW_HEIGHT - y - height, placing
        // the slider's bottom edge where the region's bottom edge is.
        sfxSlider.setBounds(game.screenRegions.get(8).x, game.VIEW_HEIGHT - game.screenRegions.get(8).y - game.screenRegions.get(8).height, game.screenRegions.get(8).width, game.screenRegions.get(8).height);
        musicSlider.setBounds(game.screenRegions.get(9).x, game.VIEW_HEIGHT - game.screenRegions.get(9).y - game.screenRegions.get(9).height, game.screenRegions.get(9).width, game.screenRegions.get(9).height);

        // The sliders live on the shared stage, which the multiplexer feeds first, so dragging
        // works; hide must remove them or they stay on later screens.
        game.stage.addActor(sfxSlider);
        game.stage.addActor(musicSlider);

        // Settings hold fractions, so 0.35 becomes a slider value of 35; the slider keeps the
        // value within 0 to 100.
        sfxVolume = game.soundSettings.soundVolume * 100;
        musicVolume = game.soundSettings.musicVolume * 100;

        sfxSlider.setValue(sfxVolume);
        musicSlider.setValue(musicVolume);

        // Init input
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        // The shared stage gets each touch first; a touch it handles, such as a slider drag, stops
        // there and never reaches the region tests.
        inputMultiplexer.addProcessor(game.stage);

        game.touchInput = new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                Vector2 touchPoint = TouchPointMapper.toGamePoint(screenX, screenY, game);
                // Regions are tested in order 10 to 13 and the first one containing the point
                // wins; a miss anywhere runs onNoRegionTouched.
                if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(10))) {
                    toggleSfx();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(11))) {
                    toggleMusic();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(12))) {
                    testSfx();
                } else if (TouchPointMapper.contains(touchPoint, game.screenRegions.get(13))) {
                    testMusic();
                } else {
                    onNoRegionTouched();
                }
                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return true; // Return true to indicate the event was handled
            }
        };
        inputMultiplexer.addProcessor(game.touchInput);

        if (game.debug) {
            for (Rectangle region : game.screenRegions) {
                Gdx.app.log(tag, "screenRegion: " + region.toString());
            }
        }

        // Loads the sounds that testSfx plays.
        game.audio.loadCarUnlockSounds();
    }

    protected void toggleSfx() {
        Gdx.app.log(tag, "Region 10 touched - ON/OFF SFX");
        // Toggle the "on" property
        sfxEnabled = !sfxEnabled;
        // Writing the setting straight away keeps soundSettings and the LED state in agreement.
        game.soundSettings.soundOn = sfxEnabled;
    }

    protected void toggleMusic() {
        Gdx.app.log(tag, "Region 11 touched - ON/OFF MUSIC");
        musicEnabled = !musicEnabled;
        game.soundSettings.musicOn = musicEnabled;
        // Turning music off also stops any test playback and clears the flag, so the next test
        // press starts music rather than stopping it.
        if (!musicEnabled) {
            game.audio.stop(game.audio.mainMusic);
            musicTesting = false;
        }
    }

    protected void testSfx() {
        Gdx.app.log(tag, "Region 12 touched - TEST SFX");
        // Plays nothing when effects are off. The slider level is first stored as a fraction, so
        // 42 becomes 0.42.
        if (game.soundSettings.soundOn) {
            game.soundSettings.soundVolume = sfxVolume * 0.01f;
            game.audio.playSound(game.audio.carUnlockSound, 1.0f, 0.0f);
        }
    }

    protected void testMusic() {
        Gdx.app.log(tag, "Region 13 touched - TEST MUSIC");
        // Each press while music is on alternates between starting looped test music and stopping
        // it.
        if (game.soundSettings.musicOn) {
            game.soundSettings.musicVolume = musicVolume * 0.01f;
            // Check if music is already playing
            if (!musicTesting) {
                game.audio.playMusicLooping(game.audio.mainMusic, 1f, 0.0f, true);
                musicTesting = true;
            } else {
                game.audio.stop(game.audio.mainMusic);
                musicTesting = false;
            }
        }
    }

    protected void onNoRegionTouched() {
        Gdx.app.log(tag, "Region none touched");
        // Fades the shared message label to fully clear over one second.
        game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        // The sliders are read before the digits are chosen, so the readout always matches the
        // current frame.
        sfxVolume = sfxSlider.getValue();
        musicVolume = musicSlider.getValue();

        // While test music plays, the slider level is copied into the settings every frame, so the
        // stored value follows a drag as it happens.
        if (musicTesting) {
            game.soundSettings.musicVolume = musicVolume * 0.01f;
            game.audio.setVolume(game.audio.mainMusic, 1f);
        }

        updateDigits();

        // Clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Render the Gdx Atlas stuff here
        game.stageCamera.update();

        // For regions 0 and 2, 3, 4 if turned on draw the sfxhundreds, sfxtens, sfxones
        game.batch.begin();

        game.batch.draw(game.backgroundRegion, 0.0f, 0.0f, game.VIEW_WIDTH, game.VIEW_HEIGHT);

        // With effects off, neither the LED nor the digits are drawn and only the background shows
        // there.
        if (sfxEnabled) {
            game.batch.draw(led1Region, game.screenRegions.get(0).x, game.VIEW_HEIGHT - game.screenRegions.get(0).y - game.screenRegions.get(0).height, game.screenRegions.get(0).width, game.screenRegions.get(0).height);
            game.batch.draw(sfxHundredsDigit, game.screenRegions.get(2).x, game.VIEW_HEIGHT - game.screenRegions.get(2).y - game.screenRegions.get(2).height, game.screenRegions.get(2).width, game.screenRegions.get(2).height);
            game.batch.draw(sfxTensDigit, game.screenRegions.get(3).x, game.VIEW_HEIGHT - game.screenRegions.get(3).y - game.screenRegions.get(3).height, game.screenRegions.get(3).width, game.screenRegions.get(3).height);
            game.batch.draw(sfxOnesDigit, game.screenRegions.get(4).x, game.VIEW_HEIGHT - game.screenRegions.get(4).y - game.screenRegions.get(4).height, game.screenRegions.get(4).width, game.screenRegions.get(4).height);
        }

        if (musicEnabled) {
            game.batch.draw(led2Region, game.screenRegions.get(1).x, game.VIEW_HEIGHT - game.screenRegions.get(1).y - game.screenRegions.get(1).height, game.screenRegions.get(1).width, game.screenRegions.get(1).height);
            game.batch.draw(musicHundredsDigit, game.screenRegions.get(5).x, game.VIEW_HEIGHT - game.screenRegions.get(5).y - game.screenRegions.get(5).height, game.screenRegions.get(5).width, game.screenRegions.get(5).height);
            game.batch.draw(musicTensDigit, game.screenRegions.get(6).x, game.VIEW_HEIGHT - game.screenRegions.get(6).y - game.screenRegions.get(6).height, game.screenRegions.get(6).width, game.screenRegions.get(6).height);
            game.batch.draw(musicOnesDigit, game.screenRegions.get(7).x, game.VIEW_HEIGHT - game.screenRegions.get(7).y - game.screenRegions.get(7).height, game.screenRegions.get(7).width, game.screenRegions.get(7).height);
        }

        game.batch.end();

        if (game.debug) {
            game.shapeRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.shapeRenderer.setColor(1, 0, 0, 1);
            for (Rectangle region : game.screenRegions) {
                // Same top-to-bottom flip as the slider placement, applied to each debug outline.
                game.shapeRenderer.rect(region.x, game.VIEW_HEIGHT - region.y - region.height, region.width, region.height);
            }
            game.shapeRenderer.end();
        }

        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();
    }

    /**
     * Picks digit images by range. Above 99.5 the readout shows 100. Above 9.5, 47 splits into
     * tens 47 / 10 = 4 and ones 47 % 10 = 7 with hundreds 0. Below that, 7 shows as 0 0 7. Values
     * are truncated to int, and a slider step of 1 keeps them whole numbers.
     */
    private void updateDigits() {
        if (sfxVolume > 99.5f) {
            sfxHundredsDigit = digit1;
            sfxTensDigit = digit0;
            sfxOnesDigit = digit0;
        } else if (sfxVolume > 9.5f) {
            sfxHundredsDigit = digit0;
            sfxOnes = (int) (sfxVolume) % 10;
            sfxTens = (int) (sfxVolume) / 10;
            sfxTensDigit = getDigitRegion(sfxTens);
            sfxOnesDigit = getDigitRegion(sfxOnes);
        } else {
            sfxHundredsDigit = digit0;
            sfxTensDigit = digit0;
            sfxOnes = (int) (sfxVolume) % 10;
            sfxOnesDigit = getDigitRegion(sfxOnes);
        }

        if (musicVolume > 99.5f) {
            musicHundredsDigit = digit1;
            musicTensDigit = digit0;
            musicOnesDigit = digit0;
        } else if (musicVolume > 9.5f) {
            musicHundredsDigit = digit0;
            musicOnes = (int) (musicVolume) % 10;
            musicTens = (int) (musicVolume) / 10;
            musicTensDigit = getDigitRegion(musicTens);
            musicOnesDigit = getDigitRegion(musicOnes);
        } else {
            musicHundredsDigit = digit0;
            musicTensDigit = digit0;
            musicOnes = (int) (musicVolume) % 10;
            musicOnesDigit = getDigitRegion(musicOnes);
        }
    }


    /**
     * Maps 0 to 9 onto their images; any other value falls back to the zero image.
     */
    private TextureRegion getDigitRegion(int digit) {
        switch (digit) {
            case 0:
                return digit0;
            case 1:
                return digit1;
            case 2:
                return digit2;
            case 3:
                return digit3;
            case 4:
                return digit4;
            case 5:
                return digit5;
            case 6:
                return digit6;
            case 7:
                return digit7;
            case 8:
                return digit8;
            case 9:
                return digit9;
            default:
                return digit0;
        }
    }

    @Override
    public void resize(int width, int height) {
        // Only the shared viewports exist on this screen, so only they are updated.
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        // Only the flag is cleared, so after a resume the next test press starts music again.
        musicTesting = false;
    }

    @Override
    public void resume() {
        game.backButton.clearActions();
        // Fades the back button to 0.8 alpha over one second.
        game.backButton.addAction(Actions.alpha(0.8f, 1.0f));
    }

    @Override
    public void hide() {
        game.handIcon.setTouchable(Touchable.enabled);
        game.handIcon.setVisible(true);
        game.messageLabel.setVisible(true);

        // Removing the sliders from the shared stage keeps them off the next screen.
        sfxSlider.remove();
        musicSlider.remove();

        game.assetManager.unload("screens/soundscreen.atlas");
        game.assetManager.unload("screens/digitalnumbers.atlas");

        if (digitAtlas != null) {
            digitAtlas.dispose();
        }

        dispose();

        // Logs every actor left on the shared stage once the sliders are gone.
        for (Actor actor : game.stage.getActors()) {
            Gdx.app.log(tag, "Each actor in inventory hud after disposal of sliders."+ actor.getClass());
        }

    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput() {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void saveState() {
        // Converts back to fractions, so 65 becomes 0.65, before persisting.
        game.soundSettings.soundVolume = sfxVolume * 0.01f;
        game.soundSettings.musicVolume = musicVolume * 0.01f;
        game.saveManager.saveAudioSettings(game);
        Gdx.app.log(tag, "audioVolume: " + game.soundSettings.soundVolume);
        Gdx.app.log(tag, "musicVolume: " + game.soundSettings.musicVolume);
        // When leaving the sound screen just ensure that the music is stopped.
        game.audio.stop(game.audio.mainMusic);
    }

}
