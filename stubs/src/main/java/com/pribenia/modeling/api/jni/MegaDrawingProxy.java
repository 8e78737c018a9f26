/*
 * Stand-in for the modeling platform, which is not part of this project: the drawing of a diagram
 * object, to place repository objects in and to read back.
 */
package com.pribenia.modeling.api.jni;

import com.pribenia.modeling.api.MegaDrawing;
import com.pribenia.modeling.api.MegaObject;

import java.util.List;

public class MegaDrawingProxy extends MegaDrawing {
	public MegaDrawingProxy(MegaObject diagram) {
		super(diagram);
	}

	public DrawingItem megaObjectInsert(MegaObject object) {
		return place(object);
	}

	public List<DrawingObject> drawingObjects() {
		return objects();
	}

	public List<DrawingLink> getDrawingLinks() {
		return links();
	}

	public List<DrawingLink> drawingLinks() {
		return links();
	}

	public void setViewPlanVisibility(String view, boolean visible) {
	}

	public void flush() {
	}

	public void release() {
	}
}
