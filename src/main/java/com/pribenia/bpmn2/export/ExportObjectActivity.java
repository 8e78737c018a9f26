package com.pribenia.bpmn2.export;

import com.pribenia.bpmn2.export.idabs.FunctionalActivity;
import com.pribenia.bpmn2.export.idabs.Operation;
import com.pribenia.bpmn2.export.idabs.Task;
import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class represents the Activity element.
 *
 */
public class ExportObjectActivity implements IExportObject {
	// Object reference
	private MegaObject task;	
	
	/**
	 * Constructor.
	 * @param task the MetaClass contained in the model
	 */
	public ExportObjectActivity(MegaObject task) {
		// The object is read on every call and nothing is cached, so output reflects the model at
		// export time.
		this.task = task;
	}

	@Override
	public Object createMappedObjectPropertyValue(Element mappedObject, String propertyName, Object mappingPropertyValue) {
		// There is no property for this class.
		return null;
	}

	@Override
	public Element createMappedObject(Node aParent) {
		// Get the tag for the element
		String taskTag = getTaskTag();
		// Create the BPMN element
		Element mappedActivity = aParent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", taskTag);
		// The element is created with an unprefixed name and given "bpmn" afterwards, so it
		// serializes as bpmn:<tag> in the BPMN model namespace.
		mappedActivity.setPrefix("bpmn");
		
		// Set "name" attribute
		mappedActivity.setAttribute("name", getName());

		// Set "id" attribute
		mappedActivity.setAttribute("id", getId());
		// Registering "id" as an ID attribute lets getElementById find this element in the owning
		// document, so ids must be unique across it.
		mappedActivity.setIdAttribute("id", true);

		// Set "isForCompensation" attribute if property "Compensation" of "MegaTask" is true 
		if (task.getProp("~TDaHNQKC9r70[X]").equals("Y"))
			mappedActivity.setAttribute("isForCompensation", "true");
		
		// Set "calledElement" attribute to "callActivity"
		if (taskTag.equals("callActivity")) {
			// Only the element at index 1 is read, after the size check, so at most one called
			// process is referenced even when several are linked. With a SYSP type and no link, no
			// calledElement is written.
			if (task.getType("").getClassObject().sameID(Task.ID)) {
				if (task.getCollection("~j8LHLp438XH2[Task.Called System Process]").size() > 0) {
					// Example: a called process with hex id 1A2B gives calledElement
					// "MegaId-1A2B". This is the same form getId produces for an object.
					mappedActivity.setAttribute("calledElement", "MegaId-" + task.getCollection("~j8LHLp438XH2[Task.Called System Process]").get(Integer.valueOf(1)).getProp("~H20000000550[_HexaIdAbs]"));
				}
			} else if (task.getType("").getClassObject().sameID(Operation.ID)) {
				if (task.getCollection("~4WqtTA(C8DE0[Operation.Called Organizational Process]").size() > 0) {
					mappedActivity.setAttribute("calledElement", "MegaId-" + task.getCollection("~4WqtTA(C8DE0[Operation.Called Organizational Process]").get(Integer.valueOf(1)).getProp("~H20000000550[_HexaIdAbs]"));
				}
			} else if (task.getType("").getClassObject().sameID(FunctionalActivity.ID)) {
				if (task.getCollection("~pWqtgR(C8zh0[Functional Activity.Called Functional Process]").size() > 0) {
					mappedActivity.setAttribute("calledElement", "MegaId-" + task.getCollection("~pWqtgR(C8zh0[Functional Activity.Called Functional Process]").get(Integer.valueOf(1)).getProp("~H20000000550[_HexaIdAbs]"));
				}
			}
		}
		
		// Complete documentation
		ExportUtilities.completeDocumentation(mappedActivity, this.task);
		// Complete standard definition of the Task element.
		completeXmlTaskDefinition(mappedActivity);
		
		// Append the BPMN element to the parent node
		aParent.appendChild(mappedActivity);
		// return the XML element
		return mappedActivity;
	}
	
	@Override
	public String getId() {
		// Example: hex id 00AB12 gives "MegaId-00AB12". Every dataInput and dataOutput id below
		// embeds this value.
		return "MegaId-" + this.task.getProp("~H20000000550[_HexaIdAbs]");
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		// Only notes are listed as children. Used and produced data objects appear only as
		// references inside this element.
		ArrayList<String> associationEnds = new ArrayList<String>();
		associationEnds.add("~(Vq4OhHF9jI0[Element with Note.Note]");
		return associationEnds;
	}
	
	@Override
	public String getMetaClassName() {
		return task.getType("").getClassObject().getProp("Name");
	}

	@Override
	public String getName() {
		return task.getProp("~Z20000000D60[Short Name]");
	}

	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String associationEndId) {
		Iterator<MegaObject> it = null;
		ArrayList<IExportObject> neighbours = new ArrayList<IExportObject>();
		// Any other association end yields an empty list, never null.
		if (associationEndId.equals("~(Vq4OhHF9jI0[Element with Note.Note]")) {
			// Parse all note
			it = this.task.getCollection(associationEndId).iterator();
			while (it.hasNext())
			{
				MegaObject note = it.next();
				neighbours.add(new ExportObjectNote(note));
			}
		}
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
	 * Add the XML elements according to the Task element.
	 * @param outTask the XML task element.
	 */
	private void completeXmlTaskDefinition(Element outTask) {
		// Add the "ioSpecification" element to the "bpmn:task"
		Element outMdIoSpecification = null;
		// Create the "ioSpecification" element only if it contains "dataInput" or "dataOutput"
		if (this.task.getCollection("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]").size() + this.task.getCollection("~iJQqb7kB9XZ0[Data Object Element.Produced Data Object]").size() > 0) {
			// The ioSpecification is appended before any association, so the children follow the
			// BPMN schema order: documentation (added earlier by the caller), then
			// ioSpecification, dataInputAssociation, dataOutputAssociation and loop
			// characteristics.
			outMdIoSpecification = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "ioSpecification");
			outMdIoSpecification.setPrefix("bpmn");
			outTask.appendChild(outMdIoSpecification);
		}

		// Add "bpmn:dataInput" element to the "ioSpecification"
		// Iterate over "MegaDataDrivenObjectUsed" associations of the Activity
		Iterator<MegaObject> it = this.task.getCollection("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]").iterator();
		// While the two collections are unchanged between reads, this loop only runs when the
		// ioSpecification above was created. So the null check below never skips a dataInput.
		while (it.hasNext()) {
			MegaObject dataUsed = it.next();
			// Example: a data object with hex id X1 on an activity with hex id A9 gives the
			// dataInput id "Din-MegaId-X1REF-MegaId-A9". Including both ids keeps the id unique
			// for each activity and data object pair.
			String dataObjectId = "MegaId-" + dataUsed.getProp("~H20000000550[_HexaIdAbs]") + "REF";
			// the "dataInput" id is built with the data object id and activity id: Din-[data object id]-[activity id] 
			String inputId = "Din-" + dataObjectId + "-" + getId();
			// Create the "dataInput" only if the parent "outMdIoSpecification" exists
			if (outMdIoSpecification != null) {
				Element outMdDataInput = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInput");
				outMdDataInput.setPrefix("bpmn");
				outMdDataInput.setAttribute("id", inputId);
				outMdDataInput.setIdAttribute("id", true);
				outMdIoSpecification.appendChild(outMdDataInput);
			}
			
			// add "bpmn:dataInputAssociation" element
			Element outMdDataInputAssociation = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInputAssociation");
			outMdDataInputAssociation.setPrefix("bpmn");
			// The "-Assoc" suffix keeps the association id distinct from the dataInput id it
			// targets, since both are registered as ids in one document.
			outMdDataInputAssociation.setAttribute("id", inputId + "-" + "Assoc");
			outMdDataInputAssociation.setIdAttribute("id", true);
			// add "bpmn:sourceRef" element to "bpmn:dataInputAssociation"
			Element outMdSourceRef = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");
			outMdSourceRef.setPrefix("bpmn");
			// The sourceRef names the data object's "REF" id and the targetRef names the
			// dataInput, so the flow runs into the activity. The text must equal those ids
			// exactly.
			outMdSourceRef.setTextContent(dataObjectId);
			outMdDataInputAssociation.appendChild(outMdSourceRef);
			// add "bpmn:targetRef" element to "bpmn:dataInputAssociation"
			Element outMdTargetRef = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "targetRef");
			outMdTargetRef.setPrefix("bpmn");
			outMdTargetRef.setTextContent(inputId);
			outMdDataInputAssociation.appendChild(outMdTargetRef);
			// append the association to the task
			outTask.appendChild(outMdDataInputAssociation);
		}	
		
		// Add "bpmn:dataOutput" element to the "ioSpecification"
		// Iterate over "MegaDataDrivenObjectProduced" associations of the Activity
		it = this.task.getCollection("~iJQqb7kB9XZ0[Data Object Element.Produced Data Object]").iterator();
		while (it.hasNext()) {
			MegaObject dataProduced = it.next();
			// Output ids put the activity first, e.g. "Dout-MegaId-A9-MegaId-X1REF". The Din and
			// Dout prefixes keep ids distinct when one object is both used and produced.
			String dataObjectId = "MegaId-" + dataProduced.getProp("~H20000000550[_HexaIdAbs]") + "REF";
			// the "dataOutput" id is built with the activity and data object ids: Dout-[activity id]-[data object id] 
			String outputId = "Dout-" + getId() + "-" + dataObjectId;
			// Create the "dataOutput" only if the parent "outMdIoSpecification" exists
			if (outMdIoSpecification != null) {
				Element outMdDataOutput = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutput");
				outMdDataOutput.setPrefix("bpmn");
				outMdDataOutput.setAttribute("id", outputId);
				outMdDataOutput.setIdAttribute("id", true);
				outMdIoSpecification.appendChild(outMdDataOutput);				
			}
			
			// add "bpmn:dataOutputAssociation" element
			Element outMdDataOutputAssociation = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutputAssociation");
			outMdDataOutputAssociation.setPrefix("bpmn");
			outMdDataOutputAssociation.setAttribute("id", outputId + "-" + "Assoc");
			outMdDataOutputAssociation.setIdAttribute("id", true);
			// add "bpmn:sourceRef" element to "bpmn:dataOutputAssociation"
			Element outMdSourceRef = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");
			outMdSourceRef.setPrefix("bpmn");
			// The direction is reversed from inputs: the source is the dataOutput and the target
			// is the data object.
			outMdSourceRef.setTextContent(outputId);
			outMdDataOutputAssociation.appendChild(outMdSourceRef);
			// add "bpmn:targetRef" element to "bpmn:dataOutputAssociation"
			Element outMdTargetRef = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "targetRef");
			outMdTargetRef.setPrefix("bpmn");
			outMdTargetRef.setTextContent(dataObjectId);
			outMdDataOutputAssociation.appendChild(outMdTargetRef);
			// append the association to the task
			outTask.appendChild(outMdDataOutputAssociation);
		}
		
		// Create the "inputSet" and "outputSet" elements
		if (outMdIoSpecification != null) {
			// The schema requires at least one inputSet and one outputSet, placed after every
			// dataInput and dataOutput. That is why they are appended only after both loops have
			// filled the ioSpecification. Both sets are left empty.
			Element outMdInputSet = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "inputSet");			
			outMdInputSet.setPrefix("bpmn");
			outMdIoSpecification.appendChild(outMdInputSet);
			Element outMdOutputSet = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "outputSet");			
			outMdOutputSet.setPrefix("bpmn");
			outMdIoSpecification.appendChild(outMdOutputSet);
		}
		
		// Add the loop characteristics element to the "bpmn:task"
		// Get property of the task
		String structureTask = this.task.getProp("~9CaH)PKC9540[X]");
		String instanceTask = this.task.getProp("~2DaHFQKC9f60[X]");
		// If the property is "While Do" or "Do While" => "standardLoopCharacteristics"
		if (structureTask.equals("WD") || structureTask.equals("DW")) {
			// The loop structure is checked first. When it is WD or DW, the multiple instance
			// property is ignored, so at most one loop characteristics element is written.
			Element outMdLoopCharacteristics = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "standardLoopCharacteristics");
			outMdLoopCharacteristics.setPrefix("bpmn");
			if (structureTask.equals("WD"))
				outMdLoopCharacteristics.setAttribute("testBefore", "false");
			else
				outMdLoopCharacteristics.setAttribute("testBefore", "true");
			// Set the loop condition
			String condition = this.task.getProp("~M8MN1tbZB160[X]");
			// An empty condition writes no loopCondition child rather than an empty one.
			if (!condition.equals("")) {
				Element outMdCondition = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "loopCondition");			
				outMdCondition.setPrefix("bpmn");
				outMdCondition.setTextContent(condition);
				outMdLoopCharacteristics.appendChild(outMdCondition);
			}			
			// Add the loop characteristics element to the "bpmn:task"
			outTask.appendChild(outMdLoopCharacteristics);
		}
		// If the property "Multiple instance" is "Yes or Sequential" => "multiInstanceLoopCharacteristics"
		else if (instanceTask.equals("Y") || instanceTask.equals("S")) {
			Element outMdLoopCharacteristics = outTask.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "multiInstanceLoopCharacteristics");				
			outMdLoopCharacteristics.setPrefix("bpmn");			
			// If the property is in parallel => "isSequential" is false
			if (instanceTask.equals("Y"))
				outMdLoopCharacteristics.setAttribute("isSequential", "false");
			else
				outMdLoopCharacteristics.setAttribute("isSequential", "true");
			// Add the loop characteristics element to the "bpmn:task"
			outTask.appendChild(outMdLoopCharacteristics);				
		}
	}

	/**
	 * Get the XML tag associated to the task according to the mega conceptual model.
	 * Default value : "task".
	 * @return the XML tag associated to the task.
	 */
	private String getTaskTag() {
		// This stays empty when the type code is unrecognized or no deciding link exists; the
		// check at the end turns it into "task".
		String tag = "";
		// If the Task is a common Task
		if (task.getType("").getClassObject().sameID(Task.ID)) {
			// Check the property "Type"
			String prop = this.task.getProp("~otRj5ukY9bR0[X]");
			// A valued type property wins over the links. An unrecognized code does not fall back
			// to link deduction; it ends as "task".
			if (!prop.equals("")) {
				if (prop.equals("TGUI"))
					tag = "userTask";
				else if (prop.equals("SERV"))
					tag = "serviceTask";
				else if (prop.equals("SYSP"))
					tag = "callActivity";
				else if (prop.equals("SCRI"))
					tag = "scriptTask";
				else if (prop.equals("SEND"))
					tag = "sendTask";
				else if (prop.equals("REC"))
					tag = "receiveTask";
				else if (prop.equals("MAN"))
					tag = "manualTask";
				else if (prop.equals("BUS"))
					tag = "businessRuleTask";
			} else {
				// If the property "Type" is not valued => deduce it according to the associations
				// If task.service => ServiceTask
				if (task.getCollection("~PJhQqj618zO0[Task.Service]").size() > 0)
					tag = "serviceTask";
				// If task.user interface => UserTask
				else if (task.getCollection("~n49uC4(G8X40[Task.User Interface]").size() > 0)
					tag = "userTask";
				// If task.called system process => CallActivity
				else if (task.getCollection("~j8LHLp438XH2[Task.Called System Process]").size() > 0)
					tag = "callActivity";
			}
		}
		// If the Task is an Operation
		else if (task.getType("").getClassObject().sameID(Operation.ID)) {
			// Check the property "Type"
			String prop = this.task.getProp("~otRj5ukY9bR0[X]");
			if (!prop.equals("")) {
				if (prop.equals("TGUI"))
					tag = "userTask";
				else if (prop.equals("SERV"))
					tag = "serviceTask";
				else if (prop.equals("SYSP"))
					tag = "callActivity";
				else if (prop.equals("SCRI"))
					tag = "scriptTask";
				else if (prop.equals("SEND"))
					tag = "sendTask";
				else if (prop.equals("REC"))
					tag = "receiveTask";
				else if (prop.equals("MAN"))
					tag = "manualTask";
				else if (prop.equals("BUS"))
					tag = "businessRuleTask";
			} else {
				// If the property "Type" is not valued => deduce it according to the associations
				// If operation.service or IT Service => ServiceTask
				if (task.getCollection("~kqUiTCB5iW72[Operation.Service]").size() > 0) {
					// Service links are checked before user interface, application and system
					// links, so an operation linked to both becomes a serviceTask.
					tag = "serviceTask";
				} else {
					// If operation.user interface || operation.application || element using a system on the operation => UserTask
					if (task.getCollection("~MGxvng(QzW30[Operation.User Interface]").size() > 0
							|| task.getCollection("~BC7iS3x3nm10[Operation.Application]").size() > 0
							|| task.getCollection("~ZU6QXRtH9jk0[Element Using a System.System Used]").size() > 0) {
						tag = "userTask";
					} else {
						// If operation.called organizational process => CallActivity
						if (task.getCollection("~4WqtTA(C8DE0[Operation.Called Organizational Process]").size() > 0)
							tag = "callActivity";
					}
				}
			}			
		}
		// If the Task is a Functional Activity
		else if (task.getType("").getClassObject().sameID(FunctionalActivity.ID)) {
			// Check the property "Type"
			String prop = this.task.getProp("~YdZQoqsfAzA0[X]");
			// Only SVOP and Call are mapped for functional activities. Any other code gives
			// "task".
			if (!prop.equals("")) {
				if (prop.equals("SVOP"))
					tag = "serviceTask";
				else if (prop.equals("Call"))
					tag = "callActivity";				
			} else {
				// If the property "Type" is not valued => deduce it according to the associations
				// If functional activity.service => serviceTask
				if (task.getCollection("~AfXPLe61zKG1[Functional Activity.Service]").size() > 0)
					tag = "serviceTask";
				// If functional activity.called functional process => CallActivity
				else if (task.getCollection("~pWqtgR(C8zh0[Functional Activity.Called Functional Process]").size() > 0)
					tag = "callActivity";
			}
		}
		// This is the fallback for every path that assigned no tag.
		if (tag.equals(""))
			tag = "task";
		return tag;
	}
}
