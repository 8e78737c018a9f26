/*
 * Stand-in for the modeling platform, which is not part of this project: runs a wizard of the
 * module descriptor on the console, page by page, through its collaboration class.
 */
package com.pribenia.modeling.api.util;

import com.pribenia.modeling.api.MegaRoot;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

	/** Calls a callback of the collaboration when it has one; null when it has none. */
	private static Object call(Object collaboration, String name, Object... args) {
		for (Method method : collaboration.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				try {
					return method.invoke(collaboration, args);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}

	/** False when the user cancels or the input ends. */
	public boolean run() {
		Object collaboration;
		try {
			collaboration = Class.forName(MegaRoot.MODULE.getProperty("wizard." + id)).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		MegaWizardContext context = new MegaWizardContext(this);
		call(collaboration, "OnWizInitialize", context);
		String[] pages = MegaRoot.MODULE.getProperty("wizard." + id + ".pages").split(",");
		MegaPropertyPageStandard previous = null;
		for (String pageId : pages) {
			MegaPropertyPageStandard page = new MegaPropertyPageStandard(this, pageId);
			if (previous != null) {
				call(collaboration, "OnWizNext", context, previous, page);
			}
			call(collaboration, "OnWizPageInitialize", context, page);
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
				refused = call(collaboration, "WizPageValidate", context, page);
			} while (refused != null && !refused.toString().isEmpty());
			previous = page;
		}
		return true;
	}
}
