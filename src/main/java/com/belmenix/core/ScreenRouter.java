/*
 * Maps a numeric screen id to a newly built screen and makes it the active one, first choosing
 * background audio and capturing the outgoing frame. The single showScreen call runs its steps in
 * a fixed order: it settles the target id, starts audio by id range, captures unless a one-shot
 * skip flag is set, and then switches on the id to construct the matching screen. The routed ids
 * are -1 to 78, 800, and 804 to 809. Each route builds a fresh instance, so no earlier screen
 * object is reused here.
 */
package com.belmenix.core;

import com.badlogic.gdx.Gdx;
import com.belmenix.screens.Screen000;
import com.belmenix.screens.Screen001;
import com.belmenix.screens.Screen002;
import com.belmenix.screens.CodeLockScreen;
import com.belmenix.screens.RegionInfoScreen;
import com.belmenix.screens.Screen005;
import com.belmenix.screens.Screen006;
import com.belmenix.screens.LadderChimesScreen;
import com.belmenix.screens.FeatherKeyScreen;
import com.belmenix.screens.ScreenNine;
import com.belmenix.screens.ScreenTen;
import com.belmenix.screens.ScreenEleven;
import com.belmenix.screens.Screen012;
import com.belmenix.screens.BattenScreen;
import com.belmenix.screens.Screen014;
import com.belmenix.screens.Screen015;
import com.belmenix.screens.Screen016;
import com.belmenix.screens.Screen017;
import com.belmenix.screens.FrontBedroomScreen;
import com.belmenix.screens.FrogBoxScreen;
import com.belmenix.screens.Screen020;
import com.belmenix.screens.PuzzleBoxScreen;
import com.belmenix.screens.PaperPuzzleScreen;
import com.belmenix.screens.DrawerScreen;
import com.belmenix.screens.ElephantCushionScreen;
import com.belmenix.screens.DrawerScreen2;
import com.belmenix.screens.RegionMenuScreen;
import com.belmenix.screens.HandlePuzzleScreen;
import com.belmenix.screens.SwitchScreen;
import com.belmenix.screens.BirdBookScreen;
import com.belmenix.screens.RegionTextScreen;
import com.belmenix.screens.BureauScreen;
import com.belmenix.screens.SailPuzzleScreen;
import com.belmenix.screens.Screen33;
import com.belmenix.screens.Screen34;
import com.belmenix.screens.GlovesScreen;
import com.belmenix.screens.Screen36;
import com.belmenix.screens.KeyScreen;
import com.belmenix.screens.NewtBoltScreen;
import com.belmenix.screens.BoxRoomScreen;
import com.belmenix.screens.FuseBoxChestScreen;
import com.belmenix.screens.DialScreen;
import com.belmenix.screens.WindingBoxScreen;
import com.belmenix.screens.FuseBoxScreen;
import com.belmenix.screens.ComboLockScreen;
import com.belmenix.screens.ItemCollectionScreen;
import com.belmenix.screens.RegionMenuScreen2;
import com.belmenix.screens.CoinHoopBoxScreen;
import com.belmenix.screens.FlushScreen;
import com.belmenix.screens.ScrewPlateScreen;
import com.belmenix.screens.BoxScreen;
import com.belmenix.screens.WardrobeScreen;
import com.belmenix.screens.Screen052;
import com.belmenix.screens.Screen053;
import com.belmenix.screens.BoxCoinHoopScreen;
import com.belmenix.screens.FrogChimesScreen;
import com.belmenix.screens.InstrumentPuzzleScreen;
import com.belmenix.screens.CompartmentScreen;
import com.belmenix.screens.HoopScreen;
import com.belmenix.screens.DoorScreen;
import com.belmenix.screens.ManholeEntranceScreen;
import com.belmenix.screens.ElevatorButtonScreen;
import com.belmenix.screens.PanelPuzzleScreen;
import com.belmenix.screens.SecretPanelScreen;
import com.belmenix.screens.DialPuzzleScreen;
import com.belmenix.screens.Screen065;
import com.belmenix.screens.DialLockScreen;
import com.belmenix.screens.CoinScreen67;
import com.belmenix.screens.LatchScreen;
import com.belmenix.screens.PuzzleScreen;
import com.belmenix.screens.CombinationScreen;
import com.belmenix.screens.ChimesPaperScreen;
import com.belmenix.screens.FuseKeyScreen;
import com.belmenix.screens.IntroScreen;
import com.belmenix.screens.Screen074;
import com.belmenix.screens.SplashScreen;
import com.belmenix.screens.IntroScreen2;
import com.belmenix.screens.EnvelopeScreen;
import com.belmenix.screens.BoltScreen;
import com.belmenix.screens.InstructionsScreen2;
import com.belmenix.screens.StoryScreen;
import com.belmenix.screens.MenuScreen;
import com.belmenix.screens.SoundScreen;
import com.belmenix.screens.SplashScreen2;
import com.belmenix.screens.InstructionsScreen;
import com.belmenix.screens.InstructionsScreen3;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

//Used to determine what Screen should be shown
public class ScreenRouter{
  /**
   * Shared singleton. The private constructor keeps the shown code from creating another router,
   * but the field is not final, so an assignment elsewhere would change which router every caller
   * reaches.
   */
  public static ScreenRouter instance = new ScreenRouter();
  /**
   * Fully qualified class name, exposed for use as a tag; nothing in this class reads it.
   */
  public final static String className = ScreenRouter.class.getName();
  /**
   * Id being routed by the current call. It is written at the start of showScreen and read by both
   * the audio checks and the switch, so both always act on the same id.
   */
  private int currentScreen;
  private ScreenRouter(){
  }

  /**
   * screenNumber is used only when useCurrentAsReturnTo is false; when it is true, the id comes
   * from game.gameState.getScreenNumber() and screenNumber is ignored. Example: with the saved
   * screen number at 12, showScreen(game, 5, true) builds Screen012, while showScreen(game, 5,
   * false) builds Screen005.
   */
  public void showScreen(WhatLiesUndergroundGame game, int screenNumber, boolean useCurrentAsReturnTo){
    // The target id is resolved once, before any side effect, so audio, capture and routing all
    // key off the same value.
    if(useCurrentAsReturnTo)
      currentScreen = game.gameState.getScreenNumber();
    else
      currentScreen = screenNumber;

    //Pick the audio for the screen
    if(currentScreen >=0 && currentScreen <= 72){
      // Ids 0 through 72 play track 2 with arguments 1.0f and 0f. Id -1 routes to the same screen
      // as 0 but falls outside this range, so it leaves the audio as it was.
      game.audioManager.playTrack(2,1.0f,0f);
    }else if(currentScreen >=76 && currentScreen <= 78){
      // Ids 76 to 78 reuse the same track 2 call. Ids 73, 74 and 75 miss both ranges, so those
      // three screens trigger no audio call here.
      game.audioManager.playTrack(2,1.0f,0f);
    }else if(currentScreen == 800 || currentScreen == 805 || currentScreen == 806 || currentScreen == 807 || currentScreen == 808 || currentScreen == 809){
      // Ids 800 and 805 to 809 start a fade-in of track 0 instead of playing a track directly. Id
      // 804 is routed below but is absent from this list, so it keeps whatever audio was already
      // active.
      game.audioManager.startFadeIn(0, 1.0f, 1.0f, 0f);
    }


    //Create a screen capture of the current screen
    if(!game.skipCapture){
      // The capture runs before changeScreen, so it is taken while the outgoing screen is still
      // active. Frame buffers are ensured first on every capturing call.
      game.ensureFrameBuffers();
      game.captureCurrentScreen();
    }else{
      // skipCapture acts as a one-shot flag: setting it suppresses the capture for exactly the
      // next showScreen call, and resetting it here means the call after that captures again. The
      // capturing path leaves the flag untouched.
      game.skipCapture = false;
    }

    //Route to the correct screen
    switch( currentScreen ) {
      // Ids -1 and 0 both build Screen000. Every case reaches the game through
      // Gdx.app.getApplicationListener() cast to WhatLiesUndergroundGame, not through the game
      // parameter, so the cast throws ClassCastException if the running listener is of another
      // type.
      case 0 :
      case -1:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen000(game) );
        break;
      // Each case passes the same game object into a brand-new screen constructor, so re-entering
      // an id never resumes an earlier instance of that screen class.
      case 1:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen001(game) );
        break;
      case 2:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen002(game) );
        break;
      case 3:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new CodeLockScreen(game) );
        break;
      case 4:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new RegionInfoScreen(game) );
        break;
      case 5:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen005(game) );
        break;
      case 6:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen006(game) );
        break;
      case 7:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new LadderChimesScreen(game) );
        break;
      case 8:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new FeatherKeyScreen(game) );
        break;
      case 9:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ScreenNine(game) );
        break;
      case 10:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ScreenTen(game) );
        break;
      case 11:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ScreenEleven(game) );
        break;
      // Example: showScreen(game, 12, false) with skipCapture false sets the id to 12, plays track
      // 2, captures the outgoing frame and lands here.
      case 12:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen012(game) );
        break;
      case 13:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new BattenScreen(game) );
        break;
      case 14:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen014(game) );
        break;
      case 15:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen015(game) );
        break;
      case 16:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen016(game) );
        break;
      case 17:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen017(game) );
        break;
      case 18:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new FrontBedroomScreen(game) );
        break;
      case 19:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new FrogBoxScreen(game) );
        break;
      case 20:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen020(game) );
        break;
      case 21:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new PuzzleBoxScreen(game) );
        break;
      case 22:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new PaperPuzzleScreen(game) );
        break;
      case 23:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new DrawerScreen(game) );
        break;
      case 24:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ElephantCushionScreen(game) );
        break;
      case 25:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new DrawerScreen2(game) );
        break;
      // Ids 26 and 46 build two distinct classes, RegionMenuScreen and RegionMenuScreen2; only the
      // id decides which one appears.
      case 26:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new RegionMenuScreen(game) );
        break;
      case 27:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new HandlePuzzleScreen(game) );
        break;
      case 28:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new SwitchScreen(game) );
        break;
      case 29:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new BirdBookScreen(game) );
        break;
      case 30:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new RegionTextScreen(game) );
        break;
      case 31:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new BureauScreen(game) );
        break;
      case 32:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new SailPuzzleScreen(game) );
        break;
      case 33:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen33(game) );
        break;
      case 34:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen34(game) );
        break;
      case 35:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new GlovesScreen(game) );
        break;
      case 36:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen36(game) );
        break;
      case 37:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new KeyScreen(game) );
        break;
      case 38:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new NewtBoltScreen(game) );
        break;
      case 39:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new BoxRoomScreen(game) );
        break;
      case 40:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new FuseBoxChestScreen(game) );
        break;
      case 41:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new DialScreen(game) );
        break;
      case 42:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new WindingBoxScreen(game) );
        break;
      case 43:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new FuseBoxScreen(game) );
        break;
      // Example: with the saved screen number at 44, showScreen(game, 0, true) ignores the 0 and
      // routes here, playing track 2 because 44 lies within 0 to 72.
      case 44:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ComboLockScreen(game) );
        break;
      case 45:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ItemCollectionScreen(game) );
        break;
      case 46:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new RegionMenuScreen2(game) );
        break;
      case 47:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new CoinHoopBoxScreen(game) );
        break;
      case 48:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new FlushScreen(game) );
        break;
      case 49:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ScrewPlateScreen(game) );
        break;
      case 50:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new BoxScreen(game) );
        break;
      case 51:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new WardrobeScreen(game) );
        break;
      case 52:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen052(game) );
        break;
      case 53:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen053(game) );
        break;
      case 54:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new BoxCoinHoopScreen(game) );
        break;
      case 55:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new FrogChimesScreen(game) );
        break;
      case 56:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new InstrumentPuzzleScreen(game) );
        break;
      case 57:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new CompartmentScreen(game) );
        break;
      case 58:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new HoopScreen(game) );
        break;
      case 59:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new DoorScreen(game) );
        break;
      case 60:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ManholeEntranceScreen(game) );
        break;
      case 61:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ElevatorButtonScreen(game) );
        break;
      case 62:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new PanelPuzzleScreen(game) );
        break;
      case 63:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new SecretPanelScreen(game) );
        break;
      case 64:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new DialPuzzleScreen(game) );
        break;
      case 65:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen065(game) );
        break;
      case 66:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new DialLockScreen(game) );
        break;
      case 67:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new CoinScreen67(game) );
        break;
      case 68:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new LatchScreen(game) );
        break;
      case 69:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new PuzzleScreen(game) );
        break;
      case 70:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new CombinationScreen(game) );
        break;
      case 71:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new ChimesPaperScreen(game) );
        break;
      // Id 72 is the last one covered by the first audio range. From 73 on, audio depends on the
      // second range or on the 800-series list.
      case 72:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new FuseKeyScreen(game) );
        break;
      // Example: showScreen(game, 75, false) with skipCapture true builds SplashScreen with no
      // audio call and no capture, and leaves skipCapture false for the next transition.
      case 73:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new IntroScreen(game) );
        break;
      case 74:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new Screen074(game) );
        break;
      case 75:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new SplashScreen(game) );
        break;
      // Ids 76 to 78 form the tail of the numbered block and fall in the second audio range. No id
      // from 79 to 799 has a case.
      case 76:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new IntroScreen2(game) );
        break;
      case 77:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new EnvelopeScreen(game) );
        break;
      case 78:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new BoltScreen(game) );
        break;
      // Id 800 builds MenuScreen after the fade-in of track 0 has been started above.
      case 800:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new MenuScreen(game) );
        break;
      // Id 804 is the only routed 800-series id that skips the fade-in, so StoryScreen opens with
      // the audio left by the previous screen.
      case 804:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new StoryScreen(game) );
        break;
      case 805:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new SplashScreen2(game) );
        // Ids 805 and 806, like 800, call startFadeIn again on every transition, including a move
        // from one of these screens to another.
        break;
      case 806:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new SoundScreen(game) );
        break;
      // The instruction screens do not follow the id order in their class names: 807 builds
      // InstructionsScreen2, 808 builds InstructionsScreen and 809 builds InstructionsScreen3.
      case 807:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new InstructionsScreen2(game) );
        break;
      case 808:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new InstructionsScreen(game) );
        break;
      case 809:
        ((WhatLiesUndergroundGame)Gdx.app.getApplicationListener()).changeScreen( new InstructionsScreen3(game) );
        // An id with no case, such as 79 or 801, changes no screen. Even so, the capture has
        // already run unless it was skipped, and currentScreen still holds that id.
        break;
    }
  }

}
