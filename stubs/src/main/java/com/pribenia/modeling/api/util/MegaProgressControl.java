/*
 * Stand-in for the modeling platform, which is not part of this project: a progress window. On the
 * console it prints its status and text lines; it never reports an abort on its own.
 */
package com.pribenia.modeling.api.util;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaRoot;

public class MegaProgressControl {
	public MegaProgressControl(MegaCOMObject window) {
	}

	public MegaProgressControl(MegaRoot root) {
	}

	public void create() {
	}

	public void destroy() {
	}

	public void setRange(int min, int max) {
	}

	public void setGauge(int gauge) {
	}

	public void incrementRange(int step) {
	}

	public boolean isAborted() {
		return false;
	}

	public void status(String status) {
		if (!status.isEmpty()) {
			System.out.println(status);
		}
	}

	public void text(String text) {
		System.out.println(text);
	}
}
