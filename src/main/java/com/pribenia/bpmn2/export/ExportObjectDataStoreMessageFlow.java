/*
 * Turns a message flow with a data store at one end into BPMN data association markup on the
 * element at the other end. The constructor fixes the direction: a data store source makes the
 * flow an input to the opposite object, and a data store target makes it an output.
 * createMappedObject finds the opposite element by id, reuses or creates its ioSpecification, and
 * adds a dataInput or dataOutput plus a matching association whose refs point at the store
 * reference id. getObjectsByMappingAssociationEnd hands out an ExportObjectDataStore for the
 * dataStore end, which builds that reference element.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.bpmn2.export.idabs.DataStore;
import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExportObjectDataStoreMessageFlow implements IExportObject{
	
	private MegaObject messageFlow;
	
	/**
	 * The data store end and the other end of the flow, both resolved once in the constructor and
	 * used by createMappedObject.
	 */
	private MegaObject dataStore;
	private MegaObject oppositeObject;
	private boolean dataInput; //usado para saber se a mensagem deve ser dataInput ou dataOutput
	
	public ExportObjectDataStoreMessageFlow(MegaObject messageFlow){
		this.messageFlow = messageFlow;
		MegaObject source = this.messageFlow.getCollection("~rSsPXacD9v50[Message Flow.Source Element]").get(1);
		MegaObject target = this.messageFlow.getCollection("~kSsP7dcD95B0[Message Flow.Target Element]").get(1);
		// The source is tested first, so a flow with a data store at both ends is treated as an
		// input.
		if (source.getType("").getClassObject().sameID(DataStore.ID)){
			dataStore = source.getType("");
			oppositeObject = target.getType("");
			dataInput = true;
		} else if (target.getType("").getClassObject().sameID(DataStore.ID)){
			dataStore = target.getType("");
			oppositeObject = source.getType("");
			dataInput = false;
		}
	}

	@Override
	public Element createMappedObject(Node context) {
		// The opposite object's element must already be in the document with its id registered as
		// an ID attribute, because getElementById finds only such elements.
		String objectId = ExportUtilities.getObjectXmlId(oppositeObject);
		Element oppositeObj = context.getOwnerDocument().getElementById(objectId);
		Element ioSpecification = null;
		boolean activityModified = false;
		Element sibling = null;
		NodeList ioSpecWrapper = 
				oppositeObj.getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "ioSpecification");
		// getElementsByTagNameNS searches all descendants, so the parent check stops a nested
		// element's ioSpecification from being reused; only a direct child counts.
		if (ioSpecWrapper.getLength() > 0 && ioSpecWrapper.item(0).getParentNode() == oppositeObj){
			ioSpecification = (Element)ioSpecWrapper.item(0);
		} else {
			ioSpecification = 
				oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "ioSpecification");
			ioSpecification.setPrefix("bpmn");
			// A new ioSpecification goes before the first existing child, and that child is kept
			// as sibling so the association can be inserted before it as well.
			if (oppositeObj.hasChildNodes()) {
				sibling = (Element)oppositeObj.getFirstChild();
				oppositeObj.insertBefore(ioSpecification, sibling);
			} else {
				oppositeObj.appendChild(ioSpecification);
			}
			// Marks the ioSpecification as new, so empty inputSet and outputSet elements are added
			// at the end.
			activityModified = true;
		}
		String dataStoreRefId = null;
		String msgId = null;
		if (dataInput){
			dataStoreRefId = "MegaId-"+dataStore.getProp("~H20000000550[_HexaIdAbs]")+"REF";
			// Input ids are Din-, the store reference id, then the object id, e.g.
			// Din-MegaId-S1REF-T1; the association id appends -Assoc.
			msgId = "Din-"+dataStoreRefId+"-"+objectId;
			if (ioSpecification != null){
				Element dataInputElem = oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInput");
				dataInputElem.setPrefix("bpmn");
				dataInputElem.setAttribute("id", msgId);
				dataInputElem.setIdAttribute("id", true);
				// Data inputs come before data outputs and the input and output sets.
				Node next = ioSpecification.getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutput").item(0);
				// With no dataOutput the input goes before the first inputSet; if both lookups
				// give null, insertBefore appends, which is the case for a new ioSpecification
				// whose sets come later.
				ioSpecification.insertBefore(dataInputElem, next != null ? next : ioSpecification.getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "inputSet").item(0));
			}
			Element dataInputAssocElem = 
				oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInputAssociation");
			dataInputAssocElem.setPrefix("bpmn");
			dataInputAssocElem.setAttribute("id",  msgId+"-"+"Assoc");
			dataInputAssocElem.setIdAttribute("id",  true);
			
			Element sourceRefElem = oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");
			sourceRefElem.setPrefix("bpmn");
			// Data flows from the store reference into the new input, so sourceRef is the store
			// reference and targetRef is the input id.
			sourceRefElem.setTextContent(dataStoreRefId);
			dataInputAssocElem.appendChild(sourceRefElem);
			Element targetRefElem = oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "targetRef");
			targetRefElem.setPrefix("bpmn");
			targetRefElem.setTextContent(msgId);
			dataInputAssocElem.appendChild(targetRefElem);
			// With no sibling, as when the ioSpecification was reused, the association is
			// appended; otherwise it lands after the new ioSpecification and before the original
			// first child.
			if (sibling == null){
				oppositeObj.appendChild(dataInputAssocElem);
			} else {
				oppositeObj.insertBefore(dataInputAssocElem, sibling);
			}
		} else {
			dataStoreRefId = "MegaId-"+dataStore.getProp("~H20000000550[_HexaIdAbs]")+"REF";
			// Output ids reverse the order, e.g. Dout-T1-MegaId-S1REF, and sourceRef and targetRef
			// swap so data flows from the object to the store.
			msgId = "Dout-"+objectId+"-"+dataStoreRefId;
			if (ioSpecification != null){
				Element dataOutputElem = oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutput");
				dataOutputElem.setPrefix("bpmn");
				dataOutputElem.setAttribute("id", msgId);
				dataOutputElem.setIdAttribute("id", true);
				// The output goes before the first inputSet, after any dataInput elements; with no
				// inputSet yet it is appended.
				ioSpecification.insertBefore(dataOutputElem, ioSpecification.getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "inputSet").item(0));
			}
			Element dataOutputAssocElem = 
				oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutputAssociation");
			dataOutputAssocElem.setPrefix("bpmn");
			dataOutputAssocElem.setAttribute("id",  msgId+"-"+"Assoc");
			dataOutputAssocElem.setIdAttribute("id",  true);
			
			Element sourceRefElem = oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");
			sourceRefElem.setPrefix("bpmn");
			sourceRefElem.setTextContent(msgId);
			dataOutputAssocElem.appendChild(sourceRefElem);
			Element targetRefElem = oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "targetRef");
			targetRefElem.setPrefix("bpmn");
			targetRefElem.setTextContent(dataStoreRefId);
			dataOutputAssocElem.appendChild(targetRefElem);
			if (sibling == null){
				oppositeObj.appendChild(dataOutputAssocElem);
			} else {
				oppositeObj.insertBefore(dataOutputAssocElem, sibling);
			}
		}
		// Only a new ioSpecification gets inputSet and outputSet, appended after the data elements
		// added above; a reused one keeps the sets it already has.
		if (activityModified && ioSpecification != null){
			Element inputSetElem = oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "inputSet");
			inputSetElem.setPrefix("bpmn");
			ioSpecification.appendChild(inputSetElem);
			Element outputSetElem = oppositeObj.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "outputSet");
			outputSetElem.setPrefix("bpmn");
			ioSpecification.appendChild(outputSetElem);
		}
		// All markup was added to the opposite object's element, so that element is returned
		// rather than a new one.
		return oppositeObj;
	}

	@Override
	public Object createMappedObjectPropertyValue(Element mappedObject, String property, Object propertyValue) {
		return null;
	}

	@Override
	public String getId() {
		return "MegaId-"+messageFlow.getProp("~H20000000550[_HexaIdAbs]");
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		// The single end name dataStore matches the string tested in
		// getObjectsByMappingAssociationEnd.
		List<String> list = new ArrayList<String>();
		list.add("dataStore");
		return list;
	}

	@Override
	public String getMetaClassName() {
		return messageFlow.getType("").getClassObject().getProp("Name");
	}

	@Override
	public String getName() {
		return messageFlow.getProp("~Z20000000D60[Short Name]");
	}

	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String mappingAssociationEnd) {
		List<IExportObject> list = new ArrayList<IExportObject>();
		// Any other end name yields an empty list.
		if (mappingAssociationEnd.equals("dataStore")){
			list.add(new ExportObjectDataStore(dataStore));
		} 
		return list;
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
