/*
 * Maps a repository data store to two BPMN elements: a dataStore under the document's definitions
 * element and a dataStoreReference inside a process, linked through the dataStoreRef attribute.
 * The reference id is the store id with REF appended, the same form
 * ExportObjectDataStoreMessageFlow builds for its association refs. createMappedObject returns the
 * reference; the other interface methods supply id, name and metaclass or return an empty list or
 * null.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExportObjectDataStore implements IExportObject{
	
	private MegaObject dataStore;
	
	public ExportObjectDataStore (MegaObject dataStore){
		this.dataStore = dataStore;
	}

	@Override
	public Element createMappedObject(Node context) {
		// The store itself is declared under the first definitions element in the whole document,
		// whatever the context passed in.
		Element definitionsElem = (Element)context.getOwnerDocument().getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "definitions").item(0);
		//adiciono o dataStore
		Element dataStrElem = context.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataStore");
		dataStrElem.setPrefix("bpmn");
		dataStrElem.setAttribute("name", getName());
		dataStrElem.setAttribute("id", getId());
		dataStrElem.setIdAttribute("id", true);
		definitionsElem.appendChild(dataStrElem);
		//adiciono o dataStoreReference
		Element processElem = null;
		// Unlike data objects, only a context named process is used directly; a subProcess or any
		// other context sends the reference to the first process in the document.
		if (context.getLocalName().equals("process")){
			processElem = (Element)context;
		} else {
			processElem = (Element)context.getOwnerDocument().getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "process").item(0);
		}
		Element dataStrRefElem = context.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataStoreReference");
		dataStrRefElem.setPrefix("bpmn");
		// E.g. id MegaId-S1 gives reference MegaId-S1REF, the value the message-flow export writes
		// into sourceRef or targetRef.
		dataStrRefElem.setAttribute("id", getId()+"REF");
		dataStrRefElem.setIdAttribute("id", true);
		dataStrRefElem.setAttribute("dataStoreRef", getId());
		processElem.appendChild(dataStrRefElem);
		return dataStrRefElem;
	}

	@Override
	public Object createMappedObjectPropertyValue(Element mappedObject, String property, Object propertyValue) {
		return null;
	}

	@Override
	public String getId() {
		return "MegaId-"+dataStore.getProp("~H20000000550[_HexaIdAbs]");
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		return new ArrayList<String>();
	}

	@Override
	public String getMetaClassName() {
		return dataStore.getType("").getClassObject().getProp("Name");
	}

	@Override
	public String getName() {
		return dataStore.getProp("~Z20000000D60[Short Name]");
	}

	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String mappingAssociationEnd) {
		return null;
	}

	@Override
	public List<String> getProperties() {
		return null;
	}
	@Override
	public String getPropertyValue(String property) {
		return null;
	}

}
