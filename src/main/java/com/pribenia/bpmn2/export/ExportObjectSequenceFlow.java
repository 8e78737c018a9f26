/*
 * Turns one sequence flow into a bpmn:sequenceFlow element appended under the given parent, with
 * source and target references, documentation and an optional conditionExpression. getName
 * supplies the label from the linked data object when there is one. The flow has no children or
 * mapped properties: its child-end list is empty and the other hooks return null.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is mapping MEGA "Sequence Flow" meta model object in BPMN XML's concepts.
 */
public class ExportObjectSequenceFlow implements IExportObject {
    /** The MEGA BPMN sequence flow instance in input. */
	private MegaObject sequenceFlow;
	
	/**
	 * Constructor.
	 * @param sequenceFlow MEGA BPMN sequence flow instance.
	 */
	public ExportObjectSequenceFlow(MegaObject sequenceFlow) {
		super();
		this.sequenceFlow = sequenceFlow;
	}

	@Override
	public Element createMappedObject(Node parent) {
		// The parent must be a node inside a document; a Document node returns null from
		// getOwnerDocument, so this call would then throw NullPointerException.
		Element result = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "sequenceFlow");
		result.setPrefix("bpmn");
		result.setAttribute("name", getName());
		result.setAttribute("id", getId());
		result.setIdAttribute("id", true);  
		// sourceRef and targetRef are written only when the predecessor or successor collection is
		// non-empty, using the member returned by get(1); otherwise the attribute is left out.
		if( (sequenceFlow.getCollection("~2sV6luHL79O0[Sequence Flow.Predecessor]", new Object[0])).size() > 0) {
			result.setAttribute("sourceRef", ExportUtilities.getObjectXmlId((sequenceFlow.getCollection("~2sV6luHL79O0[Sequence Flow.Predecessor]", new Object[0])).get(1)));
		}
		if( (sequenceFlow.getCollection("~jqV6ztHL71M0[Sequence Flow.Successor]", new Object[0])).size() > 0) {
			result.setAttribute("targetRef", ExportUtilities.getObjectXmlId((sequenceFlow.getCollection("~jqV6ztHL71M0[Sequence Flow.Successor]", new Object[0])).get(1)));
		}
		// Documentation is completed before the condition is appended, so anything it adds to
		// result comes before conditionExpression.
		ExportUtilities.completeDocumentation(result, sequenceFlow);
		// Add conditionExpression if conditional sequence flow
		String conditionText = sequenceFlow.getProp("~IqUiE9B5iCJ0[X]");
		
		// The condition element is added when the flow-type property equals CND or the condition
		// text is non-empty, so a CND flow with empty text still gets an empty
		// conditionExpression.
		if(sequenceFlow.getProp("~ZzUByd3C9HP1[X]").equals("CND") || !(conditionText.equals(""))) {
			Element conditionExpression = parent.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "conditionExpression");
			conditionExpression.setPrefix("bpmn");
			conditionExpression.setTextContent(conditionText);
			result.appendChild(conditionExpression);
		}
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
		return "MegaId-" + sequenceFlow.getProp("~H20000000550[_HexaIdAbs]");
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {		
		return new ArrayList<String>();
	}

	@Override
	public String getMetaClassName() {
		return sequenceFlow.getClassObject().getProp("Name");
	}

	@Override
	public String getName() {
		// With no linked data object the name is the empty string, which createMappedObject still
		// writes out as name="".
		if((sequenceFlow.getCollection("~7V6QhatH95y0[Sequence Flow.Data Object]", new Object[0])).size() > 0) {
			return (sequenceFlow.getCollection("~7V6QhatH95y0[Sequence Flow.Data Object]", new Object[0])).get(1).getProp("~Z20000000D60[Short Name]");
		}
		return "";
	}

	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String associationEndName) 
			 {		
		return null;
	}

	@Override
	public List<String> getProperties() {		
		return null;
	}

	@Override
	public String getPropertyValue(String propertyName) {
		return null;
	}
	
}
