/*
 * Maps a repository object to two BPMN elements, a dataObject and a dataObjectReference that
 * points at it, and appends both to a process or subprocess element. createMappedObject does the
 * DOM work and returns the reference element. getId and getName supply the identifier and label
 * for both elements; the reference's id adds REF to the data object's id. The remaining interface
 * methods return an empty list or null.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExportObjectDataObject implements IExportObject{
	
	private MegaObject dataObject;
	
	public ExportObjectDataObject (MegaObject dataObject){
		this.dataObject = dataObject;
	}

	@Override
	public Element createMappedObject(Node context) {
		Element processElem = null;
		// A context named process or subProcess receives the elements directly; any other context
		// falls back to the first process element in the document.
		if (context.getLocalName().equals("process") || context.getLocalName().equals("subProcess")){
			processElem = (Element)context;
		} else {
			processElem = (Element)context.getOwnerDocument().getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "process").item(0);
		}
		Element dataObjectElem = processElem.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataObject");
		dataObjectElem.setPrefix("bpmn");
		dataObjectElem.setAttribute("name", getName());
		dataObjectElem.setAttribute("id", getId());
		// Registering id as an ID attribute lets Document.getElementById find this element later.
		dataObjectElem.setIdAttribute("id", true);
		
		// isCollection is written on every path: it is true only when the property exists on the
		// root and equals Y, and false when the property is missing or has any other value.
		if (ExportUtilities.exists(dataObject.getRoot(), "~wPAYaj81EfQO[X]")){
			if (dataObject.getProp("~wPAYaj81EfQO[X]").equals("Y")){
				dataObjectElem.setAttribute("isCollection", "true");
			} else {
				dataObjectElem.setAttribute("isCollection", "false");
			}
		} else {
			dataObjectElem.setAttribute("isCollection", "false");
		}
		processElem.appendChild(dataObjectElem);
		Element dataObjectRefElem = processElem.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataObjectReference");
		dataObjectRefElem.setPrefix("bpmn");
		// The reference id is the data object id plus REF, e.g. MegaId-A1 becomes MegaId-A1REF.
		dataObjectRefElem.setAttribute("id", getId()+"REF");
		dataObjectRefElem.setIdAttribute("id", true);
		dataObjectRefElem.setAttribute("dataObjectRef", getId());
		
		ExportUtilities.completeDocumentation(dataObjectRefElem, dataObject);
		
		// When the state property is non-empty, the reference name carries the state in brackets,
		// e.g. Order with state Approved gives Order[Approved], and a dataState child holds the
		// bare state; otherwise the plain name is used.
		if (!dataObject.getProp("~h25DSlas7zD0[X]").equals("")){
			dataObjectRefElem.setAttribute("name", getName()+"["+dataObject.getProp("~h25DSlas7zD0[X]")+"]");
			Element dataObjectStateElem = processElem.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataState");
			dataObjectStateElem.setPrefix("bpmn");
			dataObjectStateElem.setAttribute("name", dataObject.getProp("~h25DSlas7zD0[X]"));
			dataObjectRefElem.appendChild(dataObjectStateElem);
		} else {
			dataObjectRefElem.setAttribute("name", getName());
		}
		// The dataObject is appended before its reference, so the reference follows it in the
		// process, and the reference is what the caller receives.
		processElem.appendChild(dataObjectRefElem);
		return dataObjectRefElem;
	}

	@Override
	public Object createMappedObjectPropertyValue(Element mappedObject, String property, Object propertyValue) {
		return null;
	}

	@Override
	public String getId() {
		// Ids are MegaId- followed by the identifier property, so the same repository object
		// always yields the same XML id.
		return "MegaId-"+dataObject.getProp("~H20000000550[_HexaIdAbs]");
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		return new ArrayList<String>();
	}

	@Override
	public String getMetaClassName() {
		return dataObject.getType("").getClassObject().getProp("Name");
	}

	@Override
	public String getName() {
		return dataObject.getProp("~Z20000000D60[Short Name]");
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
