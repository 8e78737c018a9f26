/*
 * Stand-in for the modeling platform, which is not part of this project: the installation site.
 */
package com.pribenia.modeling.api;

public class MegaSite {
	public String getStandardPath() {
		return System.getProperty("platform.standardPath", System.getProperty("java.io.tmpdir"));
	}

	public MegaSite getVersionInformation() {
		return this;
	}

	public int getReleaseNumber() {
		return 1;
	}

	public int getPatchNumber() {
		return 0;
	}

	public void release() {
	}
}
