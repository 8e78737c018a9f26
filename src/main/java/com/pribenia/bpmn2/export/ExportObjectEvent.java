/*
 * Maps one modeling event object to a BPMN 2.0 XML event element for the export engine. The
 * constructor decides once whether the event is a boundary event. That flag drives both the tag
 * chosen by getEventTag and the branch chosen by completeXmlEventDefinition. createMappedObject
 * builds the element, fills name, id and documentation, then hands it to one of five per-kind
 * methods that add definition children and flag attributes; an unrecognized event type is reported
 * through ExportEngine instead of failing. Notes reach the export through
 * getMappingAssociationEndsToChildren and getObjectsByMappingAssociationEnd, which must list the
 * same association end string.
 */
package com.pribenia.bpmn2.export;

import com.pribenia.modeling.api.MegaObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExportObjectEvent implements IExportObject {

	/**
	 * Wrapped model object that every id, name, property and collection read in this class goes
	 * through.
	 */
	private MegaObject event;
	/**
	 * Written only by the constructor, so the tag and the definition branch chosen later always
	 * agree for one instance.
	 */
	private boolean isBoundary = false;

	public ExportObjectEvent(MegaObject event) {
		this.event = event;
		// An event bound to an activity other than its source is a boundary event
		if (event.getCollection("~mU)OYZcJ9L70[Event.Bounded Activity]", new Object[0]).size() > 0) {
			// Only the item at index 1 of the Bounded Activity collection is compared, by sameID,
			// with the ID of the event's source; the boundary definition reads the same index for
			// attachedToRef.
			if (!(event.getCollection("~mU)OYZcJ9L70[Event.Bounded Activity]", new Object[0]).get(1)
					.sameID(event.getSource().getID()))) {
				this.isBoundary = true;
			}
		}
	}

	/**
	 * Create Export Object
	 * 
	 * @param root XMl object to attach
	 * @return XML object created
	 */
	@Override
	public Element createMappedObject(Node root) {
		// Must run before the element is created, because the tag is the element's local name and
		// cannot be changed once createElementNS has built it.
		String metaclassName = getEventTag();
		Element createdObject = root.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", metaclassName);
		createdObject.setPrefix("bpmn");
		createdObject.setAttribute("name", getName());
		createdObject.setAttribute("id", getId());
		// Marks id as an XML ID attribute so the owner document's getElementById can find this
		// element, e.g. when another element resolves a reference to it.
		createdObject.setIdAttribute("id", true);
		// Documentation is completed before the event definitions are appended, so whatever it
		// adds comes ahead of them in the element.
		ExportUtilities.completeDocumentation(createdObject, event);
		this.completeXmlEventDefinition(createdObject);

		// The element is attached to root only after it is fully built, and the same instance is
		// returned so the caller can attach children such as notes.
		root.appendChild(createdObject);
		return createdObject;
	}

	/**
	 * Create a property value
	 * 
	 * @param element element to attach
	 * @param propertyName property to create
	 * @param propertyValue value to create
	 * @return null
	 */
	@Override
	public Object createMappedObjectPropertyValue(Element element, String propertyName, Object propertyValue) {
		// No property is mapped for events, so this always returns null and changes nothing on the
		// element.
		return null;
	}

	/**
	 * Retrieve id
	 * 
	 * @return id of event
	 */
	@Override
	public String getId() {
		// Builds the XML id from the object's hexadecimal absolute id, e.g. a value of 123ABC
		// gives MegaId-123ABC; completeXmlBoundaryEventDefinition builds attachedToRef with the
		// same prefix.
		return "MegaId-" + this.event.getProp("~H20000000550[_HexaIdAbs]");
	}

	/**
	 * Get association ends
	 * 
	 * @return list
	 */
	@Override
	public List<String> getMappingAssociationEndsToChildren() {
		List<String> maec2c = new ArrayList<String>();
		// The only child association exported for events; getObjectsByMappingAssociationEnd tests
		// for this exact string, so both must change together.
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
		// Reads Name from the event's class object, giving the modeling metaclass name, not the
		// BPMN tag from getEventTag.
		return this.event.getClassObject().getProp("Name");
	}

	/**
	 * Retrieve name
	 * 
	 * @return name of event
	 */
	@Override
	public String getName() {
		// The Short Name property is used as-is for the XML name attribute.
		return this.event.getProp("~Z20000000D60[Short Name]");
	}

	/**
	 * Get objects by association
	 * 
	 * @return list
	 */
	@Override
	public List<IExportObject> getObjectsByMappingAssociationEnd(String associationEnd) {
		List<IExportObject> objectsByMAE = new ArrayList<IExportObject>();
		MegaObject mp;
		// Any end other than the Note end yields an empty list, never null.
		if (associationEnd.equals("~(Vq4OhHF9jI0[Element with Note.Note]")) {
			// Add Event Note
			for (Iterator<MegaObject> i = this.event.getCollection(associationEnd, new Object[0]).iterator();
					i.hasNext();) {
				mp = i.next();
				// Each note linked to the event is wrapped in its own ExportObjectNote, in
				// collection iteration order.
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
		// Returns null rather than an empty list, so callers must check for null before iterating.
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

	/**
	 * Boundary status takes priority over the Event Nature link; otherwise the item at index 1 of
	 * Event Nature picks one of four tags.
	 */
	private String getEventTag() {
		// Stays empty when the nature matches none of Start, End, Catch or Throw.
		String metaclassName = "";

		// This branch order must match completeXmlEventDefinition so the tag and the definition
		// children describe the same kind of event.
		if (this.isBoundary == false) {
			MegaObject eventNature = this.event.getCollection("~mEKVK9fC9re0[Event.Event Nature]", new Object[0]).get(1);
			if (eventNature.sameID("~CxqaPEfC9H40[Start]")) {
				metaclassName = "startEvent";
			} else if (eventNature.sameID("~SxqaUEfC9z40[End]")) {
				metaclassName = "endEvent";
			} else if (eventNature.sameID("~Ywqa9EfC9f20[Catch]")) {
				metaclassName = "intermediateCatchEvent";
			} else if (eventNature.sameID("~vwqaHEfC9b30[Throw]")) {
				metaclassName = "intermediateThrowEvent";
			}
		} else {
			metaclassName = "boundaryEvent";
		}
		return metaclassName;
	}

	private void completeXmlEventDefinition(Element element) {
		if (this.isBoundary == false) {
			// Rereads Event Nature rather than caching it, using the same index and the same tests
			// as getEventTag.
			MegaObject eventNature = this.event.getCollection("~mEKVK9fC9re0[Event.Event Nature]", new Object[0]).get(1);
			if (eventNature.sameID("~CxqaPEfC9H40[Start]")) {
				this.completeXmlStartEventDefinition(element);
			} else if (eventNature.sameID("~SxqaUEfC9z40[End]")) {
				this.completeXmlEndEventDefinition(element);
			} else if (eventNature.sameID("~Ywqa9EfC9f20[Catch]")) {
				this.completeXmlCatchEventDefinition(element);
			} else if (eventNature.sameID("~vwqaHEfC9b30[Throw]")) {
				this.completeXmlThrowEventDefinition(element);
			}
		} else {
			// Boundary events skip the nature lookup entirely.
			this.completeXmlBoundaryEventDefinition(element);
		}
	}

	private void completeXmlStartEventDefinition(Element element) {
		// The X property is consulted only when the event's root exists for it: Y gives true, any
		// other value gives false, and a missing property defaults to true.
		if (ExportUtilities.exists(event.getRoot(), "~7pit3zD(DLNG[X]")) {
			if (event.getProp("~7pit3zD(DLNG[X]").equals("Y")) {
				element.setAttribute("isInterrupting", "true");
			} else {
				element.setAttribute("isInterrupting", "false");
			}
		} else {
			element.setAttribute("isInterrupting", "true");
		}

		// An event with no Event Type link fails exists() and gets no definition child and no
		// warning.
		MegaObject eventType = this.event.getCollection("~GZ4r9ljG7Le0[Event.Event Type]", new Object[0]).get(1);
		if (eventType.exists()) {
			if (eventType.sameID("~82cpF2jC9X72[Conditional]")) {
				// The conditional definition carries an empty condition child element.
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "conditionalEventDefinition");
				eventDefinition.setPrefix("bpmn");
				Element condition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "condition");
				condition.setPrefix("bpmn");
				eventDefinition.appendChild(condition);
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~M0cpj1jC9X22[Message]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "messageEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~q2cpR2jC9X92[Signal]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "signalEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);

			} else if (eventType.sameID("~i0cpp1jC9X32[Timer]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "timerEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~m1cp72jC9X62[Compensation]")) {
				// Compensation overrides the value derived from X, so an event with X = N still
				// ends up with isInterrupting true.
				element.setAttribute("isInterrupting", "true");
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "compensateEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~F)V3zvWt9510[Escalation]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "escalationEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
			else if (eventType.sameID("~21cpv1jC9X42[Error]")) {
		    	// Error likewise forces isInterrupting to true whatever X held.
		    	element.setAttribute("isInterrupting", "true");
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "errorEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
		    }
			else if (eventType.sameID("~u9gMJds)DTPN[Parallel Multiple]")) {
				// Parallel Multiple sets only the parallelMultiple attribute and appends no
				// definition child.
				element.setAttribute("parallelMultiple","true");
			}
			else if (eventType.sameID("~00cpe1jC9T12[Generic]") || eventType.sameID("~W3cpd2jC9XB2[Multiple]")) ;
			
			else {
				// Any other type is not an error: the event is still exported with no definition,
				// and the warning includes the type's Short Name.
				ExportEngine.setReportingMessage("   WARNING Start Event with id '" + this.getId() + "' has no valid 'Event Type' value ["+eventType.getProp("~Z20000000D60[Short Name]")+"] => Considered as a generic start event");
			}
				
		}

	}

	/**
	 * End events get no interrupting flag; only the Event Type link decides which definition child
	 * is appended.
	 */
	private void completeXmlEndEventDefinition(Element element) {
		MegaObject eventType = this.event.getCollection("~GZ4r9ljG7Le0[Event.Event Type]", new Object[0]).get(1);
		if (eventType.exists()) {
			if (eventType.sameID("~O1cp)1jC9X52[Cancel]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "cancelEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if	(eventType.sameID("~m1cp72jC9X62[Compensation]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "compensateEventDefinition");
				eventDefinition.setPrefix("bpmn");
				// Compensation at an end event always asks to wait for completion.
				eventDefinition.setAttribute("waitForCompletion","true");
			    element.appendChild(eventDefinition);
			}
		    else if	(eventType.sameID("~21cpv1jC9X42[Error]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "errorEventDefinition");
				eventDefinition.setPrefix("bpmn");
			    element.appendChild(eventDefinition);
			}
		    else if (eventType.sameID("~M0cpj1jC9X22[Message]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "messageEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
		    else if (eventType.sameID("~q2cpR2jC9X92[Signal]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "signalEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
		    else if (eventType.sameID("~A3cpX2jC9XA2[Terminate]")) {
				// Terminate is handled only in this method; on any other event kind it falls to
				// that kind's warning branch.
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "terminateEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
		    else if (eventType.sameID("~F)V3zvWt9510[Escalation]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "escalationEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
			else if (eventType.sameID("~00cpe1jC9T12[Generic]") || eventType.sameID("~W3cpd2jC9XB2[Multiple]")) ;
			else {
				// Generic and Multiple, matched by the empty branch above, add nothing and report
				// nothing; only unmatched types reach this warning.
				ExportEngine.setReportingMessage("   WARNING End Event with id '" + this.getId() + "' has no valid 'Event Type' value ["+eventType.getProp("~Z20000000D60[Short Name]")+"] => Considered as a generic end event");
			}
		}
	}

	/**
	 * Catch events accept Link, Message, Signal, Conditional, Timer and Parallel Multiple;
	 * anything else except Generic or Multiple is reported.
	 */
	private void completeXmlCatchEventDefinition(Element element) {
		MegaObject eventType = this.event.getCollection("~GZ4r9ljG7Le0[Event.Event Type]", new Object[0]).get(1);
		if (eventType.exists()) {
			if (eventType.sameID("~V2cpM2jC9X82[Link]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "linkEventDefinition");
				eventDefinition.setPrefix("bpmn");
				// The link definition gets the fixed name CatchLink, not a name read from the
				// model.
				eventDefinition.setAttribute("name", "CatchLink");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~M0cpj1jC9X22[Message]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "messageEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~q2cpR2jC9X92[Signal]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "signalEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~82cpF2jC9X72[Conditional]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "conditionalEventDefinition");
				eventDefinition.setPrefix("bpmn");
				Element condition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "condition");
				condition.setPrefix("bpmn");
				eventDefinition.appendChild(condition);
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~i0cpp1jC9X32[Timer]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "timerEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~u9gMJds)DTPN[Parallel Multiple]")) {
				// As for start events, Parallel Multiple adds only the attribute and no definition
				// child.
				element.setAttribute("parallelMultiple","true");
			}
			else if (eventType.sameID("~00cpe1jC9T12[Generic]") || eventType.sameID("~W3cpd2jC9XB2[Multiple]")) ;
			else {
				// The event is still exported; only the warning marks the unrecognized type.
				ExportEngine.setReportingMessage("   WARNING Catch Event with id '" + this.getId() + "' has no valid 'Event Type' value ["+eventType.getProp("~Z20000000D60[Short Name]")+"] => Considered as a generic catch event");
			}
		}
	}

	/**
	 * Throw events support a narrower set than catch events: a throw event typed Timer or
	 * Conditional, for example, reaches the warning branch.
	 */
	private void completeXmlThrowEventDefinition(Element element) {
		MegaObject eventType = this.event.getCollection("~GZ4r9ljG7Le0[Event.Event Type]", new Object[0]).get(1);
		if (eventType.exists()) {
			if (eventType.sameID("~m1cp72jC9X62[Compensation]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "compensateEventDefinition");
				eventDefinition.setPrefix("bpmn");
				// Compensation throws always set waitForCompletion to true.
				eventDefinition.setAttribute("waitForCompletion","true");
			    element.appendChild(eventDefinition);
			} else if (eventType.sameID("~V2cpM2jC9X82[Link]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "linkEventDefinition");
				eventDefinition.setPrefix("bpmn");
				// The link definition gets the fixed name ThrowLink, not a name read from the
				// model.
				eventDefinition.setAttribute("name", "ThrowLink");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~M0cpj1jC9X22[Message]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "messageEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~q2cpR2jC9X92[Signal]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "signalEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~F)V3zvWt9510[Escalation]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "escalationEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
			else if (eventType.sameID("~00cpe1jC9T12[Generic]") || eventType.sameID("~W3cpd2jC9XB2[Multiple]")) ;
			else {
				// Generic and Multiple throw events add no definition and no warning; any other
				// unmatched type is reported here.
				ExportEngine.setReportingMessage("   WARNING Throw Event with id '" + this.getId() + "' has no valid 'Event Type' value ["+eventType.getProp("~Z20000000D60[Short Name]")+"] => Considered as a generic throw event");
			}
		}
	}

	private void completeXmlBoundaryEventDefinition(Element element) {
		// Points attachedToRef at the activity at index 1 of Bounded Activity, the same item the
		// constructor compared, using the MegaId- format from getId.
		element.setAttribute("attachedToRef",
				"MegaId-" + this.event.getCollection("~mU)OYZcJ9L70[Event.Bounded Activity]", new Object[0]).get(Integer.valueOf(1)).getProp("~H20000000550[_HexaIdAbs]"));
		// cancelActivity follows the same rule as isInterrupting on start events: Y gives true,
		// any other value gives false, and a missing property gives true.
		if (ExportUtilities.exists(event.getRoot(), "~7pit3zD(DLNG[X]")) {
			if (event.getProp("~7pit3zD(DLNG[X]").equals("Y")) {
				element.setAttribute("cancelActivity", "true");
			} else {
				element.setAttribute("cancelActivity", "false");
			}
		} else {
			element.setAttribute("cancelActivity", "true");
		}

		MegaObject eventType = this.event.getCollection("~GZ4r9ljG7Le0[Event.Event Type]", new Object[0]).get(1);
		if (eventType.exists()) {
			if (eventType.sameID("~M0cpj1jC9X22[Message]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "messageEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~i0cpp1jC9X32[Timer]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "timerEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			} else if (eventType.sameID("~F)V3zvWt9510[Escalation]")) {
				Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "escalationEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
			else if (eventType.sameID("~21cpv1jC9X42[Error]")) {
		    	// Error overrides the value derived from X, e.g. X = N first sets false here and
		    	// is then replaced by true.
		    	element.setAttribute("cancelActivity", "true");
		    	Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "errorEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
		    }
			else if (eventType.sameID("~m1cp72jC9X62[Compensation]")) {
		    	// Compensation also forces cancelActivity to true and asks to wait for completion.
		    	element.setAttribute("cancelActivity", "true");
		    	Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "compensateEventDefinition");
				eventDefinition.setPrefix("bpmn");
				eventDefinition.setAttribute("waitForCompletion","true");
				element.appendChild(eventDefinition);
		    }
			else if (eventType.sameID("~82cpF2jC9X72[Conditional]")) {
		    	// As elsewhere, the conditional definition gets an empty condition child.
		    	Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "conditionalEventDefinition");
				eventDefinition.setPrefix("bpmn");
			    Element condition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "condition");
				condition.setPrefix("bpmn");
			    eventDefinition.appendChild(condition);
			    element.appendChild(eventDefinition);
			}
			else if (eventType.sameID("~q2cpR2jC9X92[Signal]")) {
		    	Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "signalEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
			else if (eventType.sameID("~u9gMJds)DTPN[Parallel Multiple]")) {
				// Parallel Multiple adds only the attribute and no definition child, the same as
				// for start and catch events.
				element.setAttribute("parallelMultiple","true");
			}
			else if (eventType.sameID("~O1cp)1jC9X52[Cancel]")) {
				// Cancel forces cancelActivity to true and is accepted here and for end events
				// only.
				element.setAttribute("cancelActivity","true");
			   	Element eventDefinition = element.getOwnerDocument().createElementNS("http://www.omg.org/spec/BPMN/20100524/MODEL", "cancelEventDefinition");
				eventDefinition.setPrefix("bpmn");
				element.appendChild(eventDefinition);
			}
			else if (eventType.sameID("~00cpe1jC9T12[Generic]") || eventType.sameID("~W3cpd2jC9XB2[Multiple]")) ;
			else {
				// Unmatched types are exported as boundary events with no definition child after
				// this warning is logged.
				ExportEngine.setReportingMessage("   WARNING Boundary Event with id '" + this.getId() + "' has no valid 'Event Type' value ["+eventType.getProp("~Z20000000D60[Short Name]")+"] => Considered as a generic boundary event");
			}
		}
	}

}
