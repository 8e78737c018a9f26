/*
 * Stand-in for the modeling platform, which is not part of this project: the properties of a
 * running wizard, reached from the wizard itself or from its cookie.
 */
package com.pribenia.modeling.api.util;

import com.pribenia.modeling.api.MegaRoot;

public class MegaWizardContext {
	private final MegaWizard wizard;

	public MegaWizardContext(Object cookie) {
		wizard = (MegaWizard) cookie;
	}

	public void cookieDescription(String description) {
	}

	public void property(String key, Object value) {
		wizard.properties.put(MegaRoot.id(key), value);
	}

	public Object property(String key) {
		return wizard.properties.get(MegaRoot.id(key));
	}

	public MegaWizard template() {
		return wizard;
	}
}
