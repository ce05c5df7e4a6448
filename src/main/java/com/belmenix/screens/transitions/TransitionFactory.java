/*
 * Every call builds a new FadeTransition of the given length in seconds.
 */
package com.belmenix.screens.transitions;

/**
 * Makes the transition used for screen switches.
 */
public class TransitionFactory {

	private TransitionFactory() {
	}

	public static Transition create(float duration) {
		return new FadeTransition(duration);
	}
}
