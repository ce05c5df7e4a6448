/*
 * Runs a four-digit keypad lock. The constructor loads the screen's atlas, copies the twelve
 * button draw areas and installs a touch handler. That handler maps regions 0 to 11 to keypad
 * buttons and region 12 to a prompt text; any other touch hides the message. Pressed buttons set
 * flags in buttonPressed, and render draws those buttons as pressed images until a touchUp or the
 * first-touch timer clears them. Digits collect in enteredCode, at most four, and the enter button
 * compares them with a fixed sequence. A match sets codeSolved, which saveState stores as
 * "doorOpen" and the constructor reads back when saved state exists.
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.IntArray;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.core.ScreenStateStore;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

public class CodeLockScreen implements SavableScreen {

    public static final String logTag = CodeLockScreen.class.getName();

    /**
     * True when setUpGameScreen reports saved state for screen 3; it chooses between first-visit
     * setup and restoring codeSolved.
     */
    private boolean stateLoaded = false;
    final WhatLiesUndergroundGame game;

    /**
     * Loop counters kept as fields. The constructor fill and releaseButtons use ix, and the draw
     * loop in render uses i. Each is set to 0 before its loop starts.
     */
    private int ix;
    private int i;
    /**
     * Index 0 to 11 of the last keypad button pressed; releaseButtons uses it to choose the
     * matching release effect.
     */
    private int pressedButton;
    /**
     * Set by onButtonPressed and cleared at the start of every touchDown. A touchUp therefore
     * plays a release only when its touch began on a keypad button, not on the prompt or
     * background.
     */
    private boolean buttonDown;
    /**
     * Counts every touchDown since construction and is never reset, so the value 1 that arms
     * pendingUnpress occurs only on the very first touch. If that first touch misses the keypad,
     * the timer is never armed.
     */
    private int touchCount;
    /**
     * Seconds added up by render while pendingUnpress is set; nothing resets it.
     */
    private float unpressTimer;
    private boolean pendingUnpress;
    /**
     * Set by any touchUp and by the timer path in render, and set false only in the constructor.
     * Once it is true, the timer no longer releases buttons.
     */
    private boolean touchReleased;

    /**
     * Once true, digit, zero and enter presses no longer change or check enteredCode; only the
     * clear button still empties it.
     */
    private boolean codeSolved;

    /**
     * The record found with index 1 in both branches of the constructor; saveState writes the door
     * flag into it.
     */
    private ScreenState gameState;

    /**
     * Both arrays are indexed by keypad button index 0 to 11, so entry k of the rectangles is
     * where entry k of the images is drawn.
     */
    private Array<Rectangle> screenRegions;
    private Array<TextureRegion> buttonRegions;

    /**
     * Each image is also added to buttonRegions. Their order there (1 to 9, clear, 0, enter) is
     * what gives the button indexes their meaning.
     */
    private TextureRegion button1Region;
    private TextureRegion button2Region;
    private TextureRegion button3Region;
    private TextureRegion button4Region;
    private TextureRegion button5Region;
    private TextureRegion button6Region;
    private TextureRegion button7Region;
    private TextureRegion button8Region;
    private TextureRegion button9Region;
    private TextureRegion button0Region;
    private TextureRegion buttonClearRegion;
    private TextureRegion buttonEnterRegion;

    private InputMultiplexer inputMultiplexer;

    /**
     * Stored digit values, never more than four: button index 0 to 8 stores 1 to 9, and index 10
     * stores 0.
     */
    private IntArray enteredCode;
    /**
     * One pressed flag per button index. The constructor fills it with twelve false values, and
     * both render and markButtonDown rely on all twelve existing.
     */
    private BooleanArray buttonPressed;

    public CodeLockScreen(final WhatLiesUndergroundGame game) {

        this.game = game;

        // Queues the atlas and lets the asset manager start on it. The rest of the setup runs
        // before finishLoading below waits for it.
        game.assetManager.load("screens/screen003.atlas", TextureAtlas.class);
        game.assetManager.update();

        //INITIALIZE WHATEVER NEEDS TO BE INITIALIZED EARLY!!

        ix = 0;
        i = 0;
        pressedButton = 0;
        buttonDown = false;
        touchCount = 0;
        unpressTimer = 0;
        pendingUnpress = false;
        touchReleased = false;

        // The first-visit branch marks screen 3 visited and starts unsolved. The other branch
        // restores codeSolved from the saved "doorOpen" flag.
        stateLoaded = game.screenHelper.setUpGameScreen(game, 3);
        setScreenNumber(3);
        if (!stateLoaded){
            codeSolved = false;
            ScreenStateStore.markVisited(game, 3);
            gameState = ScreenStateStore.findState(game, 1);
        } else {
            gameState = ScreenStateStore.findState(game, 1);
            codeSolved = ScreenStateStore.getBoolean(gameState, "doorOpen");
        }

        game.screenHelper.setupScreen(game);
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();
        game.setBackButtonState(true, true, 2);

        // Replaces the game-wide touch region list with this screen's list. The handler, the copy
        // loop and the debug outline all read game.touchRegions, so this must come first.
        game.touchRegions = game.screenHelper.getRegions(3);

        //touch regions 13 to 24 are where the pressed keypad buttons get drawn
        screenRegions = new Array<Rectangle>(12);

        // Copies regions 13 to 24 as new rectangles, so entry k of screenRegions is region 13 + k.
        // For example, button 0 draws in region 13 and enter (index 11) in region 24.
        for (int a = 13; a < 25; a++){
            screenRegions.add(new Rectangle(
                    game.touchRegions.get(a).x,
                    game.touchRegions.get(a).y,
                    game.touchRegions.get(a).width,
                    game.touchRegions.get(a).height
            ));
        }

        game.screenText = game.screenHelper.loadDialogue(game, 3);

        buttonRegions = new Array<TextureRegion>(12);

        // Waits until the atlas queued above is loaded, because assetManager.get below throws for
        // an asset that has not finished loading.
        game.assetManager.finishLoading();

        game.atlas = game.assetManager.get("screens/screen003.atlas", TextureAtlas.class);
        game.background = game.atlas.findRegion("screen003");

        button1Region = game.atlas.findRegion("scr003-b1");
        buttonRegions.add(button1Region);
        button2Region = game.atlas.findRegion("scr003-b2");
        buttonRegions.add(button2Region);
        button3Region = game.atlas.findRegion("scr003-b3");
        buttonRegions.add(button3Region);
        button4Region = game.atlas.findRegion("scr003-b4");
        buttonRegions.add(button4Region);
        button5Region = game.atlas.findRegion("scr003-b5");
        buttonRegions.add(button5Region);
        button6Region = game.atlas.findRegion("scr003-b6");
        buttonRegions.add(button6Region);
        button7Region = game.atlas.findRegion("scr003-b7");
        buttonRegions.add(button7Region);
        button8Region = game.atlas.findRegion("scr003-b8");
        buttonRegions.add(button8Region);
        button9Region = game.atlas.findRegion("scr003-b9");
        buttonRegions.add(button9Region);
        buttonClearRegion = game.atlas.findRegion("scr003-bx");
        buttonRegions.add(buttonClearRegion);
        button0Region = game.atlas.findRegion("scr003-b0");
        buttonRegions.add(button0Region);
        buttonEnterRegion = game.atlas.findRegion("scr003-be");
        buttonRegions.add(buttonEnterRegion);

        // The stage is added first, so a touch the stage handles is not passed on to the keypad
        // handler added later.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);

        // Resets buttonDown and counts the touch before dispatching. Regions are tested in index
        // order and the first hit wins, so where regions overlap the lowest index is used.
        game.touchHandler = new InputAdapter(){
            @Override
            public boolean touchDown(int x, int y, int pointer, int button){
                Vector2 point = TouchPointMapper.toGamePoint(x,y,game);

                buttonDown = false;
                touchCount++;

                Gdx.app.log(logTag, "touchDown event fired." );

                if (TouchPointMapper.contains(point, game.touchRegions.get(0))){
                    onButtonPressed(0);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(1))){
                    onButtonPressed(1);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(2))){
                    onButtonPressed(2);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(3))){
                    onButtonPressed(3);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(4))){
                    onButtonPressed(4);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(5))){
                    onButtonPressed(5);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(6))){
                    onButtonPressed(6);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(7))){
                    onButtonPressed(7);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(8))){
                    onButtonPressed(8);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(9))){
                    onButtonPressed(9);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(10))){
                    onButtonPressed(10);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(11))){
                    onButtonPressed(11);
                } else if (TouchPointMapper.contains(point, game.touchRegions.get(12))){
                    showPromptText();
                } else {
                    onBackgroundTouched();
                }

                // Every touch down is reported as handled, background touches included.
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button){

                //flag the release and unpress any button that is still shown pressed

                Gdx.app.log(logTag, "touchUp event fired.");
                // Tells the first-touch timer in render that a release has already happened, so
                // the timer does not unpress the buttons a second time.
                touchReleased = true;
                if (buttonDown){
                    releaseButtons();
                }

                return true;
            }

        };

        inputMultiplexer.addProcessor(game.touchHandler);

        enteredCode = new IntArray();
        buttonPressed = new BooleanArray();
        ix = 0;
        while(ix < 12){
            buttonPressed.add(false);
            ix++;
        }

        if (game.debugMode) {
            for (Rectangle r : game.touchRegions) {
                Gdx.app.log(logTag, "screenRegion: " + r.toString());
            }
        }

        // RegionInfoScreen's constructor unloads these keypad sounds again.
        game.effects.loadKeypadSounds();
        game.effects.startBirdSound();

    }

    /**
     * Sets the label invisible before swapping in text 3 and fading it in over one second, so each
     * tap restarts the fade from zero.
     */
    protected void showPromptText() {

        game.messageLabel.addAction(Actions.alpha(0));
        game.messageLabel.setText(game.screenText.getText(game, 3));
        game.messageLabel.addAction(Actions.fadeIn(1.0f));

    }

    /**
     * Plays the press effect, records the button and sets its pressed flag. Indexes 0 to 8 and 10
     * add a digit, 9 clears and 11 checks the code. Each case picks a left, middle or right effect
     * with its own third argument, and releaseButtons repeats the same pairing with the released
     * effects.
     */
    protected void onButtonPressed(int b) {

        buttonDown = true;
        // Only the first touch since the screen was built arms the render timer, which unpresses
        // the button after 0.18 seconds.
        if (touchCount == 1){
            pendingUnpress = true;
        }

        Gdx.app.log(logTag, "Button pressed: " + b);

        pressedButton = b;

        switch (b){
            case 0:
                game.effects.animateButton(game.effects.pressedLeft, 1.0f, -0.1f, 0.99f, 1.01f);
                // Index b stores digit b + 1: button 0 adds 1 and button 8 adds 9.
                appendDigit(b);
                markButtonDown(b);
                break;
            case 1:
                game.effects.animateButton(game.effects.pressedMiddle, 1.0f, 0.0f, 0.99f, 1.01f);
                appendDigit(b);
                markButtonDown(b);
               break;
            case 2:
                game.effects.animateButton(game.effects.pressedRight, 1.0f, 0.1f, 0.99f, 1.01f);
                appendDigit(b);
                markButtonDown(b);
                break;
            case 3:
                game.effects.animateButton(game.effects.pressedMiddle, 1.0f, -0.1f, 0.99f, 1.01f);
                appendDigit(b);
                markButtonDown(b);
                break;
            case 4:
                game.effects.animateButton(game.effects.pressedRight, 1.0f, 0.0f, 0.99f, 1.01f);
                appendDigit(b);
                markButtonDown(b);
                break;
            case 5:
                game.effects.animateButton(game.effects.pressedLeft, 1.0f, 0.1f, 0.99f, 1.01f);
                appendDigit(b);
                markButtonDown(b);
                break;
            case 6:
                game.effects.animateButton(game.effects.pressedLeft, 1.0f, -0.1f, 0.99f, 1.01f);
                appendDigit(b);
                markButtonDown(b);
                break;
            case 7:
                game.effects.animateButton(game.effects.pressedMiddle, 1.0f, 0.0f, 0.99f, 1.01f);
                appendDigit(b);
                markButtonDown(b);
                break;
            case 8:
                game.effects.animateButton(game.effects.pressedRight, 1.0f, 0.1f, 0.99f, 1.01f);
                appendDigit(b);
                markButtonDown(b);
                break;
            case 9:
                game.effects.animateButton(game.effects.pressedRight, 1.0f, -0.1f, 0.99f, 1.01f);
                // Clear also runs after the code is solved and empties enteredCode; new digits are
                // still refused while codeSolved is set.
                game.messageLabel.addAction(Actions.alpha(0));
                enteredCode.clear();
                enteredCode.shrink();
                Gdx.app.log(logTag, "Pressed clear. Entered code array: " + enteredCode.toString());
                markButtonDown(b);
                break;
            case 10:
                game.effects.animateButton(game.effects.pressedMiddle, 1.0f, 0.0f, 0.99f, 1.01f);
                game.messageLabel.addAction(Actions.alpha(0));
                //don't track the button touch if the code is already complete or is too long
                if ((enteredCode.size < 4) && !codeSolved) {
                    playClickSound();
                    // The zero key sits at index 10, so it stores 0 directly instead of going
                    // through appendDigit, which would store b + 1.
                    enteredCode.add(0);
                    enteredCode.shrink();
                    Gdx.app.log(logTag, "Entered code array: " + enteredCode.toString());
                }
                markButtonDown(b);
                break;
            case 11:
                game.effects.animateButton(game.effects.pressedLeft, 1.0f, 0.1f, 0.99f, 1.01f);
                markButtonDown(b);
                //don't check code if code is already solved
                if (!codeSolved){
                    checkCode();
                }
                break;
        }
    }

    /**
     * Sets only the flag. render draws the pressed image for each set flag until releaseButtons
     * clears them all.
     */
    protected void markButtonDown(int b){
        Gdx.app.log(logTag, "buttonPressedIn called with int:" + b);
        buttonPressed.set(b, true);
    }

    /**
     * Clears all twelve flags, not just the one for pressedButton, then plays the release effect
     * chosen by pressedButton.
     */
    protected void releaseButtons(){

        Gdx.app.log(logTag, "buttonsUnpressed() called");

        ix = 0;

       while(ix < 12){
           buttonPressed.set(ix, false);
            ix++;
       }
        switch (pressedButton){
            case 0:
                game.effects.animateButton(game.effects.releasedLeft, 1.0f, -0.1f, 0.99f, 1.01f);
                break;
            case 1:
                game.effects.animateButton(game.effects.releasedMiddle, 1.0f, 0.0f, 0.99f, 1.01f);
                break;
            case 2:
                game.effects.animateButton(game.effects.releasedRight, 1.0f, 0.1f, 0.99f, 1.01f);
                break;
            case 3:
                game.effects.animateButton(game.effects.releasedMiddle, 1.0f, -0.1f, 0.99f, 1.01f);
                break;
            case 4:
                game.effects.animateButton(game.effects.releasedRight, 1.0f, 0.0f, 0.99f, 1.01f);
                break;
            case 5:
                game.effects.animateButton(game.effects.releasedLeft, 1.0f, 0.1f, 0.99f, 1.01f);
                break;
            case 6:
                game.effects.animateButton(game.effects.releasedLeft, 1.0f, -0.1f, 0.99f, 1.01f);
                break;
            case 7:
                game.effects.animateButton(game.effects.releasedMiddle, 1.0f, 0.0f, 0.99f, 1.01f);
                break;
            case 8:
                game.effects.animateButton(game.effects.releasedRight, 1.0f, 0.1f, 0.99f, 1.01f);
                break;
            case 9:
                game.effects.animateButton(game.effects.releasedRight, 1.0f, -0.1f, 0.99f, 1.01f);
                break;
            case 10:
                game.effects.animateButton(game.effects.releasedMiddle, 1.0f, 0.0f, 0.99f, 1.01f);
                break;
            case 11:
                game.effects.animateButton(game.effects.releasedLeft, 1.0f, 0.1f, 0.99f, 1.01f);
                break;
        }
    }

    /**
     * Called only when a digit is actually stored, so presses that are refused make no click.
     */
    private void playClickSound() {
        game.effects.animateEffect(game.effects.clickEffect, 0.3f, 0.0f);
    }

    /**
     * Stores digit + 1 with a click. For example, with three digits held a press adds the fourth,
     * and every further press is dropped without a sound until clear or a failed check empties the
     * array.
     */
    private void appendDigit(int digit){

        //hide msgLabel when a button is pressed
        game.messageLabel.addAction(Actions.alpha(0));
        //don't track number press if the code is already complete or is too long
        if ((enteredCode.size < 4) && !codeSolved){
            playClickSound();
            enteredCode.add(digit + 1);
            enteredCode.shrink();
            Gdx.app.log(logTag, "Entered code array: " + enteredCode.toString());
        }

    }

    /**
     * Fewer than four digits: text 1 and the wrong-code effect, then the array is emptied. Four
     * digits matching the fixed sequence: codeSolved is set, text 2 shows, the latch sound plays
     * and achievement 0 is unlocked. Any other four digits: the wrong-code effect and text 0, then
     * the array is emptied.
     */
    private void checkCode() {
        //first check if code is at least four digits long?
        if (enteredCode.size < 4){
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 1));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
            game.effects.animateEffect(game.effects.wrongCodeEffect, 0.5f, 0.0f);
            Gdx.app.log(logTag, "Pressed enter but code too short. Code array: " + enteredCode.toString());
            enteredCode.clear();
            enteredCode.shrink();
            Gdx.app.log(logTag, "After clearing code array: " + enteredCode.toString());
        } else if ((enteredCode.get(0) == 2) && (enteredCode.get(1) == 9) && (enteredCode.get(2) == 0) && (enteredCode.get(3) == 9)) {
            Gdx.app.log(logTag, "Entered code correctly!. Code array: " + enteredCode.toString());
            // The array is not cleared on success. It stays at four entries, so later digit
            // presses are refused.
            codeSolved = true;
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 2));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
            game.effects.animateButton(game.effects.frontDoorLatchOpenSound, 1.0f, 0.6f, 0.85f, 0.86f);
            game.achievementManager.unlock(0);
        } else {
            //wrong code animation
            game.effects.animateEffect(game.effects.wrongCodeEffect, 0.5f, 0.0f);
            game.messageLabel.addAction(Actions.alpha(0));
            game.messageLabel.setText(game.screenText.getText(game, 0));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
            Gdx.app.log(logTag, "Code incorrecr. Code array: " + enteredCode.toString());
            enteredCode.clear();
            enteredCode.shrink();
            Gdx.app.log(logTag, "After clearing code array: " + enteredCode.toString());
        }
    }

    /**
     * Hides the message at once, with no fade time; RegionInfoScreen's version fades it out over
     * one second.
     */
    protected void onBackgroundTouched() {

        game.messageLabel.addAction(Actions.alpha(0));

    }

    @Override
    public void show() {

        game.effects.startBirdSound();

    }

    /**
     * First runs the first-touch unpress timer, then draws the background, the pressed buttons,
     * the optional debug outlines and finally the stage, so the stage UI lands on top.
     */
    @Override
    public void render(float delta) {

        //after the first button press, unpress it once the delay has passed if no touchUp came yet
        if (pendingUnpress){

            unpressTimer += delta;

            // At 60 frames per second, ten frames add about 0.167 seconds and the release happens
            // on the eleventh frame, at about 0.183.
            if (unpressTimer >= 0.18f) {

                pendingUnpress = false;

                // If a touchUp already came in, it has released the buttons, so only the timer
                // flag is cleared.
                if (!touchReleased) {

                    touchReleased = true;
                    releaseButtons();
                    buttonDown = false;

                }

            }

        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.stageCamera.update();

        game.batch.begin();

        game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        i = 0;
        while (i < 12){
            if (buttonPressed.get(i)){
                // Region y is counted from the top, so it is flipped for the batch. With a view
                // height of 720, a region at y 100 with height 50 is drawn from y 570.
                game.batch.draw(buttonRegions.get(i), screenRegions.get(i).x, game.VIEW_HEIGHT - screenRegions.get(i).y - screenRegions.get(i).height,
                        screenRegions.get(i).width, screenRegions.get(i).height);
            }
            i++;
        }

        game.batch.end();

        if (game.debugMode){

            // Outlines every touch region in red, flipped the same way as the button images.
            game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.debugRenderer.setColor(1,0,0,1);

            for (Rectangle r : game.touchRegions){
                game.debugRenderer.rect(r.x, game.VIEW_HEIGHT - r.y - r.height, r.width, r.height);
            }
            game.debugRenderer.end();

        }

        game.uiCamera.update();

        game.stage.act(delta);
        game.stage.draw();

    }

    @Override
    public void resize(int width, int height) {

        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

        game.effects.startBirdSound();
        game.screenHelper.showScreenElements(game);

    }

    @Override
    public void hide() {

        //remove this screen's assets from memory
        game.assetManager.unload("screens/screen003.atlas");
        // dispose is empty, so unloading the atlas above is the only cleanup done here.
        dispose();

    }

    @Override
    public void dispose() {

    }

    @Override
    public void activateInput(){
        // Puts this screen's multiplexer back as the input processor, with the stage first and the
        // keypad handler second.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber){
        game.gameState.setScreenNumber(screenNumber);
    }

    @Override
    public void saveState() {
        // Stores codeSolved under the same key the constructor reads when saved state exists, so a
        // solved lock stays solved when the player returns.
        ScreenStateStore.setBoolean(gameState, "doorOpen", codeSolved);
    }

}
