/*
 * Stand-in for the modeling platform, which is not part of this project: a control's component.
 */
package com.pribenia.modeling.api.jni;

import com.pribenia.modeling.api.MegaCOMObject;

public class ComObjectProxy extends MegaCOMObject {
	public ComObjectProxy(Object target) {
		super(target);
	}
}
