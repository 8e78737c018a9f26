/*
 * Stand-in for the platform's reporting toolkit, which is not part of this project: a session of
 * the platform's error log.
 */
package com.pribenia.toolkit.errmngt;

import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.util.MegaErrorManager;

public class ErrorLogFormater {
	private MegaErrorManager log;

	public void openSession(MegaRoot root) {
		log = new MegaErrorManager(root.currentEnvironment().site());
		log.logWrite("Session opened");
	}

	public void addSessionInfo(String key, String value) {
		log.logWrite(key + ": " + value);
	}

	public void write(String line) {
		log.logWrite(line);
	}

	public void closeSession() {
		log.logWrite("Session closed");
	}
}
