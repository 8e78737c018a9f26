/*
 * Contract for an exportable object: its id, name, metaclass, properties and child association
 * ends, plus creating its DOM element under a parent and setting property values on it.
 */
package com.pribenia.bpmn2.export;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

interface IExportObject 
{
	String getMetaClassName();
	List<String> getMappingAssociationEndsToChildren();
	List<String> getProperties();
	String getId();
	String getName();
	String getPropertyValue(String propertyName);
	List<IExportObject> getObjectsByMappingAssociationEnd(String associationEndName);
	Element createMappedObject(Node parent);
	Object createMappedObjectPropertyValue(Element object, String propertyName, Object value);
}
