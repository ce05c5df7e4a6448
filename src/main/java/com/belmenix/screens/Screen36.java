/*
 * Runs a fuse-box panel with a cover flap, a main power switch and twelve more switches, and keeps
 * their on/off flags across visits through ScreenStateStore. The constructor loads the atlas,
 * either seeds fresh state on the first visit or restores it, then reads the wall switch flag of
 * screen 41 and the fuse flag of screen 43, which decide whether switch 7 and main power may both
 * be on. Touches reach touchRegion0, which opens the flap on the first tap and then passes later
 * taps to one handler per switch. render draws an overlay for each switch that is on, and
 * saveState writes the flags back under the keys the constructor reads.
 */
package com.belmenix.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;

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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Screen 36: a panel behind a cover flap with a main power switch and twelve further switches.
 *
 */
public class Screen36 implements SavableScreen {
    /**
     * Passed as the tag to every Gdx.app.log call in this class, so the log lines can be filtered
     * by the class's full name.
     */
    public static final String TAG = Screen36.class.getName();      //Each screen needs to have a unique tag to use
                                                        // with the logging utility.
    private boolean restored = false;
    /**
     * Shared game object; this screen overwrites its screenRegions, dialogue, atlas,
     * backgroundRegion and inputAdapter, so those fields describe screen 36 while it is active.
     */
    final WhatLiesUndergroundGame game;
    private boolean flapDown;                           // Flap up (false), flap down (true)
    private boolean switch1On;                          // Switch 1 off (false) on (true)
    private boolean switch2On;                          // Switch 2 off (false) on (true)
    private boolean switch3On;                          // Third lever up (false), down (true)
    private boolean switch4On;                          //Fourth switch off (false) on (true)
    private boolean switch5On;                          //Fifth switch off (false) on (true)
    private boolean switch6On;                          // Sixth switch up (false) down (true)
    private boolean switch7On;                          // Seventh switch off (false) on (true)
    private boolean switch8On;                          // Eigth switch up (false) down (true)
    private boolean switch9On;                          // Ninth switch off (false) on (true)
    private boolean switch10On;                         // Tenth switch off (false) on (true)
    private boolean switch11On;                         //Eleventh switch off (false) on (true)
    private boolean switch12On;                         //Twelth switch off (false) on (true)
    /**
     * Main power switch; the touch handlers never leave it on together with switch 7 while
     * wallSwitchOn and oldFuse are both true.
     */
    private boolean mainPowerOn;
    private ScreenState state;      // this screen's state
    private ScreenState wallState;  // screen 41's state (wall switch)
    /**
     * Taken as true when screen 41 has never been visited, so the trip rule applies until that
     * screen says otherwise.
     */
    private boolean wallSwitchOn;   // screen 41's wall switch
    private ScreenState fuseState;  // screen 43's state (fuse blown?)
    /**
     * Taken as true when screen 43 has never been visited, so an unvisited fuse screen counts as
     * the old fuse still fitted.
     */
    private boolean oldFuse;        // screen 43's old fuse flag
    /**
     * Top-left corner of region 8, in the y-down region coordinates; render flips it into batch
     * coordinates before drawing the main power overlay.
     */
    private Vector2 mainPowerPosition;
    /**
     * Switch positions 1 to 12 are the corners of regions 9 to 20, in order, set once in the
     * constructor.
     */
    private Vector2 switch1Position;
    private Vector2 switch2Position;
    private Vector2 switch3Position;
    private Vector2 switch4Position;
    private Vector2 switch5Position;
    private Vector2 switch6Position;
    private Vector2 switch7Position;
    private Vector2 switch8Position;
    private Vector2 switch9Position;
    private Vector2 switch10Position;
    private Vector2 switch11Position;
    private Vector2 switch12Position;
    private TextureRegion coverOpenRegion;              // The texture region to render for the open flap
    /**
     * Drawn at mainPowerPosition when main power is on; from here on the atlas names run one ahead
     * of the flags, so switchNRegion is drawn for switch N-1.
     */
    private TextureRegion switch1Region;                // Switch 1 (down) texture.
    private TextureRegion switch2Region;                // Switch 2 (on) texture.
    private TextureRegion switch3Region;
    private TextureRegion switch4Region;
    private TextureRegion switch5Region;
    private TextureRegion switch6Region;
    private TextureRegion switch7Region;
    private TextureRegion switch8Region;
    private TextureRegion switch9Region;
    private TextureRegion switch10Region;
    private TextureRegion switch11Region;
    private TextureRegion switch12Region;
    /**
     * Drawn at switch12Position when switch 12 is on, which is why there is one more region than
     * there are numbered switches.
     */
    private TextureRegion switch13Region;




    /**
     * Holds the stage first and the touch adapter second; activateInput reinstalls it when control
     * returns to this screen.
     */
    private InputMultiplexer inputMultiplexer;
    /**
     * Creates screen number 36.
     *
     * @param game
     */
    public Screen36(final WhatLiesUndergroundGame game) {
        this.game = game;
        // Queues the atlas and starts loading; the region lookups further down must wait for
        // finishLoading, because AssetManager.get throws for an asset that is not yet loaded.
        game.assetManager.load("screens/screen036.atlas", TextureAtlas.class);
        game.assetManager.update();
        // If this level was previously visited, it's done all the standard previous initialization.
        restored = game.screenHelper.setUpGameScreen(game, 36);
        // Records screen 36 as the current screen number in the game state before any state is
        // looked up.
        goToScreen(36);
        // First visit: every flag starts false, so the flap is up and every switch is off. That is
        // also why the trip rule needs no check in this branch.
        if (!restored) {
            // Here is where you set flags that should be true/false upon first entering this Screen the first time.
            ///////////////////////////////////////////////////////
            mainPowerOn = false;
            switch1On = false;
            switch2On = false;
            switch3On = false;
            switch4On = false;
            switch5On = false;
            switch6On = false;
            switch7On = false;
            switch8On = false;
            switch9On = false;
            switch10On = false;
            switch11On = false;
            switch12On = false;
            flapDown = false;
            ///////////////////////////////////////////////////////
            // Mark screen as visited.
            ScreenStateStore.instance.markVisited(game, 36);
            // get the state of this new screen.
            state = ScreenStateStore.instance.getOrCreateState(game, 36);
            ///////////////////////////////////////////////////////
            //////  Add persisted screen variables here. /////
            state.screenData.put("mainPowerOn", Boolean.valueOf(mainPowerOn));
            // These keys must be spelled exactly as in the restore branch and in saveState, or a
            // restored flag and a saved flag would live under different keys.
            state.screenData.put("switch1On", Boolean.valueOf(switch1On));
            state.screenData.put("switch2On", Boolean.valueOf(switch2On));
            state.screenData.put("switch3On", Boolean.valueOf(switch3On));
            state.screenData.put("switch4On", Boolean.valueOf(switch4On));
            state.screenData.put("switch5On", Boolean.valueOf(switch5On));
            state.screenData.put("switch6On", Boolean.valueOf(switch6On));
            state.screenData.put("switch7On", Boolean.valueOf(switch7On));
            state.screenData.put("switch8On", Boolean.valueOf(switch8On));
            state.screenData.put("switch9On", Boolean.valueOf(switch9On));
            state.screenData.put("switch10On", Boolean.valueOf(switch10On));
            state.screenData.put("switch11On", Boolean.valueOf(switch11On));
            state.screenData.put("switch12On", Boolean.valueOf(switch12On));
            state.screenData.put("flapDown", Boolean.valueOf(flapDown));
            //////////////////////////////////////////////////////
            ScreenStateStore.instance.addState(game, state);
            // Read on every construction and never saved here, since these flags belong to screens
            // 41 and 43 and may change while the player is away.
            if (ScreenStateStore.instance.isVisited(game, 41)) {
                wallState = ScreenStateStore.instance.findState(game, 41);
                wallSwitchOn = ScreenStateStore.instance.getBoolean(wallState, "wallSwitchOn");
            } else {
                wallSwitchOn = true;
            }
            // With oldFuse true and the wall switch on, switch 7 and main power trip each other
            // off; a visited screen 43 whose oldFuse is false lifts that rule.
            if (ScreenStateStore.instance.isVisited(game, 43)) {
                fuseState = ScreenStateStore.instance.findState(game, 43);
                oldFuse = ScreenStateStore.instance.getBoolean(fuseState, "oldFuse");
            } else {
                oldFuse = true;
            }

        } else {
            /////////////////////////////////////////////////////////////
            // Get screen's state from store
            state = ScreenStateStore.instance.findState(game, 36);
            //////////////////////////////////////////////////////////////
            // Gets values from state created upon entering screen the first time.
            mainPowerOn = ScreenStateStore.instance.getBoolean(state, "mainPowerOn");
            switch1On = ScreenStateStore.instance.getBoolean(state, "switch1On");
            switch2On = ScreenStateStore.instance.getBoolean(state, "switch2On");
            switch3On = ScreenStateStore.instance.getBoolean(state, "switch3On");
            switch4On = ScreenStateStore.instance.getBoolean(state, "switch4On");
            switch5On = ScreenStateStore.instance.getBoolean(state, "switch5On");
            switch6On = ScreenStateStore.instance.getBoolean(state, "switch6On");
            switch7On = ScreenStateStore.instance.getBoolean(state, "switch7On");
            switch8On = ScreenStateStore.instance.getBoolean(state, "switch8On");
            switch9On = ScreenStateStore.instance.getBoolean(state, "switch9On");
            switch10On = ScreenStateStore.instance.getBoolean(state, "switch10On");
            switch11On = ScreenStateStore.instance.getBoolean(state, "switch11On");
            switch12On = ScreenStateStore.instance.getBoolean(state, "switch12On");
            flapDown = ScreenStateStore.instance.getBoolean(state, "flapDown");
            ////////////////////////////////////////////////////////////////////////
            if (ScreenStateStore.instance.isVisited(game, 41)) {
                wallState = ScreenStateStore.instance.findState(game, 41);
                wallSwitchOn = ScreenStateStore.instance.getBoolean(wallState, "wallSwitchOn");
            } else {
                wallSwitchOn = true;
            }
            if (ScreenStateStore.instance.isVisited(game, 43)) {
                fuseState = ScreenStateStore.instance.findState(game, 43);
                oldFuse = ScreenStateStore.instance.getBoolean(fuseState, "oldFuse");
            } else {
                oldFuse = true;
            }

            // Screens 41 and 43 may have changed since this panel was last saved, so the trip rule
            // runs again on entry. If the wall switch is on, the old fuse is in place and switch 7
            // and main power are both on, both main power and switch 7 drop to off. The first-visit
            // branch needs no such check because switch 7 always starts off there.
            if (wallSwitchOn && oldFuse && switch7On && mainPowerOn) {
                mainPowerOn = false;
                switch7On = false;
            }


        }
        // Shared setup done after the state is loaded and before the back button and regions are
        // set up.
        game.screenHelper.beginScreen(game);

        // The back button is made touchable and bound on each entry, as it sits on the shared
        // stage that other screens also use.
        game.backButton.setTouchable(Touchable.enabled);
        game.bindBackButton();

        game.configureScreen(true, true, 33);
        ////////////////////////////////////////////////////////////////////
        game.screenRegions = game.screenHelper.getRegions(36);  // read the screen regions
        // Regions 8 to 20 are the hit areas of main power and switches 1 to 12; only their x and y
        // are kept, as draw anchors. Regions 0 to 6 and 21 are the top-level touch areas, and
        // region 7 is where the open cover is drawn. The list must therefore hold at least 22
        // rectangles.
        mainPowerPosition = new Vector2(game.screenRegions.get(8).x, game.screenRegions.get(8).y);
        switch1Position = new Vector2(game.screenRegions.get(9).x, game.screenRegions.get(9).y);
        switch2Position = new Vector2(game.screenRegions.get(10).x, game.screenRegions.get(10).y);
        switch3Position = new Vector2(game.screenRegions.get(11).x, game.screenRegions.get(11).y);
        switch4Position = new Vector2(game.screenRegions.get(12).x, game.screenRegions.get(12).y);
        switch5Position = new Vector2(game.screenRegions.get(13).x, game.screenRegions.get(13).y);
        switch6Position = new Vector2(game.screenRegions.get(14).x, game.screenRegions.get(14).y);
        switch7Position = new Vector2(game.screenRegions.get(15).x, game.screenRegions.get(15).y);
        switch8Position = new Vector2(game.screenRegions.get(16).x, game.screenRegions.get(16).y);
        switch9Position = new Vector2(game.screenRegions.get(17).x, game.screenRegions.get(17).y);
        switch10Position = new Vector2(game.screenRegions.get(18).x, game.screenRegions.get(18).y);
        switch11Position = new Vector2(game.screenRegions.get(19).x, game.screenRegions.get(19).y);
        switch12Position = new Vector2(game.screenRegions.get(20).x, game.screenRegions.get(20).y);

        // The message numbers 0 to 6 passed to getMessage in this class index into this dialogue.
        game.dialogue = game.screenHelper.loadDialogue(game, 36); // this screen's messages
        // Blocks until every queued asset, this atlas included, is loaded, so the get and
        // findRegion calls below succeed.
        game.assetManager.finishLoading();
        game.atlas = game.assetManager.get("screens/screen036.atlas", TextureAtlas.class);
        // Drawn stretched to the full game size at the start of every frame.
        game.backgroundRegion = game.atlas.findRegion("screen036");
        coverOpenRegion = game.atlas.findRegion("scr036-coveropen");
        switch1Region = game.atlas.findRegion("scr036-switch1");
        switch2Region = game.atlas.findRegion("scr036-switch2");
        switch3Region = game.atlas.findRegion("scr036-switch3");
        switch4Region = game.atlas.findRegion("scr036-switch4");
        switch5Region = game.atlas.findRegion("scr036-switch5");
        switch6Region = game.atlas.findRegion("scr036-switch6");
        switch7Region = game.atlas.findRegion("scr036-switch7");
        switch8Region = game.atlas.findRegion("scr036-switch8");
        switch9Region = game.atlas.findRegion("scr036-switch9");
        switch10Region = game.atlas.findRegion("scr036-switch10");
        switch11Region = game.atlas.findRegion("scr036-switch11");
        switch12Region = game.atlas.findRegion("scr036-switch12");
        switch13Region =game.atlas.findRegion("scr036-switch13");


        // Screen's input handler
        inputMultiplexer = new InputMultiplexer();
        // Installs the multiplexer now; processors added to it afterwards still take part, because
        // the multiplexer reads its list on each event.
        Gdx.input.setInputProcessor(inputMultiplexer);

        // The stage comes first, so UI actors such as the back button and modal dialogs see a
        // touch before the screen adapter does.
        inputMultiplexer.addProcessor(game.stage);

        // Kept on game so that the shared code can reach this screen's touch handler.
        game.inputAdapter = new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                //At this point if a modal dialog was visible, it would have consumed input by now and nothing more is
                //called.
                Vector2 translatedPoint = TouchPointMapper.instance.toGamePoint(x, y, game); // touch point
                // Regions are tested in this order and only the first match runs. A point inside
                // both region 0 and region 21 goes to touchRegion0, and the switch regions 8 to 20
                // are reached only through region 0.
                if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(0))) {  // regions surround
                    touchRegion0(translatedPoint);                                                        // colliders
                } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(1))) {
                    touchRegion1();
                } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(2))) {
                    touchRegion2();
                } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(3))) {
                    // Regions 3, 4, 5 and 6 all lead to the same handler and so show the same
                    // message.
                    touchRegion3();
                } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(4))) {
                    touchRegion3();
                } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(5))) {
                    touchRegion3();
                } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(6))) {
                    touchRegion3();
                } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(21))) {
                    showMessage6();
                } else {
                    touchNothing();
                }
                // Every touch-down is reported as handled, including touches that miss every
                // region; those fade out the current message.
                return true;
            }
            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                // Touch-up is also consumed, although this screen takes no action on it.
                return true;
            }
        };
        inputMultiplexer.addProcessor(game.inputAdapter);

        // In debug mode each region is logged once, to go with the red outlines that render draws.
        if (game.debugMode) {
            for (Rectangle debugRect : game.screenRegions) {
                Gdx.app.log(TAG, "screenRegion: " + debugRect.toString());
            }
        }
        game.effects.loadKitchenSounds();
    }

    /**
     * This is a zero index interaction.
     *
     * @param translatedPoint
     */
    protected void touchRegion0(Vector2 translatedPoint) {
        // Handles taps on the panel area. While the flap is up, any tap only opens it, plays the
        // opening sound and shows message 0, even one over a switch. Once the flap is open, the
        // tap goes to the first switch region that holds the point. For example, two taps on the
        // main power switch first open the flap and then turn main power on.
        Gdx.app.log(TAG, "Region 0 touched");
        if (!flapDown) {
            game.effects.play(game.effects.consumerUnitOpenSound);
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.dialogue.getMessage(game, 0));
            game.messageLabel.addAction(fadeIn(1.0f));
            // render reads this on the next frame to draw the open cover and any switch overlays.
            flapDown = true;
            // visibility will change to open flap with flapDown
        } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(8))) {
            touchRegion8();
        } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(9))) {
            touchRegion9();
        } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(10))) {
            touchRegion10();
        } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(11))) {
            touchRegion11();
        } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(12))) {
            touchRegion12();
        } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(13))) {
            touchRegion13();
        } else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(14))) {
            touchRegion14();
        }else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(15))) {
            touchRegion15();
        }else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(16))) {
            touchRegion16();
        }else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(17))) {
            touchRegion17();
        }else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(18))) {
            touchRegion18();
        }else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(19))) {
            touchRegion19();
        }else if (TouchPointMapper.instance.contains(translatedPoint, game.screenRegions.get(20))) {
            touchRegion20();
        } else {
            // A tap on the open panel between switches fades the message out over one second.
            game.messageLabel.addAction(alpha(0f, 1.0f));
        }
    }
    protected void touchRegion1() {
        // Shows message 1 in every state.
        Gdx.app.log(TAG, "Region 1 touched");
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.dialogue.getMessage(game, 1));
        game.messageLabel.addAction(fadeIn(1.0f));
    }
    protected void touchRegion2() {
        Gdx.app.log(TAG, "Region 2 touched");
        // Message 2 appears only while the flap is up; with the flap open, a tap here fades the
        // current message out instead.
        if (!flapDown) {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.dialogue.getMessage(game, 2));
            game.messageLabel.addAction(fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(alpha(0f, 1.0f));
        }

    }
    protected void touchRegion3() {
        Gdx.app.log(TAG, "Region 3 touched");
        // Held item 18 selects message 4 over message 3; any other value, including no item, gives
        // message 3.
        if (game.gameState.getItemCurrentlyHeld() == 18) {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.dialogue.getMessage(game, 4));
            game.messageLabel.addAction(fadeIn(1.0f));
        } else {
            game.messageLabel.addAction(alpha(0f));
            game.messageLabel.setText(game.dialogue.getMessage(game, 3));
            game.messageLabel.addAction(fadeIn(1.0f));
        }
    }
    protected void touchRegion8() {
        // Main power logic. Turning it off is always allowed. Turning it on is allowed when switch
        // 7 is off, when the wall switch is off or when the old fuse is gone. With switch 7 on,
        // wall switch on and old fuse fitted, the tap trips the circuit instead: switch 7 drops
        // off, main power stays off and message 5 appears.
        Gdx.app.log(TAG, "Region 8 touched");
        if (flapDown){
            if (mainPowerOn) {
                // Turning a switch off plays plasticSwitch7Sound and turning one on plays
                // plasticSwitch8Sound. The third argument grows by 0.05 from -0.3 for main power
                // to 0.3 for switch 12, so each switch has its own value.
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f,  -0.3f, 0.98f, 1.02f);
                mainPowerOn = false;
                game.messageLabel.addAction(alpha(0f, 1.0f));
            } else if (!mainPowerOn && !switch7On) {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, -0.3f, 0.98f, 1.02f);
                mainPowerOn = true;
                game.messageLabel.addAction(alpha(0f, 1.0f));
            } else if (!mainPowerOn && switch7On && !wallSwitchOn){
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, -0.3f, 0.98f, 1.02f);
                mainPowerOn = true;
                game.messageLabel.addAction(alpha(0f, 1.0f));
            } else if (!mainPowerOn && switch7On && wallSwitchOn && !oldFuse){
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, -0.3f, 0.98f, 1.02f);
                mainPowerOn = true;
                game.messageLabel.addAction(alpha(0f,1.0f));
            } else if (!mainPowerOn && switch7On && wallSwitchOn && oldFuse){
                game.effects.play(game.effects.consumerUnitTriggerOffSound, 1.0f, 0.0f, 0.98f, 1.02f);
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f,  0.05f, 0.98f, 1.02f);
                switch7On = false;
                // The label is made transparent before its text changes, so that fadeIn, added
                // after it, starts its one-second fade from zero.
                game.messageLabel.addAction(alpha(0f));
                game.messageLabel.setText(game.dialogue.getMessage(game, 5));
                game.messageLabel.addAction(fadeIn(1.0f));
            }
        }
    }
    protected void touchRegion9() {
        // Switches 1 to 6 and 8 to 12 are plain toggles with no link to other state; their flags
        // only drive the overlays in render and the saved state.
        Gdx.app.log(TAG, "Region 9 touched");
        // Any earlier message fades out on every switch tap, whether or not the switch moves.
        game.messageLabel.addAction(alpha(0f, 1.0f));
        if (flapDown){
            if (switch1On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, -0.25f, 0.98f, 1.02f);
                switch1On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, -0.25f, 0.98f, 1.02f);
                switch1On = true;
            }
        }
    }
    protected void touchRegion10() {
        Gdx.app.log(TAG, "Region 10 touched");
        game.messageLabel.addAction(alpha(0f, 1.0f));
        if (flapDown) {
            if (switch2On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, -0.2f, 0.98f, 1.02f);
                switch2On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, -0.2f, 0.98f, 1.02f);
                switch2On = true;
            }
        }
    }
    protected void touchRegion11() {
        Gdx.app.log(TAG, "Region 11 touched");
        game.messageLabel.addAction(alpha(0f, 1.0f));
        if (flapDown) {
            if (switch3On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, -0.15f, 0.98f, 1.02f);
                switch3On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, -0.15f, 0.98f, 1.02f);
                switch3On = true;
            }
        }
    }
    protected void touchRegion12() {
        Gdx.app.log(TAG, "Region 12 touched");
        game.messageLabel.addAction(alpha(0f, 1.0f));
        if (flapDown) {
            if (switch4On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, -0.1f, 0.98f, 1.02f);
                switch4On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, -0.1f, 0.98f, 1.02f);
                switch4On = true;
            }
        }
    }
    protected void touchRegion13() {
        Gdx.app.log(TAG, "Region 13 touched");
        game.messageLabel.addAction(alpha(0f, 1.0f));
        if (flapDown){
            if (switch5On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, -0.05f, 0.98f, 1.02f);
                switch5On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, -0.05f, 0.98f, 1.02f);
                switch5On = true;
            }
        }
    }
    protected void touchRegion14() {
        Gdx.app.log(TAG, "Region 14 touched");
        game.messageLabel.addAction(alpha(0f, 1.0f));
        if (flapDown){
            if (switch6On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, 0.0f, 0.98f, 1.02f);
                switch6On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.0f, 0.98f, 1.02f);
                switch6On = true;
            }
        }
    }
    protected void touchRegion15() {
        // Switch 7 mirrors the main power rule. Turning it off is always allowed, and turning it
        // on is blocked only while main power is on, the wall switch is on and the old fuse is
        // fitted.
        Gdx.app.log(TAG, "Region 15 touched");
        game.messageLabel.addAction(alpha(0f, 1.0f));
        if (flapDown){
            if (switch7On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, 0.05f, 0.98f, 1.02f);
                switch7On = false;
            } else if (!mainPowerOn) {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.05f, 0.98f, 1.02f);
                switch7On = true;
            } else if (mainPowerOn && !wallSwitchOn){
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.05f, 0.98f, 1.02f);
                switch7On = true;
            } else if (mainPowerOn && wallSwitchOn && !oldFuse){
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.05f, 0.98f, 1.02f);
                switch7On = true;
            } else if (mainPowerOn && wallSwitchOn && oldFuse){
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f,  -0.3f, 0.98f, 1.02f);
                game.effects.play(game.effects.consumerUnitTriggerOffSound, 1.0f, 0.0f, 0.98f, 1.02f);
                switch7On = false;
                mainPowerOn = false;
                game.messageLabel.addAction(alpha(0f));
                game.messageLabel.setText(game.dialogue.getMessage(game, 5));
                game.messageLabel.addAction(fadeIn(1.0f));
            }
        }
    }
    protected void touchRegion16() {
        // This handler and the four after it fade the message before logging, whereas those above
        // log first; the result is the same.
        game.messageLabel.addAction(alpha(0f, 1.0f));
        Gdx.app.log(TAG, "Region 16 touched");
        if (flapDown){
            if (switch8On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, 0.1f, 0.98f, 1.02f);
                switch8On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.1f, 0.98f, 1.02f);
                switch8On = true;
            }
        }
    }
    protected void touchRegion17() {
        game.messageLabel.addAction(alpha(0f, 1.0f));
        Gdx.app.log(TAG, "Region 17 touched");
        if (flapDown){
            if (switch9On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, 0.15f, 0.98f, 1.02f);
                switch9On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.15f, 0.98f, 1.02f);
                switch9On = true;
            }
        }
    }
    protected void touchRegion18() {
        game.messageLabel.addAction(alpha(0f, 1.0f));
        Gdx.app.log(TAG, "Region 18 touched");
        if (flapDown){
            if (switch10On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, 0.2f, 0.98f, 1.02f);
                switch10On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.2f, 0.98f, 1.02f);
                switch10On = true;
            }
        }
    }
    protected void touchRegion19() {
        game.messageLabel.addAction(alpha(0f, 1.0f));
        Gdx.app.log(TAG, "Region 19 touched");
        if (flapDown){
            if (switch11On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, 0.25f, 0.98f, 1.02f);
                switch11On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.25f, 0.98f, 1.02f);
                switch11On = true;
            }
        }
    }
    protected void touchRegion20() {
        game.messageLabel.addAction(alpha(0f, 1.0f));
        Gdx.app.log(TAG, "Region 20 touched");
        if (flapDown){
            if (switch12On) {
                game.effects.play(game.effects.plasticSwitch7Sound, 1.0f, 0.3f, 0.98f, 1.02f);
                switch12On = false;
            } else {
                game.effects.play(game.effects.plasticSwitch8Sound, 1.0f, 0.3f, 0.98f, 1.02f);
                switch12On = true;
            }
        }
    }



    /**
     * Call for prompt6 to display.
     */
    protected void showMessage6() {
        // Shows message 6 for region 21 regardless of the flap or switch state.
        game.messageLabel.addAction(alpha(0f));
        game.messageLabel.setText(game.dialogue.getMessage(game, 6));
        game.messageLabel.addAction(fadeIn(1.0f));
    }


    protected void touchNothing() {
        // Reached when a touch misses every top-level region; it fades out whatever message is
        // showing.
        Gdx.app.log(TAG, "Region none touched");
        game.messageLabel.addAction(alpha(0f, 1.0f));
    }

    /**
     * All setup runs in the constructor, so show has nothing to do.
     */
    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // Clears to opaque black before the background is drawn over the whole game area.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stageCamera.update();
        game.batch.begin();
        game.batch.draw(game.backgroundRegion, 0, 0, game.gameWidth, game.gameHeight);
        ////////////////////////////////////////////////////////////////////
        ///   Define control logic and drawing logic for each prop here. ///
        ////////////////////////////////////////////////////////////////////
        if (flapDown) {
            // Regions use a top-left origin with y growing downward, while the batch draws from
            // the bottom-left. The y is therefore gameHeight - y - height; with a game height of
            // 720 and a region at y 100 with height 200, the cover is drawn at y 420.
            game.batch.draw(coverOpenRegion, game.screenRegions.get(7).x, game.gameHeight -
                    game.screenRegions.get(7).y - game.screenRegions.get(7).height, game.screenRegions.get(7).width,
                    game.screenRegions.get(7).height);
        }
        // Every switch overlay needs the flap open and is drawn at its region's own pixel size,
        // after the cover so that it sits on top. The y flip subtracts the region height and the
        // stored y from gameHeight.
        if (flapDown && mainPowerOn) {
            game.batch.draw(switch1Region, mainPowerPosition.x, game.gameHeight - switch1Region.getRegionHeight()
                    - mainPowerPosition.y);
        }
        if (flapDown && switch1On) {
            game.batch.draw(switch2Region, switch1Position.x, game.gameHeight - switch2Region.getRegionHeight()
                    - switch1Position.y);
        }
        if (flapDown && switch2On) {
            game.batch.draw(switch3Region, switch2Position.x, game.gameHeight - switch3Region.getRegionHeight()
                    - switch2Position.y);
        }
        if (flapDown && switch3On) {
            game.batch.draw(switch4Region, switch3Position.x, game.gameHeight - switch4Region.getRegionHeight()
                    - switch3Position.y);
        }
        if (flapDown && switch4On) {
            game.batch.draw(switch5Region, switch4Position.x, game.gameHeight - switch5Region.getRegionHeight()
                    - switch4Position.y);
        }
        if (flapDown && switch5On) {
            game.batch.draw(switch6Region, switch5Position.x, game.gameHeight - switch6Region.getRegionHeight()
                    - switch5Position.y);
        }
        if (flapDown && switch6On) {
            game.batch.draw(switch7Region, switch6Position.x, game.gameHeight - switch7Region.getRegionHeight()
                    - switch6Position.y);
        }
        if (flapDown && switch7On) {
            game.batch.draw(switch8Region, switch7Position.x, game.gameHeight - switch8Region.getRegionHeight()
                    - switch7Position.y);
        }
        if (flapDown && switch8On) {
            game.batch.draw(switch9Region, switch8Position.x, game.gameHeight - switch9Region.getRegionHeight()
                    - switch8Position.y);
        }
        if (flapDown && switch9On) {
            game.batch.draw(switch10Region, switch9Position.x, game.gameHeight - switch10Region.getRegionHeight()
                    - switch9Position.y);
        }
        if (flapDown && switch10On) {
            game.batch.draw(switch11Region, switch10Position.x, game.gameHeight - switch11Region.getRegionHeight()
                    - switch10Position.y);
        }
        if (flapDown && switch11On) {
            game.batch.draw(switch12Region, switch11Position.x, game.gameHeight - switch12Region.getRegionHeight()
                    - switch11Position.y);
        }
        if (flapDown && switch12On) {
            game.batch.draw(switch13Region, switch12Position.x, game.gameHeight - switch13Region.getRegionHeight()
                    - switch12Position.y);
        }

        // The batch must end before the ShapeRenderer begins, because libGDX does not allow both
        // to draw at once.
        game.batch.end();
        if (game.debugMode) {
            // Uses the batch's projection so the outlines line up with the sprites, and flips y
            // the same way as the cover.
            game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.debugRenderer.setColor(1, 0, 0, 1);
            for (Rectangle regionRect : game.screenRegions) {
                game.debugRenderer.rect(regionRect.x, game.gameHeight - regionRect.y - regionRect.height,
                        regionRect.width, regionRect.height);
            }
            game.debugRenderer.end();
        }
        // The stage, which holds the message label and the back button, is drawn last so that it
        // shows over the scene and the debug outlines.
        game.uiCamera.update();
        game.stage.act(delta);
        game.stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        // The game viewport and the stage viewport are updated separately; the stage also
        // recentres its camera.
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        // Lets the shared helper show the screen's UI elements again when the app resumes.
        game.screenHelper.showScreenElements(game);
    }

    @Override
    public void hide() {
        // Unloads this screen's atlas, which disposes the texture behind every region field, so
        // render must not run again after hide.
        game.assetManager.unload("screens/screen036.atlas");
        dispose();
    }

    @Override
    public void dispose() {

    }

    ////////////////////////////////////////////////////////////////
    ///  These methods are used when switching to another screen.
    //////////////////////////////////////////////////////////////
    @Override
    public void activateInput() {
        // Reinstalls this screen's processors, since another screen may have set its own input
        // processor in the meantime.
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void goToScreen(final int screenNumber) {
        // Only records the number in the game state; it does not change the screen being shown.
        game.gameState.setScreenNumber(screenNumber);
    }

    /**
     * Writes all fourteen flags back under the same keys the constructor reads. The wall and fuse
     * flags are not saved here, since they are reread from screens 41 and 43 on each construction.
     */
    @Override
    public void saveState() {
        ///////////////////////////////////////////////////////////////////////////
        ///  Grab values to save here.  This is largely field and variable/boolean set pairs. ////
        ///////////////////////////////////////////////////////////////////////////
        ScreenStateStore.instance.setBoolean(state, "mainPowerOn", Boolean.valueOf(mainPowerOn));
        ScreenStateStore.instance.setBoolean(state, "switch1On", Boolean.valueOf(switch1On));
        ScreenStateStore.instance.setBoolean(state, "switch2On", Boolean.valueOf(switch2On));
        ScreenStateStore.instance.setBoolean(state, "switch3On", Boolean.valueOf(switch3On));
        ScreenStateStore.instance.setBoolean(state, "switch4On", Boolean.valueOf(switch4On));
        ScreenStateStore.instance.setBoolean(state, "switch5On", Boolean.valueOf(switch5On));
        ScreenStateStore.instance.setBoolean(state, "switch6On", Boolean.valueOf(switch6On));
        ScreenStateStore.instance.setBoolean(state, "switch7On", Boolean.valueOf(switch7On));
        ScreenStateStore.instance.setBoolean(state, "switch8On", Boolean.valueOf(switch8On));
        ScreenStateStore.instance.setBoolean(state, "switch9On", Boolean.valueOf(switch9On));
        ScreenStateStore.instance.setBoolean(state, "switch10On", Boolean.valueOf(switch10On));
        ScreenStateStore.instance.setBoolean(state,"switch11On", Boolean.valueOf(switch11On));
        ScreenStateStore.instance.setBoolean(state,"switch12On",Boolean.valueOf(switch12On));
        ScreenStateStore.instance.setBoolean(state, "flapDown", Boolean.valueOf(flapDown));
    }

}
