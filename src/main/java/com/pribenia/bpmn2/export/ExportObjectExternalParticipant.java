package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Maps an external participant to a bpmn:participant element inside the document's collaboration.
 */
public class ExportObjectExternalParticipant implements IExportObject {

	private MegaObject participant;

	public ExportObjectExternalParticipant(MegaObject participant) {
		this.participant = participant;
	}

	/**
	 * Create Export Object
	 * 
	 * @param root XMl object to attach
	 * @return XML object created
	 */
	@Override
	public Element createMappedObject(Node root) {
		// Participants are attached to the document's collaboration element, not to root
		Element collaboration = (Element) root.getOwnerDocument().getElementsByTagNameNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "collaboration").item(0);
		// Only the first collaboration element in the document is used. One must already exist, or
		// collaboration is null when the child is appended.
		Element createdObject = root.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "participant");
		createdObject.setPrefix("bpmn");
		createdObject.setAttribute("id", this.getId());
		createdObject.setIdAttribute("id", true);
		createdObject.setAttribute("name", this.getName());
		// root is used only to reach the owner document. The new element never becomes a child of
		// root.
		collaboration.appendChild(createdObject);
		return createdObject;
	}

	/**
	 * Create a property value
	 * 
	 * @param element       element to attach
	 * @param propertyName  property to create
	 * @param propertyValue value to create
	 * @return null
	 */
	@Override
	public Object createMappedObjectPropertyValue(Element element, String propertyName, Object propertyValue) {
		return null;
	}

	/**
	 * Retrieve id
	 * 
	 * @return id of external participant
	 */
	@Override
	public String getId() {
		// Same "MegaId-" plus _HexaIdAbs format as the other export objects, so references built
		// that way resolve to this element.
		return "MegaId-" + this.participant.getProp("~H20000000550[_HexaIdAbs]");
	}

	/**
	 * Get association ends
	 * 
	 * @return list
	 */
	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		List<String> maec2c = new ArrayList<String>();
		maec2c.add("~(Vq4OhHF9jI0[Element with Note.Note]");
		return maec2c;
	}

	/**
	 * Get Meta class name
	 * 
	 * @return name of metaclass
	 */
	@Override
	public String getMetaClassName() {
		return this.participant.getType("").getClassObject().getProp("Name");
	}

	/**
	 * Retrieve name
	 * 
	 * @return name of external participant
	 */
	@Override
	public String getName() {
		// When the participant has an assignment, the name comes from the assignment at index 1.
		// Otherwise the participant's own short name is used.
		if (participant.getCollection("~)4ORSxcC9fe0[Participant.Assignment]", new Object[0]).size() > 0) {
			return this.participant.getCollection("~)4ORSxcC9fe0[Participant.Assignment]", new Object[0]).get(1).getProp("~Z20000000D60[Short Name]");
		}
		else {
			return this.participant.getProp("~Z20000000D60[Short Name]");
		}
	}

	/**
	 * Get objects by association
	 * 
	 * @return List
	 */
	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String associationEnd) {
		List<IExportObject> objectsByMAE = new ArrayList<IExportObject>();
		MegaObject mp;
		if (associationEnd.equals("~(Vq4OhHF9jI0[Element with Note.Note]")) {
			// Add External Participant Note
			for (Iterator<MegaObject> i = this.participant.getCollection(associationEnd, new Object[0]).iterator();
					i.hasNext();) {
				mp = i.next();
				objectsByMAE.add(new ExportObjectNote(mp));
			}
		}
		return objectsByMAE;
	}

	/**
	 * Get properties
	 * 
	 * @return null
	 */
	@Override
	public List<String> getProperties() {
		// Returns null rather than an empty list, so callers must handle null.
		return null;
	}

	/**
	 * Get Property value
	 * 
	 * @param propertyName property to read
	 * @return null
	 */
	@Override
	public String getPropertyValue(String propertyName) {
		return null;
	}

}
