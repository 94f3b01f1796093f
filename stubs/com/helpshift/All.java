package com.helpshift;

/**
 * Stand-in for the Helpshift SDK (not to be had here): the provider handed to Core.init.
 */
public class All {
	private static final All INSTANCE = new All();

	public static All getInstance() {
		return INSTANCE;
	}
}
