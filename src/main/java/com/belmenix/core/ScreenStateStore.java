/*
 * Keeps per-screen progress inside game.gameState: a visited flag indexed by screen number and a
 * list of ScreenState records, each holding keyed values. A record from getOrCreateState enters
 * the list only when passed to addState; until then, findState does not see it. The typed setters
 * and getters search a record's keys and never add new ones. The short public methods forward to
 * these helpers under other names, and SaveManager is the same object as instance.
 */
package com.belmenix.core;

import com.badlogic.gdx.utils.Array;
import com.belmenix.gamestate.ScreenState;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Stores the visited flags and the saved state of each screen
 *
 */
public class ScreenStateStore{
  public final static String className = ScreenStateStore.class.getName();
  public static ScreenStateStore instance = new ScreenStateStore();

  /**
   * The store under the name some screens call it by.
   */
  public static final ScreenStateStore SaveManager = instance;

  private ScreenStateStore() {
  }

  public static void initScreenState(WhatLiesUndergroundGame game, int screenNumber){
    markVisited(game, screenNumber);
  }

  public static ScreenState getScreenState(WhatLiesUndergroundGame game, int screenNumber){
    return getOrCreateState(game, screenNumber);
  }

  public static void saveScreenState(WhatLiesUndergroundGame game, ScreenState screenState){
    addState(game, screenState);
  }

  public static ScreenState loadScreenState(WhatLiesUndergroundGame game, int screenNumber){
    return findState(game, screenNumber);
  }

  public static void setValue(ScreenState screenState, String key, Boolean value){
    setBoolean(screenState, key, value);
  }

  public static boolean isVisited(WhatLiesUndergroundGame game, int screenNumber){
    // A screen counts as visited only when its stored value is exactly 1; any other value reads as
    // not visited.
    return game.gameState.screenVisited.get(screenNumber) == 1;
  }

  public static void markVisited(WhatLiesUndergroundGame game, int screenNumber){
    game.gameState.screenVisited.set(screenNumber,1);
  }

  public static ScreenState findState(WhatLiesUndergroundGame game, int screenNumber){
    // Linear scan that returns the first record whose screen number matches, or null when none
    // does.
    for(ScreenState screenState : game.gameState.screenStates){
      if(screenState.getScreenNumber() == screenNumber)
        return screenState;
    }
    return null;
  }

  public static ScreenState getOrCreateState(WhatLiesUndergroundGame game, int screenNumber){
    ScreenState returnState = findState(game, screenNumber);
    // A new record is returned without being added to gameState.screenStates, so findState keeps
    // returning null for this number until addState is called.
    if(returnState == null)
      returnState = new ScreenState(screenNumber);

    return returnState;

  }

  private static boolean hasState(WhatLiesUndergroundGame game, int screenNumber){

    for(ScreenState screenState : game.gameState.screenStates){
      if(screenState.getScreenNumber() == screenNumber)
        return true;
    }
    return false;
  }

  public static void addState(WhatLiesUndergroundGame game, ScreenState screenState){
      // Adding is skipped when a record with the same screen number already exists. Passing a
      // second, different object for a stored number therefore leaves the stored one in place, and
      // the new object's values are not kept in the list.
      if(!hasState(game, screenState.getScreenNumber()))
        game.gameState.screenStates.add(screenState);
  }

  public static void setBoolean(ScreenState screenState, String key, Boolean value){
    for(int i = 0; i < screenState.screenData.size; i++){
      // Keys are compared with String.matches, so key is treated as a regular expression that must
      // match the whole stored key; characters such as '.' can match other names, and an invalid
      // pattern throws. Only the first match is updated, and an absent key changes nothing.
      if(screenState.screenData.getKeyAt(i).matches(key)) {
        screenState.screenData.setValue(i, value);
        break;
      }
    }
  }

  public static void setInt(ScreenState screenState, String key, int intVal){
    for(int i = 0; i < screenState.screenData.size; i++){
      if(screenState.screenData.getKeyAt(i).matches(key)) {
        screenState.screenData.setValue(i, intVal);
        break;
      }
    }
  }

  public static void setBooleanArray(ScreenState screenState, String key, Array<Boolean> array){
    for(int i = 0; i < screenState.screenData.size; i++){
      if(screenState.screenData.getKeyAt(i).matches(key)) {
        screenState.screenData.setValue(i, array);
        break;
      }
    }
  }

  public static void setIntArray(ScreenState screenState, String key, Array<Integer> array){
    for(int i = 0; i < screenState.screenData.size; i++){
      if(screenState.screenData.getKeyAt(i).matches(key)) {
        screenState.screenData.setValue(i, array);
        break;
      }
    }
  }

  public static boolean getBoolean(ScreenState screenState, String key){
    for(int i = 0; i < screenState.screenData.size; i++){
      if(screenState.screenData.getKeyAt(i).matches(key)) {
        // A stored value of another type throws ClassCastException, and a stored null throws
        // NullPointerException when unboxed to boolean.
        return (Boolean)screenState.screenData.getValueAt(i);
      }
    }
    return false;
  }

  public static int getInt(ScreenState screenState, String key){
    for(int i = 0; i < screenState.screenData.size; i++){
      if(screenState.screenData.getKeyAt(i).matches(key)) {
        return (Integer)screenState.screenData.getValueAt(i);
      }
    }
    // -1 marks a missing key, so a stored value of -1 cannot be told apart from absence.
    return -1;
  }

  public static Array<Boolean> getBooleanArray(ScreenState screenState, String key){
    for(int i = 0; i < screenState.screenData.size; i++){
      if(screenState.screenData.getKeyAt(i).matches(key)) {
        return (Array<Boolean>) screenState.screenData.getValueAt(i);
      }
    }
    // A missing key yields a new empty array with capacity 1, not null, and that array is not
    // stored back into the record.
    return new Array<Boolean>(1);
  }

  public static Array<Integer> getIntArray(ScreenState screenState, String key){
    for(int i = 0; i < screenState.screenData.size; i++){
      if(screenState.screenData.getKeyAt(i).matches(key)) {
        return (Array<Integer>) screenState.screenData.getValueAt(i);
      }
    }
    return new Array<Integer>(1);
  }
  
  
}
