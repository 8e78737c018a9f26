package com.pribenia.bpmn2.export;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Sibling order: topTags names first, by their position in the list; then other names
 * alphabetically; bottomTags names last, by position. Every node needs a non-null local name, or
 * the comparison throws NullPointerException.
 */
class DefaultNodeNameComparator implements Comparator<Node> {
	
	/**
	 * Position in this list is the rank, so BPMNShape sorts before participant.
	 */
	private final List<String> topTags = Arrays.asList("laneSet", "BPMNShape", "participant", "ioSpecification", "dataInputAssociation", "dataOutputAssociation");
	private final List<String> bottomTags = Arrays.asList("dataObject", "dataObjectReference", "textAnnotation", "association", "BPMNEdge");

	@Override
	public int compare(Node o1, Node o2) {
		if (topTags.contains(o1.getLocalName()) && topTags.contains(o2.getLocalName())) {
			// both nodes in the top list
			if (o1.getLocalName().equals(o2.getLocalName())) {
				return 0;
			} else if (topTags.indexOf(o1.getLocalName()) > topTags.indexOf(o2.getLocalName())) {
				return 1;
			} else {
				return -1;
			}
		}
		
		if (topTags.contains(o1.getLocalName())) {
			// o1 in the top list, o2 not
			return -1;
		}

		if (topTags.contains(o2.getLocalName())) {
			// o2 in the top list, o1 not
			return 1;
		}
		
		if (bottomTags.contains(o1.getLocalName()) && bottomTags.contains(o2.getLocalName())) {
			// both nodes in the bottom list
			if (o1.getLocalName().equals(o2.getLocalName())) {
				return 0;
			} else if (bottomTags.indexOf(o1.getLocalName()) > bottomTags.indexOf(o2.getLocalName())) {
				return 1;
			} else {
				return -1;
			}			
		}
		
		if (bottomTags.contains(o1.getLocalName())) {
			// o1 in the bottom list, o2 not
			return 1;
		}

		if (bottomTags.contains(o2.getLocalName())) {
			// o2 in the bottom list, o1 not
			return -1;
		}
		
		return o1.getLocalName().compareTo(o2.getLocalName());
	}
}
