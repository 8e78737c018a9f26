/*
 * Maps a system, organizational, business or functional process to a BPMN subProcess, transaction
 * or adHocSubProcess element, and tells the tree walker which association ends to follow and which
 * export objects to build for each. createMappedObject picks the tag, sets id, name and
 * compensation flag, and adds documentation; completeXmlSubProcessDefinition then appends the data
 * input/output wiring and the loop characteristics before the element is attached to its parent.
 * getMappingAssociationEndsToChildren lists ends by the object's class, and
 * getObjectsByMappingAssociationEnd wraps each member of those ends as an activity, nested
 * process, note or flow-element export object. Nested processes become called processes or
 * subprocesses according to an ExportEngine setting.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.bpmn2.export.idabs.BusinessProcess;
import com.pribenia.bpmn2.export.idabs.DataObject;
import com.pribenia.bpmn2.export.idabs.Event;
import com.pribenia.bpmn2.export.idabs.FunctionalProcess;
import com.pribenia.bpmn2.export.idabs.Gateway;
import com.pribenia.bpmn2.export.idabs.MessageFlow;
import com.pribenia.bpmn2.export.idabs.OrganizationalProcess;
import com.pribenia.bpmn2.export.idabs.SequenceFlow;
import com.pribenia.bpmn2.export.idabs.SystemProcess;
import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is mapping MEGA process objects (system, organizational, business and functional processes) to BPMN XML sub-process elements.
 */
public class ExportObjectSubProcess implements IExportObject {
    /** The MEGA BPMN subprocess instance in input. */
	private MegaObject subProcess;
	
	/**
	 * Constructor.
	 * @param subProcess MEGA BPMN subprocess instance in input.
	 */
	public ExportObjectSubProcess(MegaObject subProcess) {
		super();
		this.subProcess = subProcess;
	}

	@Override
	public Element createMappedObject(Node parent) {
		// The tag is decided before the element exists, because a DOM element's name is fixed when
		// it is created.
		String tagNameElement = getSubProcessTag() ;
		Element result = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", tagNameElement);
		result.setPrefix("bpmn");
		result.setAttribute("name", getName());
		result.setAttribute("id", getId());
		result.setIdAttribute("id", true); 
		// isForCompensation is written only for the flag value Y; any other value leaves the
		// attribute out rather than writing false.
		if (subProcess.getProp("~TDaHNQKC9r70[X]").equals("Y"))  {
			result.setAttribute("isForCompensation", "true");
		}
		// Documentation runs first, so anything it adds comes before the ioSpecification, data
		// associations and loop characteristics that completeXmlSubProcessDefinition appends in
		// that order.
		ExportUtilities.completeDocumentation(result, subProcess);
		completeXmlSubProcessDefinition(result);
		parent.appendChild(result);
		return result;
	}

	@Override
	public Object createMappedObjectPropertyValue(Element object, String propertyName, Object value)
			 {		
		return null;
	}

	@Override
	public String getId() {
		// The id is MegaId- plus the object's own _HexaIdAbs; the data input and output ids built
		// below embed it, so they are unique per subprocess.
		return "MegaId-" + subProcess.getProp("~H20000000550[_HexaIdAbs]");
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		List<String> result = new ArrayList<String>();
		// The class of getType("") selects one of four end lists. Each list holds the
		// owned-element, note and description ends plus the class's own child ends, and an object
		// of any other class gets an empty list, so nothing below it is exported.
		if (subProcess.getType("").getClassObject().sameID(SystemProcess.ID)) {
			result.add("~vZqt8X(C8Ho0[System Process.Owned Task]");
			result.add("~DyIHNMaPze10[System Process.Owned System Process]");
			result.add("~7yUBY83C9jn0[BPMN Process.Owned Element]");
			result.add("~(Vq4OhHF9jI0[Element with Note.Note]");
			result.add("~gtbpWvSHx410[System Process.Description]");
		} else if (subProcess.getType("").getClassObject().sameID(OrganizationalProcess.ID)) {
			result.add("~btpE28rzyOE0[Organizational Process.Owned Operation]");
			result.add("~QzUBSC3C9Dt0[Organizational Process.Owned Organizational Process]");
			result.add("~7yUBY83C9jn0[BPMN Process.Owned Element]");
			result.add("~(Vq4OhHF9jI0[Element with Note.Note]");
			result.add("~jsUi3DB5i0T2[Organizational Process.Description]");
		} else if (subProcess.getType("").getClassObject().sameID(BusinessProcess.ID)) {
			// A business process lists no owned tasks; its linked functional, organizational and
			// system processes and components are all treated by getObjectsByMappingAssociationEnd
			// as nested processes.
			result.add("~mP89K9KH9zv0[Business Process.Functional Process]");
			result.add("~6R65VIXKpG10[Business Process.Organizational Process]");
			result.add("~qVMZFyutyS40[Business Process.System Process]");
			result.add("~8l)gvmQ9pKE0[Business Process.Component]");
			result.add("~7yUBY83C9jn0[BPMN Process.Owned Element]");
			result.add("~(Vq4OhHF9jI0[Element with Note.Note]");
			result.add("~Zk)gumQ9p4C0[Business Process.Description]");
		} else if (subProcess.getType("").getClassObject().sameID(FunctionalProcess.ID)) {
			result.add("~iE8hRsA48rD0[Functional Process.Owned Functional Activity]");
			result.add("~rzUBEN3C9fz0[Functional Process.Owned Functional Process]");
			result.add("~7yUBY83C9jn0[BPMN Process.Owned Element]");
			result.add("~(Vq4OhHF9jI0[Element with Note.Note]");
			result.add("~5y4veGl58Pb0[Functional Process.Description]");
		}
		return result;
	}

	@Override
	public String getMetaClassName() {
		return subProcess.getType("").getClassObject().getProp("Name");
	}

	@Override
	public String getName() {
		return subProcess.getProp("~Z20000000D60[Short Name]");
	}

	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String associationEndName) 
			 {
		// Each branch wraps every member of the named collection; an end name that matches no
		// branch returns an empty list, and a null name throws NullPointerException.
		List<IExportObject> result = new ArrayList<IExportObject>();
		MegaObject bpmnFlowElement = null;

		if (associationEndName.equals("~(Vq4OhHF9jI0[Element with Note.Note]")) {
			for (Iterator iterator = subProcess.getCollection(associationEndName, new Object[0]).iterator(); iterator.hasNext();) {
				MegaObject bpmnArtifact = (MegaObject) iterator.next();
				result.add(new ExportObjectNote(bpmnArtifact));
			}
		}else if (associationEndName.equals("~vZqt8X(C8Ho0[System Process.Owned Task]") || associationEndName.equals("~btpE28rzyOE0[Organizational Process.Owned Operation]") || associationEndName.equals("~iE8hRsA48rD0[Functional Process.Owned Functional Activity]")) {
			for (Iterator iterator = subProcess.getCollection(associationEndName, new Object[0]).iterator(); iterator.hasNext();) {
				bpmnFlowElement = (MegaObject) iterator.next();
				result.add(new ExportObjectActivity(bpmnFlowElement));
			}
		} else if (associationEndName.equals("~DyIHNMaPze10[System Process.Owned System Process]") || associationEndName.equals("~QzUBSC3C9Dt0[Organizational Process.Owned Organizational Process]") || associationEndName.equals("~rzUBEN3C9fz0[Functional Process.Owned Functional Process]") || 
				associationEndName.equals("~mP89K9KH9zv0[Business Process.Functional Process]") || associationEndName.equals("~6R65VIXKpG10[Business Process.Organizational Process]") || 
				associationEndName.equals("~qVMZFyutyS40[Business Process.System Process]") || associationEndName.equals("~8l)gvmQ9pKE0[Business Process.Component]")) {
			for (Iterator iterator = subProcess.getCollection(associationEndName, new Object[0]).iterator(); iterator.hasNext();) {
				// This local subProcess hides the field, so inside the loop it is the child being
				// wrapped, not the object this instance exports.
				MegaObject subProcess = (MegaObject) iterator.next();
				// The setting is read again for each child, so every nested process gets the same
				// choice as long as the setting does not change during the export.
				if (ExportEngine.isSubProcessAsCalledProcess()) {
					result.add(new ExportObjectCalledProcess(subProcess));
				} else {
					result.add(new ExportObjectSubProcess(subProcess));
				}
			}
		} else if (associationEndName.equals("~7yUBY83C9jn0[BPMN Process.Owned Element]")) {
			for (Iterator iterator = subProcess.getCollection(associationEndName, new Object[0]).iterator(); iterator.hasNext();) {
				MegaObject bpmnElement = (MegaObject) iterator.next();
				// Each owned element is classified by the class of its getType("") view, and the
				// export object wraps that view rather than the raw member; members of any other
				// class are skipped.
				if(bpmnElement.getType("").getClassObject().sameID(Gateway.ID)) {
					result.add(new ExportObjectGateway(bpmnElement.getType("")));
				} else if (bpmnElement.getType("").getClassObject().sameID(Event.ID)) {
					result.add(new ExportObjectEvent(bpmnElement.getType("")));
				} else if(bpmnElement.getType("").getClassObject().sameID(SequenceFlow.ID)) {
					// Sequence and message flows are exported only when the ExportUtilities
					// validity checks accept them; a valid message flow then goes either to the
					// data-store variant or to the plain one.
					if(ExportUtilities.isValidSequenceFlow(bpmnElement.getType(""))) {
						result.add(new ExportObjectSequenceFlow(bpmnElement.getType("")));
					}
				} else if (bpmnElement.getType("").getClassObject().sameID(DataObject.ID)) {
					result.add(new ExportObjectDataObject(bpmnElement.getType("")));
				} else if(bpmnElement.getType("").getClassObject().sameID(MessageFlow.ID)) {
					if(ExportUtilities.isValidMessageFlow(bpmnElement.getType(""))) {
					  if(!ExportUtilities.isDataStoreMessageFlow(bpmnElement.getType(""))) {
						result.add(new ExportObjectMessageFlow(bpmnElement.getType("")));
					  } else {
						  result.add(new ExportObjectDataStoreMessageFlow(bpmnElement.getType("")));
					  }
					}
				}
			}
		} else if (associationEndName.equals("~gtbpWvSHx410[System Process.Description]") ||
				associationEndName.equals("~jsUi3DB5i0T2[Organizational Process.Description]") ||
				associationEndName.equals("~5y4veGl58Pb0[Functional Process.Description]") ||
				associationEndName.equals("~Zk)gumQ9p4C0[Business Process.Description]") ) {
			for (Iterator iterator = subProcess.getCollection(associationEndName, new Object[0]).iterator(); iterator.hasNext();) {
			  MegaObject information = (MegaObject) iterator.next();
			  String type = information.getProp("~PekPCSs3ii10[X]");
			  if (type.equals("BPMNSYSPROC") ) {
				  
			  } else if (type.equals("BPMNFLOWCHART") ) {
				  
			  } else if (type.equals("BPMNFUNPROC") ) {
				  
			  } else if (type.equals("BPMNBIZPROC") ) {
				  
			  }
			}
		}
		return result;
	}

	@Override
	public List<String> getProperties() {		
		return null;
	}

	@Override
	public String getPropertyValue(String propertyName) {		
		return null;
	}
    
	private void completeXmlSubProcessDefinition(Element result) {
		Element ioSpec = null;
		String dataObjectId = null;
		String din = null;
		String dout = null;
		
		// ioSpecification is created only when the used and produced data-object collections
		// together have at least one member, so 0 used and 2 produced still give one; with none,
		// both loops below produce nothing either.
		if((subProcess.getCollection("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]", new Object[0])).size() + 
				subProcess.getCollection("~iJQqb7kB9XZ0[Data Object Element.Produced Data Object]", new Object[0]).size() > 0) {
			// Create the <ioSpecification> element
			ioSpec = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "ioSpecification");
			ioSpec.setPrefix("bpmn");
			// ioSpec is appended before any association, so it comes first among these children of
			// result.
			result.appendChild(ioSpec);
		}
		
		// Create <dataInputAssociation> for used <dataObject> to the Subprocess
		for (Iterator iterator = subProcess.getCollection("~GIQqS9kB9Hc0[Data Object Element.Data Object Used]", new Object[0]).iterator(); iterator.hasNext();) {
			MegaObject bpmnArtifact = (MegaObject) iterator.next();
			dataObjectId = "MegaId-" + bpmnArtifact.getProp("~H20000000550[_HexaIdAbs]") + "REF";
			// Example: artifact _HexaIdAbs ABC in subprocess MegaId-XYZ gives dataObjectId
			// MegaId-ABCREF and din Din-MegaId-ABCREF-MegaId-XYZ; the association id adds -Assoc.
			din = "Din-" + dataObjectId + "-" + getId();
			// Create a <dataInput> linked to the Subprocess 
			if (ioSpec != null) {
				Element dataInput  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInput");
				dataInput.setPrefix("bpmn");
				dataInput.setAttribute("id", din);
				dataInput.setIdAttribute("id", true);
				ioSpec.appendChild(dataInput);
			}
			
			// Create an <dataInputAssociation> linking <dataInput> and <dataObject>. 
			Element dataInputAss  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataInputAssociation");
			dataInputAss.setPrefix("bpmn");
			dataInputAss.setAttribute("id", din + "-" + "Assoc");
			dataInputAss.setIdAttribute("id", true);
			
			Element sourceRef  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");
			sourceRef.setPrefix("bpmn");
			sourceRef.setTextContent(dataObjectId);
			dataInputAss.appendChild(sourceRef);
			
			Element targetRef  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "targetRef");
			targetRef.setPrefix("bpmn");
			targetRef.setTextContent(din);
			dataInputAss.appendChild(targetRef);
			result.appendChild(dataInputAss);
			 
		}
		
		// Create <dataOutputAssociation> for produced <dataObject> to the Subprocess
		for (Iterator iterator = subProcess.getCollection("~iJQqb7kB9XZ0[Data Object Element.Produced Data Object]", new Object[0]).iterator(); iterator.hasNext();) {
			MegaObject bpmnArtifact = (MegaObject) iterator.next();
			dataObjectId = "MegaId-" + bpmnArtifact.getProp("~H20000000550[_HexaIdAbs]") + "REF";
			// Output ids put the subprocess id first: artifact ABC in subprocess MegaId-XYZ gives
			// Dout-MegaId-XYZ-MegaId-ABCREF, and an association id of
			// Dout-MegaId-XYZ-MegaId-ABCREF-Assoc.
			dout = "Dout-" + getId() + "-" +  dataObjectId ;
			// Create a <dataOutput> linked to the Subprocess 
			if (ioSpec != null) {
				Element dataOutput  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutput");
				dataOutput.setPrefix("bpmn");
				dataOutput.setAttribute("id", dout);
				dataOutput.setIdAttribute("id", true);
				ioSpec.appendChild(dataOutput);
			}
			
			// Create a <dataOutputAssociation> linking <dataOutput> and <dataObject>. 
			Element dataOutputAss  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "dataOutputAssociation");
			dataOutputAss.setPrefix("bpmn");
			dataOutputAss.setAttribute("id", dout + "-" + "Assoc");
			dataOutputAss.setIdAttribute("id", true);
			
			// The direction is the reverse of the input case: the association's source is the
			// dataOutput and its target is the data-object reference.
			Element sourceRef  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sourceRef");
			sourceRef.setPrefix("bpmn");
			sourceRef.setTextContent(dout);
			dataOutputAss.appendChild(sourceRef);
			
			Element targetRef  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "targetRef");
			targetRef.setPrefix("bpmn");
			targetRef.setTextContent(dataObjectId);
			dataOutputAss.appendChild(targetRef);
			result.appendChild(dataOutputAss);
		}
		
		// Create <inputSet/> <outputSet/>
		if (ioSpec != null) {
			Element inputSet  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "inputSet");
			inputSet.setPrefix("bpmn");
			ioSpec.appendChild(inputSet);
			Element outputSet  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "outputSet");
			outputSet.setPrefix("bpmn");
			ioSpec.appendChild(outputSet);
		}
		
		// Activity loop characteristics
		String startCondition = subProcess.getProp("~9CaH)PKC9540[X]");
		String loopType = subProcess.getProp("~2DaHFQKC9f60[X]");
		
		// startCondition takes precedence: WD gives standardLoopCharacteristics with testBefore
		// false and DW gives testBefore true. loopType is then ignored, so at most one loop
		// element is added.
		if(startCondition.equals("WD") || startCondition.equals("DW")) {
			Element standardLoopCharacterstics  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "standardLoopCharacteristics");
			standardLoopCharacterstics.setPrefix("bpmn");
			if(startCondition.equals("WD")) {
				standardLoopCharacterstics.setAttribute("testBefore", "false");
			}else{
				standardLoopCharacterstics.setAttribute("testBefore", "true");
			}
			String loopCondition = subProcess.getProp("~M8MN1tbZB160[X]");
			// A loopCondition child is added only when the condition text is non-empty.
			if(!loopCondition.equals("")) {
				Element loopConditionElement  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "loopCondition");
				loopConditionElement.setPrefix("bpmn");
				loopConditionElement.setTextContent(loopCondition);
				standardLoopCharacterstics.appendChild(loopConditionElement);
			}
			result.appendChild(standardLoopCharacterstics);
		} else if (loopType.equals("Y") || loopType.equals("S")) {
			Element standardLoopCharacterstics  = result.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "multiInstanceLoopCharacteristics");
			standardLoopCharacterstics.setPrefix("bpmn");
			if(loopType.equals("Y")) {
				standardLoopCharacterstics.setAttribute("isSequential", "false");
			}else{
				standardLoopCharacterstics.setAttribute("isSequential", "true");
			}
			result.appendChild(standardLoopCharacterstics);
		}
		
	} 
	
	private String getSubProcessTag() {
		// The transaction flag is checked before the ad hoc flag, so an object with both set to Y
		// becomes a transaction, and one with neither becomes a plain subProcess.
		if(subProcess.getProp("~sTrCjdJE9H40[X]").equals("Y")) {
			return "transaction";
		} else if(subProcess.getProp("~dCaH7QKC9T50[X]").equals("Y")) {
			return "adHocSubProcess";
		} else {
			return "subProcess";
		}
	}
}
