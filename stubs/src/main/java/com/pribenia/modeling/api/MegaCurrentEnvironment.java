/*
 * Stand-in for the modeling platform, which is not part of this project: the user's session.
 * Paths and user parameters come from Java system properties (platform.userPath,
 * platform.standardPath, platform.<section>.<key>).
 */
package com.pribenia.modeling.api;

import java.io.File;

public class MegaCurrentEnvironment {
	private final MegaRoot root;

	MegaCurrentEnvironment(MegaRoot root) {
		this.root = root;
	}

	public String getUserPath() {
		return System.getProperty("platform.userPath", System.getProperty("java.io.tmpdir") + File.separator);
	}

	public String getUserParameter(String section, String key) {
		return System.getProperty("platform." + section + "." + key, "");
	}

	public MegaSite site() {
		return new MegaSite();
	}

	public MegaToolkit toolkit() {
		return new MegaToolkit(root);
	}

	public MegaCurrentEnvironment resources() {
		return this;
	}

	/** The text of a template is the label of its id. */
	public String codeTemplate(String id, String kind) {
		return MegaRoot.label(id);
	}

	public void release() {
	}
}
