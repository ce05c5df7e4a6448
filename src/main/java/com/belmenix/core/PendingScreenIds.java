/*
 * Queues screen ids in insertion order and, on flush, hands each one to the game's screen helper
 * to load its polygons, then empties the queue. Calling remove before flush drops an id so it is
 * never loaded.
 */
package com.belmenix.core;

import com.badlogic.gdx.utils.Array;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Queues screen ids that are handed to the screen helper on the next flush
 */
public class PendingScreenIds{
  public final static String className = PendingScreenIds.class.getName();
  private Array<Integer> pendingIds = new Array<Integer>();

  public void add(int id){
    pendingIds.add(id);
  }

  public void flush(WhatLiesUndergroundGame game){
    if(pendingIds != null){
      for(int id : pendingIds){
        game.screenHelper.loadPolygons(id);
      }
      pendingIds.clear();
    }
  }

  public void remove(int id){
    if(pendingIds != null){
      for(int i = 0; i < pendingIds.size; i++){
        // The stored Integer is unboxed for the comparison, and the loop stops at the first match,
        // so an id added twice needs two remove calls.
        if(pendingIds.get(i) == id){
          pendingIds.removeIndex(i);
          break;
        }
      }
    }
  }



}
