/*
 * Stand-in for the modeling platform, which is not part of this project: id services.
 */
package com.pribenia.modeling.api;

public class MegaToolkit {
	private final MegaRoot root;

	MegaToolkit(MegaRoot root) {
		this.root = root;
	}

	static String hex(String id) {
		StringBuilder hex = new StringBuilder();
		for (char c : id.substring(1).toCharArray()) {
			hex.append(String.format("%02X", (int) c));
		}
		return hex.toString();
	}

	public Object generateID() {
		return root.newId();
	}

	public String getStringFromID(Object id) {
		return hex(MegaRoot.id(id));
	}

	public boolean sameID(Object id, String other) {
		return id != null && MegaRoot.id(id).equals(MegaRoot.id(other));
	}

	public void executeCmd(String path, String verb) {
		System.out.println("Open " + path);
	}
}
