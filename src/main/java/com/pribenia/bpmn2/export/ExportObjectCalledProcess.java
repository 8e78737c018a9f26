package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

// Maps a called process to a BPMN callActivity element
public class ExportObjectCalledProcess implements IExportObject {
	// Object reference
	private MegaObject calledProcess;	
		
	/**
	 * Constructor.
	 * @param calledProcess the MegaOrganizationalProcess to be mapped in BPMN
	 */
	public ExportObjectCalledProcess(MegaObject calledProcess) {
		// The object is read on every call and nothing is cached.
		this.calledProcess = calledProcess;
	}
	
	@Override
	public Object createMappedObjectPropertyValue(Element mappedObject,	String propertyName, Object mappingPropertyValue) {
		// There is no property for this class
		return null;
	}

	@Override
	public Element createMappedObject(Node aParent) {
		// Create the BPMN element corresponding to the MegaOrganizationalProcess
		Element mappedCalledProcess = aParent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "callActivity");
		// The "bpmn" prefix is set after creation so the element serializes as bpmn:callActivity.
		mappedCalledProcess.setPrefix("bpmn");
		
		// Set "name" attribute
		mappedCalledProcess.setAttribute("name", getName());

		// Set "id" attribute
		mappedCalledProcess.setAttribute("id", getId());
		// Registering "id" as an ID attribute lets getElementById find this element, so the id
		// must be unique in the document.
		mappedCalledProcess.setIdAttribute("id", true);

		// Set "isForCompensation" attribute if property "Compensation" of "MegaTask" is true 
		if (this.calledProcess.getProp("~TDaHNQKC9r70[X]").equals("Y"))
			mappedCalledProcess.setAttribute("isForCompensation", "true");

		// Set "calledElement" attribute to "callActivity"
		mappedCalledProcess.setAttribute("calledElement", "MegaId-" + calledProcess.getProp("~H20000000550[_HexaIdAbs]"));
		
		// Complete documentation
		ExportUtilities.completeDocumentation(mappedCalledProcess, this.calledProcess);
		// Complete xml definition of the callActivity
		completeXmlCallActivityDefinition(mappedCalledProcess);
		
		// Append the BPMN element to the parent node
		aParent.appendChild(mappedCalledProcess);
		// return the XML element
		return mappedCalledProcess;
	}
	
	/**
	 * Example: hex id 1A2B gives the id "MegaId-1A2BCA", while calledElement is "MegaId-1A2B".
	 * Without the "CA" suffix the two values would be equal.
	 */
	@Override
	public String getId() {
		// the id of the callActivity has to be different of the id of the related MegaOrganizationalProcess
		return "MegaId-" + this.calledProcess.getProp("~H20000000550[_HexaIdAbs]") + "CA";
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		// Unlike activities, used and produced data objects are listed as children here. Each end
		// named here must match a branch in getObjectsByMappingAssociationEnd, or it yields an
		// empty list.
		ArrayList<String> associationEnds = new ArrayList<String>();
		associationEnds.add("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]");
		associationEnds.add("~iJQqb7kB9XZ0[Data Object Element.Produced Data Object]");
		associationEnds.add("~(Vq4OhHF9jI0[Element with Note.Note]");
		return associationEnds;
	}

	@Override
	public String getMetaClassName() {
		return calledProcess.getType("").getClassObject().getProp("Name");
	}

	@Override
	public String getName() {
		return calledProcess.getProp("~Z20000000D60[Short Name]");
	}

	/**
	 * Get the {@link ExportObjectDataObject} or {@link ExportObjectNote} associated to the calledProcess using the "associationEnd".
	 */
	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String associationEndId) {
		Iterator<MegaObject> it = null;
		ArrayList<IExportObject> neighbours = new ArrayList<IExportObject>();
		// Data used in the called process
		if (associationEndId.equals("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]")) {
			// Parse all MegaDataDrivenObject used by the called process
			it = calledProcess.getCollection(associationEndId).iterator();
			while (it.hasNext())
			{
				MegaObject data = it.next();
				neighbours.add(new ExportObjectDataObject(data));
			}
		}
		// Data produced by the called process
		else if (associationEndId.equals("~iJQqb7kB9XZ0[Data Object Element.Produced Data Object]")) {
			// Parse all MegaDataDrivenObject produced by the called process
			it = calledProcess.getCollection(associationEndId).iterator();
			while (it.hasNext())
			{
				MegaObject data = it.next();
				neighbours.add(new ExportObjectDataObject(data));
			}
		}
		// Note of the object
		else if (associationEndId.equals("~(Vq4OhHF9jI0[Element with Note.Note]")) {
			it = this.calledProcess.getCollection(associationEndId).iterator();
			while (it.hasNext())
			{
				MegaObject note = it.next();
				neighbours.add(new ExportObjectNote(note));
			}
		}
		// An unlisted association end yields an empty list, never null.
		return neighbours;
	}
	
	@Override
	public List<String> getProperties() {
		// There is no property for this class
		return null;
	}

	@Override
	public String getPropertyValue(String propertyName) {
		// There is no property for this class
		return null;
	}

	/**
	 * Add the XML elements according to the CallActivity element.
	 * @param outCallActivity the XML task element.
	 */
	private void completeXmlCallActivityDefinition(Element outCallActivity) {
		// Add the "ioSpecification" element to the "bpmn:callActivity"
		Element outMdIoSpecification = null;
		// Create the "ioSpecification" element only if it contains "dataInput" or "dataOutput"
		if (this.calledProcess.getCollection("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]").size() + this.calledProcess.getCollection("~iJQqb7kB9XZ0[Data Object Element.Produced Data Object]").size() > 0) {
			// The ioSpecification is appended before any association so the children follow the
			// BPMN schema order: documentation (added earlier by the caller), ioSpecification,
			// input and output associations, then loop characteristics.
			outMdIoSpecification = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "ioSpecification");
			outMdIoSpecification.setPrefix("bpmn");
			outCallActivity.appendChild(outMdIoSpecification);
		}

		// Add "bpmn:dataInput" element to the "ioSpecification"
		//	Iterate over "MegaDataDrivenObjectUsed" associations of the calledProcess
		Iterator<MegaObject> it = this.calledProcess.getCollection("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]").iterator();
		// While the collections are unchanged between reads, this loop only runs when the
		// ioSpecification was created, so the null check below never skips a dataInput.
		while (it.hasNext()) {
			MegaObject dataUsed = it.next();
			// Ids embed the suffixed callActivity id, e.g. "Din-MegaId-X1REF-MegaId-1A2BCA". This
			// keeps them distinct from ids built for the same data object elsewhere.
			String dataObjectId = "MegaId-" + dataUsed.getProp("~H20000000550[_HexaIdAbs]") + "REF";
			// the "dataInput" id is built with the data object id and activity id: Din-[data object id]-[activity id] 
			String inputId = "Din-" + dataObjectId + "-" + getId();
			// Create the "dataInput" only if the parent "outMdIoSpecification" exists
			if (outMdIoSpecification != null) {
				Element outMdDataInput = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInput");
				outMdDataInput.setPrefix("bpmn");
				outMdDataInput.setAttribute("id", inputId);
				outMdDataInput.setIdAttribute("id", true);
				outMdIoSpecification.appendChild(outMdDataInput);
			}
			
			// add "bpmn:dataInputAssociation" element
			Element outMdDataInputAssociation = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInputAssociation");
			outMdDataInputAssociation.setPrefix("bpmn");
			// The "-Assoc" suffix keeps the association id distinct from the dataInput id, since
			// both are registered as ids in one document.
			outMdDataInputAssociation.setAttribute("id", inputId + "-" + "Assoc");
			outMdDataInputAssociation.setIdAttribute("id", true);
			// add "bpmn:sourceRef" element to "bpmn:dataInputAssociation"
			Element outMdSourceRef = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");
			outMdSourceRef.setPrefix("bpmn");
			// The sourceRef names the data object's "REF" id and the targetRef names the
			// dataInput, so the flow runs into the callActivity.
			outMdSourceRef.setTextContent(dataObjectId);
			outMdDataInputAssociation.appendChild(outMdSourceRef);
			// add "bpmn:targetRef" element to "bpmn:dataInputAssociation"
			Element outMdTargetRef = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "targetRef");
			outMdTargetRef.setPrefix("bpmn");
			outMdTargetRef.setTextContent(inputId);
			outMdDataInputAssociation.appendChild(outMdTargetRef);
			// append the association to the callActivity
			outCallActivity.appendChild(outMdDataInputAssociation);
		}	
		
		// Add "bpmn:dataOutput" element to the "ioSpecification"
		// Iterate over "MegaDataDrivenObjectProduced" associations of the calledProcess
		it = this.calledProcess.getCollection("~iJQqb7kB9XZ0[Data Object Element.Produced Data Object]").iterator();
		while (it.hasNext()) {
			MegaObject dataProduced = it.next();
			// Output ids put this element first, e.g. "Dout-MegaId-1A2BCA-MegaId-X1REF". The Din
			// and Dout prefixes keep ids distinct when an object is both used and produced.
			String dataObjectId = "MegaId-" + dataProduced.getProp("~H20000000550[_HexaIdAbs]") + "REF";
			// the "dataOutput" id is built with the calledProcess and data object ids: Dout-[calledProcess id]-[data object id] 
			String outputId = "Dout-" + getId() + "-" + dataObjectId;
			// Create the "dataOutput" only if the parent "outMdIoSpecification" exists
			if (outMdIoSpecification != null) {
				Element outMdDataOutput = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutput");
				outMdDataOutput.setPrefix("bpmn");
				outMdDataOutput.setAttribute("id", outputId);
				outMdDataOutput.setIdAttribute("id", true);
				outMdIoSpecification.appendChild(outMdDataOutput);				
			}
			
			// add "bpmn:dataOutputAssociation" element
			Element outMdDataOutputAssociation = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutputAssociation");
			outMdDataOutputAssociation.setPrefix("bpmn");
			outMdDataOutputAssociation.setAttribute("id", outputId + "-" + "Assoc");
			outMdDataOutputAssociation.setIdAttribute("id", true);
			// add "bpmn:sourceRef" element to "bpmn:dataOutputAssociation"
			Element outMdSourceRef = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");
			outMdSourceRef.setPrefix("bpmn");
			// The direction is reversed from inputs: the source is the dataOutput and the target
			// is the data object's "REF" id.
			outMdSourceRef.setTextContent(outputId);
			outMdDataOutputAssociation.appendChild(outMdSourceRef);
			// add "bpmn:targetRef" element to "bpmn:dataOutputAssociation"
			Element outMdTargetRef = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "targetRef");
			outMdTargetRef.setPrefix("bpmn");
			outMdTargetRef.setTextContent(dataObjectId);
			outMdDataOutputAssociation.appendChild(outMdTargetRef);
			// append the association to the callActivity
			outCallActivity.appendChild(outMdDataOutputAssociation);
		}
		
		// Create the "inputSet" and "outputSet" elements
		if (outMdIoSpecification != null) {
			// The schema requires at least one inputSet and one outputSet after all dataInput and
			// dataOutput children, so they are appended only after both loops. They are left
			// empty.
			Element outMdInputSet = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "inputSet");			
			outMdInputSet.setPrefix("bpmn");
			outMdIoSpecification.appendChild(outMdInputSet);
			Element outMdOutputSet = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "outputSet");			
			outMdOutputSet.setPrefix("bpmn");
			outMdIoSpecification.appendChild(outMdOutputSet);
		}
		
		// Add the loop characteristics element to the "bpmn:callActivity"
		// Get property of the calledProcess
		String structureTask = this.calledProcess.getProp("~9CaH)PKC9540[X]");
		String instanceTask = this.calledProcess.getProp("~2DaHFQKC9f60[X]");
		// If the property is "While Do" or "Do While" => "standardLoopCharacteristics"
		if (structureTask.equals("WD") || structureTask.equals("DW")) {
			// The loop structure is checked first. When it is WD or DW, the multiple instance
			// property is ignored, so at most one loop characteristics element is written.
			Element outMdLoopCharacteristics = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "standardLoopCharacteristics");
			outMdLoopCharacteristics.setPrefix("bpmn");
			if (structureTask.equals("WD"))
				outMdLoopCharacteristics.setAttribute("testBefore", "false");
			else
				outMdLoopCharacteristics.setAttribute("testBefore", "true");
			// Set the loop condition
			String condition = this.calledProcess.getProp("~M8MN1tbZB160[X]");
			// An empty condition writes no loopCondition child.
			if (!condition.equals("")) {
				Element outMdCondition = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "loopCondition");			
				outMdCondition.setPrefix("bpmn");
				outMdCondition.setTextContent(condition);
				outMdLoopCharacteristics.appendChild(outMdCondition);
			}			
			// Add the loop characteristics element to the "bpmn:callActivity"
			outCallActivity.appendChild(outMdLoopCharacteristics);
		}
		// If the property "Multiple instance" is "Yes or Sequential" => "multiInstanceLoopCharacteristics"
		else if (instanceTask.equals("Y") || instanceTask.equals("S")) {
			Element outMdLoopCharacteristics = outCallActivity.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "multiInstanceLoopCharacteristics");				
			outMdLoopCharacteristics.setPrefix("bpmn");			
			// If the property is in parallel => "isSequential" is false
			if (instanceTask.equals("Y"))
				outMdLoopCharacteristics.setAttribute("isSequential", "false");
			else
				outMdLoopCharacteristics.setAttribute("isSequential", "true");
			// Add the loop characteristics element to the "bpmn:callActivity"
			outCallActivity.appendChild(outMdLoopCharacteristics);				
		}
	}
}
