/*
 * Stand-in for the modeling platform, which is not part of this project: the objects of a class,
 * the objects linked to an object through one end, or a fixed selection.
 */
package com.pribenia.modeling.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MegaCollection implements Iterable<MegaObject> {
	private final MegaRoot root;
	private final MegaObject owner;
	private final String end;
	private final String classId;
	private final List<MegaObject> selection;

	MegaCollection(MegaRoot root, MegaObject owner, String end) {
		this.root = root;
		this.owner = owner;
		this.end = end;
		this.classId = null;
		this.selection = null;
	}

	MegaCollection(MegaRoot root, String classId) {
		this.root = root;
		this.owner = null;
		this.end = null;
		this.classId = classId;
		this.selection = null;
	}

	MegaCollection(MegaRoot root, List<MegaObject> selection) {
		this.root = root;
		this.owner = null;
		this.end = null;
		this.classId = null;
		this.selection = selection;
	}

	private List<MegaObject> objects() {
		return end != null ? root.linked(owner, end) : classId != null ? root.ofClass(classId) : selection;
	}

	/** On a class, a new object of the class; on a link end, a new object of the far class, linked. */
	public MegaObject create() {
		if (end == null) {
			return root.create(classId);
		}
		MegaObject created = root.create(MegaRoot.META.getProperty("far." + MegaRoot.id(end)));
		root.link(end, owner.item, created.item);
		return created;
	}

	/** Links an object, given as a MegaObject, an id or an id string; an existing link stays as it is. */
	public void add(Object object) {
		MegaObject other = object instanceof MegaObject ? (MegaObject) object : root.getObjectFromID(object);
		if (owner.exists() && other.exists()) {
			root.link(end, owner.item, other.item);
		}
	}

	/** An Integer is a position from 1; anything else is an id. */
	public MegaObject get(Object key) {
		List<MegaObject> objects = objects();
		if (key instanceof Integer) {
			int n = (Integer) key;
			return n >= 1 && n <= objects.size() ? objects.get(n - 1) : new MegaObject(root, null, null);
		}
		for (MegaObject object : objects) {
			if (object.sameID(key)) {
				return object;
			}
		}
		return new MegaObject(root, null, null);
	}

	public void insert(MegaCollection other) {
		for (MegaObject object : other) {
			if (!get(object.getID()).exists()) {
				selection.add(object);
			}
		}
	}

	/** Takes an object off a fixed selection. */
	public void remove(MegaObject object) {
		selection.remove(object);
	}

	public int size() {
		return objects().size();
	}

	@Override
	public Iterator<MegaObject> iterator() {
		return new ArrayList<>(objects()).iterator();
	}

	public void release() {
	}
}
