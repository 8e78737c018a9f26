/*
 * Stand-in for the modeling platform, which is not part of this project: its error.
 */
package com.pribenia.modeling.api;

public class MegaException extends Exception {
	public enum Mode { SYSTEM }

	public MegaException(String message) {
		super(message);
	}

	public MegaException(String message, Mode mode) {
		super(message);
	}
}
