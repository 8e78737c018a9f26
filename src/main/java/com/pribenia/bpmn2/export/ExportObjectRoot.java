/*
 * Builds the root of a BPMN export: createMappedObject adds a bpmn:definitions element, with its
 * namespace declarations and exporter details, directly to the document, and under it a
 * collaboration holding one participant (the pool) that points at the wrapped process. The tree
 * walker gets this object's children through getMappingAssociationEndsToChildren, whose only end
 * "process" is turned by getObjectsByMappingAssociationEnd into one ExportObjectProcess over the
 * same MegaObject. The property hooks return null, so the root contributes no mapped properties of
 * its own.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is mapping MEGA "Definition" meta model object in BPMN XML's concepts.
 */
class ExportObjectRoot implements IExportObject {
	/** The MEGA BPMN process instance in input. */
	private MegaObject bpmnProcess;
	
	/**
	 * Constructor.
	 * @param bpmnProcess MEGA BPMN process instance in input.
	 */
	public ExportObjectRoot(MegaObject bpmnProcess) {
		super();
		this.bpmnProcess = bpmnProcess;
	}

	@Override
	public Element createMappedObject(Node parent) {
		// The parent may be the Document itself or any element inside it; any other node type
		// leaves document null, and the method then returns null without creating anything.
		Document document = null;
		
		if (parent instanceof Document) {
			document = (Document) parent;
		}
		
		if (parent instanceof Element) {
			document = parent.getOwnerDocument();
		}
		
		if (document != null) {
			// Create <definitions>
			Element definition = document.createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "definitions");
			definition.setPrefix("bpmn");
			definition.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			definition.setAttribute("xmlns:dc", "http://www.omg.org/spec/DD/20100524/DC");
			definition.setAttribute("xmlns:di", "http://www.omg.org/spec/DD/20100524/DI");
			definition.setAttribute("xmlns:bpmndi", "http://www.omg.org/spec/BPMN/20100524/DI");
			definition.setAttribute("xmlns:bpmn", "http://www.omg.org/spec/BPMN/20100524/MODEL");
			definition.setAttribute("exporter", "Mega");
			// exporterVersion joins the site's release and patch numbers with a dot, so release 9
			// and patch 2 give "9.2".
			definition.setAttribute("exporterVersion", "" + bpmnProcess.getRoot().currentEnvironment().site().getVersionInformation().getReleaseNumber() + "." + bpmnProcess.getRoot().currentEnvironment().site().getVersionInformation().getPatchNumber() );
			definition.setAttribute("targetNamespace", "http://www.pribenia.com/bpmn20");
			// The definitions element is appended to the document itself, not to parent, even when
			// an Element was passed in.
			document.appendChild(definition);

			// Create <collaboration>
			Element collaboration = definition.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "collaboration");
			collaboration.setPrefix("bpmn");
			collaboration.setAttribute("id", getId() + "COLLAB");
			collaboration.setIdAttribute("id", true);
			
			// Create <participant> for the pool, referencing the top level process
			Element participant = definition.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "participant");
			participant.setPrefix("bpmn");
			// The participant id and processRef both use the MegaId-<_HexaIdAbs> form of the
			// process; the POOL suffix keeps the pool's id distinct from the process reference.
			participant.setAttribute("id", "MegaId-" + bpmnProcess.getProp("~H20000000550[_HexaIdAbs]") + "POOL");		
			participant.setIdAttribute("id", true);  
			participant.setAttribute("name", "Pool " + bpmnProcess.getProp("~Z20000000D60[Short Name]"));		
			participant.setAttribute("processRef", "MegaId-" +  bpmnProcess.getProp("~H20000000550[_HexaIdAbs]"));		
			collaboration.appendChild(participant);
			definition.appendChild(collaboration);
			
			return definition;
		}
		return null;
	}

	@Override
	public Object createMappedObjectPropertyValue(Element object, String propertyName, Object value)
			 {
		return null;
	}

	@Override
	public String getId() {
		// The root id comes from bpmnProcess.getRoot() through ExportUtilities.generateHexaIdAbs,
		// not from the process's own _HexaIdAbs, and createMappedObject reuses it with a COLLAB
		// suffix.
		return "MegaId-" + ExportUtilities.generateHexaIdAbs(bpmnProcess.getRoot());
	}

	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		List<String> result = new ArrayList<String>();
		result.add("process");
		return result;
	}

	@Override
	public String getMetaClassName() {
		return "Definition";
	}

	@Override
	public String getName() {
		return "Root";
	}

	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String associationEndName) 
			 {
		// Any end name other than "process" yields an empty list, and a null name throws
		// NullPointerException.
		List<IExportObject> result = new ArrayList<IExportObject>();
		
		if(associationEndName.equals("process")) {
			result.add(new ExportObjectProcess(bpmnProcess));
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
	
}
