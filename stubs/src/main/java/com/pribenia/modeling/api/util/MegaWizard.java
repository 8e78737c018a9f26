/*
 * Stand-in for the modeling platform, which is not part of this project: runs a wizard of the
 * module descriptor on the console, page by page, through its collaboration class.
 */
package com.pribenia.modeling.api.util;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaRoot;

import java.util.HashMap;
import java.util.Map;

public class MegaWizard {
	private final MegaRoot root;
	private final String id;
	final Map<String, Object> properties = new HashMap<>();

	public MegaWizard(MegaRoot root, String wizardId) {
		this.root = root;
		this.id = MegaRoot.id(wizardId);
	}

	public MegaRoot getRoot() {
		return root;
	}

	/** False when the user cancels or the input ends. */
	public boolean run() {
		MegaCOMObject collaboration = new MegaCOMObject(MegaRoot.newInstance("wizard." + id));
		MegaWizardContext context = new MegaWizardContext(this);
		collaboration.invokeFunction("OnWizInitialize", context);
		String[] pages = MegaRoot.MODULE.getProperty("wizard." + id + ".pages").split(",");
		MegaPropertyPageStandard previous = null;
		for (String pageId : pages) {
			MegaPropertyPageStandard page = new MegaPropertyPageStandard(this, pageId);
			if (previous != null) {
				collaboration.invokeFunction("OnWizNext", context, previous, page);
			}
			collaboration.invokeFunction("OnWizPageInitialize", context, page);
			for (String shown : page.descriptor("shows").split(",")) {
				if (!shown.isEmpty()) {
					System.out.println(MegaRoot.label(shown) + ":\n" + properties.get(MegaRoot.id(shown)));
				}
			}
			if (pageId.equals(pages[pages.length - 1])) {
				return true;
			}
			Object refused;
			do {
				for (String asked : page.descriptor("asks").split(",")) {
					if (!asked.isEmpty() && !page.ask(asked)) {
						return false;
					}
				}
				refused = collaboration.invokeFunction("WizPageValidate", context, page);
			} while (refused != null && !refused.toString().isEmpty());
			previous = page;
		}
		return true;
	}
}
