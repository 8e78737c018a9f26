/*
 * Stand-in for the modeling platform, which is not part of this project: a wizard page.
 */
package com.pribenia.modeling.api.util;

public class MegaPropertyPage {
	private final String id;

	MegaPropertyPage(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public MegaPropertyPage component() {
		return this;
	}

	public MegaPropertyPageStandard toMegaPropertyPageStandard() {
		return (MegaPropertyPageStandard) this;
	}
}
