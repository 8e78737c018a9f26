/*
 * Stand-in for the modeling platform, which is not part of this project: a wizard page on the
 * console. It asks the page's properties from the module descriptor, again while one has no value;
 * on a collection, "+" presses the page's button, which reaches OnCommand of the connected page,
 * and "-" with a Short Name takes that object off.
 */
package com.pribenia.modeling.api.util;

import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.Platform;
import com.pribenia.modeling.api.jni.ComObjectProxy;

public class MegaPropertyPageStandard extends MegaPropertyPage {
	public interface PageConnectionPoint {
		void OnCommand(MegaPropertyPageStandard page, int ID, int codeNotify);
	}

	/** The page's control that holds its button. */
	public class Control {
		public String getProp(String name) {
			return name.equals("ItemName") ? descriptor("control") : "";
		}

		public Object callFunction(String name) {
			return new ComObjectProxy(this);
		}

		public Object PushedButton() {
			return descriptor("button");
		}
	}

	private final MegaWizard wizard;
	private PageConnectionPoint connection;

	MegaPropertyPageStandard(MegaWizard wizard, String id) {
		super(id);
		this.wizard = wizard;
	}

	String descriptor(String key) {
		return MegaRoot.MODULE.getProperty("page." + getID() + "." + key, "");
	}

	public void connect(PageConnectionPoint connection) {
		this.connection = connection;
	}

	public void Refresh(boolean enable) {
	}

	public Control currentControl() {
		return new Control();
	}

	public Object getCookie(String name) {
		return wizard;
	}

	public MegaRoot getRoot() {
		return wizard.getRoot();
	}

	public MegaRoot content() {
		return wizard.getRoot();
	}

	/** Asks one property; false when the user cancels or the input ends. */
	boolean ask(String key) {
		String id = MegaRoot.id(key);
		while (true) {
			Object value = wizard.properties.get(id);
			String shown = value == null ? "" : value.toString();
			if (value instanceof MegaCollection) {
				StringBuilder names = new StringBuilder();
				for (MegaObject object : (MegaCollection) value) {
					names.append(names.length() == 0 ? "" : ", ").append(object.getProp("~Z20000000D60[Short Name]"));
				}
				shown = names + (connection != null ? "  (+ to add, -Short Name to take off)" : "");
			}
			String answer = Platform.ask(MegaRoot.label(key) + " [" + shown + "]");
			if (answer == null || answer.equals("cancel")) {
				return false;
			}
			if (value instanceof MegaCollection && answer.equals("+") && connection != null) {
				connection.OnCommand(this, Integer.parseInt(descriptor("command")), 0);
				continue;
			}
			if (value instanceof MegaCollection && answer.startsWith("-")) {
				for (MegaObject object : (MegaCollection) value) {
					if (object.getProp("~Z20000000D60[Short Name]").equals(answer.substring(1).trim())) {
						((MegaCollection) value).remove(object);
						break;
					}
				}
				continue;
			}
			if (answer.isEmpty() && (value == null || value.toString().isEmpty())) {
				continue;
			}
			if (!answer.isEmpty() && !(value instanceof MegaCollection)) {
				wizard.properties.put(id, value instanceof Boolean ? Boolean.valueOf(answer) : answer);
			}
			return true;
		}
	}
}
