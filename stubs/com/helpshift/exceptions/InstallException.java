package com.helpshift.exceptions;

/**
 * Stand-in for the Helpshift SDK (not to be had here): thrown for bad install credentials.
 */
public class InstallException extends Exception {
	public InstallException(String message) {
		super(message);
	}
}
