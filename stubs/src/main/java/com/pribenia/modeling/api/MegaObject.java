/*
 * Stand-in for the modeling platform, which is not part of this project: a handle on a repository
 * object. A handle on an unknown or null id does not exist, reads "" and has empty collections.
 */
package com.pribenia.modeling.api;

public class MegaObject {
	final MegaRoot root;
	final MegaRoot.Item item;
	private final MegaObject source;
	private boolean released;

	MegaObject(MegaRoot root, MegaRoot.Item item, MegaObject source) {
		this.root = root;
		this.item = item;
		this.source = source;
	}

	public MegaRoot getRoot() {
		return root;
	}

	public MegaCollection getCollection(String end, Object... params) {
		return new MegaCollection(root, this, end);
	}

	public String getProp(String prop) {
		if (item == null) {
			return "";
		}
		if (MegaRoot.id(prop).equals("~H20000000550")) {
			return MegaToolkit.hex(item.id);
		}
		return item.props.getOrDefault(MegaRoot.id(prop), "");
	}

	public Object getProp(String prop, String format) {
		return getProp(prop);
	}

	public void setProp(String prop, String value) {
		if (item != null) {
			item.props.put(MegaRoot.id(prop), value);
		}
	}

	public Object getID() {
		return item == null ? "" : item.id;
	}

	public boolean sameID(Object id) {
		return item != null && id != null && item.id.equals(MegaRoot.id(id));
	}

	public String megaField() {
		return item.id + "[" + getProp(MegaRoot.SHORT_NAME) + "]";
	}

	public String megaUnnamedField() {
		return item.id;
	}

	public boolean exists() {
		return item != null;
	}

	public MegaObject getClassObject() {
		return item == null ? new MegaObject(root, null, null) : root.classObject(item.classId);
	}

	public MegaObject getType(String type) {
		return new MegaObject(root, item, source);
	}

	/** The object whose collection gave this one. */
	public MegaObject getSource() {
		return source;
	}

	public Object invokeFunction(String name, Object... args) {
		if (MegaRoot.id(name).equals("~8PnqeFjt1L80")) { // ApplyRegulation
			return Boolean.valueOf(root.conforms(item));
		}
		throw new IllegalArgumentException("Unknown function " + name);
	}

	/** "Open" shows a diagram; the console has nothing to show. */
	public Object callMethod(String name, Object... args) {
		return null;
	}

	public long Native() {
		return released || item == null ? 0L : 1L;
	}

	public void release() {
		released = true;
	}
}
