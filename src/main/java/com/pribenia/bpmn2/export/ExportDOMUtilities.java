/*
 * Reorders a DOM subtree in place: sortChildNodes recurses level deep, sorts each visited node's
 * kept children with the given comparator or DefaultNodeNameComparator, and re-appends them; level
 * 0 changes nothing.
 */
package com.pribenia.bpmn2.export;

import com.sun.org.apache.xerces.internal.util.DOMUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ExportDOMUtilities extends DOMUtil {
	
	public static void sortChildNodes(Node node, boolean inverseOrder, int level, Comparator<Node> comparator) {
		List<Node> saveChildList = new ArrayList<Node>();
		NodeList nl = node.getChildNodes();
		if (level > 0 && nl.getLength() > 0) {
			for (int i = 0; i < nl.getLength(); i++) {
				Node n = nl.item(i);
				sortChildNodes(n, inverseOrder, level - 1, comparator);
				// Text nodes that trim to at most one character stay out of the sort and so end up
				// before the sorted children.
				if (!(n instanceof Text) || (n instanceof Text && n.getTextContent().trim().length() > 1))
					saveChildList.add(n);
			}	
			
			// in case comparator is not null, we'll use it to sort otherwise using default comparator
			Comparator<Node> defaultComparator = null;	
			if(comparator != null)
				defaultComparator = comparator;
			else
				defaultComparator = new DefaultNodeNameComparator();
			
			if (inverseOrder)
				Collections.sort(saveChildList, Collections.reverseOrder(defaultComparator));
			else
				Collections.sort(saveChildList, defaultComparator);
			// appendChild moves an existing child to the end, so this reorders without copying.
			for (Node n : saveChildList) {
				node.appendChild(n);
			}
		}
	}
}
