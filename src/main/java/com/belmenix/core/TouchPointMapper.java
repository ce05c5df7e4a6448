/*
 * Turns touch positions into game coordinates through the game viewport and tests them against
 * rectangles. The mapped y is flipped against VIEW_HEIGHT, so y grows downward from the top of the
 * game view. TouchUtil is the same object as instance.
 */
package com.belmenix.core;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * To convert between device and game space
 *
 */
public class TouchPointMapper{
  public final static String className = TouchPointMapper.class.getName();
  public static TouchPointMapper instance = new TouchPointMapper();
  private static Vector2 touchPoint;
  private static Vector2 mappedPoint;

  /**
   * The mapper under the name some screens call it by.
   */
  public static final TouchPointMapper TouchUtil = instance;

  private TouchPointMapper(){
  }

  public static Vector2 toGameCoordinates(int x, int y, WhatLiesUndergroundGame game){
    return toGamePoint(x, y, game);
  }

  public static boolean isPointInRegion(Vector2 input, Rectangle region){
    return contains(input, region);
  }

  public static Vector2 toGamePoint(int x, int y, WhatLiesUndergroundGame game){
    touchPoint = game.gameViewport.unproject( new Vector2( x, y) );
    // Example: with VIEW_HEIGHT 600 and an unprojected point (100, 450), the result is (100, 150).
    // Each call replaces both static fields with new vectors.
    mappedPoint = new Vector2(touchPoint.x,game.VIEW_HEIGHT - touchPoint.y);
    return mappedPoint;
  }

  public static boolean contains(Vector2 input, Rectangle whatLiesUnderground){
    // Both bounds are strict and the far edges are pulled in by 1. For example, with x 10 and
    // width 100, only x values above 10 and below 109 count.
    if(input.x > whatLiesUnderground.x && input.x < whatLiesUnderground.x + whatLiesUnderground.width - 1 &&
       input.y > whatLiesUnderground.y && input.y < whatLiesUnderground.y + whatLiesUnderground.height - 1){
      return true;
    }
    return  false;
  }
}
