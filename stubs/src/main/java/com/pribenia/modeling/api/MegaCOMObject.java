/*
 * Stand-in for the modeling platform, which is not part of this project: an object reached by the
 * name and arity of its public methods.
 */
package com.pribenia.modeling.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MegaCOMObject {
	private final Object target;

	public MegaCOMObject(Object target) {
		this.target = target;
	}

	/** Null when the object has no such method. */
	public Object invokeFunction(String name, Object... args) {
		for (Method method : target.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				try {
					return method.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}
}
