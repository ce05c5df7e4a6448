/*
 * Runs screen 48, a toilet-cistern puzzle. The constructor either seeds a fresh state record or
 * restores this screen's flags from the shared ScreenStateStore. It then loads one of two texture
 * atlases, depending on whether the lid is off, and installs an input multiplexer whose touch
 * adapter routes each tap to an onRegionNTouched handler. The handlers read the held item and the
 * boolean flags, update the message label, play sounds and advance the flags, and render draws
 * layered regions chosen from the same flags. The puzzle advances in order: try the flush, lift
 * the lid, clear the blockage with item 14, flush, repair with item 20 once the cutters are
 * collected on screen 38, then flush with screen 35's stop tap off to empty the bowl and open
 * hotspot 10 to screen 49. saveState writes the flags back into the record the constructor used,
 * and hide unloads the atlas that was loaded.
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
import com.belmenix.core.ScreenStateStore;
import com.belmenix.core.TouchPointMapper;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Implements SavableScreen, so besides the usual screen callbacks it exposes activateInput and
 * saveState; the puzzle flags live in fields here and are copied to and from the state record by
 * key.
 */
public class FlushScreen implements SavableScreen
{
    /**
     * Tag used by Gdx.app.log in the region handlers and in the debug dump of hotspot rectangles.
     */
    public static final String LOG_TAG = FlushScreen.class.getName();
    final WhatLiesUndergroundGame game;
    private InputMultiplexer inputMultiplexer;
    /**
     * True when setUpGameScreen reports saved state for screen 48; it picks the restoring branch
     * of the constructor instead of the seeding one.
     */
    private boolean restored = false;
    /**
     * Records which atlas was loaded so that hide unloads the same file; it is assigned only in
     * the constructor, so lifting the lid during a visit leaves it true.
     */
    private boolean usesScreenAAtlas;
    /**
     * Cooldown for the flush-fail sound. It is set when that sound plays and cleared by render
     * after one second, so repeated taps on hotspot 1 refresh the message every time but play the
     * sound at most once per second.
     */
    private boolean flashing = false;
    /**
     * Seconds accumulated since flashing was set; render resets it to zero when the cooldown ends.
     */
    private float flashTimer;

    /**
     * Puzzle flags. All but stopTapOn and cuttersCollected are stored in this screen's record
     * under keys equal to their field names; those two are read from the records of screens 35 and
     * 38 and are never written here.
     */
    private boolean flushTried;
    private boolean muckyWater;
    private boolean muckyWaterSeen;
    private boolean cleanWater;
    private boolean noWater;
    private boolean lidRemoved;
    private boolean blockageRemoved;
    /**
     * Set together with cleanWater by the first successful flush and cleared when item 20 is used
     * on hotspot 9; while true, touches use the broken-flush hotspot set and render adds the
     * broken-flush overlay.
     */
    private boolean flushBroken;
    /**
     * Once true, the handle on hotspot 1 either replays the flush (stop tap on) or empties the
     * bowl (stop tap off).
     */
    private boolean flushFixed;
    /**
     * Set only when the bowl is emptied; it is saved but not read elsewhere in this class.
     */
    private boolean screenSolved;
    /**
     * On a first visit this is true without consulting screen 35; on a restore it is copied from
     * screen 35's record if that screen was visited, otherwise it is true.
     */
    private boolean stopTapOn;
    private boolean cuttersCollected;

    /**
     * This screen's record in ScreenStateStore. saveState writes into it, so both constructor
     * branches must assign it.
     */
    private ScreenState state;
    /**
     * Records of other screens, each kept only to read a single flag during construction.
     */
    private ScreenState stopTapState;
    private ScreenState cutterState;
    /**
     * Overlays that render draws over dirtyRegion once the lid is off. Only the lid-off branch of
     * the constructor looks up noWaterRegion.
     */
    private TextureRegion cleanRegion;
    private TextureRegion noWaterRegion;
    private TextureRegion dirtyRegion;
    private TextureRegion brokenFlushRegion;

    /**
     * Order matters here. The saved state must be known before the atlas is chosen, the atlas must
     * be queued before finishLoading, and finishLoading must finish before assetManager.get, which
     * in libGDX throws if the asset is not yet loaded.
     */
    public FlushScreen(WhatLiesUndergroundGame game)
    {
        this.game = game;

        // setUpGameScreen returns whether saved state exists for screen 48, and that result
        // selects the seeding branch or the restoring branch below.
        restored = game.screenHelper.setUpGameScreen(game, 48);

        // Stores 48 as the current screen number in game.gameState.
        setScreenNumber(48);

        // If player is visiting for the first time
        if (!restored)
        {
            // Initialise state info for New Game
            flushTried = false;
            // A new game starts with the stop tap on and the water mucky; every other puzzle flag
            // starts false.
            stopTapOn = true;
            lidRemoved = false;
            blockageRemoved = false;
            flushBroken = false;
            flushFixed = false;
            muckyWater = true;
            muckyWaterSeen = false;
            cleanWater = false;
            noWater = false;
            screenSolved = false;
            // The lid is on in a new game, so atlas a is the one needed.
            usesScreenAAtlas = true;

            // Load screen atlas file
            game.assetManager.load("screens/screen048a.atlas", TextureAtlas.class);
            // update only advances the loading queue a step; the blocking finishLoading further
            // down is what guarantees the atlas is ready before it is read.
            game.assetManager.update();

            // Mark screen as visited
            ScreenStateStore.instance.markVisited(game, 48);

            // Create new screen state
            state = ScreenStateStore.instance.getOrCreateState(game, 48);

            // Add state info for New Screen
            state.screenData.put("flushTried", flushTried);
            // The initial values go into screenData under the same keys that saveState and the
            // restore branch use. stopTapOn and cuttersCollected are left out because other
            // screens own them.
            state.screenData.put("lidRemoved", lidRemoved);
            state.screenData.put("blockageRemoved", blockageRemoved);
            state.screenData.put("flushBroken", flushBroken);
            state.screenData.put("flushFixed", flushFixed);
            state.screenData.put("muckyWater", muckyWater);
            state.screenData.put("muckyWaterSeen", muckyWaterSeen);
            state.screenData.put("cleanWater", cleanWater);
            state.screenData.put("noWater", noWater);
            state.screenData.put("screenSolved", screenSolved);

            // Registers the new record with the store so that later findState calls for screen 48
            // return it.
            ScreenStateStore.instance.addState(game, state);

            // Get game state for screen 038 (the cutters)
            if (ScreenStateStore.instance.isVisited(game, 38))
            {
                // cuttersCollected is read only here; a change made later on screen 38 is seen the
                // next time this screen is constructed.
                cutterState = ScreenStateStore.instance.findState(game, 38);
                cuttersCollected = ScreenStateStore.instance.getBoolean(cutterState, "cuttersCollected");
            }
            else
            {
                cuttersCollected = false;
            }
        }
        else
        {
            // Player has saved state, so get screen states
            state = ScreenStateStore.instance.findState(game, 48);
            // Each flag is read back by the key it was stored under, so renaming a key in one
            // place without the other two breaks the restore.
            flushTried = ScreenStateStore.instance.getBoolean(state, "flushTried");
            lidRemoved = ScreenStateStore.instance.getBoolean(state, "lidRemoved");
            blockageRemoved = ScreenStateStore.instance.getBoolean(state, "blockageRemoved");
            flushBroken = ScreenStateStore.instance.getBoolean(state, "flushBroken");
            flushFixed = ScreenStateStore.instance.getBoolean(state, "flushFixed");
            muckyWater = ScreenStateStore.instance.getBoolean(state, "muckyWater");
            muckyWaterSeen = ScreenStateStore.instance.getBoolean(state, "muckyWaterSeen");
            cleanWater = ScreenStateStore.instance.getBoolean(state, "cleanWater");
            noWater = ScreenStateStore.instance.getBoolean(state, "noWater");
            screenSolved = ScreenStateStore.instance.getBoolean(state, "screenSolved");

            // Get state of stoptap valve
            if (ScreenStateStore.instance.isVisited(game, 35))
            {
                // The stop tap comes from screen 35's record if that screen has been visited;
                // otherwise the tap counts as on, and the bowl-emptying branch of onRegion1Touched
                // cannot be reached.
                stopTapState = ScreenStateStore.instance.findState(game, 35);
                stopTapOn = ScreenStateStore.instance.getBoolean(stopTapState, "stopTapOn");
            }
            else
            {
                stopTapOn = true;
            }

            // Get game state for screen 038 (the cutters)
            if (ScreenStateStore.instance.isVisited(game, 38))
            {
                cutterState = ScreenStateStore.instance.findState(game, 38);
                cuttersCollected = ScreenStateStore.instance.getBoolean(cutterState, "cuttersCollected");
            }
            else
            {
                cuttersCollected = false;
            }

            // Load correct atlas file
            if (!lidRemoved)
            {
                // With the lid on, atlas a supplies the lidded background. Once the lid is off,
                // atlas b supplies the overlays, including the no-water region.
                game.assetManager.load("screens/screen048a.atlas", TextureAtlas.class);
                game.assetManager.update();
                usesScreenAAtlas = true;
            }
            else
            {
                game.assetManager.load("screens/screen048b.atlas", TextureAtlas.class);
                game.assetManager.update();
                usesScreenAAtlas = false;
            }
        }

        // Move back button onto stage
        game.screenHelper.updateInventoryIcon(game);
        // The inventory icon and back button are refreshed for this screen, the back button is
        // rebound, and navigation is configured with screen 46.
        game.backButton.setTouchable(Touchable.enabled);

        game.bindBackButton();
        game.setNavigation(true, true, 46);

        // Load hotspots
        game.hotspots = game.screenHelper.loadRegions(48);

        // Load messages for current screen
        game.messages = game.screenHelper.loadMessages(game, 48);

        // Load atlas file
        game.assetManager.finishLoading();

        // Region lookup follows lidRemoved as it stands now. With the lid off, game.background is
        // cleared because render then draws dirtyRegion as the base instead.
        if (!lidRemoved)
        {
            game.screenAtlas = game.assetManager.get("screens/screen048a.atlas", TextureAtlas.class);
            game.background = game.screenAtlas.findRegion("screen048");
            dirtyRegion = game.screenAtlas.findRegion("screen048-dirty");
            brokenFlushRegion = game.screenAtlas.findRegion("scr048-broken-flush");
            cleanRegion = game.screenAtlas.findRegion("scr048-clean");
        }
        else
        {
            game.screenAtlas = game.assetManager.get("screens/screen048b.atlas", TextureAtlas.class);
            game.background = null;
            dirtyRegion = game.screenAtlas.findRegion("screen048-dirty");
            brokenFlushRegion = game.screenAtlas.findRegion("scr048-broken-flush");
            cleanRegion = game.screenAtlas.findRegion("scr048-clean");
            noWaterRegion = game.screenAtlas.findRegion("scr048-no-water");
        }

        // Create new input multiplexer and add to Gdx.input to get input from Stage AND InputProcessor
        inputMultiplexer = new InputMultiplexer();
        // The multiplexer is installed first and filled afterwards. The stage is added first, so
        // UI actors such as the back button get each touch before the hotspot adapter.
        Gdx.input.setInputProcessor(inputMultiplexer);
        inputMultiplexer.addProcessor(game.stage);

        // Create InputAdapter for touch input
        game.touchProcessor = new InputAdapter()
        {
            // Picks a hotspot list by puzzle stage and calls the handler for the first hotspot
            // that contains the mapped point, so where rectangles overlap the earlier test wins.
            @Override
            public boolean touchDown(int x, int y, int pointer, int button)
            {
                // Convert screen touch coordinates to game world
                Vector2 point = TouchPointMapper.instance.toGamePoint(x, y, game);

                // Lid on: only hotspot 0, which can lift the lid, and hotspot 1, which works the
                // flush, respond. A miss calls nothing, so any message stays on screen.
                if (!lidRemoved)
                {
                    // Check if hotspot touched
                    if (TouchPointMapper.instance.contains(point, game.hotspots.get(0)))
                        onRegion0Touched();
                    else if (TouchPointMapper.instance.contains(point, game.hotspots.get(1)))
                        onRegion1Touched();
                }
                else
                {
                    // Broken flush: hotspot 1 is not tested, so the flush cannot be worked again
                    // until item 20 repairs it on hotspot 9; hotspot 14 appears only in this set.
                    if (flushBroken)
                    {
                        // Hotspot 8 is tested first here and right after hotspot 1 in the other
                        // lid-off sets, so it takes precedence wherever it overlaps the later
                        // hotspots.
                        if (TouchPointMapper.instance.contains(point, game.hotspots.get(8)))
                            onRegion8Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(2)))
                            onRegion2Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(3)))
                            onRegion3Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(4)))
                            onRegion4Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(5)))
                            onRegion5Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(6)))
                            onRegion6Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(7)))
                            onRegion6Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(9)))
                            onRegion9Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(14)))
                            onRegion14Touched();
                        else
                            onNoRegionTouched();
                    }
                    else if (noWater)
                    {
                        // Bowl emptied: hotspots 2, 3, 6 and 7 drop out, and hotspot 10, the way
                        // on to screen 49, is added.
                        if (TouchPointMapper.instance.contains(point, game.hotspots.get(1)))
                            onRegion1Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(8)))
                            onRegion8Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(4)))
                            onRegion4Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(5)))
                            onRegion5Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(9)))
                            onRegion9Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(10)))
                            onRegion10Touched();
                        else
                            onNoRegionTouched();
                    }
                    else
                    {
                        // Check if hotspot touched
                        if (TouchPointMapper.instance.contains(point, game.hotspots.get(1)))
                            onRegion1Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(8)))
                            onRegion8Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(2)))
                            onRegion2Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(3)))
                            onRegion3Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(4)))
                            onRegion4Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(5)))
                            onRegion5Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(6)))
                            onRegion6Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(7)))
                            onRegion6Touched();
                        else if (TouchPointMapper.instance.contains(point, game.hotspots.get(9)))
                            onRegion9Touched();
                        else
                            onNoRegionTouched();
                    }
                }

                // Every tap is consumed, whether or not a hotspot matched, so processors after
                // this one never see it.
                return true;
            }

            // touchUp is consumed as well; all puzzle actions happen on touchDown.
            @Override
            public boolean touchUp(int x, int y, int pointer, int button)
            {
                return true;
            }
        };

        // Add touchProcessor to inputMultiplexer
        inputMultiplexer.addProcessor(game.touchProcessor);

        // Log Rectangle information in debug mode
        if (game.debugMode)
            for (Rectangle r : game.hotspots)
                Gdx.app.log(LOG_TAG, "screenRegion: " + r.toString());

        // Fade in screen
        game.effects.loadCisternSounds();
    }

    /**
     * Lid hotspot, reachable only while the lid is on. With empty hands it lifts the lid only
     * after the flush has been tried once and shows message 0 before that; holding any item does
     * nothing.
     */
    protected void onRegion0Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 0 touched");

        // Check item held
        if (game.gameState.getItemCurrentlyHeld() == -1)
        {
            // Toilet flush tried
            if (flushTried)
            {
                game.effects.playSound(game.effects.cisternLidRemoveSound);
                // Fades out any message while the lid comes off; the new lidRemoved value switches
                // the hotspot set on the next touch and the drawing path on the next frame.
                game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
                lidRemoved = true;
            }
            else
            {
                // Pattern used throughout: alpha(0) hides the label at once, the text is replaced,
                // then fadeIn runs for one second, so new text never shows at the old opacity.
                // Actions.alpha(0, 1) on its own is the one-second fade-out used to dismiss a
                // message.
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 0));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
            }
        }
    }

    /**
     * Flush handle. Holding any item gives message 7. With empty hands the branches follow the
     * puzzle order: lid on, blockage in place, first flush, repaired with water, bowl emptied. No
     * branch matches while the flush is broken and not yet repaired, but the broken-flush hotspot
     * set never routes here.
     */
    protected void onRegion1Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 1 touched");

        // Check item held
        if (game.gameState.getItemCurrentlyHeld() == -1)
        {
            // Lid still in place
            if (!lidRemoved)
            {
                // The sound is gated by the one-second cooldown, while the message is refreshed on
                // every tap.
                if (!flashing)
                {
                    flashing = true;
                    game.effects.playSound(game.effects.toiletFlushFailSound);
                }
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 1));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
                // Trying the flush is what later lets hotspot 0 lift the lid.
                flushTried = true;
            }
            else if (lidRemoved && !blockageRemoved)
            {
                if (!flashing)
                {
                    flashing = true;
                    game.effects.playSound(game.effects.toiletFlushFailSound);
                }
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 2));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
            }
            else if (lidRemoved && blockageRemoved && !flushBroken && !flushFixed)
            {
                // Flush toilet bowl
                if (!game.effects.oneShotMusicPlaying)
                {
                    // The flush track is skipped while effects are busy. The state change below
                    // happens either way.
                    game.effects.playTrack(game.effects.toiletFlushMusic, false, 1.0f, 0.0f);
                }
                // This first working flush swaps the water from mucky to clean and marks the flush
                // broken. That switches touches to the broken-flush set and makes render draw the
                // clean and broken-flush overlays.
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 3));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
                cleanWater = true;
                flushBroken = true;
                muckyWater = false;
            }
            else if (lidRemoved && blockageRemoved && flushFixed && !noWater)
            {
                // Stop tap still on
                if (stopTapOn)
                {
                    // Stop tap still on: the flush can be repeated but the bowl keeps its water.
                    // While a one-shot track is still playing, message 30 is shown and no new
                    // track starts.
                    if (!game.effects.oneShotMusicPlaying)
                    {
                        game.messageLabel.addAction(Actions.alpha(0.0f));
                        game.messageLabel.setText(game.messages.getMessage(game, 4));
                        game.messageLabel.addAction(Actions.fadeIn(1.0f));
                        game.effects.playTrack(game.effects.toiletFlushMusic, false, 1.0f, 0.0f);
                    }
                    else
                    {
                        game.messageLabel.addAction(Actions.alpha(0.0f));
                        game.messageLabel.setText(game.messages.getMessage(game, 30));
                        game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    }
                }
                else
                {
                    // Stop tap off: the bowl is left without water
                    game.effects.playTrack(game.effects.flushShortMusic, true, 1.0f, 0.0f);
                    // Stop tap off: the short flush track plays, the bowl empties, the screen is
                    // marked solved and achievement 2 is unlocked. noWater then sends later taps
                    // on this handle to the next branch, so this block runs once.
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 5));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    noWater = true;
                    screenSolved = true;

                    game.achievementManager.unlock(2);
                }
            }
            else if (lidRemoved && blockageRemoved && flushFixed && noWater)
            {
                // Bowl already emptied
                game.messageLabel.addAction(Actions.alpha(0.0f));
                // After the bowl is emptied, the handle only shows message 6.
                game.messageLabel.setText(game.messages.getMessage(game, 6));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
            }
        }
        else
        {
            // Any held item on the handle gives message 7 at every stage.
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 7));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Hotspots 2, 3, 4, 5 and 14 share one shape: empty hands show a fixed message and a held item
     * fades the label out, with no state change. Hotspot 2 is tested in the broken-flush and
     * default lid-off sets.
     */
    protected void onRegion2Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 2 touched");

        // Check item held
        if (game.gameState.getItemCurrentlyHeld() == -1)
        {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 8));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
        else
        {
            game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
        }
    }

    /**
     * Message 9 with empty hands; tested in the broken-flush and default lid-off sets only.
     */
    protected void onRegion3Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 3 touched");

        // Check item held
        if (game.gameState.getItemCurrentlyHeld() == -1)
        {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 9));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
        else
        {
            game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
        }
    }

    /**
     * Message 10 with empty hands; tested in every lid-off set.
     */
    protected void onRegion4Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 4 touched");

        // Check item held
        if (game.gameState.getItemCurrentlyHeld() == -1)
        {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 10));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
        else
        {
            game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
        }
    }

    /**
     * Message 11 with empty hands; tested in every lid-off set.
     */
    protected void onRegion5Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 5 touched");

        // Check item held
        if (game.gameState.getItemCurrentlyHeld() == -1)
        {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 11));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
        else
        {
            game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
        }
    }

    // Region 6 & 7
    protected void onRegion6Touched()
    {
        // Serves both hotspot 6 and hotspot 7. While the water is mucky and blocked, items 1, 4,
        // 17, 18 and 20 and empty hands each give their own message (17 and 18 share message 28)
        // and set muckyWaterSeen, item 14 clears the blockage, and any other item gives message
        // 14.
        Gdx.app.log(LOG_TAG, "Region 6 touched");

        // Mucky water present
        if (muckyWater)
        {
            // Blockage not removed
            if (!blockageRemoved)
            {
                // Check item held
                if (game.gameState.getItemCurrentlyHeld() == -1)
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 12));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    muckyWaterSeen = true;
                }
                else if (game.gameState.getItemCurrentlyHeld() == 1)
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 26));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    muckyWaterSeen = true;
                }
                else if (game.gameState.getItemCurrentlyHeld() == 4)
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 27));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    muckyWaterSeen = true;
                }
                else if (game.gameState.getItemCurrentlyHeld() == 17)
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 28));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    muckyWaterSeen = true;
                }
                else if (game.gameState.getItemCurrentlyHeld() == 18)
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 28));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    muckyWaterSeen = true;
                }
                else if (game.gameState.getItemCurrentlyHeld() == 20)
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 29));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    muckyWaterSeen = true;
                }
                else if (game.gameState.getItemCurrentlyHeld() == 14)
                {
                    // Item 14 is the only item that clears the blockage. It is passed to
                    // useHeldItem, and the water stays mucky until the handle is flushed.
                    game.effects.playSound(game.effects.sfxCollect);
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 13));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                    blockageRemoved = true;

                    game.screenHelper.useHeldItem(14, game);
                }
                else
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 14));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                }
            }
            // Blockage already removed, but clean water not yet present
            else if (blockageRemoved)
            {
                // Check item held
                if (game.gameState.getItemCurrentlyHeld() == -1)
                {
                    // Blockage cleared but not yet flushed: empty hands give message 15 and any
                    // item gives message 14.
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 15));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                }
                else
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 14));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                }
            }
        }
        // Clean water present and bowl not yet emptied
        else if (!muckyWater && cleanWater && !noWater)
        {
            // Clean water after the first flush gives message 16 with empty hands. Once the bowl
            // is empty, hotspots 6 and 7 are no longer tested, and the final else only fades the
            // label.
            if (game.gameState.getItemCurrentlyHeld() == -1)
            {
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 16));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
            }
            else
            {
                game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
            }
        }
        else
        {
            game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
        }
    }

    /**
     * Tested in every lid-off set: empty hands give message 17 and any held item gives message 18,
     * with no state change.
     */
    protected void onRegion8Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 8 touched");

        // Check item held
        if (game.gameState.getItemCurrentlyHeld() == -1)
        {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 17));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
        else
        {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 18));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
    }

    /**
     * Repair spot. Before the first flush, empty hands give message 19, and after the repair
     * message 24. While the flush is broken, item 20 repairs it only if cuttersCollected was true
     * when the screen was built, otherwise it gives message 21; other items give message 23.
     */
    protected void onRegion9Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 9 touched");

        if (!flushBroken)
        {
            if (!flushFixed)
            {
                // Check item held
                if (game.gameState.getItemCurrentlyHeld() == -1)
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 19));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                }
                else
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
                }
            }
            else
            {
                // Check item held if flush toilet already fixed
                if (game.gameState.getItemCurrentlyHeld() == -1)
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f));
                    game.messageLabel.setText(game.messages.getMessage(game, 24));
                    game.messageLabel.addAction(Actions.fadeIn(1.0f));
                }
                else
                {
                    game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
                }
            }
        }
        else
        {
            // Broken flush showing
            if (game.gameState.getItemCurrentlyHeld() == -1)
            {
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 20));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
            }
            // Broken flush, item 20 held, cutters not collected
            else if (game.gameState.getItemCurrentlyHeld() == 20 && !cuttersCollected)
            {
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 21));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
            }
            // Broken flush, item 20 held, cutters collected
            else if (game.gameState.getItemCurrentlyHeld() == 20 && cuttersCollected)
            {
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 22));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
                game.effects.playSoundAdjusted(game.effects.cisternFixSound, 1.0f, 0.15f);

                // The repair passes item 20 to useItem, clears flushBroken and sets flushFixed.
                // Touches then return to the default set, the handle moves on to its stop-tap
                // branches, and render drops the broken-flush overlay while keeping the clean one.
                game.screenHelper.useItem(20, game);

                flushBroken = false;
                flushFixed = true;
            }
            // Broken flush and other item
            else
            {
                game.messageLabel.addAction(Actions.alpha(0.0f));
                game.messageLabel.setText(game.messages.getMessage(game, 23));
                game.messageLabel.addAction(Actions.fadeIn(1.0f));
            }
        }
    }

    /**
     * Tested only in the bowl-emptied set, so when it is reached by touch noWater is true and
     * screen 49 opens.
     */
    protected void onRegion10Touched()
    {
        Gdx.app.log(LOG_TAG, "Region 10 touched");

        if (noWater)
            game.screenHelper.goToScreen(game, 49);
        else
            game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
    }

    /**
     * Reachable only while the flush is broken: empty hands give message 25 and a held item fades
     * the label. Unlike the other handlers it logs nothing.
     */
    protected void onRegion14Touched()
    {
        // Check item held
        if (game.gameState.getItemCurrentlyHeld() == -1)
        {
            game.messageLabel.addAction(Actions.alpha(0.0f));
            game.messageLabel.setText(game.messages.getMessage(game, 25));
            game.messageLabel.addAction(Actions.fadeIn(1.0f));
        }
        else
        {
            game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
        }
    }

    // If no hotspot touched
    protected void onNoRegionTouched()
    {
        // A miss fades the label out over one second in the lid-off sets; the lid-on set calls
        // nothing on a miss.
        Gdx.app.log(LOG_TAG, "Region none touched");
        game.messageLabel.addAction(Actions.alpha(0.0f, 1.0f));
    }

    /**
     * Left empty: all setup happens in the constructor, so constructing the screen already takes
     * over input and loads its assets.
     */
    @Override
    public void show() {}

    /**
     * Clears the frame, draws the picture for the current flags in one batch, adds the debug
     * outlines if enabled, and draws the stage last so the UI and message label sit on top of the
     * scene.
     */
    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // tell the camera to update its matrices
        game.stageCamera.update();

        // tell the SpriteBatch to render in the coordinate system specified by the camera
        game.batch.begin();

        // Let the tap sound play again once a second has passed
        if (flashing)
        {
            // At 60 frames per second delta is about 0.0167, so the cooldown clears after about 60
            // frames; the timer restarts from zero and drops any overshoot.
            flashTimer += delta;
            if (flashTimer >= 1.0f)
            {
                flashing = false;
                flashTimer = 0.0f;
            }
        }

        // Draw image
        if (!lidRemoved)
        {
            // Lid on: the lidded background is the only layer.
            game.batch.draw(game.background, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
        }
        else
        {
            // Lid off: dirtyRegion is the base. The overlays are placed using hotspot rectangles
            // 11, 12 and 13, which are never tested for touches and serve only as draw positions.
            game.batch.draw(dirtyRegion, 0, 0, game.VIEW_WIDTH, game.VIEW_HEIGHT);
            // The clean overlay shows while the water is clean and the bowl is not empty, with the
            // broken-flush overlay on top while flushBroken. With mucky water only the base is
            // drawn.
            if (!muckyWater && !noWater && cleanWater)
            {
                // The hotspot y is flipped for the batch: the drawn y is VIEW_HEIGHT - y - height.
                // For example, in a 480-high view a rectangle at y 100 with height 50 is drawn
                // from y 330.
                game.batch.draw(cleanRegion, game.hotspots.get(12).x, game.VIEW_HEIGHT - game.hotspots.get(12).y - game.hotspots.get(12).height, game.hotspots.get(12).width, game.hotspots.get(12).height);
                if (flushBroken)
                {
                    game.batch.draw(brokenFlushRegion, game.hotspots.get(11).x, game.VIEW_HEIGHT - game.hotspots.get(11).y - game.hotspots.get(11).height, game.hotspots.get(11).width, game.hotspots.get(11).height);
                }
            }
            else if (noWater)
            {
                // The empty bowl takes the place of the clean overlay and uses the region looked
                // up from atlas b.
                game.batch.draw(noWaterRegion, game.hotspots.get(13).x, game.VIEW_HEIGHT - game.hotspots.get(13).y - game.hotspots.get(13).height, game.hotspots.get(13).width, game.hotspots.get(13).height);
            }
        }
        game.batch.end();

        // Show regions if in debug mode
        if (game.debugMode)
        {
            // The debug outlines use the batch's projection and the same y flip, so they line up
            // with overlays drawn from the same rectangles.
            game.debugRenderer.setProjectionMatrix(game.batch.getProjectionMatrix());
            game.debugRenderer.begin(ShapeRenderer.ShapeType.Line);
            game.debugRenderer.setColor(1, 0, 0, 1);
            for (Rectangle r : game.hotspots)
                game.debugRenderer.rect(r.x, game.VIEW_HEIGHT - r.y - r.height, r.width, r.height);
            game.debugRenderer.end();
        }

        game.uiCamera.update();

        // update actions in stage and draw
        game.stage.act(delta);
        // stage.act advances the label's actions by delta; without it, the alpha and fadeIn
        // actions queued by the handlers would never progress.
        game.stage.draw();
    }

    @Override
    public void resize(int width, int height)
    {
        // Both the game viewport and the stage viewport follow the window size; the true argument
        // recentres the stage camera.
        game.gameViewport.update(width, height);
        game.stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {}

    @Override
    public void resume()
    {
        game.screenHelper.resumeScreen(game);
    }

    /**
     * Unloads the atlas named by usesScreenAAtlas, which is the one chosen at construction, then
     * calls the empty dispose. Flags are not saved here; that is done by saveState.
     */
    @Override
    public void hide()
    {
        // Unload atlas file
        if (usesScreenAAtlas)
            game.assetManager.unload("screens/screen048a.atlas");
        else
            game.assetManager.unload("screens/screen048b.atlas");

        dispose();
    }
    @Override
    public void dispose() {}

    /**
     * Reinstalls this screen's multiplexer after another processor has taken over input; the stage
     * and touch adapter already added to it are kept.
     */
    @Override
    public void activateInput()
    {
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    public void setScreenNumber(int screenNumber)
    {
        game.gameState.setScreenNumber(screenNumber);
    }

    /**
     * Copies each saved flag into the record found or created in the constructor, under the same
     * keys. stopTapOn and cuttersCollected belong to other screens and are not written.
     */
    @Override
    public void saveState()
    {
        ScreenStateStore.instance.setBoolean(state, "flushTried", flushTried);
        ScreenStateStore.instance.setBoolean(state, "lidRemoved", lidRemoved);
        ScreenStateStore.instance.setBoolean(state, "blockageRemoved", blockageRemoved);
        ScreenStateStore.instance.setBoolean(state, "flushBroken", flushBroken);
        ScreenStateStore.instance.setBoolean(state, "flushFixed", flushFixed);
        ScreenStateStore.instance.setBoolean(state, "muckyWater", muckyWater);
        ScreenStateStore.instance.setBoolean(state, "muckyWaterSeen", muckyWaterSeen);
        ScreenStateStore.instance.setBoolean(state, "cleanWater", cleanWater);
        ScreenStateStore.instance.setBoolean(state, "noWater", noWater);
        ScreenStateStore.instance.setBoolean(state, "screenSolved", screenSolved);
    }
}
