/*
 * Stand-in for the modeling platform, which is not part of this project: a progress window. On the
 * console it prints its status and text lines; it never reports an abort on its own.
 */
package com.pribenia.modeling.api.util;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaRoot;

public class MegaProgressControl {
	private int value;

	public MegaProgressControl(MegaCOMObject window) {
	}

	public MegaProgressControl(MegaRoot root) {
	}

	public void create() {
	}

	public void destroy() {
	}

	public void setRange(int min, int max) {
		value = min;
	}

	public void setGauge(int gauge) {
		value = gauge;
	}

	public void incrementRange(int step) {
		value += step;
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
