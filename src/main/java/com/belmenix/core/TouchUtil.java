/*
 * Gives three names each to the same two TouchPointMapper calls. The point conversion and the
 * rectangle hit test live only there, so a change in that class reaches every alias here. There is
 * no logic to keep in step between the aliases.
 */
package com.belmenix.core;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.belmenix.whatliesunderground.WhatLiesUndergroundGame;

/**
 * Static names for TouchPointMapper's conversion from window to game points and its hit test.
 */
public class TouchUtil {

	private TouchUtil() {
	}

	/**
	 * All three conversion methods are interchangeable and return the same point.
	 */
	public static Vector2 toWorldCoordinates(int x, int y, WhatLiesUndergroundGame game) {
		return TouchPointMapper.toGamePoint(x, y, game);
	}

	public static Vector2 toWorldPoint(int x, int y, WhatLiesUndergroundGame game) {
		return TouchPointMapper.toGamePoint(x, y, game);
	}

	public static Vector2 toGamePoint(int x, int y, WhatLiesUndergroundGame game) {
		return TouchPointMapper.toGamePoint(x, y, game);
	}

	/**
	 * All three hit tests are interchangeable and give the same answer for the same point and
	 * region.
	 */
	public static boolean isInRegion(Vector2 point, Rectangle region) {
		return TouchPointMapper.contains(point, region);
	}

	public static boolean isInside(Vector2 point, Rectangle region) {
		return TouchPointMapper.contains(point, region);
	}

	public static boolean isPointInRegion(Vector2 point, Rectangle region) {
		return TouchPointMapper.contains(point, region);
	}
}
